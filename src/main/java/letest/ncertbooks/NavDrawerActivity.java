/*
 * Base activity that wires the navigation drawer and bottom navigation once the layout is set. It
 * looks up every view and menu item by resource name, so layouts that lack any of them are simply
 * skipped. setContentView runs checkConfig and registers a network listener keyed by hashCode,
 * which onDestroy removes. onStart calls onConfigReady, which reads the login manager's
 * registration state into paid and shows profile data in the drawer. The paid tab sets
 * pendingRefresh and opens the payment screen when online, then resets the title, reselects the
 * second bottom tab after a delay and calls the subclass's setBottomNavEnabled.
 */
package letest.ncertbooks;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cbse.mcq.test.R;

import com.config.config.ConfigManager;
import com.config.network.ConnectivityListener;
import com.config.util.CryptoUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.login.util.LoginUtil;

import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.pref.AppPreferences;

public abstract class NavDrawerActivity extends VersionCheckActivity {
    protected BottomNavigationView bottomNavigation;
    protected ImageView profileImageView;
    protected MenuItem loginItem;
    protected TextView profileNameView;
    private View rootView;
    private boolean payFlag = false;
    protected boolean paid;
    protected boolean pendingRefresh = false;
    private MenuItem paidMenuItem;
    /**
     * Returns payFlag, which openPaymentScreen passes to openPayActivity. It starts false and is
     * not assigned anywhere else in this class.
     */
    public boolean registerNetworkMonitor() {
        return payFlag;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Must follow super.setContentView, because the lookups need the inflated views to exist.
        checkConfig();
        setupNetworkMonitor();
    }

    private void setupNetworkMonitor() {
        // The listener is keyed by this activity's hashCode, so each activity instance holds its
        // own entry in the monitor.
        ConfigManager.getInstance(getApplicationContext(), SupportUtil.getSecurityCode(this), CryptoUtil.getUuidEncrypt(this), false)
                .getNetworkMonitor().setConnectivityListener(hashCode(), new ConnectivityListener() {
            @Override
            public void onNetworkStateChanged(boolean isConfigLoaded, boolean isConnected) {
                // Reacts only when the config is loaded and the network is connected.
                if (isConfigLoaded && isConnected) {
                    McqApplication.getInstance().onConfigLoaded();
                }
            }
        });
    }

