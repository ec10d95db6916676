package app.ui.util;

public interface StateChangeListener {
    /**
     * Reports an enabled flag together with an integer state.
     */
    void onStateChanged(boolean enabled, int state);
}
