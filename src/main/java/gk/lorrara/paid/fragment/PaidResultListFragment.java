/*
 * Shows a list of saved paid mock-test results, or of tests left unfinished when the "type"
 * argument is true, and routes taps on its rows. Loading is lazy: the first onRefreshFragment
 * finds the views, attaches the adapter and starts fetchDataFromDB, and each later onResume
 * repeats that fetch. The fetch fills a copy of the list off the main thread, and its callback
 * swaps the copy into the adapter's list. A row with status 0 reopens the test; other rows go
 * through openResult, which gets the mock from the database or by download. fetchAllResult then
 * recomputes the result in the background and opens the result or solution screen.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.TaskRunner;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.activity.PaidResultActivity;
import gk.lorrara.paid.activity.ShowFullAdActivity;
import gk.lorrara.paid.activity.SolutionActivity;
import gk.lorrara.paid.adapter.PaidResultListAdapter;
import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.PopupProgress;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PaidResultListFragment extends BaseFragment implements PaidResultListAdapter.OnCustomClick {
    private View view;
    /**
     * Backing list shared with the adapter by reference; it is only changed in place (clear then
     * addAll), so the adapter keeps working on the same object.
     */
    private List<PaidResult> lists = new ArrayList<>();
    private RecyclerView recyclerView;
    private DbHelper dbHelper;
    private PaidResultListAdapter resultListAdapter;
    /**
     * True when the "type" argument asks for unfinished tests; it makes the fetch call
     * fetchPaidTestResume instead of fetchPaidResult.
     */
    private boolean isResume;
    private Activity activity;
    private View vNoData;
    private TextView tvNoData;
    private View pbLoading;
    /**
     * Guards the one-time setup in onRefreshFragment and gates the refetch in onResume, so
     * onResume never fetches before dbHelper and the adapter exist.
     */
    private boolean isLoaded = false;
    /**
     * Never reassigned in this class, so fetchPaidResult always receives false and
     * PaidResultActivity always gets false under "type".
     */
    private boolean isGlobal = false;
    /**
     * Written by the background step of fetchAllResult and read by its completion callback to pick
     * the screen to open.
     */
    private PaidResult mResult;
    private AlertDialog popupProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_paid_result_list, container, false);
        // Reset on each view creation, so a newly inflated view is set up again on the next
        // refresh.
        isLoaded = false;
        activity = getActivity();

        // getArguments() must not be null here; a missing "type" key means the list of saved
        // results.
        isResume = getArguments().getBoolean("type", false);

        return view;
    }

    @Override
    public void onRefreshFragment() {
        if (!isLoaded) {
            init();
            isLoaded = true;
        }
    }

    private void init() {
        initViews();
        // The adapter must be attached before fetchDataFromDB runs, because the fetch callback
        // calls notifyDataSetChanged on it.
        setEmptyList();
        fetchDataFromDB();
    }

    private void setEmptyList() {
        resultListAdapter = new PaidResultListAdapter(lists, this, "Practice Result");
        recyclerView = view.findViewById(ResourceIds.ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(resultListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoaded) {
            fetchDataFromDB();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initViews() {
        vNoData = view.findViewById(ResourceIds.ViewIds.ll_no_data);
        tvNoData = view.findViewById(ResourceIds.ViewIds.tv_no_data);
        pbLoading = view.findViewById(ResourceIds.ViewIds.pb_loading);
        dbHelper = PaidManager.getInstance(activity).getDatabase();
    }

    private void showData() {
        vNoData.setVisibility(View.GONE);
        resultListAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showNoData() {
        vNoData.setVisibility(View.VISIBLE);
        resultListAdapter.notifyDataSetChanged();
        pbLoading.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("No Data");
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onCustomClick(final int position, final int type) {
        // Status 0 reopens the mock test, any other status shows its result
        if (lists.get(position).getStatus() == 0) {
            // Every reopen from this list passes false as the last argument of openMock.
            SupportUtil.openMock(lists.get(position).getMockId(),activity,lists.get(position).getPackageTitle(),
                    lists.get(position).getPackageId(),false);
        } else {
          openResult(position,type);
        }
    }

    private void openResult(final int position, final int type) {
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // A mock already in the database is read from there; otherwise it is downloaded
                // first, and a failed download ends the flow with nothing shown.
                if (dbHelper.isPaidMockDownloaded(lists.get(position).getMockId())) {
                    PaidMockTest paidMockTest = dbHelper.fetchPaidMock(lists.get(position).getMockId());
                    fetchResultAndOpen(paidMockTest, type, lists.get(position));
                } else {
                    SupportUtil.downloadMockTest(lists.get(position)
                            .getMockId(), new SupportUtil.DownloadMCQ() {
                        @Override
                        public void onResult(boolean isSuccess, PaidMockTest paidMockTest) {
                            if (isSuccess) {
                                fetchResultAndOpen(paidMockTest, type, lists.get(position));
                            }
                        }
                    }, activity);
                }

                return null;
            }
        });
    }

    private void fetchResultAndOpen(PaidMockTest paidMockTest, int type, PaidResult paidResult) {
        // The stored result is reloaded by id instead of using the row object, then passed on with
        // isResult set to true.
        fetchAllResult(dbHelper.fetchPaidResultById(paidResult.getId()), paidMockTest, true, type);
    }



    /**
     * The full-screen ad activity is started right after the result screen, so it opens on top of
     * it.
     */
    private void openResult(PaidResult paidResult, int type) {
        Intent intent = new Intent(activity, PaidResultActivity.class);
        intent.putExtra("data", paidResult);
        intent.putExtra("type", isGlobal);

        activity.startActivity(intent);


        activity.startActivity(new Intent(activity, ShowFullAdActivity.class));
    }

    private void openSolution(PaidResult paidResult) {
        Intent intent = new Intent(activity, SolutionActivity.class);
        intent.putExtra("data", paidResult);
        activity.startActivity(intent);
    }

    /**
     * Cancelable progress popup; if showing it throws, the error is only logged and the fetch
     * still goes ahead.
     */
    private void showDialog(String text) {
        try {
            popupProgress = PopupProgress.
                    newInstance(activity, text).setCancelable(true).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideDialog() {
        // Null until showDialog has succeeded once.
        if (popupProgress != null) {
            popupProgress.dismiss();
        }
    }

    public void fetchDataFromDB() {
        // Starts from the current list contents; the database calls work on this copy, not on
        // lists, so the adapter's list is not touched off the main thread.
        final List<PaidResult> fetched = new ArrayList<>(lists);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if(isResume){
                            // Both calls fill a copy of lists on the background thread.
                            // onComplete then copies it into lists and runs the UI updates.
                            dbHelper.fetchPaidTestResume(fetched);

                        }else {
                            dbHelper.fetchPaidResult(fetched, isGlobal);
                        }
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // Runs in the TaskRunner callback, where the copy is swapped in and the views
                // updated together. Example: 3 fetched rows lead to showData; 0 rows lead to
                // showNoData and the "No Data" text.
                lists.clear();
                lists.addAll(fetched);
                if (lists != null && lists.size() > 0) {
                    showData();
                } else {
                    showNoData();
                }
            }
        });
    }

    public void fetchAllResult(final PaidResult result, final PaidMockTest paidMockTest, final boolean isResult, final int type) {
        // The popup stays up until the completion callback below hides it.
        showDialog("Fetching Data....");
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        mResult = dbHelper.updatePaidResult(result, paidMockTest);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                hideDialog();

                // Type 1 opens the solution screen
                if (type == 1) {
                    openSolution(mResult);
                } else {
                    // isResult is true on every call from this class, so any type other than 1
                    // opens the result screen.
                    if (isResult) {
                        openResult(mResult, type);
                    }
                }
            }
        });
    }
}
