/*
 * Shows a purchased tour package: the booking details come from the fragment arguments, and the
 * package content comes from the server. In onCreate the arguments are copied into fields, and
 * onCreateView then writes them into the views. When online, FetchPackageDetailsAsync posts the
 * package id in the background. On a response code of 200 it replaces the single cached response
 * in DBHelper and draws it through loadDataToLitView and FillData. Offline, and in onResume while
 * no response is held, the cached response is drawn only if its message id equals package_id. The
 * response object jo is written on the worker thread and read by onPostExecute and onResume.
 */
package com.telnevik.app.ui.tourpakages;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.parser.PrayerParser;
import com.telnevik.app.parser.TourPackageParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.CirclePageIndicator;
import com.telnevik.app.utils.ImageSliderAdapter_PackagePurchased;
import com.telnevik.app.utils.PageIndicator;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are views looked up in onCreateView, so they are null until that method has run, and
 * FillData and selectButton must not be called earlier.
 */
public  class Tour_Package_Details_Purchased extends Fragment  {
    private final Bundle savedState = null;
    private final int dish_pos;
    /**
     * Checked once in onCreateView to choose between starting the fetch and drawing the cached
     * response.
     */
    private final CheckNetwork isNetwork = new CheckNetwork();
    public Button addDishBtn;
    public TextView txtCityCountry;
    public TextView txtDays;
    public TextView txtPrice;
    public TextView txtName;
    AlertDialog alert11;
    ImageView imgview;
    /**
     * Set only by FillData from a parsed response. Until then it is null, and the share click's
     * catch-all swallows the resulting exception, so a tap does nothing.
     */
    TourPackageModel tourPackageModel;
    PrayerParser parser;
    TextView btnPrice, btnDescription, btnItinerary, travelAgentTV;
    TextView titleTxtView, titleTxtSide1;
    TextView priceExcludesTV, priceIncludesTV;
    TextView btnBuyPackage;
    PageIndicator mIndicator;
    int type;
    String value;
    DisplayImageOptions defaultOptions;
    String orderid;
    Button enquireNowBtn;
    View descrptn_view;
    View itanery_view;
    View price_view;
    TextView txtfromdate, txtnoofpeople, txttotalamount, txtbookingdate;
    public TextView orderiddetail;
    public ProgressDialog progressDialog;
    private ImageView imageView, imageView1;
    LinearLayout descriptionLayout;
    TextView descriptionTV;
    LinearLayout itineraryLayout;
    public ImageView crescentRatingImage;
    LinearLayout priceLayout;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * Raw response body, kept only so it can be logged and parsed into jo.
     */
    String res;
    /**
     * Copied from the arguments in onCreate; each stays null when its key is missing or no
     * arguments were given.
     */
    String package_id, noofpeoples,currency, fromdate, totalamount, name, bookingdate;
    /**
     * Last parsed server response. It is set on the background thread and stays null while the
     * request is running or when the body never parsed as JSON.
     */
    JSONObject jo;
    private ViewPager mViewPager;
    private DBHelper dbhelp;

