package com.telnevik.app.content;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.MainActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the content tests: the More tab's shortcuts and a user who has signed up. */
final class ContentSteps {

    private ContentSteps() {
    }

    /** Opens the More tab of the home screen, taps the shortcut and returns the screen it opens. */
    static Activity openFromMore(MainActivity main, int shortcut) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            View v = main.findViewById(shortcut);
            return v != null && v.isShown();
        }, 10000);
        main.findViewById(shortcut).performClick();
        return AppDriver.next(10000);
    }

    /**
     * Signs a new user up on the server and keeps the session as the login screen does (the
     * "MyPrefsFile" keys that it writes), so the app starts signed in. Returns the server's reply.
     */
    static JSONObject signedUp(String username) throws Exception {
        AppDriver.startBackend();
        JSONObject jo = post("api/register", "appID=1&User[username]=" + username + "&User[email]=" + username
                + "@example.com&User[password]=secret1&User[passwordConfirm]=secret1");
        app().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("sessionid", jo.getString("sessionid"))
                .putString("userid", jo.getString("userid"))
                .putString("username", jo.getString("username"))
                .putString("useremailid", jo.getString("useremailid"))
                .commit();
        app().getSharedPreferences("userdetails", 0).edit().putBoolean("login", true).commit();
        return jo;
    }

    static MainActivity home() {
        return StartTest.startToHome();
    }

    /** A form POST to the server, as another device of the user would send it. */
    static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + AppDriver.PORT + "/" + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder body = new StringBuilder();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(pair.substring(0, eq), "UTF-8"))
                    .append('=').append(URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
        }
        try (OutputStream os = conn.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(read(conn.getInputStream()), StandardCharsets.UTF_8));
    }

    static byte[] read(InputStream in) throws Exception {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = i.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
