/*
 * Lists the signed-in user's mock tests from the server and opens a result screen for the tapped
 * one. Each onResume calls fetchData, which shows a spinner only while nothing is loaded, sends a
 * GET with user id, package name and parent id, and parses the JSON array into ServerMockTestList
 * items. It then builds the list or shows an empty message. Ad placeholders are mixed into a
 * second list, listWithAds, and click positions index that list. A connectivity listener
 * registered per activity fetches again three seconds after the device is connected while config
 * is not yet loaded.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.config.network.ConnectivityListener;
import com.config.util.Logger;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.activity.PaidResultActivity;
import gk.lorrara.paid.activity.ShowFullAdActivity;
import gk.lorrara.paid.adapter.MyMockTestAdapter;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.model.ServerMockTestList;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMockTestFragment extends BaseFragment implements MyMockTestAdapter.OnCustomClick {
    private View view;
    /**
     * lists holds the server items. listWithAds is rebuilt from lists on each showData, and both
     * the adapter and the click handler use it.
     */
    private List<ServerMockTestList> lists, listWithAds;
    private Activity activity;
    private View vNoData, pbLoading;
    private TextView tvNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_list, container, false);
        activity = getActivity();
        initViews();
        initConnectivityListener();
        return view;
    }

    private void initConnectivityListener() {
        if (activity != null) {
            // Keyed by the activity's hash code, so a later registration from the same activity
            // uses the same key.
            PaidManager.getInstance(activity).setConnectivityListener(activity.hashCode(),
                    new ConnectivityListener() {
                        @Override
                        public void onNetworkStateChanged(boolean isConfigLoaded, boolean isConnected) {
                            // Acts only when the device is connected and config is not loaded yet.
                            // The fetch is posted 3000 ms later on a Handler bound to the current
                            // thread's Looper.
                            if (!isConfigLoaded && isConnected) {
                                showProgressBar();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fetchData();
                                    }
                                }, 3000);
                            }
                        }
                    });
        }
    }

    @Override
    public void onRefreshFragment() {
        // Fetches again only when nothing has loaded yet; onResume already fetches every time.
        if (lists == null || lists.size() == 0) fetchData();
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchData();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    ///////////////////////////////////////////Init views/////////////////////////////////////////////
    private void initViews() {
        vNoData = view.findViewById(ResourceIds.ViewIds.v_no_data);
        tvNoData = view.findViewById(ResourceIds.ViewIds.tv_no_data);
        pbLoading = view.findViewById(ResourceIds.ViewIds.pb_loading);
    }

    private void showData() {
        vNoData.setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(ResourceIds.ViewIds.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter is created on every successful fetch.
        MyMockTestAdapter adapter = new MyMockTestAdapter(activity, getChildWithAds(), this);
        recyclerView.setAdapter(adapter);
    }

    // Inserts an ad placeholder (model id 1) after the first and fifth items
    private List<ServerMockTestList> getChildWithAds() {
        // For example, 6 items give 8 rows: item0, ad, item1 to item4, ad, item5. Lists with fewer
        // than five items get one ad, after the first item.
        listWithAds = new ArrayList<>();
        int size = lists.size();
        for (int i = 0; i < size; i++) {
            listWithAds.add(lists.get(i));
            if (i == 0 || i == 4) {
                ServerMockTestList serverMockTestList = new ServerMockTestList();
                serverMockTestList.setModelId(1);
                listWithAds.add(serverMockTestList);
            }
        }
        return listWithAds;
    }

    ////////////////////////////////////////Fetch data///////////////////////////////////////////////
    private void fetchData() {
        showProgressBar();
        if (PaidManager.isLoggedIn()) {
            // Sends the user id, this app's package name and the parent id as request parameters.
            Map<String, String> map = new HashMap<>(2);
            map.put("user_id", PaidManager.getInstance(activity).getLoginDetail().getUserId());
            map.put("application_id",activity.getPackageName());
            map.put("parent_id", PaidManager.getInstance().getParentId()+"");

            PaidManager.getInstance(activity).getConfigManager().getData(ConfigManager.GET, "gk_paid",
                    "get-my-mocktest", map,
                    new ConfigManager.OnNetworkCall() {

                        @Override
                        public void onComplete(boolean isSuccess, String value) {
                            // A failed call, an empty body, an empty array or malformed JSON each
                            // end in showNoData, which keeps any list already shown.
                            if (isSuccess && !SupportUtil.isEmptyOrNull(value)) {
                                try {
                                    List<ServerMockTestList> mockTestList =
                                            ConfigManager.getGson().fromJson(value,
                                                    new TypeToken<List<ServerMockTestList>>() {
                                                    }.getType());

                                    if (mockTestList != null && mockTestList.size() > 0) {
                                        lists = mockTestList;
                                        showData();
                                    } else {
                                        showNoData();
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    showNoData();
                                }
                            } else {
                                showNoData();
                                Logger.e("showNoData");
                            }
                        }
                    });
        } else {
            // When signed out, the empty state is shown and no request is made.
            showNoData();
        }
    }

    private void showProgressBar() {
        // The spinner only covers the empty state; if a list is already shown, a refresh runs
        // without it.
        if (lists == null || lists.size() <= 0) {
            pbLoading.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            vNoData.setVisibility(View.VISIBLE);
        }
    }

    private void showNoData() {
        if (lists != null && lists.size() > 0) {
            //Show data
            vNoData.setVisibility(View.GONE);
        } else {
            vNoData.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            // The message depends on the current connection, not on why the fetch failed.
            tvNoData.setText(SupportUtil.isConnected(activity) ? "No Data" : "No Internet");
        }
    }

    @Override
    public void onCustomClick(int position, int type) {
        handleResult(position);
    }

    private void handleResult(int position) {
        // position indexes listWithAds, the list the adapter shows, so it counts ad placeholder
        // rows too.
        if (position < listWithAds.size()) {
            Intent intent = new Intent(activity, PaidResultActivity.class);
            PaidResult paidResult = new PaidResult();
            paidResult.setMockId(listWithAds.get(position).getId());
            paidResult.setPackageId(listWithAds.get(position).getPackageId());
            paidResult.setPackageTitle(listWithAds.get(position).getPackageTitle());
            intent.putExtra("data", paidResult);
            // The result screen receives the PaidResult under "data" and type true.
            intent.putExtra("type", true);
            activity.startActivity(intent);
            // Started after the result activity, so the full-screen ad opens on top of it.
            activity.startActivity(new Intent(activity, ShowFullAdActivity.class));
        }
    }

    private void init() {
        initViews();
        fetchData();

    }
}
