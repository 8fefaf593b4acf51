/*
 * Carries an article id and an int position. The constructor sets both, and the fields stay public
 * and mutable.
 */
package com.lorlador.zbk.android.model.event;

public class DeleteArticleEvent {
  public Integer articleId;
  public int position;

  public DeleteArticleEvent(Integer articleId, int position) {
    this.articleId = articleId;
    this.position = position;
  }

}
