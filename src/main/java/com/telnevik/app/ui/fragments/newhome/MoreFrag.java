/*
 * Builds a menu screen of three collapsible card sections whose rows start other activities, with
 * a header holding the user's picture, a search icon and a notification icon. onCreateView
 * inflates the layout, reads the saved user type and loads the signed-in user's picture. onResume
 * rebuilds every section's rows, wires their click handlers again and starts CountFlight, a
 * background request whose result is stored in countflight and later decides which in-flight
 * screen a tap opens. The scanner row goes through launchActivity and onRequestPermissionsResult
 * so camera permission is settled first. Sign-in is judged throughout by whether
 * MainActivity.sessionId is non-empty after trimming.
 */
package com.telnevik.app.ui.fragments.newhome;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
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
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Serves as the click listener for the search icon and the notification icon only; every other
 * view gets its own anonymous listener.
 */
public class MoreFrag extends Fragment implements View.OnClickListener {
    View view;
    /**
     * Containers for the three sections' rows, paired by position with the arrow layouts below,
     * which rotate as their section opens and closes.
     */
    public LinearLayout expandableLayout, expandableLayout_two, expandableLayout_three;
    public RelativeLayout buttonLayout, button_two_layout, button_three;
    TextView txt_prayer_tools, textView_destination_discovery, txt_deals;
    /**
     * Expanded flag per section number; onClickButton records every toggle here, whichever section
     * it moves, and every caller passes number 0.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    /**
     * Flag for section two; onResume resets entry 0 to false before restoring that section's
     * visibility and arrow angle.
     */
    private SparseBooleanArray expandState1 = new SparseBooleanArray();
    /**
     * Flag for section three; nothing stores into it, so its entry 0 always reads as the default
     * false.
     */
    private SparseBooleanArray expandState2 = new SparseBooleanArray();
    CardView cardview_one, cardview_two, cardview_three;
    ImageView profile_imageview, search_imageView;
    SimpleDraweeView imageView;
    String res;
    /**
     * Flight count from the last CountFlight reply with code 200; it stays 0 until such a reply
     * arrives, which routes the in-flight row to CheckingFlight.
     */
    int countflight;
    ImageView imageView1;
    String userloginprofilepic;
    Context context;
    /**
     * Activity class waiting on camera permission; launchActivity sets it and
     * onRequestPermissionsResult starts it.
     */
    private Class<?> mClss;
    /**
     * Request code that ties the camera permission request to its result callback.
     */
    private static final int ZBAR_CAMERA_PERMISSION = 1;
    SharedPreferences sharedPref;
    /**
     * User type read from preferences, 0 when the key is absent; type 0 hides the barcode reader
     * row.
     */
    int usertype;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the click handlers can show toasts and check that the host activity is not
        // finishing.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // A view kept from an earlier call is detached from its old parent before a new one is
        // inflated, since a view can have only one parent at a time.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Any exception here ends setup silently and returns whatever view has been assigned so
        // far, which is null if inflation never ran.
        try {

            // Fresco has to be initialized before the layout holding a SimpleDraweeView is
            // inflated, so this runs ahead of inflate.
            Fresco.initialize(getContext());
            view = inflater.inflate(R.layout.morefrag_lay, container, false);
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile",
                    Context.MODE_PRIVATE);


            // With no stored user_type the default 0 applies, which hides the barcode row later in
            // onResume.
            if (sharedPref != null) {
                usertype = sharedPref.getInt("user_type", 0);
            }

            cardview_one = view.findViewById(R.id.cardview_one);
            cardview_two = view.findViewById(R.id.cardview_two);
            cardview_three = view.findViewById(R.id.cardview_three);

            button_three = view.findViewById(R.id.button_three);
            search_imageView = view.findViewById(R.id.search_imageView);
            txt_prayer_tools = view.findViewById(R.id.txt_prayer_tools);
            textView_destination_discovery = view.findViewById(R.id.textView_destination_discovery);
            txt_deals = view.findViewById(R.id.txt_deals);

            search_imageView.setVisibility(View.VISIBLE);
            search_imageView.setOnClickListener(this);


            imageView = view.findViewById(R.id.imageView);
            imageView.setVisibility(View.VISIBLE);


