/*
 * Holds one test with its settings and its state on this device. Gson fills it from the keys in
 * each SerializedName, and callers can also set it through setters. It is Serializable, and
 * MCQResultDataBean nests it under mock_home_bean, so the test's settings are written into each
 * attempt's JSON. Fields the server leaves out keep Java defaults (0, 0.0, false or null), except
 * fetchFromCache.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.helper.model.base.BaseDataModel;

import java.io.Serializable;

/**
 * One test of a category list with its settings: time in minutes (0 = no limit), marks per question,
 * negative marks, and its state on this device (downloaded 0/1, 2 while downloading).
 */
public class MCQMockHomeBean extends BaseDataModel implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("sub_cat_id")
    private int subCatId;
    /**
     * An int count of minutes here, unlike the string test_time of MCQMockBean.
     */
    @Expose
    @SerializedName("test_time")
    private int testTime;
    /**
     * These are doubles, so fractional marks such as 0.25 survive parsing.
     */
    @Expose
    @SerializedName("quest_marks")
    private double questMarks;
    @Expose
    @SerializedName("negative_marking")
    private double negativeMarking;
    /**
     * The total marks are kept apart from the per-question marks. No code here derives one from
     * the other.
     */
    @Expose
    @SerializedName("test_marks")
    private double testMarks;
    @Expose
    @SerializedName("see_answer")
    private boolean seeAnswer;
    @Expose
    @SerializedName("pause_option")
    private boolean pauseOption;
    @Expose
    @SerializedName("rough_option")
    private boolean roughOption;
    /**
     * Starts as true. Gson builds the object through its no-argument constructor, so JSON without
     * fetch_from_cache leaves it true. An explicit false in the JSON replaces it.
     */
    @Expose
    @SerializedName("fetch_from_cache")
    private boolean fetchFromCache = true;
    @Expose
    @SerializedName("instruction")
    private String instruction;
    /**
     * A plain int, so setDownload stores any value it is given, not only the three states.
     */
    @Expose
    @SerializedName("download")
    private int download;
    /**
     * Held as an int and written only through setTestCategory. MCQMockBean maps the same key to a
     * boolean.
     */
    @Expose
    @SerializedName("is_test_category")
    private int testCategory;
    @Expose
    @SerializedName("view_count")
    private int viewCount;
    /**
     * Text sent beside view_count. The two fields are set apart, so nothing keeps them in step.
     */
    @Expose
    @SerializedName("view_count_formatted")
    private String viewCountFormatted;
    /**
     * Resume, attempted and sync are independent flags. Nothing here ties them together, so any
     * mix of them can be set.
     */
    @Expose
    @SerializedName("is_resume")
    private boolean resume;
    @Expose
    @SerializedName("is_attempted")
    private boolean attempted;
    @Expose
    @SerializedName("is_sync")
    private boolean sync;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public int getTestTime() {
        return testTime;
    }

    public void setTestTime(int testTime) {
        this.testTime = testTime;
    }

    public double getQuestMarks() {
        return questMarks;
    }

    public void setQuestMarks(double questMarks) {
        this.questMarks = questMarks;
    }

    public double getNegativeMarking() {
        return negativeMarking;
    }

    public void setNegativeMarking(double negativeMarking) {
        this.negativeMarking = negativeMarking;
    }

    public double getTestMarks() {
        return testMarks;
    }

    public void setTestMarks(double testMarks) {
        this.testMarks = testMarks;
    }

    public boolean isSeeAnswer() {
        return seeAnswer;
    }

    public void setSeeAnswer(boolean seeAnswer) {
        this.seeAnswer = seeAnswer;
    }

    public boolean isPauseOption() {
        return pauseOption;
    }

    public void setPauseOption(boolean pauseOption) {
        this.pauseOption = pauseOption;
    }

    public void setRoughOption(boolean roughOption) {
        this.roughOption = roughOption;
    }

    public boolean isFetchFromCache() {
        return fetchFromCache;
    }

    public void setFetchFromCache(boolean fetchFromCache) {
        this.fetchFromCache = fetchFromCache;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public void setTestCategory(int testCategory) {
        this.testCategory = testCategory;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getViewCountFormatted() {
        return viewCountFormatted;
    }

    public void setViewCountFormatted(String viewCountFormatted) {
        this.viewCountFormatted = viewCountFormatted;
    }

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    public boolean isAttempted() {
        return attempted;
    }

    public void setAttempted(boolean attempted) {
        this.attempted = attempted;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }
}
