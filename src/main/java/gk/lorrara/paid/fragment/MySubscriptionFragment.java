/*
 * Two-tab pager showing the user's packages and mock tests. The pager is built at once in
 * onCreateView, so the layout must contain the no-data, pager and tab views, or the lookups return
 * null and the calls on them throw. onStart then lets SupportUtil adjust the view for login state.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.adapter.ViewPagerAdapter;
import gk.lorrara.paid.util.SupportUtil;

public class MySubscriptionFragment extends Fragment {
    private View view;
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_view_pager, container, false);
        activity = getActivity();
        setupViewPager();
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        SupportUtil.handleLoginView(getContext(),view);
    }
    private void setupViewPager() {
        // The host's empty-state view is hidden; each tab fragment inflates its own list layout
        // with its own empty-state views.
        view.findViewById(ResourceIds.ViewIds.v_no_data).setVisibility(View.GONE);
        ViewPager viewPager = view.findViewById(ResourceIds.ViewIds.view_pager);
        setupViewPager(viewPager);

        TabLayout tabLayout = view.findViewById(ResourceIds.ViewIds.tab_layout);
        // Bound after setAdapter has run, so the tab layout builds one tab for each page.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager, so the tab fragments belong to this fragment's
        // lifecycle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), 2);


        Fragment myPackageFragment = new MyPackageFragment();
        adapter.addFrag(myPackageFragment,"Package");


        Fragment myMockTestFragment = new MyMockTestFragment();
        adapter.addFrag(myMockTestFragment, "Mock Test");

        viewPager.setAdapter(adapter);
    }
}
