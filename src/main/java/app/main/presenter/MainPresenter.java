/*
 * Presenter for the main package that adds nothing of its own: it takes injected schedulers, local
 * storage and the messenger API and passes them to BasePresenter.
 */
package app.main.presenter;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class MainPresenter<V extends PresenterView> extends BasePresenter<V> implements Presenter<V> {

    @Inject
    public MainPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }
}
