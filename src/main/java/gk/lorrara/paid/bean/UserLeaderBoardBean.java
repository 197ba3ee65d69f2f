package gk.lorrara.paid.bean;

/**
 * One user of the monthly leaderboard; the rank is worked out on the device.
 */
public class UserLeaderBoardBean {
    private int user_id;
    private String name;
    private int points;
    private String photo_url;
    /**
     * Keeps the JSON key as its name; only the getter is camel case.
     */
    private double point_time;
    /**
     * Stays 0 until setRank assigns it.
     */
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

    public double getPointTime() {
        return point_time;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
