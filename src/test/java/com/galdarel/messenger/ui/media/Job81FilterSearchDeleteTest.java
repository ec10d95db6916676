package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Job 81: the file manager deletes a file through its menu (after confirming), and its "all files"
 * list filters by state and searches by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job81FilterSearchDeleteTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job81_deletesFiltersAndSearchesFiles() throws Exception {
        host = Files.signedIn("files81b");
        Conversation work = Files.conversation("work");
        Conversation family = Files.conversation("family");
        RecentFile notes = Files.sent(host, work, "notes.txt", Files.text("minutes"), 1_000L, 2);
        Files.sent(host, family, "recipes.txt", Files.text("pancakes"), 2_000L, 2);
        Files.sent(host, work, "report.txt", Files.text("q3"), 3_000L, 2);
        // A file received in the family chat and not downloaded yet.
        RecentFile waiting = Files.sent(host, family, "trip-notes.txt", Files.text("alps"), 4_000L, 2);
        waiting.type = 2;
        waiting.author = "cousin";
        waiting.fileStatus = 5;
        Files.dao().updateRecentFile(waiting);

        // Delete: the row's menu, "delete", then the confirmation.
        RecentFileActivity screen = host.launch(RecentFileActivity.createIntent(host.app));
        View list = screen.findViewById(R.id.rv_recent_file);
        Files.await("files listed", () -> Files.row(list, "notes.txt") != null);
        Files.withText(Files.row(list, "notes.txt"), "\u22ee").performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.ll_file_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        Files.await("notes.txt gone from the list", () -> Files.row(list, "notes.txt") == null);
        assertNotNull(Files.row(list, "recipes.txt"));
        assertEquals("row gone from the DB", -1L, Files.dao().getRecentFile(notes.id).id);
        assertFalse("file deleted from disk", new File(notes.localPath).exists());

        // The counters header opens all files.
        Files.withText(list, screen.getString(R.string.all) + " 3").performClick();
        Intent all = AppHost.nextStarted(screen);
        assertEquals(MoreRecentFileActivity.class.getName(), all.getComponent().getClassName());
        MoreRecentFileActivity more = host.launch(all);
        Files.await("all files listed", () -> shown(more, "recipes.txt") && shown(more, "report.txt") && shown(more, "trip-notes.txt"));

        // Filter: waiting for download.
        more.rvRecentFile.findViewById(R.id.ll_filter_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_download_wait).performClick();
        Files.await("only the file waiting for download", () -> !shown(more, "recipes.txt") && !shown(more, "report.txt"));
        assertTrue(shown(more, "trip-notes.txt"));
        TextView filter = more.rvRecentFile.findViewById(R.id.tv_name_filter);
        assertEquals("the filter row names its filter", more.getString(R.string.title_not_download), filter.getText().toString());

        // Back to all files, then search by name.
        more.rvRecentFile.findViewById(R.id.ll_filter_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_received_sent).performClick();
        Files.await("all files again", () -> shown(more, "recipes.txt") && shown(more, "report.txt"));
        more.svRecentFile.edtSearch.requestFocus();
        more.svRecentFile.edtSearch.setText("RE");
        Files.await("only names with \"re\"", () -> !shown(more, "trip-notes.txt"));
        assertTrue(shown(more, "recipes.txt") && shown(more, "report.txt"));
        more.svRecentFile.edtSearch.setText("trip");
        Files.await("only the trip notes", () -> !shown(more, "recipes.txt") && !shown(more, "report.txt"));
        assertTrue(shown(more, "trip-notes.txt"));
    }

    private static boolean shown(MoreRecentFileActivity screen, String name) {
        return Files.row(screen.rvRecentFile, name) != null;
    }
}
