/*
 * Shows a horizontally scrolling list of important notes for one category, read from the local
 * database, and refreshes it after a network download. onCreateView reads the arguments, builds
 * the list with an adapter bound to the shared items list, loads what the local store already
 * holds, then starts a network fetch when the device is online. When the network call answers,
 * onCustomResponse reloads from the local store, so the list is always rebuilt from the database
 * and never from the response itself. The noInternet flag decides whether an empty result may show
 * the no-data view.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.config.statistics.BaseStatsFragment;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.adapter.ImportantInfoAdapter;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.McqQuestion;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.WrapContentLinearLayoutManager;

public class ImportantNotesFragment extends BaseStatsFragment implements ImportantInfoAdapter.OnEndReachedListener, NetworkUtil.OnCustomResponse {

    /**
     * Kept so the load callback can refresh the list; it stays null when setupViews skipped its
     * work because there was no activity.
     */
    private RecyclerView.Adapter adapter;


    private Activity activity;
    private View rootView, noDataView;

    /**
     * The adapter is given this same list object, so it is changed in place with clear and addAll
     * and never reassigned.
     */
    private ArrayList<McqQuestion> items = new ArrayList<>();
    private boolean isBookmark = false;
    /**
     * Starts true and is set false by the offline branch of fetchData or by any network response;
     * while it is still true, an empty load leaves the no-data view alone.
     */
    private Boolean noInternet = true;

    private int categoryId;
    private boolean showDate;

    public static ImportantNotesFragment newInstance() {
        return new ImportantNotesFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_important_notes, container, false);
        this.activity = getActivity();
        // Arguments are read first because setupViews passes showDate to the adapter, and both
        // loads use categoryId and isBookmark.
        readArguments();
        setupViews(view);
        loadNotes();
        fetchData();
        return view;
    }


    private void readArguments() {
        Bundle intent_bundle = getArguments();
        if (intent_bundle != null) {
            categoryId = intent_bundle.getInt("cat_id", 0);
            String title = intent_bundle.getString("title");
            isBookmark = intent_bundle.getBoolean("isbookmark", false);
            // showDate defaults to true only when a bundle exists; with no arguments at all the
            // field keeps false.
            showDate = intent_bundle.getBoolean("show_date", true);
            addStatistics(getStatisticsLevel(categoryId, title));
            setEnableOnDestroyMethod();
        }
    }


    private void fetchData() {
        if (activity != null) {
            if (AppNetworkStatus.getInstance(activity).isOnline()) {
                // The result comes back through onCustomResponse on this fragment.
                NetworkUtil.fetchHomeQuotes(categoryId, 999999999, this);
            } else {
                // Marks the offline case so that an empty local result can show the no-data view.
                noInternet = false;
                SupportUtil.customToast(activity, "Check Internet connection to Download Files");
            }
        }
    }


    private void setupViews(View rootView) {
        if (activity != null) {
            this.rootView = rootView;
            noDataView = rootView.findViewById(R.id.ll_no_data);
            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter = new ImportantInfoAdapter(activity, items, this, showDate));
        }
    }


    public void loadNotes() {
        final ArrayList<McqQuestion> loaded = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(
                new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        NcertDatabase db = AppInitApplication.getAppInstance().getLocalStore();
                        db.runInTransaction(
                                new Callable<Void>() {
                                    @Override
                                    public Void call() throws Exception {
                                        // Fills a local list on the background thread.
                                        // The shared items list is updated only in onComplete.
                                        db.loadImportantInfo(loaded, categoryId, isBookmark);
                                        return null;
                                    }
                                });
                        return null;
                    }
                },
                new TaskRunner.Callback<Void>() {
                    @Override
                    public void onComplete(Void aVoid) {
                        // Replacing the contents instead of appending means the two loads, one at
                        // start and one after the network answer, don't duplicate entries.
                        items.clear();
                        items.addAll(loaded);
                        if (adapter != null) adapter.notifyDataSetChanged();
                        if (items.size() > 0) {
                            noDataView.setVisibility(View.GONE);
                        } else {
                            // Example: online with an empty store, the first load leaves the view
                            // hidden because noInternet is still true; after the response sets it
                            // false, the reload finds the store still empty and shows the no-data
                            // view.
                            if (!noInternet) {
                                if (rootView != null) {
                                    SupportUtil.showNoData(noDataView);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onCustomResponse(boolean isDataLoaded, String message) {
        // Whatever isDataLoaded reports, the list is rebuilt from the local store, which also lets
        // the no-data view appear if the store is still empty.
        noInternet = false;
        loadNotes();
    }

    @Override
    public void onEndReached() {

    }
}
