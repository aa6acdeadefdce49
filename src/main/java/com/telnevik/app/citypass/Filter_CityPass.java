/*
 * Edits a copy of the CityPass activity's filter model and writes it back when the user applies
 * it. onCreate clones the activity's filterModel into tempFilterModel. onCreateView shows the
 * copy's selected cities and price range and wires the seek bar to change the copy's selected
 * prices. Tapping the city text opens CitiesFragment_CityPass with the same copy. The left title
 * action goes back without writing anything. Apply stores the copy in the activity when
 * isFilterChanged finds a change or a selection, sets the activity's filterModel to null
 * otherwise, and then goes back.
 */
package com.telnevik.app.citypass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.halalpass.HPFilterModel;
import com.telnevik.app.halalpass.New_Country;
import com.telnevik.app.ui.tourpakages.CrescentRating;
import com.telnevik.app.ui.tourpakages.PriceRange;
import com.telnevik.app.utils.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;

public class Filter_CityPass extends Fragment implements View.OnClickListener {

    TextView priceRangeTV,daysRangeTV,titleTxtSide1,titleTxtSide;

    ImageView imageView,imageView1;

    RangeSeekBar<Number> priceSeekbar;

    /**
     * Static: the object passed to CitiesFragment_CityPass is this same copy, and each onCreate
     * replaces it with a new clone of the activity's model.
     */
    public static HPFilterModel tempFilterModel;
    /**
     * True when the joined city text is not blank; any city selection makes isFilterChanged return
     * true.
     */
    boolean isCitySelected = false;
    boolean isCategorySelected = false;
    RangeSeekBar<Number> daysSeekbar;
    TextView txtCity, txtCategory;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Working on a clone lets the user drag and then leave without changing the activity's
            // model. The cast needs the host activity to be CityPass.
            tempFilterModel = (HPFilterModel)((CityPass)getActivity()).filterModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.filter_frag_halalpass,container,false);
        priceSeekbar = (RangeSeekBar<Number>) view.findViewById(R.id.priceSeekbar);
        txtCity = (TextView) view.findViewById(R.id.txtCity);
        priceRangeTV = (TextView) view.findViewById(R.id.priceRangeTV);

        daysRangeTV = (TextView) view.findViewById(R.id.daysRangeTV);
        if(tempFilterModel!=null) {
            ArrayList<New_Country> countries = tempFilterModel.getCountries();
            if (countries != null && countries.size() > 0) {
                String selectedCitiesList = "";
                // A ", " separator is added only when both the new part and the text so far are
                // non-blank. For example, "A,B", then "", then "C" gives "A,B, C".
                for (int i = 0; i < countries.size(); i++) {
                    String selectedCities = countries.get(i).getSelectedCitiesCSV();
                    if (selectedCities != null && !selectedCities.trim().isEmpty() && selectedCitiesList != null && !selectedCitiesList.trim().isEmpty()) {
                        selectedCitiesList += ", ";
                    }
                    selectedCitiesList += selectedCities;
                }
                // Blank joined text falls back to the select-city prompt. When countries is null
                // or empty, the text keeps its layout value and isCitySelected stays false.
                if (selectedCitiesList != null && !selectedCitiesList.trim().isEmpty()) {
                    txtCity.setText(selectedCitiesList);
                    isCitySelected = true;
                } else {
                    txtCity.setText(getResources().getString(R.string.select_city));
                    isCitySelected = false;
                }
            }
            txtCity.setOnClickListener(this);

            // The label shows the available range, not the selected one, in the form "<currency>
            // <start> - <currency> <end>".
            PriceRange priceRange = tempFilterModel.getAvailablePriceRange();
            if(priceRange!=null){
                int startPrice = priceRange.getStartPrice();
                int endPrice = priceRange.getEndPrice();
                String currency = priceRange.getPriceCurrencyType();
                priceRangeTV.setText(currency+" "+startPrice+" - "+currency+" "+endPrice);
            }


        }
        imageView=(ImageView)view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1=(ImageView)view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        titleTxtSide1=(TextView)view.findViewById(R.id.title_side_left);
        titleTxtSide=(TextView)view.findViewById(R.id.title_side);
        titleTxtSide.setText(getResources().getString(R.string.apply));
        titleTxtSide.setVisibility(View.VISIBLE);
        titleTxtSide1.setVisibility(View.VISIBLE);
        // Goes back without copying tempFilterModel, so the edits made here are dropped.
        titleTxtSide1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // isFilterChanged compares against the activity's current model, so it has to
                    // run before this assignment replaces that model.
                    if(isFilterChanged()) {
                        ((CityPass) getActivity()).filterModel = tempFilterModel;
                    }
                    else{

                        ((CityPass) getActivity()).filterModel = null;
                    }

                getFragmentManager().popBackStack();
            }
        });

        ImageView img=(ImageView)view.findViewById(R.id.imageView);
        img.setVisibility(View.GONE);

        // The seek bar's bounds come from the available price range, and its thumbs start at the
        // copy's selected range.
        priceSeekbar.setDefaultMinimumValue(tempFilterModel.getAvailablePriceRange().startPrice);
        priceSeekbar.setDefaultMaximumValue(tempFilterModel.getAvailablePriceRange().endPrice);
        priceSeekbar.invalidate();

        priceSeekbar.init(getActivity(), null);
        priceSeekbar.setSelectedMinValue(tempFilterModel.getSelectedPriceRange().startPrice);
        priceSeekbar.setSelectedMaxValue(tempFilterModel.getSelectedPriceRange().endPrice);
        priceSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Number minValue, Number maxValue) {

                // Only the copy changes while the user drags. intValue truncates, so 149.9 becomes
                // 149.
                tempFilterModel.getSelectedPriceRange().startPrice = minValue.intValue();
                tempFilterModel.getSelectedPriceRange().endPrice = maxValue.intValue();
            }
        });

        return view;
    }


    /**
     * Returns true at the first difference between the copy and the activity's model in the day or
     * price bounds, then for any city or category selection, and finally if any crescent rating in
     * the copy is selected. For example, moving only the max price from 500 to 300 returns true at
     * the fourth check.
     */
    protected boolean isFilterChanged() {
        if (tempFilterModel.selectedDayRange.getStartDay() != ((CityPass) getActivity()).filterModel.getSelectedDayRange().getStartDay())
            return true;
        if (tempFilterModel.selectedDayRange.getEndDay() != ((CityPass) getActivity()).filterModel.getSelectedDayRange().getEndDay())
            return true;
        if (tempFilterModel.selectedPriceRange.getStartPrice() != ((CityPass) getActivity()).filterModel.getSelectedPriceRange().getStartPrice())
            return true;
        if (tempFilterModel.selectedPriceRange.getEndPrice()!= ((CityPass) getActivity()).filterModel.getSelectedPriceRange().getEndPrice())
            return true;
        if (isCitySelected)
            return true;
        if (isCategorySelected)
            return true;
        return isCrescentRatingSelected();
    }

    /**
     * Walks indexes up to the size of the activity's rating list and reads the copy's rating at
     * each one, so the two lists must line up. The result is true if any one rating is selected.
     */
    private boolean isCrescentRatingSelected() {

        boolean isCrescentRatingSelected = false;
        for(int i=0;i<((CityPass)getActivity()).filterModel.getCrescentRatings().size();i++){

            if(tempFilterModel.getCrescentRatings().get(i).isSelected()){
                isCrescentRatingSelected = true;
            }
        }

        return isCrescentRatingSelected;
    }


    @Override
    public void onClick(View v) {
        // A transaction is begun on every click but committed only for the city text, the only
        // view this listener is set on.
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        if (v.getId() == R.id.txtCity) {

            // addToBackStack lets back return to this filter screen, and the city picker is given
            // the same tempFilterModel object.
            ft.replace(R.id.fragment_container_product, CitiesFragment_CityPass.newInstance(tempFilterModel));
            ft.addToBackStack(null);
            ft.commit();

        }
    }
}
