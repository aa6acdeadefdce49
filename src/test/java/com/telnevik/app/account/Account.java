package com.telnevik.app.account;

import android.app.Activity;
import android.content.pm.Signature;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.telnevik.app.AppDriver;
import com.telnevik.app.R;
import com.telnevik.app.StartTest;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.newhome.NewHomeFragment;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.login.LoginFragment;

import org.json.JSONObject;

import java.util.List;

import static com.telnevik.app.AppDriver.app;
import static com.telnevik.app.AppDriver.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the account tests: an account on the server, the home gear, the log in form. */
public final class Account {

    private Account() {
    }

    /** Creates an account on the server, as another device's registration would. */
    static void onServer(String username, String password) throws Exception {
        String reply = server("api/register", "User[fname]=Amina&User[lname]=Rahman&User[email]=" + username
                + "%40mail.example&User[username]=" + username + "&User[password]=" + password
                + "&User[passwordConfirm]=" + password);
        assertTrue(reply, reply.contains("\"result\":1"));
    }

    /** The server's reply to a form POST (appID added). */
    static String server(String path, String form) throws Exception {
        return AppDriver.postForm(path, "appID=1&" + form);
    }

    /** The signed-in user's settings as the server holds them. */
    static JSONObject serverSettings() throws Exception {
        return new JSONObject(server("api/getuserdetail", "sessionid=" + prefs().getString("sessionid", "")))
                .getJSONObject("usersetting");
    }

    /** Taps a row of a list. */
    static void tapRow(ListView list, int position) {
        list.performItemClick(null, position, position);
    }

    static NewHomeFragment home(MainActivity main) {
        return find(main.getSupportFragmentManager().getFragments(), NewHomeFragment.class);
    }

    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), type) != null
                && find(activity.getSupportFragmentManager().getFragments(), type).isResumed(), 10000);
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    /** The home gear, tapped by a guest, opens the log in screen. */
    static LoginActivity gearToLogin(MainActivity main) {
        signed();
        home(main).getView().findViewById(R.id.imageView1).performClick();
        Activity next = AppDriver.next(5000);
        assertTrue(next instanceof LoginActivity);
        return (LoginActivity) next;
    }

    /** An installed app is signed; Robolectric's package has no signatures until given one. */
    public static void signed() {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100")};
    }

    static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }

    /** Logs in with the form and waits until the log in screen closes. */
    static void logIn(LoginActivity login, String username, String password) {
        LoginFragment form = shown(login, LoginFragment.class);
        type(form, R.id.edtLoginUsername, username);
        type(form, R.id.edtLoginPassword, password);
        form.getView().findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing, 15000);
    }

    /** From the start: a user with an account logs in through the gear, then opens the settings hub. */
    static FragmentActivity startToSettings(String username, String password) throws Exception {
        MainActivity main = StartTest.startToHome();
        onServer(username, password);
        logIn(gearToLogin(main), username, password);
        home(main).getView().findViewById(R.id.imageView1).performClick();
        return (FragmentActivity) AppDriver.next(5000);
    }

    static android.content.SharedPreferences prefs() {
        return app().getSharedPreferences("MyPrefsFile", 0);
    }
}
