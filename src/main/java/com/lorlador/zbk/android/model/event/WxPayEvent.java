/*
 * Holds one boolean result, set by the constructor and, with no modifier, readable only inside its
 * package.
 */
package com.lorlador.zbk.android.model.event;

public class WxPayEvent {
  boolean result ;

  public WxPayEvent(boolean result){
    this.result = result;
  }
}
