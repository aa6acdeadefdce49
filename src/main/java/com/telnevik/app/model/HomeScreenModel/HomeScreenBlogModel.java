/*
 * Gson model of a result code and a list of blog entries, each with a name, an image and an HTML
 * description. Only getters are provided, so instances come from parsing.
 */
package com.telnevik.app.model.HomeScreenModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the blog carousel of the home screen (guideapi/blog, for_home_screen=1).
 */
public class HomeScreenBlogModel {

    /**
     * A primitive int, so a response without "result" reads as 0.
     */
    @SerializedName("result")
    @Expose
    private int result;

    /**
     * null when the key is absent, so callers should check it before iterating.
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

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("image")
        @Expose
        private String image;

        /**
         * The description is HTML markup, not plain text, so it must be rendered or stripped
         * before display.
         */
        @SerializedName("html_description")
        @Expose
        private String htmlDescription;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getHtmlDescription() {
            return htmlDescription;
        }
    }
}
