/*
 * Connects the six view fields of CommentsListViewHolder to their views. bind looks each one up by
 * resource id and assigns it to the target, and unbind sets the same fields back to null.
 */
package com.lorlador.zbk.android.model;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlador.zbk.android.R;

public class CommentsListViewHolder$$ViewBinder<T extends CommentsListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field description given here when the layout has no view
    // with that id. castView fails with the same text when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.profileCircleImageView, "field 'profileCircleImageView'");
    target.profileCircleImageView = finder.castView(view, R.id.profileCircleImageView, "field 'profileCircleImageView'");
    view = finder.findRequiredView(source, R.id.nickNameTextView, "field 'nickNameTextView'");
    target.nickNameTextView = finder.castView(view, R.id.nickNameTextView, "field 'nickNameTextView'");
    view = finder.findRequiredView(source, R.id.lastUpdatedTimeTextView, "field 'lastUpdatedTimeTextView'");
    target.lastUpdatedTimeTextView = finder.castView(view, R.id.lastUpdatedTimeTextView, "field 'lastUpdatedTimeTextView'");
    view = finder.findRequiredView(source, R.id.commentsContentTextView, "field 'commentsContentTextView'");
    target.commentsContentTextView = finder.castView(view, R.id.commentsContentTextView, "field 'commentsContentTextView'");
    view = finder.findRequiredView(source, R.id.commentListLinearLayout, "field 'commentListLinearLayout'");
    target.commentListLinearLayout = finder.castView(view, R.id.commentListLinearLayout, "field 'commentListLinearLayout'");
    view = finder.findRequiredView(source, R.id.likeTextView, "field 'likeTextView'");
    target.likeTextView = finder.castView(view, R.id.likeTextView, "field 'likeTextView'");
  }

  /**
   * Clearing the fields drops the holder's references to its views, so they must be bound again
   * before use.
   */
  @Override public void unbind(T target) {
    target.profileCircleImageView = null;
    target.nickNameTextView = null;
    target.lastUpdatedTimeTextView = null;
    target.commentsContentTextView = null;
    target.commentListLinearLayout = null;
    target.likeTextView = null;
  }
}
