/*
 * When the task completes, whatever its outcome, cancels the scheduled future without interrupting
 * it if it is already running.
 */
package app.messaging;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.ScheduledFuture;

public final class CancelFutureListener implements OnCompleteListener {
    private final ScheduledFuture future;

    @Override
    public final void onComplete(Task task) {
        future.cancel(false);
    }

    public CancelFutureListener(ScheduledFuture future) {
        this.future = future;
    }
}
