// Part of the stand-in for the app's server (see Backend.java).
package com.telnevik.backend;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.telnevik.backend.Store.fail;
import static com.telnevik.backend.Store.map;
import static com.telnevik.backend.Store.ok;
import static com.telnevik.backend.Store.str;

/**
 * Tour packages: listing with filters, detail, prices with child ages and promo codes, enquiries
 * and quotes, checkout, the purchased bookings (with cancellation and traveller details), and the
 * payment page, which is not connected to any payment service and leaves every booking unpaid.
 */
public final class TourApi {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final String[] RATINGS = {"", "bronze", "silver", "gold", "platinum"};
    /** Packages in a page of the listing. */
    static final int PAGE = 3;
    /** Bookings of packages (type 3) and passes (type 9); only a test sets one paid. */
    public static final List<Map<String, Object>> BOOKINGS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, Object>> ENQUIRIES = Collections.synchronizedList(new ArrayList<>());

    private TourApi() {
    }

    static void register() {
        Map<String, Backend.Handler> r = Backend.routes;
        r.put("guideapi/tourpackage", TourApi::listing);
        r.put("guideapi/tourpackages", TourApi::legacyListing);
        r.put("guideapi/filter", TourApi::filter);
        r.put("guideapi/getfilters", TourApi::legacyFilters);
        r.put("guideapi/tourpackagedetail", TourApi::detail);
        r.put("guideapi/packagedetail", TourApi::legacyDetail);
        r.put("guideapi/getprice", r2 -> price(r2, false));
        r.put("guideapi/applypromocode", r2 -> price(r2, true));
        r.put("guideapi/getcountrylist", TourApi::countries);
        r.put("guideapi/enquiry", TourApi::enquiry);
        r.put("guideapi/onrequest", TourApi::onRequest);
        r.put("guideapi/checkoutpackage", TourApi::checkout);
        r.put("guideapi/purchaselist", TourApi::purchases);
        r.put("guideapi/purchasedpackages", TourApi::purchases);
        r.put("guideapi/cancel", TourApi::cancel);
        r.put("guideapi/updatedetail", TourApi::updateDetail);
        r.put("payment", TourApi::paymentPage);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> listOf(Object v) {
        return v instanceof List ? (List<Map<String, Object>>) v : new ArrayList<>();
    }

    /** A seed city of the country id, carrying the country's name and code. */
    static Map<String, Object> country(String countryId) {
        for (Map<String, Object> c : Backend.store.list("cities")) {
            if (str(c, "country_id").equals(countryId)) {
                return c;
            }
        }
        return null;
    }

    private static int rating(Map<String, Object> p) {
        for (int i = 1; i < RATINGS.length; i++) {
            if (RATINGS[i].equals(str(p, "crescentrating"))) {
                return i;
            }
        }
        return 0;
    }

    /** The package as the new parser reads it (photo as objects with url). */
    private static Map<String, Object> packageJson(Map<String, Object> p) {
        Map<String, Object> c = new LinkedHashMap<>(p);
        c.remove("photos");
        List<Object> photos = new ArrayList<>();
        for (Object url : listOf(p.get("photos"))) {
            photos.add(map("url", url, "description", str(p, "name")));
        }
        c.put("photo", photos);
        Map<String, Object> prices = new LinkedHashMap<>(Store.sub(p, "prices"));
        prices.put("id", str(p, "id"));
        prices.put("package_id", str(p, "id"));
        c.put("prices", prices);
        List<Object> facilities = new ArrayList<>();
        List<Object> names = new ArrayList<>(listOf(Backend.store.seed.get("halal_facilities")));
        for (Object id : (List<?>) p.get("halal_facility")) {
            int i = ((Number) id).intValue();
            facilities.add(map("id", String.valueOf(i), "name", names.get(i - 1), "icon", "", "status", "1"));
        }
        c.put("halal_facility", facilities);
        List<Object> itinerary = new ArrayList<>();
        for (Map<String, Object> it : listOf(p.get("itinerary"))) {
            Map<String, Object> i = new LinkedHashMap<>(it);
            i.put("id", str(p, "id") + "-" + str(it, "day"));
            i.put("package_id", str(p, "id"));
            i.put("status", "1");
            itinerary.add(i);
        }
        c.put("itinerary", itinerary);
        c.put("share_url", Backend.url("page/spot?package=" + str(p, "id")));
        c.put("cresentrating", rating(p));
        return c;
    }

    /** The package as the older parser reads it (photo as URLs, city as a name). */
    private static Map<String, Object> legacyJson(Map<String, Object> p) {
        Map<String, Object> c = packageJson(p);
        c.put("photo", p.get("photos"));
        c.put("package_id", str(p, "id"));
        List<Object> cities = new ArrayList<>();
        for (Map<String, Object> city : listOf(p.get("city"))) {
            cities.add(str(city, "name"));
        }
        c.put("city", cities);
        return c;
    }

    /** Packages filtered by price range, ratings, categories and countries. */
    private static List<Map<String, Object>> filtered(Req r) {
        List<String> ratings = r.list("crescentrating");
        List<String> categories = r.list("category");
        List<String> countries = r.list("country");
        double min = r.d("price[min]", 0);
        double max = r.d("price[max]", Double.MAX_VALUE);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : Backend.store.list("packages")) {
            double amount = Store.dbl(p, "amount");
            boolean onRequest = "1".equals(str(p, "on_request"));
            if ((!onRequest && (amount < min || amount > max))
                    || (!ratings.isEmpty() && !ratings.contains(str(p, "crescentrating")))
                    || (!categories.isEmpty() && !categories.contains(str(p, "category_id")))
                    || (!countries.isEmpty() && !countries.contains(str(p, "country_id")))) {
                continue;
            }
            out.add(p);
        }
        return out;
    }

