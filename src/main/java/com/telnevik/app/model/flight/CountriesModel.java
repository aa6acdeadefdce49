/*
 * Pairs a list of CountryModel entries with a user id; both start null, and the setter keeps the
 * caller's list reference as is.
 */
package com.telnevik.app.model.flight;

import java.util.List;

public class CountriesModel {

    private List<CountryModel> listCountry;
    private String userid;

    public List<CountryModel> getListCountry() {
        return listCountry;
    }

    public void setListCountry(List<CountryModel> listCountry) {
        this.listCountry = listCountry;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
