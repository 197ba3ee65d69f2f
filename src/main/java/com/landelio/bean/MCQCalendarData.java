package com.landelio.bean;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

/**
 * The days that have a test of a category, and the ids of the tests already synced.
 */
public class MCQCalendarData {

    /**
     * Both lists stay null until set. The getters return the stored list itself, so a caller's
     * changes reach this object.
     */
    private List<CalendarDay> days;
    private List<String> stringList;

    public List<CalendarDay> getDays() {
        return days;
    }

    public void setDays(List<CalendarDay> days) {
        this.days = days;
    }

    public List<String> getStringList() {
        return stringList;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }
}
