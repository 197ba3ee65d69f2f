package gk.lorrara.paid.model;

import java.io.Serializable;

/**
 * An exam the user can pick on the exam selection screen.
 */
public class ExamBean implements Serializable {
    private int id;
    private String title;
    private String image;
    /**
     * A string, not a boolean; compare its text rather than treating it as a flag.
     */
    private String hasSubscribe;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getHasSubscribe() {
        return hasSubscribe;
    }
}
