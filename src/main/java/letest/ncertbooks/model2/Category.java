/*
 * Gson model for one node of the category tree. The fields marked @Expose map to JSON keys such as
 * id, ranking and is_leaf_category, while localPosition and extraInfo are held locally.
 * getContentProperties parses the other_properties JSON string into ContentFlags on every call.
 * CategoryListFragment uses these flags to choose between its horizontal list and its grid, and
 * uses ranking as the sort key.
 */
package letest.ncertbooks.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.helper.util.GsonParser;

public class Category {
    @Expose
    @SerializedName("id")
    private int categoryId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("category_type")
    private int categoryType;

    private int localPosition;

    @Expose
    @SerializedName("ranking")
    private int ranking;

    @Expose
    @SerializedName("is_leaf_category")
    private int leafCategory;

    @Expose
    @SerializedName("is_content")
    private int content;

    @Expose
    @SerializedName("language_id")
    private int languageId;

    @Expose
    @SerializedName("other_properties")
    private String otherProperties;

    @Expose
    @SerializedName("video_playlist_ids")
    private String videoPlaylistIds;

    @Expose
    @SerializedName("view_count")
    private int viewCount;

    /**
     * Has no annotations and starts as an empty string.
     */
    private String extraInfo = "";

    @Expose
    @SerializedName("is_ranking_enable")
    private boolean rankingEnabled = false;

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

    public int getLocalPosition() {
        return localPosition;
    }

    public void setLocalPosition(int localPosition) {
        this.localPosition = localPosition;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public int getLeafCategory() {
        return leafCategory;
    }

    public void setLeafCategory(int leafCategory) {
        this.leafCategory = leafCategory;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public String getOtherProperties() {
        return otherProperties;
    }

    public void setOtherProperties(String otherProperties) {
        this.otherProperties = otherProperties;
    }

    /**
     * Builds a new ContentFlags from otherProperties on each call without caching. A caller
     * needing several flags should keep the returned object rather than call this again. The
     * anonymous TypeToken subclass carries the ContentFlags type to the parser.
     */
    public ContentFlags getContentProperties() {
        return GsonParser.fromJson(otherProperties, new TypeToken<ContentFlags>() {
        });
    }

    public String getVideoPlaylistIds() {
        return videoPlaylistIds;
    }

    public void setVideoPlaylistIds(String videoPlaylistIds) {
        this.videoPlaylistIds = videoPlaylistIds;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
