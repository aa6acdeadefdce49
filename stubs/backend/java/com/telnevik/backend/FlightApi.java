// Part of the stand-in for the app's server (see Backend.java).
package com.telnevik.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.telnevik.backend.Store.dbl;
import static com.telnevik.backend.Store.fail;
import static com.telnevik.backend.Store.map;
import static com.telnevik.backend.Store.ok;
import static com.telnevik.backend.Store.str;

/**
 * In-flight prayer: the prayer times met along a flight's great circle (sun altitude crossings at
 * the aircraft's position, minute by minute), qibla angles relative to the heading, and the
 * user's saved flights.
 */
final class FlightApi {

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    private static final List<Map<String, Object>> FLIGHTS = Collections.synchronizedList(new ArrayList<>());

    private FlightApi() {
    }

    static void register() {
        Map<String, Backend.Handler> r = Backend.routes;
        r.put("inflightapi/allflights", FlightApi::all);
        r.put("inflightapi/getflights", FlightApi::list);
        r.put("inflightapi/createflight", FlightApi::create);
        r.put("inflightapi/deleteflight", FlightApi::delete);
        r.put("inflightapi/checkprayer", FlightApi::check);
        r.put("inflightapi/inflightpdf", FlightApi::pdf);
    }

    private static List<Map<String, Object>> of(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (FLIGHTS) {
            for (Map<String, Object> f : FLIGHTS) {
                if (str(f, "user_id").equals(str(u, "id"))) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    private static Object all(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        return ok("count", String.valueOf(of(u).size()));
    }

    private static Object list(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        List<Map<String, Object>> mine = of(u);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : Store.page(mine, r.i("page", 1), 50)) {
            Map<String, Object> c = new java.util.LinkedHashMap<>(f);
            c.remove("response");
            c.remove("user_id");
            out.add(c);
        }
        return ok("count", mine.size(), "flights", out);
    }

    private static Object create(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        if (airport(r.s("Flight[departure_airport]")) == null || airport(r.s("Flight[arrival_airport]")) == null) {
            return fail("Choose the departure and arrival airports.");
        }
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String id = Backend.store.nextId();
        FLIGHTS.add(map("id", id, "user_id", str(u, "id"), "title", r.s("Flight[title]"), "trip_id", "TRIP" + id,
                "departure_airport", r.s("Flight[departure_airport]"), "arrival_airport", r.s("Flight[arrival_airport]"),
                "departure_date", r.s("Flight[departure_date]"), "arrival_date", r.s("Flight[arrival_date]"),
                "created_at", now, "updated_at", now, "response", r.s("Flight[response]")));
        return ok("id", id, "message", "Your flight has been saved.");
    }

    private static Object delete(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        // A flight that was never saved (the app's stand-in id of an unsaved result) has nothing
        // to delete, so discarding it succeeds; another user's flight is refused.
        synchronized (FLIGHTS) {
            for (Map<String, Object> f : FLIGHTS) {
                if (str(f, "id").equals(r.s("flight_id")) && !str(f, "user_id").equals(str(u, "id"))) {
                    return fail("Flight not found.");
                }
            }
            boolean removed = FLIGHTS.removeIf(f -> str(f, "id").equals(r.s("flight_id")));
            return ok("message", removed ? "The flight has been deleted." : "The flight has been discarded.");
        }
    }

    /** The seed airport of an ICAO or IATA code, with its country's name as "country". */
    static Map<String, Object> airport(String code) {
        for (Map<String, Object> c : Backend.store.list("airports")) {
            for (Map<String, Object> a : TourApi.listOf(c.get("airports"))) {
                if (!code.isEmpty() && (code.equalsIgnoreCase(str(a, "ICAO")) || code.equalsIgnoreCase(str(a, "IATA")))) {
                    Map<String, Object> m = new java.util.LinkedHashMap<>(a);
                    m.put("country", str(c, "name"));
                    return m;
                }
            }
        }
        return null;
    }

    private static Object check(Req r) {
        Map<String, Object> dep = airport(r.s("departureAP"));
        Map<String, Object> arr = airport(r.s("arrivalAP"));
        if (dep == null || arr == null) {
            return map("status", "0", "message", "Unknown airport.");
        }
        ZoneId depZone = ZoneId.of(str(dep, "timezone"));
        ZoneId arrZone = ZoneId.of(str(arr, "timezone"));
        Instant t0;
        Instant t1;
        try {
            t0 = LocalDateTime.parse(r.s("dep"), DMY).atZone(depZone).toInstant();
            t1 = LocalDateTime.parse(r.s("arr"), DMY).atZone(arrZone).toInstant();
        } catch (Exception e) {
            return map("status", "0", "message", "Dates must be dd-MM-yyyy HH:mm.");
        }
        if (!t1.isAfter(t0)) {
            return map("status", "0", "message", "The arrival must be after the departure.");
        }
        Prayer.Settings s = new Prayer.Settings(r.i("calculatingMethod", 1), r.i("asarMethod", 2), r.i("higherLatMethod", 4));
        double cruise = r.d("cruiseH", 11800);
        List<Object> prayers = prayers(dep, arr, t0, t1, s, cruise, depZone, arrZone);
        List<Object> qibla = new ArrayList<>();
        long minutes = (t1.toEpochMilli() - t0.toEpochMilli()) / 60000;
        for (long m = 0; m <= minutes; m += 30) {
            qibla.add(qiblaAt(dep, arr, t0, t1, m, depZone, arrZone));
        }
        if (minutes % 30 != 0) {
            qibla.add(qiblaAt(dep, arr, t0, t1, minutes, depZone, arrZone));
        }
        return map("status", "1", "message", prayers.isEmpty() ? "No prayer time falls within this flight." : "",
                "some_cannot_calculate", "0",
                "departure_time", t0.atZone(depZone).format(DMY), "arrival_time", t1.atZone(arrZone).format(DMY),
                "from_airport", str(dep, "name"), "from_country", str(dep, "country"),
                "to_airport", str(arr, "name"), "to_country", str(arr, "country"),
                "latitude", str(dep, "latitude"), "longitude", str(dep, "longitude"),
                "dep_facility", str(dep, "prayerfacilities"), "dep_link", str(dep, "link"),
                "arr_facility", str(arr, "prayerfacilities"), "arr_link", str(arr, "link"),
                "prayer_times", prayers, "qibla_direction_data", qibla);
    }

    /** {lat, lon} on the great circle at the fraction f of the way. */
    private static double[] along(Map<String, Object> a, Map<String, Object> b, double f) {
        double p1 = Math.toRadians(dbl(a, "latitude"));
        double l1 = Math.toRadians(dbl(a, "longitude"));
        double p2 = Math.toRadians(dbl(b, "latitude"));
        double l2 = Math.toRadians(dbl(b, "longitude"));
        double d = Store.km(dbl(a, "latitude"), dbl(a, "longitude"), dbl(b, "latitude"), dbl(b, "longitude")) / 6371.0;
        if (d < 1e-9) {
            return new double[]{dbl(a, "latitude"), dbl(a, "longitude")};
        }
        double x1 = Math.sin((1 - f) * d) / Math.sin(d);
        double x2 = Math.sin(f * d) / Math.sin(d);
        double x = x1 * Math.cos(p1) * Math.cos(l1) + x2 * Math.cos(p2) * Math.cos(l2);
        double y = x1 * Math.cos(p1) * Math.sin(l1) + x2 * Math.cos(p2) * Math.sin(l2);
        double z = x1 * Math.sin(p1) + x2 * Math.sin(p2);
        return new double[]{Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y))), Math.toDegrees(Math.atan2(y, x))};
    }

    private static double[] position(Map<String, Object> a, Map<String, Object> b, Instant t0, Instant t1, long minute) {
        double f = minute * 60000.0 / (t1.toEpochMilli() - t0.toEpochMilli());
        return along(a, b, Math.max(0, Math.min(1, f)));
    }

    /** Each prayer whose start the aircraft meets, at the minute the sun reaches its altitude. */
    private static List<Object> prayers(Map<String, Object> dep, Map<String, Object> arr, Instant t0, Instant t1,
                                        Prayer.Settings s, double cruiseM, ZoneId depZone, ZoneId arrZone) {
        double fajr = (Double) Prayer.METHODS[s.method][1];
        double isha = (Double) Prayer.METHODS[s.method][2];
        double maghribAngle = (Double) Prayer.METHODS[s.method][3];
        double dip = Math.toDegrees(Math.acos(6371000.0 / (6371000.0 + Math.max(0, cruiseM))));
        double rise = -(0.833 + dip);
        List<Object> out = new ArrayList<>();
        long minutes = (t1.toEpochMilli() - t0.toEpochMilli()) / 60000;
        double[] prev = null;
        Instant maghribAt = null;
        for (long m = 0; m <= minutes; m++) {
            Instant t = t0.plusSeconds(m * 60);
            double[] p = position(dep, arr, t0, t1, m);
            double[] sun = Prayer.sunAt(t, p[0], p[1]);
            if (prev != null) {
                String name = null;
                double asr = Prayer.asrAltitude(s.asr == 2 ? 2 : 1, p[0], sun[2]);
                if (prev[0] < -fajr && sun[0] >= -fajr) {
                    name = "Fajr";
                } else if (prev[0] < rise && sun[0] >= rise) {
                    name = "Sunrise";
                } else if (prev[1] < 0 && sun[1] >= 0 && sun[1] < 90) {
                    name = "Dhuhr";
                } else if (sun[1] > 0 && prev[0] > asr && sun[0] <= asr) {
                    name = "Asr";
                } else if (sun[1] > 0 && prev[0] > (maghribAngle > 0 ? -maghribAngle : rise)
                        && sun[0] <= (maghribAngle > 0 ? -maghribAngle : rise)) {
                    name = "Maghrib";
                    maghribAt = t;
                } else if (isha <= 30 && sun[1] > 0 && prev[0] > -isha && sun[0] <= -isha) {
                    name = "Isha";
                }
                if (isha > 30 && maghribAt != null && t.equals(maghribAt.plusSeconds((long) (isha * 60)))) {
                    name = "Isha";
                }
                if (name != null) {
                    out.add(map("name", name, "time_origin", t.atZone(depZone).format(DateTimeFormatter.ofPattern("HH:mm")),
                            "time_destination", t.atZone(arrZone).format(DMY),
                            "comment", String.format(Locale.US, "over %.1f%s %.1f%s", Math.abs(p[0]), p[0] >= 0 ? "N" : "S",
                                    Math.abs(p[1]), p[1] >= 0 ? "E" : "W"),
                            "latitude", String.format(Locale.US, "%.4f", p[0]), "longitude", String.format(Locale.US, "%.4f", p[1])));
                }
            }
            prev = sun;
        }
        return out;
    }

    /** The qibla relative to the aircraft's heading at the minute, clockwise from the nose. */
    private static Map<String, Object> qiblaAt(Map<String, Object> dep, Map<String, Object> arr, Instant t0, Instant t1,
                                               long minute, ZoneId depZone, ZoneId arrZone) {
        long total = (t1.toEpochMilli() - t0.toEpochMilli()) / 60000;
        double[] p = position(dep, arr, t0, t1, minute);
        double[] a = position(dep, arr, t0, t1, Math.min(minute, total - 1));
        double[] b = position(dep, arr, t0, t1, Math.min(minute, total - 1) + 1);
        double heading = Prayer.bearing(a[0], a[1], b[0], b[1]);
        double angle = Prayer.fix(Prayer.qibla(p[0], p[1]) - heading, 360);
        Instant t = t0.plusSeconds(minute * 60);
        return map("origin_time", t.atZone(depZone).format(DMY), "destination_time", t.atZone(arrZone).format(DMY),
                "rotation_angel", String.format(Locale.US, "%.1f", angle));
    }

    /** A PDF of the flight's prayer and qibla times, from the checkprayer reply the app kept. */
    private static Object pdf(Req r) throws Exception {
        if (r.user() == null) {
            return AccountApi.invalidSession();
        }
        List<String> lines = new ArrayList<>();
        String title = "In-flight prayer times";
        try {
            JsonObject o = JsonParser.parseString(r.s("response")).getAsJsonObject();
            title = "In-flight prayer times: " + text(o, "from_airport") + " to " + text(o, "to_airport");
            lines.add("Departure: " + text(o, "departure_time") + " (local)");
            lines.add("");
            lines.add(String.format(Locale.US, "%-10s %-20s %-20s %s", "Prayer", "Origin time", "Destination time", "Position"));
            for (JsonElement e : array(o, "prayer_times")) {
                JsonObject p = e.getAsJsonObject();
                lines.add(String.format(Locale.US, "%-10s %-20s %-20s %s", text(p, "name"), text(p, "time_origin"),
                        text(p, "time_destination"), text(p, "comment")));
            }
            lines.add("");
            lines.add(String.format(Locale.US, "%-20s %-20s %s", "Origin time", "Destination time", "Qibla from the nose"));
            for (JsonElement e : array(o, "qibla_direction_data")) {
                JsonObject q = e.getAsJsonObject();
                lines.add(String.format(Locale.US, "%-20s %-20s %s deg", text(q, "origin_time"), text(q, "destination_time"),
                        text(q, "rotation_angel")));
            }
        } catch (Exception e) {
            return map("code", 400, "result", 0, "message", "The flight's prayer data is missing.");
        }
        return ok("pdf", Backend.store.save("flight-" + Backend.store.nextId() + ".pdf", Pdf.of(title, lines)));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }
}
