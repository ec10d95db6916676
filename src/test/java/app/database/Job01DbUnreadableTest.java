package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.LoginOrRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ui.util.AppUtils;
import app.util.AppState;
import app.util.Preconditions;

/**
 * Job 1, the SQL error path: the signed-in user's database file cannot be opened with the key
 * (SQLCipher then fails with "file is not a database"); the splash screen catches the
 * net.sqlcipher SQLiteException and, once a retry was counted, offers to start a new database.
 */
@RunWith(RobolectricTestRunner.class)
public class Job01DbUnreadableTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
        // the splash spinner restarts itself after each turn: frames must not move the clock
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job01_unreadableDatabaseOffersNewDatabase() throws Exception {
        // an earlier sign-in left the user name, database name and SQL password behind
        AppState.setDatabaseName("alice");
        AppHelper.getSettings().setUserName("alice");
        Preconditions.putPreference(host.app, "android_sql_password_alice", "sql-alice");
        File db = host.app.getDatabasePath(AppState.dbName);
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), "not a database file, not a database file".getBytes(StandardCharsets.UTF_8));
        // the attempts are counted under the account name read from that database: none while it is unreadable
        String attemptsKey = AppUtils.formatString(R.string.key_read_write_db, "");

        // an earlier attempt was counted ("try again" restarts the process): now a new database is offered
        AppHelper.getSettings().putInt(attemptsKey, 1);
        assertEquals(host.app.getString(R.string.please_finish_app), launchAndReadDialog());
        Activity splash = splashShown;
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = AppHost.nextStarted(splash);
        assertNotNull(next);
        assertEquals(LoginOrRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertFalse("the unreadable file is gone", db.exists()
                && new String(Files.readAllBytes(db.toPath()), StandardCharsets.UTF_8).startsWith("not a database"));
    }

    private Activity splashShown;

    /** Starts the app as a new process would and returns the text of the dialog it shows. */
    private String launchAndReadDialog() throws InterruptedException {
        AppState.sessionId = "";
        AppState.dbName = "";
        AppState.dbPassword = "";
        Dialog before = ShadowDialog.getLatestDialog();
        splashShown = host.launch(host.launchIntent());
        long end = System.currentTimeMillis() + 60_000;
        while (ShadowDialog.getLatestDialog() == before && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != before && dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_notification_content)).getText().toString();
    }
}

