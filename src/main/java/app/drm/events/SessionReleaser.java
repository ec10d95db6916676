package app.drm.events;

import com.google.android.exoplayer2.drm.DefaultDrmSession;

/**
 * Releases the wrapped session with no event dispatcher passed.
 */
public final class SessionReleaser implements Runnable {
    private final DefaultDrmSession session;

    @Override
    public final void run() {
        session.release(null);
    }

    public SessionReleaser(DefaultDrmSession session) {
        this.session = session;
    }
}
