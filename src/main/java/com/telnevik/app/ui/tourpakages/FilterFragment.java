/*
 * Lets the user narrow tour packages by city, category, crescent rating, day range and price
 * range, editing a cloned FilterModel held in a static field instead of the host activity's model.
 * onCreate clones the activity's model, and onCreateView builds the labels, rating buttons and
 * both range bars from that copy. The listeners it wires write user input straight back into the
 * copy. City and category taps open child screens that receive the same copy object, while rating
 * buttons toggle entries in it in place. Apply consults isFilterChanged, which compares the copy
 * against the activity's model.
 */
package com.telnevik.app.ui.tourpakages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.ui.activities.TourPackageActivity;
import com.telnevik.app.utils.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;

/**
 * Filter screen that edits a copy of the activity's filter model. Apply writes the copy back to
 * the activity, or leaves it empty when it had none and nothing changed. The left title pops the
 * screen without writing anything back.
 */
public class FilterFragment extends Fragment implements View.OnClickListener {

    View view;
    ImageView imageView;
    ImageView imageView1;
    TextView titleTxtSide;
    TextView titleTxtSide1;
    RangeSeekBar<Number> daysSeekbar;
    RangeSeekBar<Number> priceSeekbar;
    Button platinumBtn, goldBtn, silverBtn, bronzeBtn;
    TextView txtCity, txtCategory, daysRangeTV, priceRangeTV;

