/*
 * Lets the user pick the dish for a food post at a restaurant. On start it posts the app id and
 * the restaurant's place id to a dishes endpoint on a background task, parses the JSON reply into
 * dish models and lists their names. Tapping a row, or typing a new name in the add-dish dialog,
 * opens Posting_Timeline for result with request code 1, forwarding location, image, halal value
 * and restaurant details taken from the launching intent's extras. When that screen reports a
 * finished post, onResume closes this one and passes the same done flag back to its own caller.
 */
package com.telnevik.app.ui.fragments.feedlisting;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.foodspotter.add.DishModelAdd;
import com.telnevik.app.model.foodspotter.add.RestaurantModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.ParserDishAdd;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.fragments.foodspotter.FoodHomeFragment;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Feed_Select_DishAdd extends AppCompatActivity {

    ImageView imageView, imageView1;
    private ListView list;
    TextView title_text;
    /**
     * Set by the background task to the full endpoint address just before it connects.
     */
    String url = "";
    private CheckNetwork isNetwork = new CheckNetwork();
    private MyToast myToast = new MyToast();
    /**
     * Raw response body of the dish request, written on the background thread.
     */
    String res;
    private String text = "";

    /**
     * Holds the "done" value returned by Posting_Timeline; a value of 1 makes onResume close this
     * screen with a result.
     */
    int postsuccess;

    private RestaurantModel restaurantModels = new RestaurantModel();
    /**
     * Replaced with the parser's result once the request finishes; the list adapter is built on
     * that same list object.
     */
    private List<DishModelAdd> liDishModelAdds = new ArrayList<>();

    private int type = 0;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    private FoodStaticModel foodStaticModel = new FoodStaticModel();

    /**
     * Copied from the launching intent's extras and null when a key is absent; several are
     * forwarded to Posting_Timeline, while searchid selects the restaurant whose dishes are
     * requested.
     */
    private String image, newrestroname, restroname, dishrestroname, oldrestro,
            searchid, dishrestronameid, searcformataddress;
    public String lat, lon, img1;
    private int rest_pos = 0;
    /**
     * Halal assurance value from the "ha" extra, forwarded under the key "halal_assurance".
     */
    private String ha = "";


    public static String one, two, three;
    EditText newdishname;
    private TextView txtAddRestaurant,nameone;
    private String new_dish;
    private DBHelper dbhelp;
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, and the bar shows that colour only when the
        // window draws system bar backgrounds and the translucent status flag is cleared.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }

        // With no extras, type and rest_pos stay 0, ha stays empty and every string field read
        // here stays null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
            lat = bundle.getString("lat");
            lon = bundle.getString("lon");
            rest_pos = bundle.getInt("rest_pos");
            ha = bundle.getString("ha");
            image = bundle.getString("image");
            restroname = bundle.getString("restroname");
            newrestroname = bundle.getString("newrestroname");
            dishrestroname = bundle.getString("dishrestroname");
            searchid = bundle.getString("searchid");
            oldrestro = bundle.getString("oldrestro");
            dishrestronameid = bundle.getString("dishrestronameid");
            searcformataddress = bundle.getString("search_formatted_address");

        }
        setContentView(R.layout.select_dish_add_frag);

        context=getApplicationContext();
        // The dish list is fetched only when a connection is present; offline the user sees a
        // toast and an empty list, but the add-dish dialog below still works.
        if (new CheckNetwork().checkInternetConnection(this)) {

            new LocGogAsync().execute();
        } else {
            String str = getResources().getString(R.string.no_network);
            MyToast.makeText(this, Toast.LENGTH_SHORT, str);
        }

        txtAddRestaurant = (TextView) findViewById(R.id.txtAddRestaurant);
        txtAddRestaurant.setText("  " + getResources().getString(R.string.add_dish));

        txtAddRestaurant.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {



                // A new dialog is built on every tap, so the name field starts empty each time.
                final Dialog dialog = new Dialog(Feed_Select_DishAdd.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_feed);

                dialog.setTitle("Enter Dish Name");
                dialog.getWindow().setBackgroundDrawableResource(R.color.White);

                nameone = (TextView) dialog.findViewById(R.id.textone);
                nameone.setText("Enter Dish name");

                newdishname = (EditText) dialog.findViewById(R.id.editText);

                Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                dialogButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new_dish = newdishname.getText().toString();

                        // getText().toString() does not return null, so the length test decides:
                        // an empty name shows a toast and keeps the dialog open, while any
                        // non-empty text, even only spaces, is accepted as typed.
                        if (new_dish != null && new_dish.length() > 0) {
                            Intent intent = new Intent(Feed_Select_DishAdd.this, Posting_Timeline.class);
                            intent.putExtra("normalshare", 1);
                            intent.putExtra("lat", lat);
                            intent.putExtra("lon", lon);
                            intent.putExtra("image", image);
                            intent.putExtra("newdishname", new_dish);
                            intent.putExtra("halal_assurance", ha);
                            intent.putExtra("dishrestroname", dishrestroname);
                            intent.putExtra("newrestroname", newrestroname);
                            intent.putExtra("dishrestronameid", dishrestronameid);
                            intent.putExtra("search_formatted_address", searcformataddress);
                            intent.putExtra("normalshare", 2);
                            // Request code 1 is shared with the list rows, so both ways of
                            // choosing a dish come back through onActivityResult.
                            Feed_Select_DishAdd.this.startActivityForResult(intent, 1);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(Feed_Select_DishAdd.this, "New Dish name", Toast.LENGTH_LONG).show();
                        }

                    }
                });

                Button btndialogButton = (Button) dialog.findViewById(R.id.btncancel);
                btndialogButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View btn) {
                        dialog.dismiss();
                    }
                });


                dialog.show();
            }
        });

        list = (ListView) findViewById(R.id.list);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);


        TextView title_text = (TextView) findViewById(R.id.title_text);
        // The title prefers the existing restaurant's name, falls back to the new restaurant's
        // name, and otherwise keeps the layout's text.
        if (dishrestroname != null && dishrestroname.length() > 0)
            title_text.setText(dishrestroname);

        else if (newrestroname != null && newrestroname.length() > 0)
            title_text.setText(newrestroname);

        // Eight zero hex digits give a fully transparent ARGB colour.
        title_text.setBackgroundColor(Color.parseColor("#00000000"));
        title_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView.setImageResource(R.drawable.loca);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FoodHomeFragment.loc_type = 0;
                getFragmentManager().popBackStackImmediate();

            }
        });


    }

    /**
     * Runs the dish request off the main thread and leaves the parsed JSON in jo for
     * onPostExecute. If the request or parsing throws, the exception is only printed, so jo can be
     * null and result stays 0.
     */
    class LocGogAsync extends AsyncTask<Void, Void, Void> {

        private String response;
        int result = 0;
        JSONObject jo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {

                url = AppUrl.baseUrl + AppUrl.getRestaurantDishesUrl;

                URL urlCon = new URL(url);
                conn = (HttpURLConnection) urlCon.openConnection();
                // Reads give up after 10 seconds without data and connecting after 15 seconds;
                // either timeout ends in the catch below.
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                ContentValues values = new ContentValues();

                // The form body carries two keys: the app id and the place id taken from searchid.
                values.put("appID", AppUrl.appId);
                values.put("place_id", searchid);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));

                // The values become one query string written as the request body in UTF-8, and the
                // stream is closed before the response is read.
                String query = Query_Method.getQuery(values);
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // Lines are joined with no separator, which does not change the JSON because line
                // breaks there can only be whitespace between tokens.
                while ((line = in.readLine()) != null) {
                    sb.append(line + "");
                }
                in.close();
                res = sb.toString();
                System.out.println("My Response :: "+res.toString());

                jo = new JSONObject(res);
                result = jo.getInt("code");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        /**
         * Runs on the main thread, so the list can be updated here. The adapter is set only when
         * the parser returns a non-empty list; otherwise the list stays without rows, and any
         * exception is only printed.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                liDishModelAdds=null;
                liDishModelAdds=new ArrayList<>();
                liDishModelAdds = new ParserDishAdd().parseDish(jo);
                if (liDishModelAdds != null && liDishModelAdds.size() > 0) {

                    list.setAdapter(new SettingListAdapter(Feed_Select_DishAdd.this, liDishModelAdds, ""));

                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Adapter over the parsed dishes: each row shows one dish name and opens Posting_Timeline for
     * that dish when tapped.
     */
    public class SettingListAdapter extends BaseAdapter {

        Context mContext;
        List<DishModelAdd> data;
        String s3Url;


        public SettingListAdapter(Context applicationContext, List<DishModelAdd> liDishModelAdds, String s3ImageUrl) {
            this.mContext = applicationContext;
            this.data = liDishModelAdds;
            this.s3Url = s3ImageUrl;

        }


        @Override
        public int getCount() {
            // data is never null here because onPostExecute builds the adapter only from a
            // non-empty list.
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its views cached in a ViewHolder only when
            // convertView is null; otherwise the holder is read back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.setting_list_row, null);
                holder.title = (TextView) convertView.findViewById(R.id.txtSettingListTitle);
                holder.llTitle = (LinearLayout) convertView.findViewById(R.id.llTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Bind the data efficiently with the holder.

            try {
                // Names are URL-decoded as UTF-8 for display, so a stored "Chicken+Tikka%20Masala"
                // shows as "Chicken Tikka Masala".
                holder.title.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace(); }

            // The listener is replaced on every bind, so a recycled row always opens the dish at
            // its current position.
            holder.llTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Feed_Select_DishAdd.this, Posting_Timeline.class);
                    Bundle mbundle = new Bundle();
                    mbundle.putString("lat", lat);
                    mbundle.putString("lon", lon);
                    mbundle.putString("halal_assurance", ha);
                    mbundle.putString("image", image);
                    mbundle.putInt("normalshare", 2);
                    mbundle.putString("search_formatted_address", searcformataddress);
                    mbundle.putString("dishrestroname", dishrestroname);

                    // The name is sent as stored, without the decoding applied to the row title,
                    // together with the dish id.
                    mbundle.putString("dishname", data.get(position).getName());
                    mbundle.putString("dishnameid", data.get(position).getId());
                    intent.putExtras(mbundle);
                    Feed_Select_DishAdd.this.startActivityForResult(intent, 1);


                }
            });

            return convertView;
        }

        /**
         * Caches the row's title and clickable container so getView avoids repeated findViewById
         * calls.
         */
        public class ViewHolder {
            public TextView title;
            LinearLayout llTitle;

        }
    }

    /**
     * Only request code 1 with RESULT_OK is handled; the "done" value, 0 when missing, is stored
     * for onResume, which Android calls after this method when the activity returns to the
     * foreground.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent shareData) {
        super.onActivityResult(requestCode, resultCode, shareData);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                postsuccess = shareData.getIntExtra("done", 0);
            }
        }
    }
    /**
     * After a completed post, the done flag is passed back with RESULT_OK and this screen
     * finishes, so its caller learns the post went through.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (postsuccess == 1) {
            Intent intent = new Intent();
            intent.putExtra("done", 1);
            setResult(RESULT_OK, intent);
            finish();

        }
    }

}
