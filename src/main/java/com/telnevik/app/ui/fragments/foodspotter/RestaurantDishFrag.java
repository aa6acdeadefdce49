/*
 * Shows, in a grid, the dishes the server returns for one id sent with the user's coordinates, and
 * lets the user favorite a dish, open a map route, or open dish and restaurant detail screens.
 * Every onResume starts DishAsync, which posts the id, lat and long from the fragment arguments
 * and, on code 200, parses the reply into DishModel rows for a new FoodHomeAdapter. A favorite tap
 * goes from the adapter to callFavAsync, which stores the dish id in a field and starts FavAsync.
 * When that task gets code 200 it starts DishAsync again, so the count and liked icon are reloaded
 * from the server. Both tasks write the shared res field from background threads.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.model.dish.DishModel;
import com.telnevik.app.model.dish.FsSpotsModel;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.DishParser;
import com.telnevik.app.parser.JsonParserAirportInfo;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.parser.PrayerParser;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.ui.login.LoginActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.GridViewWithHeaderAndFooter;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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

/**
 * Lives inside fragment_container_product. Every screen it opens replaces that container and is
 * added to the back stack, so Back returns here and onResume reloads the grid.
 */
public class RestaurantDishFrag extends Fragment {

    private GridViewWithHeaderAndFooter list;
    private Context context;

    /**
     * Built again on each successful load and never updated in place, so the grid always shows the
     * latest server list.
     */
    private FoodHomeAdapter adapter;
    PrayerParser parser = new PrayerParser();
    private DBHelper dbhelp;
    private CheckNetwork isNetwork = new CheckNetwork();
    private FoodStaticModel foodStaticModel = new FoodStaticModel();
    private List<DishModel> listDishModel = new ArrayList<>();
    private CountriesModel staticData = new CountriesModel();

    ImageView imageView,imageView1;
    DisplayImageOptions defaultOptions;

    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * Shown unchanged as the screen title. It stays an empty string when no arguments are given.
     */
    private String query="";
    /**
     * Written by the background thread of whichever task finishes last. It only holds the raw text
     * of the most recent reply.
     */
    String res;
    /**
     * Set by callFavAsync just before a FavAsync is built, because the task reads it as it is
     * created.
     */
    private String dishId;
    private String id="";
    public static int loc_type;
    /**
     * Static, so one value is shared by every instance. getView shows the city and country line
     * only when it is 1, 2 or 3. The default 0 hides it.
     */
    public static int type;
    public String lat,lon;
    public static int firsttime;



    /**
     * Runs before onCreateView, so the id, query and coordinates are in place when the view and
     * the first DishAsync use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar coloring uses Window APIs that exist only from Lollipop on, so older devices
        // keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }

        Bundle bundle = this.getArguments();
        // These statics belong to FoodHomeFragment, not to this class. They are cleared before
        // this screen's own arguments are read.
        FoodHomeFragment.firsttime = 0;
        FoodHomeFragment.loc_type=0;
        if (bundle != null) {
            // The longitude comes in under the key "long". The detail screens opened from the grid
            // get it back under "lon".
            id = bundle.getString("id");
            query = bundle.getString("query");
            lat=bundle.getString("lat");
            lon=bundle.getString("long");
        }
    }

    /**
     * Clears the flag in MyApplication that onPostExecute checks, so a reply that arrives while
     * paused does not set the adapter.
     */
    public void onPause() {
        super.onPause();
        MyApplication.activityPaused();

    }

    /**
     * Runs on first display and on every return, even from a detail screen, so favorite counts
     * changed elsewhere are fetched again.
     */
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();

        new DishAsync().execute();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds imageView and then the same id again as img below. Both references point to one
        // view, which is hidden here.
        View rootView = inflater.inflate(R.layout.food_search_list, container, false);

        imageView=(ImageView)rootView.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1=(ImageView)rootView.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        // One options object is shared by every row. It caches images in memory and on disk and
        // shows the default_ drawable while an image loads.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.default_).build();

        dbhelp = DBHelper.getInstance(getActivity());
            // The cached static JSON comes from DBHelper. Any failure, such as a null or malformed
            // string, is only printed, and the empty models made at field setup stay in use.
            try {
                JSONObject jobj = new JSONObject(dbhelp.getAirport());
                staticData = new JsonParserAirportInfo().parseCountries(jobj);
                jobj = new JSONObject(dbhelp.getFoodStaticData());
                foodStaticModel = new ParserStaticData().parseStaticData(jobj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        sharedPref = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        context = getActivity().getApplicationContext();
        list = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.list);

        // The column count is how many 300dp cells fit in the screen width. At density 2 a cell is
        // 600px, so a 1080px screen gives 1080/600 = 1.8, truncated to 1 column, and a 1440px
        // screen gives 2.
        final float scale = getResources().getDisplayMetrics().density;

        float width = 300 * scale;
        int displayWidth=getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int num_column=(int)(displayWidth/width);
        list.setNumColumns(num_column);

        TextView text = (TextView) rootView.findViewById(R.id.title_text);
         text.setText(query);
        // The title background is set to fully transparent, and its compound drawables are
        // cleared.
        text.setBackgroundColor(Color.parseColor("#00000000"));
        text.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);


