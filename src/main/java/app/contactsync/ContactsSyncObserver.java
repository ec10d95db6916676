/*
 * Gathers emitted ContactsSyncDTO items into the sync request held in the static
 * ContactsReader.emitter and hands the gathered list on for upload when the stream completes. Each
 * callback does nothing while that emitter is null. On completion the phone-book payload is built
 * on the io scheduler and uploaded on the main thread, and failures go to
 * CallManager.pendingEmitter. Subscriptions are kept in the shared ContactsReader.disposables
 * container.
 */
package app.contactsync;

import androidx.annotation.NonNull;

import com.galdarel.messenger.synccontacts.ContactsSyncDTO;

import app.sync.CallManager;
import app.util.Preconditions;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ContactsSyncObserver implements Observer {

    @Override
    public void onNext(@NonNull Object item) {

        ContactsSyncDTO contact = (ContactsSyncDTO) item;

        if (ContactsReader.emitter != null) {

            // The cast requires the static emitter to be a CallManager.ContactsSyncRequest; any
            // other Emitter implementation throws ClassCastException here.
            CallManager.ContactsSyncRequest request = (CallManager.ContactsSyncRequest) ContactsReader.emitter;

            request.contacts.add(contact);
        }

    }

    @Override
    public void onComplete() {

        if (ContactsReader.emitter != null) {

            CallManager.ContactsSyncRequest request = (CallManager.ContactsSyncRequest) ContactsReader.emitter;

            // mode, id and the flag are captured by value for the lambdas below, while the
            // contacts list is passed on as the same reference.
            ArrayList<ContactsSyncDTO> contacts = request.contacts;
            int mode = request.mode;
            int id = request.phoneBookId;
            boolean isSync = request.flag;

            // Any earlier background work is disposed and the field cleared before the new upload
            // chain is registered.
            if (CallManager.backgroundDisposables != null) {
                CallManager.backgroundDisposables.dispose();
            }

            CallManager.backgroundDisposables = null;

            CallManager.callEventHandler()
                    .add(Single.just(contacts)
                            .map(data -> CallManager.buildPhoneBookSync(mode, isSync, data))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(data -> CallManager.uploadPhoneBook(mode, id, data),
                                    CallManager::pendingEmitter));
        }

    }

    @Override
    public void onError(@NonNull Throwable error) {

        if (ContactsReader.emitter != null) {

            // An error is reported only while a request is set; the throwable itself is not used.
            Preconditions.reportError(89);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

        if (ContactsReader.disposables == null) {
            ContactsReader.disposables = new CompositeDisposable();
        }

        // a disposed container cannot take new subscriptions
        if (ContactsReader.disposables.isDisposed()) {
            ContactsReader.disposables = new CompositeDisposable();
        }

        // Every subscription is tracked here, so disposing the shared container cancels them
        // together.
        ContactsReader.disposables.add(d);
    }
}
