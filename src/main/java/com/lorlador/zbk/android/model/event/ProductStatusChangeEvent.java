/*
 * Describes a product moving between two states taken from a fixed enum of delete, shelve,
 * unshelve and edit, all set by the constructor.
 */
package com.lorlador.zbk.android.model.event;

public class ProductStatusChangeEvent {
  public enum ProductStatus{
    DEL,
    SHELVE,
    UNSHELVE,
    EDIT
  }

  public Integer productId;
  public ProductStatus fromStatus;
  public ProductStatus toStatus;

  public ProductStatusChangeEvent(Integer id, ProductStatus from, ProductStatus to){
    productId = id;
    fromStatus = from;
    toStatus = to;
  }
}
