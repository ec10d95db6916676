/*
 * A task Continuation that passes the captured CountDownLatch and the finished Task to Utils.a,
 * then returns null, so the chained task completes with null.
 */
package app.crashlytics.tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.Utils;

import java.util.concurrent.CountDownLatch;

public final class LatchCountdownContinuation implements Continuation {
    private final CountDownLatch latch;

    public LatchCountdownContinuation(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final Object then(Task task) throws Exception {
        Utils.a(latch, task);
        return null;
    }
}
