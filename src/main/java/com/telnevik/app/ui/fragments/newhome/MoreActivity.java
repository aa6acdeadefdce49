/*
 * Builds a menu screen of three collapsible cards whose rows each open another activity, plus
 * header icons for search, notifications and the user's profile picture. onCreate inflates the
 * layout, reads the user type from preferences and loads the profile picture. onResume rebuilds
 * every card's rows, rewires all click handlers, reloads the picture and starts a CountFlight
 * task. That task posts the session to a flights endpoint in the background and stores the
 * returned count in countflight, which the in-flight prayer row reads later to choose its
 * destination. Rows that need a login test MainActivity.sessionId and send users without one to
 * LoginActivity, and the barcode row goes through a camera-permission request whose result
 * launches the class held in mClss.
 */
package com.telnevik.app.ui.fragments.newhome;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telnevik.app.R;
import com.telnevik.app.citypass.CityPass;
import com.telnevik.app.citypass.CityPassFragment;
import com.telnevik.app.citypass.Vender_Timeline;
import com.telnevik.app.halalpass.HalalPass;
import com.telnevik.app.halalpass.HalalPassFragment;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.HT_YouTube_Videos.HT_Videos_Youtube;
import com.telnevik.app.ui.activities.AttractionSpotterActivity;
import com.telnevik.app.ui.activities.BlogsHomeActivity;
import com.telnevik.app.ui.activities.DownloadGuideActivity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.activities.PrayerDuaActivity;
import com.telnevik.app.ui.activities.PrayerEtiquettesActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.activities.RestroSpotterActivity;
import com.telnevik.app.ui.activities.TourPackageActivity;
import com.telnevik.app.ui.barcode_scanner.FullScannerActivity;
import com.telnevik.app.ui.fragments.TwoFragment;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag;
import com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator.CheckingFlight;
import com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator.NewFlightFragment;
import com.telnevik.app.ui.fragments.prayertimes.AndroidGPSTrackingActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.notification.NotificationActivity;
import com.telnevik.app.ui.prayer_analytics.PrayerCalc_Invite;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener only for the two header icons registered in onCreate;
 * every card row gets its own anonymous listener in onResume.
 */
