/*
 * Shows the user's bookmarked questions in a list and reloads them from the database on every
 * resume. A background fetch task calls back with the results, which refill one shared list and
 * update the view. onCreate sets up the layout, toolbar, database handle, language flag and ads
 * before onResume starts the first fetch. The adapter is built once over that same list and is
 * only notified after that. An empty result, or a failed fetch, shows the no-data message.
 */
package gk.lorrara.paid.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdsActivity;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import lorrara.paid.ResourceIds.LayoutIds;
import lorrara.paid.ResourceIds.ViewIds;
import gk.lorrara.paid.adapter.BookmarkListAdapter;
import gk.lorrara.paid.listeners.PaidResponse;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.tasks.TaskBookmarkFetch;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.SharedPrefUtil;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;

public class BookmarkListActivity extends AdsActivity {
    /**
     * The adapter holds this same list, which is cleared and refilled in place rather than
     * replaced, so the adapter always sees the current data.
     */
    private ArrayList<PaidQuestion> list=new ArrayList<>();
    private BookmarkListAdapter adapter;
    private DbHelper dbHelper;
    private boolean isLangEng;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_bookmark_list);
        setupToolbar();
        initObjects();
        SupportUtil.initAds((RelativeLayout) findViewById(ViewIds.ads_container),this,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume picks up bookmarks changed while this screen was in the
        // background.
        loadData();
    }

    private void loadData() {
        TaskBookmarkFetch task=new TaskBookmarkFetch(dbHelper, new PaidResponse.Callback<ArrayList<PaidQuestion>>() {
            @Override
            public void onSuccess(ArrayList<PaidQuestion> result) {
                list.clear();
                list.addAll(result);
                showData();
            }

            @Override
            public void onError(Exception error) {
                // A failed fetch empties the list, so the screen falls back to the no-data message
                // instead of showing stale rows.
                list.clear();
                showData();
            }
        });

        task.execute();
    }

    private void initObjects() {
        dbHelper=PaidManager.getInstance().getDatabase();
        isLangEng= SharedPrefUtil.getBoolean(this,"paid_lang_eng");
    }

    private void showData(){
        if (adapter==null){
            // Hides the no-data layout whenever the list is shown; showNoData reveals it
            // again when the list is empty.
            findViewById(ViewIds.layout_no_data).setVisibility(View.GONE);
            RecyclerView recyclerView=(RecyclerView) findViewById(ResourceIds.ViewIds.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter=new BookmarkListAdapter(list, isLangEng,this);
            recyclerView.setAdapter(adapter);
        }else {
            findViewById(ViewIds.layout_no_data).setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        // This check runs after the adapter update, so an empty result shows the message over an
        // empty list.
        if (list.size()==0){
            showNoData();
        }
    }

    private void showNoData(){
        findViewById(ViewIds.layout_no_data).setVisibility(View.VISIBLE);
        // Hides the progress view because loading has finished by the time this runs.
        findViewById(ViewIds.progress_view).setVisibility(View.GONE);
        findViewById(ViewIds.tv_no_data).setVisibility(View.VISIBLE);
        ((TextView)findViewById(ViewIds.tv_no_data)).setText("No data");
    }

    private void setupToolbar() {
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Bookmark Questions");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow goes through onBackPressed, so it gets the same result handling as
        // the back button.
        if(item.getItemId() == android.R.id.home)  onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
