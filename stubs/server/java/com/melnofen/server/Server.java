// Stand-in for the app's own server (which can't be had): HTTP entry, dispatch map, start/stop and main.
package com.melnofen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every call is {@code POST|GET /api/{name}} (name may hold slashes, e.g. "payments/preDeposit"): the JSON body
 * and the query parameters become one argument object, header "token" names the session. The reply is
 * {@code {"result":int,"info":String,"data":…}}. Areas register their calls in {@link #calls}.
 * Port and address come from the setting {@code melnofen.server} (default http://127.0.0.1:8089), which the
 * app's ApiConfig reads too.
 */
public class Server {

    /** One call: reads the request, works on the state, returns the reply (see {@link #ok}/{@link #fail}). */
    public interface Call {
        JSONObject handle(Req r);
    }

    /** A request: merged arguments, the session token and the state. */
    public static class Req {
        public final JSONObject args;
        public final String token;
        public final State state;

        Req(JSONObject args, String token, State state) {
            this.args = args;
            this.token = token;
            this.state = state;
        }

        public String str(String key) {
            Object v = args.get(key);
            return v == null ? "" : v.toString();
        }

        public int num(String key, int def) {
            try {
                return str(key).isEmpty() ? def : (int) Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in user, or null. */
        public JSONObject user() {
            return state.userByToken(token);
        }
    }

    public static final Map<String, Call> calls = new HashMap<>();
    private static HttpServer http;
    private static ExecutorService pool;
    private static State state;

    public static JSONObject ok(Object data) {
        return reply(1, "success", data);
    }

    public static JSONObject fail(int result, String info) {
        return reply(result, info, null);
    }

    public static JSONObject reply(int result, String info, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("result", result);
        o.put("info", info);
        o.put("data", data);
        return o;
    }

    /** Reply for a call that needs a logged-in user. */
    public static JSONObject needLogin() {
        return fail(1007, "Please log in");
    }

    public static State state() {
        return state;
    }

    /** Starts on 127.0.0.1 with a fresh state read from data.json. */
    public static synchronized void start(int port) throws IOException {
        if (http != null) return;
        state = new State();
        calls.clear();
        AccountApi.register(calls);
        SportsApi.register(calls);
        BetApi.register(calls);
        PromoApi.register(calls);
        PaymentApi.register(calls);
        CasinoApi.register(calls);
        PredictionApi.register(calls);
        // The push socket (socket.io, ApiConfig.SOCKET_URL: odds changes, match status, user events).
        PushSocket.start(PushSocket.port(port), state);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", Server::serve);
        WebPages.register(http);
        pool = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        log("listening on http://127.0.0.1:" + port);
    }

    public static synchronized void stop() {
        PushSocket.stop();
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        pool = null;
    }

    /** The port named by the setting melnofen.server. */
    public static int configuredPort() {
        URI uri = URI.create(System.getProperty("melnofen.server", "http://127.0.0.1:8089"));
        return uri.getPort() > 0 ? uri.getPort() : 8089;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + (http == null ? configuredPort() : http.getAddress().getPort());
    }

    public static void log(String text) {
        System.out.println("[stand-in server] " + text);
    }

    static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JSONObject reply;
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/casino/game")) {
            // The page a casino game URL opens: a plain page naming the game.
            body = ("<html><body><h1>" + query(ex.getRequestURI().getRawQuery()).getString("gameId")
                    + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (path.equals("/apk")) {
            // The update package an app's update check names: the stand-in has no build to hand out, only a marker file.
            body = ("stand-in update package, version " + query(ex.getRequestURI().getRawQuery()).getString("version"))
                    .getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("/static/") && path.endsWith(".svg")) {
            // An icon a menu names (the app's image host): a plain green disc.
            body = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"24\" height=\"24\"><circle cx=\"12\" cy=\"12\" r=\"10\" fill=\"#10A310\"/></svg>"
                    .getBytes(StandardCharsets.UTF_8);
            type = "image/svg+xml";
        } else if (path.equals("/pay")) {
            // Where a deposit sends the user: the provider is a billing service the stand-in does not rebuild.
            String reference = query(ex.getRequestURI().getRawQuery()).getString("reference");
            String paid = "unknown";
            synchronized (state) {
                for (JSONObject p : state.payments) if (p.getString("reference").equals(reference)) paid = p.getString("status");
            }
            body = ("<html><body><h1>Payment " + reference + "</h1><p>Status: " + paid
                    + ". The payment provider is not part of this stand-in server.</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            String name = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            while (name.endsWith("/")) name = name.substring(0, name.length() - 1);
            Call call = calls.get(name);
            if (call == null) {
                status = 404;
                reply = fail(404, "no such call: " + name);
            } else {
                JSONObject args = query(ex.getRequestURI().getRawQuery());
                String text = read(ex.getRequestBody()).trim();
                if (text.startsWith("{")) args.putAll(JSON.parseObject(text));
                else if (!text.isEmpty()) args.putAll(query(text));
                String token = ex.getRequestHeaders().getFirst("token");
                if (token == null || token.isEmpty()) token = args.getString("token");
                try {
                    synchronized (state) {
                        reply = call.handle(new Req(args, token, state));
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = fail(500, "server error: " + e);
                }
            }
            // An object shared by two places of a reply is written out twice, never as a "$ref".
            body = JSON.toJSONString(reply, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            if (reply.get("pdf") instanceof byte[]) {
                // A file reply (SportsApi downloadPrintList): the bytes themselves.
                body = (byte[]) reply.get("pdf");
                type = "application/pdf";
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject query(String raw) {
        JSONObject args = new JSONObject();
        if (raw == null) return args;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            args.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return args;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws IOException, InterruptedException {
        start(configuredPort());
        Thread.currentThread().join();
    }
}
