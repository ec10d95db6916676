package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.main.MainKit;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.bottomsheet.RecentFileOptionDialog;
import app.util.AppState;

/**
 * Job 78: a chat's received photo opened full screen; the user swipes to the next photo and saves it
 * from the options sheet, and the photo lands decrypted in the app's Downloads folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
public class Job78SwipeSaveTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job78_swipesToTheNextPhotoAndSavesIt() throws Exception {
        host = MainKit.host();
        Files.ChatWithBob with = Files.chatWithBob(host, "Photos from the trip");
        LoginResponse1 bob = with.bob;
        Activity main = with.main;
        Conversation withBob = with.conversation;
        Intent[] next = new Intent[1];
        long now = System.currentTimeMillis();
        byte[] beach = Files.jpeg(Color.BLUE), hills = Files.jpeg(Color.GREEN);
        received(bob, withBob, "beach.jpg", beach, now);
        received(bob, withBob, "hills.jpg", hills, now + 1_000L);

        Files.row(main.findViewById(R.id.rv_conversations), "bob").performClick();
        ChatActivity chat = host.launch(AppHost.nextStarted(main));
        RecyclerView messages = chat.findViewById(R.id.rv_messages);
        await("the photos shown", () -> photoTiles(messages).size() == 2);
        photoTiles(messages).get(0).performClick();
        await("the previewer started", () -> (next[0] = AppHost.nextStarted(chat)) != null);
        PreviewerActivity previewer = host.launch(next[0]);
        ViewPager pages = previewer.findViewById(R.id.view_pager);
        TextView position = previewer.findViewById(R.id.tv_position);
        await("both photos in the pager", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        assertEquals("1/2", position.getText().toString());

        // a swipe to the left moves from the first photo to the second
        swipeLeft(pages);
        await("the second photo shown", () -> pages.getCurrentItem() == 1 && "2/2".contentEquals(position.getText()));

        // more → the file's options sheet; its row bound as ll_file_share runs the previewer's save
        // (PreviewerActivity.onShareClick: FileOpenTask in save mode 94, a copy into Downloads)
        previewer.findViewById(R.id.iv_more).performClick();
        await("the options sheet", () -> ShadowDialog.getLatestDialog() instanceof RecentFileOptionDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_file_share).performClick();
        File saved = new File(AppState.getDownloadDir(), "hills.jpg");
        String done = previewer.getString(R.string.media_save_success, saved.getPath());
        await("the photo saved (toast: " + ShadowToast.getTextOfLatestToast() + ")", () -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(hills, java.nio.file.Files.readAllBytes(saved.toPath()));
    }

    private static void swipeLeft(View pager) {
        long down = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f, from = pager.getWidth() * 0.9f, to = pager.getWidth() * 0.1f;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, to, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A photo the other side sent in the chat: stored as a received photo message with its file and thumbnail. */
    private void received(LoginResponse1 from, Conversation c, String name, byte[] content, long time) throws Exception {
        RecentFile f = Files.sent(host, c, name, content, time, 1);
        File thumb = new File(host.app.getCacheDir(), "thumb_" + name);
        java.nio.file.Files.write(thumb.toPath(), content);
        f.thumbnail = thumb.getPath();
        f.author = from.data.sipID;
        Files.dao().updateRecentFile(f);
        Messages m = Files.dao().getMessage(f.messageId);
        m.type = 2;
        m.author = from.data.sipID;
        Files.dao().updateMessage(m);
    }

    private static List<View> photoTiles(RecyclerView messages) {
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < messages.getChildCount(); i++) {
            RecyclerView grid = messages.getChildAt(i).findViewById(R.id.rv_content);
            if (grid != null && grid.getChildCount() > 0) tiles.add(clickable(grid.getChildAt(0)));
        }
        return tiles;
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        return null;
    }

    private static void await(String what, java.util.function.BooleanSupplier done) {
        Files.await(what, done);
    }
}
