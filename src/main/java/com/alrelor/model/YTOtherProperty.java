package com.alrelor.model;

import java.io.Serializable;
import java.util.List;

/**
 * A curated list of videos and playlists (a category's other properties, JSON): the ids to ask
 * for, comma separated, and the entries with their ranks.
 */
public class YTOtherProperty implements Serializable {

    /**
     * The field names are the JSON keys they are read from, so renaming one breaks reading.
     */
    private String video_playlist_ids;
    private String video_ids;
    /**
     * parsePlayListAndVideo orders its rows by this list's order.
     */
    private List<YTPlaylistVideoModel> ytPlaylistVideoModels;

    public String getVideo_playlist_ids() {
        return video_playlist_ids;
    }

    public String getVideo_ids() {
        return video_ids;
    }

    public List<YTPlaylistVideoModel> getYtPlaylistVideoModels() {
        return ytPlaylistVideoModels;
    }
}
