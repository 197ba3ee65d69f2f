/*
 * Turns per-test question counts into percentages, 0–10 ratings and summary figures for a
 * performance list. processServerList fills each list row from a map keyed by test id and then
 * calls processTestEntity, which sets the marks percent, the rating, the formatted time and the
 * converted date. It returns the overall percentage across those rows.
 * calculateMaxAndMinPercentage reads the marks percents already set, so it only gives meaningful
 * figures after the rows have been processed. ItemType values tag entities so list rows can be
 * told apart from header, chart, summary and performance rows.
 */
package com.landelio.util;

import android.content.Context;

import com.landelio.AppResources;
import com.landelio.bean.MCQTestBean;
import com.landelio.bean.MCQTestEntity;

import java.util.HashMap;
import java.util.List;

public class PerformanceHelper {

    /**
     * Only rows tagged ITEM_TYPE_LIST (value 0) are counted by processServerList and
     * calculateMaxAndMinPercentage.
     */
    public interface ItemType {
        public static final int ITEM_TYPE_LIST = 0;
        public static final int ITEM_TYPE_HEADER = 1;
        public static final int ITEM_TYPE_CHART = 2;
        public static final int ITEM_TYPE_SUMMARY = 3;
        public static final int ITEM_TYPE_PERFORMANCE =4;
    }

    /**
     * Divides as double and rounds half up, so 7 of 9 gives 77.78 and becomes 78; with 0 of 0 the
     * division is NaN and Math.round returns 0.
     */
    public static int calculatePercentage(int correctQuestCount, int totalQuestCount) {
        return (int) Math.round(((double) correctQuestCount * 100) / totalQuestCount);
    }

    /**
     * Sums the counts before dividing, so each attempt weighs by its question count: 3/4 and 10/20
     * give 13/24 = 54, not the mean of 75 and 50, which is 62.5. An empty list gives 0/0, which
     * yields 0.
     */
    public static int calculateAverage(List<MCQTestEntity> list) {
        int correctQuestCount = 0;
        int totalQuestCount = 0;
        for (MCQTestEntity entity : list) {
            correctQuestCount += entity.getCorrectQuestCount();
            totalQuestCount += entity.getTotalQuestCount();
        }
        return (int) Math.round(((double) correctQuestCount * 100) / totalQuestCount);
    }

