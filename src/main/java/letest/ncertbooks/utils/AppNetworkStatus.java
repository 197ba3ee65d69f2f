/*
 * Answers whether the device is connected by passing the application context to
 * ConfigUtil.isConnected.
 */
package letest.ncertbooks.utils;

import android.content.Context;

import com.config.util.ConfigUtil;

/**
 * Whether the device is online now.
 */
public class AppNetworkStatus {

    private final Context context;

    private AppNetworkStatus(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Despite its name, each call builds a new object.
     */
    public static AppNetworkStatus getInstance(Context context) {
        return new AppNetworkStatus(context);
    }

    public boolean isOnline() {
        return ConfigUtil.isConnected(context);
    }
}
