// Part of the stand-in for the app's server (see Backend.java).
package com.telnevik.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static com.telnevik.backend.Store.fail;
import static com.telnevik.backend.Store.map;
import static com.telnevik.backend.Store.ok;
import static com.telnevik.backend.Store.str;
import static com.telnevik.backend.Store.sub;

/** Users and sessions: login (also social), register, passwords, profile, settings, push token. */
final class AccountApi {

    /** The Usersetting[...] keys and their values for a new user. */
    static final String[][] SETTINGS = {
            {"cal_method", "1"}, {"asr_method", "2"}, {"higher_lat", "4"}, {"cruising_height", "11800"},
            {"radius", "2"}, {"radius_mosque", "2"}, {"radius_attraction", "2"}, {"user_anoymous", "0"},
            {"combine_prayers_on_travelling", "0"}, {"prayer_time_alert", "1"}, {"flight_time_alert", "1"},
            {"like_dish_alert", "0"}, {"new_dish_alert", "0"}, {"new_spot_alert", "0"}, {"comment_alert", "0"},
            {"travel_mode", "0"}, {"workplace_prayer_room_flag", "0"}, {"daily_prayer_time_alert", "1"},
    };

    private AccountApi() {
    }

    static void register() {
        Map<String, Backend.Handler> r = Backend.routes;
        r.put("api/login", AccountApi::login);
        r.put("api/register", AccountApi::signUp);
        r.put("api/forgotpassword", AccountApi::forgot);
        r.put("api/changepassword", AccountApi::changePassword);
        r.put("api/userprofiles", AccountApi::profiles);
        r.put("api/getuserdetail", AccountApi::detail);
        r.put("api/usersetting", AccountApi::settings);
        r.put("api/updatetoken", AccountApi::token);
    }

    static Map<String, Object> invalidSession() {
        return map("code", 401, "result", 0, "message", "Please log in again.", "isInValidSessionId", 1);
    }

