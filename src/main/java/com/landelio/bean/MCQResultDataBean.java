/*
 * Holds the whole state of one attempt in the form Gson writes and reads. MCQResultBean keeps this
 * form as its data string and parses it back in getJsonModelData. The bean nests the test's
 * MCQMockHomeBean, so the settings travel with the answers. The list and map setters store the
 * object they are given, so a caller holding that same list or map sees later changes.
 */
package com.landelio.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The answers of one attempt: per question 0 not attempted, 1 correct, 2 wrong, the letter chosen,
 * the answer by question id, the counts, the time and where the attempt stopped.
 */
public class MCQResultDataBean implements Serializable {

    @Expose
    @SerializedName("time")
    private int time;
    /**
     * Uses the codes 0, 1 and 2 from the class comment. As an Integer list, nothing here rejects
     * other values or null entries.
     */
    @Expose
    @SerializedName("data_ans")
    private ArrayList<Integer> dataAns;
    @Expose
    @SerializedName("data_select")
    private ArrayList<String> dataSelect;
    /**
     * Gson writes the Integer keys as JSON object keys, which are strings. On reading, it turns
     * them back into Integer because that is the declared key type.
     */
    @Expose
    @SerializedName("question_answer")
    private HashMap<Integer, String> hashMapQuestionAnswer;
    @Expose
    @SerializedName("mock_home_bean")
    private MCQMockHomeBean mockHomeBean;
    /**
     * These counts are stored on their own, not derived from dataAns, so whoever writes them must
     * keep them in step. For example, dataAns [1,2,0,1] goes with correctAns 2, wrongAns 1 and
     * numberOfQue 4.
     */
    @Expose
    @SerializedName("correct_ans")
    private int correctAns;
    @Expose
    @SerializedName("wrong_ans")
    private int wrongAns;
    @Expose
    @SerializedName("number_of_que")
    private int numberOfQue;
    @Expose
    @SerializedName("cat_id")
    private int catId;
    @Expose
    @SerializedName("mock_test_id")
    private int mockTestId;
    /**
     * secCount and endTime are longs while time is an int. No method here converts between them or
     * fixes their units.
     */
    @Expose
    @SerializedName("sec_count")
    private long secCount;
    @Expose
    @SerializedName("end_time")
    private long endTime;
    /**
     * A plain int that nothing here checks against numberOfQue. A reader should bound it before
     * using it to index the answer lists.
     */
    @Expose
    @SerializedName("position")
    private int position;
    @Expose
    @SerializedName("query")
    private String query;
    @Expose
    @SerializedName("test_title")
    private String testTitle;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public ArrayList<Integer> getDataAns() {
        return dataAns;
    }

    public void setDataAns(ArrayList<Integer> dataAns) {
        this.dataAns = dataAns;
    }

    public ArrayList<String> getDataSelect() {
        return dataSelect;
    }

    public void setDataSelect(ArrayList<String> dataSelect) {
        this.dataSelect = dataSelect;
    }

    public HashMap<Integer, String> getHashMapQuestionAnswer() {
        return hashMapQuestionAnswer;
    }

    public void setHashMapQuestionAnswer(HashMap<Integer, String> hashMapQuestionAnswer) {
        this.hashMapQuestionAnswer = hashMapQuestionAnswer;
    }

    public MCQMockHomeBean getMockHomeBean() {
        return mockHomeBean;
    }

    public void setMockHomeBean(MCQMockHomeBean mockHomeBean) {
        this.mockHomeBean = mockHomeBean;
    }

    public int getCorrectAns() {
        return correctAns;
    }

    public void setCorrectAns(int correctAns) {
        this.correctAns = correctAns;
    }

    public int getWrongAns() {
        return wrongAns;
    }

    public void setWrongAns(int wrongAns) {
        this.wrongAns = wrongAns;
    }

    public int getNumberOfQue() {
        return numberOfQue;
    }

    public void setNumberOfQue(int numberOfQue) {
        this.numberOfQue = numberOfQue;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
    }

    public long getSecCount() {
        return secCount;
    }

    public void setSecCount(long secCount) {
        this.secCount = secCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public void setTestTitle(String testTitle) {
        this.testTitle = testTitle;
    }
}
