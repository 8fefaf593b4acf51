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

  public ProductStatusChangeEvent(Integer id, ProductStatus fs, ProductStatus ts){
    productId = id;
    fromStatus = fs;
    toStatus = ts;
  }
}
