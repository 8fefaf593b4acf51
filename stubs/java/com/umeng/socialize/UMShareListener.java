/*
 * Stand-in for the UMeng share SDK listener (com.umeng.socialize.UMShareListener); not the real library.
 * Reduced to the one answer the stand-in gives: the share succeeded.
 */
package com.umeng.socialize;

public interface UMShareListener {
    void onResult();
}
