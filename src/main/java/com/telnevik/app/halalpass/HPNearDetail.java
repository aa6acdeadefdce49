/*
 * Shows the detail screen for one pass, whose id comes from the "Halalpasid" fragment argument.
 * onCreateView binds the views and wires the three tab labels to selectButton, the two map links
 * and the enquire button. When a network is available it then starts HalalPassDetail, which posts
 * the id to the server and, on code 200, hands the reply to FillData for the header fields. It
 * then inflates rows for the itinerary, the attractions, the optional attractions and the
 * restaurants, appending every place to latLongList for the map fragment. The booking screen
 * opened by the enquire button reports back through onActivityResult.
 */
package com.telnevik.app.halalpass;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.telnevik.app.R;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Attrac_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Restro_Detail;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the map click callbacks, but its main work is filling the shared pass layout from one
 * server reply. The String fields written by FillData are read later by click handlers (enquire,
 * terms dialog, row clicks), so those handlers see whatever the last completed request stored.
 */
public class HPNearDetail extends Fragment implements GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener {
    /**
     * Belongs to the dining variant of the shared layout; onCreateView hides it so only the city
     * pass content shows.
     */
    View detail_dinning;

    /**
     * Both are made INVISIBLE in onCreateView, so they keep their space in the layout without
     * being drawn.
     */
    ImageView imageView, imageView1;
    /**
     * btnhpdescription, btnhphowtouse and btnhpItanary act as tabs 0, 1 and 2 for selectButton;
     * txthowtouse and hpdeslayoutdescription receive text from FillData.
     */
    TextView txtdays, btnhpItanary, btnhpdescription, btnhphowtouse, hpdeslayoutdescription, txthowtouse;
    /**
     * attractionlayout receives rows from "attractionsname", attractionslayout from
     * "opt_attractionsname" and restrorentlayout from "restaurants"; selectButton shows all three
     * only on tab 0.
     */
    LinearLayout citypass_layout, dinning_layout_detail,
            special_layout_img, special_layout_txt, restrorentlayout, attractionlayout, attractionslayout;
    /**
     * Header image, loaded by FillData from the "image" URL with defaultOptions.
     */
    ImageView hppassdeatilimage;
    /**
     * sgdadult and sgdchild show the prices prefixed by the currency text; hpdetailpassmap is a
     * text link that opens the map fragment.
     */
    TextView hppassdeatiltitle, sgdadult, sgdchild, txtcountry, txtpassvalidity, txtspecialoffer, hpdetailpassmap;
    /**
     * itineraryLayout collects one inflated row per itinerary entry and is shown only on tab 2;
     * descriptionLayout only on tab 0.
     */
    LinearLayout citypass_detail, itineraryLayout, descriptionLayout, layout_pdf, dining_detail, enquireNowBtnHP;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of each HalalPassDetail run; it is
     * not cancelable, so it blocks the screen until the request ends.
     */
    public ProgressDialog progressDialog;
    /**
     * The horizontal strip holding the three tab labels; onCreateView scrolls it once.
     */
    HorizontalScrollView hptab;
    /**
     * Filled by FillData, each only when its key is present, not the text "null" and not blank;
     * otherwise the field keeps its previous value, null on first load. priceadult, pricechild and
     * currency go to the booking intent, and latitude/longitude to the place detail screens.
     */
    String hpnearid, res, savingtxtdays, priceadult, pricechild, currency, image, country, description,
            specialoffer, suggesteditnary, howtouse, termsandcondition, latitude, longitude, title, htmlText, detaillatitude,
            detaillongitude;
    /**
     * Caches images in memory and on disk, honours EXIF orientation and shows the default_
     * drawable while an image loads.
     */
    DisplayImageOptions defaultOptions;
    private DBHelper dbhelp;
    /**
     * Clicking it opens the terms dialog; the listener is attached only inside FillData, so taps
     * before the data arrives do nothing.
     */
    LinearLayout layouttermsandcondition;
    LinearLayout howtouseLayout;
    /**
     * Underline views beneath the tabs; selectButton makes exactly one VISIBLE and the others
     * INVISIBLE, so the strip keeps its height.
     */
    View descrptn_view, itanery_view, view_above_speciallayout, price_view;
    List<LatLng> points = new ArrayList<>();
    /**
     * Holds one Location per attraction, optional attraction and restaurant; it is handed to
     * HalalPass_SelectMap.getInstance when the map is opened.
     */
    ArrayList<Location> latLongList = new ArrayList<>();
    private List<HpModel> listHpModel = new ArrayList<>();
    TextView titleTxtSide;

