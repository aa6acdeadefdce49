/*
 * Shows a summary of one tour package from the starting intent's extras and collects the user's
 * name, email, phone and a country chosen in Select_Country_Activity. On a button press it checks
 * the fields, checks connectivity, and then posts an inquiry form to the server's
 * "guideapi/onrequest" endpoint from an AsyncTask. The fields are shared in a set order:
 * onActivityResult sets country_id, validate() fills the user_* values, onPreExecute copies the
 * text fields, and doInBackground reads them all. When the JSON reply has a non-empty "message", a
 * dialog shows it, and its Ok button finishes the activity with RESULT_OK and extra "flag" 5.
 */
package com.telnevik.app.ui.tourpakages;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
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
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The intent's values are kept as strings and sent to the server unchanged; nothing in this
 * activity parses or recalculates them.
 */
@SuppressWarnings("deprecation")
public class On_Request_Detail extends AppCompatActivity {

    EditText edt_firstname, edt_lastname, edt_email_id, edt_contactno;
    Button btndownload;
    /**
     * Filled in onPreExecute on the UI thread, so doInBackground reads these strings and never
     * touches the views.
     */
    String firstname, secondname, contactno, useremailid;

    ImageView pak_img_confirm_screen, imageView, imageView1;
    TextView pak_name_confirm_screen, numberofadults, numberofchildren,
            totalamount;
    TextView titleTxtView, sartdate;
    HttpURLConnection httpURLConnection;
    /**
     * Missing string extras stay null; the summary concatenations then show the text "null".
     */
    String adultno;
    String childno;
    String datestart;
    String totaltour_amount;
    /**
     * halalpassid is the package id sent as PackageInquiry[package_id].
     */
    String halalpassid, promocode, currency, package_image, package_title;
    /**
     * Raw response body, joined line by line in doInBackground.
     */
    String res;
    DisplayImageOptions defaultOptions;
    /**
     * Shown in the numberofadults view and sent as PackageInquiry[hotel_category].
     */
    String pricetype;
    TextView edt_selectcountry;
    private CountriesModel staticData = new CountriesModel();
    private FoodStaticModel foodStaticModel = new FoodStaticModel();
    /**
     * Set by validate() from trimmed field text; the request itself uses the untrimmed copies
     * taken in onPreExecute.
     */
    String country_id, user_first_name, user_last_name, user_email_id,
            user_contact_no, user_country_name;
    /**
     * Holds the message of the last failed check in validate(); the click handler shows it in a
     * toast.
     */
    private String validateText = "";
    private DBHelper dbhelp;
    String discountvalue;
    ArrayList<Map<String, String>> arraylist;
    /**
     * childCount is an int extra used only for the on-screen summary, while the string childno is
     * what goes into the request.
     */
    int flag, childCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.on_request_detail);
        // Keeps the soft keyboard closed when the screen opens, even though the first view is an
        // EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Utilities.changeStatusbarColor(this);

        arraylist = new ArrayList<>();
        // Images are cached in memory and on disk, follow EXIF orientation and show
        // R.drawable.default_ while loading.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).showImageOnLoading(R.drawable.default_)
                .build();

        adultno = getIntent().getStringExtra("adultno");
        childno = getIntent().getStringExtra("childno");
        datestart = getIntent().getStringExtra("datestart");
        totaltour_amount = getIntent().getStringExtra("totaltouramount");
        halalpassid = getIntent().getStringExtra("halalpassid");
        promocode = getIntent().getStringExtra("promocode");
        package_image = getIntent().getStringExtra("package_image");
        package_title = getIntent().getStringExtra("package_name");
        discountvalue = getIntent().getStringExtra("discount");
        currency = getIntent().getStringExtra("currency");
        // Defaults to 0 when the extra is absent, so the summary then reads "0 Children".
        childCount = getIntent().getIntExtra("childCount", 0);
        pricetype = getIntent().getStringExtra("pricetype");
        flag = getIntent().getIntExtra("flag", 0);
        // Both toolbar image views are hidden on this screen.
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.GONE);

        titleTxtView = (TextView) findViewById(R.id.title_text);
        titleTxtView.setText("Request Now");
        edt_firstname = (EditText) findViewById(R.id.edt_firstname);
        edt_lastname = (EditText) findViewById(R.id.edt_lastname);
        edt_email_id = (EditText) findViewById(R.id.edt_email_id);
        edt_contactno = (EditText) findViewById(R.id.edt_contactno);
        btndownload = (Button) findViewById(R.id.btndownload);
        pak_name_confirm_screen = (TextView) findViewById(R.id.pak_name_confirm_screen);
        pak_img_confirm_screen = (ImageView) findViewById(R.id.pak_img_confirm_screen);
        numberofadults = (TextView) findViewById(R.id.numberofadults);
        numberofchildren = (TextView) findViewById(R.id.numberofchildren);
        sartdate = (TextView) findViewById(R.id.sartdate);
        totalamount = (TextView) findViewById(R.id.totalamount);
        // The image loads asynchronously; the placeholder from defaultOptions shows until it
        // arrives.
        ImageLoader.getInstance().displayImage(package_image, pak_img_confirm_screen, defaultOptions);
        pak_name_confirm_screen.setText(package_title);
        numberofadults.setText(pricetype);
        // For example adultno "2" and childCount 1 give "2 Adults ,1 Children".
        numberofchildren.setText(adultno + " Adults ," + childCount + " Children");
        sartdate.setText(datestart);
        // For example "1500" and "USD" give "1500 USD".
        totalamount.setText(totaltour_amount + " " + currency);

        edt_selectcountry = (TextView) findViewById(R.id.edt_selectcountry);

        // Opens the country picker
        edt_selectcountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(On_Request_Detail.this, Select_Country_Activity.class);
                // Request code 1 is the only one onActivityResult handles.
                startActivityForResult(intent, 1);
            }
        });

        btndownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: form fields first, then connectivity; only when both pass
                // does a request start, and each passing click starts a new one.
                if (validate()) {
                    CheckNetwork check = new CheckNetwork();
                    if (check.checkInternetConnection(On_Request_Detail.this)) {
                        // A fresh task instance is needed on each click because an AsyncTask can
                        // execute only once.
                        new ExecuteBookNow().execute();
                    } else {
                        MyToast.makeText(On_Request_Detail.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                } else
                    MyToast.makeText(On_Request_Detail.this, Toast.LENGTH_SHORT, validateText);
            }

        });

    }

    /*
     * receive the selected country's name and id
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results for other request codes, or a cancelled picker, leave the earlier country name
        // and id unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                // With RESULT_OK the picker is expected to return an intent carrying "name" and
                // "id".
                String name = data.getStringExtra("name");
                // Sent later as PackageInquiry[country_id].
                country_id = data.getStringExtra("id");
                edt_selectcountry.setText(name);

            }
        }
    }

    /*
     * validate the form fields
     */
    public boolean validate() {

        // get all value from EditText
        user_first_name = edt_firstname.getText().toString().trim();
        // Trimming means a field holding only spaces counts as empty.
        user_last_name = edt_lastname.getText().toString().trim();
        user_email_id = edt_email_id.getText().toString().trim();
        user_contact_no = edt_contactno.getText().toString().trim();
        user_country_name = edt_selectcountry.getText().toString().trim();

        // Validation
        if (user_first_name.length() <= 0) {
            // The first failing check wins, in the order first name, last name, email present,
            // email format, country, contact number; the first three messages come from entries 0
            // to 2 of the resource array.
            validateText = getResources().getStringArray(R.array.register_validation_text)[0];
            // setFocusable(true) makes the field focusable but does not move focus to it.
            edt_firstname.setFocusable(true);
            return false;
        } else if (user_last_name.length() <= 0) {
            validateText = getResources().getStringArray(R.array.register_validation_text)[1];
            edt_lastname.setFocusable(true);
            return false;
        } else if (user_email_id.length() <= 0) {
            validateText = getResources().getStringArray(R.array.register_validation_text)[2];
            edt_email_id.setFocusable(true);
            return false;
        } else if (!isValidEmailAddress(user_email_id)) {
            validateText = "Enter valid email address";
            edt_email_id.setFocusable(true);
            return false;
        } else if (user_country_name.length() <= 0) {
            validateText = "Country name should not be blank!";
            edt_selectcountry.setFocusable(true);
            return false;
        } else if (user_contact_no.length() <= 0) {
            validateText = "User Contact Number should not be blank!";
            edt_contactno.setFocusable(true);
            return false;
        }

        // Reached only when all six checks pass.
        return true;
    }

    public static boolean isValidEmailAddress(String email) {
        String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        // The pattern is compiled on each call.
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
        java.util.regex.Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Posts the inquiry in the background; the result reaches onPostExecute through the
     * jsonResponse field, not through the returned string.
     */
    class ExecuteBookNow extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;
        /**
         * Stays null when any step of the request or parsing fails.
         */
        JSONObject jsonResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown, then made non-cancelable, so Back cannot dismiss it while the
            // request runs.
            progressDialog = new ProgressDialog(On_Request_Detail.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            progressDialog.setCancelable(false);
            // Reads the raw field text here, on the UI thread, before the background work starts.
            firstname = edt_firstname.getText().toString();
            secondname = edt_lastname.getText().toString();
            contactno = edt_contactno.getText().toString();
            useremailid = edt_email_id.getText().toString();
        }

        @Override
        protected String doInBackground(Void... voids) {

            // This local variable shadows the field of the same name, so the field is not used for
            // this request.
            HttpURLConnection httpURLConnection = null;
            try {
                String Url = AppUrl.baseUrl + "guideapi/onrequest";
                URL url = new URL(Url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Read timeout is 10 seconds and connect timeout 15 seconds; exceeding either
                // throws into the catch below.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                // Form keys use the PackageInquiry[...] bracket form, and the session id comes
                // from the static MainActivity.sessionId.
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                values.put("PackageInquiry[package_id]", halalpassid);
                values.put("PackageInquiry[hotel_category]", pricetype);
                values.put("PackageInquiry[travel_date]", datestart);
                values.put("PackageInquiry[adults]", adultno);
                values.put("PackageInquiry[fname]", firstname);
                values.put("PackageInquiry[lname]", secondname);
                // The children field is left out entirely when childno is null or empty.
                if (childno != null && childno.length() > 0)
                    values.put("PackageInquiry[children]", childno);
                values.put("PackageInquiry[budget]", totaltour_amount);
                values.put("PackageInquiry[email]", useremailid);
                values.put("PackageInquiry[phone_no]", contactno);
                values.put("PackageInquiry[country_id]", country_id);
                // Terms acceptance is always sent as 1.
                values.put("PackageInquiry[terms]", Integer.valueOf(1));
                // getOutputStream opens the connection itself, so the later connect() call has no
                // further effect.
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                bw.write(Query_Method.getQuery(values));
                bw.flush();
                bw.close();
                os.close();
                httpURLConnection.connect();

                // For HTTP error statuses getInputStream throws, which lands in the catch and
                // leaves jsonResponse null.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String json;
                // Lines are joined without separators before being parsed as one JSON object.
                while ((json = bufferedReader.readLine()) != null) {
                    stringBuilder.append(json);
                }
                bufferedReader.close();
                res = stringBuilder.toString();
                // Throws if the body is not a JSON object, again leaving jsonResponse null.
                jsonResponse = new JSONObject(res);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released on success and on failure alike.
                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            }
            // Always returns null; onPostExecute ignores its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // The progress dialog is dismissed before any outcome is shown.
            progressDialog.dismiss();
            try {
                // If jsonResponse is null or has no "message", the exception is caught and a
                // toast tells the user the request failed.
                String message = jsonResponse.getString("message");
                // An empty message produces neither the dialog nor the failure toast.
                if (message != null && message.length() > 0){
                    showD(message);
                }
            } catch (Exception e) {
                MyToast.makeText(On_Request_Detail.this, Toast.LENGTH_SHORT, "Request failed. Please try again.");
            }

        }
    }

    /**
     * Shows the server message in a non-cancelable dialog; Ok closes it and returns RESULT_OK with
     * "flag" 5 to the caller, then finishes this activity.
     */
    protected void showD(String result) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.on_request_succes_messgae, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);
        // The TextView is looked up in the inflated dialog layout, not in the activity's layout.
        TextView tv = (TextView) view.findViewById(R.id.textView1);
        tv.setText(result);
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                                Intent intent = new Intent();
                                // Flag 5 is also the value Payment_For_Package returns when the
                                // payment flow ends.
                                intent.putExtra("flag", 5);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
