/*
 * Describes a refund attached to an order and is shared by OrderDetail and OrderListItem. Gson
 * decodes a status from a fixed set, a type, requested and actual amounts, a reason, a note, an
 * image list and a rejection reason. Every field may be null when its key is absent.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * OrderDetailRefund
 */
public class OrderDetailRefund   {
  
  /**
   * Gets or Sets status
   */
  public enum StatusEnum {
    /**
     * Each constant matches the lowercase JSON string in its SerializedName, so "approved" decodes
     * to APPROVED and APPROVED encodes back to "approved". Gson decodes a string outside these
     * four to null rather than failing.
     */
    @SerializedName("pending")
    PENDING,

    @SerializedName("processing")
    PROCESSING,

    @SerializedName("approved")
    APPROVED,

    @SerializedName("rejected")
    REJECTED;
  }

  @SerializedName("status")
  private StatusEnum status = null;

  @SerializedName("refund_type")
  private String refundType = null;

  @SerializedName("refund_amount")
  private Double refundAmount = null;

  /**
   * Kept apart from refundAmount; the two values may differ, and neither is derived from the other
   * here.
   */
  @SerializedName("actual_refund_amount")
  private Double actualRefundAmount = null;

  @SerializedName("refund_reason")
  private String refundReason = null;

  @SerializedName("note")
  private String note = null;

  /**
   * List of strings as sent; the getter returns this same list, so changes made through it show up
   * here.
   */
  @SerializedName("images")
  private List<String> images = null;

  /**
   * Plain string as sent; nothing here ties it to status being REJECTED.
   */
  @SerializedName("rejected_reason")
  private String rejectedReason = null;

 /**
   * Get status
   * @return status
  **/
  @ApiModelProperty(value = "")
  public StatusEnum getStatus() {
    return status;
  }

 /**
   * Get refundType
   * @return refundType
  **/
  @ApiModelProperty(value = "")
  public String getRefundType() {
    return refundType;
  }

 /**
   * Get refundAmount
   * @return refundAmount
  **/
  @ApiModelProperty(value = "")
  public Double getRefundAmount() {
    return refundAmount;
  }

 /**
   * Get actualRefundAmount
   * @return actualRefundAmount
  **/
  @ApiModelProperty(value = "")
  public Double getActualRefundAmount() {
    return actualRefundAmount;
  }

 /**
   * Get refundReason
   * @return refundReason
  **/
  @ApiModelProperty(value = "")
  public String getRefundReason() {
    return refundReason;
  }

 /**
   * Get note
   * @return note
  **/
  @ApiModelProperty(value = "")
  public String getNote() {
    return note;
  }

 /**
   * Get images
   * @return images
  **/
  @ApiModelProperty(value = "")
  public List<String> getImages() {
    return images;
  }

 /**
   * Get rejectedReason
   * @return rejectedReason
  **/
  @ApiModelProperty(value = "")
  public String getRejectedReason() {
    return rejectedReason;
  }

}
