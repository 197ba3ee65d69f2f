/*
 * Holds the settings and results of one multiple-choice test run as a mutable bean. The settings
 * include id, title, category, time, question count and behaviour flags, and the results include
 * correct and wrong counts, time taken and result id. Every setter but one returns the same
 * instance, so a caller can build it in one chained expression and then read it through the
 * getters. The object can be written out as JSON with toJson and copied with getClone. Both carry
 * the whole field set, including the three nested bean references.
 */
package com.landelio.bean;

import com.helper.util.GsonParser;
import com.landelio.util.Logger;

import java.io.Serializable;

/**
 * Implementing Cloneable is what lets the inherited Object.clone() in clone() below copy this
 * object instead of throwing.
 */
public class MCQTestProperty implements Serializable,Cloneable {

    private String timeTaken = "";
    private String testTitle, catName;
    /**
     * These initial values are what a new instance starts with, and also what getClone returns in
     * its fallback: numberOfQue 20, time -1, and the counters, testId and initialPosition 0.
     */
    private int testId = 0, time = -1, correctAns = 0, numberOfQue = 20, wrongAns = 0,initialPosition = 0;
    private long resultId = 0;
    /**
     * isLoadUI and isTimer have no initializer, so they start false like the other unset flags.
     * Only isResultMaintain, isEnablePause, isFetchFromCache and isTestCategory start true.
     */
    private boolean isResultMaintain = true, isPlay = false, isLoadUI, isTimer, isSolution = false, isUpdate = false,globalResult = false,
            isEnablePause = true,isEnableRandomTest = false,isFetchFromCache = true,isTestCategory = true,isHideBottomButtons = false;

    /**
     * The three nested beans are held by reference, so a clone shares them with the original, and
     * toJson writes them out along with this object's own fields.
     */
    private MCQCategoryProperty categoryProperty;
    private MCQMockHomeBean mockBean;
    private MCQResultDataBean resultDataBean;

