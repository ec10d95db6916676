/*
 * Application-wide component: initialize chains the application context into the API client, the
 * REST service and the API repository, and wires the local store. Each is wrapped in DoubleCheck,
 * so getService and getConfig return the same instance on every call. The service and store are
 * only built on the first request.
 */
package app.di.component;

import android.content.Context;

import com.galdarel.messenger.MainApplication;

import app.database.LocalStore;
import app.database.LocalStoreImpl;
import app.database.LocalStoreProvider;
import app.di.module.AppModule;
import app.di.module.ProvideApplicationFactory;
import app.di.module.ProvideConfigFactory;
import app.di.module.ProvideHelperFactory;
import app.di.module.ProvideServiceFactory;
import app.api.error.ApiRepository;
import app.api.error.ApiRepositoryFactory;
import app.network.api.ApiClient;
import app.network.api.ApiClientFactory;
import app.network.api.MessengerApi;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;

public final class AppComponentImpl implements AppComponent {
  public Provider<Context> contextProvider;

  public Provider<ApiClient> serviceFactoryProvider;

  public Provider<MessengerApi> serviceImplProvider;

  public Provider<ApiRepository> helperProvider;

  public Provider<LocalStoreImpl> appConfigProvider;

  public Provider<LocalStore> configProvider;

  @SuppressWarnings("unchecked")
  public AppComponentImpl(
      AppModule appModuleParam,
      final ModuleBuilder moduleBuilderParam) {

    initialize(appModuleParam, moduleBuilderParam);
  }

  @Override
  public MessengerApi getService() {
    return this.serviceImplProvider.get();
  }
  
  @SuppressWarnings("unchecked")
  private void initialize(
      AppModule appModuleParam,
      final ModuleBuilder moduleBuilderParam) {

    this.contextProvider = new ProvideApplicationFactory(appModuleParam);
    // Built in dependency order: each DoubleCheck wraps a factory holding the provider assigned
    // just before it, so reordering would pass null providers.
    this.serviceFactoryProvider =
        DoubleCheck.provider(new ApiClientFactory(contextProvider));
    this.serviceImplProvider =
        DoubleCheck.provider(
            new ProvideServiceFactory(appModuleParam, serviceFactoryProvider));
    this.helperProvider =
        DoubleCheck.provider(
            new ApiRepositoryFactory(serviceImplProvider));
    DoubleCheck.provider(new ProvideHelperFactory(appModuleParam, helperProvider));
    this.appConfigProvider =
        DoubleCheck.provider(LocalStoreProvider.SingletonHolder.INSTANCE);
    this.configProvider =
        DoubleCheck.provider(
            new ProvideConfigFactory(appModuleParam, appConfigProvider));

  }

  @Override
  public void injectApplication(MainApplication mainApplication) {

  }


  @Override
  public LocalStore getConfig() {
    // The first call builds the store through ProvideConfigFactory; later calls get the cached
    // one.
    return this.configProvider.get();
  }
}
