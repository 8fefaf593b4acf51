/*
 * Stand-in for the old WeChat SDK response base (com.tencent.mm.sdk.modelbase.BaseResp); not the real library.
 * errCode: 0 paid, -1 error, -2 cancelled by the user.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
