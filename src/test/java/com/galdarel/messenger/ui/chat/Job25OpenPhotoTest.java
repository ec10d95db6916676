package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;
import com.galdarel.messenger.ui.editimage.EditImageActivity;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 25: the other person's photo, sent an hour before the chat is opened, downloads and then
 * sits still in the chat, shown; a touch on it opens it full screen (job 78's viewer). A touch on a
 * photo's tile in the chat's attach sheet → gallery tab opens that photo in the image editor; its
 * Send sends that one photo with the caption typed there into this chat.
 */
@RunWith(RobolectricTestRunner.class)
public class Job25OpenPhotoTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job25_sendsATouchedPhotoFromTheEditor() throws Exception {
        Uploads.workHere();
        screen = new ChatScreen().start();
        Job25SendPhotoTest.gallery(screen.main, "beach.jpg", "hill.jpg");
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages photo = photoFromOther(screen, conv, System.currentTimeMillis() - 3_600_000);
        screen.textFromOther(conv, 1, "Show me a photo");
        screen.open("Show me a photo");

        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        View[] tile = new View[1];
        ChatScreen.waitFor(() -> dao.listRecentFilesByMessage(dao.getMessageByIdentity(photo.messageIdentity).messageId).get(0).fileStatus == 8
                && (tile[0] = photoTile(screen.list())) != null
                && ((ImageView) tile[0].findViewById(R.id.iv_content)).getDrawable() != null, "the photo downloaded and shown");
        // the row sits still: over two seconds the list is not told again and again that it changed
        int changes = listChanges(screen, 2_000);
        assertTrue("the list changed " + changes + " times in 2 s", changes < 5);
        ChatScreen.touch(photoTile(screen.list()));
        Intent viewing = AppHost.nextStarted(screen.chat);
        assertEquals(PreviewerActivity.class.getName(), viewing.getComponent().getClassName());
        PreviewerActivity viewer = screen.host.launch(viewing);
        ViewPager pages = viewer.findViewById(R.id.view_pager);
        ChatScreen.waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1, "the photo in the viewer");
        assertEquals("hill.jpg", viewer.recentFile.fileName);
        viewer.finish();

        ChatScreen.touch(screen.chat.findViewById(R.id.ib_show_option));
        ViewPicker picker = screen.chat.findViewById(R.id.viewPicker);
        ChatScreen.touch(picker.llGallery);
        // the camera's tile comes first, then the photos', once their thumbnails have loaded
        ChatScreen.waitFor(() -> picker.galleryView != null && picker.galleryView.rvImagePicker.getChildCount() > 2
                && Boolean.TRUE.equals(picker.galleryView.rvImagePicker.getChildAt(2).getTag()), "the photos' tiles");
        ChatScreen.touch(picker.galleryView.rvImagePicker.getChildAt(2));
        Intent editing = AppHost.nextStarted(screen.chat);
        EditImageActivity editor = screen.host.launch(editing);
        assertEquals(Job25SendPhotoTest.photos[1].getPath(), editor.getEditImageBundle().path);

        ((EditText) editor.findViewById(R.id.edt_input)).setText("The hill");
        ChatScreen.touch(editor.findViewById(R.id.img_send));
        ChatScreen.waitFor(editor::isFinishing, "the editor done");
        Shadows.shadowOf(screen.chat).receiveResult(editing, Shadows.shadowOf(editor).getResultCode(), Shadows.shadowOf(editor).getResultIntent());
        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the photo message at the other side");
        JSONObject message = screen.peer.received(10).get(0);
        assertEquals(conv, message.getString("convIdentity"));
        assertEquals("The hill", message.getString("body"));
        assertEquals("one photo", 1, message.getJSONArray("files").length());
    }

    /** A photo (type 2) from the other person, sent at this time: its JPEG uploaded and described as the sender's upload does. */
    static Messages photoFromOther(ChatScreen screen, String conv, long time) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        JSONObject file = screen.peer.upload("hill.jpg", jpeg.toByteArray(), "key-hill", 1)
                .put("image_width", 64).put("image_height", 48);
        Messages photo = new Messages();
        photo.type = 2;
        photo.time = time;
        photo.messageIdentity = "other-photo-" + time;
        screen.peer.send(screen.me.data, 10, photo, conv, 1, new JSONArray().put(file));
        return photo;
    }

    /** The tile of the first photo the chat shows. */
    static View photoTile(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView grid = list.getChildAt(i).findViewById(R.id.rv_content);
            if (grid != null && grid.getChildCount() > 0) return grid.getChildAt(0);
        }
        return null;
    }

    /** How many times the chat's list is told that rows changed over the given milliseconds, the looper running. */
    static int listChanges(ChatScreen screen, long ms) throws InterruptedException {
        int[] changes = {0};
        screen.list().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                changes[0]++;
            }
        });
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) ChatScreen.idle();
        return changes[0];
    }
}
