package app.database;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util.AppState;

/** Job 68: the day's log file keeps every entry written to it, so the uploaded log is whole. */
@RunWith(RobolectricTestRunner.class)
public class Job68LogAppendTest {

    @Test
    public void job68_secondLogEntryKeepsTheFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppState.sessionId = "ian";
        AppHelper.writeLogFile("call", context, "the call dropped at 10:02\n");
        AppHelper.writeLogFile("call", context, "the call dropped at 10:07\n");

        File[] files = new File(context.getFilesDir(), "log/ian").listFiles();
        String log = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue("an entry is missing: " + log, log.contains("10:02") && log.contains("10:07"));
    }
}
