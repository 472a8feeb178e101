package com.galvilor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galvilor.backend.Backend.Call;
import com.galvilor.backend.Backend.Fail;
import com.galvilor.backend.Backend.Handler;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The file uploads (multipart form: "file" parts plus oneSource/twoSource) and the GET that serves what was stored.
 * Files are kept in the store's "uploads" collection (base64 content) under a path "files/…"; the answer is the
 * file's URL on this server.
 */
final class UploadApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    static void register(Map<String, Handler> h) {
        h.put("wjj-com-system/upload/privacyBatchFile", c -> {
            JsonArray urls = new JsonArray();
            for (JsonObject file : store(c, true)) urls.add(Backend.URL + Store.s(file, "path"));
            return urls;
        });
        h.put("wjj-com-system/upload/unprivacyfile", c -> Backend.URL + Store.s(store(c, false).get(0), "path"));
    }

    /** Stores every "file" part of the multipart body; fails when there is none. */
    private static List<JsonObject> store(Call c, boolean privacy) {
        Map<String, String> fields = new HashMap<>();
        List<JsonObject> files = new ArrayList<>();
        String type = c.exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher b = BOUNDARY.matcher(type == null ? "" : type);
        if (type == null || !type.startsWith("multipart/") || !b.find()) throw new Fail("请使用 multipart/form-data 上传");
        String body = new String(c.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = NAME.matcher(head);
            Matcher filename = FILENAME.matcher(head);
            if (!name.find()) continue;
            if (!filename.find()) {
                fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                continue;
            }
            if (!name.group(1).equals("file")) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            JsonObject file = new JsonObject();
            String safe = filename.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
            file.addProperty("path", "files/" + UUID.randomUUID().toString().substring(0, 8) + "/" + (safe.isEmpty() ? "file" : safe));
            file.addProperty("name", filename.group(1));
            file.addProperty("contentType", ct.find() ? ct.group(1).trim() : "application/octet-stream");
            file.addProperty("size", bytes.length);
            file.addProperty("privacy", privacy);
            file.addProperty("uploader", Store.s(c.session, "accountNo"));
            file.addProperty("time", LocalDateTime.now().format(TIME));
            file.addProperty("content", Base64.getEncoder().encodeToString(bytes));
            files.add(file);
        }
        if (files.isEmpty()) throw new Fail("请选择要上传的文件");
        for (JsonObject file : files) {
            file.addProperty("oneSource", fields.get("oneSource"));
            file.addProperty("twoSource", fields.get("twoSource"));
            c.store.list("uploads").add(file);
        }
        return files;
    }

    /** Answers a GET of a stored file's path with its bytes; false when the path is not under files/. */
    static boolean serve(Store store, HttpExchange ex, String path) throws IOException {
        if (!path.startsWith("files/")) return false;
        JsonObject file = store.find("uploads", "path", path);
        byte[] out = file == null ? "not found".getBytes(StandardCharsets.UTF_8) : Base64.getDecoder().decode(Store.s(file, "content"));
        ex.getResponseHeaders().set("Content-Type", file == null ? "text/plain" : Store.s(file, "contentType"));
        ex.sendResponseHeaders(file == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        return true;
    }
}
