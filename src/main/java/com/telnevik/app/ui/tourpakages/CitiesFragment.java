/*
 * Lists the countries of a private copy of New_FilterFragment.tempFilterModel as checkbox rows in
 * the categories_frag layout, using categories_cell for each row. onCreate clones the shared
 * model, onCreateView builds the rows, and tapping a row flips that country's selected flag in the
 * copy. Apply assigns the copy back to the shared model and pops the back stack, while the visible
 * left title pops without assigning. showCitiesLayouts builds a nested country-then-city list from
 * the same copy into completeCityLayout.
 */
package com.telnevik.app.ui.tourpakages;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevik.app.R;

public class CitiesFragment extends Fragment {

    TextView titleTxtSide;
    TextView titleTxtSide1;

    private ImageView imageView;
    private ImageView imageView1;

    /**
     * The working copy that every row listener edits; it only becomes the shared model when apply
     * is tapped.
     */
    FilterModel cityTempFilterModel;
    LinearLayout completeCategoriesLayout;
    /**
     * Target container for showCitiesLayouts; it is not assigned in onCreateView.
     */
    LinearLayout completeCityLayout;

    /**
     * The argument is ignored; the model is read from New_FilterFragment.tempFilterModel in
     * onCreate.
     */
    public static CitiesFragment newInstance(FilterModel filterModel) {
        CitiesFragment destinationFragment = new CitiesFragment();
        return destinationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Change status bar color
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }

        // If cloning throws, cityTempFilterModel stays null and the row-building code that reads
        // it would fail.
        try {
            cityTempFilterModel = (FilterModel) New_FilterFragment.tempFilterModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.categories_frag, container, false);
        completeCategoriesLayout = (LinearLayout) view.findViewById(R.id.completeCategoriesLayout);
        // Called once the row container is found; it needs only completeCategoriesLayout and the
        // clone from onCreate.
        addCitiesLayouts();

