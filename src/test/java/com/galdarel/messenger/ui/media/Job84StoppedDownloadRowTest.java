package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;

import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.ui.main.MainKit;
import com.galdarel.messenger.ui.recentFile.RecentFileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Jobs 84 and 81: in More → Manage files, a file left downloading (status 6) by an earlier run,
 * whose download no longer runs, shows retry and its size, not "Cancel (0%)"; a touch on its size
 * line downloads it, as a touch on the row does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job84StoppedDownloadRowTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job84_aStoppedDownloadShowsItsSizeAndRetry() throws Exception {
        host = MainKit.host();
        LoginResponse1 mira = MainKit.register(host, "mira");
        String url = AppHost.upload(host.server, mira.token, "harbour-plan.txt", Files.text("berth 4 at dawn"), "key-of-plan");
        MainKit.signIn(host, "files84");
        Conversation chat = Files.conversation("mira");
        RecentFile plan = Files.receivedIn(chat, mira.data.sipID, "harbour-plan.txt", url, "key-of-plan", 15);
        plan.fileStatus = 6;   // its download was running when the app last stopped
        Files.dao().updateRecentFile(plan);

        RecentFileActivity files = Files.manageFiles(host);
        View list = files.findViewById(R.id.rv_recent_file);
        Files.await("the plan listed", () -> Files.row(list, "harbour-plan.txt") != null);
        ViewGroup row = (ViewGroup) Files.row(list, "harbour-plan.txt");
        ImageView icon = (ImageView) row.getChildAt(0);
        assertEquals(R.drawable.btn_word_refresh, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        TextView size = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(1);
        assertEquals(Formatter.formatShortFileSize(files, 15), size.getText().toString());

        AppHost.touch(size);
        Files.await("the plan downloaded", () -> Files.dao().getRecentFile(plan.id).fileStatus == 8);
    }
}
