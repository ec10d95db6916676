/*
 * Dagger factory that builds a new DeviceAuthPresenter on each get() call. It takes the scheduler
 * provider, local store and API client from their providers at that moment. It implements the raw
 * Factory type, so callers receive an Object and must cast it.
 */
package app.login.device;

import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceAuthPresenterFactory<V extends DeviceAuthView> implements Factory {
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<LocalStore> accountDaoProvider;
    public final Provider<MessengerApi> messengerApiProvider;

    public DeviceAuthPresenterFactory(Provider<SchedulerProvider> schedulerProvider,
            Provider<LocalStore> accountDaoProvider,
            Provider<MessengerApi> messengerApiProvider){
        this.schedulerProvider = schedulerProvider;
        this.accountDaoProvider = accountDaoProvider;
        this.messengerApiProvider = messengerApiProvider;
    }
    @Override
    public Object get() {
        return new DeviceAuthPresenter<V>(schedulerProvider.get(),
                accountDaoProvider.get(),
                messengerApiProvider.get());
    }
}
