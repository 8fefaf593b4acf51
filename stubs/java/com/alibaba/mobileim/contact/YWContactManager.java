/*
 * Stand-in for the Alibaba OpenIM SDK contact manager (com.alibaba.mobileim.contact.YWContactManager); not the
 * real library. Holds the process-wide switch of the black-list feature.
 */
package com.alibaba.mobileim.contact;

public class YWContactManager {
    private static volatile boolean blackListEnabled;

    public static boolean isBlackListEnable() {
        return blackListEnabled;
    }

    public static void enableBlackList() {
        blackListEnabled = true;
    }
}
