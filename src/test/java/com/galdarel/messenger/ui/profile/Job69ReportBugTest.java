package com.galdarel.messenger.ui.profile;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.profile.reportbug.ReportBugActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import app.database.AppHelper;

/** Job 69: Report a bug: the session's log file is listed and shared through ACTION_SEND as a content URI of the app's file provider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job69ReportBugTest {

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
    public void job69_sharesLogFile() throws Exception {
        signIn(host, "jay", "Jay#Pass1", "jay@example.com");
        AppHelper.writeLogFile("bug", host.app, "the call dropped at 10:02");
        // No screen of the tree opens it: started by its class.
        Activity report = open(new Intent(host.app, ReportBugActivity.class));
        RecyclerView list = in(report, R.id.rv_report_bug);
        waitFor("the log files", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        });
        tap(list.getChildAt(0));
        tap(latestDialog().findViewById(R.id.btn_more));
        Intent chooser = Shadows.shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", log.getScheme());
        assertEquals(host.app.getString(R.string.authorityfileprovider), log.getAuthority());
        assertTrue(log.getPath(), log.getLastPathSegment().startsWith("bug_"));

        // with two log files, the second one tapped is the one shared
        AppHelper.writeLogFile("crash", host.app, "the app closed at 10:05");
        Activity again = open(new Intent(host.app, ReportBugActivity.class));
        RecyclerView rows = in(again, R.id.rv_report_bug);
        waitFor("both log files", () -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            return rows.getChildCount() > 1;
        });
        String[] shared = new String[2];
        for (int i = 0; i < 2; i++) {
            tap(rows.getChildAt(i));
            tap(latestDialog().findViewById(R.id.btn_more));
            Intent sent = Shadows.shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            shared[i] = ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
        }
        assertNotEquals("the second file tapped is shared", shared[0], shared[1]);
    }
}
