/*
 * A shared DrmSessionReference whose release does nothing; the private constructor leaves INSTANCE
 * as the only one.
 */
package app.drm.events;

import com.google.android.exoplayer2.drm.DrmSessionManager;

public final class NoOpSessionReference implements DrmSessionManager.DrmSessionReference {
    public static final NoOpSessionReference INSTANCE = new NoOpSessionReference();

    private NoOpSessionReference() {
    }

    @Override
    public final void release() {
    }
}
