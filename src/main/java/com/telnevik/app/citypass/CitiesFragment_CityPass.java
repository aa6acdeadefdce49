/*
 * Lets the user pick cities, grouped by country, for the city pass filter. onCreate takes a clone
 * of the static Filter_CityPass.tempFilterModel. showCitiesLayouts then builds one country block
 * per country, with a checkbox row per city, and each row toggles the selected flag on that copy.
 * Apply assigns the copy back to Filter_CityPass.tempFilterModel and pops the back stack; the left
 * title button pops without assigning it.
 */
package com.telnevik.app.citypass;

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
import com.telnevik.app.halalpass.HPFilterModel;
import com.telnevik.app.halalpass.New_Country;
import com.telnevik.app.ui.tourpakages.City;

public class CitiesFragment_CityPass extends Fragment {
    TextView titleTxtSide;
    TextView titleTxtSide1;
    LinearLayout completeCityLayout;
    HPFilterModel cityTempFilterModel;
    private ImageView imageView;
    private ImageView imageView1;

    /**
     * The argument is not stored; the fragment's data comes from Filter_CityPass.tempFilterModel
     * in onCreate.
     */
    public static CitiesFragment_CityPass newInstance(HPFilterModel cityFilterModel) {
        CitiesFragment_CityPass myFragment = new CitiesFragment_CityPass();

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the status bar is drawn in statusbarcolor.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.statusbarcolor));
        }

        // If clone throws, cityTempFilterModel stays null, but showCitiesLayouts in onCreateView
        // needs it to be non-null.
        try {
            cityTempFilterModel = (HPFilterModel) Filter_CityPass.tempFilterModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.cities_frag, container, false);

        completeCityLayout = (LinearLayout) v.findViewById(R.id.completeCityLayout);
        // Must run after completeCityLayout is found and after onCreate has set
        // cityTempFilterModel.
        showCitiesLayouts();

        titleTxtSide1 = (TextView) v.findViewById(R.id.title_side_left);
        imageView = (ImageView) v.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) v.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        titleTxtSide = (TextView) v.findViewById(R.id.title_side);
        titleTxtSide.setText(getResources().getString(R.string.apply));
        titleTxtSide.setVisibility(View.VISIBLE);
        titleTxtSide1.setVisibility(View.VISIBLE);
        titleTxtSide1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popBackStackImmediate pops at once, and the selections on the copy are not
                // written back.
                getFragmentManager().popBackStackImmediate();
            }
        });

        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edited copy replaces the shared static model before the back stack is
                // popped. popBackStack is queued rather than run at once.
                Filter_CityPass.tempFilterModel = cityTempFilterModel;
                getFragmentManager().popBackStack();
            }
        });
        // This is the same view as imageView above. GONE overrides the earlier INVISIBLE, so the
        // view takes no space.
        ImageView rightSideNavigation = (ImageView) v.findViewById(R.id.imageView);
        rightSideNavigation.setVisibility(View.GONE);
        return v;
    }


    /**
     * Builds the list in two passes at each level: first it inflates and adds one cell per country
     * (and per city), then it fills cell i from item i. Clearing completeCityLayout first keeps
     * child index i equal to country index i when the method runs again.
     */
    private void showCitiesLayouts() {
        completeCityLayout.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (cityTempFilterModel.getCountries() != null && cityTempFilterModel.getCountries().size() > 0) {
            for (int i = 0; i < cityTempFilterModel.getCountries().size(); i++) {
                View view = inflater.inflate(R.layout.countries_cell, completeCityLayout, false);
                completeCityLayout.addView(view);
            }
        }

        // A null or empty getCountries() adds nothing.
        for (int i = 0; cityTempFilterModel.getCountries() != null && i < cityTempFilterModel.getCountries().size(); i++) {
            // getChildAt(i) is the countries_cell added for country i in the first loop.
            final View view = completeCityLayout.getChildAt(i);
            TextView headerText = (TextView) view.findViewById(R.id.textView1);
            headerText.setText(cityTempFilterModel.getCountries().get(i).getCountryName());

            LinearLayout cityInternalLayout  = (LinearLayout) view.findViewById(R.id.cityInternalLayout);
            if(cityTempFilterModel.getCountries().get(i).getCities() != null && cityTempFilterModel.getCountries().get(i).getCities().size()>0) {
                for(int k=0;k<cityTempFilterModel.getCountries().get(i).getCities().size();k++) {
                    View cityView = inflater.inflate(R.layout.cities_selection_cell, cityInternalLayout, false);
                    cityInternalLayout.addView(cityView);
                }
            }
            // A null getCities() adds nothing. City row j is filled from city j, matching the order
            // in which the rows were added above.
            for(int j=0;cityTempFilterModel.getCountries().get(i).getCities() != null && j<cityTempFilterModel.getCountries().get(i).getCities().size();j++){
                final View cityView = cityInternalLayout.getChildAt(j);
                RelativeLayout mainLay = (RelativeLayout) cityView.findViewById(R.id.completeCityLayout);
                TextView cityText = (TextView) cityView.findViewById(R.id.cityName);
                final ImageView checkBoxView = (ImageView) cityView.findViewById(R.id.checkboxLayout);

                // The checkbox's selected state starts from the model's isSelected flag for this
                // city.
                if(cityTempFilterModel.getCountries().get(i).getCities().get(j).isSelected()){
                    checkBoxView.setSelected(true);
                }
                else{
                    checkBoxView.setSelected(false);
                }
                cityText.setText(cityTempFilterModel.getCountries().get(i).getCities().get(j).getCityName());

                // Final copies of the loop indexes let the anonymous listener find this city
                // later.
                final int pos_i = i;
                final int pos_j = j;
                // Each tap flips the city's selected flag and the checkbox together. For example,
                // a selected city becomes unselected and its checkbox is cleared, and a second tap
                // restores both.
                mainLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(cityTempFilterModel.getCountries().get(pos_i).getCities().get(pos_j).isSelected()){
                            cityTempFilterModel.getCountries().get(pos_i).getCities().get(pos_j).setSelected(false);
                            checkBoxView.setSelected(false);
                        }
                        else{
                            cityTempFilterModel.getCountries().get(pos_i).getCities().get(pos_j).setSelected(true);
                            checkBoxView.setSelected(true);
                        }

                    }
                });
            }

        }
    }


}
