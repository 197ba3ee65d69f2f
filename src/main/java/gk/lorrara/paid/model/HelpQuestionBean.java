package gk.lorrara.paid.model;

/**
 * A question of the help and its answer (HTML).
 */
public class HelpQuestionBean {
    private String question;
    /**
     * HTML, so it must be rendered as HTML, not plain text.
     */
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
