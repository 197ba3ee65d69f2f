/*
 * Gson model for a book record. The fields marked with @Expose and @SerializedName map to JSON
 * keys such as id, pdf, ranking and view_count. annotation, alias, subtitle, note and bookmarked
 * carry no serialization annotations and start as empty strings or false. All behaviour is plain
 * get and set.
 */
package letest.ncertbooks.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.helper.model.base.BaseDataModel;

public class Book extends BaseDataModel {
    @Expose
    @SerializedName("id")
    private Integer bookId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("pdf")
    private String pdf;

    @Expose
    @SerializedName("is_content")
    private Integer isContent;

    @Expose
    @SerializedName("ranking")
    private int ranking;

    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    @Expose
    @SerializedName("view_count")
    private int viewCount;

    @Expose
    @SerializedName("other_properties")
    private String otherProperties;

    private String annotation = "";

    private String alias = "";

    private String subtitle = "";

    private String note = "";

    /**
     * Boxed but starts as false and is only set through the primitive setter, so the unboxing in
     * isBookmarked meets a non-null value.
     */
    private Boolean bookmarked = false;

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getOtherProperties() {
        return otherProperties;
    }

    public void setOtherProperties(String otherProperties) {
        this.otherProperties = otherProperties;
    }

    public Integer getBookId() {
        return bookId;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    /**
     * subtitle and note have getters but no setters in this class, so they keep their empty-string
     * defaults unless changed elsewhere.
     */
    public String getSubtitle() {
        return subtitle;
    }

    public String getNote() {
        return note;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Integer getIsContent() {
        return isContent;
    }

    public void setIsContent(Integer isContent) {
        this.isContent = isContent;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }
}
