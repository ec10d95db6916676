/*
 * An ExoPlayer Consumer that, given an EventDispatcher, reports a DRM session acquired with the
 * state captured at construction; other arguments fail the cast.
 */
package app.drm.events;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.Consumer;

public final class SessionAcquiredConsumer implements Consumer {
    private final int state;

    @Override
    public final void accept(Object dispatcher) {
        int state = this.state;
        ((DrmSessionEventListener.EventDispatcher) dispatcher).drmSessionAcquired(state);
    }

    public SessionAcquiredConsumer(int state) {
        this.state = state;
    }
}
