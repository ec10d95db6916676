/*
 * Supplies the SchedulerProvider for activity-level presenters. get() and every static alias
 * funnel into proxyProvideDataStore, which builds a new DefaultSchedulerProvider on each call, so
 * no two presenters share one.
 */
package app.di.module;

import app.scheduler.DefaultSchedulerProvider;
import app.scheduler.SchedulerProvider;
import app.util.Preconditions;
import dagger.internal.Factory;

public final class ProvideDataStoreFactory implements Factory {
  public final ActivityModule activityModule;

  public ProvideDataStoreFactory(ActivityModule activityModule) {

    this.activityModule = activityModule;
  }

  @Override
  public Object get() {
    return proxyProvideDataStore(activityModule);
  }

  public static SchedulerProvider proxyProvideDataStore(ActivityModule instance) {

    DefaultSchedulerProvider schedulerProvider = new DefaultSchedulerProvider();
    Preconditions.checkNotNullFromProvides(schedulerProvider);
    return schedulerProvider;
  }

  // Other names the screens call the same provision by.

  public static SchedulerProvider provide(ActivityModule instance) {
    return proxyProvideDataStore(instance);
  }

  /**
   * A static get(ActivityModule) overload sits beside the instance get(); calls that pass a module
   * resolve here, not to the Provider method.
   */
  public static SchedulerProvider get(ActivityModule instance) {
    return proxyProvideDataStore(instance);
  }

  public static SchedulerProvider provideDataStore(ActivityModule instance) {
    return proxyProvideDataStore(instance);
  }

  public static SchedulerProvider provideSchedulerProvider(ActivityModule instance) {
    return proxyProvideDataStore(instance);
  }
}
