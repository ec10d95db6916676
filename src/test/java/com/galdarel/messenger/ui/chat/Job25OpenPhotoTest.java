package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;


import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 25: a touch on a photo's tile in the chat's attach sheet → gallery tab opens that photo in the previewer. */
@RunWith(RobolectricTestRunner.class)
public class Job25OpenPhotoTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job25_opensATouchedPhotoInThePreviewer() throws Exception {
        screen = new ChatScreen().start();
        File photo = Job25SendPhotoTest.gallery(screen.main, "beach.jpg")[0];
        screen.textFromOther(screen.peer.createConversation(2, "", screen.me.data.sipID), 1, "Show me a photo");
        screen.open("Show me a photo");

        ChatScreen.touch(screen.chat.findViewById(R.id.ib_show_option));
        ViewPicker picker = screen.chat.findViewById(R.id.viewPicker);
        ChatScreen.touch(picker.llGallery);
        // the camera's tile comes first, then the photo's, once its thumbnail has loaded
        ChatScreen.waitFor(() -> picker.galleryView != null && picker.galleryView.rvImagePicker.getChildCount() > 1
                && Boolean.TRUE.equals(picker.galleryView.rvImagePicker.getChildAt(1).getTag()), "the photo's tile");
        ChatScreen.touch(picker.galleryView.rvImagePicker.getChildAt(1));
        PreviewerActivity previewer = screen.host.launch(AppHost.nextStarted(screen.chat));
        assertEquals(photo.getPath(), previewer.currentItem.path);
    }
}
