/*
 * Hosts three tabs in a ViewPager: a MyMockTestFragment labelled Global and two
 * PaidResultListFragment instances, one set up with resume arguments and one with result
 * arguments. The pager is built on the first onResume rather than in onCreateView, guarded by
 * isLoaded, which resets each time the view is recreated. When a page is selected, the fragment at
 * that position is asked to refresh if it is a BaseFragment. onStart lets SupportUtil adjust the
 * view for login state.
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

public class MyActivityFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Reset in onCreateView, so a recreated view gets its pager built again on the next resume.
     */
    private boolean isLoaded = false;
    private View view;
    private Activity activity;
    ViewPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_view_pager, container, false);
        activity = getActivity();
        isLoaded = false;

        // Hides the empty-state view at once if the layout has one.
        if (view.findViewById(ResourceIds.ViewIds.v_no_data) != null)
            view.findViewById(ResourceIds.ViewIds.v_no_data).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded) {
            init();
            isLoaded = true;
        }
    }

    private void init() {
        if (view != null)
            setupViewPager();
    }

    @Override
    public void onRefreshFragment() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ViewPager viewPager = view.findViewById(ResourceIds.ViewIds.view_pager);
        // adapter is assigned in setupViewPager before this listener is registered, so it is set
        // whenever a page is selected.
        Object fragment = adapter.instantiateItem(viewPager, position);
        if (fragment != null && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onRefreshFragment();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onStart() {
        super.onStart();
        SupportUtil.handleLoginView(getContext(),view);
    }
    private void setupViewPager() {
        // All three views must exist; otherwise nothing is built and adapter stays null.
        if(view.findViewById(ResourceIds.ViewIds.v_no_data)!=null && view.findViewById(ResourceIds.ViewIds.view_pager)!=null&&view.findViewById(ResourceIds.ViewIds.tab_layout)!=null) {

            view.findViewById(ResourceIds.ViewIds.v_no_data).setVisibility(View.GONE);
            ViewPager viewPager = view.findViewById(ResourceIds.ViewIds.view_pager);
            setupViewPager(viewPager);

            TabLayout tabLayout = view.findViewById(ResourceIds.ViewIds.tab_layout);

            tabLayout.setupWithViewPager(viewPager);

            // Registered after the adapter is attached, so onPageSelected can use adapter.
            viewPager.addOnPageChangeListener(this);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getChildFragmentManager(), 3);
        Bundle bundleResume = new Bundle();
        // The resume tab gets type true and should_load true; the result tab below gets only type
        // false.
        bundleResume.putBoolean("type", true);
        bundleResume.putBoolean("should_load", true);
        Fragment myMockTestFragment = new MyMockTestFragment();
        adapter.addFrag(myMockTestFragment, "Global");

        Fragment fragment = new PaidResultListFragment();
        adapter.addFrag(fragment, "Resume Test");
        fragment.setArguments(bundleResume);

        Bundle bundleResult = new Bundle();
        bundleResult.putBoolean("type", false);
        Fragment fragmentResult = new PaidResultListFragment();
        adapter.addFrag(fragmentResult, "Practice Result");
        fragmentResult.setArguments(bundleResult);

        viewPager.setAdapter(adapter);
        // Keeps all three pages alive while switching tabs, so each one keeps its loaded state.
        viewPager.setOffscreenPageLimit(3);
    }
}
