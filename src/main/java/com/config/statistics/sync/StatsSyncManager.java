package com.config.statistics.sync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.config.network.ConnectivityListener;
import com.config.util.ConfigCallback;
import com.config.util.ConfigUtil;
import com.helper.task.TaskRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * StatsSyncManager class using to send statistics on server.
 * It will centrally manage the sending of stat data on  time.
 *
 * Syncs the stats data on new session , if the stats data is available.
 * Syncs the stats data if the stats data sent more than 5 min ago.
 * Syncs the data if new network connect event received
 */
public class StatsSyncManager implements ConnectivityListener {

    /**
     * Used as the log tag for all debug output.
     */
    final String tag = "AppStatistics";
    private volatile static StatsSyncManager instance;
    private boolean sessionSynced = false;
    private long lastSyncTime = 0;
    final long syncIntervalMillis = 5 * 60 * 1000; // 5 min
    private final Context context;
    private final ConfigCallback.StatsDataListener listener;
    private int networkFailCount = 0;
    private boolean isNetworkCall = true;

    private StatsSyncManager(Context context, ConfigCallback.StatsDataListener listener) {
        this.context = context;
        this.listener = listener;
        logDebug("StatsNetworkManager", "constructor");
        // Registers as a connectivity listener keyed by this object's hash code.
        if(ConfigManager.getInstance() != null)ConfigManager.getInstance().getNetworkMonitor().setConnectivityListener(this.hashCode(), this);
    }

    public static StatsSyncManager getInstance(Context context, ConfigCallback.StatsDataListener listener) {
        // Double-checked locking on a volatile field; context and listener from later calls are
        // ignored once the instance exists.
        if (instance == null) {
            synchronized (StatsSyncManager.class) {
                if (instance == null) {
                    instance = new StatsSyncManager(context, listener);
                }
            }
        }
        return instance;
    }

    /**
     * called on any new event added and sync data on server if conditions satisfied.
     */
    public void onEventUpdate() {
        logDebug("onEventUpdate", "called");
        if(ConfigPreferences.isEnableStatistics(context) && isValidTimeDiff() && hasValidData() && ConfigUtil.isConnected(context)) {
            syncStatsDataOnServer();
        }
    }

    /**
     * called when network connected , sync stats data on server.
     */
    private void sendData() {
        logDebug("sendData", "called");
        if(hasValidData())syncStatsDataOnServer();
    }

    /**
     * Check if stats data is available.
     * @return availabilty
     */
    private boolean hasValidData() {
        logDebug("isValidData", "called");
        boolean isDataAvailable =  listener.isDataAvailable();
        logDebug("isValidData", "isDataAvailable : " + isDataAvailable);
        return isDataAvailable;
    }

    /**
     * Check if last sync is more than 5 min ago or not.
     *
     * @return boolean value
     */
    private boolean isValidTimeDiff() {
        logDebug("isValidTimeDiff", "called");
        long currentTimeMillis = System.currentTimeMillis();
        // The first check after a reset only starts the 5 min timer and returns false, so a sync
        // needs two checks at least 5 min apart.
        if (lastSyncTime > 0) {
            long timeDifference = currentTimeMillis - lastSyncTime;
            logDebug("isValidTimeDiff", "time diff : " + timeDifference);
            logDebug("isValidTimeDiff", "return " + (timeDifference > syncIntervalMillis));
            return timeDifference > syncIntervalMillis;
        } else {
            lastSyncTime = currentTimeMillis;
            logDebug("isValidTimeDiff", "return false");
            return false;
        }
    }

    /**
     * syncing stats data on server.
     */
    public void syncStatsDataOnServer() {
        logDebug("syncStatsDataOnServer", "called");
        // Set before the async load so a network event arriving meanwhile does not start a second
        // session sync.
        sessionSynced = true;
        TaskRunner.getInstance().executeAsync(
                this::loadFinalStatsData,
                this::handleSyncResult
        );
    }

    /**
     * fetch stats data.
     * @return fetched data
     * @throws Exception if any error occurs
     */
    private String loadFinalStatsData() throws Exception {
        return listener.getFinalStatsData();
    }


    /**
     * Sends the loaded stats data on server if it is not empty.
     * @param result loaded stats data
     */
    private void handleSyncResult(String result) {
        logDebug("syncStatsDataOnServer", "result : " + result);
        if(!TextUtils.isEmpty(result)){
            sendDataOnServer(result);
        }
    }

    /**
     * preparing API request and send stats data on server.
     */
    private void sendDataOnServer(String result) {
        logDebug("sendDataOnServer stats", "called");
        // After the failure limit isNetworkCall stays false for the life of the singleton, and
        // pending data is cleared without being sent.
        if(ConfigUtil.isConnected(context) && isNetworkCall) {
            Map<String, String> params = new HashMap<>();
            params.put("id", result);
            if(ConfigManager.getInstance() != null)ConfigManager.getInstance().getData(ConfigManager.POST, "host_stats_view", "sync-multi-view-stats", params, this::onSendResult);
        } else if(!isNetworkCall) {
            logDebug("sendDataOnServer", "isNetworkCall : " + isNetworkCall);
            logDebug("sendDataOnServer", "clearAllData");
            listener.clear();
        }
    }

    /**
     * result of API call.
     * @param status true is stats data successfully sent on server.
     * @param response of API call.
     */
    private void onSendResult(boolean status, String response) {
        logDebug("sendDataOnServer stats", "status : " + status);
        // Reset after every response so the 5 min wait restarts from the next check.
        lastSyncTime = 0;
        if (status) {
            clearAllData();
        }else {
            invalidateStatsData();
        }
    }

    /**
     * clear stored stats data.
     */
    private void clearAllData() {
        logDebug("clearAllData", "called");
        sessionSynced = true;
        networkFailCount = 0;
        listener.clear();
    }

    /**
     * Network Status
     */
    @Override
    public void onNetworkStateChanged(boolean isConfigLoaded, boolean isConnected) {
        logDebug("onNetworkStateChanged", "called");
        logDebug("onNetworkStateChanged", "isSessionSync : " + sessionSynced);
        logDebug("onNetworkStateChanged", "isConfigLoaded : " + isConfigLoaded);
        logDebug("onNetworkStateChanged", "isConnected : " + isConnected);
        if (isConfigLoaded && isConnected && ConfigPreferences.isEnableStatistics(context)) {
            // Sends on the first connection of the session, or later only when the 5 min interval
            // has passed.
            if( !sessionSynced || isValidTimeDiff()) sendData();
        }
    }

    private void logDebug(String method , String message) {
        if (ConfigManager.getInstance() != null && ConfigManager.getInstance().isDebug) Log.d(tag, method + " : " + message);
    }

    private void invalidateStatsData() {
        logDebug("invalidateStatsData", "called");
        // Counts from 0, so data is dropped and network calls stop on the fourth consecutive
        // failure; a success resets the count.
        if(networkFailCount == 3) {
            logDebug("invalidateStatsData", "clearAllData");
            listener.clear();
            isNetworkCall = false;
        }else {
            logDebug("invalidateStatsData", "networkFailCount:" + networkFailCount);
            networkFailCount++;
        }
    }
}
