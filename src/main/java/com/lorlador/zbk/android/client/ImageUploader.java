package com.lorlador.zbk.android.client;

import com.lorlador.zbk.android.client.model.FileUploadPostResponse;
import com.lorlador.zbk.android.client.model.MediaUploadPostResponse;

import java.io.File;
import java.io.IOException;

/**
 * Uploads local files to the server (multipart POST, see QiMaoApiClient) and returns what the
 * API calls expect: an absolute URL, a file id or a media id. A local file that can't be read
 * fails with an IOException, a failed request with an ApiException.
 */
public class ImageUploader {

    /**
     * @return absolute URL of the uploaded file
     */
    public static String uploadFile(String path) throws ApiException, IOException {
        FileUploadPostResponse result = Configuration.getDefaultApiClient()
                .upload("/file/upload", new File(path), null, FileUploadPostResponse.class);
        return result.getUrl();
    }

    /**
     * @return id of the uploaded file
     */
    public static Integer uploadFile(String path, String type) throws ApiException, IOException {
        FileUploadPostResponse result = Configuration.getDefaultApiClient()
                .upload("/file/upload", new File(path), type, FileUploadPostResponse.class);
        return result.getFileId();
    }

    /**
     * @return media id of the uploaded image or video
     */
    public static Integer uploadMedia(String path) throws ApiException, IOException {
        MediaUploadPostResponse result = Configuration.getDefaultApiClient()
                .upload("/media/upload", new File(path), null, MediaUploadPostResponse.class);
        return result.getMediaId();
    }
}
