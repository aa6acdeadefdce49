/*
 * Builds the app's home tools screen: a grid of tiles that open other activities, an image slider
 * that advances itself, and an update prompt when the server lists a newer version. onCreateView
 * inflates the layout, reads preferences and the cached static data from DBHelper, registers this
 * fragment as the click listener of every tile, and starts Prayer_Calc. Prayer_Calc fetches prayer
 * statistics in the background and stores them in fields that the prayer analytics tile later
 * forwards. onResume starts the slider, runs the version check and applies the saved language, and
 * onPause stops the slider. Several tiles clear static fields of other screens before launching
 * them, and some require a session or a network connection first.
 */
package com.telnevik.app.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.adapter.Home_Viewpager_Image;
import com.telnevik.app.citypass.CityPass;
import com.telnevik.app.citypass.CityPassFragment;
import com.telnevik.app.halalpass.HalalPass;
import com.telnevik.app.halalpass.HalalPassFragment;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.HT_YouTube_Videos.HT_Videos_Youtube;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.AttractionSpotterActivity;
import com.telnevik.app.ui.activities.BlogsHomeActivity;
import com.telnevik.app.ui.activities.DownloadGuideActivity;
import com.telnevik.app.ui.activities.FoodSpotterActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerCalculatorActivity;
import com.telnevik.app.ui.activities.PrayerDuaActivity;
import com.telnevik.app.ui.activities.PrayerEtiquettesActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.activities.TourPackageActivity;
import com.telnevik.app.ui.barcode_scanner.FullScannerActivity;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.ui.fragments.prayertimes.AndroidGPSTrackingActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.notification.NotificationActivity;
import com.telnevik.app.ui.prayer_analytics.PrayerCalc_Invite;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;

public class OneFragment extends Fragment implements View.OnClickListener {


    /**
     * Kept across onCreateView calls; a previous instance is detached from its parent before a
     * fresh layout replaces it.
     */
    View rootView;
    private Context context;
    private DBHelper dbhelp;
    /**
     * Tile containers; each is given this fragment as its click listener, and onClick tells them
     * apart by view id.
     */
    LinearLayout tourpakage_layout, travel_dua_layout, travel_attiqute_layout, attraction_layout, food_layout, prayertime_layout, qibla_layout, htpass_layout, layout_videos, city_pass_layout,
            inflightprayer_layout, blog_layout, download_guide_layout, barcodereader_layout, payer_analytics_layout;

    Home_Viewpager_Image adapter;
    ImageView imageView, imageView1, imageViewaa;
    ViewPager viewPager, viewPagerdown;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * Read from the "user_type" preference with default 0; the value 0 hides the barcode reader
     * tile.
     */
    int usertype;
    /**
     * Raw body of the analytics response, assigned by Prayer_Calc on its worker thread.
     */
    String res;
    TextView title_text;

    /**
     * Drives the slider: moveSlider posts moveVP here, and moveVP reposts itself through
     * moveSlider.
     */
    Handler handler = new Handler();
    /**
     * Drawables shown by the slider; the adapter gets this same array, so its length is also the
     * point where moveVP wraps back to page 0.
     */
    int[] mResources = {

            R.drawable.download_guide,
            R.drawable.shutterstock,
            R.drawable.download_guide,
            R.drawable.shutterstock,
            R.drawable.download_guide,
            R.drawable.shutterstock};

    /**
     * Holds the installed version code, an int widened to double so it can be compared with the
     * server's version string parsed as a double; the 1.0 lasts only until onCreate overwrites it.
     */
    private double versionName = 1.0;
    /**
     * Starts as an empty model so the null checks in onResume can run before or without a
     * successful parse; onCreateView replaces it with the parsed static data.
     */
    private FoodStaticModel foodStaticModel = new FoodStaticModel();

