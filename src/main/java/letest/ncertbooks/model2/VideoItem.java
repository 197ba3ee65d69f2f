/*
 * Gson model for a video, built on BaseAdModel. Only id, title and view_count map to JSON keys.
 * sequence, level, thumbnailUrl, downloaded, summary and tags have no annotations and are filled
 * through setters.
 */
package letest.ncertbooks.model2;

import com.midanix.BaseAdModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoItem extends BaseAdModel implements Serializable {

    @Expose
    @SerializedName("id")
    private int videoId;

    private int sequence;

    private int level;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("view_count")
    private int viewCount;

    /**
     * Not taken from the JSON; it stays null until setThumbnailUrl is called.
     */
    private String thumbnailUrl;

    private boolean downloaded;

    private String summary;

    /**
     * Defaults to an empty string, while summary and thumbnailUrl default to null.
     */
    private String tags = "";

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int views) {
        this.viewCount = views;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
