// Part of the stand-in for the app's server (see Backend.java).
package com.telnevik.backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.telnevik.backend.Store.fail;
import static com.telnevik.backend.Store.map;
import static com.telnevik.backend.Store.ok;
import static com.telnevik.backend.Store.str;

/**
 * City and dining passes: lists (latest, all, purchased), detail with the venues, promo codes,
 * checkout, the purchased (paid) pass with a QR code per venue and person and an e-ticket PDF, and
 * the vendor's side (its property, scanning a code, the codes used there).
 */
final class PassApi {

    private PassApi() {
    }

    static void register() {
        Map<String, Backend.Handler> r = Backend.routes;
        r.put("guideapi/halalpass", PassApi::passes);
        r.put("guideapi/passdetail", PassApi::detail);
        r.put("guideapi/validatepromo", PassApi::validatePromo);
        r.put("guideapi/checkout", PassApi::checkout);
        r.put("api/getproperty", PassApi::property);
        r.put("eventapi/scancode", PassApi::scan);
        r.put("eventapi/getscancodes", PassApi::scanned);
    }

    /** Passes placed at their city. */
    static List<Map<String, Object>> passesWithPlace() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : Backend.store.list("passes")) {
            Map<String, Object> c = new LinkedHashMap<>(p);
            Map<String, Object> city = Backend.store.find("cities", str(p, "city_id"));
            c.put("latitude", str(city, "latitude"));
            c.put("longitude", str(city, "longitude"));
            out.add(c);
        }
        return out;
    }

    private static Map<String, Object> listJson(Map<String, Object> p) {
        return map("id", str(p, "id"), "name", str(p, "name"), "title", str(p, "title"), "city", str(p, "city"),
                "country", str(p, "country"), "image", str(p, "image"), "currency", str(p, "currency"),
                "currency_code", str(p, "currency_code"), "price_adult", str(p, "price_adult"),
                "price_child", str(p, "price_child"), "saving", str(p, "saving"), "expiry", str(p, "expiry"));
    }

    /** Tab 1 latest (newest first), 2 all, 3 the user's purchases; type 0 city passes, 1 dining passes. */
    private static Object passes(Req r) {
        if (!r.has("tab")) {
            return map("code", 400, "result", 0, "message", "Missing tab.");
        }
        String type = r.has("type") ? r.s("type") : "0";
        List<Object> out = new ArrayList<>();
        if (r.i("tab", 2) == 3) {
            Map<String, Object> u = r.user();
            if (u == null) {
                return AccountApi.invalidSession();
            }
            synchronized (TourApi.BOOKINGS) {
                for (int i = TourApi.BOOKINGS.size() - 1; i >= 0; i--) {
                    Map<String, Object> b = TourApi.BOOKINGS.get(i);
                    Map<String, Object> p = Backend.store.find("passes", str(b, "reference_id"));
                    if (((Number) b.get("booking_type")).intValue() == 9 && str(b, "user_id").equals(str(u, "id"))
                            && "paid".equals(str(b, "status")) && p != null && str(p, "type").equals(type)) {
                        Map<String, Object> c = listJson(p);
                        c.putAll(purchase(b, p));
                        out.add(c);
                    }
                }
            }
            return ok("message", out);
        }
        List<Map<String, Object>> all = new ArrayList<>(Backend.store.list("passes"));
        if (r.i("tab", 2) == 1) {
            java.util.Collections.reverse(all);
        }
        for (Map<String, Object> p : all) {
            if (str(p, "type").equals(type)) {
                out.add(listJson(p));
            }
        }
        return ok("message", out);
    }

    private static LocalDate start(Map<String, Object> b) {
        try {
            // The app writes single-digit days without a leading zero in some months.
            return LocalDate.parse(str(b, "booking_date"), java.time.format.DateTimeFormatter.ofPattern("d/M/yyyy"));
        } catch (Exception e) {
            try {
                return LocalDate.parse(str(b, "booking_date").split(" ")[0]);
            } catch (Exception e2) {
                return LocalDate.parse(str(b, "order_date").split(" ")[0]);
            }
        }
    }

    private static Map<String, Object> purchase(Map<String, Object> b, Map<String, Object> p) {
        LocalDate from = start(b);
        LocalDate to = from.plusDays(Math.max(1, (long) Store.dbl(p, "expiry")) - 1);
        return map("booking_id", str(b, "id"), "bookingid", str(b, "id"), "adults", str(b, "adults"),
                "children", str(b, "children"), "total_amount", TourApi.money(((Number) b.get("total")).doubleValue()),
                "totalprice", TourApi.money(((Number) b.get("total")).doubleValue()),
                "from_date", from.format(TourApi.DMY) + " 00:00:00", "to_date", to.format(TourApi.DMY), "tourstartdate", from.format(TourApi.DMY),
                "enddate", to.format(TourApi.DMY), "currency_code", str(p, "currency_code"), "status", "paid".equals(str(b, "status")) ? "1" : "0",
                "pnr_no", str(b, "order_id"), "validity", to.format(TourApi.DMY));
    }

    private static List<Object> venues(List<?> ids, String kind, Map<String, Object> b, Map<String, Object> p) {
        List<Object> out = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> v = "restaurant".equals(kind) ? FoodApi.restaurant(String.valueOf(id)) : FoodApi.attraction(String.valueOf(id));
            if (v == null) {
                continue;
            }
            String photo = "restaurant".equals(kind) ? str(v, "photo_small") : String.valueOf(TourApi.listOf(v.get("photos")).isEmpty()
                    ? "" : ((List<?>) v.get("photos")).get(0));
            Map<String, Object> m = map("id", str(v, "id"), "name", "restaurant".equals(kind) ? str(v, "restaurantname") : str(v, "name"),
                    "restaurantname", str(v, "restaurantname"), "photo_small", photo, "image", photo,
                    "latitude", str(v, "latitude"), "longitude", str(v, "longitude"), "hours", str(v, "hours").isEmpty() ? str(v, "opening_hour") : str(v, "hours"),
                    "wifi", str(v, "wifi"), "recommended_visit_duration", str(v, "recommended_visit_duration"));
            if (b != null) {
                List<Object> codes = new ArrayList<>();
                int people = ((Number) b.get("adults")).intValue() + ((Number) b.get("children")).intValue();
                for (int i = 1; i <= people; i++) {
                    String code = code(b, kind, str(v, "id"), i);
                    codes.add(map("qrcode", Backend.url("qr/" + code + ".png"), "code", code, "used_status", codeStatus(b, p, code)));
                }
                m.put("qr_code", codes);
            }
            out.add(m);
        }
        return out;
    }

    static String code(Map<String, Object> b, String kind, String venueId, int person) {
        return str(b, "order_id") + "-" + ("restaurant".equals(kind) ? "R" : "A") + venueId + "-" + person;
    }

    /** 0 valid, 1 used, 2 expired. */
    private static int codeStatus(Map<String, Object> b, Map<String, Object> p, String code) {
        if (TourApi.listOf(b.get("used")).stream().anyMatch(u -> str(u, "qrcode").equals(code))) {
            return 1;
        }
        LocalDate end = start(b).plusDays(Math.max(1, (long) Store.dbl(p, "expiry")) - 1);
        return LocalDate.now().isAfter(end) ? 2 : 0;
    }

    private static Object detail(Req r) throws Exception {
        Map<String, Object> p = Backend.store.find("passes", r.s("id"));
        Map<String, Object> b = TourApi.booking(r.user(), r.s("booking_id"));
        if (b != null && !"paid".equals(str(b, "status"))) {
            // Codes, QR and e-ticket belong to a paid pass only.
            b = null;
        }
        if (p == null && b != null) {
            p = Backend.store.find("passes", str(b, "reference_id"));
        }
        if (p == null) {
            return fail("Pass not found.");
        }
        Map<String, Object> m = new LinkedHashMap<>(p);
        m.put("Halalpasid", str(p, "id"));
        m.put("expirydays", str(p, "expiry"));
        List<Object> itinerary = new ArrayList<>();
        for (String part : str(p, "suggested_itinerary").split("\\.\\s*")) {
            if (!part.trim().isEmpty()) {
                String[] kv = part.split(":", 2);
                itinerary.add(map("name", kv[0].trim(), "description", kv.length > 1 ? kv[1].trim() : ""));
            }
        }
        m.put("itinerary", itinerary);
        m.put("attractionsname", venues((List<?>) p.get("attractions"), "attraction", null, p));
        m.put("opt_attractionsname", venues((List<?>) p.get("opt_attractions"), "attraction", null, p));
        m.put("restaurants", venues((List<?>) p.get("restaurants"), "restaurant", null, p));
        List<Object> dishes = new ArrayList<>();
        for (Object rid : (List<?>) p.get("restaurants")) {
            for (Map<String, Object> d : FoodApi.dishesWithPlace()) {
                if (str(d, "place_id").equals(String.valueOf(rid))) {
                    dishes.add(map("id", str(d, "id"), "name", str(d, "name"), "image", str(d, "image"),
                            "restaurantname", str(FoodApi.restaurant(str(d, "place_id")), "restaurantname"),
                            "latitude", str(d, "latitude"), "longitude", str(d, "longitude")));
                }
            }
        }
        m.put("dishes", dishes);
        for (String k : new String[]{"attractions", "opt_attractions"}) {
            m.remove(k);
        }
        if (b != null) {
            m.putAll(purchase(b, p));
            m.put("qrcode", Backend.url("qr/" + str(b, "order_id") + ".png"));
            m.put("eticket_pdf", ticket(b, p));
            m.put("codedetail", new Object[]{
                    map("title", "Attractions", "type", 3, "data", venues((List<?>) p.get("attractions"), "attraction", b, p)),
                    map("title", "Optional attractions", "type", 3, "data", venues((List<?>) p.get("opt_attractions"), "attraction", b, p)),
                    map("title", "Restaurants", "type", 7, "data", venues((List<?>) p.get("restaurants"), "restaurant", b, p))});
        }
        return ok("message", m);
    }

    private static String ticket(Map<String, Object> b, Map<String, Object> p) throws Exception {
        List<String> lines = new ArrayList<>();
        Map<String, Object> facts = purchase(b, p);
        lines.add("PNR: " + str(b, "order_id") + "   Status: " + str(b, "status"));
        lines.add("Valid " + facts.get("tourstartdate") + " to " + facts.get("to_date"));
        lines.add("Adults: " + str(b, "adults") + "   Children: " + str(b, "children"));
        lines.add("Total: " + facts.get("total_amount") + " " + str(p, "currency_code"));
        lines.add("");
        lines.add(str(p, "how_to_use"));
        return Backend.store.save("ticket-" + str(b, "id") + ".pdf", Pdf.of(str(p, "name") + " e-ticket", lines));
    }

    private static double passTotal(Map<String, Object> p, int adults, int children) {
        return adults * Store.dbl(p, "price_adult") + children * Store.dbl(p, "price_child");
    }

    private static Object validatePromo(Req r) {
        Map<String, Object> p = Backend.store.find("passes", r.s("booking_id"));
        if (p == null) {
            return fail("Pass not found.");
        }
        int percent = TourApi.promo(r.s("promocode"));
        if (percent < 0) {
            return fail("This promo code is not valid.");
        }
        double total = passTotal(p, Math.max(1, r.i("adults", 1)), r.i("child", 0));
        return ok("message", "Promo code applied: " + percent + "% off.", "discount", TourApi.money(total * percent / 100),
                "total_amount", TourApi.money(total * (100 - percent) / 100));
    }

    private static Object checkout(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        Map<String, Object> p = Backend.store.find("passes", r.s("BookingDetail[refrence_id]"));
        if (p == null) {
            return fail("Pass not found.");
        }
        String email = r.s("BookingDetail[email]");
        if (email.isEmpty()) {
            email = str(u, "email");
        }
        int adults = Math.max(1, r.i("BookingDetail[adults]", 1));
        int children = r.i("BookingDetail[child]", 0);
        double total = passTotal(p, adults, children);
        int percent = TourApi.promo(r.s("BookingDetail[promocode]"));
        String date = r.has("BookingDetail[booking_date]") && !"null".equals(r.s("BookingDetail[booking_date]"))
                ? r.s("BookingDetail[booking_date]") : LocalDate.now().format(TourApi.DMY);
        Map<String, Object> b = TourApi.book(u, 9, str(p, "id"), date, adults, children, new ArrayList<>(), total,
                percent > 0 ? total * percent / 100 : 0, r.s("BookingDetail[promocode]"), str(p, "currency_code"), email, "");
        b.put("used", new ArrayList<>());
        return ok("message", TourApi.payment(b));
    }

    // ---- vendors

    /** The seed property of a vendor account (registered with a vendor's email), or null. */
    static Map<String, Object> vendorProperty(Map<String, Object> u) {
        for (Map<String, Object> v : Backend.store.list("vendors")) {
            if (u != null && str(v, "email").equalsIgnoreCase(str(u, "email"))) {
                return v;
            }
        }
        return null;
    }

    private static Object property(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        Map<String, Object> v = vendorProperty(u);
        return v == null ? fail("This account has no property.") : ok("message", str(v, "property_id"));
    }

    private static String kindOf(Map<String, Object> v) {
        return "restaurant".equals(str(v, "property_type")) ? "R" : "A";
    }

    private static Object scan(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> v = vendorProperty(u);
        if (u == null || v == null) {
            return u == null ? AccountApi.invalidSession() : fail("This account has no property.");
        }
        String code = r.s("qrcode");
        code = code.substring(code.lastIndexOf('/') + 1).replace(".png", "");
        synchronized (TourApi.BOOKINGS) {
            for (Map<String, Object> b : TourApi.BOOKINGS) {
                if (!code.startsWith(str(b, "order_id") + "-")) {
                    continue;
                }
                Map<String, Object> p = Backend.store.find("passes", str(b, "reference_id"));
                if (!code.startsWith(str(b, "order_id") + "-" + kindOf(v) + str(v, "property_id") + "-")) {
                    return fail("This code is not for " + str(v, "name") + ".");
                }
                if (!"paid".equals(str(b, "status"))) {
                    return fail("This pass is not paid.");
                }
                int status = codeStatus(b, p, code);
                if (status != 0) {
                    return fail(status == 1 ? "This code has already been used." : "This pass has expired.");
                }
                @SuppressWarnings("unchecked")
                List<Object> used = (List<Object>) b.get("used");
                used.add(map("qrcode", code, "property_id", str(v, "property_id"), "kind", kindOf(v), "user_id", str(b, "user_id"),
                        "used_date", java.time.LocalDateTime.now().format(FoodApi.STAMP)));
                return ok("message", "Valid code: welcome!");
            }
        }
        return fail("Unknown code.");
    }

    private static Object scanned(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> v = vendorProperty(u);
        if (u == null || v == null) {
            return u == null ? AccountApi.invalidSession() : fail("This account has no property.");
        }
        Map<String, Object> place = "R".equals(kindOf(v)) ? FoodApi.restaurant(str(v, "property_id")) : FoodApi.attraction(str(v, "property_id"));
        List<Object> out = new ArrayList<>();
        synchronized (TourApi.BOOKINGS) {
            for (Map<String, Object> b : TourApi.BOOKINGS) {
                for (Map<String, Object> used : TourApi.listOf(b.get("used"))) {
                    if (str(used, "property_id").equals(str(v, "property_id")) && str(used, "kind").equals(kindOf(v))) {
                        Map<String, Object> buyer = Backend.store.user(str(used, "user_id"));
                        out.add(map("user", map("id", str(buyer, "id"), "fname", str(buyer, "fname"), "lname", str(buyer, "lname"),
                                "profile_image", str(buyer, "profile_image")), "used_date", str(used, "used_date"),
                                "qrcode", str(used, "qrcode")));
                    }
                }
            }
        }
        return ok("message", out, "count", String.valueOf(out.size()),
                "propertydetail", map("id", str(v, "property_id"), "name", place.containsKey("restaurantname") ? str(place, "restaurantname") : str(place, "name"),
                        "address", str(place, "address"), "photo_large", "R".equals(kindOf(v)) ? str(place, "photo_large")
                                : String.valueOf(((List<?>) place.get("photos")).get(0))));
    }

    /** A QR code image of the text. */
    static Backend.Raw qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Backend.Raw("image/png", out.toByteArray());
    }
}