    /*    Gets the installed version code   */
    public static int getApplicationVersionCode(Context context) {
        // Any exception from the lookup returns 0, which makes every positive server version count
        // as newer in checkVersion.
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, cached here and later cast to Activity for the isFinishing checks.
        context = getActivity();
        versionName = getApplicationVersionCode(getActivity());
        // Status bar colour calls exist only from Lollipop on; drawing system bar backgrounds and
        // clearing the translucent status flag lets setStatusBarColor take effect. These flags
        // change the whole activity window, not just this fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }

    }


    /**
     * Local prayer counts and labels, filled from entry "0" of the analytics response in
     * onPostExecute; they stay 0 and null until that succeeds.
     */
    int alone, jamat, mosque, workplace, home;
    String nameperformat, name;

    /**
     * The same values from entry "1" of the response, forwarded with a "global" suffix.
     */
    int aloneglobal, jamatglobal, mosqueglobal, workplaceglobal, homeglobal;
    String nameperformatglobal, nameglobal;

    private String[] strDesc;
    private String[] strTitle;

    /**
     * Index of the next page to show; moveVP advances it and resets it to 0 when it reaches
     * mResources.length.
     */
    private int count = 0;
    /**
     * Shows page count, then increments and reschedules itself, looping until onPause removes it.
     * With six images, pages 0 to 5 are shown in turn; when count is 6 it resets to 0, page 0
     * shows, and count becomes 1. An empty array stops the loop at once.
     */
    Runnable moveVP = new Runnable() {
        @Override
        public void run() {
            if (mResources.length != 0) {
                if (count >= mResources.length) {
                    count = 0;
                    viewPager.setCurrentItem(count);
                } else {
                    viewPager.setCurrentItem(count);
                    System.out.println("Count:" + count);
                }
                count++;
                moveSlider();
            }
        }
    };

