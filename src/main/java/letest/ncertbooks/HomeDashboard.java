package letest.ncertbooks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cbse.mcq.test.R;
import gk.lorrara.paid.util.UrlHandler;
import letest.ncertbooks.adapter.TabsPagerAdapter;
import letest.ncertbooks.fragments.BoardResultFragment;
import letest.ncertbooks.fragments.ClassesListFragment;
import letest.ncertbooks.fragments.HomeCategoryFragment;
import letest.ncertbooks.fragments.McqFragment;
import letest.ncertbooks.fragments.NotificationFragment;
import letest.ncertbooks.fragments.SolutionsFragment;
import letest.ncertbooks.fragments.SubCategoryFragment2;
import letest.ncertbooks.fragments.TextbookClassFragment;
import letest.ncertbooks.history.HistoryActivity;
import letest.ncertbooks.utils.AppConstant;
import letest.ncertbooks.utils.HomeListData;
import letest.ncertbooks.utils.SupportUtil;

/**
 * The home screen the launcher opens: the home tiles and quotes, the stored notifications, the
 * board results and the video categories, the tabs of books, solutions, class PDFs and MCQ
 * classes, the drawer (sign-in, leader board, day/night, history, daily updates, bookmarked
 * questions) and the bottom navigation (home, test series). A notification's extras handed on by
 * the launcher open the screen the notification names.
 */
public class HomeDashboard extends MainActivity implements NotificationFragment.OnFragmentInteractionListener,
        BoardResultFragment.OnBoardResultListener, HomeCategoryFragment.OnCategorySelectedListener,
        McqFragment.McqFragmentListener, TextbookClassFragment.OnTextbookClassListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent sets the layout and bottomNavigation, which everything below uses.
        super.onCreate(savedInstanceState);
        // the bar opens on its home tab, not on the test series before it
        bottomNavigation.setSelectedItemId(R.id.navigation_home);
        // Runs on every create: the pager and its tabs are rebuilt each time.
        setupHomeTabs();
        // After recreation the fragment manager restores these fragments itself, so adding them
        // again would show each twice.
        if (savedInstanceState == null) {
            Fragment videos = new SubCategoryFragment2();
            Bundle arguments = new Bundle();
            // The video categories row, under the main host.
            arguments.putInt(AppConstant.CAT_ID, HomeListData.VIDEOS_CAT_ID);
            arguments.putString(AppConstant.HOST_TYPE, AppConstant.HOST_MAIN);
            videos.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_notifications, NotificationFragment.newInstance())
                    .add(R.id.home_board_result, new BoardResultFragment())
                    .add(R.id.home_videos, videos)
                    .commit();
            // Only on first create, so a rotation does not open the notification's screen a second
            // time.
            SupportUtil.handleNotification(this);
            if (getIntent().getData() != null) {
                // a shared package link the launcher handed on opens that package
                UrlHandler.handleUrlAction(this, getIntent(), null);
            }
        }
    }

    private void setupHomeTabs() {
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        Fragment books = new HomeCategoryFragment();
        Bundle arguments = new Bundle();
        // shows the row that opens the daily updates
        arguments.putBoolean("daily_update", false);
        books.setArguments(arguments);
        adapter.addFragment(books, getString(R.string.tab_books));
        adapter.addFragment(new SolutionsFragment(), getString(R.string.tab_solutions));
        adapter.addFragment(TextbookClassFragment.newInstance(true), getString(R.string.tab_class_pdf));
        adapter.addFragment(McqFragment.newInstance(), getString(R.string.tab_mcq));
        ViewPager pager = findViewById(R.id.home_pager);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.home_tabs)).setupWithViewPager(pager);
    }

    /**
     * The daily-updates row of the books tab.
     */
    @Override
    public void onCategorySelected(Uri uri) {
        // The uri is ignored. Every call opens the daily updates in mode 0.
        SupportUtil.openUpdatesActivity(this, SupportUtil.getDailyUpdateIds(), getString(R.string.daily_updates), 0);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_history) {
            startActivity(new Intent(this, HistoryActivity.class));
        } else if (item.getItemId() == R.id.nav_daily_updates || item.getItemId() == R.id.nav_bookmarks) {
            // Both items open the same ids under the menu item's title. Bookmarks pass mode 1 and
            // daily updates pass mode 0.
            SupportUtil.openUpdatesActivity(this, SupportUtil.getDailyUpdateIds(), item.getTitle().toString(),
                    item.getItemId() == R.id.nav_bookmarks ? 1 : 0);
        } else if (item.getItemId() == R.id.nav_mcq_bookmarks) {
            // Bookmarked questions belong to the MCQ library, which opens its own screen.
            McqApplication.getInstance().openMocker(this);
        }
        // Every item also reaches the drawer's own handling, after any screen opened here.
        return super.onNavigationItemSelected(item);
    }

    /**
     * The chapter-wise tab of a class screen: the class's chapters, listed like its year papers.
     */
    public static Fragment setupNetworkMonitor() {
        // Returns a new fragment on every call.
        return new ClassesListFragment();
    }
}
