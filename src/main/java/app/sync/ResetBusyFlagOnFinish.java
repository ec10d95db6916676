package app.sync;

import app.util.AppState;

/**
 * Single-instance Runnable with the same effect as ResetBusyFlagOnCancel: each run sets
 * AppState.isVisible to false.
 */
public final class ResetBusyFlagOnFinish implements Runnable {
    public static final ResetBusyFlagOnFinish instance = new ResetBusyFlagOnFinish();

    private ResetBusyFlagOnFinish () { }

    @Override
    public void run() {
        AppState.isVisible = false;
    }
}
