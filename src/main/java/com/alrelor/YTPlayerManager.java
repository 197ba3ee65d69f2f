/*
 * Keeps one shared player manager for the app. It holds the context, an optional config manager, a
 * player mode and a history listener, and it passes play and open requests on to UiHelper with the
 * stored context. initialize must run before getInstance. Calls to maintainHistory reach the
 * current listener, if there is one.
 */
package com.alrelor;

import android.content.Context;
import android.graphics.Typeface;

import com.config.config.ConfigManager;
import com.alrelor.adapter.YTVideoModel;
import com.alrelor.util.YTConfig;
import com.alrelor.util.YTListener;

public class YTPlayerManager {
    private static YTPlayerManager instance;
    private final Context context;
    private ConfigManager configManager;
    private Typeface typeface;
    private PlayerMode playerMode;
    private YTListener.OnHistoryListener historyListener;

    /**
     * Sets the internal player as the default mode and stores the key in YTConfig, which happens
     * only when the instance is first built.
     */
    private YTPlayerManager(Context context, String apiKey) {
        this.context = context;
        playerMode = PlayerMode.OPEN_INTERNAL_PLAYER;
        YTConfig.setApiKey(apiKey);
    }

    /**
     * Only the first call builds the instance. Later calls return that same instance and ignore
     * their context and key.
     */
    public static YTPlayerManager initialize(Context context, String apiKey) {
        if (instance == null)
            instance = new YTPlayerManager(context, apiKey);
        return instance;
    }

    /**
     * Throws until initialize has run.
     */
    public static YTPlayerManager getInstance() throws Exception {
        if (instance == null) {
            throw new Exception("Use getInstance() method to get the single instance of this class.");
        }
        return instance;
    }

    /**
     * The setters return this, so calls can be chained onto initialize.
     */
    public YTPlayerManager setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
        return this;
    }

    public ConfigManager getConfigManager() {
        return this.configManager;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public YTPlayerManager setPlayerMode(PlayerMode playerMode) {
        this.playerMode = playerMode;
        return this;
    }

    public void playVideo(String title, String apiHost, String data) {
        UiHelper.playVideo(context, apiHost, title, data);
    }

    public void playPlaylist(String title, String apiHost, String playlistId) {
        UiHelper.playPlaylist(context, apiHost, title, playlistId);
    }

    public void openVideo(YTVideoModel adapterVideoList) {
        UiHelper.openVideo(context, adapterVideoList);
    }

    public void maintainHistory(YTVideoModel ytVideoModel) {
        notifyHistoryListener(ytVideoModel);
    }

    /**
     * If no listener is set, the model is dropped without notice.
     */
    public void notifyHistoryListener(YTVideoModel ytVideoModel) {
        if(historyListener != null)
            historyListener.onMaintainHistory(ytVideoModel);
    }

    /**
     * Each call replaces the previous listener, and passing null turns notifications off.
     */
    public YTPlayerManager setHistoryListener(YTListener.OnHistoryListener historyListener) {
        this.historyListener = null;
        this.historyListener = historyListener;
        return this;
    }

    public enum PlayerMode {
        OPEN_INTERNAL_PLAYER,
        OPEN_INTERNAL_SLIDING_PLAYER,
        OPEN_EXTERNAL
    }
}
