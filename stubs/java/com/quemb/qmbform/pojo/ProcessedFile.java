/*
 * Stand-in for com.quemb.qmbform.pojo.ProcessedFile (form library); not the real library.
 */
package com.quemb.qmbform.pojo;

import java.io.Serializable;

/**
 * An image or video of a multiple-image row: a local path (empty for a file that is only online),
 * an online url, a thumbnail path for videos and the server's media id once uploaded.
 */
public class ProcessedFile implements Serializable {

    private String path;
    private String url;
    private String thumbPath;
    private boolean video;
    private Integer id;

    public ProcessedFile(String path) {
        this.path = path;
    }

    public ProcessedFile(String path, String url) {
        this.path = path;
        this.url = url;
    }

    /** The local path, or the url of a file that is only online. */
    public String getPath() {
        return (path == null || path.length() == 0) && url != null ? url : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * What to show for this file: the thumbnail of a video, else the local path, else the url.
     */
    public String getDisplayPath() {
        if (video && thumbPath != null && thumbPath.length() > 0) {
            return thumbPath;
        }
        return path != null && path.length() > 0 ? path : url;
    }
}
