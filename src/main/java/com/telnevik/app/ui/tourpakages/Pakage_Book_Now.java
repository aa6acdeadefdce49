/*
 * Runs a tour package booking form: the user picks a start date, adult and child counts and an
 * optional promo code, sees local price estimates and server-quoted totals, then moves on to a
 * summary screen. Package data comes from the fragment arguments. A valid date choice, an adult
 * change or a resume posts the booking fields to getprice through GetTotalAmount_Asyank, and the
 * apply button posts them with the code through PromoCOde. Both tasks share the outer result, res
 * and progressDialog fields. Child ages come back from Fill_Child_Age_Activity, and submit
 * forwards everything to On_Request_Detail or Booking_Summary, depending on on_request.
 */
package com.telnevik.app.ui.tourpakages;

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
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements OnDateSetListener so that the dialog opened by showDateDialog reports back through
 * onDateSet; the start date label uses showDatePickerDialog, which has its own anonymous listener
 * with slightly different formatting.
 */
public class Pakage_Book_Now extends Fragment implements DatePickerDialog.OnDateSetListener {

    LinearLayout layout_discount, childvalue_layout, total_amount_lay, amount_detail_lay, childspinner, adult_value_layout;
    EditText edt_promo;
    Button submit;
    TextView tourstartdate, txttotal, txtapply, txtvalidpromomsg, txt_pakage_person, txtdiscount, totaltouramount, txtpriceadult, txtpricechild;
    public ProgressDialog progressDialog;
    SimpleDateFormat sdf;
    Date mydate;
    /**
     * startdate stays null until a date that is not in the past is chosen, and it gates the price
     * request, the promo button and submit. childAge holds the entered ages joined by commas, and
     * childno holds the spinner's text. price_total is the server quote, complete_tour_amount is
     * the discounted total, and discount is the promo reduction.
     */
    String res, discountvalue, edtpromovalue, startdate, adultno, childno, halapassid, package_image, package_name, crescentrating,
            priceadult, pricechild, complete_tour_amount, discount, currency, childAge, on_request, price_total,baseAmount,
            totaltour_amount;
    /**
     * Written by whichever request task finished its doInBackground last, and read by both tasks'
     * onPostExecute as the server's status, 1 for success and 0 for a validation message.
     */
    int result = 0;
    /**
     * True only between a successful promo response and the next change of party size or the next
     * promo attempt; submit forwards the code and discount only while it is true.
     */
    boolean promoApplied = false;
    ArrayAdapter<String> arrayAdapterchild;
    ArrayList<String> strings;
    /**
     * The adult spinner offers 2 to 20, so the first item, "2", is the default selection; the
     * child spinner offers 0 to 10.
     */
    private String[] adult = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
    private String[] child = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    private int mYear, mMonth, mDay, mHour, mMinute;
    String dateStr;
    Spinner spinlistadult, spinlistchild;
    ImageView imageView, imageView1;
    /**
     * tour_pak_listing equal to 1 hides the adult price row, and flag comes from the arguments and
     * is passed unchanged to the next screen.
     */
    int tour_pak_listing, childCount,flag;
    View view;
    Set<Integer> keys = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, so the colouring is guarded by the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getActivity().getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// finally change the color
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));

        }
        // Keeps the soft keyboard closed when the form opens, so the promo field does not take
        // focus with the keyboard showing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Argument keys must match the ones the caller writes; "Halalpasid" is spelled as here.
        // flag falls back to 0 when absent.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            halapassid = bundle.getString("Halalpasid");
            priceadult = bundle.getString("priceadult");
            pricechild = bundle.getString("pricechild");
            currency = bundle.getString("currency");
            package_image = bundle.getString("package_image");
            package_name = bundle.getString("package_name");
            crescentrating = bundle.getString("crescentrating");
            tour_pak_listing = bundle.getInt("tour_pak_listing");
            on_request = bundle.getString("on_request");
            flag = bundle.getInt("flag",0);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view field survives between onCreateView calls, so a view made earlier is first
        // detached from its old parent before a new one is inflated and assigned.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        try {

            view = inflater.inflate(R.layout.bookingform_customdialog, container, false);

            submit = (Button) view.findViewById(R.id.btndownload);
            txtapply = (TextView) view.findViewById(R.id.txtapply);
            edt_promo = (EditText) view.findViewById(R.id.edt_promo);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            txttotal = (TextView) view.findViewById(R.id.txttotal);
            total_amount_lay = (LinearLayout) view.findViewById(R.id.total_amount_lay);
            amount_detail_lay = (LinearLayout) view.findViewById(R.id.amount_detail_lay);

            adult_value_layout = (LinearLayout) view.findViewById(R.id.adult_value_layout);
            childvalue_layout = (LinearLayout) view.findViewById(R.id.childvalue_layout);

            // For tour_pak_listing 1 the per-adult price row is hidden, but the adult spinner and
            // the total still work.
            if (tour_pak_listing == 1) {
                adult_value_layout.setVisibility(View.GONE);
            }
            layout_discount = (LinearLayout) view.findViewById(R.id.layout_discount);

            childspinner = (LinearLayout) view.findViewById(R.id.childspinner);
            // The child count spinner is shown, while the per-child price row stays hidden until
            // calculateChild fills it.
            childspinner.setVisibility(View.VISIBLE);
            childvalue_layout = (LinearLayout) view.findViewById(R.id.childvalue_layout);
            childvalue_layout.setVisibility(View.GONE);
            txtvalidpromomsg = (TextView) view.findViewById(R.id.txtvalidpromomsg);
            // INVISIBLE keeps the icons' space in the layout, unlike GONE, so the rows do not
            // shift.
            imageView.setVisibility(View.INVISIBLE);
            txt_pakage_person = (TextView) view.findViewById(R.id.txt_pakage_person);
            txt_pakage_person.setText("No.of Persons");

            txtdiscount = (TextView) view.findViewById(R.id.discount);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);
            totaltouramount = (TextView) view.findViewById(R.id.txttotal);

            txtpriceadult = (TextView) view.findViewById(R.id.editamountadult);
            txtpricechild = (TextView) view.findViewById(R.id.editamountchild);

            tourstartdate = (TextView) view.findViewById(R.id.btntourstartdate);
            tourstartdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDatePickerDialog();
                }
            });
            spinlistadult = (Spinner) view.findViewById(R.id.spinadultno);
            spinlistchild = (Spinner) view.findViewById(R.id.spinchildno);

            // Both spinners use the same item layout; the child adapter is kept in a field so that
            // onActivityResult can find the position of "0".
            ArrayAdapter adapter_adult = new ArrayAdapter(getActivity(), R.layout.spinner_item, adult);
            spinlistadult.setAdapter(adapter_adult);

            arrayAdapterchild = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, child);
            spinlistchild.setAdapter(arrayAdapterchild);

            spinlistadult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Android also calls this for the initial selection, so adultno becomes "2"
                    // without a touch. Any change of party size clears the promo state, because a
                    // discount quoted for one head count no longer applies.
                    adultno = spinlistadult.getSelectedItem().toString();
                    edt_promo.setText("");
                    txtvalidpromomsg.setVisibility(View.GONE);
                    layout_discount.setVisibility(View.GONE);
                    discountvalue = "";
                    promoApplied = false;

                    // A server quote is requested only once a date exists, since getprice also
                    // takes booking_date.
                    if (startdate != null && startdate.length() > 0) {
                        if (adultno != null && adultno.length() > 0) {
                            new GetTotalAmount_Asyank().execute();
                        }

                    }
                    // The local estimate needs the per-adult price from the arguments, and it is
                    // recomputed for every change.
                    if (priceadult != null && priceadult.length() > 0) {
                        calculateAdult();
                        calculateAmount();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            spinlistchild.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    childno = spinlistchild.getSelectedItem().toString();
                    // The same promo reset as the adult spinner, so a discount is never carried
                    // over to a different number of children.
                    edt_promo.setText("");
                    txtvalidpromomsg.setVisibility(View.GONE);
                    layout_discount.setVisibility(View.GONE);
                    discountvalue = "";
                    promoApplied = false;

                    if (priceadult != null && priceadult.length() > 0) {
                        calculateChild();
                        calculateAmount();
                    }
                    // A non-zero child count opens the age entry screen with request code 6, and
                    // its result is handled in onActivityResult. Choosing "0" resets childCount
                    // and clears childAge.
                    if (!childno.equalsIgnoreCase("0")) {
                        Intent i = new Intent(getActivity(), Fill_Child_Age_Activity.class);
                        i.putExtra("childno", childno);
                        startActivityForResult(i, 6);
                    } else {
                        childCount = 0;
                        childAge = null;

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            txtapply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A promo code can only be checked once a date is set, because the request
                    // also sends booking_date.
                    if (startdate != null) {
                        if (new CheckNetwork().checkInternetConnection(getActivity())) {

                            // The field's text is never null here, so only the length check
                            // decides whether the request is sent.
                            if (edt_promo.getText().toString() != null && edt_promo.getText().toString().length() > 0) {

                                new PromoCOde().execute();

                            } else {
                                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Please enter Promocode");
                            }
                        } else {

                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                        }

                    } else {
                        // Without a date the user gets a blocking dialog with a single OK button
                        // that just dismisses it.
                        AlertDialog.Builder builder = new
                                AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setTitle(getResources().getString(R.string.datecannotbeblank));
                        builder.setPositiveButton(getActivity().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            });

            TextView title = (TextView) view.findViewById(R.id.title_text);
            title.setText(getResources().getString(R.string.bookingform));

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // on_request arrives as a string and is parsed each time; a value of 1 routes
                    // the booking to the on-request detail screen, and anything else goes to the
                    // booking summary.
                    if (Integer.parseInt(on_request) == 1) {
                          if (startdate != null ) {

                              Intent intent = new Intent(getActivity(), On_Request_Detail.class);
                              intent.putExtra("adultno", adultno);
                              // The "childno" extra carries the comma-joined ages, not the spinner
                              // count; the count travels separately as childCount.
                              intent.putExtra("childno", childAge);
                              intent.putExtra("datestart", startdate);
                              // price_total is the total from the last successful getprice
                              // response, and it stays null until one has arrived.
                              intent.putExtra("totaltouramount", price_total);
                              intent.putExtra("childCount", childCount);
                              intent.putExtra("halalpassid", halapassid);
                              intent.putExtra("package_image", package_image);
                              intent.putExtra("currency", currency);
                              intent.putExtra("package_name", package_name);
                              intent.putExtra("pricetype", crescentrating);
                              // promoApplied is set only by a successful promo request and is
                              // cleared when the party size changes or another code is tried.
                              if (promoApplied) {
                                  intent.putExtra("promocode", edtpromovalue);
                                  intent.putExtra("discount", discount);
                              }
                              intent.putExtra("flag", flag);
                              // Request code 1 ties this launch to onActivityResult, where a
                              // returned flag of 5 closes the host activity.
                              startActivityForResult(intent,1);

                          } else {
                              AlertDialog.Builder builder = new
                                      AlertDialog.Builder(getActivity());
                              builder.setCancelable(false);
                              builder.setTitle(getResources().getString(R.string.datecannotbeblank));
                              builder.setPositiveButton(getActivity().getString(R.string.ok),
                                      new DialogInterface.OnClickListener() {
                                          public void onClick(DialogInterface dialog,
                                                              int which) {
                                              dialog.cancel();
                                          }
                                      });

                              AlertDialog alert = builder.create();
                              alert.show();
                          }
                      } else {
                        if (startdate != null) {

                            // The same extras as the on-request branch, so both screens read one
                            // contract; only the target class differs.
                            Intent intent = new Intent(getActivity(), Booking_Summary.class);
                            intent.putExtra("adultno", adultno);
                            intent.putExtra("childno", childAge);
                            intent.putExtra("datestart", startdate);
                            intent.putExtra("totaltouramount", price_total);
                            intent.putExtra("childCount", childCount);
                            intent.putExtra("halalpassid", halapassid);
                            intent.putExtra("package_image", package_image);
                            intent.putExtra("package_name", package_name);
                            intent.putExtra("pricetype", crescentrating);
                            intent.putExtra("currency", currency);
                            if (promoApplied) {
                                intent.putExtra("promocode", edtpromovalue);
                                intent.putExtra("discount", discount);
                            }
                            intent.putExtra("flag", flag);
                            startActivityForResult(intent,1);

                        } else {
                            AlertDialog.Builder builder = new
                                    AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setTitle(getResources().getString(R.string.datecannotbeblank));
                            builder.setPositiveButton(getActivity().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                    }
                }
            });

            // The amount rows stay hidden until a price or promo response makes them visible.
            total_amount_lay.setVisibility(View.GONE);
            amount_detail_lay.setVisibility(View.GONE);

        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Multiplies the adult count by the adult price. Example: adultno "3" and priceadult "120.5"
     * give 361.5, shown as "361.5 " followed by the currency. adultno falls back to "1" when no
     * selection has arrived yet.
     */
    private void calculateAdult() {

        adultno = adultno != null ? adultno : "1";

        double adult_amount = Integer.parseInt(adultno) * Double.parseDouble(priceadult);
        txtpriceadult.setText(adult_amount + " " + currency);
    }

    /**
     * The same calculation for children, defaulting to "0". Example: "2" children at "40" gives
     * 80.0, shown with the currency.
     */
    private void calculateChild() {

        childno = childno != null ? childno : "0";

        double child_amount = Integer.parseInt(childno) * Double.parseDouble(pricechild);
        txtpricechild.setText(child_amount + " " + currency);
    }

    /**
     * Restores the date label and asks for a fresh price whenever the fragment resumes with a
     * date. Because onActivityResult runs before onResume, ages just returned from the child age
     * screen are included in that request.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (startdate != null) {
            tourstartdate.setText(startdate);
        }
        if (startdate != null && startdate.length() > 0) {

            new GetTotalAmount_Asyank().execute();
        }
    }

    /**
     * Computes the local total as adults times the adult price plus children times the child
     * price. Example: 2 adults at 100 and 1 child at 50 give "250.0". The text kept in
     * totaltour_amount includes the currency suffix.
     */
    private void calculateAmount() {

        adultno = adultno != null ? adultno : "1";
        childno = childno != null ? childno : "0";

        baseAmount =String.valueOf(Integer.parseInt(adultno) * Double.parseDouble(priceadult)
                + Integer.parseInt(childno) * Double.parseDouble(pricechild));
        totaltouramount.setText(baseAmount + " " + currency);

        totaltour_amount = totaltouramount.getText().toString();

    }

    private void calcuteDiscount() {
        // The server's total_amount is the total less its discount, for the children's ages and
        // the price type too. Example: "1242.00" shows as "1242.00 " plus the currency.
        totaltouramount.setText(complete_tour_amount + " " + currency);
        totaltouramount.setTextColor(Color.parseColor("#67bf34"));

        // The copy kept in totaltour_amount is the displayed text, so it ends with the currency
        // code.
        totaltour_amount = totaltouramount.getText().toString();
    }

    /**
     * Shows the dialog fragment with this fragment as its listener, so the chosen date arrives in
     * onDateSet below.
     */
    public void showDateDialog() {
        FragmentManager manager = getActivity().getSupportFragmentManager();

        DialogFragment newFragment = new TimePickerFragment(this);
        newFragment.show(manager, "date_picker");
    }

    /**
     * Builds a DatePickerDialog, not a time picker, preset to today and reporting to the listener
     * given in its constructor.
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
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), listener, year, month, day);
        }
    }

    /**
     * The date picker opens on today's date. DatePickerDialog months are zero-based, so every
     * branch adds 1 before formatting.
     */
    public void showDatePickerDialog() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DATE);

        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {


                        // October to December need no leading zero on the month, so only the day
                        // is handled. This branch and the else branch both check the date with
                        // isPastDay before using it.
                        if (monthOfYear + 1 > 9) {
                            DateFormat dateFormat = new SimpleDateFormat(
                                    "dd/MM/yyyy");
                            // Always prefixes a zero for the past-date check. The lenient number
                            // parse still reads it, for example day 15 of month index 10 gives
                            // "015/11/" and the year, parsed as the 15th of November.
                            String dateStr1 = "0" + dayOfMonth + "/" + (monthOfYear + 1)
                                    + "/" + year;
                            try {
                                Date mydate = dateFormat.parse(dateStr1);
                                if (isPastDay(mydate)) {

                                    Toast.makeText(getActivity(),
                                            "Not a valid date", Toast.LENGTH_SHORT)
                                            .show();
                                } else {

                                    // For display, only days below 10 get the leading zero.
                                    // Example: day 5, monthOfYear 10 shows "05/11/" followed by
                                    // the year.
                                    if (dayOfMonth > 9) {
                                        tourstartdate.setText(new StringBuilder()
                                                .append(dayOfMonth).append("/")
                                                .append(monthOfYear + 1)
                                                .append("/").append(year));
                                    } else {
                                        tourstartdate.setText(new StringBuilder()
                                                .append("0").append(dayOfMonth)
                                                .append("/").append(monthOfYear + 1)
                                                .append("/").append(year));
                                    }
                                    // startdate takes the label text exactly, so this string is
                                    // what the server receives as booking_date.
                                    startdate = tourstartdate.getText().toString();
                                    if (startdate != null && startdate.length() > 0) {
                                        new GetTotalAmount_Asyank().execute();
                                    }

                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // January to September also need a zero before the month. Example: day
                            // 7, monthOfYear 2 gives "07/03/" followed by the year.
                            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                            if (dayOfMonth > 9) {
                                dateStr = dayOfMonth + "/0" + (monthOfYear + 1)
                                        + "/" + year;

                            } else {
                                dateStr = "0" + dayOfMonth + "/0" + (monthOfYear + 1)
                                        + "/" + year;
                            }


                            try {
                                Date mydate = dateFormat.parse(dateStr);
                                if (isPastDay(mydate)) {

                                    Toast.makeText(getActivity(),
                                            "Not a valid date", Toast.LENGTH_SHORT)
                                            .show();
                                } else {

                                    // The displayed text matches dateStr, so the string that was
                                    // checked is the one that is stored.
                                    if (dayOfMonth > 9) {
                                        tourstartdate.setText(new StringBuilder()
                                                .append(dayOfMonth).append("/")
                                                .append("0").append(monthOfYear + 1)
                                                .append("/").append(year));
                                        startdate = tourstartdate.getText().toString();
                                    } else {

                                        tourstartdate.setText(new StringBuilder()
                                                .append("0").append(dayOfMonth)
                                                .append("/").append("0").append(monthOfYear + 1)
                                                .append("/").append(year));
                                        startdate = tourstartdate.getText().toString();

                                    }
                                    if (startdate != null && startdate.length() > 0) {
                                        new GetTotalAmount_Asyank().execute();
                                    }

                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
        dpd.show();
    }

    /**
     * Handles dates chosen in the dialog from showDateDialog, applying the same past-day check and
     * then the same price request as the date label's picker.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        if (month + 1 > 9) {
            DateFormat dateFormat = new SimpleDateFormat(
                    "dd/MM/yyyy");
            // Here the day is not padded in the October to December branch, so day 5 of month
            // index 11 gives "5/12/" and the year.
            String dateStr1 = day + "/" + (month + 1)
                    + "/" + year;
            try {
                Date mydate = dateFormat.parse(dateStr1);
                if (isPastDay(mydate)) {

                    Toast.makeText(getActivity(),
                            "Not a valid date", Toast.LENGTH_SHORT)
                            .show();
                } else {

                    tourstartdate.setText(new StringBuilder()
                            .append(day).append("/")
                            .append(month + 1)
                            .append("/").append(year));

                    startdate = tourstartdate.getText().toString();
                    if (startdate != null && startdate.length() > 0) {
                        new GetTotalAmount_Asyank().execute();
                    }

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            // Here days from 9 upward are written as they are and only days 1 to 8 get a leading
            // zero, so day 9 of month index 3 gives "9/04/" and the year.
            if (day >= 9) {
                dateStr = day + "/0" + (month + 1)
                        + "/" + year;

            } else {
                dateStr = "0" + day + "/0" + (month + 1)
                        + "/" + year;
            }


            try {
                Date mydate = dateFormat.parse(dateStr);
                if (isPastDay(mydate)) {

                    Toast.makeText(getActivity(),
                            "Not a valid date", Toast.LENGTH_SHORT)
                            .show();
                } else {

                    if (day >= 9) {
                        tourstartdate.setText(new StringBuilder()
                                .append(day).append("/")
                                .append("0").append(month + 1)
                                .append("/").append(year));
                        startdate = tourstartdate.getText().toString();
                    } else {

                        tourstartdate.setText(new StringBuilder()
                                .append("0").append(day)
                                .append("/").append("0").append(month + 1)
                                .append("/").append(year));
                        startdate = tourstartdate.getText().toString();

                    }
                    if (startdate != null && startdate.length() > 0) {
                        new GetTotalAmount_Asyank().execute();
                    }

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares against today's midnight, so a parsed date for today, which is also at midnight, is
     * not before it and is accepted; yesterday's date is rejected.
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
     * Handles two launches: request code 1 from the summary or on-request screen, and request code
     * 6 from the child age screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         if (requestCode == 1) {
             int flag;
             if (resultCode== Activity.RESULT_OK){
                // Only an OK result is read, and a returned flag of 5 closes the whole host
                // activity; other flags are only logged.
                flag = data.getIntExtra("flag",0);

                Log.e("pac_book",""+flag );

                 if (flag == 5){
                     getActivity().finish();
                 }
             }

         } else   if (requestCode == 6) {

            // A null intent means no ages came back, and then the spinner is reset below.
            if (data != null) {

                ArrayList<HashMap<Integer,String>> choices = new ArrayList<HashMap<Integer,String>>();

                // The extra must be an ArrayList of HashMap<Integer,String>; the cast is
                // unchecked, so another shape fails only when an element is used.
                ArrayList<HashMap<Integer,String>> list = (ArrayList<HashMap<Integer,String>>) data.getSerializableExtra("agearray");

                if(list !=null && list.size()>0){
                    // childCount is the number of list entries, even when some of them hold blank
                    // ages.
                    childCount = list.size();
                    childAge = null;

                    // join the entered ages into one comma-separated string
                    for(int i=0; i<list.size(); i++){
                        HashMap<Integer, String> choice = list.get(i);
                        Set keys =  choice.keySet();

                        for(Object k : keys){
                            Log.e("pak","pak1=="+choice.get(k));
                            String childage = choice.get(k);
                            // Blank values are skipped and the rest are joined with commas.
                            // Example: [{0:"4"}, {1:""}, {2:"7"}] gives childAge "4,7" with
                            // childCount 3.
                            if(i==0){
                                if(childage != null && !childage.trim().isEmpty()){
                                    childAge = childage;
                                }
                            }else{
                                if(childage != null && !childage.trim().isEmpty()){
                                    childAge = childAge == null ? childage : childAge +","+childage;
                                }
                            }

                        }

                    }
                }

            } else {
                // Setting the spinner back to "0" runs the child listener again when the selection
                // changes, and that clears childCount and childAge.
                if (childno != null && childno.length() > 0) {
                    int spinnerPosition = arrayAdapterchild.getPosition("0");
                    spinlistchild.setSelection(spinnerPosition);
                }


            }

        }

    }

    /**
     * Gets the server's price for the current adults, child ages, date and price type, then shows
     * it in the total row. It uses the fields at the time doInBackground runs, not at the time
     * execute was called.
     */
    class GetTotalAmount_Asyank extends AsyncTask<Void, Void, Void> {
        JSONObject jo;

        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is stored in the shared field, so a task started later replaces the
            // reference that an earlier task dismisses in its onPostExecute.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection conn = null;
            try {
                String url = AppUrl.baseUrl + "guideapi/getprice";
                URL urlParams = new URL(url);
                Log.d("doin", "" + urlParams);
                conn = (HttpURLConnection) urlParams.openConnection();
                // 15 seconds to connect and 10 seconds per read; a timeout throws and ends in the
                // jo null path.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                ContentValues values = new ContentValues();
                // The session id is sent only when it is not blank, and MainActivity.sessionId
                // must not be null here.
                if(MainActivity.sessionId.trim().length()>0){

                    values.put("sessionid", MainActivity.sessionId);
                }
                values.put("appID", AppUrl.appId);

                values.put("PackageBookingForm[reference_id]", halapassid);
                values.put("PackageBookingForm[adults]", adultno);

                if (childAge != null && childAge.length() > 0) {
                    // The key index is the child count. Example: 2 children aged 4 and 7 send
                    // PackageBookingForm[child_age][2]=4,7. The field is left out when no ages are
                    // known.
                    values.put("PackageBookingForm[child_age][" + childCount + "]", childAge);
                }

                values.put("PackageBookingForm[booking_date]", startdate);
                values.put("PackageBookingForm[price_type]", crescentrating);

                // The request body has to be written before the response is read.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));

                writer.flush();
                writer.close();
                os.close();

                conn.connect();

                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops the line breaks, so the body is joined into one string before
                // parsing.
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());
                jo = new JSONObject(res);
                // getInt throws when "result" is missing, which also sends the task into the catch
                // and sets jo to null.
                result = jo.getInt("result");

            } catch (Exception e) {
                e.printStackTrace();
                // A null jo is the failure signal that onPostExecute checks first.
                jo = null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            try {

                 // If the request or JSON parsing failed, jo is null and a message is shown.
                 if (jo == null) {
                     Toast.makeText(getActivity(), "Unable to get the price. Please try again", Toast.LENGTH_LONG).show();
                     return;
                 }
                 if (jo.has("result")) {

                    // The onPostExecute parameter named result hides the outer field, so the
                    // status is read through Pakage_Book_Now.this.
                    if (Pakage_Book_Now.this.result == 1) {

                         // On success the total is read from message.price_total, and the amount
                         // rows appear only when it is not empty.
                         price_total = jo.getJSONObject("message").getString("price_total");
                         if(price_total!=null &&  price_total.length()>0){
                             amount_detail_lay.setVisibility(View.VISIBLE);
                             total_amount_lay.setVisibility(View.VISIBLE);
                             txttotal.setText(price_total + " "+ currency);
                         }

                        }

                        else if (Pakage_Book_Now.this.result == 0) {
                        // On failure the server sends validation messages under
                        // message.booking_date as an array, and the first one is shown.
                        JSONObject object = jo.getJSONObject("message");
                        String booking_date = object.getJSONArray("booking_date").getString(0);

                        Toast.makeText(getActivity(), booking_date, Toast.LENGTH_LONG).show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Sends the current booking fields plus the promo code to applypromocode and shows the
     * discount and the discounted total it returns.
     */
    class PromoCOde extends AsyncTask<Void, Void, Void> {
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            // The code is captured from the field on the UI thread before the background work
            // starts, and promoApplied is cleared so that a failed attempt leaves no earlier
            // discount in effect.
            edtpromovalue = edt_promo.getText().toString();
            promoApplied = false;
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {
                String url = AppUrl.baseUrl + "guideapi/applypromocode";
                URL urlParams = new URL(url);
                conn = (HttpURLConnection) urlParams.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                ContentValues values = new ContentValues();
                if(MainActivity.sessionId.trim().length()>0){

                    values.put("sessionid", MainActivity.sessionId);
                }
                values.put("appID", AppUrl.appId);
                values.put("PackageBookingForm[price_type]", crescentrating);
                values.put("PackageBookingForm[reference_id]", halapassid);
                values.put("PackageBookingForm[adults]", adultno);
                values.put("PackageBookingForm[booking_date]", startdate);

                if (childAge != null && childAge.length() > 0) {
                    values.put("PackageBookingForm[child_age][" + childCount + "]", childAge);
                }

                // The promo code is sent only when the captured code is not empty; the apply
                // button has already checked this.
                if (edtpromovalue != null && edtpromovalue.length()> 0) {
                    values.put("PackageBookingForm[promocode]", edtpromovalue);
                }

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));

                writer.flush();
                writer.close();
                os.close();

                conn.connect();

                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                res = sb.toString();
                jo = new JSONObject(res);
                // This overwrites the shared result field that GetTotalAmount_Asyank also reads.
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            try {
                // Unlike the price task, a failure here does not set jo to null, so any exception
                // in the checks below is caught and printed.
                if (jo.has("result")) {

                    if (Pakage_Book_Now.this.result == 1) {
                        progressDialog.dismiss();
                        total_amount_lay.setVisibility(View.VISIBLE);
                        amount_detail_lay.setVisibility(View.VISIBLE);

                        layout_discount.setVisibility(View.VISIBLE);
                        txtvalidpromomsg.setVisibility(View.VISIBLE);

                        // On success "message", "total_amount" and "discount" are read from the
                        // top level of the response, not from a nested object.
                        String promomsg = jo.getString("message");
                        complete_tour_amount = jo.getString("total_amount");
                        discount = jo.getString("discount");
                        // Set only after all three values were read, so a missing key throws first
                        // and leaves the promo not applied.
                        promoApplied = true;

                        txtvalidpromomsg.setText(promomsg);

                        txtdiscount.setText(discount + " "+ currency);
                        total_amount_lay.setVisibility(View.VISIBLE);

                        if(complete_tour_amount!=null && complete_tour_amount.length()>0){
                            txttotal.setText(complete_tour_amount +" "+ currency);
                        }

                        // txttotal and totaltouramount are the same view: the server's discounted
                        // total is shown in green.
                        calcuteDiscount();


                        // discountvalue keeps the displayed discount text, so it ends with the
                        // currency code.
                        discountvalue = txtdiscount.getText().toString();

                    }

                    // A status of 0 shows the server's reason in the promo message row and leaves
                    // the totals unchanged.
                    if (Pakage_Book_Now.this.result == 0) {
                        progressDialog.dismiss();
                        txtvalidpromomsg.setVisibility(View.VISIBLE);
                        String promomsg = jo.getString("message");
                        txtvalidpromomsg.setText(promomsg);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

}
