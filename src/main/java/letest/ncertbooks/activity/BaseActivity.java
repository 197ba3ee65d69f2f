package letest.ncertbooks.activity;

import android.view.MenuItem;

import letest.ncertbooks.NavDrawerActivity;
import letest.ncertbooks.utils.SupportUtil;

/**
 * Base of the app's own screens: the drawer and bottom-navigation wiring of NavDrawerActivity,
 * which skips what a screen's layout lacks.
 */
public class BaseActivity extends NavDrawerActivity {

    /**
     * The store reports that this version must be updated: the store page opens.
     */
    @Override
    protected void onUpdateRequired() {
        SupportUtil.updateApp(this);
    }

    @Override
    protected void setBottomNavEnabled(boolean enabled) {
        // A screen whose layout has no bottom navigation leaves it null, and nothing changes.
        if (bottomNavigation != null) {
            for (int i = 0; i < bottomNavigation.getMenu().size(); i++) {
                MenuItem item = bottomNavigation.getMenu().getItem(i);
                // Each item is switched separately, so none stays tappable while the bar is
                // disabled.
                item.setEnabled(enabled);
            }
        }
    }
}
