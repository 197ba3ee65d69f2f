/*
 * Loads the home page sections from the network and shows each one as a tab in a ViewPager.
 * onResume finds the no-data views, registers a receiver for the package's "_config_loaded"
 * broadcast and calls init. init fetches only once the config manager reports its config loaded;
 * otherwise it shows a message and waits for the broadcast to call init again. fetchData shares
 * apiStatus with its callback so only one request runs at a time. A response with sections sets
 * isFragLoaded, after which onResume and onRefreshFragment stop retrying.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.config.config.ConfigManager;
import com.config.network.BroadcastManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;

import lorrara.paid.PaidManager;
import lorrara.paid.R;
import gk.lorrara.paid.activity.PaidHomeActivity;
import gk.lorrara.paid.adapter.ViewPagerAdapter;
import gk.lorrara.paid.model.PaidHomeBean;
import gk.lorrara.paid.model.SectionData;
import gk.lorrara.paid.util.APIStatus;
import gk.lorrara.paid.util.AdMCQHomePageType;
import gk.lorrara.paid.util.SupportUtil;

import java.util.HashMap;
import java.util.Map;

public class PaidHomeFragment extends BaseFragment {

    /**
     * Set in onCreateView from getActivity(); init and fetchData return early while it is null.
     */
    public Activity activity;
    private View view;
    private PaidHomeBean paidHomeBean;
    private TextView tvNoData;
    private View vNoData;
    private ViewPagerAdapter adapter;
    /**
     * isFragLoaded becomes true only in loadData, after a response with at least one section;
     * isAdapterAttached tells setupViewPager whether to create an adapter or refresh the one
     * already on the pager.
     */
    private boolean isAdapterAttached, isFragLoaded = false;
    private View pbNoData;
    /**
     * Keeps fetchData from starting overlapping requests: RUNNING while a call is out, then back
     * to NOT_STARTED when it completes, whatever the outcome.
     */
    private APIStatus apiStatus = APIStatus.NOT_STARTED;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_paid_home, container, false);
        // Reset for each new view, so a recreated view loads again and its pager gets a fresh
        // adapter.
        isFragLoaded = false;
        isAdapterAttached = false;
        activity = getActivity();
        return view;
    }

    @Override
    public void onRefreshFragment() {
        // Retries only while nothing has loaded; once sections are shown, a refresh does nothing.
        if (!isFragLoaded) {
            init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initViews must run before init, because fetchData returns early while vNoData is null
        // and the progress and message helpers do nothing without their views.
        if (isFragLoaded == false){
            initViews();
            init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver was never registered, for example when the
        // fragment is destroyed before onResume ran, so the failure is only logged.
        try {
            activity.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // Stops here once the fragment is no longer added, which can happen when the broadcast
        // arrives late.
        if(activity==null||!isAdded()){
            return;
        }
        if (PaidManager.getInstance(activity) != null && PaidManager.getInstance(activity).getConfigManager() != null) {
            if (PaidManager.getInstance(activity).getConfigManager().isConfigLoaded()) {
                fetchData();
            } else {
                // Config is not loaded yet, so the message stays until the "_config_loaded"
                // broadcast runs init again.
                showNoData("No Internet");
            }
        } else {
            showNoData(getString(R.string.error_message));
        }
    }

    private void initViews() {
        vNoData = view.findViewById(R.id.ll_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        pbNoData = view.findViewById(R.id.pb_no_data);
        // The action is the package name plus "_config_loaded"; a package "a.b" listens for
        // "a.b_config_loaded".
        new BroadcastManager(activity, broadcastReceiver).register(activity.getPackageName() + "_config_loaded");
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-enters init on every broadcast; fetchData's status check keeps a second request
            // from starting while one is running.
            init();
        }
    };

    private void loadData() {
        isFragLoaded = true;

        // The response can arrive after the fragment is gone; isFragLoaded is still set, so later
        // resumes do not fetch again.
        if (isAdded() && vNoData != null) {
            vNoData.setVisibility(View.GONE);
            setupViewPager();
        }
    }

    public void fetchData() {
        if (activity == null || PaidManager.getInstance() == null) {
            return;
        }
        // If a request is already running or the views are not found yet, this call is dropped,
        // not queued.
        if (apiStatus != APIStatus.NOT_STARTED || vNoData==null) {
            return;
        }
        apiStatus = APIStatus.RUNNING;
        showProgress();

        Map<String, String> param = new HashMap<>(1);
        param.put("application_id", activity.getPackageName());
        param.put("parent_id", "" + PaidManager.getInstance().getParentId());
        // Signed-out users send an empty user_id.
        param.put("user_id", PaidManager.isLoggedIn()?PaidManager.getInstance(activity).getLoginDetail().getUserId():"");
        String method = "get-home-page-data";
        // With the category home type and a non-empty exam id string, the by-ids endpoint is
        // called and the ids go in as "ids"; otherwise the plain home endpoint is used.
        if (PaidManager.getInstance() != null && PaidManager.getInstance().getAdvanceProperty() != null
                && PaidManager.getInstance().getAdvanceProperty().getAdMCQHomePageType() == AdMCQHomePageType.CATEGORY
                && !TextUtils.isEmpty(PaidManager.getInstance().getAdvanceProperty().getExamIds())) {
            method = "get-home-page-data-by-ids";
            param.put("ids", PaidManager.getInstance().getAdvanceProperty().getExamIds());
        }
        PaidManager.getInstance(activity).getConfigManager().getData(ConfigManager.GET, "gk_paid", method,
                param, new ConfigManager.OnNetworkCall() {
                    @Override
                    public void onComplete(boolean status, String response) {
                        // Reset before parsing, so any later init, including one after a failure,
                        // can start a new request.
                        apiStatus = APIStatus.NOT_STARTED;
                        hideProgress();
                        if (status && !SupportUtil.isEmptyOrNull(response)) {
                            try {
                                PaidHomeBean bean = ConfigManager.getGson().fromJson(response, PaidHomeBean.class);
                                // A response with zero sections counts as no data, so isFragLoaded
                                // stays false and the fragment retries on the next resume or
                                // refresh.
                                if (bean != null && bean.getSectionDataList() != null && bean.getSectionDataList().size() > 0) {
                                    paidHomeBean = bean;
                                    loadData();
                                    if(activity instanceof PaidHomeActivity){
                                        ((PaidHomeActivity) activity).setImagePath(paidHomeBean.getImagePath());
                                    }
                                } else {
                                    showNoData("No data");
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                showNoData("No data");
                            }
                        } else {
                            // A failed call shows "No Internet" when the device is offline and "No
                            // Data" otherwise.
                            showNoData(SupportUtil.isConnected(activity)?"No Data":"No Internet");
                        }
                    }
                });
    }

    private void hideProgress(){
        // Each of these helpers needs both views, so before initViews runs they do nothing.
        if(pbNoData!=null && tvNoData!=null){
            pbNoData.setVisibility(View.GONE);
            tvNoData.setVisibility(View.GONE);
        }
    }

    private void showProgress(){
        if(pbNoData!=null && tvNoData!=null){
            pbNoData.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }
    }

    private void showNoData(String msg){
        if(pbNoData!=null && tvNoData!=null){
            pbNoData.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(msg);
        }
    }

    private void setupViewPager() {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        setupViewPager(viewPager);

        TabLayout tabs = (TabLayout) view.findViewById(R.id.tab_layout);
        tabs.setupWithViewPager(viewPager);
        // More than three sections make the tabs scroll: 4 sections scroll, while 3 stay fixed
        // width.
        tabs.setTabMode(paidHomeBean.getSectionDataList().size() > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    }

    private void setupViewPager(ViewPager viewPager) {
        // getChildFragmentManager below needs the fragment attached, so a detached fragment builds
        // no pages.
        if(isDetached()){
            return;
        }
        // The first load builds an adapter sized to the section count; later loads reuse the
        // adapter on the pager and reset its count before the new pages are added.
        if (!isAdapterAttached) {
            adapter = new ViewPagerAdapter(getChildFragmentManager(), paidHomeBean.getSectionDataList().size());
        } else {
            adapter.refreshDataSet(paidHomeBean.getSectionDataList().size());
        }
        for (SectionData item : paidHomeBean.getSectionDataList()) {
            PaidHomeListFragment frag = new PaidHomeListFragment();
            Bundle bundle = new Bundle();
            // Every section page gets the bean's shared slider list, because sliders come at bean
            // level, not per section.
            item.setSlidersBeanList(paidHomeBean.getSlidersBeanList());
            bundle.putSerializable("data", item);
            bundle.putSerializable("image", paidHomeBean.getImagePath());
            frag.setArguments(bundle);
            adapter.addFrag(frag, item.getTitle());
        }
        // setAdapter runs once per view; after that, notifyDataSetChanged makes the pager pick up
        // the rebuilt pages.
        if (!isAdapterAttached) {
            viewPager.setAdapter(adapter);
            isAdapterAttached = true;
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
