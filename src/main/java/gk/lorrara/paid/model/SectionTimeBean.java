/*
 * Pairs a section title with its time text; both are fixed at construction.
 */
package gk.lorrara.paid.model;

import java.io.Serializable;

/**
 * Time spent in one section.
 */
public class SectionTimeBean implements Serializable {
    private String time;
    private String title;

    /**
     * Takes time first, then title.
     */
    public SectionTimeBean(String time, String title) {
        this.time = time;
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
