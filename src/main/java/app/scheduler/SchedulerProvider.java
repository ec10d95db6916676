package app.scheduler;

import io.reactivex.Scheduler;

/**
 * Allow providing different types of Scheduler.
 */
public interface SchedulerProvider {

    /**
     * Callers obtain schedulers through this interface, so the implementation can be replaced.
     */
    Scheduler io();

    Scheduler computation();

}
