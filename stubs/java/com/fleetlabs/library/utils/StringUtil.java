/*
 * Stand-in for com.fleetlabs.library.utils.StringUtil; not the real library.
 */
package com.fleetlabs.library.utils;

public class StringUtil {

    /** True for null and for "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
