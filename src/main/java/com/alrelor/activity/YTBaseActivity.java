package com.alrelor.activity;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrelor.YTPlayerManager;
import com.alrelor.adapter.YTVideoModel;
import com.alrelor.util.Logger;
import com.alrelor.util.YTConfig;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.slidinguppanel.SlidingUpPanelLayout;

/**
 * Base of the player screens. The subclass sets its layout and finds its views in initYTPlayer();
 * init() then starts the player with the API key, and playVideo() plays a video as soon as the
 * player is ready and tells the app's history listener.
 */
public abstract class YTBaseActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

    protected boolean isSinglePlayVideo;
    protected LinearLayout dragView;
    protected YouTubePlayerView playerView;
    protected ScrollView scrollView;
    private YouTubePlayer player;
    private YTVideoModel video;

    public abstract void onInitializationSuccess();

    public abstract void initYTPlayer();

    public abstract void onPanelStateChanged(SlidingUpPanelLayout.PanelState newState);

    protected void init() {
        initYTPlayer();
        // initYTPlayer() must run first: it sets playerView, which initialize() then uses.
        playerView.initialize(YTConfig.getApiKey(), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        onInitializationSuccess();
        // A video picked before the player was ready is loaded here. A restored player already
        // holds its video, so loading it again would restart it.
        if (video != null && !wasRestored) {
            player.loadVideo(video.getVideoId());
        }
    }

    protected void playVideo(YTVideoModel video) {
        // Kept so that a player that becomes ready later can still load this video.
        this.video = video;
        if (player != null) {
            player.loadVideo(video.getVideoId());
        }
        // Any failure of the history goes only to the log, so playback goes on.
        try {
            YTPlayerManager.getInstance().maintainHistory(video);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }
}
