/*
 * Sends a password change request from a settings form. onCreateView inflates the form and wires
 * the submit button, whose click hides the keyboard, runs validate, checks the network and starts
 * ChangePassAsync. That task copies the three trimmed inputs into fragment fields in onPreExecute,
 * posts them with the app id and MainActivity.sessionId in doInBackground, and reads the JSON
 * reply in onPostExecute to show a toast and, on success, finish the host activity. The fields
 * oldPassword, newPassword, verifyPassword and res carry data between the UI thread and the
 * background step.
 */
package com.telnevik.app.ui.settings;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.IsJsonObject;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ChangePassword extends Fragment {

    View view;
    private EditText edtOldPassword, edtNewPassword, edtVerifyPassword;
    private TextView btnSubmit;
    /**
     * Set by validate to the message for the first rule that failed; the click handler shows it in
     * a plain Toast.
     */
    private String validateText;
    /**
     * Written by ChangePassAsync.onPreExecute on the UI thread and read by doInBackground; res
     * holds the raw response body.
     */
    String oldPassword, newPassword, verifyPassword, res;
    ImageView imageView, imageView1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            Utilities.changeStatusbarColor(getContext());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a view from an earlier call is still attached, it is detached from its parent; a
        // fresh layout is then inflated and assigned over it.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.change_password, container, false);

            edtOldPassword = (EditText) view.findViewById(R.id.editText1);
            edtNewPassword = (EditText) view.findViewById(R.id.editText2);
            edtVerifyPassword = (EditText) view.findViewById(R.id.editText3);
            btnSubmit = (TextView) view.findViewById(R.id.button1);


            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();

                    // Input rules are checked before connectivity, and a request starts only when
                    // both pass, so an empty field never reaches the network.
                    if (validate()) {
                        if (new CheckNetwork().checkInternetConnection(getActivity())) {
                            new ChangePassAsync().execute();
                        } else {
                            MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                        }
                    } else {
                        Toast.makeText(getActivity(), validateText, Toast.LENGTH_SHORT).show();
                    }
                    // Runs whatever the outcome, so every tap, valid or not, locks the button for
                    // 5000 ms before the posted Runnable enables it again, which limits repeated
                    // submissions.
                    btnSubmit.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnSubmit.setEnabled(true);
                        }
                    }, 5000);
                }
            });
            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);

            TextView title_text = (TextView) view.findViewById(R.id.title_text);
            title_text.setText(getResources().getString(R.string.settings));
            ImageView i = (ImageView) view.findViewById(R.id.imageView);
            i.setVisibility(View.INVISIBLE);

            // Replaces the settings title set above, so the header ends up showing the change
            // password string.
            title_text.setText(getResources().getString(R.string.change_pass));


        } catch (Exception e) {
        }

        return view;
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, storing the matching
     * entry of change_pass_array in validateText: indices 0 to 2 for an empty old, new or verify
     * field, 3 for a new password under six characters, 4 when new and verify differ. All checks
     * use trimmed text, so "   " counts as empty and " abc123 " passes as six characters and
     * matches "abc123". Example: old "x", new "abc", verify "abc" fails at index 3.
     */
    public boolean validate() {

        if (edtOldPassword.getText().toString().trim().length() <= 0) {
            validateText = getResources().getStringArray(R.array.change_pass_array)[0];
            edtOldPassword.setFocusable(true);
            return false;
        } else if (edtNewPassword.getText().toString().trim().length() <= 0) {
            validateText = getResources().getStringArray(R.array.change_pass_array)[1];
            edtNewPassword.setFocusable(true);
            return false;
        } else if (edtVerifyPassword.getText().toString().trim().length() <= 0) {
            validateText = getResources().getStringArray(R.array.change_pass_array)[2];
            edtVerifyPassword.setFocusable(true);
            return false;
        } else if (edtNewPassword.getText().toString().trim().length() < 6) {
            validateText = getResources().getStringArray(R.array.change_pass_array)[3];
            return false;
        } else if (!edtNewPassword.getText().toString().trim().equals(edtVerifyPassword.getText().toString().trim())) {
            validateText = getResources().getStringArray(R.array.change_pass_array)[4];
            return false;
        }
        return true;
    }

    /**
     * Needs a focused view for its window token; with nothing focused the keyboard is left as it
     * is.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Keeps its own parsed reply in jo and the numeric code in result; result stays 0 unless the
     * whole read and parse succeed, which sends any failure to the else branch of onPostExecute.
     */
    class ChangePassAsync extends AsyncTask<Void, Void, Void> {

        JSONObject jo;
        private ProgressDialog progressDialog;
        int result = 0;
        private String toast, response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Read here on the UI thread because doInBackground must not touch the views; these
            // are the same trimmed values validate checked.
            oldPassword = edtOldPassword.getText().toString().trim();
            newPassword = edtNewPassword.getText().toString().trim();
            verifyPassword = edtVerifyPassword.getText().toString().trim();
            toast = "Something went Wrong.Try again!";
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpURLConnection httpURLConnection = null;
            BufferedReader bufferedReader = null;
            try {

                String targetURL = AppUrl.baseUrl + AppUrl.changePasswordUrl;
                URL url = new URL(targetURL);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Waits 10 s for data and 15 s to connect; a timeout throws, is caught below and
                // leaves result at 0.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues m_contentValues = new ContentValues();
                m_contentValues.put("appID", AppUrl.appId);
                m_contentValues.put("sessionid", MainActivity.sessionId);

                // The bracketed keys are the form field names posted to the server; the verify
                // value is sent as well as being compared locally.
                m_contentValues.put("UserChangePassword[oldPassword]", oldPassword);
                m_contentValues.put("UserChangePassword[password]", newPassword);
                m_contentValues.put("UserChangePassword[verifyPassword]", verifyPassword);

                // The body is written and closed before connect and getInputStream; getInputStream
                // throws for HTTP error statuses, which ends in the catch with result still 0.
                OutputStream op = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(op, "UTF-8"));
                writer.write(Query_Method.getQuery(m_contentValues));
                writer.flush();
                writer.close();
                op.close();

                httpURLConnection.connect();
                bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                res = stringBuilder.toString();

                // A body that is not a JSON object, or has no integer code, throws here; jo stays
                // null if the constructor threw and is set if only code was missing.
                jo = new JSONObject(res);
                result = jo.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.cancel();

            // result is the code field of the JSON body, not the HTTP status. Example:
            // {"code":200,"result":1} shows the success toast and finishes the host activity;
            // {"code":200,"result":0,"error_code":8} shows the old password mismatch message; code
            // 200 matching neither case shows no toast.
            if (result == 200) {
                try {

                    if (jo.getInt("result") == 1) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.password_changed_success));
                        getActivity().finish();

                    } else if (jo.has("error_code") && jo.getInt("error_code") == 8) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, getResources().getString(R.string.old_pass_no_match));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // For any other code the message field is shown: as a string when isObj
                    // returns 0 or -1, as the first element of a JSON array when it returns 1, and
                    // a fixed text for any other return value.
                    if (new IsJsonObject().isObj(jo, "message") == 0) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getString("message"));
                    } else if (new IsJsonObject().isObj(jo, "message") == 1) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, jo.getJSONArray("message").getString(0));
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
    }

}
