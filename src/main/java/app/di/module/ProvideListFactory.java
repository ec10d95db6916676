/*
 * Returns the device-auth presenter from its provider after the not-null check. The activity
 * component caches this factory with DoubleCheck, so a screen asking listFactoryProvider
 * repeatedly gets the first presenter built, not a new one each time.
 */
package app.di.module;

import app.login.device.DeviceAuthPresenter;
import app.login.device.DeviceAuthView;
import app.util.Preconditions;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProvideListFactory implements Factory {

  public final ActivityModule activityModule;

  public final Provider<DeviceAuthPresenter<DeviceAuthView>> presenterProvider;

  public ProvideListFactory(
      ActivityModule activityModule,
      Provider<DeviceAuthPresenter<DeviceAuthView>> presenterProvider) {
    this.activityModule = activityModule;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public Object get() {
    DeviceAuthPresenter<DeviceAuthView> presenter = presenterProvider.get();
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
