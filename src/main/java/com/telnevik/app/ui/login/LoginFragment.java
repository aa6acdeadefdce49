/*
 * Runs the login screen, where the user signs in with a typed username and password, with Facebook
 * or with Google. Each path sets `type`, fills the credential fields and starts LoginAsync, which
 * posts a form to the server. On success the session and user settings are written to shared
 * preferences and to static MainActivity fields. UpdateToken may then register the push token, and
 * SAsync fetches the user's flights. Those flights are walked one at a time through
 * checkandCreate, CheckAsync and nextFlight, using `pos` as a shared cursor, and the host activity
 * is finished at the end. The progress dialog opened by LoginAsync stays up through this whole
 * chain and is dismissed only at its end or on an error branch.
 */
package com.telnevik.app.ui.login;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.iid.FirebaseInstanceId;
import com.telnevik.app.R;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.model.prayer.PrayerModel;
import com.telnevik.app.model.sync.FlightsSync;
import com.telnevik.app.parser.JsonFlightSyncParser;
import com.telnevik.app.parser.JsonParserAirportInfo;
import com.telnevik.app.parser.PrayerParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.prayercalculator.newprayercalculator.GetPrayerTimeAdd;
import com.telnevik.app.ui.fragments.prayercalculator.SelectAirportFragment;
import com.telnevik.app.ui.notification.AddNoti;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.IsJsonObject;
import com.telnevik.app.utils.PlayServicesHelper;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the forgot-password, join and login buttons, and
 * OnConnectionFailedListener because enableAutoManage in onCreateView requires a listener for
 * Google connection failures.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "MainFragment";
    /**
     * Recreated in onCreate and again in onCreateView, so the instance used in onResume and
     * onActivityResult is the one from onCreateView. Activity results must be forwarded to it for
     * the Facebook callback registered in onResume to fire.
     */
    CallbackManager callbackManager;
    GraphRequest request;
    /**
     * `name` and `pass` are set in onClick, but LoginAsync sends `editusername`/`editpassword`,
     * which it reads from the fields in onPreExecute. `token` is read from preferences in
     * onCreateView and sent by UpdateToken. `res` holds the last raw response body of SAsync,
     * CheckAsync or UpdateToken.
     */
    String name, pass, token, res, editpassword, editusername;
    private Context context;
    private final CheckNetwork isNetwork = new CheckNetwork();
    private final MyToast myToast = new MyToast();
    public ProgressDialog progressDialog1;
    private EditText edtUsername, edtPassword;
    /**
     * Written by UpdateToken from the server's "message" value. LoginAsync reads the persisted
     * copy from the "invalidtoken" preferences into a local variable of the same name.
     */
    int isInvalidToken = 0;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPref;
    /**
     * `socialemail` comes from the Facebook profile. `arrTime` and `depTime` hold the current
     * flight's times, reformatted by CheckAsync in the background and reused in its onPostExecute.
     */
    protected String socialemail = "", arrTime, depTime;
    View view;
    PlayServicesHelper playServicesHelper;
    TextView titleTxtView;
    TextView btnForgotPass;
    LinearLayout btnReg;
    private Button btnLogin;
    ImageView imageView, imageView1;
    PrayerParser parser = new PrayerParser();
    String socialname = "", firstname, lastname;
    /**
     * Filled by SAsync and indexed by `pos`. `flightsSync` is the entry currently being processed
     * by checkandCreate and CheckAsync.
     */
    List<FlightsSync> liFlightsSyncs = new ArrayList<>();
    FlightsSync flightsSync = new FlightsSync();

    private DBHelper dbhelp;
    /**
     * Set to true on a successful login and stored as the "login" flag in the "userdetails"
     * preferences.
     */
    boolean postupdate = false;
    /**
     * Cursor into liFlightsSyncs. It starts at 0 and is only moved forward, by nextFlight.
     */
    private int pos = 0;
    private PrayerModel prayerData = new PrayerModel();
    /**
     * Airport catalogue re-parsed from the database on each checkandCreate call. CheckAsync reads
     * country and airport details from it using the indices stored in SelectAirportFragment's
     * static fields.
     */
    private CountriesModel staticData = new CountriesModel();

    private GoogleSignInOptions gso;
    private GoogleApiClient mGoogleApiClient;
    private LinearLayout signInButton;
    private String socialnamefirst, socialnamelast;
    private String glogin_fullname;
    private String glogin_email;
    private String glogin_image;
    String glogin_id;
    private String socialid = "";
    /**
     * Chooses the parameter set LoginAsync sends: 0 for typed credentials (login button), 1 for
     * Facebook (its button) and any other value for Google (2, set by the Google layout).
     */
    private int type = 0;
    /**
     * Message set by validate() whenever it returns false. onClick shows it as a toast.
     */
    private String validateText;

    /**
     * Request code passed to startActivityForResult in signIn and matched in onActivityResult to
     * recognise the Google sign-in result.
     */
    private int RC_SIGN_IN = 100;

    /**
     * Returns the MD5 digest of the input's bytes, encoded with the platform default charset, as
     * lowercase hex padded to exactly 32 characters. Returns null if the MD5 algorithm is
     * unavailable. LoginAsync uses it for the "newhash" parameter.
     */
    public static String getMd5Hash(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            //Create MD5 Hash
            byte[] messageDigest = md.digest(input.getBytes());
            // Signum 1 makes the digest read as a non-negative number, so toString(16) never
            // yields a leading minus sign.
            BigInteger number = new BigInteger(1, messageDigest);
            String md5 = number.toString(16);

            // toString(16) drops leading zero digits: a digest whose first byte is 0x0a prints as
            // 31 characters starting with "a", and this loop restores the "0a". A leading 0x00
            // byte loses two characters and gets two zeros back.
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }

            return md5;
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5", e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Re-formats a date string from one SimpleDateFormat pattern to another, using the English
     * locale for both so month and day names don't depend on the device language. On a
     * ParseException the empty string is returned. CheckAsync uses it to turn "yyyy-MM-dd HH:mm"
     * into "dd-MM-yyyy HH:mm", which moves the day to the front and the year behind the month.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, java.util.Locale.ENGLISH);
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, java.util.Locale.ENGLISH);

        try {
            // parse(String) starts reading at the beginning of the text and stops when the pattern
            // is satisfied, so trailing characters after the minutes are accepted. Only
            // ParseException is caught here, so a null inputDate throws out of the method.
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);
        } catch (ParseException e) {

        }

        return outputDate;

    }


    /**
     * Logs a Base64 SHA-1 hash of each signing certificate of this app under the tag "KeyHash:",
     * then initializes the Facebook SDK and creates the callback manager. Lookup or digest
     * failures are swallowed, so logging never blocks creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.changeStatusbarColor(getContext());
        try {
            // The package name is given literally, so the signatures read are those of the
            // installed app with that package name.
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                    "com.telnevik.app",

                    PackageManager.GET_SIGNATURES);
            // One Base64 line is logged per certificate. A Base64.DEFAULT string ends with a
            // newline.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        // The SDK is initialized again in onCreateView with the application context, and a fresh
        // callback manager replaces the one created below.
        FacebookSdk.sdkInitialize(getActivity());

        callbackManager = CallbackManager.Factory.create();


    }

    /**
     * Registers the Facebook login callback on each resume, against the callback manager that
     * onActivityResult forwards to. The whole body is in one try block, so a failure such as a
     * null title view skips the registration silently.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            titleTxtView.setText(getResources().getString(R.string.login));

            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            // The Facebook session is logged out at once. The access token already
                            // held by loginResult is still passed to the profile request below,
                            // which is the only use made of it.
                            logoutFacebook();

                            // Requests the signed-in user's profile. The fields returned are
                            // limited to id, name, email and first/last name by the parameters set
                            // just before executeAsync.
                            request = GraphRequest.newMeRequest(
                                    loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {


                                            // If the profile call failed, this JSON is null, the
                                            // next line throws, and the catch below returns
                                            // without starting a login.
                                            JSONObject json = response.getJSONObject();
                                            try {
                                                // The email is optional and defaults to "". The id
                                                // and the three name fields use getString, which
                                                // throws when a key is missing, so a profile lacking
                                                // any of them aborts the login through the catch
                                                // below.
                                                socialemail = json.optString("email", "");
                                                socialid = json.getString("id").toString();
                                                socialname = json.getString("name").toString();
                                                socialnamefirst = json.getString("first_name").toString();
                                                socialnamelast = json.getString("last_name").toString();


                                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sharedPreferences.edit();

                                                // Clears any stored "socialname" before a new
                                                // Facebook login starts.
                                                editor.putString("socialname", "");
                                                editor.commit();

                                                CheckNetwork connection = new CheckNetwork();
                                                // Without a connection only a toast is shown. The
                                                // social fields above stay filled but are not sent.
                                                if (!connection.checkInternetConnection(getActivity())) {
                                                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                                                    return;
                                                }

                                                // An email of four characters or fewer, including
                                                // the empty default when email permission was
                                                // refused, blocks the login. The session is cleared
                                                // both in MainActivity and in preferences, and the
                                                // user is asked to allow email access.
                                                if (socialemail.trim().length() <= 4) {
                                                    MainActivity.sessionId = "";
                                                    SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor1 = sharedPreferences1.edit();

                                                    editor1.putString("sessionid", "");
                                                    editor1.commit();
                                                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.please_alow_acces_to_email));
                                                    return;
                                                }


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                return;

                                            }

                                            try {
                                                // LoginAsync sends the Facebook parameter set
                                                // because the Facebook button's click listener set
                                                // `type` to 1. It reads the social fields filled
                                                // above.
                                                new LoginAsync().execute();


                                            } catch (Exception ignored) {
                                            }


                                        }
                                    });
                            Bundle parameters = new Bundle();
                            parameters.putString("fields", "id,name,email,first_name,last_name");
                            request.setParameters(parameters);
                            // Runs asynchronously; the callback above fires later on completion.
                            request.executeAsync();
                        }


                        @Override
                        public void onCancel() {

                            // On cancel, as on error below, the Facebook session is logged out and
                            // a short toast is shown. No login request is made.
                            logoutFacebook();
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Login Cancelled");
                        }

                        @Override
                        public void onError(FacebookException e) {

                            Log.e("TAG", "FacebookException=" + e);
                            logoutFacebook();
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Login Error");
                        }
                    });
        } catch (Exception e) {
        }
    }

    private void logoutFacebook() {
        LoginManager.getInstance().logOut();

    }


    /**
     * Every result goes to the Facebook callback manager first, which acts only on the request
     * codes it owns. A result carrying RC_SIGN_IN is then decoded as a Google sign-in result.
     * Exceptions from either step are swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Uses the client built in onCreateView, which runs before onStart. If that build
            // failed and the client is null, the exception is swallowed by the catch below.
            OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
            if (opr.isDone()) {
                // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
                // and the GoogleSignInResult will be available instantly.

                GoogleSignInResult result = opr.get();
            } else {
                // Otherwise the silent sign-in finishes asynchronously; the result is ignored.

                opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                    @Override
                    public void onResult(GoogleSignInResult googleSignInResult) {
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * Dismissing here keeps the dialog from outliving the window. Setting it to null makes the
     * null checks in SAsync and nextFlight skip it later.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (progressDialog1 != null) {
            progressDialog1.dismiss();
            progressDialog1 = null;
        }
        // Releases the auto-managed Google client. onCreateView builds a new one when the view is
        // recreated, and it tears down any old client first.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Inflates the login layout, wires the Facebook, Google and form controls, and builds the
     * Google API client. Any exception is printed and whatever is in `view` is returned, possibly
     * null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A view kept from an earlier call is detached from its parent before a new one is
        // inflated and stored in the same field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            view = inflater.inflate(R.layout.login, container,
                    false);
            context = getActivity();

            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

            callbackManager = CallbackManager.Factory.create();

            // The same "MyPrefsFile" store is later read and written by LoginAsync, CheckAsync and
            // the Facebook callback.
            sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();

            // Read once here, so UpdateToken sends the token stored at creation time, not one
            // saved afterwards.
            token = sharedPref.getString("token", "");

            dbhelp = DBHelper.getInstance(getActivity());


            LoginButton authButton = view.findViewById(R.id.authButton);
            // Attaching the fragment makes the Facebook login activity return its result to this
            // fragment's onActivityResult.
            authButton.setFragment(this);


            authButton.setReadPermissions(Arrays
                    .asList("email,public_profile"));
            // Only records that the Facebook path is in use. The Facebook callback in onResume
            // later starts LoginAsync, which picks the Facebook parameter set from this value.
            authButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    type = 1;

                }
            });


            // Asks Google sign-in for the basic profile, the email address and one extra OAuth
            // scope. handleSignInResult reads the display name, email, id and photo from the
            // result.
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                    .requestProfile()
                    .requestEmail()
                    .build();


            // An activity can auto-manage only one client per client id, and building a second one
            // while the first is still managed throws IllegalStateException. So any previous
            // client is released before the new one is built.
            if (mGoogleApiClient != null) {
                mGoogleApiClient.stopAutoManage(getActivity());
                mGoogleApiClient.disconnect();
            }
            // enableAutoManage ties connect and disconnect to the activity's lifecycle and reports
            // unresolved connection failures to this fragment's onConnectionFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .enableAutoManage(getActivity() /* FragmentActivity */, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();


            signInButton = view.findViewById(R.id.google_login_layout);

            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the Google path so LoginAsync falls into its final branch. signIn then
                    // launches the Google account picker, whose result arrives through
                    // onActivityResult.
                    type = 2;
                    signIn();
                }
            });


            edtUsername = view.findViewById(R.id.edtLoginUsername);
            edtPassword = view.findViewById(R.id.edtLoginPassword);

            btnLogin = view.findViewById(R.id.btnLogin);
            btnForgotPass = view.findViewById(R.id.btnLoginForgotPass);
            btnReg = view.findViewById(R.id.btnLoginJoin);
            btnForgotPass.setOnClickListener(this);
            btnLogin.setOnClickListener(this);
            btnReg.setOnClickListener(this);

            imageView = view.findViewById(R.id.imageView);

            // Both images start hidden. Nothing else in this class makes them visible.
            imageView.setVisibility(View.INVISIBLE);

            imageView1 = view.findViewById(R.id.imageView1);

            imageView1.setVisibility(View.INVISIBLE);


            titleTxtView = view.findViewById(R.id.title_text);
            titleTxtView.setText(getResources().getString(R.string.login));


            ImageView img;
            img = view.findViewById(R.id.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Handles the three buttons registered with `this` in onCreateView. Any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLoginForgotPass:
                startActivity(new Intent(getActivity(), Forgot_Pass_Activity.class));
                break;

            case R.id.btnLoginJoin:
                // Replaces the content of the product container with the registration screen.
                // Adding the transaction to the back stack lets Back return to this login screen.
                RegisterFragment fragReg = new RegisterFragment();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container_product, fragReg);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;


            case R.id.btnLogin:
                // Resets the path to typed credentials, so a previous Facebook or Google attempt
                // doesn't change what LoginAsync sends.
                type = 0;

                if (validate()) {
                    CheckNetwork network = new CheckNetwork();
                    if (network.checkInternetConnection(getActivity())) {
                        name = edtUsername.getText().toString().trim();
                        pass = edtPassword.getText().toString().trim();
                        // LoginAsync itself re-reads both fields in onPreExecute. The `name` and
                        // `pass` values set here are not what it sends.
                        new LoginAsync().execute();
                    } else {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                } else {

                    Toast.makeText(getContext(), validateText, Toast.LENGTH_SHORT).show();

                }
                // Runs after every tap, whether or not a login was started: the button stays
                // disabled for 6000 ms, so a second tap can't queue another LoginAsync in that
                // window.
                btnLogin.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnLogin.setEnabled(true);
                    }
                }, 6000);

                break;

        }
    }

    /**
     * Posts the login form with DefaultHttpClient and keeps the parsed body in `jo` and its "code"
     * field in `result`. Only code 200 together with "result" equal to 1 counts as success. On
     * success it saves the session and settings and starts UpdateToken and SAsync. Otherwise it
     * closes the dialog and shows the server's message.
     */
    class LoginAsync extends AsyncTask<Void, Void, Void> {
        int result = 0;
        JSONObject jo;
        private String response, toast;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            toast = "Something went Wrong.Try again!";

            try {
                // Views are read here on the UI thread because doInBackground runs on a worker
                // thread. On the social paths these values are read but not sent.
                editusername = edtUsername.getText().toString().trim();
                editpassword = edtPassword.getText().toString().trim();
                // The dialog is not dismissed on success here. It stays visible until SAsync or
                // nextFlight finishes the flight chain.
                progressDialog1 = new ProgressDialog(getActivity());
                progressDialog1.setMessage("Please wait!");
                progressDialog1.setCancelable(false);
                progressDialog1.show();


            } catch (Exception e) {
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            // The client's connection manager is shut down in the finally block on every path,
            // including failures.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                String url = AppUrl.baseUrl + AppUrl.loginUrl;

                HttpPost post = new HttpPost(url);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("appID", AppUrl.appId));
                nameValuePairs.add(new BasicNameValuePair("login_type", "android"));


                // The same Firebase registration token is sent as both device_id and
                // firebase_token. getToken returns null if no token has been generated yet.
                String deviceId = FirebaseInstanceId.getInstance().getToken();
                nameValuePairs.add(new BasicNameValuePair("device_id", deviceId));
                nameValuePairs.add(new BasicNameValuePair("firebase_token", deviceId));

                if (type == 0) {
                    nameValuePairs.add(new BasicNameValuePair("username", editusername));
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("myusername", editusername);

                    // Records in preferences which kind of account was used, 0 here and 1 on the
                    // Facebook path. The Google path writes neither "myusername" nor this flag.
                    editor.putInt("myusername_app", 0); // 0 for normal login 1 for social login
                    editor.commit();

                    nameValuePairs.add(new BasicNameValuePair("password", editpassword));
                    nameValuePairs.add(new BasicNameValuePair("version", AppUrl.versioncode));
                    // For example, username "pilot1" is hashed as the string "Standard:pilot1".
                    // The Facebook branch builds the same kind of hash from the email.
                    String newhash = getMd5Hash("Standard:" + editusername);
                    nameValuePairs.add(new BasicNameValuePair("newhash", newhash));

                } else if (type == 1) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("myusername", socialemail);
                    editor.putInt("myusername_app", 1);// 0 for normal login 1 for social login
                    editor.commit();

                    // Both image addresses are built from the Facebook user id obtained in the
                    // profile request.
                    nameValuePairs.add(new BasicNameValuePair("profile_image", "https://graph.facebook.com/" + socialid + "/picture?type=large"));
                    nameValuePairs.add(new BasicNameValuePair("cover_image", "https://graph.facebook.com/" + socialid + "?fields=cover"));

                    String newhash = getMd5Hash("Standard:" + socialemail);
                    nameValuePairs.add(new BasicNameValuePair("newhash", newhash));
                    nameValuePairs.add(new BasicNameValuePair("version", AppUrl.versioncode));
                    nameValuePairs.add(new BasicNameValuePair("social_id", socialid));
                    nameValuePairs.add(new BasicNameValuePair("username", socialemail));
                    nameValuePairs.add(new BasicNameValuePair("fname", socialnamefirst));
                    nameValuePairs.add(new BasicNameValuePair("lname", socialnamelast));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("social_id", glogin_id));
                    nameValuePairs.add(new BasicNameValuePair("username", glogin_email));
                    nameValuePairs.add(new BasicNameValuePair("version", AppUrl.versioncode));
                    nameValuePairs.add(new BasicNameValuePair("profile_image", glogin_image));
                    nameValuePairs.add(new BasicNameValuePair("fname", firstname));
                    nameValuePairs.add(new BasicNameValuePair("lname", lastname));
                    nameValuePairs.add(new BasicNameValuePair("name", glogin_fullname));

                    nameValuePairs.add(new BasicNameValuePair("register_by", "google"));


                }

                // UrlEncodedFormEntity encodes the pairs as an application/x-www-form-urlencoded
                // body.
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse httpResponse = httpClient.execute(post);

                // Only an HTTP 200 response body is read. Any other status leaves `result` at 0
                // and `jo` null, which sends onPostExecute to its error branch.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                StringBuilder buffer = new StringBuilder();
                BufferedReader reader = null;
                try {
                        // The reader uses a buffer of 65728 characters. Read errors are printed,
                        // and whatever was read so far is still parsed below.
                        reader = new BufferedReader(
                            new InputStreamReader(httpResponse.getEntity().getContent()),
                                65728);

                    String line;
                    // readLine strips line breaks, so the body is joined into one line. That is
                    // harmless for JSON.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }

                // `result` is the server's own "code" field, separate from the HTTP status checked
                // above. A body that isn't valid JSON throws here and leaves `result` at 0.
                jo = new JSONObject(buffer.toString());
                    result = jo.getInt("code");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // The success check has two levels: "code" must be 200 and "result" must be 1. Any
            // exception on the success path is only printed.
            if (result == 200) {
                try {

                    if (jo.getInt("result") == 1) {

                        postupdate = true;

                        // The "login" flag goes to a separate "userdetails" store and is committed
                        // before any of the other fields below are read.
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sharedPreferences.edit();
                        editor1.putBoolean("login", postupdate);
                        editor1.commit();

                        // These values are discarded. If either key is missing, the exception
                        // jumps to the catch before the session is saved, but after the login flag
                        // above has been committed.
                        jo.getJSONObject("usersetting").getInt("daily_prayer_time_alert");
                        jo.getJSONObject("usersetting").getInt("workplace_prayer_room_flag");

                        // Static fields give the rest of the app the session and profile without
                        // reading preferences. The email is copied only when the server sends it.
                        MainActivity.sessionId = jo.getString("sessionid");
                        MainActivity.profile_image = jo.getString("profile_image");
                        MainActivity.user_name = jo.getString("username");
                        if (jo.has("useremailid")) {
                            MainActivity.user_emailid = jo.getString("useremailid");
                        }

                        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences1.edit();

                        editor.putString("sessionid", jo.getString("sessionid"));
                        if (jo.has("useremailid")) {
                            editor.putString("useremailid", jo.getString("useremailid"));
                        }
                        // The prayer calculation settings stored here (cal_method, asr_method,
                        // higher_lat, cruising_height) are what CheckAsync later sends for each
                        // synced flight.
                        editor.putInt("cal_method", jo.getJSONObject("usersetting").getInt("cal_method"));
                        editor.putInt("asr_method", jo.getJSONObject("usersetting").getInt("asr_method"));
                        editor.putInt("higher_lat", jo.getJSONObject("usersetting").getInt("higher_lat"));
                        editor.putLong("cruising_height", jo.getJSONObject("usersetting").getLong("cruising_height"));
                        editor.putInt("radius", jo.getJSONObject("usersetting").getInt("radius"));
                        editor.putInt("annony", jo.getJSONObject("usersetting").getInt("user_anoymous"));
                        editor.putInt("user_type", jo.getInt("type"));

                        // The stored profile image comes from "profile_image120", while
                        // MainActivity.profile_image above took "profile_image".
                        editor.putString("profile_image", jo.getString("profile_image120"));
                        editor.putString("userid", jo.getString("userid"));
                        editor.putString("cover_image", jo.getString("cover_image"));
                        editor.putString("username", jo.getString("username"));

                        editor.putInt("daily_prayer_time_alert", jo.getJSONObject("usersetting").getInt("daily_prayer_time_alert"));
                        editor.putInt("workplace_prayer_room_flag", jo.getJSONObject("usersetting").getInt("workplace_prayer_room_flag"));

                        editor.commit();

                        SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("invalidtoken", Context.MODE_PRIVATE);
                        sharedPreferences2.edit();
                        // This local reads the flag persisted by a previous UpdateToken run and
                        // hides the field of the same name. A non-zero value skips token
                        // registration on this login.
                        int isInvalidToken = sharedPreferences2.getInt("isInvalidToken", 0);
                        // Register the push token only if the server has not flagged it as invalid
                        if ((jo.getString("sessionid") != null && jo.getString("sessionid").length() > 0) && (isInvalidToken == 0)) {
                            // getString throws when "sessionid" is missing, so this branch needs a
                            // non-empty session id and a zero flag.
                            new UpdateToken().execute();

                        }
                        // Both tasks are started with execute(), which queues them on AsyncTask's
                        // default serial executor. The flight fetch therefore runs after any token
                        // update has finished.
                        new SAsync().execute();
                    } else {

                        // The server answered with code 200 but rejected the login. The dialog is
                        // closed and a generic login error is shown.
                        progressDialog1.dismiss();
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.login_error));


                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {
                // Reached when the request failed, the status wasn't 200 or "code" wasn't 200.
                // When `jo` is null, the exception thrown here is only printed after the dialog
                // has been dismissed.
                try {

                    progressDialog1.dismiss();

                    // The isObj result picks the display form: 0 and -1 show "message" as a
                    // string, 1 shows the first element of a "message" array, and any other value
                    // shows a fixed text.
                    if (new IsJsonObject().isObj(jo, "message") == 0) {

                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));
                    } else if (new IsJsonObject().isObj(jo, "message") == 1) {
                        JSONArray jaa = jo.getJSONArray("message");
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jaa.getString(0));

                    } else if (new IsJsonObject().isObj(jo, "message") == -1) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));

                    } else {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Somthing went wrong!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }

        private void data() {

        }
    }

    /**
     * Requires a non-blank username, then a non-blank password. The first failure sets
     * validateText and returns false, so only one message is shown per tap.
     */
    public boolean validate() {

        if (edtUsername.getText().toString().trim().length() <= 0) {
            validateText = "Please Enter Username!";
            edtUsername.setFocusable(true);
            return false;

        } else if (edtPassword.getText().toString().trim().length() <= 0) {
            edtPassword.setFocusable(true);
            validateText = "Please Enter Password!";
            return false;

        }
        return true;

    }

    /**
     * Processes the flight at `pos`. It finds the country index and in-country airport index of
     * its arrival and departure ICAO codes, publishes them through SelectAirportFragment's static
     * fields and starts CheckAsync. A flight with an unknown airport is skipped through
     * nextFlight. Any exception, such as an empty list or bad catalogue JSON, finishes the host
     * activity instead.
     */
    public void checkandCreate() {
        try {
            flightsSync = liFlightsSyncs.get(pos);
            staticData = new JsonParserAirportInfo().parseCountries(new JSONObject(dbhelp.getAirport()));
            int sourceC = -1, sourceP = -1, destinationC = -1, destinationP = -1;
            // Scans every airport of every country, and a later match overwrites an earlier one.
            // For example, arrival code found at country 3, airport 7 gives sourceP=3 and
            // sourceC=7. In these fields the arrival airport is the "source" and the departure
            // airport is the "destination".
            for (int j = 0; j < staticData.getListCountry().size(); j++) {
                for (int k = 0; k < staticData.getListCountry().get(j).getListAirports().size(); k++) {

                    if (flightsSync.getArrival_airport().
                            equalsIgnoreCase(staticData.getListCountry().get(j).getListAirports().get(k).getICAO())) {

                        sourceC = k;
                        sourceP = j;
                    }
                    if (flightsSync.getDeparture_airport().
                            equalsIgnoreCase(staticData.getListCountry().get(j).getListAirports().get(k).getICAO())) {

                        destinationC = k;
                        destinationP = j;
                    }
                }
            }
            // The country index and the airport index are always set together, so checking the
            // country index alone is enough to detect a missing match.
            if (sourceP < 0 || destinationP < 0) {
                nextFlight();
                return;
            }
            SelectAirportFragment.source_c = sourceC;
            SelectAirportFragment.source_p = sourceP;
            SelectAirportFragment.destination_c = destinationC;
            SelectAirportFragment.destination_p = destinationP;
            new CheckAsync().execute();
        } catch (Exception e) {
            try {
                getActivity().finish();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Posts the app id and the current session id to fetch the user's flights, and stores the
     * parsed body in `jo` and its "code" in `result`. onPostExecute either starts the per-flight
     * chain or finishes the host activity.
     */
    class SAsync extends AsyncTask<Void, Void, Void> {
        int result = 0;
        JSONObject jo;
        private String response;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection con = null;
            try {
                String url = AppUrl.baseUrl + AppUrl.userFlightsUrl;
                URL object = new URL(url);


                con = (HttpURLConnection) object.openConnection();
                con.setReadTimeout(10000);
                con.setConnectTimeout(15000);
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);

                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + values.get(key));
                }
                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The values are serialized by Query_Method.getQuery and written as UTF-8 request
                // body text.
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                con.connect();

                // getInputStream throws for error statuses, which lands in the catch and leaves
                // `result` at 0.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                res = sb.toString();

                System.out.println("My Response :: " + res.toString());

                jo = new JSONObject(res);
                result = jo.getInt("code");
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Three outcomes: flights returned (tables cleared and the chain started), an empty or
            // missing "flights" list (tables cleared, then finish), or a failed request (tables
            // left as they are, then finish).
            if (result == 200) {
                if (jo.has("flights")) {
                    liFlightsSyncs = new JsonFlightSyncParser().parseFlights(jo);

                    // Local flight, prayer and qibla tables are cleared before refilling, so after
                    // the chain they hold only what this sync stored. The chain starts at the
                    // current `pos`.
                    if (liFlightsSyncs.size() > 0) {
                        dbhelp.emptyFlights();
                        dbhelp.emptyPrayers();
                        dbhelp.emptyQibla();
                        checkandCreate();
                    }else{
                        dbhelp.emptyFlights();
                        dbhelp.emptyPrayers();
                        dbhelp.emptyQibla();
                        if (progressDialog1 != null) {
                            if (progressDialog1.isShowing()) {
                                progressDialog1.dismiss();
                            }
                        }

                        getActivity().finish();
                    }


                } else {

                    try {
                        dbhelp.emptyFlights();
                        dbhelp.emptyPrayers();
                        dbhelp.emptyQibla();
                        if (progressDialog1 != null) {
                            if (progressDialog1.isShowing()) {
                                progressDialog1.dismiss();
                            }
                        }

                        getActivity().finish();
                    } catch (Exception ignored) {
                    }
                }
            } else {
                try {
                    if (progressDialog1 != null) {
                        if (progressDialog1.isShowing()) {
                            progressDialog1.dismiss();
                        }
                    }

                    getActivity().finish();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * Sends one flight's times, airports and the user's calculation settings to the prayer
     * calculation endpoint, whose address is used without the base URL. It stores the parsed reply
     * in `jo` and its "status" in `result`. onPostExecute stores the prayer data when status is 1
     * and then always moves to the next flight.
     */
    class CheckAsync extends AsyncTask<Void, Void, Void> {
        int result = 0;
        JSONObject jo;
        private String response, toast;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            toast = "Something went Wrong.Try again!";


        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection con = null;
            try {

                String url = AppUrl.checkPrayerUrl;
                URL object = new URL(url);
                con = (HttpURLConnection) object.openConnection();
                con.setReadTimeout(10000);
                con.setConnectTimeout(15000);
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);

                ContentValues values = new ContentValues();

                SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                // A date that doesn't match "yyyy-MM-dd HH:mm" becomes "" and is sent as an empty
                // value.
                arrTime = formateDateFromstring("yyyy-MM-dd HH:mm", "dd-MM-yyyy HH:mm", flightsSync.getArrival_date());
                depTime = formateDateFromstring("yyyy-MM-dd HH:mm", "dd-MM-yyyy HH:mm", flightsSync.getDeparture_date());
                values.put("arr", arrTime);//Formate is dd-MM-yyyy HH:mm
                values.put("arrivalAP", flightsSync.getArrival_airport());
                // The "destination" indices hold the departure airport and the "source" indices
                // the arrival airport, so the "from_airp" fields describe the departure and the
                // "to_airp" fields the arrival.
                values.put("departureCO", staticData.getListCountry().get(SelectAirportFragment.destination_p).getName());
                // The defaults 2, 1, 11800 and 4 apply only when a successful login has not stored
                // these settings.
                values.put("asarMethod", String.valueOf(sharedPreferences1.getInt("asr_method", 2)));
                values.put("calculatingMethod", String.valueOf(sharedPreferences1.getInt("cal_method", 1)));
                values.put("cruiseH", String.valueOf(sharedPreferences1.getLong("cruising_height", 11800)));
                values.put("debugger", "0");
                values.put("dep", depTime);//Formate is dd-MM-yyyy HH:mm
                values.put("departureAP", flightsSync.getDeparture_airport());
                values.put("arrivalCO", staticData.getListCountry().get(SelectAirportFragment.source_p).getName());
                values.put("higherLatMethod", String.valueOf(sharedPreferences1.getInt("higher_lat", 4)));
                values.put("to_airp_name", staticData.getListCountry().get(SelectAirportFragment.source_p).getListAirports().get(SelectAirportFragment.source_c).getName());
                values.put("to_airp_country", staticData.getListCountry().get(SelectAirportFragment.source_p).getName());
                values.put("to_airp_latitude", staticData.getListCountry().get(SelectAirportFragment.source_p).getListAirports().get(SelectAirportFragment.source_c).getLatitude());
                values.put("to_airp_longitude", staticData.getListCountry().get(SelectAirportFragment.source_p).getListAirports().get(SelectAirportFragment.source_c).getLongitude());
                values.put("to_airp_timezone", staticData.getListCountry().get(SelectAirportFragment.source_p).getListAirports().get(SelectAirportFragment.source_c).getTimezone());
                values.put("to_airp_prayerfacilities", staticData.getListCountry().get(SelectAirportFragment.source_p).getListAirports().get(SelectAirportFragment.source_c).getPrayerfacilities());
                values.put("to_air_link", staticData.getListCountry().get(SelectAirportFragment.source_p).getListAirports().get(SelectAirportFragment.source_c).getLink());
                values.put("from_airp_country", staticData.getListCountry().get(SelectAirportFragment.destination_p).getName());
                values.put("from_airp_name", staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().get(SelectAirportFragment.destination_c).getName());
                values.put("from_airp_latitude", staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().get(SelectAirportFragment.destination_c).getLatitude());
                values.put("from_airp_longitude", staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().get(SelectAirportFragment.destination_c).getLongitude());
                values.put("from_airp_timezone", staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().get(SelectAirportFragment.destination_c).getTimezone());
                values.put("from_airp_prayerfacilities", staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().get(SelectAirportFragment.destination_c).getPrayerfacilities());
                values.put("from_air_link", staticData.getListCountry().get(SelectAirportFragment.destination_p).getListAirports().get(SelectAirportFragment.destination_c).getLink());


                Log.v("My Request :: ", url);
                for (String key : values.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + values.get(key));

                }

                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                con.connect();

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();

                res = sb.toString();

                System.out.println("My Response :: " + res.toString());

                jo = new JSONObject(res);
                // This endpoint reports success through "status", not "code". Any failure leaves
                // it at 0.
                result = jo.getInt("status");

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // A status other than 1 skips storing this flight, but the chain still continues to
            // the next one.
            if (result == 1) {
                try {
                    prayerData = parser.parsePrayers(jo);
                    prayerData.setArr_time(arrTime);
                    prayerData.setDeparture_time(depTime);
                    // Stores the flight's airport pair as "arrival_departure", for example
                    // "AAAA_BBBB" for arrival AAAA and departure BBBB.
                    prayerData.setIcow(flightsSync.getArrival_airport() + "_" + flightsSync.getDeparture_airport());
                    // The flight id goes into a static field and is parsed as an int for the
                    // notification id. A non-numeric id throws NumberFormatException, and the
                    // catch then skips the database writes below for this flight.
                    GetPrayerTimeAdd.timestamp = flightsSync.getId();
                    // The reminder offset is read from the flight_time_reminder_value array at the
                    // index stored as "flight_reminder", default index 1.
                    new AddNoti().addNoti(getActivity(),
                            Integer.parseInt(GetPrayerTimeAdd.timestamp),
                            new AddNoti().convertDatetoMilies(prayerData.getDeparture_time()),
                            Integer.parseInt(getResources().getStringArray(R.array.flight_time_reminder_value)[sharedPref.
                                    getInt("flight_reminder", 1)]),
                            prayerData.getFrom_country() + " " + prayerData.getTo_country(),
                            dbhelp, sharedPref);

                    // The flight, its prayer times and its qibla directions are written only after
                    // the notification was scheduled without error.
                    dbhelp.addFlight(prayerData);
                    dbhelp.addPrayerTimes(prayerData.getListPrayerTimeModels());
                    dbhelp.addQibla(prayerData.getListDirectionModels());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            nextFlight();

        }
    }

    /** Moves on to the next synced flight, or closes the login screen after the last one. */
    private void nextFlight() {
        // With 3 synced flights, the flight at `pos` 2 leads to `pos` 3, which fails the bound, so
        // the dialog is dismissed and the activity finished. Because each step is started from the
        // previous step's onPostExecute, only one CheckAsync runs at a time.
        pos = pos + 1;
        if (pos < liFlightsSyncs.size()) {
            checkandCreate();
        } else {
            try {
                if (progressDialog1 != null) {
                    if (progressDialog1.isShowing()) {
                        progressDialog1.dismiss();
                    }
                }

                getActivity().finish();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sends the push token stored at view creation to the server and persists the server's
     * "message" value as the invalid-token flag that later logins check.
     */
    class UpdateToken extends AsyncTask<Void, Void, Void> {
        int result = 0;
        JSONObject jo;
        private String response;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection con = null;
            try {

                String url = AppUrl.baseUrl + AppUrl.updatetoken;
                URL object = new URL(url);
                con = (HttpURLConnection) object.openConnection();
                con.setReadTimeout(10000);
                con.setConnectTimeout(15000);
                con.setRequestMethod("POST");
                con.setDoInput(true);
                con.setDoOutput(true);

                ContentValues values = new ContentValues();

                values.put("appID", AppUrl.appId);
                // The session id is included only when it isn't blank. LoginAsync starts this task
                // only after setting a non-empty session.
                if (MainActivity.sessionId.trim().length() > 0)
                    values.put("sessionid", MainActivity.sessionId);
                values.put("token", token);
                values.put("type", "android");
                OutputStream os = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                con.connect();

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                res = sb.toString();
                jo = new JSONObject(res);
                // Success here is signalled by "result" equal to 1.
                result = jo.getInt("result");


            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (result == 1) {

                try {
                    // A non-zero value stops LoginAsync from starting this task on later logins.
                    // It uses the `context` field set in onCreateView rather than getActivity.
                    isInvalidToken = jo.getInt("message");

                    SharedPreferences sharedPreferences = context.getSharedPreferences("invalidtoken", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("isInvalidToken", isInvalidToken);
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Launches the Google account picker through the client built in onCreateView. Its result is
     * handled in onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * On success, copies the Google account's name, email, id and photo into fields and starts
     * LoginAsync, which sends them because `type` is 2. On failure it shows a toast. Any
     * exception, such as a missing display name, is swallowed without feedback.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        try {
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                glogin_fullname = acct.getDisplayName();
                String fullName = acct.getDisplayName();
                String[] tokens;

                // Splits on runs of whitespace. A name with leading whitespace produces an empty
                // first token, which becomes the first name.
                tokens = fullName.split("\\s+");

                // For "A B" the first name is A and the last name B. "A B C" drops the middle
                // token. A single token "A" gives first name A and an empty last name. Four or
                // more tokens keep the first and last ones.
                if (tokens.length == 2) {
                    firstname = tokens[0];
                    lastname = tokens[1];
                } else if (tokens.length == 3) {
                    firstname = tokens[0];
                    String middlename = tokens[1];
                    lastname = tokens[2];
                } else {
                    firstname = tokens[0];
                    lastname = tokens.length > 1 ? tokens[tokens.length - 1] : "";
                }
                glogin_email = acct.getEmail();
                glogin_id = acct.getId();
                // A missing photo is sent as an empty profile_image rather than null.
                if (acct.getPhotoUrl() == null) {
                    glogin_image = "";
                } else {
                    glogin_image = acct.getPhotoUrl().toString();
                }
                new LoginAsync().execute();
            } else {
                Toast.makeText(getContext(), "Login Failed", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }


    //Disconnects the Google client and stops its auto manage
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the client built in onCreateView. The auto-managed connection is released even if
        // onStop already disconnected it.
        mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient.disconnect();
    }

    //Called when google client connection fails
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
}
