package com.landelio.listeners;

/**
 * Told when the SDK falls back to the shared config manager, so the host app can set it up again.
 */
public interface ConfigHandler {
    /**
     * Takes no arguments, so the handler must reach the config manager by itself.
     */
    void onReInitializeConfigManager();
}
