/*
 * Shows the details of one purchased pass booking. The header comes from the fragment arguments
 * and the rest from a detail request to the server. onCreate copies the booking arguments into
 * fields, and onCreateView binds the views and, when a network is available, starts
 * HalalPassDetail. Its background step posts the pass id, booking id, app id and session id and
 * parses the JSON reply into jo. On the UI thread, onPostExecute hands that reply to FillData for
 * single values such as status, QR code and PNR, then inflates one row per itinerary entry,
 * attraction, optional attraction, restaurant and dish. Attraction and restaurant rows also add
 * Location entries to latLongList for the map screen, and click listeners read fields that
 * FillData sets, so those taps carry server data only after the task has finished.
 */
package com.telnevik.app.citypass;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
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
import com.telnevik.app.halalpass.HalalPassFragment;
import com.telnevik.app.halalpass.HalalPass_SelectMap;
import com.telnevik.app.halalpass.HpModel;
import com.telnevik.app.halalpass.Location;
import com.telnevik.app.halalpass.QR_Image_Pnr_No_fragment;
import com.telnevik.app.halalpass.Show_PDF_Fragment;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionDetailsFrag;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Food_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Restro_Detail;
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
 * A support-library Fragment whose state lives in instance fields: view references bound in
 * onCreateView, booking values copied in onCreate, and server values filled by FillData and
 * onPostExecute. The click listeners read those fields when they fire, not when they are created,
 * so each listener sees whatever the fields hold at tap time.
 */
public class CityPassDetail_Purchased extends Fragment {

    /**
     * attractionlayout receives the rows for the "attractionsname" array, attractionslayout those
     * for "opt_attractionsname", and restrorentlayout those for "restaurants". selectButton shows
     * or hides them as part of the tab switch.
     */
    LinearLayout attractionlayout,restrorentlayout,attractionslayout;

    /**
     * The AsyncTask below declares its own progressDialog with the same name, so the dialog it
     * shows and dismisses is that inner field, not this one.
     */
    public ProgressDialog progressDialog;

    private List<HpModel> listHpModel = new ArrayList<>();


    /**
     * Built once in onCreate and passed to every ImageLoader call here: images are cached in
     * memory and on disk, EXIF orientation is honoured, and R.drawable.default_ is shown while a
     * download is in progress.
     */
    DisplayImageOptions defaultOptions;
    /**
     * res receives the raw response body in doInBackground. hpnearid comes from the "Halalpasid"
     * argument and is posted as "id". totalprice and currencycode are shown together in the
     * header.
     */
    String res, tourenddate, hpnearid,name,city,currencycode,totalprice,currency,children,adults,suggesteditnary;
    private DBHelper dbhelp;
    /**
     * The parsed detail response. doInBackground writes it on a worker thread, and onPostExecute
     * and the redeem click read it on the UI thread. It stays null until a response body parses as
     * JSON, whatever its "code" turns out to be.
     */
    JSONObject jo;
    TextView txtadults, txttotalprice, txtchildren;
    String qrcode, pnrno;

    /**
     * These values are passed to setMapType for attractions, optional attractions and
     * restaurants.
     */
    public static final int LOCATION_TYPE_ATTRACTION	     =  1;
    public static final int LOCATION_TYPE_OPT_ATTRACTION     =  2;
    public static final int LOCATION_TYPE_RESTAURANT	     =  3;

    /**
     * Scratch values overwritten for every attraction, optional attraction and restaurant row
     * while the Location objects are built. After the loops they hold only the coordinates of the
     * last row processed.
     */
    String detaillatitude, detaillongitude;
    TextView txthowtouse, hpdeslayoutdescription, hpdetailpassmap_purchase, titleTxtSide, txtspecialoffer, txpassconfirmed,txtpassvalidity, txtpnr, txtsuggesteditnary;
    View view_above_speciallayout, descrptn_view, dishes_view, itanery_view, pdfview, price_view, topsigthing_view, popularattrac_view;
    TextView txtcountry,txt_restrorants;
    /**
     * Set by FillData from the "qrcode" and "pnr_no" keys and forwarded by the QR image tap. If
     * the response lacks either key, the value stays null and the QR screen receives null for it.
     */
    String qrcode_imageurl, pnr_no_fromserver;
    /**
     * Filled in onPostExecute with one Location per attraction, optional attraction and restaurant
     * row, in that order, each tagged with one of the LOCATION_TYPE constants. The two map links
     * hand it to HalalPass_SelectMap.
     */
    ArrayList<Location> latLongList = new ArrayList<>();
    /**
     * htmlText is reused as the " %s " format string, so the how-to-use text and the terms dialog
     * message are both shown with one space added on each side.
     */
    String htmlText, description, country,title, eticket_pdf,specialoffer,termsandcondition;
    TextView enddate, txttourstartdate, btnhpdescription, btnhphowtouse, btnhpItanary, hppassdeatiltitle,buffetmeals,sgdchild,sgdadult,hpcurrencydetailadyult,hpcurrencydetailchild;
    ImageView hppassdeatilimage, imgqrcode, imageView, imageView1;
    LinearLayout howtouseLayout, itineraryLayout, special_layout_img, special_layout_txt,descriptionLayout,qrcodelayout;
    /**
     * latitude and longitude are the pass-level coordinates from FillData. Every attraction,
     * restaurant and dish tap forwards these two values as "lat" and "lon", not the coordinates of
     * the tapped row.
     */
    String tourstartdate, latitude, longitude;
    String image,validity,restroid;
    LinearLayout mainlayout, popular_attrac,topsigting_attraction,layouttermsandcondition,layout_pdf,
    dishes_heading,dishes_hpdeatail,buffetrestro_layout,redeem_citypasspurchsed;
    /**
     * Parsed from the "status" key. A value of 1 shows "Confirmed" with the QR layout visible, and
     * any other integer shows "Paid" with the QR layout invisible.
     */
    int passconfirmed;
    /**
     * bookingid comes from the "bookingid" argument and is posted as "booking_id". howtouse holds
     * the "how_to_use" text that FillData puts into txthowtouse.
     */
    String bookingid,howtouse;

