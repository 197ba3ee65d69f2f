/*
 * Holds one paper's global result as plain strings, and has only getters, so only something that
 * sets fields directly, such as Gson, fills it. Marks, ranks and percentile stay text, so callers
 * parse them; SupportUtil.stringToFloat turns missing or bad text into 0. Being Serializable, the
 * whole bean can go into an intent or bundle, provided each SectionResultBean is serializable too.
 */
package gk.lorrara.paid.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user's global result of one paper as the server computes it from the posted results;
 * rawData is the posted result itself (JSON).
 */
public class TestResultBean implements Serializable {
    private String totalMarks;
    private String max_marks;
    private String percentile;
    private String userRank;
    private String stateRank;
    private String maxValue;
    private String avgValue;
    private String correctAnswer;
    private String wrongAnswer;
    private String unattemptQuestions;
    private String rawData;
    /**
     * Per-section results; null when the JSON has no such entry, so check before iterating.
     */
    private List<SectionResultBean> sectionResultBeen;

    public String getTotalMarks() {
        return totalMarks;
    }

    public String getMax_marks() {
        return max_marks;
    }

    public String getPercentile() {
        return percentile;
    }

    public String getUserRank() {
        return userRank;
    }

    public String getStateRank() {
        return stateRank;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getAvgValue() {
        return avgValue;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getWrongAnswer() {
        return wrongAnswer;
    }

    public String getUnattemptQuestions() {
        return unattemptQuestions;
    }

    public String getRawData() {
        return rawData;
    }

    public List<SectionResultBean> getSectionResultBeen() {
        return sectionResultBeen;
    }
}
