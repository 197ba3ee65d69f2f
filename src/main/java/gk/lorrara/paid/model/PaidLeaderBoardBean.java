package gk.lorrara.paid.model;

import java.io.Serializable;
import java.util.List;

/**
 * Leaderboard of one paper: the top users, the window of users around the user, and the user's
 * rank (the first rank of that window).
 */
public class PaidLeaderBoardBean implements Serializable {
    /**
     * Either list is null when the JSON lacks its key.
     */
    private List<PaidLeaderBoardUserBean> topUsers;
    private List<PaidLeaderBoardUserBean> usersRanking;
    /**
     * Rows below this rank in usersRanking follow it in order.
     */
    private int rank;

    public List<PaidLeaderBoardUserBean> getTopUsers() {
        return topUsers;
    }

    public List<PaidLeaderBoardUserBean> getUsersRanking() {
        return usersRanking;
    }

    public int getRank() {
        return rank;
    }
}