    protected void checkConfig() {
        // The drawer is searched from the window's root view. The result is null when the layout
        // has no nav_view id.
        NavigationView drawerNavigation = findViewOfType("nav_view", NavigationView.class, onNoConnection());
        if (drawerNavigation != null) {
            int navLoginId = getResourceId("nav_login");
            // getIdentifier returns 0 for a name that does not exist, so 0 means the menu has no
            // such item.
            if (navLoginId != 0) {
                loginItem = drawerNavigation.getMenu().findItem(navLoginId);
                if (loginItem != null) {
                    loginItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Passing true makes launch receive false, since launchAuthFlow
                            // negates its flag.
                            launchAuthFlow(true, 0);
                            getTracker().logDrawerClick("login");
                            // Returning false leaves the click unconsumed, so the menu's normal
                            // handling still runs.
                            return false;
                        }
                    });

                }
            }
            int navLeaderBoardId = getResourceId("nav_leader_board");
            if (navLeaderBoardId != 0) {
                MenuItem leaderBoardItem = drawerNavigation.getMenu().findItem(navLeaderBoardId);
                if (leaderBoardItem != null) {
                    leaderBoardItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            SupportUtil.openMockLeaderBoard(NavDrawerActivity.this);
                            getTracker().logDrawerClick("LeaderBoard");
                            return false;
                        }
                    });
                }
            }

            // The header is wired only when the leaderboard item id exists and the drawer has at
            // least one header. Only header 0 is used.
            if (navLeaderBoardId != 0 && drawerNavigation.getHeaderCount() > 0) {
                View headerView = findViewOfType("ll_header", View.class, drawerNavigation.getHeaderView(0));
                if (headerView != null) {
                    headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getTracker().logDrawerClick("profile");
                            launchAuthFlow(true, 0);
                        }
                    });
                    profileNameView = findViewOfType("tv_profile", TextView.class, headerView);
                    profileImageView = findViewOfType("iv_profile", ImageView.class, headerView);
                }
            }
            int dayNightId = getResourceId("nav_day_night");
            if (dayNightId != 0) {
                MenuItem drawerDayNightItem = drawerNavigation.getMenu().findItem(dayNightId);
                if (drawerDayNightItem != null) {
                    // Casts the action view directly, so a non-Switch action view here would throw
                    // ClassCastException.
                    Switch daySwitch = (Switch) drawerDayNightItem.getActionView();
                    // The switch is on in night mode, so its state is the inverse of the stored
                    // day flag. It keeps no state of its own: restored on a re-creation, an older
                    // state would reach the listener below and be stored over the setting.
                    daySwitch.setSaveEnabled(false);
                    daySwitch.setChecked(!AppPreferences.isDayMode(this));
                    daySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            getTracker().logDrawerClick("dayNightSwitch");
                            // For example, turning the switch on (isChecked true) stores day mode
                            // as false.
                            AppPreferences.setDayMode(NavDrawerActivity.this, !isChecked);
                        }
                    });
                }
            }
        }
        bottomNavigation = findViewOfType("app_navigation", BottomNavigationView.class, onNoConnection());
        if (bottomNavigation != null) {
            int navPaidBtnId = getResourceId("navigation_mcq_paid");
            if (navPaidBtnId != 0) {
                paidMenuItem = bottomNavigation.getMenu().findItem(navPaidBtnId);
                if (paidMenuItem != null) {
                    paidMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            getTracker().logTabsClick("Test Series");
                            handlePayClick();
                            return false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns null when the id is unknown or parent is null. A missing view stays null through the
     * cast, but a view of another type throws ClassCastException.
     */
    private <T> T findViewOfType(String resourceName, Class<T> expectedType, View parent) {
        int id = getResourceId(resourceName);
        if (id == 0 || parent == null) {
            return null;
        }
        return expectedType.cast(parent.findViewById(id));
    }

    private int getResourceId(String resourceName) {
        try {
            String packageName = getPackageName();
            // Any exception is turned into 0, so callers cannot tell a failed lookup from a
            // missing name.
            return getResources().getIdentifier(resourceName, "id", packageName);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Caches the root of the window's decor view on first call, and every lookup in checkConfig
     * starts from it.
     */
    public View onNoConnection() {
        if (rootView == null)
            rootView = getWindow().getDecorView().getRootView();
        return rootView;
    }

    protected void launchAuthFlow(boolean isLogin, int stage) {
        // Clears any refresh that a payment click requested before the login flow starts.
        pendingRefresh = false;
        if (SupportUtil.isNotConnected(this)) {
            SupportUtil.showToastInternet(this);
        } else {
            // Offline, only a toast is shown. Online, the login manager is launched with the
            // negated isLogin flag.
            McqApplication.getInstance().getLoginManager().launch(this, !isLogin);
        }
    }

    protected void onConfigReady() {
        if (McqApplication.getInstance().getLoginManager() != null) {
            // paid mirrors the login manager's completed-registration state and is read later by
            // handlePayClick.
            paid = McqApplication.getInstance().getLoginManager().isRegComplete();
            if (paid) {
                // Profile name and picture are filled in only when the drawer has a login item.
                // Otherwise the header views are not updated here.
                if (loginItem != null) {
                    loginItem.setTitle("Profile");
                    loginItem.setIcon(R.drawable.profile);
                    String uname = McqApplication.getInstance().getLoginManager().getUserName();
                    if (!SupportUtil.isEmptyOrNull(uname)) {
                        if (profileNameView != null)
                            profileNameView.setText(uname);
                    }
                    if (profileImageView != null) {
                        LoginUtil.loadUserImage(McqApplication.getInstance().getLoginManager().getPhotoUrl(), profileImageView);
                    }
                    // pendingRefresh is cleared only on this path: registered user with a login
                    // item.
                    if (pendingRefresh) {
                        pendingRefresh = false;
                    }
                }
            }
        }
    }
    private void handlePayClick() {
        // Only unpaid users mark a pending refresh, but the payment screen is opened in both
        // cases.
        if (!paid) {
            pendingRefresh = true;
        }
        openPaymentScreen();
    }

    private void openPaymentScreen() {
        if (SupportUtil.isNotConnected(this)) {
            SupportUtil.showToastInternet(this);
        } else {
            SupportUtil.openPayActivity(registerNetworkMonitor());
        }
        // The title reset and tab reselect run even when offline and no payment screen was opened.
        setActionBarTitle("Home");
        onConfigLoading();
    }

    protected void onConfigLoading() {
        // Bound to the calling thread's looper. The menu click that leads here runs on the main
        // thread.
        Handler mainHandler = new Handler(Looper.myLooper());
        Runnable myRunnable = new Runnable() {
            public void run() {
                if (bottomNavigation != null) {
                    // Selects the item at position 1, so the menu needs at least two items or
                    // getItem throws.
                    bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(1).getItemId());
                }
            }
        };
        // Posting with a 100 ms delay lets the current click finish before the selection changes.
        mainHandler.postDelayed(myRunnable, 100L);
        setBottomNavEnabled(true);
    }

    protected void setActionBarTitle(String title) {
        // The title is set only on KitKat or later and only when an action bar exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the profile state is refreshed each time the activity becomes
        // visible again, such as after returning from login.
        onConfigReady();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity's listener so the monitor no longer holds the activity.
        ConfigManager.getInstance(getApplicationContext(), SupportUtil.getSecurityCode(this), CryptoUtil.getUuidEncrypt(this), false)
                .getNetworkMonitor().removeConnectivityListener(hashCode());
        super.onDestroy();
    }

    /**
     * Subclasses enable or disable their bottom navigation. onConfigLoading calls this with true.
     */
    protected abstract void setBottomNavEnabled(boolean enabled);
}
