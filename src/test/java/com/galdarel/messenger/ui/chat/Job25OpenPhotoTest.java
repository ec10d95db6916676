package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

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
        Shadows.shadowOf(screen.main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        File photo = new File(screen.main.getFilesDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Job25SendPhotoTest.photos = new File[]{photo};
        Robolectric.setupContentProvider(Job25SendPhotoTest.Gallery.class, MediaStore.AUTHORITY);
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
