package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.editcrop.EditCropFragment;
import com.galdarel.messenger.ui.editimage.EditImageActivity;
import com.galdarel.messenger.ui.main.MainKit;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.database.MessageDao;

/**
 * Job 83: a photo of the chat, opened full screen (tap on it), goes to the image editor through the
 * previewer's edit button; drawn on, written on and cropped there, then sent with a caption, the
 * edited picture is sent in the same chat (results handed back editor → previewer → chat).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
public class Job83EditImageTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job83_editsAChatPhotoAndSendsIt() throws Exception {
        host = MainKit.host();
        Files.ChatWithBob with = Files.chatWithBob(host, "Send me the beach");
        Activity main = with.main;
        Conversation withBob = with.conversation;
        RecentFile beach = Files.sent(host, withBob, "beach.jpg", Files.jpeg(Color.BLUE), System.currentTimeMillis(), 1);
        // the chat shows a sent photo by its thumbnail, kept plain beside the encrypted copy
        File thumb = new File(host.app.getCacheDir(), "beach_thumb.jpg");
        Files_write(thumb, Files.jpeg(Color.BLUE));
        beach.thumbnail = thumb.getPath();
        Files.dao().updateRecentFile(beach);
        Messages photo = Files.dao().getMessage(beach.messageId);
        photo.type = 2;   // a photo message, as MessageViewModel.sendMessageFile stores one
        Files.dao().updateMessage(photo);
        Files.row(main.findViewById(R.id.rv_conversations), "bob").performClick();
        ChatActivity chat = host.launch(AppHost.nextStarted(main));
        RecyclerView messages = chat.findViewById(R.id.rv_messages);
        Files.await("the photo shown", () -> photoTile(messages) != null);
        photoTile(messages).performClick();
        Intent[] started = new Intent[1];
        Files.await("the previewer started (toast: " + ShadowToast.getTextOfLatestToast() + ")", () -> (started[0] = AppHost.nextStarted(chat)) != null);
        assertEquals(PreviewerActivity.class.getName(), started[0].getComponent().getClassName());
        PreviewerActivity previewer = host.launch(started[0]);
        View edit = previewer.findViewById(R.id.iv_edit);
        Files.await("the edit button", () -> edit.getVisibility() == View.VISIBLE);
        edit.performClick();
        Intent[] editing = new Intent[1];
        Files.await("the editor started", () -> (editing[0] = AppHost.nextStarted(previewer)) != null);
        EditImageActivity editor = host.launch(editing[0]);
        Files.await("the photo in the editor", () -> editor.getPresenter().getModels().length == 1);

        // draw: a stroke across the picture, then done
        editor.findViewById(R.id.img_draw).performClick();
        Files.await("the picture on the drawing pad", () -> pictureShown(editor));
        View pad = drawingView(editor.findViewById(R.id.img_main));
        drag(pad, pad.getWidth() / 4f, pad.getHeight() / 4f, pad.getWidth() / 2f, pad.getHeight() / 2f);
        editor.findViewById(R.id.tv_done).performClick();
        Files.await("the drawing kept as an edit", () -> editor.getPresenter().getModels()[0].editedPath.size() == 1);

        // text: typed over the picture, then done
        editor.findViewById(R.id.img_text).performClick();
        Files.await("the picture and the text field", () -> pictureShown(editor) && editor.findViewById(R.id.fl_add_text).getVisibility() == View.VISIBLE);
        ((EditText) editor.findViewById(R.id.edt_add_text)).setText("Sunny");
        editor.findViewById(R.id.fl_add_text).performClick();
        editor.findViewById(R.id.tv_done).performClick();
        Files.await("the text kept as an edit", () -> editor.getPresenter().getModels()[0].editedPath.size() == 2);

        // crop: the frame's bottom right corner dragged to the middle, then done
        editor.findViewById(R.id.img_crop).performClick();
        Files.await("the crop frame", () -> cropper(editor) != null && cropper(editor).cropFrame.getWidth() > 0);
        EditCropFragment crop = cropper(editor);
        RectF frame = crop.pictureBounds(crop.transformed());
        drag(crop.cropFrame, frame.right - 2, frame.bottom - 2, frame.centerX(), frame.centerY());
        Files.withText(crop.requireView(), editor.getString(R.string.done)).performClick();
        Files.await("the crop kept as an edit", () -> editor.getPresenter().getModels()[0].editedPath.size() == 3);
        Bitmap uncropped = BitmapFactory.decodeFile(editor.getPresenter().getModels()[0].editedPath.get(1));

        // caption and send
        ((EditText) editor.findViewById(R.id.edt_input)).setText("Sunny day at the beach");
        editor.findViewById(R.id.img_send).performClick();
        Files.await("the editor done", editor::isFinishing);
        Shadows.shadowOf(previewer).receiveResult(editing[0], Shadows.shadowOf(editor).getResultCode(), Shadows.shadowOf(editor).getResultIntent());
        Files.await("the previewer done", previewer::isFinishing);
        Shadows.shadowOf(chat).receiveResult(started[0], Shadows.shadowOf(previewer).getResultCode(), Shadows.shadowOf(previewer).getResultIntent());
        String[] sent = new String[1];
        Files.await("the edited photo sent with its caption", () -> (sent[0] = sentFile(withBob.id, "Sunny day at the beach")) != null);
        // the picture uploaded is the edited one: the top left quarter of the drawn-on photo, with the red stroke
        Bitmap picture = BitmapFactory.decodeFile(sent[0]);
        assertEquals(Math.round(uncropped.getWidth() / 2f), picture.getWidth(), 2);
        assertEquals(Math.round(uncropped.getHeight() / 2f), picture.getHeight(), 2);
        int red = 0, blue = 0;
        for (int x = 0; x < picture.getWidth(); x++)
            for (int y = 0; y < picture.getHeight(); y++) {
                int p = picture.getPixel(x, y);
                if (Color.red(p) > 200 && Color.green(p) < 80 && Color.blue(p) < 80) red++;
                if (Color.blue(p) > 200 && Color.red(p) < 80 && Color.green(p) < 80) blue++;
            }
        assertTrue("the drawn stroke in the sent picture: red " + red + ", blue " + blue, red > 50);
        assertTrue("the photo in the sent picture", blue > picture.getWidth() * picture.getHeight() / 2);
    }

    /** The picture of the chat's photo message (the media row's grid). */
    private static View photoTile(RecyclerView messages) {
        for (int i = 0; i < messages.getChildCount(); i++) {
            RecyclerView grid = messages.getChildAt(i).findViewById(R.id.rv_content);
            if (grid != null && grid.getChildCount() > 0) return clickable(grid.getChildAt(0));
        }
        return null;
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

    /** The edit screen shows the picture as it now stands (loaded by Glide). */
    private static boolean pictureShown(EditImageActivity editor) {
        PhotoEditorView view = editor.findViewById(R.id.img_main);
        return view != null && view.getWidth() > 0 && view.getSource().getDrawable() != null;
    }

    private static View drawingView(View editorView) {
        ViewGroup g = (ViewGroup) editorView;
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i).getClass().getSimpleName().equals("DrawingView")) return g.getChildAt(i);
        throw new AssertionError("no drawing view");
    }

    private static EditCropFragment cropper(EditImageActivity editor) {
        Fragment f = editor.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        return f instanceof EditCropFragment && f.getView() != null ? (EditCropFragment) f : null;
    }

    /** A finger moved across the view. */
    private static void drag(View v, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The local copy of the file sent in the conversation by the message with this caption, or null. */
    /** The photo sent with this caption, as it was uploaded: its file row's encrypted copy, decrypted with the row's key. */
    private static String sentFile(long convId, String caption) {
        try (net.sqlcipher.Cursor c = MessageDao.readDatabase.rawQuery("SELECT f.local_path, f.file_key FROM Message m JOIN RecentFile f ON f.message_id = m.id"
                + " WHERE m.conv_id = ? AND m.body = ? AND f.file_status = 3", new String[]{String.valueOf(convId), caption})) {
            if (!c.moveToFirst()) return null;
            File plain = new File(c.getString(0) + ".jpeg");
            app.common.utils.crypto.ByteFileWriter.decryptFile(c.getString(1).getBytes(java.nio.charset.StandardCharsets.UTF_8), c.getString(0), plain.getPath());
            return plain.getPath();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void Files_write(File f, byte[] content) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
        }
    }
}
