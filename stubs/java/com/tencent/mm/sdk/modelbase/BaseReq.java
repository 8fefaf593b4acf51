/*
 * Stand-in for the old WeChat SDK request base (com.tencent.mm.sdk.modelbase.BaseReq); not the real library.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
