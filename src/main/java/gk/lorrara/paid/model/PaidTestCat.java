/*
 * Holds one section's settings and questions, plus the seconds spent in it during a run. getClone
 * gives a copy for code that must change a section without touching the one stored in a result.
 */
package gk.lorrara.paid.model;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a paid mock test with its questions, marks and time (minutes).
 */
public class PaidTestCat implements Serializable, Cloneable {
    private int id;
    private String title;
    private int noOfQuestions;
    private int testMarkes;
    /**
     * Marks and negative marks are doubles so fractional values fit; both are read-only here.
     */
    private double questMarks;
    private double negetiveMarking;
    /**
     * This is in minutes while timeConsume counts seconds, so a 20-minute section corresponds to
     * 1200 seconds of timeConsume.
     */
    private int testTime;
    /**
     * Seconds spent in the section while the test runs.
     */
    private int timeConsume;
    private List<PaidQuestion> paidQuestions;

    public PaidTestCat getClone() throws CloneNotSupportedException {
        // The copy is shallow and shares paidQuestions with this section, so changing that list
        // shows in both. setPaidQuestions on the copy replaces only its own reference.
        return (PaidTestCat) super.clone();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getNoOfQuestions() {
        return noOfQuestions;
    }

    public void setNoOfQuestions(int noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }

    public int getTestMarkes() {
        return testMarkes;
    }

    public double getQuestMarks() {
        return questMarks;
    }

    public double getNegetiveMarking() {
        return negetiveMarking;
    }

    public int getTestTime() {
        return testTime;
    }

    public int getTimeConsume() {
        return timeConsume;
    }

    public void setTimeConsume(int timeConsume) {
        this.timeConsume = timeConsume;
    }

    public List<PaidQuestion> getPaidQuestions() {
        return paidQuestions;
    }

    public void setPaidQuestions(List<PaidQuestion> paidQuestions) {
        this.paidQuestions = paidQuestions;
    }
}