    private static Object listing(Req r) {
        List<Map<String, Object>> all = filtered(r);
        List<Object> out = new ArrayList<>();
        boolean home = r.i("for_home_screen", 0) == 1;
        for (Map<String, Object> p : Store.page(all, r.i("page", 1), home ? 5 : PAGE)) {
            if (home) {
                List<Map<String, Object>> photos = listOf(p.get("photos"));
                out.add(map("id", str(p, "id"), "name", str(p, "name"), "amount", str(p, "amount"), "currency", str(p, "currency"),
                        "crescentrating", str(p, "crescentrating"), "photo", photos.isEmpty() ? "" : String.valueOf(((List<?>) p.get("photos")).get(0)),
                        "on_request", str(p, "on_request")));
            } else {
                out.add(packageJson(p));
            }
        }
        return ok("message", out, "count", String.valueOf(all.size()));
    }

    /** The older grid: duration and price ranges, rating list, category and city ids as CSV. */
    private static Object legacyListing(Req r) {
        List<Object> out = new ArrayList<>();
        String ratings = r.s("crescentrating");
        List<String> categories = List.of(r.s("category_id").split(","));
        List<String> cities = List.of(r.s("city_id").split(","));
        for (Map<String, Object> p : Backend.store.list("packages")) {
            int days = (int) Store.dbl(p, "duration");
            if (days < r.d("duration[min]", 0) || days > r.d("duration[max]", 999)
                    || Store.dbl(p, "amount") > r.d("price[max]", Double.MAX_VALUE) || Store.dbl(p, "amount") < r.d("price[min]", 0)
                    || (!ratings.replace(",", "").isEmpty() && !("," + ratings + ",").contains("," + rating(p) + ","))
                    || (!r.s("category_id").isEmpty() && !categories.contains(str(p, "category_id")))
                    || (!r.s("city_id").isEmpty() && !cities.contains(str(listOf(p.get("city")).get(0), "id")))) {
                continue;
            }
            out.add(legacyJson(p));
        }
        return ok("message", out);
    }

    private static double[] priceRange() {
        double min = Double.MAX_VALUE;
        double max = 0;
        for (Map<String, Object> p : Backend.store.list("packages")) {
            if (!"1".equals(str(p, "on_request"))) {
                min = Math.min(min, Store.dbl(p, "amount"));
                max = Math.max(max, Store.dbl(p, "amount"));
            }
        }
        return new double[]{min == Double.MAX_VALUE ? 0 : min, max};
    }

