/*
 * Runs a filter screen that edits a working copy of the activity's filter. onCreate clones
 * TourPackageActivity.filterModel into the static tempFilterModel. When the activity has no model,
 * the static field keeps its earlier value, which may be null. onCreateView shows the copy's
 * selected cities, categories and ranges, and wires the rating buttons and the price seek bar to
 * change it. The city and category texts open child screens that receive the same copy. Apply
 * hands the copy, or null, to the activity and calls handleTransaction; the left title only pops
 * the back stack.
 */
package com.telnevik.app.ui.tourpakages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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

public class New_FilterFragment extends Fragment implements View.OnClickListener {

    View view;
    TextView txtCity, txtCategory, titleTxtSide, titleTxtSide1, priceRangeTV, daysRangeTV;
    RangeSeekBar<Number> priceSeekbar, daysSeekbar;
    ImageView imageView, imageView1;
    Button platinumBtn, goldBtn, silverBtn, bronzeBtn;
    /**
     * Both flags are set only from the text built in onCreateView. They reflect the copy as it was
     * when the view was last created, and isFilterChanged reads them.
     */
    boolean isCitySelected = false;
    boolean isCategorySelected = false;

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG", "FilterFragment-onresume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("TAG", "FilterFragment-onstart");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Cloning keeps edits on this screen off the activity's model until apply. A failed
            // clone is only logged, and the static copy keeps its earlier value.
            if (((TourPackageActivity) getActivity()).filterModel != null)
                tempFilterModel = (FilterModel) ((TourPackageActivity) getActivity()).filterModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // A view left from an earlier call is detached from its old parent before the field is
        // overwritten by a newly inflated view.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            view = inflater.inflate(R.layout.filter_frag, container, false);
            platinumBtn = (Button) view.findViewById(R.id.platinumBtn);
            daysSeekbar = (RangeSeekBar) view.findViewById(R.id.daysSeekbar);
            priceSeekbar = (RangeSeekBar) view.findViewById(R.id.priceSeekbar);
            goldBtn = (Button) view.findViewById(R.id.goldBtn);
            silverBtn = (Button) view.findViewById(R.id.silverBtn);
            bronzeBtn = (Button) view.findViewById(R.id.bronzeBtn);
            txtCity = (TextView) view.findViewById(R.id.txtCity);

            txtCategory = (TextView) view.findViewById(R.id.txtCategory);
            priceRangeTV = (TextView) view.findViewById(R.id.priceRangeTV);
            daysRangeTV = (TextView) view.findViewById(R.id.daysRangeTV);

            if (tempFilterModel != null) {


                // Joins the names of selected countries with commas. Example: selected "Oman" and
                // "Qatar" give "Oman, Qatar". A selected entry whose name is blank gets no
                // separator before it.
                ArrayList<Country> countries = tempFilterModel.getCountries();
                if(countries!=null && countries.size()>0) {
                    String textToShow = "";
                    for (int index = 0; index < countries.size(); index++) {
                        if(countries.get(index).isSelected()) {
                            String countryName = countries.get(index).getCountryName();
                            if(countryName!=null && !countryName.trim().isEmpty()) {
                                if(textToShow!=null && !textToShow.trim().isEmpty()) {
                                    textToShow += ", ";
                                }
                            }

                            textToShow += countryName;
                        }
                    }

                    // The trim check counts text made only of blanks as no selection, so the
                    // placeholder is shown and the flag is cleared. This is reached only when the
                    // list is non-empty; otherwise the label and flag are left as they were.
                    if(textToShow!=null && !textToShow.trim().isEmpty()){
                        txtCity.setText(textToShow);
                        isCitySelected = true;
                    }else{
                        txtCity.setText(getResources().getString(R.string.select_city));
                        isCitySelected = false;
                    }
                }


                // Categories are joined by the same rule as countries. With a null or empty list,
                // neither the label nor isCategorySelected is touched.
                ArrayList<Category> categories = tempFilterModel.getCategories();
                if(categories!=null && categories.size()>0) {
                    String textToShow = "";
                    for (int index = 0; index < categories.size(); index++) {
                        if(categories.get(index).isSelected()) {
                            String categoryName = categories.get(index).getCategoryName();
                            if(categoryName!=null && !categoryName.trim().isEmpty()) {
                                if(textToShow!=null && !textToShow.trim().isEmpty()) {
                                    textToShow += ", ";
                                }
                            }

                            textToShow += categoryName;
                        }
                    }

                    if(textToShow!=null && !textToShow.trim().isEmpty()){
                        txtCategory.setText(textToShow);
                        isCategorySelected = true;
                    }else{
                        txtCategory.setText(getResources().getString(R.string.select_category));
                        isCategorySelected = false;
                    }

                }

                // Listeners are attached only when a working copy exists, so without one the city,
                // category and rating views ignore taps.
                txtCity.setOnClickListener(this);
                platinumBtn.setOnClickListener(this);
                goldBtn.setOnClickListener(this);
                silverBtn.setOnClickListener(this);
                bronzeBtn.setOnClickListener(this);
                txtCategory.setOnClickListener(this);


                if (tempFilterModel.getAvailablePriceRange() != null) {
                    int minPrice = tempFilterModel.getAvailablePriceRange().getStartPrice();
                    int maxPrice = tempFilterModel.getAvailablePriceRange().getEndPrice();
                    String currencyType = tempFilterModel.getAvailablePriceRange().getPriceCurrencyType();
                    // The label shows the full available range, not the selection. Example: "$",
                    // 100 and 900 give "$ 100 - $ 900".
                    priceRangeTV.setText(currencyType + " " + minPrice + " - " + currencyType + " " + maxPrice);
                }

                if (tempFilterModel.getAvailableDayRange() != null) {
                    int minDay = tempFilterModel.getAvailableDayRange().getStartDay();
                    int maxDay = tempFilterModel.getAvailableDayRange().getEndDay();
                    // Example: days 3 and 14 give "3 - 14".
                    daysRangeTV.setText(minDay + " - " + maxDay);
                }
            }

