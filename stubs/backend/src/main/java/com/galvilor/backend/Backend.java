package com.galvilor.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small working replacement of the app's HTTP backend (the real server cannot be had). It listens on the address of
 * the system property guomindoctor.backend (default http://localhost:8766/), answers every POST in the envelope
 * {code, message, data}, and computes each answer from the request and its in-memory {@link Store}, loaded at start
 * from data.json. Each endpoint is a {@link Handler} under its path in {@link #HANDLERS}.
 */
public final class Backend {
    public static final String URL = System.getProperty("guomindoctor.backend", "http://localhost:8766/");

    public interface Handler {
        Object handle(Call call);
    }

    /** A file answered as it is, outside the envelope. */
    public static final class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** An answer with a code other than 200. */
    public static final class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this(500, message);
        }
    }

    static final Map<String, Handler> HANDLERS = new HashMap<>();
    /** Called before login (or by the BJCA SDK stand-in), so open although their paths lack wjjGmOpenToken. */
    static final Set<String> OPEN = Set.of("wjj-web-manager/message/captcha/sendCaptchaMessage",
            "wjj-web-manager/operate/physique/selectVersion", "bjca/selfSign/session");

    static {
        AccountApi.register(HANDLERS);
        FollowApi.register(HANDLERS);
        ExpertApi.register(HANDLERS);
        UploadApi.register(HANDLERS);
        VideoCallApi.register(HANDLERS);
        CaApi.register(HANDLERS);
        ConsultationApi.register(HANDLERS);
        PatientRecordApi.register(HANDLERS);
        CaseApi.register(HANDLERS);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Backend(Store store) throws IOException {
        this.store = store;
        URI uri = URI.create(URL);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort()), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server with a fresh store from data.json. */
    public static Backend start() throws IOException {
        return new Backend(Store.load());
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend replacement listening on " + URL);
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        if ("GET".equals(ex.getRequestMethod()) && (UploadApi.serve(store, ex, path) || AccountApi.page(store, ex, path))) return;
        byte[] raw = ex.getRequestBody().readAllBytes();
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            Handler handler = HANDLERS.get(path);
            if (handler == null) {
                status = 404;
                throw new Fail(404, "no such endpoint: " + path);
            }
            String token = ex.getRequestHeaders().getFirst("token");
            JsonObject session = token == null ? null : store.sessions.get(token);
            if (session == null && !path.contains("wjjGmOpenToken") && !OPEN.contains(path)) {
                throw new Fail(401, "登录已失效，请重新登录");
            }
            JsonObject body = new JsonObject();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (raw.length > 0 && (type == null || !type.startsWith("multipart"))) {
                JsonElement parsed = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
            }
            Object data = handler.handle(new Call(this, ex, raw, body, token, session));
            if (data instanceof Raw) {
                System.out.println(ex.getRequestMethod() + " /" + path + " -> file");
                ex.getResponseHeaders().set("Content-Type", ((Raw) data).contentType);
                ex.sendResponseHeaders(200, ((Raw) data).bytes.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(((Raw) data).bytes);
                }
                return;
            }
            answer.addProperty("code", 200);
            answer.addProperty("message", "success");
            answer.add("data", GSON.toJsonTree(data));
        } catch (Fail f) {
            answer.addProperty("code", f.code);
            answer.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.addProperty("code", 500);
            answer.addProperty("message", String.valueOf(e));
        }
        System.out.println(ex.getRequestMethod() + " /" + path + " -> " + answer.get("code"));
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One request: its JSON body (empty for multipart), raw bytes, token and session. */
    public static final class Call {
        public final Backend backend;
        public final Store store;
        public final HttpExchange exchange;
        public final byte[] raw;
        public final JsonObject body;
        public final String token;
        public final JsonObject session;

        Call(Backend backend, HttpExchange exchange, byte[] raw, JsonObject body, String token, JsonObject session) {
            this.backend = backend;
            this.store = backend.store;
            this.exchange = exchange;
            this.raw = raw;
            this.body = body;
            this.token = token;
            this.session = session;
        }

        /** The body's value as text (numbers without a trailing .0), or null. */
        public String str(String key) {
            return Store.s(body, key);
        }

        /** The body's value as text; a missing or blank one fails with the message. */
        public String need(String key, String message) {
            String v = str(key);
            if (v == null || v.trim().isEmpty()) throw new Fail(message);
            return v;
        }

        public JsonObject account() {
            return store.find("accounts", "accountNo", Store.s(session, "accountNo"));
        }

        public JsonObject employee() {
            return store.find("employees", "id", Store.s(session, "employeeId"));
        }
    }
}
