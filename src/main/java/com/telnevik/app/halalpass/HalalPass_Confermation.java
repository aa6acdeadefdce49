/*
 * Shows a booking summary built from fragment arguments and lets the user pick a card type. On
 * confirm it posts the booking to the server on a background task. The task stores the parts of
 * the reply's "message" object in fields; after the user accepts a dialog, those fields become
 * extras for Payment_CityPass_Activity, started with request code 1. The fields link the fragment
 * and its inner task: onCreate sets the arguments, the card listeners set cardType, and
 * preferences set the email, and doInBackground reads them all. When payment returns RESULT_OK
 * with flag 5, the fragment passes that flag to its host activity and finishes it.
 */
package com.telnevik.app.halalpass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.citypass.Payment_CityPass_Activity;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.Query_Method;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HalalPass_Confermation extends Fragment {
    ImageView imageView, imageView1;
    TextView numberofadult, numberofchild, sartdate, totalamount, txtdiscount;
    LinearLayout confirmbooking, layout_discount;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    RadioGroup radioGroup;
    RadioButton visa, master, union;
    /**
     * Argument and preference values kept as plain strings. Any argument missing from the bundle
     * stays null.
     */
    String adultno, childno, promocode, discountvalue, datestart, totaltour_amount, emailid,halalpassid;
    /**
     * Card code sent as BookingDetail[cardtype]: 1 visa, 2 master, 3 union. It starts at 1, so an
     * untouched choice is sent as visa.
     */
    int cardType = 1;
    /**
     * doInBackground assigns these on the worker thread, and the dialog's yes button reads them
     * later on the main thread. res keeps the raw reply text.
     */
    String Action, amount, email, order_number, merchant_id, currency_code, transaction_type, return_url, key, signature,res;
    /**
     * Holds the "flag" extra from the payment screen. It is 0 when that extra is absent.
     */
    int result;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21. The color applies only with system bar
        // backgrounds drawn and the translucent status flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }

        // Arguments are read once here, before the view exists. With no bundle every value stays
        // null, and TextView.setText(null) shows empty text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            adultno = bundle.getString("adultno");
            childno = bundle.getString("childno");
            promocode = bundle.getString("promocode");
            discountvalue = bundle.getString("discount");
            datestart = bundle.getString("datestart");
            totaltour_amount = bundle.getString("totaltouramount");
            halalpassid = bundle.getString("halalpassid");

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_booking, container, false);

        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);

        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        layout_discount = (LinearLayout) view.findViewById(R.id.layout_discount);

        txtdiscount = (TextView) view.findViewById(R.id.discount);
        // The discount text is set even when empty. Its surrounding layout becomes visible only
        // after the length check near the end of this method.
        txtdiscount.setText(discountvalue);

        TextView txtHeader = (TextView) view.findViewById(R.id.title_text);
        txtHeader.setText(getResources().getString(R.string.bookingdetail));

        numberofadult = (TextView) view.findViewById(R.id.numberofadults);
        numberofchild = (TextView) view.findViewById(R.id.numberofchildren);
        sartdate = (TextView) view.findViewById(R.id.sartdate);
        totalamount = (TextView) view.findViewById(R.id.totalamount);
        confirmbooking = (LinearLayout) view.findViewById(R.id.confirmbooking);

        visa = (RadioButton) view.findViewById(R.id.btnradiovisa);
        master = (RadioButton) view.findViewById(R.id.btnradiomaster);
        union = (RadioButton) view.findViewById(R.id.btnradiounion);
        // Each listener sets all three checked states itself, so exactly one card button stays
        // checked and matches cardType.
        visa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = 1;
                Log.e("visa=", visa.getId() + "=" + cardType);
                visa.setChecked(true);
                master.setChecked(false);
                union.setChecked(false);
            }
        });
        master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = 2;
                Log.e("master=", master.getId() + "=" + cardType);
                visa.setChecked(false);
                master.setChecked(true);
                union.setChecked(false);
            }
        });
        union.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = 3;
                Log.e("union=", union.getId() + "=" + cardType);
                visa.setChecked(false);
                master.setChecked(false);
                union.setChecked(true);
            }
        });


        // Both branches end with the value stored under myusername, or an empty string when it is
        // absent. The myusername_app flag only changes the log tag.
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        int fb = sharedPref.getInt("myusername_app", 0);
        if (fb == 1) {
            if (sharedPref.getString("myusername", "") != null)
                emailid = sharedPref.getString("myusername", "");
            Log.e("fb=", "" + emailid);
        } else {
            emailid = sharedPref.getString("myusername", "");
            Log.e("snig=", "" + emailid);
        }

        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroupcard);

        // Each tap starts a new ExecuteBookNow task, which reads the fields as they stand at that
        // moment, including the current cardType.
        confirmbooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    new ExecuteBookNow().execute();

            }
        });

        numberofadult.setText(adultno);
        numberofchild.setText(childno);
        sartdate.setText(datestart);
        totalamount.setText(totaltour_amount);

        // Example: a discount of "10" shows the discount row. A null or "" discount leaves the row
        // at its layout's default visibility.
        if (discountvalue != null && discountvalue.length() >0){
            layout_discount.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a worker
     * thread. The task's result is the raw reply text, or null when any step throws.
     */
    class ExecuteBookNow extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress dialog is shown before the request and dismissed in onPostExecute on
            // both the success and the null path.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection conn = null;
            BufferedReader reader = null;
            try {
                Log.e("doin", "background");

                String myurl = AppUrl.baseUrl + AppUrl.booknowguideapichechout;
                URL url = new URL(myurl);
                conn = (HttpURLConnection) url.openConnection();

                // The connect limit is 15 s and the read limit is 10 s. Hitting either throws,
                // which the catch below turns into a null result.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Form fields for the booking. booking_type is always "9". promocode is added only
                // when non-empty, so an empty code is left out rather than sent blank. The query
                // string that Query_Method builds from these values becomes the request body.
                ContentValues value = new ContentValues();
                value.put("appID", AppUrl.appId);
                value.put("sessionid", MainActivity.sessionId);
                value.put("BookingDetail[refrence_id]", halalpassid);
                value.put("BookingDetail[booking_type]", "9");
                value.put("BookingDetail[booking_date]", datestart);
                value.put("BookingDetail[adults]", adultno);
                value.put("BookingDetail[child]", childno);
                value.put("BookingDetail[email]", emailid);
                if(promocode != null && promocode.length() > 0)
                    value.put("BookingDetail[promocode]", promocode);

                Log.e("doinback=", "" + promocode);
                Log.e("confirm=", "" + cardType);
                value.put("BookingDetail[cardtype]", cardType);

                // The body must be written and closed before getInputStream, which sends the
                // request and waits for the reply.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(value));
                writer.flush();
                writer.close();
                os.close();

                conn.connect();

                // getInputStream throws for HTTP error statuses, so a server error ends in the
                // catch with a null result. Lines are joined without separators, which keeps the
                // JSON text intact.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                res = sb.toString();
                Log.e("response=", "" + res);

                // Every key must be present. getString throws on the first missing one, the task
                // returns null, and fields assigned before that key keep their new values.
                JSONObject json = new JSONObject(res);
                JSONObject jsonObject = json.getJSONObject("message");
                Action = jsonObject.getString("action");
                amount = jsonObject.getString("amount");
                email = jsonObject.getString("email");
                order_number = jsonObject.getString("order_number");

                merchant_id = jsonObject.getString("merchant_id");
                Log.e("mercantid=3", "" + merchant_id);

                currency_code = jsonObject.getString("currency_code");
                transaction_type = jsonObject.getString("transaction_type");
                return_url = jsonObject.getString("return_url");
                key = jsonObject.getString("key");
                signature = jsonObject.getString("signature");

                // This is the same text already stored in res. A non-null value is what lets
                // onPostExecute show the confirm dialog.
                return sb.toString();

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // Runs on both success and failure, so the reader is closed and the connection
                // released however the try block ended.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null)
                    conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The confirm dialog appears only when result is not null and the screen is still
            // there; the payment extras come from the fields, not from result. A null result tells
            // the user the booking failed.
            Log.e("", "my result==" + result);
            progressDialog.dismiss();
            if (result == null) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
                return;
            }
            if (getActivity() == null) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setTitle("Confirm");
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The extra keys here are what the payment activity receives. Starting it from
                    // the fragment with request code 1 sends its result to this fragment's
                    // onActivityResult.
                    Intent intent = new Intent(getActivity(), Payment_CityPass_Activity.class);
                    intent.putExtra("action", Action);
                    intent.putExtra("amount", amount);
                    intent.putExtra("email", email);
                    intent.putExtra("ordernumber", order_number);
                    intent.putExtra("merchantid", merchant_id);
                    intent.putExtra("currencycode", currency_code);
                    intent.putExtra("transactiontype", transaction_type);
                    intent.putExtra("returnurl", return_url);
                    intent.putExtra("key", key);
                    intent.putExtra("signature", signature);


                    startActivityForResult(intent, 1);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        }
    }

    /**
     * Acts only on request code 1 with RESULT_OK. Example: flag 5 sets the host activity's result
     * to RESULT_OK with flag 5 and finishes it. Flag 0, any other flag, or another result code
     * leaves this screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                result = data.getIntExtra("flag", 0);
                Log.e("flag",""+result);
                if (result==5) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("flag",5);


                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                }
            }
        }
    }
}