    /**
     * Only rows whose item type is 0 are enriched and counted. A row with no matching bean keeps
     * its own name and flags but is still processed and counted. An exception thrown for one row
     * is printed and the loop moves on.
     */
    public static int processServerList(List<MCQTestEntity> list, HashMap<Integer, MCQTestBean> mcqTestBeans) {
        int correctQuestCount = 0;
        int totalQuestCount = 0;
        for (MCQTestEntity entity : list) {
            if (entity.getItemType() == 0) {
                try {
                    MCQTestBean testBean = mcqTestBeans.get(entity.getTestId());
                    if (testBean != null) {
                        entity.setTestName(testBean.getTitle());
                        entity.setTestCategoryName(testBean.getSubCatName());
                        entity.setDownloaded(testBean.isDownloaded());
                    }
                    processTestEntity(entity);
                    correctQuestCount += entity.getCorrectQuestCount();
                    totalQuestCount += entity.getTotalQuestCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return PerformanceHelper.calculatePercentage(correctQuestCount, totalQuestCount);
    }

    public static void processTestEntity(MCQTestEntity entity) {
        try {
            // The rating on the next line is derived from the marks percent set here, so these two
            // steps must stay in this order.
            entity.setMarksPercent(calculatePercentage(entity.getCorrectQuestCount(), entity.getTotalQuestCount()));
            entity.setRatingCount(PerformanceHelper.ratingCal(entity.getMarksPercent()));
            entity.setTimeTakenFormatted(DateTimeUtil.convertTimeTaken(entity.getTimeTaken()));
            // Replaces createdAt in place with its converted form, so the stored value has changed
            // form once this method has run.
            entity.setCreatedAt(DateTimeUtil.convertServerDateTime(entity.getCreatedAt()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in bands of ten with strict comparisons: 91 gives 10, 90 gives 9, and 85 gives 9.
     * Values from 2 to 10 give 1, while 1, 0 and negative values give 0.
     */
    public static int ratingCal(int marksPercent) {
        if (marksPercent == 0)
            return 0;
        if (marksPercent > 90)
            return 10;
        if (marksPercent > 80)
            return 9;
        if (marksPercent > 70)
            return 8;
        if (marksPercent > 60)
            return 7;
        if (marksPercent > 50)
            return 6;
        if (marksPercent > 40)
            return 5;
        if (marksPercent > 30)
            return 4;
        if (marksPercent > 20)
            return 3;
        if (marksPercent > 10)
            return 2;
        if (marksPercent > 1)
            return 1;
        return 0;
    }

    /**
     * Splits list rows into those at or above averagePercent and those below it. The highest value
     * is taken from the first group and the lowest from the second. For percents 80, 60 and 40
     * with an average of 60, the crossed count is 2, the highest is 80 and the lowest is 40.
     * Returns null if anything throws, for example when the string resource cannot be read.
     */
    public static MCQTestEntity calculateMaxAndMinPercentage(Context context, List<MCQTestEntity> list, int averagePercent) {
        try {
            MCQTestEntity testEntity = new MCQTestEntity(ItemType.ITEM_TYPE_SUMMARY, context.getString(AppResources.StringRes.summary_title));
            // -1 marks that no row below the average has been seen yet; in that case the lowest
            // value is reported as 0.
            int crossedMinPercent = -1;
            int maxPercent = 0;
            int entityCount = 0;
            int averageCount = 0;
            for (MCQTestEntity entity : list) {
                if (entity.getItemType() == ItemType.ITEM_TYPE_LIST) {
                    entityCount += 1;
                    if (entity.getMarksPercent() >= averagePercent) {
                        averageCount += 1;
                        if (entity.getMarksPercent() > maxPercent)
                            maxPercent = entity.getMarksPercent();
                    } else {
                        // The first row below the average seeds the minimum, and the check after
                        // it lowers the minimum for later rows.
                        if (crossedMinPercent == -1)
                            crossedMinPercent = entity.getMarksPercent();
                        if (crossedMinPercent > entity.getMarksPercent()) {
                            crossedMinPercent = entity.getMarksPercent();
                        }
                    }
                }
            }
            testEntity.setPercentageHighest(Math.round(maxPercent));
            if (crossedMinPercent == -1) {
                testEntity.setPercentageLowest(0);
            } else {
                testEntity.setPercentageLowest(Math.round(crossedMinPercent));
            }
            testEntity.setPercentageAverage(averagePercent);
            testEntity.setCrossedPercentageCount(averageCount);
            testEntity.setNumberOfTestCount(entityCount);
            return testEntity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the decimal digit count of marks. Three or more characters give 10. Two characters
     * give the first digit, plus 1 unless finalCheck is set: 47 gives 4 with finalCheck and 5
     * without. One character gives 0 or 1. For -5 the first character is "-", so parsing throws
     * and the method returns 0.
     */
    public static int ratingCal2(int marks, boolean finalCheck) {
        try {
            String value = String.valueOf(marks);
            if (value.length() >= 3)
                return 10;
            else if (value.length() == 2) {
                return Integer.parseInt(value.substring(0, 1)) + (finalCheck ? 0 : 1);
            } else
                return finalCheck ? 0 : 1;

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Splits a rating into two halves of five. Without finalCheck it returns the part above 5, and
     * with finalCheck it returns the part capped at 5. A rating of 7 gives 2 and 5; a rating of 3
     * gives 0 and 3.
     */
    public static float getValidRating(int positive, boolean finalCheck) {
        if (!finalCheck) {
            if (positive > 5) {
                return positive - 5;
            } else
                return 0;
        } else {
            return Math.min(positive, 5);
        }
    }

}
