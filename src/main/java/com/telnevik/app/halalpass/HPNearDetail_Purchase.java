/*
 * Shows the details of one purchased pass. Booking figures passed in as fragment arguments are
 * drawn at once. A background POST then fetches the rest of the pass, and only when the reply's
 * "code" is 200 does it fill in the description, status, QR code, booking reference and special
 * offer, and build one row per itinerary step, attraction, optional attraction and restaurant.
 * onCreate must copy the arguments before onCreateView binds them to views, and the fetch starts
 * only after every view is looked up, because its completion writes into those views. Values kept
 * while parsing (QR image URL, reference number, e-ticket PDF, terms text, map points) are read
 * later by click handlers that open the QR screen, the PDF viewer, the terms dialog and the map,
 * while three header labels switch the visible sections through selectButton.
 */
package com.telnevik.app.halalpass;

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
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Attrac_Detail;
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
 * Every screen it opens inside the app (map, QR code) replaces the container
 * R.id.fragment_container_product and is added to the back stack, so Back returns to this
 * fragment; attraction, restaurant and PDF details open as separate activities instead.
 */
public class HPNearDetail_Purchase extends Fragment {

    /**
     * Pass id taken from the "Halalpasid" argument and sent as "id" in the detail request.
     */
    String hpnearid;
    String detaillatitude, detaillongitude;
    LinearLayout restrorentlayout, attractionlayout, attractionslayout, howtouseLayout, itineraryLayout, layouttermsandcondition;
    ImageView imageView, imageView1;
    TextView btnhpdescription, btnhphowtouse, btnhpItanary;
    private DBHelper dbhelp;
    TextView titleTxtSide;
    TextView txtadults, txtchildren, txttotalprice, txttourstartdate, hpdeslayoutdescription;
    TextView hppassdeatiltitle, txtcountry, txtspecialoffer, txthowtouse, txpassconfirmed, txtpassvalidity, txtsuggesteditnary;
    ImageView hppassdeatilimage, imgqrcode;
    TextView hpcurrencydetailadyult, hpcurrencydetailchild, txtpnr;
    TextView buffetmeals;

    /**
     * Booking values copied from the fragment arguments in onCreate and shown as given; adults,
     * children and tourstartdate are also forwarded to the QR screen, and bookingid is sent as
     * "booking_id" in the request.
     */
    String children, adults, totalprice, tourstartdate, currencycode, validity,
            bookingid, name, city, passimage, suggesteditnary;

    String res;
    String restroid, title;
    String currency;
    /**
     * Filled by FillData from the reply's "message" object; each one keeps its previous value when
     * its key is absent or blank. latitude and longitude here are the pass-level coordinates that
     * every row's click handler forwards.
     */
    String country, latitude, longitude, image, description, howtouse, specialoffer, qrcode,
            pnrno, eticket_pdf, qrcode_imageurl, pnr_no_fromserver, termsandcondition;
    public ProgressDialog progressDialog;
    /**
     * Numeric form of the server's "status"; 1 marks the pass as confirmed and reveals the QR
     * area, any other number labels it as paid.
     */
    int passconfirmed;

    /**
     * Format string reused by the how-to-use text and the terms dialog; each use assigns it again
     * just before formatting, so neither depends on the other having run.
     */
    String htmlText;
    View descrptn_view, itanery_view, price_view, pdfview;
    LinearLayout descriptionLayout, layout_pdf;
    DisplayImageOptions defaultOptions;
    View
            view_above_speciallayout;
    LinearLayout special_layout_img, special_layout_txt, mainlayout;
    LinearLayout redeem_citypasspurchsed;
    LinearLayout qrcodelayout;

    /**
     * Stored on each Location through setMapType to record which of the three row lists a map
     * point came from.
     */
    public static final int LOCATION_TYPE_ATTRACTION = 1;
    public static final int LOCATION_TYPE_OPT_ATTRACTION = 2;
    public static final int LOCATION_TYPE_RESTAURANT = 3;
    /**
     * Holds one Location per attraction, optional attraction and restaurant, in the order their
     * rows are added. Both map entry points pass this list. Until the fetch completes it is empty.
     * Each successful fetch clears it before adding its rows.
     */
    ArrayList<Location> latLongList = new ArrayList<>();
    private List<HpModel> listHpModel = new ArrayList<>();
    TextView hpdetailpassmap_purchase, sgdadult, sgdchild;


