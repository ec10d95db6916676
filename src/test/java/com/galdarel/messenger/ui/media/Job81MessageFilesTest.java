package com.galdarel.messenger.ui.media;

import android.view.View;
import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.morerecentfile.MoreRecentFileActivity;
import com.galdarel.messenger.ui.recentFile.RecentFileActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 81: the all-files list shows each file of a received message that carries several. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job81MessageFilesTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job81_listsEachFileOfAMessageThatCarriesSeveral() throws Exception {
        host = Files.signedIn("files81m");
        Conversation work = Files.conversation("work");
        Files.sent(host, work, "notes.txt", Files.text("minutes"), 1_000L, 2);
        Files.sent(host, work, "report.txt", Files.text("q3"), 3_000L, 2);
        RecentFile a = Files.sent(host, work, "a.txt", Files.text("a"), 4_000L, 2);
        RecentFile b = Files.sent(host, work, "b.txt", Files.text("b"), 4_000L, 2);
        for (RecentFile f : new RecentFile[]{a, b}) { // one received message, its files not downloaded
            f.type = 2; f.author = "cousin"; f.fileStatus = 5; f.messageId = a.messageId;
            Files.dao().updateRecentFile(f);
        }
        RecentFileActivity screen = host.launch(RecentFileActivity.createIntent(host.app));
        View list = screen.findViewById(R.id.rv_recent_file);
        String all = screen.getString(R.string.all) + " 4";
        Files.await("the four files counted", () -> Files.withText(list, all) != null);
        Files.withText(list, all).performClick();
        MoreRecentFileActivity more = host.launch(AppHost.nextStarted(screen));
        Files.await("each file of the message in its row", () -> Files.row(more.rvRecentFile, "a.txt") != null
                && Files.row(more.rvRecentFile, "b.txt") != null);
    }
}
