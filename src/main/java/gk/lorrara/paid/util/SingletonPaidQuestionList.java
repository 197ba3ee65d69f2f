/*
 * Holds one lazily created, process-wide list of paid questions for sharing between screens.
 * getPaidQuestions returns null before any set and after clearPaidQuestions.
 */
package gk.lorrara.paid.util;

import gk.lorrara.paid.model.PaidQuestion;

import java.util.ArrayList;

public class SingletonPaidQuestionList {
    private static SingletonPaidQuestionList singletonPaidQuestionList;

    private ArrayList<PaidQuestion> paidQuestions;

    private SingletonPaidQuestionList() {
    }

    public static SingletonPaidQuestionList getInstance() {
        if (singletonPaidQuestionList == null) {
            singletonPaidQuestionList = new SingletonPaidQuestionList();
        }
        return singletonPaidQuestionList;
    }

    public ArrayList<PaidQuestion> getPaidQuestions() {
        return paidQuestions;
    }

    /**
     * ArrayList.clone copies the list but not its PaidQuestion objects. A null argument throws
     * inside the try, is printed, and leaves the previous list in place.
     */
    public void setPaidQuestions(ArrayList<PaidQuestion> paidQuestions) {
        try {
            this.paidQuestions = (ArrayList<PaidQuestion>) paidQuestions.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void clearPaidQuestions() {
        if (paidQuestions != null) {
            paidQuestions.clear();
            paidQuestions = null;
        }
    }
}
