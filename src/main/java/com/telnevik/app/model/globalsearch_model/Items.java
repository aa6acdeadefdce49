/*
 * Describes one search result entry: display text and images, an id and a reference id, latitude
 * and longitude as strings, some place details, and flags for header, footer, title and checked
 * state. It has three constructors: an empty one, one taking a title and an image, and one taking
 * an image, title, address, header and title flag. In both constructors that take an image, that
 * image is stored in largephoto. Every field is a String, a Boolean or a primitive, which
 * Serializable handles directly. The isSection override from ItemListeners reports every item as a
 * section.
 */
package com.telnevik.app.model.globalsearch_model;

import com.telnevik.app.ItemListeners;

import java.io.Serializable;

public class Items implements ItemListeners, Serializable {

    String name;
    String item_id;
    String reference_id;
    String footer;
    String largephoto;

    private String usertype;
    String usercoverimage;
    String restro_hours;
    String fname;
    String lname;
    String wifi;
    String latitude;
    String longitude;
    String recommended_visit_duration;
    String on_request;
    String tripideas_url;
    String distance;
    String title;
    String address;
    String header;
    /**
     * isFooter and isTitle are boxed and start null, while isChecked starts false. isTitle()
     * returns the Boolean as stored, so unboxing it before it is set throws a
     * NullPointerException.
     */
    Boolean isFooter;


    Boolean isTitle;

    /**
     * option_type, header_type and itemCount are ints, so an item that was never given them reads
     * 0.
     */
    int option_type;
    int header_type;

    boolean isChecked;

    int itemCount;

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getReference_id() {
        return reference_id;
    }

    public void setReference_id(String reference_id) {
        this.reference_id = reference_id;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getUsercoverimage() {
        return usercoverimage;
    }

    public void setUsercoverimage(String usercoverimage) {
        this.usercoverimage = usercoverimage;
    }

    public String getRestro_hours() {
        return restro_hours;
    }

    public void setRestro_hours(String restro_hours) {
        this.restro_hours = restro_hours;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getRecommended_visit_duration() {
        return recommended_visit_duration;
    }

    public void setRecommended_visit_duration(String recommended_visit_duration) {
        this.recommended_visit_duration = recommended_visit_duration;
    }

    public String getOn_request() {
        return on_request;
    }

    public void setOn_request(String on_request) {
        this.on_request = on_request;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTripideas_url() {
        return tripideas_url;
    }

    public void setTripideas_url(String tripideas_url) {
        this.tripideas_url = tripideas_url;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }




    /**
     * Sets the boxed footer flag. It is overloaded with setFooter(String), which sets the footer
     * text instead, so the argument's type decides which field changes.
     */
    public void setFooter(Boolean footer) {
        isFooter = footer;
    }
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getHeader_type() {
        return header_type;
    }

    public void setHeader_type(int header_type) {
        this.header_type = header_type;
    }

    public int getOption_type() {
        return option_type;
    }

    public void setOption_type(int option_type) {
        this.option_type = option_type;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    /**
     * The logo argument is stored as largephoto. Fields not passed here stay null and the int
     * fields stay 0.
     */
    public Items(String logo, String title, String address, String header, Boolean isTitle) {
        this.largephoto = logo;
        this.title = title;
        this.address = address;
        this.header = header;
        this.isTitle = isTitle;
    }

    public Boolean isTitle() {
        return isTitle;
    }

    /**
     * Overloaded with setTitle(String): a Boolean argument sets the title flag and a String sets
     * the title text. A bare null argument needs a cast to pick one of the two.
     */
    public void setTitle(Boolean title) {
        isTitle = title;
    }

    /**
     * The arguments come as title then logo, the reverse of the five-argument constructor, which
     * takes the logo first.
     */
    public Items(String title, String logo) {
        this.largephoto = logo;
        this.title = title;
    }

    public Items() {
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }



    public String getLargephoto() {
        return largephoto;
    }

    public void setLargephoto(String largephoto) {
        this.largephoto = largephoto;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public boolean isSection() {
        // Returns true for every instance, whatever its header, footer or title flags hold.
        return true;
    }
}
