package com.telnevik.app.model.FetchMosqueDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to a new comment on a mosque (foodspotterapi/postcomment).
 */
public class MosqueDetailAddCommentModel {

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("result")
    @Expose
    private Integer result;

    public Integer getCode() {
        return code;
    }

    public Integer getResult() {
        return result;
    }
}
