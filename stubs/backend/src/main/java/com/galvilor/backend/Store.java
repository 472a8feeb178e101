package com.galvilor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend replacement's data: the collections of data.json (accounts, employees, tenants, …) as a Gson tree,
 * plus the login sessions and issued SMS codes. "{{today}}", "{{today+N}}" and "{{today-N}}" in data.json become
 * dates (yyyy-MM-dd) relative to the day the store is loaded; "{{backend}}" becomes the server's own address.
 */
public final class Store {
    private static final Pattern TODAY = Pattern.compile("\\{\\{today([+-]\\d+)?}}");

    public final JsonObject data;
    /** token → {accountNo, employeeId} */
    public final Map<String, JsonObject> sessions = new HashMap<>();
    /** uniqueCode → {phone, code, expires} */
    public final Map<String, JsonObject> sms = new HashMap<>();

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{{backend}}", Backend.URL);
            Matcher m = TODAY.matcher(text);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
                m.appendReplacement(sb, LocalDate.now().plusDays(days).toString());
            }
            m.appendTail(sb);
            return new Store(JsonParser.parseString(sb.toString()).getAsJsonObject());
        }
    }

    /** The field as text (numbers without a trailing .0), or null when absent or null. */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) return e.toString();
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isNumber() ? p.getAsBigDecimal().stripTrailingZeros().toPlainString() : p.getAsString();
    }

    /** The named collection, created empty when data.json has none. */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public List<JsonObject> where(String list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (value != null && value.equals(s(e.getAsJsonObject(), key))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    public JsonObject find(String list, String key, String value) {
        List<JsonObject> found = where(list, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public String setting(String key) {
        return s(data.getAsJsonObject("settings"), key);
    }

    /** The code of the last SMS sent to the phone (tests type it in as the user would read it). */
    public String lastSmsCode(String phone) {
        String code = null;
        long latest = -1;
        for (Map.Entry<String, JsonObject> m : sms.entrySet()) {
            if (phone.equals(s(m.getValue(), "phone")) && Long.parseLong(m.getKey()) > latest) {
                latest = Long.parseLong(m.getKey());
                code = s(m.getValue(), "code");
            }
        }
        return code;
    }
}
