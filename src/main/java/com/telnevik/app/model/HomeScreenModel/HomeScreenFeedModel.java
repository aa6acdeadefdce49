/*
 * Gson model of a result code and a list of feed posts. Each Message carries the poster's details,
 * the post content, counters, a type, a url and coordinates. Getters only, so values come solely
 * from parsing. Counts and coordinates are strings, while dateCreated, isLiked and verificationId
 * are nullable Integers that are null when their keys are missing.
 */
package com.telnevik.app.model.HomeScreenModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the feed carousel of the home screen (guideapi/feed, for_home_screen=1).
 */
public class HomeScreenFeedModel {

    /**
     * A primitive int, so a missing "result" key reads as 0.
     */
    @SerializedName("result")
    @Expose
    private int result;

    /**
     * null when the key is absent, so check it before iterating.
     */
    @SerializedName("message")
    @Expose
    private ArrayList<Message> message;

    public int getResult() {
        return result;
    }

    public ArrayList<Message> getMessage() {
        return message;
    }

    /**
     * Static nested, so Gson can create it without an instance of the outer class.
     */
    public static class Message {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("user_name")
        @Expose
        private String userName;

        @SerializedName("heading_text")
        @Expose
        private String headingText;

        @SerializedName("user_id")
        @Expose
        private String userId;

        @SerializedName("user_image")
        @Expose
        private String userImage;

        @SerializedName("cover_image")
        @Expose
        private String coverImage;

        @SerializedName("usertype")
        @Expose
        private String usertype;

        /**
         * The JSON key is "description", but the field and getter are named status, so getStatus
         * returns the post's description text.
         */
        @SerializedName("description")
        @Expose
        private String status;

        /**
         * An Integer, so a missing key gives null, and unboxing it into an int throws
         * NullPointerException.
         */
        @SerializedName("date_created")
        @Expose
        private Integer dateCreated;

        /**
         * The like and comment counts are strings, so "12" must be parsed before it is incremented
         * after a like.
         */
        @SerializedName("like_count")
        @Expose
        private String likeCount;

        @SerializedName("comment_count")
        @Expose
        private String commentCount;

        /**
         * An Integer that is null when absent, so compare it with an explicit value instead of
         * unboxing it.
         */
        @SerializedName("is_liked")
        @Expose
        private Integer isLiked;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("image")
        @Expose
        private String image;

        /**
         * An Integer, unlike referenceId, which is a String, so the two cannot be compared
         * directly.
         */
        @SerializedName("verification_id")
        @Expose
        private Integer verificationId;

        @SerializedName("reference_id")
        @Expose
        private String referenceId;

        @SerializedName("url")
        @Expose
        private String url;

        @SerializedName("post_id")
        @Expose
        private String postId;

        /**
         * Coordinates are strings and must be parsed to double before they are placed on a map.
         */
        @SerializedName("latitude")
        @Expose
        private String latitude;

        @SerializedName("longitude")
        @Expose
        private String longitude;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadingText() {
            return headingText;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getUsertype() {
            return usertype;
        }

        public String getStatus() {
            return status;
        }

        public Integer getDateCreated() {
            return dateCreated;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public Integer getIsLiked() {
            return isLiked;
        }

        public String getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public Integer getVerificationId() {
            return verificationId;
        }

        public String getReferenceId() {
            return referenceId;
        }

        public String getUrl() {
            return url;
        }

        public String getPostId() {
            return postId;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
