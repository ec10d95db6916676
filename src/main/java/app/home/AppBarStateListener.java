/*
 * Reduces app-bar scroll offsets to three states and calls onStateChanged only when the state
 * changes: offset 0 is EXPANDED, an absolute offset of at least the total scroll range is
 * COLLAPSED, and anything between is IDLE.
 */
package app.home;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public OffsetState mCurrentState;

    public enum OffsetState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
    public AppBarStateListener() {
        // Starting at IDLE means the first partial offset reports nothing, while the first full
        // expand or collapse does.
        mCurrentState = OffsetState.IDLE;
    }

    @Override public final void onOffsetChanged(final AppBarLayout appBarLayout, final int offset) {
        if(offset == 0) {
            if(mCurrentState != OffsetState.EXPANDED) {
                onStateChanged(appBarLayout, OffsetState.EXPANDED);
            }
            mCurrentState = OffsetState.EXPANDED;
        } else if(Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            // With a total scroll range of 300, an offset of -300 reaches this branch and -120
            // falls to IDLE.
            if(mCurrentState != OffsetState.COLLAPSED) {
                onStateChanged(appBarLayout, OffsetState.COLLAPSED);
            }
            mCurrentState = OffsetState.COLLAPSED;
        } else {
            if(mCurrentState != OffsetState.IDLE) {
                onStateChanged(appBarLayout, OffsetState.IDLE);
            }
            mCurrentState = OffsetState.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, OffsetState state);
}