    private static List<Object> packageCountries() {
        List<Object> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> p : Backend.store.list("packages")) {
            Map<String, Object> c = country(str(p, "country_id"));
            if (c != null && !seen.contains(str(c, "country_id"))) {
                seen.add(str(c, "country_id"));
                out.add(map("id", str(c, "country_id"), "name", str(c, "country"),
                        "cities", new Object[]{map("id", str(c, "id"), "name", str(c, "name"))}));
            }
        }
        return out;
    }

    private static Object filter(Req r) {
        double[] range = priceRange();
        int[] days = durations();
        return ok("duration", map("min", String.valueOf(days[0]), "max", String.valueOf(days[1])),
                "price_filter", map("min_price", String.valueOf((int) range[0]), "max_price", String.valueOf((int) range[1]), "currency", "USD"),
                "categories", Backend.store.list("package_categories"), "countries", packageCountries());
    }

    private static int[] durations() {
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (Map<String, Object> p : Backend.store.list("packages")) {
            min = Math.min(min, (int) Store.dbl(p, "duration"));
            max = Math.max(max, (int) Store.dbl(p, "duration"));
        }
        return new int[]{min, max};
    }

    private static Object legacyFilters(Req r) {
        double[] range = priceRange();
        int[] days = durations();
        return ok("duration", map("min", String.valueOf(days[0]), "max", String.valueOf(days[1])),
                "price", map("min", String.valueOf((int) range[0]), "max", String.valueOf((int) range[1]), "currency", "USD"),
                "categoryarray", Backend.store.list("package_categories"), "countryarray", packageCountries());
    }

    private static Object detail(Req r) {
        Map<String, Object> p = Backend.store.find("packages", r.s("id"));
        return p == null ? fail("Package not found.") : ok("message", packageJson(p));
    }

    /** The package, or with a booking id (a purchase) the package with the booking's facts. */
    private static Object legacyDetail(Req r) {
        Map<String, Object> b = booking(r.user(), r.s("booking_id"));
        Map<String, Object> p = Backend.store.find("packages", b != null ? str(b, "reference_id") : r.s("id"));
        if (p == null) {
            return fail("Package not found.");
        }
        Map<String, Object> c = legacyJson(p);
        if (b != null) {
            c.putAll(bookingFacts(b));
        }
        return ok("message", c);
    }

    // ---- prices and promo codes

    /** Percent off of a seed promo code, or -1. */
    static int promo(String code) {
        for (Map<String, Object> m : Backend.store.list("promocodes")) {
            if (str(m, "code").equalsIgnoreCase(code.trim())) {
                return Integer.parseInt(str(m, "percent"));
            }
        }
        return -1;
    }

    /** Ages of the children, from PackageBookingForm[child_age][n] = "4,7". */
    static List<Integer> ages(Req r, String prefix) {
        List<Integer> out = new ArrayList<>();
        for (String v : r.list(prefix)) {
            for (String a : v.split(",")) {
                if (a.trim().matches("\\d+")) {
                    out.add(Integer.parseInt(a.trim()));
                }
            }
        }
        return out;
    }

    /** Adults pay the tier's price, children under 2 nothing, children up to 11 half. */
    static double total(Map<String, Object> p, String tier, int adults, List<Integer> ages) {
        Map<String, Object> prices = Store.sub(p, "prices");
        String key = "price_" + (tier.isEmpty() ? "standard" : tier.toLowerCase());
        double each = prices.containsKey(key) ? Store.dbl(prices, key) : Store.dbl(p, "amount");
        double sum = adults * each;
        for (int age : ages) {
            sum += age < 2 ? 0 : age < 12 ? each / 2 : each;
        }
        return sum;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static Object price(Req r, boolean withPromo) {
        Map<String, Object> p = Backend.store.find("packages", r.s("PackageBookingForm[reference_id]"));
        if (p == null) {
            return fail("Package not found.");
        }
        LocalDate start;
        try {
            start = LocalDate.parse(r.s("PackageBookingForm[booking_date]"), DMY);
        } catch (Exception e) {
            return fail(map("booking_date", new String[]{"Choose the travel date."}));
        }
        if (!start.isAfter(LocalDate.now())) {
            return fail(map("booking_date", new String[]{"The travel date must be after today."}));
        }
        int adults = Math.max(1, r.i("PackageBookingForm[adults]", 1));
        double total = total(p, r.s("PackageBookingForm[price_type]"), adults, ages(r, "PackageBookingForm[child_age]"));
        if (!withPromo) {
            return ok("message", map("price_total", money(total), "currency", str(p, "currency")));
        }
        int percent = promo(r.s("PackageBookingForm[promocode]"));
        if (percent < 0) {
            return fail("This promo code is not valid.");
        }
        double discount = total * percent / 100;
        return ok("message", "Promo code applied: " + percent + "% off.", "discount", money(discount),
                "total_amount", money(total - discount));
    }

    // ---- enquiries

    private static Object countries(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : Store.sub(Backend.store.seed, "country").entrySet()) {
            out.add(map("id", e.getKey(), "name", e.getValue()));
        }
        return ok("message", out);
    }

    private static Object enquiry(Req r) {
        if (Backend.store.find("packages", r.s("PackageInquiry[package_id]")) == null) {
            return map("code", 400, "result", 0, "message", "Package not found.");
        }
        if (!r.s("PackageInquiry[email]").contains("@")) {
            return map("code", 400, "result", 0, "message", "Please give a valid email address.");
        }
        ENQUIRIES.add(new LinkedHashMap<>(r.params));
        return ok("message", "Thank you, the travel agent will answer by email.");
    }

    private static Object onRequest(Req r) {
        if (Backend.store.find("packages", r.s("PackageInquiry[package_id]")) == null) {
            return fail("Package not found.");
        }
        if (!r.s("PackageInquiry[email]").contains("@")) {
            return fail("Please give a valid email address.");
        }
        ENQUIRIES.add(new LinkedHashMap<>(r.params));
        return ok("message", "Thank you " + r.s("PackageInquiry[fname]") + " " + r.s("PackageInquiry[lname]")
                + ", we will send you a quote within 48 hours.");
    }

    // ---- bookings

    /** A booking, unpaid, and the fields the payment page is posted. */
    static Map<String, Object> book(Map<String, Object> u, int type, String ref, String date, int adults, int children,
                                    List<Integer> ages, double total, double discount, String promo, String currency,
                                    String email, String tier) {
        String id = Backend.store.nextId();
        Map<String, Object> b = map("id", id, "order_id", "TV" + id, "user_id", str(u, "id"), "booking_type", type,
                "reference_id", ref, "booking_date", date, "adults", adults, "children", children, "child_ages", ages,
                "price_type", tier, "total", total - discount, "discount", discount, "promocode", promo, "currency", currency,
                "email", email, "status", "unpaid", "order_date", LocalDateTime.now().format(FoodApi.STAMP),
                "passengers", new ArrayList<>(), "contact_no", "", "arrival_flight", "", "departure_flight", "");
        BOOKINGS.add(b);
        return b;
    }

    static Map<String, Object> payment(Map<String, Object> b) {
        String order = str(b, "order_id");
        String amount = money(((Number) b.get("total")).doubleValue());
        return map("action", Backend.url("payment"), "amount", amount, "email", str(b, "email"), "order_number", order,
                "merchant_id", "stand-in", "currency_code", str(b, "currency"), "transaction_type", "SALE",
                "return_url", "telnevik://payment?order_number=" + order, "key", "stand-in",
                "signature", Integer.toHexString((order + amount).hashCode()));
    }

    static Map<String, Object> booking(Map<String, Object> u, String id) {
        synchronized (BOOKINGS) {
            for (Map<String, Object> b : BOOKINGS) {
                if (u != null && str(b, "user_id").equals(str(u, "id")) && (str(b, "id").equals(id) || str(b, "order_id").equals(id))) {
                    return b;
                }
            }
        }
        return null;
    }

    private static Object checkout(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        Map<String, Object> p = Backend.store.find("packages", r.s("BookingDetailPackage[package_id]"));
        if (p == null) {
            return fail("Package not found.");
        }
        String email = r.s("BookingDetail[email]");
        if (!email.contains("@")) {
            return fail("Please give a valid email address.");
        }
        String tier = r.s("BookingDetailPackage[price_type]");
        int adults = Math.max(1, r.i("BookingDetailPackage[adults]", 1));
        List<Integer> ages = ages(r, "BookingDetailPackage[child_age]");
        double total = total(p, tier, adults, ages);
        int percent = promo(r.s("BookingDetail[promocode]"));
        Map<String, Object> b = book(u, 3, str(p, "id"), r.s("BookingDetailPackage[booking_date]"), adults, ages.size(), ages,
                total, percent > 0 ? total * percent / 100 : 0, r.s("BookingDetail[promocode]"), str(p, "currency"), email, tier);
        b.put("contact_no", r.s("BookingDetailPackage[contact_no]"));
        @SuppressWarnings("unchecked")
        List<Object> passengers = (List<Object>) b.get("passengers");
        passengers.add(map("fname", r.s("PassengerInfo[fname]"), "lname", r.s("PassengerInfo[lname]")));
        return ok("message", payment(b));
    }

    /** What the purchase screens show of a booking. */
    static Map<String, Object> bookingFacts(Map<String, Object> b) {
        boolean cancelled = "cancelled".equals(str(b, "status"));
        String total = money(((Number) b.get("total")).doubleValue());
        return map("booking_id", str(b, "id"), "order_id", str(b, "order_id"), "orderid", str(b, "order_id"),
                "order_date", str(b, "order_date"), "booking_date", str(b, "booking_date"), "bookingdate", str(b, "booking_date"),
                "from_date", str(b, "booking_date"), "fromdate", str(b, "booking_date"), "adults", str(b, "adults"),
                "children", str(b, "children"), "nooftotal", String.valueOf(((Number) b.get("adults")).intValue()
                        + ((Number) b.get("children")).intValue()), "total_amount", total, "totalamount", total,
                "status", str(b, "status"), "cancel_status", cancelled ? "1" : "0", "can_cancel", cancelled ? 0 : 1,
                "is_info_filled", listOf(b.get("passengers")).size() > 1 || !str(b, "arrival_flight").isEmpty() ? 1 : 0,
                "currency", str(b, "currency"));
    }

    private static Object purchases(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        synchronized (BOOKINGS) {
            for (int i = BOOKINGS.size() - 1; i >= 0; i--) {
                Map<String, Object> b = BOOKINGS.get(i);
                if (str(b, "user_id").equals(str(u, "id")) && ((Number) b.get("booking_type")).intValue() == 3) {
                    mine.add(b);
                }
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : Store.page(mine, r.i("page", 1), 10)) {
            Map<String, Object> c = legacyJson(Backend.store.find("packages", str(b, "reference_id")));
            c.put("package_id", str(b, "reference_id"));
            c.putAll(bookingFacts(b));
            // A purchase's amount is what was booked; the app sends it on as the detail's total.
            c.put("amount", c.get("total_amount"));
            out.add(c);
        }
        return ok("message", out, "count", String.valueOf(mine.size()));
    }

    /** First the refund preview (booking_id), then the cancellation (Cancellation[booking_id]). */
    private static Object cancel(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        Map<String, Object> b = booking(u, r.has("Cancellation[booking_id]") ? r.s("Cancellation[booking_id]") : r.s("booking_id"));
        if (b == null) {
            return map("code", 404, "result", 0, "message", "Booking not found.");
        }
        double paid = "paid".equals(str(b, "status")) ? ((Number) b.get("total")).doubleValue() : 0;
        long daysLeft;
        try {
            daysLeft = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(b, "booking_date"), DMY));
        } catch (Exception e) {
            daysLeft = 0;
        }
        int refund = (int) Math.round(daysLeft >= 7 ? paid : paid / 2);
        if (!r.has("Cancellation[booking_id]")) {
            return ok("refund_amount", map("amount", refund), "bookingdetail", map("currency_code", str(b, "currency"),
                    "booking_id", str(b, "id"), "status", str(b, "status")));
        }
        b.put("status", "cancelled");
        return ok("message", "Your booking " + str(b, "order_id") + " has been cancelled.", "refund_amount", map("amount", refund));
    }

    private static Object updateDetail(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        Map<String, Object> b = booking(u, r.s("BookingDetailPackage[booking_id]"));
        if (b == null) {
            return fail("Booking not found.");
        }
        for (String k : new String[]{"email", "contact_no", "arrival_flight", "departure_flight"}) {
            if (r.params.containsKey("BookingDetailPackage[" + k + "]")) {
                b.put(k, r.s("BookingDetailPackage[" + k + "]"));
            }
        }
        List<Object> passengers = new ArrayList<>();
        for (int i = 0; r.params.containsKey("PassengerInfo[" + i + "][fname]"); i++) {
            passengers.add(map("fname", r.s("PassengerInfo[" + i + "][fname]"), "lname", r.s("PassengerInfo[" + i + "][lname]"),
                    "passport_no", r.s("PassengerInfo[" + i + "][passport_no]"), "gender", r.s("PassengerInfo[" + i + "][gender]")));
        }
        if (!passengers.isEmpty()) {
            b.put("passengers", passengers);
        }
        return ok("message", "The traveller details have been saved.");
    }

    /** The payment page: this stand-in takes no payment, so the order stays unpaid. */
    private static Object paymentPage(Req r) {
        String order = r.s("order_number").replaceAll("[^A-Za-z0-9]", "");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<h1>Payment not taken</h1><p>Order " + order + " for " + r.s("amount").replaceAll("[^0-9.]", "") + " "
                + r.s("currency_code").replaceAll("[^A-Z]", "")
                + " is unpaid: no payment service is connected.</p>"
                + "<p><a id=\"back\" href=\"telnevik://payment?order_number=" + order + "&amp;status=unpaid\">Back to the app</a></p>"
                + "</body></html>";
        return new Backend.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
