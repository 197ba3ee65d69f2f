/*
 * Holds the settings for one MCQ category: title, image and host strings, query, category ids,
 * type, position and feature flags, plus optional maps of image and title resources. Setters
 * return the same object so calls can be chained after Builder(), except setCategoryOffline, which
 * returns nothing. Because the class is Serializable, an instance can be passed whole between
 * components. getClone gives a field-by-field copy that can be changed without touching the
 * original's own fields.
 */
package com.landelio.bean;

import com.landelio.util.Logger;

import java.io.Serializable;
import java.util.HashMap;

public class MCQCategoryProperty implements Serializable, Cloneable {
    /**
     * The no-argument constructor starts these as empty strings rather than null.
     */
    private String title, imageUrl, host, query;
    private int catId, subCatId, imageResId, type, position;
    private boolean isDate, isSubCat, isWebView, seeAnswer, isTimer, isLoadUI, isUseImageResId, isCategoryOffline;
    /**
     * Keyed by Integer; imageRes and titleRes stay null unless a setter supplies a map.
     */
    private HashMap<Integer, int[]> imageRes;
    private HashMap<Integer, String[]> titleRes;

    /**
     * Defaults are empty strings, zero ids and position, type 7, and every flag false.
     */
    public MCQCategoryProperty() {
        title = "";
        imageUrl = "";
        host = "";
        query = "";
        catId = subCatId = imageResId = 0;
        position = 0;
        type = 7;
        isDate = isSubCat = isWebView = seeAnswer = isTimer = isLoadUI = isUseImageResId = isCategoryOffline = false;
    }

    /**
     * Starts from the no-argument defaults, then sets only isDate.
     */
    public MCQCategoryProperty(boolean isDate) {
        this();
        this.isDate = isDate;
    }

    public boolean isCategoryOffline() {
        return isCategoryOffline;
    }

    public void setCategoryOffline(boolean categoryOffline) {
        isCategoryOffline = categoryOffline;
    }

    public String getQuery() {
        return query;
    }

    public MCQCategoryProperty setQuery(String query) {
        this.query = query;
        return this;
    }

    public boolean isLoadUI() {
        return isLoadUI;
    }

    public MCQCategoryProperty setLoadUI(boolean loadUI) {
        isLoadUI = loadUI;
        return this;
    }

    public HashMap<Integer, int[]> getImageRes() {
        return imageRes;
    }

    public MCQCategoryProperty setImageRes(HashMap<Integer, int[]> imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public HashMap<Integer, String[]> getTitleRes() {
        return titleRes;
    }

    public MCQCategoryProperty setTitleRes(HashMap<Integer, String[]> titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public boolean isTimer() {
        return isTimer;
    }

    public MCQCategoryProperty setTimer(boolean timer) {
        isTimer = timer;
        return this;
    }

    public boolean isSeeAnswer() {
        return seeAnswer;
    }

    public MCQCategoryProperty setSeeAnswer(boolean seeAnswer) {
        this.seeAnswer = seeAnswer;
        return this;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public MCQCategoryProperty setSubCatId(int subCatId) {
        this.subCatId = subCatId;
        return this;
    }

    public boolean isUseImageResId() {
        return isUseImageResId;
    }

    public MCQCategoryProperty setUseImageResId(boolean useImageResId) {
        isUseImageResId = useImageResId;
        return this;
    }

    public String getHost() {
        return host;
    }

    public MCQCategoryProperty setHost(String host) {
        this.host = host;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public MCQCategoryProperty setPosition(int position) {
        this.position = position;
        return this;
    }

    public boolean isWebView() {
        return isWebView;
    }

    public MCQCategoryProperty setWebView(boolean webView) {
        isWebView = webView;
        return this;
    }

    public boolean isDate() {
        return isDate;
    }

    public MCQCategoryProperty setDate(boolean date) {
        isDate = date;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MCQCategoryProperty setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public MCQCategoryProperty setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public int getCatId() {
        return catId;
    }

    public MCQCategoryProperty setCatId(int catId) {
        this.catId = catId;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public MCQCategoryProperty setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public int getType() {
        return type;
    }

    public MCQCategoryProperty setType(int type) {
        this.type = type;
        return this;
    }

    public boolean isSubCat() {
        return isSubCat;
    }

    public MCQCategoryProperty setSubCat(boolean subCat) {
        isSubCat = subCat;
        return this;
    }

    /**
     * Static factory that returns a default instance, the usual start of a setter chain.
     */
    public static MCQCategoryProperty Builder() {
        return new MCQCategoryProperty();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * The class implements Cloneable, so the catch branch is not expected to run; if it does, the
     * error is logged and a default instance is returned instead of a copy.
     */
    public MCQCategoryProperty getClone(){
        try {
            return (MCQCategoryProperty) clone();
        } catch (CloneNotSupportedException e) {
            Logger.d(Logger.getClassPath(getClass(), "getClone"), e.toString());
            return new MCQCategoryProperty();
        }
    }
}
