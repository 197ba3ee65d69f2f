/*
 * Carries one MCQ test attempt. The first nine fields are mapped to JSON keys through Gson
 * annotations, and the others (names, formatted time, percentage statistics, item type, rating and
 * marks) are set by code. Fields are public and also have getters and setters, so both forms reach
 * the same value. The list field lets one entity contain further MCQTestEntity instances.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MCQTestEntity {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("user_id")
    public int userId;

    @Expose
    @SerializedName("category_id")
    public int categoryId;

    @Expose
    @SerializedName("test_id")
    public int testId;

    @Expose
    @SerializedName("total_quest_count")
    public int totalQuestCount;

    @Expose
    @SerializedName("correct_quest_count")
    public int correctQuestCount;

    @Expose
    @SerializedName("wrong_quest_count")
    public int wrongQuestCount;

    /**
     * The raw integer from the JSON; nothing in this class derives timeTakenFormatted from it.
     */
    @Expose
    @SerializedName("time_taken")
    public int timeTaken;

    /**
     * Kept as the string sent in the JSON; this class does no parsing of it.
     */
    @Expose
    @SerializedName("created_at")
    public String createdAt;




    private int numberOfTestCount ;
    private int percentageHighest;
    private int percentageAverage ;
    private int percentageLowest ;
    private int crossedPercentageCount;
    /**
     * Defaults to 0; the two-argument constructor sets it together with a name.
     */
    public int itemType = 0;
    public int subCatId;
    /**
     * Nested entities; null unless setList is called.
     */
    private List<MCQTestEntity> list;
    private boolean isDownloaded;
    public int ratingCount;
    /**
     * Not computed here from correctQuestCount and totalQuestCount; callers set it.
     */
    public int marksPercent;


    public String testName;

    public String testCategoryName;

    public String timeTakenFormatted;

    /**
     * Builds an entry in code with only an item type and a name; every other field keeps its
     * default of 0, false or null.
     */
    public MCQTestEntity(int itemType, String testName) {
        this.itemType = itemType;
        this.testName = testName;
    }

    /**
     * Gson uses this no-argument constructor when it creates instances before filling fields.
     */
    public MCQTestEntity() {
    }



    public int getNumberOfTestCount() {
        return numberOfTestCount;
    }

    public void setNumberOfTestCount(int numberOfTestCount) {
        this.numberOfTestCount = numberOfTestCount;
    }

    public int getPercentageHighest() {
        return percentageHighest;
    }

    public void setPercentageHighest(int percentageHighest) {
        this.percentageHighest = percentageHighest;
    }

    public int getPercentageAverage() {
        return percentageAverage;
    }

    public void setPercentageAverage(int percentageAverage) {
        this.percentageAverage = percentageAverage;
    }

    public int getPercentageLowest() {
        return percentageLowest;
    }

    public void setPercentageLowest(int percentageLowest) {
        this.percentageLowest = percentageLowest;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public List<MCQTestEntity> getList() {
        return list;
    }

    public void setList(List<MCQTestEntity> list) {
        this.list = list;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public int getMarksPercent() {
        return marksPercent;
    }

    public void setMarksPercent(int marksPercent) {
        this.marksPercent = marksPercent;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestCategoryName() {
        return testCategoryName;
    }

    public void setTestCategoryName(String testCategoryName) {
        this.testCategoryName = testCategoryName;
    }

    public String getTimeTakenFormatted() {
        return timeTakenFormatted;
    }

    public void setTimeTakenFormatted(String timeTakenFormatted) {
        this.timeTakenFormatted = timeTakenFormatted;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public int getTotalQuestCount() {
        return totalQuestCount;
    }

    public void setTotalQuestCount(int totalQuestCount) {
        this.totalQuestCount = totalQuestCount;
    }

    public int getCorrectQuestCount() {
        return correctQuestCount;
    }

    public void setCorrectQuestCount(int correctQuestCount) {
        this.correctQuestCount = correctQuestCount;
    }

    public int getWrongQuestCount() {
        return wrongQuestCount;
    }

    public void setWrongQuestCount(int wrongQuestCount) {
        this.wrongQuestCount = wrongQuestCount;
    }

    public int getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(int timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getCrossedPercentageCount() {
        return crossedPercentageCount;
    }

    public void setCrossedPercentageCount(int crossedPercentageCount) {
        this.crossedPercentageCount = crossedPercentageCount;
    }
}
