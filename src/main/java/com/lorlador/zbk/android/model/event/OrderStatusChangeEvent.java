/*
 * Describes one order moving from one status id to another, with a flag for whether commenting
 * finished. The constructor sets these four public fields. The attached order object is separate:
 * the constructor does not set it, so it stays null until setOrderVO is called.
 */
package com.lorlador.zbk.android.model.event;

import com.lorlador.zbk.android.model.OrderVO;

public class OrderStatusChangeEvent {
  public Integer orderId;
  public Integer fromOrderStatusId;
  public Integer toOrderStatusId;
  public Boolean commentFinished;

  public OrderStatusChangeEvent(Integer orderId,
                                Integer fromOrderStatusId, Integer toOrderStatusId, Boolean commentFinished) {
    this.orderId = orderId;
    this.fromOrderStatusId = fromOrderStatusId;
    this.toOrderStatusId = toOrderStatusId;
    this.commentFinished = commentFinished;
  }

  /**
   * Not set by the constructor; null until setOrderVO runs.
   */
  private OrderVO orderVO;
  public OrderVO getOrderVO() {return orderVO;}
  public void setOrderVO(OrderVO orderVO) {this.orderVO = orderVO;}
}
