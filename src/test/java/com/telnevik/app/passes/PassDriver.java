package com.telnevik.app.passes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.backend.TourApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the pass tests: accounts, screens in the fragment container, rows, the server. */
final class PassDriver {

    private PassDriver() {
    }

    /** A fresh username of 3 to 15 letters and digits. */
    static String newName(String prefix) {
        return prefix + Long.toString(System.nanoTime() % 100000000L, 36);
    }

    /** Form POST to the server replacement; the reply as text. */
    static String post(String path, String... kv) {
        return AppDriver.post(path, kv);
    }

    static JSONObject postJson(String path, String... kv) {
        try {
            return new JSONObject(post(path, kv));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** GET of a file the server serves, as text. */
    static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A paid pass for the session: the order is placed at checkout and then set paid by the test
     * (no payment service exists here). Returns the order (order_number, signature, ...).
     */
    static JSONObject buy(String session, String passId, int adults, int children, String date) {
        try {
            JSONObject order = postJson("guideapi/checkout", "appID", "1", "sessionid", session,
                    "BookingDetail[refrence_id]", passId, "BookingDetail[booking_type]", "9", "BookingDetail[booking_date]", date,
                    "BookingDetail[adults]", String.valueOf(adults), "BookingDetail[child]", String.valueOf(children),
                    "BookingDetail[email]", "", "BookingDetail[cardtype]", "1").getJSONObject("message");
            paid(order.getString("order_number"));
            return order;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets the order paid on the booking the server replacement stores, as a payment would. */
    static void paid(String orderNumber) {
        synchronized (TourApi.BOOKINGS) {
            for (Map<String, Object> b : TourApi.BOOKINGS) {
                if (orderNumber.equals(b.get("order_id"))) {
                    b.put("status", "paid");
                    return;
                }
            }
        }
        throw new AssertionError("no order " + orderNumber);
    }

    /** A session for an account, as its owner's own device would hold. */
    static String sessionOf(String login, String password) {
        try {
            return postJson("api/login", "appID", "1", "username", login, "password", password).getString("sessionid");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    static String today() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
    }

    /** Signs up on the server (the account area's job) unless the email is already registered. */
    static void register(String username, String email, String password) {
        postJson("api/register", "appID", "1", "User[username]", username, "User[email]", email,
                "User[password]", password, "User[passwordConfirm]", password, "User[fname]", "Pat", "User[lname]", username);
    }

    /** An installed app is signed; Robolectric's package has no signatures until given one. */
    static void signed() {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100")};
    }

    /** Logs in on the app's login screen, opened as the app opens it, and waits until it closes. */
    static void logIn(String login, String password) {
        signed();
        Activity screen = AppDriver.start(new Intent(app(), LoginActivity.class).putExtras(new Bundle()));
        ((EditText) screen.findViewById(R.id.edtLoginUsername)).setText(login);
        ((EditText) screen.findViewById(R.id.edtLoginPassword)).setText(password);
        screen.findViewById(R.id.btnLogin).performClick();
        waitFor(screen::isFinishing, 20000);
    }

    /** The fragment in the screen's container once it is of the type and has its view. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        Fragment[] f = new Fragment[1];
        waitFor(() -> type.isInstance(f[0] = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product))
                && f[0].getView() != null, 20000);
        return (T) f[0];
    }

    /** The row view that the list's adapter makes for the position (with its listeners). */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void idle() {
        waitFor(() -> true, 0);
    }

    /** Lets the screen's pending requests answer for a while. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end, millis + 5000);
    }

    static int pages(ViewPager pager) {
        return pager.getAdapter().getCount();
    }
}