    /**
     * Reset to false by both map click callbacks.
     */
    boolean markerClicked;

    /**
     * Tags stored on each Location so a consumer of latLongList can tell the three source arrays
     * apart: 1 for "attractionsname", 2 for "opt_attractionsname", 3 for "restaurants".
     */
    public static final int LOCATION_TYPE_ATTRACTION = 1;
    public static final int LOCATION_TYPE_OPT_ATTRACTION = 2;
    public static final int LOCATION_TYPE_RESTAURANT = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default bar.
        // The flags change the activity's window, not just this fragment's view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        Bundle b = getArguments();
        HalalPassFragment.firsttime = 0;
        HalalPassFragment.loc_type = 0;
        // Without arguments hpnearid stays null and the request is sent with that null id.
        if (b != null) {
            hpnearid = b.getString("Halalpasid");
            Log.e("hpnearid==", "" + hpnearid);
        }

        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.default_).build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout serves both dining and city pass screens; the visibility calls below select
        // the city pass half.
        View rootview = inflater.inflate(R.layout.hpnear_detailcitypass, container, false);

        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.default_).build();
        dinning_layout_detail = (LinearLayout) rootview.findViewById(R.id.dinning_layout_detail);
        dinning_layout_detail.setVisibility(View.GONE);
        citypass_layout = (LinearLayout) rootview.findViewById(R.id.citypass_layout);
        citypass_layout.setVisibility(View.VISIBLE);

        detail_dinning = rootview.findViewById(R.id.detail_dinning);
        special_layout_img = (LinearLayout) rootview.findViewById(R.id.special_layout_img);
        special_layout_txt = (LinearLayout) rootview.findViewById(R.id.special_layout_txt);
        detail_dinning.setVisibility(View.GONE);
        txtdays = (TextView) rootview.findViewById(R.id.txtDays);
        hptab = (HorizontalScrollView) rootview.findViewById(R.id.hptab);

        citypass_detail = (LinearLayout) rootview.findViewById(R.id.citypass_detail);
        dining_detail = (LinearLayout) rootview.findViewById(R.id.dining_detail);

        citypass_detail.setVisibility(View.VISIBLE);
        dining_detail.setVisibility(View.GONE);

        hppassdeatiltitle = (TextView) rootview.findViewById(R.id.hppassdeatiltitle);
        hppassdeatilimage = (ImageView) rootview.findViewById(R.id.hppassdetailimage);
        txtcountry = (TextView) rootview.findViewById(R.id.txtCityCountry);
        layouttermsandcondition = (LinearLayout) rootview.findViewById(R.id.layouttermsandcondition);
        layout_pdf = (LinearLayout) rootview.findViewById(R.id.layout_pdf);
        txtpassvalidity = (TextView) rootview.findViewById(R.id.txttourstartdays);
        txtpassvalidity.setVisibility(View.VISIBLE);
        txtspecialoffer = (TextView) rootview.findViewById(R.id.hpdeslayout_speciallayout);
        view_above_speciallayout = rootview.findViewById(R.id.view_above_speciallayout);
        attractionlayout = (LinearLayout) rootview.findViewById(R.id.attractionlayout_hpdeatail);
        restrorentlayout = (LinearLayout) rootview.findViewById(R.id.restrorentlayout_hpdeatail);
        attractionslayout = (LinearLayout) rootview.findViewById(R.id.attractionslayout_hpdeatail);
        descrptn_view = rootview.findViewById(R.id.descrptn_view);
        itanery_view = rootview.findViewById(R.id.itanery_view);
        price_view = rootview.findViewById(R.id.price_view);
        sgdadult = (TextView) rootview.findViewById(R.id.txtsgdadultRestHPdetail);
        sgdchild = (TextView) rootview.findViewById(R.id.txtsgdchildRestHPdetail);
        descriptionLayout = (LinearLayout) rootview.findViewById(R.id.HPdescriptionLayout);
        hpdetailpassmap = (TextView) rootview.findViewById(R.id.hpdetailpassmap);
        // Opens HalalPass_SelectMap with the current latLongList. If the request has not finished,
        // the list may still be empty or partly filled. The replace is added to the back stack, so
        // Back returns here and recreates this view through onCreateView.
        hpdetailpassmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HalalPass_SelectMap map = HalalPass_SelectMap.getInstance(latLongList);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container_product, map);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        hpdeslayoutdescription = (TextView) rootview.findViewById(R.id.hpdeslayoutdescription);
        txthowtouse = (TextView) rootview.findViewById(R.id.txthowtouse);
        howtouseLayout = (LinearLayout) rootview.findViewById(R.id.howtouselayout);
        itineraryLayout = (LinearLayout) rootview.findViewById(R.id.suggesteditanarylayout);

        btnhpdescription = (TextView) rootview.findViewById(R.id.btnHPDescription);
        // Tab index 0 is the description, which also shows the three place lists.
        btnhpdescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(0);
            }
        });
        btnhphowtouse = (TextView) rootview.findViewById(R.id.btnHPhowtouse);
        // Tab index 1 shows only the how-to-use text.
        btnhphowtouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(1);
            }
        });
        btnhpItanary = (TextView) rootview.findViewById(R.id.btnHpsuggesteditanary);
        // Tab index 2 shows only the itinerary rows.
        btnhpItanary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(2);
            }
        });
        // scroll the tab strip to the centre
        int windowwidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Puts the label's midpoint at the screen centre: with windowwidth 1080, getLeft 600 and
        // width 200, scrolldist = 600 - 540 + 100 = 160. A negative result such as -540 is clamped
        // by the scroll view to 0.
        int scrolldist = btnhpItanary.getLeft() - (windowwidth / 2) + ((btnhpItanary.getWidth()) / 2);
        hptab.scrollTo(scrolldist, 0);
        enquireNowBtnHP = (LinearLayout) rootview.findViewById(R.id.enquireNowBtnHP);

        titleTxtSide = (TextView) rootview.findViewById(R.id.title_side);
        // The title bar's side text becomes a second map link with the same navigation as
        // hpdetailpassmap.
        titleTxtSide.setText(getResources().getString(R.string.map));
        titleTxtSide.setVisibility(View.VISIBLE);
        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HalalPass_SelectMap map = HalalPass_SelectMap.getInstance(latLongList);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container_product, map);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        // A non-blank MainActivity.sessionId counts as logged in. The booking activity gets the
        // id, both prices and the currency as FillData last set them, so they are null if the
        // reply has not arrived. Request code 1 is the one onActivityResult checks.
        enquireNowBtnHP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.sessionId.trim().length() > 0) {
                    Intent i_conf = new Intent(getActivity(),
                            HalalPass_Book_Activity.class);
                    i_conf.putExtra("Halalpasid", hpnearid);
                    i_conf.putExtra("priceadult", priceadult);
                    i_conf.putExtra("pricechild", pricechild);
                    i_conf.putExtra("currency", currency);
                    startActivityForResult(i_conf, 1);

                } else {

                    // Login is started without a result, so this fragment is not told when it
                    // completes and the user taps enquire again afterwards.
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    Bundle b = new Bundle();
                    i.putExtras(b);
                    startActivity(i);

                }
            }
        });
        // DBHelper is obtained as a shared instance for the activity context.
        dbhelp = DBHelper.getInstance(getActivity());
        imageView = (ImageView) rootview.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) rootview.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        TextView textViewTitle = (TextView) rootview.findViewById(R.id.title_text);
        textViewTitle.setText("City Pass Detail");

        // Clearing latLongList first matters because the list lives on the fragment, not the view.
        // When the view is recreated after returning from the map, the task runs again and would
        // otherwise append every place a second time. Without a network only a toast appears and
        // the sections keep their layout defaults.
        if (new CheckNetwork().checkInternetConnection(getActivity())) {
            latLongList.clear();
            new HalalPassDetail().execute();
        } else {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
        }
        // Description is the default tab; it is applied before the reply arrives, so the place
        // lists fill in later while already visible.
        selectButton(0);
        return rootview;
    }

    /**
     * Switches tabs: it sets the selected label's text colour against the two others, shows the
     * matching underline and toggles the section layouts. Sections use GONE so hidden ones free
     * their space. Any num other than 0, 1 or 2 changes nothing. Example: selectButton(1) hides
     * the description and all three place lists and shows only howtouseLayout.
     */
    protected void selectButton(int num) {
        switch (num) {
            case 0:
                btnhpdescription.setTextColor(Color.parseColor("#67bf34"));
                btnhphowtouse.setTextColor(Color.parseColor("#6E6767"));
                btnhpItanary.setTextColor(Color.parseColor("#6E6767"));
                descrptn_view.setVisibility(View.VISIBLE);
                itanery_view.setVisibility(View.INVISIBLE);
                price_view.setVisibility(View.INVISIBLE);
                descriptionLayout.setVisibility(View.VISIBLE);
                attractionlayout.setVisibility(View.VISIBLE);
                restrorentlayout.setVisibility(View.VISIBLE);
                attractionslayout.setVisibility(View.VISIBLE);
                howtouseLayout.setVisibility(View.GONE);
                itineraryLayout.setVisibility(View.GONE);
                break;
            case 1:
                descrptn_view.setVisibility(View.INVISIBLE);
                itanery_view.setVisibility(View.VISIBLE);
                price_view.setVisibility(View.INVISIBLE);
                btnhpdescription.setTextColor(Color.parseColor("#6E6767"));
                btnhphowtouse.setTextColor(Color.parseColor("#67bf34"));
                btnhpItanary.setTextColor(Color.parseColor("#6E6767"));
                descriptionLayout.setVisibility(View.GONE);
                attractionlayout.setVisibility(View.GONE);
                restrorentlayout.setVisibility(View.GONE);
                attractionslayout.setVisibility(View.GONE);
                howtouseLayout.setVisibility(View.VISIBLE);
                itineraryLayout.setVisibility(View.GONE);
                break;
            case 2:
                descrptn_view.setVisibility(View.INVISIBLE);
                itanery_view.setVisibility(View.INVISIBLE);
                price_view.setVisibility(View.VISIBLE);
                btnhpdescription.setTextColor(Color.parseColor("#6E6767"));
                btnhphowtouse.setTextColor(Color.parseColor("#6E6767"));
                btnhpItanary.setTextColor(Color.parseColor("#67bf34"));
                descriptionLayout.setVisibility(View.GONE);
                attractionlayout.setVisibility(View.GONE);
                restrorentlayout.setVisibility(View.GONE);
                attractionslayout.setVisibility(View.GONE);
                howtouseLayout.setVisibility(View.GONE);
                itineraryLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Loads the pass detail off the main thread and builds the rows on it. result stays 0 unless
     * the reply parses and carries a "code", so a failed request only dismisses the dialog.
     */
    class HalalPassDetail extends AsyncTask<Void, Void, Void> {
        private String response;
        int result = 0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // getActivity() and getResources() need the fragment attached; execute is called from
            // onCreateView, where it is.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            // Calling setCancelable after show still applies, so Back cannot dismiss the dialog
            // while the request runs.
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection conn = null;
            try {

                String uri = AppUrl.baseUrl + AppUrl.halalpassgetpassdetail;
                java.net.URL url = new URL(uri);
                Log.d("doin", "" + url);
                conn = (HttpURLConnection) url.openConnection();
                // Waits up to 15 s to connect and then up to 10 s between reads.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                ContentValues param = new ContentValues();
                param.put("appID", AppUrl.appId);
                param.put("id", hpnearid);

                Log.v("My Request :: ", uri);
                for (String key : param.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + param.get(key));
                }
                // Opening the output stream already makes the connection and sends the request, so
                // the later connect() does nothing more.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(param));
                writer.flush();
                writer.close();
                os.close();

                conn.connect();

                BufferedReader reader = null;
                reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so the reply is joined into one line; JSON parsing
                // does not need them.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                res = sb.toString();
                jo = new JSONObject(res);
                Log.e("hpneardetail==",""+jo);
                // A reply without an integer "code" throws here and leaves result at 0.
                result = jo.getInt("code");
                System.out.println("My Response :: " + res.toString());
                Log.e("My Response=", "" + res.toString());


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("onpost==", "" + aVoid);
            progressDialog.dismiss();
            if (result == 200) {
                try {
                    FillData(jo);
                    JSONObject jsonObject = jo.getJSONObject("message");
                    // Itinerary entries only add rows; they are not put into latLongList.
                    JSONArray itineraryJSONarray = jsonObject.getJSONArray("itinerary");
                    for (int i = 0; i < itineraryJSONarray.length(); i++) {
                        JSONObject jsonobject = itineraryJSONarray.getJSONObject(i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                        // Inflating with a null parent drops the layout params of the row's XML
                        // root, so explicit params are set before adding the row.
                        View rowView = inflater.inflate(R.layout.itinerary_row, null);
                        TextView title = (TextView) rowView.findViewById(R.id.title);
                        TextView description = (TextView) rowView.findViewById(R.id.description);
                        String curTitle = jsonobject.getString("name");
                        String curDescription = jsonobject.getString("description");
                        // Names and descriptions are rendered as HTML, so tags in the server text
                        // become formatting.
                        title.setText(Html.fromHtml(curTitle));
                        description.setText(Html.fromHtml(curDescription));
                        rowView.setLayoutParams(params);
                        itineraryLayout.addView(rowView);
                    }
                    // Each attraction becomes a clickable row and a LOCATION_TYPE_ATTRACTION entry
                    // in latLongList, in array order.
                    JSONArray attractionJSONarray = jsonObject.getJSONArray("attractionsname");
                    Log.e("attraction json array=",""+attractionJSONarray);
                    for (int i = 0; i < attractionJSONarray.length(); i++) {
                        JSONObject jsonobject = attractionJSONarray.getJSONObject(i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                        View rowView = inflater.inflate(R.layout.description_row_hpdetail, null);
                        TextView title = (TextView) rowView.findViewById(R.id.hp_attraction_title);
                        TextView visitduration = (TextView) rowView.findViewById(R.id.visitduration);
                        TextView wifi = (TextView) rowView.findViewById(R.id.iconwifi);
                        ImageView image = (ImageView) rowView.findViewById(R.id.hpdeatail_descrptionimg);
                        final String curTitle = jsonobject.getString("name");
                        final String img = jsonobject.getString("photo_small");
                        final String attractionid = jsonobject.getString("id");
                        String curVisitduration = jsonobject.getString("recommended_visit_duration");
                        final String wifiornot = jsonobject.getString("wifi");
                        // "0" selects the disabled wifi icon and any other integer the enabled
                        // one. Something like "yes" makes parseInt throw and ends the whole loop
                        // through the outer catch.
                        int wifiFlag = Integer.parseInt(wifiornot);
                        if (wifiFlag == 0) {
                            wifi.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_disabled));
                        } else {
                            wifi.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_enable));
                        }
                        visitduration.setText("Visit Duration " + curVisitduration);
                        Location location = new Location();
                        // detaillatitude and detaillongitude are overwritten by every row, so
                        // after the loops they hold the last place's coordinates. The Location
                        // keeps them as strings.
                        detaillatitude = jsonobject.getString("latitude");
                        detaillongitude = jsonobject.getString("longitude");
                        location.setLatitude(detaillatitude);
                        location.setLongitude(detaillongitude);
                        location.setMapType(LOCATION_TYPE_ATTRACTION);
                        location.setImagUrl(img);
                        location.setVieTitle(curTitle);
                        location.setId(attractionid);
                        // Each place is tagged with its LOCATION_TYPE so the map can tell the
                        // three kinds apart. latLongList belongs to the fragment instance, not its
                        // view; it is cleared before each run of this task, which adds one entry
                        // per listed place.
                        latLongList.add(location);
                        // The row image loads asynchronously, showing the default_ drawable until
                        // it arrives.
                        ImageLoader.getInstance().displayImage(img, image, defaultOptions);
                        title.setText(Html.fromHtml(curTitle));
                        rowView.setLayoutParams(params);
                        attractionlayout.addView(rowView);
                        int index = attractionlayout.indexOfChild(rowView);
                        // The final locals are captured per row, so each click opens its own
                        // attraction id. The lat and lon passed are the pass-level values from
                        // FillData, not the row's coordinates.
                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i_conf = new Intent(getActivity(),
                                        Feed_Attrac_Detail.class);
                                i_conf.putExtra("referenceid",attractionid);
                                i_conf.putExtra("lat",latitude);
                                i_conf.putExtra("lon",longitude);
                                startActivity(i_conf);
                            }
                        });
                    }
                    // Optional attractions use the same row layout and handling but go to
                    // attractionslayout and are tagged LOCATION_TYPE_OPT_ATTRACTION.
                    JSONArray optattractionJSONarray = jsonObject.getJSONArray("opt_attractionsname");
                    for (int i = 0; i < optattractionJSONarray.length(); i++) {
                        JSONObject jsonobject = optattractionJSONarray.getJSONObject(i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                        // Passing the parent with attach false lets the XML root build proper
                        // layout params; they are then replaced by the MATCH_PARENT params below.
                        View rowView = inflater.inflate(R.layout.description_row_hpdetail, attractionslayout, false);
                        TextView title = (TextView) rowView.findViewById(R.id.hp_attraction_title);
                        TextView visitduration = (TextView) rowView.findViewById(R.id.visitduration);
                        TextView wifi = (TextView) rowView.findViewById(R.id.iconwifi);
                        ImageView image = (ImageView) rowView.findViewById(R.id.hpdeatail_descrptionimg);
                        final String curTitle = jsonobject.getString("name");
                        final String img = jsonobject.getString("photo_small");
                        final String attractionid = jsonobject.getString("id");
                        String curVisitduration = jsonobject.getString("recommended_visit_duration");
                        final String wifiornot = jsonobject.getString("wifi");
                        int wifiFlag = Integer.parseInt(wifiornot);
                        if (wifiFlag == 0) {
                            wifi.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_disabled));
                        } else {
                            wifi.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_enable));
                        }
                        visitduration.setText("Visit Duration " + curVisitduration);
                        Location location = new Location();
                        detaillatitude = jsonobject.getString("latitude");
                        detaillongitude = jsonobject.getString("longitude");
                        location.setLatitude(detaillatitude);
                        location.setLongitude(detaillongitude);
                        location.setMapType(LOCATION_TYPE_OPT_ATTRACTION);
                        location.setImagUrl(img);
                        location.setVieTitle(curTitle);
                        location.setId(attractionid);
                        latLongList.add(location);
                        ImageLoader.getInstance().displayImage(img, image, defaultOptions);
                        title.setText(Html.fromHtml(curTitle));
                        rowView.setLayoutParams(params);
                        attractionslayout.addView(rowView);
                        int index = restrorentlayout.indexOfChild(rowView);
                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i_conf = new Intent(getActivity(),
                                        Feed_Attrac_Detail.class);
                                i_conf.putExtra("referenceid",attractionid);
                                i_conf.putExtra("lat",latitude);
                                i_conf.putExtra("lon",longitude);
                                startActivity(i_conf);
                            }
                        });
                    }
                    // Restaurants take their title from "restaurantname" and show "hours" after
                    // the same "Visit Duration" label. Clicks open Feed_Restro_Detail instead of
                    // the attraction screen.
                    JSONArray restrorentarr = jsonObject.getJSONArray("restaurants");
                    for (int i = 0; i < restrorentarr.length(); i++) {
                        JSONObject jsonobject = restrorentarr.getJSONObject(i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                        View rowView = inflater.inflate(R.layout.description_row_hpdetail, null);
                        TextView title = (TextView) rowView.findViewById(R.id.hp_attraction_title);
                        TextView visitduration = (TextView) rowView.findViewById(R.id.visitduration);
                        TextView wifi = (TextView) rowView.findViewById(R.id.iconwifi);
                        ImageView image = (ImageView) rowView.findViewById(R.id.hpdeatail_descrptionimg);
                        final String curTitle = jsonobject.getString("restaurantname");
                        final String img = jsonobject.getString("photo_small");
                        final String restroidrestro = jsonobject.getString("id");
                        String curVisitduration = jsonobject.getString("hours");
                        String wifiornot = jsonobject.getString("wifi");
                        int wifiFlag = Integer.parseInt(wifiornot);
                        Log.e("restro", "" + wifiFlag);
                        if (wifiFlag == 0) {
                            wifi.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_disabled));
                        } else {
                            wifi.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_enable));
                        }
                        visitduration.setText("Visit Duration " + curVisitduration);
                        Location location = new Location();
                        detaillatitude = jsonobject.getString("latitude");
                        detaillongitude = jsonobject.getString("longitude");
                        location.setLatitude(detaillatitude);
                        location.setLongitude(detaillongitude);
                        location.setMapType(LOCATION_TYPE_RESTAURANT);
                        location.setImagUrl(img);
                        location.setVieTitle(curTitle);
                        location.setId(restroidrestro);
                        latLongList.add(location);
                        ImageLoader.getInstance().displayImage(img, image, defaultOptions);
                        title.setText(Html.fromHtml(curTitle));
                        rowView.setLayoutParams(params);
                        restrorentlayout.addView(rowView);
                        int index = restrorentlayout.indexOfChild(rowView);
                        rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i_conf = new Intent(getActivity(),
                                        Feed_Restro_Detail.class);
                                i_conf.putExtra("referenceid",restroidrestro);
                                i_conf.putExtra("lat",latitude);
                                i_conf.putExtra("lon",longitude);
                                startActivity(i_conf);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the "message" object's scalar fields into the String fields and views. Each key is in
     * its own try, so one bad value does not stop the rest. A key is used only when present, not
     * the text "null" and not blank after trim; the stored value itself is not trimmed. Only a
     * missing or non-object "message" reaches the outer catch, and then nothing is filled.
     */
    private void FillData(JSONObject jb) {
        try {
            JSONObject jsonobject = jb.getJSONObject("message");
            try {
                if (jsonobject.has("title")) {
                    if (jsonobject.getString("title") != null) {
                        if (!"null".equals(jsonobject.getString("title"))) {
                            if (jsonobject.getString("title").trim().length() > 0) {
                                title = jsonobject
                                        .getString("title");
                                hppassdeatiltitle.setText(title);
                            }
                        }
                    }
                }
            } catch (Exception r) {
            }
            try {
                if (jsonobject.has("country")) {
                    if (jsonobject.getString("country") != null) {
                        if (!"null".equals(jsonobject.getString("country"))) {
                            if (jsonobject.getString("country").trim().length() > 0) {
                                country = jsonobject
                                        .getString("country");
                            }
                        }
                    }
                }
            } catch (Exception r) {
            }
            try {
                if (jsonobject.has("description")) {
                    if (jsonobject.getString("description") != null) {
                        if (!"null".equals(jsonobject.getString("description"))) {
                            if (jsonobject.getString("description").trim().length() > 0) {
                                description = jsonobject
                                        .getString("description");
                            }
                        }
                    }
                }
            } catch (Exception r) {
            }
            // Currency is read before the prices so sgdadult and sgdchild can prefix it. Example:
            // currency "SGD" and price_adult "50" show "SGD50", with no separator.
            try {
                if (jsonobject.has("currency")) {
                    if (jsonobject.getString("currency") != null) {
                        if (!"null".equals(jsonobject.getString("currency"))) {
                            if (jsonobject.getString("currency").trim().length() > 0) {
                                currency = jsonobject
                                        .getString("currency");
                            }
                        }
                    }
                }
            } catch (Exception r) {
            }


            try {
                // Only the URL is stored here; the image is requested after all keys are read.
                if (jsonobject.has("image")) {
                    if (jsonobject.getString("image") != null) {
                        if (!"null".equals(jsonobject.getString("image"))) {
                            if (jsonobject.getString("image").trim().length() > 0) {
                                image = jsonobject.getString("image");
                            }
                        }
                    }
                }
            } catch (Exception r) {
            }
            try {
                if (jsonobject.has("suggested_itinerary")) {
                    if (jsonobject.getString("suggested_itinerary") != null) {
                        if (!"null".equals(jsonobject.getString("suggested_itinerary"))) {
                            if (jsonobject.getString("suggested_itinerary").trim().length() > 0) {
                                suggesteditnary = jsonobject
                                        .getString("suggested_itinerary");
                            }
                        }
                    }
                }
            } catch (Exception r) {
            }
            try {
                if (jsonobject.has("how_to_use")) {
                    if (jsonobject.getString("how_to_use") != null) {
                        if (!"null".equals(jsonobject.getString("how_to_use"))) {
                            if (jsonobject.getString("how_to_use").trim().length() > 0) {
                                howtouse = jsonobject.getString("how_to_use");
                                // The how-to-use text goes in as a format argument, not as the
                                // pattern, so a "%" inside it is not interpreted. " %s " only adds
                                // one space on each side, and htmlText is reused by the terms
                                // dialog.
                                htmlText = " %s ";
                                txthowtouse.setText(String.format(htmlText, howtouse));
                            }
                        }
                    }
                }
            } catch (Exception r) {
            }
            try {
                if (jsonobject.has("terms_condition")) {
                    if (jsonobject.getString("terms_condition") != null) {
                        if (!"null".equals(jsonobject.getString("terms_condition"))) {
                            if (jsonobject.getString("terms_condition").trim().length() > 0) {
                                termsandcondition = jsonobject
                                        .getString("terms_condition");
                            }
                        }
                    }
                }
            } catch (Exception r) {
            }
            try {
                if (jsonobject.has("special_offer")) {
                    if (jsonobject.getString("special_offer") != null) {
                        if (!"null".equals(jsonobject.getString("special_offer"))) {
                            if (jsonobject.getString("special_offer").trim().length() > 0) {
                                specialoffer = jsonobject
                                        .getString("special_offer");
                            }
                        }
                    }
                }
            } catch (Exception r) {
            }
            try {
                if (jsonobject.has("currency")) {
                    if (jsonobject.getString("currency") != null) {
                        if (!"null".equals(jsonobject.getString("currency"))) {
                            if (jsonobject.getString("currency").trim().length() > 0) {
                                currency = jsonobject
                                        .getString("currency");
                            }
                        }
                    }
                }
            } catch (Exception r) {
            }

            try {
                if (jsonobject.has("latitude")) {
                    if (jsonobject.getString("latitude") != null) {
                        if (!"null".equals(jsonobject.getString("latitude"))) {
                            if (jsonobject.getString("latitude").trim().length() > 0) {
                                latitude = jsonobject
                                        .getString("latitude");
                            }
                        }
                    }
                }
            } catch (Exception r) {
            }

            try {
                if (jsonobject.has("longitude")) {
                    if (jsonobject.getString("longitude") != null) {
                        if (!"null".equals(jsonobject.getString("longitude"))) {
                            if (jsonobject.getString("longitude").trim().length() > 0) {
                                longitude = jsonobject
                                        .getString("longitude");
                            }
                        }
                    }
                }
            } catch (Exception r) {
            }
            try {
                // The savings line appears only when "saving" is valid. Example: "30%" gives "Save
                // up to 30%".
                if (jsonobject.has("saving")) {
                    if (jsonobject.getString("saving") != null) {
                        if (!"null".equals(jsonobject.getString("saving"))) {
                            if (jsonobject.getString("saving").trim().length() > 0) {
                                savingtxtdays = jsonobject
                                        .getString("saving");
                                txtdays.setVisibility(View.VISIBLE);
                                txtdays.setText("Save up to " + savingtxtdays);
                            }
                        }
                    }
                }
            } catch (Exception r) {
            }
            try {
                if (jsonobject.has("price_adult")) {
                    if (jsonobject.getString("price_adult") != null) {
                        if (!"null".equals(jsonobject.getString("price_adult"))) {
                            if (jsonobject.getString("price_adult").trim().length() > 0) {
                                // The price text is shown and stored as received; no number
                                // parsing is done, so any text the server sends passes through to
                                // the booking intent.
                                sgdadult.setText(
                                        currency+ jsonobject
                                                .getString("price_adult"));
                                priceadult = jsonobject.getString("price_adult");

                            }
                        }
                    }
                }
            } catch (Exception r) {
            }
            try {
                if (jsonobject.has("price_child")) {
                    if (jsonobject.getString("price_child") != null) {
                        if (!"null".equals(jsonobject.getString("price_child"))) {
                            if (jsonobject.getString("price_child").trim().length() > 0) {
                                sgdchild.setText(
                                        currency+jsonobject
                                                .getString("price_child"));
                                pricechild = jsonobject.getString("price_child");
                            }
                        }
                    }
                }
            } catch (Exception r) {
            }
            String expiry = "";
            try {
                if (jsonobject.has("expiry")) {
                    if (jsonobject.getString("expiry") != null) {
                        if (!"null".equals(jsonobject.getString("expiry"))) {
                            if (jsonobject.getString("expiry").trim().length() > 0) {
                                expiry = jsonobject.getString("expiry");
                                // Example: expiry "3" gives the validity string, ": 3 ", then the
                                // days-from-first-usage string, both from resources.
                                txtpassvalidity.setText(getResources().getString(R.string.validity) + ": " + expiry + " " + getResources().getString(R.string.daysfromfirstusage));
                                // The unit is pixels, as getDimension returns pixels. Using the sp
                                // unit here would scale the size twice.
                                txtpassvalidity.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_12));

                            }
                        }
                    }
                }
            } catch (Exception r) {
            }
            // Runs whether or not "image" was valid, so the header may be requested with an older
            // or null URL.
            ImageLoader.getInstance().displayImage(image, hppassdeatilimage, defaultOptions);

            txtcountry.setText(country);

            // Without a description the description view keeps its layout text.
            if (description != null && description.length() > 0) {
                hpdeslayoutdescription.setText(Html.fromHtml(description));
            }
            // When there is no special offer, its image, text and the divider above are all
            // hidden, so the section leaves no gap.
            if (specialoffer != null && specialoffer.length() > 0) {
                txtspecialoffer.setText(Html.fromHtml(specialoffer));
            } else {

                special_layout_img.setVisibility(View.GONE);
                special_layout_txt.setVisibility(View.GONE);
                view_above_speciallayout.setVisibility(View.GONE);
            }
            // The terms dialog is not cancelable, so only the OK button closes it. Each FillData
            // call sets a new listener, which reads termsandcondition at click time.
            layouttermsandcondition.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // htmlText is set by the how_to_use branch of FillData; without it the same
                    // " %s " pattern is used, so the terms get one space on each side.
                    builder.setMessage(String.format(htmlText != null ? htmlText : " %s ", termsandcondition))
                            .setCancelable(false)
                            .setTitle("Terms and Conditions")
                            .setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    builder.create().show();

                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        markerClicked = false;

    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        markerClicked = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Cancelled results are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    int result = data.getIntExtra("flag", 0);
                    Log.e("pac_book", "" + result);
                    if (result == 5) {
                        getActivity().finish();
                    }
                }
                break;
        }
    }


}
