/*
 * Shows a city pass booking summary taken from the fragment arguments, lets the user pick a card
 * type, and posts the booking to the server before handing off to payment. onCreate reads the
 * arguments, and onCreateView fills the views and wires the card buttons and the confirm button,
 * which starts ExecuteBookNow. That task stores the payment values from the server reply in this
 * fragment's fields, and the dialog's yes button sends them to Payment_CityPass_Activity. When
 * that screen returns flag 5 under request code 1, onActivityResult finishes the host activity
 * with the same flag.
 */
package com.telnevik.app.citypass;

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

public class CityPass_Confermation extends Fragment {

    /**
     * Holds the "flag" extra read last in onActivityResult.
     */
    int result;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    TextView numberofadult, numberofchild,sartdate, totalamount, txtdiscount, txt_tourstartdate;
    /**
     * Booking values filled from the arguments in onCreate; any key missing from the bundle leaves
     * its field null.
     */
    String halalpassid, promocode,discountvalue, res,adultno, childno, emailid,currency_code,email, datestart, totaltour_amount;
    ImageView imageView,imageView1;
    String expiry_days;
    LinearLayout confirmbooking,discount_layout;
    /**
     * Payment values copied from the server reply in doInBackground and passed on as extras when
     * the user confirms; they stay null until a request gets that far.
     */
    String Action, order_number, merchant_id, transaction_type, signature, key, return_url,amount;
    RadioButton visa, master, union;
    RadioGroup radioGroup;
    /**
     * Sent as BookingDetail[cardtype]: 1 for the visa button, 2 for master, 3 for union. Because
     * it starts at 1, a user who taps no button books with the visa value.
     */
    int cardType=1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour calls need Lollipop or later; older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        // A missing arguments bundle leaves every booking field null, and the views then show
        // empty text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            adultno = bundle.getString("adultno");
            childno = bundle.getString("childno");
            datestart = bundle.getString("datestart");
            totaltour_amount = bundle.getString("totaltouramount");
            halalpassid = bundle.getString("halalpassid");
            promocode = bundle.getString("promocode");
            expiry_days = bundle.getString("expiry_days");
            discountvalue=bundle.getString("discount");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.citypass_confirm_booking, container, false);
        // INVISIBLE hides the header icons but keeps the space they take in the layout.
        imageView=(ImageView)v. findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1=(ImageView)v. findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        discount_layout=(LinearLayout) v.findViewById(R.id.discount_layout);
        TextView title = (TextView) v.findViewById(R.id.title_text);
        title.setText(getResources().getString(R.string.bookingdetail));
        txtdiscount=(TextView)v.findViewById(R.id.discount);
        // The discount text is set even when it is empty; its row is only shown further down.
        txtdiscount.setText(discountvalue);
        numberofadult = (TextView) v.findViewById(R.id.numberofadults);
        sartdate= (TextView) v.findViewById(R.id.sartdate);
        totalamount = (TextView) v.findViewById(R.id.totalamount);
        confirmbooking = (LinearLayout) v.findViewById(R.id.confirmbooking);
        visa = (RadioButton) v.findViewById(R.id.btnradiovisa);
        master = (RadioButton) v.findViewById(R.id.btnradiomaster);
        union = (RadioButton) v.findViewById(R.id.btnradiounion);
        // Each button clears the other two by hand so only one shows as checked. cardType holds the
        // choice that is actually sent.
        visa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = 1;
                Log.e("visa=", (visa.getId()) + "=" + cardType);
                visa.setChecked(true);
                master.setChecked(false);
                union.setChecked(false);
            }
        });
        master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = 2;
                Log.e("master=", (master.getId()) + "=" + cardType);
                visa.setChecked(false);
                master.setChecked(true);
                union.setChecked(false);
            }
        });

        union.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = 3;
                Log.e("union=", (union.getId()) + "=" + cardType);
                visa.setChecked(false);
                master.setChecked(false);
                union.setChecked(true);
            }
        });

        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        // Both branches read myusername with an empty-string default, so emailid ends up as the
        // stored name or ""; the myusername_app flag only changes the log tag.
        if (sharedPref.getInt("myusername_app", 0) == 1) {

            if (sharedPref.getString("myusername", "") != null) {

                emailid = sharedPref.getString("myusername", "");

            }

            Log.e("fb=", emailid + "");
        } else {
            emailid = sharedPref.getString("myusername", "");

            Log.e("snig=", emailid + "");
        }
        // The card choice sent to the server comes from cardType, not from this group's checked
        // state.
        radioGroup = (RadioGroup) v.findViewById(R.id.radioGroupcard);
        confirmbooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is created on each tap because an AsyncTask instance can run only
                // once, so every tap posts a new booking.
                new ExecuteBookNow().execute();
            }
        });
        numberofadult.setText(adultno);
        // The start-date view shows expiry_days; datestart is used only as booking_date in the
        // request.
        sartdate.setText(expiry_days);
        totalamount.setText(totaltour_amount);
        // Only a non-null, non-empty discount shows the row; otherwise it keeps the visibility set
        // in the layout.
        if (discountvalue != null&&discountvalue.length()>0) {

            discount_layout.setVisibility(View.VISIBLE);

        }


        return v;
    }

    /**
     * Posts the booking on a background thread and returns the raw reply text, or null when any
     * step from connecting to parsing the JSON throws.
     */
    class ExecuteBookNow extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            // Not cancelable, so the user stays on this dialog until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
        }
        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            try {
                Log.e("doin", "background");
                String rUrl = AppUrl.baseUrl + AppUrl.booknowguideapichechout;
                URL url = new URL(rUrl);
                conn = (HttpURLConnection) url.openConnection();

                // The read times out after 10 seconds and the connect after 15; either timeout
                // lands in the catch block, so the task returns null.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // The fields are gathered in ContentValues and encoded by Query_Method.getQuery
                // into the POST body; booking_type is always sent as 9.
                ContentValues params1 = new ContentValues();

                params1.put("appID", AppUrl.appId);
                params1.put("sessionid", MainActivity.sessionId);
                params1.put("BookingDetail[refrence_id]", halalpassid);
                params1.put("BookingDetail[booking_type]", "9");
                params1.put("BookingDetail[booking_date]", datestart);
                params1.put("BookingDetail[adults]", adultno);
                // child and promocode are left out, not sent empty, when they are null or zero
                // length; the other fields are put in as they are, null included.
                if (childno!=null&&childno.length()>0) {
                    params1.put("BookingDetail[child]", childno);
                }
                params1.put("BookingDetail[email]", emailid);
                if (promocode!=null&&promocode.length()>0) {
                    params1.put("BookingDetail[promocode]", promocode);
                }
                params1.put("BookingDetail[cardtype]", cardType);

                // The body is written and closed before connect(). getOutputStream already opens
                // the connection, so the later connect() call has no further effect.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));

                writer.write(Query_Method.getQuery(params1));


                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                // getInputStream throws for an HTTP error status, which also ends in the catch
                // block and a null result.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine drops line breaks, so the reply is joined into one string; the JSON
                // parse does not depend on them.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

               res=sb.toString();

                // The payment values sit under the top-level "message" object. A missing object or
                // key throws, the method returns null, and any fields already read keep their new
                // values.
                JSONObject jsonObject=new JSONObject(res);
                JSONObject response=jsonObject.getJSONObject("message");

                Action=response.getString("action");
                amount = response.getString("amount");
                email = response.getString("email");
                order_number = response.getString("order_number");
                merchant_id=response.getString("merchant_id");
                Log.e("mercantid=3",""+merchant_id);
                currency_code = response.getString("currency_code");
                transaction_type = response.getString("transaction_type");
                return_url = response.getString("return_url");
                key = response.getString("key");
                signature = response.getString("signature");
                // The text is returned only after all ten values are parsed, so a non-null result
                // means every payment field is set.
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on both success and failure; close errors on the reader are ignored, and
                // the connection is always dropped if it was opened.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread. The dialog is built only when result is not null and the
            // screen is still there; a null result tells the user the booking failed.
            Log.e("", "my result==" + result);
            // The progress dialog is dismissed before the checks, so it never stays up after a
            // failure or once the screen is gone.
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
                    // Request code 1 is the code onActivityResult checks; the extras carry the
                    // values parsed from the server reply.
                    Intent in = new Intent(getActivity(), Payment_CityPass_Activity.class);
                    in.putExtra("action",Action);
                    in.putExtra("amount", amount);

                    in.putExtra("email", email);
                    in.putExtra("ordernumber", order_number);
                    in.putExtra("merchantid", merchant_id);
                    in.putExtra("currencycode", currency_code);
                    in.putExtra("transactiontype", transaction_type);
                    in.putExtra("returnurl", return_url);
                    in.putExtra("key", key);
                    in.putExtra("signature", signature);
                    startActivityForResult(in, 1);
                    dialog.dismiss();
                }
            });

            // Cancel only closes the dialog. The booking was already posted, and tapping confirm
            // again posts another one.
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request code 1 is handled; a missing flag extra is read as
        // 0.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            result = data.getIntExtra("flag", 0);
            Log.e("flag", result + "");
            // Flag 5 is passed up unchanged: the host activity is given RESULT_OK with flag 5 and
            // finished. Any other flag leaves this screen open.
            if (result == 5) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("flag", 5);
               getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            }
        }
    }
}
