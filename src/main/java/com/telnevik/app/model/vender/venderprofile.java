/*
 * Holds one scan record (user id, first and last name, image link, use date and code) as strings
 * with matching getters and setters, and no checks.
 */
package com.telnevik.app.model.vender;

/**
 * A code scanned at a vendor's property: who used it, when, and the code.
 */
public class venderprofile {

    private String userid;
    private String fname;
    private String lname;
    private String userprofileimage;
    /**
     * useddate is text, not a date type; any comparison or formatting is up to the caller.
     */
    private String useddate;
    /**
     * qrcode holds the code text exactly as passed to setQrcode.
     */
    private String qrcode;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getUserprofileimage() {
        return userprofileimage;
    }

    public void setUserprofileimage(String userprofileimage) {
        this.userprofileimage = userprofileimage;
    }

    public String getUseddate() {
        return useddate;
    }

    public void setUseddate(String useddate) {
        this.useddate = useddate;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
