// Part of the stand-in for the app's server (see Backend.java).
package com.telnevik.backend;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.telnevik.backend.Store.dbl;
import static com.telnevik.backend.Store.km;
import static com.telnevik.backend.Store.map;
import static com.telnevik.backend.Store.near;
import static com.telnevik.backend.Store.ok;
import static com.telnevik.backend.Store.str;

/**
 * The start of the app and what is shared: airports, static data, the home screen, nearby data
 * of every kind, trip ideas of a country, content pages, and the Google geocoding and distance
 * matrix services pointed at this server.
 */
final class StartApi {

    static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    private StartApi() {
    }

    static void register() {
        Map<String, Backend.Handler> r = Backend.routes;
        r.put("prayercalcapi/getairports", StartApi::airports);
        r.put("foodspotterapi/staticdata", StartApi::staticData);
        r.put("prayercalcapi/homescreen", StartApi::homeScreen);
        r.put("guideapi/globalneardata", StartApi::globalNear);
        r.put("guideapi/countrydata", StartApi::countryData);
        r.put("guideapi/globalsearch", StartApi::globalSearch);
        r.put("guideapi/blogdetail", StartApi::blogDetail);
        r.put("maps/api/geocode/json", StartApi::geocode);
        r.put("maps/api/distancematrix/json", StartApi::distanceMatrix);
    }

    private static Object airports(Req r) {
        Map<String, Object> u = r.user();
        return ok("airport", Backend.store.seed.get("airports"), "userid", u == null ? "" : str(u, "id"));
    }

    private static Object staticData(Req r) {
        Map<String, Object> s = Backend.store.seed;
        return map("code", 200, "result", 1, "message", map(
                "s3url", Backend.url("uploads/"),
                "share_url", map("spot", Backend.url("page/spot")),
                "privacy_policy", s.get("privacy_policy"),
                "cuisine", s.get("cuisine"), "country", s.get("country"), "halal_type", s.get("halal_type"),
                "food_type", s.get("food_type"), "version", s.get("version"),
                "isInValidSessionId", r.invalidSession() ? 1 : 0));
    }

    // ---- places and time zones

    /** The seed city nearest to the point. */
    static Map<String, Object> nearestCity(double lat, double lon) {
        Map<String, Object> best = null;
        double bestKm = Double.MAX_VALUE;
        for (Map<String, Object> c : Backend.store.list("cities")) {
            double d = km(lat, lon, dbl(c, "latitude"), dbl(c, "longitude"));
            if (d < bestKm) {
                bestKm = d;
                best = c;
            }
        }
        return best;
    }

    /** The zone of the id the app sent, else that of the nearest seed city, else the longitude's hour. */
    static ZoneId zone(String id, double lat, double lon) {
        try {
            if (id != null && !id.isEmpty()) {
                return ZoneId.of(id);
            }
        } catch (Exception e) {
            // an unknown id: fall back to the place
        }
        Map<String, Object> city = nearestCity(lat, lon);
        if (km(lat, lon, dbl(city, "latitude"), dbl(city, "longitude")) < 1500) {
            return ZoneId.of(str(city, "timezone"));
        }
        return ZoneId.ofOffset("UTC", ZoneOffset.ofHours((int) Math.round(Math.max(-12, Math.min(14, lon / 15)))));
    }

    /** Prayer settings of the request's user (or the defaults). */
    static Prayer.Settings settings(Map<String, Object> u) {
        Map<String, Object> s = AccountApi.settingsOf(u == null ? map("usersetting", defaults()) : u);
        return new Prayer.Settings(((Number) s.get("cal_method")).intValue(), ((Number) s.get("asr_method")).intValue(),
                ((Number) s.get("higher_lat")).intValue());
    }

    private static Map<String, Object> defaults() {
        Map<String, Object> m = map();
        for (String[] kv : AccountApi.SETTINGS) {
            m.put(kv[0], kv[1]);
        }
        return m;
    }

