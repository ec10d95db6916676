package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.provider.MediaStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 33: a screenshot taken while a chat shows the other person's messages, all of them on the
 * screen, is told to the other side (a notice, command 54, of this conversation).
 */
@RunWith(RobolectricTestRunner.class)
public class Job33ScreenshotTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job33_warnsTheOtherSideOfAScreenshot() throws Exception {
        MediaStoreImages.install();
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        // few enough messages that all of them fit on the screen
        for (int i = 1; i <= 3; i++) screen.textFromOther(conv, 1, "secret " + i);
        screen.open("secret 3");
        ChatScreen.waitFor(() -> screen.texts().contains("secret 1"), "the messages");

        ContentValues shot = new ContentValues();
        shot.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "Screenshot_20261215-070000.png");
        shot.put(MediaStore.Images.ImageColumns.DATA, "/storage/emulated/0/Pictures/Screenshots/Screenshot_20261215-070000.png");
        screen.chat.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);

        ChatScreen.waitFor(() -> !screen.peer.received(54).isEmpty(), "the screenshot notice at the other side");
        JSONObject notice = screen.peer.received(54).get(0);
        assertEquals(conv, notice.getString("convIdentity"));
        assertEquals(screen.me.data.sipID, notice.getString("author"));
    }
}
