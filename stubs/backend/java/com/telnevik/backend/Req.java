// Part of the stand-in for the app's server (see Backend.java).
package com.telnevik.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request: the query string and the body (urlencoded form, JSON object or multipart) read
 * into one map of text fields, with uploaded files stored and named in {@link #files}.
 */
final class Req {

    final Map<String, String> params = new LinkedHashMap<>();
    /** Field name of each uploaded file to its stored name, served under /uploads/. */
    final Map<String, String> files = new LinkedHashMap<>();
    final boolean multipart;
    private final Store store;

    Req(String rawQuery, String contentType, byte[] body, Store store) throws IOException {
        this.store = store;
        form(rawQuery);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        multipart = ct.startsWith("multipart/");
        if (multipart) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (m.find()) {
                multipart(body, m.group(1));
            }
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (ct.contains("json") || text.startsWith("{") || text.startsWith("\"")) {
                json(text);
            } else {
                form(text);
            }
        }
    }

    private void form(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private void json(String text) {
        JsonElement e = JsonParser.parseString(text);
        // A String body sent through a JSON converter arrives quoted once more.
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            e = JsonParser.parseString(e.getAsString());
        }
        if (!e.isJsonObject()) {
            return;
        }
        JsonObject o = e.getAsJsonObject();
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            JsonElement v = en.getValue();
            if (v.isJsonNull()) {
                continue;
            }
            params.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private void multipart(byte[] body, String boundary) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            part(body, start, next);
            pos = next;
        }
    }

    private void part(byte[] body, int from, int to) throws IOException {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headEnd = indexOf(body, sep, from);
        if (headEnd < 0 || headEnd > to) {
            return;
        }
        String head = new String(body, from, headEnd - from, StandardCharsets.UTF_8);
        int dataFrom = headEnd + sep.length;
        int dataTo = to - 2; // the CRLF before the next delimiter
        if (dataTo < dataFrom) {
            dataTo = dataFrom;
        }
        Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
        if (!name.find()) {
            return;
        }
        Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
        if (file.find()) {
            if (dataTo > dataFrom) {
                String stored = store.upload(file.group(1));
                byte[] data = new byte[dataTo - dataFrom];
                System.arraycopy(body, dataFrom, data, 0, data.length);
                Files.write(store.dir.resolve(stored), data);
                files.put(name.group(1), stored);
            }
        } else {
            String text = new String(body, dataFrom, dataTo - dataFrom, StandardCharsets.UTF_8);
            // Parts without a Content-Type come from the app's HttpClient forms, which URL-encode their text.
            params.put(name.group(1), head.toLowerCase().contains("content-type") ? text : decode(text));
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The field, trimmed, or "" when absent. */
    String s(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    boolean has(String key) {
        return !s(key).isEmpty() && !"null".equals(s(key));
    }

    int i(String key, int def) {
        try {
            return (int) Double.parseDouble(s(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String key, double def) {
        try {
            return Double.parseDouble(s(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Values of the keys prefix[0], prefix[1], ... (or prefix[] repeated), in order. */
    List<String> list(String prefix) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            if (k.startsWith(prefix + "[") && k.indexOf(']', prefix.length()) == k.length() - 1) {
                out.add(e.getValue().trim());
            }
        }
        return out;
    }

    /** The user of the sessionid field, or null. */
    Map<String, Object> user() {
        return store.sessions.get(s("sessionid"));
    }

    /** A sessionid was sent but is not known. */
    boolean invalidSession() {
        return has("sessionid") && user() == null;
    }

    /** URL of the file uploaded in the field, or null. */
    String fileUrl(String field) {
        String f = files.get(field);
        return f == null ? null : Backend.url("uploads/" + f);
    }
}
