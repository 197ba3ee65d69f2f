package lorrara.paid;

import static com.config.ConfigTestSupport.newConfigManager;
import static com.config.ConfigTestSupport.resetInstance;
import static com.config.ConfigTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.config.config.ConfigManager;
import com.squareup.picasso.PicassoProvider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import gk.lorrara.paid.setting.SettingPreference;
import gk.lorrara.paid.activity.PaidHomeActivity;
import gk.lorrara.paid.bean.AdvanceMCQProperty;
import gk.lorrara.paid.listeners.MCQPaidLoginCallback;
import gk.lorrara.paid.util.AdMCQHomePageType;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.PaidLoginDetail;
import server.ContentServer;

/**
 * A fresh PaidManager as the app builds it, on a loaded config from the content server stand-in,
 * and the app's login callback as a recorder.
 */
public class PaidTestSupport {

    /**
     * Any non-empty user id counts as logged in.
     */
    public static final String USER = "7";

    /**
     * The login windows the paid module asked the app for.
     */
    public static final List<MCQPaidLoginCallback.LoginSuccessful> loginRequests = new ArrayList<>();

    public static PaidManager newPaidManager(ContentServer server, String userId) throws Exception {
        // the app's start-up (McqApplication) has built its own manager and chosen the language:
        // its queued work runs first, and the paid flow starts as on a first start of the module
        shadowOf(Looper.getMainLooper()).idle();
        // Without this, LanguageSettingActivity.open would start nothing after a test that saved a
        // language.
        SettingPreference.setLanguageSettingOpened(RuntimeEnvironment.getApplication(), false);
        // The module's singletons from an earlier test are dropped so this test's application is
        // used.
        resetInstance(PaidManager.class);
        resetInstance(DbHelper.class);
        resetInstance(PaidLoginDetail.class);
        // The list is static, so requests from earlier tests are cleared here.
        loginRequests.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the app's providers when it starts; Robolectric only on first use
        Robolectric.setupContentProvider(PicassoProvider.class);
        ConfigManager configManager = newConfigManager(server);
        configManager.loadConfig();
        // The manager is built only after the config is loaded, so it never sees an empty config.
        waitFor(configManager::isConfigLoaded);
        // Login is complete exactly when a user id is given.
        PaidLoginDetail login = PaidLoginDetail.getInstance(app).setLoginComplete(!userId.isEmpty()).setUserId(userId);
        return PaidManager.initialize(app)
                .setEnabled(true)
                .setConfigManager(configManager)
                .setLoginCallback(new MCQPaidLoginCallback() {
                    @Override
                    public boolean getLoginStatus() {
                        // Read from the current login detail each time, so a test that logs in
                        // later is seen.
                        return !PaidLoginDetail.getInstance(app).getUserId().isEmpty();
                    }

                    @Override
                    public void openLoginWindow(Context context, LoginSuccessful loginSuccessful) {
                        // Recorded, not answered: the test calls onLoginSuccessful itself.
                        loginRequests.add(loginSuccessful);
                    }

                    @Override
                    public void openProfileWindow(Context context, boolean isUpdateProfile) {
                    }
                })
                .setLoginDetail(login);
    }

    /**
     * Enters the paid section as the app does (language set, exams 1196 and 1205) and opens a tab
     * of its home.
     */
    public static PaidHomeActivity openHome(int tab) {
        AdvanceMCQProperty property = new AdvanceMCQProperty();
        property.setAdMCQHomePageType(AdMCQHomePageType.CATEGORY);
        property.setExamIds(java.util.Arrays.asList(1196, 1205));
        // Language set and parent 0 chosen first, so the home opens without asking for either.
        PaidManager.getInstance().setLanguage(true).saveParentId(RuntimeEnvironment.getApplication(), 0);
        PaidManager.getInstance().setAdvanceProperty(property);
        PaidHomeActivity home = startNext(PaidHomeActivity.class);
        ((TabLayout) home.findViewById(R.id.bottom_tabs)).getTabAt(tab).select();
        // Runs the tab change's posted work so the tab's content exists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Starts the next activity the program started, the way Android would.
     */
    public static <T extends Activity> T startNext(Class<T> type) {
        return launchNext(type).get();
    }

    public static <T extends Activity> ActivityController<T> launchNext(Class<T> type) {
        // Takes the intent off Robolectric's queue; a second call reads the next start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        // setup() takes the screen through create, start, resume and shown.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Lays a list out so that its rows exist, and gives the row at the position.
     */
    public static android.view.View row(RecyclerView list, int position) {
        // Rows beyond 4000 pixels are not bound, and their holder would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
