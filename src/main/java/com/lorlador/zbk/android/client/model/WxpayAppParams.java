/*
 * Plain data holder for seven string parameters that Gson reads and writes under the JSON keys
 * given by each @SerializedName. Every field starts null and changes only through its setter.
 * equals, hashCode and toString all cover the same seven fields, so instances with matching values
 * compare equal and hash alike, and the printed form shows each field on its own line.
 */
package com.lorlador.zbk.android.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * WxpayAppParams
 */
public class WxpayAppParams   {
  
  @SerializedName("partnerid")
  private String partnerid = null;

  /**
   * Named _package because package is a Java keyword; the JSON key stays package, and the
   * accessors are getPackage and setPackage.
   */
  @SerializedName("package")
  private String _package = null;

  @SerializedName("prepayid")
  private String prepayid = null;

  @SerializedName("timestamp")
  private String timestamp = null;

  @SerializedName("noncestr")
  private String noncestr = null;

  @SerializedName("appid")
  private String appid = null;

  @SerializedName("sign")
  private String sign = null;

 /**
   * merchant id
   * @return partnerid
  **/
  @ApiModelProperty(value = "merchant id")
  public String getPartnerid() {
    return partnerid;
  }

  public void setPartnerid(String partnerid) {
    this.partnerid = partnerid;
  }

 /**
   * wxpay param package
   * @return _package
  **/
  @ApiModelProperty(value = "wxpay param package")
  public String getPackage() {
    return _package;
  }

  public void setPackage(String _package) {
    this._package = _package;
  }

 /**
   * prepay id of unified order
   * @return prepayid
  **/
  @ApiModelProperty(value = "prepay id of unified order")
  public String getPrepayid() {
    return prepayid;
  }

  public void setPrepayid(String prepayid) {
    this.prepayid = prepayid;
  }

 /**
   * wxpay param timestamp
   * @return timestamp
  **/
  @ApiModelProperty(value = "wxpay param timestamp")
  public String getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

 /**
   * noncestr
   * @return noncestr
  **/
  @ApiModelProperty(value = "noncestr")
  public String getNoncestr() {
    return noncestr;
  }

  public void setNoncestr(String noncestr) {
    this.noncestr = noncestr;
  }

 /**
   * app id
   * @return appid
  **/
  @ApiModelProperty(value = "app id")
  public String getAppid() {
    return appid;
  }

  public void setAppid(String appid) {
    this.appid = appid;
  }

 /**
   * wxpay param paySign
   * @return sign
  **/
  @ApiModelProperty(value = "wxpay param paySign")
  public String getSign() {
    return sign;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }


  /**
   * Uses an exact-class check with getClass rather than instanceof, so a subclass instance never
   * equals a WxpayAppParams even when the field values match; Objects.equals treats two nulls as
   * equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    WxpayAppParams wxpayAppParams = (WxpayAppParams) o;
    return Objects.equals(this.partnerid, wxpayAppParams.partnerid) &&
        Objects.equals(this._package, wxpayAppParams._package) &&
        Objects.equals(this.prepayid, wxpayAppParams.prepayid) &&
        Objects.equals(this.timestamp, wxpayAppParams.timestamp) &&
        Objects.equals(this.noncestr, wxpayAppParams.noncestr) &&
        Objects.equals(this.appid, wxpayAppParams.appid) &&
        Objects.equals(this.sign, wxpayAppParams.sign);
  }

  /**
   * Hashes the same seven fields that equals compares, which keeps equal objects at equal hash
   * codes; a null field contributes 0 inside Objects.hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(partnerid, _package, prepayid, timestamp, noncestr, appid, sign);
  }


  @Override
  public String toString()  {
    // Builds a multi-line view: the line class WxpayAppParams {, then one indented name: value
    // line per field, then a closing brace; a null field prints as the word null.
    StringBuilder sb = new StringBuilder();
    sb.append("class WxpayAppParams {\n");
    
    sb.append("    partnerid: ").append(toIndentedString(partnerid)).append("\n");
    sb.append("    _package: ").append(toIndentedString(_package)).append("\n");
    sb.append("    prepayid: ").append(toIndentedString(prepayid)).append("\n");
    sb.append("    timestamp: ").append(toIndentedString(timestamp)).append("\n");
    sb.append("    noncestr: ").append(toIndentedString(noncestr)).append("\n");
    sb.append("    appid: ").append(toIndentedString(appid)).append("\n");
    sb.append("    sign: ").append(toIndentedString(sign)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line break inside a value by four more spaces, so a nested multi-line value
    // stays aligned under its field name; a value with no newline comes back unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