    /**
     * The current prayer (placeholder "Now") and the five after it, each with its start, end and
     * the time left until it as placeholder.
     */
    static List<Map<String, Object>> upcoming(double lat, double lon, ZoneId zone, Prayer.Settings s) {
        LocalDateTime now = LocalDateTime.now(zone);
        List<Object[]> all = new ArrayList<>();
        for (int day = -1; day <= 1; day++) {
            LocalDate date = now.toLocalDate().plusDays(day);
            double[] t = Prayer.times(date, lat, lon, zone, s);
            for (int i = 0; i < t.length; i++) {
                all.add(new Object[]{Prayer.NAMES[i], Prayer.at(date, t[i]), i});
            }
        }
        int current = 0;
        for (int i = 0; i < all.size(); i++) {
            if (!((LocalDateTime) all.get(i)[1]).isAfter(now)) {
                current = i;
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = current; i < current + 6 && i + 1 < all.size(); i++) {
            LocalDateTime start = (LocalDateTime) all.get(i)[1];
            LocalDateTime end = (LocalDateTime) all.get(i + 1)[1];
            String placeholder;
            if (i == current) {
                placeholder = "Now";
            } else {
                long min = java.time.Duration.between(now, start).toMinutes();
                placeholder = "in " + (min / 60 > 0 ? min / 60 + " hr " : "") + min % 60 + " min";
            }
            out.add(map("id", (Integer) all.get(i)[2] + 1, "name", all.get(i)[0], "title", all.get(i)[0],
                    "time", start.format(DAY_TIME), "endtime", end.format(DAY_TIME), "placeholder", placeholder));
        }
        return out;
    }

    private static Object homeScreen(Req r) {
        double lat = r.d("lat", Double.NaN);
        double lon = r.d("long", Double.NaN);
        Map<String, Object> u = r.user();
        List<Map<String, Object>> prayers = new ArrayList<>();
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            prayers = upcoming(lat, lon, zone(r.s("timeZoneId"), lat, lon), settings(u));
        }
        List<Map<String, Object>> quotes = Backend.store.list("quotes");
        Map<String, Object> quote = quotes.get(LocalDate.now().getDayOfYear() % quotes.size());
        List<Object> at = new ArrayList<>();
        if (u != null && !PrayerApi.records(u).isEmpty()) {
            at.add(PrayerApi.shares(PrayerApi.records(u), "All prayers"));
        }
        return ok("homeScreenMessages", prayers, "quotes", quote, "analytics", map("performeAt", at),
                "isInValidSessionId", r.invalidSession() ? 1 : 0);
    }

    // ---- nearby and trip ideas

