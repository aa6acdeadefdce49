/*
 * Holds one comment's identifiers, text and author details as plain strings, filled only through
 * setters and read back through getters, with nothing parsed, checked or derived on the way.
 */
package com.telnevik.app.model.comment;

/**
 * A comment or review with its author (CommentParser).
 */
public class CommentModel {

    /**
     * Every field starts as null until its setter runs, so a getter on a partly filled model
     * returns null, not an empty string.
     */
    private String comment_id;
    private String post_id;
    private String creator_id;
    /**
     * main_review has a setter but no getter, so a value stored here cannot be read back through
     * this class.
     */
    private String main_review;
    private String message;
    /**
     * Kept as a String rather than a boolean, so any test on it has to compare text.
     */
    private String user_anoymous;
    private String userimage;
    /**
     * userimage60 is a separate field from userimage; setting one never changes the other.
     */
    private String userimage60;
    private String username;
    private String userType;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public void setMain_review(String main_review) {
        this.main_review = main_review;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUser_anoymous() {
        return user_anoymous;
    }

    public void setUser_anoymous(String user_anoymous) {
        this.user_anoymous = user_anoymous;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getUserimage60() {
        return userimage60;
    }

    public void setUserimage60(String userimage60) {
        this.userimage60 = userimage60;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
