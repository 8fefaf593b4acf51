/*
 * Stand-in for the Alibaba OpenIM SDK login parameters (com.alibaba.mobileim.YWLoginParam); not the real library.
 * Only holds the values: the stand-in login accepts any account.
 */
package com.alibaba.mobileim;

public class YWLoginParam {
    private final String userId;
    private final String password;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }
}
