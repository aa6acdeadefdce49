/*
 * Collects the lead traveller's name, email and contact number for a tour booking and passes them
 * on to the confirmation screen. The booking details arrive as intent extras in onCreate. Together
 * with the entered text, they are copied into the intent that starts
 * Tour_Package_Confirmation_Activity for request code 1. Two date fields share one date picker and
 * one onDateSet callback; the expirydate field, set just before the picker opens, decides which
 * field the picked date fills. When the confirmation screen returns RESULT_OK with flag 5, this
 * activity returns the same flag to its own caller and finishes.
 */
package com.telnevik.app.ui.tourpakages;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Booking_Summary extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {
    String pricetype,currency;
    EditText mEdt_firstname, mEdt_lastname, mEdt_email_id, mEdt_contactno;
    TextView txt_date_of_birth,txt_passport_Expiry_date;
    Spinner spninner_gender;
    ImageView imageView, imageView1;
    Button submit;
    /**
     * Which text field the next picked date fills: 0 for date of birth, 1 for passport expiry. The
     * click listeners set it before calling showDateDialog.
     */
    int expirydate = 0;
    private String[] genders = { "Male", "Female"};
    /**
     * Message for the first failed check in validate; the submit button shows it as a toast.
     */
    private String   validateText = "";
    String halalpassid,promocode,package_image,package_title,discountvalue,adultno,childno,datestart,totaltour_amount,user_first_name, user_last_name, user_email_id, user_contact_no,emailid,startdate;
    int flag,childCount,result;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception anywhere in setup is caught and dropped, so views and listeners after the
        // failing step are left unset.
        try {
            // Keeps the soft keyboard hidden when the screen opens, even though the form has text
            // fields.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            setContentView(R.layout.booking_summary);
            Utilities.changeStatusbarColor(this);
            adultno = getIntent().getStringExtra("adultno");
            childno = getIntent().getStringExtra("childno");
            datestart = getIntent().getStringExtra("datestart");
            totaltour_amount = getIntent().getStringExtra("totaltouramount");
            halalpassid = getIntent().getStringExtra("halalpassid");
            promocode = getIntent().getStringExtra("promocode");
            package_image = getIntent().getStringExtra("package_image");
            package_title = getIntent().getStringExtra("package_name");
            discountvalue = getIntent().getStringExtra("discount");
            // Integer extras default to 0 when absent; string extras are null when absent.
            childCount = getIntent().getIntExtra("childCount",0);
            pricetype=getIntent().getStringExtra("pricetype");
            currency=getIntent().getStringExtra("currency");
            flag = getIntent().getIntExtra("flag", 0);
            submit = (Button) findViewById(R.id.btndownload);
            mEdt_firstname = (EditText) findViewById(R.id.edt_firstname);
            mEdt_lastname = (EditText) findViewById(R.id.edt_lastname);
            mEdt_email_id = (EditText) findViewById(R.id.edt_email_id);
            mEdt_contactno = (EditText) findViewById(R.id.edt_contactno);
            spninner_gender = (Spinner) findViewById(R.id.spninner_gender);
            imageView = (ImageView) findViewById(R.id.imageView);
            // Both header images of the title bar layout are removed from the layout here.
            imageView.setVisibility(View.GONE);
            imageView1 = (ImageView) findViewById(R.id.imageView1);
            imageView1.setVisibility(View.GONE);
            TextView title = (TextView) findViewById(R.id.title_text);
            title.setText("Booking Summary");
            txt_date_of_birth = (TextView) findViewById(R.id.txt_date_of_birth);

            txt_date_of_birth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expirydate = 0;
                    showDateDialog();
                }
            });
            txt_passport_Expiry_date = (TextView) findViewById(R.id.txt_passport_Expiry_date);
            txt_passport_Expiry_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expirydate = 1;
                    showDateDialog();
                }
            });


            // Gender choices are fixed to the two entries in genders.
            ArrayAdapter<String> adapter_gender =
                    new ArrayAdapter(this, android.R.layout.simple_spinner_item, genders);
            adapter_gender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spninner_gender.setAdapter(adapter_gender);
            spninner_gender.setOnItemSelectedListener(this);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order of checks: network first, then the form. A null datestart passes both
                    // checks but starts nothing and shows no message.
                    if (new CheckNetwork().checkInternetConnection(Booking_Summary.this)) {
                        if (validate()) {
                            if (datestart != null) {
                                Intent intent = new Intent(Booking_Summary.this, Tour_Package_Confirmation_Activity.class);
                                intent.putExtra("adultno", adultno);
                                intent.putExtra("childno", childno);
                                intent.putExtra("datestart", datestart);
                                intent.putExtra("totaltouramount", totaltour_amount);
                                intent.putExtra("halalpassid", halalpassid);
                                intent.putExtra("promocode", promocode);
                                intent.putExtra("package_image", package_image);
                                intent.putExtra("package_name", package_title);
                                intent.putExtra("currency", currency);
                                intent.putExtra("discount", discountvalue);
                                intent.putExtra("flag", flag);
                                intent.putExtra("firstname", mEdt_firstname.getText().toString());
                                intent.putExtra("secondname", mEdt_lastname.getText().toString());
                                intent.putExtra("emailid", mEdt_email_id.getText().toString());
                                intent.putExtra("contactno", mEdt_contactno.getText().toString());
                                intent.putExtra("childCount", childCount);
                                intent.putExtra("pricetype",pricetype);
                                // Request code 1 matches the check in onActivityResult.
                                startActivityForResult(intent, 1);
                            }
                        } else {
                            MyToast.makeText(Booking_Summary.this, Toast.LENGTH_SHORT, validateText);
                        }
                    } else {
                        MyToast.makeText(Booking_Summary.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                }
            });
        }catch (Exception e){}

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return for request code 1 is examined, and a missing flag reads as 0
        // and is ignored. Flag 5 is passed on unchanged to this activity's caller and this screen
        // closes. A null data intent throws here and the exception is swallowed.
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {

            try {
                result = data.getIntExtra("flag", 0);
                if (result == 5) {
                    Intent intent = new Intent();
                    intent.putExtra("flag", 5);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Opens the shared date picker with this activity as the callback; expirydate must be set
     * before this call because onDateSet reads it.
     */
    public void showDateDialog() {
        FragmentManager manager = getSupportFragmentManager();
        TimePickerFragment dialog = new TimePickerFragment(Booking_Summary.this);
        dialog.show(manager, "date_picker");
    }

    /**
     * Date picker dialog that opens on today's date. The system uses the no-argument constructor
     * when it recreates the fragment. The listener is then null, so onCreateDialog falls back to
     * the hosting activity, which must implement OnDateSetListener.
     */
    @SuppressLint("ValidFragment")
    public static class TimePickerFragment extends DialogFragment {
        private DatePickerDialog.OnDateSetListener listener;

        public TimePickerFragment() {
        }

        public TimePickerFragment(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), listener != null ? listener : (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Passport expiry branch: the picked date must not be before today.
        if (expirydate == 1) {
            // DatePicker months are zero-based, hence the +1. Months below 10 get a leading zero
            // but days do not: picking 5 March 2030 gives month 2, showMonth 3 and the text
            // 5/03/2030, while 25 December gives 25/12/2030.
            int showMonth = month + 1;
            if (showMonth > 9) {
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date strDate = null;
                String dob = dayOfMonth + "/" + showMonth + "/" + year;
                try {
                    strDate = dateFormat.parse(dob);
                    // A date before today is rejected with a toast and the field keeps its old
                    // text; today itself is accepted.
                    if (isPastDay(strDate)) {
                        Toast.makeText(this, "Not a valid date", Toast.LENGTH_SHORT).show();
                    } else {
                        txt_passport_Expiry_date.setText(new StringBuilder().append(dayOfMonth).append("/")
                                .append(showMonth).append("/")
                                .append(year));
                        // startdate holds whichever field was set last, expiry date or birth date.
                        startdate = txt_passport_Expiry_date.getText().toString();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {

                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date strDate = null;
                // The zero is also written into the string that gets parsed, so 7 March 2031
                // becomes 7/03/2031; SimpleDateFormat accepts the single-digit day when parsing.
                String dob = dayOfMonth + "/0" + showMonth + "/" + year;
                try {
                    strDate = dateFormat.parse(dob);
                    if (isPastDay(strDate)) {
                        Toast.makeText(this, "Not a valid date", Toast.LENGTH_SHORT).show();
                    } else {
                        txt_passport_Expiry_date.setText(new StringBuilder().append(dayOfMonth).append("/")
                                .append("0").append(showMonth).append("/")
                                .append(year));
                        startdate = txt_passport_Expiry_date.getText().toString();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Date-of-birth branch: the date is parsed but not range-checked, so any past or
            // future date is written to the field.
            int showMonth = month + 1;
            if (showMonth > 9) {
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date strDate = null;
                String dob = dayOfMonth + "/" + showMonth + "/" + year;
                try {
                    strDate = dateFormat.parse(dob);

                    {
                        txt_date_of_birth.setText(new StringBuilder().append(dayOfMonth).append("/")
                                .append(showMonth).append("/")
                                .append(year));
                        startdate = txt_date_of_birth.getText().toString();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {

                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date strDate = null;
                String dob = dayOfMonth + "/0" + showMonth + "/" + year;
                try {
                    strDate = dateFormat.parse(dob);

                    {
                        txt_date_of_birth.setText(new StringBuilder().append(dayOfMonth).append("/")
                                .append("0").append(showMonth).append("/")
                                .append(year));
                        startdate = txt_date_of_birth.getText().toString();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Tells whether date falls on an earlier calendar day than today. The current time is cut back
     * to midnight in the default time zone and compared with date. A date parsed as today at 00:00
     * equals that midnight and so is not past, while yesterday is.
     */
    public static boolean isPastDay(Date date) {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return date.before(c.getTime());
    }

    /**
     * The spinner calls this on each selection, including the first one after the adapter is set;
     * it sets the same index again.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        spninner_gender.setSelection(i);
        String selGender = (String) spninner_gender.getSelectedItem();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Checks the form in a fixed order and stops at the first failure: first name, last name,
     * email present, email format, contact number. Each failure stores its message in validateText
     * and returns false. The trimmed values are kept in the user_ fields.
     */
    public boolean validate() {
        user_first_name = mEdt_firstname.getText().toString().trim();
        user_last_name = mEdt_lastname.getText().toString().trim();
        user_email_id = mEdt_email_id.getText().toString().trim();
        user_contact_no = mEdt_contactno.getText().toString().trim();


        if (user_first_name.length() <= 0) {
            // Indexes 0 to 2 of register_validation_text hold the messages for first name, last
            // name and email, so the array needs at least three entries.
            validateText = getResources().getStringArray(R.array.register_validation_text)[0];
            mEdt_firstname.setFocusable(true);
            return false;
        } else if (user_last_name.length() <= 0) {
            validateText = getResources().getStringArray(R.array.register_validation_text)[1];
            mEdt_lastname.setFocusable(true);
            return false;
        }
        else if (user_email_id.length() <= 0) {
            validateText = getResources().getStringArray(R.array.register_validation_text)[2];
            mEdt_email_id.setFocusable(true);
            return false;
        } else if (!isValidEmailAddress(user_email_id)) {
            validateText = "Enter valid email address";
            mEdt_email_id.setFocusable(true);
            return false;
        } else if (user_contact_no.length() <= 0) {
            validateText = "User Contact Number should not be blank!";
            mEdt_contactno.setFocusable(true);
            return false;
        }


        return true;
    }

    public static boolean isValidEmailAddress(String email) {

        String YetAnotherPattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        Pattern p = Pattern.compile(YetAnotherPattern);
        Matcher m = p.matcher(email);
        return m.matches();
    }
}
