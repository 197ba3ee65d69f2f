/*
 * Holds one multiple-choice question. Each @SerializedName field ties a JSON key such as
 * "option_A" or "category_id" to the question, five options, the answer, two descriptions and the
 * direction. The last five fields have no Gson annotations, so a Gson set to require @Expose
 * leaves them out. Serializable lets a list of these travel as an Intent extra, as
 * MCQBookmarkViewActivity reads its "data" list.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One question of a test, as the server sends it; the test, category and date are set when it is
 * stored or read back.
 */
public class MCQBaseMockTestBean implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("category_id")
    private int categoryId;
    /**
     * Has a getter and no setter, so only JSON parsing or Java deserialization sets it.
     */
    @Expose
    @SerializedName("parent_id")
    private int parent_id;
    @Expose
    @SerializedName("option_question")
    private String optionQuestion;
    @Expose
    @SerializedName("option_A")
    private String optionA;
    @Expose
    @SerializedName("option_B")
    private String optionB;
    @Expose
    @SerializedName("option_C")
    private String optionC;
    @Expose
    @SerializedName("option_D")
    private String optionD;
    @Expose
    @SerializedName("option_E")
    private String optionE;
    @Expose
    @SerializedName("option_ans")
    private String optionAns;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Keeps the JSON spelling with an underscore in its field, getter and setter names.
     */
    @Expose
    @SerializedName("small_description")
    private String small_description;
    @Expose
    @SerializedName("direction")
    private String direction;

    /**
     * These five carry no Gson annotations and are filled through their setters.
     */
    private int mockTestId;
    private int catId;
    private int subCatId;
    private String date;
    private String catName;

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

    /**
     * The only accessor for parent_id; no setter exists.
     */
    public int getParent_id() {
        return parent_id;
    }

    public String getOptionQuestion() {
        return optionQuestion;
    }

    public void setOptionQuestion(String optionQuestion) {
        this.optionQuestion = optionQuestion;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getOptionE() {
        return optionE;
    }

    public void setOptionE(String optionE) {
        this.optionE = optionE;
    }

    public String getOptionAns() {
        return optionAns;
    }

    public void setOptionAns(String optionAns) {
        this.optionAns = optionAns;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSmall_description() {
        return small_description;
    }

    public void setSmall_description(String small_description) {
        this.small_description = small_description;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }
}
