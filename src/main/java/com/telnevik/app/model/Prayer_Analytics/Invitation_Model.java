/*
 * Plain holder with setters and no logic: a getter returns exactly what its setter stored, and
 * null for a field never set.
 */
package com.telnevik.app.model.Prayer_Analytics;

/**
 * A friend request (guideapi/friendrequest message[]).
 */
public class Invitation_Model {

    /**
     * id, userid and f_user_id are three separate strings, and nothing here derives one from
     * another, so each must be set on its own.
     */
    private String id;
    private String fname;
    private String lname;
    /**
     * image holds the photo value as given, and no address is built from it here.
     */
    private String image;
    private String username;
    private String userid;
    private String f_user_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setF_user_id(String f_user_id) {
        this.f_user_id = f_user_id;
    }
}
