package com.config.statistics.model;

import java.util.List;

/**
 * A statistics upload: a status and the list of statistics.
 */
public class StatisticsResponse<T> {

    private int status;
    /**
     * Null until setList, so getList may return null.
     */
    private List<T> list;

    public void setStatus(int status) {
        this.status = status;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
