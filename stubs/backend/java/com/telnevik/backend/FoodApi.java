// Part of the stand-in for the app's server (see Backend.java).
package com.telnevik.backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.telnevik.backend.Store.dbl;
import static com.telnevik.backend.Store.fail;
import static com.telnevik.backend.Store.map;
import static com.telnevik.backend.Store.near;
import static com.telnevik.backend.Store.ok;
import static com.telnevik.backend.Store.str;

/**
 * The food and attraction spotter: restaurants with their dishes and spotted photos, attractions,
 * and the users' additions to them (a spot, a restaurant, an attraction, a mosque).
 */
final class FoodApi {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final List<Map<String, Object>> RESTAURANTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, Object>> DISHES = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, Object>> SPOTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, Object>> ATTRACTIONS = Collections.synchronizedList(new ArrayList<>());

    private FoodApi() {
    }

    static void register() {
        Store s = Backend.store;
        copy(s.list("restaurants"), RESTAURANTS);
        copy(s.list("attractions"), ATTRACTIONS);
        copy(s.list("dishes"), DISHES);
        SPOTS.clear();
        for (Map<String, Object> d : DISHES) {
            SPOTS.add(map("id", "s" + str(d, "id"), "dish_id", str(d, "id"), "image", str(d, "image"),
                    "review", str(d, "review"), "user_id", "0", "username", "Editor", "userimage", "",
                    "date_created", str(d, "created_on"), "status", "1"));
        }
        Map<String, Backend.Handler> r = Backend.routes;
        r.put("foodspotterapi/nearbydishes", FoodApi::nearbyDishes);
        r.put("foodspotterapi/latestdish", FoodApi::latest);
        r.put("foodspotterapi/favouritedish", FoodApi::favourite);
        r.put("foodspotterapi/userspots", FoodApi::userSpots);
        r.put("foodspotterapi/searchdish", FoodApi::searchDish);
        r.put("foodspotterapi/dishdetail", FoodApi::dishDetail);
        r.put("foodspotterapi/restaurantdishes", FoodApi::restaurantDishes);
        r.put("foodspotterapi/nearbyrestaurant", FoodApi::nearbyRestaurants);
        r.put("foodspotterapi/searchrestaurant", FoodApi::nearbyRestaurants);
        r.put("foodspotterapi/getrestaurantdetail", FoodApi::restaurantDishList);
        r.put("foodspotterapi/restaurantdetail", FoodApi::restaurantDetail);
        r.put("foodspotterapi/addspot", FoodApi::addSpot);
        r.put("foodspotterapi/addrestaurant", FoodApi::addRestaurant);
        r.put("foodspotterapi/nearbyattraction", FoodApi::nearbyAttractions);
        r.put("foodspotterapi/getattractiondetail", FoodApi::attractionDetail);
        r.put("foodspotterapi/autocomplete", FoodApi::autocomplete);
        r.put("prayercalcapi/addattraction", FoodApi::addAttraction);
        r.put("prayercalcapi/addmosque", FoodApi::addMosque);
    }

    private static void copy(List<Map<String, Object>> from, List<Map<String, Object>> to) {
        to.clear();
        for (Map<String, Object> m : from) {
            to.add(new LinkedHashMap<>(m));
        }
    }

    private static List<Map<String, Object>> snapshot(List<Map<String, Object>> l) {
        synchronized (l) {
            return new ArrayList<>(l);
        }
    }

    static List<Map<String, Object>> restaurants() {
        return snapshot(RESTAURANTS);
    }

    static List<Map<String, Object>> attractions() {
        return snapshot(ATTRACTIONS);
    }

