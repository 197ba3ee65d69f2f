/*
 * Keeps ad unit ids in a private SharedPreferences file and refreshes them from Firebase Remote
 * Config. start hands the stored ids to the listener at once when an earlier fetch has succeeded,
 * then fetches again. A successful fetch activates the values, copies every non-empty id into
 * preferences and marks first_load; it calls the listener only if no earlier fetch had succeeded
 * when this object was built. Getters read preferences on every call, so each returns null until a
 * fetch has stored that id.
 */
package com.midanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Remote Ad Config stores Ad ids fetched from Remote Config
 */
public class RemoteAdConfig {

    /**
     * Each key names both the preference entry and the suffix of the remote parameter built in
     * getRemoteValue.
     */
    private String bannerIdKey = "banner_id";
    private String interstitialIdKey = "interstitial_id";
    private String nativeIdKey = "naitve_id";
    private String firstLoadKey = "first_load";
    private String rewardIdKey = "reward_id";
    private String appOpenIdKey = "app_open_id";

    private String appIdKey = "app_id";

    private boolean firstLoad;

    // default is test id for all the ads
    String testAppId = "ca-app-pub-3940256099942544~3347511713";
    String testBannerId = "ca-app-pub-3940256099942544/6300978111";
    String testInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    String testRewardId = "ca-app-pub-3940256099942544/5224354917";
    String testNativeVideoId = "ca-app-pub-3940256099942544/2247696110";
    String testNativeId = "ca-app-pub-3940256099942544/1044960115";
    String testAppOpenId = "ca-app-pub-3940256099942544/3419835294";

    private ConfigListener listener;
    private final FirebaseRemoteConfig remoteConfig;

    // expiry time in seconds. Remote Config fetch will happen at this interval
    long cacheExpirySeconds = 3600;

    private SharedPreferences preferences;
    private String packageName;
    private Context context;

    public RemoteAdConfig(Context context, ConfigListener listener, String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.listener = listener;
        this.preferences = getPreferences();

        // firstLoad is read once here, while isFirstLoad reads preferences each time; after the
        // first successful fetch in this object the two disagree, and every later successful fetch
        // still calls the listener.
        firstLoad = preferences.getBoolean(firstLoadKey, false);
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public boolean isFirstLoad() {
        return preferences.getBoolean(firstLoadKey, false);
    }

    public void start() {

        // When ids are stored, the listener runs synchronously inside start, before the network
        // fetch, and that fetch then only updates preferences for later reads.
        if (firstLoad) {
            listener.onConfigLoaded();
        }
        fetchRemoteConfig();
    }

    public String getTestBannerId() {
        return testBannerId;
    }

    public String getTestInterstitialId() {
        return testInterstitialId;
    }

    public String getTestNativeId() {
        return testNativeId;
    }

    public String getTestAppOpenId() {
        return testAppOpenId;
    }

    interface ConfigListener {
        void onConfigLoaded();
    }

    private void fetchRemoteConfig() {
        remoteConfig.fetch(cacheExpirySeconds)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // On failure or an unsuccessful task nothing is stored and the listener is
                        // not called, so on a first run without network the ads stay uninitialized
                        // until start runs again and succeeds.
                        if (task.isSuccessful()) {
                            remoteConfig.activate();
                            applyRemoteIds(remoteConfig);
                            // if it is first load then ConfigListner is already called!
                            if (!firstLoad)
                                listener.onConfigLoaded();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || TextUtils.isEmpty(str);
    }

    private void applyRemoteIds(FirebaseRemoteConfig remoteConfig) {
        // Remote Config returns an empty string for a missing parameter, so a missing or empty
        // value keeps the id that is already stored.
        if (!isNullOrEmpty(getRemoteValue(remoteConfig, appIdKey)))
            setAppId(getRemoteValue(remoteConfig, appIdKey));

        if (!isNullOrEmpty(getRemoteValue(remoteConfig, rewardIdKey)))
            setRewardId(getRemoteValue(remoteConfig, rewardIdKey));

        if (!isNullOrEmpty(getRemoteValue(remoteConfig, bannerIdKey)))
            setBannerId(getRemoteValue(remoteConfig, bannerIdKey));

        if (!isNullOrEmpty(getRemoteValue(remoteConfig, interstitialIdKey)))
            setInterstitialId(getRemoteValue(remoteConfig, interstitialIdKey));

        if (!isNullOrEmpty(getRemoteValue(remoteConfig, nativeIdKey)))
            setNativeId(getRemoteValue(remoteConfig, nativeIdKey));

        if (!isNullOrEmpty(getRemoteValue(remoteConfig, appOpenIdKey)))
            setAppOpenId(getRemoteValue(remoteConfig, appOpenIdKey));

        // first_load is written after the ids, even when no id was present, and commit writes
        // synchronously.
        preferences.edit().putBoolean(firstLoadKey, true).commit();
    }

    /**
     * For a packageName of com.example.app and the key banner_id, the parameter read is
     * com_example_app_banner_id; packageName is the app id that AdsManager passed in.
     */
    private String getRemoteValue(FirebaseRemoteConfig remoteConfig, String key) {
        // '.' in the package name are replaced with '_' to build the remote config key
        return remoteConfig.getString(
                packageName
                        .replaceAll("\\.", "_")
                        + "_" + key);
    }

    public SharedPreferences getPreferences() {
        // The file name uses the context's own package name, for example com.example.app.ads.sdk,
        // rather than the packageName used for remote keys.
        return context.getSharedPreferences(context.getPackageName() + ".ads.sdk", Context.MODE_PRIVATE);
    }

    public void setAppId(String id) {
        preferences.edit().putString(appIdKey, id).commit();
    }

    public String getBannerId() {
        return preferences.getString(bannerIdKey, null);
    }

    public void setBannerId(String id) {
        preferences.edit().putString(bannerIdKey, id).commit();
    }

    public String getInterstitialId() {
        return preferences.getString(interstitialIdKey, null);
    }

    public void setInterstitialId(String id) {
        preferences.edit().putString(interstitialIdKey, id).commit();
    }


    public String getNativeId() {
        return preferences.getString(nativeIdKey, null);
    }

    public void setNativeId(String nativeId) {
        preferences.edit().putString(nativeIdKey, nativeId).commit();
    }

    public void setRewardId(String rewardId) {
        preferences.edit().putString(rewardIdKey, rewardId).commit();
    }

    public String getAppOpenId() {
        // Returns null when no app-open id has been stored, which AdsManager's TextUtils.isEmpty
        // check treats as empty.
        return preferences.getString(appOpenIdKey, null);
    }

    public void setAppOpenId(String id) {
        preferences.edit().putString(appOpenIdKey, id).commit();
    }
}
