/*
 * Application object that keeps a static handle to itself and builds shared services on first use:
 * config manager, local database, subject store, image loader, home-list JSON, ad manager and
 * app-feature manager. onCreate sets the static instance before anything else, and the getters
 * that pass instance (config, subject store, home list) need it to be set. Most getters create
 * their object on the first call and return the cached one after that. initDependencies warms
 * several of them and clears the ready flag, and push notifications are set up once in onCreate.
 */
package letest.ncertbooks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.midanix.AdsManager;
import com.appfeature.AppFeature;
import com.appfeature.interfaces.RemoteCallback;
import com.appfeature.interfaces.VersionCallback;
import com.config.config.ConfigManager;
import com.config.util.CryptoUtil;
import com.google.firebase.messaging.FirebaseMessaging;
import com.helper.application.BaseApplication;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.login.LoginManager;

import letest.ncertbooks.analytics.SubjectStore;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.onesignal.NotificationClickHandler;
import letest.ncertbooks.onesignal.NotificationReceiver;
import letest.ncertbooks.utils.SupportUtil;

public class AppInitApplication extends BaseApplication {
    protected LoginManager loginManager;
    private static AppInitApplication instance;
    private NcertDatabase localStore;
    private SubjectStore subjectStore;
    private AppFeature appFeatureManager;
    /**
     * Starts true. initDependencies sets it to false, and only setAppReady changes it again.
     */
    private static boolean appReady = true;
    private Picasso imageLoader;
    private String homeListJson;
    private Handler mainHandler = new Handler();
    private AdsManager adManager;
    public ConfigManager configManager;
    public static void setAppReady(boolean ready) {
        appReady = ready;
    }

    public ConfigManager getConfigManager() {
        if (configManager == null) {
            // The instance passed to getUuidEncrypt must already be set, so this needs onCreate to
            // have run first.
            configManager = ConfigManager.getInstance(this, SupportUtil.getSecurityCode(this),
                            CryptoUtil.getUuidEncrypt(instance), false).setSecurityCodeEnc(true)
                    .setStatsVersionCode(2).
                            setEnableStatistics(SupportUtil.isEnableStatsInCurrentFlavour(this));
            // Only self-study packages get the alternate config host. All others keep the
            // library's default host.
            if (SupportUtil.isSelfStudyConfig(getPackageName())) {
                configManager.setConfigHost(instance, "https://www.config-host.example:8081/");
            }
        }
        return configManager;
    }

    public static boolean isConfigReady() {
        // Returns false before onCreate or after onTerminate. Otherwise calling it builds the
        // config manager as a side effect.
        return getInstance() != null && getInstance().getConfigManager() != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before getLocalStore and initNotifications so that any code reached from them can
        // already see the instance.
        instance = this;
        FirebaseMessaging.getInstance().subscribeToTopic("1.2");
        localStore = getLocalStore();
        initNotifications();
    }

    protected void initDependencies() {
        setAppReady(false);
        getHomeListJson();
        getImageLoader();
        getSubjectStore();
    }

    public SubjectStore getSubjectStore() {
        if (subjectStore == null) {
            subjectStore = SubjectStore.getInstance(instance);
        }
        return subjectStore;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the secondary dex files are loaded before onCreate touches
        // classes that may live in them.
        MultiDex.install(this);
    }

    public Picasso getImageLoader() {
        if (imageLoader == null) {
            try {
                imageLoader = Picasso.get();
            } catch (IllegalStateException noProvider) {
                // No PicassoProvider was started before the application (a host that starts no
                // content providers): the singleton is built from the application itself.
                imageLoader = new Picasso.Builder(this).build();
                Picasso.setSingletonInstance(imageLoader);
            }
        }
        return imageLoader;
    }

    public String getHomeListJson() {
        if (homeListJson == null) {
            // The asset is read only once; later calls return the cached string.
            homeListJson = SupportUtil.getAssets(instance, "json/HomeList.json");
        }
        return homeListJson;
    }

    /**
     * Unlike the other initialisers, this replaces any existing AdsManager on every call.
     * VersionCheckActivity calls it each time an activity is created.
     */
    public void initAdManager() {
        (adManager = new AdsManager(this, false, getPackageName())).setPageCount(5);
    }

    public AdsManager getAdManager() {
        if (adManager == null) {
            initAdManager();
        }
        return adManager;
    }

    @Override
    public void onTerminate() {
        // After this, getInstance and getAppInstance return null.
        instance = null;
        super.onTerminate();
    }

    public static AppInitApplication getInstance() {
        return instance;
    }

    private void initNotifications() {
        // OneSignal Initialization
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceiver())
                .setNotificationOpenedHandler(new NotificationClickHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .filterOtherGCMReceivers(true).init();
    }

    @Override
    public boolean isDebugMode() {
       return false;
    }

    public NcertDatabase getLocalStore() {
        if (localStore == null) {
            localStore = NcertDatabase.getInstance(this);
        }
        return localStore;
    }

    public static AppInitApplication getAppInstance() {
        return instance;
    }

    public void initAppFeature(Activity activity) {
        // Only the first non-null activity builds the manager and is registered for callbacks.
        // Activities created later are not registered here.
        if (appFeatureManager == null && activity != null) {
            appFeatureManager = AppFeature.getInstance(activity, 3)
                    .setDebugMode(false);
            if (activity instanceof VersionCallback) {
                appFeatureManager.setVersionCallback((VersionCallback) activity);
            }
            if (activity instanceof RemoteCallback) {
                // The callback is keyed by the activity's hashCode, the same key
                // VersionCheckActivity.onComplete uses to remove it.
                appFeatureManager.addRemoteCallback(activity.hashCode(), (RemoteCallback) activity);
            }
            appFeatureManager.init();
        }
    }

    public AppFeature getAppFeature(Activity activity) {
        // If no manager exists yet and activity is null, nothing is built and null is returned.
        if (appFeatureManager == null) {
            initAppFeature(activity);
        }
        return appFeatureManager;
    }
}
