/*
 * Carries the time spent on a test as strings: the whole test, time on correct, wrong and skipped
 * answers, and a per-section list. Unlike the result bean it has setters, so code can build or
 * adjust it as well as read it from JSON. Being Serializable, it can be put into an intent whole
 * if SectionTimeBean is serializable.
 */
package gk.lorrara.paid.model;

import java.io.Serializable;
import java.util.List;

/**
 * Time spent on the test, split by answer outcome and by section.
 */
public class TimeDistributionBean implements Serializable {
    private String totalTime;
    private String correctAnsTime;
    private String wrongAnsTime;
    private String skippedAnsTime;
    private List<SectionTimeBean> sectionTimeBeen;

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getCorrectAnsTime() {
        return correctAnsTime;
    }

    public void setCorrectAnsTime(String correctAnsTime) {
        this.correctAnsTime = correctAnsTime;
    }

    public String getWrongAnsTime() {
        return wrongAnsTime;
    }

    public void setWrongAnsTime(String wrongAnsTime) {
        this.wrongAnsTime = wrongAnsTime;
    }

    public String getSkippedAnsTime() {
        return skippedAnsTime;
    }

    public void setSkippedAnsTime(String skippedAnsTime) {
        this.skippedAnsTime = skippedAnsTime;
    }

    public List<SectionTimeBean> getSectionTimeBeen() {
        return sectionTimeBeen;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void setSectionTimeBeen(List<SectionTimeBean> sectionTimeBeen) {
        this.sectionTimeBeen = sectionTimeBeen;
    }
}
