/*
 * Shows a vendor's profile screen: the property's name, address, photo and a count of redeemed QR
 * codes, above a list of users who redeemed codes there. The work runs in two chained background
 * tasks. The stored user type decides whether Get_UserType starts at all. Its success response
 * supplies the property id, which Get_Vender_Detail then posts to fetch the property details and
 * redemption list. Both tasks share the activity's progress dialog and response fields, and their
 * results reach the views in onPostExecute on the main thread. FeedListAdapter renders each
 * redemption and opens the user's timeline or a larger QR dialog on tap.
 */
package com.telnevik.app.citypass;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.vender.venderprofile;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Attrac_Detail;
import com.telnevik.app.ui.fragments.feedlisting.Feed_Restro_Detail;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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

public class Vender_Profile extends AppCompatActivity {

    /**
     * Shared by both tasks: created in Get_UserType.onPreExecute and dismissed by whichever task
     * ends the chain. It is set to null after dismissal so the later isShowing checks do nothing
     * twice.
     */
    ProgressDialog progressDialog;
    /**
     * Raw body of the most recent response, overwritten from the background thread by both tasks.
     */
    String res;
    TextView title, txtaddress, count_qrcodes;
    ImageView imgvender;
    private List<venderprofile> listVenderProfile;
    RecyclerView recyclerView;
    /**
     * propertyid is filled from the Get_UserType success message before Get_Vender_Detail is
     * started, which sends it as "property_id"; qrcount keeps the response "count" string.
     */
    String propertyid, qrcount;
    FeedListAdapter adapter;
    /**
     * Property id from "propertydetail", sent as "referenceid" when the vendor image is tapped; it
     * stays null if the response lacks "id".
     */
    String vender_propertydeatilid;
    LinearLayout attractionslayout;
    /**
     * Written only by Get_Vender_Detail; Get_UserType declares its own jo field that hides this
     * one.
     */
    JSONObject jo;
    DisplayImageOptions defaultOptions;
    /**
     * Read from preferences. 0 means no request is made, 3 and 7 pick the detail screen opened
     * from the vendor image, and the value is sent as "type" in both requests.
     */
    int usertype;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    View view;
    ImageView imageView, imageView1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vender_profile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.statusbarcolor));

        }
        // One option set reused for the header photo and every row's avatar and QR image, cached
        // in memory and on disk, with default_ shown while loading.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();
        // "user_type" defaults to 0 when it was never stored.
        sharedPref = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        // Both header images start invisible and nothing in this class makes them visible again.
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        attractionslayout = (LinearLayout) findViewById(R.id.llReview);
        title = (TextView) findViewById(R.id.txtTitle);
        txtaddress = (TextView) findViewById(R.id.txtvenderaddress);
        count_qrcodes = (TextView) findViewById(R.id.numberof_qrcodes);
        imgvender = (ImageView) findViewById(R.id.imgvender);

        if (sharedPref != null) {
            usertype = sharedPref.getInt("user_type", 0);
        }

        // With a stored type of 0 no request runs, so the header and list keep their layout
        // defaults.
        if (usertype != 0) {
            if (new CheckNetwork().checkInternetConnection(this)) {
                new Get_UserType().execute();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
            }
        }

        // The adapter is attached later, in Get_Vender_Detail.onPostExecute, and only once at
        // least one redemption was parsed.
        recyclerView = (RecyclerView) findViewById(R.id.quiz_list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

    }

    /**
     * Wraps text in a font tag for Html.fromHtml, e.g. ("12", "#8C8C8C") gives "<font
     * color=#8C8C8C>12</font>". The text is not escaped, so any markup inside it is parsed too.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Either argument may be null when the request failed before the reader or connection existed;
     * a close error is printed and swallowed so the disconnect still runs.
     */
    private void closeQuietly(BufferedReader br, HttpURLConnection conn) {
        if (br != null) {
            try {
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
    }


    /**
     * Second step of the chain, started only from Get_UserType.onPostExecute after propertyid has
     * been set. It posts to eventapi/getscancodes and fills the header and list from the reply.
     */
    class Get_Vender_Detail extends AsyncTask<Void, Void, Void> {

        private String response;
        /**
         * Stays 0 when the request or parsing fails, so onPostExecute leaves the views unchanged.
         */
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            BufferedReader br = null;
            try {
                String getCheckedInfoUrl = AppUrl.baseUrl.concat("eventapi/getscancodes");
                URL url = new URL(getCheckedInfoUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                ContentValues values = new ContentValues();
                // The session id is sent only when it has non-blank content; calling trim requires
                // MainActivity.sessionId to be non-null.
                if (MainActivity.sessionId.trim().length() > 0) {
                    values.put("sessionid", MainActivity.sessionId);
                }
                values.put("appID", AppUrl.appId);
                values.put("property_id", propertyid);
                values.put("type", usertype);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // Query_Method.getQuery turns the values into the text written as the POST body.
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so the body is joined into one line before JSON
                // parsing.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                res = sb.toString();

                // Fills the activity-level jo that onPostExecute reads on the main thread.
                jo = new JSONObject(res);
                result = jo.getInt("result");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(br, conn);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Normal end of the chain: closes the dialog that Get_UserType opened.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            try {
                if (jo.has("result")) {
                    // Only a result of 1 updates the screen; any other value leaves it as it was.
                    if (result == 1) {

                        // getJSONObject throws when "propertydetail" is absent. The catch below
                        // then skips everything that follows, including the list, while each
                        // missing key inside it only skips its own view.
                        if (jo.getJSONObject("propertydetail").has("name")) {
                            String name = jo.getJSONObject("propertydetail").getString("name");
                            // Passed through Html.fromHtml, so entities and tags in the name are
                            // rendered rather than shown literally.
                            title.setText(Html.fromHtml(name));

                        }

                        if (jo.getJSONObject("propertydetail").has("address")) {
                            String address = jo.getJSONObject("propertydetail").getString("address");
                            address = address.trim();
                            txtaddress.setText(address);
                        }
                        if (jo.getJSONObject("propertydetail").has("photo_large")) {
                            String image = jo.getJSONObject("propertydetail").getString("photo_large");
                            ImageLoader.getInstance().displayImage(image, imgvender, defaultOptions);
                        }
                        if (jo.getJSONObject("propertydetail").has("id")) {
                            vender_propertydeatilid = jo.getJSONObject("propertydetail").getString("id");
                        }

                        if (jo.has("count")) {
                            qrcount = jo.getString("count");
                            // Example: with count "5", the label is grey #919191 and the number is
                            // #8C8C8C, joined by "-" into one styled line.
                            String qr_code = getColoredSpanned("No. of redemed qr code", "#919191");
                            String number_qr_code = getColoredSpanned(qrcount, "#8C8C8C");
                            count_qrcodes.setText(Html.fromHtml(qr_code + "-" + number_qr_code));
                        }


                        // A fresh list for this response; if the "message" array is empty, no
                        // adapter is set and the list stays blank.
                        listVenderProfile = null;
                        listVenderProfile = new ArrayList<>();

                        parseJsonFeed(jo);
                        if (listVenderProfile != null && listVenderProfile.size() > 0) {
                            adapter = new FeedListAdapter(Vender_Profile.this, listVenderProfile, Vender_Profile.this);
                            recyclerView.setAdapter(adapter);

                        }


                        // Bound only after a successful response; for user types other than 3 and
                        // 7 a tap does nothing.
                        imgvender.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (usertype == 3) {
                                    Intent intent = new Intent(Vender_Profile.this, Feed_Attrac_Detail.class);
                                    intent.putExtra("referenceid", vender_propertydeatilid);
                                    startActivity(intent);
                                } else if (usertype == 7) {
                                    Intent intent = new Intent(Vender_Profile.this, Feed_Restro_Detail.class);
                                    intent.putExtra("referenceid", vender_propertydeatilid);
                                    startActivity(intent);
                                }
                            }
                        });

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the "message" array into listVenderProfile. Each entry needs a "user" object with id,
     * fname, lname and profile_image, plus used_date and qrcode. The first missing key throws,
     * which ends the loop: earlier items are kept and later ones dropped. A missing "message"
     * leaves the list empty.
     */
    private void parseJsonFeed(JSONObject response) {
        try {
            listVenderProfile.clear();
            JSONArray feedArray = response.getJSONArray("message");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);
                venderprofile item = new venderprofile();

                item.setUserid(feedObj.getJSONObject("user").getString("id"));
                item.setFname(feedObj.getJSONObject("user").getString("fname"));
                item.setLname(feedObj.getJSONObject("user").getString("lname"));
                item.setUserprofileimage(feedObj.getJSONObject("user").getString("profile_image"));

                item.setUseddate(feedObj.getString("used_date"));

                item.setQrcode(feedObj.getString("qrcode"));
                listVenderProfile.add(item);


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * First step of the chain: posts the app id, user type and session to api/getproperty. On
     * result 1 it starts Get_Vender_Detail; otherwise it shows the server message in an alert that
     * closes the screen.
     */
    class Get_UserType extends AsyncTask<Void, Void, Void> {
        /**
         * Hides the activity's jo, so this task's response never reaches Get_Vender_Detail through
         * that field.
         */
        JSONObject jo;
        private String response;
        int result = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user. It is dismissed in
            // Get_Vender_Detail.onPostExecute, or in this task's onPostExecute if that task is not started.
            progressDialog = new ProgressDialog(Vender_Profile.this);
            progressDialog.setMessage("Please wait!");
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            BufferedReader br = null;
            try {
                String getCheckedInfoUrl = AppUrl.baseUrl.concat("api/getproperty");
                URL url = new URL(getCheckedInfoUrl);
                Log.d("doin", "" + url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                ContentValues values = new ContentValues();

                values.put("appID", AppUrl.appId);
                values.put("type", usertype);
                if (MainActivity.sessionId.trim().length() > 0) {
                    values.put("sessionid", MainActivity.sessionId);
                }
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                res = sb.toString();
                System.out.println("My Response :: " + res.toString());

                jo = new JSONObject(res);
                result = jo.getInt("result");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(br, conn);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Records whether Get_Vender_Detail took over the progress dialog; if it did not, the
            // dialog is closed at the end of this method.
            boolean started = false;

            try {
                if (jo.has("result")) {
                    if (result == 1) {

                        // On success "message" carries the property id; on failure the same key
                        // holds the text used as the alert title.
                        propertyid = jo.getString("message");
                        if (new CheckNetwork().checkInternetConnection(Vender_Profile.this)) {
                            new Get_Vender_Detail().execute();
                            started = true;
                        } else {
                            Toast.makeText(Vender_Profile.this, getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                        }


                    } else {
                        // The alert cannot be dismissed by back or by tapping outside, so the user
                        // must press OK, which finishes the activity.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Vender_Profile.this);
                        builder.setCancelable(false);
                        builder.setTitle(jo.getString("message"));
                        builder.setPositiveButton(Vender_Profile.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                dialog.cancel();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed after the try so the dialog also closes when parsing failed or jo was never
            // set and an exception was caught.
            if (!started && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Binds each redemption as one row and keeps the list reference it was given, so rows read the
     * same list that Get_Vender_Detail filled.
     */
    public class FeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<venderprofile> data;
        Vender_Profile fh;
        Context mContext;


        public FeedListAdapter(Context context, List<venderprofile> list, Vender_Profile vender_profile) {
            data = list;
            mContext = context;
            fh = vender_profile;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.description_vender_profile, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {

            return data.size();
        }

        /**
         * Replaces the backing list and redraws every row.
         */
        public void setData(List<venderprofile> data1) {
            data = data1;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            final venderprofile item = data.get(position);
            try {

                ImageLoader.getInstance().displayImage(item.getUserprofileimage(), viewHolder.userimg, defaultOptions);
                viewHolder.username.setText(item.getFname() + " " + item.getLname());
                ImageLoader.getInstance().displayImage(item.getQrcode(), viewHolder.qrcodeimg, defaultOptions);
                String dateTime=item.getUseddate();

                // Keeps the text before the first space, e.g. "X Y" shows "X"; a value without
                // spaces is shown whole.
                if (dateTime != null) {
                    String[] separated = dateTime.split(" ");
                    String date = separated[0];
                    viewHolder.date_used.setText(date);
                }

                // The name and the avatar open the same timeline with the user's id, image, name
                // and a venderprofile flag of 1. A blank session sends the user to LoginActivity
                // with an empty bundle instead.
                viewHolder.username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainActivity.sessionId.trim().length() > 0) {
                            Intent intent = new Intent(Vender_Profile.this, Vender_Timeline.class);
                            intent.putExtra("userid", item.getUserid());
                            intent.putExtra("venderprofile", 1);
                            intent.putExtra("userimage", item.getUserprofileimage());
                            intent.putExtra("username", item.getFname() + " " + item.getLname());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Vender_Profile.this, LoginActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    }
                });

                viewHolder.userimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainActivity.sessionId.trim().length() > 0) {
                            Intent intent = new Intent(Vender_Profile.this, Vender_Timeline.class);
                            intent.putExtra("userid", item.getUserid());
                            intent.putExtra("venderprofile", 1);
                            intent.putExtra("userimage", item.getUserprofileimage());
                            intent.putExtra("username", item.getFname() + " " + item.getLname());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Vender_Profile.this, LoginActivity.class);
                            Bundle bundle = new Bundle();
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
                // Opens a titleless dialog showing the QR image larger; its OK and cancel buttons
                // both just dismiss it.
                viewHolder.qrcodeimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(Vender_Profile.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.qrcode_image);
                        ImageView my_image = (ImageView) dialog.findViewById(R.id.image);
                        // Reads from listVenderProfile by position, which is the list this adapter
                        // was built with.
                        ImageLoader.getInstance().displayImage(listVenderProfile.get(position).getQrcode(), my_image, defaultOptions);
                        // if button is clicked, close the custom dialog
                        TextView dialogButtonOK = (TextView) dialog.findViewById(R.id.dialogButtonOK);
                        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.btncancel);
                        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // One row per parsed redemption.
            return data.size();
        }

        /**
         * Finds the row's four views once when the row is inflated, so binding does not search the
         * layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView username, date_used;
            ImageView userimg, qrcodeimg;

            public MyViewHolder(View view) {
                super(view);

                username = (TextView) view.findViewById(R.id.vender_username);
                date_used = (TextView) view.findViewById(R.id.date_used);
                userimg = (ImageView) view.findViewById(R.id.userimg);
                qrcodeimg = (ImageView) view.findViewById(R.id.qrcodeimg);
            }
        }

    }
}
