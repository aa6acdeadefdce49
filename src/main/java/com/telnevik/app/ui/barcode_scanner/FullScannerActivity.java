// Stand-in for the vendor's camera scanner: the scanned text comes from the "qrcode" extra or is typed in the box; the redeeming is real.
package com.telnevik.app.ui.barcode_scanner;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;


import org.json.JSONObject;

/**
 * Redeems a pass code at the vendor's property. The property id comes from api/getproperty (as in
 * Vender_Profile); the code is then posted to eventapi/scancode and the server's answer is shown.
 */
public class FullScannerActivity extends AppCompatActivity {

    /**
     * The box holding the code to redeem; an incoming "qrcode" extra is put here too.
     */
    EditText edt_qrcode;
    /**
     * Hidden until the first answer; then it shows the server's message or an error.
     */
    TextView txt_scan_result;
    /**
     * propertyid is null until Get_Property succeeds and is then reused for every later redeem on
     * this screen; qrcode is the trimmed code that ScanCodeAsync sends.
     */
    String propertyid, qrcode;
    /**
     * Read from "user_type" in MyPrefsFile, 0 when unset, and posted as "type" in both calls.
     */
    int usertype;
    /**
     * Set when a code waits for the property id; the redeem starts once it has arrived.
     */
    boolean pendingRedeem = false;
    /**
     * One dialog shared by both tasks, so the Get_Property then ScanCodeAsync chain keeps it up
     * throughout.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_scanner);
        Utilities.changeStatusbarColor(FullScannerActivity.this);

        SharedPreferences sharedPref = getSharedPreferences("MyPrefsFile", 0);
        usertype = sharedPref.getInt("user_type", 0);

        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(getResources().getString(R.string.scan_code));
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        edt_qrcode = (EditText) findViewById(R.id.edt_qrcode);
        txt_scan_result = (TextView) findViewById(R.id.txt_scan_result);
        txt_scan_result.setVisibility(View.GONE);
        Button btn_redeem = (Button) findViewById(R.id.btn_redeem);
        btn_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeem(edt_qrcode.getText().toString());
            }
        });

        // The code read in place of the camera frame.
        String scanned = getIntent().getStringExtra("qrcode");
        // Only on a fresh start: after a recreation savedInstanceState is set, so the same code is
        // not redeemed twice.
        if (savedInstanceState == null && scanned != null && scanned.trim().length() > 0) {
            edt_qrcode.setText(scanned);
            redeem(scanned);
        }
    }

    /**
     * Redeems the code, asking for the property id first when it is not known yet.
     */
    private void redeem(String code) {
        // Blank or whitespace-only codes go no further; duration 0 is Toast.LENGTH_SHORT.
        if (code == null || code.trim().length() == 0) {
            MyToast.makeText(this, 0, getResources().getString(R.string.enter_code));
            return;
        }
        if (!new CheckNetwork().checkInternetConnection(this)) {
            MyToast.makeText(this, 0, getResources().getString(R.string.no_network));
            return;
        }
        qrcode = code.trim();
        // On the first redeem the property is looked up first, and ScanCodeAsync then starts from
        // Get_Property's onPostExecute.
        if (propertyid == null) {
            pendingRedeem = true;
            new Get_Property().execute();
        } else {
            new ScanCodeAsync().execute();
        }
    }

    private void showProgress() {
        // A dialog that is still showing is kept: ScanCodeAsync, chained from Get_Property, calls
        // this while the first dialog is up, so no second dialog appears.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(FullScannerActivity.this);
            progressDialog.setMessage("Please wait!");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showResult(String text, boolean ok) {
        txt_scan_result.setVisibility(View.VISIBLE);
        txt_scan_result.setText(text);
        // Green for a successful redeem, red for any failure.
        txt_scan_result.setTextColor(ok ? Color.parseColor("#67bf34") : Color.RED);
    }

    /**
     * Form POST of the values; returns the parsed answer, or null on any failure.
     */
    private JSONObject post(String path, ContentValues values) {
        // Network errors and answers that are not JSON both give null, which the tasks show as
        // something_wrong.
        try {
            return new JSONObject(Query_Method.post(AppUrl.baseUrl + path, values));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The vendor's property: result 1 carries its id in "message", otherwise "message" says why.
     */
    class Get_Property extends AsyncTask<Void, Void, Void> {
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ContentValues values = new ContentValues();
            values.put("appID", AppUrl.appId);
            values.put("type", usertype);
            // The session id is sent only when it is not blank.
            if (MainActivity.sessionId.trim().length() > 0) {
                values.put("sessionid", MainActivity.sessionId);
            }
            jo = post("api/getproperty", values);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (isFinishing()) {
                return;
            }
            if (jo != null && jo.optInt("result") == 1) {
                // On result 1 the id is the text of "message".
                propertyid = jo.optString("message");
                if (pendingRedeem) {
                    pendingRedeem = false;
                    new ScanCodeAsync().execute();
                    // Returns before hideProgress so the dialog stays up for the chained
                    // ScanCodeAsync.
                    return;
                }
            } else {
                // Clears the pending flag; propertyid is still null, so the next redeem asks for
                // it again.
                pendingRedeem = false;
                // A server refusal shows the server's own message; no answer at all shows
                // something_wrong.
                showResult(jo != null ? jo.optString("message") : getResources().getString(R.string.something_wrong), false);
            }
            hideProgress();
        }
    }

    /**
     * Posts the code for the property; the answer's "message" is shown, in green when result is 1.
     */
    class ScanCodeAsync extends AsyncTask<Void, Void, Void> {
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ContentValues values = new ContentValues();
            values.put("appID", AppUrl.appId);
            if (MainActivity.sessionId.trim().length() > 0) {
                values.put("sessionid", MainActivity.sessionId);
            }
            values.put("qrcode", qrcode);
            values.put("property_id", propertyid);
            values.put("type", usertype);
            jo = post("eventapi/scancode", values);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before the isFinishing check, so the dialog goes away even when the screen
            // is closing.
            hideProgress();
            if (isFinishing()) {
                return;
            }
            // Null means the post or the parse failed.
            if (jo == null) {
                showResult(getResources().getString(R.string.something_wrong), false);
            } else if (jo.optInt("result") == 1) {
                showResult(jo.optString("message"), true);
                // Only a successful redeem clears the box; a refused code stays there to be
                // corrected.
                edt_qrcode.setText("");
            } else {
                showResult(jo.optString("message"), false);
            }
        }
    }
}
