/*
 * Booking form for a city pass: the host passes the pass id, adult and child prices, currency and
 * an initial start-date text as arguments, and the user picks head counts, a start date and
 * optionally a promo code. Each spinner change clears any promo state and recomputes the adult,
 * child and overall totals. Applying a code runs the PromoCOde AsyncTask, which posts the booking
 * details to the server and, on acceptance, subtracts the returned discount from the stored
 * undiscounted total. Submitting hands the counts, date, totals and accepted code to
 * CityPass_Confirm_Activity, whose result may close the host activity.
 */
package com.telnevik.app.citypass;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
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
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class CityPass_BookNow_Fragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Current year, month and day, captured by showDatePickerDialog to seed the picker's initial
     * date.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    TextView tourstartdate, editadultno;
    TextView txtapply, txtpriceadult, txtpricechild, totaltouramount;
    TextView txtvalidpromomsg, txtdiscount;
    Spinner spinlistadult, spinlistchild;
    EditText edt_promo;
    ImageView imageView, imageView1;
    /**
     * Text of the discount view, amount plus currency, once a promo code is accepted, and empty
     * after any reset; it is sent to the confirm screen as "discount".
     */
    String discountvalue;
    String adultno;
    String halapassid;
    String childno;
    String totaltour_amount;
    String start_date;
    Button submit;
    Date mydate;
    SimpleDateFormat sdf;
    String discount;
    /**
     * 1 when the server accepted the current promo code, 0 otherwise; written by the background
     * task and reset to 0 whenever a spinner changes, and only when it is 1 does submit send the
     * code.
     */
    int result = 0;
    String res;
    public ProgressDialog progressDialog;
    String edtpromovalue;
    String startdate;
    LinearLayout layout_discount;
    String priceadult;
    String pricechild;
    String expiry_days;
    String dateStr;
    String currency;
    String undiscountedTotal;

    /**
     * Adult counts run from 1 to 20, so the spinner never offers fewer than one adult.
     */
    private String[] adult = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
    /**
     * Child counts start at 0, allowing bookings with no children.
     */
    private String[] child = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    /**
     * Runs before the view exists: on Lollipop and later it makes the activity draw its own status
     * bar in statusbarcolor, hides the soft keyboard, and copies the prices, currency, pass id and
     * start-date text from the arguments. The keys must match those put by CityPass_Book_Activity,
     * and the prices must be present and parse as numbers, or the later total calculations throw.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle args = getArguments();
        if (args != null) {
            halapassid = args.getString("Halalpasid");
            priceadult = args.getString("priceadult");
            pricechild = args.getString("pricechild");
            expiry_days = args.getString("expirydays");
            currency = args.getString("currency");
        }
    }

    /**
     * Inflates the form, wires the date picker, spinners, apply and submit handlers, and returns
     * the view; totals are not computed here but in the spinner callbacks.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookingform_dinning, container, false);
        txtapply = (TextView) view.findViewById(R.id.txtapply);
        submit = view.findViewById(R.id.btndownload);
        imageView = view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        totaltouramount = view.findViewById(R.id.txttotal);
        edt_promo = (EditText) view.findViewById(R.id.edt_promo);
        txtvalidpromomsg = (TextView) view.findViewById(R.id.txtvalidpromomsg);
        txtdiscount = (TextView) view.findViewById(R.id.discount);
        // Captures the layout's initial discount text; spinner selections and promo results
        // overwrite it.
        discountvalue = txtdiscount.getText().toString();
        txtpriceadult = view.findViewById(R.id.editamountadult);
        txtpricechild = view.findViewById(R.id.editamountchild);
        editadultno = view.findViewById(R.id.editadultno);
        tourstartdate = view.findViewById(R.id.btntourstartdate);
        layout_discount=view.findViewById(R.id.layout_discount);
        // Until a date is picked, the date field shows the expiry_days argument text while
        // startdate stays null.
        tourstartdate.setText(expiry_days);

        tourstartdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();

            }
        });

        spinlistadult = view.findViewById(R.id.spinadultno);
        spinlistchild = view.findViewById(R.id.spinchildno);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, adult);
        spinlistadult.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, child);
        spinlistchild.setAdapter(adapter1);
        // A Spinner reports its initial selection once laid out, so this callback also produces
        // the first adult and overall totals. Any change invalidates an applied promo code because
        // its discount depended on the old counts, so result, the code field, the discount view
        // and discountvalue are all reset before recomputing.
        spinlistadult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long lon) {
                adultno = spinlistadult.getSelectedItem().toString();
                result = 0;
                edt_promo.setText("");
                txtdiscount.setText("0 "+currency);
                txtvalidpromomsg.setVisibility(View.GONE);
                layout_discount.setVisibility(View.GONE);
                discountvalue="";
                calculateAdult();
                calculateAmount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Mirrors the adult listener for the child count; calculateAmount needs both counts and
        // falls back to defaults for whichever spinner has not reported yet.
        spinlistchild.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long lon) {
                childno = spinlistchild.getSelectedItem().toString();
                result = 0;
                edt_promo.setText("");
                txtdiscount.setText("0 "+currency);
                txtvalidpromomsg.setVisibility(View.GONE);
                layout_discount.setVisibility(View.GONE);
                discountvalue="";
                calculateChild();
                calculateAmount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // On first creation adultno is still null here; calculateAdult fills this field when the
        // adult spinner reports.
        editadultno.setText(adultno);
        // The promo check needs the network; without it only a toast is shown and any previously
        // applied discount stays as it was.
        txtapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new CheckNetwork().checkInternetConnection(getActivity())) {
                    new PromoCOde().execute();
                } else {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                }
            }
        });

        TextView title_text=(TextView) view.findViewById(R.id.title_text);
        title_text.setText("Cart");
        // Sends the current selection to the confirm activity with request code 1, which
        // onActivityResult checks. startdate is null if no date was picked, the promo code is
        // added only when result is 1, and discountvalue is empty when no discount applies.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CityPass_Confirm_Activity.class);
                intent.putExtra("adultno", adultno);
                intent.putExtra("childno", childno);
                intent.putExtra("datestart", startdate);
                intent.putExtra("totaltouramount", totaltour_amount);
                intent.putExtra("halalpassid", halapassid);
                if (result == 1) {
                    intent.putExtra("promocode", edtpromovalue);
                }
                intent.putExtra("discount", discountvalue);
                intent.putExtra("expiry_days", expiry_days);
                intent.putExtra("totaltouramount", totaltour_amount);
                startActivityForResult(intent, 1);
            }
        });

        return view;
    }

    /**
     * Shows the adult count and its subtotal, defaulting to one adult. Example: adultno "2" and
     * priceadult "25.5" give 2 × 25.5 = 51.0, shown as "51.0" followed by the currency.
     */
    private void calculateAdult() {
        adultno = adultno != null ? adultno : "1";
        double  total = Integer.parseInt(adultno) * Double.parseDouble(priceadult);
        editadultno.setText(adultno);
        txtpriceadult.setText(total + " " +currency);
    }

    /**
     * Same for children, defaulting to zero: childno "0" gives 0.0 whatever the price.
     */
    private void calculateChild() {
        childno = childno != null ? childno : "0";
        double total = Integer.parseInt(childno) * Double.parseDouble(pricechild);
        txtpricechild.setText(total + " " + currency);
    }

    /**
     * Re-shows a picked start date when the fragment resumes, for example after returning from the
     * confirm activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (startdate != null) {
            tourstartdate.setText(startdate);
        }
    }

    /**
     * Subtracts the accepted discount from undiscountedTotal, which holds the undiscounted number
     * without currency. For example, undiscountedTotal "51.0" and discount "5" give "46.0". Call it
     * only after calculateAmount has set undiscountedTotal and discount has been set; otherwise
     * parsing throws.
     */
    private void calcuteDiscount() {
        // BigDecimal keeps the subtraction exact before it is turned back into a double for
        // display.
        double disc = new BigDecimal(undiscountedTotal).subtract(new BigDecimal(discount.trim())).doubleValue();
        totaltouramount.setText(disc + " " + currency);
        totaltouramount.setTextColor(Color.parseColor("#67bf34"));
        totaltour_amount = totaltouramount.getText().toString();
    }

    /**
     * The total is taken from the adult and child counts and prices. undiscountedTotal keeps the
     * bare number so calcuteDiscount can parse it back. totaltour_amount copies the displayed text,
     * currency included.
     */
    private void calculateAmount() {
        // These defaults cover the case where only one spinner has reported so far.
        adultno = adultno != null ? adultno : "1";
        childno = childno != null ? childno : "0";
        // Example: adults "2" at "25.5" and child "1" at "10" give 51.0 + 10 = 61.0, stored as
        // "61.0"; trim tolerates spaces around the price strings.
        undiscountedTotal = String.valueOf(new BigDecimal(adultno).multiply(new BigDecimal(priceadult.trim())).add(new BigDecimal(childno).multiply(new BigDecimal(pricechild.trim()))).doubleValue());
        totaltouramount.setText(undiscountedTotal + " " + currency);
        totaltouramount.setTextColor(Color.parseColor("#67bf34"));
        totaltour_amount = totaltouramount.getText().toString();
    }

    /**
     * Dialog fragment that opens a DatePickerDialog on today's date and reports the pick to the
     * listener given to its constructor; showDateDialog passes this fragment, so the pick reaches
     * onDateSet.
     */
    public class TimePickerFragment extends DialogFragment {
        private DatePickerDialog.OnDateSetListener listener;

        public TimePickerFragment(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        /**
         * Calendar months are zero-based, which is what DatePickerDialog expects.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), listener, year, month, day);
        }
    }

    /**
     * Shows TimePickerFragment under the tag "date_picker", routing the chosen date to onDateSet
     * below; it needs an attached activity.
     */
    public void showDateDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        TimePickerFragment dateFragment =
                new TimePickerFragment(this);
        dateFragment.show(fm, "date_picker");
    }

    /**
     * Opens a picker seeded with today's date; its own listener checks the pick and, if it is
     * today or later, shows it and stores it in startdate as day/month/year with a two-digit
     * month.
     */
    public void showDatePickerDialog() {

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, so one is added to get the calendar month.
                month += 1;
                // Months 10 to 12 already have two digits and need no padding.
                if (month > 9) {
                    DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                    String inputdate = day + "/" + month + "/" + year;
                    try {
                        // The parsed date only feeds isPastDay; a past date is refused with a
                        // toast and leaves startdate unchanged.
                        if (isPastDay(df.parse(inputdate))) {
                            Toast.makeText(getActivity(), "Not a valid date", Toast.LENGTH_SHORT).show();
                        } else {
                            tourstartdate.setText(new StringBuilder()
                                    .append(day).append("/").append(month).append("/")
                                    .append(year));
                            startdate = tourstartdate.getText().toString();
                        }
                    } catch (ParseException e) {
                        // A parse failure is only logged, and the field keeps its previous text.
                        e.printStackTrace();
                    }
                } else {
                    // Months 1 to 9 get a leading zero. Example: day 7 of month index 2 becomes
                    // "07/03/" followed by the year.
                    DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                    if (day >= 9) {
                        dateStr = day + "/0" + month + "/" + year;
                    } else {
                        dateStr = "0" + day + "/0" + month + "/" + year;
                    }
                    try {
                        if (isPastDay(df.parse(dateStr))) {
                            Toast.makeText(getActivity(), "Not a valid date", Toast.LENGTH_SHORT).show();
                        } else {
                            if (day >= 9) {
                                tourstartdate.setText(new StringBuilder()
                                        .append(day).append("/").append("0").append(month)
                                        .append("/").append(year));
                                startdate = tourstartdate.getText().toString();
                            } else {
                                tourstartdate.setText(new StringBuilder()
                                        .append("0").append(day).append("/").append("0").append(month)
                                        .append("/").append(year));
                                startdate = tourstartdate.getText().toString();
                            }
                        }
                    } catch (ParseException e) {
                        // A parse failure is only logged, and the field keeps its previous text.
                        e.printStackTrace();
                    }
                }
            }
        };
        // Create the Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), pickerListener, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Listener used by showDateDialog, with the same checks as the picker in showDatePickerDialog;
     * in the single-digit-month branch the day never gets a leading zero, so day 7 of month index
     * 2 shows "7/03/" followed by the year.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        month += 1;
        if (month > 9) {
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String inputdate = day + "/" + month + "/" + year;
            try {
                if (isPastDay(df.parse(inputdate))) {
                    Toast.makeText(getActivity(), "Not a valid date", Toast.LENGTH_SHORT).show();
                } else {
                    tourstartdate.setText(new StringBuilder()
                            .append(day).append("/").append(month).append("/")
                            .append(year));
                    startdate = tourstartdate.getText().toString();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String inputdate = day + "/0" + month + "/" + year;
            try {
                if (isPastDay(df.parse(inputdate))) {
                    Toast.makeText(getActivity(), "Not a valid date", Toast.LENGTH_SHORT).show();
                } else {
                    tourstartdate.setText(new StringBuilder()
                            .append(day).append("/").append("0").append(month)
                            .append("/").append(year));
                    startdate = tourstartdate.getText().toString();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the current time moved by the given number of days; a negative argument moves into
     * the past, so -3 gives three days before now at the same clock time.
     */
    private static Date daysAgo(int days) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.add(GregorianCalendar.DATE, days);
        return cal.getTime();
    }

    /**
     * Compares against midnight at the start of today in the default time zone, so a parsed date
     * for today, itself at midnight, is not before it and counts as valid, while any earlier day
     * is past.
     */
    public static boolean isPastDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return date.before(cal.getTime());
    }

    /**
     * Runs the promo-code check: onPreExecute on the UI thread reads the code and shows a
     * non-cancelable progress dialog, doInBackground posts the request and parses the reply, and
     * onPostExecute updates the discount and totals. It shares result, res and edtpromovalue with
     * the fragment. Each apply starts a new instance, since an AsyncTask can be executed only
     * once.
     */
    class PromoCOde extends AsyncTask<Void, Void, Void> {
        private String response;
        /**
         * Parsed reply; it stays null when the request or the JSON parsing fails, which
         * onPostExecute treats as a network failure.
         */
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            // The code is read here on the UI thread so the background step never touches the
            // view.
            edtpromovalue = edt_promo.getText().toString();
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... strings) {
            HttpURLConnection conn = null;
            try {
                // Posts form fields to the validatepromo endpoint, allowing 15 seconds to connect
                // and 10 seconds per read.
                String link = AppUrl.baseUrl + "guideapi/validatepromo";
                URL url = new URL(link);
                Log.d("doin", "" + url);
                conn = (HttpURLConnection)
                        url.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                ContentValues data = new ContentValues();
                // A session id is sent only when one exists.
                if (MainActivity.sessionId.trim().length() > 0) {
                    data.put("sessionid", MainActivity.sessionId);
                }
                data.put("appID", AppUrl.appId);
                data.put("booking_type", "9");
                data.put("booking_id", halapassid);
                data.put("adults", adultno);
                // The child and promocode fields are left out when empty; booking_id carries the
                // pass id from the arguments.
                if (childno != null && childno.length() > 0) {
                    data.put("child", childno);
                }
                if (edtpromovalue != null && edtpromovalue.length() > 0) {
                    data.put("promocode", edtpromovalue);
                }
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is the string Query_Method.getQuery builds from the fields, written as
                // UTF-8.
                writer.write(Query_Method.getQuery(data));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
                // An HTTP error status makes getInputStream throw, which lands in the catch with
                // result 0; otherwise the whole reply is joined into one string before parsing.
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                jo = new JSONObject(res);
                // A missing "result" key throws here, which resets result to 0.
                result = jo.getInt("result");
            } catch (Exception e) {
                e.printStackTrace();
                result = 0;
            } finally {
                // The connection is released whether or not the call succeeded.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If the request failed, jo is null and the user is told the check could not be made.
            // result is now 0, so any earlier discount is cleared from the total as well.
            progressDialog.dismiss();
            if (jo == null) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                txtdiscount.setText("0 "+currency);
                layout_discount.setVisibility(View.GONE);
                discountvalue="";
                calculateAmount();
                return;
            }
            try {
                // Only replies with a result key change the form; result 1 applies the discount, 0
                // rejects the code, and any other value leaves the form as it was.
                if (jo.has("result")) {
                    if (result == 1) {
                        layout_discount.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                        txtvalidpromomsg.setVisibility(View.VISIBLE);
                        String mg = jo.getString("message");
                        discount = jo.getString("discount");
                        txtvalidpromomsg.setText(mg);
                        txtdiscount.setText(discount + " " + currency);
                        // calcuteDiscount subtracts from undiscountedTotal, not from the shown
                        // total, so applying codes again never stacks discounts; a discount of "5"
                        // on "61.0" shows 56.0.
                        calcuteDiscount();
                        // discountvalue is read back from the view, so it carries the currency
                        // suffix.
                        discountvalue = txtdiscount.getText().toString();
                    }
                    // Rejected: the server's message is shown, and any earlier discount is
                    // cleared from the total.
                    if (result == 0) {
                        progressDialog.dismiss();
                        txtvalidpromomsg.setVisibility(View.VISIBLE);
                        String mg = jo.getString("message");
                        txtvalidpromomsg.setText(mg);
                        txtdiscount.setText("0 "+currency);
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

    /**
     * Handles the confirm activity's answer to request code 1; a RESULT_OK answer with flag 5
     * finishes the host activity, closing the booking flow, and any other answer keeps the form
     * open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                int flag = data.getIntExtra("flag", 0);
                Log.e("pac_book", "" + flag);
                if (flag == 5) {
                    getActivity().finish();

                }
            }
        }
    }
}
