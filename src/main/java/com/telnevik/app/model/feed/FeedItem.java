/*
 * One class serves both as a feed post and as a piece of a post's heading, so which fields matter
 * depends on the role. A heading piece uses type_id, text and type, while a post uses the
 * remaining fields. A post can carry its heading pieces in formattedtext, a list of FeedItem, so
 * the structure nests. Everything is filled through setters and nothing is derived, so any two
 * related fields may disagree.
 */
package com.telnevik.app.model.feed;

import java.util.ArrayList;

/**
 * A post of the feed or of a user's timeline, and also one part of a post's heading
 * (heading_text_format[]: type_id, text, type).
 */
public class FeedItem {

    private String id;
    private String name;
    /**
     * timeStamp is a String held apart from the int datecreated; setting one never updates the
     * other.
     */
    private String timeStamp;
    private String profilePic;
    private String status;
    /**
     * is_liked_count is a String while is_liked is an int, so a count change here needs its own
     * parse and format step.
     */
    private String is_liked_count;
    private String post_id;
    private String latitude;
    private String longitude;
    /**
     * comment_count is text, not a number; a caller adding one must parse it, and Integer.parseInt
     * throws on null or non-numeric text.
     */
    private String comment_count;
    private String reference_id;
    private String usertype;
    private String heading_text;
    private String linktitle;
    private String userimage;
    private String coverimage;
    private String linkdescription;
    private String linksiteurl;
    private String userid;
    private String imge;
    private String videourl;
    /**
     * type_id and text have setters only; they belong to the heading-piece role and cannot be read
     * back through this class.
     */
    private String type_id;
    private String text;
    /**
     * An int holds at most 2,147,483,647, so any value stored here must fit that range before the
     * setter is called.
     */
    private int datecreated;
    private int is_liked;
    /**
     * Defaults to 0 until set, so code that switches on it sees 0 for any item whose widget type
     * was never assigned.
     */
    private int displayWidgetType;
    /**
     * varification_key is a primitive int and reads 0 when unset.
     */
    private int varification_key;
    /**
     * page_count and page_limit can be set but have no getters here.
     */
    private int page_count;
    private int page_limit;
    /**
     * type has only a setter and, being a primitive int, reads 0 when unset.
     */
    private int type;
    /**
     * Holds the heading pieces of a post; null until setFormattedtext runs.
     */
    private ArrayList<FeedItem> formattedtext;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_liked_count() {
        return is_liked_count;
    }

    public void setIs_liked_count(String is_liked_count) {
        this.is_liked_count = is_liked_count;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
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

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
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

    public String getHeading_text() {
        return heading_text;
    }

    public void setHeading_text(String heading_text) {
        this.heading_text = heading_text;
    }

    public String getLinktitle() {
        return linktitle;
    }

    public void setLinktitle(String linktitle) {
        this.linktitle = linktitle;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getCoverimage() {
        return coverimage;
    }

    public void setCoverimage(String coverimage) {
        this.coverimage = coverimage;
    }

    public String getLinkdescription() {
        return linkdescription;
    }

    public void setLinkdescription(String linkdescription) {
        this.linkdescription = linkdescription;
    }

    public String getLinksiteurl() {
        return linksiteurl;
    }

    public void setLinksiteurl(String linksiteurl) {
        this.linksiteurl = linksiteurl;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getImge() {
        return imge;
    }

    public void setImge(String imge) {
        this.imge = imge;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDatecreated() {
        return datecreated;
    }

    public void setDatecreated(int datecreated) {
        this.datecreated = datecreated;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public int getDisplayWidgetType() {
        return displayWidgetType;
    }

    public void setDisplayWidgetType(int displayWidgetType) {
        this.displayWidgetType = displayWidgetType;
    }

    public int getVarification_key() {
        return varification_key;
    }

    public void setVarification_key(int varification_key) {
        this.varification_key = varification_key;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public void setPage_limit(int page_limit) {
        this.page_limit = page_limit;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up in this item.
     */
    public void setFormattedtext(ArrayList<FeedItem> formattedtext) {
        this.formattedtext = formattedtext;
    }
}
