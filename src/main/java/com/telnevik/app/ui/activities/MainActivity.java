/*
 * Main host activity. onCreate loosens the thread policy and loads the stored session values into
 * public static fields, clearing them and the whole MyPrefsFile when the intent marks the session
 * invalid. On a fresh start it adds IconTabsActivity with the prayer notification values read from
 * the "prayer_noti" preferences, then applies the stored language. onResume reloads part of the
 * session, updates a notification badge and clears a shared prayer-times flag. Back must be
 * pressed twice within two seconds to leave to the home screen.
 */
package com.telnevik.app.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.fragments.prayertimes.PrayerTimesFragment;
import com.telnevik.app.utils.LocaleUtils;

public class MainActivity extends AppCompatActivity {


    private SharedPreferences.Editor editor;
    static final int RQS_1 = 1;
    /**
     * Shared through static fields. They are filled from MyPrefsFile in onCreate, refreshed in
     * part in onResume, and emptied when the session is invalid.
     */
    public static String sessionId = "", user_emailid = "", user_name = "", profile_image = "";

    public static String uId;
    SharedPreferences sharedPref1;
    private TextView txtNotiCount;
    private ImageView imageView;
    private ImageView imageViewaa;
    public int commentPostion = -1;
    int isInValidSessionId;

    int prayer_noti;
    String prayname_name, prayname_name_time;
    public static int first = 0;
    FirebaseAnalytics mFirebaseAnalytics;
    private int loop = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            if (android.os.Build.VERSION.SDK_INT > 9) {
                // permitAll replaces the thread policy with one that runs no StrictMode checks on
                // this thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            setContentView(R.layout.activity_main);

            // The value 1 marks the session as invalid. When the extra is absent it defaults to 0.
            isInValidSessionId = getIntent().getIntExtra("isInValidSessionId", 0);

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            isInValidSessionId = getIntent().getIntExtra("isInValidSessionId", 0);
            sharedPref1 = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            editor = sharedPref1.edit();
            MyApplication myApplication = (MyApplication) getApplicationContext();
            if (myApplication != null) {
                numOfMissedMessages = getResources().getString(R.string.num_of_missed_messages);
            }
            if (sharedPref1 != null) {
                sessionId = sharedPref1.getString("sessionid", "");
                profile_image = sharedPref1.getString("profile_image", "");
                user_name = sharedPref1.getString("username", "");
                user_emailid = sharedPref1.getString("useremailid", "");
                 userid = sharedPref1.getString("userid", "");
            }
            // Clearing MyPrefsFile also removes "language", so the read below returns 0 and the
            // locale becomes "en".
            if (isInValidSessionId == 1) {
                sessionId = "";
                user_emailid = "";
                user_name = "";
                profile_image = "";
                userid = "";
                uId = null;
                SharedPreferences pelangganPreferences1 = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor1 = pelangganPreferences1.edit();
                prefsEditor1.clear();
                // commit is synchronous, so the later reads of MyPrefsFile already see the cleared
                // file.
                prefsEditor1.commit();

            }
            // This early return on restore comes after the session handling, so the fragment is
            // not added again and the locale step is skipped.
            if (findViewById(R.id.fragment_container_product) != null) {
                if (savedInstanceState != null) {
                    return;
                }
            }
            SharedPreferences prayer_sharedPref = getSharedPreferences("prayer_noti", MODE_PRIVATE);
            if (prayer_sharedPref != null) {
                // Defaults are 0 and "" when nothing is stored. IconTabsActivity writes these same
                // keys from the arguments built below.
                prayer_noti = prayer_sharedPref.getInt("prayer_noti", 0);
                prayname_name_time = prayer_sharedPref.getString("prayname_name_time", "");
                prayname_name = prayer_sharedPref.getString("prayname_name", "");

            }

            IconTabsActivity fragobj = new IconTabsActivity();
            Bundle b = new Bundle();
            b.putInt("prayer_noti", prayer_noti);
            b.putString("prayname_name_time", prayname_name_time);
            b.putString("prayname_name", prayname_name);
            fragobj.setArguments(b);

            // add is used rather than replace. The early return above keeps it from adding a
            // second copy on recreation.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_product, fragobj).commit();
            // The stored language index maps 0 to "en", 1 to "ar", 2 to "ms", 3 to "in", 4 to
            // "tr" and 5 to "fr". Any other value leaves the locale unchanged.
            int language = sharedPref1.getInt("language", 0);
            if (language == 0) {
                LocaleUtils.initialize(this, "en");
            } else if (language == 1) {
                LocaleUtils.initialize(this, "ar");
            } else if (language == 2) {
                LocaleUtils.initialize(this, "ms");
            } else if (language == 3) {
                LocaleUtils.initialize(this, "in");
            } else if (language == 4) {
                LocaleUtils.initialize(this, "tr");
            } else if (language == 5) {
                LocaleUtils.initialize(this, "fr");
            }

        } catch (Exception ex) {

        }

    }

    String res;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (sharedPref1 != null) {
                sessionId = sharedPref1.getString("sessionid", "");
                // Only the session id and profile image are refreshed here. The name, email and
                // user id keep their onCreate values.
                profile_image = sharedPref1.getString("profile_image", "");

            }
            if (txtNotiCount != null) {
                if (sharedPref1 != null) {
                    // The badge shows the count only when push_count is above 0 and the session id
                    // is not blank. For example, a count of 3 with session "abc" shows "3", while
                    // a count of 3 with an empty session hides it. INVISIBLE keeps the badge's
                    // layout space.
                    if (((sharedPref1.getInt("push_count", 0)) > 0)) {
                        if (sessionId.trim() != null && sessionId.trim().length() > 0) {
                            txtNotiCount.setText("" + sharedPref1.getInt("push_count", 0));
                            txtNotiCount.setVisibility(View.VISIBLE);
                        } else {
                            txtNotiCount.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        txtNotiCount.setVisibility(View.INVISIBLE);
                    }
                } else {
                    txtNotiCount.setVisibility(View.INVISIBLE);
                }
            }

            // Clears the shared static flag each time this activity resumes.
            PrayerTimesFragment.isLoctionChange = false;
        } catch (Exception e) {

        }
    }

    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        try {
            // A second press while the flag is still set opens the home screen in a new task and
            // finishes this activity.
            if (doubleBackToExitPressedOnce) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            MyToast.makeText(MainActivity.this, Toast.LENGTH_SHORT, getResources().getString(R.string.press_to_exit));
            // The flag resets after 2000 ms. For example, presses at 0 ms and 1500 ms exit, while
            // presses at 0 ms and 2500 ms show the toast twice.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } catch (Exception e) {

        }
    }


    private String numOfMissedMessages;
    String userid;

}
