package com.telnevik.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.telnevik.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as Android and a user would: starts it, waits for replies, follows screens. */
public final class AppDriver {
    /** The server replacement's port: the setting that AppUrl.baseUrl reads. */
    public static final int PORT = Integer.getInteger("telnevik.port", 8089);

    private AppDriver() {
    }

    public static void startBackend() {
        Backend.start(PORT);
    }

    /**
     * FileProvider keeps the folders it read in a static cache, while the host gives each test
     * new folders: a test that shares files through the provider empties that cache first.
     */
    public static void freshFileProvider() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A form body of the keys and values, each URL-encoded. */
    public static String form(String... keysAndValues) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keysAndValues[i], StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        return body.toString();
    }

    /** A form POST of the keys and values to the server replacement, as another client sends it; the reply. */
    public static String post(String path, String... keysAndValues) {
        return postForm(path, form(keysAndValues));
    }

    /**
     * A form POST of the body as given, to a path of the server replacement or to a full address;
     * the reply as text (an error reply's body too).
     */
    public static String postForm(String path, String body) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(path.startsWith("http") ? path
                    : "http://localhost:" + PORT + "/" + path).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = con.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds, letting background requests finish. The
     * looper's clock moves on with each round, so delayed posts run as they would on a device.
     */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity from the manifest's launcher intent. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity start(Intent intent) {
        return controller(intent).get();
    }

    /** Creates, starts and resumes the activity of the intent, keeping its lifecycle in hand. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> controller(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app starts another activity, then brings that activity up. */
    public static Activity next(long millis) {
        return nextController(millis).get();
    }

    /** Waits until the app starts another activity, then brings it up, keeping its lifecycle in hand. */
    public static ActivityController<Activity> nextController(long millis) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null, millis);
        return controller(started[0]);
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Touches the view as a finger does: brings it into view in its scrolling parents, checks that
     * it has a size and lies on its window, then sends a press and a release at its centre through
     * the window. Fails when the view is 0 px, off the window, or covered so the touch never gets to it.
     */
    public static void tap(View view) {
        String name = name(view);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name + " is not shown or 0 px: " + view.getWidth() + "x" + view.getHeight());
        }
        View root = view.getRootView();
        // The centre through the view's own turn or shift, from where its parent lies.
        View parent = (View) view.getParent();
        int[] at = new int[2];
        parent.getLocationInWindow(at);
        float[] centre = {view.getWidth() / 2f, view.getHeight() / 2f};
        view.getMatrix().mapPoints(centre);
        float x = at[0] + view.getLeft() - parent.getScrollX() + centre[0];
        float y = at[1] + view.getTop() - parent.getScrollY() + centre[1];
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError(name + " is off the window at " + x + "," + y);
        }
        final boolean[] reached = new boolean[1];
        View.OnTouchListener before = touchListener(view);
        view.setOnTouchListener((v, event) -> {
            reached[0] |= event.getActionMasked() == MotionEvent.ACTION_DOWN;
            return before != null && before.onTouch(v, event);
        });
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent release = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(press);
        root.dispatchTouchEvent(release);
        press.recycle();
        release.recycle();
        view.setOnTouchListener(before);
        if (!reached[0]) {
            throw new AssertionError(name + " is covered: a touch at its centre " + x + "," + y + " does not reach it");
        }
        frames(root);
    }

    /**
     * Lets the window draw frames for half a second, as a screen does: scrolls and slides that a
     * tap starts (a pager moving to its tab) only move on while the window is drawn.
     */
    private static void frames(View root) {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(bitmap));
        }
    }

    private static View.OnTouchListener touchListener(View view) {
        try {
            Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(view);
            if (listeners == null) {
                return null;
            }
            Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
            touch.setAccessible(true);
            return (View.OnTouchListener) touch.get(listeners);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The view's id name, or its class where it has none. */
    public static String name(View view) {
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId())
                : view.getClass().getSimpleName();
    }

    /**
     * Prints each shown view under the root with its place and size in the window, its text, and
     * marks those that are 0 px ("0PX") or lie partly off the window ("OFF").
     */
    public static void report(String screen, View root) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen + " " + root.getWidth() + "x" + root.getHeight());
        report(root, root, "  ");
    }

    private static void report(View root, View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String mark = (view.getWidth() == 0 || view.getHeight() == 0 ? " 0PX" : "")
                + (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > root.getWidth()
                        || at[1] + view.getHeight() > root.getHeight() ? " OFF" : "");
        System.out.println(indent + view.getClass().getSimpleName() + " " + (view.getId() > 0 ? name(view) : "")
                + " " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + mark + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                report(root, group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Draws the view's window as it shows now into target/screens/NAME.png (native graphics only). */
    public static void shot(String name, View view) {
        shot(new File(System.getProperty("user.dir"), "target/screens/" + name + ".png"), view);
    }

    /** Draws the view's window as it shows now into the PNG file (native graphics only). */
    public static void shot(File png, View view) {
        View root = view.getRootView();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
