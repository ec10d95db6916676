/*
 * Returns the ApiRepository obtained from its provider, after the not-null check, typed as Object
 * to match Factory<Object>, so callers receive an Object to cast back.
 */
package app.di.module;

import app.api.error.ApiRepository;
import app.util.Preconditions;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProvideHelperFactory implements Factory<Object> {

  public final AppModule appModule;

  public final Provider<ApiRepository> apiRepositoryProvider;

  public ProvideHelperFactory(
      AppModule appModule,
      Provider< ApiRepository> apiRepositoryProvider) {
    this.appModule = appModule;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public Object get() {
    ApiRepository helper = apiRepositoryProvider.get();
    Preconditions.checkNotNullFromProvides(helper);
    return helper;
  }
}
