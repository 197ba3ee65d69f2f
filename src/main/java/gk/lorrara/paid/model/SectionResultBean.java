package gk.lorrara.paid.model;

import java.io.Serializable;

/**
 * One section of a global result: the section and the user's rank in it.
 */
public class SectionResultBean implements Serializable {
    private PaidTestCat paidTestCat;
    /**
     * Ranks and percentile are text; parse them before sorting, since "10" sorts before "9" as
     * text.
     */
    private String sectionRank;
    private String sectionStateRank;
    private String percentile;

    public PaidTestCat getPaidTestCat() {
        return paidTestCat;
    }

    public String getSectionRank() {
        return sectionRank;
    }

    public String getSectionStateRank() {
        return sectionStateRank;
    }

    public String getPercentile() {
        return percentile;
    }
}
