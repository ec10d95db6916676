package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.recentFile.RecentFileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Job 81: the files of all chats are listed, newest first, and a tapped one opens in another app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job81RecentFilesTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job81_listsFilesOfAllChatsAndOpensOne() throws Exception {
        host = Files.signedIn("files81");
        Conversation work = Files.conversation("work");
        Conversation family = Files.conversation("family");
        Files.sent(host, work, "notes.txt", Files.text("minutes of the meeting"), 1_000L, 2);
        Files.sent(host, family, "recipes.txt", Files.text("pancakes"), 2_000L, 2);

        RecentFileActivity screen = host.launch(RecentFileActivity.createIntent(host.app));
        View list = screen.findViewById(R.id.rv_recent_file);
        Files.await("both files listed", () -> Files.row(list, "notes.txt") != null && Files.row(list, "recipes.txt") != null);
        assertEquals("newest first", Files.row(list, "recipes.txt"), ((android.view.ViewGroup) list).getChildAt(firstFileRow(list)));

        Files.row(list, "notes.txt").performClick();
        Intent[] open = new Intent[1];
        Files.await("the file handed to another app", () -> (open[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        Intent view = Intent.ACTION_CHOOSER.equals(open[0].getAction()) ? open[0].getParcelableExtra(Intent.EXTRA_INTENT) : open[0];
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
    }

    private static int firstFileRow(View list) {
        android.view.ViewGroup rows = (android.view.ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++)
            if (Files.withText(rows.getChildAt(i), "notes.txt") != null || Files.withText(rows.getChildAt(i), "recipes.txt") != null) return i;
        return -1;
    }
}