    /**
     * A fragment needs a public no-argument constructor so the framework can recreate it, so only
     * defaults are set here.
     */
    public Tour_Package_Details_Purchased() {
        parser = new PrayerParser();
        type = 0;
        value = "";
        dish_pos = 0;
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        // setStatusBarColor exists only from Lollipop on. The system-bar flag must be added and
        // the translucent flag cleared, or the color is not drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getActivity().getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }

        // The arguments are read here, before onCreateView runs, so the booking text views can be
        // filled as soon as they are inflated. The people count is read from the "nooftotal" key.
        Bundle arg = getArguments();
        if (arg != null) {

            package_id = arg.getString("package_id");
            noofpeoples = arg.getString("nooftotal");
            fromdate = arg.getString("fromdate");
            totalamount = arg.getString("totalamount");
            currency = arg.getString("currency");
            name = arg.getString("title");
            orderid = arg.getString("orderid");
            bookingdate = arg.getString("bookingdate");
            Log.e("packageid=", "" + package_id);

        }

        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).showImageOnLoading(R.drawable.dpf).build();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.tour_package_purchased, container, false);

        // The helper must be set before the cache reads later in this method and in onResume.
        dbhelp=DBHelper.getInstance(getActivity());

        enquireNowBtn = (Button) rootView.findViewById(R.id.enquireNowBtn_detailpur);
        // With a connection, the container is replaced by an EnquireNowFragment that receives only
        // package_id. The transaction is added to the back stack so Back returns here; without a
        // connection a toast is shown instead.
        enquireNowBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                CheckNetwork isnet = new CheckNetwork();

                if (isnet.checkInternetConnection(getActivity())) {

                    Fragment fragment = new EnquireNowFragment();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();

                    Bundle extras = new Bundle();
                    extras.putString("package_id", package_id);
                    fragment.setArguments(extras);

                    ft.replace(R.id.fragment_container_product,
                            fragment);
                    ft.addToBackStack(null);
                    ft.commit();


                } else {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }
            }
        });
        descrptn_view = rootView.findViewById(R.id.descrptn_view);
        itanery_view = rootView.findViewById(R.id.itanery_view);
        price_view = rootView.findViewById(R.id.price_view);

        txtnoofpeople = (TextView) rootView.findViewById(R.id.no_of_adult_purchased_detail);
        txtnoofpeople.setText(noofpeoples);


        txtfromdate = (TextView) rootView.findViewById(R.id.tour_start_date_purchased_detail);
        txtfromdate.setText(fromdate);

        txttotalamount = (TextView) rootView.findViewById(R.id.total_price_purchased_detail);
        // Currency and amount are joined with one space; for example "USD" and "1200" give "USD
        // 1200". A missing argument shows as the text "null" in its place.
        txttotalamount.setText(currency+" "+totalamount);

        orderiddetail = (TextView) rootView.findViewById(R.id.orderiddetail);

        // Without an order id the text set in the layout stays in place.
        if(orderid!=null) {
            orderiddetail.setText(orderid);
        }

        txtbookingdate = (TextView) rootView.findViewById(R.id.bookingdatedetail);
        txtbookingdate.setText(bookingdate);

        itineraryLayout = (LinearLayout) rootView.findViewById(R.id.itineraryLayout);

        priceIncludesTV = (TextView) rootView.findViewById(R.id.priceIncludesTV);
        priceExcludesTV = (TextView) rootView.findViewById(R.id.priceExcludesTV);
        travelAgentTV = (TextView) rootView.findViewById(R.id.travelAgentTV);

        descriptionLayout = (LinearLayout) rootView.findViewById(R.id.descriptionLayout);
        descriptionTV = (TextView) rootView.findViewById(R.id.descriptionTV);

        priceLayout = (LinearLayout) rootView.findViewById(R.id.priceLayout);

        txtName = (TextView) rootView.findViewById(R.id.txtFGTitle);
        txtName.setText(name);
        addDishBtn = (Button) rootView.findViewById(R.id.addDishBtn);

        txtCityCountry = (TextView) rootView.findViewById(R.id.txtCityCountry);
        txtDays = (TextView) rootView.findViewById(R.id.txtDays);
        txtPrice = (TextView) rootView.findViewById(R.id.txtPrice);
        crescentRatingImage = (ImageView) rootView.findViewById(R.id.crescentRatingImage);


        // The editor is kept so each fill can store the share URL under "share_dish".
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", android.content.Context.MODE_PRIVATE);
        editor = sharedPref.edit();


        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

        mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);

        // Both listeners are empty, so paging triggers no extra work.
        mIndicator.setOnPageChangeListener(new PageChangeListener());
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        // Asking the parent not to intercept keeps horizontal swipes with the pager inside a
        // scrolling parent. Returning false still lets the pager handle the event itself.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });


        // The three tab labels map to indexes 0, 1 and 2 of selectButton.
        btnDescription = (TextView) rootView.findViewById(R.id.btnDescription);
        btnDescription.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectButton(0);
            }
        });

        btnItinerary = (TextView) rootView.findViewById(R.id.btnItinerary);
        btnItinerary.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectButton(1);
            }
        });


        btnPrice = (TextView) rootView.findViewById(R.id.btnPrice);
        btnPrice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectButton(2);
            }
        });


        // imageView and imageView1 start hidden. imgview below looks up the same id as imageView
        // and makes that view visible again with the share icon, while imageView1 ends up GONE.
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        titleTxtView = (TextView) rootView.findViewById(R.id.title_text);
        titleTxtView.setText("Travel Packages");
        titleTxtSide1 = (TextView) rootView.findViewById(R.id.title_side_left);
        // A colour whose alpha is zero makes the title background transparent, and the compound
        // drawables are cleared from the title.
        titleTxtView.setBackgroundColor(Color.parseColor("#00000000"));
        titleTxtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        titleTxtView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        imgview = (ImageView) rootView.findViewById(R.id.imageView);
        imgview.setVisibility(View.VISIBLE);

        imgview.setImageResource(R.drawable.share_new);
        (rootView.findViewById(R.id.imageView1)).setVisibility(View.GONE);

        // The back label is hidden, so its pop-back-stack handler cannot be reached while it stays
        // GONE.
        titleTxtSide1.setVisibility(View.GONE);
        titleTxtSide1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();

            }
        });
        (rootView.findViewById(R.id.title_side)).setVisibility(View.GONE);
        (rootView.findViewById(R.id.imageViewaa)).setVisibility(View.GONE);
        // The share link comes from the parsed model. A null or empty link gives a toast instead
        // of the chooser, and any exception is ignored.
        imgview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareurl = tourPackageModel.getShareUrl();
                    if (shareurl != null && !shareurl.isEmpty()) {
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareurl);
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I spotted this #HalalDish ");
                        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_with)));
                    } else {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Sorry! Nothing to share.");
                    }
                } catch (Exception e) {

                }
            }
        });

        // Online, the details are fetched and cached. Offline, the cached response is drawn
        // instead if it belongs to this package; otherwise nothing is filled.
        if (isNetwork.checkInternetConnection(getActivity())) {
            // The task shows the dialog, posts the request, caches a good response and then draws
            // it.
            new FetchPackageDetailsAsync().execute();

        } else {

            try {
                JSONObject tourPurDet=getCachedTourPurDetail();
                // A null from the cache means no successful fetch of this package has been stored yet.
                if (tourPurDet!=null ) {
                    loadDataToLitView(tourPurDet);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rootView;
    }

   @Override
   public void onPause() {
       super.onPause();
       // The dialog goes with its field, so the fetch, which goes on, cannot leave it showing.
       if (progressDialog != null) {
           progressDialog.dismiss();
           progressDialog = null;
       }
       // Paired with activityResumed in onResume, so MyApplication sees each pause and resume of
       // this screen.
       MyApplication.activityPaused();
   }

    /**
     * Index 0 is description, 1 is itinerary and 2 is price. The chosen tab's underline view
     * becomes visible and the other two become INVISIBLE, so they keep their space. The chosen
     * content layout becomes visible and the others become GONE, and the chosen label gets the
     * highlight colour. Any other index changes nothing. For example, selectButton(2) shows
     * price_view and priceLayout only.
     */
    protected void selectButton(int position) {
        switch (position) {
            case 0:
                itanery_view.setVisibility(View.INVISIBLE);
                price_view.setVisibility(View.INVISIBLE);
                descrptn_view.setVisibility(View.VISIBLE);
                btnDescription.setTextColor(Color.parseColor("#67bf34"));
                btnItinerary.setTextColor(Color.parseColor("#6E6767"));
                btnPrice.setTextColor(Color.parseColor("#6E6767"));
                descriptionLayout.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.GONE);
                itineraryLayout.setVisibility(View.GONE);
                break;
            case 1:
                descrptn_view.setVisibility(View.INVISIBLE);
                itanery_view.setVisibility(View.VISIBLE);
                price_view.setVisibility(View.INVISIBLE);
                btnDescription.setTextColor(Color.parseColor("#6E6767"));
                btnItinerary.setTextColor(Color.parseColor("#67bf34"));
                btnPrice.setTextColor(Color.parseColor("#6E6767"));
                descriptionLayout.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                itineraryLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                descrptn_view.setVisibility(View.INVISIBLE);
                itanery_view.setVisibility(View.INVISIBLE);
                price_view.setVisibility(View.VISIBLE);
                btnDescription.setTextColor(Color.parseColor("#6E6767"));
                btnItinerary.setTextColor(Color.parseColor("#6E6767"));
                btnPrice.setTextColor(Color.parseColor("#67bf34"));
                descriptionLayout.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                itineraryLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();

        // onResume runs after onCreateView, so while the fetch is still running jo is null and the
        // cached copy of this package, if any, is drawn first; the fresh response replaces it when
        // the task finishes.
        // Offline, the cache is drawn twice, once here and once in onCreateView.
        if(jo!=null){
            try {

                FillData(jo.getJSONObject("message"));

                // FillData runs before share_url is read. A response without share_url still gets
                // drawn, and only the preference update is skipped by the catch.
                String share_url = jo.getJSONObject("message").getString("share_url");

                editor.putString("share_dish", share_url).commit();
            } catch (Exception e) {

            }
        }
        else {
            try {
                JSONObject tourPurDet = getCachedTourPurDetail();
                if (tourPurDet != null) {
                    loadDataToLitView(tourPurDet);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Parses the message into tourPackageModel, then fills only the views whose field is non-null
     * and non-empty, so earlier text stays in place otherwise. It finishes on the description tab.
     * If parsing throws, it shows a toast and finishes the activity; if that throws too, for
     * example when detached, it selects the description tab and returns.
     */
    private void FillData(JSONObject message) {

        try {
            tourPackageModel = new TourPackageParser().parseSinglePlace(message);
        } catch (Exception e) {
            try {
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                getActivity().finish();
            } catch (Exception e1) {
                selectButton(0);
                return;
            }
        }

        // Every fill step sits in one try with an empty catch, so an exception partway leaves the
        // later views unfilled but still reaches selectButton(0).
        try {
            if (tourPackageModel != null) {
                List images = tourPackageModel.getLargeImages();
                // The slider is built only when images exist and the device is online. The page
                // indicator is attached only when there is more than one image.
                if (images != null && images.size() > 0) {
                    CheckNetwork isnet = new CheckNetwork();
                    if (isnet.checkInternetConnection(getActivity())) {
                        mViewPager.setAdapter(new ImageSliderAdapter_PackagePurchased(getActivity(), images, this, images, 0, 2));
                        if (images.size() > 1) {
                            mIndicator.setViewPager(mViewPager);
                        }
                    } else {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                }

                // Each of the four rating constants selects its own drawable; any other value
                // hides the rating image.
                switch (tourPackageModel.getCrescentRating()) {
                    case TourPackageModel.CRESCENT_RATING_ONE:
                        crescentRatingImage.setVisibility(View.VISIBLE);
                        crescentRatingImage.setImageDrawable(getResources().getDrawable(R.drawable.bronze));

                        break;
                    case TourPackageModel.CRESCENT_RATING_TWO:
                        crescentRatingImage.setVisibility(View.VISIBLE);
                        crescentRatingImage.setImageDrawable(getResources().getDrawable(R.drawable.silver));

                        break;
                    case TourPackageModel.CRESCENT_RATING_THREE:
                        crescentRatingImage.setVisibility(View.VISIBLE);
                        crescentRatingImage.setImageDrawable(getResources().getDrawable(R.drawable.gold));

                        break;
                    case TourPackageModel.CRESCENT_RATING_FOUR:
                        crescentRatingImage.setVisibility(View.VISIBLE);
                        crescentRatingImage.setImageDrawable(getResources().getDrawable(R.drawable.platinium));
                        break;

                    default:
                        crescentRatingImage.setVisibility(View.GONE);
                }

                String description = tourPackageModel.getDescription();
                if (description != null && !description.isEmpty()) {
                    // Html.fromHtml turns the markup in these fields into styled text.
                    descriptionTV.setText(Html.fromHtml(description));
                }

                String priceInclude = tourPackageModel.getPriceInclude();
                if (priceInclude != null && !priceInclude.isEmpty()) {
                    priceIncludesTV.setText(Html.fromHtml(priceInclude));
                }

                String priceExclude = tourPackageModel.getPriceExclude();
                if (priceExclude != null && !priceExclude.isEmpty()) {
                    priceExcludesTV.setText(Html.fromHtml(priceExclude));
                }

                String travelAgent = tourPackageModel.getTravelAgent();
                if (travelAgent != null && !travelAgent.isEmpty()) {
                    travelAgentTV.setText(Html.fromHtml(travelAgent));
                }

                String currency = tourPackageModel.getCurrency();
                String amount = tourPackageModel.getAmount();
                if (currency != null && !currency.isEmpty() && amount != null && !amount.isEmpty()) {
                    try {
                        // URLDecoder turns percent escapes and '+' into plain characters; for
                        // example "USD" and "1%2C200" show as "USD 1,200".
                        txtPrice.setText(URLDecoder.decode(currency + " " + amount, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

                if (tourPackageModel.getName() != null && !tourPackageModel.getName().isEmpty()) {
                    try {
                        txtName.setText(URLDecoder.decode(tourPackageModel.getName(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // Only a duration that trims to "1" uses the singular string; "3" shows as "3"
                // plus the plural string. The untrimmed value is what gets displayed.
                if (tourPackageModel.getDuration() != null && !tourPackageModel.getDuration().isEmpty()) {
                    if (tourPackageModel.getDuration().trim().equals("1")) {
                        txtDays.setText(tourPackageModel.getDuration() + " " + getResources().getString(R.string.day));
                    } else {
                        txtDays.setText(tourPackageModel.getDuration() + " " + getResources().getString(R.string.days));
                    }
                    txtDays.setVisibility(View.VISIBLE);
                } else {
                    txtDays.setVisibility(View.GONE);
                }

                // With more than one country, the country list replaces the location text only if
                // that text is already non-blank and the list is not blank or the literal "null".
                // Visibility is left unchanged in that case. With one country or none, showCities
                // decides.
                ArrayList<String> countries = tourPackageModel.getCountries();
                if (countries != null && countries.size() > 0) {
                    if (countries.size() > 1) {
                        String countriesCSV = tourPackageModel.getCountriesCSV();
                        if (countriesCSV != null && !countriesCSV.equalsIgnoreCase("null") && countriesCSV.trim().length() > 0 && txtCityCountry.getText().toString().trim().length() > 0) {
                            txtCityCountry.setText(countriesCSV);
                        }
                    } else {
                        showCities();
                    }
                } else {
                    showCities();
                }

                ArrayList<ItineraryModel> itineraryModels = tourPackageModel.getItineraryModels();
                // Clearing first keeps rows from doubling when the cached copy and then the fresh
                // response are both drawn.
                itineraryLayout.removeAllViews();
                if (itineraryModels != null && itineraryModels.size() > 0) {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);

                    // All rows are inflated first and then filled by index. Child i matches model
                    // i only because the layout was emptied just before.
                    for (int i = 0; i < itineraryModels.size(); i++) {
                        View childView = inflater.inflate(R.layout.itinerary_row, null);
                        childView.setLayoutParams(params);
                        itineraryLayout.addView(childView);
                    }

                    for (int i = 0; i < itineraryModels.size(); i++) {
                        ItineraryModel itineraryModel = itineraryModels.get(i);
                        View childView = itineraryLayout.getChildAt(i);

                        TextView titleTV = (TextView) childView.findViewById(R.id.title);
                        TextView descriptionTV = (TextView) childView.findViewById(R.id.description);

                        titleTV.setText(Html.fromHtml(itineraryModel.getItineraryName()));
                        descriptionTV.setText(Html.fromHtml(itineraryModel.getDescription()));
                    }

                }
            }
        } catch (Exception e) {
        }

        selectButton(0);
    }

    /**
     * Prefers the city list and falls back to the country list only when there are no cities. The
     * text is hidden when the chosen list is null, blank or the literal "null". For example, no
     * cities plus one country with a non-blank list shows that list.
     */
    private void showCities() {
        ArrayList<String> cities = tourPackageModel.getCities();
        if (cities != null && cities.size() > 0) {
            String citiesCSV = tourPackageModel.getCitiesCSV();
            if (citiesCSV != null && !citiesCSV.equalsIgnoreCase("null") && citiesCSV.trim().length() > 0) {
                txtCityCountry.setVisibility(View.VISIBLE);
                txtCityCountry.setText(citiesCSV);
            } else {
                txtCityCountry.setVisibility(View.GONE);
            }
        } else {
            ArrayList<String> countries = tourPackageModel.getCountries();
            if (countries != null && countries.size() > 0) {
                String countriesCSV = tourPackageModel.getCountriesCSV();
                if (countriesCSV != null && !countriesCSV.equalsIgnoreCase("null") && countriesCSV.trim().length() > 0) {
                    txtCityCountry.setVisibility(View.VISIBLE);
                    txtCityCountry.setText(countriesCSV);
                } else {
                    txtCityCountry.setVisibility(View.GONE);
                }
            } else {
                txtCityCountry.setVisibility(View.GONE);
            }
        }
    }

    // The cache holds the last package fetched, so it is used only when its id is this package's.
    private JSONObject getCachedTourPurDetail() throws JSONException {
        // A null string means nothing is cached. A message without an id gives "" from optString,
        // which never equals package_id. A cached response lacking "message" throws JSONException
        // to the caller. For example, a cached id of "17" is returned for package_id "17" and
        // gives null for "18".
        String cached = dbhelp.getTourPurDetail();
        JSONObject jobb = cached == null ? null : new JSONObject(cached);
        if (jobb == null || !jobb.getJSONObject("message").optString("id").equals(package_id)) {
            return null;
        }
        return jobb;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);


     }

    /**
     * Builds a cancelable alert whose single OK button just cancels it. It uses getActivity, so it
     * needs the fragment to be attached.
     */
    public void shDialog(String s) {
        AlertDialog.Builder alert = new AlertDialog.Builder(
                getActivity());
        alert.setMessage(s);
        alert.setCancelable(true);
        alert.setTitle(getResources().getString(R.string.alert));
        alert.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }

                });
        alert.create().show();
    }

    /**
     * Draws a full response (the cached copy or a fresh one) and stores its share URL. It has the
     * same order as onResume, so a missing share_url does not block drawing, and every exception
     * is swallowed.
     */
    private void loadDataToLitView(JSONObject jobb) {

        try {

            FillData(jobb.getJSONObject("message"));

            String share_url = jobb.getJSONObject("message").getString("share_url");

            editor.putString("share_dish", share_url).commit();
        } catch (Exception e) {

        }
    }

    /**
     * All three callbacks are empty; the class exists only to be set on the pager and the
     * indicator.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
    /**
     * onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a worker
     * thread. result stays 0 unless the response parses and holds an integer "code", so only a
     * parsed 200 response reaches the cache.
     */
    class FetchPackageDetailsAsync extends AsyncTask<Void, Void, Void> {


        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in the shared field so onPause can dismiss it and onPostExecute
            // can check it for null.
            progressDialog = new ProgressDialog(getActivity());

            progressDialog.setMessage(getResources().getString(
                    R.string.please_wait));
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpURLConnection conn = null;
            try {

                // The appID and package id are form-encoded by Query_Method.getQuery and written
                // as UTF-8 in the POST body.
                String urlstr = AppUrl.baseUrl + AppUrl.getTourPackageDetailUrl;
                ContentValues params = new ContentValues();
                params.put("appID", AppUrl.appId);
                params.put("id", package_id);

                URL url = new URL(urlstr);
                Log.d("doin", "" + url);
                conn = (HttpURLConnection) url
                        .openConnection();
                // Reading waits up to 10 seconds and connecting up to 15; a timeout is caught
                // below and leaves result at 0.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                Log.v("My Request :: ", urlstr);
                for (String key : params.keySet()) {
                    Log.i("Request", "Parameters "
                            + key + "=" + params.get(key));
                }

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));

                String query = Query_Method.getQuery(params);
                writer.write(query);
                writer.flush();
                writer.close();

                os.close();
                // getOutputStream has already opened the connection, so HttpURLConnection ignores
                // this call.
                conn.connect();

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                // readLine drops line breaks, so the lines are joined with no separator, which
                // JSON parsing tolerates.
                while ((line = reader.readLine()) != null) {
                    total.append(line);
                }
                reader.close();
                res = total.toString();

                System.out.println("My Response :: " + res.toString());
                // jo is set before "code" is read, so a parsed response with a non-200 code is
                // still held. A later onResume would then draw it.
                jo = new JSONObject(res);
                result = jo.getInt("code");


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    // The connection is released in finally, whether the request succeeded or
                    // failed.
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The field is null when onPause already dismissed the dialog and cleared it.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (result == 200) {


                try {
                    // The cache is emptied before adding, so it only ever holds the latest
                    // package, which is why getCachedTourPurDetail compares ids.
                    dbhelp.emptyTourPurDetail();
                    dbhelp.addTourPurDetail(jo.toString());

                Log.e("purrr", ""+dbhelp.getTourPurDetail());
                    loadDataToLitView(jo);
                } catch (Exception e) {

                }

            }

        }

    }
}
