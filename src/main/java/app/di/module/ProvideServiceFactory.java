/*
 * Hands the ApiClient from its provider out as the service after a not-null check. The client
 * object itself is returned, so getService() yields the cached client that the application
 * component holds.
 */
package app.di.module;

import app.network.api.ApiClient;
import app.util.Preconditions;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProvideServiceFactory implements Factory {

    public final AppModule appModule;

    public final Provider<ApiClient> apiClientProvider;

    public ProvideServiceFactory(
            AppModule appModule,
            Provider<ApiClient> apiClientProvider) {
        this.appModule = appModule;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public Object get() {
        ApiClient api = apiClientProvider.get();
        Preconditions.checkNotNullFromProvides(api);
        return api;
    }
}
