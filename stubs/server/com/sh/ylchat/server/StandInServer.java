// Stand-in for the app's backend: an in-memory HTTP server on loopback at the address Constant.API_URL names.
package com.sh.ylchat.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Envelopes (api.md): path calls retCode/retMsg/body (plus result for /trade), apiId calls
 * result{retCode,retMsg} with body/items, /user/calling/* respCode + result, /api/v2/video/call/*
 * code + result.status. Every reply carries "sign". HTTP 410 for an unknown token on path calls.
 */
public class StandInServer {

    /** The one place the port is set; Constant.API_URL is http://127.0.0.1:18090. */
    public static final int PORT = 18090;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    /** Constant.UNIFORM_INTERFACE. */
    static final String UNIFORM = "/api/v1/uniform";

    private static StandInServer running;
    /** System property holding the stop action of the running server, shared by all class loaders of the JVM. */
    private static final String OWNER = "ylchat.standin.server";

    private final Object lock = new Object();
    Store store = new Store(BASE);
    private final HttpServer http;
    private Api api = new Api(this);

    /** A request: its body keys, the caller (or null) and the path. */
    static final class Req {
        final String path;
        final JSONObject p;
        final Store.Acc me;
        final Map<String, String> query = new HashMap<>();

        Req(String path, JSONObject p, Store.Acc me) { this.path = path; this.p = p; this.me = me; }

        String s(String k) {
            String v = p.getString(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; }
        }
    }

    /** A reply before it gets its envelope. */
    static final class Res {
        int code;
        String msg = "ok";
        JSONObject body = new JSONObject();
        JSONArray items;
        JSONObject data;
        int http = 200;
        String html;

        static Res ok() { return new Res(); }

        static Res err(int code, String msg) {
            Res r = new Res();
            r.code = code;
            r.msg = msg;
            return r;
        }

        Res put(String k, Object v) { body.put(k, v); return this; }
    }

    interface Handler { Res handle(Req r); }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server once per JVM and returns the running instance. */
    public static synchronized StandInServer start() {
        if (running == null) {
            // A server started from another class loader (another Robolectric sandbox) holds the port: stop it first.
            Object other = System.getProperties().get(OWNER);
            if (other instanceof Runnable) ((Runnable) other).run();
            // Another JVM (a parallel test run) may hold the port: wait for it, up to 20 minutes.
            for (int tries = 0; running == null; tries++) { // counted: the sandbox's clock may stand still
                try {
                    running = new StandInServer();
                } catch (IOException e) {
                    if (tries > 2400) throw new IllegalStateException("port " + PORT + " not free", e);
                    try { Thread.sleep(500); } catch (InterruptedException ie) { throw new IllegalStateException(ie); }
                }
            }
            System.getProperties().put(OWNER, (Runnable) StandInServer::stop);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
            System.getProperties().remove(OWNER);
        }
    }

    // ---- test-only hooks ----

    /** Tests only: drops all state and starts again from the seed. */
    public void reset() {
        synchronized (lock) {
            store = new Store(BASE);
            api = new Api(this);
        }
    }

    /** Tests only: marks an order paid and credits its coins or VIP days. False if unknown or already paid. */
    public boolean markOrderPaid(String orderId) {
        synchronized (lock) {
            return api.pay(orderId);
        }
    }

    /** Tests only: the id of the newest order of a user, or null. */
    public String lastOrderId(String userId) {
        synchronized (lock) {
            String last = null;
            for (Store.Order o : store.orders.values()) if (o.userId.equals(userId)) last = o.id;
            return last;
        }
    }

    /** Tests only: the custom notifications sent to a user so far, as JSON texts. */
    public java.util.List<String> notificationsTo(String userId) {
        synchronized (lock) {
            return new java.util.ArrayList<>(api.outbox.getOrDefault(userId, new java.util.ArrayList<>()));
        }
    }

    /**
     * Tests only: the request another client (the other party) sends, by path or apiId, with its token
     * (null for the open calls); returns the reply with its envelope.
     */
    public JSONObject send(String token, String key, JSONObject p) {
        synchronized (lock) {
            boolean uniform = !key.startsWith("/");
            if (uniform) p.put("apiId", key);
            Store.Acc me = store.byToken(token);
            if (me != null) me.lastHeart = System.currentTimeMillis();
            Res r = api.route(key, uniform).handle(new Req(uniform ? UNIFORM : key, p, me));
            return JSON.parseObject(envelope(uniform ? UNIFORM : key, uniform, r));
        }
    }

    /** Tests only: publishes a newer build under this version name, optional or forced; checkVersion then offers it. */
    public void publishVersion(String versionName, boolean forced) {
        synchronized (lock) {
            store.publishedVersion = versionName;
            store.publishedForced = forced;
        }
    }

    /** Tests only: the heartbeats (reportHeart) a user has sent so far. */
    public int heartbeats(String userId) {
        synchronized (lock) {
            Store.Acc a = store.acc(userId);
            return a == null ? 0 : a.heartbeats;
        }
    }

    /** Tests only: the feedback texts a user has sent (8044). */
    public java.util.List<String> feedbackOf(String userId) {
        synchronized (lock) {
            java.util.List<String> l = new java.util.ArrayList<>();
            for (String[] f : store.feedback) if (f[0].equals(userId)) l.add(f[1]);
            return l;
        }
    }

    // ---- HTTP ----

