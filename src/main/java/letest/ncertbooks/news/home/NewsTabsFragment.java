/*
 * Hosts a tabbed pager of news screens. onCreate copies the "isbookmark" and "cat_id" arguments,
 * and onCreateView inflates the layout and builds the pager. The pager always has a Latest tab,
 * and it adds Categories and Quotes tabs unless the app's package name is in a fixed list. The
 * bookmark flag and category id are handed to the Latest tab as its own arguments. The host
 * activity must implement FragmentInteractionListener or attaching fails.
 */
package letest.ncertbooks.news.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cbse.mcq.test.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import letest.ncertbooks.analytics.BaseFragment2;

public class NewsTabsFragment extends BaseFragment2 {

    private FragmentInteractionListener listener;
    private FragmentActivity hostActivity;
    private int bookmarkFlag;
    private String categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the flag stays 0 and the category id stays null, and those defaults
        // are what the Latest tab receives.
        if (getArguments() != null) {
            bookmarkFlag = getArguments().getInt("isbookmark");
            categoryId = getArguments().getString("cat_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_ncert_updates, container, false);
        // Captured before setupTabs because setupPager skips building the adapter when this is
        // null, which leaves the pager empty.
        hostActivity = getActivity();
        setupTabs(view);
        return view;
    }

    private void setupTabs(View view) {
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The pager gets its adapter first; setupWithViewPager then builds one tab per page,
        // titled by getPageTitle.
        setupPager(viewPager);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupPager(ViewPager viewPager) {
        if (hostActivity != null) {
            // Uses this fragment's child fragment manager, not the host activity's.
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            // The Latest tab gets a new argument bundle rather than this fragment's own, and it
            // carries only the two values read in onCreate.
            LatestFragment blogfragment = new LatestFragment();
            Bundle args = new Bundle();
            args.putInt("isbookmark",bookmarkFlag);
            args.putString("cat_id",categoryId);
            blogfragment.setArguments(args);
            pagerAdapter.addTab(blogfragment, "Latest");
           // Tab order follows the addTab calls: Latest is position 0, then Categories is 1 and
           // Quotes is 2 when they are shown.
           if (showCategories()) {
                pagerAdapter.addTab(new CategoriesFragment(), "Categories");
                pagerAdapter.addTab(new QuotesFragment(), "Quotes");
            }
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Returns false for each listed package name, so those builds show only the Latest tab; any
     * other package, or no attached activity, gets all three tabs.
     */
    private boolean showCategories() {
        if (getActivity() != null) {
            switch (getActivity().getPackageName()) {
                case "eleven.twelve.class.cbse":
                case "cbse.eleven.latest":
                case "ten.class.cbse":
                case "nine.class.cbse":
                case "cbse.six.class":
                case "cbse.seventh.class":
                case "eight.class.cbse":
                case "ntse.imo.kvpy":
                case "neet.ug.latest":
                case "jee.iit.latest":
                    return false;
            }
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching throws a RuntimeException when the host does not implement the interface, so
        // every host activity must declare it, even though the interface has no methods.
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the old host.
        this.listener = null;
    }


    public interface FragmentInteractionListener {
    }

    /**
     * Pages and titles live in two parallel lists that addTab keeps in step, so getItem and
     * getPageTitle read both lists with the same position.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>(3);
        private final List<String> titles = new ArrayList<>(3);

        TabPagerAdapter(FragmentManager fm) {
            super(fm, 1);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        void addTab(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
