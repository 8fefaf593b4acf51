/*
 * Represents one settlement record: an amount, a status mapped onto StatusEnum, a note, the payout
 * account as SettlementListItemUserAccount and a creation Date. Gson matches the status string
 * against each constant's SerializedName to pick the enum value.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * SettlementListItem
 */
public class SettlementListItem   {
  
  /**
   * Gets or Sets status
   */
  public enum StatusEnum {
    /**
     * Gson uses these annotations, not the constant names: JSON "paid" becomes PAID, and a string
     * matching none of them decodes to null.
     */
    @SerializedName("pending")
    PENDING("pending"),

    @SerializedName("paid")
    PAID("paid"),

    @SerializedName("rejected")
    REJECTED("rejected");

    private String value;

    StatusEnum(String value) {
      this.value = value;
    }

    /**
     * Returns the lowercase wire string, so PAID.toString() is "paid" while PAID.name() is "PAID".
     */
    @Override
    public String toString() {
      return String.valueOf(value);
    }
  }

  @SerializedName("total_amount")
  private Double totalAmount = null;

  @SerializedName("status")
  private StatusEnum status = null;

  @SerializedName("note")
  private String note = null;

  @SerializedName("user_account")
  private SettlementListItemUserAccount userAccount = null;

  /**
   * Gson builds this Date with the date handling of the Gson instance doing the decoding.
   */
  @SerializedName("created")
  private Date created = null;

 /**
   * Get totalAmount
   * @return totalAmount
  **/
  @ApiModelProperty(value = "")
  public Double getTotalAmount() {
    return totalAmount;
  }

 /**
   * Get status
   * @return status
  **/
  @ApiModelProperty(value = "")
  public StatusEnum getStatus() {
    return status;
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
   * Get userAccount
   * @return userAccount
  **/
  @ApiModelProperty(value = "")
  public SettlementListItemUserAccount getUserAccount() {
    return userAccount;
  }

 /**
   * Get created
   * @return created
  **/
  @ApiModelProperty(value = "")
  public Date getCreated() {
    return created;
  }

}
