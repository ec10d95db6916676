package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;


import android.content.Intent;
import android.widget.EditText;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;
import com.galdarel.messenger.ui.editimage.EditImageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Job 25: a touch on a photo's tile in the chat's attach sheet → gallery tab opens that photo in the
 * image editor; its Send sends that one photo with the caption typed there into this chat.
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
        screen.textFromOther(conv, 1, "Show me a photo");
        screen.open("Show me a photo");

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
}
