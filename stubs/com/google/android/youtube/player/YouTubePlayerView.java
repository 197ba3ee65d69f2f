// Stand-in for the YouTube Android Player API's view (not served here; no player is embedded): initialize
// hands the listener a player that keeps the video it is asked to play, for a run to read back.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Succeeds at once, ignoring the key, unlike the real player service.
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String id) {
                videoId = id;
            }
        }, false);
    }

    /** Stand-in only: the video last asked for, or null. */
    public String getVideoId() {
        return videoId;
    }
}