            imageView = (ImageView) view.findViewById(R.id.imageView);
            // Both image views start invisible, and the one with id imageView is later set to GONE
            // so it takes no space.
            imageView.setVisibility(View.INVISIBLE);
            imageView1 = (ImageView) view.findViewById(R.id.imageView1);
            imageView1.setVisibility(View.INVISIBLE);

            titleTxtSide1 = (TextView) view.findViewById(R.id.title_side_left);
            titleTxtSide = (TextView) view.findViewById(R.id.title_side);
            // The right title text becomes the apply action and the left one the back action, and
            // both are made visible.
            titleTxtSide.setText(getResources().getString(R.string.apply));
            titleTxtSide.setVisibility(View.VISIBLE);
            titleTxtSide1.setVisibility(View.VISIBLE);

            titleTxtSide1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves without handing the copy to the activity, so the activity's
                    // filterModel keeps its old value.
                    getFragmentManager().popBackStack();
                }
            });

            titleTxtSide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When nothing counts as changed and the activity has no filter yet, its
                    // filterModel stays null. The model is set before handleTransaction, whose
                    // request reads it.
                    if (isFilterChanged() || ((TourPackageActivity) getActivity()).filterModel != null) {
                        ((TourPackageActivity) getActivity()).filterModel = tempFilterModel;
                        ((TourPackageActivity) getActivity()).handleTransaction();
                    } else {
                        ((TourPackageActivity) getActivity()).filterModel = null;
                        ((TourPackageActivity) getActivity()).handleTransaction();
                    }

                    // The immediate pop removes this screen at once, after the activity has
                    // already received the model and run handleTransaction.
                    getFragmentManager().popBackStackImmediate();
                }
            });

            ((ImageView) view.findViewById(R.id.imageView)).setVisibility(View.GONE);

            displayCrescentRatings();

            priceSeekbar.invalidate();

            // The outer limits come from the available range and are set before init. The thumb
            // positions come from the selected range.
            priceSeekbar.setDefaultMinimumValue(tempFilterModel.getAvailablePriceRange().startPrice);
            priceSeekbar.setDefaultMaximumValue(tempFilterModel.getAvailablePriceRange().endPrice);

            priceSeekbar.init(getActivity(), null);

            priceSeekbar.setSelectedMinValue(tempFilterModel.getSelectedPriceRange().startPrice);
            priceSeekbar.setSelectedMaxValue(tempFilterModel.getSelectedPriceRange().endPrice);

            priceSeekbar.init(getActivity(), null);

            priceSeekbar.setSelectedMinValue(tempFilterModel.getSelectedPriceRange().startPrice);
            priceSeekbar.setSelectedMaxValue(tempFilterModel.getSelectedPriceRange().endPrice);

            // Dragging writes the thumb values as ints straight into the copy's selected price
            // range, where apply and isFilterChanged read them. The available range is not
            // changed.
            priceSeekbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Number minValue, Number maxValue) {

                    tempFilterModel.getSelectedPriceRange().startPrice = minValue.intValue();
                    tempFilterModel.getSelectedPriceRange().endPrice = maxValue.intValue();

                }
            });
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Static, so the copy outlives this fragment instance. onClick passes it to CitiesFragment and
     * CategoriesFragment.
     */
    public static FilterModel tempFilterModel;

    /**
     * Prices are compared with the activity's selection, or with the available range when the
     * activity has no model, and any selected city, category or rating counts as a change.
     */
    protected boolean isFilterChanged() {
        // This branch covers an activity with no filter yet. A change here is any flag, any
        // selected price that differs from the available bound, or any selected rating. Example:
        // available 100–900 and selected 100–850 counts as changed.
        if (tempFilterModel != null && ((TourPackageActivity) getActivity()).filterModel == null) {
            if (isCitySelected || isCategorySelected) {
                return true;
            }
            if (tempFilterModel.getSelectedPriceRange().getStartPrice() != tempFilterModel.getAvailablePriceRange().getStartPrice()
                    || tempFilterModel.getSelectedPriceRange().getEndPrice() != tempFilterModel.getAvailablePriceRange().getEndPrice()) {
                return true;
            }
            for (int index = 0; index < tempFilterModel.getCrescentRatings().size(); index++) {
                if (tempFilterModel.getCrescentRatings().get(index).isSelected()) {
                    return true;
                }
            }
        }
        // With an activity model, the copy's selected prices are compared with the activity's
        // selected prices, not with the available range. Ratings for this case are checked by
        // isCrescentRatingSelected.
        if (tempFilterModel != null && ((TourPackageActivity) getActivity()).filterModel != null) {
            if (tempFilterModel.selectedPriceRange.getStartPrice() != ((TourPackageActivity) getActivity()).filterModel.getSelectedPriceRange().getStartPrice()) {
                return true;
            }

            if (tempFilterModel.selectedPriceRange.getEndPrice() != ((TourPackageActivity) getActivity()).filterModel.getSelectedPriceRange().getEndPrice()) {
                return true;
            }

            if(isCitySelected){
                return true;
            }

            if(isCategorySelected){
                return true;
            }
        }

        // Reached when neither branch has returned. In the no-model case isCrescentRatingSelected
        // gives false, so the method ends with false.
        if (isCrescentRatingSelected()) {
            return true;
        }

        return false;
    }

    /**
     * True only when the activity has a model and at least one rating in the copy is selected. The
     * loop is bounded by the size of the activity's rating list but reads the copy at each index,
     * so both lists are expected to be the same length.
     */
    private boolean isCrescentRatingSelected() {
        boolean isCrescentRatingSelected = false;
        if (((TourPackageActivity) getActivity()).filterModel != null) {
            for (int index = 0; index < ((TourPackageActivity) getActivity()).filterModel.getCrescentRatings().size(); index++) {
                if (tempFilterModel != null && tempFilterModel.getCrescentRatings().get(index).isSelected()) {
                    isCrescentRatingSelected = true;
                }
            }
        }
        return isCrescentRatingSelected;
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click, but only the city and category branches commit
        // it.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (v.getId()) {
            // Each rating button toggles a fixed index: bronze 0, silver 1, gold 2, platinum 3,
            // the order in which the parser builds them. The size check only proves that one entry
            // exists, so the higher indexes rely on the full list of four.
            case R.id.bronzeBtn:
                if (tempFilterModel.getCrescentRatings() != null && tempFilterModel.getCrescentRatings().size() > 0) {
                    if (tempFilterModel.getCrescentRatings().get(0).isSelected()) {
                        tempFilterModel.getCrescentRatings().get(0).setSelected(false);
                    } else {
                        tempFilterModel.getCrescentRatings().get(0).setSelected(true);
                    }
                }
                displayCrescentRatings();
                break;
            case R.id.goldBtn:

                if (tempFilterModel.getCrescentRatings() != null && tempFilterModel.getCrescentRatings().size() > 0) {
                    if (tempFilterModel.getCrescentRatings().get(2).isSelected()) {
                        tempFilterModel.getCrescentRatings().get(2).setSelected(false);
                    } else {
                        tempFilterModel.getCrescentRatings().get(2).setSelected(true);
                    }
                }
                displayCrescentRatings();
                break;
            case R.id.platinumBtn:
                if (tempFilterModel.getCrescentRatings() != null && tempFilterModel.getCrescentRatings().size() > 0) {
                    if (tempFilterModel.getCrescentRatings().get(3).isSelected()) {
                        tempFilterModel.getCrescentRatings().get(3).setSelected(false);
                    } else {
                        tempFilterModel.getCrescentRatings().get(3).setSelected(true);
                    }
                }
                displayCrescentRatings();
                break;
            case R.id.silverBtn:
                if (tempFilterModel.getCrescentRatings() != null && tempFilterModel.getCrescentRatings().size() > 0) {
                    if (tempFilterModel.getCrescentRatings().get(1).isSelected()) {
                        tempFilterModel.getCrescentRatings().get(1).setSelected(false);
                    } else {
                        tempFilterModel.getCrescentRatings().get(1).setSelected(true);
                    }
                }
                displayCrescentRatings();
                break;
            case R.id.txtCategory:
                // The child screen gets the same working copy, so choices made there are read when
                // onCreateView runs again on return.
                transaction.replace(R.id.fragment_container_product, CategoriesFragment.newInstance(tempFilterModel));
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.txtCity:
                transaction.replace(R.id.fragment_container_product, CitiesFragment.newInstance(tempFilterModel));
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            default:
                break;
        }

    }

    /**
     * Shows the selection state of each crescent rating on its button.
     */
    private void displayCrescentRatings() {


        // Each button's selected state is set on or off on every call, so all four buttons match
        // the copy after a toggle. Indexes 0 to 3 map to bronze, silver, gold and platinum.
        for (int index = 0; index < tempFilterModel.getCrescentRatings().size(); index++) {
            if (tempFilterModel.getCrescentRatings().get(index).isSelected()) {
                switch (index) {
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
                    default:
                        break;
                }
            } else {
                switch (index) {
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
                    default:
                        break;
                }
            }
        }
    }

}
