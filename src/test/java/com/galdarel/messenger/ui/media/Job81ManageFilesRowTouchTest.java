package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.main.MainKit;
import com.galdarel.messenger.ui.recentFile.RecentFileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;

/**
 * Jobs 81 and 84: in More → Manage files, a touch at the centre of a row's middle line (the size)
 * does what a touch on the row does (a downloaded file opens, as from its name line), while the
 * middle line of a running download, which reads "Cancel (…%)", still stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job81ManageFilesRowTouchTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job81_aTouchOnTheSizeLineDoesWhatTheRowDoes() throws Exception {
        host = MainKit.host();
        LoginResponse1 mira = MainKit.register(host, "mira");
        String planUrl = AppHost.upload(host.server, mira.token, "harbour-plan.txt", Files.text("berth 4 at dawn"), "key-of-plan");
        byte[] tides = "high water 06:12\n".repeat(2000).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        String tidesUrl = AppHost.upload(host.server, mira.token, "tide-table.txt", tides, "key-of-tides");
        MainKit.signIn(host, "files81");
        Conversation chat = Files.conversation("mira");
        RecentFile plan = Files.receivedIn(chat, mira.data.sipID, "harbour-plan.txt", planUrl, "key-of-plan", 15);
        RecentFile tide = Files.receivedIn(chat, mira.data.sipID, "tide-table.txt", tidesUrl, "key-of-tides", tides.length);

        // from the launcher: main screen → More → Manage files
        Activity splash = host.launch(host.launchIntent());
        Intent[] next = new Intent[1];
        Files.await("the splash screen to route", () -> (next[0] = AppHost.nextStarted(splash)) != null);
        MainActivity main = host.launch(next[0]);
        AppHost.touch(main.tabLayout.getTabAt(3).view);
        Files.await("the More tab", () -> main.pagerAdapter.fragments.get(3).isResumed());
        RecyclerView utilities = main.pagerAdapter.fragments.get(3).requireView().findViewById(R.id.rv_utilities);
        String manage = main.getString(R.string.manage_message);
        Files.await("Manage files listed", () -> Files.row(utilities, manage) != null);
        AppHost.touch(Files.row(utilities, manage));
        Files.await("Manage files started", () -> (next[0] = AppHost.nextStarted(main)) != null);
        assertEquals(RecentFileActivity.class.getName(), next[0].getComponent().getClassName());
        RecentFileActivity files = host.launch(next[0]);
        View list = files.findViewById(R.id.rv_recent_file);
        Files.await("both files listed", () -> Files.row(list, "harbour-plan.txt") != null && Files.row(list, "tide-table.txt") != null);

        // the plan downloaded by its arrow
        AppHost.touch(line(list, "harbour-plan.txt", -1));
        Files.await("the plan downloaded, its arrow gone", () -> Files.dao().getRecentFile(plan.id).fileStatus == 8
                && Files.row(list, "harbour-plan.txt") != null && !line(list, "harbour-plan.txt", -1).isShown());

        // its name line opens it in another app, and so does its size line
        AppHost.touch(line(list, "harbour-plan.txt", 0));
        Intent byName = opened(files, "the name line");
        Files.await("the size line shown", () -> Files.row(list, "harbour-plan.txt") != null && line(list, "harbour-plan.txt", 1).isShown());
        AppHost.touch(line(list, "harbour-plan.txt", 1));
        Intent bySize = opened(files, "the size line");
        assertEquals(byName.getAction(), bySize.getAction());
        assertEquals(byName.getType(), bySize.getType());
        assertEquals(byName.getData(), bySize.getData());

        // the tide table's download held by the server: its size line reads "Cancel (…%)" and stops it
        host.server.holdRangedDownloads = new CountDownLatch(1);
        AppHost.touch(line(list, "tide-table.txt", -1));
        String cancel = files.getString(R.string.cancel) + " (";
        Files.await("the tide table downloading, its size line reading Cancel", () -> Files.dao().getRecentFile(tide.id).fileStatus == 6
                && Files.row(list, "tide-table.txt") != null && ((TextView) line(list, "tide-table.txt", 1)).getText().toString().startsWith(cancel));
        AppHost.touch(line(list, "tide-table.txt", 1));
        Files.await("the download stopped, retry shown", () -> Files.dao().getRecentFile(tide.id).fileStatus == 7
                && Files.row(list, "tide-table.txt") != null && control(list, "tide-table.txt") == R.drawable.btn_word_refresh);
        assertTrue("no other app opened", AppHost.nextStarted(files) == null);
    }

    /** Waits until the screen hands a file to another app: the VIEW intent (out of its chooser). */
    private static Intent opened(Activity screen, String by) {
        Intent[] open = new Intent[1];
        Files.await("the file handed to another app by " + by, () -> (open[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        Intent view = Intent.ACTION_CHOOSER.equals(open[0].getAction()) ? open[0].getParcelableExtra(Intent.EXTRA_INTENT) : open[0];
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view;
    }

    /** The row's icon (-1) or one of its lines: 0 the name, 1 the size or state, 2 whose and when. */
    private static View line(View list, String name, int which) {
        ViewGroup row = (ViewGroup) Files.row(list, name);
        return which < 0 ? row.getChildAt(0) : ((ViewGroup) row.getChildAt(1)).getChildAt(which);
    }

    /** The drawable of the row's download/open control, -1 when none is shown. */
    private static int control(View list, String name) {
        ImageView icon = (ImageView) line(list, name, -1);
        return icon.isShown() && icon.getDrawable() != null ? Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() : -1;
    }
}