    /**
     * Runs before onCreateView, so the booking fields it copies from the arguments are ready when
     * the views are bound.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from Lollipop (API 21), and it takes effect only
        // when the window draws system bar backgrounds and is not translucent, hence the add and
        // clear before setting the colour; older versions keep their default bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        Bundle b = getArguments();

        // Sets both static fields on HalalPassFragment back to 0 each time this fragment is
        // created.
        HalalPassFragment.firsttime = 0;
        HalalPassFragment.loc_type = 0;

        // With no arguments every booking field stays null; the start-date split below has its own
        // null check for that case.
        if (b != null) {
            hpnearid = b.getString("Halalpasid");
            children = b.getString("children");
            adults = b.getString("adults");
            totalprice = b.getString("totalprice");
            tourstartdate = b.getString("tourstartdate");
            currencycode = b.getString("currencycode");
            bookingid = b.getString("bookingid");
            name = b.getString("name");
            city = b.getString("city");
            passimage = b.getString("passimage");
            validity = b.getString("validity");

        }

        // One options object shared by every image this fragment loads: cached in memory and on
        // disk, rotated by EXIF data, with R.drawable.default_ shown while loading.
        defaultOptions = new DisplayImageOptions.Builder()

                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)

                .build();
    }

    /**
     * Binds the views, shows the booking figures from the arguments, wires every click handler,
     * starts the detail fetch when a connection is available and selects the description tab.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hpnear_detail_purchase_frg, container, false);
        txtadults = (TextView) rootView.findViewById(R.id.no_of_adult_purchased_detail);
        txtchildren = (TextView) rootView.findViewById(R.id.no_of_children_purchased_detail);
        txttotalprice = (TextView) rootView.findViewById(R.id.total_price_purchased_detail);
        txttourstartdate = (TextView) rootView.findViewById(R.id.tour_start_date_purchased_detail);
        special_layout_img = (LinearLayout) rootView.findViewById(R.id.special_layout_img);
        special_layout_txt = (LinearLayout) rootView.findViewById(R.id.special_layout_txt);
        redeem_citypasspurchsed = (LinearLayout) rootView.findViewById(R.id.redeem_citypasspurchsed);
        // The redeem section starts hidden, and nothing in this class makes it visible again.
        redeem_citypasspurchsed.setVisibility(View.GONE);
        view_above_speciallayout = rootView.findViewById(R.id.view_above_speciallayout);
        mainlayout = (LinearLayout) rootView.findViewById(R.id.mainlayout);
        pdfview=rootView.findViewById(R.id.pdf_view);
        txtpassvalidity = (TextView) rootView.findViewById(R.id.pass_valdity_purchased);
        // Validity line is built from two resource strings only; the "validity" argument plays no
        // part in it.
        txtpassvalidity.setText(getResources().getString(R.string.validity) + ":  " + getResources().getString(R.string.daysfromfirstusage));

        descrptn_view = rootView.findViewById(R.id.descrptn_view);
        itanery_view = rootView.findViewById(R.id.itanery_view);
        price_view = rootView.findViewById(R.id.price_view);

        txtadults.setText(adults);
        txtchildren.setText(children);
        txttotalprice.setText(currencycode + " " + totalprice);
        // Keeps only the text before the first space. For example, "A B" gives "A", a value with
        // no space is shown whole, and an empty string splits to a single empty element, so arr[0]
        // always exists.
        if (tourstartdate != null) {
            String[] arr = tourstartdate.split(" ");
            String finaldate = arr[0];

            txttourstartdate.setText(finaldate);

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
        txtpnr = (TextView) rootView.findViewById(R.id.pnrno);

        imgqrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the QR image URL and reference number from the last successful fetch,
                // plus the booking counts and start date. Before a fetch has filled them, the
                // first two are still null.
                Fragment qr_fragment = new QR_Image_Pnr_No_fragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Bundle qrcodebundle = new Bundle();
                qrcodebundle.putString("qrcode_imageurl", qrcode_imageurl);
                qrcodebundle.putString("pnrno", pnr_no_fromserver);
                qrcodebundle.putString("adultno", adults);
                qrcodebundle.putString("childno", children);
                qrcodebundle.putString("tourstartdate", tourstartdate);
                qr_fragment.setArguments(qrcodebundle);
                transaction.replace(R.id.fragment_container_product, qr_fragment);
                transaction.addToBackStack(null);
                transaction.commit();


            }
        });


        attractionlayout = (LinearLayout) rootView.findViewById(R.id.attractionlayout_hpdeatail_purchased);
        restrorentlayout = (LinearLayout) rootView.findViewById(R.id.restrorentlayout_hpdeatail);
        attractionslayout = (LinearLayout) rootView.findViewById(R.id.attractionslayout_hpdeatail_purchased);
        layouttermsandcondition = (LinearLayout) rootView.findViewById(R.id.layouttermsandcondition_purchase);
        layout_pdf=(LinearLayout) rootView.findViewById(R.id.layout_pdf);
        qrcodelayout = (LinearLayout) rootView.findViewById(R.id.qrcodelayout);
        descriptionLayout = (LinearLayout) rootView.findViewById(R.id.HPdescriptionLayout);
        hpdetailpassmap_purchase = (TextView) rootView.findViewById(R.id.hpdetailpassmappurchase);
        hpdetailpassmap_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same list instance is passed each time, so the map sees whatever points the
                // latest fetch has added; the side title below opens the map the same way.
                HalalPass_SelectMap mapFragment = HalalPass_SelectMap.getInstance(latLongList);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container_product, mapFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        hpdeslayoutdescription = (TextView) rootView.findViewById(R.id.hpdeslayoutdescription);
        titleTxtSide = (TextView) rootView.findViewById(R.id.title_side);
        titleTxtSide.setText(getResources().getString(R.string.map));
        titleTxtSide.setVisibility(View.VISIBLE);

        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HalalPass_SelectMap mapFragment = HalalPass_SelectMap.getInstance(latLongList);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container_product, mapFragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });

        howtouseLayout = (LinearLayout) rootView.findViewById(R.id.howtouselayout);
        itineraryLayout = (LinearLayout) rootView.findViewById(R.id.suggesteditanarylayout);

        // The three header labels call selectButton with 0 (description), 1 (how to use) and 2
        // (itinerary).
        btnhpdescription = (TextView) rootView.findViewById(R.id.btnHPDescription);

        btnhpdescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectButton(0);
            }
        });
        btnhphowtouse = (TextView) rootView.findViewById(R.id.btnHPhowtouse);
        btnhphowtouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectButton(1);
            }
        });
        btnhpItanary = (TextView) rootView.findViewById(R.id.btnHpsuggesteditanary);
        btnhpItanary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectButton(2);
            }
        });
        dbhelp = DBHelper.getInstance(getActivity());
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        TextView titletext = (TextView) rootView.findViewById(R.id.title_text);
        titletext.setText(getResources().getString(R.string.tourpass));


        // When offline, no request is made: a toast is shown and the whole main layout becomes
        // invisible, leaving the booking figures hidden as well.
        boolean myNetwork = new CheckNetwork().checkInternetConnection(getActivity());
        if (myNetwork) {

            // Started only after every view above is bound, because onPostExecute writes into
            // those views.
            new HalalPassDetail().execute();

        } else {
            if (getActivity() != null) {
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                mainlayout.setVisibility(View.INVISIBLE);
            }
        }
        // Selects the description tab on first draw. This runs as soon as execute returns, before
        // the fetch completes, so rows added later appear under sections that are already visible.
        selectButton(0);

        layouttermsandcondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog message is the terms text with one space on each side. Because it is
                // not cancelable, Back and outside taps do nothing, and only the OK button closes
                // it.
                htmlText = " %s ";
                AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
                alertdialog.setMessage(String.format(htmlText, termsandcondition));
                alertdialog.setCancelable(false);
                alertdialog.setTitle("Terms and Conditions");
                alertdialog.setPositiveButton(
                        getActivity().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = alertdialog.create();
                alert.show();

            }
        });
        return rootView;

    }

    /**
     * Switches tabs. 0 shows the description, attractions, optional attractions and restaurants; 1
     * shows only how-to-use; 2 shows only the itinerary. The chosen label turns green (#67bf34),
     * the other two turn grey, and only the matching underline view is visible. Any other index
     * falls to default and changes nothing.
     */
    protected void selectButton(int position) {

        switch (position) {
            case 0: {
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
            }
            case 1: {
                descrptn_view.setVisibility(View.INVISIBLE);
                itanery_view.setVisibility(View.VISIBLE);
                price_view.setVisibility(View.INVISIBLE);

                btnhpdescription.setTextColor(Color.parseColor("#6E6767"));
                btnhphowtouse.setTextColor(Color.parseColor("#67bf34"));
                btnhpItanary.setTextColor(Color.parseColor("#6E6767"));

                descriptionLayout.setVisibility(View.GONE);
                attractionlayout.setVisibility(View.GONE);
                attractionslayout.setVisibility(View.GONE);
                restrorentlayout.setVisibility(View.GONE);
                howtouseLayout.setVisibility(View.VISIBLE);
                itineraryLayout.setVisibility(View.GONE);

                break;
            }
            case 2: {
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
                howtouseLayout.setVisibility(View.GONE);

                itineraryLayout.setVisibility(View.VISIBLE);


                break;

            }


            default:
                break;
        }
    }

