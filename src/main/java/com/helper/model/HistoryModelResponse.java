/*
 * A plain serializable bean for one history entry, whose fields mirror a stored or JSON record and
 * are reached through plain getters and setters. The entry's own payload is kept as JSON text in
 * jsonData, and getJsonModel parses it on demand into whatever type the caller names. getClone
 * returns a field-by-field copy. Int fields start at 0 and strings start at null until they are
 * set.
 */
package com.helper.model;

import com.google.gson.reflect.TypeToken;
import com.helper.util.GsonParser;

import java.io.Serializable;

/**
 * One entry of the study history (a test, an article, a video, a PDF). The item itself is kept as
 * JSON in jsonData and read back with getJsonModel.
 */
public class HistoryModelResponse implements Serializable, Cloneable {

    private int id;
    private int autoId;
    private String title;
    private String subTitle;
    private int itemType;
    private int viewCount;
    /**
     * Stored apart from viewCount; setting one never updates the other.
     */
    private String viewCountFormatted;
    /**
     * getJsonModel parses this text on every call, so a change to the returned object is not kept
     * here until new text is passed to setJsonData.
     */
    private String jsonData;
    private String itemState;
    private int catId;
    private int subCatId;
    private String createdAt;
    /**
     * Not derived from createdAt here; the two are set independently.
     */
    private String formattedDate;
    private String image;
    private String video;
    private String url;
    private String extraData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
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

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getItemState() {
        return itemState;
    }

    public void setItemState(String itemState) {
        this.itemState = itemState;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Parses jsonData with the caller's type, for example new TypeToken<Foo>(){}, and returns a
     * new object each time. What comes back for null or malformed text is decided by
     * GsonParser.fromJson, the same call StatisticsSerializer.parse uses.
     */
    public <T> T getJsonModel(TypeToken<T> typeToken) {
        return GsonParser.fromJson(jsonData, typeToken);
    }

    /**
     * Shallow copy; an empty entry when cloning fails.
     */
    public HistoryModelResponse getClone() {
        try {
            // Object.clone copies every field. All fields are ints or immutable Strings, so the
            // copy can be changed without touching the original.
            return (HistoryModelResponse) clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes that are not Cloneable, so this branch
            // runs only if a subclass overrides clone to throw.
            return new HistoryModelResponse();
        }
    }
}
