/*
 * Shows a list of countries fetched from the server and hands the tapped one back to the screen
 * that started this activity. onCreate sets up the vertical recycler view and starts Country_List,
 * which POSTs the app id off the main thread and stores the reply in the shared jsonObject field.
 * Its onPostExecute then runs on the main thread: it hides the progress view, rebuilds
 * listCountryModel through parseJsonFeed and attaches an adapter whose click listener is this
 * activity. A tap reaches onItemClick1, which returns the item's name and id as the activity
 * result and finishes.
 */
package com.telnevik.app.ui.tourpakages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.adapter.Select_Country_Adapter;
import com.telnevik.app.listeners.OnItemClickListeners;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Select_Country_Activity extends AppCompatActivity implements OnItemClickListeners {

    /**
     * Filled only by parseJsonFeed from the server reply; replaced with a new list before each
     * parse and then handed to the adapter.
     */
    private List<Show_Country_Name_Model> listCountryModel;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerview_select_country;
    Select_Country_Adapter select_country_adapter;
    RelativeLayout rlFHProgress;
    /**
     * Written on the background thread by Country_List and read in its onPostExecute; it is null
     * until a reply parses, so a failed request leaves it null.
     */
    JSONObject jsonObject;
    String res;
    ImageView imageView, imageView1;
    TextView titleTxtView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.select_country_acti);
            Utilities.changeStatusbarColor(Select_Country_Activity.this);

            imageView = (ImageView) findViewById(R.id.imageView);
            imageView.setVisibility(View.GONE);
            imageView1 = (ImageView) findViewById(R.id.imageView1);
            imageView1.setVisibility(View.GONE);

            titleTxtView = (TextView) findViewById(R.id.title_text);
            titleTxtView.setText("Select Country");

            recyclerview_select_country = (RecyclerView) findViewById(R.id.select_country);
            rlFHProgress = (RelativeLayout) findViewById(R.id.rlFHProgress);
            linearLayoutManager = new LinearLayoutManager(Select_Country_Activity.this);
            recyclerview_select_country.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            Country_List country_list = new Country_List();
            // The fetch runs asynchronously, so the progress view stays shown and the list stays
            // empty until onPostExecute.
            country_list.execute();


        } catch (Exception e) {

        }
    }

    @Override
    public void onItemClick1(String catname, String catid) {
        // The caller reads the tapped country from the "name" and "id" extras after RESULT_OK;
        // finish closes this screen right after.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("name", catname);
        returnIntent.putExtra("id", catid);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();

    }

    /**
     * These listener callbacks do nothing here; only onItemClick1 ends the screen.
     */
    @Override
    public void onItemClick(String id, int postion) {

    }

    @Override
    public void onItemClick2(String id, int postion, int flag) {

    }


    class Country_List extends AsyncTask<Void, Void, Void> {
        HttpURLConnection httpURLConnection;
        /**
         * Holds the reply's "code" value; stays 0 when the request or parsing fails before it is
         * read.
         */
        int resultpackage = 0;
        private List<TourPackageModel> tourPackageModels;
        private String response;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rlFHProgress.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL url = new URL(AppUrl.baseUrl + "guideapi/getcountrylist");
                ContentValues contentValues = new ContentValues();
                // The request body is a single appID form field, encoded by Query_Method.getQuery
                // and written as UTF-8.
                contentValues.put("appID", AppUrl.appId);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Timeouts are in milliseconds: 15 seconds to connect and 10 seconds per read.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                // Output must be enabled before getOutputStream, or the POST body cannot be sent.
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(Query_Method.getQuery(contentValues));
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                httpURLConnection.connect();
                BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so the body is joined into one line, which
                // JSONObject still parses.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
                res = sb.toString();
                jsonObject = new JSONObject(res);
                // getInt throws if "code" is missing, but jsonObject is already set by then, so
                // the list can still be built from it.
                resultpackage = jsonObject.getInt("code");


            } catch (Exception e) {
                // Any failure is only printed; onPostExecute still runs and has to cope with a
                // null jsonObject.
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, so the connection is released either way.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            rlFHProgress.setVisibility(View.GONE);
            listCountryModel = null;
            listCountryModel = new ArrayList<>();

            parseJsonFeed(jsonObject);
            select_country_adapter = null;
            // With no countries parsed, no adapter is attached and the recycler view shows
            // nothing.
            if (listCountryModel != null && listCountryModel.size() > 0) {
                select_country_adapter = new Select_Country_Adapter(Select_Country_Activity.this, listCountryModel, "");
                recyclerview_select_country.setAdapter(select_country_adapter);
                // Registering the activity as listener routes item taps to onItemClick1.
                select_country_adapter.setListener(Select_Country_Activity.this);
            }




        }
    }


    /**
     * Reads the "message" array, whose elements are objects with "id" and "name". listCountryModel
     * must already exist. A null response leaves the list empty, and a bad element stops parsing,
     * keeping the items added before it.
     */
    private void parseJsonFeed(JSONObject response) {
        try {
            listCountryModel.clear();
            // No response when the request failed
            if (response == null) {
                return;
            }
            // getJSONArray throws JSONException when "message" is absent or not an array; the
            // catch below then leaves the list empty.
            JSONArray feedArray = response.getJSONArray("message");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);
                Show_Country_Name_Model item = new Show_Country_Name_Model();
                item.setId(feedObj.getString("id"));
                item.setName(feedObj.getString("name"));
                listCountryModel.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
