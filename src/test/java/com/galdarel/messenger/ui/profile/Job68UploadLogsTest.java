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

import app.database.AppHelper;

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
 * Job 68 on a tablet: Main → More → About opens beside the tabs and offers "Upload logs", which
 * sends this session's logs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class Job68UploadLogsTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = tablet();
    }

    /** A device whose WorkManager runs the upload's work. */
    static AppHost tablet() {
        // WorkManager runs work only in the process it knows as the app's own, which Robolectric leaves unnamed.
        Application app = RuntimeEnvironment.getApplication();
        WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build());
        return device();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job68_tabletOffersUploadLogs() {
        MainActivity main = signIn(host, "ian", "Ian#Pass1", "ian@example.com");
        View upload = uploadRow(main);
        assertEquals(View.VISIBLE, upload.getVisibility());
        AppHelper.writeLogFile("call", host.app, "the call dropped at 10:02");
        uploads(main, upload);
    }

    /** More → About, opened beside the tabs; its "Upload logs" row. */
    static View uploadRow(MainActivity main) {
        tapItem(in(Settings.more(main), R.id.st_about_signet));
        ViewAboutFragment about = shown(main, R.id.fcv_detail, ViewAboutFragment.class);
        return in(about, R.id.st_qos_call);
    }

    /** A tap on "Upload logs" ends with the toast that the logs were sent. */
    static void uploads(MainActivity main, View upload) {
        String sent = main.getString(R.string.send_log_qos_success);
        tapUntil(in(upload, R.id.rl_setting_item), "the upload's outcome", () -> ShadowToast.getLatestToast() != null);
        assertEquals(sent, ((TextView) in(ShadowToast.getLatestToast().getView(), R.id.tv_toast_content)).getText().toString());
    }
}
