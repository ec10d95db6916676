/*
 * A task Continuation that hands the captured TaskCompletionSource and the finished Task to
 * Utils.b, then returns null, so the chained task's result is null.
 */
package app.crashlytics.tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;

public final class TaskResultContinuation implements Continuation {
    private final TaskCompletionSource source;

    public TaskResultContinuation(TaskCompletionSource source) {
        this.source = source;
    }

    @Override
    public final Object then(Task task) throws Exception {
        Utils.b(source, task);
        return null;
    }
}
