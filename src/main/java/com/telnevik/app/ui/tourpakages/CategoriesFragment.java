/*
 * Shows a checklist of the categories held in a private copy of the shared
 * New_FilterFragment.tempFilterModel, which onCreate clones before onCreateView builds the rows.
 * Tapping a row flips that category's selected flag in the copy and the row's checkbox image
 * together. The apply title publishes the copy as the shared model and pops the back stack. The
 * left back title is hidden here, so apply is the visible way out in the shown code.
 */
package com.telnevik.app.ui.tourpakages;

import android.content.Context;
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
import android.widget.TextView;

import com.telnevik.app.R;
import com.telnevik.app.halalpass.FilterHalalPass_Model;

public class CategoriesFragment extends Fragment {

    TextView titleTxtSide;
    TextView titleTxtSide1;
    ImageView imageView;
    ImageView imageView1;

    FilterModel categoriesTempFilterModel;
    LinearLayout completeCategoriesLayout;

    /**
     * The argument is not stored or attached as arguments; the fragment reads its model from
     * New_FilterFragment.tempFilterModel in onCreate.
     */
    public static CategoriesFragment newInstance(FilterModel filterModel) {
        CategoriesFragment destinationFragment = new CategoriesFragment();
        return destinationFragment;
    }
    /**
     * Same as the FilterModel overload: the argument is not used, and the data still comes from
     * the static FilterModel.
     */
    public static CategoriesFragment newInstance(FilterHalalPass_Model filterModel) {
        CategoriesFragment destinationFragment = new CategoriesFragment();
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

        // Row toggles edit this clone, so the shared model only sees them when apply assigns it
        // back; if cloning throws, the field stays null.
        try {
            categoriesTempFilterModel = (FilterModel) New_FilterFragment.tempFilterModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.categories_frag, container, false);
        completeCategoriesLayout = (LinearLayout) view.findViewById(R.id.completeCategoriesLayout);
        // Must run after completeCategoriesLayout is found, since addCategoriesLayouts fills that
        // container and reads the clone made in onCreate.
        addCategoriesLayouts();

        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView1 = (ImageView) view.findViewById(R.id.imageView1);
        imageView1.setVisibility(View.INVISIBLE);
        titleTxtSide1 = (TextView) view.findViewById(R.id.title_side_left);
        titleTxtSide = (TextView) view.findViewById(R.id.title_side);
        titleTxtSide.setText(getResources().getString(R.string.apply));
        titleTxtSide.setVisibility(View.VISIBLE);
        // Hidden with GONE, so this back listener cannot be reached while the layout keeps it
        // hidden.
        titleTxtSide1.setVisibility(View.GONE);
        titleTxtSide1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStackImmediate();
            }
        });
        titleTxtSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the edited copy itself as the shared model, so the filter screen sees
                // every toggle made here.
                New_FilterFragment.tempFilterModel =categoriesTempFilterModel;
                getFragmentManager().popBackStack();
            }
        });

        // Same id as imageView above, so this looks up that view again and moves it from INVISIBLE
        // to GONE, freeing its space.
        ImageView image_button = (ImageView) view.findViewById(R.id.imageView);
        image_button.setVisibility(View.GONE);

        return view;
    }

    /**
     * Works in two passes: it first clears the container and inflates one categories_cell per
     * category, then binds child i to category i. Example: 3 categories give 3 cells, and child 1
     * shows category 1's name and state.
     */
    private void addCategoriesLayouts() {

        completeCategoriesLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null or empty list adds no cells, and the binding loop's own null test then skips all
        // binding.
        if (categoriesTempFilterModel.getCategories() != null && categoriesTempFilterModel.getCategories().size() > 0) {
            for (int i = 0; i < categoriesTempFilterModel.getCategories().size(); i++) {
                View child = inflater.inflate(R.layout.categories_cell, completeCategoriesLayout, false);
                completeCategoriesLayout.addView(child);
            }
        }


        for (int i = 0; categoriesTempFilterModel.getCategories() != null && i < categoriesTempFilterModel.getCategories().size(); i++) {

            View view_ = completeCategoriesLayout.getChildAt(i);
            LinearLayout completeCategoryLayout = (LinearLayout) view_.findViewById(R.id.completeCategoryLayout);
            TextView categoryNameTV = (TextView) view_.findViewById(R.id.categoryName);
            String categoryName = categoriesTempFilterModel.getCategories().get(i).getCategoryName();
            final ImageView checkboxLayout = (ImageView) view_.findViewById(R.id.checkboxLayout);
            categoryNameTV.setText(categoryName);

            // Syncs the checkbox's selected state with the model so the drawable shows the saved
            // choice on open.
            if (categoriesTempFilterModel.getCategories().get(i).isSelected()) {
                checkboxLayout.setSelected(true);
            } else {
                checkboxLayout.setSelected(false);
            }
            // Copies the loop index into a final local so each click listener keeps its own row
            // position.
            final int pos_i = i;
            completeCategoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Toggle: a selected category becomes unselected and vice versa, changing
                    // model and image at once so they stay in step.
                    if (categoriesTempFilterModel.getCategories().get(pos_i).isSelected()) {
                        categoriesTempFilterModel.getCategories().get(pos_i).setSelected(false);
                        checkboxLayout.setSelected(false);

                    } else {
                        categoriesTempFilterModel.getCategories().get(pos_i).setSelected(true);
                        checkboxLayout.setSelected(true);
                    }
                }
            });
        }
    }
}
