package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.viewAbout.ViewAboutFragment;

import app.util.AppState;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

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
        Application app = RuntimeEnvironment.getApplication();
        WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build());
        host = device();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job68_uploadWithNoLogsYetReportsAnOutcome() {
        MainActivity main = signIn(host, "ian", "Ian#Pass1", "ian@example.com");
        tapItem(in(Settings.more(main), R.id.st_about_signet));
        ViewAboutFragment about = shown(main, R.id.fcv_detail, ViewAboutFragment.class);
        View upload = in(about, R.id.st_qos_call);
        assertFalse("no log directory yet", new File(host.app.getFilesDir(), "log/" + AppState.sessionId).exists());
        tapUntil(in(upload, R.id.rl_setting_item), "the upload's outcome", () -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.send_log_qos_success),
                ((TextView) in(ShadowToast.getLatestToast().getView(), R.id.tv_toast_content)).getText().toString());
    }
}
