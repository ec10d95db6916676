package com.galdarel.messenger.ui.media;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.android.library.ui.gallery.src.data.Media;
import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Job 25: the photos ticked in the gallery are previewed before sending (MediaActivity's
 * showAlbumMedia); a photo unticked there is left out of what is sent, and the count follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
public class Job25PreviewSelectionTest {
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    @Test
    public void job25_untickedPhotoIsLeftOutOfTheSend() throws Exception {
        host = Files.signedIn("files25p");
        ArrayList<Media> picked = new ArrayList<>();
        for (String name : new String[]{"sea.jpg", "sky.jpg"}) {
            File photo = new File(host.app.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(Files.jpeg(Color.BLUE));
            }
            picked.add(new Media(photo));
        }
        String kept = picked.get(1).path;

        PreviewerActivity preview = host.launch(PreviewerActivity.newMediaListIntent(host.app, "", picked, 0, true));
        TextView send = preview.findViewById(R.id.tv_send);
        assertEquals(preview.getString(R.string.count_media_send, 2), send.getText().toString());
        AppHost.touch(preview.findViewById(R.id.iv_selected_media));
        assertEquals(preview.getString(R.string.count_media_send, 1), send.getText().toString());
        AppHost.touch(send);

        Intent result = Shadows.shadowOf(preview).getResultIntent();
        ArrayList<Media> sent = result.getParcelableArrayListExtra("EXTRA_MEDIA_LIST_SELECTED");
        assertEquals("only the photo still ticked is sent", 1, sent.size());
        assertEquals(kept, sent.get(0).path);
    }
}
