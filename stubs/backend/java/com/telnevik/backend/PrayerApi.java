// Part of the stand-in for the app's server (see Backend.java).
package com.telnevik.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.telnevik.backend.Store.fail;
import static com.telnevik.backend.Store.map;
import static com.telnevik.backend.Store.near;
import static com.telnevik.backend.Store.ok;
import static com.telnevik.backend.Store.str;

/** Prayer times, mosques (list, detail, photo), and the prayer tracker's analytics. */
final class PrayerApi {

    static final String[] NAMAZ = {"Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};
    private static final List<Map<String, Object>> MOSQUES = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, Object>> RECORDS = Collections.synchronizedList(new ArrayList<>());

    private PrayerApi() {
    }

    static void register() {
        MOSQUES.clear();
        for (Map<String, Object> m : Backend.store.list("mosques")) {
            MOSQUES.add(new java.util.LinkedHashMap<>(m));
        }
        Map<String, Backend.Handler> r = Backend.routes;
        r.put("prayercalcapi/prayercalculator", PrayerApi::calculator);
        r.put("prayercalcapi/mosquenear", PrayerApi::mosqueNear);
        r.put("prayercalcapi/getmosquedetail", PrayerApi::mosqueDetail);
        r.put("prayercalcapi/nearbymosque", PrayerApi::nearbyMosque);
        r.put("prayercalcapi/uploadmosqueimage", PrayerApi::uploadImage);
        r.put("prayercalcapi/prayeranalytics", PrayerApi::record);
        r.put("prayercalcapi/getanalytics", PrayerApi::getAnalytics);
        r.put("prayercalcapi/getfriendanalytics", PrayerApi::friendAnalytics);
    }

    static List<Map<String, Object>> mosques() {
        synchronized (MOSQUES) {
            return new ArrayList<>(MOSQUES);
        }
    }

    static void add(Map<String, Object> m) {
        MOSQUES.add(m);
    }

    static Map<String, Object> mosque(String id) {
        for (Map<String, Object> m : mosques()) {
            if (str(m, "id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** Seven days from today, or a timetable PDF of no_days days. */
    private static Object calculator(Req r) throws Exception {
        double lat = r.d("lat", Double.NaN);
        double lon = r.d("long", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return map("code", 400, "result", 0, "message", "lat and long are required.");
        }
        ZoneId zone = StartApi.zone(r.s("timeZoneId"), lat, lon);
        Prayer.Settings s = StartApi.settings(r.user());
        LocalDate today = LocalDate.now(zone);
        DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        if (r.has("no_days")) {
            int days = Math.max(1, Math.min(366, r.i("no_days", 7)));
            List<String> lines = new ArrayList<>();
            lines.add(String.format(Locale.US, "%-12s %-7s %-8s %-7s %-7s %-8s %-7s", "Date", "Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"));
            for (int i = 0; i < days; i++) {
                double[] t = Prayer.times(today.plusDays(i), lat, lon, zone, s);
                lines.add(String.format(Locale.US, "%-12s %-7s %-8s %-7s %-7s %-8s %-7s", today.plusDays(i).format(dmy),
                        Prayer.hm(t[0]), Prayer.hm(t[1]), Prayer.hm(t[2]), Prayer.hm(t[3]), Prayer.hm(t[4]), Prayer.hm(t[5])));
            }
            String place = r.has("formatted_address") ? r.s("formatted_address") : String.format(Locale.US, "%.4f, %.4f", lat, lon);
            String title = "Prayer times for " + place + " (" + Prayer.METHODS[s.method][0] + ", " + zone + ")";
            String url = Backend.store.save("prayertimes-" + Backend.store.nextId() + ".pdf", Pdf.of(title, lines));
            return ok("pdf", url);
        }
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            double[] t = Prayer.times(today.plusDays(i), lat, lon, zone, s);
            List<String> times = new ArrayList<>();
            for (double h : t) {
                times.add(Prayer.hm(h));
            }
            days.add(map("date", today.plusDays(i).format(dmy), "times", times));
        }
        return ok("prayer", days, "timezone", zone.getId(), "method", Prayer.METHODS[s.method][0]);
    }

    private static Object mosqueNear(Req r) {
        List<Map<String, Object>> list = near(mosques(), r.d("lat", Double.NaN), r.d("long", Double.NaN), r.d("radius", 25), null);
        return ok("mosques", Store.page(list, r.i("page", 1), 20));
    }

    /** A mosque with the fields of the detail and list screens, seen from the point by the user. */
    static Map<String, Object> full(Map<String, Object> m, double lat, double lon, Map<String, Object> user) {
        Map<String, Object> c = new java.util.LinkedHashMap<>(m);
        c.put("title", str(m, "name"));
        c.put("distance", Double.isNaN(lat) || Double.isNaN(lon) ? ""
                : Store.km2(Store.km(lat, lon, Store.dbl(m, "latitude"), Store.dbl(m, "longitude"))));
        c.put("share_url", Backend.url("page/spot"));
        c.put("isBookmark", FeedApi.bookmarked(user, "6", str(m, "id")) ? 1 : 0);
        c.put("status", "1");
        c.put("is_published", "1");
        return c;
    }

    private static Object mosqueDetail(Req r) {
        Map<String, Object> m = mosque(r.s("id"));
        if (m == null) {
            return fail("Mosque not found.");
        }
        Map<String, Object> u = r.user();
        return ok("message", full(m, r.d("lat", Double.NaN), r.d("long", Double.NaN), u),
                "comment", FeedApi.comments(str(m, "post_id")), "userid", u == null ? "" : str(u, "id"), "appType", "android");
    }

    /** Upcoming prayers, three days of times, the mosques near by and the user's places. */
    private static Object nearbyMosque(Req r) {
        double lat = r.d("lat", Double.NaN);
        double lon = r.d("long", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return map("code", 400, "result", 0, "message", "lat and long are required.");
        }
        Map<String, Object> u = r.user();
        ZoneId zone = StartApi.zone(r.s("timeZoneId"), lat, lon);
        Prayer.Settings s = StartApi.settings(u);
        LocalDate today = LocalDate.now(zone);
        List<Object> days = new ArrayList<>();
        for (int i = r.i("previous", 0) == 1 ? -1 : 0; i <= 1; i++) {
            List<String> times = new ArrayList<>();
            for (double h : Prayer.times(today.plusDays(i), lat, lon, zone, s)) {
                times.add(Prayer.hm(h));
            }
            days.add(times);
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : near(mosques(), lat, lon, 25, null)) {
            list.add(full(m, lat, lon, u));
        }
        Map<String, Object> reply = ok("new", StartApi.upcoming(lat, lon, zone, s), "prayertimes", days,
                "current_time", LocalDateTime.now(zone).format(StartApi.DAY_TIME), "message", list);
        if (u != null && u.containsKey("HomeLocation")) {
            reply.put("homeLocation", u.get("HomeLocation"));
        }
        if (u != null && u.containsKey("HotelLocation")) {
            reply.put("hotelLocation", u.get("HotelLocation"));
        }
        return reply;
    }

    private static Object uploadImage(Req r) {
        if (r.user() == null) {
            return AccountApi.invalidSession();
        }
        Map<String, Object> m = mosque(r.s("Mosque[id]"));
        String url = r.fileUrl("Mosque[photo_large]");
        if (m == null || url == null) {
            return map("code", 400, "result", 0, "message", "A mosque and a photo are required.");
        }
        m.put("photo_large", url);
        m.put("photo_small", url);
        m.put("large_image_status", "1");
        return ok("message", "Thank you, the photo has been added.", "photo_large", url);
    }

    // ---- analytics

    private static Object record(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        int namaz = r.i("PrayerAnlytics[namaz]", 0);
        if (namaz < 1 || namaz > 5) {
            return fail("Choose a prayer.");
        }
        RECORDS.add(map("user_id", str(u, "id"), "namaz", namaz, "performed", r.i("PrayerAnlytics[performed]", 1),
                "performed_at", r.i("PrayerAnlytics[performed_at]", 4), "prayer_time", r.s("PrayerAnlytics[prayer_time]"),
                "mosque_id", r.s("PrayerAnlytics[mosque_id]")));
        return ok("message", "Your prayer has been recorded.");
    }

    static List<Map<String, Object>> records(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (RECORDS) {
            for (Map<String, Object> m : RECORDS) {
                if (u != null && str(m, "user_id").equals(str(u, "id"))) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    private static int pct(int part, int all) {
        return all == 0 ? 0 : Math.round(part * 100f / all);
    }

    /** Alone and jamaah shares (percent) of the records. */
    private static Map<String, Object> performed(List<Map<String, Object>> recs, String name, String id) {
        int jamat = 0;
        for (Map<String, Object> m : recs) {
            jamat += ((Number) m.get("performed")).intValue() == 2 ? 1 : 0;
        }
        return map("id", id, "name", name, "alone", pct(recs.size() - jamat, recs.size()), "jamat", pct(jamat, recs.size()));
    }

    /** Home, mosque, workplace and other shares (percent) of the records. */
    static Map<String, Object> shares(List<Map<String, Object>> recs, String name) {
        int[] n = new int[5];
        for (Map<String, Object> m : recs) {
            int at = ((Number) m.get("performed_at")).intValue();
            n[at >= 1 && at <= 4 ? at : 4]++;
        }
        return map("name", name, "home", pct(n[1], recs.size()), "mosque", pct(n[2], recs.size()),
                "workplace", pct(n[3], recs.size()), "other", pct(n[4], recs.size()), "count", recs.size());
    }

    /** The user's shares for each of the five prayers. */
    static Map<String, Object> analytics(Map<String, Object> u) {
        List<Map<String, Object>> recs = records(u);
        List<Object> performe = new ArrayList<>();
        List<Object> at = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            List<Map<String, Object>> one = new ArrayList<>();
            for (Map<String, Object> m : recs) {
                if (((Number) m.get("namaz")).intValue() == i) {
                    one.add(m);
                }
            }
            performe.add(performed(one, NAMAZ[i - 1], String.valueOf(i)));
            Map<String, Object> s = shares(one, NAMAZ[i - 1]);
            s.put("id", String.valueOf(i));
            at.add(s);
        }
        return map("performe", performe, "performe_at", at);
    }

    private static Object getAnalytics(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        Map<String, Object> m = analytics(u);
        m.put("friend_count", String.valueOf(FeedApi.friends(u).size()));
        return ok("message", m);
    }

    /** The user first, then each friend: overall shares by person. */
    private static Object friendAnalytics(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        List<Object> performe = new ArrayList<>();
        List<Object> at = new ArrayList<>();
        List<Map<String, Object>> people = new ArrayList<>();
        people.add(u);
        people.addAll(FeedApi.friends(u));
        for (Map<String, Object> p : people) {
            performe.add(performed(records(p), str(p, "username"), str(p, "id")));
            Map<String, Object> s = shares(records(p), str(p, "username"));
            s.put("id", str(p, "id"));
            at.add(s);
        }
        return ok("message", map("performe", performe, "performe_at", at, "friend_count", String.valueOf(people.size() - 1)));
    }
}
