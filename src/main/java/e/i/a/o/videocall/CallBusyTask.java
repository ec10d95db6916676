/*
 * Timer step for the call screen. Each run adds one tick to the activity's connectionLostSince
 * counter. If the call has a start time, it posts UI work that advances the progress bar. That
 * work hangs up with the busy status once 100 ticks are reached, or when the presenter's callState
 * is 1 or more and no notifications are pending. Without a start time it hangs up at once.
 */
package e.i.a.o.videocall;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.videoCall.VideoCallActivity;

import app.sync.CallManager;

import java.util.TimerTask;

public class CallBusyTask extends TimerTask {
    public final VideoCallActivity activity;

    public CallBusyTask(VideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectionLostSince++;
        // A startTime of 0 or less skips straight to the hangUp at the end.
        if (activity.startTime > 0L) {
            // The lock is held only while the lambda is posted; the lambda itself runs later on
            // the UI thread, outside the lock.
            synchronized (activity.timerLock) {
                activity.runOnUiThread(() -> {
                    // Bar progress equals the tick count, so tick 37 sets 37. A null bar ends the
                    // lambda early, which also skips the hang-up check.
                    if (activity.connectionLostSince <= 100) {
                        if (activity.binding.progressBar == null)
                            return;
                        activity.binding.progressBar.setProgress((int) activity.connectionLostSince);
                    }
                    long elapsed = activity.connectionLostSince;
                    String callsInfo = "mCurrentCalls " + CallManager.activeCalls + " - " + activity.presenter.callState;
                    // Give up after 100 ticks, or when the callee is already busy
                    if (
                            activity.connectionLostSince >= 100
                                    ||
                                    (!activity.hasPendingNotifications() && activity.presenter.callState >= 1)
                    ) {
                        activity.hangUp();
                        activity.showStatusText(R.string.calling_busy);
                    }
                });
                // Returning here keeps the final hangUp for the no-start-time case only.
                return;
            }
        }
        activity.hangUp();
    }
}
