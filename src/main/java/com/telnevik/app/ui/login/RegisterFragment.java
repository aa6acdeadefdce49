/*
 * Collects the registration form, checks it locally in validate, and posts it with Volley to
 * REGISTER_URL, with showJSON handling the reply. The register button stays disabled until the
 * terms checkbox is ticked. A click first checks the network, then validate, which leaves a
 * message in validateText for the toast when it fails. The values validate captures are read later
 * by getParams when Volley builds the request body. On success showJSON puts the session into
 * MainActivity's static fields and the MyPrefsFile preferences, empties three local tables through
 * DBHelper, and returns RESULT_OK with done=1 to the host activity.
 */
package com.telnevik.app.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.IsJsonObject;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains the Registration functionality of the user
 */
public class RegisterFragment extends Fragment implements
        android.view.View.OnClickListener {
    private final static String TAG = RegisterFragment.class.getSimpleName();
    private LinearLayout btnReg;
    private EditText edtEmailId, edtFName, edtLName, edtPass, edtPassConfirm, edtUsername;
    /**
     * Trimmed form values set by validate and read later by getParams, so validate must run before
     * registerUser.
     */
    String emailid, firstname, lastname, password, confirmpass, username;
    RelativeLayout rlFHProgressGuide;
    private DBHelper dbhelp;
    View view;
    View header;
    ProgressDialog progressDialog;
    CheckBox acceptTerms;
    private SharedPreferences sharedPref;
    ImageView imageView, imageView1;
    private SharedPreferences.Editor editor;
    /**
     * Built when the fragment is created, from AppUrl.baseUrl.
     */
    String REGISTER_URL = AppUrl.baseUrl + "api/register";
    String res, toast, token;
    /**
     * Server "code" from the last parsed reply; 200 routes showJSON to the result check.
     */
    int result = 0;
    boolean postupdate = false;
    private Context context;
    private CheckNetwork isNetwork = new CheckNetwork();
    private MyToast myToast = new MyToast();
    /**
     * Message for the first failing check in validate; empty until a check fails.
     */
    private String validateText = "";
    private Disposable disposableLogin;
    /**
     * Created lazily in registerUser and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when this screen opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Utilities.changeStatusbarColor(getContext());

    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts dispatch of pending requests; after the reset to null,
        // registerUser would build a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /**************************************************************************************************************/
        /** Removing/Managing views when the view is restored state **/
        if (this.view != null) {

            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);

        }
        try {
            view = inflater.inflate(R.layout.register, container, false);
            // showJSON writes the session and user settings to this same "MyPrefsFile" file.
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            context = getActivity().getApplicationContext();
            token = sharedPref.getString("token", "");
            // Shared helper from DBHelper.getInstance, used by showJSON to empty local tables
            // after a successful registration.
            dbhelp = DBHelper.getInstance(getActivity());
            edtEmailId = (EditText) view.findViewById(R.id.edtRegEmailId);
            edtFName = (EditText) view.findViewById(R.id.edtRegFName);
            edtLName = (EditText) view.findViewById(R.id.edtRegLName);
            edtPass = (EditText) view.findViewById(R.id.edtRegPassword);
            edtUsername = (EditText) view.findViewById(R.id.edtRegUserName);
            edtPassConfirm = (EditText) view.findViewById(R.id.edtRegPasswordConfirm);
            rlFHProgressGuide = (RelativeLayout) view.findViewById(R.id.rlFHProgressGuide);
            acceptTerms = (CheckBox) view.findViewById(R.id.acceptTerms);
            btnReg = (LinearLayout) view.findViewById(R.id.share_ettiquets);

            btnReg.setOnClickListener(this);
            // The button starts disabled to match the unchecked terms box; the listener below
            // toggles enabled state and color together.
            btnReg.setEnabled(false);
            btnReg.setBackgroundColor(Color.parseColor("#F08C59"));

            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);
            acceptTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        btnReg.setEnabled(true);
                        btnReg.setBackgroundColor(Color.parseColor("#F26822"));
                    } else {
                        btnReg.setEnabled(false);
                        btnReg.setBackgroundColor(Color.parseColor("#F08C59"));
                    }
                }
            });
            TextView varTxt = (TextView) view.findViewById(R.id.title_text);
            varTxt.setText(getResources().getString(R.string.registration));

        } catch (Exception e) {

        }
        return view;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * onClick function called while click on any view defined inside onCreateView
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.share_ettiquets:
                    // The network is checked before validation, so an offline user sees no_network
                    // even when the form is incomplete.
                    if (new CheckNetwork().checkInternetConnection(getActivity())) {
                        if (validate()) {
                            registerUser();
                        } else {
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, validateText);
                        }
                    } else {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, whose message comes from
     * register_validation_text by index; the indices do not follow field order, for example
     * username uses 7 and a mismatch uses 8. Example: first name "Ann", last name "Lee", username
     * "ann", email filled and password "12345" fail at the length check with index 4 before the
     * confirmation is looked at.
     */
    public boolean validate() {
        firstname = edtFName.getText().toString().trim();
        lastname = edtLName.getText().toString().trim();
        password = edtPass.getText().toString().trim();
        confirmpass = edtPassConfirm.getText().toString().trim();
        username = edtUsername.getText().toString().trim();
        emailid = edtEmailId.getText().toString().trim();
        // Lengths are taken after trim, so a field of only spaces counts as empty.
        if (firstname.length() <= 0) {
            validateText = getResources().getStringArray(R.array.register_validation_text)[0];
            edtFName.setFocusable(true);
            return false;
        } else if (lastname.length() <= 0) {
            validateText = getResources().getStringArray(R.array.register_validation_text)[1];
            edtLName.setFocusable(true);
            return false;
        } else if (username.length() <= 0) {
            validateText = getResources().getStringArray(R.array.register_validation_text)[7];
            edtUsername.setFocusable(true);
            return false;
        } else if (emailid.length() <= 0) {
            validateText = getResources().getStringArray(R.array.register_validation_text)[2];
            edtEmailId.setFocusable(true);
            return false;
        } else if (password.length() <= 0) {
            validateText = getResources().getStringArray(R.array.register_validation_text)[3];
            edtPass.setFocusable(true);
            return false;
        } else if (password.length() < 6) {
            validateText = getResources().getStringArray(R.array.register_validation_text)[4];
            edtPass.setFocusable(true);
            return false;
        } else if (confirmpass.length() <= 0) {
            validateText = getResources().getStringArray(R.array.register_validation_text)[5];
            edtPassConfirm.setFocusable(true);
            return false;
        } else if (confirmpass.length() < 6) {
            validateText = getResources().getStringArray(R.array.register_validation_text)[6];
            edtPassConfirm.setFocusable(true);
            return false;
        } else if (!password.equals(confirmpass)) {
            validateText = getResources().getStringArray(R.array.register_validation_text)[8];
            edtPass.setFocusable(true);
            edtPassConfirm.setFocusable(true);
            return false;
        }

        return true;
    }

    /**
     * The dialog is cancelled in both the success and the error listener. The error path shows the
     * prepared toast message.
     */
    private void registerUser() {
        // Generic text used only by the error listener below.
        toast = "Something went Wrong.Try again!";
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait!");
        progressDialog.show();

        // Volley delivers both listeners on the main thread, so showJSON can touch views and the
        // activity directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.cancel();
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, toast);
                    }
                }) {
            // Volley calls this when it builds the body, after registerUser has returned, so it
            // sees the values validate stored.
            @Override
            protected Map<String, String> getParams() {
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();
                // Adding All values to Params.
                params.put("appID",AppUrl.appId);
                params.put("login_type", "android");
                // The same Firebase token is sent as both device_id and firebase_token; getToken
                // returns null if no token has been issued yet.
                String token = FirebaseInstanceId.getInstance().getToken();
                params.put("device_id", token);
                params.put("firebase_token", token);
                params.put("User[fname]", firstname);
                params.put("User[lname]", lastname);
                params.put("version", AppUrl.versioncode);
                params.put("User[email]", emailid);
                params.put("User[password]", password);
                params.put("User[username]", username);
                params.put("User[passwordConfirm]", confirmpass);
                return params;
            }

        };
        // The RequestQueue is created on first use and reused for later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // The request runs asynchronously, and the method returns while the dialog stays open.
        requestQueue.add(stringRequest);

    }

    /**
     * Picks one toast from the reply. Code 200 with result 1 stores the session and finishes the
     * activity. Code 200 with another result maps error_code 3 or 4 to the first entry of the
     * message array and anything else to reg_error. Any other code is shown according to the value
     * IsJsonObject.isObj returns for message.
     */
    private void showJSON(String response) {

        try {
            JSONObject jo = new JSONObject(response);
            // A missing or non-integer code throws JSONException into the outer catch, and no
            // toast is shown.
            result = jo.getInt("code");


            if (result == 200) {
                try {

                    if (jo.getInt("result") == 1) {

                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));

                        // If any key below is missing, the inner catch ends the path: the success
                        // toast has shown, but later preferences, the table clearing and finish
                        // are skipped.
                        MainActivity.sessionId = jo.getString("sessionid");
                        MainActivity.user_name = jo.getString("username");
                        MainActivity.profile_image = jo.getString("profile_image");

                        SharedPreferences sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("sessionid", jo.getString("sessionid"));
                        // Two values are stored under keys that differ from the JSON:
                        // user_anoymous goes to annony and type goes to user_type.
                        editor.putInt("cal_method", jo.getJSONObject("usersetting").getInt("cal_method"));
                        editor.putInt("asr_method", jo.getJSONObject("usersetting").getInt("asr_method"));
                        editor.putInt("higher_lat", jo.getJSONObject("usersetting").getInt("higher_lat"));
                        editor.putLong("cruising_height", jo.getJSONObject("usersetting").getLong("cruising_height"));
                        editor.putInt("radius", jo.getJSONObject("usersetting").getInt("radius"));
                        editor.putInt("annony", jo.getJSONObject("usersetting").getInt("user_anoymous"));
                        editor.putString("profile_image", jo.getString("profile_image"));
                        editor.putString("userid", jo.getString("userid"));
                        editor.putInt("user_type", jo.getInt("type"));
                        editor.putString("cover_image", jo.getString("cover_image"));
                        editor.putString("username", jo.getString("username"));
                        editor.putInt("daily_prayer_time_alert", jo.getJSONObject("usersetting").getInt("daily_prayer_time_alert"));
                        editor.putInt("workplace_prayer_room_flag", jo.getJSONObject("usersetting").getInt("workplace_prayer_room_flag"));

                        // commit writes synchronously, so the stored session is on disk before the
                        // tables are cleared and the activity finishes.
                        editor.commit();
                        // The flight, prayer and qibla tables are emptied only after the new
                        // session is stored.
                        dbhelp.emptyFlights();
                        dbhelp.emptyPrayers();
                        dbhelp.emptyQibla();


                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("done", 1);
                            getActivity().setResult(Activity.RESULT_OK, resultIntent);
                            getActivity().finish();



                    } else {
                        // Codes 3 and 4 carry message as an array, for example ["..."], and only
                        // its first entry is shown; 5 and every other code show reg_error.
                        if (jo.getInt("error_code") == 3) {
                            JSONArray array = jo.getJSONArray("message");
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, array.getString(0));
                        } else if (jo.getInt("error_code") == 4) {
                            JSONArray array = jo.getJSONArray("message");
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, array.getString(0));

                        } else if (jo.getInt("error_code") == 5) {
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.reg_error));

                        } else {
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.reg_error));
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // isObj is called again for each comparison; 0 and -1 read message as a
                    // string, 1 reads it as an array, and any other value shows a fixed text.
                    if (new IsJsonObject().isObj(jo, "message") == 0) {

                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));

                    } else if (new IsJsonObject().isObj(jo, "message") == 1) {
                        JSONArray array = jo.getJSONArray("message");
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, array.getString(0));

                    } else if (new IsJsonObject().isObj(jo, "message") == -1) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));

                    } else {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Somthing went wrong!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
