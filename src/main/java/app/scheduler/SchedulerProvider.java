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

    /**
     * The main-thread scheduler that computation() returns, under the name most callers use.
     */
    default Scheduler ui() {
        return computation();
    }

}