    /**
     * Each call adds one pending run 2000 ms later, so onPause must remove it to keep a single
     * loop after the next resume.
     */
    public void moveSlider() {
        handler.postDelayed(moveVP, 2000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView != null) {
            // A view kept from an earlier creation may still sit in a parent; removing it first
            // releases it before rootView is reassigned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_one, container, false);
            // "MyPrefsFile" holds both the "user_type" and "language" values that this fragment
            // reads.
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            if (sharedPref != null) {
                usertype = sharedPref.getInt("user_type", 0);
            }
            viewPager = (ViewPager) rootView.findViewById(R.id.shopping_home);
            viewPagerdown = (ViewPager) rootView.findViewById(R.id.shopping_home1);

            adapter = new Home_Viewpager_Image(getActivity(), mResources);
            viewPager.setAdapter(adapter);

            /* for app title display */
            title_text = (TextView) rootView.findViewById(R.id.title_text);
            title_text.setText(getActivity().getResources().getString(R.string.tools));
            new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
            // Preferences are fetched again from the cached context only while the host is not
            // finishing; otherwise the instance from above is kept.
            if (context != null && !((Activity) context).isFinishing()) {
                sharedPref = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            }
            editor = sharedPref.edit();
            dbhelp = DBHelper.getInstance(getActivity());
            try {
                // The static data is stored in the database as a JSON string; the parsed model
                // supplies the version map used by checkVersion. If reading or parsing throws, a
                // toast is shown and the whole host activity is closed.
                foodStaticModel = new ParserStaticData().parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));

            } catch (Exception e) {
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                    getActivity().finish();
                }
            }

            // These arrays are read again in onResume after the saved locale is applied.
            strDesc = getResources().getStringArray(R.array.home_dec);
            strTitle = getResources().getStringArray(R.array.home_title);
            download_guide_layout = (LinearLayout) rootView.findViewById(R.id.download_guide_layout);
            download_guide_layout.setOnClickListener(this);

            city_pass_layout = (LinearLayout) rootView.findViewById(R.id.city_pass_layout);
            city_pass_layout.setOnClickListener(this);
            layout_videos = (LinearLayout) rootView.findViewById(R.id.layout_videos);
            layout_videos.setOnClickListener(this);
            barcodereader_layout = (LinearLayout) rootView.findViewById(R.id.barcodereader_layout);
            barcodereader_layout.setOnClickListener(this);


            // INVISIBLE keeps the tile's space in the layout, so the other tiles do not shift;
            // GONE would collapse it.
            if ((usertype == 0)) {
                barcodereader_layout.setVisibility(View.INVISIBLE);
            }
            travel_dua_layout = (LinearLayout) rootView.findViewById(R.id.travel_dua_layout);
            travel_dua_layout.setOnClickListener(this);

            payer_analytics_layout = (LinearLayout) rootView.findViewById(R.id.payer_analytics_layout);
            payer_analytics_layout.setOnClickListener(this);
            travel_attiqute_layout = (LinearLayout) rootView.findViewById(R.id.travel_attiqute_layout);
            travel_attiqute_layout.setOnClickListener(this);
            attraction_layout = (LinearLayout) rootView.findViewById(R.id.attraction_layout);
            attraction_layout.setOnClickListener(this);

            blog_layout = (LinearLayout) rootView.findViewById(R.id.blog_layout);
            blog_layout.setOnClickListener(this);

            food_layout = (LinearLayout) rootView.findViewById(R.id.food_layout);
            food_layout.setOnClickListener(this);

            qibla_layout = (LinearLayout) rootView.findViewById(R.id.qibla_layout);
            qibla_layout.setOnClickListener(this);

            prayertime_layout = (LinearLayout) rootView.findViewById(R.id.prayertime_layout);
            prayertime_layout.setOnClickListener(this);


            htpass_layout = (LinearLayout) rootView.findViewById(R.id.htpass_layout);
            htpass_layout.setOnClickListener(this);

            tourpakage_layout = (LinearLayout) rootView.findViewById(R.id.tourpakage_layout);
            tourpakage_layout.setOnClickListener(this);

            inflightprayer_layout = (LinearLayout) rootView.findViewById(R.id.inflightprayer_layout);
            inflightprayer_layout.setOnClickListener(this);

            imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.GONE);

            imageViewaa = (ImageView) rootView.findViewById(R.id.imageViewaa);
            imageViewaa.setVisibility(View.INVISIBLE);

            imageView = (ImageView) rootView.findViewById(R.id.imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty session id opens notifications; otherwise the login screen
                    // opens. The bundles are empty and carry no extras.
                    if (MainActivity.sessionId.trim().length() > 0) {

                        Intent i = new Intent(getActivity(), NotificationActivity.class);
                        Bundle b1 = new Bundle();
                        i.putExtras(b1);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        Bundle b1 = new Bundle();
                        i.putExtras(b1);
                        startActivity(i);
                    }
                }
            });


              /*for check prayer calc*/
            new Prayer_Calc().execute();

        } catch (Exception e) {
            // Any failure in the setup above is only printed, and rootView is returned with
            // whatever wiring finished before it.
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Reads the "andriod" entry of the version map, parses it as a double and compares it with the
     * installed code. Example: installed 12 gives 12.0, server "13" gives 13.0 > 12.0, so the
     * dialog shows; server "12" shows nothing. A missing or non-numeric entry makes parseDouble
     * throw, and the call in onResume sits outside its try block.
     */
    private void checkVersion() {
        double localVersion = versionName;
        double webVersion = Double.parseDouble(foodStaticModel.getVersionModel().getVersionHash().get("andriod"));

        // The check repeats on every onResume, so the dialog reappears each time while the server
        // version stays higher.
        if (webVersion > localVersion) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle("Update is available!");
            alertDialog.setIcon(R.drawable.ic_launcher);
            alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    final String appPackageName = getActivity().getPackageName();
                    // The market URI opens the store page for this app's own package; NO_HISTORY
                    // keeps that page off the back stack once the user leaves it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(intent);
                }
            });
            AlertDialog alert = alertDialog.create();
            // Not cancelable, so back presses and outside taps do not close it; only Update
            // dismisses it.
            alert.setCancelable(false);
            alert.show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only writes a log entry, and only when the fragment is currently visible and is being
        // hidden.
        if (isVisible()) {
            if (!isVisibleToUser) {
                Log.e("MyFragment", "Not visible anymore.  Stopping audio.");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        title_text.setText(getActivity().getResources().getString(R.string.tools));
        // Restarts the slider loop that onPause stops.
        moveSlider();
        // Paired with MyApplication.activityPaused in onPause.
        MyApplication.activityResumed();
        // checkVersion needs both the version model and its map; the default empty model or a
        // failed parse leaves them null and skips the check.
        if (foodStaticModel != null && foodStaticModel.getVersionModel() != null) {
            if (foodStaticModel.getVersionModel().getVersionHash() != null) {
                checkVersion();
            }
        }
        try {
            // The language codes are 1 = "ar", 2 = "ms", 3 = "in", 4 = "tr", and anything else is
            // "en". Locale.setDefault changes the locale for the whole process, not just this
            // screen.
            if (sharedPref != null && sharedPref.getInt("language", 0) == 1) {
                Locale locale = new Locale("ar");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                // Resources are updated only while the host is not finishing; the default locale
                // above is set in every case.
                if (context != null && !((Activity) context).isFinishing()) {
                    context.getResources().updateConfiguration(config, null);
                }
            } else if (sharedPref != null && sharedPref.getInt("language", 0) == 2) {
                Locale locale = new Locale("ms");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                if (context != null && !((Activity) context).isFinishing()) {
                    context.getResources().updateConfiguration(config, null);
                }
            } else if (sharedPref != null && sharedPref.getInt("language", 0) == 3) {
                Locale locale = new Locale("in");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                if (context != null && !((Activity) context).isFinishing()) {
                    context.getResources().updateConfiguration(config, null);
                }
            } else if (sharedPref != null && sharedPref.getInt("language", 0) == 4) {
                Locale locale = new Locale("tr");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                if (context != null && !((Activity) context).isFinishing()) {
                    context.getResources().updateConfiguration(config, null);
                }
            } else {
                Locale locale = new Locale("en");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                if (context != null && !((Activity) context).isFinishing()) {
                    context.getResources().updateConfiguration(config, null);
                }
            }
            // Read again so the arrays come from the resources of the locale just applied.
            strDesc = getResources().getStringArray(R.array.home_dec);
            strTitle = getResources().getStringArray(R.array.home_title);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending run stops the slider while paused and lets the next onResume start
        // exactly one loop.
        handler.removeCallbacks(moveVP);
        MyApplication.activityPaused();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // Ids not listed below fall through the switch and do nothing.
        switch (v.getId()) {

            case R.id.city_pass_layout:
                intent = new Intent(getActivity(), CityPass.class);
                // The city pass tile zeroes HalalPassFragment's static flags and empties the
                // shared foodspotter location strings before launching.
                HalalPassFragment.firsttime = 0;
                HalalPassFragment.loc_type = 0;
                HalalPassFragment.type = 0;

                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.address = "";
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = "";
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = "";

                startActivity(intent);
                break;

            case R.id.htpass_layout:
                intent = new Intent(getActivity(), HalalPass.class);
                // The halal pass tile zeroes CityPassFragment's static flags and empties the same
                // foodspotter location strings.
                CityPassFragment.firsttime = 0;
                CityPassFragment.loc_type = 0;
                CityPassFragment.type = 0;

                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.address = "";
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = "";
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = "";
                bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.inflightprayer_layout:
                // Needs a non-empty trimmed session id; without one the login screen opens instead
                // of the calculator.
                if ((MainActivity.sessionId.trim() != null) && (MainActivity.sessionId.trim().length() > 0)) {
                    intent = new Intent(getActivity(), PrayerCalculatorActivity.class);
                    bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;

            case R.id.barcodereader_layout:
                // Goes through the camera permission check in launchActivity before the scanner
                // opens.
                launchActivity(FullScannerActivity.class);
                break;

            case R.id.download_guide_layout:

                startActivity(new Intent(getActivity(), DownloadGuideActivity.class));
                break;

            case R.id.layout_videos:

                startActivity(new Intent(getActivity(), HT_Videos_Youtube.class));
                break;

            case R.id.attraction_layout:

                // Without a connection only a toast appears; with one, the food and attraction
                // home flags and both location holders are reset before launch.
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    intent = new Intent(getActivity(), AttractionSpotterActivity.class);
                    FoodHomeFragment.firsttime = 0;
                    FoodHomeFragment.loc_type = 0;
                    FoodHomeFragment.type = 0;
                    com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.address = "";
                    com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = "";
                    com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = "";

                    com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.address = "";
                    com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.latitude = "";
                    com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.longitude = "";

                    AttractionHomeFragment.firsttime = 0;
                    AttractionHomeFragment.loc_type = 0;
                    bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (getActivity() != null) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                }
                break;

            case R.id.blog_layout:

                intent = new Intent(getActivity(), BlogsHomeActivity.class);
                bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);

                break;

            case R.id.food_layout:
                // Same network gate as attractions; only the food spotter statics are reset here.
                if (new CheckNetwork().checkInternetConnection(getActivity())) {

                    intent = new Intent(getActivity(), FoodSpotterActivity.class);
                    FoodHomeFragment.firsttime = 0;
                    FoodHomeFragment.loc_type = 0;
                    FoodHomeFragment.type = 0;
                    com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.address = "";
                    com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = "";
                    com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = "";
                    bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (getActivity() != null) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                }
                break;

            case R.id.prayertime_layout:

                // Only latitude and longitude are cleared here. address keeps its current value.
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = "";
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = "";

                startActivity(new Intent(getActivity(), PrayerTimesActivity.class));


                break;
            case R.id.qibla_layout:

                // Opens the GPS screen only with a connection; otherwise shows the no-network
                // toast.
                if (new CheckNetwork().checkInternetConnection(getActivity())) {

                    startActivity(new Intent(getActivity(), AndroidGPSTrackingActivity.class));

                } else {
                    if (getActivity() != null) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                }

                break;

            case R.id.tourpakage_layout:
                intent = new Intent(getActivity(), TourPackageActivity.class);
                bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.travel_dua_layout:

                startActivity(new Intent(getActivity(), PrayerDuaActivity.class));
                break;

            case R.id.payer_analytics_layout:


                // Forwards the fourteen values filled by Prayer_Calc; if the task has not
                // succeeded, the ints arrive as 0 and the strings as null.
                if ((MainActivity.sessionId.trim() != null) && (MainActivity.sessionId.trim().length() > 0)) {
                    intent = new Intent(getActivity(), PrayerCalc_Invite.class);
                    intent.putExtra("jamat", jamat);
                    intent.putExtra("jamatglobal", jamatglobal);
                    intent.putExtra("alone", alone);
                    intent.putExtra("aloneglobal", aloneglobal);
                    intent.putExtra("workplace", workplace);
                    intent.putExtra("workplaceglobal", workplaceglobal);
                    intent.putExtra("home", home);
                    intent.putExtra("homeglobal", homeglobal);
                    intent.putExtra("mosque", mosque);
                    intent.putExtra("mosqueglobal", mosqueglobal);
                    intent.putExtra("nameperformat", nameperformat);
                    intent.putExtra("nameperformatglobal", nameperformatglobal);
                    intent.putExtra("name", name);
                    intent.putExtra("nameglobal", nameglobal);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;

            case R.id.travel_attiqute_layout:
                startActivity(new Intent(getActivity(), PrayerEtiquettesActivity.class));
                break;
        }
    }

    /**
     * Target activity remembered while the camera permission dialog is pending, then read in
     * onRequestPermissionsResult.
     */
    private Class<?> mClss;

    public void launchActivity(Class<?> clss) {
        // Without camera permission, the target is stored and a request with code
        // ZBAR_CAMERA_PERMISSION is made through the activity; with permission, the target starts
        // at once.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, ZBAR_CAMERA_PERMISSION);
        } else {
            Intent i = new Intent(getActivity(), clss);
            startActivity(i);
        }
    }

    private static final int ZBAR_CAMERA_PERMISSION = 1;


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case ZBAR_CAMERA_PERMISSION:
                // Empty grant results, as on a cancelled request, count as a denial and show the
                // toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Launches only if launchActivity stored a target before the request.
                    if (mClss != null) {
                        Intent intent = new Intent(getActivity(), mClss);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posts to the analytics endpoint in doInBackground, then copies the counts into the
     * fragment's fields in onPostExecute on the main thread, where onClick later reads them.
     */
    class Prayer_Calc extends AsyncTask<Void, Void, Void> {


        /**
         * Null until a response body parses as JSON; it stays null when the request fails.
         */
        JSONObject jo;
        /**
         * Defaults to 0, so any failure leaves it different from the success value 1.
         */
        int result = 0;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpURLConnection conn = null;
            try {

                // http request call
                String url = AppUrl.baseUrl + "prayercalcapi/getanalytics";
                URL url1 = new URL(url);
                Log.d("doin", url1 + "");
                conn = (HttpURLConnection) url1.openConnection();
                // Reads give up after 10 s and connecting after 15 s; a timeout throws into the
                // catch below.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // appID is always sent, and sessionid only when a user is logged in;
                // Query_Method.getQuery turns these values into the string written as the request
                // body.
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                if (MainActivity.sessionId.trim().length() > 0) {
                    values.put("sessionid", MainActivity.sessionId);
                }

                // write the request parameters
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                // Lines are joined without separators, which still leaves valid JSON.
                StringBuilder sb = new StringBuilder();
                String line = null;
                try {
                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line);
                    }
                } finally {
                    reader.close();
                }
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());

                //for json object

                jo = new JSONObject(res);

                // If "result" is missing, getInt throws; jo stays assigned but result keeps 0.
                result = jo.getInt("result");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released whether or not the request succeeded.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            try {

                // When jo is null, the has call throws and the catch leaves every field unchanged.
                // Data is copied only when result is 1: entry "0" fills the plain fields and entry
                // "1" the global ones. If a key is missing partway, the fields read before it keep
                // their new values.
                if ((jo.has("result") && (result == 1))) {

                    JSONObject main_json = jo.getJSONObject("message");
                    JSONObject performe_a = main_json.getJSONObject("performe");

                    name = performe_a.getJSONObject("0").getString("name");
                    alone = performe_a.getJSONObject("0").getInt("alone");
                    jamat = performe_a.getJSONObject("0").getInt("jamat");

                    nameglobal = performe_a.getJSONObject("1").getString("name");
                    aloneglobal = performe_a.getJSONObject("1").getInt("alone");
                    jamatglobal = performe_a.getJSONObject("1").getInt("jamat");

                    JSONObject performe_at = main_json.getJSONObject("performe_at");

                    nameperformat = performe_at.getJSONObject("0").getString("name");
                    home = performe_at.getJSONObject("0").getInt("home");
                    mosque = performe_at.getJSONObject("0").getInt("mosque");
                    workplace = performe_at.getJSONObject("0").getInt("workplace");

                    nameperformatglobal = performe_at.getJSONObject("1").getString("name");
                    homeglobal = performe_at.getJSONObject("1").getInt("home");
                    mosqueglobal = performe_at.getJSONObject("1").getInt("mosque");
                    workplaceglobal = performe_at.getJSONObject("1").getInt("workplace");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
