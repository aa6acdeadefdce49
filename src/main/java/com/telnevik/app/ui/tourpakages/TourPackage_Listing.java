/*
 * Shows a paged, pull-to-refresh list of tour packages, loaded by form-encoded POST to the
 * tourpackage endpoint, with optional filter fields taken from the hosting TourPackageActivity's
 * filterModel. onCreateView wires the RecyclerView, swipe layout and filter button, and it starts
 * the first load. Reaching the bottom of the list raises page and calls callAsyncTask, which
 * cancels any running FetchTourPakAsync before starting a new one. FetchTourPakAsync replaces the
 * shared totalFeeds list for page 1 and appends to it for later pages; totalFeeds is the same list
 * the adapter shows. After a list load, while the activity still has no filterModel, FetchFilters
 * loads the filter options and stores them in both this fragment and the activity, which enables
 * the filter button and adds filter fields to later requests.
 */
package com.telnevik.app.ui.tourpakages;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.adapter.TourPackage_Listing_Adapter;
import com.telnevik.app.parser.New_TourPackageParser;
import com.telnevik.app.ui.activities.TourPackageActivity;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Query_Method;
import com.telnevik.app.utils.Retrofit.ApiClient2;
import com.telnevik.app.utils.Retrofit.ApiInterface;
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

import org.json.JSONObject;

public class TourPackage_Listing extends Fragment{

    FilterModel filterModel;

    JSONObject jsonObject;

    /**
     * Static, so its value is shared by every instance of this fragment. onCreateView sets it to 0
     * when the device is online at the first load, and update reloads only while it is 0.
     */
    public static int type;
    RecyclerView mTour_pak_listing_recyclerview;

    TourPackage_Listing_Adapter adapter;

    LinearLayoutManager llm;

    ImageView imageView,imageView1;

    TextView titleTxtView,titleTxtSide,titleTxtSide1,txtTitle;

    String totalPageCount;

    /**
     * True from the moment a list request starts until its onPostExecute runs. The scroll listener
     * checks it, so reaching the bottom does not start a second page request while one is in
     * flight.
     */
    private boolean isLoading = false;

    private ApiInterface apiInterface;

    SwipeRefreshLayout mSwipeRefreshLayout;

    RelativeLayout rlFHProgress;

    /**
     * Page number sent with each list request, starting at 1. It is raised before a bottom-scroll
     * load and stepped back when a reply is empty or fails.
     */
    int page = 1;
    Context context;

    FetchTourPakAsync fetchTourPakAsync;
    FetchFilters fetchFilters;
    View view;

    private List<TourPackageModel> tourPackageModels = new ArrayList<>();
    /**
     * Backing list handed to the adapter in onCreateView. The tasks clear and refill this same
     * list rather than replacing it, so the adapter keeps seeing current data.
     */
    private ArrayList<TourPackageModel> totalFeeds;
    private final CheckNetwork isNetwork = new CheckNetwork();

    /**
     * Set to 1 by pull-to-refresh. The next onPreExecute consumes it, resets it to 0 and hides the
     * centre progress view, because the swipe spinner is already showing.
     */
    int refresh = 0;

    /**
     * Raw body of the latest response, written by both tasks.
     */
    String res;

     /**
      * Scratch lists of selected ratings, category ids and country ids. They are cleared and
      * rebuilt on every list request from the activity's filter model.
      */
     ArrayList<String>crescrating = new ArrayList<>();
     ArrayList<String>selectcategories = new ArrayList<>();
     ArrayList<String>selectcountries = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When a view from an earlier call is still attached, it is detached from its parent
        // before a new layout is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.tourpackage_listing, container, false);

            new ApiClient2();
            apiInterface = ApiClient2.getClient();

            mTour_pak_listing_recyclerview = view.findViewById(R.id.tour_pak_listing_recyclerview);

            llm = new LinearLayoutManager(getActivity());

            mTour_pak_listing_recyclerview.setLayoutManager(llm);

            llm.setOrientation(LinearLayoutManager.VERTICAL);

            imageView = view.findViewById(R.id.imageView);
            imageView.setVisibility(View.GONE);

