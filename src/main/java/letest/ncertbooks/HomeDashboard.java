package letest.ncertbooks;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import cbse.mcq.test.R;
import letest.ncertbooks.fragments.BoardResultFragment;
import letest.ncertbooks.fragments.ClassesListFragment;
import letest.ncertbooks.fragments.NotificationFragment;
import letest.ncertbooks.fragments.SubCategoryFragment2;
import letest.ncertbooks.history.HistoryActivity;
import letest.ncertbooks.utils.AppConstant;
import letest.ncertbooks.utils.HomeListData;
import letest.ncertbooks.utils.SupportUtil;

/**
 * The home screen the launcher opens: the home tiles and quotes, the stored notifications, the
 * board results and the video categories, the drawer (sign-in, leader board, day/night, history, daily updates) and the
 * bottom navigation (home, test series). A notification's extras handed on by the launcher open
 * the screen the notification names.
 */
public class HomeDashboard extends MainActivity implements NotificationFragment.OnFragmentInteractionListener,
        BoardResultFragment.OnBoardResultListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment videos = new SubCategoryFragment2();
            Bundle arguments = new Bundle();
            arguments.putInt(AppConstant.CAT_ID, HomeListData.VIDEOS_CAT_ID);
            arguments.putString(AppConstant.HOST_TYPE, AppConstant.HOST_MAIN);
            videos.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_notifications, NotificationFragment.newInstance())
                    .add(R.id.home_board_result, new BoardResultFragment())
                    .add(R.id.home_videos, videos)
                    .commit();
            SupportUtil.handleNotification(this);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_history) {
            startActivity(new Intent(this, HistoryActivity.class));
        } else if (item.getItemId() == R.id.nav_daily_updates || item.getItemId() == R.id.nav_bookmarks) {
            SupportUtil.openUpdatesActivity(this, SupportUtil.getDailyUpdateIds(), item.getTitle().toString(),
                    item.getItemId() == R.id.nav_bookmarks ? 1 : 0);
        }
        return super.onNavigationItemSelected(item);
    }

    /**
     * The chapter-wise tab of a class screen: the class's chapters, listed like its year papers.
     */
    public static Fragment setupNetworkMonitor() {
        return new ClassesListFragment();
    }
}
