package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.profile.connectivity.ConnectivityFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.database.AppHelper;

/** Job 67: Settings → Connectivity: the switch re-registers the session and is kept once the registration answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job67ConnectivityTest {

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
    public void job67_switchIsKeptAfterReRegistering() {
        ProfileActivity profile = Settings.open(host, "hal");
        tapItem(in(profile, R.id.st_calling));
        FragmentActivity screen = open(waitNext(profile));
        ConnectivityFragment connectivity = shown(screen, R.id.fl_root, ConnectivityFragment.class);
        ToggleButton toggle = in(connectivity, R.id.tb_enable);
        boolean before = AppHelper.getSettings().isToggleOn();
        assertEquals(before, toggle.isChecked());
        tap(toggle);
        waitFor("the switch kept in the settings", () -> AppHelper.getSettings().isToggleOn() != before);
    }
}
