/*
 * Lists the signed-in user's pending friend invitations and lets the user accept or decline each
 * one. onCreate sets up the views and, when the network check passes, starts Invitation_Async.
 * That task posts the app id and a session id to the friendrequest endpoint, parses the "message"
 * array into listInvitations and hands it to the adapter. Each row's buttons set the shared
 * fuserid and accept fields and start AcceptAsync, which posts them to acceptfriendrequest and
 * reloads the list when the result is 1. Both tasks use setVIew to swap between the progress
 * overlay and the list, and both take the session id from MainActivity first and from saved
 * preferences second.
 */
package com.telnevik.app.ui.prayer_analytics;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.model.Prayer_Analytics.Invitation_Model;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationFriendListingActivity extends AppCompatActivity {
    TextView blog_selectcat,title_side_right,title_text,blogselect_cat,txt_languagename;
    ImageView imageView,imageView1;
    RecyclerView list;
    LinearLayoutManager layoutManager;
    Blog_settingListAdapter adapter;
    private RelativeLayout rlProgress;
    List<Invitation_Model> listblogsItems;
    /**
     * page starts at 1 and is never changed here, so every load shows the full progress overlay.
     * invitereq comes from the launching intent; 1 makes Back reopen MainActivity.
     */
    int page = 1,invitereq;
    DisplayImageOptions defaultOptions;
    LinearLayout select_lang_layout;
    /**
     * Holds the raw body of the latest response from either task; each request overwrites it.
     */
    String res;
    /**
     * 1 makes the next AcceptAsync an accept and 0 makes it a decline. The accept and decline
     * buttons set it, and it is reset to 0 after an accept succeeds.
     */
    int accept=0;
    /**
     * Invitation id that AcceptAsync sends. Each bind overwrites it, and a button click sets it
     * again just before starting the task.
     */
    String fuserid;
    /**
     * Session id saved in MyPrefsFile, used only when MainActivity.sessionId is blank.
     */
    String usersessionId;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Invitation_Async replaces this with a new list on each load, so the adapter sees the new
     * rows only after setData.
     */
    private List<Invitation_Model> listInvitations;
    RelativeLayout rellayout_noinvite;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blogs_listing);
        Utilities.changeStatusbarColor(InvitationFriendListingActivity.this);
        // sharedPref first points to MyPrefsFile. It is moved to another file further down, but
        // editor stays bound to MyPrefsFile.
        sharedPref = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        editor = sharedPref.edit();
        if (sharedPref != null) {
            // If no session id was saved, this is "" and the fallback in both tasks adds no
            // sessionid parameter.
            usersessionId = sharedPref.getString("sessionid", "");
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("key", "Invitation Friend");
        mFirebaseAnalytics.logEvent("someKey", bundle);
        mFirebaseAnalytics.setCurrentScreen(InvitationFriendListingActivity.this, "Invitation Friend", null /* class override */);

      // Defaults to 0 when the caller did not pass the extra, which keeps the normal Back
      // behaviour.
      invitereq = getIntent().getIntExtra("invitereq", 0);

      blog_selectcat = (TextView) findViewById(R.id.blog_selectcat);
        blog_selectcat.setVisibility(View.GONE);
        listblogsItems = new ArrayList<>();
        title_side_right = (TextView) findViewById(R.id.title_side_right);
        title_side_right.setVisibility(View.INVISIBLE);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setVisibility(View.VISIBLE);
        select_lang_layout = (LinearLayout) findViewById(R.id.select_lang_layout);
        rellayout_noinvite = (RelativeLayout) findViewById(R.id.rellayout_noinvite);
        listInvitations = new ArrayList<Invitation_Model>();
        txt_languagename = (TextView) findViewById(R.id.languagename);
        txt_languagename.setText("English");
        title_text.setText("Invitations");

        blogselect_cat = (TextView) findViewById(R.id.blog_selectcat);
        // From here on sharedPref refers to the "blogfiltercat_id" file; usersessionId has already
        // been read from MyPrefsFile.
        sharedPref = getSharedPreferences("blogfiltercat_id", MODE_PRIVATE);
        rlProgress = (RelativeLayout) findViewById(R.id.rlSRProgress);
        list = (RecyclerView) findViewById(R.id.bloglisting);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);

        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);

        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();

        // Without a connection no request is sent: the list stays empty and only the no-network
        // toast is shown.
        if (new CheckNetwork().checkInternetConnection(InvitationFriendListingActivity.this)) {
            new Invitation_Async().execute();
        } else {
            MyToast.makeText(InvitationFriendListingActivity.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
        }

        // The adapter is set after the task is started. onPostExecute runs on the main thread only
        // after onCreate returns, so adapter is assigned before it is used there.
        adapter = new Blog_settingListAdapter(InvitationFriendListingActivity.this, listInvitations);
        list.setAdapter(adapter);
    }

    /**
     * 0 shows only the progress overlay, 1 shows only the list, and 2 hides both. Any other value
     * acts like 1.
     */
    private void setVIew(int flag) {
        switch (flag) {
            case 0:
                rlProgress.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                break;
            case 1:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;
            case 2:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                break;
            default:
                rlProgress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fills listInvitations from the "message" array. Every entry needs all seven keys. A missing
     * key throws and stops the loop, so only the rows read before it are kept.
     */
    private void parseJsonFeed(JSONObject response) {
        try {
            // Callers replace listInvitations just before this call, so the clear empties a list
            // that is already new.
            listInvitations.clear();
            JSONArray feedArray = response.getJSONArray("message");

            for (int i = 0; i < feedArray.length(); i++) {
                // An entry that is not an object throws ClassCastException. The JSONException
                // catch does not stop it, so it reaches the caller's catch instead.
                JSONObject invitationObj = (JSONObject) feedArray.get(i);
                Invitation_Model invitation = new Invitation_Model();

                invitation.setId(invitationObj.getString("id"));
                invitation.setFname(invitationObj.getString("fname"));
                invitation.setLname(invitationObj.getString("lname"));
                invitation.setImage(invitationObj.getString("image"));
                invitation.setUsername(invitationObj.getString("username"));
                invitation.setUserid(invitationObj.getString("user_id"));
                invitation.setF_user_id(invitationObj.getString("f_user_id"));


                listInvitations.add(invitation);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first. When invitereq is 1, MainActivity is
        // then brought forward with CLEAR_TOP and NEW_TASK, which removes any activities stacked
        // above an existing instance.
        super.onBackPressed();
        if (invitereq == 1) {
            Intent intent = new Intent(InvitationFriendListingActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The screen name is set again on each start and stop, so analytics keeps attributing this
        // screen after the activity returns to the foreground.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(InvitationFriendListingActivity.this, "Invitation Friend", null /* class override */);
    }

    @Override
    protected void onStop() {
        super.onStop();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(InvitationFriendListingActivity.this, "Invitation Friend", null /* class override */);
    }

    /**
     * Draws one invitation per row and keeps a reference to whatever list it was last given. Each
     * row's buttons answer that row's invitation through AcceptAsync.
     */
    public class Blog_settingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;
        List<Invitation_Model> data;
        Context mContext;
        private boolean isFooterEnabled = true;

        public Blog_settingListAdapter(Context context, List<Invitation_Model> data) {
            this.data = data;
            this.mContext = context;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses the invitation_grid_ layout.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.invitation_grid_, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            return data.size();
        }

        /**
         * Swaps the list reference and redraws every row. No item-level change is reported, so the
         * rows are rebound without animation.
         */
        public void setData(List<Invitation_Model> list) {
            data = list;
            notifyDataSetChanged();
        }



        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyViewHolder hold = (MyViewHolder) holder;
            final Invitation_Model invitation = data.get(position);

            try {
                // The title is "fname lname" when both are non-empty, otherwise fname, then lname,
                // then username. For example, fname "a%20b" with an empty lname is shown as "a b".
                // If all four are empty, a recycled row keeps the text it showed before.
                if(invitation.getFname() != null && invitation.getFname().length() > 0 && invitation.getLname() != null && invitation.getLname().length() > 0){

                    // URLDecoder turns "+" into a space and decodes %XX escapes. A malformed
                    // escape throws IllegalArgumentException, which skips the image and button
                    // setup for this row.
                    hold.blogtitle.setText(URLDecoder.decode((invitation.getFname()+ " " + invitation.getLname()), "utf-8"));
                }
                else if(invitation.getFname() != null && invitation.getFname().length() > 0){
                    hold.blogtitle.setText(URLDecoder.decode((invitation.getFname()), "utf-8"));

                }else if(invitation.getLname() != null && invitation.getLname().length() > 0){
                    hold.blogtitle.setText(URLDecoder.decode((invitation.getLname()), "utf-8"));

                }else if(invitation.getUsername() != null && invitation.getUsername().length() > 0)
                {
                    hold.blogtitle.setText(URLDecoder.decode((invitation.getUsername()), "utf-8"));
                }

                if(invitation.getImage() != null && invitation.getImage().length() > 0) {
                    // The extension is the text after the last dot, so ".../x.gif" gives "gif".
                    // The check is case-sensitive: "GIF" is loaded through ImageLoader, which
                    // shows only a still image.
                    String[] str = invitation.getImage().split("\\.");
                    String extension = str[str.length - 1];
                    Log.e("Extension", "" + extension);

                    if (extension.equals("gif")) {
                        // Glide's asGif plays the animation, while ImageLoader with defaultOptions
                        // shows the placeholder and caches in memory and on disk.
                        Glide.with(InvitationFriendListingActivity.this).asGif().load(invitation.getImage()).into(hold.blogimage);
                    } else {
                        ImageLoader.getInstance().displayImage(invitation.getImage(), hold.blogimage, defaultOptions);
                    }
                }

                fuserid = invitation.getId();

                hold.txt_accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // answer the invitation of this row, not of the last bound one
                        fuserid = invitation.getId();
                        // accept is a field, not a task argument, so AcceptAsync reads the value
                        // it holds when its background step runs.
                        accept=1;
                        new AcceptAsync().execute();
                    }
                });
                // Decline uses the same endpoint as accept, with accept set to 0.
                hold.txt_decline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fuserid = invitation.getId();
                        accept=0;
                        new AcceptAsync().execute();
                    }
                });



            } catch (Exception e) {
                e.printStackTrace();
            }





        }
        @Override
        public int getItemCount() {
            // Row count is the list size, so an empty response shows no rows.
            return data.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView blogtitle,txt_decline,txt_accept;
            ImageView blogimage;
            public MyViewHolder(View view) {
                super(view);
                blogtitle = (TextView) view.findViewById(R.id.invitation_user);
                blogimage = (ImageView) view.findViewById(R.id.invitation_user_img);
                txt_decline=(TextView)view.findViewById(R.id.txt_decline);
                txt_accept=(TextView)view.findViewById(R.id.txt_accept);



            }

        }
    }

    SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    /**
     * Sends the answer for fuserid, with accept deciding between accept and decline. Both fields
     * are read when doInBackground runs, not when the task is created.
     */
    class AcceptAsync extends AsyncTask<Void, Void, Void> {

        JSONObject jo;
        /**
         * Stays 0 when the request or parsing fails, which onPostExecute treats the same as a
         * rejected answer.
         */
        int result = 0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setVIew(0);

        }


        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection conn = null;
            try {
                final String url = AppUrl.baseUrl +"guideapi/acceptfriendrequest";

                URL url1 = new URL(url);
                conn = (HttpURLConnection) url1.openConnection();
                // Timeouts are in milliseconds: 10 seconds to read and 15 seconds to connect.
                // Either timeout throws into the catch below.
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                ContentValues values = new ContentValues();


                values.put("appID", AppUrl.appId);
                values.put("id", fuserid);
                // Only the value 1 sends "1"; every other value sends "0".
                if (accept == 1){
                    values.put("accept", "1");
                }else {
                    values.put("accept", "0");
                }

                // The live MainActivity.sessionId wins when it is non-blank after trimming.
                // Otherwise the saved id is used, and when both are blank no sessionid is sent.
                if (MainActivity.sessionId.trim().length() > 0) {
                    values.put("sessionid", MainActivity.sessionId);
                } else if (usersessionId.trim().length() > 0) {
                    values.put("sessionid", usersessionId);
                }

                OutputStream os = conn.getOutputStream();


                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The string built by Query_Method.getQuery from the values is written as the POST
                // body, encoded in UTF-8.
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                // getOutputStream has already opened the connection, so this connect call has no
                // further effect.
                conn.connect();

                // Lines are appended without separators; the JSON parser below does not need them.
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder stringBuilder = new StringBuilder();

                String line = null;
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line);
                }
                br.close();
                res = stringBuilder.toString();



                // A body that is not JSON leaves jo null. A body without an integer "result"
                // leaves jo set but result at 0.
                jo = new JSONObject(res);
                result = jo.getInt("result");



            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {


                // When jo is null after a failed request, has throws NullPointerException; the
                // catch below then restores the list view.
                if(jo.has("result"))
                {
                    if(result == 1){
                        setVIew(1);
                        if(accept == 1)
                        {
                            // Returning accept to 0 means a later task that runs without a fresh
                            // click sends a decline.
                            accept=0;
                            Toast.makeText(InvitationFriendListingActivity.this, "Accepted Invitation", Toast.LENGTH_LONG).show();

                        }else {
                            Toast.makeText(InvitationFriendListingActivity.this, "Invitation Declined", Toast.LENGTH_LONG).show();
                        }

                        // Fetches the invitations again so the list matches the server after the
                        // answer.
                        new Invitation_Async().execute();

                    }
                    else
                    {
                        // Any result other than 1 just restores the list, without a message.
                        setVIew(1);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                setVIew(1);

            }


        }
    }




    /**
     * Loads the invitation list. doInBackground fills jo, result and code, and onPostExecute turns
     * them into adapter data on the main thread.
     */
    class Invitation_Async extends AsyncTask<Void, Void, Void> {
        JSONObject jo;
        /**
         * code stays 0 whenever the request or parsing fails, which sends onPostExecute to its
         * fallback branch.
         */
        int result = 0,code=0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // page is never changed, so this always shows the progress overlay.
            if (page == 1) {
                setVIew(0);
            } else {
                setVIew(1);
            }

        }


        @Override
        protected Void doInBackground(Void... params) {

            HttpURLConnection conn = null;
            try {
                final String url = AppUrl.baseUrl +"guideapi/friendrequest";

                URL url1 = new URL(url);
                conn = (HttpURLConnection) url1.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                ContentValues values = new ContentValues();


                values.put("appID", AppUrl.appId);

                if (MainActivity.sessionId.trim().length() > 0) {
                    values.put("sessionid", MainActivity.sessionId);
                } else if (usersessionId.trim().length() > 0) {
                    values.put("sessionid", usersessionId);
                }

                OutputStream os = conn.getOutputStream();


                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder stringBuilder = new StringBuilder();

                String line = null;
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line);
                }
                br.close();
                res = stringBuilder.toString();


                jo = new JSONObject(res);
                result = jo.getInt("result");
                // "result" is read before "code". A body without "code" throws here and leaves
                // code at 0, even though result was set.
                code = jo.getInt("code");


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // Only code 200 updates the rows; any other value, including the default 0, just shows
            // the existing list again.
            if (code == 200) {
                try {

                    setVIew(1);
                     // Only the presence of "result" is checked here, not its value.
                     if (jo.has("result")) {
                        // The adapter still holds the previous list until setData below;
                        // parseJsonFeed fills this new one.
                        listInvitations = null;
                        listInvitations = new ArrayList<Invitation_Model>();
                        parseJsonFeed(jo);

                        // Only the empty-array branch touches rellayout_noinvite, making it
                        // visible.
                        if (jo.getJSONArray("message") != null && jo.getJSONArray("message").length() > 0) {

                            adapter.setData(listInvitations);
                        } else {
                            adapter.setData(listInvitations);
                            rellayout_noinvite.setVisibility(View.VISIBLE);
                        }

                        setVIew(1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    setVIew(1);
                }
            } else {
                setVIew(1);
            }
        }
    }
}
