/*
 * Gson model for a whole response: a result and code, a message object, a list of comment entries,
 * a user id and an app type. Every field is bound by @SerializedName and kept by @Expose. Absent
 * keys leave fields null, including the comment list.
 */
package com.telnevik.app.model.FetchMosqueDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FetchMosqueModel {

    @SerializedName("result")
    @Expose
    private Integer result;
    @SerializedName("message")
    @Expose
    private FetchMosqueMessageResponse message;
    @SerializedName("comment")
    @Expose
    private ArrayList<FetchMosqueDetailCommentResponse> comment = null;
    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * Typed Object, so Gson fills it with whatever JSON type arrives: a String for text, a Double
     * for any number, a map for an object.
     */
    @SerializedName("userid")
    @Expose
    private Object userid;
    @SerializedName("appType")
    @Expose
    private String appType;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public FetchMosqueMessageResponse getMessage() {
        return message;
    }

    public void setMessage(FetchMosqueMessageResponse message) {
        this.message = message;
    }

    public ArrayList<FetchMosqueDetailCommentResponse> getComment() {
        return comment;
    }

    public void setComment(ArrayList<FetchMosqueDetailCommentResponse> comment) {
        this.comment = comment;
    }

    /**
     * Boxed, so a missing "code" yields null rather than 0.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Object getUserid() {
        return userid;
    }

    public void setUserid(Object userid) {
        this.userid = userid;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

}
