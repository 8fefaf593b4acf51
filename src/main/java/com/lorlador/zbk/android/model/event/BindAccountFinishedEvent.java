/*
 * Holds no data; the type alone tells that an account bind finished.
 */
package com.lorlador.zbk.android.model.event;

public class BindAccountFinishedEvent {
  public BindAccountFinishedEvent() {
  }
}
