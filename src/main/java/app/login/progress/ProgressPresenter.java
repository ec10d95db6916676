/*
 * Progress presenter that only passes its injected scheduler, local store and API client to
 * BasePresenter. It adds no behaviour of its own.
 */
package app.login.progress;

import app.network.api.MessengerApi;
import app.data.state.BasePresenter;
import app.scheduler.SchedulerProvider;
import app.database.LocalStore;

import javax.inject.Inject;

public class ProgressPresenter<V extends ProgressView> extends BasePresenter<V>
        implements ProgressContract<V> {

    @Inject
    public ProgressPresenter(SchedulerProvider scheduler, LocalStore store, MessengerApi messengerApi) {
        super(scheduler, store, messengerApi);
    }
}
