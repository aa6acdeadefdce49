/*
 * Shows the visitor guide listing in a two-column grid with two tabs. Tab 0 fetches the listing
 * from the server when online. Tab 1 shows only guides whose PDF is already on the device. A
 * successful fetch is serialized with Gson into DBHelper, and the offline paths and tab 1 parse
 * that stored JSON back into guidesList. listdata marks each entry opened when
 * GuidingListingAdapter.getAvailableFile finds its file, and setAdapter hands the list itself to a
 * new adapter, so guidesList is shared with the grid. setTab styles the tab headers, and
 * setVisibilty picks which panel shows: progress, not-found or list.
 */
package com.telnevik.app.ui.fragments.download_guide;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telnevik.app.R;
import com.telnevik.app.network.TelneVikApi;
import com.telnevik.app.network.RetrofitClient;
import com.telnevik.app.utils.AppUrl;
import com.telnevik.app.utils.CheckNetwork;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class DownloadGuideFragment extends Fragment implements View.OnClickListener{
    /**
     * These values serve as setVisibilty states and, by value, as setTab indices: 0 selects the
     * near tab and 1 the latest tab.
     */
    public static final int LIST_VISIBLE=1;
    public static final int PROGRESS_VISIBLE=0;
    public static final int NOT_FOUND_TEXT_VIEW_VISIBLE=2;
    private static final String TAG = "DownloadGuideFragment";
    /**
     * Current tab, 0 or 1. It is static, so it is shared by all instances and kept across view
     * recreation, which is why onCreateView styles the stored tab before checking the network.
     */
    public static int type=0;
    private TextView txtNotFound;
    private TextView txtLatest,txtNear;
    private RelativeLayout rlProgress,rlNotFound;
    RecyclerView recyclerView;
    GuidingListingAdapter adapter;
    DisplayImageOptions defaultOptions;
    private DBHelper dbhelp;
    ImageView imageView,imageView1;
    View neraby_view,latest_view;
    private GuidingListingAdapter cachedGuidesAdapter;
    /**
     * Full listing from the last fetch or cache read. setAdapter(guidesList) passes this same
     * object to the adapter, so clearing or refilling it changes what the grid reads on its next
     * bind.
     */
    private ArrayList<GuideListMessage> guidesList = new ArrayList<>();
    ArrayList<NewGuideListingModel> completeGuidesList=new ArrayList<>();
    /**
     * Subset of guidesList with isOpened true, cleared and rebuilt each time the latest tab is
     * shown.
     */
    ArrayList<GuideListMessage> downloadedGuidesList=new ArrayList<>();

    /**
     * Pending listing request, kept so onDestroyView can dispose it before its callbacks reach
     * views that no longer exist.
     */
    private Disposable disposableGuideListing;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.changeStatusbarColor(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.guide_listing_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageOnLoading(R.drawable.default_)
                .build();
        dbhelp = DBHelper.getInstance(getActivity());

        txtLatest = (TextView) rootView.findViewById(R.id.txtFHLatestGuide);
        txtLatest.setOnClickListener(this);
        txtNear = (TextView) rootView.findViewById(R.id.txtFHNearGuide);
        txtNear.setOnClickListener(this);
        rlProgress = (RelativeLayout) rootView.findViewById(R.id.rlFHProgressGuide);
        rlNotFound = (RelativeLayout) rootView.findViewById(R.id.rlFHNotFound);
        txtNotFound = (TextView) rootView.findViewById(R.id.txtFHNotFoundGuide);
        neraby_view = rootView.findViewById(R.id.neraby_view);
        latest_view = rootView.findViewById(R.id.latest_view);
        imageView = rootView.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = rootView.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);


        TextView headerTitle = rootView.findViewById(R.id.title_text);
        headerTitle.setText(R.string.downloadvisitorguides);

        // R.id.imageView is looked up a second time, so refresh and imageView are the same view,
        // and it stays invisible even with the refresh icon set.
        ImageView refresh = rootView.findViewById(R.id.imageView);
        refresh.setVisibility(View.INVISIBLE);

        refresh.setImageResource(R.drawable.refresh);
        // The view starts on the list panel styled for the stored tab; the network check below
        // then decides what fills it.
        setVisibilty(LIST_VISIBLE);
        setTab(type);
        CheckNetwork network=new CheckNetwork();
        if(network.checkInternetConnection(getActivity())){

            type=0;
            setVisibilty(LIST_VISIBLE);
            setTab(type);
            // Shown after setVisibilty(LIST_VISIBLE) has hidden it, so the progress panel and the
            // list are both visible until the request ends.
            rlProgress.setVisibility(View.VISIBLE);
            getGuideListing();
        }
        else {
            // Offline start follows the same steps as tapping the latest tab, so the grid ends up
            // showing only guides whose PDF is already stored.
            try {
                downloadedGuidesList.clear();
                try{
                setTab(type);
                setVisibilty(LIST_VISIBLE);
                if (dbhelp.getDownloadGuide() != null) {
                    // Parses the JSON saved by updategetGuideList. A malformed cache lands in the
                    // catch below and leaves guidesList as it was.
                    NewGuideListingModel getguideListingDTO = new Gson().fromJson(dbhelp.getDownloadGuide(), NewGuideListingModel.class);
                    ArrayList<GuideListMessage> guideListMessages = getguideListingDTO.getMessage();
                    guidesList.clear();
                    guidesList.addAll(guideListMessages);
                    listdata(guideListMessages);

                }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The list is restyled as the latest tab even though it was first set up for the
                // stored type.
                type=1;
                setTab(type);
                setVisibilty(LIST_VISIBLE);

                if (guidesList != null && guidesList.size() > 0) {
                    for (int i = 0; i < guidesList.size(); i++) {

                        // isOpened was set by listdata from whether the local file exists, so this
                        // keeps only downloaded guides.
                        if (guidesList.get(i).isOpened()) {
                            downloadedGuidesList.add(guidesList.get(i));
                        }

                    }


                }
                // Replaces the full-list adapter that listdata just installed with one over the
                // opened guides only.
                setAdapter(downloadedGuidesList);



            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        GridLayoutManager mLayoutManagerGrid = new GridLayoutManager(getActivity(), 2);
        // This replaces the linear manager set just before, so the 2-column grid is what stays.
        recyclerView.setLayoutManager(mLayoutManagerGrid);
        // int spanCount, int spacing, boolean includeEdge
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(5), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The request's callbacks touch rlProgress and the recycler view, so it is disposed before
        // the view is torn down.
        if (disposableGuideListing != null && !disposableGuideListing.isDisposed()) {
            disposableGuideListing.dispose();
        }
        super.onDestroyView();
    }
    /**
     * Converts dp to pixels using the screen density and rounds the result: 5dp at density 2.0 is
     * 10px, and at 1.5 it is 7.5, which rounds to 8.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtFHLatestGuide:
                // Latest tab: reparses the cache, marks downloaded entries, then shows only those.
                // It never touches the network.
                downloadedGuidesList.clear();
                try{
                    // This styles the previous type first; the setTab(1) call below sets the final
                    // look.
                    setTab(type);
                    setVisibilty(LIST_VISIBLE);
                    // getDownloadGuide is read twice, once for the null check and once to parse.
                    if (dbhelp.getDownloadGuide() != null) {
                        NewGuideListingModel getguideListingDTO = new Gson().fromJson(dbhelp.getDownloadGuide(), NewGuideListingModel.class);
                        ArrayList<GuideListMessage> guideListMessages = getguideListingDTO.getMessage();
                        guidesList.clear();
                        guidesList.addAll(guideListMessages);
                        listdata(guideListMessages);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                type=1;
                setTab(type);
                setVisibilty(LIST_VISIBLE);

                // A null or empty cache leaves downloadedGuidesList empty, so the grid shows no
                // cards rather than the not-found panel.
                if (guidesList != null && guidesList.size() > 0) {
                    for (int i = 0; i < guidesList.size(); i++) {

                        if (guidesList.get(i).isOpened()) {
                            downloadedGuidesList.add(guidesList.get(i));
                        }

                    }


                }
                setAdapter(downloadedGuidesList);




                break;
            // Tab 0 refetches from the server when online. Offline it only reloads the cached
            // listing into guidesList.
            case R.id.txtFHNearGuide:
                type=0;
                setTab(type);
                setVisibilty(LIST_VISIBLE);
                CheckNetwork network=new CheckNetwork();
                if(network.checkInternetConnection(getActivity())){
                    rlProgress.setVisibility(View.VISIBLE);
                    getGuideListing();
                }
                else {
                    try {
                        if (dbhelp.getDownloadGuide() != null) {
                            // This styles the latest tab while type stays 0, and only when a cache
                            // exists.
                            setTab(1);

                            NewGuideListingModel getguideListingDTO = new Gson().fromJson(dbhelp.getDownloadGuide(), NewGuideListingModel.class);
                            ArrayList<GuideListMessage> guideListMessages = getguideListingDTO.getMessage();
                            guidesList.clear();
                            guidesList.addAll(guideListMessages);
                            // This adapter is only stored in cachedGuidesAdapter and is not set on
                            // recyclerView here, so the grid keeps whatever it showed before.
                            cachedGuidesAdapter = new GuidingListingAdapter(getActivity(), guideListMessages);

                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * This method is use for set tab.
     */
    public void setTab(int tab) {
        // Tab 0 highlights the near header and shows its underline view; tab 1 does the same for
        // the latest header. Both set the same not-found text, and other values change nothing.
        switch (tab) {
            case PROGRESS_VISIBLE:
                txtNotFound.setText(getResources().getString(R.string.not_guide_found));
                txtNear.setBackgroundColor(getResources().getColor(R.color.White));
                txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
                txtNear.setTextColor(Color.parseColor("#67bf34"));
                txtLatest.setTextColor(Color.parseColor("#6E6767"));
                neraby_view.setVisibility(View.VISIBLE);
                latest_view.setVisibility(View.INVISIBLE);
                break;
            case LIST_VISIBLE:
                txtNotFound.setText(getResources().getString(R.string.not_guide_found));
                txtNear.setBackgroundColor(getResources().getColor(R.color.White));
                txtLatest.setBackgroundColor(getResources().getColor(R.color.White));
                latest_view.setVisibility(View.VISIBLE);
                neraby_view.setVisibility(View.INVISIBLE);
                // Text colors are set twice in this case, and the second pair is what takes
                // effect.
                txtNear.setTextColor(Color.parseColor("#6E6767"));
                txtLatest.setTextColor(Color.parseColor("#ffffff"));
                txtNear.setTextColor(Color.parseColor("#6E6767"));
                txtLatest.setTextColor(Color.parseColor("#67bf34"));

                break;

            default:
                break;

        }
    }

    /**
     * This helper method is use to set the visibility depending on type.
     */
    public void setVisibilty(int type) {

        // Each known state leaves exactly one of the three panels visible; other values change
        // nothing.
        switch (type) {
            case PROGRESS_VISIBLE:
                rlProgress.setVisibility(View.VISIBLE);
                rlNotFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);


                break;
            case LIST_VISIBLE:
                rlProgress.setVisibility(View.GONE);
                rlNotFound.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;

            case NOT_FOUND_TEXT_VIEW_VISIBLE:
                rlProgress.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                rlNotFound.setVisibility(View.VISIBLE);

                break;
            default:
                break;

        }
    }

    /**
     * This helper method is use to set the adapter.
     */private void setAdapter(ArrayList<GuideListMessage> guideListMessages){
        // The grid is rebuilt rather than notified. The new adapter stores the passed list itself,
        // not a copy.
        recyclerView.setAdapter(null);
        adapter = null;
        adapter = new GuidingListingAdapter(getActivity(), guideListMessages);
        recyclerView.setAdapter(adapter);
    }
    //LOAD ALL GUIDE DATA
    private void loaddata(NewGuideListingModel guideListingModel) {
        // completeGuidesList is cleared here, but the shown listing comes from the response's
        // message list through listdata.
        completeGuidesList.clear();
        if (guideListingModel.getMessage() != null) {
            listdata(guideListingModel.getMessage());
        } else {
            // A null message list leaves the grid unchanged and only logs and shows a toast.
            logMessage("No data");
            showToastMessage("No found");
        }
    }
    //load all data in listing

    public void listdata(ArrayList<GuideListMessage> guideListMessages) {
        // Replaces guidesList with the given entries. The argument must not be
        // guidesList itself, since that is cleared first. Any exception is swallowed and
        // leaves the adapter unchanged.
        try {
            guidesList.clear();
            guidesList.addAll(guideListMessages);
            if (guidesList != null) {
                for (GuideListMessage message : guidesList) {
                    // Only ever sets opened, never clears it. The check maps the PDF URL to the
                    // app's external Downloads directory, the same place the adapter's downloads
                    // are written.
                    if (message != null && GuidingListingAdapter.getAvailableFile(message.getPdfupload(), getActivity()).exists()) {
                        message.setOpened(true);
                    }
                }
            }
            // The grid is bound to guidesList itself, so the adapter and this fragment share one
            // list.
            setAdapter(guidesList);
        }
        catch (Exception e){

        }

    }
    //API CALL FOR GET ALL GUIDE
    private void getGuideListing() {
        // The request runs on an IO thread and its callbacks arrive on the main thread, which
        // onNext needs because it updates views.
        RetrofitClient
                .getClient()
                .create(TelneVikApi.class)
                .getGuideListing(AppUrl.appId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NewGuideListingModel>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposableGuideListing = d;
                        logMessage("onSubscribe");
                    }

                    @Override
                    public void onNext(NewGuideListingModel response) {
                        rlProgress.setVisibility(View.GONE);
                        logMessage("onNext");
                        updategetGuideList(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the spinner is hidden; the panels stay as they were and no
                        // toast is shown.
                        rlProgress.setVisibility(View.GONE);
                        logMessage("onError");
                        logMessage(e.getLocalizedMessage());
                        Log.e(TAG, e.getLocalizedMessage(), e);
                    }

                    @Override
                    public void onComplete() {
                        logMessage("onComplete");
                    }
                });
    }

    private void showToastMessage(String message) {
        logMessage(message);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    private void logMessage(String s) {
        Log.d(TAG, s);
    }
    private void updategetGuideList(NewGuideListingModel model) {
        // Any code other than 200 gives a toast. With 200, only result 1 is cached and shown, and
        // any other result does nothing.
        if (model.getCode() != 200) {
            showToastMessage("Something went wrong, please try again");
        } else if (model.getResult() == 1) {
            // The stored listing is emptied first so the DB holds only this response. It is
            // serialized whole so the offline paths can parse it back into NewGuideListingModel.
            dbhelp.emptyDownloadGuide();
            String userguidebydb = new Gson().toJson(model);
            dbhelp.addDownloadGuide(userguidebydb);
            if (model != null) {
                loaddata(model);
            }
        }
    }
    /**
     * Pads grid cells so every column gets equal width and equal gaps. The spacing is split by
     * column index instead of giving each cell a full margin.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column is the position modulo the span count: with 2 spans, positions 0, 2, 4
            // are column 0 and 1, 3, 5 are column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Worked example with spanCount 2 and spacing 10: column 0 gets left 10 and right
                // 5, and column 1 gets left 5 and right 10, so both outer edges and the middle gap
                // are 10. Integer division with spacing 5 gives column 0 right 2 and column 1 left
                // 3, still a total gap of 5.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset, while every item gets a bottom one, so
                // rows end up one spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spacing 10 gives column 0 left 0 and right 5, and column 1 left 5
                // and right 0; rows after the first get the top gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
