/*
 * Plays one video that arrives as a parcelable model, in a layout whose views are handed to
 * YTBaseActivity through its hooks. onCreate sets isSinglePlayVideo, inflates the layout, calls
 * init, then reads the intent, which starts playback, or restores video, host and title from saved
 * state. The toolbar is set up last, once title is known. initYTPlayer assigns the inherited
 * dragView, playerView and scrollView fields from this layout.
 */
package com.alrelor.activity.playlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.youtube.player.YouTubePlayerView;
import com.helper.util.BaseUtil;
import com.slidinguppanel.SlidingUpPanelLayout;
import com.alrelor.R;
import com.alrelor.activity.YTBaseActivity;
import com.alrelor.adapter.YTVideoModel;
import com.alrelor.UiHelper;

public class YTPlaySingleVideoActivity extends YTBaseActivity {

    private YTVideoModel video;
    private String apiHost;
    private String title;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (title != null)
            outState.putString("playerName", title);
        if (apiHost != null)
            outState.putString("api_host", apiHost);
        if (video != null)
            outState.putParcelable("extra_property", video);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiHelper.setupWindow(getWindow());
        // Set before super.onCreate, so it is already true while the parent class is being
        // created.
        isSinglePlayVideo = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yt_single_video);
        init();
        if (savedInstanceState == null)
            readIntent(getIntent());
        else {
            // The restore path only reloads the fields; playVideo is not called here.
            apiHost = savedInstanceState.getString("api_host");
            title = savedInstanceState.getString("playerName");
            video = savedInstanceState.getParcelable("extra_property");
        }
        setupToolbar();
    }

    /**
     * The title comes from the video model rather than a "playerName" extra; a missing or
     * unreadable video shows a toast and closes the activity.
     */
    private void readIntent(Intent intent) {
        try {
            video = intent.getParcelableExtra("extra_property");
            if (video != null) {
                apiHost = intent.getStringExtra("api_host");
                title = video.getTitle();
                playVideo(video);
            } else {
                BaseUtil.showToast(this, "Invalid Property");
                finish();
            }
        } catch (Exception ex) {
            BaseUtil.showToast(this, "Invalid Property");
            finish();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitializationSuccess() {

    }

    @Override
    public void initYTPlayer() {
        dragView = (LinearLayout) findViewById(R.id.dragView);
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
    }

    @Override
    public void onPanelStateChanged(SlidingUpPanelLayout.PanelState newState) {

    }
}
