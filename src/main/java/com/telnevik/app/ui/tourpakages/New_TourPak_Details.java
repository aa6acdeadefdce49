/*
 * Shows one tour package on a tabbed detail screen. It reads the package id and a few display
 * values from the launching intent, fetches the package with a background POST, and turns the JSON
 * reply into an image slider, rating badge, price tiers, itinerary rows, facility rows and booking
 * text. Control runs through onCreate, which binds views and listeners and starts
 * FetchPackageDetailsAsync, then onPostExecute on the main thread, which calls FillData, which
 * ends with selectButton(0). FillData stores the parsed model in tourPackageModel and the chosen
 * tier in price_type, and the share, buy and radio-group handlers read these fields later. Until a
 * fetch succeeds tourPackageModel stays null, so buying is ignored and sharing does nothing.
 */
package com.telnevik.app.ui.tourpakages;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.parser.New_TourPackageParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.ExpandingViewPagerTransformer;
import com.telnevik.app.utils.NewImageSliderAdapter;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All state lives in fields shared by the click listeners, the radio-group listener and the inner
 * task, and all of them touch the views on the main thread except doInBackground.
 */
public class New_TourPak_Details extends AppCompatActivity {

    /**
     * Views toggled with the tabs: selectButton shows the one paired with the active tab and hides
     * the others.
     */
    View itanery_view,price_view,descrptn_view,hala_facility_view,booking_condition_view;
    private final int dish_pos=0;
    RadioGroup radio_group;
    LinearLayout chid_new_itineraryLayout,descriptionLayout,priceLayout,itineraryLayout,new_itineraryLayout,halal_facility_Layout,itinary_row_view_parent
            ,bookingCondition_Layout,parent_layout_detail;
    TextView descriptionTV;
    ImageView crescentRatingImage,imageView1,imageView;
    TextView tour_pak_price,title_text,txt_booking_condition,mTitle,txt_travelagent,mTxt_tourpak_days,btn_booking_condition,txt_priceincludes,txt_priceexcludes;

