/*
 * Stand-in for the Qupai short-video SDK recorder request (com.duanqu.qupai.recorder.EditorCreateInfo); not the
 * real library. Holds the values; the output video and thumbnail paths are what the record page answers with.
 */
package com.duanqu.qupai.recorder;

import android.content.Intent;

import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class EditorCreateInfo {
    private VideoSessionCreateInfo sessionCreateInfo;
    private Intent nextIntent;
    private int outputThumbnailWidth;
    private int outputThumbnailHeight;
    private String outputVideoPath;
    private String outputThumbnailPath;

    public void setSessionCreateInfo(VideoSessionCreateInfo info) {
        sessionCreateInfo = info;
    }

    public void setNextIntent(Intent intent) {
        nextIntent = intent;
    }

    public void setOutputThumbnailSize(int width, int height) {
        outputThumbnailWidth = width;
        outputThumbnailHeight = height;
    }

    public void setOutputVideoPath(String path) {
        outputVideoPath = path;
    }

    public void setOutputThumbnailPath(String path) {
        outputThumbnailPath = path;
    }

    public String getOutputVideoPath() {
        return outputVideoPath;
    }

    public String getOutputThumbnailPath() {
        return outputThumbnailPath;
    }
}
