package app.pin.widget.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through per 500 ms, then hands the view to the handler
 * the subclass overrides (the listeners of the tree name it differently, so each of those names
 * is a hook here; every hook does nothing unless overridden).
 */
public abstract class BaseAdapterHolder implements View.OnClickListener {

    /** Clicks closer together than this are dropped. */
    private static final long MIN_INTERVAL_MS = 500L;

    private long lastClickTime;

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onViewClick(view);
        onViewClicked(view);
        onSafeClick(view);
        onSingleClick(view);
        onDebouncedClick(view);
        doClick(view);
        handleClick(view);
        onAllImagesClick(view);
        onThrottledClick(view);
    }

    public void onViewClick(View view) {
    }

    public void onViewClicked(View view) {
    }

    public void onSafeClick(View view) {
    }

    public void onSingleClick(View view) {
    }

    public void onDebouncedClick(View view) {
    }

    public void doClick(View view) {
    }

    public void handleClick(View view) {
    }

    public void onAllImagesClick(View view) {
    }

    public void onThrottledClick(View view) {
    }
}
