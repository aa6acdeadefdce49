// Part of the stand-in for the app's server (see Backend.java).
package com.telnevik.backend;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static com.telnevik.backend.Store.fail;
import static com.telnevik.backend.Store.map;
import static com.telnevik.backend.Store.ok;
import static com.telnevik.backend.Store.str;

/**
 * The social side: feed posts, comments, likes, reports, bookmark lists, notifications and
 * friends. Seed places appear in the feed as posts of the editor (user id 0).
 */
final class FeedApi {

    private static final List<Map<String, Object>> POSTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, Object>> COMMENTS = Collections.synchronizedList(new ArrayList<>());
    private static final Set<String> LIKES = ConcurrentHashMap.newKeySet();
    private static final List<Map<String, Object>> REPORTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, Object>> LISTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, Object>> NOTES = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, Object>> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    /** Bookmark type of the app (1 dish, 7 restaurant, 4 attraction, 6 mosque) to the list section type. */
    private static final Map<String, Integer> SECTION = Map.of("7", 1, "1", 2, "4", 3, "6", 4);
    private static final String[] SECTION_TITLES = {"", "Restaurants", "Food", "Attractions", "Mosques"};
    private static final int PAGE = 10;

    private FeedApi() {
    }

    static void register() {
        POSTS.clear();
        Store s = Backend.store;
        long t = LocalDateTime.of(2024, 3, 1, 9, 0).toEpochSecond(ZoneOffset.UTC);
        for (Map<String, Object> d : s.list("dishes")) {
            Map<String, Object> p = FoodApi.restaurant(str(d, "place_id"));
            editorial("2", str(d, "id"), str(d, "name"), str(d, "review"), str(d, "image"), p, t += 3600);
        }
        for (Map<String, Object> a : s.list("attractions")) {
            editorial("3", str(a, "id"), str(a, "name"), str(a, "description"), String.valueOf(TourApi.listOf(a.get("photos")).get(0)), a, t += 3600);
        }
        for (Map<String, Object> m : s.list("mosques")) {
            editorial("6", str(m, "id"), str(m, "name"), str(m, "description"), str(m, "photo_large"), m, t += 3600);
        }
        for (Map<String, Object> v : s.list("videos")) {
            Map<String, Object> p = editorial("4", "", str(v, "title"), str(v, "description"), str(v, "thumb"), null, t += 3600);
            p.put("url", "https://www.youtube.com/embed/" + str(v, "id"));
        }
        Map<String, Backend.Handler> r = Backend.routes;
        r.put("guideapi/feed", FeedApi::homeFeed);
        r.put("guideapi/feedlisting", FeedApi::feedListing);
        r.put("guideapi/postfeed", FeedApi::postFeed);
        r.put("guideapi/postdetail", FeedApi::postDetail);
        r.put("guideapi/editpost", FeedApi::editPost);
        r.put("guideapi/deletepost", FeedApi::deletePost);
        r.put("guideapi/getcomment", FeedApi::getComments);
        r.put("foodspotterapi/postcomment", FeedApi::postComment);
        r.put("foodspotterapi/following", FeedApi::follow);
        r.put("foodspotterapi/report", FeedApi::report);
        r.put("api/bookmarklist", FeedApi::bookmarkLists);
        r.put("api/createlist", FeedApi::createList);
        r.put("api/bookmark", FeedApi::bookmark);
        r.put("api/removebookmark", FeedApi::removeBookmark);
        r.put("api/listdatabytype", FeedApi::listData);
        r.put("api/notification", FeedApi::notifications);
        r.put("api/readnotification", FeedApi::readNotification);
        r.put("guideapi/searchuser", FeedApi::searchUser);
        r.put("guideapi/sendfriendrequest", FeedApi::sendRequest);
        r.put("guideapi/friendrequest", FeedApi::requests);
        r.put("guideapi/acceptfriendrequest", FeedApi::accept);
        r.put("guideapi/removefriend", FeedApi::removeFriend);
    }

