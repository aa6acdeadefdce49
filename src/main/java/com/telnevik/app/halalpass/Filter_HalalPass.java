/*
 * Filter screen that edits a copy of the host activity's HPFilterModel held in the static
 * tempFilterModel, which it shares with CitiesFragment_HalalPass. onCreate clones
 * HalalPass.filterModel. onCreateView shows the chosen cities as a comma-separated summary and the
 * available price range as text, and wires a range seek bar that writes into the copy's selected
 * price range. Tapping the city text opens the city picker, whose Apply may replace
 * tempFilterModel. Apply here stores the copy in the activity when isFilterChanged reports a
 * difference, and stores null otherwise. The left title text leaves without storing anything.
 */
package com.telnevik.app.halalpass;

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
import com.telnevik.app.ui.tourpakages.PriceRange;
import com.telnevik.app.utils.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;

public class Filter_HalalPass extends Fragment implements View.OnClickListener {
    TextView titleTxtSide;
    TextView titleTxtSide1;
    TextView priceRangeTV, txtCity, txtCategory, daysRangeTV;
    /**
     * Static so that CitiesFragment_HalalPass can read it and replace it without holding a
     * reference to this fragment.
     */
    public static HPFilterModel tempFilterModel;
    RangeSeekBar<Number> priceSeekbar;
    RangeSeekBar<Number> daysSeekbar;
    /**
     * Set from whether the city summary is non-empty. isFilterChanged treats true as a change.
     */
    boolean isCitySelected = false;
    boolean isCategorySelected = false;
    ImageView imageView;
    ImageView imageView1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Needs the host to be HalalPass with a non-null filterModel. onCreate does not run
            // again when this fragment comes back from the back stack, so a copy replaced by the
            // city picker is not overwritten.
            tempFilterModel = (HPFilterModel) ((HalalPass) getActivity()).filterModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_frag_halalpass, container, false);

        priceSeekbar = (RangeSeekBar) view.findViewById(R.id.priceSeekbar);
        txtCity = view.findViewById(R.id.txtCity);
        priceRangeTV = view.findViewById(R.id.priceRangeTV);
        daysRangeTV = view.findViewById(R.id.daysRangeTV);
        //set City/Cities
        if (tempFilterModel != null) {

            ArrayList<New_Country> countries = tempFilterModel.getCountries();
            if (countries != null && countries.size() > 0) {
                // Joins each country's selected-city CSV, adding ", " only when both sides are
                // non-empty. Example: "A", "", "B" gives "A", then "A" again, then "A, B".
                String selectedCitiesList = "";
                for (int i = 0; i < countries.size(); i++) {
                    String selectedCities = countries.get(i).getSelectedCitiesCSV();
                    if (selectedCities != null && !selectedCities.trim().isEmpty()) {
                        if (selectedCitiesList != null && !selectedCitiesList.trim().isEmpty())
                            selectedCitiesList = selectedCitiesList + ", ";
                    }
                    selectedCitiesList = selectedCitiesList + selectedCities;
                }
                if (selectedCitiesList != null && !selectedCitiesList.trim().isEmpty()) {
                    txtCity.setText(selectedCitiesList);
                    isCitySelected = true;
                } else {
                    txtCity.setText(getResources().getString(R.string.select_city));
                    isCitySelected = false;
                }

            }
            txtCity.setOnClickListener(this);

            //set Price Range
            PriceRange priceRange = tempFilterModel.getAvailablePriceRange();
            if (priceRange != null) {
                int startPrice = priceRange.getStartPrice();
                int endPrice = priceRange.getEndPrice();
                String currencySymbol = priceRange.getPriceCurrencyType();
                priceRangeTV.setText(currencySymbol + " " + startPrice + " - " + currencySymbol + " " + endPrice);
            }

        }

        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        titleTxtSide1 = view.findViewById(R.id.title_side_left);
        titleTxtSide = (TextView) view.findViewById(R.id.title_side);
        titleTxtSide.setText(getResources().getString(R.string.apply));
        titleTxtSide.setVisibility(View.VISIBLE);
        titleTxtSide1.setVisibility(View.VISIBLE);
        titleTxtSide1.setOnClickListener(new View.OnClickListener() {
            /*Closes the filter screen without applying changes*/
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();

            }
        });
        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a change the activity adopts the copy itself, not a clone of it, so later
                // seek bar moves on this instance still write into it.
                if (isFilterChanged()) {
                    ((HalalPass) getActivity()).filterModel = tempFilterModel;
                } else {
                    ((HalalPass) getActivity()).filterModel = null;
                }
                getFragmentManager().popBackStack();
            }
        });
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);
        // The bar's bounds come from the copy's available range and its thumbs from the selected
        // range. Unlike the text above, these lines assume both ranges are non-null.
        priceSeekbar.setDefaultMinimumValue(tempFilterModel.getAvailablePriceRange().startPrice);
        priceSeekbar.setDefaultMaximumValue(tempFilterModel.getAvailablePriceRange().endPrice);
        priceSeekbar.invalidate();
        priceSeekbar.init(getActivity(), null);
        priceSeekbar.setSelectedMinValue(tempFilterModel.getSelectedPriceRange().startPrice);
        priceSeekbar.setSelectedMaxValue(tempFilterModel.getSelectedPriceRange().endPrice);
        // Each drag writes the thumbs straight into the copy, cut to int with intValue (120.7
        // becomes 120), and isFilterChanged then compares those values.
        priceSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Number minValue, Number maxValue) {
                tempFilterModel.getSelectedPriceRange().startPrice = minValue.intValue();
                tempFilterModel.getSelectedPriceRange().endPrice = maxValue.intValue();
            }
        });

        return view;
    }


    /**
     * Compares the copy against the activity's model in a fixed order: day start, day end, price
     * start, price end, then the city and category flags, then the crescent ratings. It returns
     * true at the first difference. Example: if the activity has prices 0 to 1000 and the copy 0
     * to 800, it returns true at the end-price check.
     */
    protected boolean isFilterChanged() {
        if (tempFilterModel.selectedDayRange.getStartDay() != ((HalalPass) getActivity()).filterModel.getSelectedDayRange().getStartDay()) {
            return true;
        }
        if (tempFilterModel.selectedDayRange.getEndDay() != ((HalalPass) getActivity()).filterModel.getSelectedDayRange().getEndDay()) {
            return true;
        }
        if (tempFilterModel.selectedPriceRange.getStartPrice() != ((HalalPass) getActivity()).filterModel.getSelectedPriceRange().getStartPrice()) {
            return true;
        }
        if (tempFilterModel.selectedPriceRange.getEndPrice() != ((HalalPass) getActivity()).filterModel.getSelectedPriceRange().getEndPrice()) {
            return true;
        }
        if (isCitySelected) {
            return true;
        }
        if (isCategorySelected) {
            return true;
        }
        return isCrescentRatingSelected();

    }

    /**
     * True if any crescent rating in the copy is selected. The count comes from the activity's
     * list, so the copy's list must be at least that long, which a clone keeps.
     */
    private boolean isCrescentRatingSelected() {
        boolean isSelected = false;
        for (int i = 0; i < ((HalalPass) getActivity()).filterModel.getCrescentRatings().size(); i++) {
            if (tempFilterModel.getCrescentRatings().get(i).isSelected()) {
                isSelected = true;
            }
        }
        return isSelected;
    }

    /**
     * Only txtCity is registered here. Adding the city picker to the back stack means Back or its
     * Apply returns to this fragment and rebuilds the view from tempFilterModel.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.txtCity:
                fragmentTransaction.replace(R.id.fragment_container_product, CitiesFragment_HalalPass.newInstance(tempFilterModel));
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;


        }
    }

}
