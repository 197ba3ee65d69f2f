/*
 * Holds one test entry that Gson parses, each field bound to the JSON key in its SerializedName.
 * Id, category id, title and the test-category flag have setters, so they can change after
 * parsing. The other fields are read-only. Time, marks and negative marking stay strings here, so
 * any arithmetic on them needs parsing by the caller.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A test title of a category as the server lists it; the settings come as text.
 */
public class MCQMockBean {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("category_id")
    private int categoryId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("view_count")
    private int viewCount;
    @Expose
    @SerializedName("instruction")
    private String instruction;
    @Expose
    @SerializedName("test_time")
    private String testTime;
    /**
     * Read through getTestMarkes; the JSON key is test_marks.
     */
    @Expose
    @SerializedName("test_marks")
    private String testMarkes;
    @Expose
    @SerializedName("negative_marking")
    private String negativeMarking;
    @Expose
    @SerializedName("quest_marks")
    private String questMarks;
    /**
     * This is a JSON boolean here, while MCQMockHomeBean maps the same key to an int.
     */
    @Expose
    @SerializedName("is_test_category")
    private boolean testCategory;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getTestTime() {
        return testTime;
    }

    public String getTestMarkes() {
        return testMarkes;
    }

    public String getNegativeMarking() {
        return negativeMarking;
    }

    public String getQuestMarks() {
        return questMarks;
    }

    public boolean isTestCategory() {
        return testCategory;
    }

    public void setTestCategory(boolean testCategory) {
        this.testCategory = testCategory;
    }
}
