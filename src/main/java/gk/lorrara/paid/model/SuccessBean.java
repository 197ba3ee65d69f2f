package gk.lorrara.paid.model;

/**
 * Answer of a report or feedback: isinsert tells whether it was stored.
 */
public class SuccessBean {
    /**
     * A string, not a boolean; compare its text to tell whether it was stored.
     */
    private String isinsert;

    public String getIsinsert() {
        return isinsert;
    }
}
