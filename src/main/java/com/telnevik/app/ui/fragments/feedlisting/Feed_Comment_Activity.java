/*
 * Shows the comments of one post and lets the user add a comment or edit one of their own.
 * onCreate reads the post key and like count from the Intent and, when a network is found, starts
 * FetchDishDetailAsync. That task posts the post id, parses the returned "message" array into
 * listCommentModel through parseJsonFeed, and inflates one row per comment into llReview. Tapping
 * commentTV runs AddCommentAsync, which posts etMessageBox's text and, on code 200, runs the fetch
 * again to rebuild the rows. Rows written by the stored user id get a MyListener that switches
 * between showing and editing the text, and on confirm hands the row index, text and post id to
 * UpdateAsync through the pos, newReview and spotId fields.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.comment.CommentModel;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feed_Comment_Activity extends AppCompatActivity {

    /**
     * Parsed reply of the last FetchDishDetailAsync run; onPostExecute passes it to parseJsonFeed
     * only when its "code" was 200.
     */
    JSONObject jo;
    /**
     * Comments in server order, cleared and refilled on each parse. Row number count in
     * onPostExecute equals the index in this list, which is why MyListener's position and pos can
     * index it.
     */
    List<CommentModel> listCommentModel;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    Context context;
    /**
     * postkey is the post id sent by both the fetch and the add task; res holds the raw reply text
     * of whichever task finished last.
     */
    String postkey, comment, peoplecount, zeropeoplecount, userimage, comment_username, res;
    String userid;
    EditText etMessageBox;
    LinearLayout llReview;
    TextView commentTV, showcountlike;
    /**
     * pos is the index of the row whose edit button was tapped last; MyListener sets it before
     * UpdateAsync reads it.
     */
    int pos, setting;
    /**
     * newReview and spotId carry the edited text and post id from MyListener to UpdateAsync; they
     * stay empty until the first confirmed edit.
     */
    private String newReview = "";
    private String spotId = "";
    DisplayImageOptions defaultOptions;
    ImageView imageView, imageView1;
    ListView commentlist;
    /**
     * Set to true after a successful add and stored as "postupdate" in the "userdetails"
     * preferences.
     */
    boolean postupdate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Keeps the keyboard hidden when the screen opens, even though etMessageBox is on it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            setContentView(R.layout.feed_commnet);
            Utilities.changeStatusbarColor(this);
            context = this;

            // Universal Image Loader options for avatars: cached in memory and on disk, turned by
            // EXIF orientation, with the dpf drawable shown while loading.
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .showImageOnLoading(R.drawable.dpf)
                    .build();
            imageView = (ImageView) findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);
            listCommentModel = new ArrayList<>();
            sharedPref = getApplicationContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            editor = sharedPref.edit();
            // The logged-in user id, or the empty string when none is stored; row owners are
            // compared against this value.
            userid = sharedPref.getString("userid", "");
            postkey = getIntent().getStringExtra("key");
            peoplecount = getIntent().getStringExtra("peooplelike");
            userimage = getIntent().getStringExtra("userimage");
            comment_username = getIntent().getStringExtra("username");
            setting = getIntent().getIntExtra("setting", 0);
            etMessageBox = (EditText) findViewById(R.id.etMessageBox);
            commentTV = (TextView) findViewById(R.id.commentTV);
            llReview = (LinearLayout) findViewById(R.id.llReview);
            showcountlike = (TextView) findViewById(R.id.showcountlike);
            zeropeoplecount = "0";
            // The like count line is hidden when the extra is exactly "0" (ignoring case); the
            // text below is still set, only visibility changes.
            if (zeropeoplecount.equalsIgnoreCase(peoplecount)) {
                showcountlike.setVisibility(View.GONE);
            }
            showcountlike.setText(peoplecount + " People like this");

            // AsyncTask.execute runs onPreExecute on this thread before it returns, so
            // AddCommentAsync copies the box text into comment before the box is cleared below.
            commentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AddCommentAsync addCommentAsync = new AddCommentAsync();
                    addCommentAsync.execute();
                    etMessageBox.setText("");
                }
            });
            // A missing extra leaves peoplecount null; equalsIgnoreCase above returns false for a
            // null argument, so this separate check hides the line instead of showing "null People
            // like this".
            if (peoplecount == null) {
                showcountlike.setVisibility(View.GONE);
            }

            // Without a connection nothing is fetched; a toast says so and llReview stays empty.
            if (new CheckNetwork().checkInternetConnection(getApplicationContext())) {
                FetchDishDetailAsync fetchDishDetailAsync = new FetchDishDetailAsync();
                fetchDishDetailAsync.execute();
            } else {
                MyToast.makeText(getApplicationContext(), Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Click handler for the edit button of one row; the button acts as a toggle, and its icon (edt
     * or checked) shows which tap comes next.
     */
    private class MyListener implements View.OnClickListener {

        TextView txt1;
        EditText edt1;
        ImageButton editBtn;

        int position;

        public MyListener(final int pos, ImageButton editBtn, TextView txt, EditText edt) {
            // The row index is kept here and copied to the activity's pos field on a tap.
            // UpdateAsync reads that field to pick the comment id.
            this.position = pos;
            this.editBtn = editBtn;
            this.edt1 = edt;
            this.txt1 = txt;
        }

        @Override
        public void onClick(View v) {
            // Runs on every tap, so pos always names the row being edited when UpdateAsync starts.
            Feed_Comment_Activity.this.pos = position;

            // Checking whether the review text is shown or the edit box is open.
            if (!txt1.isShown()) {
                // An edit box left blank only closes the editor; the old text in txt1 is kept and
                // nothing is sent.
                if (edt1.getText().toString().trim().length() > 0) {
                    try {
                        newReview = edt1.getText().toString().trim();
                        editBtn.setImageResource(R.drawable.edt);
                        // The post id is taken from the tapped comment itself, not from postkey.
                        spotId = listCommentModel.get(pos).getPost_id();

                        // The row goes back to display mode and shows the new text at once, before
                        // the server answers.
                        edt1.setVisibility(View.GONE);
                        txt1.setVisibility(View.VISIBLE);
                        txt1.setText(newReview);
                        // Send the updated review to the server.
                        UpdateAsync updateAsyncTask = new UpdateAsync();
                        updateAsyncTask.execute();
                    } catch (Exception e) {
                    }

                } else {
                    editBtn.setImageResource(R.drawable.edt);
                    edt1.setVisibility(View.GONE);
                    txt1.setVisibility(View.VISIBLE);
                }
            } else {

                // Opening the editor: the box is filled with the current text and the icon becomes
                // checked, so the next tap on this button takes the confirm branch above.
                edt1.requestFocus();
                edt1.setVisibility(View.VISIBLE);
                txt1.setVisibility(View.GONE);
                edt1.setText(txt1.getText()
                        .toString().trim());
                editBtn.setImageResource(R.drawable.checked);
            }

        }
    }

    /**
     * Parses the comments of the response into listCommentModel
     */
    private void parseJsonFeed(JSONObject response) {
        // Each array item must carry message, creator_id, post_id and comment_id strings; a
        // missing one throws JSONException, which ends the loop and keeps only the items added so
        // far. Creator fields are optional and stay unset when absent.
        try {
            JSONArray feedArray = response.getJSONArray("message");
            // Cleared first so a fetch run again after an add replaces the list rather than
            // appending duplicates.
            listCommentModel.clear();
            MyApplication myApplication = (MyApplication) (((Feed_Comment_Activity) context).getApplication());
            // The app-wide comment count is set from the array length before the items are parsed,
            // so it counts items even if parsing stops early.
            MyApplication.setNo_of_comments(feedArray.length());
            Log.e("length", feedArray.length() + "==" + feedArray.toString());
            for (int i = 0; i < feedArray.length(); i++) {

                JSONObject feedObj = (JSONObject) feedArray.get(i);

                CommentModel item = new CommentModel();
                item.setMessage(feedObj.getString("message"));
                item.setCreator_id(feedObj.getString("creator_id"));
                item.setPost_id(feedObj.getString("post_id"));
                item.setComment_id(feedObj.getString("comment_id"));
                if (feedObj.has("creator")) {
                    JSONObject creatorObj = feedObj.getJSONObject("creator");
                    if (creatorObj.has("user_anoymous")) {
                        item.setUser_anoymous(creatorObj.getString("user_anoymous"));
                    }
                    if (creatorObj.has("userimage")) {
                        item.setUserimage(creatorObj.getString("userimage"));
                    }
                    if (creatorObj.has("userimage60")) {
                        item.setUserimage60(creatorObj.getString("userimage60"));
                    }
                    if (creatorObj.has("username")) {
                        item.setUsername(creatorObj.getString("username"));
                    }
                    if (creatorObj.has("user_type")) {
                        item.setUserType(creatorObj.getString("user_type"));
                    }

                }

                listCommentModel.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads all comments of postkey and rebuilds the rows. result stays 0 when anything in the
     * request or parse throws, and onPostExecute then leaves the current rows untouched.
     */
    class FetchDishDetailAsync extends
            android.os.AsyncTask<Void, Void, Void> {
        int result = 0;
        HttpURLConnection httpURLConnection;
        private String response;
        public ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it, on success or failure.
            progressDialog = new ProgressDialog(Feed_Comment_Activity.this);
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String link;
            try {

                link = AppUrl.baseUrl + "guideapi/getcomment";
                URL url = new URL(link);
                Log.d("doin", url + "");
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Reads time out after 10 s and connecting after 15 s; either timeout throws into
                // the catch below and leaves result at 0.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                // The session id is sent only when it is non-blank; the add and update tasks send
                // it always.
                if (MainActivity.sessionId.trim().length() > 0) {
                    values.put("sessionid", MainActivity.sessionId);
                }
                values.put("post_id", postkey);
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Query_Method.getQuery builds the form body from the values. getOutputStream
                // already opens the connection, so the connect() call after it has no further
                // effect.
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();

                // get the string from the input stream
                BufferedReader r = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line body is joined into one string,
                // which JSONObject still parses.
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
                r.close();

                res = total.toString();
                jo = new JSONObject(res);
                // A reply without a numeric "code" throws here, so result stays 0 and no rows are
                // built.
                result = jo.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the request failed, so the connection is released in every
                // case.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void responseString) {
            super.onPostExecute(responseString);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            Log.e("userid", "" + sharedPref.getString("userid", ""));

            if (result == 200) {
                try {
                    parseJsonFeed(jo);
                    int size = listCommentModel.size();
                    LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // Old rows are removed before new ones are inflated, so a second fetch
                    // replaces the list instead of adding to it.
                    llReview.removeAllViews();
                    for (int count = 0; count < size; count++) {
                        // Inflate one row per comment.
                        View v = inflater.inflate(R.layout.feed_comment, llReview,
                                false);
                        EditText edtReview = (EditText) v
                                .findViewById(R.id.edtReview);
                        TextView txtReview = (TextView) v
                                .findViewById(R.id.txtReview);
                        TextView txtUserName = (TextView) v
                                .findViewById(R.id.txtUserName);
                        ImageView imgReview = (ImageView) v
                                .findViewById(R.id.imgReview);
                        ImageButton imageButton = (ImageButton) v
                                .findViewById(R.id.imageButton1);
                        // Final copies per row let the two click listeners below capture this
                        // row's values rather than the loop variable.
                        final String creatoruserid, userimage, commentusername, commentuserType;
                        creatoruserid = listCommentModel.get(count).getCreator_id();
                        userimage = listCommentModel.get(count).getUserimage();
                        commentusername = listCommentModel.get(count).getUsername();
                        commentuserType = listCommentModel.get(count).getUserType();
                        // Only the user's own comments get the edit button.
                        if (creatoruserid.equalsIgnoreCase(sharedPref.getString("userid", ""))) {
                            imageButton.setVisibility(View.VISIBLE);
                            // The loop index is passed so the listener can find this comment in
                            // listCommentModel.
                            imageButton.setOnClickListener(new MyListener(count, imageButton, txtReview, edtReview));
                        } else
                            imageButton.setVisibility(View.GONE);

                        // The avatar and the name open Feed_User_Detail with the same extras,
                        // always with setting 1.
                        imgReview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(Feed_Comment_Activity.this, Feed_User_Detail.class);
                                intent.putExtra("userid", creatoruserid);
                                intent.putExtra("userimage", userimage);
                                intent.putExtra("usertype", commentuserType);
                                intent.putExtra("username", commentusername);
                                intent.putExtra("setting", 1);
                                startActivity(intent);

                            }
                        });
                        txtUserName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(Feed_Comment_Activity.this, Feed_User_Detail.class);
                                intent.putExtra("userid", creatoruserid);
                                intent.putExtra("userimage", userimage);
                                intent.putExtra("usertype", commentuserType);
                                intent.putExtra("username", commentusername);
                                intent.putExtra("setting", 1);
                                startActivity(intent);

                            }
                        });

                        // The name is hidden both when it is missing and when the server sent the
                        // literal text "null".
                        if (listCommentModel.get(count).getUsername() != null && (!listCommentModel.get(count).getUsername().equalsIgnoreCase("null"))) {
                            txtUserName.setText(listCommentModel.get(count).getUsername());
                        } else {
                            txtUserName.setVisibility(View.GONE);
                        }
                        // The 60 variant is loaded into the row; the full userimage only goes to
                        // the detail screen.
                        ImageLoader.getInstance().displayImage(listCommentModel.get(count).getUserimage60(), imgReview, defaultOptions);
                        // Messages are URL-encoded when posted and decoded here, e.g.
                        // "Nice+place%21" shows as "Nice place!". A malformed escape throws, and
                        // the catch below stops the loop, keeping the rows already added.
                        txtReview.setText(URLDecoder.decode(listCommentModel.get(count).getMessage(), "utf-8"));


                        llReview.addView(v);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Sends one edited comment to the same postcomment endpoint as AddCommentAsync. It differs by
     * sending Comment[comment_id] of the row at pos and no Comment[type], with message and post id
     * read from newReview and spotId.
     */
    class UpdateAsync extends
            android.os.AsyncTask<Void, Void, Void> {

        HttpURLConnection httpURLConnection;
        public ProgressDialog progressDialog;
        JSONObject joa;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Feed_Comment_Activity.this);
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... param) {

            String link;
            try {

                link = AppUrl.baseUrl + "foodspotterapi/postcomment";
                URL url = new URL(link);
                Log.d("doin", url + "");
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues data = new ContentValues();
                data.put("appID", AppUrl.appId);
                data.put("sessionid", MainActivity.sessionId);
                data.put("Comment[message]",
                        URLEncoder.encode(newReview, "utf-8"));
                data.put("Comment[post_id]", spotId);
                // If pos is not a valid index, the comment id is left out and the request is still
                // sent without it.
                try {
                    data.put(
                            "Comment[comment_id]",
                            listCommentModel.get(pos).getComment_id());
                    Log.e("comment=", listCommentModel.get(pos).getComment_id() + "");
                } catch (Exception e) {
                }

                Log.v("My Request :: ", link);
                for (int i = 0; i < data.size(); i++) {
                    Log.i("Request", "Parameters " + data.get(i + ""));
                }

                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(data));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();

                // get the string from the input stream
                BufferedReader r = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
                r.close();
                res = total.toString();
                System.out.println("My Response :: " + res.toString());
                joa = new JSONObject(res);
                result = joa.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void response) {
            super.onPostExecute(response);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (result == 200) {

            }
        }
    }

    /**
     * Posts the text typed in etMessageBox as a new comment on postkey and, on code 200, fetches
     * the list again so the new comment appears.
     */
    class AddCommentAsync extends
            android.os.AsyncTask<Void, Void, Void> {
        int result = 0;
        HttpURLConnection httpURLConnection;
        JSONObject joa;
        ProgressDialog progressDialog;
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Feed_Comment_Activity.this);
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
            // Read here on the UI thread because the click handler clears the box right after
            // execute returns.
            comment = etMessageBox.getText().toString();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String link = "";
            try {

                link = AppUrl.baseUrl + "foodspotterapi/postcomment";
                URL url = new URL(link);
                Log.d("doin", url + "");
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues postdata = new ContentValues();
                postdata.put("appID", AppUrl.appId);
                postdata.put("sessionid", MainActivity.sessionId);
                postdata.put("Comment[type]", "22");
                try {
                    postdata.put("Comment[post_id]", postkey);
                } catch (Exception e) {
                }

                // URL-encoded the same way UpdateAsync encodes edits, so the fetch can decode both
                // kinds with one URLDecoder call.
                postdata.put("Comment[message]", URLEncoder.encode(comment, "utf-8"));
                Log.v("My Request :: ", link);
                for (int i = 0; i < postdata.size(); i++) {
                    Log.i("Request", "Parameters " + postdata.get(i + ""));
                }

                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(postdata));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();

                // get the string from the input stream
                BufferedReader r = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
                r.close();
                res = total.toString();
                System.out.println("My Response :: " + res.toString());
                joa = new JSONObject(res);
                result = joa.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void responseString) {
            super.onPostExecute(responseString);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (result == 200) {
                try {
                    // Here we needs to call the fetch async because we need to
                    // refresh the list after posting the comment.
                    new FetchDishDetailAsync().execute();
                    // Stored in the "userdetails" file, not in "MyPrefsFile" where the user id is;
                    // commit writes it at once.
                    postupdate = true;
                    SharedPreferences pref = getApplicationContext().getSharedPreferences("userdetails",MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("postupdate",postupdate);
                    editor.commit();
                } catch (Exception e) {
                }

            }

        }
    }
}
