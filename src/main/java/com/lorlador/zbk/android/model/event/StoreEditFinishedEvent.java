/*
 * Holds no data; the type alone tells that a store edit finished.
 */
package com.lorlador.zbk.android.model.event;

public class StoreEditFinishedEvent {

  public StoreEditFinishedEvent() {
  }
}
