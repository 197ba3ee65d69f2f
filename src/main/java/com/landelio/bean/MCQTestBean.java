/*
 * Plain holder of a stored test, filled only through setters. The downloaded state is stored as an
 * int and read back as a boolean.
 */
package com.landelio.bean;

/**
 * A stored test with the name of its sub-category; downloaded is 1 when its questions are stored.
 */
public class MCQTestBean {

    private int id;
    private String title;
    private int catId;
    private int subCatId;
    private String subCatName;
    private int isDownloaded;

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

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public String getSubCatName() {
        return subCatName;
    }

    public void setSubCatName(String subCatName) {
        this.subCatName = subCatName;
    }

    public boolean isDownloaded() {
        // Only exactly 1 counts as downloaded. For example, after setIsDownloaded(2),
        // isDownloaded() returns false, and so does 0 or any other value.
        return isDownloaded == 1;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }
}
