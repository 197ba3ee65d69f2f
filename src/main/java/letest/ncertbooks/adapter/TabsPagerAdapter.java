/*
 * Holds fragments and their tab titles in two parallel lists, kept index-aligned by addFragment,
 * and serves them to a ViewPager. The 1 passed to the superclass is
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page's fragment is resumed.
 */
package letest.ncertbooks.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter {
  private final List<Fragment> fragments;
  private final List<String> titles;

  public TabsPagerAdapter(final FragmentManager fragmentManager) {
    super(fragmentManager, 1);
    this.fragments = new ArrayList<>();
    this.titles = new ArrayList<>();
  }

  public Fragment getItem(final int n) {
    return this.fragments.get(n);
  }

  public int getCount() {
    return this.fragments.size();
  }

  public void addFragment(final Fragment fragment, final String s) {
    this.fragments.add(fragment);
    this.titles.add(s);
  }

  public CharSequence getPageTitle(final int n) {
    // Titles share indexes with fragments because addFragment appends to both lists together.
    return this.titles.get(n);
  }
}
