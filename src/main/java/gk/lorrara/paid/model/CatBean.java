package gk.lorrara.paid.model;

import java.util.List;

/**
 * A topic of the help (get-help-support), with its questions.
 */
public class CatBean {
    private String title;
    /**
     * Null when the JSON has no questions key.
     */
    private List<HelpQuestionBean> questions;

    public String getTitle() {
        return title;
    }

    public List<HelpQuestionBean> getQuestions() {
        return questions;
    }
}
