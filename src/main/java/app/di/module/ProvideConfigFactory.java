/*
 * Returns the LocalStoreImpl from its provider as the app's LocalStore after a not-null check. The
 * application component wraps DoubleCheck around both this factory and its input, so one store
 * instance is shared app-wide.
 */
package app.di.module;

import app.database.LocalStoreImpl;
import app.util.Preconditions;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProvideConfigFactory implements Factory {
  public final AppModule appModule;

  public final Provider<LocalStoreImpl> localStoreImplProvider;

  public ProvideConfigFactory(
      AppModule appModule,
      Provider<LocalStoreImpl> localStoreImplProvider) {
    this.appModule = appModule;
    this.localStoreImplProvider = localStoreImplProvider;
  }

  @Override
  public Object get() {
    LocalStoreImpl provideConfig = localStoreImplProvider.get();
    Preconditions.checkNotNullFromProvides(provideConfig);
    return provideConfig;
  }
}
