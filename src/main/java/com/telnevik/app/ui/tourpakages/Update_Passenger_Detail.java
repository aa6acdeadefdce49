/*
 * Shows a booked tour package's summary from the launching Intent and lets the user edit contact
 * details, flight numbers and one form row per passenger, then posts them to the server. onCreate
 * reads the Intent extras, fills the summary views and inflates no_of_total passenger rows. Each
 * row's EditTexts go into three parallel lists, and its gender goes into list_of_gender at the
 * same index. The submit button runs validate(), checks connectivity and starts PackagePurchased.
 * That task copies field text on the UI thread and sends a form-encoded POST in the background; on
 * result 1 it shows the server message, stores a flag in SharedPreferences and closes the screen.
 */
package com.telnevik.app.ui.tourpakages;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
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

import org.json.JSONObject;

/**
 * State is shared between onCreate, validate and the inner task. validate and onPreExecute each
 * read the same four EditTexts into their own set of fields, and only the onPreExecute copies are
 * sent.
 */
public class Update_Passenger_Detail extends AppCompatActivity {

    /**
     * Passenger row count taken from the Intent; when the extra is absent it is 0 and no rows are
     * built.
     */
    int no_of_total;
    String order_id, adults, no_of_children, booking_date, tour_orderdate, tour_start_date,
            total_amount, user_email, user_contact, user_arrival_flight, user_depart_no, pak_image, tour_pak_name, user_arrival_flightno;
    /**
     * res holds the raw response body; selectedGender is the last choice made in any row's
     * spinner.
     */
    String user_emailid, user_contactno, user_departureno, res, selectedGender;
    LinearLayout parentLayout;
    EditText edt_contactno, edt_email_id, edt_arrivale_flight_no, edt_departure_flight_no;
    ImageView imageView, imageView1;
    TextView titleTxtView, no_of_adults_package, no_of_child_purchase_pak, tour_start_date_purchased, total_price_purchased, txt_orderdate, orderidlisting, txtPurchaseTitlepackage;
    /**
     * Holds the message for the first failed check in validate(), which the submit handler shows
     * as a toast.
     */
    private String validateText = "";
    Button btndownload;
    /**
     * Set true only on a successful update, just before it is written to SharedPreferences.
     */
    boolean postupdate = false;
    JSONObject jo;
    String[] allfname;

