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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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
        List<String> keysAndValues = new ArrayList<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            keysAndValues.add(pair.substring(0, eq));
            keysAndValues.add(pair.substring(eq + 1));
        }
        return new JSONObject(AppDriver.post(path, keysAndValues.toArray(new String[0])));
    }

    static byte[] read(InputStream in) throws Exception {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }
}
