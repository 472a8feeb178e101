package com.galvilor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galvilor.backend.Backend.Call;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/** Date ranges, paging and lookups shared by the endpoint classes. */
final class Query {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Query() {
    }

    /** A day from millis, "yyyy-MM-dd…", "yyyy.MM.dd" or "yyyy/MM/dd"; null when blank. */
    static LocalDate date(String text) {
        if (text == null || text.isBlank() || text.equals("null")) return null;
        text = text.trim();
        if (text.matches("\\d{9,}")) return Instant.ofEpochMilli(Long.parseLong(text)).atZone(ZoneId.systemDefault()).toLocalDate();
        return LocalDate.parse(text.substring(0, Math.min(10, text.length())).replace('.', '-').replace('/', '-'));
    }

    /** Whether the day of value lies within [start, end]; an absent bound does not limit. */
    static boolean within(String value, String start, String end) {
        LocalDate day = date(value);
        if (day == null) return start == null && end == null;
        LocalDate from = date(start);
        LocalDate to = date(end);
        return (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    static int num(Call c, String key, int fallback) {
        String v = c.str(key);
        return v == null || v.isBlank() ? fallback : (int) Double.parseDouble(v);
    }

    static double dbl(JsonObject o, String key) {
        String v = Store.s(o, key);
        return v == null || v.isBlank() ? 0 : Double.parseDouble(v);
    }

    /** The items of the collection that match, newest first by the date field. */
    static List<JsonObject> select(Store store, String list, String dateKey, Predicate<JsonObject> match) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list(list)) {
            if (match.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        if (dateKey != null) out.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Store.s(o, dateKey))).reversed());
        return out;
    }

    /** The items of the member in the body's startDate–endDate range, newest first. */
    static JsonArray memberItems(Call c, String list, String dateKey) {
        String member = c.need("memberId", "memberId is required");
        return array(select(c.store, list, dateKey, o -> member.equals(Store.s(o, "memberId"))
                && within(Store.s(o, dateKey), c.str("startDate"), c.str("endDate"))));
    }

    /** One page (pageNo from 1) of the list. */
    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        if (pageSize <= 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, (int) Math.min(all.size(), (long) from + pageSize)));
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** The object without the named fields (internal links kept out of answers). */
    static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String k : keys) copy.remove(k);
        return copy;
    }

    static JsonObject need(Store store, String list, String key, String value, String message) {
        JsonObject found = store.find(list, key, value);
        if (found == null) throw new Backend.Fail(message);
        return found;
    }
}