    public MCQMockHomeBean getMockBean() {
        return mockBean;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    /**
     * Setters return this so calls chain, for example new
     * MCQTestProperty().setTestId(5).setTime(30).setNumberOfQue(10) yields one object with all
     * three values set.
     */
    public MCQTestProperty setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
        return this;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public boolean isGlobalResult() {
        return globalResult;
    }

    public MCQTestProperty setGlobalResult(boolean globalResult) {
        this.globalResult = globalResult;
        return this;
    }

    public MCQTestProperty setUpdate(boolean update) {
        isUpdate = update;
        return this;
    }

    public int getCorrectAns() {
        return correctAns;
    }

    public MCQTestProperty setCorrectAns(int correctAns) {
        this.correctAns = correctAns;
        return this;
    }

    public int getNumberOfQue() {
        return numberOfQue;
    }

    public MCQTestProperty setNumberOfQue(int numberOfQue) {
        this.numberOfQue = numberOfQue;
        return this;
    }

    public int getWrongAns() {
        return wrongAns;
    }

    public MCQTestProperty setWrongAns(int wrongAns) {
        this.wrongAns = wrongAns;
        return this;
    }

    public long getResultId() {
        return resultId;
    }

    public MCQTestProperty setResultId(long resultId) {
        this.resultId = resultId;
        return this;
    }

    public MCQTestProperty setMockBean(MCQMockHomeBean mockBean) {
        this.mockBean = mockBean;
        return this;
    }

    public MCQResultDataBean getResultDataBean() {
        return resultDataBean;
    }

    public MCQTestProperty setResultDataBean(MCQResultDataBean resultDataBean) {
        this.resultDataBean = resultDataBean;
        return this;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public MCQTestProperty setTestTitle(String testTitle) {
        this.testTitle = testTitle;
        return this;
    }

    public int getTestId() {
        return testId;
    }

    public MCQTestProperty setTestId(int testId) {
        this.testId = testId;
        return this;
    }

    public int getTime() {
        return time;
    }

    public MCQTestProperty setTime(int time) {
        this.time = time;
        return this;
    }

    public boolean isResultMaintain() {
        return isResultMaintain;
    }

    public MCQTestProperty setResultMaintain(boolean resultMaintain) {
        isResultMaintain = resultMaintain;
        return this;
    }

    /**
     * Both deprecated members read and write the same isResultMaintain field, so setResult(false)
     * has exactly the effect of setResultMaintain(false).
     */
    @Deprecated
    public boolean isResult() {
        return isResultMaintain;
    }

    @Deprecated
    public MCQTestProperty setResult(boolean result) {
        isResultMaintain = result;
        return this;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public MCQTestProperty setPlay(boolean play) {
        isPlay = play;
        return this;
    }

    public boolean isSolution() {
        return isSolution;
    }

    public MCQTestProperty setSolution(boolean solution) {
        isSolution = solution;
        return this;
    }

    public boolean isTimer() {
        return isTimer;
    }

    public MCQTestProperty setTimer(boolean timer) {
        isTimer = timer;
        return this;
    }

    public boolean isLoadUI() {
        return isLoadUI;
    }

    public MCQTestProperty setLoadUI(boolean loadUI) {
        isLoadUI = loadUI;
        return this;
    }

    public MCQCategoryProperty getCategoryProperty() {
        return categoryProperty;
    }

    public MCQTestProperty setCategoryProperty(MCQCategoryProperty categoryProperty) {
        this.categoryProperty = categoryProperty;
        return this;
    }

    public boolean isFetchFromCache() {
        return isFetchFromCache;
    }

    public MCQTestProperty setFetchFromCache(boolean fetchFromCache) {
        isFetchFromCache = fetchFromCache;
        return this;
    }

    public int getInitialPosition() {
        return initialPosition;
    }

    public MCQTestProperty setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
        return this;
    }

    public boolean isTestCategory() {
        return isTestCategory;
    }

    public MCQTestProperty setTestCategory(boolean testCategory) {
        isTestCategory = testCategory;
        return this;
    }

    public String getCatName() {
        return catName;
    }

    public MCQTestProperty setCatName(String catName) {
        this.catName = catName;
        return this;
    }

    public boolean isEnablePause() {
        return isEnablePause;
    }

    public MCQTestProperty setEnablePause(boolean enablePause) {
        isEnablePause = enablePause;
        return this;
    }

    public boolean isEnableRandomTest() {
        return isEnableRandomTest;
    }

    public MCQTestProperty setEnableRandomTest(boolean enableRandomTest) {
        isEnableRandomTest = enableRandomTest;
        return this;
    }

    public boolean isHideBottomButtons() {
        return isHideBottomButtons;
    }

    /**
     * Unlike the other setters this one returns void, so it has to be the last call in a chain or
     * a separate statement.
     */
    public void setHideBottomButtons(boolean hideBottomButtons) {
        isHideBottomButtons = hideBottomButtons;
    }

    /**
     * Serializes with MCQTestProperty.class as the declared type, the same type
     * MCQTestPropertyResponse.getTestProperty passes to fromJson when it rebuilds one of these
     * from stored JSON.
     */
    public String toJson() {
        return GsonParser.getGson().toJson(this,MCQTestProperty.class);
    }

    /**
     * Object.clone makes a field-by-field shallow copy. Primitives and String references are
     * copied, but categoryProperty, mockBean and resultDataBean stay shared, so changing a nested
     * bean through the copy also changes it for the original.
     */
    @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

    /**
     * Gives callers a public, typed copy without a checked exception. If cloning fails, it logs
     * the error and returns a fresh instance with the default values above, so the result is never
     * null but may not match this object.
     */
    public MCQTestProperty getClone() {
            try {
                return (MCQTestProperty) clone();
            } catch (CloneNotSupportedException e) {
                // The log tag is built from this class and the method name, so the entry can be
                // traced to getClone.
                Logger.d(Logger.getClassPath(getClass(),"getClone"),e.toString());
            }
            return new MCQTestProperty();
    }

}
