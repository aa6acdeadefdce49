/*
 * Collects a dish name, cuisine and food type, and forwards them to YourReviewFrag together with
 * the restaurant details that arrive as arguments. onCreate copies the arguments bundle into
 * fields. onCreateView loads static food data from DBHelper, and for any type other than 1 also
 * loads the stored restaurant at rest_pos. It then fills two spinners with entries sorted by label
 * and wires the title bar. The "next" label runs validate() before building the next bundle, which
 * relies on the id lists staying index-aligned with the spinner adapters. onPause and onResume
 * hide and show that label alongside the MyApplication pause and resume calls.
 */
package com.telnevik.app.ui.fragments.foodspotter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevik.app.R;
import com.telnevik.app.model.foodspotter.add.RestaurantModel;
import com.telnevik.app.model.staticdata.FoodStaticModel;
import com.telnevik.app.parser.ParserRestaurant;
import com.telnevik.app.parser.ParserStaticData;
import com.telnevik.app.toast.MyToast;
import com.telnevik.app.ui.MyApplication;
import com.telnevik.app.utils.Utilities;
import com.telnevik.app.utils.db.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddDishCustomFragment extends Fragment {
    /**
     * Passed as the order argument of sortByComparator: true sorts entries by ascending label,
     * false by descending label.
     */
    public static boolean ASC = true;
    public static boolean DESC = false;
    public static String one;
    public static String two;
    public static String three;
    /**
     * Kept across onCreateView calls so that an earlier inflated view can be detached from its old
     * parent first.
     */
    View view;
    ImageView imageView;
    ImageView imageView1;
    String res;
    public String lat;
    public String lon;
    public String img1;
    private String text = "";
    private String rname = "";
    private EditText edtDishName;
    private Spinner spnCuisin;
    private Spinner spnFoodType;
    private TextView titleTxtSide;
    private DBHelper dbhelp;
    /**
     * Defaults to 1 but is overwritten from the arguments. It picks the validate() branch, and
     * values other than 1 also make onCreateView load a stored restaurant.
     */
    private int type = 1;
    private RestaurantModel restaurantModels = new RestaurantModel();
    private LinearLayout llRestaurantName;
    private FoodStaticModel foodStaticModel = new FoodStaticModel();
    /**
     * Parallel lists: index i in the id list and the value list comes from the same map entry, so
     * a spinner position maps straight to an id.
     */
    List<String> listCusineId = new ArrayList<>();
    List<String> listCusineValue = new ArrayList<>();
    List<String> listFoodTypeId = new ArrayList<>();
    List<String> listFoodTypeValue = new ArrayList<>();
    /**
     * Set by validate() when it fails and shown in the toast from the "next" label, so it holds
     * the most recent failure message.
     */
    private String validateText = "";
    private String ha="";
    /**
     * Index into the restaurant list parsed from DBHelper.getRestData(), used only when type is
     * not 1.
     */
    int rest_pos=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while reading arguments is ignored, and the fields not yet assigned keep
        // their defaults.
        try {
            Utilities.changeStatusbarColor(getContext());
            Bundle b = getArguments();
            if (b != null) {
                lat = b.getString("lat");
                lon = b.getString("long");
                img1 = b.getString("img1");
                // Bundle.getInt returns 0 for a missing key, replacing the default 1. Type 0 then
                // falls into validate's default branch, so "next" never proceeds.
                type = b.getInt("type");
                rname=b.getString("rname");
                rest_pos=b.getInt("rest_pos");
                ha=b.getString("ha");
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are reported to MyApplication in matching pairs. The title-side label
        // is hidden while the fragment is paused.
        MyApplication.activityPaused();
        // titleTxtSide is only assigned in onCreateView, so this guard covers lifecycle calls that
        // happen before the view exists.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Detaches a previously inflated view from its parent before a fresh layout replaces it
        // below.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        // Every exception during view setup is swallowed. The method then returns whatever view
        // holds, which is null if inflation itself failed on the first call.
        try
        {
            view = inflater.inflate(R.layout.custom_add_restaurant_frag,container, false);
            dbhelp = DBHelper.getInstance(getActivity());

            try {
                // Parses the stored JSON text into FoodStaticModel. On any parse or lookup failure
                // a toast is shown and the host activity is finished, and foodStaticModel keeps
                // its empty default instance.
                foodStaticModel = new ParserStaticData().parseStaticData(new JSONObject(dbhelp.getFoodStaticData()));
                if (type != 1) {
                    // An index past the end of the parsed list throws and lands in the same catch
                    // as a parse failure.
                    restaurantModels = new ParserRestaurant().parseRestaurants(new JSONObject(dbhelp.getRestData())).get(rest_pos);
                }
            } catch (Exception e) {
                if (getActivity() != null) {
                    MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, "Something Wrong Try Again");
                    getActivity().finish();
                }
            }

        llRestaurantName = (LinearLayout) view.findViewById(R.id.llAddResaturant);
        spnCuisin = (Spinner) view.findViewById(R.id.spnCusine);
        edtDishName = (EditText) view.findViewById(R.id.edtAddRestDishName);
        spnFoodType = (Spinner) view.findViewById(R.id.spnFoodType);
        // Clearing before refilling keeps the lists aligned with the new adapter when the view is
        // created again, instead of appending duplicates.
        listCusineId.clear();
        listCusineValue.clear();
        // Example: the map {"3":"Thai","1":"Indian"} sorted ascending yields ids ["1","3"] and
        // values ["Indian","Thai"], so spinner position 0 means id "1".
        for (Map.Entry<String, String> entry : sortByComparator(foodStaticModel.getCuisineModel().getCuisineModel(), ASC).entrySet()) {
            listCusineId.add(entry.getKey());
            listCusineValue.add(entry.getValue());
        }
        // The adapter shows only the labels; the selected position is translated back to an id
        // through listCusineId when "next" is tapped.
        ArrayAdapter adapter2 = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, listCusineValue);
        spnCuisin.setAdapter(adapter2);
        listFoodTypeId.clear();
        listFoodTypeValue.clear();
        for (Map.Entry<String, String> entry : sortByComparator(
                foodStaticModel.getFoodTypeModel().getFood_typeHash(), ASC)
                .entrySet()) {
            listFoodTypeId.add(entry.getKey());
            listFoodTypeValue.add(entry.getValue());
        }
        ArrayAdapter adapter3 = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, listFoodTypeValue);
        spnFoodType.setAdapter(adapter3);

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
        titlename.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // "#00000000" parses to a fully transparent colour, clearing the title background.
        titlename.setBackgroundColor(Color.parseColor("#00000000"));
        titleTxtSide.setVisibility(View.VISIBLE);
        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only on success is the next screen built; on failure the message from validate()
                // is shown instead.
                if (validate()) {
                    Fragment firstFragment = new YourReviewFrag();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    // Values received from the previous screen (rname, ha, lat, long, img1, type,
                    // rest_pos) pass through unchanged, and the dish name and spinner ids are
                    // added.
                    args.putString("rname", rname);
                    args.putString("dname", edtDishName.getText().toString().trim());
                    args.putString("ha", ha);
                    // The selected spinner position indexes the id list built in the same order as
                    // the adapter, so the id is sent rather than the label.
                    args.putString("cu", listCusineId.get(spnCuisin.getSelectedItemPosition()));
                    args.putString("fo", listFoodTypeId.get(spnFoodType.getSelectedItemPosition()));
                    args.putInt("type", type);
                    args.putString("lat", lat);
                    args.putString("img1", img1);
                    args.putString("long", lon);
                    args.putInt("rest_pos",rest_pos);

                    firstFragment.setArguments(args);
                    // replace plus addToBackStack lets the back button return to this fragment
                    // with its inputs.
                    transaction.replace(R.id.fragment_container_product, firstFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    if (getActivity() != null) {
                        MyToast.makeText(getActivity(), Toast.LENGTH_SHORT, validateText);
                    }
                }
            }
        });

        titlename.setText(getResources().getString(R.string.add_dish));
        titlename.setBackgroundColor(Color.parseColor("#00000000"));

        // This is the same view as imageView (same id), so it stays invisible; its click handler
        // pops the back stack.
        ImageView meImage = (ImageView) view.findViewById(R.id.imageView);
        meImage.setVisibility(View.INVISIBLE);
            meImage.setImageResource(R.drawable.loca);
            meImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                 // Pops synchronously, returning to the previous screen at once.
                 getFragmentManager().popBackStackImmediate();


                }
            });}
        catch(Exception ex)
        {

        }
        return view;
    }

    /**
     * Types 1, 2 and 5 pass only with a dish name that is non-empty after trimming. Types 3, 4 and
     * any other value fail without setting validateText, so the toast repeats the previous message
     * or the empty string. Example: "  " trims to "" of length 0, which fails with "Dish Name is
     * Empty".
     */
    protected boolean validate() {
        switch (type) {
            case 1:
                if (edtDishName.getText().toString().trim().length() <= 0) {
                    validateText = "Dish Name is Empty";
                    // setFocusable only makes the field focusable; it does not move focus to it.
                    edtDishName.setFocusable(true);
                    return false;
                }
                break;
            case 2:
                if (edtDishName.getText().toString().trim().length() <= 0) {
                    validateText = "Dish Name is Empty";
                    edtDishName.setFocusable(true);
                    return false;
                }
                break;
            case 3:
                return false;
            case 4:
                return false;
            case 5:
                if (edtDishName.getText().toString().trim().length() <= 0) {
                    validateText = "Dish Name is Empty";
                    edtDishName.setFocusable(true);
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }


    /**
     * Copies the entries into a list and sorts them by value using String.compareTo, which is
     * case-sensitive, so "apple" sorts after "Zebra". It then rebuilds a LinkedHashMap so
     * iteration follows that order. Collections.sort is stable, so equal labels keep the source
     * map's iteration order.
     */
    private static Map<String, String> sortByComparator(Map<String, String> unsortMap, final boolean order) {

        List<Map.Entry<String, String>> list = new LinkedList<>(unsortMap.entrySet());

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
        Map<String, String> sortedMap = new LinkedHashMap<>();
        // Keys come from a map and are therefore unique, so no put overwrites an earlier entry and
        // the result has the same size as the input.
        for (Map.Entry<String, String> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }


}
