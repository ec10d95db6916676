/*
 * ContentObserver that forwards change callbacks carrying a URI to a listener the caller sets,
 * running on the thread of the Handler passed in.
 */
package app.sync;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class UriChangeObserver extends ContentObserver {

    public OnChangeListener listener;

    public UriChangeObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // listener must be assigned before this observer receives a change, or this call throws
        // NullPointerException; the one-argument onChange never reaches the listener.
        listener.onUriChanged(selfChange, uri);
    }

    public interface OnChangeListener {
        void onUriChanged(boolean selfChange, Uri uri);
    }
}
