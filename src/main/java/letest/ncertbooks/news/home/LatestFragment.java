package letest.ncertbooks.news.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.TaskRunner;

import java.util.ArrayList;

import cbse.mcq.test.R;
import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.adapter.DailyUpdateAdapter;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.ContentItem;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;

/**
 * The "Latest" tab: the daily updates of the categories in "cat_id" (comma-separated ids), or the
 * bookmarked ones when "isbookmark" is 1. The stored updates show first; the server's newest page
 * follows, then each older page as the list reaches its end, until the server sends its last.
 */
public class LatestFragment extends Fragment implements DailyUpdateAdapter.LoadMoreListener, NetworkUtil.OnCustomResponse {

    private final ArrayList<ContentItem> updates = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private View noDataView;
    /**
     * Without arguments, bookmark stays 0 and categoryIds stays null.
     */
    private int bookmark;
    private String categoryIds;
    /**
     * loading keeps a second request from starting while one is in flight. lastPage stops all
     * further paging for the life of this fragment.
     */
    private boolean loading, lastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_ncert_latest, container, false);
        if (getArguments() != null) {
            bookmark = getArguments().getInt("isbookmark");
            categoryIds = getArguments().getString("cat_id");
        }
        noDataView = view.findViewById(R.id.ll_no_data);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DailyUpdateAdapter(getActivity(), updates, R.layout.item_daily_update, this, null);
        recyclerView.setAdapter(adapter);
        // Stored updates show at once. The request that follows sets loading before the stored
        // list comes back.
        loadUpdates();
        // A maximum id above any real id, so the first page is the newest. It is still below
        // Integer.MAX_VALUE (2147483647).
        fetchUpdates(999999999);
        return view;
    }

    /**
     * Bookmarks are the user's own, so only the category lists page in from the server.
     */
    private void fetchUpdates(int maxContentId) {
        // A detached fragment has no activity, so no request starts then.
        if (bookmark != 1 && !loading && !lastPage && getActivity() != null) {
            loading = true;
            NetworkUtil.fetchDailyUpdates(categoryIds, maxContentId, this, getActivity());
        }
    }

    /**
     * Pages from the id of the last update shown. An empty list would throw
     * IndexOutOfBoundsException.
     */
    @Override
    public void loadMore() {
        // The server pages below the oldest update shown.
        fetchUpdates(updates.get(updates.size() - 1).getId());
    }

    @Override
    public void onCustomResponse(boolean success, String result) {
        // A failed request also counts as the last page, so no further pages are asked for.
        loading = false;
        lastPage = !success || "load_more_false".equals(result);
        // The page is not read from result. The whole list is reloaded from the local database.
        loadUpdates();
    }

    private void loadUpdates() {
        // The database is read off the main thread, and the list is replaced in the callback.
        TaskRunner.getInstance().executeAsync(() -> {
            ArrayList<ContentItem> stored = new ArrayList<>();
            NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();
            database.runInTransaction(() -> {
                database.loadDailyUpdates(true, stored, bookmark, categoryIds);
                return null;
            });
            return stored;
        }, stored -> {
            // The list is replaced, not appended to, so the database order decides what shows.
            updates.clear();
            updates.addAll(stored);
            adapter.notifyDataSetChanged();
            if (updates.size() > 0) {
                noDataView.setVisibility(View.GONE);
            } else if (!loading) {
                SupportUtil.showNoData(noDataView);
            }
        });
    }
}
