/*
 * Timer task that fills the calling screen's progress bar one step per run and hangs up with a
 * hang-up toast once the counter passes 100. Like BusyTimeoutTask, it bumps progressStartTime on
 * the timer thread and ends the call when startTime is not positive. Otherwise it posts the
 * drawing and the hang-up check to the UI thread.
 */
package app.calling.ui;

import android.widget.ProgressBar;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.calling.CallingActivity;

import java.util.TimerTask;

/**
 * Custom {@link TimerTask} for monitor hang-up procedures.
 */
public class HangupTimerTask extends TimerTask {
    public final CallingActivity activity;

    public HangupTimerTask(CallingActivity activity) {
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
                    long progress = activity.progressStartTime;
                    if (progress <= 100) {
                        final ProgressBar progressBar = activity.layoutBinding.progressBar;
                        if (progressBar == null) return;

                        progressBar.setProgress((int) progress);
                    } else {
                        activity.hangUp();
                        activity.showToast(R.string.calling_hangup);
                    }
                });
            }
        }
    }
}
