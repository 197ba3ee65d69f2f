/*
 * Lists the mock tests of a PackageInfo passed as the "data" argument and routes taps to opening a
 * test, showing a past result or downloading it again. initViews reads the argument and the
 * database helper, then initObjects copies the attempted-test ids and calls fetchDataFromDB.
 * fetchDataFromDB updates the mock list from the database in a background task and builds the
 * adapter when that task completes. onRefreshFragment repeats the same steps. Taps pass a
 * connectivity check and Login.handleLogin before acting, and result lookups may call the server
 * for attempted ids first.
 */
package gk.lorrara.paid.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.activity.PaidResultActivity;
import gk.lorrara.paid.activity.ShowFullAdActivity;
import gk.lorrara.paid.adapter.PaidMockAdapter;
import gk.lorrara.paid.model.MockInfo;
import gk.lorrara.paid.model.PackageInfo;
import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.model.ServerMockTestList;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.Login;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class PackageMockFragment extends BaseFragment implements PaidMockAdapter.OnCustomClick {
    private View view;
    private PackageInfo packageInfo;
    private Activity activity;
    private DbHelper dbHelper;
    /**
     * Ids of attempted tests. It stays null until filled from the package's attempted tests or
     * from a get-my-mocktest response; once set, fetchData makes no network call.
     */
    private ArrayList<Integer> testAttemptLists = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_package_mock, container, false);
        activity = getActivity();
        initViews();
        return view;
    }

    @Override
    public void onRefreshFragment() {
        // A refresh reads the database again and rebuilds the adapter. Before the arguments have
        // been read, packageInfo is null and only showNoData runs.
        initObjects();
    }

    private void initViews() {
        if (getArguments() != null && getArguments().getSerializable("data") != null) {
            packageInfo = (PackageInfo) getArguments().getSerializable("data");
            // dbHelper is assigned in the same branch that sets packageInfo, and initObjects
            // reaches the database only when packageInfo is set.
            dbHelper = PaidManager.getInstance(activity).getDatabase();
            initObjects();
        } else {
            Toast.makeText(activity, "Error, Please try Again", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    private void setupList() {
        RecyclerView rvMock = view.findViewById(ResourceIds.ViewIds.recycler_view);
        rvMock.setLayoutManager(new LinearLayoutManager(activity));
        // Rows include ad markers, so a row index differs from the mock's index in
        // getMockInfoList. Each real MockInfo carries that index through setPosition.
        PaidMockAdapter adapter = new PaidMockAdapter(getActivity(), dbHelper, getChildWithAds(), this);
        rvMock.setAdapter(adapter);
        view.findViewById(ResourceIds.ViewIds.v_no_data).setVisibility(View.GONE);
    }

    private boolean isTestAttempted(@NonNull Integer testId) {
        // contains compares with Integer.equals, so the boxed id matches by value.
        return testAttemptLists != null && testAttemptLists.size() > 0 && testAttemptLists.contains(testId);
    }

    /**
     * Inserts a marker MockInfo (model id 1) before the 1st and 7th real entries. For example,
     * eight mocks m0..m7 give marker, m0..m5, marker, m6, m7, which is 10 rows. It also writes
     * each mock's index into the shared MockInfo objects.
     */
    private List<MockInfo> getChildWithAds() {
        List<MockInfo> list = new ArrayList<>();
        int size = packageInfo.getMockInfoList().size();
        MockInfo mockInfo;
        for (int i = 0; i < size; i++) {
            if (i == 0 || i == 6) {
                mockInfo = new MockInfo();
                mockInfo.setModelId(1);
                list.add(mockInfo);
            }
            packageInfo.getMockInfoList().get(i).setPosition(i);
            list.add(packageInfo.getMockInfoList().get(i));
        }
        return list;
    }


    private void initObjects() {
        if (packageInfo != null && packageInfo.getMockInfoList() != null && packageInfo.getMockInfoList().size() > 0) {
            // The attempted ids are copied only when the list is non-empty; otherwise
            // testAttemptLists keeps its value, initially null, which sends fetchData to the
            // server.
            if (packageInfo.getUserAttemptedTests() != null && packageInfo.getUserAttemptedTests().size() > 0) {
                testAttemptLists = packageInfo.getUserAttemptedTests();
            }
            fetchDataFromDB();
        } else {
            showNoData();
        }
    }

    private void showNoData() {
        // View null checks let a refresh that arrives before onCreateView reach this method
        // without failing.
        if (view != null) {
            if (view.findViewById(ResourceIds.ViewIds.pb_loading) != null) {
                view.findViewById(ResourceIds.ViewIds.pb_loading).setVisibility(View.GONE);
            }
            if (view.findViewById(ResourceIds.ViewIds.tv_no_data) != null) {
                TextView tv = view.findViewById(ResourceIds.ViewIds.tv_no_data);
                tv.setText("No Data");
                view.findViewById(ResourceIds.ViewIds.tv_no_data).setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showDialog(String message) {
        // The spinner is made clickable and focusable while the message text is shown beside it.
        view.findViewById(ResourceIds.ViewIds.pb_loading).setVisibility(View.VISIBLE);
        view.findViewById(ResourceIds.ViewIds.tv_no_data).setVisibility(View.VISIBLE);
        view.findViewById(ResourceIds.ViewIds.pb_loading).setClickable(true);
        view.findViewById(ResourceIds.ViewIds.pb_loading).setFocusable(true);
        TextView tv = view.findViewById(ResourceIds.ViewIds.tv_no_data);
        tv.setText(message);
    }

    private void hideDialog() {
        view.findViewById(ResourceIds.ViewIds.pb_loading).setVisibility(View.GONE);
        view.findViewById(ResourceIds.ViewIds.tv_no_data).setVisibility(View.GONE);
    }

    public void handleFreeMock() {
        // Only the first mock's price is checked; a price of 0 acts as a normal, non-refresh tap
        // on position 0.
        int price = packageInfo.getMockInfoList().get(0).getPrice();
        if (price == 0) {
            onCustomClick(0, false);
        } else {
            SupportUtil.showToastCentre(activity, "Sorry, No free test.");
        }
    }

    @Override
    public void onCustomClick(final int position, final boolean isRefresh) {
        if (SupportUtil.isConnected(activity)) {
            Login.handleLogin(activity, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // A refresh tap deletes the stored copy and downloads it again. Any other tap
                    // shows the result of an attempted test or opens an unattempted one. Only
                    // non-refresh taps log the analytics event.
                    if (isRefresh) {
                        refreshMock(position);
                    } else {
                        // isPurchased only tells whether the id is in testAttemptLists, so
                        // openMock is always called with false.
                        boolean isPurchased = isTestAttempted(packageInfo.getMockInfoList().get(position).getId());
                        if (isPurchased) {
                            fetchData(packageInfo.getMockInfoList().get(position).getId());
                        } else {
                            SupportUtil.openMock(packageInfo.getMockInfoList().get(position).getId(), activity,
                                    packageInfo.getTitle(), packageInfo.getId(), isPurchased);
                        }
                        Integer mockId = packageInfo.getMockInfoList().get(position).getId();
                        String mockTitle = packageInfo.getMockInfoList().get(position).getTitle();
                        PaidManager.getInstance(activity).getAnalyticsUtil().setCategoryEvent(String.valueOf(mockId), mockTitle);
                    }
                    return null;
                }
            });
        } else {
            SupportUtil.showToastInternet(activity);
        }
    }

    private void fetchData(final Integer id) {
        // Known attempted ids skip the network call. A logged-in user gets them from
        // get-my-mocktest, using the user id, package name and parent id. A user who is not logged
        // in only gets a "No Data" toast.
        if (testAttemptLists != null) {
            handleResultData(id);
        } else if (PaidManager.isLoggedIn()) {
            Map<String, String> map = new HashMap<>(2);
            map.put("user_id", PaidManager.getInstance(activity).getLoginDetail().getUserId());
            map.put("application_id", activity.getPackageName());
            map.put("parent_id", "" + PaidManager.getInstance().getParentId());
            PaidManager.getInstance(activity).getConfigManager().getData(ConfigManager.GET, "gk_paid", "get-my-mocktest", map, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean result, String data) {
                    if (result && !SupportUtil.isEmptyOrNull(data)) {
                        try {
                            List<ServerMockTestList> list = ConfigManager.getGson().fromJson(data,
                                    new TypeToken<List<ServerMockTestList>>() {
                                    }.getType());
                            if (list != null && list.size() > 0) {
                                // The server's ids replace testAttemptLists and are reused by
                                // later taps without another request.
                                testAttemptLists = getIntegerList(list);
                                handleResultData(id);
                            } else {
                                showNoDataInList();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            showNoDataInList();
                        }
                    } else {
                        showNoDataInList();
                    }
                }
            });
        } else {
            showNoDataInList();
        }
    }

    private ArrayList<Integer> getIntegerList(List<ServerMockTestList> list) {
        ArrayList<Integer> integerArrayList = new ArrayList<>();
        for (ServerMockTestList item : list) {
            integerArrayList.add(item.getId());
        }
        return integerArrayList;
    }

    private void handleResultData(Integer mockId) {
        // If the id is not among the attempted ones, nothing is opened and no message is shown.
        if (testAttemptLists != null && testAttemptLists.size() > 0 && testAttemptLists.contains(mockId)) {
            handleResult(mockId);
        }
    }

    private void showNoDataInList() {
        Toast.makeText(activity, "No Data", Toast.LENGTH_SHORT).show();
    }

    private void handleResult(int mockId) {
        Intent intent = new Intent(activity, PaidResultActivity.class);
        PaidResult paidData = new PaidResult();
        paidData.setMockId(mockId);
        paidData.setPackageId(packageInfo.getId());
        paidData.setPackageTitle(packageInfo.getTitle());
        intent.putExtra("data", paidData);
        intent.putExtra("type", true);
        activity.startActivity(intent);
        // The ad screen is started second, so it opens on top of the result screen.
        activity.startActivity(new Intent(activity, ShowFullAdActivity.class));
    }

    private void refreshMock(final int position) {
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The stored copy is deleted first, then downloadMockTest fetches the test again
                // by its id. Its result callback is empty, so the list is not rebuilt here.
                dbHelper.deletePaidMock(packageInfo.getMockInfoList().get(position).getId());
                downloadMockTest(position, false);
                return null;
            }
        });
    }

    private void downloadMockTest(final int position, boolean isPremium) {
        SupportUtil.downloadMockTest(packageInfo.getMockInfoList().get(position).getId(),
                new SupportUtil.DownloadMCQ() {
                    @Override
                    public void onResult(boolean result, PaidMockTest article) {
                    }
                }, activity);
    }


    public void fetchDataFromDB() {
        // The database work runs through TaskRunner, and setupList is its completion callback. So
        // the adapter is built only after updateDownloadedTestList has processed the mock list,
        // using the ids from fetchPaidTestResume and the attempted tests.
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        List<Integer> downloadedMockList = dbHelper.fetchPaidTestResume();
                        dbHelper.updateDownloadedTestList(downloadedMockList, packageInfo.getMockInfoList(), packageInfo.getUserAttemptedTests());
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                setupList();
            }
        });
    }

}
