// Part of the stand-in for the app's server (see Backend.java).
package com.telnevik.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.telnevik.backend.Store.dbl;
import static com.telnevik.backend.Store.fail;
import static com.telnevik.backend.Store.map;
import static com.telnevik.backend.Store.ok;
import static com.telnevik.backend.Store.str;

/** Blogs, downloadable guides (PDFs made at start), videos, and Uber estimates pointed at this server. */
public final class ContentApi {

    private static final List<Map<String, Object>> DOWNLOADS = Collections.synchronizedList(new ArrayList<>());

    private ContentApi() {
    }

    static void register() throws IOException {
        for (Map<String, Object> g : Backend.store.list("guides")) {
            List<String> lines = new ArrayList<>();
            for (Object l : TourApi.listOf(g.get("lines"))) {
                lines.add(String.valueOf(l));
            }
            g.put("pdfupload", Backend.store.save("guide-" + str(g, "id") + ".pdf", Pdf.of(str(g, "name"), lines)));
        }
        Map<String, Backend.Handler> r = Backend.routes;
        r.put("guideapi/blog", ContentApi::blogs);
        r.put("guideapi/downloadableguide", ContentApi::guides);
        r.put("guideapi/downloadreport", ContentApi::downloadReport);
        r.put("youtube/v3/videos", ContentApi::videos);
        r.put("v1/estimates/time", ContentApi::uberTimes);
        r.put("v1/estimates/price", ContentApi::uberPrices);
    }

    /** How many downloads of the guide were reported. */
    public static int downloadsOf(String guideId) {
        synchronized (DOWNLOADS) {
            return (int) DOWNLOADS.stream().filter(d -> guideId.equals(d.get("guide_id"))).count();
        }
    }

    /**
     * Blogs newest first, by category or author, 10 a page (5 for the home screen), with the
     * categories; a page past the end has result 0. The article goes as HTML, which the app shows.
     */
    private static Object blogs(Req r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> b : Backend.store.list("blogs")) {
            if ((!r.has("category_id") || str(b, "category_id").equals(r.s("category_id")))
                    && (!r.has("user_id") || "0".equals(r.s("user_id")))) {
                all.add(b);
            }
        }
        all.sort((a, b) -> str(b, "created_time").compareTo(str(a, "created_time")));
        boolean home = r.i("for_home_screen", 0) == 1;
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> page = Store.page(all, home ? 1 : r.i("page", 1), home ? 5 : 10);
        if (page.isEmpty()) {
            return fail(new ArrayList<>(), "category", Backend.store.list("blog_categories"), "count", all.size());
        }
        for (Map<String, Object> b : page) {
            out.add(map("id", str(b, "id"), "name", str(b, "name"), "description", str(b, "description"),
                    "created_time", str(b, "created_time"), "image", str(b, "image"), "video_url", str(b, "video_url"),
                    "html_description", "<h2>" + str(b, "name") + "</h2><p><img src=\"" + str(b, "image") + "\"></p><p>"
                            + str(b, "body") + "</p>", "category_id", str(b, "category_id"), "user_id", "0",
                    "user", map("username", "Editor", "profile_image", "", "usertype", "1", "cover_image", "")));
        }
        return ok("message", out, "category", Backend.store.list("blog_categories"), "count", all.size());
    }

    private static Object guides(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : Backend.store.list("guides")) {
            out.add(map("id", str(g, "id"), "name", str(g, "name"), "image", str(g, "image"), "pdfupload", str(g, "pdfupload")));
        }
        return ok("message", out);
    }

    private static Object downloadReport(Req r) {
        if (Backend.store.find("guides", r.s("GuidedownloadUser[guide_id]")) == null) {
            return fail("Guide not found.");
        }
        if (!r.has("GuidedownloadUser[email]")) {
            return map("code", 400, "result", 0, "message", "Email is required.");
        }
        DOWNLOADS.add(map("guide_id", r.s("GuidedownloadUser[guide_id]"), "name", r.s("GuidedownloadUser[name]"),
                "email", r.s("GuidedownloadUser[email]")));
        return ok("message", "Thank you, enjoy the guide.");
    }

    /** The channel's videos as the YouTube Data API lists them. */
    private static Object videos(Req r) {
        // Every request parameter is ignored and every stored video is listed, whereas the YouTube
        // Data API's videos list returns only the videos that its id or chart parameter selects.
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> v : Backend.store.list("videos")) {
            items.add(map("kind", "youtube#video", "id", str(v, "id"),
                    "snippet", map("title", str(v, "title"), "description", str(v, "description"),
                            "thumbnails", map("default", map("url", str(v, "thumb")), "high", map("url", str(v, "thumb")))),
                    "statistics", map("likeCount", str(v, "like_count"), "viewCount", str(v, "view_count"))));
        }
        return map("kind", "youtube#videoListResponse", "items", items, "pageInfo", map("totalResults", items.size()));
    }

    private static double[] trip(Req r) {
        double lat = r.d("start_latitude", Double.NaN);
        double lon = r.d("start_longitude", Double.NaN);
        double km = r.has("end_latitude") ? Store.km(lat, lon, r.d("end_latitude", lat), r.d("end_longitude", lon)) * 1.3 : 0;
        Map<String, Object> city = StartApi.nearestCity(lat, lon);
        double cityKm = Store.km(lat, lon, dbl(city, "latitude"), dbl(city, "longitude"));
        return new double[]{km, cityKm};
    }

    /** Pick-up times: a car is nearer in a city centre. */
    private static Object uberTimes(Req r) {
        // One UberX product is always returned, unlike Uber's time estimates, which list each
        // product available at the pick-up point.
        double[] t = trip(r);
        int wait = (int) Math.min(1800, 180 + t[1] * 60);
        return map("times", new Object[]{map("product_id", "uberx", "display_name", "UberX", "localized_display_name", "UberX",
                "estimate", wait)});
    }

    /** Fares from the distance: base 2.5 plus 1.2 a km, shown as a range in the local currency. */
    private static Object uberPrices(Req r) {
        // One UberX product priced in USD is always returned, while Uber lists each available
        // product in the local currency. A request without end coordinates is priced here as a 0
        // km trip, although Uber requires those coordinates.
        double[] t = trip(r);
        double km = t[0];
        int low = (int) Math.round(2.5 + 1.2 * km);
        int high = (int) Math.round((2.5 + 1.2 * km) * 1.25);
        return map("prices", new Object[]{map("product_id", "uberx", "display_name", "UberX", "localized_display_name", "UberX",
                "distance", Math.round(km / 1.609 * 100) / 100.0, "duration", Math.round(km / 40 * 3600),
                "low_estimate", low, "high_estimate", high, "currency_code", "USD", "estimate", "$" + low + "-" + high)});
    }
}
