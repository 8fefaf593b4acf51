/*
 * Stand-in for the Qupai short-video SDK recording result (com.duanqu.qupai.editor.EditorResult); not the real
 * library. Reads the extras the record page answers with (see QupaiServiceImpl.showRecordPage).
 */
package com.duanqu.qupai.editor;

import android.content.Intent;

public class EditorResult {
    public static final String XTRA_PATH = "qupai.editor.PATH";
    public static final String XTRA_THUMBNAIL = "qupai.editor.THUMBNAIL";
    public static final String XTRA_DURATION = "qupai.editor.DURATION";

    private final Intent intent;

    public EditorResult(Intent intent) {
        this.intent = intent;
    }

    public String getPath() {
        return intent.getStringExtra(XTRA_PATH);
    }

    public String[] getThumbnail() {
        return intent.getStringArrayExtra(XTRA_THUMBNAIL);
    }

    /** Length in milliseconds; 0 when the answer carries none (the stand-in record page records nothing). */
    public long getDuration() {
        return intent.getLongExtra(XTRA_DURATION, 0);
    }
}
