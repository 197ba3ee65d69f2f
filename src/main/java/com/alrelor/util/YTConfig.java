package com.alrelor.util;

/**
 * Settings of the video library: the API key for the player and the YouTube Data API, and the
 * video a screen opens with.
 */
public class YTConfig {

    /**
     * Base URL of the YouTube Data API as the code names it.
     */
    public static final String DATA_API_HOST = "https://www.googleapis.com/";
    /**
     * This starts as the real base, so toDataApiUrl changes nothing until setDataApiHost is
     * called.
     */
    private static String dataApiHost = DATA_API_HOST;
    /**
     * null until set, and the player is then initialized with null.
     */
    private static String apiKey;
    private static String videoId;

    public static void setApiKey(String apiKey) {
        YTConfig.apiKey = apiKey;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static void setVideoId(String videoId) {
        YTConfig.videoId = videoId;
    }

    public static String getVideoId() {
        return videoId;
    }

    /**
     * Points the YouTube Data API calls at another base URL (ending in '/'), e.g. the content
     * server stand-in on this machine.
     */
    public static void setDataApiHost(String host) {
        dataApiHost = host;
    }

    /**
     * @return the URL with the Data API's base replaced by the one set
     */
    public static String toDataApiUrl(String url) {
        // Only URLs that begin with DATA_API_HOST exactly are rewritten. The path after the base,
        // such as youtube/v3/search, is kept behind the new base.
        return url.startsWith(DATA_API_HOST) ? dataApiHost + url.substring(DATA_API_HOST.length()) : url;
    }
}
