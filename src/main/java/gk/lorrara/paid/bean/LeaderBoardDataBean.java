package gk.lorrara.paid.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The monthly leaderboard (get-user-leaderboard-rankingrank): the ranked users around the user,
 * the top three, the user's own rank and the number of users ranked.
 */
public class LeaderBoardDataBean {
    /**
     * Gson fills these fields by their names as JSON keys, so renaming one leaves it unset.
     */
    private int total_count;
    private int rank;
    /**
     * Filled from the users_ranking key; the field can be renamed only while this annotation
     * stays.
     */
    @SerializedName("users_ranking")
    private List<UserLeaderBoardBean> topper;
    private List<UserLeaderBoardBean> top_three_users;

    public int getTotal_count() {
        return total_count;
    }

    public int getRank() {
        return rank;
    }

    public List<UserLeaderBoardBean> getTopper() {
        return topper;
    }

    public List<UserLeaderBoardBean> getTop_three_users() {
        return top_three_users;
    }
}
