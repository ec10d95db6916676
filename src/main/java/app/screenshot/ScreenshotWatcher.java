/*
 * Watches external MediaStore images between start and stop and passes matches to the listener
 * given to the constructor. It does this with a ScreenshotObserver whose onChange runs on a
 * dedicated ShotWatch HandlerThread.
 */
package app.screenshot;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

public class ScreenshotWatcher {

    public interface ScreenshotListener {
        void onScreenshot(Screenshot screenshot);
    }

    public final HandlerThread workerThread = new HandlerThread("ShotWatch");
    public final Handler handler;
    public final ContentResolver resolver;
    public final ContentObserver observer;

    public ScreenshotWatcher(ContentResolver cr, ScreenshotListener listener) {
        // The thread must be started first, because getLooper waits for its looper and returns
        // null for a thread that was never started.
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
        resolver = cr;
        observer = new ScreenshotObserver(handler, resolver, listener);
    }

    public void start() {
        resolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stop() {
        resolver.unregisterContentObserver(observer);
    }
}
