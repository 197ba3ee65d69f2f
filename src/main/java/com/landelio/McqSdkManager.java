/*
 * Holds process-wide SDK settings and collaborators and starts the SDK's screens. A single
 * instance is reached through getInstance, and setters return this so settings can be chained. A
 * mock test follows the path startMockTest, launchMockTest, startTest, prepareMockTest: the bean
 * is wrapped in a test property, its options are normalized, and the test activity is started.
 * Config manager, storage, content loader, Picasso and activity classes are created lazily on
 * first request and reused afterwards.
 */
package com.landelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.midanix.AdsManager;
import com.config.config.ConfigManager;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.ConfigHandler;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQLoginCallback;
import com.landelio.listeners.MCQRatingListener;
import com.landelio.util.MCQClassUtil;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MockTestDatabase;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class McqSdkManager {

    /**
     * Assigned both by getInstance and by the constructor itself.
     */
    private static McqSdkManager instance;
    /**
     * Additions lock on this list, and notifyStatsUpdated walks it to notify listeners.
     */
    private final ArrayList<MCQCallback.StatsListener> statsListeners = new ArrayList<>();
    private MockTestDatabase storageHelper;
    private AdsManager adManager;
    private ConfigManager configManager;
    /**
     * Starts true and is cleared by setUserPreferences and setLoginCallback. No shown method sets
     * it back to true.
     */
    private boolean usingDefaults = true;
    private UserPreferences userPreferences;
    private MCQLoginCallback loginCallback;
    private MCQRatingListener ratingListener;
    private Picasso picasso;
    private Class<?> bugReportActivity, resultActivity;
    private boolean proEnabled = false;
    private boolean demoMode = false;
    private boolean fullscreen = false;
    private boolean debugMode = false;
    private boolean ready = true;
    private boolean resumeEnabled = false;
    private SparseArray<String> stringMap;
    private ConfigHandler configHandler;
    private McqCountHolder countHolder;
    private McqContentLoader contentLoader;

    public boolean isReady() {
        return ready;
    }

    public McqSdkManager() {
        bugReportActivity = MCQClassUtil.getBugReportActivity();
        resultActivity = MCQClassUtil.getResultActivity();
        // Any direct construction replaces the shared instance, so getInstance returns the most
        // recently built manager.
        instance = this;
    }

    public static McqSdkManager getInstance() {
        if (instance == null)
            instance = new McqSdkManager();
        return instance;
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public McqSdkManager setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public boolean isStatisticsEnabled() {
        // getConfigManager creates a manager on demand, so false comes only when
        // ConfigManager.getInstance yields null or statistics are disabled.
        return getConfigManager() != null ? getConfigManager().isEnableStatistics() : false;
    }

    public boolean isProEnabled() {
        return proEnabled;
    }

    public boolean isUsingDefaults() {
        return usingDefaults;
    }

    public McqCountHolder getCountHolder() {
        return countHolder;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void startCategory(Context context, MCQCategoryProperty property) {

        if (property != null) {
            // The screen class is picked from the design type derived from the category's type. A
            // null property launches nothing.
            final Intent intent = new Intent(context, MCQClassUtil.getScreenDesign(MCQClassUtil.getMCQDesignType(property.getType())));
            intent.putExtra("cat_property", property);
            // The new-task flag lets a non-Activity context such as an application context start
            // the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void startTest(Context context, MCQTestProperty property) {
        // Runs before the property is put in the intent, so the launched test sees the adjusted
        // mock bean.
        prepareMockTest(property);
        final Intent intent = new Intent(context, MCQClassUtil.getTestActivity());
        intent.putExtra("test_property", property);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startMockTest(Context context, MCQMockHomeBean mck, MCQCategoryProperty property, boolean maintainResult, boolean isPlay) {
        // property must be non-null because getQuery is called on it before launchMockTest checks
        // anything.
        launchMockTest(context, mck, property, property.getQuery(), maintainResult, isPlay);
    }

    public void startMockTest(Context context, MCQMockHomeBean mck, MCQCategoryProperty property, boolean maintainResult) {
        // Same as the five-argument overload with isPlay fixed to false.
        launchMockTest(context, mck, property, property.getQuery(), maintainResult, false);
    }

    private void launchMockTest(Context context, MCQMockHomeBean bean, MCQCategoryProperty property, String query, boolean maintainResult, boolean isPlay) {
        // A null bean launches nothing. The category property is rebuilt through
        // MCQUtil.getCatProperty from the given property, its category id and the query.
        if (bean != null) {
            startTest(context, new MCQTestProperty()
                    .setTestId(bean.getId())
                    .setTestTitle(bean.getTitle())
                    .setMockBean(bean)
                    .setResultMaintain(maintainResult)
                    .setTime(bean.getTestTime())
                    .setPlay(isPlay)
                    .setFetchFromCache(bean.isFetchFromCache())
                    .setCategoryProperty(MCQUtil.getCatProperty(property, property.getCatId(), query))
            );
        }
    }

    private void prepareMockTest(MCQTestProperty property) {
        if (property != null && property.getMockBean() != null) {
            // Copies the category's see-answer setting onto the bean, so getCategoryProperty must
            // be non-null whenever a mock bean is set.
            property.getMockBean().setSeeAnswer(property.getCategoryProperty().isSeeAnswer());

            try {
                // Clamps non-positive times to zero, for example -5 becomes 0 while 30 stays 30.
                // If the getter throws, the catch also sets the time to 0.
                if (property.getMockBean().getTestTime() <= 0) {
                    property.getMockBean().setTestTime(0);
                }
            } catch (Exception exception) {
                property.getMockBean().setTestTime(0);
            }
            //disable rough card
            property.getMockBean().setRoughOption(false);
            // Every launched mock test gets the pause option enabled, whatever the bean held
            // before.
            property.getMockBean().setPauseOption(true);
        }
    }

    public AdsManager getAdManager() {
        return adManager;
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public McqSdkManager setUserPreferences(UserPreferences userPreferences) {
        // Supplying preferences marks the manager as no longer running on defaults.
        usingDefaults = false;
        this.userPreferences = userPreferences;
        return this;
    }

    public Picasso getPicasso() throws Exception {
        // Picasso.get is attempted only while no instance is cached. A failure is printed, and the
        // exception below is thrown, so a later call tries again.
        if (picasso == null) {
            try {
                picasso = Picasso.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (picasso == null) throw new Exception("");
        return picasso;
    }

    public void openBugReport(Context context, String question, int questionId) {
        try {
            final Intent intent = new Intent(context, getBugReportActivity());
            intent.putExtra("question", question);
            // The id is sent as a String extra, not an int.
            intent.putExtra("question_id", String.valueOf(questionId));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void openResult(Context context, Intent resultIntent) {
        final Intent intent = new Intent(context, getResultActivity());
        // Copies every extra from the given intent; showResult uses this to forward its
        // result_property extra.
        intent.putExtras(resultIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openBookmarks(Context context) {
        final Intent intent = new Intent(context, MCQClassUtil.getBookmarkActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void showResult(Context context, MCQTestProperty mockTestProperty) {
        Intent intent = new Intent();
        intent.putExtra("result_property", mockTestProperty);
        openResult(context, intent);
    }

    public Class<?> getBugReportActivity() {
        // The class is looked up again whenever it is still null, so a failed first lookup can
        // succeed later.
        if (bugReportActivity == null) {
            bugReportActivity = MCQClassUtil.getBugReportActivity();
        }
        return bugReportActivity;
    }

    public Class<?> getResultActivity() {
        if (resultActivity == null) {
            resultActivity = MCQClassUtil.getResultActivity();
        }
        return resultActivity;
    }

    public McqSdkManager setAdManager(AdsManager adManager) {
        this.adManager = adManager;
        return this;
    }

    public McqSdkManager setLoginCallback(MCQLoginCallback loginCallback) {
        usingDefaults = false;
        this.loginCallback = loginCallback;
        return this;
    }

    public MCQLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public MockTestDatabase getStorageHelper(Context context) {
        if (storageHelper == null) {
            storageHelper = MockTestDatabase.getInstance(context);
        }
        return storageHelper;
    }

    public McqSdkManager setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
        return this;
    }

    public ConfigManager getConfigManager() {
        // On first creation the config handler, if one is set, is told to reinitialize so it can
        // reapply its settings to the new manager.
        if (configManager == null) {
            configManager = ConfigManager.getInstance();
            if (getConfigHandler() != null) {
                getConfigHandler().onReInitializeConfigManager();
            }
        }
        return configManager;
    }

    private ConfigHandler getConfigHandler() {
        return configHandler;
    }

    public SparseArray<String> getStringMap() {
        return stringMap;
    }

    public boolean isDayMode() {
        return MCQUtil.isDayMode();
    }

    public void setRatingView(RelativeLayout relativeLayout) {
        if (ratingListener != null) {
            ratingListener.setRatingView(relativeLayout);
        }
    }

    public void openLeaderBoard(final Activity activity) {
        openLeaderBoard(activity, true);
    }

    public void openLeaderBoard(final Activity activity, boolean requiredLogin) {
        // Opens the board only when the login details are valid and the stored login flag is set,
        // so user preferences must already be assigned.
        if (MCQNetworkApi.isValidLoginDetails() && getInstance().getUserPreferences().isLoginComplete()) {
            MCQClassUtil.openMockLeaderBoard(activity);
        } else {
            if (requiredLogin) {
                // After a successful login this retries with requiredLogin false, so a second
                // failed check ends quietly instead of reopening the login page.
                MCQUtil.openLoginPage(activity, new MCQLoginCallback.LoginSuccessful() {
                    @Override
                    public void onLoginSuccessful(boolean isLogin) {
                        if (isLogin && activity != null) {
                            openLeaderBoard(activity, false);
                        }
                    }
                });
            }
        }
    }

    public McqContentLoader getContentLoader(Context context) {
        // A single loader is reused for all callers. A non-null context replaces its context each
        // time, while a null context keeps the previous one.
        if (contentLoader == null) {
            contentLoader = new McqContentLoader(context);
        }
        if (context != null)
            contentLoader.setContext(context);
        return contentLoader;
    }

    public McqSdkManager addStatsListener(MCQCallback.StatsListener listener) {
        // Locks on the list so that registrations from several threads do not interleave.
        synchronized (statsListeners) {
            statsListeners.add(listener);
        }
        return this;
    }

    public void notifyStatsUpdated() {
        // Notifies listeners in registration order; a listener added twice is called twice.
        for (MCQCallback.StatsListener listener : statsListeners) {
            listener.onStatsUpdated();
        }
    }

    public boolean isResumeEnabled() {
        return resumeEnabled;
    }

    public McqSdkManager setResumeEnabled(boolean resumeEnabled) {
        this.resumeEnabled = resumeEnabled;
        return this;
    }

}
