/*
 * Shows the user's bookmark lists and lets them create new ones. onCreate sets up a vertical
 * RecyclerView with Blog_settingListAdapter and, if the network check passes, runs
 * AddBookMarkList_MyList, which POSTs appID and sessionid and hands the parsed "message" array to
 * the adapter. The add layout opens a dialog whose submit button runs AddBookMarkList; that task
 * POSTs the entered name, shows the server's message, then reloads the lists the same way. Both
 * tasks write the raw response body to the shared res field. Tapping a row opens
 * Selected_List_Complete with that list's id.
 */
package com.telnevik.app.ui.MyList;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.Bookmark_List.My_BookMark_GetList;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAddList extends AppCompatActivity {

    TextView title_text;
    /**
     * The list the adapter starts with; every load builds a new list and passes it to the adapter
     * through setData.
     */
    List<My_BookMark_GetList> book_mark_lists;
    LinearLayout add_new_list_layout;
    Dialog dialog1;
    /**
     * listname is set by the dialog's submit button just before AddBookMarkList starts. res holds
     * the last raw response body from whichever task finished most recently.
     */
    String listname, res, newListcreated_id;
    ImageView imageView,imageView1;

    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    Blog_settingListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myaddlist);

        // setStatusBarColor exists only from Lollipop on, and the color takes effect only once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }

        title_text= (TextView) findViewById(R.id.title_text);
        title_text.setText("My List");

        book_mark_lists = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        add_new_list_layout = (LinearLayout) findViewById(R.id.add_new_list_layout);

        imageView=(ImageView)findViewById(R.id.imageView);
        // INVISIBLE rather than GONE, so both icons still take up their space in the layout.
        imageView.setVisibility(View.INVISIBLE);

        imageView1=(ImageView)findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        // To enhancement speed of your recycler view.
        recyclerView.setHasFixedSize(true);

        //  Intialize layout manager
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // When offline, only a toast is shown and no load runs, so the list stays empty.
        boolean connectFlag = new CheckNetwork().checkInternetConnection(this);
        if (connectFlag) {

            new AddBookMarkList_MyList().execute();
        } else {
            MyToast.makeText(MyAddList.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
        }


        // The adapter is set after the task has been started. This is safe because onPostExecute
        // runs later on the main thread, after onCreate has returned, so adapter is assigned by
        // the time it is used.
        adapter = new Blog_settingListAdapter(this, book_mark_lists);
        recyclerView.setAdapter(adapter);



        add_new_list_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDialog1(MyAddList.this, "");
                    }
                }
        );

    }

    /**
     * Clears book_mark_lists, then appends one item per entry of the "message" array, storing id,
     * name, count and created_time as strings. A JSONException stops the loop and keeps the items
     * parsed so far: if the third entry lacks "count", the list holds the first two. If "message"
     * is missing, the list stays empty.
     */
    private void parseJsonFeed(JSONObject response) {
        try {
            book_mark_lists.clear();
            JSONArray jsonArray_msg = null;


            jsonArray_msg = response.getJSONArray("message");
            for (int i = 0; i < jsonArray_msg.length(); i++) {
                final JSONObject listObj = (JSONObject) jsonArray_msg.get(i);
                My_BookMark_GetList ob = new My_BookMark_GetList();
                ob.setId(listObj.getString("id"));
                ob.setName(listObj.getString("name"));
                ob.setCount(listObj.getString("count"));
                ob.setCreatedtime(listObj.getString("created_time"));

                book_mark_lists.add(ob);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog cannot be cancelled, so back presses and outside touches do not close it. Only
     * the cancel button, or a create request that returns a "message", dismisses it. Each call
     * replaces dialog1, and AddBookMarkList dismisses whichever dialog that field holds when it
     * finishes.
     */
    public void showDialog1(Activity activity, String msg) {
        dialog1 = new Dialog(activity);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.activity_dialog2);
        final TextView btn_submit = (TextView) dialog1.findViewById(R.id.btn_submit);
        final TextView btn_cancel = (TextView) dialog1.findViewById(R.id.btn_cancel);

        final EditText edt_listname = (EditText) dialog1.findViewById(R.id.edt_listname);





        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // close dialog
                dialog1.dismiss();
            }
        });

        // on submit, create the list with the entered name
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read at tap time. Each tap starts a new request while the dialog
                // stays open until a response arrives.
                listname = edt_listname.getText().toString();

                new AddBookMarkList().execute();

            }
        });


        dialog1.show();
    }

    /**
     * Creates a list on the server, then triggers a reload. joa_booklist stays null unless a
     * response body was read and parsed as JSON.
     */
    class AddBookMarkList extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int result = 0;
        private String response;
        HttpURLConnection httpURLConnection;
        JSONObject joa_booklist;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before the background work starts, and dismissed again in
            // onPostExecute.
            progressDialog = new ProgressDialog(MyAddList.this);
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String url = AppUrl.baseUrl + AppUrl.getcreatelist;
                URL obj = new URL(url);
                httpURLConnection = (HttpURLConnection) obj.openConnection();

                // Allows 15 seconds to connect and 10 seconds for each read before an exception
                // ends the request.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);
                // list_name is sent only for a non-empty name. A null or "" name sends just appID
                // and sessionid.
                if (listname != null && listname.length() > 0) {
                    values.put("list_name", listname);
                }

                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is the string Query_Method.getQuery builds from the values, written as
                // UTF-8 and flushed before the response is read.
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                BufferedReader rd = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine drops line breaks, so a multi-line JSON body is joined into one line,
                // which JSONObject still parses.
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                res = sb.toString();
                // joa_booklist is assigned before "code" is read, so a body without "code" still
                // counts as a response in onPostExecute. Any earlier failure, including a bad
                // status or invalid JSON, leaves it null.
                joa_booklist = new JSONObject(res);
                result = joa_booklist.getInt("code");
            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                // Runs on both success and failure, so the connection is released either way.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result_comment) {
            super.onPostExecute(result_comment);
            // The progress dialog is dismissed before the outcome is checked, so it never outlives
            // the request.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // request failed, tell the user and keep the dialog open
            if (joa_booklist == null) {
                Toast.makeText(MyAddList.this, "Could not create the list", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // If the body has no "message", the JSONException skips both the reload and the
                // dismiss, and the dialog stays open.
                String message = joa_booklist.getString("message");
                Toast.makeText(MyAddList.this, message, Toast.LENGTH_LONG).show();
                // The reload depends only on a message having come back, not on the value of
                // "code".
                boolean connectFlag = new CheckNetwork().checkInternetConnection(MyAddList.this);
                if (connectFlag) {
                    new AddBookMarkList_MyList().execute();
                } else {
                    MyToast.makeText(MyAddList.this, Toast.LENGTH_SHORT, getResources().getString(R.string.no_network));
                }
                dialog1.dismiss();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Disconnecting makes a pending read in doInBackground fail into its catch block, and the
         * progress dialog is closed here as well.
         */
        public void cancelAsyncTask() {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Loads the user's lists with the same request steps as AddBookMarkList, but sends no list
     * name and calls the bookmark-list endpoint.
     */
    class AddBookMarkList_MyList extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int result = 0;
        private String response;
        HttpURLConnection httpURLConnection;
        JSONObject joa_booklist_mylist;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MyAddList.this);
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String url = AppUrl.baseUrl + AppUrl.getbookmarklist;
                URL obj = new URL(url);
                httpURLConnection = (HttpURLConnection) obj.openConnection();

                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("sessionid", MainActivity.sessionId);

                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                httpURLConnection.connect();
                BufferedReader rd = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                // Overwrites the res value that AddBookMarkList may have set.
                res = sb.toString();
                joa_booklist_mylist = new JSONObject(res);
                result = joa_booklist_mylist.getInt("code");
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
        protected void onPostExecute(Void result_comment) {
            super.onPostExecute(result_comment);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // A new list is built each time, so the adapter keeps its old reference until setData
            // runs. On a failed or empty response, the adapter keeps showing the previous lists
            // while this field points to a new, empty list.
            book_mark_lists=null;


            book_mark_lists = new ArrayList<>();
            // length() counts top-level keys, so a body of "{}" leaves the displayed lists
            // unchanged.
            if (joa_booklist_mylist != null && joa_booklist_mylist.length() > 0) {
                parseJsonFeed(joa_booklist_mylist);
                adapter.setData(book_mark_lists);
            }


        }

        public void cancelAsyncTask() {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Renders each My_BookMark_GetList as a card with its name, bookmark count and relative
     * creation time, and opens that list's details on tap.
     */
    public class Blog_settingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<My_BookMark_GetList> data;
        Context mContext;

        public Blog_settingListAdapter(Context context, List<My_BookMark_GetList> list) {

            this.data = list;
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cards_layout, parent, false);


            return new MyViewHolder(view);

        }


        @Override
        public int getItemViewType(int position) {
            return data.size();
        }

        /**
         * Replaces the list reference and redraws every row, because the whole list may have
         * changed.
         */
        public void setData(List<My_BookMark_GetList> list) {
            this.data = list;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            MyViewHolder myholder = (MyViewHolder) holder;
            final My_BookMark_GetList ob = data.get(position);
            try {
                myholder.textViewName.setText(ob.getName());
                myholder.txt_count_bookmark.setText(ob.getCount() + " Bookmarks ");
                // The time text is cleared first because holders are reused. Without this, a row
                // whose date fails to parse would keep the previous row's time.
                myholder.txt_createdtime.setText("");

                myholder.parent_layout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(MyAddList.this, Selected_List_Complete.class);
                                i.putExtra("listid", data.get(position).getId());
                                startActivity(i);
                            }
                        }
                );

                // created_time must match this pattern and is read in the device's default time
                // zone.
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
                Date d;

                // A ParseException jumps to the catch, so that row gets no time text.
                d=simpleDateFormat1.parse(ob.getCreatedtime());


                long milliseconds1 = d.getTime();
                long milliseconds2 = System.currentTimeMillis();

                // With a one-second minimum resolution, a list created 30 seconds ago shows "30
                // seconds ago", and one created 90 seconds ago shows "1 minute ago".
                CharSequence dateString = DateUtils.getRelativeTimeSpanString(milliseconds1, milliseconds2,DateUtils.SECOND_IN_MILLIS);

                myholder.txt_createdtime.setText(dateString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Reads the size of whatever list setData last supplied.
            return data.size();
        }

        /**
         * Looks up the card's views once when it is inflated, so binding only sets their text and
         * click listener.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView textViewName, txt_count_bookmark, txt_createdtime;
            LinearLayout parent_layout;

            public MyViewHolder(View v) {
                super(v);
                textViewName = (TextView) v.findViewById(R.id.textViewName);
                txt_count_bookmark = (TextView) v.findViewById(R.id.txt_count_bookmark);
                txt_createdtime = (TextView) v.findViewById(R.id.txt_createdtime);
                parent_layout = (LinearLayout) v.findViewById(R.id.parent_layout);
            }
        }
    }

}
