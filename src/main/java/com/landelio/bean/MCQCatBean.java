/*
 * Holds one sub-category that Gson parses from the server's JSON, taking each field from the key
 * in its SerializedName. It has only getters, so its values are set only by parsing.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A sub-category as the server sends it.
 */
public class MCQCatBean {

    /**
     * A key missing from the JSON leaves its int field at 0 and its string field null.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("parent_id")
    private int parent_id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("view_count")
    private int viewCount;

    public int getId() {
        return id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getViewCount() {
        return viewCount;
    }
}
