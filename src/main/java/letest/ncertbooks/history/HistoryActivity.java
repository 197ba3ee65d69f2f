/*
 * Lists the study history in a RecyclerView through HistoryAdapter, which keeps the full list and
 * a filtered list. A tab's position picks a HistoryFilterType, and filtering with empty text
 * reapplies that type. Each resume reloads the history off the UI thread. Deletions remove an item
 * from both lists, so a later filter pass cannot bring it back.
 */
package letest.ncertbooks.history;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

import cbse.mcq.test.R;
import letest.ncertbooks.history.adapter.HistoryAdapter;
import letest.ncertbooks.history.store.HistoryFilterType;

/**
 * The study history: tests, PDFs, articles and videos, filtered by kind with the tabs.
 */
public class HistoryActivity extends AppCompatActivity implements Response.OnDeleteListener {

    /**
     * Tab position indexes HistoryFilterType.values(), so this order must follow the enum's order,
     * with one value for each title.
     */
    private static final String[] FILTER_TITLES = {"All", "MCQ", "PDF", "Articles", "Videos"};

    /**
     * The adapter's displayed list is this same list; onRemoveItemFromList removes items from it
     * directly.
     */
    private final List<HistoryModelResponse> items = new ArrayList<>();
    private HistoryAdapter adapter;
    private TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("History");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        noDataView = findViewById(R.id.tv_no_data);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryAdapter(items, this);
        // The adapter reports the shown count, and 0 shows the no-data text.
        adapter.setCountListener(count -> noDataView.setVisibility(count == 0 ? View.VISIBLE : View.GONE));
        recyclerView.setAdapter(adapter);

        TabLayout tabs = findViewById(R.id.tabs);
        for (String title : FILTER_TITLES) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, tab 1 ("MCQ") selects values()[1].
                adapter.setFilterType(HistoryFilterType.values()[tab.getPosition()]);
                // Empty text means only the selected type narrows the list.
                adapter.getFilter().filter("");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up history changed on other screens. Refiltering keeps
        // the current tab's type applied.
        TaskRunner.getInstance().executeAsync(() -> HistoryManager.getInstance(this).loadHistory(), list -> {
            adapter.setItems(list);
            adapter.getFilter().filter("");
        });
    }

    @Override
    public void onRemoveItemFromList(int position) {
        HistoryModelResponse item = items.remove(position);
        // Also removed from the full list, or the next filter pass would show it again.
        adapter.allItems.remove(item);
        adapter.notifyItemRemoved(position);
        // Shows the no-data text once the last shown item is removed.
        noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
