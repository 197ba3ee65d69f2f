package letest.ncertbooks.news;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import letest.ncertbooks.SubjectsActivity;
import letest.ncertbooks.news.home.NewsTabsFragment;

/**
 * The daily updates under the "title" extra: the news tabs (latest updates of the "cat_id"
 * categories, their categories, quotes), shown as the subjects screen shows its list;
 * "isbookmark" 1 lists the bookmarked updates.
 */
public class NcertNewsUpdatesActivity extends SubjectsActivity implements NewsTabsFragment.FragmentInteractionListener {

    @Override
    protected Fragment newFragment() {
        // The subjects screen hosts the news tabs here in place of its own list.
        return new NewsTabsFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button. Returning true stops the event going any
        // further.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