            imageView1 = view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.GONE);


            titleTxtView = view.findViewById(R.id.title_text);
            titleTxtView.setText("Tour Packages");

            titleTxtSide = view.findViewById(R.id.title_side);
            titleTxtSide.setText(getResources().getString(R.string.filter));
            titleTxtSide.setVisibility(View.VISIBLE);

            rlFHProgress = view.findViewById(R.id.rlFHProgress);

            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

            // pull to refresh

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {

                    // Resetting page to 1 makes the reply replace the list. Clearing totalFeeds
                    // and notifying the adapter first empties the screen while the request runs.
                    refresh = 1;
                    page = 1;

                    totalFeeds.clear();
                    adapter.notifyDataSetChanged();

                    // This starts a task directly rather than through callAsyncTask, cancelling
                    // and replacing the task held in fetchTourPakAsync.
                    if (fetchTourPakAsync != null) {
                        fetchTourPakAsync.cancel(true);
                    }
                    isLoading = true;
                    fetchTourPakAsync = new FetchTourPakAsync();
                    fetchTourPakAsync.execute();

                }
            });


            titleTxtSide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The filter screen opens only after FetchFilters has parsed the filter
                    // options into filterModel; until then a tap does nothing.
                    if(filterModel != null) {

                        New_FilterFragment nextFrag = new New_FilterFragment();

                        FragmentTransaction transaction = getFragmentManager().beginTransaction();


                        // Using add rather than replace keeps this fragment in the container
                        // beneath the filter screen. The back-stack entry lets Back remove the
                        // filter screen and show this list again.
                        transaction.add(R.id.fragment_container_product, nextFrag);
                        transaction.addToBackStack(null);
                        transaction.commit();

                    }
                }
            });

            // totalFeeds must exist before the first load and before the adapter is built. That
            // first load starts before adapter is assigned below, but its onPostExecute is posted
            // to the main thread and so runs after this method returns, when adapter is set.
            totalFeeds = new ArrayList<>();
            if (new CheckNetwork().checkInternetConnection(getActivity())) {

                type = 0;
                callAsyncTask();
            }

            mTour_pak_listing_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // canScrollVertically(1) is false once the list cannot move further down, that
                    // is, when the last item is reached. For example, with page 2 loaded, reaching
                    // the bottom sets page to 3 and requests it.
                    if (!recyclerView.canScrollVertically(1) && !isLoading) {

                            page++;
                            if (new CheckNetwork().checkInternetConnection(getActivity())) {

                                callAsyncTask();

                            } else {
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
                            }

                    }

                }
            });

            adapter = new TourPackage_Listing_Adapter(getActivity(), totalFeeds,"",this);
            mTour_pak_listing_recyclerview.setAdapter(adapter);

        } catch (Exception e) {
        }
        // Exceptions during setup are swallowed above, so the view is returned even if part of the
        // wiring did not run.
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // context is kept so the list task's onPostExecute can cast it to TourPackageActivity
            // after each load.
            context = getActivity();
            Utilities.changeStatusbarColor(getContext());
        } catch (Exception e) {
        }
    }


    /**
     * Re-requests the list from page 1 with the current filters, but only while type is 0.
     */
    public void update() {
        // callAsyncTask cancels any load in flight first, and because page is 1 the reply replaces
        // the whole list instead of appending to it. refresh is not set here, so the centre
        // progress view shows.
        if (type == 0) {
            page = 1;
            callAsyncTask();
        }
    }

    public void callAsyncTask() {
        // cancel(true) interrupts the running request, and AsyncTask does not call onPostExecute
        // for a cancelled task. A stale reply therefore never touches page, isLoading or the list;
        // only the newest task's reply is applied.
        if (fetchTourPakAsync != null) {
            fetchTourPakAsync.cancel(true);
        }

        // With no network, page is left as the caller set it and only a toast is shown.
        if (isNetwork.checkInternetConnection(getActivity())) {
            isLoading = true;
            fetchTourPakAsync = new FetchTourPakAsync();
            fetchTourPakAsync.execute();
        } else {
            if (getActivity() != null)
                Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Loads one page of tour packages in the background and merges it into totalFeeds on the main
     * thread. The hosting activity must be a TourPackageActivity, because both doInBackground and
     * onPostExecute read its filterModel through a cast.
     */
    class FetchTourPakAsync extends AsyncTask<Void, Void, Void> {

        HttpURLConnection httpURLConnection;

        int result = 0;
        JSONObject jo;

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (refresh == 1) {
                refresh = 0;
                rlFHProgress.setVisibility(View.GONE);
            } else {
                rlFHProgress.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Timeouts are 15 s to connect and 10 s per read. A timeout lands in the catch
                // below and leaves jo null.
                URL url = new URL(AppUrl.baseUrl + "guideapi/tourpackage");

                httpURLConnection = (HttpURLConnection) url.openConnection();

                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);

                httpURLConnection.setRequestMethod("POST");

                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                // appID and page are always sent; the filter fields are added only when the
                // activity holds a filter model.
                ContentValues values = new ContentValues();
                values.put("appID", AppUrl.appId);
                values.put("page",page);

                if(((TourPackageActivity)getActivity()).filterModel !=null){

                    // Price bounds are sent as price[min] and price[max] only when a range is
                    // selected.
                    PriceRange priceRange = ((TourPackageActivity)getActivity()).filterModel.getSelectedPriceRange();
                    if (priceRange != null) {
                        int startPrice = priceRange.getStartPrice();
                        int endPrice = priceRange.getEndPrice();

                        values.put("price[min]", String.valueOf(startPrice));
                        values.put("price[max]", String.valueOf(endPrice));
                    }

                    crescrating.clear();

                    // Each selected rating is mapped to its name (1 bronze, 2 silver, 3 gold, 4
                    // platinum) and appended in list order. The first selected rating goes through
                    // selRating and later ones through selRating2, once selRatingType holds a
                    // type. For example, selected ratings of types 3 and 1 give crescrating [gold,
                    // bronze].
                    ArrayList<CrescentRating>crescentRatings=((TourPackageActivity)getActivity()).filterModel.getCrescentRatings();
                    if (crescentRatings != null && crescentRatings.size() > 0) {

                        String selRating = null;
                        String  selRating2 = null;

                        int selRatingType = 0;

                        for(int i=0;i<crescentRatings.size();i++){

                            if (crescentRatings.get(i).isSelected()){
                                if (selRatingType == 0) {

                                    selRatingType= crescentRatings.get(i).getRatingType();

                                    if (selRatingType==1){
                                        selRating = "bronze";
                                    }else if (selRatingType==2){
                                        selRating = "silver";
                                    }else if (selRatingType==3){
                                        selRating = "gold";
                                    }else if (selRatingType==4){
                                        selRating = "platinum";
                                    }
                                    crescrating.add(selRating);
                                } else {
                                    selRatingType= crescentRatings.get(i).getRatingType();

                                    if (selRatingType==1){
                                        selRating2 = "bronze";
                                    }else if (selRatingType==2){
                                        selRating2 = "silver";
                                    }else if (selRatingType==3){
                                        selRating2 = "gold";
                                    }else if (selRatingType==4){
                                        selRating2 = "platinum";
                                    }
                                    crescrating.add(selRating2);

                                }
                            }
                        }
                    }

                    if(crescrating != null && crescrating.size()>0){
                        for (int i = 0; i<crescrating.size();i++){
                            values.put("crescentrating[+"+i+"]", crescrating.get(i));

                        }
                    }


                    selectcategories.clear();

                    // Every selected category id is appended in list order and sent as
                    // category[0], category[1] and so on. For example, selecting ids 7 and 12
                    // sends category[0]=7 and category[1]=12.
                    ArrayList<Category> category =((TourPackageActivity)getActivity()).filterModel.getCategories();
                    if (category != null && category.size() > 0) {

                        String selCategory = null;
                        String  selCategory2 = null;


                        for(int i=0;i<category.size();i++){

                            if (category.get(i).isSelected()){
                                if (selCategory == null) {

                                    selCategory = category.get(i).getCategoryId();
                                    selectcategories.add(selCategory);

                                } else {

                                    selCategory2 = category.get(i).getCategoryId();
                                    selectcategories.add(selCategory2);

                                }
                            }
                        }
                    }

                    if(selectcategories != null && selectcategories.size()>0){
                        for (int i = 0; i<selectcategories.size();i++){
                            values.put("category["+i+"]", selectcategories.get(i));

                        }
                    }

                    selectcountries.clear();

                    // Countries follow the same pattern and are sent as country[0], country[1] and
                    // so on.
                    ArrayList<Country> countries=((TourPackageActivity)getActivity()).filterModel.getCountries();
                    if (countries != null && countries.size() > 0) {

                        String selcountry= null;
                        String  selcountry2 = null;


                        for(int i=0;i<countries.size();i++){

                            if (countries.get(i).isSelected()){
                                if (selcountry == null) {

                                    selcountry = countries.get(i).getCountryId();
                                    selectcountries.add(selcountry);

                                } else {

                                    selcountry2 = countries.get(i).getCountryId();
                                    selectcountries.add(selcountry2);

                                }
                            }
                        }
                    }

                    if(selectcountries != null && selectcountries.size()>0){
                        for (int i = 0; i<selectcountries.size();i++){
                            values.put("country["+i+"]", selectcountries.get(i));

                        }
                    }


                }


                // The encoded form body is written and the stream closed before the response
                // stream is opened. getInputStream throws for a failed connection or an error
                // status, which leaves jo null.
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();

                httpURLConnection.connect();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();

                String json;
                while ((json = bufferedReader.readLine()) != null) {
                    stringBuilder.append(json);
                }
                bufferedReader.close();

                res = stringBuilder.toString();
                // A body that is not a JSON object throws here and leaves jo null.
                jo = new JSONObject(res);

                result = jo.getInt("code");


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block disconnects whether or not the request succeeded.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // isLoading is cleared and both progress indicators are hidden before the reply is
            // examined. A failed or empty reply therefore still lets the next scroll or refresh
            // start a request.
            isLoading = false;
            mSwipeRefreshLayout.setRefreshing(false);

            rlFHProgress.setVisibility(View.GONE);

            try {

                // If the request failed, jo is null and this line throws. The catch below then
                // steps page back and leaves the list as it was.
                if (jo.getJSONArray("message") != null && jo.getJSONArray("message").length() > 0) {

                    if (jo != null) {

                        // Page 1 replaces the list, which covers refresh, update and the first
                        // load; any other page is appended after the items already shown. For
                        // example, ten items on screen plus a page-2 reply of ten leave twenty in
                        // totalFeeds.
                        if (page == 1) {
                            totalFeeds.clear();
                            tourPackageModels = new New_TourPackageParser().parsePlaces(jo);
                            totalFeeds.addAll(tourPackageModels);

                        } else {

                            tourPackageModels = new New_TourPackageParser().parsePlaces(jo);
                            totalFeeds.addAll(tourPackageModels);
                        }

                        if (jo.has("count") && !jo.isNull("count"))
                            totalPageCount = jo.getString("count");

                    } else {
                        page--;
                        tourPackageModels.add(new TourPackageModel());
                        totalFeeds.addAll(tourPackageModels);
                    }

                    if (totalFeeds != null && totalFeeds.size() > 0) {
                        // setData receives the same totalFeeds list the adapter was built with.
                        adapter.setData(totalFeeds);

                    }

                } else {
                    // An empty or missing message array steps page back, so the next scroll asks
                    // for the same page again. For example, an empty reply to page 3 resets page
                    // to 2, and the next bottom scroll requests 3 again. An empty page 1 (a
                    // filter that matches nothing) empties the list.
                    if (page == 1) {
                        totalFeeds.clear();
                        adapter.setData(totalFeeds);
                    }
                    page--;
                    rlFHProgress.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (jo == null) {
                    page--;
                }
            }


            // While the activity has no filter model and this fragment is still attached, each
            // finished list load starts FetchFilters. Once FetchFilters stores a model in the
            // activity, later loads skip this step. The cast uses the context saved in onCreate.
            if(((TourPackageActivity)context).filterModel ==null){
                if (TourPackage_Listing.this.isAdded()) {
                     fetchFilters = new FetchFilters();
                    fetchFilters.execute();

                }
            }

        }

        public void cancelAsyncTask() {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        }
    }

    /**
     * Loads the available filter options and parses them with NewFilter_Parser. A non-cancelable
     * progress dialog blocks input while the request runs.
     */
    class FetchFilters extends AsyncTask<Void, Void, Void> {

        private String response;
        HttpURLConnection httpURLConnection;

        int result = 0;
        JSONObject jo;

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                progressDialog.show();
                progressDialog.setCancelable(false);


        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {


                String BASE_URL = AppUrl.baseUrl + "guideapi/filter";

                URL url = new URL(BASE_URL);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(15000);

                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

                ContentValues values = new ContentValues();
                // appID is the only form field sent.
                values.put("appID", AppUrl.appId);


                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(Query_Method.getQuery(values));
                writer.flush();
                writer.close();
                os.close();

                httpURLConnection.connect();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();

                String json;
                while ((json = bufferedReader.readLine()) != null) {
                    stringBuilder.append(json);
                }
                bufferedReader.close();

                res = stringBuilder.toString();
                jo = new JSONObject(res);

                result = jo.getInt("code");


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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


                // The dialog is dismissed whatever the result, so a failed load does not leave the
                // screen blocked.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }


            // Only a reply whose code is 200 is parsed. Any other code, or a failed request that
            // leaves result at 0, keeps filterModel null, so the filter button stays inert and the
            // next list load tries again.
            if (result==200) {
                try {

                    // The model goes to this fragment, which enables the filter button, and to the
                    // activity. The list task reads the activity's copy for filter fields, and its
                    // presence stops further filter loads. A parse exception is swallowed and
                    // leaves both unchanged.
                    filterModel = new NewFilter_Parser().parseFilters(jo);

                    if(filterModel  !=null){

                        ((TourPackageActivity)getActivity()).filterModel = filterModel;

                    }

                } catch (Exception e) {
                }
            }
        }

        /**
         * Disconnecting makes a blocked read in doInBackground fail into its catch, and the dialog
         * is dismissed and dropped.
         */
        public void cancelAsyncTask() {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        }
    }
}
