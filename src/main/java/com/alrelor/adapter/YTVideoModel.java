package com.alrelor.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrelor.util.YTType;

import java.util.ArrayList;

/**
 * A video or playlist of the lists and the player; a parsed answer holds its rows in the list,
 * or the error, and for a search the next page's token and the result count.
 */
public class YTVideoModel implements Parcelable {

    /**
     * For a playlist this holds the playlist's id.
     */
    private String videoId;
    private String title;
    private String image;
    private YTType ytType;
    /**
     * The error, the list, the page token and the total are set only on parsed answers and are
     * never parceled.
     */
    private String error;
    /**
     * The initializer also runs for parceled models, so the list is never null at first.
     */
    private ArrayList<YTVideoModel> list = new ArrayList<>();
    private String nextPageToken;
    private String totalResults;

    public YTVideoModel() {
    }

    /**
     * @param videoId the video's id, or the playlist's for a playlist
     */
    public YTVideoModel(String title, String videoId, YTType ytType) {
        this.title = title;
        this.videoId = videoId;
        this.ytType = ytType;
    }

    /**
     * Reads must follow the order of writeToParcel: id, title, image, type.
     */
    protected YTVideoModel(Parcel in) {
        videoId = in.readString();
        title = in.readString();
        image = in.readString();
        int type = in.readInt();
        // -1 stands for a null type. Any other value is an index into values(), so reordering
        // YTType changes what a parcel reads back.
        ytType = type < 0 ? null : YTType.values()[type];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(image);
        // Written as the ordinal, or -1 when there is no type.
        dest.writeInt(ytType == null ? -1 : ytType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<YTVideoModel> CREATOR = new Creator<YTVideoModel>() {
        @Override
        public YTVideoModel createFromParcel(Parcel in) {
            return new YTVideoModel(in);
        }

        @Override
        public YTVideoModel[] newArray(int size) {
            return new YTVideoModel[size];
        }
    };

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return the thumbnail's URL, or null
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public YTType getYtType() {
        return ytType;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ArrayList<YTVideoModel> getList() {
        return list;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public String getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(String totalResults) {
        this.totalResults = totalResults;
    }
}
