package app.sync;

import app.util.AppState;

/**
 * Single-instance Runnable whose run sets the shared static AppState.isVisible flag to false.
 */
public final class ResetBusyFlagOnCancel implements Runnable {
    public static final ResetBusyFlagOnCancel instance = new ResetBusyFlagOnCancel();

    private ResetBusyFlagOnCancel () { }

    @Override
    public void run() {
        AppState.isVisible = false;
    }
}
