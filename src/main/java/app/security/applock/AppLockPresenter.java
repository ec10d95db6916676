/*
 * Presenter for the app-lock screen with no behaviour of its own. Its injected constructor passes
 * the scheduler provider, local store and API straight to the base presenter, which supplies all
 * scheduling, storage and network access.
 */
package app.security.applock;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class AppLockPresenter<V extends AppLockMvpView>
        extends BasePresenter<V>
        implements AppLockMvpPresenter<V> {

    @Inject
    public AppLockPresenter(final SchedulerProvider schedulerProvider,
                            final LocalStore localStore,
                            final MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

}
