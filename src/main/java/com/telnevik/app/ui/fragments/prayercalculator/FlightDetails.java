/*
 * Shows one saved flight, found by a timestamp passed in the fragment arguments. It displays the
 * departure and arrival airports and times, the prayer-time rows stored for that flight, and
 * shortcuts to food, attraction and mosque screens at either end. onCreateView loads the flight,
 * its prayer times and its qibla rows from DBHelper by that timestamp, wires the views, then calls
 * fillData and starts the ride-estimate chain. UberAsyncTime fetches a pickup time estimate for
 * the departure coordinates, and its onPostExecute starts UberAsync, which needs the product id
 * the first task stored; UberAsync then sets the button label from those shared fields. When an
 * airport name matches one fixed name, GetRestroQRCODE posts the app id to the app's server and
 * loads the returned QR code image, and tapping the matching icon shows it enlarged in a dialog.
 */
package com.telnevik.app.ui.fragments.prayercalculator;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.model.flight.AirportModel;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.parser.JsonParserAirportInfo;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.AttractionSpotterActivity;
import com.telnevik.app.ui.activities.FoodSpotterActivity;
import com.telnevik.app.ui.activities.PrayerTimesActivity;
import com.telnevik.app.ui.fragments.attractionspotter.AttractionHomeFragment;
import com.telnevik.app.ui.fragments.attractionspotter.SearchLoationFrag;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;
import com.telnevik.app.utils.db.FlightModel;
import com.telnevik.app.utils.db.PrayerTimesM;
import com.telnevik.app.utils.db.QiblaM;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class FlightDetails extends Fragment implements View.OnClickListener {

    private TextView txtArrAirport, txtArrContr, txtArrTime, txtDepAirport, txtDepContr, txtDepTime;
    private TextView txtTabOne, txtTabTwo;
    private LinearLayout llAddPrayerTiming;
    private RelativeLayout rlQiblaDirection;


    private DBHelper dbhelp;
    private Context context;
    /**
     * Replaced in onCreateView by the countries parsed from the database; this empty instance
     * remains only when parsing fails, and in that case the hosting activity is also finished.
     */
    private CountriesModel staticData = new CountriesModel();
    Button btnuber;

    /**
     * Starts as an empty model and is replaced in onCreateView by the row for timestamp; onClick,
     * the ride button and both ride tasks read its coordinates.
     */
    FlightModel flightModel = new FlightModel();
    /**
     * Source for the prayer rows that fillData and both tab handlers build; each entry carries an
     * origin time and a destination time.
     */
    List<PrayerTimesM> liPrayerTimesMs = new ArrayList<>();
    List<QiblaM> liQiblaMs = new ArrayList<>();
    /**
     * timestamp is the key for every DBHelper lookup here and is passed on to the edit and qibla
     * screens; it stays "" when no argument bundle is given. The other four strings are written by
     * the ride tasks on background threads and stay null until a fetch succeeds.
     */
    String timestamp = "",ubername,estimate,productid,estimatetime;
    List<String> childList;
    ImageView imageView, imageView1,dep_airport_qrcode,arrival_airport_qrcode;
    ImageView mosqueflightdetail;
    ImageView attractionflightdetail, halalfoodflightdetail, nearfooddeparture, nearattracdeatildeparture, nearmosqdetaildeparture;
    List<AirportModel> listAirports = new ArrayList<>();
    /**
     * Checked in onPause so that a running request can be disconnected.
     */
    UberAsyncTime uberAsyncTime;
    UberAsync uberAsync;
    View neraby_view, latest_view;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    Tracker traker;
    /**
     * Image URL set by GetRestroQRCODE after a successful reply; both QR icon handlers do nothing
     * while it is null or empty.
     */
    String qrcodeImage;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Written by UberAsyncTime from the time-estimate reply; UberAsync and GetRestroQRCODE parse
     * into their own local or task-level jo, so neither of them touches this field.
     */
    JSONObject jo;
    /**
     * Re-renders a date string from one pattern to another; both formats use Locale.ENGLISH, so
     * month abbreviations stay English whatever the device language is. With "dd-MM-yyyy" in and
     * "MMM dd ,yyyy" out, the text becomes a three-letter month, the day, then " ," and the year.
     * A ParseException is swallowed, so an unparsable input returns "" rather than the input
     * itself.
     */
    public static  String formateDateFromstring(String inputFormat, String outputFormat, String inputDate)  {

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.ENGLISH);
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.ENGLISH);

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {

        }

        return outputDate;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // translucent status flag is cleared, so both flags are set before the color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.statusbarcolor));
        }
        // Read here so timestamp is ready before onCreateView runs its database lookups.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            timestamp = bundle.getString("timestamp");

        }


    }

    @Override
    public void onPause() {
        super.onPause();
        if (uberAsyncTime != null) {
            if (!uberAsyncTime.isCancelled())
                uberAsyncTime.cancelAsyncTask();
        }
        if (uberAsync != null) {
            if (!uberAsync.isCancelled())
                uberAsync.cancelAsyncTask();
        }
    }

    /**
     * Built in onCreateView and shared by showImage and GetRestroQRCODE: the image is cached in
     * memory and on disk, and a placeholder drawable is shown while it loads.
     */
    DisplayImageOptions defaultOptions;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.flight_details, container, false);
      // The editor is used by the two mosque cases in onClick to store a flag before they launch.
      sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
      editor = sharedPref.edit();
      defaultOptions = new DisplayImageOptions.Builder()
              .cacheInMemory(true)
              .cacheOnDisk(true)
              .considerExifParams(true)
              .showImageOnLoading(R.drawable.default_)
              .build();
      neraby_view = view.findViewById(R.id.neraby_view);
      latest_view = view.findViewById(R.id.latest_view);
      // The nearby underline starts visible, which matches tab one and the origin times that
      // fillData shows first.
      neraby_view.setVisibility(View.VISIBLE);
      dep_airport_qrcode = (ImageView) view.findViewById(R.id.dep_airport_qrcode);
      arrival_airport_qrcode = (ImageView) view.findViewById(R.id.arrival_airport_qrcode);
      // Both QR icons open the same qrcodeImage; a tap made before GetRestroQRCODE has finished
      // does nothing.
      dep_airport_qrcode.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if(qrcodeImage!=null&&qrcodeImage.length()>0)
              {
                  showImage(qrcodeImage);
              }
          }
      });

      arrival_airport_qrcode.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if(qrcodeImage!=null&&qrcodeImage.length()>0)
              {
                  showImage(qrcodeImage);
              }
          }
      });
      // An analytics event is logged and the screen name is set each time the view is created,
      // which includes returning from the back stack.
      mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
      Bundle bundle_firebase = new Bundle();
      bundle_firebase.putString("key", "Flight-Detail");
      mFirebaseAnalytics.logEvent("someKey", bundle_firebase);
      mFirebaseAnalytics.setCurrentScreen(getActivity(), "Flight-Detail", null);

      btnuber= (Button) view.findViewById(R.id.uberbutton_flightdetail);
      // Sends an analytics event labelled with ubername only when traker is non-null. It then
      // opens the ride app if it is installed, or a sign-up web page if it is not.
      btnuber.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (traker != null) {
                  traker.send(new HitBuilders.EventBuilder().setCategory("Uber")
                          .setAction("Get an Uber - Clicked")
                          .setLabel(ubername)
                          .build());
              }
              try {
                  // Throws NameNotFoundException when the Uber app is not installed
                  getActivity().getApplicationContext().
                          getPackageManager().getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
                  // Pickup is the departure airport's coordinates and dropoff is the arrival
                  // airport's. The nickname goes through Uri.encode because airport names can
                  // contain spaces. product_id is whatever UberAsyncTime stored, so a tap made
                  // before that task ends uses the current field value.
                  String path = "uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]="+flightModel.getFrom_latitude()+"&pickup[longitude]="+flightModel.getFrom_longitude()+"&dropoff[latitude]="+flightModel.getTo_latitude()+"&dropoff[longitude]="+flightModel.getTo_longitude()+"&dropoff[nickname]="+Uri.encode(flightModel.getTo_airport())+"&product_id="+productid;
                  Intent intent = new Intent(Intent.ACTION_VIEW);
                  intent.setData(Uri.parse(path));
                  startActivity(intent);
              } catch (PackageManager.NameNotFoundException e) {
                  // Reached when getPackageInfo finds no such package; the sign-up page opens in
                  // whatever app handles ACTION_VIEW for the https link.
                  Intent intent = new Intent(Intent.ACTION_VIEW);
                  intent.setData(Uri.parse("https://m.uber.com/sign-up?client_id=YOUR_UBER_CLIENT_ID"));
                  startActivity(intent);
              }
          }
      });
      dbhelp = DBHelper.getInstance(getActivity());
      try {
          // The countries JSON is stored in the database as one string. Any failure, such as a
          // missing or malformed string, shows a toast and finishes the activity, but this method
          // still runs on to the lines below.
          staticData = new JsonParserAirportInfo().parseCountries(new JSONObject(dbhelp.getAirport()));
      } catch (Exception e) {
          if (getActivity() != null) {
              MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
              getActivity().finish();
          }
      }
      // All three lookups use the same timestamp, which ties the flight to its prayer-time and
      // qibla rows.
      flightModel = dbhelp.getFlight(timestamp);
      liPrayerTimesMs = dbhelp.getPrayerTimes(timestamp);
      liQiblaMs = dbhelp.getQibla(timestamp);



      context = getActivity().getApplicationContext();

      txtArrAirport = (TextView) view.findViewById(R.id.txtFDArrAirport);
      txtArrContr = (TextView) view.findViewById(R.id.txtFDArrCountry);
      txtArrTime = (TextView) view.findViewById(R.id.txtFDArrTime);

      txtDepAirport = (TextView) view.findViewById(R.id.txtFDDepAirport);
      txtDepContr = (TextView) view.findViewById(R.id.txtFDDepCountry);
      txtDepTime = (TextView) view.findViewById(R.id.txtFDDepTime);
      txtTabOne = (TextView) view.findViewById(R.id.txtFDTabone);
      txtTabOne.setOnClickListener(this);
      txtTabTwo = (TextView) view.findViewById(R.id.txtFDTabtwo);
      txtTabTwo.setOnClickListener(this);
      llAddPrayerTiming = (LinearLayout) view.findViewById(R.id.llFDAddPrayerTiming);
      llAddPrayerTiming.setOnClickListener(this);
      rlQiblaDirection = (RelativeLayout) view.findViewById(R.id.llFDQiblaDirection);
      rlQiblaDirection.setOnClickListener(this);
      halalfoodflightdetail = (ImageView) view.findViewById(R.id.halalfoodflightdetail);
      attractionflightdetail = (ImageView) view.findViewById(R.id.attractionflightdetail);
      mosqueflightdetail = (ImageView) view.findViewById(R.id.mosqueflightdetail);
      nearfooddeparture = (ImageView) view.findViewById(R.id.foodflightdetail_departure);
      nearattracdeatildeparture = (ImageView) view.findViewById(R.id.attractionflightdetail_departure);
      nearmosqdetaildeparture = (ImageView) view.findViewById(R.id.mosqueflightdetail_departure);
      nearfooddeparture.setOnClickListener(this);
      nearattracdeatildeparture.setOnClickListener(this);
      nearmosqdetaildeparture.setOnClickListener(this);
      attractionflightdetail.setOnClickListener(this);
      halalfoodflightdetail.setOnClickListener(this);
      mosqueflightdetail.setOnClickListener(this);


      TextView titleText = (TextView) view.findViewById(R.id.title_text);
      titleText.setText(getResources().getString(R.string.flight_detail));

      imageView = (ImageView) view.findViewById(R.id.imageView);
      imageView1 = (ImageView) view.findViewById(R.id.imageView1);
      // INVISIBLE rather than GONE, so the hidden header icon still takes up its space in the
      // layout.
      imageView1.setVisibility(View.INVISIBLE);


      imageView.setImageResource(R.drawable.edit_);

      imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Sets the four static selection indexes of SelectAirportFragment to -1 before the
              // edit screen opens for the same timestamp.
              SelectAirportFragment.destination_c = -1;
              SelectAirportFragment.destination_p = -1;
              SelectAirportFragment.source_c = -1;
              SelectAirportFragment.source_p = -1;

              Fragment fragment = new EditFlightsFrag();
              FragmentTransaction transaction = getFragmentManager().beginTransaction();
              Bundle bundle = new Bundle();
              bundle.putString("timestamp",timestamp);
              fragment.setArguments(bundle);
              // The replace is added to the back stack, so pressing back returns here;
              // onCreateView then runs again and reloads the flight from the database, which shows
              // any edits.
              transaction.replace(R.id.fragment_container_product, fragment);
              transaction.addToBackStack("C");
              transaction.commit();
          }
      });

      for (int i = 0; i < listAirports.size(); i++) {
          childList.add(listAirports.get(i).getLongitude());
      }
      // fillData needs the views found above and flightModel loaded, so it runs after both. The
      // ride chain starts last, and its result reaches the button only through UberAsync.
      fillData();
      new UberAsyncTime().execute();
      return view;
  }
    /**
     * Converts a 24-hour "HH:mm" time to 12-hour "hh:mm a", so "14:05" becomes "02:05" followed by
     * the PM marker. No locale is passed, so the marker text follows the device's default locale.
     * If parsing fails, the trace is printed and the input comes back unchanged.
     */
    public String hourFromate(String hour) {
        try {
            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
            Date date = displayFormat.parse(hour);
            System.out.println(date);
            hour = parseFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hour;
    }
    /**
     * Fills the departure block, then the arrival block, then one prayer row per stored entry. A
     * QR lookup is started for each airport whose name matches.
     */
    private void fillData() {
        if (flightModel.getFrom_city() != null && flightModel.getFrom_city() != null) {
            txtDepContr.setText(flightModel.getFrom_city() + "," + flightModel.getFrom_country());
            txtDepAirport.setText(flightModel.getFrom_airport());
            // Stored so that GetRestroQRCODE.onPostExecute can decide which icon receives the
            // image.
            dept_airpot = txtDepAirport.getText().toString();
            if(dept_airpot!=null&&dept_airpot.length()>0&&dept_airpot.equalsIgnoreCase("Kuala Lumpur International"))
            {
                dep_airport_qrcode.setVisibility(View.VISIBLE);
                // A separate request runs for each matching airport. When both airports match, two
                // tasks run, and each one loads the image into both matching views.
                new GetRestroQRCODE().execute();
            }
        }

        // The stored value is expected to be a "dd-MM-yyyy" date and an "HH:mm" time separated by
        // one space; the two halves are reformatted separately and then joined again with a space.
        String departure_time = flightModel.getDeparture_time();
        if (departure_time != null) {
            String[] departure_date = departure_time.split(" ");
            String date = departure_date[0];
            String time = departure_date[1];
            time = hourFromate(time);
            date = formateDateFromstring("dd-MM-yyyy","MMM dd ,yyyy", date);
            txtDepTime.setText(date + " " + time);
        }
        txtArrContr.setText(flightModel.getTo_city() + "," + flightModel.getTo_country());
        txtArrAirport.setText(flightModel.getTo_airport());
        // Stored for GetRestroQRCODE in the same way as dept_airpot.
        arrival_airpot = txtArrAirport.getText().toString();
        if(arrival_airpot!=null&&arrival_airpot.length()>0&&arrival_airpot.equalsIgnoreCase("Kuala Lumpur International"))
        {
            arrival_airport_qrcode.setVisibility(View.VISIBLE);
            new GetRestroQRCODE().execute();
        }
        String arr_time = flightModel.getArr_time();
        if (arr_time != null) {
            String[] arr_date = arr_time.split(" ");
            String arrival_date = arr_date[0];
            String arrival_time = arr_date[1];
            arrival_time = hourFromate(arrival_time);
            arrival_date = formateDateFromstring("dd-MM-yyyy","MMM dd ,yyyy", arrival_date);
            txtArrTime.setText(arrival_date + " " + arrival_time);
        }
        // The rows show origin times to match tab one, which is selected at start. When the entry
        // has a comment, it is added in parentheses after the time.
        for (int i = 0; i < liPrayerTimesMs.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowview = inflater.inflate(R.layout.add_time_at, llAddPrayerTiming, false);
            TextView txtAddTimeEventLable = (TextView) rowview.findViewById(R.id.txtAddTimeAtLable);
            TextView txtAddTimeEventValue = (TextView) rowview.findViewById(R.id.txtAddTimeAtValue);
            txtAddTimeEventLable.setText(liPrayerTimesMs.get(i).getName() + ":");
            String comment = "";
            if (liPrayerTimesMs.get(i).getComment() != null) {
                comment = "(" + liPrayerTimesMs.get(i).getComment() + ")";
            }
            txtAddTimeEventValue.setText(liPrayerTimesMs.get(i).getTime_origin() + comment);
            llAddPrayerTiming.addView(rowview);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.foodflightdetail_departure:
                Intent intentFood = new Intent(getActivity(), FoodSpotterActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("lat", flightModel.getFrom_latitude());
                bundle1.putString("lon", flightModel.getFrom_longitude());
                bundle1.putInt("flag_food",1);
                // Fully qualified because the imported SearchLoationFrag is the attractionspotter
                // one; the food screen's location goes to the foodspotter class.
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = flightModel.getFrom_latitude();
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = flightModel.getFrom_longitude();
                // These three static values are reset on FoodHomeFragment before each launch, the
                // same as in the arrival food case.
                FoodHomeFragment.firsttime = 0;
                FoodHomeFragment.loc_type= 1;
                FoodHomeFragment.type = 0;
                intentFood.putExtras(bundle1);
                startActivity(intentFood);
                break;
            case R.id.attractionflightdetail_departure:
                Intent a = new Intent(getActivity(), AttractionSpotterActivity.class);
                Bundle bundlea = new Bundle();
                AttractionHomeFragment.firsttime = 0;
                AttractionHomeFragment.loc_type = 1;
                bundlea.putString("lat", flightModel.getFrom_latitude());
                bundlea.putString("lon", flightModel.getFrom_longitude());
                // The unqualified name here is the imported attractionspotter SearchLoationFrag.
                SearchLoationFrag.latitude = flightModel.getFrom_latitude();
                SearchLoationFrag.longitude = flightModel.getFrom_longitude();
                a.putExtras(bundlea);
                startActivity(a);
                break;
            case R.id.mosqueflightdetail_departure:
                Intent x = new Intent(getActivity(), PrayerTimesActivity.class);
                Bundle bundlex = new Bundle();
                // The mosque screen receives no extras, since its bundle is empty. The location
                // goes through the foodspotter static fields, and a "mosque_address_" flag is
                // written with commit(), which is synchronous, so it is stored before the activity
                // starts.
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = flightModel.getFrom_latitude();
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = flightModel.getFrom_longitude();
                editor.putBoolean("mosque_address_",true).commit();
                x.putExtras(bundlex);
                startActivity(x);

                break;
            case R.id.attractionflightdetail:

                Intent a1 = new Intent(getActivity(), AttractionSpotterActivity.class);
                Bundle bundle = new Bundle();
                AttractionHomeFragment.firsttime = 0;
                AttractionHomeFragment.loc_type = 1;
                bundle.putString("lat", flightModel.getTo_latitude());
                bundle.putString("lon", flightModel.getTo_longitude());
                SearchLoationFrag.latitude = flightModel.getTo_latitude();
                SearchLoationFrag.longitude = flightModel.getTo_longitude();
                a1.putExtras(bundle);
                startActivity(a1);

                break;
            case R.id.halalfoodflightdetail:
                Intent i = new Intent(getActivity(), FoodSpotterActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("lat", flightModel.getTo_latitude());
                bundle2.putString("lon", flightModel.getTo_longitude());
                bundle2.putInt("flag_food",1);
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = flightModel.getTo_latitude();
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = flightModel.getTo_longitude();
                FoodHomeFragment.firsttime = 0;
                FoodHomeFragment.loc_type= 1;
                FoodHomeFragment.type = 0;
                i.putExtras(bundle2);
                startActivity(i);


                break;
            case R.id.mosqueflightdetail:
                Intent x1 = new Intent(getActivity(), PrayerTimesActivity.class);
                Bundle bundlex1 = new Bundle();
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.latitude = flightModel.getTo_latitude();
                com.telnevik.app.ui.fragments.foodspotter.SearchLoationFrag.longitude = flightModel.getTo_longitude();
                editor.putBoolean("mosque_address_",true).commit();

                x1.putExtras(bundlex1);
                startActivity(x1);

                break;
            // Tab one underlines the nearby view, highlights its own label, and rebuilds the rows
            // with origin times. removeAllViews comes first so repeated taps do not stack
            // duplicate rows.
            case R.id.txtFDTabone:
                neraby_view.setVisibility(View.VISIBLE);
                latest_view.setVisibility(View.INVISIBLE);
                txtTabOne.setTextColor(Color.parseColor("#67bf34"));
                txtTabTwo.setTextColor(Color.parseColor("#6E6767"));
                llAddPrayerTiming.removeAllViews();
                for (int i1 = 0; i1 < liPrayerTimesMs.size(); i1++) {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View rowview = inflater.inflate(R.layout.add_time_at, llAddPrayerTiming, false);
                    TextView txtAddTimeEventLable = (TextView) rowview.findViewById(R.id.txtAddTimeAtLable);
                    TextView txtAddTimeEventValue = (TextView) rowview.findViewById(R.id.txtAddTimeAtValue);
                    txtAddTimeEventLable.setText(liPrayerTimesMs.get(i1).getName() + ":");
                    String comment = "";
                    if (liPrayerTimesMs.get(i1).getComment() != null) {
                        comment = "(" + liPrayerTimesMs.get(i1).getComment() + ")";
                    }
                    txtAddTimeEventValue.setText(liPrayerTimesMs.get(i1).getTime_origin() + comment);
                    llAddPrayerTiming.addView(rowview);

                }

                break;
            // Same as tab one, but the rows show each entry's destination time and the other
            // underline is visible.
            case R.id.txtFDTabtwo:
                neraby_view.setVisibility(View.INVISIBLE);
                latest_view.setVisibility(View.VISIBLE);
                txtTabOne.setTextColor(Color.parseColor("#6E6767"));
                txtTabTwo.setTextColor(Color.parseColor("#67bf34"));
                llAddPrayerTiming.removeAllViews();

                for (int i2 = 0; i2 < liPrayerTimesMs.size(); i2++) {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View rowview = inflater.inflate(R.layout.add_time_at, llAddPrayerTiming, false);
                    TextView txtAddTimeEventLable = (TextView) rowview.findViewById(R.id.txtAddTimeAtLable);
                    TextView txtAddTimeEventValue = (TextView) rowview.findViewById(R.id.txtAddTimeAtValue);
                    txtAddTimeEventLable.setText(liPrayerTimesMs.get(i2).getName() + ":");
                    String comment = "";
                    if (liPrayerTimesMs.get(i2).getComment() != null) {
                        comment = "(" + liPrayerTimesMs.get(i2).getComment() + ")";
                    }
                    txtAddTimeEventValue.setText(liPrayerTimesMs.get(i2).getTime_destination() + comment);
                    llAddPrayerTiming.addView(rowview);
                }
                break;
            // Opens QiblaDirection for the same timestamp, on the back stack like the edit screen.
            case R.id.llFDQiblaDirection:

                Fragment fragm = new QiblaDirection();
                FragmentTransaction transact = getFragmentManager().beginTransaction();
                Bundle bund = new Bundle();
                bund.putString("timestamp", timestamp);
                fragm.setArguments(bund);
                transact.replace(R.id.fragment_container_product, fragm);
                transact.addToBackStack("C");
                transact.commit();
                break;
        }
    }

    /**
     * First step of the ride chain: it fetches time estimates for the departure coordinates and
     * stores the first product's estimate, id and display name in the fragment's fields.
     */
    class UberAsyncTime extends AsyncTask<Void, Void, Void> {
        HttpURLConnection httpURLConnection;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String ubertime = "https://api.uber.com/v1/estimates/time?start_latitude="+flightModel.getFrom_latitude()+"&start_longitude="+flightModel.getFrom_longitude()+"&server_token=YOUR_UBER_SERVER_TOKEN";
                URL url = new URL(ubertime);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Content-length", "0");
                httpURLConnection.connect();
                // getResponseCode sends the request. getInputStream throws for an error status,
                // which lands in the catch with the fields left as they were.
                httpURLConnection.getResponseCode();
                InputStream inputStream = httpURLConnection.getInputStream();
                StringBuffer stringBuffer = new StringBuffer();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line + "\n");
                }
                bufferedReader.close();
                String finalJson = stringBuffer.toString();
                jo = new JSONObject(finalJson);
                // Only the first entry of "times" is used. The three fields are assigned in order,
                // so a failure part-way, such as an empty array, leaves the later fields null.
                estimatetime = jo.getJSONArray("times").getJSONObject(0).getString("estimate");
                productid = jo.getJSONArray("times").getJSONObject(0).getString("product_id");
                ubername = jo.getJSONArray("times").getJSONObject(0).getString("display_name");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        /**
         * Only disconnects the open connection, which makes a blocked read fail inside
         * doInBackground; the task itself is not marked cancelled.
         */
        public void cancelAsyncTask() {
            if (httpURLConnection != null)
                httpURLConnection.disconnect();

        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            new UberAsync().execute();
        }
    }

    /**
     * Whole minutes taken from estimatetime; it stays 0 until a time estimate has been parsed.
     */
    long minute;

    /**
     * Second step of the ride chain: it fetches price estimates for the departure coordinates and
     * the product id stored by UberAsyncTime, then chooses the button label.
     */
    class UberAsync extends AsyncTask<Void, Void, String> {

        HttpURLConnection httpURLConnection;

        @Override
        protected String doInBackground(Void... voids) {
            try {
                String eventurl = "https://api.uber.com/v1/estimates/price?start_latitude="+flightModel.getFrom_latitude()+"&start_longitude="+flightModel.getFrom_longitude()+"&server_token=YOUR_UBER_SERVER_TOKEN&product_id="+productid;
                URL url = new URL(eventurl);
                Log.d("doin",""+url.getPath());
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setRequestProperty("Content-length", "0");
                httpURLConnection.connect();
                httpURLConnection.getResponseCode();
                InputStream inputStream = httpURLConnection.getInputStream();
                StringBuffer stringBuffer = new StringBuffer();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line + "\n");
                }
                bufferedReader.close();
                String finalJson = stringBuffer.toString();
                // A local jo, unlike UberAsyncTime, which writes the fragment's field.
                JSONObject jo = new JSONObject(finalJson);
                Log.e("jooooo=",""+jo);

                // The first price entry's "estimate" text is shown as it is in the button label.
                estimate = jo.getJSONArray("prices").getJSONObject(0).getString("estimate");
                Log.e("estimateprice=",""+estimate);


                return null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        public void cancelAsyncTask() {
            if (httpURLConnection != null)
                httpURLConnection.disconnect();

        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (estimatetime != null) {
                // Treated as seconds: the remainder after whole hours is divided by 60. For
                // example, 420 gives 7, while 4000 gives 400 / 60 = 6, so the hour part is
                // dropped.
                minute = (Long.parseLong(estimatetime) % 3600) / 60;
            }
            // Four label cases in order: with a price, it shows name, minutes and price; else with
            // a name, name and minutes; else nonzero minutes alone; otherwise fixed text.
            if (estimate != null) {
                btnuber.setText("Get an "+ubername+" in "+minute+"min /"+estimate);
            }
            else if (ubername!=null)
            {
                btnuber.setText("Get an "+ubername+" in "+minute+"min");

            }
            else if (minute!=0)
            {
                btnuber.setText("Get an "+minute+"min");

            }
            else {
                btnuber.setText("Get an Uber");
            }
        }
    }
    /**
     * Shows the image at url in a title-less dialog, using the shared cache options; the OK and
     * cancel buttons both just dismiss it.
     */
    void showImage(String url) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.qrcode_image);
        ImageView imageView1=(ImageView)dialog.findViewById(R.id.image);
        ImageLoader.getInstance().displayImage(url,imageView1,defaultOptions);
        TextView btndialog=(TextView)dialog.findViewById(R.id.dialogButtonOK);
        btndialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView btncancel=(TextView)dialog.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * The two airport names are set in fillData before any QR task starts; res holds the raw reply
     * of the latest QR request.
     */
    String dept_airpot,arrival_airpot,res;
    /**
     * Asks the app's server for a QR code image URL. On success it stores the URL in qrcodeImage
     * and displays it in the icon of each matching airport.
     */
    class GetRestroQRCODE extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpURLConnection con = null;
            try {

                // A POST to the app's base URL; its only parameter is appID.
                String eventurl = AppUrl.baseUrl + "eventapi/getsushicode";
                URL url = new URL(eventurl);


                con = (HttpURLConnection) url.openConnection();
                con.setReadTimeout(10000 /* milliseconds */);
                con.setConnectTimeout(15000 /* milliseconds */);
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);
                ContentValues params = new ContentValues();


                params.put("appID", AppUrl.appId);




                // The body is written as UTF-8 and the stream closed before reading.
                // getOutputStream already opens the connection, so the later connect() call has no
                // further effect.
                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(params));
                writer.flush();
                writer.close();
                os.close();


                con.connect();


                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        con.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    sb.append(line);

                }
                reader.close();
                res = sb.toString();

                // Parses into the task's own jo, not the fragment's. A missing "result" key makes
                // getInt throw, which leaves result at 0.
                jo = new JSONObject(res);
                result = jo.getInt("result");


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }


            return null;
        }

        /**
         * Kept per task instance, so two QR tasks running together do not overwrite each other's
         * reply.
         */
        int result = 0;
        JSONObject jo;

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // If the request failed before jo was assigned, jo is null here; the exception is
                // caught below and the views stay unchanged.
                if (jo.has("result")) {
                    if (result == 1) {

                        JSONObject message = jo.getJSONObject("message");
                        // Both icon click handlers read this field, so the last task to finish
                        // decides which URL the dialog shows.
                        qrcodeImage = message.getString("qrcode");
                        // Each view whose airport name matched in fillData gets the image. Both
                        // click handlers open the same qrcodeImage.
                        if (dept_airpot != null && dept_airpot.equalsIgnoreCase("Kuala Lumpur International")) {
                            ImageLoader.getInstance().displayImage(qrcodeImage, dep_airport_qrcode, defaultOptions);
                        }
                        if (arrival_airpot != null && arrival_airpot.equalsIgnoreCase("Kuala Lumpur International")) {
                            ImageLoader.getInstance().displayImage(qrcodeImage, arrival_airport_qrcode, defaultOptions);

                        }

                    }
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }


    }

}
