/*
 * Plain holder for one row of a sub-category list, filled through setters. Nothing here parses or
 * checks the values, so each getter returns what was last set, or 0 and null before that.
 */
package com.landelio.bean;

/**
 * A sub-category as listed: name, id, views and its image (a URL, else a drawable).
 */
public class MCQCategoryBean {

    private int categoryId;
    private String categoryName;
    private int viewCount;
    /**
     * Text kept beside the raw viewCount. The two are set separately, so nothing here keeps them
     * in step.
     */
    private String viewCountFormatted;
    private String imageUrl;
    /**
     * A drawable resource id held as an int, so it is 0 when never set.
     */
    private int categoryImage;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(int categoryImage) {
        this.categoryImage = categoryImage;
    }
}
