/*
 * Timer step like the busy task but ending with the hang-up status. Each run counts one tick.
 * While a start time is set, the UI thread either moves the progress bar to the tick count or
 * hangs up; with no start time it hangs up directly.
 */
package e.i.a.o.videocall;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.videoCall.VideoCallActivity;

import java.util.TimerTask;

public class CallHangupTask extends TimerTask {
        public final VideoCallActivity activity;

        public CallHangupTask(VideoCallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.connectionLostSince++;
            if (activity.startTime > 0L) {
                // The lock covers only posting the lambda, and the return keeps the direct hangUp
                // below for a missing start time.
                synchronized (activity.timerLock) {
                    activity.runOnUiThread(() -> {
                        // At tick 101 the bar stops updating and hangUp runs instead.
                        if (activity.connectionLostSince <= 100) {
                            // A missing progress bar returns early, but only within the branch for
                            // ticks up to 100, so it never blocks the hang-up.
                            if (activity.binding.progressBar == null)
                                return;
                            activity.binding.progressBar.setProgress((int) activity.connectionLostSince);
                        } else {
                            activity.hangUp();
                            activity.showStatusText(R.string.calling_hangup);
                        }
                        long elapsed = activity.connectionLostSince;
                    });
                    return;
                }
            }
            activity.hangUp();
        }
    }
