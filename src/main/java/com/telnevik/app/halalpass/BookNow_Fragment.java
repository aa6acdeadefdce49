/*
 * Runs a booking form for a pass, with unit prices, pass id and currency passed in through the
 * fragment arguments. The adult and child spinners, the date picker and the promo lookup all write
 * into shared fields: the count strings, undiscountedTotal, result, discountvalue and
 * totaltour_amount. Each change of a count clears any applied promo and recomputes the per-group
 * and overall totals. The PromoCOde task posts the current selection to the server and, if it is
 * accepted, takes the discount off the undiscounted total. Submit sends the chosen values to the
 * confirmation activity and finishes the host activity when that activity answers with flag 5.
 */
package com.telnevik.app.halalpass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class BookNow_Fragment extends Fragment implements DatePickerDialog.OnDateSetListener{
    TextView  totaltouramount,tourstartdate,txtpriceadult,txtpricechild,txtdiscount,txtvalidpromomsg,txtapply;
    ImageView imageView,imageView1;
    EditText edt_promo;
    LinearLayout layout_discount;
    Button submit;
    /**
     * Prices and counts are kept as text and parsed on each calculation. totaltour_amount holds
     * the shown total with its currency suffix, and edtpromovalue holds the code as it was when
     * the last promo request started.
     */
    String startdate,pricechild,priceadult,adultno,childno,totaltour_amount,halapassid,expiry_days,undiscountedTotal,edtpromovalue;
    /**
     * Set to 1 when the server accepts the promo code; it is reset to 0 whenever a count changes,
     * so submit only sends the code while the accepted promo still applies.
     */
    int result=0;
    public ProgressDialog progressDialog;
    Spinner spinlistadult,spinlistchild;
    SimpleDateFormat sdf;
    Date mydate;
    /**
     * res holds the raw server reply and discount the discount amount from the server.
     * discountvalue is the discount text passed to the confirmation screen: "0" plus currency at
     * start, "" after a reset, or the applied amount with currency.
     */
    String res,currency,dateStr,discount,discountvalue;
    /**
     * Adult choices run from 1 to 20 and child choices from 0 to 10; the chosen text is parsed
     * with Integer.parseInt in the calculations.
     */
    private String[] adult = {"1", "2", "3", "4","5", "6",
            "7", "8","9", "10", "11", "12","13", "14",
            "15", "16","17", "18", "19", "20"};
    private String[] child = {"0", "1", "2", "3","4", "5",
            "6", "7","8", "9", "10"};
    /**
     * mYear, mMonth and mDay hold today's date, used only to open the picker on today.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, so the status bar colour is set only
        // on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Without arguments the prices stay null, and the first total calculation would then fail
        // to parse them; callers must supply numeric priceadult and pricechild.
        Bundle bundle=getArguments();
        if(bundle!=null){
            halapassid = bundle.getString("Halalpasid");
            priceadult = bundle.getString("priceadult");
            pricechild = bundle.getString("pricechild");
            expiry_days = bundle.getString("expirydays");
            currency = bundle.getString("currency");
        }

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.bookingform_customdialog,container,false);
        submit = (Button) view.findViewById(R.id.btndownload);
        imageView = (ImageView)view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView)view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        layout_discount = (LinearLayout) view.findViewById(R.id.layout_discount);
        txtdiscount = (TextView) view.findViewById(R.id.discount);
        // The discount text starts as "0" plus currency, and discountvalue copies it, so a booking
        // with no promo sends that text as its discount.
        txtdiscount.setText("0"+" "+currency);
        discountvalue = txtdiscount.getText().toString();
        totaltouramount = (TextView)view.findViewById(R.id.txttotal);
        edt_promo = (EditText)view.findViewById(R.id.edt_promo);
        txtvalidpromomsg = (TextView) view.findViewById(R.id.txtvalidpromomsg);
        txtapply = (TextView) view.findViewById(R.id.txtapply);
        txtapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The promo request is only started when a connection is available; otherwise a
                // toast is shown and the promo state stays as it is.
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    new PromoCOde().execute();
                }else{
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }
            }
        });
        tourstartdate = (TextView) view.findViewById(R.id.btntourstartdate);
        tourstartdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        spinlistadult=(Spinner)view.findViewById(R.id.spinadultno);
        spinlistchild=(Spinner)view.findViewById(R.id.spinchildno);
        ArrayAdapter adapter=new ArrayAdapter(getActivity(),R.layout.spinner_item,adult);
        spinlistadult.setAdapter(adapter);
        ArrayAdapter adapter1 = new ArrayAdapter(getActivity(),R.layout.spinner_item,child);
        spinlistchild.setAdapter(adapter1);
        // Any change of the adult count drops the applied promo, since the server discount was
        // given for the old counts. It then recomputes the adult line and the undiscounted total.
        spinlistadult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                adultno = spinlistadult.getSelectedItem().toString();
                edt_promo.setText("");
                txtdiscount.setText("0" + " " + currency);
                txtvalidpromomsg.setVisibility(View.GONE);
                layout_discount.setVisibility(View.GONE);
                discountvalue="";
                result=0;
                calculateAdult();
                calculateAmount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Mirrors the adult listener for children: it clears promo state, sets result to 0 and
        // recomputes from the undiscounted prices.
        spinlistchild.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                childno = spinlistchild.getSelectedItem().toString();
                edt_promo.setText("");
                txtdiscount.setText("0"+" "+currency);
                txtvalidpromomsg.setVisibility(View.GONE);
                layout_discount.setVisibility(View.GONE);
                discountvalue="";
                result=0;
                calculateChild();
                calculateAmount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        TextView title_text = (TextView) view.findViewById(R.id.title_text);
        title_text.setText(getResources().getString(R.string.bookingform));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startdate is only set when a picked date passes isPastDay, so a missing or
                // rejected date blocks submission with a dialog.
                if(startdate!=null) {
                    Intent in = new Intent(getActivity(), Halal_Pass_Confirm_Activity.class);
                    in.putExtra("adultno", adultno);
                    in.putExtra("childno", childno);
                    in.putExtra("datestart", startdate);
                    in.putExtra("totaltouramount", totaltour_amount);
                    in.putExtra("halalpassid", halapassid);
                    // The promo code is only passed on while result is 1; discountvalue is always
                    // sent and may be "" or a "0" plus currency text.
                    if (result==1){
                        in.putExtra("promocode",edtpromovalue);
                    }
                    in.putExtra("discount", discountvalue);
                    // Request code 1 is the one onActivityResult checks for.
                    startActivityForResult(in,1);
                }else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setCancelable(false);
                    alert.setTitle(getResources().getString(R.string.datecannotbeblank));
                    alert.setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    });
                    alert.create().show();
                }

            }
        });
        // calculateAdult and calculateChild write to these two views, so they must be bound before
        // a spinner selection is handled.
        txtpriceadult = (TextView)view.findViewById(R.id.editamountadult);
        txtpricechild = (TextView)view.findViewById(R.id.editamountchild);
        return view;
    }

    /**
     * Multiplies the adult count by the adult price; for example 2 adults at "50.0" show "100.0"
     * plus the currency. A null count is treated as one adult.
     */
    private void calculateAdult() {
        adultno = adultno != null ? adultno : "1";
        double total = Integer.parseInt(adultno) * Double.parseDouble(priceadult);
        txtpriceadult.setText(total + " " + currency);

    }

    /**
     * Same as calculateAdult for children, defaulting to zero children; 3 children at "20" give
     * 60.0.
     */
    private void calculateChild() {
        childno = childno != null ? childno : "0";
        double total = Integer.parseInt(childno) * Double.parseDouble(pricechild);
        txtpricechild.setText(total+" "+currency);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Restores the chosen date into its view when the fragment comes back into view, for
        // example after the confirmation screen closes.
        if (startdate!=null){
            tourstartdate.setText(startdate);
        }
        // Only the promo text field is cleared here; result, discountvalue and the shown total
        // keep their values.
        edt_promo.setText("");
    }
    private void calculateAmount(){
        // Counts default to one adult and no children so the total can be built before both
        // spinners have reported a selection.
        adultno = adultno != null ? adultno : "1";
        childno = childno != null ? childno : "0";
        // undiscountedTotal keeps the bare number without the currency suffix so calcuteDiscount
        // can parse it back. For example, 2 adults at 50.0 and 1 child at 25.0 give
        // undiscountedTotal = "125.0", shown as "125.0 " plus the currency.
        undiscountedTotal = String.valueOf(new BigDecimal(adultno).multiply(new BigDecimal(priceadult.trim())).add(new BigDecimal(childno).multiply(new BigDecimal(pricechild.trim()))).doubleValue());
        totaltouramount.setText(undiscountedTotal+" "+currency);
        totaltouramount.setTextColor(Color.parseColor("#67bf34"));
        // Reads back the shown text, so the total passed to the confirmation screen carries the
        // currency suffix, for example "125.0 " plus the currency.
        totaltour_amount=totaltouramount.getText().toString();
    }
    private void calcuteDiscount(){
        // The discount is always taken off undiscountedTotal, the undiscounted total, so applying a
        // promo again does not stack. For example, undiscountedTotal "125.0" minus discount "10"
        // shows 115.0. This needs calculateAmount to have run first and the server discount to be
        // numeric; otherwise parsing throws.
        double discountedTotal = new BigDecimal(undiscountedTotal).subtract(new BigDecimal(discount.trim())).doubleValue();
        totaltouramount.setText(discountedTotal + " " + currency);
        totaltouramount.setTextColor(Color.parseColor("#67bf34"));
        // Like calculateAmount, the value kept for submission is the displayed string with its
        // currency suffix.
        totaltour_amount = totaltouramount.getText().toString();
    }

    /**
     * Shows the date picker through a DialogFragment and passes this fragment as the listener, so
     * a picked date reaches onDateSet below rather than the listener in showDatePickerDialog.
     */
    public void showDateDialog() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        DialogFragment newFragment = new TimePickerFragment(this);
        newFragment.show(manager, "date_picker");
    }

    /**
     * Wraps a DatePickerDialog in a DialogFragment; it holds the listener given to its constructor
     * and hands it to the dialog.
     */
    public class TimePickerFragment extends DialogFragment {

        private DatePickerDialog.OnDateSetListener listener;

        public TimePickerFragment(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int days = c.get(Calendar.DATE);


            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), listener, year, month, days);
        }
    }


    /**
     * Opens a picker on today's date; the chosen day is validated with isPastDay before it becomes
     * startdate.
     */
    public void showDatePickerDialog() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePackerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, so 1 is added; month index 2 becomes 3.
                int m = month + 1;
                // Months 10 to 12 are already two digits and are used as they are: day 7 of month
                // index 10 gives "7/11/" plus the year.
                if (m > 9) {
                    Date myDate = null;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String dateInString = day + "/" + m + "/" + year;


                    try {
                        myDate = sdf.parse(dateInString);
                        if (isPastDay(myDate)) {
                            Toast.makeText(getActivity(), "Not a valid date", Toast.LENGTH_SHORT).show();
                        } else {
                            tourstartdate.setText(day + "/" + m + "/" + year);
                            startdate = tourstartdate.getText().toString();

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {

                    Date myDate = null;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    // Months 1 to 9 get a leading zero. Days from 9 up keep their digits and lower
                    // days get a leading zero: day 5 of month index 2 gives "05/03/", and day 12
                    // gives "12/03/".
                    if (day >= 9) {
                        dateStr = day + "/" + "0" + m + "/" + year;
                    } else {
                        dateStr = "0" + day + "/" + "0" + m + "/" + year;
                    }


                    try {
                        myDate = sdf.parse(dateStr);
                        // Days before today are rejected with a toast and leave startdate
                        // unchanged; today itself is accepted.
                        if (isPastDay(myDate)) {
                            Toast.makeText(getActivity(), "Not a valid date", Toast.LENGTH_SHORT).show();
                        } else {

                            if (day >= 9) {
                                tourstartdate.setText(day + "/" + "0" + m + "/" + year);
                                startdate = tourstartdate.getText().toString();
                            } else {
                                tourstartdate.setText("0" + day + "/" + "0" + m + "/" + year);
                                startdate = tourstartdate.getText().toString();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


            }
        }, mYear, mMonth, mDay);
        datePackerDialog.show();
    }

    /**
     * Listener used by TimePickerFragment. It builds the same kind of date string but pads only
     * the month, never the day: day 5 of month index 2 gives "5/03/" plus the year.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int m, int day) {
        int month = m + 1;
        if (month > 9) {

            Date myDate = null;
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String dateInString = day + "/" + month + "/" + year;


            try {
                myDate = sdf.parse(dateInString);
                // A past date only shows a toast, so an earlier valid startdate stays in place.
                if (isPastDay(myDate)) {
                    Toast.makeText(getActivity(), "Not a valid date", Toast.LENGTH_SHORT).show();
                } else {
                    tourstartdate.setText(day + "/" + month + "/" + year);
                    startdate = tourstartdate.getText().toString();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Date myDate = null;
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String dateInString = day + "/0" + month + "/" + year;


            try {
                myDate = sdf.parse(dateInString);
                if (isPastDay(myDate)) {
                    Toast.makeText(getActivity(), "Not a valid date", Toast.LENGTH_SHORT).show();
                } else {
                    tourstartdate.setText(day + "/" + "0" + month + "/" + year);
                    startdate = tourstartdate.getText().toString();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sets a calendar to midnight at the start of today and compares against it. Any time today
     * returns false, and any time yesterday or earlier returns true.
     */
    public static boolean isPastDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return date.before(calendar.getTime());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if(resultCode==Activity.RESULT_OK){
                // Flag 5 from the confirmation activity closes the host activity; a missing flag
                // reads as 0 and leaves the form open.
                int backstatus=intent.getIntExtra("flag",0);
                Log.e("pac_book",""+backstatus);
                if (backstatus==5){
                    getActivity().finish();
                }
            }


        }

    }
    /**
     * Checks the entered promo code with the server off the UI thread and updates the discount
     * views and total from the reply.
     */
    class PromoCOde extends AsyncTask<Void, Void, Void> {
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            // The code is read on the UI thread before the request starts, so later edits to the
            // field do not change what is sent or what submit passes on.
            edtpromovalue = edt_promo.getText().toString();
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        JSONObject jo;
        @Override
        protected Void doInBackground(Void... Void) {
            HttpURLConnection conn = null;
            try {
                String urlString = AppUrl.baseUrl + "guideapi/validatepromo";
                URL url = new URL(urlString);
                Log.d("doin", "" + url);
                conn = (HttpURLConnection) url.openConnection();
                // A request may wait 15 seconds to connect and 10 seconds per read; a timeout ends
                // up in the catch below and leaves jo null.
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                ContentValues values = new ContentValues();
                // The session id is only sent when it is not blank; booking_type is sent as "9"
                // together with this pass id and the current counts.
                if (MainActivity.sessionId.trim().length()>0){
                    values.put("sessionid",MainActivity.sessionId);
                }
                values.put("appID", AppUrl.appId);
                values.put("booking_type", "9");
                values.put("booking_id", halapassid);
                values.put("adults", adultno);
                // Child count and promo code are left out of the form when they are empty.
                if (childno != null && childno.length() > 0) {
                    values.put("child", childno);
                }
                if (edtpromovalue != null && edtpromovalue.length() > 0) {
                    values.put("promocode", edtpromovalue);
                }
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // Query_Method.getQuery encodes the values into the request body, which is written
                // and closed before the response is read.
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                jo = new JSONObject(res);
                // result is set from the reply on the background thread. If parsing or the request
                // fails, jo stays null and onPostExecute treats the code as unchecked.
                result = jo.getInt("result");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void v) {

            super.onPostExecute(v);
            progressDialog.dismiss();
            try {
                if (jo == null) {
                    // The code sent was not checked, so no promo stays applied.
                    result=0;
                    txtdiscount.setText("0"+" "+currency);
                    layout_discount.setVisibility(View.GONE);
                    discountvalue="";
                    calculateAmount();
                    Toast.makeText(getActivity(), "Promo code could not be checked", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A reply without a "result" key leaves the views untouched. A result other than 0
                // or 1 matches neither branch and also changes nothing.
                if (jo.has("result")) {
                    if (result==1) {
                        progressDialog.dismiss();
                        layout_discount.setVisibility(View.VISIBLE);
                        txtvalidpromomsg.setVisibility(View.VISIBLE);
                        String message=jo.getString("message");
                        discount=jo.getString("discount");
                        txtvalidpromomsg.setText(message);
                        txtdiscount.setText(discount+" "+currency);
                        // Discount text is shown first, then calcuteDiscount subtracts the server
                        // amount from undiscountedTotal, and discountvalue then copies the shown
                        // discount text.
                        calcuteDiscount();
                        discountvalue=txtdiscount.getText().toString();
                    }if (result==0) {
                        progressDialog.dismiss();
                        txtvalidpromomsg.setVisibility(View.VISIBLE);
                        String message=jo.getString("message");
                        txtvalidpromomsg.setText(message);
                        txtdiscount.setText("0"+" "+currency);
                        layout_discount.setVisibility(View.GONE);
                        discountvalue="";
                        calculateAmount();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
