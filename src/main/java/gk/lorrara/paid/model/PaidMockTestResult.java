/*
 * Holds one question's answer state during a paid mock test: the chosen option, a status code,
 * timing, a review flag and free-text or multi-choice answers. Multi-choice picks live twice, as a
 * comma-separated string and a lazily built sorted set. handleMultiMcqAnswerList toggles the set
 * and updateMultiMcqAnswer rewrites the string from it, so the two stay in step when changes go
 * through those methods.
 */
package gk.lorrara.paid.model;

import android.text.TextUtils;

import com.midanix.BaseModel;

import gk.lorrara.paid.util.Logger;
import gk.lorrara.paid.util.SupportUtil;

import java.io.Serializable;
import java.util.SortedSet;
import java.util.TreeSet;

public class PaidMockTestResult extends BaseModel implements Serializable {
    private int id;
    private int actualAns;
    private int status;
    private int mockId;
    private int secId;
    private double firstView;
    private double lastVisit;
    private Double timeTaken;
    private String subjective_answer;
    private String multi_mcq_answer;
    private boolean isMarkReview;
    /**
     * Cache built from multi_mcq_answer on first read, and null until then.
     */
    private SortedSet<Integer> multiMcqAnswerList;

    public boolean isMarkReview() {
        return isMarkReview;
    }

    public void setMarkReview(boolean markReview) {
        isMarkReview = markReview;
    }

    public PaidMockTestResult(int id, int actualAns, int sectionId) {
        this.id = id;
        this.actualAns = actualAns;
        this.secId = sectionId;
        // Every new result starts with status 20, zero time taken, no review mark and empty
        // subjective and multi-choice strings.
        status = 20;
        this.timeTaken = 0d;
        isMarkReview = false;
        this.subjective_answer = "";
        multi_mcq_answer = "";
    }

    /**
     * Maps option digits to letters in the stored string, so "1,3,5" becomes "A,C,E", while an
     * empty or null string gives "".
     */
    public String getMultiMcqAnswerAlphabet() {
        String ansStr = "";
        if (!TextUtils.isEmpty(multi_mcq_answer)) {
            ansStr = multi_mcq_answer
                    .replace("1", "A")
                    .replace("2", "B")
                    .replace("3", "C")
                    .replace("4", "D")
                    .replace("5", "E");
        }
        return ansStr;
    }

    public String getMulti_mcq_answer() {
        return multi_mcq_answer;
    }

    public void setMultiMcqAnswer(String multi_mcq_answer) {
        this.multi_mcq_answer = multi_mcq_answer;
    }

    /**
     * Toggles one option in the set and resyncs the string, then returns whether the option was
     * present before, so true means it was just removed. For example, with "2,4" a call with 4
     * leaves "2" and returns true.
     */
    public boolean handleMultiMcqAnswerList(int ans) {
        boolean isPresent = getMultiMcqAnswerList().contains(ans);
        try {
            if (isPresent) {
                getMultiMcqAnswerList().remove(ans);
            } else {
                getMultiMcqAnswerList().add(ans);
            }
            updateMultiMcqAnswer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPresent;
    }

    /**
     * Parses the string only while the cache is null, and entries that fail Integer.parseInt are
     * skipped, so "3,x,1" yields {1,3}. A later setMultiMcqAnswer call does not rebuild a set that
     * already exists.
     */
    public SortedSet<Integer> getMultiMcqAnswerList() {
        if (multiMcqAnswerList == null) {
            multiMcqAnswerList = new TreeSet<>();
            if (!TextUtils.isEmpty(multi_mcq_answer)) {
                String[] arrStr = multi_mcq_answer.split(",");
                if (arrStr != null && arrStr.length > 0) {
                    for (String object : arrStr) {
                        try {
                            multiMcqAnswerList.add(Integer.parseInt(object));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return multiMcqAnswerList;
    }


    /**
     * Rebuilds the string from the set in ascending order, comma-joined without spaces, so {4,1}
     * becomes "1,4" and an empty set gives "".
     */
    public void updateMultiMcqAnswer() {
        multi_mcq_answer = "";
        int size = getMultiMcqAnswerList().size();
        if (size > 0) {
            Integer[] arr = getMultiMcqAnswerList().toArray(new Integer[size]);
            multi_mcq_answer += arr[0];
            if (size > 1) {
                for (int i = 1; i < size; i++) {
                    multi_mcq_answer += "," + arr[i];
                }
            }
        }
    }

    /**
     * Replacing the set leaves the string as it was; call updateMultiMcqAnswer afterwards to bring
     * them back in step.
     */
    public void setMultiMcqAnswerList(SortedSet<Integer> multiMcqAnswerList) {
        this.multiMcqAnswerList = multiMcqAnswerList;
    }

    public String getSubjectiveAnswer() {
        return subjective_answer;
    }

    public void setSubjectiveAnswer(String subjective_answer) {
        this.subjective_answer = subjective_answer;
    }

    public int getActualAns() {
        return actualAns;
    }

    public void setActualAns(int actualAns) {
        this.actualAns = actualAns;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMockId() {
        return mockId;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
    }

    public int getSecId() {
        return secId;
    }

    public void setSecId(int secId) {
        this.secId = secId;
    }

    public double getFirstView() {
        return firstView;
    }

    public void setFirstView(double firstView) {
        this.firstView = firstView;
    }

    public double getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(double lastVisit) {
        this.lastVisit = lastVisit;
    }

    public double getTimeTaken() {
        // Logs the value converted with getSecondFromMillis together with the question id before
        // returning it.
        Logger.d("TimeTaken-get", " - " + SupportUtil.getSecondFromMillis(timeTaken.longValue()) + " : id - " + id);
        return timeTaken;
    }

    public void setTimeTaken(double timeTaken) {
        this.timeTaken = timeTaken;
        Logger.d("TimeTaken-set", " - " + SupportUtil.getSecondFromMillis(this.timeTaken.longValue()) + " : id - " + id);
    }
}
