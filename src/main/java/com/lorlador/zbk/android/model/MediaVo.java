/*
 * Wraps a CDN media record, whether a product image or a video, and builds the display URLs for
 * it. Its constructors copy cdnPath, mediaId and url from three client model types. An isVideo
 * flag then decides how the thumbnail, square, full-screen and file URLs are derived from the same
 * cdnPath.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.application.Constants;
import com.lorlador.zbk.android.client.model.Media;
import com.lorlador.zbk.android.client.model.SellerProductDetailImages;
import com.lorlador.zbk.android.client.model.SellerProductDetailVideos;
import com.lorlador.zbk.android.utils.StringFormat;

import java.io.Serializable;

public class MediaVo extends Media implements Serializable {

    /**
     * Defaults to false, so a MediaVo built without the flag is treated as an image until
     * setVideo(true) is called.
     */
    private boolean isVideo;

    /**
     * Only cdnPath is set here. mediaId and url keep whatever defaults Media gives them.
     */
    public MediaVo(String url) {
        setCdnPath(url);
    }

    public MediaVo(Media media) {
        setCdnPath(media.getCdnPath());
        setMediaId(media.getMediaId());
        setUrl(media.getUrl());
    }
    public MediaVo(SellerProductDetailImages media) {
        setCdnPath(media.getCdnPath());
        setMediaId(media.getMediaId());
        setUrl(media.getUrl());
    }
    public MediaVo(SellerProductDetailVideos media) {
        setCdnPath(media.getCdnPath());
        setMediaId(media.getMediaId());
        setUrl(media.getUrl());
    }

    /**
     * This delegates to the copying constructor first, then records the kind. The three
     * two-argument constructors all follow this same pattern.
     */
    public MediaVo(Media media, boolean isVideo) {
        this(media);
        setVideo(isVideo);
    }
    public MediaVo(SellerProductDetailImages media, boolean isVideo) {
        this(media);
        setVideo(isVideo);
    }

    public MediaVo(SellerProductDetailVideos media, boolean isVideo) {
        this(media);
        setVideo(isVideo);
    }



    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public boolean isVideo() {
        return isVideo;
    }

    //缩略图
    public String thumbPath() {
        String url = "";
        // A video gets its thumbnail from StringFormat. An image gets the CDN host, then its path,
        // then an imageView2 query asking for a 360 by 360 crop.
        if (isVideo) {
            url = StringFormat.cdnVideoThumbPath(getCdnPath());
        } else {
            url = Constants.IMAGE_CDN_HOST + getCdnPath() + "?imageView2/1/w/360/h/360";
        }
        return url;
    }

    //正切图
    public String squarePath() {
        String url = "";
        // A video yields a JPEG frame taken at offset 1 through a vframe query on the CDN path. An
        // image uses StringFormat's square URL.
        if (isVideo) {
            //视频封面

            url = Constants.IMAGE_CDN_HOST + getCdnPath() + "?vframe/jpg/offset/1";


        } else {
            url = StringFormat.cdnSquarePath(getCdnPath());
        }
        return url;
    }
    //全屏
    public String fullScreenPath() {
        String url = "";
        if (isVideo) {
            url = StringFormat.cdnVideoFramePath(getCdnPath());
        } else {
            url = StringFormat.cdnPath(getCdnPath());
        }
        return url;
    }
    public String getFilePath() {
        // A video returns the bare CDN URL of the file itself, with no frame query. An image
        // returns the same URL that fullScreenPath builds.
        return isVideo() ? (Constants.IMAGE_CDN_HOST + getCdnPath()) : fullScreenPath();
    }
}
