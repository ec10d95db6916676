package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;
import com.galdarel.messenger.ui.customview.viewpicker.gallery.GalleryView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Job 25: the chat's attach sheet → gallery tab lists the device's photos (the media store);
 * a photo picked there and sent with a caption is uploaded and reaches the other side, which
 * downloads it; the own bubble shows the caption under the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class Job25SendPhotoTest {
    static File photo;
    /** What the media store holds. */
    static File[] photos;
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job25_sendsAPhotoFromTheGallery() throws Exception {
        Uploads.workHere();
        screen = new ChatScreen().start();
        photo = gallery(screen.main, "beach.jpg")[0];
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Send me a photo");
        screen.open("Send me a photo");

        screen.chat.findViewById(R.id.ib_show_option).performClick();
        ViewPicker picker = screen.chat.findViewById(R.id.viewPicker);
        int[] loads = landed(picker.galleryView);
        ChatScreen.idle();
        picker.llGallery.performClick();
        ChatScreen.waitFor(() -> picker.galleryView != null && picker.galleryView.rvImagePicker.getChildCount() > 0, "the photo in the gallery");
        // the first tile is the camera's; a touch on the photo's tick selects it, once the media
        // loads of the sheet's opening and of the gallery tab (re-attach and the tab's own) have
        // landed, as each clears the ticks
        ChatScreen.waitFor(() -> loads[0] >= 3 && tile(picker.galleryView, 1) != null
                && photo.getPath().equals(picker.galleryView.adapter.mediaList.get(1).path), "the photo tile");
        ChatScreen.touch(picker.galleryView.rvImagePicker.getChildAt(1).findViewById(R.id.fr_count_item));
        ChatScreen.waitFor(() -> !picker.galleryView.getItemSelect().isEmpty(), "the photo selected");
        // a caption pasted past the limit is cut back to 200 characters, with one notice
        int notices = ShadowDialog.getShownDialogs().size();
        picker.edtDesc.setText("a".repeat(300));
        assertEquals(200, picker.edtDesc.length());
        assertEquals(notices + 1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().dismiss();
        picker.edtDesc.setText("At the beach");
        picker.ivSend.performClick();
        ChatScreen.idle();

        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the photo message at the other side");
        JSONObject message = screen.peer.received(10).get(0);
        assertEquals(conv, message.getString("convIdentity"));
        assertEquals("At the beach", message.getString("body"));
        ChatScreen.waitFor(() -> ChatScreen.find(screen.list(), "At the beach") != null, "the caption under the own photo");
        byte[] got = Uploads.downloaded(message);
        Bitmap sent = BitmapFactory.decodeByteArray(got, 0, got.length);
        assertEquals("the photo, as the worker re-encodes it", "64x48", sent.getWidth() + "x" + sent.getHeight());
    }

    /**
     * The device's gallery holding these photos (64x48 JPEGs in the app's files), with the
     * permissions that the gallery tab asks for.
     */
    public static File[] gallery(Activity app, String... names) throws Exception {
        Shadows.shadowOf(app.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
        photos = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            photos[i] = new File(app.getFilesDir(), names[i]);
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return photos;
    }

    /**
     * Counts the loads of the media store that land on the gallery's grid: each hands the grid all
     * its items anew and, when the load asks to, clears the ticks.
     */
    public static int[] landed(GalleryView gallery) {
        int[] loads = {0};
        gallery.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        return loads;
    }

    /** The gallery's tile at this place, bound to the item there since the last load, showing its thumbnail; or null. */
    public static View tile(GalleryView gallery, int position) {
        RecyclerView grid = gallery.rvImagePicker;
        View tile = position < grid.getChildCount() ? grid.getChildAt(position) : null;
        return tile != null && grid.getChildAdapterPosition(tile) == position && Boolean.TRUE.equals(tile.getTag()) ? tile : null;
    }

    /** The device's media store holding the test's photos. */
    public static final class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int p = 0; p < photos.length; p++) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Files.FileColumns._ID: row[i] = p + 1; break;
                        case MediaStore.Files.FileColumns.DATA: row[i] = photos[p].getPath(); break;
                        case MediaStore.Files.FileColumns.MIME_TYPE: row[i] = "image/jpeg"; break;
                        case MediaStore.Files.FileColumns.SIZE: row[i] = photos[p].length(); break;
                        case MediaStore.Files.FileColumns.DATE_MODIFIED: row[i] = photos[p].lastModified() / 1000; break;
                        case MediaStore.Files.FileColumns.MEDIA_TYPE: row[i] = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE; break;
                        case "bucket_display_name": row[i] = "Camera"; break;
                        default: row[i] = 0;
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /** A photo's bytes, by its content uri (as the avatar crop reads the picked photo). */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(photos[(int) ContentUris.parseId(uri) - 1], ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
