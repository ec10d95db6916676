/*
 * Dagger factory that builds a new ApiRepository on each get call, asking the provider for a
 * MessengerApi every time.
 */
package app.api.error;

import app.network.api.MessengerApi;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ApiRepositoryFactory implements Factory {
    public final Provider<MessengerApi> provider;

    public ApiRepositoryFactory(Provider<MessengerApi> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        MessengerApi api = provider.get();
        return new ApiRepository(api);
    }
}
