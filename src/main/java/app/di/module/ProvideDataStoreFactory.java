package app.di.module;

import app.scheduler.DefaultSchedulerProvider;
import app.scheduler.SchedulerProvider;
import app.util.Preconditions;

public final class ProvideDataStoreFactory implements f.a.b_2 {
  public final ActivityModule activityModule;

  public ProvideDataStoreFactory(ActivityModule activityModule) {

    this.activityModule = activityModule;
  }

  @Override
  public Object get() {
    return proxyProvideDataStore(activityModule);
  }

  /**
   * Each call returns a new DefaultSchedulerProvider, so no two callers share one. It is static so
   * getListModel can call it without a factory instance.
   */
  public static SchedulerProvider proxyProvideDataStore(ActivityModule instance) {

    DefaultSchedulerProvider schedulerProvider = new DefaultSchedulerProvider();
    Preconditions.checkNotNullFromProvides(schedulerProvider);
    return schedulerProvider;
  }
}
