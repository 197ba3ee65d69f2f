/*
 * Sets up the application object as a process-wide singleton that connects the PDF viewer, paid
 * MCQ, MCQ SDK, YouTube player, login and stats-sync managers. The managers are built lazily by
 * getters that assign the field before doing further work, so getters that call each other do not
 * rebuild or recurse. initDependencies runs once, guarded by initialized. It orders config
 * loading, remote-config callbacks and login migration after the login manager exists. Login state
 * lives in two stores, UserPreferences and PaidLoginDetail; saveLoginDetails writes both, and
 * checkLoginStatus hands them to the SDKs only when both hold a user id. Login callbacks requested
 * by the SDKs are kept and fired once from onLoginResult.
 */
package letest.ncertbooks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.midanix.AdsManager;
import com.config.config.ConfigManager;
import com.config.network.BroadcastManager;
import com.config.statistics.sync.StatsSyncManager;
import com.config.util.ConfigCallback;
import com.config.util.CryptoUtil;
import com.config.util.Logger;
import com.fennenex.TimeZoneInitializer;
import com.helper.task.TaskRunner;
import com.login.LoginManager;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.LoginUtil;
import com.login.util.OnLoginCallback;
import com.landelio.McqContentLoader;
import com.landelio.McqSdkManager;
import com.landelio.UserPreferences;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQLoginCallback;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQUtil;
import com.pelvivik.PdfViewerManager;
import com.pelvivik.util.PDFCallback;
import com.alrelor.YTPlayerManager;
import com.alrelor.adapter.YTVideoModel;
import com.alrelor.util.YTListener;

import lorrara.paid.PaidManager;
import gk.lorrara.paid.bean.AdvanceMCQProperty;
import gk.lorrara.paid.listeners.MCQPaidLoginCallback;
import gk.lorrara.paid.setting.LanguageCallback;
import gk.lorrara.paid.setting.SettingPreference;
import gk.lorrara.paid.util.AdMCQHomePageType;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.PaidLoginDetail;

import java.util.ArrayList;
import java.util.List;

import cbse.mcq.test.R;
import letest.ncertbooks.callbacks.UiCallbacks;
import letest.ncertbooks.history.HistoryManager;
import letest.ncertbooks.model2.CategoryItem;
import letest.ncertbooks.stats.StatsReporter;
import letest.ncertbooks.utils.AppCallback;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.pref.AppPreferences;

public class McqApplication extends AppInitApplication {

    /**
     * Set in onCreate. getInstance returns this instance, and it is null before onCreate
     * runs.
     */
    private static McqApplication instance;
    public static int requestCode = 1413;
    private PaidManager paidMocker;
    private McqSdkManager mcqManager;
    private McqContentLoader mcqCore;
    private YTPlayerManager youtubePlayer;
    BroadcastReceiver configReceiver ;
    /**
     * Lets configReceiver run onConfigLoaded only for the first config-loaded broadcast;
     * resetAndReload clears it so the next broadcast runs it again.
     */
    private boolean loginReceived = false;
    private UiCallbacks.ResultCallback<Boolean> historyListener;
    private BroadcastManager broadcastManager;
    /**
     * Set at the end of the first initDependencies run so later calls do nothing.
     */
    private boolean initialized = false;
    /**
     * Kept from the SDKs' openLoginWindow calls and cleared right after onLoginResult fires them,
     * so each runs at most once.
     */
    private MCQPaidLoginCallback.LoginSuccessful paidLoginSuccess;
    private MCQLoginCallback.LoginSuccessful mcqLoginSuccess;
    /**
     * Null until the end of initDependencies; notifyStatsUpdated does nothing before then.
     */
    private StatsSyncManager statsManager;
    public static McqApplication getInstance() {
        return instance;
    }


