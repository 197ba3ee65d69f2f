/*
 * Builds a list screen: it sets the layout and a toolbar titled Bookmarks, gives the list a
 * vertical layout manager, then starts a bookmark fetch through the SDK manager's storage helper.
 * When the fetch calls back, the empty-message view is shown or hidden and the adapter is
 * attached. The home item closes the screen.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.McqSdkManager;
import com.landelio.R;
import com.landelio.adapter.MCQBookmarkListAdapter;
import com.landelio.tasks.TaskBookmarkFetch;
import com.landelio.util.MCQUtil;
import com.midanix.AdsActivity;


/**
 * The bookmarked questions, newest first, each with its category; a row opens the question and
 * its delete button removes the bookmark.
 */
public class MCQBookmarkListActivity extends AdsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_bookmark_list);
        MCQUtil.setupToolBar(getSupportActionBar(), "Bookmarks");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached only in this callback, so until the fetch delivers, the list has
        // no adapter and shows nothing.
        new TaskBookmarkFetch(McqSdkManager.getInstance().getStorageHelper(this), bookmarks -> {
            // An empty list shows the no-data message; any other result hides it.
            findViewById(R.id.tv_no_data).setVisibility(bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setAdapter(new MCQBookmarkListAdapter(bookmarks, this));
        }).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item of the action bar reports android.R.id.home; it finishes the activity
        // instead of passing the event on.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
