/*
 * Loads the pending count from settings on the io scheduler and passes it to the view's
 * showTimeSave on the UI scheduler. The subscription is held in the inherited composite
 * disposable.
 */
package app.profile.timesave;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class TimeSaveMessagePresenter<V extends TimeSaveView> extends BasePresenter<V> implements TimeSavePresenter<V> {

    @Inject
    public TimeSaveMessagePresenter(SchedulerProvider schedulerProvider, LocalStore store, MessengerApi navigator) {
        super(schedulerProvider, store, navigator);
    }

    @Override
    public void loadTimeSave() {

        getCompositeDisposable().add(settings.getPendingCount()
        .subscribeOn(interactor.io())
        .observeOn(interactor.ui()).subscribe(integer -> {
            // The view may have detached while the load ran, so the result is then discarded.
            if (!isViewAttached()) return;
            view.showTimeSave(integer);
        }));
    }
}
