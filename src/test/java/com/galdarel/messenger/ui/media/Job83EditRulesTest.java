package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.editimage.EditImageActivity;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.util.Preconditions;

/**
 * Job 83's rules in the editor (started with the intent the previewer builds): undo drops the
 * newest edit and hides itself with none left; leaving with an edit asks first, and a confirmed
 * exit hands nothing back (nothing is sent).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
public class Job83EditRulesTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job83_undoDropsTheEditAndExitWithAnEditAsksFirst() throws Exception {
        host = Files.signedIn("rules83");
        File photo = new File(host.app.getCacheDir(), "hills.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        EditImageActivity editor = host.launch(Preconditions.createEditImageIntent(host.app, 0,
                Collections.singletonList(photo.getPath()), 7L));
        Files.await("the photo in the editor", () -> editor.getPresenter().getModels().length == 1);
        View undo = editor.findViewById(R.id.img_undo);

        draw(editor);
        Files.await("the drawing kept as an edit", () -> editor.getPresenter().getModels()[0].editedPath.size() == 1);
        Files.await("undo offered", () -> undo.getVisibility() == View.VISIBLE);
        undo.performClick();
        Files.await("the edit dropped", () -> editor.getPresenter().getModels()[0].editedPath.isEmpty());
        Files.await("undo hidden", () -> undo.getVisibility() == View.GONE);

        draw(editor);
        Files.await("the drawing kept as an edit", () -> editor.getPresenter().getModels()[0].editedPath.size() == 1);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        editor.findViewById(R.id.img_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse("an edit is not dropped without asking", editor.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        TextView exit = ask.findViewById(R.id.tv_confirm);
        assertEquals(editor.getString(R.string.exit), exit.getText().toString());
        exit.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(editor).getResultCode());
    }

    /** Draw mode, a stroke over the picture once it shows, then done. */
    private static void draw(EditImageActivity editor) {
        // the toolbar ignores a second tap within half a second (of the device clock)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        editor.findViewById(R.id.img_draw).performClick();
        Files.await("the picture on the drawing pad", () -> {
            PhotoEditorView view = editor.findViewById(R.id.img_main);
            return view != null && view.getWidth() > 0 && view.getSource().getDrawable() != null;
        });
        ViewGroup editorView = editor.findViewById(R.id.img_main);
        View pad = null;
        for (int i = 0; i < editorView.getChildCount(); i++)
            if (editorView.getChildAt(i).getClass().getSimpleName().equals("DrawingView")) pad = editorView.getChildAt(i);
        long t = SystemClock.uptimeMillis();
        float w = pad.getWidth(), h = pad.getHeight();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 4, h / 4, 0));
        for (int i = 1; i <= 10; i++)
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w / 4 + i * w / 40, h / 4 + i * h / 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, w / 2, h / 2, 0));
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.tv_done).performClick();
    }
}
