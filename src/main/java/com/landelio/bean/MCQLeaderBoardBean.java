/*
 * Holds one leaderboard row that Gson parses from the key in each SerializedName. Every field
 * except rank has only a getter, so it stays fixed once parsed.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user of the monthly leaderboard; the rank is worked out on the device.
 */
public class MCQLeaderBoardBean {

    @Expose
    @SerializedName("user_id")
    private int user_id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("points")
    private int points;
    @Expose
    @SerializedName("photo_url")
    private String photo_url;
    /**
     * This is mapped from JSON too, but setRank lets the caller overwrite whatever was parsed.
     */
    @Expose
    @SerializedName("rank")
    private int rank;

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
