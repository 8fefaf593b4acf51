/*
 * Connects each widget field of a ShowListViewHolder to a view inside a row layout, and
 * disconnects them again. bind looks up each id through the ButterKnife Finder, converts the view
 * to the field's declared type, and stores it on the target. unbind sets the same fields back to
 * null. The sixteen fields handled in bind and unbind match the sixteen @Bind fields of the
 * holder. Changing a field there means changing the matching pair of lines here.
 */
package com.lorlador.zbk.android.model;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlador.zbk.android.R;

public class ShowListViewHolder$$ViewBinder<T extends ShowListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is a required one, so the row layout must contain all sixteen ids. The
   * description string names the field in any failure from findRequiredView or castView. The
   * lookups run in order, so the first failure stops binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profileCircleImageView, "field 'profileCircleImageView'");
    target.profileCircleImageView = finder.castView(view, R.id.profileCircleImageView, "field 'profileCircleImageView'");
    view = finder.findRequiredView(source, R.id.nickNameTextView, "field 'nickNameTextView'");
    target.nickNameTextView = finder.castView(view, R.id.nickNameTextView, "field 'nickNameTextView'");
    view = finder.findRequiredView(source, R.id.lastUpdatedTimeTextView, "field 'lastUpdatedTimeTextView'");
    target.lastUpdatedTimeTextView = finder.castView(view, R.id.lastUpdatedTimeTextView, "field 'lastUpdatedTimeTextView'");
    view = finder.findRequiredView(source, R.id.articleTitleTextView, "field 'articleTitleTextView'");
    target.articleTitleTextView = finder.castView(view, R.id.articleTitleTextView, "field 'articleTitleTextView'");
    view = finder.findRequiredView(source, R.id.articleContentTextView, "field 'articleContentTextView'");
    target.articleContentTextView = finder.castView(view, R.id.articleContentTextView, "field 'articleContentTextView'");
    // The cast here targets the project's MGridView widget type, so the view with this id must be
    // an MGridView.
    view = finder.findRequiredView(source, R.id.articleImagesMGridView, "field 'articleImagesMGridView'");
    target.articleImagesMGridView = finder.castView(view, R.id.articleImagesMGridView, "field 'articleImagesMGridView'");
    view = finder.findRequiredView(source, R.id.collectTextView, "field 'collectTextView'");
    target.collectTextView = finder.castView(view, R.id.collectTextView, "field 'collectTextView'");
    view = finder.findRequiredView(source, R.id.commentsTextView, "field 'commentsTextView'");
    target.commentsTextView = finder.castView(view, R.id.commentsTextView, "field 'commentsTextView'");
    view = finder.findRequiredView(source, R.id.relationTradeTextView, "field 'relationTradeTextView'");
    target.relationTradeTextView = finder.castView(view, R.id.relationTradeTextView, "field 'relationTradeTextView'");
    view = finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.priceTextView, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.articleTypeTextView, "field 'articleTypeTextView'");
    target.articleTypeTextView = finder.castView(view, R.id.articleTypeTextView, "field 'articleTypeTextView'");
    view = finder.findRequiredView(source, R.id.itemShowStatusRelativeLayout, "field 'itemShowStatusRelativeLayout'");
    target.itemShowStatusRelativeLayout = finder.castView(view, R.id.itemShowStatusRelativeLayout, "field 'itemShowStatusRelativeLayout'");
    // lineView is declared as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.lineView, "field 'lineView'");
    target.lineView = view;
    view = finder.findRequiredView(source, R.id.soldImageView, "field 'soldImageView'");
    target.soldImageView = finder.castView(view, R.id.soldImageView, "field 'soldImageView'");
    view = finder.findRequiredView(source, R.id.itemShowLinearLayout, "field 'itemShowLinearLayout'");
    target.itemShowLinearLayout = finder.castView(view, R.id.itemShowLinearLayout, "field 'itemShowLinearLayout'");
    // deleteTextView is also a required lookup, so layouts that never show a delete action must
    // still contain this id.
    view = finder.findRequiredView(source, R.id.deleteTextView, "field 'deleteTextView'");
    target.deleteTextView = finder.castView(view, R.id.deleteTextView, "field 'deleteTextView'");
  }

  /**
   * Clears the same sixteen fields that bind sets, so the holder keeps no views from the row.
   */
  @Override public void unbind(T target) {
    target.profileCircleImageView = null;
    target.nickNameTextView = null;
    target.lastUpdatedTimeTextView = null;
    target.articleTitleTextView = null;
    target.articleContentTextView = null;
    target.articleImagesMGridView = null;
    target.collectTextView = null;
    target.commentsTextView = null;
    target.relationTradeTextView = null;
    target.priceTextView = null;
    target.articleTypeTextView = null;
    target.itemShowStatusRelativeLayout = null;
    target.lineView = null;
    target.soldImageView = null;
    target.itemShowLinearLayout = null;
    target.deleteTextView = null;
  }
}
