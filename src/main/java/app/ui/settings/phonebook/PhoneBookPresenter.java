/*
 * Presenter for phone book sync settings. It reads the sync time and setup state from the settings
 * source, toggles the local sync flag and deletes phone book data. Deletion first asks the server;
 * only after an accepted code does it reset every local sync field and empty the local friends
 * table, inside map on the io scheduler. Results arrive on the computation scheduler, and
 * subscriptions are kept in the presenter's disposables.
 */
package app.ui.settings.phonebook;

import com.galdarel.messenger.R;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;

import io.reactivex.Single;

import javax.inject.Inject;

public class PhoneBookPresenter<V extends PhoneBookView> extends BasePresenter<V>
        implements PhoneBookContract<V> {

    @Override
    public void loadContacts() {

        // The long emitted by countUnseenMessages is shown as the last sync time.
        getDisposables().add(settings.countUnseenMessages().subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(response -> {

            if (!isViewAttached()) {
                return;
            }

            view.setLastSyncTime(response);
        }));
    }

    @Override
    public void setPhoneBookFlag(boolean enabled) {

        try {

            // Only the local flag changes. Exceptions are printed and not rethrown, so callers
            // such as deletePhoneBook carry on.
            AppHelper.getSettings().setPhoneBookEnabled(enabled);

        } catch (Exception error) {

            error.printStackTrace();
        }
    }

    @Override
    public void loadSyncStatus() {

        getDisposables().add(settings.isSetupComplete().subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(response -> {

            if (!isViewAttached()) {
                return;
            }

            view.showSyncState(response);
        }));
    }

    @Override
    public void deletePhoneBook() {

        view.showLoading();

        getDisposables().add(navigator.deleteAllPhoneBook().map(result -> {

            // Any code other than 159200 becomes an ApiException, and all local sync data is left
            // untouched.
            if (result.code != 159200) {

                throw new ApiException(result.code);
            }

            setPhoneBookFlag(false);

            // Clears the stored sync time, hash, token and state, and marks nothing as uploaded.
            AppHelper.getSettings().setPhoneBookSyncTime(0L);

            AppHelper.getSettings().setPhoneBookHash("");

            AppHelper.getSettings().setPhoneBookSyncToken("");

            AppHelper.getSettings().setPhoneBookSyncState("");

            AppHelper.getSettings().setPhoneBookUploaded(false);

            if (AppHelper.getContactStore() == null) {

                throw new NullPointerException();
            }

            // A null where clause deletes every row of PhoneBookFriends; the contact store check
            // above throws first if that store is missing.
            MessageDao.database.delete("PhoneBookFriends", null, null);

            return result;

        }).subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(response -> {

            view.hideLoading();

            view.onPhoneBookDeleted();

        }, error -> {

            if (!isViewAttached()) {
                return;
            }

            view.hideLoading();

            if (error instanceof NoConnectivityException) {

                view.showMessage(R.string.please_check_connection);
            }

        }));
    }

    @Override
    public void checkAndClear() {

        // Single.just reads the pending flag at once on the calling thread; only the map step runs
        // on the io scheduler.
        getDisposables().add(Single.just(AppHelper.getSettings().isPhoneBookResetPending()).map(aBoolean -> {

            // A pending reset turns sync back on and clears the pending mark. In every case the
            // sync status is reloaded afterwards.
            if (aBoolean) {

                setPhoneBookFlag(true);

                AppHelper.getSettings().setPhoneBookResetPending(false);
            }

            return true;

        }).subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(aBoolean -> loadSyncStatus(), PhoneBookErrorConsumer.INSTANCE));
    }

    @Inject
    public PhoneBookPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

}
