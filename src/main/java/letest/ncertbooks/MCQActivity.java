/*
 * Starts the MCQ home screen. It builds the application's dependencies, registers the network
 * monitor and receivers, then checks connectivity and whether the remote config is loaded. When
 * connected and the config is missing or not loaded, it triggers a reset and reload. The config
 * hooks for each outcome are empty.
 */
package letest.ncertbooks;

import android.os.Bundle;

import com.config.util.ConfigUtil;

import letest.ncertbooks.analytics.BaseMcqActivity;

public class MCQActivity extends BaseMcqActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application's managers are built before super.onCreate, which uses them.
        McqApplication.getInstance().initDependencies();
        super.onCreate(savedInstanceState);
        registerNetworkMonitor();
        checkConfig();
    }

    @Override
    protected void onDestroy() {
        // Release mirrors registerNetworkMonitor; doing it in onDestroy also drops the receivers
        // when the screen is re-created or destroyed without finish.
        McqApplication.getInstance().releaseReceivers();
        // Both releases happen before super.onDestroy, while the application objects are still
        // reachable.
        McqApplication.getInstance().getConfigManager().getNetworkMonitor().unregister(this);
        super.onDestroy();
    }

    private void registerNetworkMonitor() {
        McqApplication.getInstance().getConfigManager().getNetworkMonitor().register(this);
        McqApplication.getInstance().registerReceivers();
    }

    private void checkConfig() {
        // When connected, a config manager that is missing or not loaded leads to resetAndReload,
        // and a loaded one leads to onConfigReady. When offline, onNoConnection runs.
        if (ConfigUtil.isConnected(this)) {

            if (McqApplication.getInstance() != null && (McqApplication.getInstance().getConfigManager() == null || !McqApplication.getInstance().getConfigManager().isConfigLoaded())) {
                onConfigLoading();
                McqApplication.getInstance().resetAndReload();
            } else if (McqApplication.getInstance() != null && McqApplication.getInstance().getConfigManager() != null && McqApplication.getInstance().getConfigManager().isConfigLoaded()) {
                onConfigReady();
            }
        } else {
            onNoConnection();
        }
    }

    private void onNoConnection() {
    }

    private void onConfigReady() {
    }

    private void onConfigLoading() {
    }
}
