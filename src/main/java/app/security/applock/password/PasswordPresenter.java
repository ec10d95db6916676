/*
 * Checks and stores the app-lock pass code kept in the app settings. verifyPassword hashes the
 * input on the calling thread and compares it with the stored value. savePassword writes the value
 * on the io scheduler and calls the view back only if it is still attached. The subscription is
 * registered with the presenter's disposables.
 */
package app.security.applock.password;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.security.NoSuchAlgorithmException;

import javax.inject.Inject;

public class PasswordPresenter<V extends PasswordMvpView>
        extends BasePresenter<V>
        implements PasswordMvpPresenter<V> {

    @Inject
    public PasswordPresenter(final SchedulerProvider schedulerProvider,
                             final LocalStore localStore,
                             final MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    @Override
    public boolean verifyPassword(final String password) {
        // A NoSuchAlgorithmException from hashing is only logged, and the method then returns
        // false, so a hashing failure reads the same as a wrong code.
        try {
            final String encryptedPassword = DeviceUtils.hashPassCode(password);
            // The comparison ignores letter case, so a stored value and a hash that differ only in
            // case still match.
            return AppHelper.getSettings().getPassCodeAppLock().equalsIgnoreCase(encryptedPassword);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void savePassword(final String password) {
        getDisposables().add(
                Observable.just(password)
                .map(s -> {
                    // This map step runs on the io scheduler, so the settings write happens off
                    // the calling thread.
                    AppHelper.getSettings().setPassCodeAppLock(password);
                    // A non-empty pass code also sets the lock time to -2; an empty one leaves the
                    // stored time as it was.
                    if (!password.isEmpty())
                        AppHelper.getSettings().setTimeAppLock(-2);
                    return true;
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe((Consumer<Boolean>) result -> {
                    // The callback fires after the write has finished; if the view detached in the
                    // meantime, it is dropped.
                    if (!isViewAttached()) return;
                    view.onPasswordSaved();
                })
        );
    }
}
