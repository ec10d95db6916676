package com.galdarel.messenger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galdarel.messenger.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppHelper;

/**
 * Job 96: the start-up version check asks the server and stores its answer (minimum version code,
 * newest version name); a minimum the app meets puts up no update prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class Job96VersionCheckTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = MainKit.host();
        MainKit.signIn(host, "alice");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job96_serverCheckStoresVersionsWithoutPrompt() {
        host.server.state.minVersionCode = 510;
        host.server.state.newestVersionName = "5.2.0";
        MainKit.openMain(host);
        MainKit.await("the version check stored", () -> "5.2.0".equals(AppHelper.getSettings().getNewestVersionName()));
        assertEquals(510, AppHelper.getSettings().getMinVersionCode());
        assertNull(Job96ForceUpdateTest.updatePrompt());
    }
}