    private static Map<String, Object> byId(List<Map<String, Object>> l, String id) {
        for (Map<String, Object> m : snapshot(l)) {
            if (str(m, "id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    static Map<String, Object> restaurant(String id) {
        return byId(RESTAURANTS, id);
    }

    static Map<String, Object> dish(String id) {
        return byId(DISHES, id);
    }

    static Map<String, Object> attraction(String id) {
        return byId(ATTRACTIONS, id);
    }

    /** Dishes placed at their restaurant (latitude, longitude, city, country). */
    static List<Map<String, Object>> dishesWithPlace() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : snapshot(DISHES)) {
            Map<String, Object> place = restaurant(str(d, "place_id"));
            if (place != null) {
                Map<String, Object> c = new LinkedHashMap<>(d);
                for (String k : new String[]{"latitude", "longitude", "city", "country"}) {
                    c.put(k, place.get(k));
                }
                out.add(c);
            }
        }
        return out;
    }

    private static double radius(Req r, double def) {
        String v = r.s("radius").replaceAll("[^0-9.]", "");
        try {
            return v.isEmpty() ? def : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- JSON of each kind

    private static List<Object> spots(String dishId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> sp : snapshot(SPOTS)) {
            if (str(sp, "dish_id").equals(dishId)) {
                Map<String, Object> c = new LinkedHashMap<>(sp);
                c.put("image500", sp.get("image"));
                c.put("image1000", sp.get("image"));
                c.put("userimage60", sp.get("userimage"));
                out.add(c);
            }
        }
        return out;
    }

    private static Map<String, Object> placeJson(Map<String, Object> p, double lat, double lon, Map<String, Object> user) {
        Map<String, Object> c = new LinkedHashMap<>(p);
        c.put("distance", Double.isNaN(lat) || Double.isNaN(lon) ? "0"
                : Store.km2(Store.km(lat, lon, dbl(p, "latitude"), dbl(p, "longitude"))));
        c.put("venue_id", str(p, "id"));
        c.put("created_datetime", "2024-01-01 00:00:00");
        c.put("updated_datetime", "2024-01-01 00:00:00");
        c.put("created_user_id", str(p, "created_user_id").isEmpty() ? "0" : str(p, "created_user_id"));
        c.put("fav_count", FeedApi.likeCount("7", str(p, "id")));
        c.put("is_follow", FeedApi.liked(user, "7", str(p, "id")) ? 1 : 0);
        c.put("is_bookmark", FeedApi.bookmarked(user, "7", str(p, "id")) ? 1 : 0);
        c.put("share_url", Backend.url("page/spot"));
        int count = 0;
        for (Map<String, Object> d : snapshot(DISHES)) {
            count += str(d, "place_id").equals(str(p, "id")) ? 1 : 0;
        }
        c.put("dishcount", String.valueOf(count));
        return c;
    }

    static Map<String, Object> dishJson(Map<String, Object> d, double lat, double lon, Map<String, Object> user) {
        Map<String, Object> p = restaurant(str(d, "place_id"));
        Map<String, Object> c = new LinkedHashMap<>(d);
        c.put("created_by", str(d, "created_by").isEmpty() ? "0" : str(d, "created_by"));
        c.put("is_halal", str(p, "halal_type_id"));
        c.put("city", str(p, "city"));
        c.put("country", str(p, "country"));
        c.put("profile_image", str(d, "image"));
        c.put("status", "1");
        c.put("fav_count", FeedApi.likeCount("1", str(d, "id")));
        c.put("is_follow", FeedApi.liked(user, "1", str(d, "id")) ? 1 : 0);
        c.put("is_bookmark", FeedApi.bookmarked(user, "1", str(d, "id")) ? 1 : 0);
        c.put("share_url", Backend.url("page/spot"));
        if (p != null) {
            Map<String, Object> place = placeJson(p, lat, lon, user);
            c.put("place", place);
            c.put("distance", place.get("distance"));
            c.put("latitude", place.get("latitude"));
            c.put("longitude", place.get("longitude"));
            c.put("address", place.get("address"));
        }
        c.put("fsSpots", spots(str(d, "id")));
        return c;
    }

    /** Dishes as a message list, nearest first when a point is given. */
    private static List<Object> dishList(List<Map<String, Object>> dishes, double lat, double lon, Map<String, Object> user) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : dishes) {
            out.add(dishJson(d, lat, lon, user));
        }
        return out;
    }

