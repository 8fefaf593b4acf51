/*
 * Stand-in for the Qupai short-video SDK recording settings (com.duanqu.qupai.engine.session.VideoSessionCreateInfo);
 * not the real library. Nothing is recorded here: the builder only holds the values.
 */
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {
    private int outputDurationLimit;
    private int outputDurationMin;
    private MovieExportOptions movieExportOptions;
    private int beautyProgress;
    private boolean beautySkinOn;
    private int cameraFacing;
    private int videoWidth;
    private int videoHeight;
    private float captureHeight;
    private boolean beautySkinViewOn;
    private boolean flashLightOn;
    private boolean timelineTimeIndicator;

    public static class Builder {
        private final VideoSessionCreateInfo info = new VideoSessionCreateInfo();

        public Builder setOutputDurationLimit(int seconds) {
            info.outputDurationLimit = seconds;
            return this;
        }

        public Builder setOutputDurationMin(int seconds) {
            info.outputDurationMin = seconds;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            info.movieExportOptions = options;
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            info.beautyProgress = progress;
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            info.beautySkinOn = on;
            return this;
        }

        public Builder setCameraFacing(int facing) {
            info.cameraFacing = facing;
            return this;
        }

        public Builder setVideoSize(int width, int height) {
            info.videoWidth = width;
            info.videoHeight = height;
            return this;
        }

        public Builder setCaptureHeight(float height) {
            info.captureHeight = height;
            return this;
        }

        public Builder setBeautySkinViewOn(boolean on) {
            info.beautySkinViewOn = on;
            return this;
        }

        public Builder setFlashLightOn(boolean on) {
            info.flashLightOn = on;
            return this;
        }

        public Builder setTimelineTimeIndicator(boolean on) {
            info.timelineTimeIndicator = on;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return info;
        }
    }
}
