/*
 * Holds one user's line in a paper's leaderboard: who the user is, the marks as text, and a rank.
 */
package gk.lorrara.paid.model;

import com.midanix.BaseModel;

/**
 * A user's row in a paper's leaderboard; model id 1 makes it an ad row.
 */
public class PaidLeaderBoardUserBean extends BaseModel {
    /**
     * This is an Integer, so it is null when absent, and unboxing it into an int then throws.
     */
    private Integer userId;
    private String name;
    private String photoUrl;
    private String totalMarks;
    private String outOfMarks;
    private int rank;

    public Integer getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public String getOutOfMarks() {
        return outOfMarks;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Rank is the only value with a setter, so it can be assigned after loading.
     */
    public void setRank(int rank) {
        this.rank = rank;
    }
}
