package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.ui.main.MainActivity;

import app.util.AppState;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 68 for a session that has written no logs yet: "Upload logs" still ends with an outcome
 * instead of a progress that never goes away.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class Job68UploadLogsWithoutLogsTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = Job68UploadLogsTest.tablet();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job68_uploadWithNoLogsYetReportsAnOutcome() {
        MainActivity main = signIn(host, "ian", "Ian#Pass1", "ian@example.com");
        View upload = Job68UploadLogsTest.uploadRow(main);
        assertFalse("no log directory yet", new File(host.app.getFilesDir(), "log/" + AppState.sessionId).exists());
        Job68UploadLogsTest.uploads(main, upload);
    }
}
