/*
 * An order status change for the seller side. Its comment-finished flag is always passed to the
 * parent as false.
 */
package com.lorlador.zbk.android.model.event;

public class SellerOrderStatusChangeEvent extends OrderStatusChangeEvent {
  public SellerOrderStatusChangeEvent(Integer orderId, Integer fromOrderStatusId, Integer toOrderStatusId) {
    super(orderId, fromOrderStatusId, toOrderStatusId, false);
  }
}
