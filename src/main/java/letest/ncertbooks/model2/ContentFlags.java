/*
 * Gson model for the flags held in a category's other_properties JSON. It has only getters, so its
 * values come from parsing, and booleans whose keys are absent stay false. scrollHorizontal
 * decides whether CategoryListFragment puts a category in its horizontal list or its grid.
 */
package letest.ncertbooks.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentFlags implements Serializable {

    @Expose
    @SerializedName("is_pdf_content")
    private boolean pdfContent;

    @Expose
    @SerializedName("ui_scroll_horizontal")
    private boolean scrollHorizontal;

    @Expose
    @SerializedName("is_subject_content")
    private boolean subjectContent;

    @Expose
    @SerializedName("video_playlist_ids")
    private String videoPlaylistIds;

    public boolean isSubjectContent() {
        return subjectContent;
    }

    public boolean isPdfContent() {
        return pdfContent;
    }

    public boolean isScrollHorizontal() {
        return scrollHorizontal;
    }

    public String getVideoPlaylistIds() {
        return videoPlaylistIds;
    }
}
