/*
 * Process-wide singleton for a paid MCQ module. It holds the Application, shared services
 * (database helper, analytics, config manager, Picasso, typeface), login state and settings, and
 * it drives the screens a user passes through before the paid home screen. initialize or
 * getOrCreate builds the instance and runs setup, which loads the font, seeds language
 * preferences, creates the config manager and hooks a listener that uploads stored offline test
 * results once connected. Host code then supplies login detail and a login callback through fluent
 * setters. setAdvanceProperty or setParentId then starts navigateNext, which opens login, language
 * or exam screens in turn and is called again by each screen's completion callback, registered by
 * key and fired through completeActions.
 */
package lorrara.paid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.midanix.AdsManager;
import com.config.config.ConfigManager;
import com.config.network.BroadcastManager;
import com.config.network.ConnectivityListener;
import com.config.network.NetworkMonitor;
import com.config.util.CryptoUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import gk.lorrara.paid.activity.ExamSelectionActivity;
import gk.lorrara.paid.activity.PackageActivity;
import gk.lorrara.paid.activity.PaidHomeActivity;
import gk.lorrara.paid.analytics.AnalyticsUtil;
import gk.lorrara.paid.bean.AdvanceMCQProperty;
import gk.lorrara.paid.listeners.MCQPaidLoginCallback;
import gk.lorrara.paid.listeners.PaidResponse;
import gk.lorrara.paid.network.BroadcastListener;
import gk.lorrara.paid.setting.LanguageCallback;
import gk.lorrara.paid.setting.LanguageSettingActivity;
import gk.lorrara.paid.setting.SettingPreference;
import gk.lorrara.paid.util.AdMCQHomePageType;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.Logger;
import gk.lorrara.paid.util.OnActionCallBack;
import gk.lorrara.paid.util.PaidLoginDetail;
import gk.lorrara.paid.util.SharedPrefUtil;
import gk.lorrara.paid.util.SupportNetworkUtil;
import gk.lorrara.paid.util.SupportUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class PaidManager {
    /**
     * volatile so the unsynchronized null check in getOrCreate reads a fully published reference.
     */
    private static volatile PaidManager instance;
    private static boolean debugMode;
    private final Application application;
    private boolean testMode = false;
    private AdsManager adsConfig = null;
    private boolean enabled = false;
    private boolean initialized = true;
    private BroadcastListener broadcastListener;
    private ConfigManager configManager;
    private boolean paidEnabled;
    private ConnectivityListener connectivityListener;
    private Picasso picasso;
    private DbHelper dbHelper;
    private Fragment fragment;
    private ReadyCallback readyCallback;
    private Typeface typeface;
    private PaidLoginDetail loginDetail;
    private AdvanceMCQProperty advanceProperty;
    private Gson gson;
    private LanguageCallback languageCallback;
    private MCQPaidLoginCallback loginCallback;
    /**
     * Pending completion callbacks, keyed in navigateNext by activity class name. completeActions
     * empties a key's list after firing it, so each registered callback runs at most once.
     */
    private HashMap<String, List<OnActionCallBack>> callbacksByKey;
    private int parentId = 0;
    private boolean loginDetailPending = true;
    private AnalyticsUtil analyticsUtil;
    private SupportNetworkUtil networkUtil;
    private String accessToken;
    private String secretKey;
    private String sessionKey;

    /**
     * Private, so instances come only from initialize and getOrCreate. callbacksByKey is always
     * null here, so the map is always created.
     */
    private PaidManager(Application application) {
        if (callbacksByKey == null) {
            callbacksByKey = new HashMap<>();
        }
        this.application = application;
    }

    /**
     * Lazily created and shared by getAdvanceProperty and setAdvanceProperty.
     */
    public Gson getGson() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public PaidManager setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public PaidManager setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public PaidManager setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * False until a config manager exists. After setup creates one, this reflects whether its
     * config has loaded.
     */
    public boolean isConfigReady() {
        if (configManager == null) {
            return false;
        } else {
            return configManager.isConfigLoaded();
        }
    }

    /**
     * Always replaces any existing instance and runs setup on the new one. References to the old
     * instance keep its callbacks and login detail.
     */
    public static synchronized PaidManager initialize(Application application) {
        instance = new PaidManager(application);
        instance.setup();
        return instance;
    }

    public LanguageCallback getLanguageCallback() {
        return languageCallback;
    }

    public PaidManager setLanguageCallback(LanguageCallback languageCallback) {
        this.languageCallback = languageCallback;
        return this;
    }

    public static PaidManager getInstance() {
        return instance;
    }

    /**
     * Falls back to building the instance from the activity's Application. With a null activity
     * and no instance, this returns null.
     */
    public static PaidManager getInstance(Activity activity) {
        if (instance == null && activity != null) {
            instance = PaidManager.getOrCreate(activity.getApplication());
        }
        return instance;
    }

    /**
     * The outer check skips locking once an instance exists. A broadcast is sent before locking,
     * and setup runs inside the lock.
     */
    public static PaidManager getOrCreate(Application application) {
        if (instance == null) {
            BroadcastManager.sendBroadcast(application, "ACTION_NAME_UNIQUE", true);
            synchronized (PaidManager.class) {
                if (instance == null) {
                    instance = new PaidManager(application);
                }
                instance.setup();
            }
        }
        return instance;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Context getContext() {
        return application;
    }

    /**
     * Same lazy lookup as getDatabase. After setup the field is already filled.
     */
    public DbHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = DbHelper.getInstance(application);
        }
        return dbHelper;
    }

    public DbHelper getDatabase() {
        if (dbHelper == null) {
            dbHelper = DbHelper.getInstance(application);
        }
        return dbHelper;
    }

    public BroadcastListener getBroadcastListener() {
        return broadcastListener;
    }

    public AnalyticsUtil getAnalyticsUtil() {
        if (analyticsUtil == null) {
            analyticsUtil = AnalyticsUtil.get(application);
        }
        return analyticsUtil;
    }

    /**
     * applyDefaultLanguage must run before storeLanguageSetting, because it may set the
     * paid_lang_eng flag that storeLanguageSetting reads. The config manager must exist before
     * registerConfigListener, which attaches to its network monitor.
     */
    public PaidManager setup() {
        dbHelper = DbHelper.getInstance(application);
        analyticsUtil = AnalyticsUtil.get(application);

        // Falls back to the default typeface when the asset is missing, so getTypeface returns a
        // non-null value once setup has run.
        if (isAssetPresent("rr.ttf")) {
            typeface = Typeface.createFromAsset(application.getAssets(), "rr.ttf");
        } else {
            typeface = Typeface.DEFAULT;
        }
        // An exception from Picasso.get() is only printed, and picasso stays null.
        try {
            picasso = Picasso.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        applyDefaultLanguage();
        storeLanguageSetting(application);

        if (configManager == null) {
            getConfigManager();
        }

        networkUtil = new SupportNetworkUtil(application);

        registerConfigListener();
        return this;
    }

    /**
     * Nothing is registered when the config manager has no network monitor. The callback returns
     * false each time and triggers an upload only when connected.
     */
    private void registerConfigListener() {
        if (configManager != null && configManager.getNetworkMonitor() != null) {
            configManager.getNetworkMonitor().setOnConfigLoadedList(new NetworkMonitor.OnConfigLoadedCallback() {
                @Override
                public boolean onConfigLoaded(boolean isConnected) {
                    if (isConnected) {
                        Logger.d("OnConfigLoaded", "connected");
                        flushOfflineResults();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The check for stored offline results and the upload trigger run through
     * DbHelper.callDBFunction.
     */
    private void flushOfflineResults() {
        final DbHelper dbHelper = getDbHelper();
        dbHelper.callDBFunction(new Callable() {
            @Override
            public Void call() throws Exception {
                if (dbHelper.isOfflineResultAvailable()) {
                    sendWaitingTests();
                }
                return null;
            }
        });
    }

    /**
     * Success and error are only logged, with nothing retried here. Before setup creates
     * networkUtil, this does nothing.
     */
    private void sendWaitingTests() {
        if (networkUtil != null) {
            networkUtil.sendAllWaitingTestOnServer(new PaidResponse.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean isOfflineSuccess) {
                    Logger.d("OfflineResults", "success");
                }

                @Override
                public void onError(Exception e) {
                    Logger.d("OfflineResults", e.getMessage());
                }
            });
        }
    }

    /**
     * Lists only the top level of the assets folder. An IOException gives false.
     */
    private boolean isAssetPresent(String assetName) {
        boolean result = false;
        try {
            List<String> assetsName = Arrays.asList(application.getResources().getAssets().list(""));
            result = assetsName.contains(assetName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs on every setup and rewrites the stored value under the resource-named key: "1" when the
     * paid_lang_eng flag is set, otherwise "2".
     */
    private void storeLanguageSetting(Context context) {
        if (SharedPrefUtil.getBoolean(context, "paid_lang_eng")) {
            SharedPrefUtil.setString(context, context.getString(ResourceIds.StringIds.languageSettingKey), "1");
        } else {
            SharedPrefUtil.setString(context, context.getString(ResourceIds.StringIds.languageSettingKey), "2");
        }
    }

    /**
     * Writes the English default only once, on an English device whose IS_PAID_MCQ_SETTINGS flag
     * is unset. Setting that flag stops later launches from writing it again.
     */
    private void applyDefaultLanguage() {
        if (SupportUtil.isEnglish(application)) {
            if (!SharedPrefUtil.getBoolean(application, "IS_PAID_MCQ_SETTINGS")) {
                SharedPrefUtil.setBoolean(application, "paid_lang_eng", true);
                SharedPrefUtil.setBoolean(application, "IS_PAID_MCQ_SETTINGS", true);
            }
        }
    }

    public boolean isTestMode() {
        return testMode;
    }

    public PaidManager setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    /**
     * Also marks the language screen as opened, which makes navigateNext skip that screen.
     */
    public PaidManager setLanguage(boolean isEnglish) {
        if (application != null) {
            SettingPreference.setLanguage(application, isEnglish);
            SettingPreference.setLanguageSettingOpened(application, true);
        }
        return this;
    }

    public PaidManager setAdManager(AdsManager adsConfig) {
        this.adsConfig = adsConfig;
        return this;
    }

    /**
     * Lazily obtained from ConfigManager with the security code and encrypted UUID from the
     * support utilities.
     */
    public ConfigManager getConfigManager() {
        if (configManager == null) {
            this.configManager = ConfigManager.getInstance(application, SupportUtil.getSecurityCode(application), CryptoUtil.getUuidEncrypt(application), false);
        }
        return configManager;
    }

    public PaidManager setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
        return this;
    }

    /**
     * Forces creation of the config manager, registers the listener with its network monitor under
     * the key, and keeps the last listener given.
     */
    public void setConnectivityListener(int key, ConnectivityListener connectivityListener) {
        getConfigManager().getNetworkMonitor().setConnectivityListener(key, connectivityListener);
        this.connectivityListener = connectivityListener;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public PaidManager setPaidEnabled(boolean enabled) {
        this.paidEnabled = enabled;
        return this;
    }

    public PaidManager setHeaderAuth(Context context, String authEncoded) {
        SharedPrefUtil.setHeaderAuthEnc(context, authEncoded);
        return this;
    }

    public PaidManager setReadyCallback(ReadyCallback callback) {
        this.readyCallback = callback;
        return this;
    }

    public void notifyReadyCallback() {
        if (readyCallback != null) readyCallback.onReady();
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Private preferences file named after the package plus a fixed suffix.
     */
    public SharedPreferences getPreferences() {
        return application.getSharedPreferences(application.getPackageName() + "_advance_mcq", Context.MODE_PRIVATE);
    }

    /**
     * Parsed lazily from JSON stored under the property's key. While nothing is stored, Gson gives
     * null, so every call parses again until a value exists.
     */
    public AdvanceMCQProperty getAdvanceProperty() {
        if (advanceProperty == null && application != null) {
            advanceProperty = getGson().fromJson(SharedPrefUtil.getString(application, AdvanceMCQProperty.getStringKey()), AdvanceMCQProperty.class);
        }
        return advanceProperty;
    }

    /**
     * Re-reads the stored value on every call, so the field only mirrors the latest read.
     */
    public int getParentId() {
        parentId = SharedPrefUtil.getInt(application, "parent_id");
        return parentId;
    }

    public PaidManager saveParentId(Context context, int parentId) {
        SharedPrefUtil.setInt(context, "parent_id", parentId);
        return this;
    }

    /**
     * Stores 0 through setParentId, which also restarts navigation.
     */
    public void resetParentId() {
        setParentId(0);
    }

    /**
     * Persists the property as JSON and caches it. For a CATEGORY home page with exam ids, exam
     * selection is marked done for the current parent so navigateNext skips that screen. A null
     * property only shows a toast and does not navigate.
     */
    public void setAdvanceProperty(AdvanceMCQProperty advanceProperty) {
        if (application != null && advanceProperty != null) {
            SharedPrefUtil.setString(application, AdvanceMCQProperty.getStringKey(), getGson().toJson(advanceProperty));
            this.advanceProperty = advanceProperty;
            if (advanceProperty.getAdMCQHomePageType() == AdMCQHomePageType.CATEGORY && !TextUtils.isEmpty(advanceProperty.getExamIds())) {
                SettingPreference.setExamSubjectSelected(application, true, getParentId());
            }
            navigateNext();
        } else {
            if (application != null) {
                SupportUtil.showToastCentre(application, "Something went wrong, Please restart the Application");
            }
        }
    }

    /**
     * Does nothing without an application. Otherwise it stores the id and then re-runs the screen
     * flow.
     */
    public void setParentId(int parentId) {
        if (application != null) {
            SharedPrefUtil.setInt(application, "parent_id", parentId);
            navigateNext();
        }
    }

    /**
     * Each call checks its branches in order, so reaching the home screen needs every earlier step
     * done. The login window opens only for a missing user id, and only once, because the profile
     * flag is set first. Next comes the language screen if it was never opened, then exam
     * selection for a user with an id. Example: user id present, language done, exam not selected
     * for parent 5, so exam selection opens; its success callback calls this again, and the home
     * activity starts.
     */
    private void navigateNext() {
        if (loginDetail == null || loginCallback == null) {
            Toast.makeText(application, "Login Error.", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(loginDetail.getUserId()) && !SettingPreference.isProfileOpened(application)) {
            SettingPreference.setProfileOpened(application, true);
            loginCallback.openLoginWindow(application, new MCQPaidLoginCallback.LoginSuccessful() {
                @Override
                public void onLoginSuccessful() {
                    navigateNext();
                }
            });
        } else if (!SettingPreference.isLanguageSettingOpened(application)) {
            // Fires when the language screen calls completeActions with this class name as key.
            // Failure is ignored, so the flow stops there.
            addActionCallback(LanguageSettingActivity.class.getName(), new OnActionCallBack() {
                @Override
                public void onSuccess() {
                    navigateNext();
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
            LanguageSettingActivity.open(application);
        } else if (!SettingPreference.isExamSubjectSelected(application, getParentId()) && !TextUtils.isEmpty(loginDetail.getUserId())) {
            addActionCallback(ExamSelectionActivity.class.getName(), new OnActionCallBack() {
                @Override
                public void onSuccess() {
                    navigateNext();
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
            SupportUtil.openExamPageWithoutResult(application, true);
        } else {
            Intent intent = new Intent(application, PaidHomeActivity.class);
            // Needed because the activity is started from the Application context rather than an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    /**
     * Runs every callback registered under the key, as success or as a failure carrying the
     * message in an Exception, then empties the list. An unknown key is ignored.
     */
    public void completeActions(String key, boolean success, String message) {
        HashMap<String, List<OnActionCallBack>> hashMap = callbacksByKey;
        if (hashMap != null && hashMap.get(key) != null) {
            List<OnActionCallBack> list = callbacksByKey.get(key);
            if (list != null) {
                if (list.size() > 0) {
                    for (OnActionCallBack callback : list) {
                        if (success)
                            callback.onSuccess();
                        else
                            callback.onFailure(new Exception(message));
                    }
                }
                list.clear();
                if (callbacksByKey.get(key) != null) {
                    callbacksByKey.get(key).clear();
                }
            }
        }
    }

    /**
     * Duplicates are kept, so adding the same callback twice makes it run twice.
     */
    public void addActionCallback(String key, OnActionCallBack callback) {
        if (callbacksByKey != null) {
            if (callbacksByKey.get(key) == null) {
                callbacksByKey.put(key, new ArrayList<OnActionCallBack>());
            }
            callbacksByKey.get(key).add(callback);
        }
    }

    /**
     * A null context or a catId of zero or below is ignored.
     */
    public static void openPackage(Context context, int catId) {
        if (context != null && catId > 0) {
            Intent intent = new Intent(context, PackageActivity.class);
            intent.putExtra("cat_id", catId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public boolean isPaidEnabled() {
        return paidEnabled;
    }

    /**
     * Every mode except an explicit MODE_NIGHT_YES counts as day, including follow-system.
     */
    public boolean isDayMode() {
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        return nightMode != AppCompatDelegate.MODE_NIGHT_YES;
    }

    public PaidLoginDetail getLoginDetail() {
        return loginDetail;
    }

    public PaidManager setLoginDetail(PaidLoginDetail loginDetail) {
        this.loginDetailPending = false;
        this.loginDetail = loginDetail;
        return this;
    }

    /**
     * When initialized with no login detail but a login callback, getLoginStatus is called first.
     * True only if the instance is initialized, detail exists afterwards, and that detail reports
     * login complete.
     */
    public static boolean isLoggedIn() {
        if (PaidManager.isInitialized() && PaidManager.getInstance().getLoginDetail() == null && PaidManager.getInstance().getLoginCallback() != null) {
            PaidManager.getInstance().getLoginCallback().getLoginStatus();
        }
        return PaidManager.isInitialized() && PaidManager.getInstance().getLoginDetail() != null && PaidManager.getInstance().getLoginDetail().isLoginComplete();
    }

    /**
     * Initialized means the instance exists and holds a non-null application.
     */
    public static boolean isInitialized() {
        return getInstance() != null && getInstance().getContext() != null;
    }

    public PaidManager setLoginCallback(MCQPaidLoginCallback loginCallback) {
        this.loginDetailPending = false;
        this.loginCallback = loginCallback;
        return this;
    }

    public MCQPaidLoginCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * Fired only when a caller invokes notifyReadyCallback.
     */
    public interface ReadyCallback {
        void onReady();
    }
}
