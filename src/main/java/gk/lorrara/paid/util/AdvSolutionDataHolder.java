package gk.lorrara.paid.util;

import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidQuestion;

import java.util.ArrayList;

/**
 * Questions and answers of one solution list (e.g. the correct answers of a section), index by
 * index.
 */
public class AdvSolutionDataHolder {
    /**
     * Parallel to paidMockTestResults: index i of both lists is the same question, so their sizes
     * must match.
     */
    private ArrayList<PaidQuestion> paidQuestions;
    private ArrayList<PaidMockTestResult> paidMockTestResults;

    public ArrayList<PaidQuestion> getPaidQuestions() {
        return paidQuestions;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show here.
     */
    public void setPaidQuestions(ArrayList<PaidQuestion> paidQuestions) {
        this.paidQuestions = paidQuestions;
    }

    public ArrayList<PaidMockTestResult> getPaidMockTestResults() {
        return paidMockTestResults;
    }

    public void setPaidMockTestResults(ArrayList<PaidMockTestResult> paidMockTestResults) {
        this.paidMockTestResults = paidMockTestResults;
    }
}
