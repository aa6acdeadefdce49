package com.telnevik.app.tours;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.TourPackageActivity;
import com.telnevik.app.ui.tourpakages.New_TourPak_Details;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.texts;
import static com.telnevik.app.AppDriver.waitFor;

/** Steps shared by the tour package tests: a signed-in traveller, the listing, server look-ups. */
final class Tours {
    private static int users;

    static {
        // Spinners report a selection the way Android does: once, when it changes.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    private Tours() {
    }

    /** Posts a form to the server replacement and returns its JSON reply. */
    static JSONObject post(String path, String... keysAndValues) throws Exception {
        return new JSONObject(AppDriver.post(path, keysAndValues));
    }

    /** Posts a form body to a full address, as a web page would, and returns the page. */
    static String page(String address, String body) throws Exception {
        return AppDriver.postForm(address, body);
    }

    /** Registers a new traveller and keeps the session as the login screen does. */
    static String signIn() throws Exception {
        AppDriver.startBackend();
        String name = "trav" + System.nanoTime() % 100000000L + (users++);
        JSONObject jo = post("api/register", "appID", "1", "User[username]", name, "User[email]", name + "@example.com",
                "User[password]", "secret12", "User[passwordConfirm]", "secret12", "User[fname]", "Aisha", "User[lname]", "Rahman");
        String sid = jo.getString("sessionid");
        SharedPreferences.Editor e = app().getSharedPreferences("MyPrefsFile", 0).edit();
        e.putString("sessionid", sid).putString("username", name).putString("useremailid", name + "@example.com")
                .putString("userid", jo.getString("userid")).commit();
        MainActivity.sessionId = sid;
        return sid;
    }

    /** From the home screen, "View all" of the tour packages card opens the listing. */
    static TourPackageActivity openListingFromHome() {
        MainActivity main = StartTest.startToHome();
        waitFor(() -> main.findViewById(R.id.txt_tourpackage) != null, 10000);
        main.findViewById(R.id.txt_tourpackage).performClick();
        TourPackageActivity listing = (TourPackageActivity) AppDriver.next(10000);
        waitFor(() -> list(listing).getAdapter() != null && list(listing).getAdapter().getItemCount() > 0, 20000);
        return listing;
    }

    /** The listing as More and the home card open it (an empty bundle), once its first page is in. */
    static TourPackageActivity openListing() {
        AppDriver.startBackend();
        TourPackageActivity listing = (TourPackageActivity) AppDriver.start(
                new Intent(app(), TourPackageActivity.class).putExtras(new Bundle()));
        waitFor(() -> list(listing).getAdapter() != null && list(listing).getAdapter().getItemCount() > 0, 20000);
        return listing;
    }

    /** The package names the listing shows, read row by row as the user scrolls through it. */
    static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            final int at = i;
            waitFor(() -> list.findViewHolderForAdapterPosition(at) != null, 5000);
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tour_pak_title)).getText().toString());
        }
        list.scrollToPosition(0);
        return out;
    }

    /** Taps the listing's row of the package and returns the detail screen once it is filled. */
    static New_TourPak_Details openDetail(TourPackageActivity listing, String name) {
        scrollTo(list(listing), name).findViewById(R.id.parent_layout).performClick();
        New_TourPak_Details detail =
                (New_TourPak_Details) AppDriver.next(10000);
        waitFor(() -> texts(detail).contains(name), 10000);
        return detail;
    }

    /** Picks a date some weeks ahead in the date picker that is showing. */
    static String pickDate(int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysAhead);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.tour_pak_listing_recyclerview);
    }

    /** Scrolls on to the row whose texts hold the given text, which may come with a later page. */
    static View scrollTo(RecyclerView list, String text) {
        for (int i = 0; row(list, text) == null; i++) {
            final int at = i;
            waitFor(() -> list.getAdapter().getItemCount() > at, 10000);
            list.scrollToPosition(i);
            waitFor(() -> list.findViewHolderForAdapterPosition(at) != null, 5000);
        }
        return row(list, text);
    }

    /** The row of the list whose texts hold the given text, once it is bound. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
