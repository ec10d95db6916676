package app.scheduler;

import g.c.o_2;

/**
 * Default implementation of the {@link SchedulerProvider}.
 */
public class DefaultSchedulerProvider implements SchedulerProvider{
    @Override
    public o_2 io() {
        // Returns a static field, so every call yields the same instance.
        return g.c.x.a.c;
    }

    @Override
    public o_2 computation() {
        return g.c.r.a.a.a();
    }
}
