package com.lorlador.zbk.android.client;

/*
 * Wire rules (the local API server stand-in follows the same):
 * - URL: the stored base URL (storage key "QIMAO_CLIENT_HOST", default "https://api.app.example/")
 *   joined with the operation path ("/account/signin") without a double slash.
 * - GET and DELETE send their parameters as a query string; POST and PUT as an
 *   application/x-www-form-urlencoded body. Parameter names are the snake_case form of the Java
 *   parameter names (pageSize -> page_size). Null parameters are left out.
 * - Uploads are multipart/form-data (file part "file", optional field "type").
 * - The signed-in user's token (UserManager's, read for every request, so the sign-out call that
 *   follows the removal of the stored token still carries it) goes in the header
 *   "Authorization: Bearer <token>"; no header when there is no token.
 * - A 2xx answer carries the JSON of the return model. Any other status is an error whose body is
 *   JSON {"code": n, "message": "..."}; it is raised as ApiException with that body.
 */

import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.manager.StorageManager_;
import com.lorlador.zbk.android.manager.UserManager_;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.net.URLEncoder;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class QiMaoApiClient {

    public static final JSON JSON = new JSON();

    private final String basePath;
    private final OkHttpClient httpClient = new OkHttpClient();

    public QiMaoApiClient() {
        String host = storedValue("QIMAO_CLIENT_HOST", "https://api.app.example/");
        this.basePath = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public JSON getJSON() {
        return JSON;
    }

    private static String storedValue(String key, String defaultValue) {
        return StorageManager_.getInstance_(QiMaoApplication_.getInstance()).getValue(key, defaultValue);
    }

    /**
     * Escapes a value for use as a path segment.
     */
    public String escapeString(String str) {
        try {
            return URLEncoder.encode(str, "utf8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * Calls one operation and returns its answer as returnType (nothing is read when returnType
     * is null). params holds name, value pairs.
     */
    public <T> T invoke(String method, String path, Type returnType, Object... params) throws ApiException {
        HttpUrl.Builder url = HttpUrl.parse(basePath + path).newBuilder();
        RequestBody body = null;
        if ("GET".equals(method) || "DELETE".equals(method)) {
            for (int i = 0; i < params.length; i += 2) {
                if (params[i + 1] != null) {
                    url.addQueryParameter((String) params[i], String.valueOf(params[i + 1]));
                }
            }
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < params.length; i += 2) {
                if (params[i + 1] != null) {
                    form.add((String) params[i], String.valueOf(params[i + 1]));
                }
            }
            body = form.build();
        }
        return execute(new Request.Builder().url(url.build()).method(method, body), returnType);
    }

    /**
     * Sends a local file as the multipart part "file" with POST, plus the field "type" when given.
     * A file that can't be read fails as itself, before any request.
     */
    public <T> T upload(String path, File file, String type, Type returnType) throws ApiException, IOException {
        if (!file.isFile() || !file.canRead()) throw new FileNotFoundException(file.getPath());
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse(contentType != null ? contentType : "application/octet-stream"), file));
        if (type != null) {
            form.addFormDataPart("type", type);
        }
        return execute(new Request.Builder().url(basePath + path).post(form.build()), returnType);
    }

    private <T> T execute(Request.Builder request, Type returnType) throws ApiException {
        String token = UserManager_.getInstance_(QiMaoApplication_.getInstance()).getAccessToken();
        if (token != null && !token.isEmpty()) {
            request.header("Authorization", "Bearer " + token);
        }
        String body;
        try (Response response = httpClient.newCall(request.build()).execute()) {
            body = response.body() != null ? response.body().string() : null;
            if (!response.isSuccessful()) {
                throw new ApiException(response.message(), body);
            }
        } catch (IOException e) {
            throw new ApiException(e);
        }
        if (returnType == null) {
            return null;
        }
        return JSON.deserialize(body, returnType);
    }
}