    private static Map<String, Object> byName(String login) {
        Store s = Backend.store;
        synchronized (s.users) {
            for (Map<String, Object> u : s.users) {
                if (!login.isEmpty() && (login.equalsIgnoreCase(str(u, "username")) || login.equalsIgnoreCase(str(u, "email")))) {
                    return u;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> newUser(String username, String email, String password, String fname, String lname) {
        Store s = Backend.store;
        Map<String, Object> u = map("id", s.nextId(), "username", username, "email", email, "password", password,
                "fname", fname, "lname", lname, "social_id", "", "profile_image", "", "cover_image", "", "type", "0",
                "token", "");
        Map<String, Object> set = new LinkedHashMap<>();
        for (String[] kv : SETTINGS) {
            set.put(kv[0], kv[1]);
        }
        u.put("usersetting", set);
        u.put("profile", map("gender", "", "website", "", "bio", ""));
        if (PassApi.vendorProperty(u) != null) {
            u.put("type", "1");
        }
        s.users.add(u);
        return u;
    }

    /** Settings with number values, as the app reads them with getInt / getLong. */
    static Map<String, Object> settingsOf(Map<String, Object> u) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : sub(u, "usersetting").entrySet()) {
            try {
                out.put(e.getKey(), Long.parseLong(String.valueOf(e.getValue())));
            } catch (NumberFormatException ex) {
                out.put(e.getKey(), 0);
            }
        }
        return out;
    }

    private static Map<String, Object> session(Map<String, Object> u, String message) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        Backend.store.sessions.put(sid, u);
        return ok("message", message, "sessionid", sid, "userid", str(u, "id"), "username", str(u, "username"),
                "useremailid", str(u, "email"), "fname", str(u, "fname"), "lname", str(u, "lname"),
                "profile_image", str(u, "profile_image"), "profile_image120", str(u, "profile_image"),
                "cover_image", str(u, "cover_image"), "type", Integer.parseInt(str(u, "type")),
                "usersetting", settingsOf(u));
    }

    private static Object login(Req r) {
        String login = r.s("username");
        if (r.has("social_id")) {
            Map<String, Object> u = null;
            synchronized (Backend.store.users) {
                for (Map<String, Object> x : Backend.store.users) {
                    if (r.s("social_id").equals(str(x, "social_id"))) {
                        u = x;
                    }
                }
            }
            if (u == null) {
                u = byName(login);
            }
            if (u == null) {
                String base = (login.contains("@") ? login.substring(0, login.indexOf('@')) : login).replaceAll("[^A-Za-z0-9]", "");
                String name = base.isEmpty() ? "user" : base;
                for (int i = 1; byName(name) != null; i++) {
                    name = base + i;
                }
                u = newUser(name, login.contains("@") ? login : "", "", r.s("fname"), r.s("lname"));
                u.put("profile_image", r.s("profile_image"));
                u.put("register_by", r.has("register_by") ? r.s("register_by") : "facebook");
            }
            u.put("social_id", r.s("social_id"));
            return session(u, "Login successful.");
        }
        Map<String, Object> u = byName(login);
        if (u == null || str(u, "password").isEmpty() || !str(u, "password").equals(r.s("password"))) {
            return map("code", 401, "result", 0, "message", "Incorrect username or password.");
        }
        return session(u, "Login successful.");
    }

    private static Object signUp(Req r) {
        String username = r.s("User[username]");
        String email = r.s("User[email]");
        String password = r.s("User[password]");
        if (username.isEmpty() || email.isEmpty() || password.isEmpty()) {
            return fail(new String[]{"Username, email and password are required."}, "error_code", 5);
        }
        if (byName(email) != null) {
            return fail(new String[]{"This email address already exists."}, "error_code", 3);
        }
        if (byName(username) != null) {
            return fail(new String[]{"This username already exists."}, "error_code", 4);
        }
        String bad = checkUsername(username);
        if (bad != null) {
            return fail(new String[]{bad}, "error_code", 5);
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail(new String[]{"Email is not a valid email address."}, "error_code", 5);
        }
        if (!password.equals(r.s("User[passwordConfirm]"))) {
            return fail(new String[]{"Passwords do not match."}, "error_code", 5);
        }
        Map<String, Object> u = newUser(username, email, password, r.s("User[fname]"), r.s("User[lname]"));
        return session(u, "Thank you for your registration.");
    }

    private static String checkUsername(String username) {
        if (username.length() < 3 || username.length() > 15) {
            return "Username must be 3 to 15 characters long.";
        }
        if (!username.matches("[A-Za-z0-9]+")) {
            return "Username can contain only alphanumeric characters.";
        }
        return null;
    }

    private static Object forgot(Req r) {
        Map<String, Object> u = byName(r.s("UserRecoveryForm[login_or_email]"));
        if (u == null) {
            return fail(map("login_or_email", new String[]{"Email or username was not found."}));
        }
        return ok("message", "Instructions to reset your password have been sent to " + str(u, "email") + ".");
    }

    private static Object changePassword(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return invalidSession();
        }
        if (!str(u, "password").equals(r.s("UserChangePassword[oldPassword]"))) {
            return fail("Old password is incorrect.", "error_code", 8);
        }
        String p = r.s("UserChangePassword[password]");
        if (p.length() < 4) {
            return map("code", 400, "result", 0, "message", new String[]{"Password must be at least 4 characters long."});
        }
        if (!p.equals(r.s("UserChangePassword[verifyPassword]"))) {
            return map("code", 400, "result", 0, "message", new String[]{"Passwords do not match."});
        }
        u.put("password", p);
        return ok("message", "Your password has been changed.");
    }

