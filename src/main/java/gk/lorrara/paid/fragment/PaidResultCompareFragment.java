/*
 * Shows a PaidResult as six comparison tabs, one per metric in TYPE, each a
 * PaidResultCompareSubFragment. Setup is lazy: the first onRefreshFragment finds the views, reads
 * the result from the "data" argument and builds the pager, and later calls do nothing. When the
 * user switches tabs, onPageSelected asks the selected page to refresh itself.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import lorrara.paid.R;
import gk.lorrara.paid.adapter.ViewPagerAdapter;
import gk.lorrara.paid.model.PaidResult;

public class PaidResultCompareFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private Activity activity;
    private View view, tvNoData, pbNoData, vNoData;
    private PaidResult paidResult;
    ViewPagerAdapter adapter;
    private boolean isLoaded = false;
    /**
     * TYPE and TYPE_TITLE are parallel arrays whose index i entries belong together, so both must
     * keep the same length and order.
     */
    private final String[] TYPE = new String[]{"score", "accuracy", "correct", "attempt", "incorrect", "time"};
    private final String[] TYPE_TITLE = new String[]{"Score", "Accuracy", "Correct Answer", "Attempted Question", "Incorrect Answer", "Time Taken"};

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the home layout, which has the pager, tabs and no-data views this fragment looks
        // up.
        view = inflater.inflate(R.layout.fragment_paid_home, container, false);
        activity = getActivity();
        return view;
    }

    @Override
    public void onRefreshFragment() {
        if (isLoaded == false) {
            init();
            // Set even when no result was found, so setup is tried only once per instance.
            isLoaded = true;
        }
    }

    private void init() {
        initViews();
        initDataFromArgs();
    }

    private void initDataFromArgs() {
        if (getArguments() != null && getArguments().getSerializable("data") != null
                && getArguments().getSerializable("data") instanceof PaidResult) {
            paidResult = (PaidResult) getArguments().getSerializable("data");
            // vNoData stays null when the view was null, the case in which initViews finishes the
            // activity.
            if (vNoData != null && paidResult != null) {
                vNoData.setVisibility(View.GONE);
                setupViewPager();
            }
        }
    }

    private void initViews() {
        if (view != null) {
            vNoData = view.findViewById(R.id.ll_no_data);
            tvNoData = view.findViewById(R.id.tv_no_data);
            pbNoData = view.findViewById(R.id.pb_no_data);
        } else {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void setupViewPager() {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        setupViewPager(viewPager);

        TabLayout tabs = (TabLayout) view.findViewById(R.id.tab_layout);
        tabs.setupWithViewPager(viewPager);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Tab titles come from the lowercase TYPE keys passed to addFrag; the readable TYPE_TITLE
        // goes only into each page's "Title" argument.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), TYPE.length);

        for (int i = 0; i < TYPE.length; i++) {
            Fragment frag = new PaidResultCompareSubFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", paidResult);
            bundle.putString("type", TYPE[i]);
            bundle.putString("Title", TYPE_TITLE[i]);
            // Only the first metric, "score", gets the "Category" flag.
            if (TYPE[i].equalsIgnoreCase(TYPE[0])) {
                bundle.putBoolean("Category", true);
            }
            frag.setArguments(bundle);
            adapter.addFrag(frag, TYPE[i]);
        }
        viewPager.setAdapter(adapter);
        // Keeping all six pages alive means switching tabs does not rebuild a page, though
        // onPageSelected still refreshes it.
        viewPager.setOffscreenPageLimit(TYPE.length);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Asks the adapter for the page at the selected position; a page is refreshed only if it
        // extends BaseFragment.
        Fragment frag = (Fragment) adapter.instantiateItem((ViewPager) view.findViewById(R.id.view_pager), i);
        if (frag != null && frag instanceof BaseFragment) {
            ((BaseFragment) frag).onRefreshFragment();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
