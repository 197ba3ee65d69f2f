/*
 * Checks ConfigManager.getData against a local content server whose get-class-list hook echoes the
 * request's id back as a class field. Each test goes through the getData helper, which clears the
 * status, sends the request and runs the main looper until the callback has filled the two shared
 * references. The first test covers loading the config, its broadcast and a host key the config
 * lacks. The second covers an answer served from the cache once the connectivity shadow reports no
 * active network.
 */
package com.config.config;

import static com.config.ConfigTestSupport.newConfigManager;
import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private ContentServer server;
    private ConfigManager configManager;
    /**
     * Written by the getData callback. A null status means no answer has arrived yet, and getData
     * waits on exactly that.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();
    private final AtomicReference<Boolean> status = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        // The hook builds its reply from the id parameter, so the id "9" sent by getData comes
        // back as {"class":"9"}.
        server.addHook("get-class-list", (params, s) -> ContentServer.Json.map("class", params.get("id")));
        configManager = newConfigManager(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void getData(String hostKey, boolean isCache) throws InterruptedException {
        // Cleared first so that the wait below cannot be met by the result of the previous call.
        status.set(null);
        configManager.getData(ConfigManager.GET, hostKey, "get-class-list", Collections.singletonMap("id", "9"), isCache, (isSuccess, data) -> {
            answer.set(data);
            status.set(isSuccess);
        });
        waitFor(() -> status.get() != null);
    }

    @Test
    public void getDataLoadsTheConfigAndCallsTheHostOfTheKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        getData("gk_paid", false);

        assertTrue(status.get());
        assertEquals("{\"class\":\"9\"}", answer.get());
        assertTrue(configManager.isConfigLoaded());
        // The first broadcast is expected to announce the loaded config, with an action made of
        // the package name plus _config_loaded.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(app.getPackageName() + "_config_loaded", broadcast.getAction());

        // A key that is not in the loaded config is expected to end with isSuccess false, not with
        // a thrown error.
        getData("no_such_host", false);
        assertFalse(status.get());
    }

    @Test
    public void cachedAnswerIsGivenWhenOffline() throws Exception {
        // This first call runs while online with isCache true, so it fetches the answer and stores
        // it.
        getData("translater_host", true);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Reset so that the assertion below proves the answer came from the offline call.
        answer.set(null);

        getData("translater_host", true);
        assertTrue(status.get());
        assertEquals("{\"class\":\"9\"}", answer.get());

        // Without isCache, the offline call has nothing to fall back on and is expected to fail.
        getData("translater_host", false);
        assertFalse(status.get());
    }
}
