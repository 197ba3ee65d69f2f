/*
 * Turns the three answer shapes the library receives into one YTVideoModel that holds rows or an
 * error text. The two server answers first go through readAnswer, which checks "status". Then
 * addVideos builds one model per JSON item. The YouTube Data API search answer has its own shape
 * and its own error field. A JSONException anywhere becomes the model's error, so callers check
 * getError() and never see the exception.
 */
package com.alrelor.network;

import com.alrelor.adapter.YTVideoModel;
import com.alrelor.model.YTPlaylistVideoModel;
import com.alrelor.util.YTType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the answers of the video library's calls into a YTVideoModel: its list, or its error.
 */
public class JsonParser {

    /**
     * get-playlists-metadata: {"status":"success","data":[{"video_id","title","image"}]}, the videos
     * of the playlist.
     */
    public static YTVideoModel parsePlayList(String response) {
        YTVideoModel model = new YTVideoModel();
        try {
            JSONObject answer = readAnswer(response, model);
            if (answer != null) {
                // A successful answer must hold "data"; without it getJSONArray throws, and that
                // message becomes the error.
                addVideos(answer.getJSONArray("data"), "video_id", YTType.VIDEO, model.getList(), null);
            }
        } catch (JSONException e) {
            model.setError(e.getMessage());
        }
        return model;
    }

    /**
     * get-playlists-metadata-v2: {"status":"success","playlists":[{"id","title","image"}],
     * "videos":[...]}. The rows follow the entries' order; an entry the answer does not hold is
     * left out.
     */
    public static YTVideoModel parsePlayListAndVideo(String response, List<YTPlaylistVideoModel> entries) {
        YTVideoModel model = new YTVideoModel();
        try {
            JSONObject answer = readAnswer(response, model);
            if (answer != null) {
                Map<String, YTVideoModel> byId = new HashMap<>();
                // Playlists go in first, so a video with the same id replaces the playlist in the
                // map. An absent array comes back null from optJSONArray and adds nothing.
                addVideos(answer.optJSONArray("playlists"), "id", YTType.PLAYLIST, null, byId);
                addVideos(answer.optJSONArray("videos"), "id", YTType.VIDEO, null, byId);
                // Rows follow the order of entries, not their rank values, and entries must not be
                // null. Example: entries B, A, C, with A a playlist and B a video in the answer,
                // give rows B then A, and C is skipped. A repeated entry adds the same model
                // twice.
                for (YTPlaylistVideoModel entry : entries) {
                    if (byId.containsKey(entry.getId())) {
                        model.getList().add(byId.get(entry.getId()));
                    }
                }
            }
        } catch (JSONException e) {
            model.setError(e.getMessage());
        }
        return model;
    }

    /**
     * YouTube Data API search: items[].id.{kind, videoId | playlistId}, items[].snippet.{title,
     * thumbnails.default.url}, nextPageToken, pageInfo.totalResults; or error.message.
     */
    public static YTVideoModel parseSearchList(String response) {
        YTVideoModel model = new YTVideoModel();
        try {
            JSONObject answer = new JSONObject(response);
            if (answer.has("error")) {
                model.setError(answer.getJSONObject("error").optString("message", "Error"));
                return model;
            }
            // The null fallback keeps an absent token as null rather than an empty string.
            model.setNextPageToken(answer.optString("nextPageToken", null));
            // pageInfo is required; without it this throws before any item is read.
            model.setTotalResults(answer.getJSONObject("pageInfo").optString("totalResults"));
            JSONArray items = answer.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject id = items.getJSONObject(i).getJSONObject("id");
                JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                // Any kind other than a playlist is read as a video, with an empty id when videoId
                // is absent.
                boolean isPlaylist = "youtube#playlist".equals(id.optString("kind"));
                YTVideoModel video = new YTVideoModel(snippet.optString("title"),
                        id.optString(isPlaylist ? "playlistId" : "videoId"), isPlaylist ? YTType.PLAYLIST : YTType.VIDEO);
                JSONObject thumbnail = snippet.optJSONObject("thumbnails");
                if (thumbnail != null && thumbnail.optJSONObject("default") != null) {
                    video.setImage(thumbnail.getJSONObject("default").optString("url"));
                }
                // An item that fails to parse ends the loop after the earlier items were added, so
                // the model can hold some rows and an error together.
                model.getList().add(video);
            }
        } catch (JSONException e) {
            model.setError(e.getMessage());
        }
        return model;
    }

    /**
     * @return the answer, or null when it says it failed (the model then holds its message)
     */
    private static JSONObject readAnswer(String response, YTVideoModel model) throws JSONException {
        JSONObject answer = new JSONObject(response);
        // Any status other than exactly "success", including none at all, counts as failure.
        if (!"success".equals(answer.optString("status"))) {
            model.setError(answer.optString("message", "Error, Please try again later"));
            return null;
        }
        return answer;
    }

    /**
     * Fills list when one is given, otherwise byId, so exactly one of them must be non-null. The
     * id is required and its absence throws; the title defaults to "" and an absent image stays
     * null. In byId, a later item with the same id replaces the earlier one.
     */
    private static void addVideos(JSONArray array, String idKey, YTType type, List<YTVideoModel> list, Map<String, YTVideoModel> byId) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            YTVideoModel video = new YTVideoModel(item.optString("title"), item.getString(idKey), type);
            video.setImage(item.optString("image", null));
            if (list != null) {
                list.add(video);
            } else {
                byId.put(video.getVideoId(), video);
            }
        }
    }
}
