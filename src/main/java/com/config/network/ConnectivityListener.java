package com.config.network;

/**
 * Told by the {@link NetworkMonitor} when the connection or the config state changes.
 */
public interface ConnectivityListener {
    /**
     * Called on every connectivity broadcast and after the config loads, even when neither value
     * changed.
     */
    void onNetworkStateChanged(boolean isConfigLoaded, boolean isConnected);
}
