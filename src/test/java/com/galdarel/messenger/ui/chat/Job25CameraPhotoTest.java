package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.EditText;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;
import com.galdarel.messenger.ui.editimage.EditImageActivity;
import com.galdarel.messenger.ui.loginOrRegister.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.OutputStream;

/**
 * Jobs 25 and 83: the attach sheet's gallery → Allow → the media screen opens the
 * camera; its photo opens in the editor with the caption and Send footer, and Send delivers it
 * with its caption to the other side. A class of its own, as each class starts the app once.
 */
@RunWith(RobolectricTestRunner.class)
public class Job25CameraPhotoTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job25_sendsTheMediaScreensCameraPhoto() throws Exception {
        Uploads.workHere();
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Take a photo");
        screen.open("Take a photo");
        ChatScreen.touch(screen.chat.findViewById(R.id.ib_show_option));
        ViewPicker picker = screen.chat.findViewById(R.id.viewPicker);
        ChatScreen.touch(picker.llGallery);
        ChatScreen.waitFor(() -> picker.galleryView != null && picker.galleryView.btnAllowPermission.isShown(), "the gallery's Allow");
        ChatScreen.touch(picker.galleryView.btnAllowPermission);
        // the system's permission dialog, answered Allow; a camera app on the device
        String[] asked = Shadows.shadowOf(screen.chat).getLastRequestedPermission().requestedPermissions;
        Shadows.shadowOf(screen.chat.getApplication()).grantPermissions(asked);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        Shadows.shadowOf(screen.chat.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        screen.chat.onRequestPermissionsResult(95, asked, new int[asked.length]);
        Intent opened = AppHost.nextStarted(screen.chat);
        Activity media = Ui.open(opened);
        // the camera app writes its photo where the media screen asked
        Intent capture = AppHost.nextStarted(media);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        try (OutputStream out = media.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(media).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent editing = AppHost.nextStarted(media);
        EditImageActivity editor = Ui.open(editing);
        ChatScreen.waitFor(() -> editor.getPresenter().getModels().length == 1, "the photo in the editor");
        assertTrue("the editor's caption and Send", editor.findViewById(R.id.ll_footer).isShown());
        ((EditText) editor.findViewById(R.id.edt_input)).setText("Fresh from the camera");
        ChatScreen.touch(editor.findViewById(R.id.img_send));
        ChatScreen.waitFor(editor::isFinishing, "the editor done");
        Shadows.shadowOf(media).receiveResult(editing, Shadows.shadowOf(editor).getResultCode(), Shadows.shadowOf(editor).getResultIntent());
        ChatScreen.waitFor(media::isFinishing, "the media screen done");
        Shadows.shadowOf(screen.chat).receiveResult(opened, Shadows.shadowOf(media).getResultCode(), Shadows.shadowOf(media).getResultIntent());
        Ui.toForeground();

        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the photo message at the other side");
        assertEquals("Fresh from the camera", screen.peer.received(10).get(0).getString("body"));
        byte[] got = Uploads.downloaded(screen.peer.received(10).get(0));
        assertEquals(64, BitmapFactory.decodeByteArray(got, 0, got.length).getWidth());
    }
}
