package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.morerecentfile.MoreRecentFileActivity;
import com.galdarel.messenger.ui.recentFile.RecentFileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 81: in More → Manage files, each header cell names the tab of the More screen it opens with
 * that tab's count; the "Documents 2" cell opens the Documents tab listing the two documents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job81HeaderFilterTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job81_theDocumentsCellOpensTheDocumentsTab() throws Exception {
        host = Files.signedIn("files81h");
        Conversation trip = Files.conversation("trip");
        long now = System.currentTimeMillis();   // recent: the app's start clears old sent files
        Files.sent(host, trip, "beach.jpg", Files.jpeg(Color.BLUE), now + 1, 1);
        Files.sent(host, trip, "waves.mp4", Files.text("surf"), now + 2, 3);
        Files.sent(host, trip, "route.txt", Files.text("north along the coast"), now + 3, 2);
        Files.sent(host, trip, "packing.txt", Files.text("towels, hats"), now + 4, 2);
        Files.sent(host, trip, "tickets.bin", Files.text("seat 12A"), now + 5, 0);

        RecentFileActivity files = Files.manageFiles(host);
        View list = files.findViewById(R.id.rv_recent_file);
        String documents = files.getString(R.string.title_filter_document) + " 2";
        Files.await("the header reading \"" + documents + "\"", () -> Files.withText(list, documents) != null);
        AppHost.touch(Files.withText(list, documents));
        Intent[] next = new Intent[1];
        Files.await("the More screen started", () -> (next[0] = AppHost.nextStarted(files)) != null);
        MoreRecentFileActivity more = host.launch(next[0]);
        assertEquals(more.getString(R.string.title_filter_document), more.tvTitle.getText().toString());
        Files.await("both documents listed", () -> Files.row(more.rvRecentFile, "route.txt") != null
                && Files.row(more.rvRecentFile, "packing.txt") != null);
        for (String other : new String[]{"beach.jpg", "waves.mp4", "tickets.bin"})
            assertNull(other + " not on the Documents tab", Files.row(more.rvRecentFile, other));
    }
}
