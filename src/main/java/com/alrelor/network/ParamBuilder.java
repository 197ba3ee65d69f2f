package com.alrelor.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters of the video library's calls.
 */
public class ParamBuilder {

    /**
     * @param playlistId the playlist's id (a channel's id names its uploads)
     */
    public static Map<String, String> getMultiplePlayListDetails(String playlistId) {
        Map<String, String> params = new HashMap<>();
        // A null id stays null in the map.
        params.put("playlist_id", playlistId);
        return params;
    }

    /**
     * @param playlistIds the playlists' ids, comma separated
     * @param videoIds    the videos' ids, comma separated
     */
    public static Map<String, String> getMultiplePlayListVideo(String playlistIds, String videoIds) {
        Map<String, String> params = new HashMap<>();
        // null becomes "", so both keys are always sent.
        params.put("playlist_ids", playlistIds != null ? playlistIds : "");
        params.put("video_ids", videoIds != null ? videoIds : "");
        return params;
    }

    /**
     * Parameters of the YouTube Data API search.
     */
    public static Map<String, String> getSearchParam(String part, String maxResults, String q, String pageToken, String type, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("part", part);
        params.put("maxResults", maxResults);
        params.put("q", q);
        // null on the first page, which ApiCall.GET sends as the bare name.
        params.put("pageToken", pageToken);
        params.put("type", type);
        params.put("key", key);
        return params;
    }
}
