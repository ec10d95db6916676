/*
 * Reacts to MediaStore image changes on its handler's thread by querying the changed row. It keeps
 * the row only when the file path contains a screenshots folder and the display name starts with
 * screenshot, both checked case-insensitively. A match is posted to the main looper as a
 * ScreenshotDispatchTask. lastPath holds the last handled URI path, so a repeated notification for
 * the same row is skipped.
 */
package app.screenshot;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

public class ScreenshotObserver extends ContentObserver {

    public final ScreenshotWatcher.ScreenshotListener listener;
    public final String[] projection =
            new String[] {
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DATA,
            };
    public ContentResolver resolver;
    public final String contentUriString = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    public final String keyword = "screenshot";
    public final String folderPrefix = "screenshots/";
    public String lastPath = "";

    public ScreenshotObserver(
            Handler handler, ContentResolver cr, ScreenshotWatcher.ScreenshotListener listener) {
        super(handler);
        this.resolver = cr;
        this.listener = listener;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);

        // Only single-row URIs pass, such as the external images URI followed by /42; the
        // collection URI itself, or one with a non-numeric suffix, is ignored.
        if (!uri.toString().matches(contentUriString + "/[0-9]+")
                || TextUtils.equals(uri.getPath(), lastPath)) return;

        Cursor cursor = null;
        try {
            cursor = this.resolver.query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                Screenshot shot = parseScreenshot(cursor);
                if (shot != null)
                    new Handler(Looper.getMainLooper())
                            .post(new ScreenshotDispatchTask(this, shot));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This is recorded even when the row did not match or the query threw, so later
        // notifications for that row are dropped as well.
        lastPath = uri.getPath();
    }

    public final Screenshot parseScreenshot(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
        String displayName =
                cursor.getString(
                        cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
        // A null DATA or DISPLAY_NAME makes toLowerCase throw, and onChange catches and prints it.
        // For example, a path ending in /Pictures/Screenshots/Screenshot_01.png with the name
        // Screenshot_01.png matches, and the returned path keeps its original case.
        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        String path = data.toLowerCase();
        if (path.contains(folderPrefix) && displayName.toLowerCase().startsWith(keyword)) {
            return new Screenshot(id, displayName, data);
        }
        return null;
    }
}
