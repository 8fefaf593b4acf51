/*
 * Flattens three kinds of order records into one serializable object for display. Each constructor
 * takes the order id, the status id, the first product wrapped as a ProductVO, and the refund type
 * when a refund is present.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.OrderDetail;
import com.lorlador.zbk.android.client.model.OrderListItem;
import com.lorlador.zbk.android.client.model.SellerOrderListItem;

import java.io.Serializable;

public class OrderVO implements Serializable{

    public ProductVO productVO;
    public String refundType;
    public Integer orderStatusId = null;
    public Integer orderId = null;
    public OrderVO(OrderListItem orderListItem){
        orderId       = orderListItem.getOrderId();
        orderStatusId = orderListItem.getOrderStatusId();
        // The product list must be non-empty; otherwise this throws.
        productVO     = new ProductVO(orderListItem.getProducts().get(0));
        // refundType stays null when the order has no refund, so callers must allow for null.
        if(orderListItem.getRefund()!=null)
        refundType    = orderListItem.getRefund().getRefundType();
    }
    public OrderVO(OrderDetail orderDetail){
        orderId       = orderDetail.getOrderId();
        orderStatusId = orderDetail.getOrderStatusId();
        // Like the other constructors, this keeps only the first product and needs a non-empty
        // product list.
        productVO     = new ProductVO(orderDetail.getProducts().get(0));
        if(orderDetail.getRefund()!=null)
        refundType    = orderDetail.getRefund().getRefundType();
    }
    public OrderVO(SellerOrderListItem orderListItem){
        orderId       = orderListItem.getOrderId();
        orderStatusId = orderListItem.getOrderStatusId();
        productVO     = new ProductVO(orderListItem.getProducts().get(0));
        if(orderListItem.getRefund()!=null)
        refundType    = orderListItem.getRefund().getRefundType();
    }

    /**
     * Shows the product name. productVO is set by every constructor, but name inside it can be
     * null.
     */
    @Override
    public String toString() {
        return productVO.name;
    }
}
