/*
 * Shows prayer-performance analytics as rows: how prayers were performed (jamat or alone) and
 * where (mosque, home, workplace, other), each row with percentage labels and a segmented bar.
 * Each onResume checks the network and starts Prayer_Calc_1. That task posts the app id and a
 * session id to the analytics endpoint, fills listAnalyticsModel and listAnalyticsModel1 through
 * parseJsonFeed_1, and rebuilds both row containers. When the response reports more than two
 * friends, it chains Prayer_Calc, whose rows parseJsonFeed puts into listAnalyticsFriend and
 * listAnalyticsFriend2 before they are appended to the two main lists. The two view-all links hand
 * those combined lists to ViewAllFriendsActivity.
 */
package com.telnevik.app.ui.prayer_analytics;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.model.Prayer_Analytics.analytics_item;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.ui.settings.HelpSetting_Activity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.CustomProgressBar;
import com.telnevik.app.utils.ProgressItem;
import com.telnevik.app.utils.Query_Method;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrayerCalc_Invite extends AppCompatActivity {
    /**
     * Links that open the full lists; Prayer_Calc_1 shows or hides them according to friend_count.
     */
    TextView txt_perform_viewallfriend,txt_performat_viewallfriend;
    private SharedPreferences sharedPref;
    TextView title_text,title_side_right,txt_howhave_perform,txt_wherehave_atperformed,title_side_right2;
    /**
     * friend_count starts as the launching intent's extra and is overwritten by the value in a
     * successful response. res holds the raw body of the latest response from either background
     * task, since both write to it.
     */
    String friend_count, res;
    /**
     * Session id read from "MyPrefsFile"; both requests use it only when MainActivity.sessionId is
     * blank.
     */
    String usersessionId;
    /**
     * Rows of the how-performed section (name, jamat, alone). A new list replaces it on each
     * successful first fetch, and Prayer_Calc later extends it with friend rows.
     */
    private ArrayList<analytics_item> listAnalyticsModel ;
    /**
     * Rows of the where-performed section (name, mosque, home, workplace, other), replaced and
     * extended the same way as listAnalyticsModel.
     */
    private ArrayList<analytics_item> listAnalyticsModel1 ;
    /**
     * Rows from the friend fetch, filled by parseJsonFeed and appended to listAnalyticsModel;
     * listAnalyticsFriend2 plays the same role for listAnalyticsModel1.
     */
    private ArrayList<analytics_item> listAnalyticsFriend;
    private ArrayList<analytics_item> listAnalyticsFriend2;
    private ProgressItem mProgressItem;
    private SharedPreferences.Editor editor;
    LinearLayout attractionslayout,firstlayout,layout_perform_atdetail;
    /**
     * Scratch values overwritten for each row drawn in Prayer_Calc_1.onPostExecute; they carry
     * nothing from one row to the next.
     */
    int mosque, home, jamat,workplace,other,alone;
    /**
     * Bar of the row currently being built in each section; it is reassigned per row, so after
     * drawing only the last row's bar is referenced here.
     */
    CustomProgressBar seekbar,seekBar11;
    private ArrayList<ProgressItem> progressItemList;
    FirebaseAnalytics mFirebaseAnalytics;
    LinearLayout mainlay_perform,mainlay_performat;
    /**
     * Full-screen loading overlay that setVIew toggles.
     */
    private RelativeLayout rlProgress;
    ImageView imageView,imageView1;
    private int REQUEST_CAMERA = 99;
    /**
     * Binds views, reads the stored session id, logs the screen to Firebase Analytics and wires
     * the click handlers. No data is requested here; the first request starts from onResume, which
     * runs right after this on every launch.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prayercalc_invite);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.statusbarcolor));
        }
        sharedPref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        editor = sharedPref.edit();
        if (sharedPref != null) {
             // The empty default means a missing key behaves like a signed-out user when the
             // requests pick a session id.
             usersessionId = sharedPref.getString("sessionid", "");
        }
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics=FirebaseAnalytics.getInstance(this);

        // The screen event is logged here, once per visit.
        Bundle bundle = new Bundle();
        bundle.putString("key", "Track Prayer Performance");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(this, "Track Prayer Performance", null );
        rlProgress = (RelativeLayout) findViewById(R.id.rlSRProgress);

        attractionslayout = (LinearLayout) findViewById(R.id.attractionslayout_hpdeatail);
        attractionslayout.setVisibility(View.VISIBLE);
        firstlayout = (LinearLayout) findViewById(R.id.firstlayout);
        layout_perform_atdetail = (LinearLayout) findViewById(R.id.layout_perform_atdetail);
        layout_perform_atdetail.setVisibility(View.VISIBLE);
        txt_howhave_perform=(TextView)findViewById(R.id.txt_howhave_perform);
        txt_wherehave_atperformed=(TextView)findViewById(R.id.txt_wherehave_atperformed);
        mainlay_perform=(LinearLayout)findViewById(R.id.mainlay_perform);
        mainlay_performat=(LinearLayout)findViewById(R.id.mainlay_performat);
        //Text View
        txt_perform_viewallfriend = (TextView) findViewById(R.id.txt_perform_viewallfriend);
        txt_performat_viewallfriend = (TextView) findViewById(R.id.txt_performat_viewallfriend);
        friend_count = getIntent().getStringExtra("friend_count");
        // Opens the how-performed list with flag 1 when a session exists, otherwise the login
        // screen. The list sent is whatever listAnalyticsModel holds at click time, so it includes
        // friend rows only after Prayer_Calc has finished.
        txt_perform_viewallfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                    Intent intent=new Intent(PrayerCalc_Invite.this,ViewAllFriendsActivity.class);
                    intent.putExtra("flag",1);
                    intent.putExtra("list",listAnalyticsModel);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(PrayerCalc_Invite.this, LoginActivity.class);
                    intent1.putExtras(new Bundle());
                    startActivity(intent1);
                }
            }
        });
        // Opens the where-performed list the same way, but without the "flag" extra that the other
        // link sets.
        txt_performat_viewallfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.sessionId.trim() != null && MainActivity.sessionId.trim().length() > 0) {
                    Intent intent=new Intent(PrayerCalc_Invite.this,ViewAllFriendsActivity.class);
                    intent.putExtra("list",listAnalyticsModel1);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(PrayerCalc_Invite.this, LoginActivity.class);
                    intent1.putExtras(new Bundle());
                    startActivity(intent1);
                }
            }
        });

        imageView=(ImageView)findViewById(R.id.imageView);
        // Both images start hidden, and nothing in this class makes them visible again.
        imageView.setVisibility(View.GONE);

        imageView1=(ImageView)findViewById(R.id.imageView1);
        imageView1.setVisibility(View.GONE);

        title_text = (TextView) findViewById(R.id.title_text);

        title_side_right2 = (TextView) findViewById(R.id.title_side_right2);
        // Both title buttons start hidden; onOptionsItemSelected reaches the same two screens from
        // the toolbar menu.
        title_side_right2.setVisibility(View.GONE);
        title_side_right2.setText(getText(R.string.Invitations));
        title_side_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PrayerCalc_Invite.this,InvitationFriendListingActivity.class);
                startActivity(intent);
            }
        });
        title_side_right = (TextView) findViewById(R.id.title_side_right);
        title_side_right.setVisibility(View.GONE);
        title_side_right.setText(getText(R.string.Invite));
        title_side_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrayerCalc_Invite.this, Multi_Select_Search.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        CheckNetwork check = new CheckNetwork();
        boolean isConnected = check.checkInternetConnection(PrayerCalc_Invite.this);
        if (isConnected) {
            // Each resume needs a new task instance, because an AsyncTask can be executed only
            // once.
            Prayer_Calc_1 prayerCalc_1 = new Prayer_Calc_1();
            prayerCalc_1.execute();
        } else {
            MyToast.makeText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
        }
    }

    /**
     * Parses the friend response into listAnalyticsFriend (from "performe") and
     * listAnalyticsFriend2 (from "performe_at"). Both lists must exist beforehand;
     * Prayer_Calc.onPostExecute creates them just before calling this.
     */
    private void parseJsonFeed(JSONObject response) {

        try {
            listAnalyticsFriend.clear();
            JSONArray feedArray = response.getJSONArray("performe");
            // With more than one entry, element 0 is skipped and elements 1 to length-1 are read,
            // so an array of 4 gives 3 items. A single entry is kept, and an empty array gives
            // none.
            if(feedArray.length()>1){
                for (int i = 0; i < feedArray.length()-1; i++) {
                    JSONObject feedObj = (JSONObject) feedArray.get(i+1);
                    analytics_item item = new analytics_item();
                    item.setName(feedObj.getString("name"));
                    item.setAlone(feedObj.getInt("alone"));
                    item.setJamat(feedObj.getInt("jamat"));
                    // Only id is optional. A missing name, alone or jamat throws JSONException,
                    // which ends all parsing with the items read so far.
                    if(feedObj.has("id")){ item.setId(feedObj.getString("id"));}
                    listAnalyticsFriend.add(item);
                }
            }
            else{
                for (int i = 0; i < feedArray.length(); i++) {

                    JSONObject feedObj = (JSONObject) feedArray.get(i);
                    analytics_item item = new analytics_item();
                    item.setName(feedObj.getString("name"));
                    item.setAlone(feedObj.getInt("alone"));
                    item.setJamat(feedObj.getInt("jamat"));
                    if(feedObj.has("id")){ item.setId(feedObj.getString("id"));}
                    listAnalyticsFriend.add(item);
                }
            }

            listAnalyticsFriend2.clear();

            JSONArray feedArray1 = response.getJSONArray("performe_at");
            // Same skip-first rule as "performe": 3 entries give 2 items, and 1 entry gives 1.
            if(feedArray1.length()>1){
                for (int i = 0; i < feedArray1.length()-1; i++) {
                    JSONObject feedObj = (JSONObject) feedArray1.get(i+1);
                    analytics_item item = new analytics_item();
                    item.setName(feedObj.getString("name"));
                    // These rows get name, home, mosque, workplace and an optional id; a missing
                    // required key throws and stops parsing at that element.
                    item.setHome(feedObj.getInt("home"));
                    item.setMosque(feedObj.getInt("mosque"));
                    item.setWorkplace(feedObj.getInt("workplace"));
                    if(feedObj.has("id")){ item.setId(feedObj.getString("id"));}
                    listAnalyticsFriend2.add(item);
                }
            }
            else{
                for (int i = 0; i < feedArray1.length(); i++) {
                    JSONObject feedObj = (JSONObject) feedArray1.get(i);
                    analytics_item item = new analytics_item();
                    item.setName(feedObj.getString("name"));
                    item.setHome(feedObj.getInt("home"));
                    item.setMosque(feedObj.getInt("mosque"));
                    item.setWorkplace(feedObj.getInt("workplace"));
                    if(feedObj.has("id")){ item.setId(feedObj.getString("id"));}
                    listAnalyticsFriend2.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Fetches the analytics without showing the overlay, then on the main thread rebuilds both
     * sections and decides whether friend data is needed. If the request or parsing fails, result
     * stays 0 and jo may stay null.
     */
    class Prayer_Calc_1 extends AsyncTask<Void, Void, Void> {
        int result = 0;
        private String response;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            try {
                String urlfiled;
                // Endpoint is the shared base URL plus "prayercalcapi/getanalytics".
                urlfiled = AppUrl.baseUrl + "prayercalcapi/getanalytics";
                URL url = new URL(urlfiled);
                Log.d("doin", "" + url);
                conn = (HttpURLConnection) url.openConnection();
                // A read idle for 10 s or a connect taking more than 15 s throws into the catch
                // below, leaving jo unset.
                conn.setReadTimeout(10000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                ContentValues values_post = new ContentValues();
                values_post.put("appID", AppUrl.appId);
                // The live MainActivity.sessionId wins if it is non-blank, otherwise the stored
                // one is used; if both are blank, the body carries only appID.
                if (MainActivity.sessionId.trim().length() > 0) {
                    values_post.put("sessionid", MainActivity.sessionId);
                } else {
                    if (usersessionId.trim().length() > 0) {
                        values_post.put("sessionid", usersessionId);
                    }
                }

                // Writing to the output stream opens the connection and sends the form body, so
                // the later connect() has no further effect.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values_post));
                writer.flush();
                writer.close();
                os.close();

                conn.connect();
                // Lines are joined without separators, which is harmless for JSON because line
                // breaks between tokens are only whitespace.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                res = stringBuilder.toString();

                // getInt throws if "result" is missing or not numeric, and result then keeps its
                // initial 0.
                jo = new JSONObject(res);
                result = jo.getInt("result");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the reader and disconnecting in finally release the connection whether
                // the request succeeded or failed.
                if (reader != null) {
                    try { reader.close(); } catch (Exception ignored) { }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread and draws both sections only when result is 1. Both sections
         * follow the same pattern: clear the container, then inflate one row per list item, or
         * hide the heading and container when the list is empty.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // When the request failed, jo is null, so this call throws and the catch at the
                // end swallows it; the screen then stays as it was.
                if (jo.has("result")) {
                    if (result == 1) {
                        // New lists replace the earlier ones before parseJsonFeed_1 fills them, so
                        // rows from a previous resume are not kept.
                        listAnalyticsModel = null;listAnalyticsModel1 = null;
                        listAnalyticsModel = new ArrayList<analytics_item>();
                        listAnalyticsModel1 = new ArrayList<analytics_item>();
                        parseJsonFeed_1(jo.getJSONObject("message"));
                        // The count arrives as a string. A non-numeric value makes parseInt throw,
                        // and the catch then skips drawing both sections.
                        friend_count=jo.getJSONObject("message").getString("friend_count");
                        if(friend_count!=null&&friend_count.length()>0) {
                            // A count above two, e.g. "3", shows both view-all links and starts
                            // Prayer_Calc. A count such as "2" leaves the links as they were and
                            // fetches no friend rows; only an empty string hides them.
                            if (Integer.parseInt(friend_count) > 2) {
                                txt_perform_viewallfriend.setVisibility(View.VISIBLE);
                                txt_performat_viewallfriend.setVisibility(View.VISIBLE);
                                Prayer_Calc prayerCalc = new Prayer_Calc();
                                prayerCalc.execute();
                            }
                        }else{
                            txt_perform_viewallfriend.setVisibility(View.GONE);
                            txt_performat_viewallfriend.setVisibility(View.GONE);
                        }
                        if (listAnalyticsModel != null && listAnalyticsModel.size() > 0) {
                            // Clearing first stops repeated resumes from stacking duplicate rows.
                            attractionslayout.removeAllViews();
                            txt_howhave_perform.setVisibility(View.VISIBLE);
                            mainlay_perform.setVisibility(View.VISIBLE);
                            for (int j = 0; j < listAnalyticsModel.size(); j++) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                                LayoutInflater inflater = (LayoutInflater) PrayerCalc_Invite.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // The container is passed only so the row gets fitting layout
                                // params; the row is attached by addView at the end of this
                                // iteration.
                                View view = inflater.inflate(R.layout.prayercalc_invite_grid, attractionslayout, false);
                                TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
                                TextView txt_jamatvalue = (TextView) view.findViewById(R.id.txt_jamatvalue);
                                TextView txt_alonevalue = (TextView) view.findViewById(R.id.txt_alonevalue);
                                seekbar = (CustomProgressBar) view.findViewById(R.id.seekBar0);

                                // The thumb drawable is mutated before being made transparent, so
                                // the change stays on this bar and does not leak to other bars
                                // sharing the same drawable state.
                                seekbar.getThumb().mutate().setAlpha(0);
                                String jamat_value = "";
                                String alone_value = "";

                                txt_name.setText(listAnalyticsModel.get(j).getName());
                                jamat = listAnalyticsModel.get(j).getJamat();
                                alone = listAnalyticsModel.get(j).getAlone();

                                // Labels read like "60% " followed by the localized jamaath text;
                                // the number is the server's percentage as received.
                                jamat_value = jamat + "%" + " " + getText(R.string.jamaath);
                                txt_jamatvalue.setText(jamat_value);

                                alone_value = alone + "%" + " " + getText(R.string.alone);
                                txt_alonevalue.setText(alone_value);

                                // Each row builds a new list holding two items in order: the jamat
                                // percentage with the jamaath_mosq color resource, then the alone
                                // percentage with alone_home.
                                progressItemList = new ArrayList<>();
                                mProgressItem = new ProgressItem();
                                mProgressItem.progressItemPercentage = jamat;
                                mProgressItem.color = R.color.jamaath_mosq;
                                progressItemList.add(mProgressItem);
                                mProgressItem = new ProgressItem();
                                mProgressItem.progressItemPercentage = alone;
                                mProgressItem.color = R.color.alone_home;
                                progressItemList.add(mProgressItem);
                                seekbar.initData(progressItemList);
                                seekbar.invalidate();
                                view.setLayoutParams(params);
                                attractionslayout.addView(view);
                            }
                        }else {
                            // An empty list hides both the heading and the container.
                            txt_howhave_perform.setVisibility(View.GONE);
                            mainlay_perform.setVisibility(View.GONE);
                        }
                        if (listAnalyticsModel1 != null && listAnalyticsModel1.size() > 0) {
                            // The where-performed section is rebuilt with the same
                            // clear-then-inflate pattern.
                            layout_perform_atdetail.removeAllViews();
                            txt_wherehave_atperformed.setVisibility(View.VISIBLE);
                            mainlay_performat.setVisibility(View.VISIBLE);
                            for (int j = 0; j < listAnalyticsModel1.size(); j++) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                                LayoutInflater inflater = (LayoutInflater) PrayerCalc_Invite.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View view = inflater.inflate(R.layout.prayer_invite_grid_2, layout_perform_atdetail, false);

                                TextView txt_performatname = (TextView) view.findViewById(R.id.txt_performatname);

                                TextView txt_mosqvalue = (TextView) view.findViewById(R.id.txt_mosqvalue);
                                TextView homevalue = (TextView) view.findViewById(R.id.txt_homevalue);
                                TextView workvalue = (TextView) view.findViewById(R.id.txt_workvalue);
                                TextView othervalue = (TextView) view.findViewById(R.id.txt_othervalue);

                                seekBar11 = (CustomProgressBar) view.findViewById(R.id.seekBar11);
                                seekBar11.getThumb().mutate().setAlpha(0);

                                String home_value = "";
                                String mosq_value = "";
                                String work_value = "";
                                String other1_value = "";
                                txt_performatname.setText(listAnalyticsModel1.get(j).getName());
                                mosque = listAnalyticsModel1.get(j).getMosque();
                                home = listAnalyticsModel1.get(j).getHome();
                                workplace = listAnalyticsModel1.get(j).getWorkplace();
                                other = listAnalyticsModel1.get(j).getOther();
                                // Each of the four labels is the server's percentage, a percent
                                // sign and the localized place name.
                                work_value = workplace + "%" + " " + getText(R.string.Work);
                                workvalue.setText(work_value);

                                home_value = home + "%" + " " + getText(R.string.home);
                                homevalue.setText(home_value);

                                mosq_value = mosque + "%" + " " + getText(R.string.mosq);
                                txt_mosqvalue.setText(mosq_value);

                                other1_value = other + "%" + " " + getText(R.string.Other);
                                othervalue.setText(other1_value);


                                // Each row gives its bar four items in order (mosque, home,
                                // workplace, other), each with its own color resource id.
                                progressItemList = new ArrayList<>();
                                mProgressItem = new ProgressItem();
                                mProgressItem.progressItemPercentage = mosque;
                                Log.i("Mainactivity", "" + mProgressItem.progressItemPercentage);
                                mProgressItem.color = R.color.pumpkin_orange;
                                progressItemList.add(mProgressItem);
                                mProgressItem = new ProgressItem();
                                mProgressItem.progressItemPercentage = home;
                                mProgressItem.color = R.color.prayer_calc_green;
                                progressItemList.add(mProgressItem);
                                mProgressItem = new ProgressItem();
                                mProgressItem.progressItemPercentage = workplace;
                                mProgressItem.color = R.color.alone_home;
                                progressItemList.add(mProgressItem);
                                mProgressItem = new ProgressItem();
                                mProgressItem.progressItemPercentage = other;
                                mProgressItem.color = R.color.prayer_calc_other;
                                progressItemList.add(mProgressItem);

                                seekBar11.initData(progressItemList);
                                seekBar11.invalidate();
                                view.setLayoutParams(params);
                                layout_perform_atdetail.addView(view);
                            }
                        }else{
                            // An empty list hides this section's heading and container.
                            txt_wherehave_atperformed.setVisibility(View.GONE);
                            mainlay_performat.setVisibility(View.GONE);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // FOR getting data of first section(doing namaz at and how i have perform)
    private void parseJsonFeed_1(JSONObject response) {

        // Fills listAnalyticsModel from "performe" and listAnalyticsModel1 from "performe_at",
        // reading every element; parseJsonFeed, by contrast, drops the first one when several are
        // present. In "performe" every key is optional, so an element lacking all of them still
        // adds an empty row. In "performe_at", name, home, mosque, workplace and other are
        // required.
        try {
            // listAnalyticsModel1 is not cleared here; Prayer_Calc_1 passes it in freshly created.
            listAnalyticsModel.clear();
            JSONArray feedArray = response.getJSONArray("performe");
            for (int i = 0; i < feedArray.length(); i++) {

                JSONObject feedObj = (JSONObject) feedArray.get(i);
                analytics_item item = new analytics_item();
                if (feedObj.has("name")) {
                    item.setName(feedObj.getString("name"));
                }
                if (feedObj.has("alone")) {
                    item.setAlone(feedObj.getInt("alone"));
                }
                if (feedObj.has("jamat")) {
                    item.setJamat(feedObj.getInt("jamat"));
                }
                if (feedObj.has("id")) {
                    item.setId(feedObj.getString("id"));
                }
                listAnalyticsModel.add(item);

            }

            JSONArray feedArray1 = response.getJSONArray("performe_at");
            for (int i = 0; i < feedArray1.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray1.get(i);
                analytics_item item = new analytics_item();
                item.setName(feedObj.getString("name"));
                item.setHome(feedObj.getInt("home"));
                item.setMosque(feedObj.getInt("mosque"));
                item.setWorkplace(feedObj.getInt("workplace"));
                item.setOther(feedObj.getInt("other"));
                if(feedObj.has("id")){ item.setId(feedObj.getString("id"));}
                listAnalyticsModel1.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    // for setting view with the help of progress bar suppose i have visibilty of linear visible or progress bar visible
    private void setVIew(int process) {
        // 0 shows the overlay; 1 or any other value hides it.
        switch (process) {
            case 0:
                rlProgress.setVisibility(View.VISIBLE);
                break;
            case 1:
                rlProgress.setVisibility(View.GONE);
                break;
            default:
                rlProgress.setVisibility(View.GONE);
        }

    }


    /**
     * onStart and onStop both report the same screen name, fetching the analytics instance again
     * each time.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mFirebaseAnalytics= FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Track Prayer Performance", null );
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFirebaseAnalytics= FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Track Prayer Performance", null );
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.prayercalc_invite, menu);
        return true;
    }

    /**
     * The three menu ids open the invitation list, the invite search and help. Any other id goes
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_invitation){
            Intent i = new Intent(PrayerCalc_Invite.this, InvitationFriendListingActivity.class);
            startActivity(i);
            return true;
        }
        if(id == R.id.action_invite){
            Intent i = new Intent(PrayerCalc_Invite.this, Multi_Select_Search.class);
            startActivity(i);
            return true;
        }
        if(id == R.id.action_help){
            Intent i = new Intent(PrayerCalc_Invite.this, HelpSetting_Activity.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Fetches friend analytics and shows the overlay for its duration. Prayer_Calc_1 starts it
     * only when friend_count is above two.
     */
    class Prayer_Calc extends AsyncTask<Void, Void, Void> {
        int result = 0;
        private String response;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay is shown here and hidden again in onPostExecute.
            setVIew(0);
        }

        //done for getting all friend list
        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            try {
                // Same body, session rules and timeouts as the first request, against
                // "prayercalcapi/getfriendanalytics".
                String urlfiled = AppUrl.baseUrl + "prayercalcapi/getfriendanalytics";
                URL url = new URL(urlfiled);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                ContentValues values_post = new ContentValues();

                values_post.put("appID", AppUrl.appId);
                if (MainActivity.sessionId.trim().length() > 0) {
                    values_post.put("sessionid", MainActivity.sessionId);
                } else {
                    if (usersessionId.trim().length() > 0) {
                        values_post.put("sessionid", usersessionId);
                    }
                }

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values_post));
                writer.flush();
                writer.close();
                os.close();

                conn.connect();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                String line;

                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                res = stringBuilder.toString();
                jo = new JSONObject(res);
                result = jo.getInt("result");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try { reader.close(); } catch (Exception ignored) { }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The overlay is hidden before any checks, so it is cleared even when jo is null and
            // the code below throws; the later setVIew(1) calls repeat this.
            setVIew(1);
            try {
                if (jo.has("result")) {
                    if (result == 1) {
                        setVIew(1);
                        // New lists are created right before parseJsonFeed, which clears and fills
                        // them.
                        listAnalyticsFriend = null;
                        listAnalyticsFriend2 = null;
                        listAnalyticsFriend = new ArrayList<analytics_item>();
                        listAnalyticsFriend2 = new ArrayList<analytics_item>();
                        parseJsonFeed(jo.getJSONObject("message"));
                        // Friend rows are appended after the rows from the first fetch, which are
                        // already drawn. They are not drawn on this screen and reach
                        // ViewAllFriendsActivity only through the view-all links. For example, 2
                        // rows from the first fetch plus 3 friend rows give a list of 5.
                        listAnalyticsModel.addAll(listAnalyticsFriend);
                        listAnalyticsModel1.addAll(listAnalyticsFriend2);
                    }else{
                        setVIew(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }//end Prayer_Calc
}
