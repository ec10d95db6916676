/*
 * Backs the app-lock toggle screen with settings reads and writes. updateTimeoutLabel formats the
 * stored timeout through the view's context and shows it. savePassword writes a pass code on the
 * io scheduler and discards the result. setPassCodeEnabled writes the biometrics value, updates a
 * shared AppState flag and sets the toggle.
 */
package app.security.applock.toggle;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.ui.util.AppUtils;
import app.util.AppState;

import io.reactivex.Observable;

import javax.inject.Inject;

public class ToggleLockPresenter<V extends ToggleLockMvpView>
        extends BasePresenter<V>
        implements ToggleLockMvpPresenter<V> {

    @Inject
    public ToggleLockPresenter(final SchedulerProvider schedulerProvider,
                               final LocalStore localStore,
                               final MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    @Override
    public void updateTimeoutLabel() {
        final int timeout = AppHelper.getSettings().getTimeAppLock();
        // The view's context is read before the attachment check below, so a view must be set when
        // this is called.
        final String timeoutLabel = AppUtils.formatDelayLabel(view.getContext(), timeout);
        if (!isViewAttached()) return;
        view.showTimeoutLabel(timeoutLabel);
    }

    @Override
    public void savePassword(final String password) {
        // Completion is not reported: the shared no-op consumer drops the true result.
        getDisposables().add(
                Observable.just(password)
                        .map(s -> {
                            // Unlike the password screen, this write never touches the lock time.
                            AppHelper.getSettings().setPassCodeAppLock(password);
                            return true;
                        })
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(IgnoreBooleanConsumer.INSTANCE)
        );
    }

    /**
     * Writes the fingerprint flag and mirrors it into AppState.isFirstLaunch, then sets the toggle.
     * Any failure is only logged.
     */
    @Override
    public void setPassCodeEnabled(final boolean enabled) {
        try {
            // 0 turns fingerprint unlock on, 1 turns it off
            AppHelper.getSettings().setPassCodeBiometrics(enabled ? 0 : 1);
            // AppState.isFirstLaunch is a static field, so the change is visible to any code in
            // the process that reads it.
            AppState.isFirstLaunch = enabled;

            // This call sits inside the try, so a missing view is caught and logged after the
            // settings have already been written.
            view.setToggleChecked(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
