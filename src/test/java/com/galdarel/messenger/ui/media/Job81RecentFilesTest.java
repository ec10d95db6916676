package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.ui.filterSearchAll.FilterSearchActivity;
import com.galdarel.messenger.ui.main.MainKit;
import com.galdarel.messenger.ui.recentFile.RecentFileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ui.util.DeviceUtils;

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

    /**
     * Jobs 81 and 84: each row says which chat the file is from and its time; a received file's
     * arrow downloads it and then goes, and a download that fails shows retry instead.
     */
    @Test
    public void job81_rowsShowChatTimeAndDownloadState() throws Exception {
        host = MainKit.host();
        LoginResponse1 cuthbert = MainKit.register(host, "cuthbert");
        String url = AppHost.upload(host.server, cuthbert.token, "lock-keys.txt", Files.text("1234 5678"), "key-of-keys");
        MainKit.signIn(host, "files81");
        Conversation chat = Files.conversation("cuthbert");
        RecentFile keys = Files.receivedIn(chat, cuthbert.data.sipID, "lock-keys.txt", url, "key-of-keys", 9);
        RecentFile gone = Files.receivedIn(chat, cuthbert.data.sipID, "gone.txt", host.server.baseUrl() + "/files/gone", "key-of-gone", 4);

        RecentFileActivity screen = host.launch(RecentFileActivity.createIntent(host.app));
        View list = screen.findViewById(R.id.rv_recent_file);
        Files.await("both files listed", () -> Files.row(list, "lock-keys.txt") != null && Files.row(list, "gone.txt") != null);
        View from = ((ViewGroup) ((ViewGroup) Files.row(list, "lock-keys.txt")).getChildAt(1)).getChildAt(2);
        String shown = ((android.widget.TextView) from).getText().toString();   // sender (group), as the presenter names it
        assertTrue(shown, shown.startsWith("From ") && shown.endsWith("(cuthbert) · " + DeviceUtils.formatTime(host.app, keys.time)));
        assertEquals(R.drawable.ic_download_enable, control(list, "lock-keys.txt"));

        // the open list follows each file: no control once it is downloaded (status 8), retry once
        // a download failed
        ((ViewGroup) Files.row(list, "lock-keys.txt")).getChildAt(0).performClick();
        Files.await("no arrow on a downloaded file", () -> control(list, "lock-keys.txt") == -1);
        assertEquals(8, Files.dao().getRecentFile(keys.id).fileStatus);
        ((ViewGroup) Files.row(list, "gone.txt")).getChildAt(0).performClick();
        Files.await("retry after a failed download", () -> control(list, "gone.txt") == R.drawable.btn_word_refresh);
        assertEquals(7, Files.dao().getRecentFile(gone.id).fileStatus);
    }

    /** Job 81: a finger held on a file the search found opens its actions only, not the file as well. */
    @Test
    public void job81_longPressOnAFoundFileOpensOnlyItsActions() throws Exception {
        host = Files.signedIn("files81c");
        Conversation work = Files.conversation("work");
        RecentFile notes = Files.sent(host, work, "notes.txt", Files.text("minutes of the meeting"), 1_000L, 2);

        FilterSearchActivity search = host.launch(FilterSearchActivity.createIntent(host.app, 0));
        View results = search.findViewById(R.id.rv_search_item);
        search.binding.searchBar.edtSearch.setText("notes");
        Files.await("the file found", () -> Files.row(results, "notes.txt") != null);

        View row = Files.row(results, "notes.txt");
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        row.getRootView().dispatchTouchEvent(down);
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        row.getRootView().dispatchTouchEvent(up);
        Files.await("the file's actions shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("the file was not opened", 3, Files.dao().getRecentFile(notes.id).fileStatus);
        assertNull(Shadows.shadowOf(search).getNextStartedActivity());
    }

    /** The drawable of the row's download/open control, -1 when none is shown. */
    private static int control(View list, String name) {
        ImageView icon = (ImageView) ((ViewGroup) Files.row(list, name)).getChildAt(0);
        return icon.isShown() && icon.getDrawable() != null ? Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() : -1;
    }

    private static int firstFileRow(View list) {
        android.view.ViewGroup rows = (android.view.ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++)
            if (Files.withText(rows.getChildAt(i), "notes.txt") != null || Files.withText(rows.getChildAt(i), "recipes.txt") != null) return i;
        return -1;
    }
}
