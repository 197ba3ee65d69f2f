/*
 * Shows a list of videos fetched from a remote API for either a channel id or a playlist id, and
 * opens the tapped video. onCreate prepares the window, layout, banner and views, then takes the
 * ids, title and host from the launching intent or from saved state and starts one request through
 * loadPlaylists. Swipe-to-refresh runs the same request again. The response callback either
 * refills the videos list and notifies the adapter or shows the returned error, and a failed
 * request shows the status view.
 */
package com.alrelor.activity.playlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.AdsActivity;
import com.midanix.AdsManager;
import com.alrelor.R;
import com.alrelor.adapter.OnItemClickListener;
import com.alrelor.adapter.YTVideoAdapter;
import com.alrelor.adapter.YTVideoModel;
import com.alrelor.UiHelper;
import com.alrelor.network.ApiCall;
import com.alrelor.network.JsonParser;
import com.alrelor.network.ParamBuilder;
import com.alrelor.util.YTType;

import java.util.ArrayList;

public class YTChannelPlaylistActivity extends AdsActivity {

    private YTVideoAdapter adapter;
    private View statusView;
    /**
     * Host for every request and for opening a video; stays null if the "api_host" extra is
     * absent.
     */
    private String apiHost;
    private String channelId;
    private String playlistId;
    private String title;
    /**
     * Passed to the adapter at construction; showVideos refills this same instance instead of
     * assigning a new list.
     */
    private ArrayList<YTVideoModel> videos = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys match the intent extra names read in readIntent, so both creation paths use the
        // same strings; null fields are not written.
        super.onSaveInstanceState(outState);
        if (title != null)
            outState.putString("playerName", title);
        if (channelId != null)
            outState.putString("channelId", channelId);
        if (playlistId != null)
            outState.putString("playlistId", playlistId);
        if (apiHost != null)
            outState.putString("api_host", apiHost);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiHelper.setupWindow(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yt_channel_playlist);
        showBanner((RelativeLayout) findViewById(R.id.rl_adsview),this);
        // Views are built before any load starts, because the request callbacks use adapter,
        // swipeRefresh and statusView.
        setupViews();
        if (savedInstanceState == null)
            readIntent(getIntent());
        else{
            title = savedInstanceState.getString("playerName");
            channelId = savedInstanceState.getString("channelId");
            playlistId = savedInstanceState.getString("playlistId");
            apiHost = savedInstanceState.getString("api_host");
            loadPlaylists();
        }

        // Runs after title has been set from either source, so the toolbar reflects it.
        setupToolbar();

    }

    private void showBanner(RelativeLayout rl_adsview, Activity context) {
        // With no AdsManager instance the banner area is simply left empty.
        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().showBanner(rl_adsview, context);
        }
    }

    private void loadPlaylists() {
        try{
            // channelId wins when both ids are present; with neither set no request is made.
            if (channelId != null) {
                fetchPlaylists(channelId);
            } else if (playlistId != null) {
                fetchPlaylists(playlistId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void readIntent(Intent intent) {
        try {
            title = intent.getStringExtra("playerName");
            channelId = intent.getStringExtra("channelId");
            playlistId = intent.getStringExtra("playlistId");
            apiHost = intent.getStringExtra("api_host");
            loadPlaylists();
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A null or empty title hides the whole toolbar, and back navigation is wired only when it
        // is shown.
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

    private void setupViews() {
        statusView = findViewById(R.id.rl_playlist);
        RecyclerView mRecyclerView = findViewById(R.id.rv_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter = new YTVideoAdapter(this, YTType.PLAYLIST, videos, new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, YTType type) {
                // Items in this adapter are expected to be YTVideoModel; the video opens with the
                // same apiHost used for the list.
                YTVideoModel item = (YTVideoModel) obj;
                UiHelper.openVideo(YTChannelPlaylistActivity.this, apiHost, item.getTitle(), item.getVideoId());
            }
        }));
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPlaylists();
            }
        });
    }

    private void showStatus(int visibility) {
        if(swipeRefresh!=null)
            swipeRefresh.setRefreshing(false);
        // The refresh spinner is stopped on success and on failure alike before the status view is
        // shown or hidden.
        UiHelper.setVisibility(statusView, visibility);
    }

    private void showVideos(ArrayList<YTVideoModel> list) {
        // Replaces the whole list, so a refresh never appends duplicates.
        videos.clear();
        videos.addAll(list);

        adapter.notifyDataSetChanged();
    }

    /**
     * The argument may hold either a channel id or a playlist id; both go through the same
     * parameter builder and endpoint name.
     */
    private void fetchPlaylists(String playlistId) {
        ApiCall.request(apiHost, "get-playlists-metadata", ParamBuilder.getMultiplePlayListDetails(playlistId), new ApiCall.ApiResponse() {
            @Override
            public void onSuccess(String response) {
                // The status view is hidden even when the parsed model carries an error.
                showStatus(View.GONE);
                YTVideoModel model = JsonParser.parsePlayList(response);
                // A null or empty error string counts as success.
                if (TextUtils.isEmpty(model.getError()))
                    showVideos(model.getList());
                else
                    Toast.makeText(YTChannelPlaylistActivity.this, model.getError(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Exception ex) {
                // The status view stays visible until a later request succeeds.
                showStatus(View.VISIBLE);
                Toast.makeText(YTChannelPlaylistActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
