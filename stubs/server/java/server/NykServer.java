/* Stand-in for the app's business server (the real one can't be had): a small working replacement
 * that speaks the app's wire format (BaseBusiness / NykController, ../shared/notes/contract1.md §0)
 * on 127.0.0.1 and keeps real state in memory. It is a test-scope program of its own, not part of
 * the app, and uses no app classes.
 *   POST nyk/token   plain form deviceId -> {"statusCode":1,"message":"","data":{"tokenVal":".."}}
 *   POST nyk/api     form tokenVal + encrypt = AES({"data":"<params JSON>"}) ->
 *                    {"statusCode","message","dataType","data":AES(<JSON value>)}; 100 = unknown/expired token
 *   POST nyk/upload  multipart PNG -> {"statusCode":1,...,"data":"<its URL>"} (data not encrypted)
 *   GET  img/<name>.png, video/<name>.mp4, h5/...   placeholder images, video and HTML pages
 * Start: java -cp <classes>:stubs/server/data:<gson> server.NykServer <port>  (0 = any free port).
 * SMS codes are written to the log instead of being sent; tests read them with lastSmsCode(phone). */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class NykServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Store store;
    private final Api api;
    private final Pages pages;
    private int uploads;

    private NykServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        api = new Api(store);
        pages = new Pages(store);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0 = any free port) with fresh state from the seed. */
    public static NykServer start(int port) {
        try {
            return new NykServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", what the app's business_server setting should hold. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code made for the phone (codes are logged, not sent), or null. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** Forgets every token, so the next request answers statusCode 100 (token expired). */
    public void expireSessions() {
        store.expireSessions();
    }

    /** The feedback stored so far, oldest first, each as its JSON text (member_id, contact, feedback, time). */
    public java.util.List<String> feedback() {
        synchronized (store) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (JsonObject f : store.feedback) {
                out.add(f.toString());
            }
            return out;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        NykServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("NykServer listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    static void log(String message) {
        System.out.println("[NykServer] " + message);
    }

    // ---- routing ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean post = "POST".equals(ex.getRequestMethod());
        try {
            if (post && path.equals("/nyk/token")) {
                token(ex);
            } else if (post && path.equals("/nyk/api")) {
                api(ex);
            } else if (post && path.equals("/nyk/upload")) {
                upload(ex);
            } else if (!post && path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", pages.image(path.substring(5, path.length() - 4)));
            } else if (!post && path.startsWith("/video/") && path.endsWith(".mp4")) {
                send(ex, 200, "video/mp4", Pages.video());
            } else if (!post && (path.equals("/h5") || path.startsWith("/h5/"))) {
                String page = pages.h5(path.length() > 4 ? path.substring(4) : "", decodeForm(ex.getRequestURI().getRawQuery()));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? Pages.html("页面不存在", "<p>没有找到这个页面。</p>") : page).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            log("error on " + path + ": " + e);
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "server error".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** nyk/token: a new anonymous session per call; the member is bound to it by a later login. */
    private void token(HttpExchange ex) throws IOException {
        Map<String, String> form = decodeForm(new String(body(ex), StandardCharsets.UTF_8));
        JsonObject reply = new JsonObject();
        if (form.getOrDefault("deviceId", "").isEmpty()) {
            reply.addProperty("statusCode", Api.STATUS_FAIL);
            reply.addProperty("message", "缺少deviceId");
        } else {
            Store.Session ss = store.newSession();
            JsonObject data = new JsonObject();
            data.addProperty("tokenVal", ss.token);
            reply.addProperty("statusCode", 1);
            reply.addProperty("message", "");
            reply.add("data", data);
            log("token " + shortToken(ss.token) + " for device " + form.get("deviceId"));
        }
        sendJson(ex, reply);
    }

    /** nyk/api: checks the token, decrypts the params and answers the opType's handler. */
    private void api(HttpExchange ex) throws IOException {
        Map<String, String> form = decodeForm(new String(body(ex), StandardCharsets.UTF_8));
        String token = form.getOrDefault("tokenVal", "");
        JsonObject reply;
        String op = "?";
        synchronized (store) {
            Store.Session ss = store.session(token);
            if (ss == null) {
                reply = envelope(100, "token已失效", "", "");
            } else {
                JsonObject params = null;
                try {
                    params = params(form.getOrDefault("encrypt", ""));
                } catch (RuntimeException e) {
                    log("undecodable params: " + e);
                }
                if (params != null) {
                    op = Store.str(params, "opType");
                    Api.Reply r = api.handle(ss, params);
                    reply = envelope(r.status, r.message, r.dataType,
                            r.data == null ? "" : Aes.encrypt(r.data.toString()));
                } else {
                    reply = envelope(Api.STATUS_FAIL, "请求数据无法解析", "", "");
                }
            }
        }
        log("api " + op + " token " + shortToken(token) + " -> " + reply.get("statusCode") + " "
                + reply.get("message").getAsString());
        sendJson(ex, reply);
    }

    /** nyk/upload: stores the PNG and answers its URL as plain (not encrypted) data. */
    private void upload(HttpExchange ex) throws IOException {
        byte[] png = Pages.uploadedPng(ex.getRequestHeaders().getFirst("Content-Type"), body(ex));
        JsonObject reply;
        if (png == null) {
            reply = envelope(Api.STATUS_FAIL, "图片格式不正确", "", "");
        } else {
            String name;
            synchronized (store) {
                name = "up" + (++uploads);
                store.uploads.put(name, png);
            }
            reply = envelope(1, "上传成功", "url", baseUrl + "img/" + name + ".png");
            log("upload stored as img/" + name + ".png (" + png.length + " bytes)");
        }
        sendJson(ex, reply);
    }

    // ---- wire helpers ----

    /** encrypt -> AES text of {"data":"<params JSON string>"} -> the params object. */
    private static JsonObject params(String encrypt) {
        JsonObject outer = JsonParser.parseString(Aes.decrypt(encrypt)).getAsJsonObject();
        JsonElement data = outer.get("data");
        if (data != null && data.isJsonPrimitive()) {
            data = JsonParser.parseString(data.getAsString());
        }
        if (data == null || !data.isJsonObject()) {
            throw new IllegalArgumentException("no params object");
        }
        return data.getAsJsonObject();
    }

    private static JsonObject envelope(int status, String message, String dataType, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", status);
        o.addProperty("message", message);
        o.addProperty("dataType", dataType);
        o.addProperty("data", data);
        return o;
    }

    private static Map<String, String> decodeForm(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String shortToken(String token) {
        return token.length() > 8 ? token.substring(0, 8) + "…" : token;
    }
}
