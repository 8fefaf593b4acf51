/*
 * Holds no data; the type alone tells that an article comment finished.
 */
package com.lorlador.zbk.android.model.event;

public class ArticleCommentFinishedEvent {

  public ArticleCommentFinishedEvent() {
  }
}
