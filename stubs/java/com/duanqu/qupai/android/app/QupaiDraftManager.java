/*
 * Stand-in for the Qupai short-video SDK draft store (com.duanqu.qupai.android.app.QupaiDraftManager); not the
 * real library. The stand-in record page keeps no drafts, so there is nothing to delete.
 */
package com.duanqu.qupai.android.app;

import android.content.Intent;

public class QupaiDraftManager {
    public void deleteDraft(Intent data) {
    }
}
