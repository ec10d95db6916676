package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Job 79: a file's details are shown, and "open" hands the file to another app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job79FileDetailTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job79_showsDetailsAndOpensInAnotherApp() throws Exception {
        host = Files.signedIn("files79");
        Conversation chat = Files.conversation("team");
        RecentFile file = Files.sent(host, chat, "report.txt", Files.text("quarterly report"), 1_000L, 2);

        FileDetailActivity screen = host.launch(FileDetailActivity.createIntent(host.app, file, 1));
        assertEquals("report.txt", ((TextView) screen.findViewById(R.id.tv_file_name)).getText().toString());
        Files.await("the sender shown", () -> ((TextView) screen.findViewById(R.id.tv_sender)).getText().length() > 0);

        screen.findViewById(R.id.tv_open_file).performClick();
        Intent[] open = new Intent[1];
        Files.await("the file handed to another app", () -> (open[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        Intent view = Intent.ACTION_CHOOSER.equals(open[0].getAction()) ? open[0].getParcelableExtra(Intent.EXTRA_INTENT) : open[0];
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("content", view.getData().getScheme());

        // Share file: the chosen app reads the file's own bytes under its own name
        AppHost.touch(screen.findViewById(R.id.tv_share_file));
        Intent[] share = new Intent[1];
        Files.await("the file shared", () -> (share[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        android.net.Uri stream = ((Intent) share[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("report.txt", stream.getLastPathSegment());
        try (java.io.InputStream in = host.app.getContentResolver().openInputStream(stream)) {
            assertEquals("quarterly report", new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }
}
