/*
 * Holds a count that starts at zero and a last-remind user that starts null. Callers set both
 * fields directly.
 */
package com.lorlador.zbk.android.model.event;

import com.lorlador.zbk.android.client.model.UserNewRemindCountLastRemindUser;

public class NotificationCountChangeEvent {
  public int count = 0;
  public UserNewRemindCountLastRemindUser lastRemindUser = null;
}
