/*
 * Shows the videos and playlists named by a YTOtherProperty in a swipe-to-refresh list, with a
 * banner ad above it. onCreate reads the player name, channel id, API host and property from the
 * launching Intent, where the property arrives as JSON, or from the Bundle that
 * onSaveInstanceState wrote. Once a property is present, it requests the metadata. fetchPlaylists
 * sends the property's playlist and video ids to the host, sorts the property's playlist models by
 * rank and passes both to JsonParser. The resulting items replace the contents of videoList, the
 * list the adapter was built on, and swipe refresh repeats the same request.
 */
package com.alrelor.activity.playlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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
import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.alrelor.UiHelper;
import com.alrelor.res.LayoutId;
import com.alrelor.res.ViewId;
import com.alrelor.adapter.OnItemClickListener;
import com.alrelor.adapter.YTVideoAdapter;
import com.alrelor.adapter.YTVideoModel;
import com.alrelor.model.YTOtherProperty;
import com.alrelor.model.YTPlaylistVideoModel;
import com.alrelor.network.ApiCall;
import com.alrelor.network.JsonParser;
import com.alrelor.network.ParamBuilder;
import com.alrelor.util.YTType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class YTPlaylistVideoActivity extends AdsActivity {

    /**
     * Kept so the anonymous click and response callbacks can pass this activity to UiHelper and
     * Toast.
     */
    private Activity activity;
    /**
     * Holds the request ids and the playlist models that get ordered by rank; while it is null no
     * request is sent, either at start or on refresh.
     */
    private YTOtherProperty otherProperty;
    private String apiHost;
    private YTVideoAdapter adapter;
    /**
     * Shared with the adapter and only ever changed in place, never reassigned, so the adapter
     * keeps seeing the current rows.
     */
    private ArrayList<YTVideoModel> videoList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private View errorView;
    private String channelId;
    private String playerName;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (playerName != null)
            outState.putString("playerName", playerName);

        if (channelId != null)
            outState.putString("channelId", channelId);

        if (apiHost != null)
            outState.putString("api_host", apiHost);

        if (otherProperty != null)
            outState.putSerializable("data", otherProperty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiHelper.setupWindow(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(LayoutId.playlistLayout);
        activity = this;
        RelativeLayout bannerContainer = findViewById(ViewId.bannerContainer);
        showBannerAd(bannerContainer, this);
        // The adapter and refresh layout must exist before any request can finish, because
        // replaceVideos and showStatus use them.
        setupRecyclerView();
        if (savedInstanceState == null) {
            readIntentExtras(getIntent());
        } else {
            playerName = savedInstanceState.getString("playerName");
            channelId = savedInstanceState.getString("channelId");
            apiHost = savedInstanceState.getString("api_host");
            parseProperty(savedInstanceState.getString("data"));
            // otherProperty is finally taken from the Serializable that onSaveInstanceState stored
            // under this key; the list rows themselves are not saved, so the request that follows
            // reloads them.
            otherProperty = (YTOtherProperty) savedInstanceState.getSerializable("data");
            requestPlaylistsIfAvailable();
        }
        // Runs last because the toolbar's title and visibility depend on playerName, which is
        // known only after the extras or the saved state are read.
        setupToolbar();
    }

    /**
     * Malformed JSON is only printed, and otherProperty keeps its earlier value; on a first start
     * that value is null, so no request follows.
     */
    private void parseProperty(String string) {
        try {
            otherProperty = ConfigManager.getGson().fromJson(string, YTOtherProperty.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private void showBannerAd(RelativeLayout bannerContainer, Activity activity) {
        // The banner is skipped when AdsManager has no instance.
        if (AdsManager.getInstance() != null) {
            AdsManager.getInstance().showBanner(bannerContainer, activity);
        }
    }

    private void requestPlaylistsIfAvailable() {
        // Anything thrown while the request is built or sent is printed, not shown; this same path
        // also serves swipe refresh.
        try {
            if (otherProperty != null) {
                fetchPlaylists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readIntentExtras(Intent intent) {
        try {
            playerName = intent.getStringExtra("playerName");
            channelId = intent.getStringExtra("channelId");
            apiHost = intent.getStringExtra("api_host");
            parseProperty(intent.getStringExtra("data"));
            requestPlaylistsIfAvailable();
        } catch (Exception e) {
            // Failures while reading the extras are shown as a toast with the exception message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(ViewId.toolbar);
        // An empty or missing name hides the whole toolbar; otherwise the navigation icon acts as
        // Back.
        if (!TextUtils.isEmpty(playerName)) {
            toolbar.setTitle(playerName);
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

    private void setupRecyclerView() {
        errorView = findViewById(ViewId.errorView);
        RecyclerView recyclerView = findViewById(ViewId.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new YTVideoAdapter(this,YTType.PLAYLIST, videoList, new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, YTType type) {
                openModel((YTVideoModel) item, type);
            }

            // A nested playlist opens a new playlist screen with the item's id as the playlist id.
            // A video opens the player list with just that one item at position 0, and items of
            // any other type do nothing.
            public void openModel(YTVideoModel model, YTType type) {
                if (model.getYtType() == YTType.PLAYLIST) {
                    UiHelper.openPlaylist(activity, apiHost, model.getTitle(), model.getVideoId());
                } else if (model.getYtType() == YTType.VIDEO) {
                    ArrayList<YTVideoModel> items = new ArrayList<>(1);
                    items.add(model);
                    UiHelper.openVideoList(activity, apiHost, model.getTitle(), 0, items);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(ViewId.refreshLayout);
        // Pulling to refresh repeats the same metadata request.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestPlaylistsIfAvailable();
            }
        });
    }

    /**
     * Stops the refresh spinner and sets the error view: GONE after a response, VISIBLE after a
     * failure.
     */
    private void showStatus(int visibility) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        UiHelper.setVisibility(errorView, visibility);
    }

    /**
     * The adapter holds this same list instance, so the clear and addAll must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private void replaceVideos(ArrayList<YTVideoModel> modelArrayList) {
        videoList.clear();
        videoList.addAll(modelArrayList);
        adapter.notifyDataSetChanged();
    }

    private void fetchPlaylists() {
        // The request parameters carry the property's playlist ids and video ids; the callbacks
        // use the activity field because they run inside an anonymous class.
        ApiCall.request(apiHost, "get-playlists-metadata-v2", ParamBuilder.getMultiplePlayListVideo(otherProperty.getVideo_playlist_ids(),
                otherProperty.getVideo_ids()), new ApiCall.ApiResponse() {
            @Override
            public void onSuccess(String response) {
                // The error view is hidden as soon as any response arrives, even if parsing then
                // reports an error.
                showStatus(View.GONE);
                if (otherProperty != null && otherProperty.getYtPlaylistVideoModels() != null && otherProperty.getYtPlaylistVideoModels().size() > 0) {
                    // Sorts the property's own list in place, ascending by rank, so the parser
                    // sees it in rank order; for example, ranks 3, 1, 2 become 1, 2, 3.
                    // Integer.compare avoids the overflow that a subtraction could give, and below
                    // KitKat the list keeps its given order.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Collections.sort(otherProperty.getYtPlaylistVideoModels(), new Comparator<Object>() {
                            @Override
                            public int compare(Object a, Object b) {
                                return compareRanks((YTPlaylistVideoModel) a, (YTPlaylistVideoModel) b);
                            }

                            public int compareRanks(YTPlaylistVideoModel a, YTPlaylistVideoModel b) {
                                return Integer.compare(a.getRank(), b.getRank());
                            }
                        });
                    }
                    // The parser combines the response with the ordered models; if it returns a
                    // non-empty error, that error is shown as a toast and the current rows stay as
                    // they are.
                    YTVideoModel model = JsonParser.parsePlayListAndVideo(response, otherProperty.getYtPlaylistVideoModels());
                    if (TextUtils.isEmpty(model.getError())) {
                        replaceVideos(model.getList());
                    } else {
                        Toast.makeText(activity, model.getError(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Without playlist models no parse is tried, and a generic message is shown.
                    Toast.makeText(activity, "Error, Please try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the error view is shown and the exception message is shown as a
                // toast, while videoList keeps its previous rows.
                showStatus(View.VISIBLE);
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
