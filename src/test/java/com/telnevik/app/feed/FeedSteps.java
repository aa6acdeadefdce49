package com.telnevik.app.feed;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.MainActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the feed and notification tests. */
public final class FeedSteps {

    private FeedSteps() {
    }

    public static String unique(String base) {
        return base + Long.toString(System.nanoTime() % 100000000L, 36);
    }

    /** Posts a form to the server as another device would, and returns its JSON reply. */
    public static JSONObject post(String path, String... keyValues) {
        try {
            return new JSONObject(AppDriver.postForm(path, "appID=1&" + AppDriver.form(keyValues)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An account made on the server; returns {sessionid, userid}. */
    public static String[] account(String username) {
        return account(username, "Amina");
    }

    /** An account made on the server with the first name; returns {sessionid, userid}. */
    public static String[] account(String username, String fname) {
        AppDriver.startBackend();
        try {
            JSONObject jo = post("api/register", "User[fname]", fname, "User[lname]", "Rahman",
                    "User[email]", username + "@mail.example", "User[username]", username,
                    "User[password]", "secret1", "User[passwordConfirm]", "secret1");
            return new String[]{jo.getString("sessionid"), jo.getString("userid")};
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A user who has registered on this device, as the log in screen leaves the prefs. */
    public static String[] logIn(String username) {
        String[] s = account(username);
        app().getSharedPreferences("MyPrefsFile", 0).edit().putString("sessionid", s[0])
                .putString("userid", s[1]).putString("username", username).commit();
        MainActivity.sessionId = s[0];
        return s;
    }

    /** Starts the app to home and selects the tab (1 Feed, 2 Nearby). */
    public static MainActivity startToTab(int tab) {
        return toTab(StartTest.startToHome(), tab);
    }

    /** Selects the tab (1 Feed, 2 Nearby) of the home screen once its page is shown. */
    public static MainActivity toTab(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        waitFor(() -> page(main, tab).isResumed() && page(main, tab).getView() != null, 10000);
        return main;
    }

    @SuppressWarnings("unchecked")
    public static <T extends android.support.v4.app.Fragment> T page(MainActivity main, int tab) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        return (T) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    /** The row view at the position, made and bound by the list's adapter as the list does. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        RecyclerView.ViewHolder h = a.onCreateViewHolder(list, a.getItemViewType(position));
        a.onBindViewHolder(h, position);
        h.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        h.itemView.layout(0, 0, 1080, h.itemView.getMeasuredHeight());
        return h.itemView;
    }

    /** The texts of all rows of the list. */
    public static List<String> rowTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.addAll(AppDriver.texts(row(list, i)));
        }
        return out;
    }

    /** The position of the first row whose texts contain the text. */
    public static int find(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            for (String t : AppDriver.texts(row(list, i))) {
                if (t.contains(text)) {
                    return i;
                }
            }
        }
        throw new AssertionError("no row with " + text + " in " + rowTexts(list));
    }

    /** Pulls the list down to refresh, as the swipe gesture does, and waits until it is done. */
    public static void pullToRefresh(SwipeRefreshLayout swipe) {
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor(() -> !swipe.isRefreshing(), 20000);
    }

    /** Taps the item of the popup menu on screen that has the title. */
    public static void popupItem(String title) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object wmg = global.getMethod("getInstance").invoke(null);
            String[] names = (String[]) global.getMethod("getViewRootNames").invoke(wmg);
            for (int i = names.length - 1; i >= 0; i--) {
                ListView menu = listIn((View) global.getMethod("getRootView", String.class).invoke(wmg, names[i]));
                for (int p = 0; menu != null && p < menu.getAdapter().getCount(); p++) {
                    if (title.equals(String.valueOf(((MenuItem) menu.getAdapter().getItem(p)).getTitle()))) {
                        menu.performItemClick(menu.getAdapter().getView(p, null, menu), p, p);
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no popup item " + title);
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** A photo taken on the device: a small JPEG file. */
    public static String photo() {
        try {
            java.io.File f = java.io.File.createTempFile("photo", ".jpg", app().getCacheDir());
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff3377aa);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            return f.getAbsolutePath();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for rows in the list and taps the row view (id) of the row that shows the text. */
    public static void tapRow(ListView list, String text, int id) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppDriver.texts(row).contains(text)) {
                if (id == 0) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                } else {
                    row.findViewById(id).performClick();
                }
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
