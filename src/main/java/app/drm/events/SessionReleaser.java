package app.drm.events;

import com.google.android.exoplayer2.drm.DrmSession;

/**
 * Releases the wrapped session with no event dispatcher passed. Typed by DrmSession, the public
 * interface: the served ExoPlayer keeps DefaultDrmSession package-private.
 */
public final class SessionReleaser implements Runnable {
    private final DrmSession session;

    @Override
    public final void run() {
        session.release(null);
    }

    public SessionReleaser(DrmSession session) {
        this.session = session;
    }
}