    /**
     * Static, so every instance shares one copy. onCreate replaces it only when the activity has a
     * model; otherwise the copy left by an earlier screen stays in place. Child screens and the
     * apply handler use this same object.
     */
    public static FilterModel tempFilterModel;
    /**
     * Set while building the view: true when the copy has at least one selected city, or at least
     * one selected category. isFilterChanged counts either flag as a change.
     */
    boolean isCitySelected = false;
    boolean isCategorySelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The host must be a TourPackageActivity; another host throws ClassCastException, which
        // this catch does not handle. FilterModel.clone throws NullPointerException when a price
        // range or list is null, and only CloneNotSupportedException is caught here.
        try {
            if(((TourPackageActivity) getActivity()).filterModel != null) {
                tempFilterModel = (FilterModel) ((TourPackageActivity) getActivity()).filterModel.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After a return from the city or category screen, the fragment survives on the back stack
        // and this method runs again without onCreate, so the copy keeps its edits and the labels
        // are rebuilt from it. A view kept from the previous run is detached from its old parent
        // before the new one replaces it.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) parent.removeView(view);
        }

        // Any exception thrown while building is swallowed by the catch at the end, and the view
        // inflated so far is returned as it stands.
        try {
            view = inflater.inflate(R.layout.filter_frag, container, false);
            platinumBtn = (Button) view.findViewById(R.id.platinumBtn);
            daysSeekbar = (RangeSeekBar<Number>) view.findViewById(R.id.daysSeekbar);
            priceSeekbar = (RangeSeekBar<Number>) view.findViewById(R.id.priceSeekbar);

            goldBtn = (Button) view.findViewById(R.id.goldBtn);
            silverBtn = (Button) view.findViewById(R.id.silverBtn);
            bronzeBtn = (Button) view.findViewById(R.id.bronzeBtn);

            txtCity = (TextView) view.findViewById(R.id.txtCity);
            txtCategory = (TextView) view.findViewById(R.id.txtCategory);
            priceRangeTV = (TextView) view.findViewById(R.id.priceRangeTV);
            daysRangeTV = (TextView) view.findViewById(R.id.daysRangeTV);

            if (tempFilterModel != null) {
                ArrayList<Country> countries = tempFilterModel.getCountries();
                // Joins each country's selected-city CSV, adding a separator only when both the
                // text so far and the next part are non-blank. Example: parts "Kyoto, Osaka", ""
                // and "Rome" give "Kyoto, Osaka", then no change, then "Kyoto, Osaka, Rome". A
                // blank result shows the select_city prompt and clears the flag. With no
                // countries, the label and flag are left unchanged.
                if (countries != null && countries.size() > 0) {
                    String cities = "";
                    for (int i = 0; i < countries.size(); i++) {
                        String temp = countries.get(i).getSelectedCitiesCSV();
                        if (temp != null && !temp.trim().isEmpty() &&
                                cities != null && !cities.trim().isEmpty()) {
                            cities += ", ";
                        }
                        cities += temp;
                    }

                    if (cities != null && !cities.trim().isEmpty()) {
                        txtCity.setText(cities);
                        isCitySelected = true;
                    } else {
                        txtCity.setText(getResources().getString(R.string.select_city));
                        isCitySelected = false;
                    }
                }

                ArrayList<Category> categories = tempFilterModel.getCategories();
                // Same joining as for cities, but only categories marked selected add their names;
                // e.g. selected Beach and Hiking give "Beach, Hiking".
                if (categories != null && categories.size() > 0) {
                    String temp2Categories = "";
                    for (int i = 0; i < categories.size(); i++) {
                        if (categories.get(i).isSelected()) {
                            String temp = categories.get(i).getCategoryName();
                            if (temp != null && !temp.trim().isEmpty() &&
                                    temp2Categories != null && !temp2Categories.trim().isEmpty()) {
                                temp2Categories += ", ";
                            }
                            temp2Categories += temp;
                        }
                    }

                    if (temp2Categories != null && !temp2Categories.trim().isEmpty()) {
                        txtCategory.setText(temp2Categories);
                        isCategorySelected = true;
                    } else {
                        txtCategory.setText(getResources().getString(R.string.select_category));
                        isCategorySelected = false;
                    }
                }

                // These listeners are attached only when a copy exists, so without one the city,
                // category and rating views ignore taps.
                txtCity.setOnClickListener(this);
                platinumBtn.setOnClickListener(this);
                goldBtn.setOnClickListener(this);
                silverBtn.setOnClickListener(this);
                bronzeBtn.setOnClickListener(this);
                txtCategory.setOnClickListener(this);

                PriceRange availablePriceRange = tempFilterModel.getAvailablePriceRange();
                if (availablePriceRange != null) {
                    int start = availablePriceRange.getStartPrice();
                    int end = availablePriceRange.getEndPrice();
                    String currency = availablePriceRange.getPriceCurrencyType();
                    // Shows the full available range, not the selection; e.g. currency USD with
                    // 100 and 900 gives "USD 100 - USD 900".
                    priceRangeTV.setText(currency + " " + start + " - " + currency + " " + end);
                }

                DaysRange availableDayRange = tempFilterModel.getAvailableDayRange();
                if (availableDayRange != null) {
                    int start = availableDayRange.getStartDay();
                    int end = availableDayRange.getEndDay();
                    // e.g. a start of 3 and an end of 14 show as "3 - 14".
                    daysRangeTV.setText(start + " - " + end);
                }
            }

            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);
            titleTxtSide1 = (TextView) view.findViewById(R.id.title_side_left);
            titleTxtSide = (TextView) view.findViewById(R.id.title_side);
            titleTxtSide.setText(getResources().getString(R.string.apply));
            titleTxtSide.setVisibility(View.VISIBLE);
            titleTxtSide1.setVisibility(View.VISIBLE);

            // Pops without touching the activity's model, so any edits remain only in the static
            // copy.
            titleTxtSide1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getFragmentManager().popBackStack();
                }
            });

            titleTxtSide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // handleTransaction runs on both paths. An unchanged filter stores null in the
                    // activity only when the activity has no filter yet.
                    if (isFilterChanged() || ((TourPackageActivity) getActivity()).filterModel != null) {
                        ((TourPackageActivity) getActivity()).handleTransaction();
                        ((TourPackageActivity) getActivity()).filterModel = tempFilterModel;
                    } else {
                        ((TourPackageActivity) getActivity()).handleTransaction();
                        ((TourPackageActivity) getActivity()).filterModel = null;
                    }
                    // popBackStackImmediate performs the pop before returning, after the
                    // activity's model has been set above.
                    getFragmentManager().popBackStackImmediate();
                }
            });

            // Same id as imageView, so this GONE overrides the INVISIBLE set above and the view
            // takes no layout space.
            ImageView imageView11 = (ImageView) view.findViewById(R.id.imageView);
            imageView11.setVisibility(View.GONE);

            // Paints the rating buttons from the copy before any tap, so ratings already chosen
            // show as selected.
            displayCrescentRatings();

            // Bar bounds come from the available ranges and are set before init. The thumbs are
            // placed from the selected ranges after init, so reopening the screen shows the last
            // choice stored in the copy. A null day or price range in the copy throws here and
            // ends setup through the catch below.
            daysSeekbar.setDefaultMinimumValue(tempFilterModel.getAvailableDayRange().startDay);
            daysSeekbar.setDefaultMaximumValue(tempFilterModel.getAvailableDayRange().endDay);

            priceSeekbar.setDefaultMinimumValue(tempFilterModel.getAvailablePriceRange().startPrice);
            priceSeekbar.setDefaultMaximumValue(tempFilterModel.getAvailablePriceRange().endPrice);

            priceSeekbar.invalidate();
            daysSeekbar.invalidate();

            priceSeekbar.init(getActivity(), null);
            daysSeekbar.init(getActivity(), null);

            priceSeekbar.setSelectedMinValue(tempFilterModel.getSelectedPriceRange().startPrice);
            priceSeekbar.setSelectedMaxValue(tempFilterModel.getSelectedPriceRange().endPrice);

            daysSeekbar.setSelectedMinValue(tempFilterModel.getSelectedDayRange().startDay);
            daysSeekbar.setSelectedMaxValue(tempFilterModel.getSelectedDayRange().endDay);

            // Each drag writes the new bounds straight into the copy's selected price range,
            // truncated by intValue; e.g. 149.7 becomes 149. Nothing reaches the activity until
            // apply.
            priceSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Number minValue, Number maxValue) {
                    // handle changed range values

                    tempFilterModel.getSelectedPriceRange().startPrice = minValue.intValue();
                    tempFilterModel.getSelectedPriceRange().endPrice = maxValue.intValue();
                }
            });


            // Same as for price: the copy's selected day range is changed in place on every drag.
            daysSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Number minValue, Number maxValue) {
                    // handle changed range values
                    tempFilterModel.getSelectedDayRange().startDay = minValue.intValue();
                    tempFilterModel.getSelectedDayRange().endDay = maxValue.intValue();
                }
            });
        }catch (Exception e){

        }
        return view;
    }

    /**
     * this method detects whether there is any change in the filters or not
     * @return true if any filter is changed and false otherwise
     */
    protected boolean isFilterChanged() {
        // The ranges are compared only when both the copy and the activity's model exist. A copy
        // without an activity model counts as changed. After any exception, the result comes from
        // the crescent-rating check alone.
        try {
            if (tempFilterModel != null && ((TourPackageActivity) getActivity()).filterModel == null) {
                return true;
            }
            // comparing day range for changes
            if (tempFilterModel != null && ((TourPackageActivity) getActivity()).filterModel != null) {
                if (tempFilterModel.selectedDayRange.getStartDay() != ((TourPackageActivity) getActivity()).filterModel.getSelectedDayRange().getStartDay()) {
                    return true;
                }
                if (tempFilterModel.selectedDayRange.getEndDay() != ((TourPackageActivity) getActivity()).filterModel.getSelectedDayRange().getEndDay()) {
                    return true;
                }

                // comparing price range for changes
                if (tempFilterModel.selectedPriceRange.getStartPrice() != ((TourPackageActivity) getActivity()).filterModel.getSelectedPriceRange().getStartPrice()) {
                    return true;
                }

                if (tempFilterModel.selectedPriceRange.getEndPrice() != ((TourPackageActivity) getActivity()).filterModel.getSelectedPriceRange().getEndPrice()) {
                    return true;
                }

                // Reached only when all four range bounds match. A copy with any selected city or
                // category then counts as changed even if the activity's model holds the same
                // selection, because the flags record presence, not difference.
                if(isCitySelected){
                    return true;
                }

                if(isCategorySelected){
                    return true;
                }
            }
        }catch (Exception e){

        }
        // Reached when the ranges match and nothing is picked, when the copy is null, or after a
        // lookup threw; e.g. with equal ranges and the silver rating selected, the result is true.
        return isCrescentRatingSelected();
    }

    /**
     * checks whether any crescent rating category is filters selected or not
     * @return true if any one of the crescent ratings are selected, and false if none are selected
     */
    private boolean isCrescentRatingSelected() {
       boolean temp = false;
        try {
            if (((TourPackageActivity) getActivity()).filterModel == null) {
                return temp;
            }

            // The loop bound comes from the activity's list, but the entries are read from the
            // copy; a clone has the same count. The loop never stops early, so temp ends true if
            // any entry is selected, and a null copy leaves it false.
            for (int i = 0; i < ((TourPackageActivity) getActivity()).filterModel.getCrescentRatings().size(); i++) {
                if( tempFilterModel != null) {
                    if (tempFilterModel.getCrescentRatings().get(i).isSelected()) {
                        temp = true;
                    }
                }
            }
        }catch (Exception e){
        }
        return temp;
    }

    @Override
    public void onClick(View view) {
      try {
          // A transaction is begun on every click but committed only in the city and category
          // cases; the rating cases leave it unused.
          FragmentTransaction transaction = getFragmentManager().beginTransaction();

          switch (view.getId()) {
              case R.id.txtCity:
                  // Replaces this screen in the activity's container and adds it to the back
                  // stack, so back returns here and onCreateView rebuilds the labels. The child
                  // receives the copy object itself.
                  transaction.replace(R.id.fragment_container_product, CitiesFragment.newInstance(tempFilterModel));
                  transaction.addToBackStack(null);
                  transaction.commit();
                  break;
              case R.id.txtCategory:
                  transaction.replace(R.id.fragment_container_product, CategoriesFragment.newInstance(tempFilterModel));
                  transaction.addToBackStack(null);
                  transaction.commit();
                  break;

              // Rating buttons map to list positions bronze 0, silver 1, gold 2 and platinum 3,
              // matching displayCrescentRatings. Each tap flips that entry in the copy, then
              // repaints. The size check only rules out an empty list; with fewer entries than the
              // index, get throws and the catch ends the click with no change.
              case R.id.bronzeBtn:
                  if(tempFilterModel.getCrescentRatings() != null && tempFilterModel.getCrescentRatings().size() > 0){
                      if(tempFilterModel.getCrescentRatings().get(0).isSelected()){
                          tempFilterModel.getCrescentRatings().get(0).setSelected(false);
                      }else {
                          tempFilterModel.getCrescentRatings().get(0).setSelected(true);
                      }
                  }

                  displayCrescentRatings();

                  break;

              case R.id.silverBtn:
                  if(tempFilterModel.getCrescentRatings() != null && tempFilterModel.getCrescentRatings().size() > 0){
                      if(tempFilterModel.getCrescentRatings().get(1).isSelected()){
                          tempFilterModel.getCrescentRatings().get(1).setSelected(false);
                      }else {
                          tempFilterModel.getCrescentRatings().get(1).setSelected(true);
                      }
                  }

                  displayCrescentRatings();

                  break;

              case R.id.goldBtn:
                  if(tempFilterModel.getCrescentRatings() != null && tempFilterModel.getCrescentRatings().size() > 0){
                      if(tempFilterModel.getCrescentRatings().get(2).isSelected()){
                          tempFilterModel.getCrescentRatings().get(2).setSelected(false);
                      }else {
                          tempFilterModel.getCrescentRatings().get(2).setSelected(true);
                      }
                  }

                  displayCrescentRatings();

                  break;

              case R.id.platinumBtn:
                  if(tempFilterModel.getCrescentRatings() != null && tempFilterModel.getCrescentRatings().size() > 0){
                      if(tempFilterModel.getCrescentRatings().get(3).isSelected()){
                          tempFilterModel.getCrescentRatings().get(3).setSelected(false);
                      }else {
                          tempFilterModel.getCrescentRatings().get(3).setSelected(true);
                      }
                  }

                  displayCrescentRatings();

                  break;
          }
      }catch (Exception e){
      }
    }

    /**
     * displays the crescent ratings as selected depending on whether it is selected or not
     */
    private void displayCrescentRatings() {
        try {
            // setSelected drives each button's selected drawable state. Entries past index 3 match
            // no case and change nothing. A null copy or list is swallowed by the catch, and the
            // buttons keep their state.
            for (int i = 0; i < tempFilterModel.getCrescentRatings().size(); i++) {
                if (tempFilterModel.getCrescentRatings().get(i).isSelected()) {
                    switch (i) {
                        case 0:
                            bronzeBtn.setSelected(true);
                            break;
                        case 1:
                            silverBtn.setSelected(true);
                            break;
                        case 2:
                            goldBtn.setSelected(true);
                            break;
                        case 3:
                            platinumBtn.setSelected(true);
                            break;
                    }
                } else {
                    switch (i) {
                        case 0:
                            bronzeBtn.setSelected(false);
                            break;
                        case 1:
                            silverBtn.setSelected(false);
                            break;
                        case 2:
                            goldBtn.setSelected(false);
                            break;
                        case 3:
                            platinumBtn.setSelected(false);
                            break;
                    }
                }

            }
        }catch (Exception e){

        }
    }
}
