/*
 * Gson model for a content entry belonging to a category, built on BaseAdModel. The annotated
 * fields mirror JSON keys such as category_id, title and view_count. extraData and sortIndex have
 * no annotations and are set locally. toJson writes the object back out with the shared Gson
 * instance from GsonParser.
 */
package letest.ncertbooks.model2;

import com.midanix.BaseAdModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.helper.util.GsonParser;

import java.io.Serializable;

public class ContentItem extends BaseAdModel implements Serializable {
    @Expose
    @SerializedName("category_id")
    private Integer categoryId;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    @Expose
    @SerializedName("view_count")
    private int viewCount;

    /**
     * Not annotated; any text attached to the item locally.
     */
    private String extraData;

    /**
     * Not annotated; a locally assigned position used when ordering items.
     */
    private int sortIndex;


    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Passing ContentItem.class makes Gson serialize by this class's declared fields, including
     * inherited ones. Whether unannotated fields such as extraData and sortIndex appear depends on
     * how GsonParser.getGson is configured.
     */
    public String toJson() {
        return GsonParser.getGson().toJson(this, ContentItem.class);
    }
}
