/*
 * Searches YouTube videos for the text in the search field and pages through the results in an
 * endless list. An editor action starts a first-page search, and scrolling near the end calls
 * loadNextPage, which reuses the next-page token of lastResult. fetchSearchResults runs the GET
 * and parse through TaskRunner and hands the result to showResult, which either applies the page
 * through appendResults or shows a retry row; retryPageLoad repeats the failed token.
 * searchGeneration ties each response to the search that started it, so pages from an older query
 * are dropped.
 */
package com.alrelor.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.TaskRunner;
import com.alrelor.UiHelper;
import com.alrelor.res.LayoutId;
import com.alrelor.res.ViewId;
import com.alrelor.activity.playlist.YTChannelPlaylistActivity;
import com.alrelor.adapter.OnItemClickListener;
import com.alrelor.adapter.PaginationAdapterCallback;
import com.alrelor.adapter.YTPaginationAdapter;
import com.alrelor.adapter.YTVideoModel;
import com.alrelor.adapter.scroll.PaginationScrollListener;
import com.alrelor.network.ApiCall;
import com.alrelor.network.JsonParser;
import com.alrelor.network.ParamBuilder;
import com.alrelor.util.YTConfig;
import com.alrelor.util.YTType;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class YTSearchActivity extends AppCompatActivity implements PaginationAdapterCallback {

    private String channelId;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private YTPaginationAdapter adapter;
    /**
     * Set by the scroll listener when it asks for a page and cleared by appendResults. After a
     * failed page it stays true, so scrolling asks for nothing more until a retry succeeds.
     */
    private boolean isLoading = false;
    /**
     * Derived from lastResult after each applied page; the scroll listener stops asking for pages
     * while it is true.
     */
    private boolean lastPageReached = false;
    /**
     * The last page that parsed without error; its next-page token drives loadNextPage. While it
     * is null, as after a restore from saved state, loadNextPage sends nothing.
     */
    private YTVideoModel lastResult;
    private int totalResults = 100;
    private int currentPage = 1;
    private EditText searchEditText;
    private ArrayList<YTVideoModel> videos = new ArrayList<>();
    /**
     * Never changed in this class, so every search started from the editor begins at the first
     * page.
     */
    private String pageToken = "";
    private ProgressBar progressBar;
    /**
     * Token of the most recent failed request; retryPageLoad uses it in preference to lastResult.
     */
    private String failedPageToken;
    /**
     * Increased once per first-page search; each request captures the value that is current when
     * it is sent.
     */
    private int searchGeneration = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the shown videos and the channel id are saved; lastResult and the paging flags
        // start over after recreation.
        outState.putParcelableArrayList("playList", videos);
        outState.putString("channelId", channelId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutId.searchLayout);
        searchEditText = findViewById(ViewId.searchEditText);
        progressBar = findViewById(ViewId.progressBar);
        setupRecyclerView();
        if (savedInstanceState == null) {
            readChannelId(getIntent());
        } else {
            channelId = savedInstanceState.getString("channelId");
            ArrayList savedVideos = savedInstanceState.getParcelableArrayList("playList");
            if (savedVideos != null) {
                // Restored videos are shown directly without a request, and totalResults becomes
                // their count.
                applyVideos(savedVideos);
            }
        }
        setupToolbar();
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter key code or the search IME action starts a new search
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEditText.getText().toString(), pageToken);
                    UiHelper.hideKeyboard(YTSearchActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    private void readChannelId(Intent intent) {
        try {
            channelId = intent.getStringExtra("channelId");
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(ViewId.toolbar);
        // The title is the fixed text Search, and the navigation icon acts as Back.
        String string = "Search";
        if (!TextUtils.isEmpty(string)) {
            toolbar.setTitle(string);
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
        recyclerView = findViewById(ViewId.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter shares the videos list and also receives the API key from YTConfig.
        adapter = new YTPaginationAdapter(this, YTType.VIDEO, YTConfig.getApiKey(), videos, new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, YTType type) {
                openItem((YTVideoModel) item, type);
            }

            // A video stores its id in YTConfig before the player opens; any other type opens the
            // channel playlist screen with the item's title and id.
            public void openItem(YTVideoModel model, YTType type) {
                if (type == YTType.VIDEO) {
                    YTConfig.setVideoId(model.getVideoId());
                    UiHelper.openVideo(YTSearchActivity.this);
                } else {
                    openPlaylist(YTSearchActivity.this, model.getTitle(), model.getVideoId());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading stays true until a page of results is applied, and the scroll listener
                // reads it through isLoading().
                isLoading = true;
                // This counter does not choose the request; the page is chosen by lastResult's
                // next-page token.
                currentPage++;
                loadNextPage();
            }

            @Override
            public boolean isLastPage() {
                return lastPageReached;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    /**
     * Replaces the list contents in place and sets totalResults to their count; for example, 12
     * restored videos give 12.
     */
    private void applyVideos(ArrayList<YTVideoModel> videoModels) {
        totalResults = videoModels.size();
        videos.clear();
        videos.addAll(videoModels);
        adapter.notifyDataSetChanged();
    }

    /**
     * isLoading is always cleared. fetched is true for a first page: both lists are cleared and
     * the results replace them. Otherwise the loading footer is removed and the page is appended.
     */
    private void appendResults(ArrayList<YTVideoModel> results, boolean fetched, YTType type) {
        adapter.setYtType(type);
        isLoading = false;
        if (!fetched) {
            adapter.removeLoadingFooter();
        } else {
            videos.clear();
            adapter.clear();
        }
        videos.addAll(results);
        adapter.notifyDataSetChanged();
        // Paging ends with the page that names no next page.
        lastPageReached = TextUtils.isEmpty(lastResult.getNextPageToken());
        // The footer is re-added below the rows just appended, and the next call removes it before
        // adding its own page.
        if (!lastPageReached) adapter.addLoadingFooter();
    }

    /**
     * Passes the title as the playerName extra and the item's id as the channelId extra.
     */
    public static void openPlaylist(Activity activity, String title, String playlistId) {
        Intent intent = new Intent(activity, YTChannelPlaylistActivity.class);
        intent.putExtra("playerName", title);
        intent.putExtra("channelId", playlistId);
        activity.startActivity(intent);
    }

    @Override
    public void retryPageLoad() {
        // A failed request is repeated with its own token; otherwise the page after lastResult is
        // requested.
        if (failedPageToken != null) {
            search(searchEditText.getText().toString(), failedPageToken);
        } else {
            loadNextPage();
        }
    }

    /**
     * Reads the current text of the search field, so editing the field between pages changes the
     * query used for later pages.
     */
    private void loadNextPage() {
        if (lastResult != null) {
            search(searchEditText.getText().toString(), lastResult.getNextPageToken());
        }
    }

    private void search(String query, String pageToken) {
        fetchSearchResults(query, pageToken);
    }

    private void fetchSearchResults(final String query, final String pageToken) {
        // An empty token marks a new search: the progress bar shows and the generation advances.
        // Later pages keep the generation of their search, so if a search for a is followed by a
        // search for b while page 2 of a is in flight, that page was captured with generation 1
        // and is dropped once b has raised it to 2.
        if (pageToken.equals("")) {
            progressBar.setVisibility(View.VISIBLE);
            searchGeneration++;
        }
        final int generation = searchGeneration;
        TaskRunner.getInstance().executeAsync(new Callable<YTVideoModel>() {
            @Override
            public YTVideoModel call() throws Exception {
                return fetchPage();
            }

            // Builds the query for 10 video snippets per page with the current API key, GETs the
            // Data API search endpoint and parses the body; exceptions are thrown out of call to
            // TaskRunner rather than reaching showResult.
            public YTVideoModel fetchPage() throws Exception {
                String apiKey = YTConfig.getApiKey();
                String response = ApiCall.GET("https://www.googleapis.com/youtube/v3/search",
                        ParamBuilder.getSearchParam("snippet", "10", query, pageToken,
                                "video", apiKey));
                return JsonParser.parseSearchList(response);
            }
        }, new TaskRunner.Callback<YTVideoModel>() {
            @Override
            public void onComplete(YTVideoModel model) {
                showResult(model);
            }

            public void showResult(YTVideoModel model) {
                // Results of a search that has since been replaced are ignored.
                if (generation != searchGeneration) return;
                progressBar.setVisibility(View.GONE);
                if (TextUtils.isEmpty(model.getError())) {
                    // lastResult changes only on success; a retry repeats the failed request's
                    // token.
                    lastResult = model;
                    totalResults = UiHelper.toInt(model.getTotalResults());
                    // A first page, sent with an empty token, replaces the list; any other page is
                    // appended.
                    boolean fetched = pageToken.equals("");
                    appendResults(model.getList(), fetched, YTType.VIDEO);
                } else {
                    // The failed token is kept for retryPageLoad, and the adapter shows its retry
                    // row with the error text.
                    failedPageToken = pageToken;
                    adapter.showRetry(true, model.getError());
                    Toast.makeText(YTSearchActivity.this, model.getError(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
