package com.config.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.config.config.ConfigManager;
import com.config.util.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Watches the connection while registered activities run, loads the config once the connection
 * is back, and tells the listeners the config and connection state after each change and after
 * the config loads.
 */
public class NetworkMonitor {

    /**
     * Called only while the config is loaded. Returning true removes the callback.
     */
    public interface OnConfigLoadedCallback {
        /**
         * @return true to stop being called
         */
        boolean onConfigLoaded(boolean isConnected);
    }

    private final Context context;
    private final ConfigManager configManager;
    /**
     * Listeners are told in the order their keys were first set. Setting a key again replaces its
     * listener in place.
     */
    private final Map<Integer, ConnectivityListener> listeners = new LinkedHashMap<>();
    private final List<OnConfigLoadedCallback> configLoadedCallbacks = new ArrayList<>();
    /**
     * One receiver per activity, keyed by it so that unregister can find it.
     */
    private final Map<Activity, BroadcastReceiver> receivers = new HashMap<>();

    public NetworkMonitor(Context context, ConfigManager configManager) {
        this.context = context;
        this.configManager = configManager;
    }

    public void register(Activity activity) {
        // A repeated register of the same activity is ignored, so no receiver is registered twice.
        if (activity == null || receivers.containsKey(activity)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onNetworkChanged();
            }
        };
        receivers.put(activity, receiver);
        // CONNECTIVITY_ACTION is sticky, so registering delivers the current state at once and
        // onNetworkChanged runs right away.
        activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Activity activity) {
        // Removed first, so an unknown or already unregistered activity is a no-op.
        BroadcastReceiver receiver = receivers.remove(activity);
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    public void setConnectivityListener(int key, ConnectivityListener listener) {
        listeners.put(key, listener);
    }

    public void removeConnectivityListener(int key) {
        listeners.remove(key);
    }

    /**
     * The list keeps duplicates, so a callback added twice is called twice.
     */
    public void setOnConfigLoadedList(OnConfigLoadedCallback callback) {
        configLoadedCallbacks.add(callback);
    }

    /**
     * Called on the main thread when the connection changes and when the config has loaded.
     */
    public void onNetworkChanged() {
        boolean isConnected = ConfigUtil.isConnected(context);
        // Loads only when there is a connection and no config yet.
        if (isConnected && !configManager.isConfigLoaded()) {
            configManager.loadConfig();
        }
        // Read again after loadConfig. If the load ends later, this method runs again and the
        // callbacks fire then.
        boolean isConfigLoaded = configManager.isConfigLoaded();
        if (isConfigLoaded) {
            // Iterates a copy so a callback may add others. Callbacks returning true are removed
            // from the live list.
            for (OnConfigLoadedCallback callback : new ArrayList<>(configLoadedCallbacks)) {
                if (callback.onConfigLoaded(isConnected)) {
                    configLoadedCallbacks.remove(callback);
                }
            }
        }
        // a copy: listeners may remove themselves while they are told
        for (ConnectivityListener listener : new ArrayList<>(listeners.values())) {
            listener.onNetworkStateChanged(isConfigLoaded, isConnected);
        }
    }
}
