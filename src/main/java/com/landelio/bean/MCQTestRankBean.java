package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The rank of the user in a test, among all who took it.
 */
public class MCQTestRankBean {

    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Both counts stay 0 when the server omits them, so 0 by itself is not a rank.
     */
    @Expose
    @SerializedName("user_test_rank")
    private int userTestRank;
    @Expose
    @SerializedName("total_count")
    private int totalCount;

    public String getStatus() {
        return status;
    }

    public int getUserTestRank() {
        return userTestRank;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
