/*
 * Shows a result-comparison screen that loads lazily. onCreateView only inflates the layout. The
 * first onRefreshFragment call binds the no-data views and reads the PaidResult argument; when a
 * result is present it hides the placeholder and adds a PaidResultCompareSubFragment3 carrying the
 * same result into the container view. isLoaded makes this run once per fragment instance, so the
 * refresh must come after onCreateView has set the view.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.PaidResult;

public class PaidResultCompareFragment4 extends BaseFragment {

    private View view, vNoData, tvNoData, pbNoData;
    private Activity activity;
    /**
     * Set only after the first init, so repeated refreshes never add a second child fragment to
     * the container.
     */
    private boolean isLoaded = false;
    private PaidResult paidResult;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_paid_result_compare, container, false);
        activity = getActivity();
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
        initDataFromArgs();
    }

    private void initDataFromArgs() {
        // With no arguments, or with anything other than a PaidResult under "data", the
        // placeholder stays visible and no child is added.
        if (getArguments() != null && getArguments().getSerializable("data") != null && getArguments().getSerializable("data") instanceof PaidResult) {
            paidResult = (PaidResult) getArguments().getSerializable("data");
            // vNoData is null when initViews found no inflated view; in that case no child is
            // added.
            boolean showData = paidResult != null & vNoData != null;
            if (showData) {
                vNoData.setVisibility(View.GONE);
                setupViewPager();
            }

        }
    }

    private void initViews() {
        if (view != null) {
            vNoData = view.findViewById(ResourceIds.ViewIds.ll_no_data);
            tvNoData = view.findViewById(ResourceIds.ViewIds.tv_no_data);
            pbNoData = view.findViewById(ResourceIds.ViewIds.pb_loading);
        } else {
            // With no inflated view there is nothing to bind, so the hosting activity is closed
            // instead.
            if (activity != null)
                activity.finish();
        }
    }

    private void setupViewPager() {
        setupViewPager(null);
    }

    /**
     * The child reads the "data" entry of this bundle in its own onCreateView.
     */
    private void setupViewPager(ViewPager viewPager) {
        Fragment fragment = new PaidResultCompareSubFragment3();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", paidResult);
        fragment.setArguments(bundle);
        addFragmentWithoutBackStack(fragment, ResourceIds.ViewIds.container);

    }


    /**
     * Uses the child fragment manager, so the child follows the lifecycle of this fragment and
     * its container view.
     */
    public void addFragmentWithoutBackStack(@NonNull Fragment fragment, int id) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The child is tagged with its simple class name, here "PaidResultCompareSubFragment3".
        ft.add(id, fragment, fragment.getClass().getSimpleName());
        ft.commit();
    }

}
