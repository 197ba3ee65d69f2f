/*
 * Checks that StatsSyncManager uploads pending statistics to the sync-multi-view-stats endpoint
 * and clears them only after the upload succeeds. setUp builds the pending string with
 * StatsSuperClass. It then hands that string to a fresh StatsSyncManager through a listener that
 * reads the pending field, and whose clear() sets the field to null. Every wait in the tests
 * watches that field. One test starts the sync by loading the config. The other calls
 * syncStatsDataOnServer directly, first against a hook that throws and then with the hook set to
 * null.
 */
package com.config.statistics.sync;

import static com.config.ConfigTestSupport.newConfigManager;
import static com.config.ConfigTestSupport.resetInstance;
import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.config.config.ConfigManager;
import com.config.statistics.StatsSuperClass;
import com.config.util.ConfigCallback;
import com.config.util.EncryptData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StatsSyncManagerTest {

    private static final String ENDPOINT = "sync-multi-view-stats";
    private ContentServer server;
    private ConfigManager configManager;
    private StatsSyncManager syncManager;
    private String pending;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // Statistics are switched on so that the config load can lead to a sync.
        configManager = newConfigManager(server).setEnableStatistics(true);
        // the pending statistics: the trail of a screen, as StatsSuperClass encodes it
        StatsSuperClass stats = new StatsSuperClass(app);
        // onCreate is called before addStatistics, so the trail is started before the level for
        // class 12 is added.
        stats.onCreate(null);
        stats.addStatistics(stats.getStatisticsLevel(12, "Class 10"));
        pending = stats.getStatistics();
        assertNotNull(pending);

        // Without this reset, getInstance could return a manager kept from an earlier test, and
        // that manager would hold the earlier listener.
        resetInstance(StatsSyncManager.class);
        syncManager = StatsSyncManager.getInstance(app, new ConfigCallback.StatsDataListener() {
            @Override
            public boolean isDataAvailable() {
                return pending != null;
            }

            @Override
            public String getFinalStatsData() {
                return pending;
            }

            @Override
            public void clear() {
                pending = null;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadedConfigStartsTheSessionSyncThatUploadsAndClearsThePendingStats() throws Exception {
        String sent = pending;
        // Only the config load is started here, so the upload and the clear that the wait watches
        // must follow from it.
        configManager.loadConfig();
        waitFor(() -> pending == null);

        assertEquals(1, server.stored(ENDPOINT).size());
        // The pending string is expected to reach the server unchanged, as the id parameter of one
        // stored request.
        assertEquals(sent, server.stored(ENDPOINT).get(0).get("id"));
        // Decoding the sent string must give JSON that carries the title of the level added in
        // setUp.
        assertTrue(EncryptData.decode(sent).contains("\"title\":\"Class 10\""));
    }

    @Test
    public void statsStayWhenTheServerFailsAndGoWithTheNextSync() throws Exception {
        AtomicInteger failures = new AtomicInteger();
        // Each request is counted and then fails with an IOException, so the first sync can never
        // succeed.
        server.addHook(ENDPOINT, (params, s) -> {
            failures.incrementAndGet();
            throw new IOException("server down");
        });
        String sent = pending;
        syncManager.syncStatsDataOnServer();
        waitFor(() -> failures.get() == 1);
        // The sleep and a single extra looper pass, waitFor(() -> true), let the failed result be
        // posted and handled before the check that the stats were kept.
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(sent, pending);

        server.addHook(ENDPOINT, null);
        // Once the hook is set to null, the same pending string goes out again on the next sync
        // and is cleared after it is stored.
        syncManager.syncStatsDataOnServer();
        waitFor(() -> pending == null);
        assertEquals(sent, server.stored(ENDPOINT).get(0).get("id"));
    }
}
