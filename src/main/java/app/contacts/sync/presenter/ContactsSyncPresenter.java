/*
 * Presenter for a sync settings screen. The two load methods read a value from the injected
 * settings store on the io scheduler and hand it to the view on the computation scheduler, but
 * only while the view is attached. The two save methods write straight through AppHelper's
 * settings on the calling thread. Each subscription is added to the base class's disposables.
 */
package app.contacts.sync.presenter;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.RetrofitProvider;
import app.scheduler.SchedulerProvider;

import java.util.ArrayList;

import javax.inject.Inject;

public class ContactsSyncPresenter<V extends ContactsSyncView> extends BasePresenter<V> implements ContactsSyncMvpPresenter<V> {

    /**
     * Full address built by RetrofitProvider from the update-device-contacts path.
     */
    public final String updateDeviceContactsUrl = RetrofitProvider.serverUrl("https://api.service.example/api/accounts/v2/update-device-contacts/");

    @Inject
    public ContactsSyncPresenter(SchedulerProvider schedulerProvider, LocalStore store, MessengerApi restApi) {
        super(schedulerProvider, store, restApi);
        new ArrayList<>();
    }

    @Override
    public void loadContacts() {
        // The count of unseen messages emitted by the settings store is what the view receives as
        // sync progress.
        getDisposables().add(settings.countUnseenMessages()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(progress -> {
                    // The view may detach before the io work ends, so its result is dropped then.
                    if (!isViewAttached())
                        return;

                    ((ContactsSyncView) mvpView).showSyncProgress(progress);
                }));
    }

    @Override
    public void loadSyncStatus() {
        getDisposables().add(settings.isSetupComplete()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(b -> {
                    if (!isViewAttached())
                        return;

                    ((ContactsSyncView) mvpView).showSyncState(b);
                }));
    }

    @Override
    public void saveSyncEnabled(boolean state) {
        // Exceptions are printed and swallowed, so the caller gets no sign that the write failed;
        // the same holds for saveSyncMode.
        try {
            AppHelper.getSettings().setSyncEnabled(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveSyncMode(int mode) {
        try {
            AppHelper.getSettings().setSyncMode(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
