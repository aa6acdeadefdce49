/*
 * Holds one spot of a dish (three image sizes, review text and the spotter's details) as strings
 * set by a caller. Only image and image500 have getters, so the other fields can be stored but not
 * read through this class.
 */
package com.telnevik.app.model.dish;

/**
 * A spot of a dish: a photo in three sizes with the spotter's review.
 */
public class FsSpotsModel {

    /**
     * date_created is kept as text; no date parsing or format check happens here.
     */
    private String date_created;
    private String dish_id;
    private String id;
    /**
     * The three image fields are independent; setting one size never fills in another.
     */
    private String image;
    private String image500;
    private String image1000;
    private String review;
    private String status;
    private String user_id;
    private String userimage;
    private String userimage50;
    private String username;

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public void setDish_id(String dish_id) {
        this.dish_id = dish_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage500() {
        return image500;
    }

    public void setImage500(String image500) {
        this.image500 = image500;
    }

    public void setImage1000(String image1000) {
        this.image1000 = image1000;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public void setUserimage50(String userimage50) {
        this.userimage50 = userimage50;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
