/*
 * Reads the calendar data for one category inside a background transaction, copies its days into a
 * set and keeps its string list, then reports both to the callback. The callback fires only when
 * at least one day was found. When the data is missing or has no days, the caller receives no call
 * at all.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQCalendarData;
import com.landelio.util.database.MCQRepository;
import com.landelio.util.database.MockTestDatabase;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

public class TaskCalenderTestList {
    /**
     * Stays null unless the stored data has at least one day.
     */
    private HashSet<CalendarDay> calendarDayList;
    private final MCQRepository.DatesCallback callback;
    private MockTestDatabase dbHelper;
    private int catId;
    private List<String> stringList;

    public TaskCalenderTestList(MockTestDatabase dbHelper, int catId, MCQRepository.DatesCallback callback) {
        this.dbHelper = dbHelper;
        this.catId = catId;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The filter is built by joining the integer id into the text, for example
                        // "cat_id=3".
                        String where = "cat_id="+catId;
                        MCQCalendarData calendarData = dbHelper.getCalendarData(where);
                        if(calendarData != null){
                            if(calendarData.getDays() != null && calendarData.getDays().size() > 0){
                                // Copying into a HashSet collapses days that are equal under
                                // CalendarDay equality. For example, [d1, d1, d2] becomes two
                                // entries.
                                calendarDayList = new HashSet<>(calendarData.getDays());
                            }
                            if(calendarData.getStringList() != null && calendarData.getStringList().size() > 0){
                                // This may stay null even when days exist, in which case the
                                // callback gets a null string list.
                                stringList = calendarData.getStringList();
                            }
                        }

                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // Skipping the callback here is what makes an empty result silent for the caller.
                if(calendarDayList != null && calendarDayList.size() > 0){
                    callback.onDatesLoaded(calendarDayList, stringList);
                }

            }
        });
    }
}
