/*
 * Filter state for the pass list: categories, crescent ratings, countries, and an available and a
 * selected range for both days and price. clone builds new range objects and new lists filled with
 * each element's clone. The filter screens rely on this to edit a copy and then either store it or
 * throw it away. The selected ranges are also public fields, which Filter_HalalPass reads and
 * writes directly.
 */
package com.telnevik.app.halalpass;

import com.telnevik.app.ui.tourpakages.Category;
import com.telnevik.app.ui.tourpakages.CrescentRating;
import com.telnevik.app.ui.tourpakages.DaysRange;
import com.telnevik.app.ui.tourpakages.PriceRange;

import java.io.Serializable;
import java.util.ArrayList;

public class HPFilterModel implements Serializable,Cloneable {
    private static final long serialVersionUID = 1L;
    ArrayList<Category> categories;
    /**
     * Public so other classes can use it without the getter. Filter_HalalPass compares it field by
     * field to detect a change.
     */
    public DaysRange selectedDayRange;
    public PriceRange selectedPriceRange;
    /**
     * The available ranges give the bounds for the seek bars, and the selected ranges hold the
     * user's choice within those bounds.
     */
    DaysRange availableDayRange;
    PriceRange availablePriceRange;
    ArrayList<CrescentRating> crescentRatings;
    ArrayList<New_Country> countries;

    public HPFilterModel() {
    }

    @Override
    public Object clone  () throws CloneNotSupportedException {
        HPFilterModel filterModel = new HPFilterModel();
        DaysRange klonedAvailableDayRange = (DaysRange)this.availableDayRange.clone();
        DaysRange klonedSelectedDayRange = (DaysRange)this.selectedDayRange.clone();
        filterModel.setAvailableDayRange(klonedAvailableDayRange);
        filterModel.setSelectedDayRange(klonedSelectedDayRange);
        PriceRange klonedAvailablePriceRange = (PriceRange)this.availablePriceRange.clone();
        PriceRange klonedSelectedPriceRange = (PriceRange)this.selectedPriceRange.clone();
        filterModel.setAvailablePriceRange(klonedAvailablePriceRange);
        filterModel.setSelectedPriceRange(klonedSelectedPriceRange);

        // Each list is rebuilt, so toggles on a copy's elements reach the original only as far as
        // the element clone methods share state.
        ArrayList<Category> klonedCategories = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            klonedCategories.add((Category) categories.get(i).clone());
        }
        filterModel.setCategories(klonedCategories);
        ArrayList<CrescentRating> klonedCrescentRatings = new ArrayList<>();
        for (int i = 0; i < crescentRatings.size(); i++) {
            klonedCrescentRatings.add((CrescentRating) crescentRatings.get(i).clone());
        }
        filterModel.setCrescentRatings(klonedCrescentRatings);

        ArrayList<New_Country> klonedCountry = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            klonedCountry.add((New_Country) countries.get(i).clone());
        }
        filterModel.setCountries(klonedCountry);
        return filterModel; }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public DaysRange getAvailableDayRange() {
        return availableDayRange;
    }

    public void setAvailableDayRange(DaysRange availableDayRange) {
        this.availableDayRange = availableDayRange;
    }

    public DaysRange getSelectedDayRange() {
        return selectedDayRange;
    }

    public void setSelectedDayRange(DaysRange selectedDayRange) {
        this.selectedDayRange = selectedDayRange;
    }

    public ArrayList<CrescentRating> getCrescentRatings() {
        return crescentRatings;
    }

    public void setCrescentRatings(ArrayList<CrescentRating> crescentRatings) {
        this.crescentRatings = crescentRatings;
    }

    public ArrayList<New_Country> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<New_Country> countries) {
        this.countries = countries;
    }

    public PriceRange getAvailablePriceRange() {
        return availablePriceRange;
    }

    public void setAvailablePriceRange(PriceRange availabelPriceRange) {
        this.availablePriceRange = availabelPriceRange;
    }

    public PriceRange getSelectedPriceRange() {
        return selectedPriceRange;
    }

    public void setSelectedPriceRange(PriceRange selectedPriceRange) {
        this.selectedPriceRange = selectedPriceRange;
    }

}
