package com.alrelor.model;

import java.io.Serializable;

/**
 * One entry of a curated list: the id of a video or playlist and its place in the list.
 */
public class YTPlaylistVideoModel implements Serializable {

    /**
     * Matched against the "id" of the playlists and videos in the answer.
     */
    private String id;
    private int rank;

    public String getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }
}
