package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.AllMediaFileActivity;
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.tabFile.TabMediaFileFragment;
import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.util.AppState;

/** Job 82: one conversation's files are browsed on its media screen, without other chats' files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job82ConversationFilesTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job82_showsOnlyThisConversationsFiles() throws Exception {
        host = Files.signedIn("files82");
        Conversation project = Files.conversation("project");
        Conversation other = Files.conversation("other");
        Files.sent(host, project, "plan.txt", Files.text("milestones"), 1_000L, 2);
        Files.sent(host, other, "private.txt", Files.text("not for the project"), 2_000L, 2);

        AllMediaFileActivity screen = host.launch(AllMediaFileActivity.createIntent(host.app, project.id, 0, AppState.DockSide.RIGHT));
        screen.binding.tabLayout.getTabAt(1).select();
        Files.await("the files tab listing plan.txt", () -> screen.fragments.get(1).getView() != null
                && Files.row(screen.fragments.get(1).getView().findViewById(R.id.rv_all_images), "plan.txt") != null);
        TabMediaFileFragment filesTab = screen.fragments.get(1);
        View list = filesTab.getView().findViewById(R.id.rv_all_images);
        assertNull("another chat's file", Files.withText(list, "private.txt"));

        // the info button drops taps within 500 ms of the clock's start (a device has been up far longer)
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Files.row(list, "plan.txt").findViewById(R.id.iv_info).performClick();
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(FileDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void job82_pageDroppedAndShownAgainIsANewFragmentTheScreenFollows() throws Exception {
        host = Files.signedIn("files82b");
        Conversation project = Files.conversation("project");
        AllMediaFileActivity screen = host.launch(AllMediaFileActivity.createIntent(host.app, project.id, 0, AppState.DockSide.RIGHT));
        FragmentManager fm = screen.getSupportFragmentManager();
        // the pager keeps no spare page views, so it drops the media page once the files page shows
        ((RecyclerView) screen.binding.viewPager.getChildAt(0)).setItemViewCacheSize(0);
        Files.await("the media page", () -> fm.findFragmentByTag("f0") != null);
        Fragment first = fm.findFragmentByTag("f0");

        screen.binding.tabLayout.getTabAt(1).select();
        Files.await("the media page dropped", () -> fm.findFragmentByTag("f0") == null);
        screen.binding.tabLayout.getTabAt(0).select();
        Files.await("the media page shown again", () -> fm.findFragmentByTag("f0") != null);

        Fragment again = fm.findFragmentByTag("f0");
        assertNotSame("the dropped fragment is added again", first, again);
        assertSame(again, screen.fragments.get(0));
    }
}