    private static List<Map<String, Object>> nearDishes(Req r, double radius, java.util.function.Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> found = near(dishesWithPlace(), r.d("lat", Double.NaN), r.d("long", Double.NaN), radius, keep);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : found) {
            out.add(dish(str(m, "id")));
        }
        return out;
    }

    // ---- dishes

    /** Restaurants within the radius, each with its dishes (none yet for a newly added one). */
    private static Object nearbyDishes(Req r) {
        double lat = r.d("lat", Double.NaN);
        double lon = r.d("long", Double.NaN);
        Map<String, Object> u = r.user();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : near(restaurants(), lat, lon, radius(r, 25), null)) {
            Map<String, Object> c = placeJson(p, lat, lon, u);
            List<Object> dishes = new ArrayList<>();
            for (Map<String, Object> d : snapshot(DISHES)) {
                if (str(d, "place_id").equals(str(p, "id"))) {
                    dishes.add(dishJson(d, lat, lon, u));
                }
            }
            c.put("dishes", dishes);
            out.add(c);
        }
        return ok("message", Store.page(out, r.i("page", 1), 20));
    }

    private static Object latest(Req r) {
        List<Map<String, Object>> all = nearDishes(r, radius(r, 0), null);
        all.sort(Comparator.comparing((Map<String, Object> d) -> str(d, "created_on")).reversed());
        return ok("message", Store.page(dishList(all, r.d("lat", Double.NaN), r.d("long", Double.NaN), r.user()), r.i("page", 1), 20));
    }

    private static Object favourite(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        List<Map<String, Object>> all = nearDishes(r, 0, d -> FeedApi.liked(u, "1", str(d, "id")));
        return ok("message", dishList(all, r.d("lat", Double.NaN), r.d("long", Double.NaN), u));
    }

    private static Object userSpots(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        List<Map<String, Object>> all = nearDishes(r, 0, d -> {
            for (Map<String, Object> sp : snapshot(SPOTS)) {
                if (str(sp, "dish_id").equals(str(d, "id")) && str(sp, "user_id").equals(str(u, "id"))) {
                    return true;
                }
            }
            return false;
        });
        return ok("message", dishList(all, r.d("lat", Double.NaN), r.d("long", Double.NaN), u));
    }

    private static Object searchDish(Req r) {
        List<Map<String, Object>> all = nearDishes(r, radius(r, 0), d -> Store.matches(d, r.s("query"), "name", "review"));
        return ok("message", dishList(all, r.d("lat", Double.NaN), r.d("long", Double.NaN), r.user()));
    }

    private static Object dishDetail(Req r) {
        Map<String, Object> d = dish(r.s("dish_id"));
        if (d == null) {
            return fail("Dish not found.");
        }
        return ok("message", new Object[]{dishJson(d, r.d("lat", Double.NaN), r.d("long", Double.NaN), r.user())},
                "comment", FeedApi.comments(str(d, "post_id")));
    }

    private static Object restaurantDishes(Req r) {
        Map<String, Object> p = restaurant(r.s("place_id"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : snapshot(DISHES)) {
            if (p != null && str(d, "place_id").equals(str(p, "id"))) {
                out.add(map("id", str(d, "id"), "name", str(d, "name"), "place", str(p, "restaurantname"),
                        "place_id", str(p, "id"), "is_veg", str(d, "is_veg"), "is_halal", str(p, "halal_type_id")));
            }
        }
        return ok("message", out);
    }

    // ---- restaurants

    private static Object nearbyRestaurants(Req r) {
        double lat = r.d("lat", Double.NaN);
        double lon = r.d("long", Double.NaN);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : near(restaurants(), lat, lon, radius(r, r.has("query") ? 0 : 25),
                p -> Store.matches(p, r.s("query"), "restaurantname", "address", "city"))) {
            out.add(placeJson(p, lat, lon, r.user()));
        }
        return ok("message", out);
    }

    /** The dishes of one restaurant. */
    private static Object restaurantDishList(Req r) {
        Map<String, Object> p = restaurant(r.s("id"));
        if (p == null) {
            return fail("Restaurant not found.");
        }
        List<Map<String, Object>> dishes = new ArrayList<>();
        for (Map<String, Object> d : snapshot(DISHES)) {
            if (str(d, "place_id").equals(str(p, "id"))) {
                dishes.add(d);
            }
        }
        return ok("message", dishList(dishes, r.d("lat", Double.NaN), r.d("long", Double.NaN), r.user()));
    }

    private static Object restaurantDetail(Req r) {
        Map<String, Object> p = restaurant(r.s("id"));
        if (p == null) {
            return fail("Restaurant not found.");
        }
        return ok("message", placeJson(p, r.d("lat", Double.NaN), r.d("long", Double.NaN), r.user()),
                "comment", FeedApi.comments(str(p, "post_id")));
    }

    private static Map<String, Object> newRestaurant(Req r, String prefix, Map<String, Object> u, String photo) {
        double lat = r.d(prefix + "[latitude]", Double.NaN);
        double lon = r.d(prefix + "[longitude]", Double.NaN);
        Map<String, Object> city = StartApi.nearestCity(lat, lon);
        String id = Backend.store.nextId();
        Map<String, Object> p = map("id", id, "post_id", Backend.store.nextId(), "restaurantname", r.s(prefix + "[restaurantname]"),
                "address", r.s(prefix + "[address]"), "city", r.has(prefix + "[city]") ? r.s(prefix + "[city]") : str(city, "name"),
                "country", r.has(prefix + "[country]") ? r.s(prefix + "[country]") : str(city, "country"),
                "country_id", str(city, "country_id"), "countrycode", r.has(prefix + "[countrycode]") ? r.s(prefix + "[countrycode]") : str(city, "countrycode"),
                "latitude", r.s(prefix + "[latitude]"), "longitude", r.s(prefix + "[longitude]"), "crescentrating", "",
                "halal_type_id", r.s(prefix + "[halal_type_id]"), "halalcertified", "1".equals(r.s(prefix + "[halal_type_id]")) ? "1" : "0",
                "hours", "", "description", r.s(prefix + "[description]"), "website", "", "photo_large", photo,
                "photo_small", photo, "wifi", "0", "created_user_id", str(u, "id"));
        RESTAURANTS.add(p);
        if (r.has(prefix + "[comment]")) {
            FeedApi.addComment(u, str(p, "post_id"), r.s(prefix + "[comment]"), "7");
        }
        FeedApi.post(u, "7", id, str(p, "restaurantname"), r.s(prefix + "[comment]"), photo, str(p, "latitude"), str(p, "longitude"));
        return p;
    }

    /** A dish photo at an existing dish, a new dish of a restaurant, or a new dish at a new restaurant. */
    private static Object addSpot(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        String image = r.fileUrl("spot_img");
        if (image == null) {
            return fail("Please add a photo of the dish.");
        }
        Map<String, Object> d = dish(r.s("FsSpots[dish_id]"));
        if (d == null) {
            Map<String, Object> p = restaurant(r.s("FsDishes[place_id]"));
            if (p == null) {
                if (!r.has("FsRestaurant[restaurantname]")) {
                    return fail("Choose a restaurant.");
                }
                p = newRestaurant(r, "FsRestaurant", u, image);
            }
            if (!r.has("FsDishes[name]")) {
                return fail("Name the dish.");
            }
            d = map("id", Backend.store.nextId(), "post_id", Backend.store.nextId(), "name", r.s("FsDishes[name]"),
                    "place_id", str(p, "id"), "cuisine_id", r.s("FsDishes[cuisine_id]"), "is_halal", str(p, "halal_type_id"),
                    "is_veg", r.s("FsDishes[is_veg]"), "image", image, "review", r.s("FsSpots[review]"),
                    "created_on", LocalDateTime.now().format(STAMP), "created_by", str(u, "id"));
            DISHES.add(d);
        }
        String spotId = Backend.store.nextId();
        SPOTS.add(map("id", spotId, "dish_id", str(d, "id"), "image", image, "review", r.s("FsSpots[review]"),
                "user_id", str(u, "id"), "username", str(u, "username"), "userimage", str(u, "profile_image"),
                "date_created", LocalDateTime.now().format(STAMP), "status", "1"));
        FeedApi.post(u, "2", str(d, "id"), str(d, "name"), r.s("FsSpots[review]"), image,
                str(restaurant(str(d, "place_id")), "latitude"), str(restaurant(str(d, "place_id")), "longitude"));
        return ok("spot_id", spotId, "dish_id", str(d, "id"), "share_url", Backend.url("page/spot"),
                "message", "Thank you for spotting " + str(d, "name") + ".");
    }

    private static Object addRestaurant(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        if (!r.has("FsRestaurant[restaurantname]")) {
            return map("code", 400, "result", 0, "error_code", 1, "message", "Name the restaurant.");
        }
        if (!r.has("FsRestaurant[latitude]") || !r.has("FsRestaurant[longitude]")) {
            return map("code", 400, "result", 0, "error_code", 2, "message", "Choose the restaurant's location.");
        }
        String photo = r.fileUrl("FsRestaurant[photo_large]");
        Map<String, Object> p = newRestaurant(r, "FsRestaurant", u, photo == null ? "" : photo);
        return ok("id", str(p, "id"), "message", "Thank you, the restaurant has been added.");
    }

    // ---- attractions

    static Map<String, Object> attractionJson(Map<String, Object> a, double lat, double lon, Map<String, Object> user) {
        Map<String, Object> c = new LinkedHashMap<>(a);
        c.remove("photos");
        c.put("distance", Double.isNaN(lat) || Double.isNaN(lon) ? "0"
                : Store.km2(Store.km(lat, lon, dbl(a, "latitude"), dbl(a, "longitude"))));
        c.put("userAttractionImage", map("photo_small", a.get("photos"), "photo_large", a.get("photos")));
        c.put("fav_count", FeedApi.likeCount("4", str(a, "id")));
        c.put("is_follow", FeedApi.liked(user, "4", str(a, "id")) ? 1 : 0);
        c.put("is_bookmark", FeedApi.bookmarked(user, "4", str(a, "id")) ? 1 : 0);
        c.put("share_url", Backend.url("page/spot"));
        c.put("is_published", "1");
        c.put("status", "1");
        c.put("user_id", str(a, "user_id").isEmpty() ? "0" : str(a, "user_id"));
        c.put("created_user_id", c.get("user_id"));
        c.put("created_datetime", "2024-01-01 00:00:00");
        c.put("updated_datetime", "2024-01-01 00:00:00");
        return c;
    }

    private static Object nearbyAttractions(Req r) {
        double lat = r.d("lat", Double.NaN);
        double lon = r.d("long", Double.NaN);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : near(attractions(), lat, lon, radius(r, r.has("query") ? 0 : 25),
                a -> Store.matches(a, r.s("query"), "name", "city", "description"))) {
            out.add(attractionJson(a, lat, lon, r.user()));
        }
        return ok("message", Store.page(out, r.i("page", 1), 20));
    }

    private static Object attractionDetail(Req r) {
        Map<String, Object> a = attraction(r.s("id"));
        if (a == null) {
            return fail("Attraction not found.");
        }
        return ok("message", attractionJson(a, r.d("lat", Double.NaN), r.d("long", Double.NaN), r.user()),
                "comment", FeedApi.comments(str(a, "post_id")));
    }

    /** Names as typed: dishes (type 1) or attractions (type 4) within the radius of the point. */
    private static Object autocomplete(Req r) {
        double lat = r.d("lat", Double.NaN);
        double lon = r.d("long", Double.NaN);
        List<Object> out = new ArrayList<>();
        boolean dishes = r.i("type", 4) == 1;
        List<Map<String, Object>> items = dishes ? dishesWithPlace() : attractions();
        for (Map<String, Object> m : near(items, lat, lon, radius(r, 0), m -> Store.matches(m, r.s("query"), "name"))) {
            Map<String, Object> p = dishes ? restaurant(str(m, "place_id")) : m;
            out.add(map("id", str(m, "id"), "name", str(m, "name"), "latitude", str(m, "latitude"),
                    "longitude", str(m, "longitude"), "distance", str(m, "distance"), "address", str(p, "address"),
                    "place_id", str(m, "place_id"), "restaurantname", str(p, "restaurantname")));
        }
        return ok("data", out);
    }

    /** A new attraction, or more about an existing one (Attraction[id]). */
    private static Object addAttraction(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        String photo = r.fileUrl("Attraction[photo_large]");
        Map<String, Object> a = attraction(r.s("Attraction[id]"));
        if (a == null) {
            if (!r.has("Attraction[name]")) {
                return fail("Name the attraction.", "error_code", 1);
            }
            if (!r.has("Attraction[latitude]") || !r.has("Attraction[longitude]")) {
                return fail("Choose the attraction's location.", "error_code", 2);
            }
            Map<String, Object> city = StartApi.nearestCity(r.d("Attraction[latitude]", 0), r.d("Attraction[longitude]", 0));
            a = map("id", Backend.store.nextId(), "post_id", Backend.store.nextId(), "name", r.s("Attraction[name]"),
                    "title", r.s("Attraction[name]"), "city", r.has("Attraction[city]") ? r.s("Attraction[city]") : str(city, "name"),
                    "country", r.has("Attraction[country]") ? r.s("Attraction[country]") : str(city, "country"),
                    "country_id", str(city, "country_id"), "city_id", str(city, "id"), "countrycode", str(city, "countrycode"),
                    "address", r.s("Attraction[address]"), "latitude", r.s("Attraction[latitude]"),
                    "longitude", r.s("Attraction[longitude]"), "description", r.s("Attraction[description]"),
                    "ticket_price", "", "opening_hour", "", "recommended_visit_duration", "", "suitable_for", "",
                    "must_see", "", "prayer_facilities", "", "rating", "", "photos", new ArrayList<>(), "user_id", str(u, "id"));
            ATTRACTIONS.add(a);
        }
        if (photo != null) {
            @SuppressWarnings("unchecked")
            List<Object> photos = new ArrayList<>((List<Object>) a.get("photos"));
            photos.add(photo);
            a.put("photos", photos);
        }
        if (r.has("Attraction[comment]")) {
            FeedApi.addComment(u, str(a, "post_id"), r.s("Attraction[comment]"), "12");
        }
        FeedApi.post(u, "3", str(a, "id"), str(a, "name"), r.s("Attraction[comment]"), photo, str(a, "latitude"), str(a, "longitude"));
        return ok("id", str(a, "id"), "message", "Thank you, the attraction has been added.");
    }

    private static Object addMosque(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        if (!r.has("Mosque[name]") || !r.has("Mosque[latitude]") || !r.has("Mosque[longitude]")) {
            return map("code", 400, "result", 0, "message", "Name the mosque and choose its location.");
        }
        String photo = r.fileUrl("Mosque[photo_large]");
        Map<String, Object> city = StartApi.nearestCity(r.d("Mosque[latitude]", 0), r.d("Mosque[longitude]", 0));
        String id = Backend.store.nextId();
        Map<String, Object> m = map("id", id, "post_id", Backend.store.nextId(), "name", r.s("Mosque[name]"),
                "address", r.s("Mosque[address]"), "city", str(city, "name"), "country", str(city, "country"),
                "countrycode", str(city, "countrycode"), "latitude", r.s("Mosque[latitude]"), "longitude", r.s("Mosque[longitude]"),
                "description", r.s("Mosque[description]"), "quick_facts", "", "language_of_service", "", "email", "", "phone", "",
                "website", "", "prayers", "", "photo_large", photo == null ? "" : photo, "photo_small", photo == null ? "" : photo,
                "large_image_status", photo == null ? "0" : "1");
        PrayerApi.add(m);
        FeedApi.post(u, "6", id, str(m, "name"), "", photo, str(m, "latitude"), str(m, "longitude"));
        return ok("id", id, "message", "Thank you, the mosque has been added.");
    }
}
