/*
 * A task Continuation that hands the captured TaskCompletionSource and the finished Task to
 * Utils.a, then returns null, so the chained task's result is null.
 */
package app.crashlytics.tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;

public final class TaskSignalContinuation implements Continuation {
    private final TaskCompletionSource source;

    public TaskSignalContinuation(TaskCompletionSource source) {
        this.source = source;
    }

    @Override
    public final Object then(Task task) throws Exception {
        Utils.a(source, task);
        return null;
    }
}