    private static Map<String, Object> editorial(String type, String ref, String name, String text, String image,
                                                 Map<String, Object> place, long time) {
        Map<String, Object> p = map("id", Backend.store.nextId(), "user_id", "0", "type", type, "reference_id", ref,
                "reference_name", name, "description", text, "image", image, "url", "",
                "latitude", str(place, "latitude"), "longitude", str(place, "longitude"), "created", time);
        POSTS.add(p);
        return p;
    }

    /** A post of the user about a place or dish they added (types as the feed shows them). */
    static void post(Map<String, Object> u, String type, String ref, String name, String text, String image, String lat, String lon) {
        POSTS.add(map("id", Backend.store.nextId(), "user_id", str(u, "id"), "type", type, "reference_id", ref,
                "reference_name", name, "description", text, "image", image == null ? "" : image, "url", "",
                "latitude", lat, "longitude", lon, "created", Instant.now().getEpochSecond()));
    }

    private static Map<String, Object> postById(String id) {
        synchronized (POSTS) {
            for (Map<String, Object> p : POSTS) {
                if (str(p, "id").equals(id)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The post_id under which comments of the post are kept: that of the place it names, else its own. */
    private static String commentKey(Map<String, Object> p) {
        String ref = str(p, "reference_id");
        Map<String, Object> item = null;
        switch (str(p, "type")) {
            case "2":
                item = FoodApi.dish(ref);
                break;
            case "3":
                item = FoodApi.attraction(ref);
                break;
            case "6":
                item = PrayerApi.mosque(ref);
                break;
            case "7":
                item = FoodApi.restaurant(ref);
                break;
            default:
                break;
        }
        return item == null ? str(p, "id") : str(item, "post_id");
    }

    private static Map<String, Object> author(Map<String, Object> p) {
        Map<String, Object> u = Backend.store.user(str(p, "user_id"));
        return u != null ? u : map("id", "0", "username", "Editor", "profile_image", "", "cover_image", "", "type", "1");
    }

    private static String heading(Map<String, Object> p) {
        switch (str(p, "type")) {
            case "2":
                return "spotted " + str(p, "reference_name");
            case "3":
                return "visited " + str(p, "reference_name");
            case "4":
                return "shared a video";
            case "6":
                return "prayed at " + str(p, "reference_name");
            case "7":
                return "ate at " + str(p, "reference_name");
            case "1":
                return "posted a photo";
            default:
                return "posted";
        }
    }

    static Map<String, Object> feedJson(Map<String, Object> p, Map<String, Object> viewer, int count) {
        Map<String, Object> u = author(p);
        long created = ((Number) p.get("created")).longValue();
        boolean editor = "0".equals(str(u, "id"));
        return map("id", str(p, "id"), "user_name", str(u, "username"), "name", str(u, "username"), "user_id", str(u, "id"),
                "user_image", str(u, "profile_image"), "cover_image", str(u, "cover_image"), "usertype", str(u, "type"),
                "verification_id", editor ? 1 : 0, "description", str(p, "description"),
                "date_created", created, "date_added", LocalDateTime.ofEpochSecond(created, 0, ZoneOffset.UTC).format(FoodApi.STAMP),
                "is_liked", liked(viewer, "22", str(p, "id")) ? 1 : 0, "like_count", String.valueOf(likeCount("22", str(p, "id"))),
                "comment_count", String.valueOf(comments(commentKey(p)).size()), "type", Integer.parseInt(str(p, "type")),
                "post_id", commentKey(p), "reference_id", str(p, "reference_id"),
                "latitude", str(p, "latitude"), "longitude", str(p, "longitude"), "heading_text", heading(p),
                "heading_text_format", new Object[]{map("type_id", str(p, "reference_id"), "text", str(p, "reference_name"),
                        "type", Integer.parseInt(str(p, "type")))},
                "link_title", "", "link_description", "", "site_url", "", "image", str(p, "image"), "url", str(p, "url"),
                "formatted_address", str(p, "formatted_address"), "count", count, "limit", PAGE);
    }

    /** Posts newest first, of one user when userId is given. */
    private static List<Map<String, Object>> posts(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (POSTS) {
            for (Map<String, Object> p : POSTS) {
                if (userId.isEmpty() || str(p, "user_id").equals(userId)) {
                    out.add(p);
                }
            }
        }
        out.sort((a, b) -> Long.compare(((Number) b.get("created")).longValue(), ((Number) a.get("created")).longValue()));
        return out;
    }

    private static Object homeFeed(Req r) {
        List<Map<String, Object>> all = posts("");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : Store.page(all, 1, r.i("for_home_screen", 0) == 1 ? 5 : PAGE)) {
            out.add(feedJson(p, r.user(), all.size()));
        }
        return ok("message", out, "isInValidSessionId", r.invalidSession() ? 1 : 0);
    }

    private static Object feedListing(Req r) {
        List<Map<String, Object>> all = posts(r.s("user_id"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : Store.page(all, r.i("page", 1), PAGE)) {
            out.add(feedJson(p, r.user(), all.size()));
        }
        return ok("message", out, "count", all.size(), "limit", PAGE);
    }

    /** A post: text, photo, or about a dish, restaurant, attraction or mosque (new ones are added). */
    private static Object postFeed(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        String type = r.has("type") ? r.s("type") : "0";
        String image = r.fileUrl("image");
        String ref = r.s("reference_id");
        String name = r.s("reference_name");
        Map<String, Object> item = map("id", ref, "name", name, "latitude", r.s("lat"), "longitude", r.s("lng"));
        if ("6".equals(type)) {
            Map<String, Object> m = PrayerApi.mosque(ref);
            if (m == null && !name.isEmpty()) {
                Map<String, Object> city = StartApi.nearestCity(r.d("lat", 0), r.d("lng", 0));
                m = map("id", Backend.store.nextId(), "post_id", Backend.store.nextId(), "name", name,
                        "address", r.s("formatted_address"), "city", str(city, "name"), "country", str(city, "country"),
                        "countrycode", str(city, "countrycode"), "latitude", r.s("lat"), "longitude", r.s("lng"),
                        "description", "", "quick_facts", "", "language_of_service", "", "email", "", "phone", "", "website", "",
                        "prayers", "", "photo_large", image == null ? "" : image, "photo_small", image == null ? "" : image,
                        "large_image_status", image == null ? "0" : "1");
                PrayerApi.add(m);
            }
            if (m != null) {
                item = map("id", str(m, "id"), "name", str(m, "name"), "latitude", str(m, "latitude"), "longitude", str(m, "longitude"));
            }
        } else if ("7".equals(type) && FoodApi.restaurant(ref) != null) {
            Map<String, Object> p = FoodApi.restaurant(ref);
            item = map("id", ref, "name", str(p, "restaurantname"), "latitude", str(p, "latitude"), "longitude", str(p, "longitude"));
        } else if ("3".equals(type) && FoodApi.attraction(ref) != null) {
            Map<String, Object> a = FoodApi.attraction(ref);
            item = map("id", ref, "name", str(a, "name"), "latitude", str(a, "latitude"), "longitude", str(a, "longitude"));
        } else if ("2".equals(type) && r.has("dishname") && FoodApi.restaurant(ref) != null) {
            // A new dish at a listed restaurant: the restaurant is the reference, the dish is named.
            Map<String, Object> p = FoodApi.restaurant(ref);
            item = map("id", "", "name", r.s("dishname"), "latitude", str(p, "latitude"), "longitude", str(p, "longitude"));
        } else if ("2".equals(type) && FoodApi.dish(ref) != null) {
            Map<String, Object> d = FoodApi.dish(ref);
            Map<String, Object> p = FoodApi.restaurant(str(d, "place_id"));
            item = map("id", ref, "name", str(d, "name"), "latitude", str(p, "latitude"), "longitude", str(p, "longitude"));
        }
        if (!r.has("description") && image == null && str(item, "name").isEmpty()) {
            return map("code", 400, "result", 0, "message", "Write something or add a photo.");
        }
        Map<String, Object> p = map("id", Backend.store.nextId(), "user_id", str(u, "id"), "type", type,
                "reference_id", str(item, "id"), "reference_name", str(item, "name"), "description", r.s("description"),
                "image", image == null ? "" : image, "url", "", "latitude", str(item, "latitude"), "longitude", str(item, "longitude"),
                "formatted_address", r.s("formatted_address"), "created", Instant.now().getEpochSecond());
        POSTS.add(p);
        return ok("message", item, "post_id", str(p, "id"));
    }

    private static Object postDetail(Req r) {
        Map<String, Object> p = postById(r.s("id"));
        if (p == null) {
            return fail("Post not found.");
        }
        return ok("message", feedJson(p, r.user(), 1));
    }

    private static Object editPost(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> p = postById(r.s("id"));
        if (u == null) {
            return AccountApi.invalidSession();
        }
        if (p == null || !str(p, "user_id").equals(str(u, "id"))) {
            return fail("You can edit only your own posts.");
        }
        p.put("description", r.s("description"));
        return ok("message", map("id", str(p, "id"), "description", str(p, "description")));
    }

    private static Object deletePost(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        boolean removed = POSTS.removeIf(p -> str(p, "id").equals(r.s("id")) && str(p, "user_id").equals(str(u, "id")));
        return removed ? ok("message", "The post has been deleted.") : fail("You can delete only your own posts.");
    }

    // ---- comments

    static List<Object> comments(String postId) {
        List<Object> out = new ArrayList<>();
        synchronized (COMMENTS) {
            for (Map<String, Object> c : COMMENTS) {
                if (str(c, "post_id").equals(postId)) {
                    Map<String, Object> u = Backend.store.user(str(c, "creator_id"));
                    Map<String, Object> creator = AccountApi.card(u == null ? map() : u);
                    out.add(map("comment_id", str(c, "comment_id"), "post_id", postId, "creator_id", str(c, "creator_id"),
                            "message", str(c, "message"), "main_review", "0", "date_created", c.get("created"), "creator", creator));
                }
            }
        }
        return out;
    }

    static void addComment(Map<String, Object> u, String postId, String message, String type) {
        COMMENTS.add(map("comment_id", Backend.store.nextId(), "post_id", postId, "creator_id", str(u, "id"),
                "message", message, "type", type, "created", Instant.now().getEpochSecond()));
    }

    private static Object getComments(Req r) {
        return ok("message", comments(r.s("post_id")));
    }

    /** A new comment, or the edit of the user's own (Comment[comment_id]). */
    private static Object postComment(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        String text = r.s("Comment[message]");
        if (text.isEmpty()) {
            return map("code", 400, "result", 0, "message", "Write a comment.");
        }
        if (r.has("Comment[comment_id]")) {
            synchronized (COMMENTS) {
                for (Map<String, Object> c : COMMENTS) {
                    if (str(c, "comment_id").equals(r.s("Comment[comment_id]")) && str(c, "creator_id").equals(str(u, "id"))) {
                        c.put("message", text);
                        return ok("message", "Your comment has been updated.", "comment_id", str(c, "comment_id"));
                    }
                }
            }
            return fail("Comment not found.");
        }
        String postId = r.s("Comment[post_id]");
        addComment(u, postId, text, r.s("Comment[type]"));
        Map<String, Object> owner = ownerOfPostId(postId);
        if (owner != null) {
            // The app sends its comment text URL-encoded; the note keeps it as meant.
            notify(owner, u, str(owner, "note_type"), str(owner, "note_ref"), str(u, "username") + " commented: " + Req.decode(text));
        }
        return ok("message", "Your comment has been posted.");
    }

    /** Who owns what a post_id names, with the notification type and id that open it. */
    private static Map<String, Object> ownerOfPostId(String postId) {
        synchronized (POSTS) {
            for (Map<String, Object> p : POSTS) {
                if (str(p, "id").equals(postId) && !"0".equals(str(p, "user_id"))) {
                    Map<String, Object> o = new LinkedHashMap<>(author(p));
                    o.put("note_type", "25");
                    o.put("note_ref", postId);
                    return o;
                }
            }
        }
        for (Map<String, Object> d : FoodApi.dishesWithPlace()) {
            if (str(d, "post_id").equals(postId) && Backend.store.user(str(d, "created_by")) != null) {
                Map<String, Object> o = new LinkedHashMap<>(Backend.store.user(str(d, "created_by")));
                o.put("note_type", "3");
                o.put("note_ref", str(d, "id"));
                return o;
            }
        }
        return null;
    }

    // ---- likes and reports

    static boolean liked(Map<String, Object> u, String type, String id) {
        return u != null && LIKES.contains(type + ":" + id + ":" + str(u, "id"));
    }

    static int likeCount(String type, String id) {
        int n = 0;
        for (String k : LIKES) {
            n += k.startsWith(type + ":" + id + ":") ? 1 : 0;
        }
        return n;
    }

    /** Likes or unlikes (type 1 dish, 4 attraction, 7 restaurant, 22 post). */
    private static Object follow(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        String type = r.s("type");
        String id = r.s("venue_id");
        String key = type + ":" + id + ":" + str(u, "id");
        boolean now = LIKES.add(key);
        if (!now) {
            LIKES.remove(key);
        } else if ("22".equals(type) && postById(id) != null && !"0".equals(str(postById(id), "user_id"))) {
            notify(author(postById(id)), u, "22", id, str(u, "username") + " likes your post.");
        } else if ("1".equals(type) && FoodApi.dish(id) != null && Backend.store.user(str(FoodApi.dish(id), "created_by")) != null) {
            notify(Backend.store.user(str(FoodApi.dish(id), "created_by")), u, "1", id, str(u, "username") + " likes your dish.");
        }
        return ok("status", now ? 1 : 0, "count", likeCount(type, id), "message", now ? "Liked." : "Unliked.");
    }

    private static Object report(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        REPORTS.add(map("user_id", str(u, "id"), "venue_id", r.s("venue_id"), "type", r.s("type"), "comment", r.s("comment")));
        return ok("message", "Thank you, we will review it.");
    }

    // ---- bookmark lists

    private static List<Map<String, Object>> lists(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (LISTS) {
            for (Map<String, Object> l : LISTS) {
                if (u != null && str(l, "user_id").equals(str(u, "id"))) {
                    out.add(l);
                }
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> list) {
        return (List<Map<String, Object>>) list.get("items");
    }

    static boolean bookmarked(Map<String, Object> u, String type, String id) {
        for (Map<String, Object> l : lists(u)) {
            for (Map<String, Object> i : items(l)) {
                if (str(i, "type").equals(type) && str(i, "reference_id").equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Object bookmarkLists(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : lists(u)) {
            out.add(map("id", str(l, "id"), "name", str(l, "name"), "count", String.valueOf(items(l).size()),
                    "created_time", str(l, "created_time")));
        }
        return ok("message", out);
    }

    private static Object createList(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        if (!r.has("list_name")) {
            return map("code", 400, "result", 0, "message", "Name the list.");
        }
        String id = Backend.store.nextId();
        LISTS.add(map("id", id, "user_id", str(u, "id"), "name", r.s("list_name"),
                "created_time", LocalDateTime.now().format(FoodApi.STAMP), "items", Collections.synchronizedList(new ArrayList<>())));
        return ok("created_id", id, "message", "The list has been created.");
    }

    private static Map<String, Object> list(Map<String, Object> u, String id) {
        for (Map<String, Object> l : lists(u)) {
            if (str(l, "id").equals(id)) {
                return l;
            }
        }
        return null;
    }

    private static Object bookmark(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        Map<String, Object> l = list(u, r.s("list_id"));
        if (l == null) {
            return map("code", 400, "result", 0, "message", "Choose a list.");
        }
        if (!bookmarkedIn(l, r.s("type"), r.s("reference_id"))) {
            items(l).add(map("id", Backend.store.nextId(), "type", r.s("type"), "reference_id", r.s("reference_id")));
        }
        return ok("message", "Added to " + str(l, "name") + ".");
    }

    private static boolean bookmarkedIn(Map<String, Object> l, String type, String ref) {
        for (Map<String, Object> i : items(l)) {
            if (str(i, "type").equals(type) && str(i, "reference_id").equals(ref)) {
                return true;
            }
        }
        return false;
    }

    /** Removes the item from the list given, or from every list of the user. */
    private static Object removeBookmark(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        int n = 0;
        for (Map<String, Object> l : lists(u)) {
            if (!r.has("list_id") || str(l, "id").equals(r.s("list_id"))) {
                int before = items(l).size();
                items(l).removeIf(i -> str(i, "type").equals(r.s("type")) && str(i, "reference_id").equals(r.s("reference_id")));
                n += before - items(l).size();
            }
        }
        return n > 0 ? ok("message", "Removed from your list.") : fail("The item is not in your lists.");
    }

    /**
     * A list's items in sections (1 restaurants, 2 food, 3 attractions, 4 mosques), or the one
     * section of the bookmark type given (7, 1, 4, 6).
     */
    private static Object listData(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        Map<String, Object> l = list(u, r.s("list_id"));
        if (l == null) {
            return fail("List not found.");
        }
        List<Object> sections = new ArrayList<>();
        for (int section = 1; section <= 4; section++) {
            if (r.has("type") && SECTION.getOrDefault(r.s("type"), 0) != section) {
                continue;
            }
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> i : items(l)) {
                if (SECTION.getOrDefault(str(i, "type"), 0) == section) {
                    Map<String, Object> row = describe(str(i, "type"), str(i, "reference_id"));
                    if (row != null) {
                        row.put("id", str(i, "id"));
                        row.put("reference_id", str(i, "reference_id"));
                        row.put("type", section);
                        data.add(row);
                    }
                }
            }
            if (!data.isEmpty()) {
                sections.add(map("title", SECTION_TITLES[section], "type", section, "data", data));
            }
        }
        return ok("message", sections);
    }

    private static Map<String, Object> describe(String type, String id) {
        switch (type) {
            case "1": {
                Map<String, Object> d = FoodApi.dish(id);
                Map<String, Object> p = d == null ? null : FoodApi.restaurant(str(d, "place_id"));
                return d == null ? null : map("name", str(d, "name"), "image", str(d, "image"),
                        "latitude", str(p, "latitude"), "longitude", str(p, "longitude"));
            }
            case "7": {
                Map<String, Object> p = FoodApi.restaurant(id);
                return p == null ? null : map("name", str(p, "restaurantname"), "image", str(p, "photo_large"),
                        "latitude", str(p, "latitude"), "longitude", str(p, "longitude"));
            }
            case "4": {
                Map<String, Object> a = FoodApi.attraction(id);
                return a == null ? null : map("name", str(a, "name"), "image", String.valueOf(TourApi.listOf(a.get("photos")).isEmpty() ? ""
                        : TourApi.listOf(a.get("photos")).get(0)), "latitude", str(a, "latitude"), "longitude", str(a, "longitude"));
            }
            case "6": {
                Map<String, Object> m = PrayerApi.mosque(id);
                return m == null ? null : map("name", str(m, "name"), "image", str(m, "photo_large"),
                        "latitude", str(m, "latitude"), "longitude", str(m, "longitude"));
            }
            default:
                return null;
        }
    }

    // ---- notifications

    private static void notify(Map<String, Object> to, Map<String, Object> from, String type, String ref, String msg) {
        if (to == null || str(to, "id").equals(str(from, "id"))) {
            return;
        }
        NOTES.add(map("id", Backend.store.nextId(), "to", str(to, "id"), "from_user_id", str(from, "id"), "type", type,
                "dish_id", ref, "msg", msg, "read_status", "0"));
    }

    private static Object notifications(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        List<Object> out = new ArrayList<>();
        synchronized (NOTES) {
            for (int i = NOTES.size() - 1; i >= 0; i--) {
                Map<String, Object> n = NOTES.get(i);
                if (str(n, "to").equals(str(u, "id"))) {
                    Map<String, Object> c = new LinkedHashMap<>(n);
                    c.remove("to");
                    Map<String, Object> from = Backend.store.user(str(n, "from_user_id"));
                    Map<String, Object> card = AccountApi.card(from == null ? map() : from);
                    // The list URL-decodes the sender's name and the message.
                    card.put("username", Store.enc(str(card, "username")));
                    c.put("user", card);
                    c.put("msg", Store.enc(str(n, "msg")));
                    out.add(c);
                }
            }
        }
        List<Object> promo = new ArrayList<>();
        for (Map<String, Object> p : Backend.store.list("passes")) {
            promo.add(map("message", Store.enc(str(p, "name") + ": save " + str(p, "saving") + "%"), "id", str(p, "id")));
        }
        return ok("message", out, "promotional", promo);
    }

    private static Object readNotification(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        synchronized (NOTES) {
            for (Map<String, Object> n : NOTES) {
                if (str(n, "id").equals(r.s("notification_id")) && str(n, "to").equals(str(u, "id"))) {
                    n.put("read_status", "1");
                    return ok("message", "Read.");
                }
            }
        }
        return fail("Notification not found.");
    }

    // ---- friends

    /** Users who accepted the user's request or whose request the user accepted. */
    static List<Map<String, Object>> friends(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (REQUESTS) {
            for (Map<String, Object> q : REQUESTS) {
                if (!"1".equals(str(q, "status"))) {
                    continue;
                }
                String other = str(q, "user_id").equals(str(u, "id")) ? str(q, "f_user_id")
                        : str(q, "f_user_id").equals(str(u, "id")) ? str(q, "user_id") : null;
                if (other != null && Backend.store.user(other) != null) {
                    out.add(Backend.store.user(other));
                }
            }
        }
        return out;
    }

    private static Object searchUser(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        List<Object> out = new ArrayList<>();
        synchronized (Backend.store.users) {
            for (Map<String, Object> x : Backend.store.users) {
                if (x != u && Store.matches(x, r.s("query"), "username", "fname", "lname")) {
                    out.add(map("id", str(x, "id"), "fname", str(x, "fname"), "lname", str(x, "lname"),
                            "username", str(x, "username"), "image", str(x, "profile_image")));
                }
            }
        }
        return ok("message", out);
    }

    private static Object sendRequest(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        int sent = 0;
        for (String id : r.s("user_id").split(",")) {
            Map<String, Object> to = Backend.store.user(id.trim());
            if (to == null || to == u) {
                continue;
            }
            REQUESTS.add(map("id", Backend.store.nextId(), "user_id", str(u, "id"), "f_user_id", str(to, "id"), "status", "0"));
            notify(to, u, "23", str(u, "id"), str(u, "username") + " invites you to share prayer analytics.");
            sent++;
        }
        return sent > 0 ? ok("message", "Invitation sent.") : fail("Choose someone to invite.");
    }

    private static Object requests(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        List<Object> out = new ArrayList<>();
        synchronized (REQUESTS) {
            for (Map<String, Object> q : REQUESTS) {
                Map<String, Object> from = Backend.store.user(str(q, "user_id"));
                if ("0".equals(str(q, "status")) && str(q, "f_user_id").equals(str(u, "id")) && from != null) {
                    out.add(map("id", str(q, "id"), "fname", str(from, "fname"), "lname", str(from, "lname"),
                            "image", str(from, "profile_image"), "username", str(from, "username"),
                            "user_id", str(from, "id"), "f_user_id", str(u, "id")));
                }
            }
        }
        return ok("message", out);
    }

    private static Object accept(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        synchronized (REQUESTS) {
            for (Map<String, Object> q : REQUESTS) {
                if (str(q, "id").equals(r.s("id")) && str(q, "f_user_id").equals(str(u, "id"))) {
                    boolean yes = "1".equals(r.s("accept"));
                    q.put("status", yes ? "1" : "2");
                    if (yes) {
                        notify(Backend.store.user(str(q, "user_id")), u, "24", str(u, "id"), str(u, "username") + " accepted your invitation.");
                    }
                    return ok("message", yes ? "You are now friends." : "Invitation declined.");
                }
            }
        }
        return fail("Invitation not found.");
    }

    private static Object removeFriend(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return AccountApi.invalidSession();
        }
        boolean removed = REQUESTS.removeIf(q -> "1".equals(str(q, "status"))
                && ((str(q, "user_id").equals(str(u, "id")) && str(q, "f_user_id").equals(r.s("id")))
                || (str(q, "f_user_id").equals(str(u, "id")) && str(q, "user_id").equals(r.s("id")))));
        return removed ? ok("message", "Friend removed.") : fail("Not a friend.");
    }
}
