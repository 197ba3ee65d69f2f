package com.config;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.config.config.ConfigManager;
import com.config.util.CryptoUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.ContentServer;

/**
 * Starts the content server stand-in and a fresh ConfigManager whose config host points at it.
 */
public class ConfigTestSupport {

    public static ConfigManager newConfigManager(ContentServer server) throws Exception {
        // The singleton is dropped first, so getInstance builds a manager for this server and not
        // the one an earlier test left behind.
        resetInstance(ConfigManager.class);
        Application app = RuntimeEnvironment.getApplication();
        return ConfigManager.getInstance(app, "security-code", CryptoUtil.getUuidEncrypt(app), false)
                .setConfigHost(app, server.getBaseUrl());
    }

    /**
     * Drops a singleton kept from an earlier test.
     */
    public static void resetInstance(Class<?> singleton) throws Exception {
        // The class must declare a static field named "instance"; set(null, null) works only on a
        // static field.
        java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds (background work and HTTP calls post their
     * results to it).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of 10 ms sleep, about 5 seconds plus the time spent idling.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep lets background threads finish work that they then post to the looper.
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
