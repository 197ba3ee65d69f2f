/*
 * Shows the subscription offers for this app, fetched from the network, in a list. Loading starts
 * in onCreateView when the "type" argument is true, or otherwise on the first onRefreshFragment
 * call that finds the layout inflated. fetchData sends a GET carrying the package name and parses
 * the JSON array into SubscriptionOffersBean items. It then either builds the RecyclerView adapter
 * through showData or shows the no-data text. Clicks reported by the adapter pass through
 * Login.handleLogin before handleClick opens the chosen offer's description.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.adapter.ViewOffersAdapter;
import gk.lorrara.paid.model.SubscriptionOffersBean;
import gk.lorrara.paid.util.Login;
import gk.lorrara.paid.util.SupportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class OffersFragment extends BaseFragment implements ViewOffersAdapter.OnCustomClick {
    /**
     * view is the inflated root; the other three are looked up by initViews, so showData and
     * showNoData are only reached after init has run.
     */
    private View view, vNoData, tvNoData, pbLoading;
    private Activity activity;
    /**
     * Holds the list last given to showData; handleClick indexes it by the clicked position, and
     * it stays null until a non-empty response has been parsed.
     */
    List<SubscriptionOffersBean> list;
    private boolean isLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_list, container, false);
        activity = getActivity();
        getDataFromIntent();
        return view;
    }


    private void getDataFromIntent() {
        // A missing bundle or a false or absent "type" flag defers loading to onRefreshFragment.
        if (getArguments() != null && getArguments().getBoolean("type", false)) {
            init();
        }
    }

    @Override
    public void onRefreshFragment() {
        // Only the first refresh after the view exists loads; later refreshes keep the list already shown.
        if (!isLoaded && view != null) {
            init();
            isLoaded = true;
        }
    }

    private void init() {
        // Refresh can arrive before onCreateView has inflated the layout; then nothing is loaded
        // and isLoaded stays false.
        if (view != null) {
            initViews();
            fetchData();
        }
    }


    private void initViews() {
        vNoData = view.findViewById(ResourceIds.ViewIds.v_no_data);
        tvNoData = view.findViewById(ResourceIds.ViewIds.tv_no_data);
        pbLoading = view.findViewById(ResourceIds.ViewIds.pb_loading);
    }

    private void showData(List<SubscriptionOffersBean> list) {
        // A new layout manager and adapter are created on every call rather than updating an
        // existing adapter.
        vNoData.setVisibility(View.GONE);
        this.list = list;
        RecyclerView rvOffers = view.findViewById(ResourceIds.ViewIds.recycler_view);
        rvOffers.setLayoutManager(new LinearLayoutManager(activity));
        ViewOffersAdapter adapter = new ViewOffersAdapter(list, this);
        rvOffers.setAdapter(adapter);
    }

    private void fetchData() {
        // The only query parameter is application_id, set to the app's package name.
        Map<String,String> map = new HashMap<>(1);
        map.put("application_id",activity.getPackageName());
        PaidManager.getInstance(activity).getConfigManager().getData(ConfigManager.GET, "gk_paid", "get-subscription-plans", map, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean result, String data) {
                // A failed call, an empty body, a null or empty parsed list and malformed JSON all
                // end in showNoData.
                if (result && !SupportUtil.isEmptyOrNull(data)) {
                    try {
                        List<SubscriptionOffersBean> list = ConfigManager.getGson().fromJson(data,
                                new TypeToken<List<SubscriptionOffersBean>>() {
                                }.getType());
                        if (list != null && list.size() > 0) {
                            showData(list);
                        } else {
                            showNoData();
                        }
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

    private void showNoData() {
        // Only the spinner and the message change here; the no-data container hidden by showData
        // is left as it is.
        pbLoading.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCustomClick(int position, boolean isDesc) {
        // handleClick runs only when Login.handleLogin invokes the callable.
        Login.handleLogin(activity, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                handleClick(position, isDesc);
                return null;
            }
        });
    }

    private void handleClick(int position, boolean isDesc) {
        // Only description clicks act; others are ignored. The position is checked against the
        // list size, so with 3 offers position 3 does nothing, and an empty description opens
        // nothing.
        if (isDesc) {
            if (list != null && list.size() > position) {
                if (!SupportUtil.isEmptyOrNull(list.get(position).getDiscription())) {
                    SupportUtil.openSubscriptionPlanDesc(activity, list.get(position).getDiscription(),
                            list.get(position).getId());
                }
            }
        }
    }
}
