/*
 * Shows an enquiry form for one tour package and posts it to the server. onCreate reads the
 * package id from the fragment arguments. onCreateView binds the form, and the header's "done"
 * text runs isValidated, checks connectivity and then starts SAsync. SAsync copies the trimmed
 * field text into the fragment's string fields on the UI thread, sends it as a URL-encoded form in
 * the background, and reads the JSON "code". If the code is 200 it thanks the user and closes the
 * host activity; otherwise it shows the server's message. isValidated stops at the first empty or
 * malformed field and leaves its message in validatedText for the click handler's toast.
 */
package com.telnevik.app.ui.tourpakages;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.HideKeyBoard;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EnquireNowFragment  extends Fragment {
    /**
     * Bound in onCreateView; both isValidated and SAsync read them, so they need the view to exist
     * first.
     */
    EditText edtFirstName,edtCity,edtEnquiryDetail,edtLastName,edtEmail;
    /**
     * Snapshots filled in onPreExecute on the UI thread, so doInBackground reads plain strings
     * instead of touching the views.
     */
    String editfirstname,editlastname,editemail,editcity,editenquerydetail;
    /**
     * Message for the first failed check; set only when isValidated returns false, and read right
     * after by the click handler.
     */
    private String validatedText = "";
    TextView titleTxtSide1,titleTxtSide;
    ImageView imageView,imageView1;
    private final CheckNetwork isNetwork = new CheckNetwork();
    /**
     * Stays null when the fragment has no arguments or no "package_id" key; the value is sent
     * as-is.
     */
    String package_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21; the colour shows only with system bar
        // backgrounds drawn and translucent status cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            package_id = bundle.getString("package_id");
        }
    }

    /**
     * Sends one enquiry: onPreExecute snapshots input and blocks with a dialog, doInBackground
     * posts and parses, and onPostExecute reacts on the UI thread.
     */
    class SAsync extends AsyncTask<Void, Void, Void> {
        JSONObject jo;
        private ProgressDialog progressDialog;
        private String response;
        /**
         * Stays 0 when the post, the JSON parse or the "code" lookup throws, so onPostExecute
         * takes the failure branch.
         */
        int result=0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Trimmed the same way isValidated trims, so what is sent matches what was checked.
            editfirstname= edtFirstName.getText().toString().trim();
            editlastname= edtLastName.getText().toString().trim();
            editemail= edtEmail.getText().toString().trim();
            editcity= edtCity.getText().toString().trim();
            editenquerydetail=edtEnquiryDetail.getText().toString().trim();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            // Not cancelable, so back presses can't dismiss it while the request runs.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String url = AppUrl.baseUrl+AppUrl.submitEnquiryUrl;
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                // Add your data
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("appID", AppUrl.appId));
                // Fields use the PackageInquiry[...] key form; terms is always sent as "1".
                nameValuePairs.add(new BasicNameValuePair("PackageInquiry[package_id]", package_id));
                nameValuePairs.add(new BasicNameValuePair("PackageInquiry[fname]", editfirstname));
                nameValuePairs.add(new BasicNameValuePair("PackageInquiry[lname]", editlastname));
                nameValuePairs.add(new BasicNameValuePair("PackageInquiry[email]", editemail));
                nameValuePairs.add(new BasicNameValuePair("PackageInquiry[city]", editcity));
                nameValuePairs.add(new BasicNameValuePair("PackageInquiry[message]", editenquerydetail));
                nameValuePairs.add(new BasicNameValuePair("PackageInquiry[terms]", 1+""));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                // The whole body is read as a string; a non-JSON body makes the JSONObject
                // constructor throw, leaving jo null and result 0.
                String response_string = EntityUtils.toString(response.getEntity());
                jo=new JSONObject(response_string);
                // If "code" is missing, jo is already set but result stays 0, so the failure
                // branch can still show jo's "message".
                result=jo.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before any toast or finish so it never outlives the request.
            progressDialog.cancel();
            // Success is only the exact code 200; any other code, including 0 from a failure, goes
            // to the message branch.
            if(result==200){
                try {
                    MyToast.makeText(getActivity(), Toast.LENGTH_LONG,getResources().getString(R.string.your_message_hes_been_sent_to_admin));
                }catch (Exception ex){}
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();

            }else {
                try {
                    // Shows the server's "message". When no response was parsed, jo is null and
                    // a toast tells the user the request failed.
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));
                } catch (Exception exception) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Request failed. Please try again.");
                }
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enquire_form_frag, container, false);
        imageView=(ImageView)view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1=(ImageView)view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        edtFirstName=(EditText)view.findViewById(R.id.edtFirstName);
        edtLastName=(EditText)view.findViewById(R.id.edtLastName);
        edtEmail=(EditText)view.findViewById(R.id.edtEmail);
        edtCity=(EditText)view.findViewById(R.id.edtCity);
        edtEnquiryDetail=(EditText)view.findViewById(R.id.edtEnquiryDetail);

        titleTxtSide1=(TextView)view.findViewById(R.id.title_side_left);
        titleTxtSide=(TextView)view.findViewById(R.id.title_side);
        titleTxtSide.setText(getResources().getString(R.string.done));
        titleTxtSide.setVisibility(View.VISIBLE);
        titleTxtSide1.setVisibility(View.VISIBLE);
        // Left header text leaves without sending anything.
        titleTxtSide1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                   // The keyboard is hidden on every click, before validation, whatever the
                   // outcome.
                   new HideKeyBoard().hideKeyboard((AppCompatActivity) getActivity());
                   // Order is validation, then connectivity, then the task; each passing click
                   // starts a new SAsync.
                   if (isValidated()) {
                       if (isNetwork.checkInternetConnection(getActivity())) {
                           new SAsync().execute();
                       }else {
                           MyToast.makeText(getActivity(),Toast.LENGTH_SHORT,getResources().getString(R.string.no_network));
                       }
                   } else {
                       // validatedText here is the message isValidated just stored for the first
                       // failed field.
                       Toast.makeText(getActivity(), validatedText, Toast.LENGTH_SHORT).show();
                   }
            }
        });

        TextView title=(TextView)view.findViewById(R.id.title_text);
        title.setText(getResources().getString(R.string.inquire_now));
        // Same id as imageView, so this is the same view; its final state is GONE, overriding the
        // earlier INVISIBLE.
        ImageView image=(ImageView)view.findViewById(R.id.imageView);
        image.setVisibility(View.GONE);
        return view;
}
    /**
     * Checks run in form order: first name, last name, email present, email format, city, message.
     * The first failure sets validatedText and returns false. For example, an empty first name
     * together with a bad email yields only the first-name message.
     */
    protected boolean isValidated() {
        if (edtFirstName.getText().toString().trim().length() > 0) {
        } else {
            this.validatedText = getResources().getString(R.string.please_enter_first_name);
            return false;
        }
        if (edtLastName.getText().toString().trim().length() > 0) {
        } else {
            this.validatedText = getResources().getString(R.string.please_enter_last_name);
            return false;
        }
        // Emptiness is checked separately so an empty email gets its own message before the format
        // check.
        if (edtEmail.getText().toString().trim().length() > 0) {
        } else {
            this.validatedText = getResources().getString(R.string.please_enter_email);
            return false;
        }
        if (isValidEmail(edtEmail.getText().toString().trim())) {
        } else {
            this.validatedText = getResources().getString(R.string.please_enter_valid_email);
            return false;
        }
        if (edtCity.getText().toString().trim().length() > 0) {
        } else {
            this.validatedText = getResources().getString(R.string.please_enter_city_of_residence);
            return false;
        }
        if (edtEnquiryDetail.getText().toString().trim().length() > 0) {
        } else {
            this.validatedText = getResources().getString(R.string.please_enter_message);
            return false;
        }
        return true;
    }

    /**
     * TextUtils.isEmpty is true for null or zero length, so those return false; matches() requires
     * the whole string to fit Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
