/*
 * Presenter for the app-lock setup screen with no behaviour of its own. The injected constructor
 * hands the scheduler provider, local store and API to the base presenter, which provides
 * everything it uses.
 */
package app.security.applock.setup;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class SetupPresenter<V extends SetupMvpView>
        extends BasePresenter<V>
        implements SetupMvpPresenter<V> {

    @Inject
    public SetupPresenter(final SchedulerProvider schedulerProvider,
                          final LocalStore localStore,
                          final MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

}
