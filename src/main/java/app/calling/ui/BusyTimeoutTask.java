/*
 * Timer task that advances the calling screen's progress counter once per run and hangs up when
 * the call looks busy. Each run bumps progressStartTime on the timer thread. If startTime is not
 * positive it ends the call at once; otherwise it posts a block to the UI thread that draws
 * progress and decides whether to hang up. It shares progressStartTime, startTime and timerLock
 * with the screen and reads the presenter's retryCount.
 */
package app.calling.ui;

import android.widget.ProgressBar;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.calling.CallingActivity;

import app.sync.CallManager;

import java.util.TimerTask;

/**
 * Custom {@link TimerTask} for monitor hang-up procedures.
 */
public class BusyTimeoutTask extends TimerTask {
    public final CallingActivity activity;

    public BusyTimeoutTask(CallingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressStartTime++;
        if (activity.startTime <= 0) {
            activity.endCall();
        } else {
            synchronized (activity.timerLock) {
                activity.runOnUiThread(() -> {
                    // The counter is read inside the posted block, so it also sees increments made
                    // after posting.
                    long progress = activity.progressStartTime;
                    if (progress <= 100) {
                        final ProgressBar progressBar = activity.layoutBinding.progressBar;
                        // A missing bar returns from the whole block, so that tick also skips the
                        // busy check below.
                        if (progressBar == null) return;

                        progressBar.setProgress((int) progress);
                    }

                    // The call-count message is built but not used
                    new StringBuilder("mCurrentCalls ").append(CallManager.activeCalls)
                            .append(" - ").append(activity.presenter.retryCount).toString();

                    // Hangs up once the counter reaches 100, or earlier when nothing is pending or
                    // ringing and retryCount is at least 1; with retryCount 1, tick 5 already
                    // hangs up. At exactly 100 the bar is set and the hang-up fires in the same
                    // tick.
                    if (activity.progressStartTime >= 100 || (!activity.hasPendingNotifications() &&
                            !activity.isRinging() && activity.presenter.retryCount >= 1)) {
                        activity.hangUp();
                        activity.showToast(R.string.calling_busy);
                    }
                });
            }
        }
    }
}
