package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a report: "Success" when it was stored.
 */
public class MCQSuccessBean {

    /**
     * A string, not a boolean. It is null when the key is missing.
     */
    @Expose
    @SerializedName("isinsert")
    private String isinsert;

    public String getIsinsert() {
        return isinsert;
    }
}
