/*
 * Lists the user's paid-test solutions read from the local database and, when a row is tapped,
 * makes sure the matching mock test is stored locally before opening the solution screen. Each
 * onResume reloads the rows on a background task and copies them into the shared list when the
 * task completes. A tap goes through handleMock, which either reads the stored test or downloads
 * it and inserts it with insertMockInDB; fetchAllResult then combines result and test into the
 * object passed to SolutionActivity. The fields paidMockTest and mResult carry values from
 * background steps to their completion callbacks, and popupProgress links showDialog to
 * hideDialog.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.helper.task.TaskRunner;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.activity.SolutionActivity;
import gk.lorrara.paid.adapter.PaidResultListAdapter;
import gk.lorrara.paid.model.PaidMockResult;
import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.PopupProgress;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@SuppressWarnings("ConstantConditions")
public class SolutionListFragment extends Fragment implements PaidResultListAdapter.OnCustomClick
{
    private View view;
    private Activity activity;
    private PaidResultListAdapter resultListAdapter;
    private List<PaidResult> lists;
    private View vNoData;
    private View tvNoData;
    private View pbLoading;
    private DbHelper dbHelper;
    /**
     * Set by fetchAllResult's database step and read in its completion callback; it is shared by
     * all taps, so the callback opens whatever the latest update stored.
     */
    private PaidResult mResult;
    /**
     * Holds the dialog from the most recent successful showDialog, so hideDialog dismisses only
     * that one.
     */
    private AlertDialog popupProgress;
    /**
     * Holds the test just inserted by insertMockInDB so its completion callback can pass it on.
     */
    private PaidMockTest paidMockTest;

    public SolutionListFragment()
    {
        // Created once here so the adapter and the database fill share the same list instance;
        // the fill is copied into it in place on the main thread.
        lists = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragmentSolutionList, container, false);
        activity = getActivity();

        // initViews needs activity to be set first, because it gets the database through it.
        initViews();

        // Attaches the adapter to the still-empty list; rows appear once fetchDataFromDB fills the
        // list on resume.
        setEmptyList();
        return view;
    }

    private void setEmptyList()
    {
        // The adapter reads lists directly, so refilling lists and calling notifyDataSetChanged is
        // how rows change; row clicks come back through onCustomClick.
        resultListAdapter = new PaidResultListAdapter(lists, this, "Solution");
        RecyclerView rvMockList = view.findViewById(ResourceIds.ViewIds.rvMockList);
        rvMockList.setLayoutManager(new LinearLayoutManager(activity));
        rvMockList.setAdapter(resultListAdapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads on every resume, so coming back from SolutionActivity shows the database as it
        // is now.
        fetchDataFromDB();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        SupportUtil.handleLoginView(getContext(), view);
    }

    private void initViews()
    {
        vNoData = view.findViewById(ResourceIds.ViewIds.vNoData);
        tvNoData = view.findViewById(ResourceIds.ViewIds.tvNoData);
        pbLoading = view.findViewById(ResourceIds.ViewIds.pbLoading);
        dbHelper = PaidManager.getInstance(activity).getDatabase();
    }

    private void showData()
    {
        // Only the no-data container is hidden here; the caller has already refilled lists before
        // the adapter is notified.
        vNoData.setVisibility(View.GONE);
        resultListAdapter.notifyDataSetChanged();
    }

    private void showNoData()
    {
        pbLoading.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCustomClick(final int position, int viewId)
    {
        // A status of 1 sets the result flag; the flag and the clicked view id are carried into
        // the download path.
        boolean isResultClicked = lists.get(position).getStatus() == 1;
        handleMock(position, isResultClicked, viewId);
    }

    private void handleMock(final int position, final boolean isResult, final int type)
    {
        dbHelper.callDBFunction(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                // Runs inside callDBFunction: a test already stored for this row's mock id is read
                // and combined at once, otherwise it is downloaded first.
                if (dbHelper.isPaidMockDownloaded(lists.get(position).getMockId()))
                {
                    PaidMockTest paidMockTest = dbHelper.fetchPaidMock(lists.get(position).getMockId());
                    fetchAllResult(lists.get(position), paidMockTest);
                }
                else
                    downloadMockTest(position, isResult, type);
                return null;
            }
        });
    }

    private void downloadMockTest(final int position, final boolean isResult, final int type)
    {
        // When logged out nothing happens at all: no dialog, no request and no toast.
        if (!PaidManager.isLoggedIn())
            return;

        showDialog("Fetching Data....");

        // Request parameters are the app's package name, the row's mock id as text and the
        // logged-in user's id.
        Map<String, String> map = new HashMap<>(3);
        map.put("application_id", activity.getPackageName());
        map.put("id", "" + lists.get(position).getMockId());
        map.put("user_id", PaidManager.getInstance(activity).getLoginDetail().getUserId());

        PaidManager.getInstance(activity).getConfigManager().getData(ConfigManager.GET, "gk_paid", "download-mock-test-v2", map, new ConfigManager.OnNetworkCall()
        {
            @Override
            public void onComplete(boolean success, String result)
            {
                // The dialog is hidden first, whatever the outcome of the request.
                hideDialog();
                // A failed call, an empty body, unparsable JSON and a response whose status flag
                // is false all end in the same toast.
                if (success && !SupportUtil.isEmptyOrNull(result))
                {
                    try
                    {
                        PaidMockResult paidMockResult = ConfigManager.getGson().fromJson(result, PaidMockResult.class);
                        // Only a parsed response with a true status is stored; its test is passed
                        // as the single varargs element.
                        if (paidMockResult != null && paidMockResult.isStatus())
                            insertMockInDB(position, isResult, type, paidMockResult.getPaidMockTest());
                        else
                            SupportUtil.showToastCentre(activity, "Error in Downloading.");
                    } catch (JsonSyntaxException e)
                    {
                        e.printStackTrace();
                        SupportUtil.showToastCentre(activity, "Error in Downloading.");
                    }
                }
                else
                    SupportUtil.showToastCentre(activity, "Error in Downloading.");
            }
        });
    }

    private void openSolution(PaidResult paidResult)
    {
        Intent intent = new Intent(activity, SolutionActivity.class);
        // The whole result goes in the "data" extra, so PaidResult has to be a type an Intent can
        // carry.
        intent.putExtra("data", paidResult);
        activity.startActivity(intent);
    }

    private void showDialog(String message)
    {
        try
        {
            // Creating or showing the dialog can throw, for example once the context is gone; the
            // exception is only printed and popupProgress keeps its previous value.
            popupProgress = PopupProgress.newInstance(getContext(), message).setCancelable(false).show();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void hideDialog()
    {
        try
        {
            // Null until showDialog first succeeds.
            if(popupProgress != null)
                popupProgress.dismiss();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void insertMockInDB(final int position, final boolean isResult, final int type, final PaidMockTest... mockTests)
    {
        TaskRunner.getInstance().executeAsync(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                dbHelper.callDBFunction(new Callable<Void>()
                {
                    @Override
                    public Void call() throws Exception
                    {
                        // Kept in the field rather than a local, so the completion callback below
                        // can read it; only the first test passed in is stored.
                        paidMockTest = mockTests[0];
                        dbHelper.insertPaidMock(paidMockTest);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>()
        {
            @Override
            public void onComplete(Void result)
            {
                // The row is looked up again by the position captured at the tap.
                PaidResult paidResult = lists.get(position);
                fetchAllResult(paidResult, paidMockTest);
            }
        });
    }

    /*Method to fetch and show data from database*/
    public void fetchDataFromDB()
    {
        showDialog("Fetching Data....");
        // Rows are filled into this separate list off the main thread, so the adapter never sees a
        // half-filled list.
        final List<PaidResult> fetched = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                dbHelper.callDBFunction(new Callable<Void>()
                {
                    @Override
                    public Void call() throws Exception
                    {
                        dbHelper.fetchPaidSolutionList(fetched);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>()
        {
            @Override
            public void onComplete(Void result)
            {
                hideDialog();
                // Copied in place rather than reassigned, so the adapter keeps reading this same
                // list.
                lists.clear();
                lists.addAll(fetched);
                // With zero stored solutions the progress bar is hidden and tvNoData shown.
                if (lists != null && lists.size() > 0)
                    showData();
                else
                    showNoData();
            }
        });
    }

    /**
     * Called from handleMock's database step or from insertMockInDB's callback; updatePaidResult
     * returns the result combined with the test, and the callback opens that.
     */
    public void fetchAllResult(final PaidResult result, final PaidMockTest paidMockTest)
    {
        TaskRunner.getInstance().executeAsync(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                dbHelper.callDBFunction(new Callable<Void>()
                {
                    @Override
                    public Void call() throws Exception
                    {
                        mResult = dbHelper.updatePaidResult(result, paidMockTest);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>()
        {
            @Override
            public void onComplete(Void result)
            {
                // Dismisses the download dialog if one is open; the already-stored path shows none
                // of its own.
                hideDialog();
                openSolution(mResult);
            }
        });
    }
}
