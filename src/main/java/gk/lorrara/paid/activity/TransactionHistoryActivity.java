/*
 * Shows the logged-in user's order history as a paged list with pull-to-refresh. onCreate and
 * onRefresh call fetchData(true), which requests from id 0. The adapter's onLoadMore callback
 * calls fetchData(false), which sends the id of the last loaded item as a cursor. A non-empty
 * response is parsed and handed to showData, which builds the adapter once and afterwards only
 * notifies it; an empty, failed or malformed response goes to showNoData, which stops further
 * paging. The fields isNetWorkCall and canLoadMore, plus the visibility of the load-more footer,
 * keep onLoadMore from starting a second request while one is pending.
 */
package gk.lorrara.paid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.adapter.TransactionHistoryAdapter;
import gk.lorrara.paid.model.TransactionHistoryBean;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionHistoryActivity extends BaseAdAppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, TransactionHistoryAdapter.OnCustomClick,
        TransactionHistoryAdapter.OnLoadMore {
    /**
     * True while a page request is in flight; showData and showNoData reset it, and onLoadMore
     * refuses to start a request while it is set.
     */
    private boolean isNetWorkCall;
    /**
     * The same list instance is given to the adapter, so the list is changed in place and the
     * adapter is then notified rather than replaced.
     */
    private List<TransactionHistoryBean> lists = new ArrayList<>();
    private TransactionHistoryAdapter adapter;
    /**
     * Cleared by showNoData after an empty or failed page so that further scrolling sends no more
     * requests; set again by showData after any successful page.
     */
    private boolean canLoadMore = true;
    private View tvNoData, vNoData;
    private View pbLoading;
    private View viewLoadMore;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activityTransactionHistory);
        initViews();
        fetchData(true);
    }

    private void initViews() {
        swipeRefreshLayout = findViewById(ResourceIds.ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        viewLoadMore = findViewById(ResourceIds.ViewIds.loadMore);
        vNoData = findViewById(ResourceIds.ViewIds.noData);
        tvNoData = findViewById(ResourceIds.ViewIds.tvNoData);
        pbLoading = findViewById(ResourceIds.ViewIds.pbLoading);
        getSupportActionBar().setTitle("Order History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    /**
     * The first successful load hides the empty view, attaches a linear layout manager and creates
     * the adapter over lists; later loads only call notifyDataSetChanged, because the adapter
     * already holds the same list.
     */
    private void showData() {
        swipeRefreshLayout.setRefreshing(false);
        canLoadMore = true;
        isNetWorkCall = false;
        viewLoadMore.setVisibility(View.GONE);
        if (adapter == null) {
            vNoData.setVisibility(View.GONE);
            RecyclerView mListView = findViewById(ResourceIds.ViewIds.itemsList);
            mListView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new TransactionHistoryAdapter(lists, this, this);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * With is_latest_data true the request starts at id 0 and a successful result replaces the
     * list; with false the last item's id is the cursor and the result is appended. If the user is
     * not logged in, nothing is sent and no view or flag changes.
     */
    private void fetchData(final boolean is_latest_data) {
        if (!PaidManager.isLoggedIn())
            return;
        Map<String, String> params = new HashMap<>(3);
        params.put("user_id", PaidManager.getInstance(this).getLoginDetail().getUserId());
        // The id is turned into a string by concatenation: a refresh sends "0", and paging after
        // an item with id 57 sends "57". Paging needs a non-empty list, which holds because
        // onLoadMore is only reached once rows are shown.
        params.put("id", (is_latest_data ? 0 : lists.get(lists.size() - 1).getId()) + "");
        params.put("application_id", getPackageName());
        isNetWorkCall = true;
        PaidManager.getInstance(this).getConfigManager().getData(ConfigManager.GET, "gk_paid", "get-user-order-history", params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String response) {
                isNetWorkCall = true;
                if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                    try {
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds TransactionHistoryBean objects instead of untyped maps.
                        List<TransactionHistoryBean> list = ConfigManager.getGson().fromJson(response, new TypeToken<List<TransactionHistoryBean>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            // Only a refresh clears the list, so a refresh replaces the rows while
                            // a later page adds to them.
                            if (is_latest_data)
                                lists.clear();
                            lists.addAll(list);
                            showData();
                        } else
                            showNoData();

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        showNoData();
                    }
                } else {
                    showNoData();
                }
            }
        });
    }

    /**
     * Ends the spinner and the footer and turns paging off. The "no data" message appears only
     * when nothing is loaded, so an empty later page leaves the existing rows on screen.
     */
    private void showNoData() {
        swipeRefreshLayout.setRefreshing(false);
        isNetWorkCall = false;
        canLoadMore = false;
        viewLoadMore.setVisibility(View.GONE);
        if (lists.size() < 1) {
            pbLoading.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        // When offline, the footer is hidden and no request is made.
        if (!SupportUtil.isNotConnected(this)) {
            // The footer acts as a second guard: it is shown just before the request and hidden
            // again by showData or showNoData.
            if (!isNetWorkCall && viewLoadMore.getVisibility() == View.GONE && canLoadMore) {
                viewLoadMore.setVisibility(View.VISIBLE);
                fetchData(false);
            }
        } else {
            viewLoadMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        fetchData(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initViews closes the screen.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCustomClick(int pos, boolean is_negative) {
        // Only the negative action does anything; other clicks are ignored.
        if (is_negative) {
            openFeedback(pos);
        }
    }

    /**
     * Sends the row's payment status as "Title", its order id as "cat_id" and a fixed type "1";
     * pos must be a valid index into lists.
     */
    private void openFeedback(int pos) {
        Intent intent = new Intent(this, PaymentFeedbackActivity.class);
        intent.putExtra("Title", lists.get(pos).getPaymentStatus());
        intent.putExtra("cat_id", lists.get(pos).getOrderId());
        intent.putExtra("type", "1");
        startActivity(intent);
    }
}
