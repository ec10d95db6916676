/*
 * Backs the recent-call detail screen. Each public method builds an RxJava chain, adds its
 * Disposable to getDisposables() and reports through the inherited view. Lookups and network calls
 * are subscribed on io schedulers, and results are observed on interactor.computation();
 * loadContact is the exception and uses the Android main thread. Every subscriber that touches the
 * view checks isViewAttached() first. Local data comes from AppHelper stores and the inherited
 * settings, and remote calls go through navigator. createConversation, deleteCall and the group
 * path of createRoomCall call showLoading2 and then dismissLoading on both success and error.
 */
package app.recall.detail;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.DetailCall;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.network.restful.model.request.callConference.CreateRoomCallRequest;
import com.galdarel.messenger.network.restful.model.response.callConference.CreateRoomCallResponse;

import app.data.state.BasePresenter;
import app.util.ViewUtils;
import app.database.AppHelper;
import app.database.LocalStore;
import app.data.model.MessageBatch;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.conversation.item.ContactItem;
import app.conversation.item.ConversationItem;
import app.conversation.item.HeaderItem;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.json.JSONObject;

public class RecentCallPresenterImpl<V extends RecentCallView>
        extends BasePresenter<V> implements RecentCallPresenter<V> {
    @Inject
    public RecentCallPresenterImpl(SchedulerProvider schedulerProvider, LocalStore storage,
                            MessengerApi interactor) {
        super(schedulerProvider, storage, interactor);
    }

    /**
     * Resolves the call's author sip id to a contact on the io scheduler and shows it on the main
     * thread. Errors go to ErrorLogConsumer, which drops them, so on failure the view simply gets
     * no contact.
     */
    @Override
    public void loadContact(final HistoryCall call) {
        getDisposables().add(Single.just(call)
                .map(historyCall -> AppHelper.getContactsStore().getContactBySipId(historyCall.author))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Contacts>() {
                    @Override
                    public void accept(Contacts contacts) throws Exception {
                        if (isViewAttached()) {
                            view.showContact(contacts);
                        }

                    }
                }, ErrorLogConsumer.instance));
    }

    /**
     * Builds the list items for the detail screen in one of two ways, chosen by call.kind. It
     * subscribes only once, at the end, with the success and error consumers picked for that
     * branch.
     */
    @Override
    public void loadCallDetails(HistoryCall call) {
        Single<List> callersTask;
        Consumer listFunBrain;
        Consumer errorFunBrain;
        // Kinds other than 1 and 2 read detail calls from the local store and append a member
        // section. Kinds 1 and 2 ask settings.getDetailCalls and get only the detail rows.
        if (call.kind != 1 && call.kind != 2) {
            callersTask = Single.just(call)
                    .map(historyCall -> {
                        List conversationItems = new ArrayList();
                        // Each detail row is wrapped in a ConversationItem tagged with the call's
                        // kind, in the order the store returns them.
                        for (DetailCall detailCall : AppHelper.getDetailCallStore().listDetailCallsByCallId(historyCall.identity)) {
                            ConversationItem item = new ConversationItem();
                            item.conversation = detailCall;
                            item.status = call.kind;
                            conversationItems.add(item);
                        }
                        conversationItems.add(new HeaderItem(R.string.member));
                        // The author holds comma-separated sip ids. For example, "a, b," splits to
                        // "a" and " b", because String.split drops the trailing empty piece, and "
                        // b" is then trimmed to "b". A leading comma yields an empty piece, which
                        // the check below skips.
                        String[] callerSipIds = historyCall.author.split(",");
                        for (String callerSipId : callerSipIds) {
                            if (!callerSipId.isEmpty()) {
                                Contacts contact = AppHelper.getContactsStore().getContactBySipId(callerSipId.trim());
                                // Only contacts with an id above -1 are listed, so a sip id that
                                // does not resolve adds no member row.
                                if (contact.id > -1) {
                                    ContactItem contactItem;
                                    contactItem = new ContactItem();
                                    contactItem.contact = contact;
                                    conversationItems.add(contactItem);
                                }
                            }
                        }
                        // The current user is appended last. It is labelled with R.string.txt_me
                        // and takes its avatar and sip id from the first stored account. With no
                        // accounts, get(0) throws, and the error consumer drops the whole list.
                        Contacts myContact = new Contacts();
                        List<Account> accounts = AppHelper.getAccountStore().getAccounts();
                        Account myWorkingAccount = accounts.get(0);
                        myContact.alias = view.getStringById(R.string.txt_me);
                        myContact.avatar = myWorkingAccount.avatar;
                        myContact.sipId = myWorkingAccount.sipId;
                        ContactItem myItem = new ContactItem();
                        myItem.contact = myContact;
                        conversationItems.add(myItem);
                        return conversationItems;
                    })
                    .subscribeOn(interactor.io())
                    .observeOn(interactor.computation());
            listFunBrain = new Consumer<List>() {
                        @Override
                        public void accept(List conversationItems) {
                            if (!isViewAttached()) {
                                return;
                            }
                            view.showCallDetails(conversationItems);
                        }
                    };
            errorFunBrain = IgnoreErrorConsumer.instance;
        } else {
            // In this branch, detail rows come from settings.getDetailCalls by call identity and
            // are wrapped the same way, with no header, member or current-user rows.
            callersTask = settings.getDetailCalls(call.identity)
                    .map(detailCalls -> {
                        List conversationItems = new ArrayList();
                        for (DetailCall detailCall : detailCalls) {
                            ConversationItem item = new ConversationItem();
                            item.conversation = detailCall;
                            item.status = call.kind;
                            conversationItems.add(item);
                        }
                        return conversationItems;
                    })
                    .subscribeOn(interactor.io())
                    .observeOn(interactor.computation());
            listFunBrain = new Consumer<List>() {
                        @Override
                        public void accept(List details) {
                            if (!isViewAttached()) {
                                return;
                            }
                            view.showCallDetails(details);
                        }
                    };
            errorFunBrain = ErrorIgnoreConsumer.instance;
        }
        // This subscription is what runs the chain; the branch above only assembled it and its two
        // consumers.
        getDisposables().add(callersTask
                .subscribe(listFunBrain, errorFunBrain));
    }

    /**
     * Opens a conversation for the given participants. It reuses a stored one when
     * settings.getConversation returns one with an id above -1; otherwise it creates the
     * conversation remotely and saves it locally before opening it.
     */
    @Override
    public void createConversation(final String participants) {
        view.showLoading2();
        // The request carries a text/plain "data" part holding JSON with participants and
        // conv_type "2". Only the creation path sends it. If a put throws, the trace is printed
        // and the part is still added with whatever was put.
        final HashMap<String, okhttp3.RequestBody> attributes = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("participants", participants);
            jsonObject.put("conv_type", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        attributes.put("data", okhttp3.RequestBody.create(jsonObject.toString(), okhttp3.MediaType.parse("text/plain")));
        getDisposables().add(settings.getConversation(participants).flatMap((Function<Conversation, ObservableSource<Conversation>>) conversation -> {
            if (conversation.id > -1) {
                return Observable.fromCallable(new ExistingConversationCallable(conversation));
            }
            return navigator.createConversation(attributes, null).flatMapObservable(callback -> {
                // Any response code other than 11201 becomes an error, which the error consumer
                // reports as create_message_failed.
                if (callback.code != 11201) {
                    return Observable.error(new Throwable());
                }
                Conversation newConversation = callback.getConversationForDb();
                // The id returned by the local insert replaces the conversation's id. If the
                // insert returns -1, the success consumer below shows the failure toast instead of
                // opening the conversation.
                long dbId = AppHelper.getConversationStore().insertConversation(newConversation);
                newConversation.id = dbId;
                return Observable.fromCallable(new CreatedConversationCallable(newConversation));
            });
        })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(new Consumer<Conversation>() {
                    @Override
                    public void accept(Conversation conversation) throws Exception {
                        if (isViewAttached()) {
                            view.dismissLoading();
                            if (conversation.id > -1) {
                                view.openConversation(conversation);
                            } else {
                                view.showToastId(R.string.create_message_failed);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        if (isViewAttached()) {
                            view.dismissLoading();
                            view.showToastId(R.string.create_message_failed);
                        }
                    }
                }));
    }


    /**
     * Deletes the call-history entry on an io thread through the history store, which returns a
     * MessageBatch. When hasMore is true, that counts as success and the batch's messages are
     * removed in a second chain; when it is false, delete_call_failed is shown.
     */
    @Override
    public void deleteCall(final HistoryCall call) {
        view.showLoading2();
        getDisposables().add(Observable.fromCallable(
                new Callable<MessageBatch>() {
                    @Override
                    public MessageBatch call() {
                        MessageBatch batch = AppHelper.getHistoryCallStore().deleteHistoryCall(call);
                        // Request 14 is sent for each message only when hasMore is set and the
                        // device has a network connection. Offline, the local message removal
                        // below still runs.
                        if (batch.hasMore && DeviceUtils.isNetworkAvailable(view.getContext())) {
                            for (Messages m : batch.messages) {
                                ViewUtils.sendRequest(14, m);
                            }
                        }
                        return batch;
                    }
                }
        )
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(new Consumer<MessageBatch>() {
                    @Override
                    public void accept(final MessageBatch batch) {
                        if (isViewAttached()) {
                            view.dismissLoading();
                            // hideLoading follows dismissLoading here. The removeMessages chain
                            // discards both its Boolean result and any error, and it is added to
                            // the same disposables as the other chains.
                            if (batch.hasMore) {
                                view.hideLoading();
                                final List<Messages> messages = batch.messages;
                                getDisposables().add(Observable.fromCallable(new Callable<Boolean>() {
                                    @Override
                                    public Boolean call() {
                                        return ViewUtils.removeMessages(messages);
                                    }
                                })
                                        .subscribeOn(interactor.io())
                                        .observeOn(interactor.computation())
                                        .subscribe(BooleanResultConsumer.instance, ErrorSilentConsumer.instance));
                            } else {
                                view.showToastId(R.string.delete_call_failed);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        if (isViewAttached()) {
                            view.dismissLoading();
                            view.showToastId(R.string.delete_call_failed);
                        }
                    }
                }));
    }

    /**
     * Types 1 and 2 open the room call at once, with an empty room id and only the given contact,
     * without a network call or loading indicator. Other types collect a group from the author sip
     * ids and request a room id from the server.
     */
    @Override
    public void createRoomCall(HistoryCall call, Contacts contact, int type) {
        final List<Contacts> contacts = new ArrayList<>();
        if (type == 1 || type == 2) {
            contacts.add(contact);
            view.openRoomCall("", contacts, type);
            return;
        }
        view.showLoading2();
        getDisposables().add(Single.just(call.author)
                .map(author -> {
                    String[] callerSipIds = author.split(",");
                    ArrayList<String> participants = new ArrayList<>();
                    for (String callerSipId : callerSipIds) {
                        if (!callerSipId.isEmpty()) {
                            try {
                                Contacts participant = AppHelper.getContactsStore().getContactBySipId(callerSipId.trim());
                                // A participant must resolve to a contact with an id above -1 and
                                // a relationStatus that is neither 4 nor 2. Each match goes into
                                // the contacts list later passed to openRoomCall and into the
                                // request's sip id list.
                                if (participant.id > -1 && participant.relationStatus != 4 && participant.relationStatus != 2) {
                                    contacts.add(participant);
                                    participants.add(participant.sipId);
                                }
                            } catch (Exception e) {
                                // A failure for one sip id is printed and skipped, so the rest of
                                // the group is still collected.
                                e.printStackTrace();
                            }

                        }
                    }
                    CreateRoomCallRequest request = new CreateRoomCallRequest();
                    request.participants = participants;
                    // The request blocks the io thread inside map. A network error is replaced by
                    // an empty CreateRoomCallResponse, whose code then goes through the same check
                    // as a real reply.
                    final CreateRoomCallResponse response = navigator.createRoomCall(request)
                            .onErrorReturnItem(new CreateRoomCallResponse())
                            .blockingGet();
                    // Code 25201 yields the room id. Any other code is thrown as an ApiException,
                    // which the error consumer turns into create_room_call_error.
                    if (response.code == 25201) {
                        return response.roomId;
                    }
                    throw new ApiException(response.code);
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String roomId) {
                        // The contacts list was filled inside map before this runs, so
                        // openRoomCall receives only the filtered participants.
                        if (!isViewAttached()) {
                            return;
                        }
                        view.dismissLoading();
                        view.openRoomCall(roomId, contacts, type);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.dismissLoading();
                        view.showToastId(R.string.create_room_call_error);
                    }
                }));
    }
}
