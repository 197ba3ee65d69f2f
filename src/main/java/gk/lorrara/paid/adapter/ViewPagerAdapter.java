/*
 * Keeps two parallel lists filled by addFrag, where index i holds page i and its tab title. The
 * page count is only a capacity hint; getCount is the number of pages added. refreshDataSet
 * empties both lists but does not notify the pager, so the caller adds the new pages and calls
 * notifyDataSetChanged.
 */
package gk.lorrara.paid.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager with their tab titles, added in order; refreshDataSet starts the pages
 * again, for a new set to be added.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public ViewPagerAdapter(FragmentManager manager, int pageCount) {
        super(manager);
        refreshDataSet(pageCount);
    }

    public void refreshDataSet(int pageCount) {
        // Any count, 0 included, is allowed, and more pages can be added than it states.
        fragments = new ArrayList<>(pageCount);
        titles = new ArrayList<>(pageCount);
    }

    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when it must create a page, and gets the
        // stored instance.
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

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Fragment equality is identity, so only the same instances keep their index; pages that
        // are gone report POSITION_NONE and are removed on the next notifyDataSetChanged.
        int position = fragments.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }
}
