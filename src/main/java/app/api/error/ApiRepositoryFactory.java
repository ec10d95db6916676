package app.api.error;

import app.network.api.MessengerApi;

import javax.inject.Provider;

public final class ApiRepositoryFactory implements f.a.b_2 {
    public final Provider<MessengerApi> provider;

    public ApiRepositoryFactory(Provider<MessengerApi> provider) {
        this.provider = provider;
    }

    /**
     * Every call builds a new ApiRepository from provider.get(); nothing is cached.
     */
    @Override
    public Object get() {
        MessengerApi api = provider.get();
        return new ApiRepository(api);
    }
}
