/*
 * Holds the figures of one section for the result screens. Title, time, score, answer times and
 * percentile come already as text; beside them are the counts of correct, wrong and unattended
 * questions, the marks gained and lost, and a chart. position gives the section's place in the
 * list.
 */
package gk.lorrara.paid.model;

import com.github.mikephil.charting.data.PieData;
import com.midanix.BaseModel;

/**
 * The score of one section of an attempt; model id 1 makes it an ad row. The pie chart is not
 * kept when the result is passed between screens.
 */
public class PaidSectionResult extends BaseModel {
    private String title;
    /**
     * The text fields are shown as given; nothing here parses or checks their format.
     */
    private String time;
    private String score;
    private String correctAnsTime;
    private String wrongAnsTime;
    private String percentile;
    /**
     * These counts are kept separately; nothing here makes them add up to the section's question
     * count.
     */
    private int correct;
    private int wrong;
    private int unattended;
    /**
     * Marks are doubles, so fractional penalties such as 0.25 per wrong answer can be held.
     */
    private double correctMarks;
    private double wrongMarks;
    /**
     * Because it is transient, Java serialization skips it and it is null in the received copy;
     * rebuild it before drawing.
     */
    private transient PieData pieData;
    /**
     * It has a setter and defaults to 0, so every row reads position 0 unless it is set.
     */
    private int position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public String getPercentile() {
        return percentile;
    }

    public void setPercentile(String percentile) {
        this.percentile = percentile;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public int getWrong() {
        return wrong;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    public int getUnattended() {
        return unattended;
    }

    public void setUnattended(int unattended) {
        this.unattended = unattended;
    }

    public double getCorrectMarks() {
        return correctMarks;
    }

    public void setCorrectMarks(double correctMarks) {
        this.correctMarks = correctMarks;
    }

    public double getWrongMarks() {
        return wrongMarks;
    }

    public void setWrongMarks(double wrongMarks) {
        this.wrongMarks = wrongMarks;
    }

    public PieData getPieData() {
        return pieData;
    }

    public void setPieData(PieData pieData) {
        this.pieData = pieData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
