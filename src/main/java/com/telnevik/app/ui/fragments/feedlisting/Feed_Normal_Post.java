/*
 * Shows an image picked from local storage and, when the network check passes, looks up a street
 * address for the lat and lon passed in the launching intent. onCreate reads the intent extras,
 * binds the views and starts LocGogAsync. Its doInBackground fetches the reverse-geocoding JSON
 * into the shared jsonObject field. onPostExecute then runs on the UI thread and copies the first
 * result's formatted_address into the formatted_address field and the getlocationhome label. A
 * failure at any step is caught, and the label is simply not updated.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class Feed_Normal_Post extends AppCompatActivity {

    /**
     * res holds the raw response text and formatted_address the first geocoding result;
     * LocGogAsync writes both.
     */
    String image, lat, lon, res, formatted_address;
    ImageView imgfeedpost, imageView2, imageView1;
    TextView getlocationhome;
    LocGogAsync locGogAsync;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Utilities.changeStatusbarColor(Feed_Normal_Post.this);
            setContentView(R.layout.posting_timeline);

            image = getIntent().getStringExtra("image");
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
            imgfeedpost = (ImageView) findViewById(R.id.imgfeedpost);

            imageView2 = (ImageView) findViewById(R.id.imageView);
            imageView2.setVisibility(View.INVISIBLE);

            imageView1 = (ImageView) findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);

            getlocationhome = (TextView) findViewById(R.id.getlocationhome);
            ImageLoader.getInstance().displayImage("file://" + image, imgfeedpost);

            // Without a connection only a toast is shown, no lookup starts, and the address label
            // is left as it is.
            if (new CheckNetwork().checkInternetConnection(Feed_Normal_Post.this)) {
                locGogAsync = new LocGogAsync();
                locGogAsync.execute();
            } else {
                MyToast.makeText(Feed_Normal_Post.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
            }

        } catch (Exception e) {
        }
    }

    /**
     * Reverse-geocodes lat and lon off the UI thread. doInBackground leaves the parsed reply in
     * jsonObject, and onPostExecute reads it on the UI thread, where the views may be touched.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {
        int result = 0;
        private String response;
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpURLConnection conn = null;
            BufferedReader streamReader = null;
            try {
                String link = null;
                // Both coordinates must be non-null and non-empty. Otherwise link stays null, new
                // URL throws, and the catch below leaves jsonObject null.
                if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
                    link = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lon + "&sensor=false" + "&key=YOUR_API_KEY";
                }
                URL url = new URL(link);
                conn = (HttpURLConnection) url.openConnection();
                // A read longer than 10 s or a connect longer than 15 s throws into the same
                // catch, so jsonObject stays null.
                conn.setReadTimeout(10000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /*milliseconds*/);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.connect();

                streamReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder responseStrBuilder = new StringBuilder();

                String inputStr;
                // readLine strips line breaks, which JSON parsing does not need, so the lines are
                // appended back to back.
                while ((inputStr = streamReader.readLine()) != null)
                    responseStrBuilder.append(inputStr);

                res = responseStrBuilder.toString();
                jsonObject = new JSONObject(res);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (streamReader != null) {
                    try {
                        streamReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // If jsonObject is null or results is empty, the exception is swallowed and the
                // label keeps its text. Otherwise the first entry's address is shown with two
                // spaces of padding on each side.
                if (jsonObject.has("results")) {
                    JSONArray jsonArray1 = jsonObject.getJSONArray("results");
                    formatted_address = jsonArray1.getJSONObject(0).getString("formatted_address");
                    getlocationhome.setText("  " + jsonArray1.getJSONObject(0).getString("formatted_address") + "  ");
                }
            } catch (Exception e) {
            }
        }
    }


}
