package gk.lorrara.paid.model;

import java.io.Serializable;

/**
 * The user's value of one measure beside the topper's and the average (times in milliseconds).
 */
public class CompareBean implements Serializable {
    /**
     * Times are in milliseconds here; convert them before showing minutes or seconds.
     */
    private float userVal;
    private float maxVal;
    /**
     * Text, unlike the two float values; parse it before comparing.
     */
    private String avgVal;
    private String topperImage;

    public float getUserVal() {
        return userVal;
    }

    public float getMaxVal() {
        return maxVal;
    }

    public String getAvgVal() {
        return avgVal;
    }

    public String getTopperImage() {
        return topperImage;
    }
}