            imageView1 = view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.GONE);

            profile_imageview = view.findViewById(R.id.profile_imageview);
            profile_imageview.setVisibility(View.VISIBLE);
            profile_imageview.setOnClickListener(this);

            expandableLayout = view.findViewById(R.id.expandableLayout);
            expandableLayout_two = view.findViewById(R.id.expandableLayout_two);
            expandableLayout_three = view.findViewById(R.id.expandableLayout_three);
            buttonLayout = (RelativeLayout) view.findViewById(R.id.button);
            button_two_layout = (RelativeLayout) view.findViewById(R.id.button_two);

            userloginprofilepic = MainActivity.profile_image;
            // Signed in with a picture URL: load it as a bordered circle. Signed in without a URL:
            // the view is left as it is. Signed out: the black placeholder background is shown.
            if (MainActivity.sessionId.trim().length() > 0)

            {
                if (userloginprofilepic != null && userloginprofilepic.length() > 0) {

                    // With progressive rendering off, the picture appears only once it is fully
                    // decoded rather than sharpening in steps.
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(userloginprofilepic))
                            .setProgressiveRenderingEnabled(false)
                            .build();

                    AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setAutoPlayAnimations(false)
                            .build();
                    int borderColor = getResources().getColor(R.color.white);
                    // Round-as-circle overrides the 5-pixel corner radius, so the result is a
                    // circle with a 1-pixel white border.
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                    roundingParams.setBorder(borderColor, 1.0f);
                    roundingParams.setRoundAsCircle(true);
                    imageView.getHierarchy().setRoundingParams(roundingParams);
                    imageView.setController(draweeController);


                }
            } else {
                imageView.setBackgroundResource(R.drawable.black_profile);
            }


            // Tapping the avatar opens the user's own timeline, flagged with feedprofile 1, when
            // signed in; otherwise it opens the login screen.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                        Intent intent = new Intent(getActivity(), Vender_Timeline.class);
                        intent.putExtra("feedprofile", 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });

        } catch (Exception e) {

        }


        return view;
    }

    /**
     * Starts the given activity at once when camera permission is already held; otherwise it
     * remembers the class and asks for the permission.
     */
    public void launchActivity(Class<?> clss) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            mClss = clss;
            // The fragment's requestPermissions sends the result to this fragment's
            // onRequestPermissionsResult, which opens mClss once granted.
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    ZBAR_CAMERA_PERMISSION);
        } else {
            Intent intent = new Intent(getActivity(), clss);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The remembered activity opens only for this request code with a non-empty grant array
        // whose first entry is granted; a denial, or an empty array from a cancelled dialog, does
        // nothing.
        if (requestCode == ZBAR_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mClss != null) {
            startActivity(new Intent(getActivity(), mClss));
        }
    }

    /**
     * Moves one section between shown and hidden, turning its arrow view 180 degrees along with
     * it, and stores the new state in expandState under cardview_no. Exceptions are swallowed, so
     * a failed toggle leaves the screen unchanged.
     */
    private void onClickButton(final LinearLayout expandableLayout, final RelativeLayout buttonLayout, final int cardview_no) {
        try {
            // Toggle the section and rotate its arrow accordingly
            if (expandableLayout.getVisibility() == View.VISIBLE) {
                // The arrow turns from 180 back to 0 while the section collapses; the else branch
                // runs the reverse turn as it opens.
                createRotateAnimator(buttonLayout, 180f, 0f).start();
                expandableLayout.setVisibility(View.GONE);
                expandState.put(cardview_no, false);
            } else {
                createRotateAnimator(buttonLayout, 0f, 180f).start();
                expandableLayout.setVisibility(View.VISIBLE);
                expandState.put(cardview_no, true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a 300 ms linear animation of the view's rotation property between the two angles in
     * degrees, without starting it; callers call start themselves.
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }


    /**
     * Rebuilds all three sections on every resume, so rows, listeners and visibility follow the
     * current session and user type. Any exception stops the rest of the rebuild silently and
     * leaves later sections as they were.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The reply is handled later on the main thread; until then taps on the in-flight row
            // use the previous countflight value.
            new CountFlight().execute();
            txt_prayer_tools = view.findViewById(R.id.txt_prayer_tools);
            textView_destination_discovery = view.findViewById(R.id.textView_destination_discovery);
            txt_deals = view.findViewById(R.id.txt_deals);

            // Labels are read from the string resources again on each resume instead of only once
            // when the view is created.
            txt_prayer_tools.setText(getActivity().getString(R.string.Prayer_Tools));
            textView_destination_discovery.setText(getActivity().getString(R.string.Destination_Discovery));
            txt_deals.setText(getActivity().getString(R.string.Deals));


            // Each loop runs once, for index 0 only; append on an existing key overwrites it, so
            // entry 0 is reset to false on every resume.
            for (int i = 0; i < 1; i++) {
                expandState.append(i, false);
            }
            for (int i = 0; i < 1; i++) {
                expandState1.append(i, false);
            }


            // Old rows are removed first so repeated resumes do not stack copies of the inflated
            // content.
            expandableLayout.removeAllViews();
            LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The parent is passed only for layout parameters; the rows are attached later by
            // addView.
            View expendedview = vi.inflate(R.layout.expand_morefrag_item, expandableLayout, false);
            LinearLayout ll_qibla_finder, ll_inflight, ll_prayertime, ll_dua, ll_prayer_analytics, ll_travel_atiqute;
            ll_qibla_finder = expendedview.findViewById(R.id.qibla_layout);
            ll_prayertime = expendedview.findViewById(R.id.prayertime_layout);
            ll_inflight = expendedview.findViewById(R.id.inflightprayer_layout);
            ll_dua = expendedview.findViewById(R.id.travel_dua_layout);
            ll_prayer_analytics = expendedview.findViewById(R.id.payer_analytics_layout);
            ll_travel_atiqute = expendedview.findViewById(R.id.travel_attiqute_layout);


            // The Qibla finder needs a connection; without one a short toast is shown instead of
            // opening the screen.
            ll_qibla_finder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (new CheckNetwork().checkInternetConnection(getActivity())) {
                        Intent i = new Intent(getActivity(), AndroidGPSTrackingActivity.class);
                        startActivity(i);
                    } else {

                        // context holds the host activity from onCreate, so the cast holds; the
                        // check keeps the toast off an activity that is finishing.
                        if (context != null && !((Activity) context).isFinishing()) {

                            MyToast.makeText(context, Toast.LENGTH_SHORT, getResources()
                                    .getString(R.string.no_network));
                        }
                    }


                }
            });


            ll_prayertime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The food search screen's shared latitude and longitude are cleared to empty
                    // strings before prayer times open.
                    SearchLoationFrag.latitude = "";
                    SearchLoationFrag.longitude = "";
                    Intent intent = new Intent(getActivity(), PrayerTimesActivity.class);
                    startActivity(intent);

                }
            });
            // Four outcomes: with at least one counted flight a signed-in user opens
            // NewFlightFragment, with none CheckingFlight, and a signed-out user gets the login
            // screen either way. Example: a reply count of 2 sends a signed-in tap to
            // NewFlightFragment.
            ll_inflight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (countflight > 0) {
                        if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                            intent = new Intent(getActivity(), NewFlightFragment.class);
                            Bundle bundle = new Bundle();
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            intent = new Intent(getActivity(), LoginActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                            intent = new Intent(getActivity(), CheckingFlight.class);
                            Bundle bundle = new Bundle();
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else {
                            intent = new Intent(getActivity(), LoginActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    }


                }
            });


            // Travel dua opens with no sign-in or network check.
            ll_dua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getActivity(), PrayerDuaActivity.class);
                    startActivity(in);


                }
            });


            // Prayer analytics needs a session; without one the login screen opens instead.
            ll_prayer_analytics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                        intent = new Intent(getActivity(), PrayerCalc_Invite.class);
                        startActivity(intent);

                    } else {
                        intent = new Intent(getActivity(), LoginActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }


                }
            });

            ll_travel_atiqute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getActivity(), PrayerEtiquettesActivity.class);
                    startActivity(in);
                }
            });


            // Trace on a resume: the flag was just reset to false, so the section is hidden with
            // its arrow at 0, then onClickButton flips it to shown, animates the arrow to 180 and
            // stores true.
            expandableLayout.addView(expendedview);
            boolean isExpanded = expandState.get(0);
            expandableLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            buttonLayout.setRotation(expandState.get(0) ? 180f : 0f);
            // This call is what leaves the first section open after every resume; without it the
            // section would come back collapsed.
            onClickButton(expandableLayout, buttonLayout, 0);
            // The whole card toggles the section, not only the arrow.
            cardview_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickButton(expandableLayout, buttonLayout, 0);

                }
            });

            //two

            expandableLayout_two.removeAllViews();
            LayoutInflater vi1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Second section holds the trip rows: restaurants, attractions, guide download, blog
            // and videos.
            View expendedview1 = vi1.inflate(R.layout.expand_morefrag_trip, expandableLayout_two, false);
            LinearLayout ll_attraction, ll_restaurant, ll_travel_guide, ll_travel_blog, ll_youtube;
            ll_restaurant = expendedview1.findViewById(R.id.food_layout);
            ll_attraction = expendedview1.findViewById(R.id.attraction_layout);
            ll_travel_guide = expendedview1.findViewById(R.id.download_guide_layout);
            ll_travel_blog = expendedview1.findViewById(R.id.blog_layout);
            ll_youtube = expendedview1.findViewById(R.id.layout_videos);

            // Restaurant spotter needs a connection; without one a short toast is shown.
            ll_restaurant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new CheckNetwork().checkInternetConnection(getActivity())) {
                        Intent intent = new Intent(getActivity(), RestroSpotterActivity.class);
                        startActivity(intent);
                    } else {

                        if (context != null && !((Activity) context).isFinishing()) {

                            MyToast.makeText(context, Toast.LENGTH_SHORT, getResources()
                                    .getString(R.string.no_network));
                        }
                    }
                }
            });
            // Before the attraction spotter opens, the static location text, coordinates and mode
            // fields of the food and attraction screens are set to empty strings and 0.
            ll_attraction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new CheckNetwork().checkInternetConnection(getActivity())) {
                        Intent intent = new Intent(getActivity(), AttractionSpotterActivity.class);
                        FoodHomeFragment.firsttime = 0;
                        FoodHomeFragment.loc_type = 0;
                        FoodHomeFragment.type = 0;

                        SearchLoationFrag.address = "";
                        SearchLoationFrag.latitude = "";
                        SearchLoationFrag.longitude = "";

                        com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.address = "";
                        com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.latitude = "";
                        com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag.longitude = "";


                        com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment.firsttime = 0;
                        com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment.loc_type = 0;


                        Bundle b = new Bundle();
                        intent.putExtras(b);
                        startActivity(intent);
                    } else {

                        if (context != null && !((Activity) context).isFinishing()) {

                            MyToast.makeText(context, Toast.LENGTH_SHORT, getResources()
                                    .getString(R.string.no_network));
                        }
                    }
                }
            });

            // Blog, guide download and video rows open their screens with no network or sign-in
            // check.
            ll_travel_blog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BlogsHomeActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            ll_travel_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent in = new Intent(getActivity(), DownloadGuideActivity.class);
                    startActivity(in);
                }
            });

            ll_youtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getActivity(), HT_Videos_Youtube.class);
                    startActivity(in);
                }
            });

            expandableLayout_two.addView(expendedview1);
            // Same sequence as section one: the flag in expandState1 was reset to false, so the
            // section is hidden and then flipped open; the toggle records true in expandState,
            // while expandState1 stays false.
            boolean isExpanded1 = expandState1.get(0);
            expandableLayout_two.setVisibility(isExpanded1 ? View.VISIBLE : View.GONE);
            button_two_layout.setRotation(expandState1.get(0) ? 180f : 0f);
            onClickButton(expandableLayout_two, button_two_layout, 0);
            cardview_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickButton(expandableLayout_two, button_two_layout, 0);

                }
            });


            /**
             * Three
             */
            expandableLayout_three.removeAllViews();
            LayoutInflater vi3 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Third section holds the deal rows: Halal pass, tour packages, city pass and the
            // barcode reader.
            View expendedview3 = vi3.inflate(R.layout.expand_more_frag_deals, expandableLayout_three, false);
            LinearLayout ll_htpass, ll_tourpakage, ll_city_pass, barcodereader_layout;

            View view_barcode, view_deal;

            view_barcode = expendedview3.findViewById(R.id.view_barcode);
            ll_htpass = expendedview3.findViewById(R.id.htpass_layout);
            ll_tourpakage = expendedview3.findViewById(R.id.tourpakage_layout);
            ll_city_pass = expendedview3.findViewById(R.id.city_pass_layout);
            barcodereader_layout = expendedview3.findViewById(R.id.barcodereader_layout);
            view_deal = expendedview3.findViewById(R.id.view_deal);


            // Users of type 0, including anyone with no saved type, lose the barcode reader row
            // and both of its divider views.
            if (usertype == 0) {
                barcodereader_layout.setVisibility(View.GONE);
                view_barcode.setVisibility(View.GONE);
                view_deal.setVisibility(View.GONE);
            }

            // Before the Halal pass screen opens, CityPassFragment's static mode fields are zeroed
            // and the food search screen's location fields are emptied.
            ll_htpass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), HalalPass.class);
                    CityPassFragment.firsttime = 0;
                    CityPassFragment.loc_type = 0;
                    CityPassFragment.type = 0;
                    SearchLoationFrag.address = "";
                    SearchLoationFrag.latitude = "";
                    SearchLoationFrag.longitude = "";

                    Bundle b = new Bundle();
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
            ll_tourpakage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TourPackageActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });

            // Before the city pass screen opens, HalalPassFragment's static mode fields are zeroed
            // and the food search screen's location fields are emptied.
            ll_city_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CityPass.class);
                    HalalPassFragment.firsttime = 0;
                    HalalPassFragment.loc_type = 0;
                    HalalPassFragment.type = 0;
                    SearchLoationFrag.address = "";
                    SearchLoationFrag.latitude = "";
                    SearchLoationFrag.longitude = "";

                    startActivity(intent);
                }
            });
            // The scanner goes through launchActivity so camera permission is checked, or
            // requested, before it opens.
            barcodereader_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    launchActivity(FullScannerActivity.class);

                }
            });

            expandableLayout_three.addView(expendedview3);
            // expandState2 is never written, so this reads false: the section is hidden here and
            // the toggle below opens it.
            boolean isExpanded3 = expandState2.get(0);
            expandableLayout_three.setVisibility(isExpanded3 ? View.VISIBLE : View.GONE);
            onClickButton(expandableLayout_three, button_three, 0);
            button_three.setRotation(expandState1.get(0) ? 180f : 0f);
            cardview_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickButton(expandableLayout_three, button_three, 0);

                }
            });


            // The avatar is loaded again on every resume, so a sign-in or picture change made on
            // another screen shows here.
            imageView = view.findViewById(R.id.imageView);
            userloginprofilepic = MainActivity.profile_image;
            if (MainActivity.sessionId.trim().length() > 0)

            {
                if (userloginprofilepic != null && userloginprofilepic.length() > 0) {
                    // The placeholder background from a signed-out state is cleared so it does not
                    // show behind the loaded picture.
                    imageView.setBackgroundResource(0);

                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(userloginprofilepic))
                            .setProgressiveRenderingEnabled(false)
                            .build();

                    AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setAutoPlayAnimations(false)
                            .build();
                    int borderColor = getResources().getColor(R.color.white);
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                    roundingParams.setBorder(borderColor, 1.0f);
                    roundingParams.setRoundAsCircle(true);
                    imageView.getHierarchy().setRoundingParams(roundingParams);
                    imageView.setController(draweeController);

                }
            } else {
                imageView.setBackgroundResource(R.drawable.black_profile);
            }


        } catch (Exception e) {

        }

    }

    /**
     * Handles the two header icons registered with this fragment as listener; ids not listed fall
     * through and do nothing.
     */
    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.search_imageView:
                    Intent intent = new Intent(getActivity(), TwoFragment.class);
                    startActivity(intent);
                    break;
                case R.id.profile_imageview:
                    // The notification screen requires a session; signed-out users are sent to the
                    // login screen instead.
                    if (MainActivity.sessionId.trim().length() > 0) {
                        Intent intent1 = new Intent(getActivity(), NotificationActivity.class);
                        Bundle bundle = new Bundle();
                        intent1.putExtras(bundle);
                        startActivity(intent1);

                    } else {
                        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                        Bundle bundle = new Bundle();
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    }

                    break;
            }

        } catch (Exception e) {
        }
    }


    /**
     * Posts the app id and session id to the in-flight endpoint off the main thread and turns the
     * reply into countflight. result stays 0 on any failure, so onPostExecute then changes
     * nothing.
     */
    public class CountFlight extends AsyncTask<Void, Void, Void> {

        private String response;
        JSONObject jo;
        /**
         * Status code from the reply body; 0 means no reply could be read and parsed.
         */
        int result = 0;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection httpURLConnection = null;
            BufferedReader reader = null;
            try {
                String apiurl = AppUrl.baseUrl + "inflightapi/allflights";


                URL url = new URL(apiurl);

                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Waits up to 15 s to connect and 10 s for data between reads before failing into
                // the catch.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                //  Send parameters in the request body
                ContentValues values = new ContentValues();
                // The fields are form-encoded by Query_Method and written as the body; the writer
                // is closed before the reply is read, since the body must be complete first.
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                //  Get the server response

                reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

                // Read from the InputStream
                StringBuilder builder = new StringBuilder();

                String line;
                // Lines are joined without separators, which leaves the JSON text intact.
                while ((line = reader.readLine()) != null) {

                    builder.append(line);
                }

                res = builder.toString();
                System.out.println("My Response :: " + res.toString());
                jo = new JSONObject(res);
                // getInt throws when code is absent or not a number, which leaves result at 0.
                result = jo.getInt("code");


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Reader and connection are released whether or not the request succeeded.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread. Example: a reply with code 200 and count "3" sets
            // countflight to 3; any other code, or no count field, keeps the earlier value.
            if (result == 200) {
                if (jo.has("count")) {
                    String countf;
                    try {
                        countf = jo.getString("count");
                        Log.e("count", "" + countf);
                        countflight = Integer.parseInt(countf);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

}
