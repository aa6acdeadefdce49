/*
 * Carries a tour-package filter: the available day and price ranges, the ranges the user selected,
 * and lists of categories, crescent ratings and countries whose entries hold their own selection
 * state. The model is Serializable. clone produces a separate copy so the filter screen can edit
 * selections without changing the model the activity holds until apply.
 */
package com.telnevik.app.ui.tourpakages;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterModel implements Serializable,Cloneable {
    ArrayList<Category> categories;
    DaysRange availableDayRange;
    /**
     * Public; FilterFragment reads selectedDayRange and selectedPriceRange directly as well as
     * through the getters.
     */
    public DaysRange selectedDayRange;
    ArrayList<CrescentRating> crescentRatings;
    ArrayList<Country> countries;
    PriceRange availablePriceRange;
    public PriceRange selectedPriceRange;

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Builds a new model and copies each category, rating, country, price range and day range
     * through its own clone. Edits to the copy's lists therefore do not reach the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        // Fills a fresh model through the setters instead of using super.clone, so the new model
        // shares no list with this one.
        FilterModel filterModel = new FilterModel();

        // Price ranges and all three lists are copied without null checks, so a model missing any
        // of them makes clone throw NullPointerException; only the day ranges may be null.
        PriceRange availablePriceRange = (PriceRange) this.availablePriceRange.clone();
        PriceRange selectedPriceRange = (PriceRange) this.selectedPriceRange.clone();

        filterModel.setAvailablePriceRange(availablePriceRange);
        filterModel.setSelectedPriceRange(selectedPriceRange);


        ArrayList<Category> categories = new ArrayList<>();
        for (int i = 0; i < this.categories.size(); i++) {
            Category temp = (Category) this.categories.get(i).clone();
            categories.add(temp);
        }
        filterModel.setCategories(categories);

        ArrayList<CrescentRating> crescentRatings = new ArrayList<>();
        for (int i = 0; i < this.crescentRatings.size(); i++) {
            CrescentRating temp = (CrescentRating) this.crescentRatings.get(i).clone();
            crescentRatings.add(temp);
        }
        filterModel.setCrescentRatings(crescentRatings);

        ArrayList<Country> countries = new ArrayList<>();
        for (int i = 0; i < this.countries.size(); i++) {
            Country temp = (Country) this.countries.get(i).clone();
            countries.add(temp);
        }
        filterModel.setCountries(countries);

        // Day ranges are absent when the filters carry no duration.
        if (this.availableDayRange != null) {
            filterModel.setAvailableDayRange((DaysRange) this.availableDayRange.clone());
        }
        if (this.selectedDayRange != null) {
            filterModel.setSelectedDayRange((DaysRange) this.selectedDayRange.clone());
        }

        return filterModel;
    }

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

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<Country> countries) {
        this.countries = countries;
    }

    public PriceRange getAvailablePriceRange() {
        return availablePriceRange;
    }

    public void setAvailablePriceRange(PriceRange availablePriceRange) {
        this.availablePriceRange = availablePriceRange;
    }

    public PriceRange getSelectedPriceRange() {
        return selectedPriceRange;
    }

    public void setSelectedPriceRange(PriceRange selectedPriceRange) {
        this.selectedPriceRange = selectedPriceRange;
    }
}
