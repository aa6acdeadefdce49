package com.telnevik.app.ui.tourpakages;

/**
 * A city filter option with a selection flag. clone builds a new instance from the three fields,
 * so toggling the copy's flag leaves the source's flag unchanged.
 */
public class City implements Cloneable {

    String cityId;
    String cityName;
    boolean isSelected = false;

    @Override
    public Object clone() throws CloneNotSupportedException {

        City city = new City();
        city.setCityId(cityId);
        city.setCityName(cityName);
        city.setSelected(isSelected);

        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
