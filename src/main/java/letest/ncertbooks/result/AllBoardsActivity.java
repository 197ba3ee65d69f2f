/*
 * Shows board entries in a two-column grid for a parent id passed by the launching intent.
 * onCreate sets the layout and ads, reads the parent id, then builds the grid around boardsList
 * and triggers the fetch, in that order. NetworkUtil.fetchBoards reports to a callback that hides
 * the loading text, rebuilds boardsList with interleaved placeholder rows (model id 1) and
 * refreshes the adapter.
 */
package letest.ncertbooks.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.helper.callback.Response;

import java.util.ArrayList;
import java.util.List;

import letest.ncertbooks.AdHostActivity;
import letest.ncertbooks.result.adapter.BoardsAdapter;
import letest.ncertbooks.result.model.Boards;
import letest.ncertbooks.utils.Logger;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;

public class AllBoardsActivity extends AdHostActivity {
    // Variables
    final String TAG="AllBoardsActivity";
    private BoardsAdapter boardsAdapter;
    List<Boards> boardsList = new ArrayList<>();
    /**
     * Parent id read from the launching intent; it stays 0 when the extra is absent, which
     * handleIntent treats as nothing to fetch.
     */
    private int parentId;
    private TextView tvFetchingDataFromServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_boards);
        RelativeLayout adViewBottom = (RelativeLayout) findViewById(R.id.adViewtop);
        SupportUtil.initAds(adViewBottom, this);
        setupToolbar();
        // Must run before initLayouts, because initLayouts ends by calling handleIntent, which
        // reads parentId.
        getValueFromIntent();
        initLayouts();
    }

    private void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getValueFromIntent() {
        Intent inBundle = getIntent();
        parentId = inBundle.getIntExtra("intentParentId", 0);
    }
    private void initLayouts() {
        // Initialize Layouts
        tvFetchingDataFromServer = (TextView) findViewById(R.id.tvFetchingDataFromServer);
        RecyclerView rvBoardCategories = (RecyclerView) findViewById(R.id.rvBoardCategories);
        rvBoardCategories.setLayoutManager(new GridLayoutManager(this, 2));    //  using GridLayoutManager and using 2 columns
        // Set data adapter
        boardsAdapter = new BoardsAdapter(this,boardsList);
        rvBoardCategories.setAdapter(boardsAdapter);

        handleIntent();
    }

    public void fetchBoardsFromServer(int parentId) {
        // Both callbacks hide this text again; on failure nothing else changes, so the grid keeps
        // whatever rows it already held.
        tvFetchingDataFromServer.setVisibility(View.VISIBLE);

        NetworkUtil.fetchBoards(parentId, new Response.Callback<List<Boards>>() {
            @Override
            public void onSuccess(List<Boards> data) {
                tvFetchingDataFromServer.setVisibility(View.GONE);
                // An empty result leaves the previous rows in place and only logs, while a
                // non-empty one clears and replaces the list wholesale.
                if (data.size() > 0) {
                    boardsList.clear();
                    // Insert a placeholder row (model id 1) after every 8 rows
                    Boards tempBoards = null;
                    int elementNum = 0;
                    for (int i = 0; i < data.size(); i++) {
                        // The counter reaches 8 after the first eight rows, then resets to 0
                        // without counting the row added beside the placeholder, so later groups
                        // hold nine rows: with 20 rows, placeholders go before data indexes 8 and
                        // 17, giving 22 entries, and none is ever added after the last row.
                        if (elementNum == 8) {
                            tempBoards = new Boards(0, "", "", "");
                            tempBoards.setModelId(1);
                            boardsList.add(tempBoards);
                            elementNum = 0;
                        } else {
                            elementNum++;
                        }
                        boardsList.add(data.get(i));
                    }

                    boardsAdapter.notifyDataSetChanged();
                } else {
                    Logger.e(TAG, "boardsList is Null so not able to update RecyclerView");
                }

            }

            @Override
            public void onFailure(Exception e) {
                tvFetchingDataFromServer.setVisibility(View.GONE);

            }
        });
    }
    private void handleIntent(){
        // Fetch boards only when a non-zero parent id was passed
        if(getIntent().hasExtra("intentParentId") && parentId!=0) {
            fetchBoardsFromServer(parentId);
        }
    }
}
