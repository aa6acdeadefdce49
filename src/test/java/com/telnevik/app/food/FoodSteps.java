package com.telnevik.app.food;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.ImageProcess;

import org.json.JSONObject;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the food and attraction tests. */
public final class FoodSteps {
    static final String KL_LAT = "3.139";
    static final String KL_LON = "101.6869";

    private FoodSteps() {
    }

    /** A user who has signed up and is logged in, as the login screen leaves the app. */
    static String logIn(String username) {
        try {
            JSONObject jo = post("api/register", "User[username]", username, "User[email]", username + "@example.com",
                    "User[password]", "secret1", "User[passwordConfirm]", "secret1");
            MainActivity.sessionId = jo.getString("sessionid");
            MainActivity.user_name = username;
            app().getSharedPreferences("MyPrefsFile", 0).edit().putString("sessionid", MainActivity.sessionId)
                    .putString("userid", jo.getString("userid")).putString("username", username).commit();
            return jo.getString("userid");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What the server answers to a form post, as a later screen would see it. */
    static JSONObject post(String path, String... keyValues) {
        try {
            return new JSONObject(AppDriver.postForm(path, "appID=1&" + AppDriver.form(keyValues)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The reply as text, with the app's URL-encoded texts decoded. */
    static String decoded(JSONObject reply) {
        try {
            return java.net.URLDecoder.decode(reply.toString(), "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String unique(String base) {
        return base + Long.toString(System.nanoTime() % 100000000L, 36);
    }

    /** The fragment shown in the spotter screens' container. */
    static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_product);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T waitShown(AppCompatActivity activity, Class<T> type) {
        waitFor(() -> type.isInstance(shown(activity)) && shown(activity).isResumed() && shown(activity).getView() != null, 20000);
        return (T) shown(activity);
    }

    /** The row views of a list, as its adapter makes them. */
    static List<View> rows(AdapterView<?> list) {
        List<View> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(adapter.getView(i, null, list));
        }
        return out;
    }

    /** All texts of all rows of a list. */
    static List<String> rowTexts(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.addAll(AppDriver.texts(row));
        }
        return out;
    }

    /** Waits until the list has rows and returns their texts. */
    static List<String> waitRows(AdapterView<?> list) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000);
        return rowTexts(list);
    }

    /** The row whose texts include the text. */
    static View row(AdapterView<?> list, String text) {
        for (View row : rows(list)) {
            if (AppDriver.texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row with " + text + " in " + rowTexts(list));
    }

    /** A device with a camera app, whose user lets this app use the camera and the storage. */
    public static void cameraReady() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // As on a device, the public Pictures folder lies in the external storage root; the file
        // provider's roots are read again for this device.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        AppDriver.freshFileProvider();
    }

    /** The shown dialog that holds the view. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /**
     * The camera app writes its photo into the file named by the output Uri it was given (in the
     * public or the app's pictures folder), then returns RESULT_OK.
     */
    public static void takePhoto(Activity activity) throws Exception {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction())) {
            throw new AssertionError("no camera was asked for: " + capture.intent);
        }
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String name = output.getLastPathSegment();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        if (!file.exists()) {
            file = new File(new ImageProcess(app()).getOutputMediaFile("").getParentFile(), name);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /** The text box of a dialog. */
    static EditText editIn(Dialog dialog) {
        EditText found = find(dialog.getWindow().getDecorView());
        if (found == null) {
            throw new AssertionError("no text box in the dialog");
        }
        return found;
    }

    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText e = find(((ViewGroup) view).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    static Context ctx() {
        return app();
    }
}
