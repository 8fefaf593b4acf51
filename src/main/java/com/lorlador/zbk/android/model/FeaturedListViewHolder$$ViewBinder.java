/*
 * Connects each view field of FeaturedListViewHolder to the child view with the matching id, and
 * clears those fields again. ButterKnife.bind in the holder's constructor finds this class by its
 * name and calls bind with the item view as source. unbind nulls the same fields, so a field added
 * to the holder needs a matching line in both methods.
 */
package com.lorlador.zbk.android.model;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlador.zbk.android.R;

public class FeaturedListViewHolder$$ViewBinder<T extends com.lorlador.zbk.android.model.FeaturedListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks up a view by id in source and then casts it to the field's declared
   * type. findRequiredView fails if the id is absent from the layout. The text string names the
   * field so the failure message can identify it. A view whose class does not match the field
   * fails in castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profileCircleImageView, "field 'profileCircleImageView'");
    target.profileCircleImageView = finder.castView(view, R.id.profileCircleImageView, "field 'profileCircleImageView'");
    view = finder.findRequiredView(source, R.id.nickNameTextView, "field 'nickNameTextView'");
    target.nickNameTextView = finder.castView(view, R.id.nickNameTextView, "field 'nickNameTextView'");
    view = finder.findRequiredView(source, R.id.profileItemRelativeLayout, "field 'profileItemRelativeLayout'");
    target.profileItemRelativeLayout = finder.castView(view, R.id.profileItemRelativeLayout, "field 'profileItemRelativeLayout'");
    view = finder.findRequiredView(source, R.id.featuredTypeTextView, "field 'featuredTypeTextView'");
    target.featuredTypeTextView = finder.castView(view, R.id.featuredTypeTextView, "field 'featuredTypeTextView'");
    view = finder.findRequiredView(source, R.id.featuredImageView, "field 'featuredImageView'");
    target.featuredImageView = finder.castView(view, R.id.featuredImageView, "field 'featuredImageView'");
    view = finder.findRequiredView(source, R.id.featuredDescriptionTextView, "field 'featuredDescriptionTextView'");
    target.featuredDescriptionTextView = finder.castView(view, R.id.featuredDescriptionTextView, "field 'featuredDescriptionTextView'");
    view = finder.findRequiredView(source, R.id.collectTextView, "field 'collectTextView'");
    target.collectTextView = finder.castView(view, R.id.collectTextView, "field 'collectTextView'");
    view = finder.findRequiredView(source, R.id.commentsTextView, "field 'commentsTextView'");
    target.commentsTextView = finder.castView(view, R.id.commentsTextView, "field 'commentsTextView'");
    view = finder.findRequiredView(source, R.id.relationTradeTextView, "field 'relationTradeTextView'");
    target.relationTradeTextView = finder.castView(view, R.id.relationTradeTextView, "field 'relationTradeTextView'");
    view = finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.priceTextView, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.itemShowStatusRelativeLayout, "field 'itemShowStatusRelativeLayout'");
    target.itemShowStatusRelativeLayout = finder.castView(view, R.id.itemShowStatusRelativeLayout, "field 'itemShowStatusRelativeLayout'");
    view = finder.findRequiredView(source, R.id.soldImageView, "field 'soldImageView'");
    target.soldImageView = finder.castView(view, R.id.soldImageView, "field 'soldImageView'");
    view = finder.findRequiredView(source, R.id.featuredTitleTextView, "field 'featuredTitleTextView'");
    target.featuredTitleTextView = finder.castView(view, R.id.featuredTitleTextView, "field 'featuredTitleTextView'");
    // lineView is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.lineView, "field 'lineView'");
    target.lineView = view;
    view = finder.findRequiredView(source, R.id.featuredItemLinearLayout, "field 'featuredItemLinearLayout'");
    target.featuredItemLinearLayout = finder.castView(view, R.id.featuredItemLinearLayout, "field 'featuredItemLinearLayout'");
  }

  /**
   * Sets every field that bind filled back to null, in the same order, so the holder stops
   * referring to the item's views.
   */
  @Override public void unbind(final T target) {
    target.profileCircleImageView = null;
    target.nickNameTextView = null;
    target.profileItemRelativeLayout = null;
    target.featuredTypeTextView = null;
    target.featuredImageView = null;
    target.featuredDescriptionTextView = null;
    target.collectTextView = null;
    target.commentsTextView = null;
    target.relationTradeTextView = null;
    target.priceTextView = null;
    target.itemShowStatusRelativeLayout = null;
    target.soldImageView = null;
    target.featuredTitleTextView = null;
    target.lineView = null;
    target.featuredItemLinearLayout = null;
  }
}
