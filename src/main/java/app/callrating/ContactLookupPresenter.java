/*
 * Resolves a SIP user to a contact and pushes it to the attached ContactView. lookupContact reads
 * the stored contact from the local store and, on an IO thread, maps it through ContactMapper,
 * which fetches and saves a contact the store lacks. The result reaches ContactConsumer on the
 * main thread, which calls updateContact, while any error goes to ContactErrorLogger. The
 * subscription is kept in the presenter's CompositeDisposable.
 */
package app.callrating;

import android.text.TextUtils;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.model.request.contacts.DetailContactRequest;
import com.galdarel.messenger.network.restful.model.response.contacts.GetDetailContactResponse;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.ui.util.AppUtils;
import app.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

import java.io.IOException;

import javax.inject.Inject;


public final class ContactLookupPresenter<V extends ContactView>
        extends BasePresenter<V> implements ContactLookupView<V> {

    @Override public void lookupContact(final String sipUser) {
        // The extracted id keys the local query and is captured by ContactMapper for the server
        // request.
        final String sipId = AppUtils.extractSipUser(sipUser);

        final CompositeDisposable disposables = getDisposables();
        final Observable observable = settings
                .getContact(sipId);
        final Function1 mapper;

        // a contact that is not stored yet is fetched from the server and saved
        final class ContactMapper
                extends Lambda implements Function1 {

            @Override public Object invoke(final Object p0) {
                try {
                    Contacts contact = (Contacts)p0;
                    Contacts result;
                    Intrinsics.checkNotNullParameter(contact, "contact");
                    // A negative id marks a contact with no local row; an empty sip id cannot be
                    // looked up, so an empty Contacts is returned.
                    if(contact.id < 0) {
                        if(TextUtils.isEmpty(sipId)) {
                            result = new Contacts();
                        } else {
                            final Contacts fallback = new Contacts();
                            final DetailContactRequest request = new DetailContactRequest();
                            request.sipID = sipId;
                            // The request runs synchronously, blocking the IO thread chosen by
                            // subscribeOn below until the response arrives.
                            final Call<GetDetailContactResponse> call = navigator.fetchContactDetail(request);
                            try {
                                GetDetailContactResponse contactRes = call.execute().body();
                                // Only the last three digits of the code count, so 200 and 1200
                                // pass and 460 fails; this plain Exception skips the IOException
                                // fallback and ends the stream with an error.
                                if(contactRes == null || contactRes.code % 1000 != 200) {
                                    throw new Exception();
                                }
                                Contacts contactServer = contactRes.contact.parseContactForDb();
                                if(TextUtils.isEmpty(contactServer.sipId)) {
                                    throw new Exception(
                                            "getContactBySipID fail when get Server");
                                }
                                // The fetched contact is stored before it is returned and gets the
                                // new row id; a negative insert result is treated as failure.
                                final long id = ((MessageDao) AppHelper.getContactDao()).insertContact(contactServer);
                                if(id < 0) {
                                    throw new Exception("getContactBySipID fail");
                                }
                                contactServer.id = id;
                                Intrinsics.checkNotNullExpressionValue(contactServer, "contactServer");
                                return contactServer;
                            } catch (IOException e) {
                                e.printStackTrace();
                                result = fallback;
                            }
                        }
                    } else {
                        result = contact;
                    }
                    return result;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            ContactMapper() {
                super(1);
            }

            /**
             * The unchecked cast lets any Throwable escape without a throws clause; the
             * RuntimeException return type only allows writing throw rethrow(x), and the method
             * never returns normally.
             */
            private <T extends Throwable> RuntimeException rethrow(final Throwable x) throws T {
                throw (T)x;
            }
        }

        mapper = new ContactMapper();

        // Mapping and the blocking request run on Schedulers.io(); delivery to the view happens on
        // the Android main thread.
        final Observable contactAwaitingView = observable
                .map(contact -> mapContact(mapper, contact))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        final Function1 consumer;
        consumer = new ContactConsumer();

        final Consumer onContact = contact -> consumeContact(consumer, contact);
        final Function1 errorLogger = ContactErrorLogger.INSTANCE;
        disposables.add(
                contactAwaitingView.subscribe(
                        onContact,
                        throwable -> consumeError(errorLogger, throwable)
                ));
    }

    /**
     * Static bridges used by the Rx lambdas: each rejects a null function, then invokes it with
     * the emitted value; mapContact also casts the result to Contacts.
     */
    public static Contacts mapContact(
            final Function1 mapper,
            final Object p0) {
        Intrinsics.checkNotNullParameter(mapper, "$tmp0");
        return (Contacts)mapper.invoke(p0);
    }

    public static void consumeContact(
            final Function1 consumer,
            final Object contact) {
        Intrinsics.checkNotNullParameter(consumer, "$tmp0");
        consumer.invoke(contact);
    }

    public static void consumeError(
            final Function1 errorLogger,
            final Object throwable) {
        Intrinsics.checkNotNullParameter(errorLogger, "$tmp0");
        errorLogger.invoke(throwable);
    }

    /**
     * Passes the scheduler provider, local store and API client to BasePresenter, then rejects a
     * null for any of them.
     */
    @Inject public ContactLookupPresenter(
            final SchedulerProvider schedulerProvider,
            final LocalStore localStore,
            final MessengerApi apiHelper) {
        super(schedulerProvider, localStore, apiHelper);
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        Intrinsics.checkNotNullParameter(localStore, "observableDataManager");
        Intrinsics.checkNotNullParameter(apiHelper, "apiHelper");
    }

    /**
     * Inner class so it can reach the presenter's view; each emitted contact, including an empty
     * fallback, is checked for null and then shown through updateContact.
     */
    private final class ContactConsumer
            extends Lambda implements Function1 {
        @Override public Object invoke(final Object p0) {
            final Contacts contacts = (Contacts)p0;
            Intrinsics.checkNotNullParameter(contacts, "contacts");
            view.updateContact(contacts);
            return Unit.INSTANCE;
        }

        ContactConsumer() {
            super(1);
        }

    }
}