public class MoreActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Expanded flag per card, keyed by the index passed to onClickButton. Only key 0 is used, and
     * onClickButton writes here for all three cards.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    /**
     * Read when restoring the second card and the third card's arrow; onResume resets key 0 to
     * false before each read.
     */
    private SparseBooleanArray expandState1 = new SparseBooleanArray();
    /**
     * Read for the third card's initial visibility; get(0) yields false when key 0 is absent.
     */
    private SparseBooleanArray expandState2 = new SparseBooleanArray();

    private RelativeLayout buttonLayout;
    private RelativeLayout button_two_layout, button_three;
    private LinearLayout expandableLayout, expandableLayout_two, expandableLayout_three;

    SharedPreferences.Editor editor;


    private SimpleDraweeView imageView;
    private ImageView imageView1;
    private CardView cardview_one, cardview_two, cardview_three;
    /**
     * Request code that ties the requestPermissions call in launchActivity to the check in
     * onRequestPermissionsResult.
     */
    private static final int ZBAR_CAMERA_PERMISSION = 1;
    private Class<?> mClss;  // Class requested while the camera permission is pending
    private ImageView search_imageView, profile_imageview;
    private TextView txt_prayer_tools, textView_destination_discovery, txt_deals;
    private String userloginprofilepic;
    SharedPreferences sharedPref;
    /**
     * User type read from preferences, 0 when the key is absent; a value of 0 hides the barcode
     * reader row and its separators in the deals card.
     */
    private int usertype;
    /**
     * Raw response body of the last CountFlight request, written from its background thread.
     */
    private String res;
    /**
     * Flight count from the last response whose code was 200. It stays 0 until one arrives, and
     * the in-flight prayer row branches on whether it is above zero.
     */
    private int countflight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in setup is swallowed without logging, so a missing view leaves the screen
        // only partly wired.
        try {

            // Fresco must be initialized before setContentView, because the layout contains a
            // SimpleDraweeView that needs Fresco when it is inflated.
            Fresco.initialize(MoreActivity.this);

            setContentView(R.layout.morefrag_lay);
            Utilities.changeStatusbarColor(MoreActivity.this);
            // Private preferences file shared by name with other screens; getInt falls back to 0
            // when user_type has never been stored.
            sharedPref = getSharedPreferences(
                    "MyPrefsFile", MODE_PRIVATE);

            if (sharedPref != null) {
                usertype = sharedPref.getInt("user_type", 0);
            }

            cardview_one = (CardView) findViewById(R.id.cardview_one);
            cardview_two = (CardView) findViewById(R.id.cardview_two);
            cardview_three = (CardView) findViewById(R.id.cardview_three);

            button_three = (RelativeLayout) findViewById(R.id.button_three);
            search_imageView = (ImageView) findViewById(R.id.search_imageView);


            txt_prayer_tools = (TextView) findViewById(R.id.txt_prayer_tools);
            textView_destination_discovery = (TextView) findViewById(R.id.textView_destination_discovery);
            txt_deals = (TextView) findViewById(R.id.txt_deals);

            search_imageView.setVisibility(View.VISIBLE);
            search_imageView.setOnClickListener(this);

            imageView = (SimpleDraweeView) findViewById(R.id.imageView);
            imageView.setVisibility(View.VISIBLE);

            imageView1 = (ImageView) findViewById(R.id.imageView1);
            // The plain ImageView is hidden, so the drawee view is the only profile image shown in
            // the header.
            imageView1.setVisibility(View.GONE);


            profile_imageview = (ImageView) findViewById(R.id.profile_imageview);
            profile_imageview.setVisibility(View.VISIBLE);
            profile_imageview.setOnClickListener(this);


            expandableLayout = (LinearLayout) findViewById(R.id.expandableLayout);
            expandableLayout_two = (LinearLayout) findViewById(R.id.expandableLayout_two);
            expandableLayout_three = (LinearLayout) findViewById(R.id.expandableLayout_three);

            buttonLayout = (RelativeLayout) findViewById(R.id.button);


            button_two_layout = (RelativeLayout) findViewById(R.id.button_two);


            // The picture URL and the session id both come from static fields of MainActivity;
            // onResume reads them again so a login made elsewhere shows up on return.
            userloginprofilepic = MainActivity.profile_image;
            try {
                // A non-empty trimmed session id counts as logged in. If sessionId is null, trim()
                // throws and the inner catch leaves the view as the layout defines it.
                if (MainActivity.sessionId.trim().length() > 0) {

                    // A logged-in user with no picture URL keeps whatever the layout shows, since
                    // nothing is loaded and no placeholder is set.
                    if (userloginprofilepic != null && userloginprofilepic.length() > 0) {
                        // Progressive rendering is off, so the picture appears only once fully
                        // decoded, and animated images do not start playing by themselves.
                        ImageRequest imageRequest =
                                ImageRequestBuilder.newBuilderWithSource(Uri.parse(userloginprofilepic))
                                        .setProgressiveRenderingEnabled(false)
                                        .build();

                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest)
                                .setAutoPlayAnimations(false)
                                .build();

                        int borderColor = getResources().getColor(R.color.white);
                        // Round-as-circle is set after the corner radius, so the picture is drawn
                        // as a circle with a 1-pixel white border.
                        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                        roundingParams.setBorder(borderColor, 1.0f);
                        roundingParams.setRoundAsCircle(true);

                        imageView.getHierarchy().setRoundingParams(roundingParams);
                        imageView.setController(controller);
                    }


                } else {
                    // Users with no session see the placeholder drawable as the view's background.
                    imageView.setBackgroundResource(R.drawable.black_profile);
                }
            } catch (Exception e) {

            }


            // A profile tap opens Vender_Timeline with feedprofile set to 1 when a session exists,
            // and LoginActivity with empty extras otherwise.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                        Intent sa = new Intent(MoreActivity.this, Vender_Timeline.class);
                        sa.putExtra("feedprofile", 1);
                        startActivity(sa);
                    } else {
                        Intent sa = new Intent(MoreActivity.this, LoginActivity.class);
                        sa.putExtras(new Bundle());
                        startActivity(sa);
                    }
                }
            });

        } catch (Exception e) {

        }
    }


    /**
     * Handles the search and notification icons; any other id matches no case and does nothing,
     * and exceptions such as a null session id are swallowed.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.search_imageView:
                    // TwoFragment is started as an activity with no extras.
                    Intent intent = new Intent(MoreActivity.this, TwoFragment.class);
                    startActivity(intent);
                    break;

                case R.id.profile_imageview:
                    // Notifications need a session; without one the user is sent to LoginActivity
                    // instead.
                    if (MainActivity.sessionId.trim().length() > 0) {
                        Intent intent1 = new Intent(this, NotificationActivity.class);
                        Bundle bundle1 = new Bundle();
                        intent1.putExtras(bundle1);
                        startActivity(intent1);


                    } else {
                        Intent sa = new Intent(MoreActivity.this, LoginActivity.class);
                        sa.putExtras(new Bundle());
                        startActivity(sa);
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }


    /**
     * Starts clss at once when the camera permission is already granted. Otherwise it remembers
     * clss in mClss and asks for the permission, leaving the launch to onRequestPermissionsResult.
     */
    public void launchActivity(Class<?> clss) {
        if (ContextCompat.checkSelfPermission(MoreActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            ActivityCompat.requestPermissions(MoreActivity.this, new String[]{Manifest.permission.CAMERA},
                    ZBAR_CAMERA_PERMISSION);
        } else {
            Intent intent = new Intent(MoreActivity.this, clss);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Launches the remembered class only when the result is for this request code, the first
        // grant is positive and a class is pending. A denial or an empty result does nothing.
        if (requestCode == ZBAR_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mClss != null) {
            startActivity(new Intent(MoreActivity.this, mClss));
        }
    }

    /**
     * Toggles one card from its current visibility, not from expandState. A visible card is hidden
     * while its arrow turns from 180° to 0°; a hidden card is shown while the arrow turns from 0°
     * to 180°. The new state is stored in expandState under selected, so two calls in a row
     * restore the starting state.
     */
    private void onClickButton(final LinearLayout expandableLayout, final RelativeLayout buttonLayout, final int selected) {

        if (expandableLayout.getVisibility() == View.VISIBLE) {
            createRotateAnimator(buttonLayout, 180f, 0f).start();

            expandableLayout.setVisibility(View.GONE);
            expandState.put(selected, false);
        } else {
            createRotateAnimator(buttonLayout, 0f, 180f).start();
            expandableLayout.setVisibility(View.VISIBLE);
            expandState.put(selected, true);
        }

    }

    //    Rotate the button
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        // Animates the view's rotation property from one angle to the other over 300 ms at
        // constant speed; the caller must call start().
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }


    /**
     * Runs after onCreate and on every return to the screen. It clears and rebuilds all three
     * cards, so their rows and listeners reflect the current static session, user type and
     * location state.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // A new request is sent on each resume. countflight changes only when the task posts
            // back, so a tap before then uses the previous count, which is 0 on the first launch.
            CountFlight countFlightTask = new CountFlight();
            countFlightTask.execute();

            // Titles are read again from string resources on each resume, so a change of language
            // elsewhere shows up here on return.
            txt_prayer_tools = (TextView) findViewById(R.id.txt_prayer_tools);
            textView_destination_discovery = (TextView) findViewById(R.id.textView_destination_discovery);
            txt_deals = (TextView) findViewById(R.id.txt_deals);

            txt_prayer_tools.setText(getString(R.string.Prayer_Tools));
            textView_destination_discovery.setText(getString(R.string.Destination_Discovery));
            txt_deals.setText(getString(R.string.Deals));

            // Each loop runs once, for index 0. When key 0 already exists, append acts like put,
            // so the flag is reset to false every time.
            for (int index = 0; index < 1; index++) {
                expandState.append(index, false);
            }
            for (int index = 0; index < 1; index++) {
                expandState1.append(index, false);
            }

            // Clearing first keeps the prayer rows from being added again on each resume.
            expandableLayout.removeAllViews();


            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching to the parent; the row view is added by addView once its
            // listeners are set.
            View view = inflater.inflate(R.layout.expand_morefrag_item, expandableLayout, false);

            LinearLayout qibla_layout = (LinearLayout) view.findViewById(R.id.qibla_layout);
            LinearLayout prayertime_layout = (LinearLayout) view.findViewById(R.id.prayertime_layout);
            LinearLayout inflightprayer_layout = (LinearLayout) view.findViewById(R.id.inflightprayer_layout);
            LinearLayout travel_dua_layout = (LinearLayout) view.findViewById(R.id.travel_dua_layout);
            LinearLayout payer_analytics_layout = (LinearLayout) view.findViewById(R.id.payer_analytics_layout);
            LinearLayout travel_attiqute_layout = (LinearLayout) view.findViewById(R.id.travel_attiqute_layout);

            qibla_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The qibla screen opens only when CheckNetwork reports a connection;
                    // otherwise a short toast shows the no-network text.
                    if (new CheckNetwork()
                            .checkInternetConnection(MoreActivity.this)) {
                        Intent in = new Intent(MoreActivity.this,
                                AndroidGPSTrackingActivity.class);
                        startActivity(in);
                    } else {
                        MyToast.makeText(MoreActivity.this, Toast.LENGTH_SHORT,
                                MoreActivity.this.getResources().getString(R.string.no_network));
                    }

                }
            });

            prayertime_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears the shared static coordinates before prayer times open.
                    SearchLoationFrag.latitude = "";
                    SearchLoationFrag.longitude = "";


                    Intent in = new Intent(MoreActivity.this,
                            PrayerTimesActivity.class);
                    startActivity(in);
                }
            });

            inflightprayer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With at least one flight the user goes to NewFlightFragment, otherwise to
                    // CheckingFlight. Both branches need a session and fall back to LoginActivity.
                    if (countflight > 0) {
                        if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                            Intent sa = new Intent(MoreActivity.this, NewFlightFragment.class);
                            sa.putExtras(new Bundle());
                            startActivity(sa);
                        } else {
                            Intent sa = new Intent(MoreActivity.this, LoginActivity.class);
                            sa.putExtras(new Bundle());
                            startActivity(sa);
                        }
                    } else {
                        if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                            Intent sa = new Intent(MoreActivity.this, CheckingFlight.class);
                            sa.putExtras(new Bundle());
                            startActivity(sa);
                        } else {
                            Intent sa = new Intent(MoreActivity.this, LoginActivity.class);
                            sa.putExtras(new Bundle());
                            startActivity(sa);
                        }
                    }
                }
            });

            travel_dua_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(MoreActivity.this,
                            PrayerDuaActivity.class);
                    startActivity(in);
                }
            });

            payer_analytics_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Prayer analytics needs a session; without one the user is sent to
                    // LoginActivity.
                    if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                        Intent sa = new Intent(MoreActivity.this, PrayerCalc_Invite.class);
                        startActivity(sa);
                    } else {
                        Intent sa = new Intent(MoreActivity.this, LoginActivity.class);
                        sa.putExtras(new Bundle());
                        startActivity(sa);
                    }
                }
            });

            travel_attiqute_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(MoreActivity.this,
                            PrayerEtiquettesActivity.class);
                    startActivity(in);
                }
            });


            expandableLayout.addView(view);
            // Trace: expandState key 0 was just reset to false, so the card starts hidden with its
            // arrow at 0°. The toggle below then shows it and turns the arrow to 180°, so the
            // prayer card opens expanded on every resume.
            expandableLayout.setVisibility(expandState.get(0) ? View.VISIBLE : View.GONE);
            buttonLayout.setRotation(expandState.get(0) ? 180f : 0f);
            onClickButton(expandableLayout, buttonLayout, 0);
            // Later taps on the card call the same toggle, so each tap flips the card between open
            // and closed.
            cardview_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    onClickButton(expandableLayout, buttonLayout, 0);
                }
            });


            // Cleared so the trip rows are not duplicated on each resume.
            expandableLayout_two.removeAllViews();

            LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view2 = inflater1.inflate(R.layout.expand_morefrag_trip, expandableLayout_two, false);
            LinearLayout food_layout = (LinearLayout) view2.findViewById(R.id.food_layout);
            LinearLayout attraction_layout = (LinearLayout) view2.findViewById(R.id.attraction_layout);
            LinearLayout download_guide_layout = (LinearLayout) view2.findViewById(R.id.download_guide_layout);
            LinearLayout blog_layout = (LinearLayout) view2.findViewById(R.id.blog_layout);
            LinearLayout layout_videos = (LinearLayout) view2.findViewById(R.id.layout_videos);

            food_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The restaurant spotter opens only with a network connection; otherwise the
                    // no-network toast is shown.
                    if (new CheckNetwork()
                            .checkInternetConnection(MoreActivity.this)) {
                        Intent in = new Intent(MoreActivity.this,
                                RestroSpotterActivity.class);
                        startActivity(in);
                    } else {
                        MyToast.makeText(MoreActivity.this, Toast.LENGTH_SHORT,
                                MoreActivity.this.getResources().getString(R.string.no_network));
                    }

                }
            });

            attraction_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (new CheckNetwork()
                            .checkInternetConnection(MoreActivity.this)) {
                        Intent intent = new Intent(MoreActivity.this,
                                AttractionSpotterActivity.class);

                        // Before the attraction spotter starts, this resets the static mode and
                        // location fields of both home fragments and of both SearchLoationFrag
                        // classes, the food one and the attraction one.
                        FoodHomeFragment.firsttime = 0;
                        FoodHomeFragment.loc_type = 0;
                        FoodHomeFragment.type = 0;
                        SearchLoationFrag.address = "";
                        SearchLoationFrag.latitude = "";
                        SearchLoationFrag.longitude = "";


                        com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.address = "";
                        com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.latitude = "";
                        com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.longitude = "";

                        AttractionHomeFragment.firsttime = 0;
                        AttractionHomeFragment.loc_type = 0;

                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else {
                        MyToast.makeText(MoreActivity.this, Toast.LENGTH_SHORT,
                                MoreActivity.this.getResources().getString(R.string.no_network));
                    }

                }
            });

            blog_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MoreActivity.this, BlogsHomeActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            download_guide_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sa = new Intent(MoreActivity.this, DownloadGuideActivity.class);
                    startActivity(sa);

                }
            });

            layout_videos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MoreActivity.this, HT_Videos_Youtube.class);
                    startActivity(intent);

                }
            });

            expandableLayout_two.addView(view2);
            // Same pattern as card one: expandState1 key 0 is false, so the card starts hidden and
            // the toggle below opens it, turning its arrow to 180°.
            expandableLayout_two.setVisibility(expandState1.get(0) ? View.VISIBLE : View.GONE);
            button_two_layout.setRotation(expandState1.get(0) ? 180f : 0f);
            onClickButton(expandableLayout_two, button_two_layout, 0);
            cardview_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    onClickButton(expandableLayout_two, button_two_layout, 0);
                }
            });


            expandableLayout_three.removeAllViews();
            LayoutInflater inflater3 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The deals rows are inflated again on each resume, after the card is cleared above.
            View view3 = inflater3.inflate(R.layout.expand_more_frag_deals, expandableLayout_three, false);

            LinearLayout htpass_layout = (LinearLayout) view3.findViewById(R.id.htpass_layout);
            LinearLayout city_pass_layout = (LinearLayout) view3.findViewById(R.id.city_pass_layout);
            LinearLayout tourpakage_layout = (LinearLayout) view3.findViewById(R.id.tourpakage_layout);
            LinearLayout barcodereader_layout = (LinearLayout) view3.findViewById(R.id.barcodereader_layout);

            View view_barcode = view3.findViewById(R.id.view_barcode);

            View deals_view = view3.findViewById(R.id.deals_view);
            View view_deal = view3.findViewById(R.id.view_deal);

            // User type 0, also the default when no type is stored, hides the barcode reader row
            // and the separators next to it.
            if (usertype == 0) {
                barcodereader_layout.setVisibility(View.GONE);
                view_barcode.setVisibility(View.GONE);
                deals_view.setVisibility(View.GONE);
                view_deal.setVisibility(View.GONE);
            }

            htpass_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before HalalPass starts, this resets the static mode fields of
                    // CityPassFragment and the food SearchLoationFrag location.
                    Intent intent = new Intent(MoreActivity.this, HalalPass.class);

                    CityPassFragment.firsttime = 0;
                    CityPassFragment.loc_type = 0;
                    CityPassFragment.type = 0;

                    SearchLoationFrag.address = "";
                    SearchLoationFrag.latitude = "";
                    SearchLoationFrag.longitude = "";

                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });


            tourpakage_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MoreActivity.this, TourPackageActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
            city_pass_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before CityPass starts, this resets the static mode fields of
                    // HalalPassFragment and the food SearchLoationFrag location; no extras are
                    // attached.
                    Intent intent = new Intent(MoreActivity.this, CityPass.class);
                    HalalPassFragment.firsttime = 0;
                    HalalPassFragment.loc_type = 0;
                    HalalPassFragment.type = 0;
                    SearchLoationFrag.address = "";
                    SearchLoationFrag.latitude = "";
                    SearchLoationFrag.longitude = "";
                    startActivity(intent);

                }
            });

            barcodereader_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The scanner goes through the camera-permission gate, so it may start
                        // only after the user grants the permission.
                        launchActivity(FullScannerActivity.class);
                    } catch (Exception e) {

                    }
                }
            });


            expandableLayout_three.addView(view3);
            // expandState2 key 0 is read here; when it is false the card starts hidden and the
            // toggle below opens it.
            expandableLayout_three.setVisibility(expandState2.get(0) ? View.VISIBLE : View.GONE);

            onClickButton(expandableLayout_three, button_three, 0);

            button_three.setRotation(expandState1.get(0) ? 180f : 0f);

            cardview_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    onClickButton(expandableLayout_three, button_three, 0);
                }
            });

            // Looks up the same header view again, so the picture reload below also works on
            // resume.
            imageView = (SimpleDraweeView) findViewById(R.id.imageView);

            userloginprofilepic = MainActivity.profile_image;


            // Same session test as onCreate, but here a null sessionId is caught by the outer
            // handler, which logs it.
            if (MainActivity.sessionId.trim().length() > 0) {

                if (userloginprofilepic != null && userloginprofilepic.length() > 0) {
                    // Removes the placeholder background that may have been set while logged out,
                    // so it does not show behind the round picture.
                    imageView.setBackgroundResource(0);
                    ImageRequest imageRequest =
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(userloginprofilepic))
                                    .setProgressiveRenderingEnabled(false)
                                    .build();

                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setAutoPlayAnimations(false)
                            .build();

                    int borderColor = getResources().getColor(R.color.white);
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                    roundingParams.setBorder(borderColor, 1.0f);
                    roundingParams.setRoundAsCircle(true);

                    imageView.getHierarchy().setRoundingParams(roundingParams);
                    imageView.setController(controller);
                }


            } else {
                imageView.setBackgroundResource(R.drawable.black_profile);
            }

        } catch (Exception e) {
            // Unlike onCreate, failures here are logged and their stack trace is printed.
            Log.d("exception", "" + e);
            e.printStackTrace();
        }

    }

    /**
     * Background request for the user's flight count. doInBackground posts appID and the session
     * id, then keeps the parsed response in jo and its code in result. onPostExecute runs on the
     * UI thread and copies count into countflight only when the code is 200.
     */
    public class CountFlight extends AsyncTask<Void, Void, Void> {
        JSONObject jo;
        /**
         * Stays 0 when the request or the parsing fails, so onPostExecute skips the update.
         * Because jo is set before result, a result of 200 means jo is not null.
         */
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            try {

                final String url = AppUrl.baseUrl + "inflightapi/allflights";
                URL url1 = null;
                url1 = new URL(url);
                conn = (HttpURLConnection) url1.openConnection();
                // The read waits up to 10 s and the connect up to 15 s; a timeout throws, is
                // caught below and leaves result at 0.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // The POST body is built from these two values by Query_Method.getQuery and
                // written as UTF-8.
                ContentValues cv = new ContentValues();
                cv.put("appID", AppUrl.appId);
                cv.put("sessionid", MainActivity.sessionId);


                // getOutputStream already opens the connection, so the later connect() call has no
                // further effect.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(cv));
                writer.flush();
                writer.close();
                os.close();

                // Sends the request to the server
                conn.connect();


                // readLine drops line breaks, so a multi-line JSON body is joined into one string,
                // which the JSON parser still accepts.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                }

                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                // A body that is not JSON or has no code field throws here, and the catch below
                // leaves result at 0.
                jo = new JSONObject(res);
                result = jo.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure: closes the reader and releases the connection.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only code 200 updates the count; any other code keeps the previous value.
            if (result == 200) {
                if (jo.has("count")) {
                    try {
                        // getString also accepts a numeric field. For example, a count of 3 is
                        // read as "3", and parseInt turns it into 3, which sends the in-flight
                        // prayer row to NewFlightFragment.
                        String s = jo.getString("count");
                        countflight = Integer.parseInt(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }

        }
    }
}
