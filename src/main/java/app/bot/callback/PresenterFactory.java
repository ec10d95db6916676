/*
 * Dagger factory that builds a presenter from three injected providers: schedulers, local storage
 * and the messenger API.
 */
package app.bot.callback;

import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterFactory<V extends MainView> implements Factory {

    public final Provider<SchedulerProvider> schedulerProviderProvider;
    public final Provider<LocalStore> localStoreProvider;
    public final Provider<MessengerApi> messengerApiProvider;

    /**
     * Asks each provider for a value on every call and returns a new ContactsPresenter built from
     * them, so no instance is shared between calls.
     */
    @Override
    public Object get() {
        SchedulerProvider schedulerProvider = schedulerProviderProvider.get();
        LocalStore localStore = localStoreProvider.get();
        MessengerApi messengerApi = messengerApiProvider.get();
        return new ContactsPresenter<>(schedulerProvider, localStore, messengerApi);
    }

    public PresenterFactory(Provider<SchedulerProvider> schedulerProviderProvider, Provider<LocalStore> localStoreProvider, Provider<MessengerApi> messengerApiProvider) {
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.localStoreProvider = localStoreProvider;
        this.messengerApiProvider = messengerApiProvider;
    }
}