    /** Profile edits: any of User[...], UserProfile[...], *Location[...] and the two photos. */
    private static Object profiles(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return invalidSession();
        }
        if (r.has("User[username]") && !r.s("User[username]").equalsIgnoreCase(str(u, "username"))) {
            String name = r.s("User[username]");
            Map<String, Object> other = byName(name);
            if (other != null && other != u) {
                return fail("Username not available.", "error_code", 4);
            }
            String bad = checkUsername(name);
            if (bad != null) {
                return fail(bad, "error_code", bad.contains("characters long") ? 5 : 6);
            }
            u.put("username", name);
        }
        for (String k : new String[]{"fname", "lname"}) {
            if (r.params.containsKey("User[" + k + "]")) {
                u.put(k, r.s("User[" + k + "]"));
            }
        }
        Map<String, Object> profile = sub(u, "profile");
        for (String k : new String[]{"gender", "website", "bio"}) {
            if (r.params.containsKey("UserProfile[" + k + "]")) {
                profile.put(k, r.s("UserProfile[" + k + "]"));
            }
        }
        if (r.fileUrl("profile_img") != null) {
            u.put("profile_image", r.fileUrl("profile_img"));
        }
        if (r.fileUrl("cover_img") != null) {
            u.put("cover_image", r.fileUrl("cover_img"));
        }
        for (String kind : new String[]{"HomeLocation", "HotelLocation", "UserLocation"}) {
            if (r.has(kind + "[latitude]") && r.has(kind + "[longitude]")) {
                double lat = r.d(kind + "[latitude]", 0);
                double lon = r.d(kind + "[longitude]", 0);
                Map<String, Object> city = StartApi.nearestCity(lat, lon);
                u.put(kind, map("latitude", r.s(kind + "[latitude]"), "longitude", r.s(kind + "[longitude]"),
                        "address", str(city, "name") + ", " + str(city, "country")));
            }
        }
        return ok("message", "Your profile has been updated.", "username", str(u, "username"),
                "profile_image", str(u, "profile_image"), "cover_image", str(u, "cover_image"));
    }

    /** Public fields of a user, as the profile and feed screens read them. */
    static Map<String, Object> card(Map<String, Object> u) {
        return map("id", str(u, "id"), "username", str(u, "username"), "fname", str(u, "fname"),
                "lname", str(u, "lname"), "userimage", str(u, "profile_image"),
                "userimage60", str(u, "profile_image"), "profile_image", str(u, "profile_image"),
                "cover_image", str(u, "cover_image"), "usertype", str(u, "type"), "user_type", str(u, "type"),
                "user_anoymous", str(sub(u, "usersetting"), "user_anoymous"));
    }

    private static Object detail(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> u = r.has("user_id") ? Backend.store.user(r.s("user_id")) : me;
        if (u == null) {
            return fail("User not found.");
        }
        Map<String, Object> home = sub(u, "HomeLocation");
        Map<String, Object> message = card(u);
        message.put("email", u == me ? str(u, "email") : "");
        // The profile screen URL-decodes each text it shows.
        for (String k : new String[]{"username", "fname", "lname", "email"}) {
            message.put(k, Store.enc(str(message, k)));
        }
        Map<String, Object> profile = new LinkedHashMap<>(sub(u, "profile"));
        profile.replaceAll((k, v) -> Store.enc(String.valueOf(v)));
        return ok("message", message, "profile", profile,
                "homeLocation", map("latitude", str(home, "latitude"), "longitude", str(home, "longitude"),
                        "address", Store.enc(str(home, "address"))),
                "hotelLocation", sub(u, "HotelLocation"), "usersetting", settingsOf(u));
    }

    private static Object settings(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return invalidSession();
        }
        Map<String, Object> set = sub(u, "usersetting");
        for (String[] kv : SETTINGS) {
            String v = r.s("Usersetting[" + kv[0] + "]");
            if (v.matches("-?\\d+")) {
                set.put(kv[0], v);
            }
        }
        return ok("message", "Your settings have been saved.", "usersetting", settingsOf(u));
    }

    /** Stores the push token; message 1 tells the app that the token is unusable. */
    private static Object token(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) {
            return invalidSession();
        }
        u.put("token", r.s("token"));
        return ok("message", r.has("token") ? 0 : 1);
    }
}
