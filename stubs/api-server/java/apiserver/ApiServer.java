/*
 * Stand-in for the bookstore API server, written from the app's callers (RetrofitService,
 * RetrofitSingleton, the request/response models and the fragments that make the calls).
 * It is not the real server. One local HTTP server answers every path the app uses once the
 * scheme+host of its servers is replaced by http://127.0.0.1:PORT:
 *   POST /API/token                      form login (grant_type app|facebook) -> flat Token JSON
 *   POST /API/api/<Name>                 {"request":{language,version,os,data}} -> {"response":{returnCode,message,serverTime,data}}
 *   POST /API/api/UploadImage            multipart upload
 *   POST /hk/api/behavior                behaviour log (form), from either log host
 *   GET  /content/velrarex.sqlite        the content file GetInit points at
 *   GET  /images/<name>, /uploads/<id>   pictures
 *   GET  /stub/sms?phone=NUMBER          last SMS code (plain text), GET /stub/log recorded log calls
 * Only the JDK's com.sun.net.httpserver, Gson and sqlite-jdbc are used.
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Bookstore store;

    private ApiServer(HttpServer http, ExecutorService pool, Bookstore store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port), with the data from catalogue.json. */
    public static ApiServer start(int port) {
        try {
            Bookstore store = new Bookstore(Bookstore.loadCatalogue());
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            });
            ApiServer server = new ApiServer(http, pool, store);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            store.defaultBase = server.baseUrl();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("api-server: cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Last SMS code sent to a phone (area code optional; user name, e-mail or account id also work), or null. */
    public String smsCode(String phone) {
        return store.smsCode(phone);
    }

    /** Recorded log calls, oldest first, each "Name {json}" (AddClickLog, AddNoStockLog, Search, behavior, ...). */
    public List<String> log() {
        return store.logCopy(null);
    }

    /** Recorded log calls of one kind, e.g. log("AddClickLog"). */
    public List<String> log(String kind) {
        return store.logCopy(kind);
    }

    public void clearLog() {
        store.clearLog();
    }

    /** What api/CheckVersion answers. */
    public void setCheckVersion(String version, boolean update, boolean force) {
        store.setCheckVersion(version, update, force);
    }

    public void setUpdateUrl(String url) {
        store.setUpdateUrl(url);
    }

    /** Staff code that api/redeemCoupon expects for coupons without their own code (the app sends "1234"). */
    public void setStaffCode(String code) {
        store.setStaffCode(code);
    }

    /**
     * Creates an active account with a new member card. passwordAsSent is the password field
     * exactly as the app sends it in POST token (the app encrypts it; it is compared as an opaque
     * string). Returns the account id.
     */
    public String createAccount(String userName, String passwordAsSent, String mobilePhone, String birthday, String email) {
        return store.createAccount(userName, passwordAsSent, mobilePhone, birthday, email);
    }

    public String createAccount(String userName, String passwordAsSent) {
        return store.createAccount(userName, passwordAsSent, null, null, null);
    }

    /** Points of the member card of an account (by user name), or -1. */
    public int memberPoints(String userName) {
        return store.memberPoints(userName);
    }

    /** Adds a receipt that api/EarnPoints accepts; date "yyyy-MM-dd" or relative "-1d". */
    public void addInvoice(String invNo, double amount, String date) {
        store.addInvoice(invNo, amount, date);
    }

    /** Forgets the access tokens of an account, so its next call answers HTTP 401. */
    public void revokeTokens(String userName) {
        store.revokeTokens(userName);
    }

    /** Sets the status of an order ("I" processing, "C" confirmed, "P" picked up, "X" cancelled). */
    public void setOrderStatus(String orderNo, String status) {
        store.setOrderStatus(orderNo, status);
    }

    /** Adds a member card with no app account (birthday "yyyy-MM-dd", phone with area code); returns the card number. */
    public String addCard(String name, String sex, String birthday, String phone) {
        return store.addCard(name, sex, birthday, phone);
    }

    /** Sets an account's status, e.g. "Pending" (registered, SMS code not yet entered). */
    public void setAccountStatus(String userName, String status) {
        store.setAccountStatus(userName, status);
    }

    /** Binds a Facebook user id to an account, as api/ManageFacebookBinding does. */
    public void bindFacebook(String userName, String facebookUserId) {
        store.bindFacebook(userName, facebookUserId);
    }

    /** The invitation (recommend) code of an account, as api/GetUserRecommendCode answers it. */
    public String recommendCode(String userName) {
        return store.recommendCode(userName);
    }

    /** Claims a receipt for an account, as api/EarnPoints does; returns the points given. */
    public int earnPoints(String userName, String invNo) {
        return store.earnPoints(userName, invNo);
    }

    /** Reserves an item at a store (appStoreId, e.g. "HK03") for an account, as api/Reservation does; returns the order number. */
    public String reserve(String userName, String itemId, String appStoreId) {
        return store.reserve(userName, itemId, appStoreId);
    }

    /** Adds an item (type book, esliteproduct or product) in category classifyId ("n.i"), with no stock, tags or related items. */
    public void addItem(String id, String type, String name, String classifyId) {
        store.addItem(id, type, name, classifyId);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ApiServer server = start(port);
        System.out.println("[api-server] listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String base = base(ex);
            if ("GET".equals(method) || "HEAD".equals(method)) {
                get(ex, path, base);
                return;
            }
            if (!"POST".equals(method)) {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String p = path.startsWith("/API/") ? path.substring(4) : path;
            if (p.equals("/token")) {
                Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
                Bookstore.Reply r = store.token(form);
                send(ex, r.status, "application/json; charset=utf-8", r.body.getBytes(StandardCharsets.UTF_8));
            } else if (p.equals("/hk/api/behavior")) {
                Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
                json(ex, 200, store.behavior(form));
            } else if (p.regionMatches(true, 0, "/api/", 0, 5)) {
                String name = p.substring(5);
                String bearer = bearer(ex);
                JsonObject response;
                if (name.equalsIgnoreCase("UploadImage")) {
                    response = store.upload(multipartFile(ex, body), bearer, base);
                } else {
                    response = store.api(name, parse(body), bearer, base);
                }
                if (response == null) {
                    json(ex, 401, "{\"Message\":\"Authorization has been denied for this request.\"}");
                } else if (response.has("_notFound")) {
                    json(ex, 404, "{\"response\":{\"returnCode\":404,\"message\":\"No such API: " + name + "\"}}");
                } else {
                    JsonObject root = new JsonObject();
                    root.add("response", response);
                    json(ex, 200, root.toString());
                }
            } else {
                json(ex, 404, "{\"Message\":\"No HTTP resource was found that matches " + path + "\"}");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                json(ex, 500, "{\"Message\":\"" + String.valueOf(t).replace("\"", "'") + "\"}");
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path, String base) throws IOException {
        if (path.equals("/content/velrarex.sqlite") || path.equals("/content/velrarexDB.db")) {
            send(ex, 200, "application/octet-stream", store.contentDb(base));
        } else if (path.equals("/stub/sms")) {
            String phone = query(ex).get("phone");
            String code = phone == null ? null : store.smsCode(phone);
            if (code == null) send(ex, 404, "text/plain; charset=utf-8", "no code".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "text/plain; charset=utf-8", code.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/stub/log")) {
            json(ex, 200, Bookstore.GSON.toJson(store.logCopy(query(ex).get("kind"))));
        } else if (path.startsWith("/uploads/")) {
            byte[] data = store.uploaded(path.substring("/uploads/".length()));
            if (data == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "image/jpeg", data);
        } else if (path.startsWith("/images/")) {
            send(ex, 200, "image/png", store.picture(path.substring("/images/".length())));
        } else {
            json(ex, 404, "{\"Message\":\"No HTTP resource was found that matches " + path + "\"}");
        }
    }

    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? baseUrl() : "http://" + host;
    }

    private static String bearer(HttpExchange ex) {
        List<String> values = ex.getRequestHeaders().get("Authorization");
        if (values == null) return null;
        for (String v : values) {
            for (String part : v.split(",")) {
                String s = part.trim();
                if (s.regionMatches(true, 0, "Bearer ", 0, 7)) return s.substring(7).trim();
            }
        }
        return null;
    }

    private static JsonObject parse(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static Map<String, String> form(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) return map;
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return form(q == null ? "" : q);
    }

    /** The first file part of a multipart/form-data body (or the whole body if it is not multipart). */
    private static byte[] multipartFile(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return body;
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<int[]> parts = new ArrayList<>();
        int start = indexOf(body, delim, 0);
        while (start >= 0) {
            int next = indexOf(body, delim, start + delim.length);
            if (next < 0) break;
            parts.add(new int[]{start + delim.length, next});
            start = next;
        }
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int[] part : parts) {
            int h = indexOf(body, sep, part[0]);
            if (h < 0 || h > part[1]) continue;
            int from = h + sep.length;
            int to = part[1] - 2; // CRLF before the next delimiter
            if (to < from) to = from;
            byte[] out = new byte[to - from];
            System.arraycopy(body, from, out, 0, out.length);
            return out;
        }
        return new byte[0];
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
