/*
 * Holds one airport's codes, names, position, link, facilities text and time zone details as
 * strings set from outside, with no parsing or checks.
 */
package com.telnevik.app.model.flight;

/**
 * An airport of the cached airport list (prayercalcapi/getairports), all values as sent.
 */
public class AirportModel {

    private String city;
    /**
     * The fields IATA and ICAO keep upper-case names, and their accessors are getIATA and getICAO.
     */
    private String IATA;
    private String ICAO;
    /**
     * latitude and longitude are text; a caller needs Double.parseDouble, which throws on null or
     * non-numeric input.
     */
    private String latitude;
    private String longitude;
    private String link;
    private String name;
    private String prayerfacilities;
    /**
     * timezone and timezone_value are separate; only timezone has a getter, so timezone_value
     * cannot be read through this class.
     */
    private String timezone;
    private String timezone_value;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIATA() {
        return IATA;
    }

    public void setIATA(String IATA) {
        this.IATA = IATA;
    }

    public String getICAO() {
        return ICAO;
    }

    public void setICAO(String ICAO) {
        this.ICAO = ICAO;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrayerfacilities() {
        return prayerfacilities;
    }

    public void setPrayerfacilities(String prayerfacilities) {
        this.prayerfacilities = prayerfacilities;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTimezone_value(String timezone_value) {
        this.timezone_value = timezone_value;
    }
}
