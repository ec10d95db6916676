package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.profile.notification.NotificationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.database.AppHelper;
import stubs.server.State;

/** Job 65: Notifications: sound switched off on the server and in the settings; vibration off in the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job65NotificationSettingsTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = device();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job65_switchesSoundAndVibrationOff() {
        NotificationFragment settings = Notifications.open(host, "fay");
        State.Account fay = host.server.state.accounts.get("fay");
        assertTrue(fay.useNotifySound);
        tap(in(in(settings, R.id.st_sound), R.id.tb_enable));
        waitFor("sound off on the server", () -> !fay.useNotifySound);
        waitFor("sound off in the settings", () -> !AppHelper.getSettings().isSoundEnabled());
        tap(in(in(settings, R.id.st_vibrate), R.id.tb_enable));
        assertFalse(AppHelper.getSettings().isVibrateEnabled());
    }
}
