/*
 * Serializable filter that holds a country list and an available and a selected price range. clone
 * builds a new model with cloned ranges and a new list filled with each country's clone, so adding
 * to or removing from the copy's list leaves the original's list unchanged.
 */
package com.telnevik.app.halalpass;

import com.telnevik.app.ui.tourpakages.Country;
import com.telnevik.app.ui.tourpakages.PriceRange;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterHalalPass_Model implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    ArrayList<Country> countries;
    PriceRange availablePriceRange;
    PriceRange selectedPriceRange;

    public FilterHalalPass_Model() {
    }

    @Override
    public Object clone  () throws CloneNotSupportedException {
        FilterHalalPass_Model filterModel = new FilterHalalPass_Model();

        PriceRange klonedAvailablePriceRange = (PriceRange)this.availablePriceRange.clone();
        PriceRange klonedSelectedPriceRange = (PriceRange)this.selectedPriceRange.clone();
        filterModel.setAvailablePriceRange(klonedAvailablePriceRange);
        filterModel.setSelectedPriceRange(klonedSelectedPriceRange);

        // A fresh list, so the copy and the original never share a list object. How deep each
        // element is copied depends on Country.clone.
        ArrayList<Country> klonedCountries = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            klonedCountries.add((Country) countries.get(i).clone());
        }
        filterModel.setCountries(klonedCountries);
        return filterModel; }

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<Country> countries) {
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
