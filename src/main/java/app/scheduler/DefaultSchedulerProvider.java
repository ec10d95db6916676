/*
 * Supplies RxJava schedulers: io() returns the shared Schedulers.io() pool. computation() returns
 * the Android main-thread scheduler, and the interface's ui() default returns it as well.
 */
package app.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Default implementation of the {@link SchedulerProvider}.
 */
public class DefaultSchedulerProvider implements SchedulerProvider{
    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler computation() {
        return AndroidSchedulers.mainThread();
    }
}
