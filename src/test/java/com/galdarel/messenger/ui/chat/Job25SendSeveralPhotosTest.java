package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;


import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.database.MessageDao;

/**
 * Job 25: two photos ticked together in the gallery tab and sent reach the other side as two
 * messages, each stored with its own RecentFile row and carrying its uploaded photo (every message
 * of the burst is handed on).
 */
@RunWith(RobolectricTestRunner.class)
public class Job25SendSeveralPhotosTest {
    private static File[] photos;
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job25_sendsEachTickedPhoto() throws Exception {
        Uploads.workHere();
        screen = new ChatScreen().start();
        photos = Job25SendPhotoTest.gallery(screen.main, "photo0.jpg", "photo1.jpg");
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Send me both photos");
        screen.open("Send me both photos");

        screen.chat.findViewById(R.id.ib_show_option).performClick();
        ViewPicker picker = screen.chat.findViewById(R.id.viewPicker);
        int[] loads = Job25SendPhotoTest.landed(picker.galleryView);
        ChatScreen.idle();
        picker.llGallery.performClick();
        // the first tile is the camera's, then one tile a photo
        ChatScreen.waitFor(() -> picker.galleryView != null && picker.galleryView.rvImagePicker.getChildCount() > 2, "the photo tiles");
        // the sheet loads the media as it opens and the tab twice (attach, then the tab's type), each
        // load clearing the ticks: tick once all three have landed and the tiles show the photos
        ChatScreen.waitFor(() -> loads[0] >= 3 && Job25SendPhotoTest.tile(picker.galleryView, 1) != null
                && Job25SendPhotoTest.tile(picker.galleryView, 2) != null, "the gallery's loads landed");
        for (int tile = 1; tile <= 2; tile++) {
            picker.galleryView.rvImagePicker.getChildAt(tile).findViewById(R.id.fr_count_item).performClick();
            ChatScreen.idle();
        }
        assertEquals("both photos selected", 2, picker.galleryView.getItemSelect().size());
        picker.ivSend.performClick();
        // the main thread stays busy while both photos are stored: each message must still reach
        // the screen, which hands it to the service
        long end = System.currentTimeMillis() + 30_000;
        while (fileRows() < 2 && System.currentTimeMillis() < end) Thread.sleep(20);
        Thread.sleep(300);
        assertEquals("a file row a photo", 2, fileRows());

        ChatScreen.waitFor(() -> screen.peer.received(10).size() >= 2, "both photo messages at the other side");
        Thread.sleep(300);
        ChatScreen.idle();
        List<JSONObject> got = screen.peer.received(10);
        assertEquals("one message a photo", 2, got.size());
        for (JSONObject m : got) assertEquals(conv, m.getString("convIdentity"));
        for (JSONObject m : got) assertEquals("its photo", 1, m.getJSONArray("files").length());
    }

    private static int fileRows() {
        try (net.sqlcipher.Cursor c = MessageDao.readDatabase.query("RecentFile", null, null, null, null, null, null)) {
            return c.getCount();
        }
    }
}
