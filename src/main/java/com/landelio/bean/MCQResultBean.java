/*
 * Holds one stored attempt, filled through setters. The answers live as a JSON string in data, and
 * getJsonModelData parses that string back into an MCQResultDataBean with a new Gson on each call.
 * The counts sit in plain fields beside that JSON, so a caller that changes one must update the
 * other.
 */
package com.landelio.bean;

import com.google.gson.Gson;

/**
 * One attempt as stored: counts, time taken, start date, and the answers as JSON.
 */
public class MCQResultBean {

    private int id;
    private int mockTestId;
    private int catID;
    private String title;
    /**
     * This is JSON of an MCQResultDataBean. If the text is not valid JSON, Gson throws when
     * getJsonModelData parses it.
     */
    private String data;
    private String resultData;
    private int numberQue;
    private int skipQue;
    private int correctAns;
    private int wrongAns;
    /**
     * Kept as text, so the caller must parse it before any sum or comparison of times.
     */
    private String timeTaken;
    private String date;
    private boolean completed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMockTestId() {
        return mockTestId;
    }

    public void setMockTestId(int mockTestId) {
        this.mockTestId = mockTestId;
    }

    public void setCatID(int catID) {
        this.catID = catID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public int getNumberQue() {
        return numberQue;
    }

    public void setNumberQue(int numberQue) {
        this.numberQue = numberQue;
    }

    public void setSkipQue(int skipQue) {
        this.skipQue = skipQue;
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

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * @return the answers parsed from the stored JSON, or null when none are stored
     */
    public MCQResultDataBean getJsonModelData() {
        // Each call returns a newly parsed object. Edits to it change data only if the bean is
        // written back to JSON and passed to setData.
        return data == null ? null : new Gson().fromJson(data, MCQResultDataBean.class);
    }
}
