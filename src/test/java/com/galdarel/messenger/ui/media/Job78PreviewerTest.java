package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;
import com.galdarel.messenger.ui.recentFile.RecentFileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/** Job 78: a photo opens full screen in the previewer, which pages through the chat's photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
public class Job78PreviewerTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job78_opensPhotoFullScreenWithTheChatsPhotos() throws Exception {
        host = Files.signedIn("files78");
        Conversation trip = Files.conversation("trip");
        Files.sent(host, trip, "beach.jpg", Files.jpeg(Color.BLUE), 1_000L, 1);
        Files.sent(host, trip, "hills.jpg", Files.jpeg(Color.GREEN), 2_000L, 1);

        RecentFileActivity files = host.launch(RecentFileActivity.createIntent(host.app));
        View list = files.findViewById(R.id.rv_recent_file);
        Files.await("the photos listed", () -> Files.row(list, "hills.jpg") != null);
        Files.row(list, "hills.jpg").performClick();
        Intent[] next = new Intent[1];
        Files.await("the previewer started", () -> (next[0] = Shadows.shadowOf(files).getNextStartedActivity()) != null);
        assertEquals(PreviewerActivity.class.getName(), next[0].getComponent().getClassName());

        PreviewerActivity previewer = host.launch(next[0]);
        ViewPager pages = previewer.findViewById(R.id.view_pager);
        Files.await("both photos in the pager", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
    }
}