    /**
     * Called from onPostExecute on the main thread, so its direct view updates run on the UI
     * thread. Each key is read in its own try, so a missing or malformed key skips only that key.
     * If "message" itself is missing, the first line throws and the outer catch turns the whole
     * call into a no-op.
     */
    private void FillData(JSONObject jo) {

        try {
            JSONObject msg = jo.getJSONObject("message");

            try {
                if (msg.has("country") && msg.getString("country") != null && msg.getString("country") != "null" && msg.getString("country").trim().length() > 0) {
                    country = msg.getString("country");

                }
            } catch (Exception e) {

            }

            try {
                if (msg.has("eticket_pdf") && msg.getString("eticket_pdf") != null && msg.getString("eticket_pdf") != "null" && msg.getString("eticket_pdf").trim().length() > 0) {
                    eticket_pdf = msg.getString("eticket_pdf");

                }
            } catch (Exception e) {

            }

            try {
                if (msg.has("description") && msg.getString("description") != null && msg.getString("description") != "null" && msg.getString("description").trim().length() > 0) {
                    description = msg.getString("description");

                }
            } catch (Exception e) {

            }

            try {
                if (msg.has("currency") && msg.getString("currency") != null && msg.getString("currency") != "null" && msg.getString("currency").trim().length() > 0) {
                    currency = msg.getString("currency");

                }
            } catch (Exception e) {

            }

            try {
                if (msg.has("image") && msg.getString("image") != null && msg.getString("image") != "null" && msg.getString("image").trim().length() > 0) {
                    image = msg.getString("image");

                }
            } catch (Exception e) {

            }
            try {
                if (msg.has("suggested_itinerary") && msg.getString("suggested_itinerary") != null && msg.getString("suggested_itinerary") != "null" && msg.getString("suggested_itinerary").trim().length() > 0) {
                    suggesteditnary = msg.getString("suggested_itinerary");
                }
            } catch (Exception e) {

            }

            try {
                if (msg.has("how_to_use") && msg.getString("how_to_use") != null && msg.getString("how_to_use") != "null" && msg.getString("how_to_use").trim().length() > 0) {
                    howtouse = msg.getString("how_to_use");

                    // How-to-use text is padded with a space on each side and set as plain text.
                    // Unlike the description and special offer, it is not passed through
                    // Html.fromHtml.
                    htmlText = " %s ";
                    txthowtouse.setText(String.format(htmlText, howtouse));
                }
            } catch (Exception e) {

            }

            try {
                if (msg.has("terms_condition") && msg.getString("terms_condition") != null && msg.getString("terms_condition") != "null" && msg.getString("terms_condition").trim().length() > 0) {
                    termsandcondition = msg.getString("terms_condition");
                    Log.e("termsandcondition", "" + termsandcondition);
                }
            } catch (Exception e) {

            }

            try {
                if (msg.has("special_offer") && msg.getString("special_offer") != null && msg.getString("special_offer") != "null" && msg.getString("special_offer").trim().length() > 0) {
                    specialoffer = msg.getString("special_offer");

                }
            } catch (Exception e) {

            }

            try {
                if (msg.has("currency") && msg.getString("currency") != null && msg.getString("currency") != "null" && msg.getString("currency").trim().length() > 0) {
                    currency = msg.getString("currency");

                }
            } catch (Exception e) {

            }

            try {
                if (msg.has("latitude") && msg.getString("latitude") != null && msg.getString("latitude") != "null" && msg.getString("latitude").trim().length() > 0) {
                    latitude = msg.getString("latitude");

                }
            } catch (Exception e) {

            }

            try {
                if (msg.has("longitude") && msg.getString("longitude") != null && msg.getString("longitude") != "null" && msg.getString("longitude").trim().length() > 0) {
                    longitude = msg.getString("longitude");

                }
            } catch (Exception e) {

            }

            // For example, "1" gives "Confirmed" with the QR area shown, while "2" gives "Paid"
            // with the QR area invisible but still taking space. A non-numeric status makes
            // parseInt throw before the label is made visible or changed, so the label keeps its
            // layout state.
            try {
                if (msg.has("status") && msg.getString("status") != null && msg.getString("status") != "null" && msg.getString("status").trim().length() > 0) {
                    passconfirmed = Integer.parseInt(msg.getString("status"));
                    txpassconfirmed.setVisibility(View.VISIBLE);
                    if (passconfirmed == 1) {
                        txpassconfirmed.setText("Confirmed");
                        qrcodelayout.setVisibility(View.VISIBLE);
                    } else {
                        txpassconfirmed.setText("Paid");

                        qrcodelayout.setVisibility(View.INVISIBLE);
                    }

                }
            } catch (Exception e) {

            }

            // Prices are the currency value followed directly by the amount with no space between
            // them; for example, currency "X" and price_adult "10" show "X10".
            try {
                if (msg.has("price_adult") && msg.getString("price_adult") != null && msg.getString("price_adult") != "null" && msg.getString("price_adult").trim().length() > 0) {
                    sgdadult.setText(currency + msg.getString("price_adult"));
                }
            } catch (Exception e) {

            }

            try {
				if (msg.has("price_child")  &&msg.getString("price_child") !=null &&msg.getString("price_child") !="null" &&msg.getString("price_child").trim().length()>0) {
                    sgdchild.setText(currency + msg.getString("price_child"));

				}
			}catch (Exception e){

			}

            try {
                if (msg.has("expiry") && msg.getString("expiry") != null && msg.getString("expiry") != "null" && msg.getString("expiry").trim().length() > 0) {
                    msg.getString("expiry");

                }
            } catch (Exception e) {

            }

            // The URL is kept for the QR screen opened from the thumbnail, and the same image is
            // loaded into that thumbnail here.
            try {
                if (msg.has("qrcode") && msg.getString("qrcode") != null && msg.getString("qrcode") != "null" && msg.getString("qrcode").trim().length() > 0) {
                    qrcode_imageurl = msg.getString("qrcode");
                    ImageLoader.getInstance().displayImage(qrcode_imageurl, imgqrcode, defaultOptions);
                }
            } catch (Exception e) {

            }
            // The reference number is kept for the QR screen and also shown on this screen.
            try {
                if (msg.has("pnr_no") && msg.getString("pnr_no") != null && msg.getString("pnr_no") != "null" && msg.getString("pnr_no").trim().length() > 0) {
                    pnr_no_fromserver = msg.getString("pnr_no");

                    txtpnr.setText(pnr_no_fromserver);
                }
            } catch (Exception e) {

            }

            // Runs after all keys are read, so image is the value from this reply or, if the key
            // was absent, from an earlier reply to this fragment.
            ImageLoader.getInstance().displayImage(image, hppassdeatilimage, defaultOptions);
            if (description != null && description.length() > 0) {

                hpdeslayoutdescription.setText(Html.fromHtml(description));
            }
            // With no special offer, its image, text and the divider above are hidden; nothing in
            // this class shows them again.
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

    /**
     * The request and JSON parse run in doInBackground, away from the main thread. onPreExecute
     * and onPostExecute run on the main thread, showing the blocking dialog before the request and
     * building the screen after it. result stays 0 unless the reply parses and its "code" is read.
     */
    class HalalPassDetail extends AsyncTask<Void, Void, Void> {
        private String response;

        /**
         * The task keeps its own dialog, separate from the fragment's public progressDialog field.
         */
        ProgressDialog progressDialog;
        int result = 0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            // Not cancelable, so the user cannot dismiss it while the request runs; onPostExecute
            // is where it gets dismissed.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {
                URL url = null;
                // Full endpoint is the shared base URL followed by the pass-detail path, both from
                // AppUrl.
                String completeUrl = AppUrl.baseUrl + AppUrl.halalpassgetpassdetail;
                url = new URL(completeUrl);
                Log.d("doin", "" + url);
                conn = (HttpURLConnection) url.openConnection();
                // Read timeout 10 s, connect timeout 15 s; hitting either throws into the catch
                // below, leaving result at 0.
                conn.setReadTimeout(10000); //milliseconds
                conn.setConnectTimeout(15000); // milliseconds
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // Parameters sent in the POST body

                ContentValues values = new ContentValues();
                // The POST body carries appID, id (the pass), sessionid and booking_id.
                // Query_Method.getQuery turns these values into the text written below as UTF-8.
                values.put("appID", AppUrl.appId);
                values.put("id", hpnearid);
                values.put("sessionid", MainActivity.sessionId);
                values.put("booking_id", bookingid);


                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + values.get(key));
                }
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));

                writer.flush();
                writer.close();
                os.close();
                // getOutputStream has already opened the connection, so this connect() call has no
                // further effect; the body is fully written and closed before the reply is read.
                conn.connect();

                StringBuilder sb = new StringBuilder();

                // Lines are appended with no separator; for JSON this still parses, since line
                // breaks between tokens are only whitespace.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                bufferedReader.close();
                res = sb.toString();


                jo = new JSONObject(res);
                System.out.println("My Response :: " + res.toString());

                // Read last, so any failure earlier in the block leaves result at 0 and
                // onPostExecute takes the error branch.
                result = jo.getInt("code");
                System.out.println("My Response :: " + res.toString());

                Log.e("My Response=", "" + res.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the connection is released either way.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        /**
         * View.setBackground, used for the wifi icons below, was added in API 16 (Jelly Bean).
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // Only a parsed "code" of 200 fills the screen. A network error, bad JSON, a missing
            // "code" or any other code all leave the screen as first drawn; the dialog is
            // dismissed and a message is shown.
            if (result == 200) {
                try {
                    // The fragment instance survives while its view sits on the back stack, so
                    // latLongList outlives the view. Clearing here stops the points from an
                    // earlier fetch being added again when onCreateView runs anew.
                    latLongList.clear();
                    FillData(jo);
                    // eticket_pdf is set only when the reply has a non-blank "eticket_pdf". In
                    // that case the PDF row and its divider are shown, and a tap passes the value
                    // to Show_Pdf_Activity under "eticketpdf".
                    if(eticket_pdf != null) {

                       layout_pdf.setVisibility(View.VISIBLE);
                        pdfview.setVisibility(View.VISIBLE);
                        layout_pdf.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent i = new Intent(getActivity(), Show_Pdf_Activity.class);
                                i.putExtra("eticketpdf", eticket_pdf);
                                startActivity(i);
                            }
                        });

                  }


                    // Each getJSONArray below throws when its key is missing, which jumps to the
                    // catch and skips every later list. Rows already added stay on screen.
                    JSONObject jsonObject = jo.getJSONObject("message");


                    // Itinerary rows go only into the itinerary section; unlike the three lists
                    // after it, they add no map points.
                    JSONArray itinerary = jsonObject.getJSONArray("itinerary");
                    Log.e("itanary json array=", "" + itinerary);
                    for (int i = 0; i < itinerary.length(); i++) {

                        JSONObject jsonObject1 = itinerary.getJSONObject(i);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View myLayout = mInflater.inflate(R.layout.itinerary_row, null);
                        TextView title = (TextView) myLayout.findViewById(R.id.title);
                        TextView description = (TextView) myLayout.findViewById(R.id.description);

                        String titleiti = jsonObject1.getString("name");
                        String descriptioniti = jsonObject1.getString("description");
                        title.setText(Html.fromHtml(titleiti));


                        description.setText(Html.fromHtml(descriptioniti));

                        myLayout.setLayoutParams(params);
                        itineraryLayout.addView(myLayout);
                    }

                    JSONArray attractionsname = jsonObject.getJSONArray("attractionsname");
                    Log.e("attraction json array=", "" + attractionsname);
                    for (int i = 0; i < attractionsname.length(); i++) {
                        JSONObject jsonObject2 = attractionsname.getJSONObject(i);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated against the attraction container without attaching, then
                        // attached by addView below. The WRAP_CONTENT params set before that
                        // replace whatever the row layout declared.
                        View myLayout = mInflater.inflate(R.layout.description_row_hpdetail, attractionlayout, false);
                        TextView attractiontitle = (TextView) myLayout.findViewById(R.id.hp_attraction_title);
                        ImageView descriptionimg = (ImageView) myLayout.findViewById(R.id.hpdeatail_descrptionimg);
                        String attractionname = jsonObject2.getString("name");
                        final String photosmall_hpdetail = jsonObject2.getString("photo_small");
                        detaillatitude = jsonObject2.getString("latitude");
                        detaillongitude = jsonObject2.getString("longitude");
                        final String haveid = jsonObject2.getString("id");
                        TextView visitduration = (TextView) myLayout.findViewById(R.id.visitduration);
                        TextView iconwifi = (TextView) myLayout.findViewById(R.id.iconwifi);

                        String recommended_visit_duration = jsonObject2.getString("recommended_visit_duration");
                        // "0" shows the disabled wifi icon and any other integer shows the enabled
                        // one. A non-numeric value throws, which stops building this row and every
                        // remaining row and list.
                        int wifi = Integer.parseInt(jsonObject2.getString("wifi"));
                        Log.e("restro", "" + wifi);
                        if (wifi == 0) {
                            iconwifi.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_disabled));
                        } else {
                            iconwifi.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_enable));
                        }
                        // For example, "2h" is shown as "Visit Duration 2h"; an empty value leaves
                        // the layout's own text.
                        if (recommended_visit_duration != null && recommended_visit_duration.length() > 0) {
                            visitduration.setText("Visit Duration " + recommended_visit_duration);
                        }

                        // Each point uses the row's own coordinates, photo, name and id. Points
                        // are added in the same order as their rows, attractions first.
                        Location obj_attr = new Location();
                        detaillatitude = jsonObject2.getString("latitude");
                        detaillongitude = jsonObject2.getString("longitude");

                        obj_attr.setLatitude(detaillatitude);
                        obj_attr.setLongitude(detaillongitude);
                        obj_attr.setMapType(LOCATION_TYPE_ATTRACTION);
                        obj_attr.setImagUrl(photosmall_hpdetail);
                        obj_attr.setVieTitle(attractionname);
                        obj_attr.setId(haveid);
                        latLongList.add(obj_attr);


                        ImageLoader.getInstance().displayImage(photosmall_hpdetail, descriptionimg, defaultOptions);
                        attractiontitle.setText(Html.fromHtml(attractionname));
                        myLayout.setLayoutParams(params);

                        attractionlayout.addView(myLayout);
                        int pos = attractionlayout.indexOfChild(myLayout);
                        Log.e("position-=", "" + pos);
                        // The row's id goes in "referenceid", but "lat" and "lon" are the
                        // pass-level coordinates from FillData, not this row's; the optional
                        // attraction and restaurant rows do the same.
                        myLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), Feed_Attrac_Detail.class);
                                intent.putExtra("referenceid", haveid);
                                intent.putExtra("lat", latitude);
                                intent.putExtra("lon", longitude);
                                startActivity(intent);

                            }
                        });

                    }
                    // Optional attractions read the same keys as attractions, go into
                    // attractionslayout and are tagged LOCATION_TYPE_OPT_ATTRACTION on the map.
                    JSONArray opt_attractionsname = jsonObject.getJSONArray("opt_attractionsname");
                    Log.e("attraction json array=", "" + opt_attractionsname);
                    for (int i = 0; i < opt_attractionsname.length(); i++) {
                        final JSONObject jsonObject2 = opt_attractionsname.getJSONObject(i);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View myLayout = mInflater.inflate(R.layout.description_row_hpdetail, attractionslayout, false);
                        TextView optionalattractiontitle = (TextView) myLayout.findViewById(R.id.hp_attraction_title);
                        TextView visitduration_opt = (TextView) myLayout.findViewById(R.id.visitduration);
                        TextView iconwifi_opt = (TextView) myLayout.findViewById(R.id.iconwifi);

                        ImageView descriptionimg = (ImageView) myLayout.findViewById(R.id.hpdeatail_descrptionimg);
                        String notforattractionname = jsonObject2.getString("name");
                        final String photosmall_HPDetail = jsonObject2.getString("photo_small");
                        final String haveotherid = jsonObject2.getString("id");
                        String recommended_visit_duration_opt = jsonObject2.getString("recommended_visit_duration");
                        int wifi = Integer.parseInt(jsonObject2.getString("wifi"));
                        Log.e("restro", "" + wifi);
                        if (wifi == 0) {
                            iconwifi_opt.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_disabled));
                        } else {
                            iconwifi_opt.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_enable));
                        }
                        if (recommended_visit_duration_opt != null && recommended_visit_duration_opt.length() > 0) {
                            visitduration_opt.setText("Visit Duration " + recommended_visit_duration_opt);
                        }

                        Location obj_opt_attr = new Location();
                        detaillatitude = jsonObject2.getString("latitude");
                        detaillongitude = jsonObject2.getString("longitude");

                        obj_opt_attr.setLatitude(detaillatitude);
                        obj_opt_attr.setLongitude(detaillongitude);
                        obj_opt_attr.setMapType(LOCATION_TYPE_OPT_ATTRACTION);
                        obj_opt_attr.setImagUrl(photosmall_HPDetail);
                        obj_opt_attr.setVieTitle(notforattractionname);
                        obj_opt_attr.setId(haveotherid);
                        latLongList.add(obj_opt_attr);

                        ImageLoader.getInstance().displayImage(photosmall_HPDetail, descriptionimg, defaultOptions);
                        optionalattractiontitle.setText(Html.fromHtml(notforattractionname));

                        myLayout.setLayoutParams(params);

                        attractionslayout.addView(myLayout);
                        int pos = restrorentlayout.indexOfChild(myLayout);
                        Log.e("position-=", "" + pos);

                        myLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), Feed_Attrac_Detail.class);
                                intent.putExtra("referenceid", haveotherid);
                                intent.putExtra("lat", latitude);
                                intent.putExtra("lon", longitude);
                                startActivity(intent);
                            }
                        });

                    }
                    // Restaurants read "restaurantname" for the title and "hours" for the duration
                    // line, go into restrorentlayout and are tagged LOCATION_TYPE_RESTAURANT.
                    JSONArray restaurants = jsonObject.getJSONArray("restaurants");
                    Log.e("restrorent json array=", "" + restaurants);
                    for (int i = 0; i < restaurants.length(); i++) {
                        final JSONObject jsonObject2 = restaurants.getJSONObject(i);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated with no parent, so the row's root layout attributes are
                        // dropped. The WRAP_CONTENT params set below are the ones it gets.
                        View myLayout = mInflater.inflate(R.layout.description_row_hpdetail, null);
                        TextView restrorenttitle = (TextView) myLayout.findViewById(R.id.hp_attraction_title);
                        TextView visitduration_res = (TextView) myLayout.findViewById(R.id.visitduration);
                        TextView iconwifi_res = (TextView) myLayout.findViewById(R.id.iconwifi);
                        ImageView descriptionimg = (ImageView) myLayout.findViewById(R.id.hpdeatail_descrptionimg);
                        String restrotitle = jsonObject2.getString("restaurantname");
                        final String photosmall_hpDetail = jsonObject2.getString("photo_small");
                        final String haveresid = jsonObject2.getString("id");
                        String hours_res = jsonObject2.getString("hours");
                        int wifi = Integer.parseInt(jsonObject2.getString("wifi"));
                        Log.e("restro", "" + wifi);
                        if (wifi == 0) {
                            iconwifi_res.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_disabled));
                        } else {
                            iconwifi_res.setBackground(getActivity().getResources().getDrawable(R.drawable.wifi_enable));
                        }
                        if (hours_res != null && hours_res.length() > 0) {
                            visitduration_res.setText("Visit Duration " + hours_res);
                        }

                        Location obj_res = new Location();
                        detaillatitude = jsonObject2.getString("latitude");
                        detaillongitude = jsonObject2.getString("longitude");

                        obj_res.setLatitude(detaillatitude);
                        obj_res.setLongitude(detaillongitude);
                        obj_res.setMapType(LOCATION_TYPE_RESTAURANT);
                        obj_res.setImagUrl(photosmall_hpDetail);
                        obj_res.setVieTitle(restrotitle);
                        obj_res.setId(haveresid);
                        latLongList.add(obj_res);

                        ImageLoader.getInstance().displayImage(photosmall_hpDetail, descriptionimg, defaultOptions);
                        restrorenttitle.setText(Html.fromHtml(restrotitle));
                        myLayout.setLayoutParams(params);

                        restrorentlayout.addView(myLayout);
                        int pos = restrorentlayout.indexOfChild(myLayout);
                        Log.e("position-=", "" + pos);

                        // Tapping a restaurant row opens Feed_Restro_Detail rather than the
                        // attraction detail screen, with the same three extras.
                        myLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1 = new Intent(getActivity(), Feed_Restro_Detail.class);
                                intent1.putExtra("referenceid", haveresid);
                                intent1.putExtra("lat", latitude);
                                intent1.putExtra("lon", longitude);
                                startActivity(intent1);
                            }
                        });

                    }

                } catch (Exception e) {
                    // A failure while building the lists ends up here after the dialog is already
                    // dismissed. Whatever was added stays on screen, and no message is shown,
                    // since the toast belongs only to the non-200 branch.
                    e.printStackTrace();
                }
            } else if (getActivity() != null) {
                // Shown only while the fragment is still attached to an activity; a detached
                // fragment gets no message.
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Unable to load pass details. Please try again.");
            }

        }
    }


}
