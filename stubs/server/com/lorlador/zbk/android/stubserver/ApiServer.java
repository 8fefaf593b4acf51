/*
 * Stand-in for the app's REST API server (the host stored under QIMAO_CLIENT_HOST); not the real server.
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver, Gson) keeping all data in memory while it
 * runs. Wire rules: GET/DELETE take query parameters, POST/PUT take application/x-www-form-urlencoded
 * (uploads: multipart/form-data); "Authorization: Bearer <token>" identifies the user; answers are JSON with
 * snake_case names and ISO-8601 dates; errors are non-2xx with {"code": n, "message": "..."}.
 * Start with main(args) (port args[0], default 8080) or start(port) (0 = a free port).
 */
package com.lorlador.zbk.android.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An error answer: HTTP status and the {"code","message"} body. */
    public static class ApiError extends RuntimeException {
        public final int status, code;

        public ApiError(int status, String message) {
            this(status, status, message);
        }

        public ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** A file of a multipart request. */
    public static class Part {
        public final String filename, contentType;
        public final byte[] data;

        Part(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** A non-JSON answer. */
    public static class Raw {
        final String contentType;
        final byte[] data;

        Raw(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** One request: its parameters (query and form fields), files and bearer token. */
    public static class Req {
        public final String method, path, token;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, Part> files = new HashMap<>();

        Req(String method, String path, String token) {
            this.method = method;
            this.path = path;
            this.token = token;
        }

        public boolean has(String name) {
            return params.containsKey(name);
        }

        public String str(String name) {
            return params.get(name);
        }

        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) throw new ApiError(400, "Missing parameter " + name);
            return v;
        }

        public Integer integer(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) return null;
            try {
                return Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Bad parameter " + name);
            }
        }

        public int needInt(String name) {
            need(name);
            return integer(name);
        }

        public Double dbl(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) return null;
            try {
                return Double.valueOf(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Bad parameter " + name);
            }
        }

        public int page() {
            Integer p = integer("page");
            return p == null || p < 1 ? 1 : p;
        }

        public int perPage() {
            Integer p = integer("per_page");
            return p == null || p < 1 ? 20 : p;
        }

        /** Ids sent as a JSON array ("[12,34]") or a comma list; empty when absent. */
        public List<Integer> ids(String name) {
            List<Integer> l = new ArrayList<>();
            String v = params.get(name);
            if (v == null) return l;
            for (String s : v.replace("[", "").replace("]", "").split(","))
                if (!s.trim().isEmpty()) l.add(Integer.valueOf(s.trim()));
            return l;
        }

        /** The requested page of all. */
        public <T> List<T> page(List<T> all) {
            int from = Math.min((page() - 1) * perPage(), all.size());
            return all.subList(from, Math.min(from + perPage(), all.size()));
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) ->
                    new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(d)))
            .create();

    public final String baseUrl;
    public final Store store;
    final Views views;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        views = new Views(store);
        AccountRoutes.register(this);
        CircleRoutes.register(this);
        ShopRoutes.register(this);
        SellerRoutes.register(this);
        on("GET /files", r -> {
            Store.Upload f = Store.find(store.uploads, Integer.valueOf(r.path.substring("/files/".length())), "file");
            return new Raw(f.contentType, f.data);
        });
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[api stand-in] listening at " + s.baseUrl);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The signed-in user, or 401. */
    Store.User auth(Req r) {
        Store.User u = viewer(r);
        if (u == null) throw new ApiError(401, "Sign in first");
        return u;
    }

    /** The signed-in user, or null. */
    Store.User viewer(Req r) {
        Integer id = r.token == null ? null : store.tokens.get(r.token);
        return id == null ? null : store.users.get(id);
    }

    /** The signed-in user when a seller, else 401/403. */
    Store.User seller(Req r) {
        Store.User u = auth(r);
        if (!u.isSeller) throw new ApiError(403, "Not a seller");
        return u;
    }

    /** Registers a handler for "VERB /path"; a test may put another in its place. */
    public void on(String verbPath, Handler h) {
        routes.put(verbPath, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            String path = ex.getRequestURI().getPath();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Req r = new Req(ex.getRequestMethod(), path,
                    auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null);
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body, type, r);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            Handler h = routes.get(r.method + " " + path);
            if (h == null && path.startsWith("/page/")) h = routes.get(r.method + " /page");
            if (h == null && path.startsWith("/files/")) h = routes.get(r.method + " /files");
            if (h == null) throw new ApiError(404, "No route " + r.method + " " + path);
            synchronized (store) {
                out = h.handle(r);
            }
        } catch (ApiError e) {
            status = e.status;
            out = Views.o("code", e.code, "message", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = Views.o("code", 500, "message", String.valueOf(e));
        }
        byte[] data;
        String contentType;
        if (out instanceof Raw) {
            data = ((Raw) out).data;
            contentType = ((Raw) out).contentType;
        } else {
            data = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Req r) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start), headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0) break;
            String name = null, filename = null, type = "application/octet-stream";
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerValue(line, "name");
                    filename = headerValue(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            if (name != null) {
                if (filename != null) r.files.put(name, new Part(filename, type, data));
                else r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String line, String key) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = from; i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (data[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