    /**
     * Filled in onPreExecute from the row EditTexts, so index i in each list belongs to passenger
     * i.
     */
    ArrayList<String> list_of_fname = new ArrayList<>();
    ArrayList<String> list_of_lname = new ArrayList<>();
    ArrayList<String> list_of_passportno = new ArrayList<>();
    ArrayList<String> list_of_gender = new ArrayList<>();
    /**
     * Row EditTexts kept in inflation order, so their indices match list_of_gender.
     */
    List<EditText> allEdt_fname, allEdt_lname, allEdt_passportno;
    DisplayImageOptions defaultOptions;
    ImageView imgpurchase_tour;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_passenger_detail);
        // Status bar colouring uses APIs added in Lollipop, so older devices keep the theme's
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbarcolor));
        }
        // Caches the package image in memory and on disk, honours EXIF orientation and shows a
        // placeholder while loading.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();

        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);

        titleTxtView = (TextView) findViewById(R.id.title_text);
        titleTxtView.setText("Update Information");

        Intent intent = getIntent();
        // A missing int extra gives 0 rows; missing string extras come back null and the matching
        // TextViews show nothing.
        no_of_total = intent.getIntExtra("no_of_total", 0);
        order_id = intent.getStringExtra("order_id");
        adults = intent.getStringExtra("adults");
        no_of_children = intent.getStringExtra("no_of_children");
        booking_date = intent.getStringExtra("booking_date");
        if (booking_date != null)  {
            if (booking_date != null) {
                // Keeps only the text before the first space, so a date-and-time value becomes
                // just its date part; a value with no space is kept whole.
                String dateAndTime[] = booking_date.split(" ");
                tour_orderdate = dateAndTime[0];
            }
        }
        tour_start_date = intent.getStringExtra("tour_start_date");
        total_amount = intent.getStringExtra("total_amount");
        pak_image = intent.getStringExtra("pak_image");
        tour_pak_name = intent.getStringExtra("tour_pak_name");
        edt_email_id = (EditText) findViewById(R.id.edt_email_id);
        edt_contactno = (EditText) findViewById(R.id.edt_contactno);
        edt_arrivale_flight_no = (EditText) findViewById(R.id.edt_arrivale_flight_no);
        edt_departure_flight_no = (EditText) findViewById(R.id.edt_departure_flight_no);
        btndownload = (Button) findViewById(R.id.btndownload);
        txtPurchaseTitlepackage = (TextView) findViewById(R.id.txtPurchaseTitlepackage);
        txtPurchaseTitlepackage.setText(tour_pak_name);

        orderidlisting = (TextView) findViewById(R.id.orderidlisting);
        orderidlisting.setText(order_id);

        parentLayout = (LinearLayout) findViewById(R.id.parent_lay);
        no_of_adults_package = (TextView) findViewById(R.id.no_of_adults_package);
        no_of_adults_package.setText(adults);
        no_of_child_purchase_pak = (TextView) findViewById(R.id.no_of_child_purchase_pak);
        no_of_child_purchase_pak.setText(no_of_children);
        txt_orderdate = (TextView) findViewById(R.id.txt_orderdate);
        txt_orderdate.setText(tour_orderdate);
        tour_start_date_purchased = (TextView) findViewById(R.id.tour_start_date_purchased);
        tour_start_date_purchased.setText(tour_start_date);
        total_price_purchased = (TextView) findViewById(R.id.total_price_purchased);
        total_price_purchased.setText(total_amount);
        imgpurchase_tour = (ImageView) findViewById(R.id.imgpurchase_tour);
        ImageLoader.getInstance().displayImage(pak_image, imgpurchase_tour, defaultOptions);

        // Clears any existing rows and starts fresh lists so that view order and list index stay
        // aligned.
        parentLayout.removeAllViews();
        allEdt_fname = new ArrayList<>();
        allEdt_lname = new ArrayList<>();
        allEdt_passportno = new ArrayList<>();

        // The loop counts from 1 to no_of_total, and passengerIndex converts to 0-based; for
        // no_of_total 3 the rows get indices 0, 1 and 2 and three gender slots.
        for (int i = 1; i <= no_of_total; i++) {
            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.fill_passenger_detail_grid, null);
            final EditText edt_first_name = (EditText) view.findViewById(R.id.edt_first_name);
            final EditText edt_last_name = (EditText) view.findViewById(R.id.edt_last_name);
            final EditText edt_passport_number = (EditText) view.findViewById(R.id.edt_passport_number);
            Spinner spninner_gender = (Spinner) view.findViewById(R.id.spninner_gender);

            // genders is a field initialised when the object is constructed, so it is already set
            // here even though it is declared further down.
            ArrayAdapter arrayAdapter = new ArrayAdapter(Update_Passenger_Detail.this, android.R.layout.simple_spinner_item, genders);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spninner_gender.setAdapter(arrayAdapter);

            // one gender entry per passenger, updated in place by its own spinner
            final int passengerIndex = i - 1;
            // The default matches the spinner's first item, so a passenger whose spinner is never
            // changed still has a gender. The slot must exist before the listener calls set on
            // this index.
            list_of_gender.add(genders[0]);

            spninner_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedGender = parent.getSelectedItem().toString().trim();
                    // Only this passenger's slot changes. selectedGender is shared by all spinners
                    // and holds whatever was picked last, from any row.
                    list_of_gender.set(passengerIndex, selectedGender);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            allEdt_fname.add(edt_first_name);
            allEdt_lname.add(edt_last_name);
            allEdt_passportno.add(edt_passport_number);
            parentLayout.addView(view);
        }

        // Runs validation first, then the network check, and only then starts a new task; every
        // click that passes both starts another request.
        btndownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {

                    CheckNetwork checkNetwork = new CheckNetwork();
                    if (checkNetwork.checkInternetConnection(Update_Passenger_Detail.this)) {
                        new PackagePurchased().execute();
                    } else {
                        MyToast.makeText(Update_Passenger_Detail.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                } else {
                    MyToast.makeText(Update_Passenger_Detail.this, Toast.LENGTH_SHORT, validateText);
                }
            }
        });

    }

    /**
     * Reads the four top fields, trimmed, into the user_* fields and stops at the first blank one,
     * in the order email, contact, arrival, departure, leaving its message in validateText.
     * Passenger rows are not checked, so empty names and passport numbers are sent as empty
     * strings.
     */
    public boolean validate() {
        user_email = edt_email_id.getText().toString().trim();
        user_contact = edt_contactno.getText().toString().trim();
        user_arrival_flight = edt_arrivale_flight_no.getText().toString().trim();
        user_depart_no = edt_departure_flight_no.getText().toString().trim();
        if (user_email.length() <= 0) {
            validateText = "Email-id should not be blank!";
            edt_email_id.setFocusable(true);
            return false;
        }
        if (user_contact.length() <= 0) {
            validateText = "Contact number should not be blank!";
            edt_contactno.setFocusable(true);
            return false;
        }
        if (user_arrival_flight.length() <= 0) {
            validateText = "Arrival flight number should not be blank!";
            edt_arrivale_flight_no.setFocusable(true);
            return false;
        }
        if (user_depart_no.length() <= 0) {
            validateText = "Departure flight number should not be blank!";
            edt_departure_flight_no.setFocusable(true);
            return false;
        }

        return true;
    }

    private String[] genders = {"Male", "Female"};


    /**
     * Runs the update request. onPreExecute copies field text on the UI thread, doInBackground
     * posts it, and onPostExecute acts on the result code. resultpackage stays 0 if any step
     * throws.
     */
    class PackagePurchased extends AsyncTask<Void, Void, Void> {
        HttpURLConnection httpURLConnection;
        int resultpackage = 0;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Re-reads the fields here rather than reusing validate()'s copies; only these top
            // fields are trimmed, while passenger values below are sent as typed.
            user_emailid = edt_email_id.getText().toString().trim();
            user_contactno = edt_contactno.getText().toString().trim();
            user_arrival_flightno = edt_arrivale_flight_no.getText().toString().trim();
            user_departureno = edt_departure_flight_no.getText().toString().trim();

            allfname = new String[allEdt_fname.size()];
            // collect the current field values afresh on every submit
            list_of_fname.clear();
            list_of_lname.clear();
            list_of_passportno.clear();
            // One pass per list; each list ends up with no_of_total entries, matching the rows
            // built in onCreate.
            for (int i = 0; i < allEdt_fname.size(); i++) {
                list_of_fname.add(allEdt_fname.get(i).getText().toString());
            }
            for (int j = 0; j < allEdt_lname.size(); j++) {
                list_of_lname.add(allEdt_lname.get(j).getText().toString());
            }
            for (int k = 0; k < allEdt_passportno.size(); k++) {
                list_of_passportno.add(allEdt_passportno.get(k).getText().toString());
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The request goes to the base URL plus the update endpoint; appID and sessionid
                // identify the app and the current session.
                String surl = AppUrl.baseUrl + "guideapi/updatedetail";
                URL url = new URL(surl);
                ContentValues parameters = new ContentValues();
                parameters.put("appID", AppUrl.appId);
                parameters.put("sessionid", MainActivity.sessionId);
                parameters.put("BookingDetailPackage[booking_id]", order_id);
                parameters.put("BookingDetailPackage[email]", user_emailid);
                parameters.put("BookingDetailPackage[contact_no]", user_contactno);
                parameters.put("BookingDetailPackage[arrival_flight]", user_arrival_flightno);
                parameters.put("BookingDetailPackage[departure_flight]", user_departureno);
                // Each passenger's values are keyed by row index, e.g. the second row's first name
                // goes under PassengerInfo[1][fname].
                for (int e1 = 0; e1 < list_of_fname.size(); e1++) {
                    parameters.put("PassengerInfo[" + e1 + "][fname]", list_of_fname.get(e1).toString());
                }
                for (int e2 = 0; e2 < list_of_lname.size(); e2++) {
                    parameters.put("PassengerInfo[" + e2 + "][lname]", list_of_lname.get(e2).toString());
                }
                for (int e3 = 0; e3 < list_of_passportno.size(); e3++) {
                    parameters.put("PassengerInfo[" + e3 + "][passport_no]", list_of_passportno.get(e3).toString());
                }
                for (int i = 0; i < list_of_gender.size(); i++) {
                    parameters.put("PassengerInfo[" + i + "][gender]", list_of_gender.get(i).toString());
                }
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Read timeout is 10 s and connect timeout 15 s; hitting either throws and lands
                // in the catch below.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Query_Method.getQuery turns the ContentValues into the request body, which is
                // written as UTF-8.
                writer.write(Query_Method.getQuery(parameters));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                // The whole body is read line by line and joined without line breaks, then parsed
                // as a JSON object whose integer "result" decides the outcome.
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                res = sb.toString();
                jo = new JSONObject(res);
                // A non-JSON body or a missing "result" key throws here, leaving resultpackage at
                // 0.
                resultpackage = jo.getInt("result");
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after both success and failure, so the connection is released either way.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Only result 1 is handled; any other value, including 0 after an exception,
                // leaves the screen open with no message shown.
                if (resultpackage == 1) {
                    String message = jo.getString("message");
                    Toast.makeText(Update_Passenger_Detail.this, message, Toast.LENGTH_LONG).show();
                    postupdate = true;
                    // Stores the flag under the same name as the preferences file; commit writes
                    // synchronously before finish() closes the activity.
                    SharedPreferences myPrefs = Update_Passenger_Detail.this.getApplicationContext().getSharedPreferences("update_paseengerdetail", MODE_PRIVATE);
                    SharedPreferences.Editor editor = myPrefs.edit();
                    editor.putBoolean("update_paseengerdetail", postupdate);
                    editor.commit();
                    finish();
                }
            } catch (Exception e) {
            }
        }
    }


}
