/*
 * Shows one home section as a vertical list with an ad slot after its first item. Everything is
 * built in onCreateView from the "data" and "image" arguments. If native ads are not cached yet,
 * the fragment registers itself with AdsManager under its class name plus the section id. On the
 * first onNativeAdsCache callback it unregisters and redraws the list, so the ad slot can fill.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdsManager;
import com.midanix.nativead.NativeAdManager;
import com.midanix.util.AdsCallBack;

import lorrara.paid.R;
import gk.lorrara.paid.model.Child;
import gk.lorrara.paid.model.SectionAdapter;
import gk.lorrara.paid.model.SectionData;

import java.util.ArrayList;
import java.util.List;

public class PaidHomeListFragment extends Fragment implements AdsCallBack {
    private View view;
    private RecyclerView recyclerView;
    private SectionData sectionData;
    private Activity activity;
    private String imagePath;
    private SectionAdapter adapter;
    /**
     * Becomes true on the first cache callback, so the unregister and redraw happen at most once
     * per instance.
     */
    private boolean isNativeCallBack = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_paid_home_list, container, false);
        activity = getActivity();
        // Order matters: initViews reads the arguments that initObjects needs to build the
        // adapter, and initNativeAds needs sectionData for its callback key.
        initViews();
        initObjects();
        initNativeAds();
        return view;
    }

    private void initNativeAds() {
        // The key is the class name followed by the section id, so each section page has its own
        // registration; onNativeAdsCache removes it with the same key.
        if(sectionData!=null && AdsManager.getInstance()!=null && NativeAdManager.getInstance()!=null && !NativeAdManager.getInstance().isNativeAdCache() && !isNativeCallBack){
            AdsManager.getInstance().registerCallback(getClass().getName()+sectionData.getId(), this);
        }
        // When sectionData is null, adapter is never created and there is nothing to redraw.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initViews() {
        recyclerView = view.findViewById(R.id.recycler_view);
        // Without a "data" argument, sectionData stays null and the list is left empty.
        if (getArguments() != null && getArguments().getSerializable("data") != null) {
            sectionData = (SectionData) getArguments().getSerializable("data");
            imagePath = getArguments().getString("image");
        }
    }

    private void initObjects() {
        if (sectionData != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            adapter = new SectionAdapter(activity,getChildWithAds(), imagePath,sectionData.getSlidersBeanList());
            recyclerView.setAdapter(adapter);
        }
    }

    // inserts an ad slot after the first child
    private List<Child> getChildWithAds(){
        List<Child> list = new ArrayList<>();
        // Children A, B, C become A, slot, B, C; a single child becomes A, slot; no children give
        // an empty list.
        for(int j = 0; j < sectionData.getChildren().size(); j++){
            list.add(sectionData.getChildren().get(j));
            if(j==0){
                Child c = new Child();
                c.setModelId(1);
                list.add(c);
            }
        }
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Marks the adapter inactive once the fragment is destroyed.
            adapter.setActive(false);
        }
    }

    @Override
    public void onNativeAdsCache() {
        // Ignores every callback after the first.
        if(!isNativeCallBack){
            isNativeCallBack = true;
            if(AdsManager.getInstance()!=null){
                AdsManager.getInstance().unregisterCallback(getClass().getName()+sectionData.getId());
            }
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    }
}
