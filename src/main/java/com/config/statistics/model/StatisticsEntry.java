package com.config.statistics.model;

import java.io.Serializable;

/**
 * One step of the trail of screens that led to a view: the id and title of a category or a
 * content, and its level.
 */
public class StatisticsEntry implements Serializable {

    private int id;
    private String title;
    /**
     * Null until setLevel. title has no accessor but is a field, so serialization still carries
     * it.
     */
    private String level;

    public StatisticsEntry(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
