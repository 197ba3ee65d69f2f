/*
 * Feeds a ViewPager from two parallel lists filled by addFrag. Position i gives the i-th fragment
 * and the i-th title, and the page count is the number of fragments added.
 */
package com.landelio.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of a category screen: the fragments in the order added, each with its title.
 */
public class MCQViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public MCQViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Adds to both lists together so their indexes stay aligned; nothing here notifies the pager,
     * so pages are expected to be added before the adapter is set.
     */
    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance that was added, not a new fragment for each call.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
