package com.galdarel.messenger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.database.AppHelper;
import app.ui.util.DeviceUtils;

/**
 * Job 96: the version check. The server's answer is stored on the device (minimum version code,
 * newest version name); a minimum above the app's own version puts up the update prompt, which
 * only its update button leaves, for the store's page of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class Job96ForceUpdateTest {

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
    public void job96_minimumAboveAppVersionForcesTheStore() {
        host.server.state.minVersionCode = 600;
        host.server.state.newestVersionName = "6.0.0";

        MainKit.openMain(host);
        MainKit.await("the update prompt", () -> updatePrompt() != null);
        Dialog prompt = updatePrompt();
        assertEquals(600, AppHelper.getSettings().getMinVersionCode());
        assertTrue(((TextView) prompt.findViewById(R.id.tv_newest_version)).getText().toString().contains("6.0.0"));
        assertTrue(((TextView) prompt.findViewById(R.id.tv_current_version)).getText().toString().endsWith(" " + DeviceUtils.getAppVersion(host.app)));
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.tv_confirm).performClick();
        Intent store = Shadows.shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + host.app.getPackageName(), store.getDataString());
    }

    /** The update prompt shown, or null. */
    static Dialog updatePrompt() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.tv_newest_version) != null) return d;
        return null;
    }
}
