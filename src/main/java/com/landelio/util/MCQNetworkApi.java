/*
 * Static gateway from MCQ screens to the McqSdkManager singleton, used for network requests,
 * banner ads, login checks and the user id. Each method first checks that the manager instance
 * exists and falls back quietly when it or a needed part is null. Requests are passed to the
 * manager's ConfigManager. When that is unavailable, the callback receives a failure with an empty
 * response straight away.
 */
package com.landelio.util;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.midanix.AdsManager;
import com.config.config.ConfigManager;
import com.landelio.McqSdkManager;

import java.util.Map;

public class MCQNetworkApi {

    /**
     * Same request with caching turned off.
     */
    public static void callApi(int method, String url, String location, Map<String, String> params, ConfigManager.OnNetworkCall onNetworkCall) {
        callApi(method,url,location,params,false,onNetworkCall);
    }

    public static void callApi(int method, String url, String location, Map<String, String> params, boolean cache, ConfigManager.OnNetworkCall onNetworkCall) {
        if (isValidSdk() && McqSdkManager.getInstance().getConfigManager() != null) {
            McqSdkManager.getInstance().getConfigManager().getData(method, url, location, params,cache, onNetworkCall);
        } else {
            if (onNetworkCall != null) {
                // The callback completes synchronously with a failure and an empty response, so
                // the caller still gets exactly one completion.
                onNetworkCall.onComplete(false, "");
            }
        }
    }

    /**
     * The banner is shown only when the manager exists and is not in fullscreen mode.
     */
    public static void setSmartBannerAdsOnViewForChild(RelativeLayout adView, Activity activity) {
        if (isValidSdk()) {
            if (!McqSdkManager.getInstance().isFullscreen()) {
                setSmartBannerAdsOnView(adView, activity);
            }
        }
    }

    public static void setSmartBannerAdsOnView(RelativeLayout adView, Activity activity) {
        if (isValidSdk() && AdsManager.getInstance() != null) {
            AdsManager.getInstance().showBanner(adView, activity);
        }
    }

    /**
     * Has a side effect: when the SDK exists but there are no user preferences, the login
     * callback's onLoginStatus is called, and this repeats on every check. The result is true only
     * when preferences are present.
     */
    public static boolean isValidLoginDetails() {
        if (isValidSdk() && McqSdkManager.getInstance().getUserPreferences() == null) {
            if (McqSdkManager.getInstance().getLoginCallback() != null) {
                McqSdkManager.getInstance().getLoginCallback().onLoginStatus();
            }

        }
        return isValidSdk() && McqSdkManager.getInstance().getUserPreferences() != null;
    }

    private static boolean isValidSdk() {
        return null != McqSdkManager.getInstance();
    }

    /**
     * Returns an empty string, never null, when no SDK or user preferences are available.
     */
    public static String getUserId() {
        if (isValidSdk() && McqSdkManager.getInstance().getUserPreferences() != null) {
            return McqSdkManager.getInstance().getUserPreferences().getUserId();
        } else {
            return "";
        }

    }
}
