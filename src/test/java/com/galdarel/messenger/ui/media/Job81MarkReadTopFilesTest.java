package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.main.MainKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.files.ChatFilesPresenter;
import app.chat.files.RecentFileView;
import app.database.AppHelper;
import app.database.MessageDao;
import app.scheduler.DefaultSchedulerProvider;
import app.util.AppState;

/**
 * Job 81: "mark all as read" on the top-files tab (category 3) marks the downloaded files opened
 * and leaves a file that was never downloaded in the not-downloaded list.
 */
@RunWith(RobolectricTestRunner.class)
public class Job81MarkReadTopFilesTest {

    @Test
    public void job81_markAllReadLeavesNotDownloadedTopFiles() throws Exception {
        AppState.sessionId = "files81m";
        AppState.dbPassword = "sql-files81m";
        AppState.setDatabaseName("files81m");
        AppHelper.getDatabase();
        RecentFile downloaded = topFile("report.pdf", 8);
        RecentFile notDownloaded = topFile("minutes.pdf", 5);

        new ChatFilesPresenter<RecentFileView>(new DefaultSchedulerProvider(), null, null).markAllRead(3, -1, "");

        MainKit.await("the downloaded file marked opened", () -> status(downloaded) == 10);
        assertEquals("the file never downloaded keeps its status", 5, status(notDownloaded));
    }

    private static RecentFile topFile(String name, int status) {
        Messages m = new Messages();
        m.type = 10;
        m.author = "bot";
        m.messageIdentity = "msg-" + name;
        RecentFile f = new RecentFile();
        f.messageId = AppHelper.messageDao().insertMessage(m);
        f.fileName = name;
        f.type = 2;
        f.topFile = 1;
        f.fileStatus = status;
        f.id = AppHelper.messageDao().insertRecentFile(f, false);
        return f;
    }

    private static int status(RecentFile f) {
        return AppHelper.recentFileDao().getRecentFile(f.id).fileStatus;
    }
}
