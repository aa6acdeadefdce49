/*
 * Lets the user pick an airport from an expandable list grouped by country, for departure or
 * arrival depending on the "type" argument. onCreateView parses the stored airport JSON into
 * staticData. createGroupList and createCollection then turn that data into group names and a map
 * from country to airport names for ExpandableListAdapter, so both must run after the parse and
 * before the adapter is built. A child tap writes its group and child positions into the static
 * source or destination fields and pops this fragment off the back stack.
 */
package com.telnevik.app.ui.fragments.prayercalculator;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnevik.app.R;
import com.telnevik.app.adapter.ExpandableListAdapter;
import com.telnevik.app.model.flight.AirportModel;
import com.telnevik.app.model.flight.CountriesModel;
import com.telnevik.app.model.flight.CountryModel;
import com.telnevik.app.parser.JsonParserAirportInfo;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.utils.db.DBHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectAirportFragment extends Fragment {
    private Context context;
    private DBHelper dbhelp;

    List<String> groupList;
    List<String> childList;
    Map<String, List<String>> airportCollection;
    List<String> latlonglist ;
    ExpandableListView expListView;
    private CountriesModel staticData = new CountriesModel();
    /**
     * Static, so the pick can still be read after this fragment is popped; the values stay -1
     * until a child is tapped in this process.
     */
    public static int source_p=-1;
    public static int source_c=-1;
    public static int destination_p=-1;
    public static int destination_c=-1;

    List<AirportModel> airportModels;
    int type=0;
    public static String latlong="";
    ImageView imageView,imageView1;

    FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        Bundle bu=getArguments();
        if(bu!=null){
            // getInt gives 0 when the key is absent, so a missing argument means departure.
            type=bu.getInt("type");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_airport_frag, container, false);
        dbhelp = DBHelper.getInstance(getActivity());
        try {

            // On a parse failure the activity is finished after a toast, but the rest of
            // onCreateView still runs with the empty default staticData.
            JSONObject object = new JSONObject(dbhelp.getAirport());

            staticData = new JsonParserAirportInfo().parseCountries(object);
        } catch (Exception e) {
            if(getActivity()!=null) {
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                getActivity().finish();
            }
        }
        context=getActivity().getApplicationContext();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        Bundle item = new Bundle();
        item.putString("key", "Select-Airport");
        mFirebaseAnalytics.logEvent("someKey", item);

        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Select-Airport", null);

        createGroupList();
        createCollection();
        expListView = (ExpandableListView) view.findViewById(R.id.expList);
         ExpandableListAdapter expListAdapter = new ExpandableListAdapter(
                getActivity(), groupList, airportCollection);
        expListView.setAdapter(expListAdapter);
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // These positions are indices into staticData's country list and into that
                // country's airport list, because the groups and children are built in that order.
                if(type==0) {
                    source_p =groupPosition;
                    source_c =childPosition;
                }
                else if(type==1){
                    destination_p =groupPosition;
                    destination_c =childPosition;
                }

                Log.e("type",groupPosition+" child= "+childPosition);
                // popBackStackImmediate runs synchronously, so the previous fragment is restored
                // before the click returns; returning true marks the click as handled.
                getFragmentManager().popBackStackImmediate();
                return true;
            }
        });

        imageView=(ImageView)view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1=(ImageView)view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);


        TextView main_head=(TextView)view.findViewById(R.id.title_text);
        main_head.setText(getResources().getString(R.string.pick_an_airport));

        return view;
    }

         /**
          * Copies the country names in list order; an exception stops the loop and keeps whatever
          * names were added before it.
          */
         private void createGroupList() {
        groupList = new ArrayList<String>();
        try {
            for (int i = 0; i < staticData.getListCountry().size(); i++) {
                groupList.add(staticData.getListCountry().get(i).getName());
            }
        }
        catch (Exception ex)
        {

        }
    }

    private void createCollection() {

        // LinkedHashMap keeps insertion order, so iterating the map matches groupList. A repeated
        // country name keeps only the last airport list under that key, while groupList holds the
        // name twice.
        airportCollection = new LinkedHashMap<String, List<String>>();
        try {
            if (staticData != null) {
                for (int i = 0; i < staticData.getListCountry().size(); i++) {
                    // loadChild must come first: it replaces childList with this country's airport
                    // names, and put stores that list. A new list is made on each call, so each
                    // key gets its own list.
                    loadChild(staticData.getListCountry().get(i).getListAirports());
                    airportCollection.put(staticData.getListCountry().get(i).getName(), childList);
                }
            }
        } catch (Exception ex) {

        }

    }

    private void loadChild(List<AirportModel> airportModels) {
        childList = new ArrayList<String>();
        // latlonglist holds longitude then latitude for each airport and is reset for each
        // country, so after createCollection it holds only the last country's pairs.
        latlonglist =new ArrayList<String>();
        for (int i=0;i<airportModels.size();i++)
        {
            childList.add(airportModels.get(i).getName());
            latlonglist.add(airportModels.get(i).getLongitude());
            latlonglist.add(airportModels.get(i).getLatitude());
        }
    }
    private void setGroupIndicatorToRight() {
        /* Get the screen width */
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // Moves the expand indicator to the right edge, between 35dp and 5dp in from it; on a
        // 1080-pixel-wide screen at density 2.0 the bounds are 1010 to 1070.
        expListView.setIndicatorBounds(width - getPixelsFromDips(35), width - getPixelsFromDips(5));
    }

    /**
     * Converts dp to pixels. Adding 0.5 rounds to the nearest pixel; for example, 35 at density 2.0
     * gives 70.5, which truncates to 70.
     */
    public int getPixelsFromDips(float dips) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