    NewImageSliderAdapter newImageSliderAdapter;
    private ViewPager mViewPager;
    Button btnBuyPackage,enquireNowBtn;
    TourPackageModel tourPackageModel;
    /**
     * package_id, package_name, package_image and on_request come from the launching intent.
     * str_device is set by differentDensityAndScreenSize only on normal-size screens and stays
     * null otherwise. res holds the raw response body.
     */
    String package_id,package_name,package_image,on_request,str_device,res;
    TextView btnDescription,btnItinerary,btnHalalFacility,btnPrice,priceIncludesTV,priceExcludesTV;
    /**
     * Each currency string is filled only when its tier ends up checked during FillData, and the
     * first non-empty one picks which price is shown first. price_type holds the selected tier
     * name ('standard', 'premium' or 'luxury') and is sent to the booking screen.
     */
    String currencyString,currencyString2,currencyString3,price_type;
    RadioButton radio1,radio2,radio3;
    /**
     * rating maps the rating text to 1 to 4, with 0 meaning none. It is set only for a known
     * rating and never reset. httpURLConnection and jo are written by the background task and read
     * on the main thread by onPostExecute and cancelAsyncTask.
     */
    int rating=0; public ProgressDialog progressDialog;HttpURLConnection httpURLConnection;JSONObject jo;
    /**
     * Set to 1, 2 and 3 when the standard, premium and luxury tier is missing, and tested in pairs
     * in FillData to find a package that offers one tier. They start at 0 and are never cleared.
     */
    int check1,check2,check3;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // All setup sits in one try. Any exception prints a trace and skips the rest of the setup,
        // which leaves later view fields null. selectButton and the task callbacks catch their own
        // exceptions.
        try
        {
            setContentView(R.layout.travel_package_detail);
            Utilities.changeStatusbarColor(New_TourPak_Details.this);

            imageView1 = (ImageView)findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);
            // imageView1 is turned off and imageView is reused as the share button, tinted with
            // the black color resource.
            imageView = (ImageView)findViewById(R.id.imageView);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.share_new);
            imageView.setColorFilter(ContextCompat.getColor(New_TourPak_Details.this, R.color.black), PorterDuff.Mode.MULTIPLY);

            title_text = (TextView)findViewById(R.id.title_text);

            parent_layout_detail=(LinearLayout)findViewById(R.id.parent_layout_detail);

            title_text.setText("Package Detail");

            txt_priceincludes=(TextView)findViewById(R.id.txt_priceincludes);
            txt_priceexcludes=(TextView)findViewById(R.id.txt_priceexcludes);

            // on_request must be an integer string because it is parsed below. The other extras
            // may be null and are only passed on or used as given.
            package_id=getIntent().getStringExtra("package_id");
            package_name=getIntent().getStringExtra("package_title");
            package_image=getIntent().getStringExtra("package_image");
            on_request=getIntent().getStringExtra("on_request");

            mViewPager=(ViewPager)findViewById(R.id.viewpager);

            radio1 = (RadioButton)findViewById(R.id.radio1);
            radio2 = (RadioButton)findViewById(R.id.radio2);
            radio3 = (RadioButton)findViewById(R.id.radio3);

            itinary_row_view_parent=(LinearLayout)findViewById(R.id.itinary_row_view_parent);
            bookingCondition_Layout=(LinearLayout)findViewById(R.id.bookingCondition_Layout);
            mTxt_tourpak_days=(TextView)findViewById(R.id.txt_tourpak_days);

            CheckNetwork cn=new CheckNetwork();
            // The task starts before the remaining views are bound. That order works because
            // onPostExecute is posted to the main thread, which is still busy in onCreate, so
            // FillData runs only after every findViewById below has finished, provided onCreate
            // completes normally.
            if (cn.checkInternetConnection(this)){
                new FetchPackageDetailsAsync().execute();
            }
            else
                MyToast.makeText(New_TourPak_Details.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));

            btnBuyPackage=(Button)findViewById(R.id.btnbuynowpackage);
            // Integer.parseInt throws on a null or non-numeric on_request, and the outer catch
            // then skips binding every later view and listener. A value of 1 labels the button as
            // a request, and any other number labels it as a booking.
            if (Integer.parseInt(on_request)==1) {
                btnBuyPackage.setText(getResources().getString(R.string.requestnow));
            }
            else {
                btnBuyPackage.setText(getResources().getString(R.string.pakgbooknow));
            }

            txt_booking_condition=(TextView)findViewById(R.id.txt_booking_condition);
            crescentRatingImage=(ImageView)findViewById(R.id.crescentRatingImage);

            priceIncludesTV=(TextView)findViewById(R.id.priceIncludesTV);
            priceExcludesTV=(TextView)findViewById(R.id.priceExcludesTV);
            new_itineraryLayout=(LinearLayout)findViewById(R.id.new_itineraryLayout);
            halal_facility_Layout=(LinearLayout)findViewById(R.id.halal_facility_Layout);
            radio_group=(RadioGroup)findViewById(R.id.radio_group);

            tour_pak_price=(TextView)findViewById(R.id.tour_pak_price);
            itineraryLayout=(LinearLayout)findViewById(R.id.itineraryLayout);
            descriptionLayout=(LinearLayout)findViewById(R.id.descriptionLayout);
            priceLayout=(LinearLayout)findViewById(R.id.priceLayout);
            descriptionTV=(TextView)findViewById(R.id.descriptionTV);
            descrptn_view=findViewById(R.id.descrptn_view);
            itanery_view=findViewById(R.id.itanery_view);
            price_view=findViewById(R.id.price_view);
            chid_new_itineraryLayout=(LinearLayout)findViewById(R.id.chid_new_itineraryLayout);
            booking_condition_view=findViewById(R.id.booking_condition_view);
            hala_facility_view=findViewById(R.id.hala_facility_view);

            btnDescription=(TextView) findViewById(R.id.btnDescription);
            // Each of the five tab labels only calls selectButton with its index: 0 Description, 1
            // Itinerary, 2 Halal facility, 3 Price, 4 Booking condition.
            btnDescription.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    selectButton(0);
                }
            });

            btnItinerary=(TextView)findViewById(R.id.btnItinerary);
            btnItinerary.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    selectButton(1);
                }
            });

            btnHalalFacility=(TextView)findViewById(R.id.btnHalalFacility);
            btnHalalFacility.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    selectButton(2);
                }
            });
            btnPrice=(TextView)findViewById(R.id.btnPrice);
            btnPrice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    selectButton(3);
                }
            });

            btn_booking_condition=(TextView)findViewById(R.id.btn_booking_condition);

            btn_booking_condition.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    selectButton(4);
                }
            });
            mTitle=(TextView)findViewById(R.id.txt_tourpak_Title);

            mViewPager.setOnPageChangeListener(new New_TourPak_Details.PageChangeListener());
            mViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // keep the parent from stealing horizontal swipes on the slider
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:

                            break;

                    }

                    // Returning false leaves the event unconsumed, so the ViewPager still performs
                    // the swipe itself.
                    return false;
                }

            });

            enquireNowBtn=(Button)findViewById(R.id.enquireNowBtn);
            enquireNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the package id is passed. The enquiry screen gets none of the fetched
                    // model.
                    Intent intent = new Intent(New_TourPak_Details.this,
                            Enquery_Activity.class);

                    intent.putExtra("package_id", package_id);
                    startActivity(intent);
                }
            });

            // Shares the model's share URL as plain text through a chooser. Before FillData has
            // set tourPackageModel the getter call throws, and the empty catch makes the tap do
            // nothing. A null or empty URL shows a toast instead.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    try{
                        Intent intent=new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");

                        String detailsUrl=tourPackageModel.getShareUrl();

                        if(detailsUrl!=null && !detailsUrl.isEmpty()){

                            intent.putExtra(Intent.EXTRA_TEXT, detailsUrl);
                            intent.putExtra(Intent.EXTRA_SUBJECT, "I spotted this #HalalDish ");

                            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_with)));
                        }else
                            MyToast.makeText(New_TourPak_Details.this, Toast.LENGTH_SHORT, "Sorry! Nothing to share.");

                    }catch(Exception e){}
                }
            });

            btnBuyPackage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A non-blank MainActivity.sessionId counts as logged in. Otherwise
                    // LoginActivity is opened with an empty bundle and no booking starts.
                    if (MainActivity.sessionId.trim().length() > 0) {
                        // Booking needs the parsed model for the id, prices and currency, so taps
                        // before a successful fetch are ignored.
                        if (tourPackageModel == null)
                            return;
                        Intent intent = new Intent(New_TourPak_Details.this,
                                PackageBookNow_Activity.class);

                        intent.putExtra("tour_pak_listing",1);
                        intent.putExtra("Halalpasid",tourPackageModel.getId());
                        intent.putExtra("priceadult",tourPackageModel.getAdults());
                        intent.putExtra("pricechild",tourPackageModel.getChildren());
                        intent.putExtra("currency",tourPackageModel.getCurrency());
                        // The selected tier name travels under the key 'crescentrating'. It is
                        // null when the package had no price list, because price_type is only set
                        // in FillData's tier logic.
                        intent.putExtra("crescentrating",price_type);
                        intent.putExtra("package_image",package_image);
                        intent.putExtra("package_name",package_name);
                        intent.putExtra("on_request",on_request);
                        intent.putExtra("flag",1);

                        // Started with request code 1 so a result can come back to this activity.
                        startActivityForResult(intent,1);

                    } else {

                        Intent intent = new Intent(New_TourPak_Details.this, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                }
            });

        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Builds the image slider from the package's large images. differentDensityAndScreenSize is
     * called only for its side effect of setting str_device, which picks the horizontal padding.
     * With clipToPadding turned off, the padding area still draws the neighbouring pages beside
     * the current one. The adapter set first is the newImageSliderAdapter field, which the last
     * line replaces with a new adapter built from newImageList. Any exception is swallowed and the
     * slider keeps its previous state.
     */
    private void init(List<new_tour_pak_model> newImageList) {

        try {
            differentDensityAndScreenSize(getApplicationContext());

            mViewPager.setAdapter(newImageSliderAdapter);
            mViewPager.setClipToPadding(false);

            if(str_device==null) {
                // other screen sizes keep the view's own padding
            }else if(str_device.equals("normal-hdpi")) {
                // Padding is in raw pixels. Example: a normal-size screen at DENSITY_XXHIGH yields
                // 'normal-xxhdpi' and gets 85 px on each side. 'normal-ldpi' and 'normal-tvmdpi'
                // match no branch and keep the view's own padding.
                mViewPager.setPadding(45, 0, 45, 0);
            }else if(str_device.equals("normal-mdpi")) {
                mViewPager.setPadding(45, 0, 45, 0);
            }else if(str_device.equals("normal-xhdpi")) {
                mViewPager.setPadding(45, 0, 45, 0);
            }else if(str_device.equals("normal-xxhdpi")) {
                mViewPager.setPadding(85, 0, 85, 0);
            }else if(str_device.equals("normal-xxxhdpi")) {
                mViewPager.setPadding(85, 0, 85, 0);
            }else if(str_device.equals("normal-unknown")) {
                mViewPager.setPadding(45, 0, 45, 0);
            }

            // The first argument asks the pager to draw its pages in reverse order while the
            // transformer adjusts them.
            mViewPager.setPageTransformer(true, new ExpandingViewPagerTransformer());
            // Replaces the adapter set above. The same list fills both list parameters, and
            // dish_pos is the start value.
            mViewPager.setAdapter(new NewImageSliderAdapter(New_TourPak_Details.this, newImageList, newImageList, dish_pos, 2));
        } catch (Exception e) {}

    }

    /**
     * Classifies the screen by size bucket and density. It returns an int chosen per bucket, which
     * is 20 for small screens and for any size outside the four buckets. Only for normal-size
     * screens does it also write a label such as 'normal-hdpi' to str_device. Large screens return
     * 125 for TV and the extra-high densities and 78 otherwise, and xlarge screens always return
     * 125. init ignores the return value, and str_device is never cleared, so a label from an
     * earlier call stays.
     */
    public int differentDensityAndScreenSize(Context ctx){
        float f=20;
        if ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
        {
            // small screens keep the default value and leave str_device unset
        }
        else if ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
        {
            // Example: a normal screen at DENSITY_XHIGH (320 dpi) yields 'normal-xhdpi' and 90. A
            // density without its own case, such as 420 dpi, falls to 'normal-unknown' and 82.
            switch (ctx.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    str_device="normal-ldpi";
                    f=82;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    str_device="normal-mdpi";
                    f=82;
                    break;
                case DisplayMetrics.DENSITY_TV:
                    str_device="normal-tvmdpi";
                    f=96;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    str_device="normal-hdpi";
                    f=82;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    str_device="normal-xhdpi";
                    f=(90);
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    str_device="normal-xxhdpi";
                    f=(96);
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    str_device="normal-xxxhdpi";
                    f=(96);
                    break;
                default:
                    str_device="normal-unknown";
                    f=(82);
                    break;

            }
        }


        else if ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
            // TV density is grouped with the extra-high densities here, so it also returns 125.
            switch (ctx.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_TV:
                case DisplayMetrics.DENSITY_XHIGH:
                case DisplayMetrics.DENSITY_XXHIGH:
                case DisplayMetrics.DENSITY_XXXHIGH:
                    f=(125);
                    break;
                default:
                    f=(78);
                    break;

            }

        }

        else if ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
        {
            f=(125);
        }
        return (int) f;
    }


    /**
     * Turns the response's 'message' object into screen content. The parser builds
     * tourPackageModel. If parsing throws, a toast is shown and any earlier model is kept, so on a
     * first call the method goes straight to selecting the Description tab. The sections are
     * filled in order: slider, title, rating, includes, booking condition, excludes, duration,
     * tiers, description, two itinerary views, facilities. An exception in one section is caught
     * by the outer handler and skips every later section.
     */
    private void FillData(JSONObject obj) {

        try {

            try{
                New_TourPackageParser tourPackageParser = new New_TourPackageParser();
                tourPackageModel =tourPackageParser.parseSinglePlace(obj);

            } catch(Exception e){
                MyToast.makeText(New_TourPak_Details.this,Toast.LENGTH_SHORT, "Something Wrong Try Again");
            }

            if (tourPackageModel!=null) {

                // The slider is built only when there is at least one image. Otherwise the pager
                // keeps the adapter it already had.
                List<new_tour_pak_model> new_largeImages=tourPackageModel.getNew_largeImages();
                if (new_largeImages!=null && new_largeImages.size()>0) {
                    init(new_largeImages);
                }

                try{
                    String name = tourPackageModel.getName();

                    // The name is URL-decoded, so '+' becomes a space and %XX sequences become
                    // characters. A malformed % sequence throws IllegalArgumentException, which
                    // the outer catch handles.
                    if(name!=null)
                        mTitle.setText(URLDecoder.decode(name, "utf-8"));

                } catch(UnsupportedEncodingException e){
                    e.printStackTrace();
                }

                // getNewcrescentRating must not return null, because equalsIgnoreCase on null
                // throws and the outer catch then skips every later section. Matching ignores
                // case, so 'Gold' gives 3.
                String newcrescentrating = tourPackageModel.getNewcrescentRating();

                if (newcrescentrating.equalsIgnoreCase("bronze")) {
                    rating = 1;
                }
                else if (newcrescentrating.equalsIgnoreCase("silver")) {
                    rating = 2;
                }
                else if (newcrescentrating.equalsIgnoreCase("gold")) {
                    rating = 3;
                }
                else if (newcrescentrating.equalsIgnoreCase("platinum")) {
                    rating = 4;
                }
                // Ratings 1 to 4 show the matching badge. A rating of 0, meaning no known rating
                // on a first call, hides the badge.
                switch (rating)
                {
                    case 1:
                        crescentRatingImage.setVisibility(View.VISIBLE);
                        crescentRatingImage.setImageDrawable(getResources().getDrawable(R.drawable.new_bronze));
                        break;
                    case 2:
                        crescentRatingImage.setVisibility(View.VISIBLE);
                        crescentRatingImage.setImageDrawable(getResources().getDrawable(R.drawable.new_silver));
                        break;
                    case 3:
                        crescentRatingImage.setVisibility(View.VISIBLE);
                        crescentRatingImage.setImageDrawable(getResources().getDrawable(R.drawable.new_gold));
                        break;
                    case 4:
                        crescentRatingImage.setVisibility(View.VISIBLE);
                        crescentRatingImage.setImageDrawable(getResources().getDrawable(R.drawable.new_platinum));
                        break;
                    default:
                        crescentRatingImage.setVisibility(View.GONE);

                }

                String priceInc = tourPackageModel.getPriceInclude();
                // Missing or empty HTML hides both the heading and the text, so no empty section
                // is left on screen.
                if (priceInc!=null && !priceInc.isEmpty())
                    priceIncludesTV.setText(Html.fromHtml(priceInc));
                else {
                    txt_priceincludes.setVisibility(View.GONE);
                    priceIncludesTV.setVisibility(View.GONE);
                }

                String booking_condition=tourPackageModel.getBooking_condition();
                if (booking_condition!=null && !booking_condition.isEmpty()) {
                    txt_booking_condition.setText(Html.fromHtml(booking_condition));
                }
                else {
                    // Only the text view is hidden here. bookingCondition_Layout and its tab stay.
                    txt_booking_condition.setVisibility(View.GONE);
                }

                String priceExc = tourPackageModel.getPriceExclude();
                if (priceExc!=null && !priceExc.isEmpty())
                    priceExcludesTV.setText(Html.fromHtml(priceExc));
                else {
                    txt_priceexcludes.setVisibility(View.GONE);
                    priceExcludesTV.setVisibility(View.GONE);
                }

                    String duration = tourPackageModel.getDuration();

                // A duration of exactly '1' after trimming reads as one day. Any other value is
                // parsed as whole days with one night fewer, so '5' shows '5', the days string,
                // '4' and the nights string. A non-numeric duration throws NumberFormatException,
                // and the outer catch skips the remaining sections.
                if (duration!=null && !duration.isEmpty()) {

                    if (tourPackageModel.getDuration().trim().equals("1")) {

                        mTxt_tourpak_days.setText(tourPackageModel.getDuration() + " " + getResources().getString(R.string.day));

                    } else {


                        int nights = Integer.parseInt(tourPackageModel.getDuration().trim()) - 1;
                        mTxt_tourpak_days.setText(tourPackageModel.getDuration() + " " + getResources().getString(R.string.days) + " " + nights + " " + getResources().getString(R.string.nights));

                    }
                    mTxt_tourpak_days.setVisibility(View.VISIBLE);
                } else {
                    mTxt_tourpak_days.setVisibility(View.GONE);
                }

                // Only the first price entry is read. A tier counts as offered when its price is
                // non-null, non-empty and not the literal text 'null' in any case.
                ArrayList<new_tour_pak_model> priceList = tourPackageModel.getPrices();
                if (priceList!=null && priceList.size()>0) {

                    final String price_standard=priceList.get(0).getPrice_standard();
                    final String price_premium=priceList.get(0).getPrice_premium();
                    final String price_luxury=priceList.get(0).getPrice_luxury();

                        // Standard becomes the selected tier only if radio1 is already checked
                        // when this runs, and only then is currencyString filled.
                        if (price_standard!=null && !price_standard.isEmpty() && !price_standard.equalsIgnoreCase("null")) {
                            radio1.setVisibility(View.VISIBLE);

                            if (radio1.isChecked()==true) {
                                price_type="standard";
                                currencyString=tourPackageModel.getCurrency();
                            }


                        } else {
                            check1=1;
                            radio1.setChecked(false);
                            radio1.setVisibility(View.GONE);
                        }

                    // Premium is selected whenever standard is not already checked. Checking
                    // radio2 here does not reach the group listener, because that listener is
                    // registered further down.
                    if (price_premium!=null && !price_premium.isEmpty() && !price_premium.equalsIgnoreCase("null")) {
                        radio2.setVisibility(View.VISIBLE);

                        if (radio1.isChecked()==true) {
                            radio2.setChecked(false);
                        }
                        else {
                            radio2.setChecked(true);
                            price_type="premium";
                            currencyString2=tourPackageModel.getCurrency();
                        }


                    } else {
                        check2=2;
                        radio2.setChecked(false);
                        radio2.setVisibility(View.GONE);
                    }
                    // radio3 is unchecked whenever radio1 or radio2 is checked. Luxury is
                    // therefore selected only if radio3 already carried a checked state and
                    // neither other tier was selected.
                    if (price_luxury!=null && !price_luxury.isEmpty() && !price_luxury.equalsIgnoreCase("null")) {
                        radio3.setVisibility(View.VISIBLE);

                        if (radio1.isChecked()==true) {
                            radio3.setChecked(false);
                        }
                        if (radio2.isChecked()==true) {
                            radio3.setChecked(false);
                        }
                        if (radio3.isChecked()==true) {
                            price_type="luxury";
                            currencyString3=tourPackageModel.getCurrency();
                        }


                    } else {
                        check3=3;
                        radio3.setChecked(false);
                        radio3.setVisibility(View.GONE);
                    }



                    // The first filled currency string sets the initial price text, tried in the
                    // order standard, premium, luxury. The text is 'currency price', URL-decoded,
                    // so currency 'USD' with price '1200' gives 'USD 1200'.
                    if (currencyString!=null && currencyString.length()>0) {
                        try{

                            if(currencyString!=null && !currencyString.isEmpty())
                                tour_pak_price.setText(URLDecoder.decode(currencyString+" "+price_standard, "utf-8"));

                        } catch(UnsupportedEncodingException e){
                            e.printStackTrace();
                        }
                    }
                    else if (currencyString2!=null && currencyString2.length()>0) {
                        try{

                            if(currencyString2!=null && !currencyString2.isEmpty())
                                tour_pak_price.setText(URLDecoder.decode(currencyString2+" "+price_premium, "utf-8"));

                        } catch(UnsupportedEncodingException e){
                            e.printStackTrace();
                        }
                    }
                    else if (currencyString3!=null && currencyString3.length()>0) {
                        try{

                            if(currencyString3!=null && !currencyString3.isEmpty())
                                tour_pak_price.setText(URLDecoder.decode(currencyString3+" "+price_luxury, "utf-8"));

                        } catch(UnsupportedEncodingException e){
                            e.printStackTrace();
                        }
                    }


                    // when only one price tier is available, select it
                    if (check1==1 && check3==3) {
                        // Only premium is offered. The premium branch above has already checked
                        // radio2 and written its price from currencyString2, so this branch just
                        // reasserts the tier.
                        price_type="premium";
                        radio2.setChecked(true);
                    }
                    else if (check2==2 && check1==1) {
                        // Only luxury is offered. radio3 is checked and the luxury price is
                        // written directly, since currencyString3 was filled only if radio3 was
                        // already checked.
                        price_type="luxury";
                        radio3.setChecked(true);
                        if (tourPackageModel.getCurrency()!=null && !tourPackageModel.getCurrency().isEmpty())
                            tour_pak_price.setText(URLDecoder.decode(tourPackageModel.getCurrency()+" "+price_luxury, "utf-8"));
                    }
                    else if (check2==2 && check3==3) {
                        // Only standard is offered. radio1 is checked and the standard price is
                        // written directly, since currencyString was filled only if radio1 was
                        // already checked.
                        price_type="standard";
                        radio1.setChecked(true);
                        if (tourPackageModel.getCurrency()!=null && !tourPackageModel.getCurrency().isEmpty())
                            tour_pak_price.setText(URLDecoder.decode(tourPackageModel.getCurrency()+" "+price_standard, "utf-8"));
                    }
                    // Registered after the initial selection, so the setChecked calls above do not
                    // trigger it. The tier comes from the checked button's position in
                    // radio_group, which means radio1 to radio3 must be its first three children
                    // in standard, premium, luxury order. price_type changes even when the
                    // currency is empty, and in that case the price text stays as it was.
                    radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            View radioButton = group.findViewById(group.getCheckedRadioButtonId());
                            // When no button is checked the id is -1, the lookup finds no view,
                            // and the index matches none of the branches below.
                            int index = radio_group.indexOfChild(radioButton);

                            if (index==0) {
                                String currency=tourPackageModel.getCurrency();

                                try{
                                    if(currency!=null && !currency.isEmpty())
                                        tour_pak_price.setText(URLDecoder.decode(currency+" "+price_standard, "utf-8"));
                                    price_type="standard";

                                } catch(UnsupportedEncodingException e){
                                    e.printStackTrace();
                                }
                            }
                            else if (index==1) {
                                String currency=tourPackageModel.getCurrency();

                                try{
                                    if(currency!=null && !currency.isEmpty())
                                        tour_pak_price.setText(URLDecoder.decode(currency+" "+price_premium, "utf-8"));
                                    price_type="premium";

                                } catch(UnsupportedEncodingException e){
                                    e.printStackTrace();
                                }
                            }
                            else if (index==2) {
                                String currency=tourPackageModel.getCurrency();

                                try{
                                    if(currency!=null && !currency.isEmpty())
                                        tour_pak_price.setText(URLDecoder.decode(currency+" "+price_luxury, "utf-8"));
                                    price_type="luxury";

                                } catch(UnsupportedEncodingException e){
                                    e.printStackTrace();
                                }
                            }

                        }
                    });

                }


                // An empty or missing description leaves descriptionTV's existing text.
                String des = tourPackageModel.getDescription();
                if (des!=null && !des.isEmpty())
                    descriptionTV.setText(Html.fromHtml(des));

                // The same itinerary list feeds two views. itineraryLayout, shown with the
                // Description tab, gets day titles with full descriptions. new_itineraryLayout,
                // shown with the Itinerary tab, gets day titles with inclusion rows.
                ArrayList<ItineraryModel> itineraryModels = tourPackageModel.getItineraryModels();
                // Clearing first keeps child i aligned with model i in the second loop below, and
                // stops a repeated FillData from appending duplicate rows.
                itineraryLayout.removeAllViews();



                if (itineraryModels!=null && itineraryModels.size()>0) {
                    LinearLayout.LayoutParams layoutParamso = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    for (int i = 0; i < itineraryModels.size(); i++) {
                        // Inflating with a null parent drops the row root's own layout params, so
                        // they are replaced with WRAP_CONTENT on both axes.
                        View itineraryLayout1 = inflater.inflate(R.layout.itinerary_row, null);
                        itineraryLayout1.setLayoutParams(layoutParamso);
                        itineraryLayout.addView(itineraryLayout1);
                    }
                    for (int i = 0; i < itineraryModels.size(); i++) {

                        ItineraryModel model = itineraryModels.get(i);
                        View itineraryLayout1 = itineraryLayout.getChildAt(i);

                        View itn_rowview=itineraryLayout1.findViewById(R.id.itinary_row_view);
                        itn_rowview.setVisibility(View.GONE);

                        TextView textName = (TextView) itineraryLayout1.findViewById(R.id.title);
                        TextView description = (TextView) itineraryLayout1.findViewById(R.id.description);
                        // The title is built as 'Day N: name' and parsed as HTML, so any markup in
                        // the name is rendered.
                        textName.setText(Html.fromHtml("Day "+model.getDay()+": "+model.getItineraryName()));
                        description.setText(Html.fromHtml(model.getDescription()));

                    }
                }

                ArrayList<ItineraryModel> newitineraryModels = tourPackageModel.getItineraryModels();
                new_itineraryLayout.removeAllViews();



                if (newitineraryModels!=null && newitineraryModels.size()>0) {
                    LinearLayout.LayoutParams layoutParamso = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    new_itineraryLayout.removeAllViews();
                    for (int k = 0; k < newitineraryModels.size(); k++) {

                        ItineraryModel model1 = newitineraryModels.get(k);

                        View new_itineraryLayout1 = inflater.inflate(R.layout.new_itanary_view, null);
                        new_itineraryLayout1.setLayoutParams(layoutParamso);
                        TextView textName = (TextView) new_itineraryLayout1.findViewById(R.id.title);
                        TextView description = (TextView) new_itineraryLayout1.findViewById(R.id.description);
                        ImageView hotel_facility_img = (ImageView) new_itineraryLayout1.findViewById(R.id.hotel_facility_img);
                        description.setVisibility(View.GONE);
                        hotel_facility_img.setVisibility(View.GONE);

                        LinearLayout itinary_row_view_parent1 = (LinearLayout) new_itineraryLayout1.findViewById(R.id.itinary_row_view_parent);

                        textName.setText(Html.fromHtml("Day "+model1.getDay()+": "+model1.getItineraryName()));

                        // Each day's inclusion list must be non-null, and so must each inclusion's
                        // type. If either is null the code throws, and the outer catch skips the
                        // remaining sections.
                        for (int m=0;m<model1.getNewTourPak_inclusionModel().size();m++) {

                            NewTourPak_InclusionModel model2=model1.getNewTourPak_inclusionModel().get(m);

                            View child_new_itineraryLayout1 = inflater.inflate(R.layout.new_itanary_child_grid, null);
                            child_new_itineraryLayout1.setLayoutParams(layoutParamso);
                            TextView title=(TextView)child_new_itineraryLayout1.findViewById(R.id.title);
                            ImageView img1=(ImageView)child_new_itineraryLayout1.findViewById(R.id.hotel_facility_img);

                            title.setText(Html.fromHtml(model2.getInclusion_des()));
                            itinary_row_view_parent1.addView(child_new_itineraryLayout1);

                            String type=model2.getType();

                            // Type matching ignores case. An unknown type keeps the icon defined
                            // in the child layout.
                            if (type.equalsIgnoreCase("transfer")) {
                                img1.setImageResource(R.drawable.transfer);
                            }
                            else if (type.equalsIgnoreCase("sightseeing")) {
                                img1.setImageResource(R.drawable.sightseeing);
                            }
                            else if (type.equalsIgnoreCase("meal")) {
                                img1.setImageResource(R.drawable.meal);
                            }
                            else if (type.equalsIgnoreCase("hotel")) {
                                img1.setImageResource(R.drawable.hotel);
                            }
                            else if (type.equalsIgnoreCase("flight")) {
                                img1.setImageResource(R.drawable.flight);
                            }
                            else if (type.equalsIgnoreCase("leisure")) {
                                img1.setImageResource(R.drawable.leisure);
                            }
                            else if (type.equalsIgnoreCase("mosqueVisit")) {
                                img1.setImageResource(R.drawable.mosquevisit);
                            }
                            else if (type.equalsIgnoreCase("Prayer")) {
                                img1.setImageResource(R.drawable.prayer_);
                            }
                        }

                        // The day row is attached only after all of its inclusion rows have been
                        // added to it.
                        new_itineraryLayout.addView(new_itineraryLayout1);

                    }
                }

                ArrayList<Halal_Facility_Model> halal_facility_modelArrayList=tourPackageModel.getHalal_facility_models();
                // Facility rows use the same clear, inflate all, then fill by index pattern as the
                // first itinerary view.
                halal_facility_Layout.removeAllViews();

                if (halal_facility_modelArrayList!=null && halal_facility_modelArrayList.size()>0) {
                    LinearLayout.LayoutParams layoutParamso = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    for (int i = 0; i < halal_facility_modelArrayList.size(); i++) {
                        View halal_facility_Layout1 = inflater.inflate(R.layout.new_halalfacility_grid, null);
                        halal_facility_Layout1.setLayoutParams(layoutParamso);
                        halal_facility_Layout.addView(halal_facility_Layout1);
                    }
                    for (int i = 0; i < halal_facility_modelArrayList.size(); i++) {
                        Halal_Facility_Model model2 = halal_facility_modelArrayList.get(i);


                        View facility_Layout1 = halal_facility_Layout.getChildAt(i);

                        View itn_rowview=facility_Layout1.findViewById(R.id.itinary_row_view);
                        itn_rowview.setVisibility(View.GONE);

                        TextView textName = (TextView) facility_Layout1.findViewById(R.id.title);
                        ImageView hotel_facility_img = (ImageView) facility_Layout1.findViewById(R.id.hotel_facility_img);

                        // The facility id must parse as an integer, or the outer catch skips the
                        // rest. Ids 1 to 24 each pick an icon, with several ids sharing one, and
                        // any other id keeps the layout's default image.
                        switch (Integer.parseInt(model2.getId())) {

                            case 1:
                                hotel_facility_img.setImageResource(R.drawable.no_alcohol);
                                break;

                            case 2:
                                hotel_facility_img.setImageResource(R.drawable.halal_friendly_restraurant);
                                break;

                            case 3:
                                hotel_facility_img.setImageResource(R.drawable.quibla1);
                                break;
                            case 4:
                                hotel_facility_img.setImageResource(R.drawable.no_alcohol);
                                break;
                            case 5:
                                hotel_facility_img.setImageResource(R.drawable.mosque_nearby);
                                break;
                            case 6:
                                hotel_facility_img.setImageResource(R.drawable.water);
                                break;
                            case 7:
                                hotel_facility_img.setImageResource(R.drawable.halal_friendly_restraurant);
                                break;
                            case 8:
                                hotel_facility_img.setImageResource(R.drawable.prayer_room);
                                break;
                            case 9:
                                hotel_facility_img.setImageResource(R.drawable.swimming_pool);
                                break;
                            case 10:
                                hotel_facility_img.setImageResource(R.drawable.swimming_pool);
                                break;
                            case 11:
                                hotel_facility_img.setImageResource(R.drawable.no_adult_tv);
                                break;
                            case 12:
                                hotel_facility_img.setImageResource(R.drawable.swimming_pool);
                                break;
                            case 13:
                                hotel_facility_img.setImageResource(R.drawable.no_gambelling);
                                break;
                            case 14:
                                hotel_facility_img.setImageResource(R.drawable.quaran);
                                break;
                            case 15:
                                hotel_facility_img.setImageResource(R.drawable.prayer_mat);
                                break;
                            case 16:
                                hotel_facility_img.setImageResource(R.drawable.no_pork);
                                break;
                            case 17:
                                hotel_facility_img.setImageResource(R.drawable.no_gambelling);
                                break;
                            case 18:
                                hotel_facility_img.setImageResource(R.drawable.no_gambelling);
                                break;
                            case 19:
                                hotel_facility_img.setImageResource(R.drawable.no_bar_in_hotel);
                                break;
                            case 20:
                                hotel_facility_img.setImageResource(R.drawable.tour_guide);
                                break;
                            case 21:
                                hotel_facility_img.setImageResource(R.drawable.muslim_staff);
                                break;
                            case 22:
                                hotel_facility_img.setImageResource(R.drawable.mosque_nearby);
                                break;
                            case 23:
                                hotel_facility_img.setImageResource(R.drawable.sea_food);
                                break;
                            case 24:
                                hotel_facility_img.setImageResource(R.drawable.veg_food);
                                break;

                        }

                        TextView description = (TextView) facility_Layout1.findViewById(R.id.description);
                        description.setVisibility(View.GONE);

                        // Only the name is shown, rendered as HTML. The row's description view is
                        // hidden just above.
                        String name = model2.getName();
                        textName.setText(Html.fromHtml(name));

                    }
                }

            }

        } catch (Exception ex){
            ex.printStackTrace();
        }

        // Placed after the outer catch, so even after a caught failure the screen lands on the
        // Description tab.
        selectButton(0);
    }

    /**
     * Switches between the five tabs by index, matching the click listeners in onCreate. Each
     * branch makes the paired indicator view and content layout visible and the others gone. The
     * active tab label gets one color and the other four labels another. Any other pos changes
     * nothing. Exceptions are swallowed, such as those from views left null when onCreate stopped
     * early.
     */
    protected void selectButton(int pos) {

        try {
            if (pos == 0) {

                descrptn_view.setVisibility(View.VISIBLE);
                itanery_view.setVisibility(View.GONE);
                price_view.setVisibility(View.GONE);
                hala_facility_view.setVisibility(View.GONE);

                booking_condition_view.setVisibility(View.GONE);
                bookingCondition_Layout.setVisibility(View.GONE);
                // The Description tab also shows itineraryLayout, the itinerary rows that carry
                // full day descriptions.
                itineraryLayout.setVisibility(View.VISIBLE);
                new_itineraryLayout.setVisibility(View.GONE);
                halal_facility_Layout.setVisibility(View.GONE);
                descriptionLayout.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.GONE);
                btnDescription.setTextColor(Color.parseColor("#67bf34"));
                btnItinerary.setTextColor(Color.parseColor("#6E6767"));
                btnHalalFacility.setTextColor(Color.parseColor("#6E6767"));
                btn_booking_condition.setTextColor(Color.parseColor("#6E6767"));
                btnPrice.setTextColor(Color.parseColor("#6E6767"));

            } else if (pos == 1) {

                descrptn_view.setVisibility(View.GONE);
                itanery_view.setVisibility(View.VISIBLE);
                price_view.setVisibility(View.GONE);
                hala_facility_view.setVisibility(View.GONE);

                booking_condition_view.setVisibility(View.GONE);
                bookingCondition_Layout.setVisibility(View.GONE);

                btnDescription.setTextColor(Color.parseColor("#6E6767"));
                btnItinerary.setTextColor(Color.parseColor("#67bf34"));
                btnHalalFacility.setTextColor(Color.parseColor("#6E6767"));
                btn_booking_condition.setTextColor(Color.parseColor("#6E6767"));
                btnPrice.setTextColor(Color.parseColor("#6E6767"));

                descriptionLayout.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                itineraryLayout.setVisibility(View.GONE);
                // The Itinerary tab shows the inclusion-based itinerary instead of
                // itineraryLayout.
                new_itineraryLayout.setVisibility(View.VISIBLE);
                halal_facility_Layout.setVisibility(View.GONE);
            }

            else if (pos == 2) {
                descriptionLayout.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                itineraryLayout.setVisibility(View.GONE);
                hala_facility_view.setVisibility(View.VISIBLE);
                booking_condition_view.setVisibility(View.GONE);
                // Unlike the other branches, these two indicators become INVISIBLE, so they keep
                // their space in the layout.
                descrptn_view.setVisibility(View.INVISIBLE);
                itanery_view.setVisibility(View.INVISIBLE);
                price_view.setVisibility(View.GONE);
                new_itineraryLayout.setVisibility(View.GONE);
                halal_facility_Layout.setVisibility(View.VISIBLE);

                bookingCondition_Layout.setVisibility(View.GONE);
                btnDescription.setTextColor(Color.parseColor("#6E6767"));
                btnItinerary.setTextColor(Color.parseColor("#6E6767"));
                btnHalalFacility.setTextColor(Color.parseColor("#67bf34"));
                btn_booking_condition.setTextColor(Color.parseColor("#6E6767"));
                btnPrice.setTextColor(Color.parseColor("#6E6767"));
            } else if (pos == 3) {

                descrptn_view.setVisibility(View.GONE);
                itanery_view.setVisibility(View.GONE);
                hala_facility_view.setVisibility(View.GONE);

                price_view.setVisibility(View.VISIBLE);

                booking_condition_view.setVisibility(View.GONE);

                descriptionLayout.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                itineraryLayout.setVisibility(View.GONE);
                new_itineraryLayout.setVisibility(View.GONE);
                halal_facility_Layout.setVisibility(View.GONE);
                bookingCondition_Layout.setVisibility(View.GONE);

                btnDescription.setTextColor(Color.parseColor("#6E6767"));
                btnItinerary.setTextColor(Color.parseColor("#6E6767"));
                btn_booking_condition.setTextColor(Color.parseColor("#6E6767"));
                btnPrice.setTextColor(Color.parseColor("#67bf34"));
                btnHalalFacility.setTextColor(Color.parseColor("#6E6767"));
            }
            // A plain if rather than else-if. Since pos has a single value per call, it still acts
            // as a fifth exclusive case.
            if (pos==4) {
                descrptn_view.setVisibility(View.GONE);
                itanery_view.setVisibility(View.GONE);
                price_view.setVisibility(View.GONE);
                hala_facility_view.setVisibility(View.GONE);

                booking_condition_view.setVisibility(View.VISIBLE);

                descriptionLayout.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                itineraryLayout.setVisibility(View.GONE);
                new_itineraryLayout.setVisibility(View.GONE);
                halal_facility_Layout.setVisibility(View.GONE);
                bookingCondition_Layout.setVisibility(View.VISIBLE);

                btnDescription.setTextColor(Color.parseColor("#6E6767"));
                btnItinerary.setTextColor(Color.parseColor("#6E6767"));
                btnPrice.setTextColor(Color.parseColor("#6E6767"));
                btn_booking_condition.setTextColor(Color.parseColor("#67bf34"));
                btnHalalFacility.setTextColor(Color.parseColor("#6E6767"));
            }
        }catch(Exception e){}
    }

    /**
     * Fetches the package detail once per execute. onPreExecute shows a blocking dialog,
     * doInBackground POSTs the request and parses the reply into the shared jo field, and
     * onPostExecute passes the 'message' object to FillData only when the reply's 'code' is 200.
     * result starts at 0, so after any failure only the dialog is dismissed and the screen stays
     * empty.
     */
    class FetchPackageDetailsAsync extends AsyncTask<Void, Void, Void> {
        int result=0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog= new ProgressDialog(New_TourPak_Details.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            // Not cancelable, so the dialog stays up until onPostExecute or cancelAsyncTask
            // dismisses it.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                // The request carries appID and the package id, written in the body as encoded by
                // Query_Method.getQuery.
                String url= AppUrl.baseUrl+"guideapi/tourpackagedetail";

                ContentValues contentValues = new ContentValues();

                contentValues.put("appID", AppUrl.appId);
                contentValues.put("id", package_id);

                URL url1 = new URL(url);
                httpURLConnection= (HttpURLConnection) url1.openConnection();
                // Times out after 15 s while connecting or 10 s between reads. A timeout throws,
                // is caught below, and leaves result at 0.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream=httpURLConnection.getOutputStream();
                BufferedWriter writer=new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                writer.write(Query_Method.getQuery(contentValues));
                writer.flush();
                writer.close();
                outputStream.close();
                httpURLConnection.connect();

                // Read the response
                BufferedReader reader1 = new BufferedReader(new
                        InputStreamReader(httpURLConnection.getInputStream()));
                // getInputStream throws for HTTP error statuses, which is caught below and leaves
                // result at 0. The body lines are joined without their terminators, and JSON
                // parsing does not depend on them.
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader1.readLine()) != null) {
                    sb.append(line);
                }
                reader1.close();

                res=sb.toString();

                // jo is assigned before 'code' is read. A reply with a missing or non-numeric
                // 'code' therefore leaves jo set, but result stays 0 and onPostExecute ignores the
                // reply.
                jo = new JSONObject(res);

                result = jo.getInt("code");

            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Runs on both success and failure, releasing the connection held in the shared
                // field.
                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog field is set to null only when the dialog was still showing.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog=null;
                }
            }
            // Only code 200 with a parsed body fills the screen. The detail layout is made visible
            // before FillData runs, so an exception there, such as a missing 'message' object, is
            // swallowed with the layout already shown.
            if(result==200){
                try {
                    if (jo != null) {
                        parent_layout_detail.setVisibility(View.VISIBLE);
                        JSONObject obj = jo.getJSONObject("message");

                        FillData(obj);
                    }
                }catch (Exception e){}
            }
        }
        /**
         * Disconnects the shared connection, then dismisses and clears the dialog. It does not
         * touch result or jo.
         */
        public void cancelAsyncTask() {
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
            if (progressDialog != null) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                progressDialog =null;
            }
        }
    }

    /**
     * Registered on the slider in onCreate. All three callbacks are empty, so page changes affect
     * nothing else on the screen.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int position)
        {

        }
    }

}
