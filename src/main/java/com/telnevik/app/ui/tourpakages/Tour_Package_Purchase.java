/*
 * Lists the user's purchased tour packages one page at a time in a RecyclerView. The list reloads
 * on swipe, on reaching the bottom, and on resume when a stored flag asks for it. Each load runs a
 * PackagePurchased task that posts the page number and session to the purchaselist endpoint off
 * the main thread and keeps the parsed reply in the activity field jo. Its onPostExecute then
 * appends the parsed models to totalFeeds, the list the adapter was built on, or steps page back
 * when nothing came. The fields page, refresh and isLoading carry state between these triggers and
 * the task.
 */
package com.telnevik.app.ui.tourpakages;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.adapter.Tour_Purchased_Package_Listing_Adapter;
import com.telnevik.app.parser.TourPackageParser;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.activities.MainActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.db.DBHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Tour_Package_Purchase extends AppCompatActivity
{
    RecyclerView mTour_pak_listing_recyclerview;
    /**
     * page is the 1-based page sent with each request; it is raised before a bottom-scroll load
     * and lowered again when a reply fails or brings no items. refresh is 1 only between a swipe
     * and the next onPreExecute.
     */
    int page = 1,refresh  = 0;
    LinearLayoutManager llm;
    ImageView imageView,imageView1;
    /**
     * jo and res are written on the background thread and read in onPostExecute; jo keeps the last
     * reply that parsed until a later one replaces it.
     */
    JSONObject jo;
    String res;
    TextView titleTxtView;
    RelativeLayout rlFHProgress;
    private DBHelper dbhelp;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True from onPreExecute to onPostExecute; only the scroll listener checks it, so one bottom
     * reach does not start a second request while the first is still running.
     */
    private boolean isLoading = false;
    private RelativeLayout rlNotFound;
    /**
     * The same list object is handed to the adapter below and is cleared and filled in place.
     */
    private ArrayList<TourPackageModel> totalFeeds;
    String totalPageCount;
    Tour_Purchased_Package_Listing_Adapter purchased_packaged;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.tourpackage_listing);

        // setStatusBarColor exists only from Lollipop on, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS clear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.statusbarcolor));
        }

        mTour_pak_listing_recyclerview=(RecyclerView)findViewById( R.id.tour_pak_listing_recyclerview );

        llm =new LinearLayoutManager( this);
        rlNotFound =(RelativeLayout)findViewById(R.id.rlFHNotFound);
        mTour_pak_listing_recyclerview.setLayoutManager(llm);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        dbhelp = DBHelper.getInstance(this);
        rlFHProgress = (RelativeLayout)findViewById(R.id.rlFHProgress);

        imageView=(ImageView)findViewById( R.id.imageView );
        imageView.setVisibility( View.GONE );
        imageView1=(ImageView)findViewById( R.id.imageView1 );
        imageView1.setVisibility( View.GONE );
        titleTxtView = (TextView)findViewById(R.id.title_text);
        titleTxtView.setText( "Purchased Packages" );

        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        // refresh = 1 makes onPreExecute skip the full-screen progress because the
                        // swipe spinner already shows; page = 1 makes onPostExecute clear the list
                        // and start over.
                        refresh= 1;
                        page = 1;
                        new PackagePurchased().execute();
                    }
                }
        );

        totalFeeds = new ArrayList<>();
        totalFeeds.clear();
        // Without a network at start the list stays empty and only a toast shows; a later swipe or
        // scroll is what loads it.
        if(new CheckNetwork().checkInternetConnection(this))
            new PackagePurchased().execute();
        else
        {
            MyToast.makeText( Tour_Package_Purchase.this, Toast.LENGTH_SHORT,getResources().getString(R.string.no_network) );
        }

        mTour_pak_listing_recyclerview.addOnScrollListener( new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged( RecyclerView recyclerView, int newState )
            {
                super.onScrollStateChanged( recyclerView, newState );
            }

            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy ) {
                super.onScrolled(recyclerView, dx, dy);
                // Reached the bottom of the list: load the next page
                if(!recyclerView.canScrollVertically(1) && !isLoading)
                {
                    // page is raised before the task starts because doInBackground reads it; e.g.
                    // after page 2 has loaded, reaching the bottom sends page 3.
                    page += 1;
                    if(new CheckNetwork().checkInternetConnection(Tour_Package_Purchase.this))
                        new PackagePurchased().execute();
                    else
                        MyToast.makeText(Tour_Package_Purchase.this, Toast.LENGTH_SHORT,getResources().getString(R.string.no_network));

                }
            }
        } );

         // The adapter is created after the first task has started, which is still in time:
         // onPostExecute runs on the main thread only after onCreate has returned.
         purchased_packaged=new Tour_Purchased_Package_Listing_Adapter(this,totalFeeds,"");
        mTour_pak_listing_recyclerview.setAdapter( purchased_packaged );
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        SharedPreferences shared;
        // The preference file and the key share one name; when the stored boolean is true, the
        // list is emptied on screen and rebuilt from page 1.
        shared=getSharedPreferences( "update_paseengerdetail",MODE_PRIVATE );
        final SharedPreferences.Editor editor = shared.edit();
        final boolean isPassengerDetailUpdated = shared.getBoolean("update_paseengerdetail", false);
        if(isPassengerDetailUpdated)
        {
            if(new CheckNetwork().checkInternetConnection(this))
            {
                totalFeeds.clear();
                purchased_packaged.notifyDataSetChanged();
                page = 1;
                new PackagePurchased().execute();
                // The flag is removed only once a reload has started; with no network it stays
                // set, so the next resume tries again. commit writes synchronously.
                editor.remove("update_paseengerdetail");
                editor.commit();
            }
            else
                MyToast.makeText(this, Toast.LENGTH_SHORT,getResources().getString(R.string.no_network));
        }

    }

    class PackagePurchased extends AsyncTask<Void,Void,Void>
    {
        private List<TourPackageModel> tourPackageModels;
        private String response;
        ProgressDialog progressDialog;
        HttpURLConnection httpURLConnection;
        /**
         * resultpackage starts at 0 and takes the reply's code only when the whole request and the
         * parse succeed.
         */
        int resultpackage = 0;
        @Override
        protected void onPreExecute()
        {

            super.onPreExecute();
            isLoading = true;
            if (refresh == 1)
            {
                refresh = 0;
                rlFHProgress.setVisibility(View.GONE);
            }
            else
            {
                rlFHProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                String urlString = AppUrl.baseUrl+"guideapi/purchaselist";
                URL url = new URL(urlString);


                // These fields become the request body through Query_Method.getQuery, written as
                // UTF-8; booking_type is always 3, and page is read from the activity at this
                // moment.
                ContentValues cv = new ContentValues();
                cv.put("appID", AppUrl.appId);
                cv.put("sessionid", MainActivity.sessionId);
                cv.put("booking_type", 3);
                cv.put("page", page);

                httpURLConnection = (HttpURLConnection)url.openConnection();
                // A stalled connect or read ends in the catch, leaving resultpackage at 0.
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                OutputStream os = httpURLConnection.getOutputStream();

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(cv));
                writer.flush();
                writer.close();
                os.close();

                httpURLConnection.connect();

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder("");
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                res = sb.toString();
                jo = new JSONObject(res);
                // A reply that is not JSON, or that has no numeric code, throws here and leaves 0;
                // a reply whose code is 1 sets resultpackage to 1.
                resultpackage = jo.getInt("code");

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (httpURLConnection != null)
                {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            isLoading = false;
            mSwipeRefreshLayout.setRefreshing(false);
            rlFHProgress.setVisibility(View.GONE);

            // A request that failed read no code, and jo still holds the previous reply. The list
            // stays as it is and page steps back, so the next scroll asks for this page again.
            if (resultpackage == 0) {
                page = page - 1;
                return;
            }

            try
            {
                // Page 1 replaces the list instead of adding to it; the clear happens before the
                // message array is checked.
                if (page == 1) {
                    totalFeeds.clear();
                }

                // getJSONArray throws when message is absent or not an array, and the catch below
                // then ends the method with page unchanged.
                if(jo.getJSONArray("message") != null && jo.getJSONArray("message").length() > 0)
                {
                    if (jo != null)
                    {
                        if (page == 1)
                        {
                            // The parsed models are appended: if page 1 gave 10 rows, a page 2
                            // with 5 rows brings the list to 15.
                            tourPackageModels= new TourPackageParser().parsePlaces(jo);
                            totalFeeds.addAll(tourPackageModels);
                        }
                        else
                        {
                            tourPackageModels= new TourPackageParser().parsePlaces(jo);
                            totalFeeds.addAll(tourPackageModels);
                        }
                    }

                    else
                    {
                        page=page-1;
                        tourPackageModels.add(new TourPackageModel());
                        totalFeeds.addAll(tourPackageModels);
                    }

                    if (totalFeeds != null && totalFeeds.size() > 0)
                    {
                        // setData receives the same list the adapter already holds and is skipped
                        // while that list is empty.
                        purchased_packaged.setData(totalFeeds);
                    }
                }

                else
                {
                    // An empty message array means this page has nothing; totalPageCount keeps its
                    // earlier value when count is absent.
                    if (jo.has("count") && !jo.isNull("count"))
                        totalPageCount = jo.getString("count");
                    // Stepping back lets the next bottom reach ask for the same page again: if
                    // page 4 comes back empty, page becomes 3 and the next scroll sends 4.
                    page = page - 1;
                    rlFHProgress.setVisibility(View.GONE);
                    // A count of "0" is taken to mean no purchases at all, and the not-found view
                    // is shown.
                    if (totalPageCount.equalsIgnoreCase("0"))
                    {
                        rlNotFound.setVisibility(View.VISIBLE);
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
