/*
 * Runs the actions of a contact detail screen: most view-facing methods start one RxJava chain
 * that calls the messaging REST api and the local stores on the io scheduler, writes the results
 * through the AppHelper stores, and reports back to the view on the computation scheduler.
 * setContactBlocked is the exception and reports on the Android main thread. Every chain is added
 * to getDisposables(), so the base presenter owns its lifetime, and most result handlers do
 * nothing once no view is attached. Server codes are compared either exactly (7202, 8202, 8461) or
 * by their last three digits through code % 1000, so 5200 and 7200 both count as 200. Removing or
 * blocking a contact deletes its owned conversation and recent files, notifies the view's remote
 * callback with a numeric event, and queues full-text cleanup. lastSipId is shared state: the
 * unblock and refresh paths write it and getContactName reads it.
 */
package app.contact.detail;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.data.db.table.UserContacts;
import com.galdarel.messenger.network.restful.model.request.contacts.AddContactRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.DeleteContactRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.DetailContactRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.EditContactRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.UpdateRelationStatusRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.UpdateSettingRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.GetDetailContactResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.ConversationResponse;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.service.log.WorkRequests;
import app.util.AppState;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import org.json.JSONObject;

public class ContactPresenter<V extends ContactDetailPresenter>
        extends BasePresenter<V>
        implements ContactDetailView<V> {

    /**
     * Holds a user contact's contactName when that name differs from the contact's alias. It is
     * written only by the lookup in showUnblockDialog and by updateLastSipId, and it is read by
     * getContactName.
     */
    public String lastSipId = "";

    /**
     * Injected. Each collaborator is forwarded unchanged to BasePresenter, and nothing else is set
     * up here.
     */
    @Inject
    public ContactPresenter(SchedulerProvider schedulerProvider,
                              LocalStore localStore,
                              MessengerApi api) {
        super(schedulerProvider, localStore, api);
    }

    /**
     * Despite its name, this opens a one-to-one conversation with the contact. A conversation
     * already stored locally is reused as is; otherwise the server is asked to create one, which
     * is stored and then handed to openConversation. Loading is shown first and hidden in both
     * result handlers.
     */
    @Override
    public void showBlockDialog(Contacts contact) {
        getView().showLoading();
        // The multipart body is built before the lookup, even though it is only sent on the create
        // path below.
        HashMap<String, RequestBody> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put throws only for a null key or a non-finite number, which cannot happen
        // with these string values; if it did, the exception is printed and the partial body is
        // still sent.
        try {
            jsonObject.put("participants", contact.sipId);
            jsonObject.put("conv_type", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The JSON text travels as a single text/plain part under the key "data".
        RequestBody body = RequestBody
                .create(jsonObject.toString(), MediaType.parse("text/plain"));
        params.put("data", body);
        getDisposables().add(
                localStore.getConversation(contact.sipId)
                        .flatMap(conversation -> {
                            // An id above -1 marks a conversation found in the local store, so no
                            // request is made.
                            if (conversation.id > -1) {
                                return Observable
                                        .fromCallable(new ConversationCallable(
                                                conversation));
                            }
                            return api.createConversation(
                                    params, null)
                                    .onErrorReturn(error -> {
                                        if (error instanceof
                                                NoConnectivityException) {
                                            ConversationResponse response = new
                                                    ConversationResponse();
                                            response.code = -1;
                                            return response;
                                        } else {
                                            return new ConversationResponse();
                                        }
                                    })
                                    .flatMapObservable(response -> {
                                        // Success is any code whose last three digits are 201; for
                                        // example 5201 % 1000 == 201. The stored row id becomes
                                        // conv.id, which the subscriber checks before opening the
                                        // conversation.
                                        if (response.code % 1000 == 201) {
                                            Conversation conv = response
                                                    .getConversationForDb();
                                            conv.id = AppHelper
                                                    .getConversationStore()
                                                    .insertConversation(conv);
                                            return Observable
                                                    .fromCallable(new
                                                            ConversationSupplierCallable(
                                                            conv));
                                        } else if (response.code == -1) {
                                            throw new
                                                    NoConnectivityException();
                                        } else {
                                            throw new
                                                    ApiException(response.code);
                                        }
                                    });
                        })

                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.computation())
                        .subscribe(
                                conversation -> {
                                    // The view may have detached while the request ran; in that
                                    // case the result is dropped.
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().hideLoading();
                                    // An id of -1 or below here means the row id from the store
                                    // was not usable, and this is reported as a failed creation.
                                    if (conversation.id > -1) {
                                        getView().openConversation(conversation);
                                    } else {
                                        getView().showErrorMessage(R.string.create_message_failed);
                                    }
                                },
                                throwable -> {
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().hideLoading();
                                    if (throwable instanceof ApiException) {
                                        // Code 611 breaks out of the switch and falls through to
                                        // the generic failure message. Code 617 shares the contact
                                        // instead and shows no error.
                                        switch (((ApiException)throwable).code) {
                                            case 611:
                                                break;
                                            case 617:
                                                getView().shareContact(contact);
                                                return;
                                        }
                                    } else if (throwable instanceof NoConnectivityException) {
                                        getView().showErrorMessage(R.string.please_check_connection);
                                        return;
                                    }
                                    // Reached by any ApiException other than 617 and by error
                                    // types that are neither ApiException nor
                                    // NoConnectivityException.
                                    getView().showErrorMessage(R.string.create_message_failed);
                                }));
    }

    /**
     * Reloads the contact from the store and refreshes lastSipId by the same rule as
     * updateLastSipId. It then passes the stored copy to unblockContact, or the argument itself
     * when no stored row exists.
     */
    @Override
    public void showUnblockDialog(Contacts contact) {
        getDisposables().add(
                localStore.getContact(contact.sipId)
                        .map((Function<Contacts, Contacts>) c -> {
                            UserContacts userContacts = AppHelper
                                    .getUserContactStore()
                                    .getUserContactByNumber(c.verifyHash);
                            // A userId above -1 means a user contact matched the verifyHash. For
                            // example, alias "A" with contactName "B" sets lastSipId to "B"; if
                            // both are "A", the field keeps its earlier value.
                            if (userContacts.userId > -1 && !c.getAlias()
                                    .equals(userContacts.contactName)) {
                                lastSipId = userContacts.contactName;
                            }
                            return c;
                        })
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.computation())
                        .subscribe(
                                c -> {
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    // An id of -1 or below means the store had no row, so the
                                    // caller's object is used instead.
                                    if (c.id > -1) {
                                        getView().unblockContact(c);
                                    } else {
                                        getView().unblockContact(contact);
                                    }
                                },
                                ErrorIgnoringConsumer.INSTANCE));
    }

    /**
     * Sends relation status 2 for the contact. Codes 8202 and 8461 both run the same local
     * cleanup: the contact is marked with status 4 and the owned conversation and its files are
     * removed. They differ in the event passed to notifyRecentFiles (4 or 5), and 8461 then ends
     * the chain with an ApiException.
     */
    @Override
    public void showDeleteDialog(Contacts contact) {
        getView().showLoading();

        UpdateRelationStatusRequest updateRequest =
                new UpdateRelationStatusRequest();
        updateRequest.sipID = contact.sipId;
        updateRequest.relationStatus = 2;

        getDisposables().add(api.updateRelationStatus(updateRequest)
                .map(response -> {
                            // Any code other than 8202 and 8461 throws before a single local
                            // change, so the stores are left untouched.
                            if (response.code != 8202) {
                                if (response.code != 8461) {
                                    throw new ApiException(response.code);
                                }
                                // The local data is cleaned up, but the call still ends in an error.
                                contact.relationStatus = 4;
                                contact.updateTime = -1;
                                // saveContact starts its own chain and returns at once, so the
                                // conversation cleanup below does not wait for the save. It also
                                // does nothing for a contact whose id is below 0.
                                saveContact(contact);
                                // Only a conversation whose id is above -1 exists; otherwise there
                                // is nothing to clean up.
                                Conversation conversation = AppHelper.getConversationStore()
                                        .getOwnedConversation(contact.sipId);
                                if (conversation.id > -1) {
                                    AppHelper.getConversationStore().deleteConversation(conversation.id);
                                    // The recent files are read after the conversation row is
                                    // deleted but before the files are deleted. This way the
                                    // listeners receive the list of files that were just removed.
                                    List<RecentFile> recentFiles = AppHelper.getRecentFileStore()
                                            .getRecentFilesByConversation(conversation.id);
                                    AppHelper.getRecentFileStore().deleteRecentFilesByConversation(conversation.id);
                                    notifyRecentFiles(recentFiles, 5);
                                    // The full-text deletion is queued through WorkRequests with
                                    // the view's context, so a view must still be present during
                                    // this io step.
                                    WorkRequests.enqueueDeleteMessageFts(getView().getContext(), conversation.id);
                                }
                                // The cleanup is already done at this point; the throw only
                                // decides which message the error handler shows.
                                throw new ApiException(response.code);
                            }
                            contact.relationStatus = 4;
                            contact.updateTime = -1;
                            // Same save as on the 8461 path; the contact keeps its id, so
                            // saveContact proceeds only if that id is 0 or more.
                            saveContact(contact);
                            Conversation conversation = AppHelper.getConversationStore()
                                    .getOwnedConversation(contact.sipId);
                            if (conversation.id > -1) {
                                AppHelper.getConversationStore().deleteConversation(conversation.id);
                                List<RecentFile> recentFiles = AppHelper.getRecentFileStore()
                                        .getRecentFilesByConversation(conversation.id);
                                AppHelper.getRecentFileStore().deleteRecentFilesByConversation(conversation.id);
                                // Event 4 marks this success path; the 8461 path passes 5 for the
                                // same kind of cleanup.
                                notifyRecentFiles(recentFiles, 4);
                                WorkRequests.enqueueDeleteMessageFts(getView().getContext(), conversation.id);
                            }
                            // This path always returns true, so the `has` check in the success
                            // consumer passes whenever it is reached.
                            return true;
                        }
                )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(
                        has -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            getView().hideLoading();
                            if (has) {
                                // Event 28 goes out with the sipId and publicKey. If the callback
                                // is not ready yet, a single retry is posted 2000 ms later, and
                                // the event is dropped if the callback is still null then.
                                if (getView().getCallback() != null) {
                                    try {
                                        getView().getCallback().sendEvent(
                                                28, contact.sipId,
                                                contact.publicKey);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    new Handler().postDelayed(() -> {
                                        try {
                                            if (getView().getCallback() != null) {
                                                getView().getCallback().sendEvent(
                                                        28, contact.sipId,
                                                        contact.publicKey);
                                            }
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }, 2000);
                                }
                            }
                        },
                        throwable -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            getView().hideLoading();
                            if (throwable instanceof ApiException) {
                                // Only an ApiException whose code is exactly 461 gets the
                                // request_deleted message; every other code falls through to
                                // manipulation_failed.
                                if (((ApiException) throwable).code == 461) {
                                    getView().showErrorMessage(R.string.request_deleted);
                                    return;
                                }
                            } else if (throwable instanceof NoConnectivityException) {
                                getView().showErrorMessage(R.string.please_check_connection);
                                return;
                            }
                            getView().showErrorMessage(R.string.manipulation_failed);
                        })
        );
    }

    /**
     * If the callback is still missing after the delay, the event is dropped. The retry is
     * posted on the main Looper, so the caller's thread need not have one.
     */
    public final void notifyRecentFiles(List<RecentFile> recentFiles,
                                   int eventDeleteAllFilesInConversation) {
        // Any exception from sendEvent is printed and swallowed, so the map steps that call this
        // method go on with their cleanup.
        if (getView().getCallback() != null) {
            try {
                getView().getCallback().sendEvent(recentFiles, eventDeleteAllFilesInConversation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Retry once after a delay when the callback is not available yet.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (getView().getCallback() != null) {
                    try {
                        getView().getCallback().sendEvent(
                                recentFiles,
                                eventDeleteAllFilesInConversation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Writes the contact through insertContact and maps the result, via ContactUpdateFunction, to
     * a Long id. When that id is above -1, the view gets saveAlias with an empty alias and then
     * deleteContact. The write runs asynchronously, so callers continue before it finishes.
     */
    public final void saveContact(Contacts contact) {
        // Contacts with a negative id are skipped entirely, and no view call happens for them.
        if (contact.id < 0) {
            return;
        }
        getDisposables().add(localStore.insertContact(contact)
                .map(new ContactUpdateFunction(contact))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long id) throws Exception {
                        // Loading is hidden for every emitted id, including -1; only the two
                        // follow-up view calls depend on the id.
                        getView().hideLoading();
                        if (id > -1) {
                            getView().saveAlias(contact, "");
                            getView().deleteContact(contact);
                        }
                    }
                })
        );
    }

    /**
     * Refreshes a contact in two stages. The stored copy is shown first; the server's detail is
     * then fetched, merged with the stored fields, saved if changed, and shown again. isSave
     * decides whether a contact with status 4 keeps its custom alias. Pins are reloaded whether or
     * not the refresh succeeds.
     */
    @Override
    public void setSwitchState(String id, boolean isSave) {
        getView().refreshContact();
        getDisposables().add(
                localStore.getContact(id)
                        .map((Function<Contacts, Contacts>) contacts -> {
                            if (contacts.id > -1) {
                                updateLastSipId(contacts);
                            }
                            // For status 4, when the alias is not being kept, baseAlias replaces
                            // the displayed alias.
                            if (contacts.relationStatus == 4 && !isSave) {
                                contacts.alias = contacts.baseAlias;
                            }
                            return contacts;
                        })
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.computation())
                        .map((Function<Contacts, Contacts>) contacts -> {
                            if (contacts.id > -1) {
                                getView().unblockContact(contacts);
                            }
                            return contacts;
                        })
                        .observeOn(schedulerProvider.io())
                        .map((Function<Contacts, Contacts>) contacts -> {
                            DetailContactRequest request = new DetailContactRequest();
                            request.sipID = id;
                            // blockingGet is acceptable here only because this step runs on the io
                            // scheduler. Errors become responses in the same way as in
                            // showBlockDialog: -1 for a missing connection, a default response
                            // otherwise.
                            final GetDetailContactResponse response = api
                                    .getContactDetail(request)
                                    .onErrorReturn(error -> {
                                        if (error instanceof NoConnectivityException) {
                                            GetDetailContactResponse responseError = new
                                                    GetDetailContactResponse();
                                            responseError.code = -1;
                                            return responseError;
                                        } else {
                                            return new GetDetailContactResponse();
                                        }
                                    }).blockingGet();
                            // The server copy is the base, and selected fields come from the
                            // stored copy. A non-empty requestDesc is kept; a phonebook-named
                            // contact (typeName 1) that is stored keeps its alias and typeName.
                            if (response.code % 1000 == 200) {
                                Contacts contact = response.contact.parseContactForDb();
                                contact.toString();
                                if (!contacts.requestDesc.isEmpty()) {
                                    contact.requestDesc = contacts.requestDesc;
                                }
                                if (contacts.typeName == 1 &&
                                        contacts.id > -1) {
                                    contact.alias = contacts.getAlias();
                                    contact.typeName = contacts.typeName;
                                }
                                // When the server reports status 4 and the alias is not being
                                // kept, baseAlias is restored. typeName becomes 1 only if a
                                // phonebook friend with this sipId exists (rowId above -1), and 0
                                // otherwise.
                                if (contact.relationStatus == 4 && !isSave && contacts.id > -1) {
                                    contact.alias = contacts.baseAlias;
                                    PhoneBookFriends friends = AppHelper.getPhoneBookStore()
                                            .getPhoneBookFriendBySipId(contact.sipId);
                                    if (friends.rowId > -1) {
                                        contact.typeName = 1;
                                    } else {
                                        contact.typeName = 0;
                                    }
                                }
                                contact.lastTimeOnline = contacts.lastTimeOnline;
                                // updateTime is reset to network time only when the status changes
                                // to 1. For example, stored 4 and server 1 gives the current
                                // network time, while stored 1 and server 1 keeps the stored
                                // updateTime.
                                contact.updateTime =
                                        contacts.relationStatus != contact.relationStatus &&
                                                contact.relationStatus == 1 ?
                                                AppState.getNetworkTime() : contacts.updateTime;
                                // saveContactIfChanged returns the id that goes into the emitted
                                // contact. lastSipId is then recomputed from the merged alias.
                                contact.id = AppHelper.getContactStore().saveContactIfChanged(contact);
                                updateLastSipId(contact);

                                return contact;
                            } else if (response.code == -1) {
                                throw new NoConnectivityException();
                            } else {
                                throw new ApiException(response.code);
                            }
                        })
                        .observeOn(schedulerProvider.computation())
                        .subscribe(
                                c -> {
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    // loadPins is called on both the success and the error path,
                                    // so pins load regardless of how the refresh ended.
                                    getView().loadPins();
                                    getView().unblockContact(c);
                                },
                                throwable -> {
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().loadPins();
                                }
                        )
        );
    }

    /**
     * Loads the conversation for sip and passes it to deleteConversation. A failed lookup shows
     * the can_get_message_pin message.
     */
    @Override
    public void showError(String sip) {
        getDisposables().add(localStore.getConversation(sip)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(
                        conversation -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            getView().deleteConversation(conversation);
                        },
                        throwable -> getView().showErrorMessage(R.string.can_get_message_pin))
        );
    }

    /**
     * Despite the name, loads the conversation for sip and passes it to onConversationLoaded.
     */
    @Override
    public void showStatus(String sip) {
        // A failed lookup shows the can_get_shared_file message.
        getDisposables().add(localStore.getConversation(sip)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(
                        conversation -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            getView().onConversationLoaded(conversation);
                        },
                        throwable -> getView().showErrorMessage(R.string.can_get_shared_file))
        );
    }

    /**
     * Same rule as the lookup in showUnblockDialog. Nothing in this class resets lastSipId, so a
     * later call whose alias matches leaves the earlier value in place.
     */
    public final void updateLastSipId(Contacts c) throws Exception {
        UserContacts userContacts = AppHelper
                .getUserContactStore()
                .getUserContactByNumber(c.verifyHash);
        if (userContacts.userId > -1 && !c.getAlias()
                .equals(userContacts.contactName)) {
            lastSipId = userContacts.contactName;
        }
    }

    /**
     * Despite its name, this loads the message pins for the given id and passes them to showPins.
     * Any failure shows the generic error string.
     */
    @Override
    public void showMuteDuration(long id) {
        getDisposables().add(
                localStore.getMessagePins(id)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.computation())
                        .subscribe(
                                pins -> getView().showPins(pins),
                                throwable -> getView().showErrorMessage(R.string.error))
        );
    }

    /**
     * Copies the contact's relation status onto the phonebook friend with the same sipId, if one
     * exists (rowId not -1). It returns its response argument unchanged.
     */
    public static Long updateFriendStatus(Contacts contact, Long response) throws Exception {
        PhoneBookFriends friends = AppHelper.getPhoneBookStore()
                .getPhoneBookFriendBySipId(contact.sipId);
        if (friends.rowId != -1) {
            friends.relationStatus = contact.relationStatus;
            AppHelper.getPhoneBookStore().updatePhoneBookFriends(friends);
        }
        return response;
    }

    /**
     * Sends relation status 1. On 8202, the view's current contact, not the argument, is marked
     * with status 1 and stamped with the network time. If shouldAdd is true and the alias is
     * non-empty, the alias is also pushed to the server. On 8461, the argument is marked with
     * status 4. Either way the contact is saved.
     */
    @Override
    public void setContactBlocked(Contacts contact, boolean shouldAdd) {
        getView().showLoading();
        UpdateRelationStatusRequest updateRequest =
                new UpdateRelationStatusRequest();
        updateRequest.sipID = contact.sipId;
        updateRequest.relationStatus = 1;
        getDisposables().add(api.updateRelationStatus(updateRequest)
                .map(response -> {
                            switch (response.code) {
                                case 8202:
                                    // The 8202 branch edits the view's contact c, while the 8461
                                    // branch edits the contact passed in, so the two branches may
                                    // save different objects.
                                    final Contacts c = getView().getContact();
                                    c.relationStatus = 1;
                                    c.updateTime = AppState.getNetworkTime();
                                    if (shouldAdd && !contact.getAlias().isEmpty()) {
                                        EditContactRequest request = new EditContactRequest();
                                        request.sipID = contact.sipId;
                                        request.alias = contact.getAlias();

                                        // Blocks on the io thread. An edit error becomes a default
                                        // BaseResponse, so the block is still saved even if the
                                        // alias push fails.
                                        BaseResponse baseResponse = api.editContact(request)
                                                .onErrorReturnItem(new BaseResponse())
                                                .blockingGet();
                                        // A code ending in 202 (for example 7202 % 1000 == 202)
                                        // confirms the alias edit, and the contact becomes
                                        // typeName 1.
                                        if (baseResponse.code % 1000 == 202) {
                                            c.typeName = 1;
                                        }
                                    }
                                    saveContact(c);
                                    break;
                                case 8461:
                                    contact.relationStatus = 4;
                                    contact.updateTime = AppState.getNetworkTime();
                                    saveContact(contact);
                                    break;
                            }
                            // Every code is returned rather than thrown. Codes other than 8202 and
                            // 8461 therefore reach the default branch of the success consumer, not
                            // the error consumer.
                            return response.code;
                        }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        r -> {
                            getView().hideLoading();
                            if (!isViewAttached()) {
                                return;
                            }
                            // Event 26 is sent only for 8202, with the same single 2000 ms retry
                            // when the callback is missing. 8461 shows request_deleted, and any
                            // other code shows manipulation_failed.
                            switch (r) {
                                case 8202:
                                    if (getView().getCallback() != null) {
                                        try {
                                            getView().getCallback().sendEvent(
                                                    26, contact.sipId,
                                                    contact.publicKey);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        new Handler().postDelayed(() -> {
                                            try {
                                                if (getView().getCallback() != null) {
                                                    getView().getCallback().sendEvent(
                                                            26, contact.sipId,
                                                            contact.publicKey);
                                                }
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                            }
                                        }, 2000);
                                    }
                                    break;
                                case 8461:
                                    getView().showErrorMessage(R.string.request_deleted);
                                    break;
                                default:
                                    getView().showErrorMessage(R.string.manipulation_failed);
                                    break;
                            }
                        },
                        throwable -> {
                            // Only thrown errors reach this handler, such as a failed request; all
                            // of them show manipulation_failed.
                            if (!isViewAttached()) {
                                return;
                            }
                            getView().hideLoading();
                            getView().showErrorMessage(R.string.manipulation_failed);
                        }
                )
        );
    }

    /**
     * Adds the contact on the server, using the alias only if it is non-empty. The returned
     * contact is stored with requestDesc copied from the argument and typeName set from isFriend.
     * A phonebook friend gets its status updated, and for friends its contactName is used as the
     * alias. The result goes to blockContact, and event 25 goes to the callback.
     */
    @Override
    public void showContactInfo(Contacts contacts, String alias, boolean isFriend) {
        getView().showLoading();
        AddContactRequest request = new AddContactRequest();
        request.sipId = contacts.sipId;
        // An empty alias leaves request.alias unset, so none is sent.
        if (!alias.isEmpty()) {
            request.alias = alias;
        }
        getDisposables().add(
                api.addContact(request)
                        .flatMapObservable(response -> {
                            // 7201 and 7406 are handled the same way; the chain fails on any other
                            // code.
                            if (response.code == 7201 || response.code == 7406) {
                                Contacts contact = response.contactAdded.parseContactForDb();
                                contact.requestDesc = contacts.requestDesc;
                                contact.typeName = isFriend ? 1 : 0;
                                PhoneBookFriends friends = AppHelper.getPhoneBookStore()
                                        .getPhoneBookFriendBySipId(contacts.sipId);
                                if (friends.rowId != -1) {
                                    friends.relationStatus = contact.relationStatus;
                                    AppHelper.getPhoneBookStore().updatePhoneBookFriends(friends);
                                }
                                // The phonebook name replaces the server alias only for a friend
                                // (typeName 1) that actually has a phonebook row.
                                if (contact.typeName == 1 &&
                                        friends.rowId > -1) {
                                    contact.alias = friends.contactName;
                                }
                                // A contact with id -1 is inserted and takes the new row id. If
                                // the insert returns -1, the id parsed from the response stays.
                                // Otherwise the row is updated by the caller's stored id.
                                if (contacts.id == -1) {
                                    long rowId = AppHelper.getContactStore().insertContact(contact);
                                    if (rowId == -1) {
                                        contact.toString();
                                    } else {
                                        contact.id = rowId;
                                    }
                                } else {
                                    contact.id = contacts.id;
                                    AppHelper.getContactStore().updateContactByPk(contact);
                                }
                                return Observable.fromCallable(new ContactCallable(contact));
                            }

                            // Observable.error sends the response code to the error consumer,
                            // where the switch below maps it to a message.
                            return Observable.error(new ApiException(response.code));
                        })
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.computation())
                        .subscribe(
                                contact -> {
                                    getView().hideLoading();
                                    getView().blockContact(contact);
                                    if (getView().getCallback() != null) {
                                        try {
                                            // Event 25 carries the original contacts argument, not
                                            // the stored copy. When the callback is missing,
                                            // NotifyContactRunnable gets that same object after
                                            // 2000 ms.
                                            getView().getCallback().sendEvent(
                                                    25, contacts);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        new Handler().postDelayed(new NotifyContactRunnable(this, contacts), 2000);
                                    }
                                },
                                throwable -> {
                                    getView().hideLoading();
                                    if (throwable instanceof ApiException) {
                                        // Codes 401, 403, 406, 409 and 461 each have their own
                                        // message, and 611 opens a dialog. Any other ApiException
                                        // shows add_contacts_error.
                                        switch (((ApiException) throwable).code) {
                                            case 401:
                                                getView().showErrorMessage(R.string.phone_number_not_active);
                                                return;
                                            case 403:
                                                getView()
                                                        .showErrorMessage(R.string.phone_number_no_permission);
                                                return;
                                            case 406:
                                                getView()
                                                        .showErrorMessage(R.string.phone_number_was_added);
                                                return;
                                            case 409:
                                                getView().showErrorMessage(R.string.cant_add_your_self);
                                                return;
                                            case 461:
                                                getView()
                                                        .showErrorMessage(R.string.phone_number_not_register);
                                                return;
                                            case 611:
                                                getView()
                                                        .showDialog(R.string.title_notification,
                                                                R.string.valid_add_friend_with_permission);
                                                return;
                                        }
                                        getView().showErrorMessage(R.string.add_contacts_error);
                                    } else if (throwable instanceof NoConnectivityException) {
                                        getView().showErrorMessage(R.string.please_check_connection);
                                    } else {
                                        getView().showErrorMessage(R.string.manipulation_failed);
                                    }
                                }
                        ));

    }

    /**
     * Deletes the contact on the server. On 7202 or 7461, the contact is stored as status 4,
     * preferring fresh server detail, and its owned conversation and files are removed with event
     * 3. The view then gets eventType through the callback, followed by reportContact.
     */
    @Override
    public void showMessage(String sipId, int eventType) {
        getView().showLoading();
        DeleteContactRequest request = new DeleteContactRequest();
        request.deleteContact = sipId;
        getDisposables().add(
                api.deleteContact(request)
                        .map((Function<BaseResponse, Boolean>) baseResponse -> {
                            if (baseResponse.code == 7202 || baseResponse.code == 7461) {
                                final Contacts contacts = getView().getContact();
                                // A phonebook-named contact (typeName 1) keeps its alias; any
                                // other contact falls back to baseAlias and typeName 0.
                                // customAlias is cleared in both cases.
                                if (contacts.typeName != 1) {
                                    contacts.alias = contacts.baseAlias;
                                    contacts.typeName = 0;
                                }
                                contacts.customAlias = "";
                                contacts.relationStatus = 4;
                                DetailContactRequest detailContactRequest = new DetailContactRequest();
                                detailContactRequest.sipID = contacts.sipId;
                                // An error from the detail call does not fail the deletion. It
                                // yields a default response, and unless that response's code ends
                                // in 200, the locally edited copy is written instead.
                                GetDetailContactResponse contact = api.getContactDetail(detailContactRequest)
                                        .onErrorReturnItem(new GetDetailContactResponse())
                                        .blockingGet();
                                if (contact.code % 1000 == 200) {
                                    Contacts remoteContact = contact.contact.parseContactForDb();
                                    // remoteContact, not the edited local copy, is what gets
                                    // written; it takes the stored id so the update hits the same
                                    // row.
                                    remoteContact.id = contacts.id;
                                    PhoneBookFriends sip = AppHelper
                                            .getPhoneBookStore()
                                            .getPhoneBookFriendBySipId(remoteContact.sipId);
                                    if (sip.rowId != -1) {
                                        sip.relationStatus = remoteContact.relationStatus;
                                        AppHelper.getPhoneBookStore().updatePhoneBookFriends(sip);
                                    }
                                    AppHelper.getContactStore().updateContactByPk(remoteContact);
                                } else {
                                    AppHelper.getContactStore().updateContactByPk(contacts);
                                }

                                // Same cleanup order as in showDeleteDialog: the files are read
                                // before they are deleted, and then listeners get event 3.
                                Conversation conversation = AppHelper.getConversationStore()
                                        .getOwnedConversation(sipId);
                                if (conversation.id > -1) {
                                    AppHelper.getConversationStore().deleteConversation(conversation.id);
                                    List<RecentFile> recentFiles = AppHelper.getRecentFileStore()
                                            .getRecentFilesByConversation(conversation.id);
                                    AppHelper.getRecentFileStore()
                                            .deleteRecentFilesByConversation(conversation.id);
                                    notifyRecentFiles(recentFiles,
                                            3);
                                    WorkRequests.enqueueDeleteMessageFts(getView().getContext(),
                                            conversation.id);
                                }
                                return true;
                            }
                            throw new ApiException(baseResponse.code);
                        })
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.computation())
                        .subscribe(
                                a -> {
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().hideLoading();
                                    if (a) {
                                        // The contact's status is set to 4 on the object read from
                                        // the view before it is sent. reportContact runs whether
                                        // the event went out immediately or is deferred through
                                        // NotifyContactChangedRunnable.
                                        final Contacts c = getView().getContact();
                                        c.relationStatus = 4;
                                        if (getView().getCallback() != null) {
                                            try {
                                                getView().getCallback().sendEvent(eventType,
                                                        c.sipId, c.publicKey);
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            new Handler().postDelayed(new NotifyContactChangedRunnable(this, eventType, c)
                                                    , 2000);
                                        }
                                        getView().reportContact(c);
                                    }
                                },
                                throwable -> {
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().hideLoading();
                                    getView().showErrorMessage(R.string.delete_contact_failed);
                                }
                        )
        );
    }

    /**
     * Pushes a new alias for sipId. On 7202 or 7460, the view's contact takes it as both alias and
     * customAlias, with typeName set from isSave, and is updated in the store. The view then gets
     * saveAlias with the phonebook name, or "" when there is none, followed by deleteContact.
     */
    @Override
    public void showAliasDialog(String sipId, String alias, boolean isSave) {
        getView().showLoading();
        EditContactRequest request = new EditContactRequest();
        request.sipID = sipId;
        request.alias = alias;
        final Contacts contact = getView().getContact();
        // A holder is needed to carry a value from the io step to the subscriber, because lambdas
        // can only capture effectively final locals.
        final AtomicReference<String> newAlias = new AtomicReference<>("");
        getDisposables().add(
                api.editContact(request)
                        .map((Function<BaseResponse, Integer>) baseResponse -> {
                            if (baseResponse.code == 7202 || baseResponse.code == 7460) {
                                contact.alias = alias;
                                contact.customAlias = alias;
                                contact.typeName = isSave ? 1 : 0;
                                AppHelper.getContactStore().updateContactByPk(contact);
                                PhoneBookFriends friends = AppHelper.getPhoneBookStore()
                                        .getPhoneBookFriendBySipId(contact.sipId);
                                if (friends.rowId != -1) {
                                    friends.relationStatus = contact.relationStatus;
                                    AppHelper.getPhoneBookStore().updatePhoneBookFriends(friends);
                                    // Set only when a phonebook friend exists, so saveAlias
                                    // receives "" otherwise.
                                    newAlias.set(friends.contactName);
                                }
                                return baseResponse.code;
                            }

                            throw new ApiException(baseResponse.code);
                        })
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.computation())
                        .subscribe(
                                rc -> {
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().hideLoading();
                                    // Always true here, because the map throws for every other
                                    // code.
                                    if (rc == 7202 || rc == 7460) {
                                        getView().saveAlias(contact, newAlias.get());
                                        getView().deleteContact(contact);
                                    }
                                },
                                throwable -> {
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().hideLoading();
                                    // A missing connection gets an info message; every other
                                    // failure shows update_contact_failed.
                                    if (throwable instanceof NoConnectivityException) {
                                        getView().showInfoMessage(R.string.check_internet_connection);
                                    } else {
                                        getView().showErrorMessage(R.string.update_contact_failed);
                                    }
                                }
                        )
        );
    }

    /**
     * Sends a notification setting for the conversation identity, stores the mode the server
     * echoes back as timeOffNotification, and passes the freshly reloaded conversation to
     * unmuteConversation. A failure other than a missing connection hands the unchanged conv to
     * muteConversation.
     */
    @Override
    public void updateConversationMute(Conversation conv, long duration) {
        UpdateSettingRequest request = new UpdateSettingRequest();
        request.setConversationId(conv.identity);
        request.setNotifyMode(1);
        // Duration -1 maps to mode 1, 0 to mode 2, anything else to mode 3 with an end time.
        if (duration == -1) {
            request.setNotifyMode(1);
        } else if (duration == 0) {
            request.setNotifyMode(2);
        } else {
            request.setNotifyMode(3);
            // duration must fit in an int, because the cast keeps only its low 32 bits.
            request.setDisableNotifyTo((int) duration);
        }

        getView().showLoading();
        getDisposables().add(api.updateConversationSetting(request)
                .map(response -> {
                    if (response.code % 1000 == 200) {
                        // The mode echoed by the server is stored: 2 becomes 0, 1 becomes -1, and
                        // 3 becomes the server's end time. Any other mode leaves
                        // timeOffNotification as it was, but the conversation is still updated.
                        switch (response.getData().getNotifyMode()) {
                            case 2:
                                conv.timeOffNotification = 0;
                                break;
                            case 1:
                                conv.timeOffNotification = -1;
                                break;
                            case 3:
                                conv.timeOffNotification = response.getData()
                                        .getDisableNotifyTo();
                                break;
                        }
                        AppHelper.getConversationStore().updateConversation(conv);
                        // The conversation is re-read by identity, so the view gets the stored row
                        // rather than the edited argument.
                        return AppHelper
                                .getConversationStore()
                                .getConversationByIdentity(conv.identity);
                    } else {
                        throw new ApiException(response.code);
                    }
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(
                        c -> {
                            getView().hideLoading();
                            getView().unmuteConversation(c);
                        },
                        throwable -> {
                            getView().hideLoading();
                            if (throwable instanceof NoConnectivityException) {
                                getView().showNoConnection();
                            } else {
                                // For an ApiException, conv is untouched, because the throw comes
                                // before any of its fields change.
                                getView().muteConversation(conv);
                            }
                        }
                )
        );
    }

    /**
     * Returns lastSipId, which stays "" until some lookup finds a differing contactName.
     */
    @Override
    public String getContactName() {
        return lastSipId;
    }
}