    /**
     * Runs before onCreateView and prepares everything that method reads: it colours the status
     * bar, resets two static fields on HalalPassFragment, copies the booking arguments into fields
     * and builds the image options. Moving these steps into onCreateView would still work, but the
     * header fields must be set before the view binds them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // setStatusBarColor exists only from API 21. The bar paints the colour only when
       // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is cleared, so both
       // flag calls must come first. Older devices keep the existing bar.
       if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = CityPassDetail_Purchased.this.getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(CityPassDetail_Purchased.this.getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        Bundle bundle=getArguments();
        // Both static fields on HalalPassFragment are set to 0 each time this fragment is created,
        // before the arguments are read.
        HalalPassFragment.firsttime =0;HalalPassFragment.loc_type =0;
        // With no arguments every booking field stays null. Later, txtadults shows empty text and
        // the total price reads "null null", because string concatenation turns a null reference
        // into the word null.
        if (bundle!=null)
        {   hpnearid =bundle.getString("Halalpasid");
            children=bundle.getString("children");
            adults=bundle.getString("adults");
            totalprice=bundle.getString("totalprice");
            tourstartdate=bundle.getString("tourstartdate");
            tourenddate=bundle.getString("enddate");
            currencycode=bundle.getString("currencycode");
            bookingid=bundle.getString("bookingid");
            name=bundle.getString("name");
            city=bundle.getString("city");
            passimage=bundle.getString("passimage");
            validity=bundle.getString("validity");
        }
        // These options are reused for the header image, the QR code and every row thumbnail, so a
        // change here affects all images on the screen.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();


    }

    String passimage;

    /**
     * Inflates the layout, binds every view the task and FillData will write to, fills the header
     * from the booking arguments, wires the click listeners, then starts the detail request. The
     * request starts only after all bound fields are assigned, because onPostExecute writes
     * straight into them. selectButton(0) runs last so the description tab is active from the
     * start.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hpnear_detail_purchase_frg_dinning, container, false);
        txtadults = (TextView) rootView.findViewById(R.id.no_of_adult_purchased_detail);
        txttotalprice = (TextView) rootView.findViewById(R.id.total_price_purchased_detail);
        enddate = (TextView) rootView.findViewById(R.id.tour_end_date_purchased_detail);
        txttourstartdate = (TextView) rootView.findViewById(R.id.tour_start_date_purchased_detail);
        popular_attrac = (LinearLayout) rootView.findViewById(R.id.popular_attrac_purchase);
        dishes_heading=(LinearLayout) rootView.findViewById(R.id.dishes_heading);
        special_layout_img = (LinearLayout) rootView.findViewById(R.id.special_layout_img);
        special_layout_txt = (LinearLayout) rootView.findViewById(R.id.special_layout_txt);
        dishes_view=rootView.findViewById(R.id.dishes_view);
        view_above_speciallayout = rootView.findViewById(R.id.view_above_speciallayout);
        txt_restrorants=(TextView)rootView.findViewById(R.id.txt_restrorants);
        topsigting_attraction=(LinearLayout)rootView.findViewById(R.id.topsigting_attraction);
        buffetrestro_layout=(LinearLayout)rootView.findViewById(R.id.buffetrestro_layout);
        topsigthing_view=rootView.findViewById(R.id.topsigthing_view);
        // The popular attractions block and its divider are always hidden here, and nothing else
        // in this class shows them again.
        popular_attrac.setVisibility(View.GONE);
        popularattrac_view=rootView.findViewById(R.id.popularattrac_view);
        popularattrac_view.setVisibility(View.GONE);
        redeem_citypasspurchsed=(LinearLayout)rootView.findViewById(R.id.redeem_citypasspurchsed);
        // Opens Redeem_Data with the whole detail response as the "jsondata" string extra. jo is
        // assigned as soon as a body parses, even when its code is not 200, so the guard blocks
        // taps only before a body has parsed or when the request failed earlier.
        redeem_citypasspurchsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jo == null) {
                    return;
                }
                Intent intent=new Intent(getActivity(),Redeem_Data.class);
                intent.putExtra("jsondata",jo.toString());
                startActivity(intent);
            }
        });
        mainlayout = (LinearLayout) rootView.findViewById(R.id.mainlayout);
        pdfview = rootView.findViewById(R.id.pdf_view);
        txtpassvalidity=(TextView)rootView.findViewById(R.id.pass_valdity_purchased);
        // The validity line is built from two string resources, a colon and two spaces. The
        // "validity" argument read in onCreate is not used for it.
        txtpassvalidity.setText( getResources().getString(R.string.validity) +":"+ "  "+getResources().getString(R.string.daysfromfirstusage));
        descrptn_view = rootView.findViewById(R.id.descrptn_view);

        itanery_view = rootView.findViewById(R.id.itanery_view);
        price_view = rootView.findViewById(R.id.price_view);
        txtadults.setText(adults);
        // Currency code and price are joined with one space, so a code of "USD" and a price of
        // "45.00" show as "USD 45.00".
        txttotalprice.setText(currencycode + " " + totalprice);

        if (tourstartdate!=null)
        {   String[] splitDate = tourstartdate.split(" ");
           // Only the text before the first space is kept, so a value made of a date, a space and
           // a time shows just the date part. A value with no space is shown whole.
           txttourstartdate.setText(splitDate[0]);
        }
        // The end date is trimmed the same way, and a null end date leaves the layout's own text
        // in place.
        if (tourenddate!=null)
        {   String[] splitDate1 = tourenddate.split(" ");
            enddate.setText(splitDate1[0]);
        }
        hppassdeatiltitle = (TextView) rootView.findViewById(R.id.hppassdeatiltitle_detail);
        hppassdeatiltitle.setText(name);
        txtcountry = (TextView) rootView.findViewById(R.id.txtCityCountry_purchased);
        txtcountry.setText(city);
        txtspecialoffer = (TextView) rootView.findViewById(R.id.hpdeslayout_speciallayout);
        hppassdeatilimage = (ImageView) rootView.findViewById(R.id.hppassdetailimage_purchased);
        txthowtouse = (TextView) rootView.findViewById(R.id.txthowtouse);
        txpassconfirmed = (TextView) rootView.findViewById(R.id.txtpassconfirmed);
        imgqrcode = (ImageView) rootView.findViewById(R.id.imgqrcode);
        // The QR image and PNR text start hidden. FillData makes each visible only when the
        // response carries a non-empty "qrcode" or "pnr_no" value.
        imgqrcode.setVisibility(View.GONE);
        txtpnr = (TextView) rootView.findViewById(R.id.pnrno);
        txtpnr.setVisibility(View.GONE);
        // Replaces the content of fragment_container_product with QR_Image_Pnr_No_fragment and
        // adds the transaction to the back stack, so Back returns here. The QR url, PNR, adult and
        // child counts and start date are passed as string arguments.
        imgqrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new QR_Image_Pnr_No_fragment();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("qrcode_imageurl", qrcode_imageurl);
                bundle.putString("pnrno", pnr_no_fromserver);
                bundle.putString("adultno", adults);
                bundle.putString("childno", children);
                bundle.putString("tourstartdate", tourstartdate);
                fragment.setArguments(bundle);
                ft.replace(R.id.fragment_container_product, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        attractionlayout = (LinearLayout) rootView.findViewById(R.id.attractionlayout_hpdeatail_purchased);
        restrorentlayout = (LinearLayout) rootView.findViewById(R.id.restrorentlayout_hpdeatail);
        dishes_hpdeatail=(LinearLayout)rootView.findViewById(R.id.dishes_hpdeatail);
        attractionslayout = (LinearLayout) rootView.findViewById(R.id.attractionslayout_hpdeatail_purchased);
        layouttermsandcondition=(LinearLayout)rootView.findViewById(R.id.layouttermsandcondition_purchase);
        layout_pdf=(LinearLayout)rootView.findViewById(R.id.layout_pdf);
        qrcodelayout=(LinearLayout)rootView.findViewById(R.id.qrcodelayout);
        descriptionLayout = (LinearLayout) rootView.findViewById(R.id.HPdescriptionLayout);
        hpdetailpassmap_purchase = (TextView) rootView.findViewById(R.id.hpdetailpassmappurchase);
        // Opens the map screen with latLongList as it stands at tap time. Because the image is
        // hidden until FillData loads a QR code, this link can be tapped before the request
        // finishes, and then the list is still empty.
        hpdetailpassmap_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = HalalPass_SelectMap.getInstance(latLongList);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_container_product, fragment);
                ft.addToBackStack(null);
                ft.commit();


            }
        });
        hpdeslayoutdescription = (TextView) rootView.findViewById(R.id.hpdeslayoutdescription);
        titleTxtSide = (TextView) rootView.findViewById(R.id.title_side);
        titleTxtSide.setText(getResources().getString(R.string.map));
        titleTxtSide.setVisibility(View.VISIBLE);
        // The toolbar's side title is turned into a "Map" link that opens the same map screen with
        // the same list as the in-page link.
        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = HalalPass_SelectMap.getInstance(latLongList);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_container_product, fragment);
                ft.addToBackStack(null);
                ft.commit();

            }
        });
        howtouseLayout = (LinearLayout) rootView.findViewById(R.id.howtouselayout);
        itineraryLayout = (LinearLayout) rootView.findViewById(R.id.suggesteditanarylayout);
        btnhpdescription = (TextView) rootView.findViewById(R.id.btnHPDescription);
        // The three tab labels map to selectButton indices 0 (description), 1 (how to use) and 2
        // (itinerary).
        btnhpdescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(0);
            }
        });
        btnhphowtouse = (TextView) rootView.findViewById(R.id.btnHPhowtouse);
        btnhphowtouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(1);
            }
        });
        btnhpItanary = (TextView) rootView.findViewById(R.id.btnHpsuggesteditanary);
        btnhpItanary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectButton(2);
            }
        });
        dbhelp = DBHelper.getInstance(getActivity());
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        // INVISIBLE rather than GONE keeps both images' space in the layout while hiding them.
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        TextView title_text = (TextView) rootView.findViewById(R.id.title_text);
        title_text.setText("Halal Dining Pass");
        // The fragment instance, and with it this list, survives when its view is destroyed and
        // rebuilt, for example on returning from a back-stack entry. Without clearing it, each new
        // request would add a second set of markers for the same places.
        latLongList.clear();
        // Offline, no request is made: a toast is shown when the fragment is still attached, and
        // mainlayout becomes INVISIBLE. This class offers no retry, so the screen stays empty
        // until onCreateView runs again.
        if (new CheckNetwork().checkInternetConnection(getActivity())) {
            new HalalPassDetail().execute();
        } else {
            if (getActivity() != null ) {
                MyToast.makeText(getActivity(),Toast.LENGTH_SHORT,getResources().getString(R.string.no_network));

            }
            mainlayout.setVisibility(View.INVISIBLE);

        }
        // Activates the description tab. The tab views it touches are all bound above, which is
        // why this call comes after them.
        selectButton(0);
        // Shows the terms in a dialog that cannot be cancelled by Back or an outside touch, only
        // by OK. If the response had no "terms_condition", String.format renders the null as text
        // and the message reads " null ".
        layouttermsandcondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                htmlText = " %s ";
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(String.format(htmlText, termsandcondition));
                builder.setCancelable(false);
                builder.setTitle("Terms and Conditions");
                builder.setPositiveButton(getActivity().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });



        return rootView;
    }

    /**
     * Switches among the three tabs: 0 for description, 1 for how to use, 2 for itinerary. Each
     * case colours the chosen label green (#67bf34) and the other two grey (#6E6767), shows one of
     * the three marker views, and shows or hides the matching content layouts. Any other index
     * changes nothing.
     */
    protected void selectButton(int buttoncount) {
        switch (buttoncount) {
            // The description tab shows the description text together with the attraction,
            // restaurant and dishes row containers and hides the other two tab bodies.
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
                dishes_hpdeatail.setVisibility(View.VISIBLE);
                attractionslayout.setVisibility(View.GONE);
                howtouseLayout.setVisibility(View.GONE);
                itineraryLayout.setVisibility(View.GONE);
                break;

            // The how-to-use tab shows only howtouseLayout and hides the description, row
            // containers and itinerary.
            case 1:
                descrptn_view.setVisibility(View.INVISIBLE);
                itanery_view.setVisibility(View.VISIBLE);
                price_view.setVisibility(View.INVISIBLE);
                btnhpdescription.setTextColor(Color.parseColor("#6E6767"));
                btnhphowtouse.setTextColor(Color.parseColor("#67bf34"));
                btnhpItanary.setTextColor(Color.parseColor("#6E6767"));
                descriptionLayout.setVisibility(View.GONE);
                attractionlayout.setVisibility(View.GONE);
                attractionlayout.setVisibility(View.GONE);
                restrorentlayout.setVisibility(View.GONE);
                dishes_hpdeatail.setVisibility(View.GONE);
                howtouseLayout.setVisibility(View.VISIBLE);
                itineraryLayout.setVisibility(View.GONE);
                break;
            // The itinerary tab shows only itineraryLayout, the container that onPostExecute fills
            // with itinerary rows.
            case 2:
                descrptn_view.setVisibility(View.INVISIBLE);
                itanery_view.setVisibility(View.INVISIBLE);
                price_view.setVisibility(View.VISIBLE);
                btnhpdescription.setTextColor(Color.parseColor("#6E6767"));
                btnhphowtouse.setTextColor(Color.parseColor("#6E6767"));
                btnhpItanary.setTextColor(Color.parseColor("#67bf34"));
                descriptionLayout.setVisibility(View.GONE);
                attractionlayout.setVisibility(View.GONE);
                attractionslayout.setVisibility(View.GONE);
                restrorentlayout.setVisibility(View.GONE);
                dishes_hpdeatail.setVisibility(View.GONE);
                howtouseLayout.setVisibility(View.GONE);
                itineraryLayout.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Loads the pass detail once per start. onPreExecute and onPostExecute run on the UI thread
     * and doInBackground on a worker thread. No value is passed between the steps: doInBackground
     * leaves its outcome in result and the outer fields res and jo, and onPostExecute reads them
     * from there. As an inner class it reaches the fragment's fields and views directly.
     */
    class HalalPassDetail extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        private String response;
        /**
         * Stays 0 unless the reply parses and carries a "code" field, so 0 stands for every
         * failure before that point.
         */
        int result = 0;

        /**
         * Shows a blocking "please wait" dialog before the request starts. It stays up until
         * onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CityPassDetail_Purchased.this.getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.show();
            // setCancelable(false) still takes effect although it is called after show(), so Back
            // cannot close the dialog while the request runs.
            progressDialog.setCancelable(false);

        }

        /**
         * Sends a form-encoded POST with four parameters and reads the whole reply as text. Every
         * exception is caught here, so the task always reaches onPostExecute and never crashes on
         * the worker thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection connection=null;
            BufferedReader reader=null;
            try {
                String urlPath = AppUrl.baseUrl + AppUrl.halalpassgetpassdetail;
                URL url = new URL(urlPath);
                connection=(HttpURLConnection)url.openConnection();
                // The read timeout is 10 seconds and the connect timeout 15 seconds. Exceeding
                // either throws, which ends in the catch block with result still 0.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                ContentValues contentValues = new ContentValues();
                contentValues.put("appID", AppUrl.appId);
                contentValues.put("id", hpnearid);
                // The session id is read from a static field of MainActivity at the moment the
                // request is built.
                contentValues.put("sessionid", MainActivity.sessionId);
                contentValues.put("booking_id",bookingid);
                OutputStream os=connection.getOutputStream();
                BufferedWriter writer;
                writer=new BufferedWriter(new OutputStreamWriter(os,"UTF-8"));
                // The body produced by Query_Method.getQuery from these values is written as
                // UTF-8. The writer and stream are closed before the response is read, because the
                // request body has to be complete before getInputStream is called.
                writer.write(Query_Method.getQuery(contentValues));
                writer.flush();
                writer.close();
                os.close();
                // getOutputStream has already opened the connection, and HttpURLConnection ignores
                // connect() on an open connection, so this call does not start a second request.
                connection.connect();
                reader=new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder stringBuilder=new StringBuilder();
                String line;
                // readLine drops line breaks, so the lines are joined with no separator. JSON
                // parsing is unaffected, since line breaks between JSON tokens are only
                // whitespace.
                while ((line=reader.readLine())!=null)
                    stringBuilder.append(line);
                res=stringBuilder.toString();
                jo=new JSONObject(res);
                // result holds the "code" field of the JSON body, not the HTTP status. Only 200
                // fills the screen. Any exception here leaves result at 0, so onPostExecute only
                // dismisses the dialog and shows a message. That covers a timeout, an error status that makes
                // getInputStream throw, a body that is not JSON, or a missing "code".
                result=jo.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, so the reader is closed and the connection
                // released even after a timeout or parse error.
                if (reader!=null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
                if (connection!=null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before anything else, so it also closes on the error path.
            progressDialog.dismiss();
            if (result == 200) {
                try {
                    // FillData runs first because the e-ticket check just below reads eticket_pdf,
                    // which FillData sets.
                    FillData(jo);
                    if (eticket_pdf!=null)
                    {   layout_pdf.setVisibility(View.VISIBLE);
                        pdfview.setVisibility(View.VISIBLE);
                        layout_pdf.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Fragment fragment = new Show_PDF_Fragment();
                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                Bundle bundle = new Bundle();
                                bundle.putString("eticketpdf",eticket_pdf);
                                fragment.setArguments(bundle);
                                ft.replace(R.id.fragment_container_product, fragment);
                                ft.addToBackStack(null);
                                ft.commit();
                            }
                        });
                    }
                    // The sections are read in a fixed order: itinerary, attractionsname,
                    // opt_attractionsname, restaurants, dishes. getJSONArray throws when a key is
                    // absent, and the single catch below then skips every later section. For
                    // example, a reply without "itinerary" builds no rows at all, and latLongList
                    // stays empty.
                    JSONObject res=jo.getJSONObject("message");
                    JSONArray itanariesarray=res.getJSONArray("itinerary");
                    for (int i=0;i<itanariesarray.length();i++){
                     JSONObject insideobj=itanariesarray.getJSONObject(i);
                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        LayoutInflater lnrInflter = (LayoutInflater)CityPassDetail_Purchased.this.getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                        // Each itinerary row is inflated without a parent, so its layout params
                        // are set by hand before it is added to itineraryLayout. The "name" and
                        // "description" values are rendered as HTML.
                        final View viewSelected1 = lnrInflter.inflate(R.layout.itinerary_row, null);
                        TextView title=(TextView)viewSelected1.findViewById(R.id.title);
                        TextView description=(TextView)viewSelected1.findViewById(R.id.description);
                        String titles=insideobj.getString("name");
                        String descriptions=insideobj.getString("description");
                        title.setText(Html.fromHtml(titles));
                        description.setText(Html.fromHtml(descriptions));
                        viewSelected1.setLayoutParams(layoutParam);
                        itineraryLayout.addView(viewSelected1);
                    }
                    JSONArray attractionnamearray=res.getJSONArray("attractionsname");
                    // An empty "attractionsname" array hides the top-sightseeing heading and its
                    // divider. A non-empty one builds a row and a map Location for each entry.
                    if (attractionnamearray!=null ) {
                        if (attractionnamearray.length() > 0) {
                            for (int i = 0; i < attractionnamearray.length(); i++) {
                                JSONObject attractionnameobject = attractionnamearray.getJSONObject(i);
                                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                LayoutInflater lnrInflter = (LayoutInflater) CityPassDetail_Purchased.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                final View viewSelected1 = lnrInflter.inflate(R.layout.description_row_hpdetail, attractionlayout, false);
                                TextView nameofattraction = (TextView) viewSelected1.findViewById(R.id.hp_attraction_title);
                                ImageView attractimg = (ImageView) viewSelected1.findViewById(R.id.hpdeatail_descrptionimg);
                                String attractionname = attractionnameobject.getString("name");
                                String imageurl = attractionnameobject.getString("photo_small");
                                detaillatitude = attractionnameobject.getString("latitude");
                                detaillongitude = attractionnameobject.getString("longitude");
                                final String attractionid = attractionnameobject.getString("id");
                                TextView visitduration = (TextView) viewSelected1.findViewById(R.id.visitduration);
                                TextView wifiicon = (TextView) viewSelected1.findViewById(R.id.iconwifi);
                                String duration = attractionnameobject.getString("recommended_visit_duration");
                                // "wifi" arrives as a string and is parsed as an int: "0" picks
                                // the disabled icon and any other integer the enabled one. A
                                // non-numeric value throws, and that stops all the remaining
                                // sections.
                                final int wifi = Integer.parseInt(attractionnameobject.getString("wifi"));
                                if (wifi == 0) {
                                    wifiicon.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_disabled));
                                } else {
                                    wifiicon.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_enable));
                                }
                                visitduration.setText("Visit Duration " + duration);
                                // Each attraction becomes a map entry of type
                                // LOCATION_TYPE_ATTRACTION with its coordinates, thumbnail, name
                                // and id, in the same order as the rows.
                                Location loc = new Location();
                                detaillatitude = attractionnameobject.getString("latitude");
                                detaillongitude = attractionnameobject.getString("longitude");
                                loc.setLatitude(detaillatitude);
                                loc.setLongitude(detaillongitude);
                                loc.setMapType(LOCATION_TYPE_ATTRACTION);
                                loc.setImagUrl(imageurl);
                                loc.setVieTitle(attractionname);
                                loc.setId(attractionid);
                                latLongList.add(loc);


                                ImageLoader.getInstance().displayImage(imageurl, attractimg, defaultOptions);
                                nameofattraction.setText(Html.fromHtml(attractionname));
                                viewSelected1.setLayoutParams(layoutParam);

                                attractionlayout.addView(viewSelected1);
                                int positionofattrac = attractionlayout.indexOfChild(viewSelected1);
                                // The attraction id is copied into a final local, so each row's
                                // listener keeps its own id. The tap opens AttractionDetailsFrag
                                // with that id under "dish_id" and the pass-level latitude and
                                // longitude.
                                viewSelected1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Fragment fragment = new AttractionDetailsFrag();
                                        FragmentManager fm = getFragmentManager();
                                        FragmentTransaction ft = fm.beginTransaction();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("lat", latitude);
                                        bundle.putString("lon", longitude);
                                        bundle.putString("dish_id", attractionid);
                                        fragment.setArguments(bundle);
                                        ft.replace(R.id.fragment_container_product, fragment);
                                        ft.addToBackStack(null);
                                        ft.commit();

                                    }
                                });

                            }
                        }
                        else {
                            topsigting_attraction.setVisibility(View.GONE);
                            topsigthing_view.setVisibility(View.GONE);
                        }
                    }



                    // Optional attractions are built like the attractions above, but into
                    // attractionslayout and tagged LOCATION_TYPE_OPT_ATTRACTION. No empty-array
                    // branch hides anything here.
                    JSONArray attractionnameoptarray=res.getJSONArray("opt_attractionsname");
                    for (int i=0;i<attractionnameoptarray.length();i++){
                        JSONObject attractionnameopt=attractionnameoptarray.getJSONObject(i);
                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        LayoutInflater lnrInflter = (LayoutInflater)CityPassDetail_Purchased.this.getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                        final View viewSelected1 = lnrInflter.inflate(R.layout.description_row_hpdetail, attractionslayout,false);
                        TextView nameofattraction=(TextView)viewSelected1.findViewById(R.id.hp_attraction_title);
                        TextView visitduration=(TextView)viewSelected1.findViewById(R.id.visitduration);
                        TextView wifiicon=(TextView)viewSelected1.findViewById(R.id.iconwifi);
                        ImageView attractimg=(ImageView)viewSelected1.findViewById(R.id.hpdeatail_descrptionimg);
                        String namearray=attractionnameopt.getString("name");
                        String imageurl=attractionnameopt.getString("photo_small");
                        final String id=attractionnameopt.getString("id");
                        String duration=attractionnameopt.getString("recommended_visit_duration");
                        final int wifi=Integer.parseInt(attractionnameopt.getString("wifi"));
                        if (wifi==0)
                        {
                            wifiicon.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_disabled));
                        } else
                        {
                            wifiicon.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_enable));
                        }
                        visitduration.setText("Visit Duration "+duration);
                        Location loc = new Location();
                        detaillatitude=attractionnameopt.getString("latitude");
                        detaillongitude=attractionnameopt.getString("longitude");
                        loc.setLatitude(detaillatitude);
                        loc.setLongitude(detaillongitude);
                        loc.setMapType(LOCATION_TYPE_OPT_ATTRACTION);
                        loc.setImagUrl(imageurl);
                        loc.setVieTitle(namearray);
                        loc.setId(id);
                        latLongList.add(loc);


                        ImageLoader.getInstance().displayImage(imageurl,attractimg,defaultOptions);
                        nameofattraction.setText(Html.fromHtml(namearray));
                        viewSelected1.setLayoutParams(layoutParam);
                        attractionslayout.addView(viewSelected1);
                        int po=restrorentlayout.indexOfChild(viewSelected1);

                        // The tap opens AttractionDetailsFrag with the optional attraction's id as
                        // "dish_id" and the pass-level coordinates.
                        viewSelected1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Fragment fragment = new AttractionDetailsFrag();
                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                Bundle bundle = new Bundle();
                                bundle.putString("lat", latitude);
                                bundle.putString("lon", longitude);
                                bundle.putString("dish_id",id);
                                Log.e("attarid=",""+id);
                                fragment.setArguments(bundle);
                                ft.replace(R.id.fragment_container_product, fragment);
                                ft.addToBackStack(null);
                                ft.commit();

                            }
                        });

                    }
                    // Restaurant rows use the "restaurantname" key for the title, and their
                    // "hours" value appears after the "Visit Duration " prefix. An empty array
                    // hides the whole buffetrestro_layout block instead of building rows.
                    JSONArray restrorentarray=res.getJSONArray("restaurants");
                    Log.e("restrorent json array=",""+restrorentarray);
                    if (restrorentarray!=null && restrorentarray.length()>0) {
                        txt_restrorants.setText("Halal Restaurants");
                        for (int i = 0; i <restrorentarray.length(); i++) {
                            final JSONObject jsonObjectrestrorent = restrorentarray.getJSONObject(i);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            LayoutInflater layoutInflater = (LayoutInflater) CityPassDetail_Purchased.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View viewrestros = layoutInflater.inflate(R.layout.description_row_hpdetail, null);
                            TextView restroname = (TextView) viewrestros.findViewById(R.id.hp_attraction_title);
                            TextView restrohours = (TextView) viewrestros.findViewById(R.id.visitduration);
                            TextView wifiicon_restro = (TextView) viewrestros.findViewById(R.id.iconwifi);
                            ImageView restroimage = (ImageView) viewrestros.findViewById(R.id.hpdeatail_descrptionimg);
                            String restrorentname = jsonObjectrestrorent.getString("restaurantname");
                            String restroimageurl = jsonObjectrestrorent.getString("photo_small");
                            final String restroid = jsonObjectrestrorent.getString("id");
                            String restrorenthours = jsonObjectrestrorent.getString("hours");
                            final int wifi = Integer.parseInt(jsonObjectrestrorent.getString("wifi"));
                            Log.e("restro",""+wifi);
                            if (wifi==0){
                                wifiicon_restro.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_disabled));
                            }
                            else{
                                wifiicon_restro.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_enable));}
                            restrohours.setText("Visit Duration " + restrorenthours);
                            // Restaurants go into latLongList as LOCATION_TYPE_RESTAURANT, after
                            // all attraction and optional attraction entries.
                            Location loc = new Location();
                            detaillatitude = jsonObjectrestrorent.getString("latitude");
                            detaillongitude = jsonObjectrestrorent.getString("longitude");
                            loc.setLatitude(detaillatitude);
                            loc.setLongitude(detaillongitude);
                            loc.setMapType(LOCATION_TYPE_RESTAURANT);
                            loc.setImagUrl(restroimageurl);
                            loc.setVieTitle(restrorentname);
                            loc.setId(restroid);
                            latLongList.add(loc);


                            ImageLoader.getInstance().displayImage(restroimageurl, restroimage, defaultOptions);
                            restroname.setText(Html.fromHtml(restrorentname));
                            viewrestros.setLayoutParams(layoutParams);
                            restrorentlayout.addView(viewrestros);
                            int position = restrorentlayout.indexOfChild(viewrestros);
                            Log.e("position-=", "" + position);
                            // Opens Feed_Restro_Detail as a separate activity rather than a
                            // fragment, passing the restaurant id as "referenceid" and the
                            // pass-level coordinates as "lat" and "lon".
                            viewrestros.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                            Intent intent = new Intent(getActivity(), Feed_Restro_Detail.class);
                                            intent.putExtra("referenceid", restroid);
                                            intent.putExtra("lat",latitude);
                                            intent.putExtra("lon",longitude);
                                            startActivity(intent);
                                }
                            });
                        }

                    }
                    else {
                        buffetrestro_layout.setVisibility(View.GONE);
                    }
                    // Dishes use their own row layout and add no map entries. The heading and
                    // divider become visible only when the array has at least one element, and
                    // each row shows the dish name, its "image", and the restaurant name as its
                    // second line.
                    JSONArray dishesarray=res.getJSONArray("dishes");
                    if (dishesarray!=null && dishesarray.length()>0) {
                        dishes_heading.setVisibility(View.VISIBLE);
                        dishes_view.setVisibility(View.VISIBLE);
                        for (int i = 0; i < dishesarray.length(); i++) {
                            final JSONObject jsonObjectrestrorent = dishesarray.getJSONObject(i);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            LayoutInflater layoutInflater = (LayoutInflater) CityPassDetail_Purchased.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View viewrestros = layoutInflater.inflate(R.layout.description_row_diningdetail, null);
                            TextView restroname = (TextView) viewrestros.findViewById(R.id.hp_attraction_title);
                            TextView restrohours = (TextView) viewrestros.findViewById(R.id.visitduration);
                            ImageView restroimage = (ImageView) viewrestros.findViewById(R.id.hpdeatail_descrptionimg);
                            String restrorentname = jsonObjectrestrorent.getString("name");
                            String restroimageurl = jsonObjectrestrorent.getString("image");
                            final String restroidrestro = jsonObjectrestrorent.getString("id");
                            String restrorent_name = jsonObjectrestrorent.getString("restaurantname");
                            restrohours.setText("" +restrorent_name);
                            ImageLoader.getInstance().displayImage(restroimageurl, restroimage, defaultOptions);
                            restroname.setText(Html.fromHtml(restrorentname));
                            viewrestros.setLayoutParams(layoutParams);
                            dishes_hpdeatail.addView(viewrestros);
                            int position = dishes_hpdeatail.indexOfChild(viewrestros);

                            // Opens Feed_Food_Detail with the dish id as "referenceid" and the
                            // pass-level coordinates.
                            viewrestros.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), Feed_Food_Detail.class);
                                    intent.putExtra("referenceid", restroidrestro);
                                    intent.putExtra("lat",latitude);
                                    intent.putExtra("lon",longitude);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                }catch (Exception e){
                 // Rows added before a failure stay on screen, so a bad entry partway through a
                 // section leaves that section only partly built and the later sections empty.
                 e.printStackTrace();
                }


            } else if (getActivity() != null) {
                // Any result other than 200, including 0 for a failed request, shows only this
                // toast. The getActivity check keeps it from running after the fragment has been
                // detached.
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Unable to load pass details. Please try again.");
            }

        }
    }

    /**
     * Reads the single values of the "message" object into fields and puts some of them straight
     * into views. Each key has its own try, so a bad value skips only that key. A key is taken
     * only when present and non-empty after trimming, so a value of "   " leaves the field's
     * earlier value unchanged. The outer try covers a missing "message", in which case nothing is
     * filled.
     */
    private void FillData(JSONObject jo) {

        try {
            JSONObject message = jo.getJSONObject("message");
            try {
                if (message.has("country") && message.getString("country") != null && message.getString("country") != "null" && message.getString("country").trim().length() > 0) {
                    country = message.getString("country");
                }
            }
            catch (Exception e) {
            }
            try
            {
                // onPostExecute reads eticket_pdf right after this method returns to decide
                // whether the PDF row appears.
                if (message.has("eticket_pdf") && message.getString("eticket_pdf") != null && message.getString("eticket_pdf") != "null" && message.getString("eticket_pdf").trim().length() > 0) {
                    eticket_pdf = message.getString("eticket_pdf");
                }
            }
            catch (Exception e) {
            }
            try {
                if (message.has("description") && message.getString("description") != null && message.getString("description") != "null" && message.getString("description").trim().length() > 0) {
                    description = message.getString("description");
                }
            } catch (Exception e) {
            }
            try {

                if (message.has("currency") && message.getString("currency") != null && message.getString("currency") != "null" && message.getString("currency").trim().length() > 0) {
                    currency = message.getString("currency");
                }
            } catch (Exception e) {
            }
            try {

                if (message.has("image") && message.getString("image") != null && message.getString("image") != "null" && message.getString("image").trim().length() > 0) {
                    image = message.getString("image");
                }
            } catch (Exception e) {
            }

            try {

                if (message.has("suggested_itinerary") && message.getString("suggested_itinerary") != null && message.getString("suggested_itinerary") != "null" && message.getString("suggested_itinerary").trim().length() > 0) {
                    suggesteditnary = message.getString("suggested_itinerary");
                }
            } catch (Exception e) {
            }

            try {

                if (message.has("how_to_use") && message.getString("how_to_use") != null && message.getString("how_to_use") != "null" && message.getString("how_to_use").trim().length() > 0) {
                    // The how-to-use text is padded with a space on each side and set as plain
                    // text, not parsed as HTML like the description.
                    howtouse = message.getString("how_to_use");
                    htmlText = " %s ";
                    txthowtouse.setText(String.format(htmlText, howtouse));
                }
            } catch (Exception e) {
            }

            try {

                if (message.has("terms_condition") && message.getString("terms_condition") != null && message.getString("terms_condition") != "null" && message.getString("terms_condition").trim().length() > 0) {
                    // Stored only for the terms dialog, which reads it at tap time.
                    termsandcondition = message.getString("terms_condition");
                    Log.e("termsandcondition",""+termsandcondition);
                }
            } catch (Exception e) {
            }
            try {

                if (message.has("special_offer") && message.getString("special_offer") != null && message.getString("special_offer") != "null" && message.getString("special_offer").trim().length() > 0) {
                    // Rendered as HTML near the end of this method. When it stays null or empty,
                    // the special offer views are hidden instead.
                    specialoffer = message.getString("special_offer");
                }
            } catch (Exception e) {
            }
            try {
                if (message.has("currency") && message.getString("currency") != null && message.getString("currency") != "null" && message.getString("currency").trim().length() > 0) {
                    currency = message.getString("currency");
                }
            } catch (Exception e) {
            }

            try {
                if (message.has("latitude") && message.getString("latitude") != null && message.getString("latitude") != "null" && message.getString("latitude").trim().length() > 0) {
                    // These coordinates are what every attraction, restaurant and dish tap
                    // forwards, so a response without them sends null "lat" and "lon".
                    latitude = message.getString("latitude");
                }
            } catch (Exception e) {
            }
            try {
                if (message.has("longitude") && message.getString("longitude") != null && message.getString("longitude") != "null" && message.getString("longitude").trim().length() > 0) {
                    longitude = message.getString("longitude");
                }
            } catch (Exception e) {
            }
            try {
                if (message.has("status") && message.getString("status") != null && message.getString("status") != "null" && message.getString("status").trim().length() > 0) {
                    // A non-numeric status throws here and leaves the status text and QR layout as
                    // the layout defines them. INVISIBLE for "Paid" keeps the QR area's space
                    // rather than collapsing it.
                    passconfirmed = Integer.parseInt(message.getString("status"));
                    txpassconfirmed.setVisibility(View.VISIBLE);
                    if (passconfirmed == 1) {
                        txpassconfirmed.setText("Confirmed");
                        qrcodelayout.setVisibility(View. VISIBLE);
                    } else {
                        txpassconfirmed.setText("Paid");
                        qrcodelayout.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
            }

            try {
                if (message.has("price_adult") && message.getString("price_adult") != null && message.getString("price_adult") != "null" && message.getString("price_adult").trim().length() > 0) {
                    // The price is appended to the currency with no separator, so a currency of
                    // "$" and a price of "25" give "$25". The child price below is built the same
                    // way.
                    sgdadult.setText(currency+message.getString("price_adult"));

                } } catch (Exception e) {
            }
            try {
                if (message.has("price_child") && message.getString("price_child") != null && message.getString("price_child") != "null" && message.getString("price_child").trim().length() > 0) {
                    sgdchild.setText(currency+message.getString("price_child"));

                } } catch (Exception e) {
            }

            try {
                if (message.has("expiry") && message.getString("expiry") != null && message.getString("expiry") != "null" && message.getString("expiry").trim().length() > 0) {
                    String tourenddate = message.getString("expiry");

                } } catch (Exception e) {
            }
            try {
                // Loading the QR image and making it visible is what enables the QR tap set up in
                // onCreateView.
                if (message.has("qrcode") && message.getString("qrcode") != null && message.getString("qrcode") != "null" && message.getString("qrcode").trim().length() > 0) {
                    qrcode_imageurl = message.getString("qrcode");
                    ImageLoader.getInstance().displayImage(qrcode_imageurl, imgqrcode, defaultOptions);
                    imgqrcode.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }

            try {
                // The PNR text is shown only when present; otherwise the view stays hidden as set
                // in onCreateView.
                if (message.has("pnr_no") && message.getString("pnr_no") != null && message.getString("pnr_no") != "null" && message.getString("pnr_no").trim().length() > 0) {
                    pnr_no_fromserver = message.getString("pnr_no");
                    txtpnr.setText(pnr_no_fromserver);
                    txtpnr.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
            // The header image uses the "image" key from the response, not the "passimage"
            // argument.
            ImageLoader.getInstance().displayImage(image, hppassdeatilimage, defaultOptions);

            // The description is parsed as HTML. When it is missing, the description text view
            // keeps its layout default.
            if (description != null && description.length() > 0) {

                hpdeslayoutdescription.setText(Html.fromHtml(description));
            }

            // Without a special offer, both special offer layouts and the divider above them are
            // hidden so no empty section remains.
            if (specialoffer != null && specialoffer.length() > 0) {
                txtspecialoffer.setText(Html.fromHtml(specialoffer));
            } else {
                special_layout_img.setVisibility(View.GONE);
                special_layout_txt.setVisibility(View.GONE);
                view_above_speciallayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
    }
}
