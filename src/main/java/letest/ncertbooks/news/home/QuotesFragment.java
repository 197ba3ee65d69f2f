/*
 * Shows quotes from the local database in a horizontal list and keeps them in step with the
 * server. onCreateView first lists whatever is stored, then asks the server for quotes if today's
 * fetch has not been recorded. Each successful reply re-reads the database into the shared list
 * and marks today as fetched. The first successful reply also starts a follow-up fetch from the
 * first stored quote id, and refresh, the adapter-facing callback, restarts that cycle or fetches
 * pending ids. Vertical scroll direction is forwarded to the host's SlideListener.
 */
package letest.ncertbooks.news.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.helper.callback.Response;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.PageInfo;
import letest.ncertbooks.news.adapter.QuotesAdapter;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.WrapContentLinearLayoutManager;
import letest.ncertbooks.utils.pref.AppPreferences;

public class QuotesFragment extends Fragment implements QuotesAdapter.ArticleLoadListener, NetworkUtil.OnCustomResponse {

    /**
     * The adapter gets this same instance, and refreshQuotes copies each load into it on the main
     * thread. Keep it one object so notifyDataSetChanged shows what the load put in it.
     */
    private ArrayList<PageInfo> quotes = new ArrayList<>();
    private Response.SlideListener slideListener;
    private RecyclerView.Adapter adapter;
    private Activity activity;
    private View noDataView;
    /**
     * True until the first server reply arrives and set again by refresh, so only the first reply
     * after either point triggers the follow-up fetch.
     */
    private boolean initialLoad = true;
    private View rootView;
    /**
     * Becomes false when a fetch is skipped for lack of network; refreshQuotes shows the no-data
     * view only in that case and only when the list is empty.
     */
    private Boolean connected = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_ncert_quotes, container, false);
        activity = getActivity();
        setupRecycler(view);

        // Stored rows are shown first, without waiting for the network.
        refreshQuotes();

        if (!AppPreferences.isTodateQuoteHit(activity)) {
            // When the device is offline, loadQuotes sends no request; it shows a toast and clears
            // connected instead.
            loadQuotes(999999999);
        }
        return view;
    }

    private void setupRecycler(View view) {
        if (activity != null) {
            rootView = view;
            noDataView = view.findViewById(R.id.ll_no_data);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            // The adapter is given the field list itself and this fragment as its load listener.
            adapter = new QuotesAdapter(activity, quotes, this);
            recyclerView.setAdapter(adapter);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A positive dy reports a slide down, and zero or negative dy reports a slide
                    // up; nothing is sent when no host listener was attached.
                    if (dy > 0) {
                        if (slideListener != null) {
                            slideListener.onSlideDown();
                        }
                    } else {
                        if (slideListener != null) {
                            slideListener.onSlideUp();
                        }
                    }


                }
            });
        }
    }

    private void loadQuotes(int article_id) {
        if (activity != null) {
            if (AppNetworkStatus.getInstance(activity).isOnline()) {
                NetworkUtil.fetchHomeQuotes(9, article_id, this);
            } else {
                connected = false;
                SupportUtil.customToast(activity, "Check Internet connection to Download Files");
            }
        }
    }

    @Override
    public void onCustomResponse(boolean isSuccess, String message) {
        // Only a successful first reply gets here: it looks up the first stored quote id, asks for
        // the latest ids from there, and requests quotes starting at that id. initialLoad is
        // cleared just below even after a failure, so a failed first reply means a later success
        // does not start this follow-up.
        if (initialLoad && isSuccess) {
            NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();
            database.runInTransaction(new Callable<Void>() {
                @Override
                public Void call() {
                    int articleID = database.getFirstQuoteId();
                    NetworkUtil.fetchHomeLatestIds(9, articleID);
                    loadQuotes(articleID);
                    return null;
                }
            });
        }
        initialLoad = false;
        // A failed reply leaves the list and the daily marker unchanged, so the next onCreateView
        // asks the server again.
        if (activity != null && isSuccess) {
            refreshQuotes();
            AppPreferences.setTodayQuoteHitServer(activity);
        }
    }

    @Override
    public void refresh() {
        // Re-armed so the next successful reply runs the follow-up fetch again.
        initialLoad = true;
        NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();
        database.runInTransaction(new Callable<Void>() {
            @Override
            public Void call() {
                String[] ids = database.getPendingQuoteIds();
                // With no id array it falls back to fetching from the first stored quote id;
                // otherwise it requests only the listed articles, and this fragment receives the
                // reply.
                if (ids == null) {
                    int articleID = database.getFirstQuoteId();
                    NetworkUtil.fetchHomeLatestIds(9, articleID);
                    loadQuotes(articleID);
                } else {
                    NetworkUtil.fetchHomeArticleArrayId(ids, QuotesFragment.this);
                }
                return null;

            }
        });
    }


    public void refreshQuotes() {
        // Rows are read into this fresh list on the background task and copied into quotes only in
        // onComplete, so the adapter's list changes only after the database read has finished.
        final ArrayList<PageInfo> loaded = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();
                database.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() {
                        database.loadQuotes(loaded);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                quotes.clear();
                quotes.addAll(loaded);
                if (adapter != null) adapter.notifyDataSetChanged();
                // An empty result keeps the no-data view's current visibility unless the last
                // fetch was skipped while offline.
                if (quotes.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    if (!connected && rootView != null) {
                        SupportUtil.showNoData(noDataView);
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts without SlideListener are accepted; the field then stays null, and the scroll
        // callbacks check for that.
        if (context instanceof Response.SlideListener) {
            slideListener = (Response.SlideListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.slideListener = null;
    }

}
