/*
 * Edits the text of an existing feed post. onCreate fills the editor from the "status_txt" extra
 * and wires the Post label: when the device reports a connection, a Feed_Edit task runs. The task
 * reads the edited text on the UI thread, then off the main thread posts it as a form to the
 * editpost endpoint with the "feedid" extra and session data, and parses the JSON reply. On
 * success the activity returns the server's description under "descrptn" with RESULT_OK and
 * finishes. The outer fields statustxt, feedid and res carry data between the UI thread and the
 * background step.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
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

public class Edit_Feed_Comment extends AppCompatActivity {

    EditText edtwhatsnew;
    TextView title_side_right;
    String posttext, status, feedid, res, statustxt;
    private RelativeLayout rlProgress;
    Feed_Edit feed_edit;
    ImageView imageView,imageView1;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every setup step sits inside one try, so a failure such as a missing view silently stops
        // the rest. In that case the Post label can be left without a listener.
        try {
            setContentView(R.layout.edit_feed_comment);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(Edit_Feed_Comment.this);
            Bundle params = new Bundle();
            params.putString("key","Edit Comment");
            mFirebaseAnalytics.logEvent("someKey", params);
            mFirebaseAnalytics.setCurrentScreen(this, "Edit Comment", null /* class override */);
            Utilities.changeStatusbarColor(Edit_Feed_Comment.this);
            imageView = (ImageView) findViewById(R.id.imageView);
            imageView.setVisibility(View.GONE);
            imageView1 = (ImageView)findViewById(R.id.imageView1);
            imageView1.setVisibility(View.GONE);
            edtwhatsnew = (EditText) findViewById(R.id.edtwhatsnew);
            posttext = edtwhatsnew.getText().toString().trim();
            title_side_right = (TextView) findViewById(R.id.title_side_right);
            rlProgress = (RelativeLayout) findViewById(R.id.rlSRProgress);
            status = getIntent().getStringExtra("status_txt");
            feedid = getIntent().getStringExtra("feedid");
            // Without the extra, the editor keeps the layout's own text.
            if (status != null) {
                edtwhatsnew.setText(status);
            }
            title_side_right.setVisibility(View.VISIBLE);
            title_side_right.setText("Post");
            title_side_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap creates and runs a new Feed_Edit, so tapping again while one is in
                    // flight sends another request.
                    if (new CheckNetwork().checkInternetConnection(Edit_Feed_Comment.this)) {
                        feed_edit = new Feed_Edit();
                        feed_edit.execute();
                    } else {
                        MyToast.makeText(Edit_Feed_Comment.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Status 0 shows the progress overlay; 1 and every other value hide it. Callers therefore pass
     * 0 before the request and 1 after it.
     */
    private void setVIew(int status) {
        try {
            switch (status) {
                case 0:
                    rlProgress.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    rlProgress.setVisibility(View.GONE);
                    break;
                default:
                    rlProgress.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each start reports to Google Analytics and logs the same Firebase event and screen name as
     * onCreate. A normal open followed by a close therefore logs that event three times.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(Edit_Feed_Comment.this);
                Bundle params = new Bundle();
                params.putString("key","Edit Comment");
                mFirebaseAnalytics.logEvent("someKey", params);
                mFirebaseAnalytics.setCurrentScreen(this, "Edit Comment", null /* class override */);
        } catch (Exception e) {
        }
    }

    /**
     * Mirrors onStart: it pairs reportActivityStop with the start report and logs the Firebase
     * event once more.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(Edit_Feed_Comment.this);
                Bundle params = new Bundle();
                params.putString("key","Edit Comment");
                mFirebaseAnalytics.logEvent("someKey", params);
                mFirebaseAnalytics.setCurrentScreen(this, "Edit Comment", null /* class override */);
        } catch (Exception e) {
        }
    }

    /**
     * Runs the edit request. onPostExecute reads result and jo to choose the outcome, and jo stays
     * null whenever the reply was never parsed.
     */
    class Feed_Edit extends AsyncTask<Void, Void, Void> {

        private String response;
        /**
         * Stays 0 unless the reply's "result" field is read, so a reply without that field takes
         * the server-error branch.
         */
        int result = 0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The text is read here on the UI thread and kept in the outer statustxt field,
            // because doInBackground must not touch views.
            statustxt = edtwhatsnew.getText().toString().trim();
            setVIew(0);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection conn = null;
            BufferedReader br = null;
            try {
                String url = AppUrl.baseUrl + "guideapi/editpost";

                URL obj = new URL(url);

                conn = (HttpURLConnection) obj.openConnection();
                // The read timeout is 10 s and the connect timeout is 15 s. Exceeding either
                // throws into the catch below and leaves jo null.
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                // The session id is sent only when it is not blank. If MainActivity.sessionId is
                // null this call throws; the catch swallows it and the user sees the no-network
                // message.
                if (MainActivity.sessionId.trim().length() > 0) {
                    values.put("sessionid", MainActivity.sessionId);
                }
                values.put("id", feedid);
                values.put("description", statustxt);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Query_Method.getQuery turns the values into the request body, which is written
                // as UTF-8 before the response is read.
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();

                // getOutputStream has already opened the connection, so this call adds no further
                // step.
                conn.connect();
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String json;
                // Lines are joined without separators, which is enough for parsing a JSON body.
                while ((json = br.readLine()) != null) {
                    sb.append(json);
                }
                res = sb.toString();
                // jo is set before "result" is read. A reply that parses but lacks "result"
                // therefore leaves jo non-null with result 0.
                jo = new JSONObject(res);
                result = jo.getInt("result");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The reader and the connection are released whether or not the request succeeded.
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (Exception e) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            try {
                setVIew(1);
                // No parsed reply shows the no-network text, and result 0 shows the server's
                // "message" string. Result 1 expects "message" to be an object holding
                // "description". Any other result value only hides the progress overlay.
                if (jo == null) {
                    MyToast.makeText(Edit_Feed_Comment.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                } else if (result == 0) {
                    // If the reply has no string "message", this throws and is printed, and the
                    // user sees nothing.
                    String string = jo.getString("message");
                    Toast.makeText(Edit_Feed_Comment.this,string,Toast.LENGTH_SHORT).show();
                } else if (result == 1) {
                    // On success the new description goes back to the caller under "descrptn" and
                    // the activity closes. If "message" is not an object, the exception is printed
                    // and the screen stays open.
                    JSONObject jobj = jo.getJSONObject("message");
                    String strdisc = jobj.getString("description");
                    Intent intent = new Intent();
                    intent.putExtra("descrptn", strdisc);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