    public McqApplication() {
        super();
        loginReceived = false;
        // Created in the constructor so it exists before registerReceivers or releaseReceivers use
        // it.
        configReceiver= new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                if(!loginReceived) {
                    onConfigLoaded();
                    loginReceived = true;
                }
            }
        };
    }

    /**
     * Lazily created from instance, so it must not be called before onCreate has set it.
     */
    public McqContentLoader getMcqCore() {
        if(mcqCore == null){
            mcqCore = new McqContentLoader(instance);
        }
        return mcqCore;
    }

    /**
     * Sets the process-wide default night mode from the stored day-mode preference.
     */
    public void applyDayMode(Context context) {
        if (!AppPreferences.isDayMode(context)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * Overrides night mode for one activity's delegate only, and only on API 17 or higher.
     */
    public void applyNightMode(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!AppPreferences.isDayMode(activity)) {
                activity.getDelegate().setLocalNightMode( AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                activity.getDelegate().setLocalNightMode( AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        TimeZoneInitializer.init(this);
        initDependencies();
    }

    /**
     * Order matters: configManager is assigned before loadConfig reads it, and the login manager
     * exists before migrateLoginData uses it.
     */
    @Override
    public void initDependencies() {
        if(!initialized) {
            super.initDependencies();
            applyDayMode(instance);
            configManager = getConfigManager();
            loadConfig();
            // loadConfig does nothing while the encrypted uuid is empty. This callback therefore
            // refreshes the header auth of the PDF and paid managers and retries loading the
            // config once the remote config is available.
            CryptoUtil.initRemoteConfig(instance, new CryptoUtil.onRemoteConfigLoad() {
                @Override
                public void onRemoteConfigLoad() {
                    PdfViewerManager.setHeaderAuthEnc(instance, CryptoUtil.getUuidEncrypt(instance));
                    getPaidMocker().setHeaderAuth(instance, CryptoUtil.getUuidEncrypt(instance));
                    if (configManager != null) {
                        configManager.setSecurityCodeEnc(CryptoUtil.getUuidEncrypt(instance));
                        if(!configManager.isConfigLoaded()){
                            loadConfig();
                        }
                    }
                }
            });
            PdfViewerManager.setDownloadDirectory(this, "NCERTBOOKS_DOWNLOADS");
            PdfViewerManager.setHeaderAuth(this, SupportUtil.getSecurityCode(this));
            PdfViewerManager.setHeaderAuthEnc(this, CryptoUtil.getUuidEncrypt(instance));
            // Stats events from the PDF viewer and, below, from the app's own listeners all end in
            // statsManager.onEventUpdate.
            PdfViewerManager.getInstance().setStatsEnabled(false).addStatsListener(() -> notifyStatsUpdated());
            paidMocker = getPaidMocker();
            mcqManager = getMcqManager();
            mcqCore = getMcqCore();
            loginManager = getLoginManager();
            // After the login manager exists: the migration reads and resets its login.
            migrateLoginData();
            initialized = true;
            addStatsListener(new AppCallback.StatsListener() {
                @Override
                public void onStatsUpdated() {
                    notifyStatsUpdated();
                }
            });

            // The sync manager reads, finalizes and clears pending stats through StatsReporter.
            statsManager = StatsSyncManager.getInstance(instance, new ConfigCallback.StatsDataListener() {
                @Override
                public boolean isDataAvailable() {
                    return StatsReporter.getInstance(instance).isDataAvailable();
                }

                @Override
                public String getFinalStatsData() {
                    return StatsReporter.getInstance(instance).getFinalStatsData();
                }

                @Override
                public void clear() {
                    StatsReporter.getInstance(instance).clear();
                }
            });
        }
    }

    private void notifyStatsUpdated() {
        if(statsManager != null){
            statsManager.onEventUpdate();
        }
    }

    /**
     * Built once, on first use, from the string resource's API key. When the key is empty the
     * method returns null, and the play methods below catch the resulting exception and print it.
     */
    public YTPlayerManager getYoutubePlayer(Context context) {
        if (youtubePlayer == null) {
            String apiKey = getString(R.string.google_api_key);
            if (!TextUtils.isEmpty(apiKey)) {
                youtubePlayer = YTPlayerManager.initialize(context, apiKey)
                        .setConfigManager(configManager)
                        .setPlayerMode(YTPlayerManager.PlayerMode.OPEN_INTERNAL_PLAYER)
                        .setHistoryListener(new YTListener.OnHistoryListener() {
                            @Override
                            public void onMaintainHistory(YTVideoModel videoModel) {
                                // Each opened video is written to history, and onHistoryMaintained
                                // then tells the history listener, if one is set.
                                HistoryManager.getInstance(context).addVideoToHistory(videoModel, new TaskRunner.Callback<Boolean>() {
                                    @Override
                                    public void onComplete(Boolean result) {
                                        onHistoryMaintained();
                                    }
                                });
                            }
                        }) ;
            }
        }
        return youtubePlayer;
    }

    public void onHistoryMaintained() {
        if(historyListener != null){
            historyListener.onResult(true);
        }
    }

    public void playVideoById(Context context, String apiHost, String title, String playlistIds) {
        try {
            getYoutubePlayer(context).playPlaylist(title, apiHost, playlistIds);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void playVideo(Context context, YTVideoModel videoModel) {
        try {
            getYoutubePlayer(context).openVideo(videoModel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void playVideoWithTitle(Context context, String apiHost, String title, String data) {
        try {
            getYoutubePlayer(context).playVideo(title, apiHost, data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public LoginManager getLoginManager() {
        if (loginManager == null) {
            initLogin();
        }
        return loginManager;
    }

    /**
     * The field is assigned before syncLoginPrefs runs. syncLoginPrefs calls getLoginManager,
     * which would call initLogin again if the field were still null.
     */
    private void initLogin() {
        loginManager = LoginManager.init(this, getConfigManager())
                .setFlags(true,true).addCallback(new OnLoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                         LoginSharedPrefUtil.setBoolean("MIGRATE_USER_SELF_STUDY_TO_TOP_COACHING", true);
                        loginFromPrefs();
                        onLoginResult(true);
                    }

                    @Override
                    public void onLoginFailure(Exception ex) {

                    }
                });

        syncLoginPrefs();

        // A stored auto id means the user is already logged in, so the details are pushed into the
        // SDK stores and any waiting login callbacks fire without a login screen.
        if(!SupportUtil.isEmptyOrNull(getLoginManager().getAutoId())) {
            loginFromPrefs();
            onLoginResult(true);
        }
    }

    /**
     * Does nothing until registration is complete. The paid callback fires only on success, while
     * the MCQ callback receives the success flag either way.
     */
    public void onLoginResult(boolean success) {
        if(getLoginManager().isRegComplete()) {
            if(paidLoginSuccess != null && success){
                paidLoginSuccess.onLoginSuccessful();
                paidLoginSuccess = null;
            }
            if(mcqLoginSuccess != null ){
                mcqLoginSuccess.onLoginSuccessful(success);
                mcqLoginSuccess = null;
            }
        }
    }

    public void openMocker(Context context) {
        getMcqManager().openBookmarks(context);
    }

    /**
     * Runs only when the paid database is at version 17 and the flag is unset. The flag is written
     * first, so the reset of log and registration status happens at most once.
     */
    private void migrateLoginData() {
        if(DbHelper.getInstance(instance).getDBHelper().getWritableDatabase().getVersion() == 17){
            if(!LoginSharedPrefUtil.getBoolean("ncert_login_migration")) {
                LoginSharedPrefUtil.setBoolean("ncert_login_migration", true);
                if (loginManager.isRegComplete()) {
                    loginManager.setLogComplete(false);
                    loginManager.setRegComplete(false);
                }
            }
        }
    }

    @Override
    public ConfigManager getConfigManager() {
        return super.getConfigManager();
    }

    /**
     * One receiver rebuilds the paid manager on its action. The other, configReceiver, listens for
     * the package-specific config-loaded action.
     */
    public void registerReceivers(){
        broadcastManager = new BroadcastManager(instance, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reInitializePaidMocker();
            }
        });
        broadcastManager.register("ACTION_NAME_UNIQUE");
        new BroadcastManager(instance, configReceiver).register(getPackageName()+"_config_loaded");
    }

    public void releaseReceivers(){
        Logger.e("appApplication", "onTerminate");
        // Errors from unregistering are caught and only printed.
        try {
            if(broadcastManager != null){
                broadcastManager.unregister();
            }
            if(configReceiver != null){
                unregisterReceiver(configReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from the paid manager's ready callback.
     */
    public void resetAndReload() {
        loginReceived = false;
        loadConfig();
        initAdManager();
    }

    public void onConfigLoaded(){
    }


    /**
     * Skips loading while the encrypted uuid is empty and when the config is already loaded; the
     * remote-config callback in initDependencies retries it.
     */
    public void loadConfig() {
        if(!TextUtils.isEmpty(CryptoUtil.getUuidEncrypt(this))) {
            if (!getConfigManager().isConfigLoaded()) {
                configManager.loadConfig();
            }
        }
    }

    /**
     * Copies auto_id, userEmail, userName, userUid and photoUrl from LoginSharedPrefUtil into
     * LoginUtil prefs only when the login manager has no auto id but that store does, then marks
     * login and registration complete.
     */
    public void syncLoginPrefs(){
        if(getLoginManager() != null) {
            if (SupportUtil.isEmptyOrNull(getLoginManager().getAutoId()) && !SupportUtil.isEmptyOrNull(LoginSharedPrefUtil.getString("auto_id"))) {
                LoginUtil.updatePref("auto_id", LoginSharedPrefUtil.getString("auto_id"));
                LoginUtil.updatePref("userEmail", LoginSharedPrefUtil.getString("userEmail"));
                LoginUtil.updatePref("userName", LoginSharedPrefUtil.getString("userName"));
                LoginUtil.updatePref("userUid", LoginSharedPrefUtil.getString("userUid"));
                LoginUtil.updatePref("photoUrl", LoginSharedPrefUtil.getString("photoUrl"));
                getLoginManager().setLogComplete(true);
                getLoginManager().setRegComplete(true);
            }
        }
    }

    public void refreshPaidMocker() {
        getPaidMocker().resetParentId();
    }

    /**
     * Replaces the paid manager's advance property with a category home page, exams disabled and
     * two exam ids, after resetting the saved parent id to 0.
     */
    public void setupAdvanceMcq() {
        List<Integer> examIds = new ArrayList<>();
        examIds.add(1196);
        examIds.add(1205);
        AdvanceMCQProperty mcqProperty = new AdvanceMCQProperty();
        mcqProperty.setExamDisable(true);
        mcqProperty.setExamIds(examIds);
        mcqProperty.setAdMCQHomePageType(AdMCQHomePageType.CATEGORY);
        getPaidMocker().saveParentId(instance,0);
        getPaidMocker().setAdvanceProperty(mcqProperty);
    }

    public PaidManager getPaidMocker() {
        if(paidMocker == null){
            paidMocker = createPaidMocker();
        }
        return paidMocker;
    }

    /**
     * paidMocker is assigned before the getPaidMocker calls at the end, so they return this new
     * instance instead of creating another one.
     */
    public PaidManager createPaidMocker() {
        paidMocker = PaidManager.initialize(instance)
                .setEnabled(true)
                .setTestMode(true)
                .setConfigManager(getConfigManager())
                .setAdManager(getAdManager())
                .setPaidEnabled(false)
                .setHeaderAuth(instance, CryptoUtil.getUuidEncrypt(instance))
                .setLanguage(SettingPreference.isLanguageEnglish(instance))
                .setLanguageCallback(new LanguageCallback() {
                    @Override
                    public void onLanguageChange(boolean isLanguageEng) {

                    }
                })
                .setLoginCallback(new MCQPaidLoginCallback() {
                    @Override
                    public boolean getLoginStatus() {
                        return checkLoginStatus();
                    }

                    @Override
                    public void openLoginWindow(Context context, LoginSuccessful callback) {
                        // Kept until onLoginResult reports a successful login.
                        paidLoginSuccess = callback;
                        updateLoginWindow(context, false);
                    }

                    @Override
                    public void openProfileWindow(Context context, boolean isUpdateProfile) {
                        updateLoginWindow(context, isUpdateProfile);
                    }
                })
                .setReadyCallback(new PaidManager.ReadyCallback() {
                    @Override
                    public void onReady() {
                        getInstance().resetAndReload();
                    }
                });
        // The paid manager starts with the current PaidLoginDetail, and checkLoginStatus
        // re-applies both stores if a user id is present.
        getPaidMocker().setLoginDetail(PaidLoginDetail.getInstance(getInstance()));
        checkLoginStatus();
        paidMocker.setSecretKey(getString(R.string.account_name));
        paidMocker.setAccessToken(getString(R.string.account_name_facebook));
        return paidMocker;
    }

    public McqSdkManager getMcqManager() {
        if(mcqManager == null){
            // Assigned before checkLoginStatus runs, because that method calls getMcqManager and
            // would otherwise build the manager again.
            mcqManager = McqSdkManager.getInstance()
                    .setAdManager(AdsManager.getInstance())
                    .setConfigManager(getConfigManager())
                    .setResumeEnabled(true)
                    .setDebugMode(true);
            mcqManager.setLoginCallback(new MCQLoginCallback() {
                @Override
                public boolean onLoginStatus() {
                    return checkLoginStatus();
                }

                @Override
                public void openLoginWindow(Context context, LoginSuccessful callback) {
                    mcqLoginSuccess = callback;
                    updateLoginWindow(context, false);
                }
            }).addStatsListener(() -> notifyStatsUpdated());
            checkLoginStatus();
        }
        return mcqManager;
    }
    private void loginFromPrefs(){
        saveLoginDetails(getInstance(),true, getLoginManager().getAutoId(), getLoginManager().getUserName(),
                resolveImageUrl(getLoginManager().getPhotoUrl()), getLoginManager().getUserEmail());
    }

    /**
     * photoUrl in LoginSharedPrefUtil comes from the login manager, not from the photoUrl
     * argument. Both SDK stores then get the same user, and checkLoginStatus hands them to the
     * managers.
     */
    public void saveLoginDetails(Context context, boolean loginComplete, String userId, String userName, String photoUrl, String email) {
        LoginSharedPrefUtil.setString("photoUrl", resolveImageUrl(getLoginManager().getPhotoUrl()));
        UserPreferences.getInstance(context)
                .setLoginComplete(loginComplete)
                .setUserId(userId)
                .setUserName(userName)
                .setPhotoUrl(photoUrl)
                .setEmailId(email);
        PaidLoginDetail.getInstance(context)
                .setLoginComplete(loginComplete)
                .setUserId(userId)
                .setUserName(userName)
                .setUserImage(photoUrl)
                .setEmailId(email);
        checkLoginStatus(); // sync login details
    }

    /**
     * Returns true only when both UserPreferences and PaidLoginDetail hold a non-empty user id,
     * and in that case it also passes them to the MCQ and paid managers.
     */
    public boolean checkLoginStatus(){
        boolean isLoginSync = false;
        if (!TextUtils.isEmpty(UserPreferences.getInstance(getInstance())
                .getUserId()) && !TextUtils.isEmpty(PaidLoginDetail.getInstance(getInstance()).getUserId())) {
            getMcqManager().setUserPreferences(UserPreferences.getInstance(getInstance()));
            getPaidMocker().setLoginDetail(PaidLoginDetail.getInstance(getInstance()));
            isLoginSync = true;
        }
        return isLoginSync;
    }
    /**
     * A relative path such as "me.jpg" gets SupportUtil.getUserImageUrl() prepended. Null and
     * values starting with "http" or "file:" are returned unchanged.
     */
    public String resolveImageUrl(String imageUrl){
        return imageUrl != null && !imageUrl.startsWith("http") && !imageUrl.startsWith("file:") ? SupportUtil.getUserImageUrl() + imageUrl : imageUrl;
    }

    private void updateLoginWindow(Context context, boolean isUpdateProfile) {
        if(getLoginManager() != null){
            getLoginManager().launch(context, isUpdateProfile);
        }
    }

    /**
     * Replaces the paid manager with a newly configured one, as createPaidMocker always builds a
     * new instance.
     */
    public void reInitializePaidMocker() {
        Logger.e("@Test","reInitializePaidMocker");
        paidMocker = createPaidMocker();
    }

    public void startMockTest(CategoryItem category, int categoryId,String query, MCQMockHomeBean mockHomeBean,  boolean maintainResult){
        MCQCategoryProperty property =MCQUtil.getCatProperty(category, categoryId, query);
        getMcqManager().startMockTest(instance,mockHomeBean, property,maintainResult);
    }
    /**
     * Same as startMockTest but also passes isPlay to the MCQ manager.
     */
    public void startMockTestWithFlag(CategoryItem category,int categoryId,String query,MCQMockHomeBean mockHomeBean,boolean maintainResult ,boolean isPlay){
        MCQCategoryProperty property =MCQUtil.getCatProperty(category, categoryId, query);
        getMcqManager().startMockTest(instance,mockHomeBean, property,maintainResult,isPlay);
    }

    public void openCategory(Activity context, CategoryItem categoryItem){
        if(context != null) {
            // The item is marked as a mock category before the MCQ manager opens it. A null
            // activity is ignored.
            categoryItem.setType(MCQConstant.Category.CATEGORY_TYPE_MOCK);
            getInstance().getMcqManager().startCategory(context, categoryItem);
        }
    }

    /**
     * Holds the app-level stats listeners, including the one added in initDependencies that
     * forwards to the stats sync manager.
     */
    private final ArrayList<AppCallback.StatsListener> statsListeners = new ArrayList<>();

    public void addStatsListener(AppCallback.StatsListener listener){
        synchronized(statsListeners){
            statsListeners.add(listener);
        }
    }

    /**
     * Calls every registered listener in order on the calling thread.
     */
    public void notifyStatsListeners() {
        for (AppCallback.StatsListener listener : statsListeners) {
            listener.onStatsUpdated();
        }
    }
}