        ImageView img = (ImageView) rootView.findViewById(R.id.imageView);
        img.setVisibility(View.INVISIBLE);
        img.setImageResource(R.drawable.find_);
        // Opens SearchDishFrag with an empty bundle. The icon is invisible here, so this can fire
        // only if something makes it visible.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new SearchDishFrag();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Bundle bun = new Bundle();
                fragment.setArguments(bun);
                fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

        return rootView;
    }

    /**
     * Loads the rows. result starts at 0 and becomes the reply's "code" only if every step
     * succeeds, so a network error, a non-JSON reply or a missing "code" leaves 0 and
     * onPostExecute does nothing.
     */
    class DishAsync extends AsyncTask<Void, Void, Void> {
        JSONObject jo;
        private  String response;
        int result=0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {
                // The request is a form-encoded POST with a 15s connect timeout and a 10s read
                // timeout.
                String url = AppUrl.baseUrl + "foodspotterapi/getrestaurantdetail";
                URL url2 = new URL(url);
                Log.d("doin", "" + url2);
                conn = (HttpURLConnection) url2.openConnection();
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                ContentValues cv = new ContentValues();
                cv.put("appID", AppUrl.appId);
                cv.put("id", id);
                cv.put("lat", lat);
                cv.put("long",lon);

                Log.v("My Request :: ", url);
                for (String key : cv.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + cv.get(key));
                }

                // The body must be written before getInputStream, because getOutputStream already
                // opens the connection. The later connect() call then has no effect.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(cv));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so a reply spread over several lines is joined into
                // one string before JSON parsing.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();

                res = sb.toString();

                System.out.println("My Response :: " + res.toString());
                // jo is kept on the task so onPostExecute can parse the rows on the main thread.
                jo = new JSONObject(res);
                result = jo.getInt("code");


            }catch (Exception e){
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);

            // The list is replaced only on code 200. An empty result sets an empty adapter, so
            // earlier rows do not stay on screen.
            if(result==200){

                // The parse runs on the main thread after the network work. A null list keeps the
                // current adapter and rows.
                listDishModel=new DishParser().parseDish(jo);
                if(listDishModel!=null){
                    adapter=null;
                    adapter = new FoodHomeAdapter(getActivity(), listDishModel, "", RestaurantDishFrag.this,foodStaticModel);

                    // The adapter is only attached while MyApplication reports the activity
                    // visible. A reply that arrives while paused is dropped, and the next onResume
                    // fetches it again.
                    if(MyApplication.isActivityVisible()){
                            list.setAdapter(adapter);
                        }
                }

            }

        }
    }

    /**
     * Sends a follow request for one venue with the session id and type "1". It does not change
     * the row itself; a code 200 reply triggers a full reload through DishAsync.
     */
    class FavAsync extends AsyncTask<Void, Void, Void> {
        private final String venueId = dishId;
        JSONObject jo;
        private  String response;
        int result=0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection conn = null;
            try {
                String url = AppUrl.baseUrl + "foodspotterapi/following";
                URL url2 = new URL(url);
                Log.d("doin", "" + url2);
                conn = (HttpURLConnection) url2.openConnection();
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                ContentValues cv = new ContentValues();
                cv.put("appID", AppUrl.appId);
                cv.put("sessionid", MainActivity.sessionId);
                // dishId is read from the fragment field when the task is created, not when the
                // task runs.
                cv.put("venue_id", venueId);
                cv.put("type", "1");


                Log.v("My Request :: ", url);
                for (String key : cv.keySet()) {
                    Log.i("Request", "Parameters " + key + "=" + cv.get(key));
                }

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(cv));
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();

                res = sb.toString();

                System.out.println("My Response :: " + res.toString());
                jo = new JSONObject(res);
                result = jo.getInt("code");


            }catch (Exception e){
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);

            // Any other code, or a failed request that leaves 0, changes nothing, and the icon
            // keeps its old state.
            if(result==200){
                new DishAsync().execute();
            }

        }
    }

    /**
     * Holds the list it is given by reference, not a copy. Row taps go to callFav and callMap
     * here, or open detail screens through the enclosing fragment's manager.
     */
    public class FoodHomeAdapter extends BaseAdapter {


        RestaurantDishFrag fh;
        List<DishModel> data = new ArrayList<>();
        Context mContext;
        FoodStaticModel foodStaticModel;
        String s3Url;

        public FoodHomeAdapter(Context context, List<DishModel> dish, String s3Url, RestaurantDishFrag fh, FoodStaticModel foodStaticModel) {
            this.mContext = context;
            this.data = dish;
            this.s3Url = s3Url;
            this.fh = fh;
            this.foodStaticModel=foodStaticModel;

        }

        @Override
        public int getCount() {

            return data.size();

        }
        /**
         * Swaps the backing list and asks the grid to redraw. The fragment builds a new adapter
         * instead of calling this.
         */
        public void setData(List<DishModel> dish){
            data=dish;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses recycled views through the ViewHolder tag. Every listener is set again on each
         * call, because a recycled view would otherwise keep the previous row's position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;

            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.food_grid, null);
                holder.txtName = (TextView) view.findViewById(R.id.txtFGTitle);
                holder.txtRest = (TextView) view.findViewById(R.id.txtFGRest);
                holder.txtMoreDish = (TextView) view.findViewById(R.id.txtMoreDishInRestaurant);
                holder.txtCityCountry = (TextView) view.findViewById(R.id.txtCityCountry);
                holder.imgView = (ImageView) view.findViewById(R.id.imgFGMain);
                holder.imgFav = (ImageView) view.findViewById(R.id.imageView1);
                holder.imgMap = (ImageView) view.findViewById(R.id.imageView2);
                holder.btnFvrt = (Button) view.findViewById(R.id.btnFGFav);
                holder.btnLoc = (Button) view.findViewById(R.id.btnFGLoc);
                holder.llFav = (LinearLayout) view.findViewById(R.id.llFGFav);
                holder.llMap = (LinearLayout) view.findViewById(R.id.llFGMap);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();

            }

            // Opens the restaurant screen. Its "dish_id" extra carries the place model's id, not
            // the dish id.
            holder.txtRest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new NewRestroDeatilFrag();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Bundle bun = new Bundle();
                    bun.putString("lat", lat);
                    bun.putString("lon", lon);
                    bun.putString("dish_id", data.get(position).getPlaceModel().getId());


                    fragment.setArguments(bun);
                    fragmentTransaction.replace(R.id.fragment_container_product, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });

            // Opens the dish screen with this row's own dish id and the fragment's coordinates.
            holder.imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new FoodDetailsFrag();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Bundle bun = new Bundle();
                    bun.putString("lat", lat);
                    bun.putString("lon", lon);
                    bun.putString("dish_id", data.get(position).getId());

                    fragment.setArguments(bun);
                    fragmentTransaction.replace(R.id.fragment_container_product, fragment);

                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });


            //click event for Fav
            holder.llFav.setOnClickListener(new View.OnClickListener() {
                // The favorite layout and the favorite button both call callFav, and the map
                // layout and location button both call callMap, so either view of a pair acts the
                // same.
                @Override
                public void onClick(View v) {
                    callFav(position);
                }
            });

            //click event for Map
            holder.llMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callMap(position);
                }
            });

            //click event for location
            holder.btnLoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callMap(position);
                }
            });

            //click event for fav
            holder.btnFvrt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callFav(position);
                }
            });

            // The count includes the dish shown. A count of 4 gives "more 3 dish at this
            // restaurant", and a count of 1 or less hides the line.
            if(data.get(position).getPlaceModel().getDishCOunt()>1){
                holder.txtMoreDish.setVisibility(View.VISIBLE);
                holder.txtMoreDish.setText("more "+(data.get(position).getPlaceModel().getDishCOunt()-1)+" dish at this restaurant");
                holder.txtMoreDish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                holder.txtMoreDish.setVisibility(View.GONE);
            }

            try {
                // Names arrive URL-encoded and are decoded before display, so "%20" or "+" shows
                // as a space.
                holder.txtName.setText(URLDecoder.decode(data.get(position).getName(), "utf-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            try {
                holder.txtRest.setText(URLDecoder.decode(data.get(position).getPlaceModel().getRestaurantname(), "utf-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // The distance is a kilometre string. Below 1 it becomes metres rounded to two
            // decimals, so "0.4567" gives 456.7 m. Otherwise it is rounded in km, so "2.3456"
            // gives 2.35 km. A value that does not parse is shown as sent, and null or empty gives
            // blank text.
            if (data.get(position).getPlaceModel().getDistance() != null && data.get(position).getPlaceModel().getDistance().length() > 0) {
                try {
                    if (Double.parseDouble(data.get(position).getPlaceModel().getDistance()) < 1) {
                        double roundOff = Math.round((Double.parseDouble(data.get(position).getPlaceModel().getDistance()) * 1000) * 100.0) / 100.0;
                        holder.btnLoc.setText(roundOff + " m");
                    } else {
                        double roundOff = Math.round(Double.parseDouble(data.get(position).getPlaceModel().getDistance()) * 100.0) / 100.0;
                        Log.e("TAG", "roundOff=" + roundOff);
                        holder.btnLoc.setText(roundOff + " km");
                    }
                }catch (Exception e){
                    holder.btnLoc.setText(data.get(position).getPlaceModel().getDistance());
                }
            } else {
                holder.btnLoc.setText("");
            }

            // A trailing space follows the count.
            holder.btnFvrt.setText(data.get(position).getFav_count() + " ");

            // Only the value 1 shows the liked drawable. Any other value shows the unliked one.
            if (data.get(position).getIs_follow() == 1) {
                holder.imgFav.setImageResource(R.drawable.feed_liked);
            } else {
                holder.imgFav.setImageResource(R.drawable.feed_like);
            }

            // Only the first spot's image is loaded. With no spots the placeholder is shown.
            if(data.get(position).getlFsSpotsModels()!=null && data.get(position).getlFsSpotsModels().size()>0){
                ImageLoader.getInstance().displayImage(data.get(position).getlFsSpotsModels().get(0).getImage(), holder.imgView, defaultOptions);
            } else {
                // A recycled view may still be loading an earlier row's image. Canceling it stops
                // that load from covering the placeholder.
                ImageLoader.getInstance().cancelDisplayTask(holder.imgView);
                holder.imgView.setImageResource(R.drawable.default_);
            }

            // Text is cleared first because a recycled view may hold another row's place, and the
            // country branch reads the current text. The literal string "null" counts as missing.
            // City "Oslo" and country "Norway" give "Oslo , Norway". Only a country gives
            // "Norway", and neither hides the view.
            if(type==1||type==2||type==3) {
                holder.txtCityCountry.setText("");
                if (data.get(position).getCity()!=null&&!data.get(position).getCity().equalsIgnoreCase("null") && data.get(position).getCity().trim().length() > 0) {
                    holder.txtCityCountry.setVisibility(View.VISIBLE);
                    holder.txtCityCountry.setText(data.get(position).getCity());
                } else
                    holder.txtCityCountry.setVisibility(View.GONE);

                if (data.get(position).getCountry()!=null&&!data.get(position).getCountry().equalsIgnoreCase("null") &&  data.get(position).getCountry().trim().length() > 0) {
                    if (holder.txtCityCountry.getText().toString().trim().length() > 0) {
                        holder.txtCityCountry.setVisibility(View.VISIBLE);
                        holder.txtCityCountry.setText(holder.txtCityCountry.getText().toString().trim() + " , " + data.get(position).getCountry());
                    } else {
                        holder.txtCityCountry.setVisibility(View.VISIBLE);
                        holder.txtCityCountry.setText(data.get(position).getCountry());
                    }
                }
                else if (holder.txtCityCountry.getText().toString().trim().length() == 0)
                    holder.txtCityCountry.setVisibility(View.GONE);

            }
            else
                holder.txtCityCountry.setVisibility(View.GONE);

            return view;
        }

        /**
         * Caches the row's child views so a recycled view skips findViewById calls.
         */
        public class ViewHolder {

            public TextView txtName, txtRest, txtMoreDish,txtCityCountry;

            public ImageView imgView, imgFav,imgMap;
            public Button btnFvrt,btnLoc;
            public LinearLayout llFav,llMap;
        }


        /**
         * Builds a maps directions URL from the fragment's lat and lon to the place coordinates.
         * It starts ACTION_VIEW with the context passed to the constructor, which is the activity.
         */
        public void callMap(int pos) {

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr="+lat+","+lon+"&daddr=" + data.get(pos).getPlaceModel().getLatitude() + "," + data.get(pos).getPlaceModel().getLongitude()));
            mContext.startActivity(intent);

        }

        /**
         * Passes the dish id, not the place id, even though FavAsync sends it as venue_id.
         */
        public void callFav(int pos) {

            fh.callFavAsync(data.get(pos).getId());
        }
    }

    /**
     * The id is stored before the task is built, because FavAsync copies it when created. With no
     * connection nothing happens. With an empty session id LoginActivity opens instead, and the
     * favorite is not sent.
     */
    public void callFavAsync(String dishId){
        this.dishId=dishId;
        if (isNetwork.checkInternetConnection(getActivity())) {
            if (MainActivity.sessionId.trim().length() > 0) {
                new FavAsync().execute();
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                Bundle  bun = new Bundle();
                intent.putExtras(bun);
                startActivity(intent);
            }
        }
    }

}
