/*
 * Shows the packages owned by the signed-in user. onCreateView finds the empty-state views and
 * fetches at once with a GET that carries only the user id. The response is parsed as one
 * PackageList object, and a non-empty package list goes to PackageAdapter together with the
 * response's image path. There is no refresh on resume and no connectivity listener, so the fetch
 * runs once each time the view is created.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.adapter.PackageAdapter;
import gk.lorrara.paid.model.PackageList;
import gk.lorrara.paid.util.SupportUtil;

import java.util.HashMap;
import java.util.Map;

public class MyPackageFragment extends Fragment {
    private View view;
    private PackageList packageList;
    private Activity activity;
    /**
     * tvNoData is kept as a plain View because only its visibility changes here.
     */
    private View vNoData, pbLoading, tvNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_list, container, false);
        activity = getActivity();
        initViews();
        fetchData();
        return view;
    }


    ///////////////////////////////////////////Init views/////////////////////////////////////////////
    private void initViews() {
        vNoData = view.findViewById(ResourceIds.ViewIds.v_no_data);
        tvNoData =  view.findViewById(ResourceIds.ViewIds.tv_no_data);
        pbLoading =  view.findViewById(ResourceIds.ViewIds.pb_loading);
    }


    private void showData() {
        vNoData.setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(ResourceIds.ViewIds.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The image path from the response is passed with the items; the final false goes to
        // PackageAdapter unchanged.
        PackageAdapter adapter = new PackageAdapter(activity, packageList.getPackages(),
                packageList.getImagePath(),false);
        recyclerView.setAdapter(adapter);
    }


    ////////////////////////////////////////Fetch data///////////////////////////////////////////////
    private void fetchData() {
        // When signed out, it returns without touching any view, so the layout keeps its initial
        // state.
        if (!PaidManager.isLoggedIn()) {
            return;
        }
        Map<String, String> map = new HashMap<>(1);
        map.put("user_id", PaidManager.getInstance(activity).getLoginDetail().getUserId());

        PaidManager.getInstance(activity).getConfigManager().getData(ConfigManager.GET, "gk_paid",
                "get-my-packages",
                map,
                new ConfigManager.OnNetworkCall() {
                    @Override
                    public void onComplete(boolean isSuccess, String value) {
                        // A failed call, an empty body, a missing or empty package list, or
                        // malformed JSON each fall through to showNoData.
                        if (isSuccess && !SupportUtil.isEmptyOrNull(value)) {
                            try {
                                PackageList packageList1 = ConfigManager.getGson()
                                        .fromJson(value, PackageList.class);

                                if (packageList1 != null &&
                                        packageList1.getPackages() != null &&
                                        packageList1.getPackages().size() > 0) {
                                    // Stored only after the checks, so showData can rely on a
                                    // non-null, non-empty package list.
                                    packageList = packageList1;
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
                        }
                    }
                });
    }

    /**
     * Hides the spinner and shows the message; the outer empty-state container keeps whatever
     * visibility it has.
     */
    private void showNoData() {
        pbLoading.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }


}