        titleTxtSide1=(TextView)view.findViewById(R.id.title_side_left);

        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);

        titleTxtSide = (TextView) view.findViewById(R.id.title_side);
        titleTxtSide.setText(getResources().getString(R.string.apply));
        titleTxtSide.setVisibility(View.VISIBLE);
        // Unlike CategoriesFragment, the left title is shown, giving a way back that skips the
        // write-back in the apply listener.
        titleTxtSide1.setVisibility(View.VISIBLE);

        // Leaving this way keeps the shared model as it was, since only the apply listener assigns
        // the copy.
        titleTxtSide1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStackImmediate();
            }
        });

        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishes the edited copy so the filter screen sees the country toggles.
                New_FilterFragment.tempFilterModel=cityTempFilterModel;

                getFragmentManager().popBackStack();
            }
        });

        // Same id as imageView, so this changes that view from INVISIBLE to GONE.
        ImageView image_button = (ImageView) view.findViewById(R.id.imageView);
        image_button.setVisibility(View.GONE);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs lifecycle steps at error level under the tag TAG.
        Log.e("TAG", "CITISfrag-onresume");

    }

    @Override
    public void onStart() {
        super.onStart();

        Log.e("TAG", "CITISfrag-onstart");

    }

    /**
     * Builds one categories_cell per country, then binds child i to country i's name and selected
     * flag. Example: 4 countries give 4 cells, and tapping cell 2 toggles country 2.
     */
    private void addCitiesLayouts() {

        completeCategoriesLayout.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null or empty list adds no rows; the binding loop's null test then skips all binding.
        if (cityTempFilterModel.getCountries() != null && cityTempFilterModel.getCountries().size() > 0) {

            for (int i = 0; i < cityTempFilterModel.getCountries().size(); i++) {

                View child = inflater.inflate(R.layout.categories_cell, completeCategoriesLayout, false);
                completeCategoriesLayout.addView(child);
            }
        }

        for (int i = 0; cityTempFilterModel.getCountries() != null && i < cityTempFilterModel.getCountries().size(); i++) {

            View view_ = completeCategoriesLayout.getChildAt(i);
            LinearLayout completeCategoryLayout = (LinearLayout) view_.findViewById(R.id.completeCategoryLayout);
            TextView countryName = (TextView) view_.findViewById(R.id.categoryName);
            String countries = cityTempFilterModel.getCountries().get(i).getCountryName();
            final ImageView checkboxLayout = (ImageView) view_.findViewById(R.id.checkboxLayout);
            countryName.setText(countries);

            if (cityTempFilterModel.getCountries().get(i).isSelected()) {
                checkboxLayout.setSelected(true);
            } else {
                checkboxLayout.setSelected(false);
            }

            // Final copy of the index so the listener toggles the country it was built for.
            final int pos_i = i;
            completeCategoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the country's flag and the checkbox image together so view and model
                    // agree.
                    if (cityTempFilterModel.getCountries().get(pos_i).isSelected()) {
                        cityTempFilterModel.getCountries().get(pos_i).setSelected(false);
                        checkboxLayout.setSelected(false);

                    } else {
                        cityTempFilterModel.getCountries().get(pos_i).setSelected(true);
                        checkboxLayout.setSelected(true);
                    }
                }
            });
        }
    }

    /**
     * Builds one countries_cell per country, fills each cell's cityInternalLayout with one
     * cities_selection_cell per city, then binds names and flags. Example: a country with 2 cities
     * gets 2 city rows, and tapping row 1 flips getCities().get(1) of that country.
     */
    private void showCitiesLayouts() {
        completeCityLayout.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (cityTempFilterModel.getCountries() != null && cityTempFilterModel.getCountries().size() > 0) {
            for (int i = 0; i < cityTempFilterModel.getCountries().size(); i++) {

                View child = inflater.inflate(R.layout.countries_cell, completeCityLayout, false);
                completeCityLayout.addView(child);
            }
        }

        // This pass has no null test, so getCountries must not be null when it runs.
        for (int i = 0; i < cityTempFilterModel.getCountries().size(); i++) {
            View view = completeCityLayout.getChildAt(i);
            TextView countryName = (TextView) view.findViewById(R.id.textView1);
            countryName.setText(cityTempFilterModel.getCountries().get(i).getCountryName());

            LinearLayout cityInternalLayout = (LinearLayout) view.findViewById(R.id.cityInternalLayout);

            if (cityTempFilterModel.getCountries().get(i).getCities() != null && cityTempFilterModel.getCountries().get(i).getCities().size() > 0) {

                for (int j = 0; j < cityTempFilterModel.getCountries().get(i).getCities().size(); j++) {

                    View child = inflater.inflate(R.layout.cities_selection_cell, cityInternalLayout, false);
                    cityInternalLayout.addView(child);
                }
            }

            // Likewise assumes every country's city list is non-null, as it calls size() on it
            // directly.
            for (int j = 0; j < cityTempFilterModel.getCountries().get(i).getCities().size(); j++) {

                View view_ = cityInternalLayout.getChildAt(j);
                // This local RelativeLayout shadows the field of the same name inside the loop.
                RelativeLayout completeCityLayout = (RelativeLayout) view_.findViewById(R.id.completeCityLayout);
                TextView cityName = (TextView) view_.findViewById(R.id.cityName);
                final ImageView checkboxLayout = (ImageView) view_.findViewById(R.id.checkboxLayout);

                if (cityTempFilterModel.getCountries().get(i).getCities().get(j).isSelected()) {
                    checkboxLayout.setSelected(true);
                } else {
                    checkboxLayout.setSelected(false);
                }

                cityName.setText(cityTempFilterModel.getCountries().get(i).getCities().get(j).getCityName());
                // Both indexes are copied into finals so each city listener keeps its country and
                // city position.
                final int pos_i = i;
                final int pos_j = j;
                completeCityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (cityTempFilterModel.getCountries().get(pos_i).getCities().get(pos_j).isSelected()) {
                            cityTempFilterModel.getCountries().get(pos_i).getCities().get(pos_j).setSelected(false);
                            checkboxLayout.setSelected(false);

                        } else {
                            cityTempFilterModel.getCountries().get(pos_i).getCities().get(pos_j).setSelected(true);
                            checkboxLayout.setSelected(true);
                        }
                    }
                });

            }
        }
    }
}
