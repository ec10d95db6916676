/*
 * Reads and writes the app-lock timeout kept in the app settings. setTimeout writes on the
 * caller's thread and then confirms to the view. loadTimeout reads on the io scheduler and hands
 * the value to the view if it is still attached.
 */
package app.security.applock.timeout;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

public class TimeoutPresenter<V extends TimeoutMvpView>
        extends BasePresenter<V>
        implements TimeoutMvpPresenter<V> {

    @Inject
    public TimeoutPresenter(final SchedulerProvider schedulerProvider,
                            final LocalStore localStore,
                            final MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    @Override
    public void setTimeout(final int timeout) {
        try {
            AppHelper.getSettings().setTimeAppLock(timeout);
            // The write happens even with no view attached; only the confirmation is skipped.
            if (!isViewAttached()) return;
            view.onTimeoutSet();
        } catch (Exception e) {
            // Any exception from the write is swallowed, and it is logged only while a view is
            // attached.
            if (!isViewAttached()) return;
            e.printStackTrace();
        }
    }

    @Override
    public void loadTimeout() {
        // fromCallable defers the settings read until subscription, so the read itself runs on the
        // io scheduler.
        getDisposables().add(
                Observable.fromCallable(() -> AppHelper.getSettings().getTimeAppLock())
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe((Consumer<Integer>) timeout -> {
                    if (!isViewAttached()) return;
                    view.showTimeout(timeout);
                })
        );
    }
}
