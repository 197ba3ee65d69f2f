/*
 * Maps a leaderboard response from JSON with Gson. It holds the user's rank and the total count,
 * the user's own ranking entry, and lists of top three users, ranked users and lower entries, all
 * as MCQLeaderBoardBean. Keys missing from the JSON leave lists and objects null and ints 0.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MCQLeaderBoardDataBean {

    @Expose
    @SerializedName("lower")
    private List<MCQLeaderBoardBean> lower;
    @Expose
    @SerializedName("paid_user_image")
    private String preUserImage;
    @Expose
    @SerializedName("total_count")
    private int total_count;
    @Expose
    @SerializedName("rank")
    private int rank;
    @Expose
    @SerializedName("top_three_users")
    private List<MCQLeaderBoardBean> top_three_users;
    @Expose
    @SerializedName("user_ranking")
    private MCQLeaderBoardBean user_ranking;
    @Expose
    @SerializedName("users_ranking")
    private List<MCQLeaderBoardBean> topper;

    public String getPreUserImage() {
        return preUserImage;
    }

    public void setPreUserImage(String preUserImage) {
        this.preUserImage = preUserImage;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public List<MCQLeaderBoardBean> getTop_three_users() {
        return top_three_users;
    }

    public void setTop_three_users(List<MCQLeaderBoardBean> top_three_users) {
        this.top_three_users = top_three_users;
    }

    public MCQLeaderBoardBean getUser_ranking() {
        return user_ranking;
    }

    public void setUser_ranking(MCQLeaderBoardBean user_ranking) {
        this.user_ranking = user_ranking;
    }

    public List<MCQLeaderBoardBean> getTopper() {
        return topper;
    }

    public void setTopper(List<MCQLeaderBoardBean> topper) {
        this.topper = topper;
    }

    public List<MCQLeaderBoardBean> getLower() {
        return lower;
    }

    public void setLower(List<MCQLeaderBoardBean> lower) {
        this.lower = lower;
    }
}
