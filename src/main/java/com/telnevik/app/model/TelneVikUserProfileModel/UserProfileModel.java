/*
 * One Gson read fills the reply and its three static nested objects: Message with the account
 * names, email and images, Profile with gender, website and bio, and HomeLocation with the
 * address. Each part is read only through getters. code and result are Integer, so a missing key
 * leaves null. A nested object is null when its key is absent, so a screen must check
 * getMessage(), getProfile() and getHomeLocation() before reading through them.
 */
package com.telnevik.app.model.TelneVikUserProfileModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a user's profile (api/getuserdetail).
 */
public class UserProfileModel {

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("result")
    @Expose
    private Integer result;

    @SerializedName("message")
    @Expose
    private Message message;

    @SerializedName("profile")
    @Expose
    private Profile profile;

    @SerializedName("homeLocation")
    @Expose
    private HomeLocation homeLocation;

    public Integer getCode() {
        return code;
    }

    public Integer getResult() {
        return result;
    }

    public Message getMessage() {
        return message;
    }

    public Profile getProfile() {
        return profile;
    }

    public HomeLocation getHomeLocation() {
        return homeLocation;
    }

    /**
     * Static, so Gson builds it without a UserProfileModel instance. All six values are strings,
     * kept exactly as sent.
     */
    public static class Message {

        @SerializedName("username")
        @Expose
        private String username;

        @SerializedName("fname")
        @Expose
        private String fname;

        @SerializedName("lname")
        @Expose
        private String lname;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("userimage")
        @Expose
        private String userimage;

        @SerializedName("cover_image")
        @Expose
        private String coverImage;

        public String getUsername() {
            return username;
        }

        public String getFname() {
            return fname;
        }

        public String getLname() {
            return lname;
        }

        public String getEmail() {
            return email;
        }

        public String getUserimage() {
            return userimage;
        }

        public String getCoverImage() {
            return coverImage;
        }
    }

    /**
     * Kept apart from Message because the reply puts gender, website and bio under their own
     * profile key.
     */
    public static class Profile {

        @SerializedName("gender")
        @Expose
        private String gender;

        @SerializedName("website")
        @Expose
        private String website;

        @SerializedName("bio")
        @Expose
        private String bio;

        public String getGender() {
            return gender;
        }

        public String getWebsite() {
            return website;
        }

        public String getBio() {
            return bio;
        }
    }

    /**
     * Only the address is mapped here, and Gson skips any other keys under homeLocation.
     */
    public static class HomeLocation {

        @SerializedName("address")
        @Expose
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
