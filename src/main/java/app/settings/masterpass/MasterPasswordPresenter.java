/*
 * Passes the injected scheduler provider, local store and API client to BasePresenter for
 * master-password views; it declares nothing beyond that constructor, so its behaviour is what
 * BasePresenter provides.
 */
package app.settings.masterpass;

import app.network.api.MessengerApi;
import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class MasterPasswordPresenter <V extends MasterPasswordView> extends BasePresenter<V>
        implements MasterPasswordPresenterContract<V>  {

    @Inject
    public MasterPasswordPresenter(SchedulerProvider schedulerProvider, LocalStore localStore,
                                   MessengerApi messengerApi)
    {
        super(schedulerProvider, localStore, messengerApi);
    }
}
