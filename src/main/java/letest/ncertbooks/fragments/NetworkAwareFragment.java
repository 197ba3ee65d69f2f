/*
 * Fragment base that monitors the network only if the app config isn't loaded yet when the
 * fragment is created. In that case it registers with the config manager's network monitor and
 * attaches a connectivity listener keyed by hashCode(). Each callback is forwarded to
 * onConnectivityChanged, and once a callback reports the config loaded, the fragment unregisters
 * itself. onDestroy unregisters again if monitoring was started. The same hashCode links
 * setConnectivityListener and removeConnectivityListener, so both must run on the same instance.
 */
package letest.ncertbooks.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.config.network.ConnectivityListener;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.McqApplication;

/**
 * Base class for fragments that want to listen to network changes.
 * <p>
 * Subclasses must implement {@link #onConnectivityChanged(boolean, boolean)} and can
 * react to connectivity updates (e.g. initiating data refresh when the network comes back).
 * </p>
 */
public abstract class NetworkAwareFragment extends letest.ncertbooks.analytics.BaseFragment2 {

    private Activity activity;
    private boolean networkMonitored;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Decided once, at creation; a fragment created after the config has loaded never monitors
        // the network.
        networkMonitored = shouldMonitorNetwork();
        if (networkMonitored) {
            registerNetworkListener();
            attachConnectivityListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkMonitored) {
            unregisterNetworkListener();
        }
    }

    private void registerNetworkListener() {
        McqApplication
                .getInstance()
                .getConfigManager()
                .getNetworkMonitor()
                .register(activity);
    }

    private void unregisterNetworkListener() {
        // Skipped while the config isn't ready, in which case neither the activity registration
        // nor the listener is removed.
        if (AppInitApplication.isConfigReady()){
            McqApplication
                    .getInstance()
                    .getConfigManager()
                    .getNetworkMonitor()
                    .unregister(activity);
            McqApplication
                    .getInstance()
                    .getConfigManager()
                    .getNetworkMonitor()
                    .removeConnectivityListener(hashCode());
        }

    }

    private void attachConnectivityListener() {

        // Unlike registerNetworkListener, attaching the listener is gated on isConfigReady. When
        // the config isn't ready, the activity is registered but no callback reaches
        // onConnectivityChanged.
        if (AppInitApplication.isConfigReady()){
            McqApplication
                    .getInstance()
                    .getConfigManager()
                    .getNetworkMonitor()
                    .setConnectivityListener(hashCode(), new ConnectivityListener() {
                        @Override
                        public void onNetworkStateChanged(boolean isConfigLoaded, boolean isConnected) {
                            onConnectivityChanged(isConfigLoaded, isConnected);

                            // After the first callback with the config loaded the fragment stops
                            // listening, so later drops and reconnects are not reported.
                            if (isConfigLoaded)
                                unregisterNetworkListener();
                        }
                    });
        }
    }

    private boolean shouldMonitorNetwork() {
        return !McqApplication
                .getInstance()
                .getConfigManager()
                .isConfigLoaded();
    }

    /**
     * Called from the monitor's callback with the config state and the current connection state.
     */
    public abstract void onConnectivityChanged(boolean isConfigLoaded, boolean isConnected);
}
