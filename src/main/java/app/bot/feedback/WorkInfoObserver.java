/*
 * LiveData Observer singleton for WorkManager updates; it casts each value to WorkInfo, so any
 * other type throws ClassCastException.
 */
package app.bot.feedback;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

public final class WorkInfoObserver implements Observer {
    public static final WorkInfoObserver INSTANCE = new WorkInfoObserver();

    private WorkInfoObserver() {
    }

    @Override
    public final void onChanged(Object obj) {
        WorkInfo workInfo = (WorkInfo) obj;
    }
}
