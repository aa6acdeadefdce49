/*
 * Lets the user tick or untick cities grouped by country, working on a private clone of
 * Filter_HalalPass.tempFilterModel taken in onCreate. onCreateView builds one country cell per
 * country and one city row per city inside it, and each row's checkbox both shows and toggles that
 * city's selected flag in the clone. The Apply text writes the clone back into
 * Filter_HalalPass.tempFilterModel and pops the back stack. The left title text pops without
 * writing, so the edits are dropped. onCreate has to run before onCreateView because the layout
 * builder reads the clone.
 */
package com.telnevik.app.halalpass;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public class CitiesFragment_HalalPass extends Fragment {
    TextView titleTxtSide;
    TextView titleTxtSide1;
    LinearLayout completeCityLayout;
    /**
     * Working copy that every checkbox tap writes to; Filter_HalalPass only sees it once Apply
     * stores it in the static field.
     */
    HPFilterModel cityTempFilterModel;
    private ImageView imageView;
    private ImageView imageView1;

    /**
     * Builds a fragment with no arguments; the data it shows is taken from
     * Filter_HalalPass.tempFilterModel in onCreate.
     */
    public static CitiesFragment_HalalPass newInstance(HPFilterModel filterModel) {

        CitiesFragment_HalalPass tourPackagesCitiesFragmetn = new CitiesFragment_HalalPass();

        return tourPackagesCitiesFragmetn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists from API 21. The bar colour only shows when the window draws
        // the system bar backgrounds and the status bar is not translucent, so both flags are set
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }
        try {
            // Cloning keeps the filter screen's model unchanged until Apply. If clone throws, the
            // field keeps its previous value, which is null for a new fragment.
            cityTempFilterModel = (HPFilterModel) Filter_HalalPass.tempFilterModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cities_frag, container, false);
        completeCityLayout = view.findViewById(R.id.completeCityLayout);
        // Called after completeCityLayout is found because the method clears that layout and fills
        // it.
        showCitiesLayouts();

        titleTxtSide1 = (TextView) view.findViewById(R.id.title_side_left);

        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        titleTxtSide = (TextView) view.findViewById(R.id.title_side);
        titleTxtSide.setText(getResources().getString(R.string.apply));
        titleTxtSide.setVisibility(View.VISIBLE);
        titleTxtSide1.setVisibility(View.VISIBLE);
        titleTxtSide1.setOnClickListener(new View.OnClickListener() {
            /*Closes the screen without applying the selection*/
            @Override
            public void onClick(View view) {
                // Pops synchronously and leaves Filter_HalalPass.tempFilterModel untouched, so
                // every toggle made on this screen is lost.
                getFragmentManager().popBackStackImmediate();

            }
        });
        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Filter_HalalPass rebuilds its view when it comes back from the back stack and
                // reads this static field, so its city summary picks up the new selection.
                Filter_HalalPass.tempFilterModel = cityTempFilterModel;
                getFragmentManager().popBackStack();
            }
        });
        // This local refers to the same view as the imageView field, so GONE overrides the
        // INVISIBLE set above.
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);
        return view;
    }

    //Show all countries with their selectable cities
    private void showCitiesLayouts() {

        // Clearing first means that calling this method again does not stack a second set of
        // country cells under the first.
        completeCityLayout.removeAllViews();
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // First pass only inflates the cells, one per country. The second pass finds the cell for
        // country i with getChildAt(i), so child order must match list order. For example, three
        // countries produce children 0, 1 and 2.
        if (cityTempFilterModel.getCountries() != null && cityTempFilterModel.getCountries().size() > 0) {
            for (int i = 0; i < cityTempFilterModel.getCountries().size(); i++) {
                View view = inflater.inflate(R.layout.countries_cell, completeCityLayout, false);
                completeCityLayout.addView(view);
            }
        }

        // The null check is part of the loop condition, so a null country list adds no rows and
        // throws nothing.
        for (int i = 0; cityTempFilterModel.getCountries() != null && i < cityTempFilterModel.getCountries().size(); i++) {
            View view = completeCityLayout.getChildAt(i);
            TextView countryTitle = (TextView) view.findViewById(R.id.textView1);
            countryTitle.setText(cityTempFilterModel.getCountries().get(i).getCountryName());
            LinearLayout cityInternalLayout = (LinearLayout) view.findViewById(R.id.cityInternalLayout);
            // Same two-pass pattern inside each country cell: inflate one row per city, then fill
            // row k from city k.
            if (cityTempFilterModel.getCountries().get(i).getCities() != null && cityTempFilterModel.getCountries().get(i).getCities().size() > 0) {
                for (int j = 0; j < cityTempFilterModel.getCountries().get(i).getCities().size(); j++) {
                    View cityView = inflater.inflate(R.layout.cities_selection_cell, cityInternalLayout, false);
                    cityInternalLayout.addView(cityView);
                }
            }
            for (int k = 0; cityTempFilterModel.getCountries().get(i).getCities() != null && k < cityTempFilterModel.getCountries().get(i).getCities().size(); k++) {
                View cityView = cityInternalLayout.getChildAt(k);
                final RelativeLayout cityCompleteLayout = (RelativeLayout) cityView.findViewById(R.id.completeCityLayout);
                final TextView cityNameTxt = (TextView) cityView.findViewById(R.id.cityName);
                final ImageView checkboxLayout = (ImageView) cityView.findViewById(R.id.checkboxLayout);

                // The checkbox shows its state through the View selected flag, which starts out
                // copied from the model.
                if (cityTempFilterModel.getCountries().get(i).getCities().get(k).isSelected()) {
                    checkboxLayout.setSelected(true);
                } else {
                    checkboxLayout.setSelected(false);
                }

                cityNameTxt.setText(cityTempFilterModel.getCountries().get(i).getCities().get(k).getCityName());

                // The loop variables change on each pass and the anonymous listener can only
                // capture final locals, so the indices are copied here.
                final int pos_i = i;
                final int pos_j = k;
                cityCompleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The model flag and the checkbox flip together, so the row always matches
                        // the clone that Apply will publish.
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
