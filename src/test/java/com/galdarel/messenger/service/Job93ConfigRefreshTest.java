package com.galdarel.messenger.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.service.AppWorker.ScheduleGetConfigWorker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.database.AppHelper;

/** Job 93: a second after the app starts, the config refresh stores the server's configuration and plans the next refresh. */
@RunWith(RobolectricTestRunner.class)
public class Job93ConfigRefreshTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = BackgroundKit.startHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job93_configRefreshStoresTheServersConfig() throws Exception {
        BackgroundKit.register(host, "alice", "Secret-pass1", "alice@example.com");
        BackgroundKit.login("alice", "Secret-pass1");
        host.server.state.appConfig.getAsJsonObject("active_group_management").addProperty("enable", false);
        JsonObject served = host.server.state.appConfig.deepCopy();

        host.launch(host.launchIntent());
        BackgroundKit.await("the refresh planned", () -> !workInfos().isEmpty());
        assertEquals("nothing stored before the delay", null, AppHelper.getSettingStore().getSettings().value);
        BackgroundKit.runWork(host, ScheduleGetConfigWorker.class, false);
        assertEquals(served, JsonParser.parseString(AppHelper.getSettingStore().getSettings().value));

        List<WorkInfo> next = workInfos();
        assertEquals(1, next.size());
        assertEquals(WorkInfo.State.ENQUEUED, next.get(0).getState());
        assertTrue("the server's interval (3600 s)", next.get(0).getNextScheduleTimeMillis() - System.currentTimeMillis() > 3000_000);
    }

    private List<WorkInfo> workInfos() {
        try {
            return WorkManager.getInstance(host.app).getWorkInfosForUniqueWork("tag_update_app_config").get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
