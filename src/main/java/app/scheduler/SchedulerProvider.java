package app.scheduler;

import g.c.o_2;

/**
 * Allow providing different types of Scheduler.
 */
public interface SchedulerProvider {

    /**
     * Callers obtain schedulers through this interface, so the implementation can be replaced.
     */
    o_2 io();

    o_2 computation();

}
