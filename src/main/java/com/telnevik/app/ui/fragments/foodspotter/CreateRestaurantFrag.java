/*
 * First step of adding a restaurant: it takes a restaurant name, a halal choice from a spinner and
 * a map location, then opens AddDishCustomFragment with them. onCreate tints the status bar,
 * resets two static fields on FoodHomeFragment and copies the arguments. onCreateView loads static
 * data (and, for types other than 1, a stored restaurant) from DBHelper, fills the spinner and
 * requests the map asynchronously. onMapReady stores the map and calls setUpMap, which places a
 * draggable marker at lat/lon. A drag rewrites lat and lon, which the "next" label then forwards.
 * onDestroyView removes the child map fragment.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.telnevik.app.R;
import com.telnevik.app.model.foodspotter.add.RestaurantModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.ParserRestaurant;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.utils.db.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CreateRestaurantFrag extends Fragment implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener, OnMapReadyCallback {
    /**
     * Passed as the order argument of sortByComparator; true sorts by ascending label.
     */
    public static boolean ASC = true;
    public static boolean DESC = false;
    public String lat;
    public String lon;
    public String img1;
    ImageView imageView;
    ImageView imageView1;
    TextView titleTxtSide;
    Polygon polygon;
    PolygonOptions polygonOptions;
    SupportMapFragment myMapFragment;
    private DBHelper dbhelp;
    Location myLocation;
    private EditText edtRestaurant;
    private FoodStaticModel foodStaticModel = new FoodStaticModel();
    private Spinner spnHalal;
    private int type = 1;
    private RestaurantModel restaurantModels = new RestaurantModel();
    private TouchableMapFragment mMapFragment;
    private GoogleMap myMap;
    boolean markerClicked;

    //Halal
    List<String> listHalalValue = new ArrayList<>();
    /**
     * Parallel to listHalalValue: the spinner position selects the matching halal id at the same
     * index.
     */
    List<String> listHalalId = new ArrayList<>();

    int rest_pos=0;

    final int RQS_GooglePlayServices = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        Bundle b = getArguments();
        // These FoodHomeFragment statics are reset to 0 every time this fragment is created.
        FoodHomeFragment.firsttime = 0;
        FoodHomeFragment.loc_type = 0;
        if (b != null) {
            lat = b.getString("lat");
            lon = b.getString("long");
            img1 = b.getString("img1");
            type = b.getInt("type");
            // getInt returns 0 for missing keys, so type and rest_pos become 0 rather than their
            // field defaults when absent.
            rest_pos=b.getInt("rest_pos");

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApplication.activityPaused();
        if (titleTxtSide != null) {
            titleTxtSide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        if (titleTxtSide != null) {
            titleTxtSide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until onMapReady has supplied the map. Without fine or coarse location
     * permission it also returns early, so no marker is placed and lat/lon stay as received.
     */
    private void setUpMap() {
        // The map arrives asynchronously in onMapReady
        if (myMap == null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        myMap.setMyLocationEnabled(true);
        // The marker starts at the incoming lat/lon strings. Example: "12.5" and "77.6" give a
        // marker there and a camera at zoom 14. Double.parseDouble throws on a null or non-numeric
        // string.
        myMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)))).setDraggable(true);
        myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)), 14));
        myMap.setOnMapClickListener(this);
        myMap.setOnMapLongClickListener(this);

        // Registering the drag listener is what lets onMarkerDragEnd write the new position back
        // into lat and lon.
        myMap.setOnMarkerDragListener(this);
        markerClicked = false;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.create_reaturant, container,
                false);


        dbhelp = DBHelper.getInstance(getActivity());


        // The spinner is looked up before the data load so it can be filled right after, whether
        // or not the load succeeded.
        spnHalal = (Spinner) view.findViewById(R.id.spnHalal);

        try {
            foodStaticModel = new ParserStaticData().parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));
            if (type != 1) {
                restaurantModels = new ParserRestaurant().parseRestaurants(new JSONObject(dbhelp.getRestData())).get(rest_pos);
            }
        } catch (Exception e) {
            if (getActivity() != null) {
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                getActivity().finish();
            }
        }


        // Cleared before refilling so that recreating the view does not append duplicates or break
        // the id/label alignment.
        listHalalId.clear();
        listHalalValue.clear();

        // Halal labels are sorted ascending; the ids follow the same order, keeping index i of
        // both lists paired.
        for (Map.Entry<String, String> entry : sortByComparator(foodStaticModel.getHalalTypeModel().getHalal_typeHash(), ASC).entrySet()) {
            listHalalId.add(entry.getKey());
            listHalalValue.add(entry.getValue());
        }
        ArrayAdapter adapter1 = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, listHalalValue);
        spnHalal.setAdapter(adapter1);

        // Loads the restaurant and static data again in reverse order, with the same
        // toast-and-finish handling on failure.
        try {

            if (type != 1) {
                restaurantModels = new ParserRestaurant().parseRestaurants(new JSONObject(dbhelp.getRestData())).get(rest_pos);
            }
            foodStaticModel = new ParserStaticData().parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));

        } catch (Exception e) {
            if (getActivity() != null) {
                MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                getActivity().finish();
            }
        }
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container)).getMapAsync(this);

        // On a first creation myMap is still null here, so this returns at once; the real setup
        // runs from onMapReady.
        setUpMap();

        edtRestaurant = (EditText) view
                .findViewById(R.id.edtAddRestRestaurant);

        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);

        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        TextView titlename = (TextView) view.findViewById(R.id.title_text);
        titlename.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        titleTxtSide = (TextView) view.findViewById(R.id.title_side);
        titleTxtSide.setText(getResources().getString(R.string.next));

        titleTxtSide.setVisibility(View.VISIBLE);
        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a non-blank name (after trimming) moves on; otherwise a toast asks for the
                // restaurant name.
                if (edtRestaurant.getText().toString().trim().length() > 0) {

                    Fragment firstFragment = new AddDishCustomFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    // lat and lon hold either the values received as arguments or the last marker
                    // drag result.
                    args.putString("rname", edtRestaurant.getText().toString().trim());
                    args.putInt("type", type);
                    args.putString("lat", lat);
                    args.putString("img1", img1);
                    args.putString("long", lon);
                    // Converts the selected spinner position into the halal id at the same index
                    // of listHalalId.
                    args.putString("ha", listHalalId.get(spnHalal.getSelectedItemPosition()));
                    args.putInt("rest_pos",rest_pos);
                    firstFragment.setArguments(args);
                    transaction.replace(R.id.fragment_container_product, firstFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();

                } else {
                    if (getActivity() != null) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Restaurant Name is Empty");
                    }
                }
            }
        });

        titlename.setText(getResources().getString(R.string.restaurant_name));
        titlename.setBackgroundColor(Color.parseColor("#00000000"));

        // Same view as imageView (same id), so it stays invisible; its click handler pops the back
        // stack.
        ImageView meImage = (ImageView) view.findViewById(R.id.imageView);
        meImage.setVisibility(View.INVISIBLE);
        meImage.setImageResource(R.drawable.loca);
        meImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });

        return view;
    }


    /**
     * Orders entries by value with case-sensitive String.compareTo, and a LinkedHashMap keeps that
     * order for iteration. Example: {"2":"No","1":"Yes"} ascending gives "No" then "Yes"; with
     * order false it gives "Yes" then "No".
     */
    private static Map<String, String> sortByComparator(Map<String, String> unsortMap, final boolean order) {

        List<Map.Entry<String, String>> list = new LinkedList<Map.Entry<String, String>>(unsortMap.entrySet());

        // Sorting the list based on values
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1,
                               Map.Entry<String, String> o2) {
                if (order) {
                    return o1.getValue().compareTo(o2.getValue());
                } else {
                    return o2.getValue().compareTo(o1.getValue());

                }
            }
        });

        // Maintaining insertion order with the help of LinkedHashMap
        Map<String, String> sortedMap = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }


    @Override
    public void onMapClick(LatLng point) {
        // Map taps and long presses only reset markerClicked; they do not move the marker or
        // change lat/lon.
        markerClicked = false;
    }

    @Override
    public void onMapLongClick(LatLng point) {
        markerClicked = false;
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    /**
     * Stores the dragged marker's final position as the restaurant location.
     */

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // The final drop point replaces lat and lon as decimal strings. Example: 12.5 becomes
        // "12.5", which can later be parsed back with Double.parseDouble.
        LatLng position = marker.getPosition();
        lat = String.valueOf(position.latitude);
        lon = String.valueOf(position.longitude);
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    /**
     * Navigates with type fixed at 1 and without rname or rest_pos. The receiving fragment
     * therefore reads rname as null and rest_pos as 0.
     */
    public void sendFrag() {
        Fragment firstFragment = new AddDishCustomFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putInt("type", 1);
        args.putString("lat", lat);
        args.putString("img1", img1);
        args.putString("long", lon);
        args.putString("ha", listHalalId.get(spnHalal.getSelectedItemPosition()));
        firstFragment.setArguments(args);
        transaction.replace(R.id.fragment_container_product, firstFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Removes the child map fragment when the view is torn down. Any exception during the removal
     * is printed and otherwise ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Fragment fragment = null;
        try {
            fragment = this.getChildFragmentManager()
                    .findFragmentById(R.id.map_container);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map before calling setUpMap, whose null check would otherwise return before
        // adding the marker and listeners.
        myMap = googleMap;
        setUpMap();
    }


}
