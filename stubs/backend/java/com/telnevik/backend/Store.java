// Part of the stand-in for the app's server (see Backend.java).
package com.telnevik.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * What the server knows: the seed data (read once from seed.json) and everything the app stores
 * (users, sessions, posts, comments, likes, bookmarks, flights, bookings), all in memory. Records
 * are plain maps, written out as JSON as they are.
 */
final class Store {

    final Path dir;
    final Map<String, Object> seed;
    final AtomicInteger ids = new AtomicInteger(1000);

    final List<Map<String, Object>> users = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();

    Store(Path dir) {
        this.dir = dir;
        seed = readSeed();
        resolve(seed);
    }

    /** Seed text starting with "~/" names a path on this server: made an absolute URL. */
    @SuppressWarnings("unchecked")
    private static void resolve(Object node) {
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                if (e.getValue() instanceof String && ((String) e.getValue()).startsWith("~/")) {
                    e.setValue(Backend.url(((String) e.getValue()).substring(2)));
                } else {
                    resolve(e.getValue());
                }
            }
        } else if (node instanceof List) {
            List<Object> l = (List<Object>) node;
            for (int i = 0; i < l.size(); i++) {
                if (l.get(i) instanceof String && ((String) l.get(i)).startsWith("~/")) {
                    l.set(i, Backend.url(((String) l.get(i)).substring(2)));
                } else {
                    resolve(l.get(i));
                }
            }
        }
    }

    private static Map<String, Object> readSeed() {
        try (InputStream in = open()) {
            Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create()
                    .fromJson(r, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = Store.class.getClassLoader().getResourceAsStream("seed.json");
        if (in != null) {
            return in;
        }
        for (Path p : new Path[]{Paths.get("stubs/backend/data/seed.json"), Paths.get("data/seed.json")}) {
            if (Files.exists(p)) {
                return Files.newInputStream(p);
            }
        }
        throw new IOException("seed.json");
    }

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** A fresh stored name for an upload, keeping its extension. */
    String upload(String original) {
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".jpg";
        return "f" + nextId() + ext.replaceAll("[^.A-Za-z0-9]", "");
    }

    /** Writes a generated file and returns its URL. */
    String save(String name, byte[] bytes) throws IOException {
        Files.write(dir.resolve(name), bytes);
        return Backend.url("uploads/" + name);
    }

    /**
     * Files served by path: uploads and generated files, pages of seed content, and images of
     * seed items (a plain tile drawn for the name).
     */
    Object file(String path) throws IOException {
        if (path.startsWith("uploads/")) {
            Path p = dir.resolve(path.substring(8).replace("/", ""));
            if (!Files.exists(p)) {
                return null;
            }
            String n = p.getFileName().toString().toLowerCase();
            String type = n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".png") ? "image/png"
                    : n.endsWith(".html") ? "text/html; charset=utf-8" : "image/jpeg";
            return new Backend.Raw(type, Files.readAllBytes(p));
        }
        if (path.startsWith("images/")) {
            BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
            g.fillRect(0, 0, 96, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new Backend.Raw("image/png", out.toByteArray());
        }
        if (path.startsWith("qr/") && path.endsWith(".png")) {
            try {
                return PassApi.qr(path.substring(3, path.length() - 4));
            } catch (Exception e) {
                return null;
            }
        }
        if (path.startsWith("page/")) {
            return StartApi.page(path.substring(5));
        }
        return null;
    }

    // ---- seed access

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String key) {
        Object v = seed.get(key);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    Map<String, Object> find(String key, String id) {
        for (Map<String, Object> m : list(key)) {
            if (str(m, "id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    Map<String, Object> user(String id) {
        synchronized (users) {
            for (Map<String, Object> u : users) {
                if (str(u, "id").equals(id)) {
                    return u;
                }
            }
        }
        return null;
    }

    // ---- helpers shared by the APIs

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("code", 200, "result", 1);
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> fail(Object message, Object... kv) {
        Map<String, Object> m = map("code", 200, "result", 0, "message", message);
        m.putAll(map(kv));
        return m;
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** The text URL-encoded, as the screens that URL-decode what they show read it. */
    static String enc(String text) {
        return java.net.URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    static double dbl(Map<String, Object> m, String key) {
        try {
            return Double.parseDouble(str(m, key));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> sub(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String km2(double km) {
        return String.format(Locale.US, "%.2f", km);
    }

    /**
     * Copies of the items within radius km of the point (radius <= 0: any distance), each with
     * its "distance" in km, nearest first. Without a point the order is kept and distance is "".
     */
    static List<Map<String, Object>> near(List<Map<String, Object>> items, double lat, double lon, double radius,
                                          Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        boolean point = !Double.isNaN(lat) && !Double.isNaN(lon);
        for (Map<String, Object> m : items) {
            if (keep != null && !keep.test(m)) {
                continue;
            }
            Map<String, Object> c = new LinkedHashMap<>(m);
            if (point) {
                double d = km(lat, lon, dbl(m, "latitude"), dbl(m, "longitude"));
                if (radius > 0 && d > radius) {
                    continue;
                }
                c.put("distance", km2(d));
            } else {
                c.put("distance", "");
            }
            out.add(c);
        }
        if (point) {
            out.sort(Comparator.comparingDouble(m -> Double.parseDouble(str(m, "distance"))));
        }
        return out;
    }

    /** The page (1-based) of the list, size items a page. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static boolean matches(Map<String, Object> m, String query, String... keys) {
        if (query == null || query.trim().isEmpty()) {
            return true;
        }
        String q = query.trim().toLowerCase();
        for (String k : keys) {
            if (str(m, k).toLowerCase().contains(q)) {
                return true;
            }
        }
        return false;
    }

    /** URL of the generated image of a seed item. */
    static String image(String name) {
        return Backend.url("images/" + name + ".png");
    }
}
