package app.di.module;

import app.scheduler.DefaultSchedulerProvider;
import app.scheduler.SchedulerProvider;

/**
 * The schedulers a screen's presenter runs on (io for work, main thread for results). The
 * screens ask for them with their activity or fragment module; every module gets the default
 * provider.
 */
public final class ProvideSchedulerProviderFactory {

    private ProvideSchedulerProviderFactory() {
    }

    public static SchedulerProvider provideSchedulerProvider(Object module) {
        return new DefaultSchedulerProvider();
    }

    public static SchedulerProvider provide(Object module) {
        return provideSchedulerProvider(module);
    }

    public static SchedulerProvider get(Object module) {
        return provideSchedulerProvider(module);
    }
}