    /** Items of the seed list as the nearby lists read them: id, name, image, point and type. */
    private static List<Object> nearItems(List<Map<String, Object>> items, String nameKey, String imageKey, int type) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : items) {
            out.add(map("id", str(m, "id"), "name", str(m, nameKey), "image", image(m, imageKey),
                    "latitude", str(m, "latitude"), "longitude", str(m, "longitude"), "distance", str(m, "distance"),
                    "type", type));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static String image(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v instanceof List) {
            return ((List<Object>) v).isEmpty() ? "" : String.valueOf(((List<Object>) v).get(0));
        }
        return v == null ? "" : String.valueOf(v);
    }

    /** Each kind of place within the radius, nearest first: ten of each, or all with is_no_limit=1. */
    private static Object globalNear(Req r) {
        double lat = r.d("lat", Double.NaN);
        double lon = r.d("lng", r.d("long", Double.NaN));
        double radius = r.d("radius", 25);
        int cap = r.i("is_no_limit", 0) == 1 ? Integer.MAX_VALUE : 10;
        List<Object> groups = new ArrayList<>();
        groups.add(group("Restaurants", 1, nearItems(near(FoodApi.restaurants(), lat, lon, radius, null), "restaurantname", "photo_large", 1), cap));
        groups.add(group("Food", 2, nearItems(near(FoodApi.dishesWithPlace(), lat, lon, radius, null), "name", "image", 2), cap));
        groups.add(group("Attractions", 3, nearItems(near(FoodApi.attractions(), lat, lon, radius, null), "name", "photos", 3), cap));
        groups.add(group("Mosques", 4, nearItems(near(PrayerApi.mosques(), lat, lon, radius, null), "name", "photo_large", 4), cap));
        groups.add(group("Passes", 5, nearItems(near(PassApi.passesWithPlace(), lat, lon, radius, null), "name", "image", 5), cap));
        return ok("message", groups);
    }

    private static Map<String, Object> group(String title, int type, List<Object> data, int cap) {
        return map("title", title, "type", type, "data", data.size() > cap ? data.subList(0, cap) : data);
    }

    /** Tour packages, blogs and passes of a country. */
    private static Object countryData(Req r) {
        String country = r.s("country");
        String code = r.s("countrycode");
        Store s = Backend.store;
        List<Object> tours = new ArrayList<>();
        for (Map<String, Object> p : s.list("packages")) {
            Map<String, Object> c = TourApi.country(str(p, "country_id"));
            if (inCountry(c, country, code)) {
                tours.add(map("id", str(p, "id"), "name", str(p, "name"), "image", image(p, "photos"),
                        "on_request", str(p, "on_request"), "type", 6));
            }
        }
        List<String> names = new ArrayList<>();
        for (Map<String, Object> c : s.list("cities")) {
            if (inCountry(c, country, code)) {
                names.add(str(c, "country"));
                names.add(str(c, "name"));
            }
        }
        List<Object> blogs = new ArrayList<>();
        for (Map<String, Object> b : s.list("blogs")) {
            if (names.stream().anyMatch(n -> Store.matches(b, n, "name", "description", "body"))) {
                blogs.add(map("id", str(b, "id"), "name", str(b, "name"), "image", str(b, "image"), "type", 7));
            }
        }
        List<Object> passes = new ArrayList<>();
        for (Map<String, Object> p : PassApi.passesWithPlace()) {
            if (inCountry(TourApi.country(str(p, "country_id")), country, code)) {
                passes.add(map("id", str(p, "id"), "name", str(p, "name"), "image", str(p, "image"),
                        "latitude", str(p, "latitude"), "longitude", str(p, "longitude"), "type", 8));
            }
        }
        return ok("message", new Object[]{map("title", "Tour packages", "type", 6, "data", tours),
                map("title", "Blogs", "type", 7, "data", blogs), map("title", "Passes", "type", 8, "data", passes)});
    }

    /** Items of the list with the query in one of the keys. */
    private static List<Map<String, Object>> matching(List<Map<String, Object>> items, String q, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : items) {
            if (Store.matches(m, q, keys)) {
                out.add(m);
            }
        }
        return out;
    }

    /**
     * Everything whose name, city or country holds the query, in sections by kind (types as the
     * nearby lists: 1 restaurants, 2 food, 3 attractions, 4 mosques, 5 passes, 6 tour packages, 7 blogs).
     */
    private static Object globalSearch(Req r) {
        String q = r.s("query");
        List<Object> groups = new ArrayList<>();
        if (q.isEmpty()) {
            return ok("message", groups);
        }
        groups.add(group("Restaurants", 1, nearItems(matching(FoodApi.restaurants(), q, "restaurantname", "city", "country"), "restaurantname", "photo_large", 1), 50));
        groups.add(group("Food", 2, nearItems(matching(FoodApi.dishesWithPlace(), q, "name", "city", "country"), "name", "image", 2), 50));
        groups.add(group("Attractions", 3, nearItems(matching(FoodApi.attractions(), q, "name", "city", "country"), "name", "photos", 3), 50));
        groups.add(group("Mosques", 4, nearItems(matching(PrayerApi.mosques(), q, "name", "city", "country"), "name", "photo_large", 4), 50));
        groups.add(group("Passes", 5, nearItems(matching(PassApi.passesWithPlace(), q, "name", "city", "country"), "name", "image", 5), 50));
        List<Object> tours = new ArrayList<>();
        for (Map<String, Object> p : Backend.store.list("packages")) {
            Map<String, Object> c = TourApi.country(str(p, "country_id"));
            if (Store.matches(p, q, "name", "description") || (c != null && Store.matches(c, q, "country"))) {
                tours.add(map("id", str(p, "id"), "name", str(p, "name"), "image", image(p, "photos"),
                        "on_request", str(p, "on_request"), "type", 6));
            }
        }
        groups.add(group("Tour packages", 6, tours, 50));
        List<Object> blogs = new ArrayList<>();
        for (Map<String, Object> b : matching(Backend.store.list("blogs"), q, "name", "description")) {
            blogs.add(map("id", str(b, "id"), "name", str(b, "name"), "image", str(b, "image"), "type", 7));
        }
        groups.add(group("Blogs", 7, blogs, 50));
        groups.removeIf(g -> ((List<?>) ((Map<?, ?>) g).get("data")).isEmpty());
        return ok("message", groups);
    }

    /** A blog's title and its article as HTML. */
    private static Object blogDetail(Req r) {
        Map<String, Object> b = Backend.store.find("blogs", r.s("id"));
        if (b == null) {
            return Store.fail("Blog not found.");
        }
        return ok("message", map("id", str(b, "id"), "name", str(b, "name"), "html_description",
                "<p><img src=\"" + str(b, "image") + "\" width=\"100%\"></p><p>" + str(b, "body") + "</p>"));
    }

    private static boolean inCountry(Map<String, Object> city, String country, String code) {
        return city != null && (str(city, "country").equalsIgnoreCase(country) || str(city, "countrycode").equalsIgnoreCase(code));
    }

    // ---- Google web services

    /** Places that can be found by name: the seed cities and every seed place with an address. */
    private static List<Map<String, Object>> places() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : Backend.store.list("cities")) {
            out.add(map("name", str(c, "name"), "address", str(c, "name") + ", " + str(c, "country"), "city", str(c, "name"),
                    "country", str(c, "country"), "countrycode", str(c, "countrycode"),
                    "latitude", str(c, "latitude"), "longitude", str(c, "longitude")));
        }
        for (String key : new String[]{"mosques", "restaurants", "attractions"}) {
            for (Map<String, Object> m : Backend.store.list(key)) {
                String name = m.containsKey("restaurantname") ? str(m, "restaurantname") : str(m, "name");
                out.add(map("name", name, "address", name + ", " + str(m, "address") + ", " + str(m, "country"),
                        "city", str(m, "city"), "country", str(m, "country"), "countrycode", str(m, "countrycode"),
                        "latitude", str(m, "latitude"), "longitude", str(m, "longitude")));
            }
        }
        return out;
    }

    private static Map<String, Object> geoResult(Map<String, Object> p, String address, double lat, double lon) {
        // Every component except country carries the city's name, so locality, both administrative
        // levels and postal_town are the same text, where Google gives each level its own name.
        // place_id is a hash of the address, not a Google place ID, and location_type is fixed at
        // APPROXIMATE.
        return map("formatted_address", address,
                "address_components", new Object[]{
                        map("long_name", str(p, "city"), "short_name", str(p, "city"), "types", new String[]{"locality", "political"}),
                        map("long_name", str(p, "city"), "short_name", str(p, "city"), "types", new String[]{"administrative_area_level_2", "political"}),
                        map("long_name", str(p, "city"), "short_name", str(p, "city"), "types", new String[]{"administrative_area_level_1", "political"}),
                        map("long_name", str(p, "country"), "short_name", str(p, "countrycode"), "types", new String[]{"country", "political"}),
                        map("long_name", str(p, "city"), "short_name", str(p, "city"), "types", new String[]{"postal_town"})},
                "geometry", map("location", map("lat", lat, "lng", lon), "location_type", "APPROXIMATE"),
                "place_id", "seed-" + Math.abs(address.hashCode()), "types", new String[]{"locality", "political"});
    }

    /**
     * address= searches the seed places by name; latlng= gives the nearest seed city within
     * 100 km (farther, a point can't be named), and a latlng that isn't two numbers is refused.
     */
    private static Object geocode(Req r) {
        List<Object> results = new ArrayList<>();
        if (r.has("latlng")) {
            double[] at = point(r.s("latlng").replace("/", ""));
            if (at == null) {
                return map("results", results, "status", "INVALID_REQUEST");
            }
            Map<String, Object> c = nearestCity(at[0], at[1]);
            if (km(at[0], at[1], dbl(c, "latitude"), dbl(c, "longitude")) <= 100) {
                Map<String, Object> p = map("city", str(c, "name"), "country", str(c, "country"), "countrycode", str(c, "countrycode"));
                results.add(geoResult(p, str(c, "name") + ", " + str(c, "country"), at[0], at[1]));
            }
        } else {
            String q = r.s("address").toLowerCase();
            for (Map<String, Object> p : places()) {
                boolean hit = !q.isEmpty();
                for (String word : q.split("[\\s,]+")) {
                    hit &= str(p, "address").toLowerCase().contains(word);
                }
                if (hit) {
                    results.add(geoResult(p, str(p, "address"), dbl(p, "latitude"), dbl(p, "longitude")));
                }
            }
        }
        // When neither latlng nor address is sent, this answers ZERO_RESULTS, where Google's
        // geocoding service reports INVALID_REQUEST for a missing query. No API key is read, so
        // REQUEST_DENIED and OVER_QUERY_LIMIT never come back here.
        return map("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    /** Rows of origins by destinations; driving at 40 km/h, transit at 25 km/h, over 1.3 times the straight line. */
    private static Object distanceMatrix(Req r) {
        String[] origins = r.s("origins").split("\\|");
        String[] destinations = r.s("destinations").split("\\|");
        // Any mode other than transit or walking, bicycling included, is timed at the 40 km/h used
        // for driving, whereas Google's service has a separate bicycling mode. Other options such
        // as avoid or units are not read.
        double speed = "transit".equals(r.s("mode")) ? 25 : "walking".equals(r.s("mode")) ? 5 : 40;
        List<Object> rows = new ArrayList<>();
        for (String o : origins) {
            List<Object> elements = new ArrayList<>();
            for (String d : destinations) {
                double[] a = point(o);
                double[] b = point(d);
                if (a == null || b == null) {
                    elements.add(map("status", "NOT_FOUND"));
                    continue;
                }
                double meters = km(a[0], a[1], b[0], b[1]) * 1300;
                long seconds = Math.round(meters / 1000 / speed * 3600);
                elements.add(map("distance", map("text", String.format(Locale.US, "%.1f km", meters / 1000), "value", Math.round(meters)),
                        "duration", map("text", (seconds / 3600 > 0 ? seconds / 3600 + " hours " : "") + Math.max(1, seconds % 3600 / 60) + " mins",
                                "value", seconds), "status", "OK"));
            }
            rows.add(map("elements", elements));
        }
        // The top-level status is OK even when every element is NOT_FOUND or no origins were sent,
        // since an empty field splits into one blank entry that fails point(). Google answers
        // INVALID_REQUEST for missing origins or destinations. The address lists echo the raw
        // input strings instead of resolved addresses.
        return map("destination_addresses", destinations, "origin_addresses", origins, "rows", rows, "status", "OK");
    }

    private static double[] point(String s) {
        String[] p = s.split(",");
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }

    // ---- pages

    /** HTML pages of seed content: blog-<id>, airport-<IATA>, spot. */
    static Backend.Raw page(String name) {
        String title;
        String body;
        Map<String, Object> blog = name.startsWith("blog-") ? Backend.store.find("blogs", name.substring(5)) : null;
        if (blog != null) {
            title = str(blog, "name");
            body = "<p><img src=\"" + str(blog, "image") + "\" width=\"100%\"></p><p>" + str(blog, "body") + "</p>";
        } else if (name.startsWith("airport-")) {
            title = name.substring(8);
            body = "<p>Prayer facilities of " + title + ".</p>";
            for (Map<String, Object> c : Backend.store.list("airports")) {
                for (Map<String, Object> a : TourApi.listOf(c.get("airports"))) {
                    if (str(a, "IATA").equals(title)) {
                        title = str(a, "name");
                        body = "<p>" + str(a, "prayerfacilities") + "</p>";
                    }
                }
            }
        } else {
            title = "Shared";
            body = "<p>Shared from the app.</p>";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Backend.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