    private final java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    /** Requests received so far, and those not answered yet: the driver idles until both settle. */
    public int requestCount() {
        return requests.get();
    }

    public int inFlight() {
        return inFlight.get();
    }

    private void serve(HttpExchange ex) throws IOException {
        // Image fetches (GET/HEAD under /s3/) are not counted: screens that rotate pictures would never settle.
        boolean counted = !(ex.getRequestURI().getPath().contains("/s3/") && !"PUT".equals(ex.getRequestMethod()) && !"POST".equals(ex.getRequestMethod()));
        if (counted) requests.incrementAndGet();
        if (counted) inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (System.getenv("SRVLOG") != null) System.out.println("SRV " + path);
            if (path.startsWith("/api_vchat1/")) path = path.substring("/api_vchat1".length());
            String method = ex.getRequestMethod();
            byte[] in = read(ex.getRequestBody());
            if (path.startsWith("/s3/")) {
                s3(ex, method, path.substring(4), in);
                return;
            }
            Store.Acc me;
            JSONObject p;
            synchronized (lock) {
                me = store.byToken(ex.getRequestHeaders().getFirst("Access-Token"));
            }
            if ("GET".equals(method)) {
                Req r = new Req(path, new JSONObject(), me);
                String q = ex.getRequestURI().getRawQuery();
                if (q != null) for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) r.query.put(kv.substring(0, i), java.net.URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
                String page, version;
                synchronized (lock) {
                    version = store.publishedVersion;
                    page = api.page(r);
                }
                if ("/page/download".equals(path) && version != null) {
                    // The published build: 16 KB made from its version name, so the app's download shows progress.
                    byte[] line = ("ylchat " + version + " package\n").getBytes(StandardCharsets.UTF_8);
                    byte[] apk = new byte[16 * 1024];
                    for (int i = 0; i < apk.length; i++) apk[i] = line[i % line.length];
                    send(ex, 200, "application/vnd.android.package-archive", apk);
                    return;
                }
                send(ex, page == null ? 404 : 200, "text/html;charset=utf-8", (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                p = in.length == 0 ? new JSONObject() : JSON.parseObject(new String(in, StandardCharsets.UTF_8));
                if (p == null) p = new JSONObject();
            } catch (RuntimeException e) {
                send(ex, 400, "text/plain", "bad json".getBytes(StandardCharsets.UTF_8));
                return;
            }
            boolean uniform = path.equals(UNIFORM);
            String key = uniform ? p.getString("apiId") : path;
            Res res;
            synchronized (lock) {
                me = store.byToken(ex.getRequestHeaders().getFirst("Access-Token"));
                if (me != null) me.lastHeart = System.currentTimeMillis();
                Handler h = api.route(key == null ? "" : key, uniform);
                if (h == null) {
                    res = Res.err(-404, "unknown call " + key);
                    if (!uniform) res.http = 404;
                } else if (me == null && !uniform && !api.open(path)) {
                    res = Res.err(-410, "token expired");
                    res.http = 410;
                } else if (me == null && uniform) {
                    res = Res.err(-410, "not logged in");
                } else {
                    res = h.handle(new Req(path, p, me));
                }
            }
            send(ex, res.http, "application/json;charset=utf-8", envelope(path, uniform, res).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            if (counted) inFlight.decrementAndGet();
        }
    }

    private String envelope(String path, boolean uniform, Res r) {
        JSONObject o = new JSONObject(true);
        o.put("sign", "");
        JSONObject result = new JSONObject(true);
        result.put("retCode", r.code);
        result.put("retMsg", r.msg);
        if (uniform) {
            o.put("result", result);
            o.put("body", r.body);
            o.put("items", r.items == null ? new JSONArray() : r.items);
        } else if (path.startsWith("/user/calling/")) {
            o.put("respCode", String.valueOf(r.code));
            o.put("respMsg", r.msg);
            o.put("retCode", r.code);
            o.put("retMsg", r.msg);
            result.put("data", r.data == null ? new JSONObject() : r.data);
            o.put("result", result);
        } else if (path.startsWith("/api/v2/video/call/")) {
            o.put("code", String.valueOf(r.code));
            o.put("msg", r.msg);
            JSONObject st = new JSONObject(true);
            st.put("status", r.code == 0 ? "Completed" : "Failed");
            o.put("result", st);
        } else {
            o.put("retCode", r.code);
            o.put("retMsg", r.msg);
            o.put("body", r.body);
            if (path.startsWith("/trade/")) o.put("result", result);
        }
        // A JSON object placed twice in a reply is written out twice, not as a "$ref" the client cannot read.
        return JSON.toJSONString(o, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect);
    }

    private void s3(HttpExchange ex, String method, String key, byte[] in) throws IOException {
        if ("PUT".equals(method) || "POST".equals(method)) {
            synchronized (lock) {
                store.files.put(key, in);
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                store.fileTypes.put(key, ct == null ? "application/octet-stream" : ct);
            }
            ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(in)) + "\"");
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] b;
        String ct;
        synchronized (lock) {
            b = store.files.get(key);
            ct = store.fileTypes.get(key);
        }
        if (b == null) send(ex, 404, "text/plain", "no such key".getBytes(StandardCharsets.UTF_8));
        else if ("HEAD".equals(method)) send(ex, 200, ct, null);
        else send(ex, 200, ct, b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b == null || b.length == 0 ? -1 : b.length);
        if (b != null && b.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
