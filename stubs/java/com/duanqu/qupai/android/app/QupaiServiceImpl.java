/*
 * Stand-in for the Qupai short-video SDK service (com.duanqu.qupai.android.app.QupaiServiceImpl); not the real
 * library. There is no camera recorder here: showRecordPage starts QupaiRecordActivity for the request code with
 * the output video path and thumbnail path named in the EditorCreateInfo, as EditorResult extras; that
 * activity answers RESULT_OK with those extras. Whoever drives the app (a test or a start runner) puts the
 * files there.
 */
package com.duanqu.qupai.android.app;

import android.app.Activity;
import android.content.Intent;

import com.duanqu.qupai.editor.EditorResult;
import com.duanqu.qupai.recorder.EditorCreateInfo;

public class QupaiServiceImpl {
    private EditorCreateInfo editorCreateInfo;

    public static class Builder {
        private final QupaiServiceImpl service = new QupaiServiceImpl();

        public Builder setEditorCreateInfo(EditorCreateInfo info) {
            service.editorCreateInfo = info;
            return this;
        }

        public QupaiServiceImpl build() {
            return service;
        }
    }

    public void showRecordPage(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, QupaiRecordActivity.class);
        intent.putExtra(EditorResult.XTRA_PATH, editorCreateInfo.getOutputVideoPath());
        intent.putExtra(EditorResult.XTRA_THUMBNAIL, new String[]{editorCreateInfo.getOutputThumbnailPath()});
        activity.startActivityForResult(intent, requestCode);
    }
}
