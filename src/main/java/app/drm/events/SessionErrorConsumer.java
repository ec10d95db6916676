/*
 * An ExoPlayer Consumer that, given an EventDispatcher, reports a DRM session manager error
 * carrying the exception captured at construction; other arguments fail the cast.
 */
package app.drm.events;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.Consumer;

public final class SessionErrorConsumer implements Consumer {
    private final Exception error;

    @Override
    public final void accept(Object dispatcher) {
        Exception error = this.error;
        ((DrmSessionEventListener.EventDispatcher) dispatcher).drmSessionManagerError(error);
    }

    public SessionErrorConsumer(Exception error) {
        this.error = error;
    }
}
