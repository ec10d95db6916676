/*
 * Presenter for the calling screen that turns server responses into view updates and answers
 * questions about the screen's member list. Step methods such as checkResponse, updateCallStatus
 * and getOrCreateConversation throw on failure so they can be chained, and the two network ones
 * block on their request. Result handlers return quietly when no view is attached; otherwise they
 * dismiss loading and show data or a toast. Member queries index straight into view.getMembers(),
 * while loadContact and removeMember run their own reactive chains, tracked in getDisposables().
 */
package app.calling.ui;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.request.callConference.RemoveMemberRequest;
import com.galdarel.messenger.network.restful.model.request.callConference.UpdateCallStatusRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.callConference.CreateRoomCallResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.ConversationResponse;
import com.galdarel.messenger.sip.SipObjectCall;

import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.log.Logger;
import app.data.state.BasePresenter;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.notification.NotificationHelper;
import app.scheduler.SchedulerProvider;
import app.sync.CallManager;
import app.contactstate.ContactState;
import app.util.AppState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class CallingPresenter<V extends CallingView>
        extends BasePresenter<V> implements CallingMvpPresenter<V> {

    /**
     * Read by BusyTimeoutTask: once it is at least 1, with nothing pending or ringing, that task
     * hangs up.
     */
    public int retryCount = 0;
    public boolean pendingUpdate = false;
    public String roomId;

    /** The local store the screen looks conversations up in. */
    public final LocalStore conversationRepository;

    @Inject
    public CallingPresenter(SchedulerProvider provider,
                            LocalStore dataStore,
                            MessengerApi api) {
        // The same store passed to the base class is also kept in conversationRepository.
        super(provider, dataStore, api);
        this.conversationRepository = dataStore;
    }

    // The names the calling screen uses for the steps below.

    public static Boolean isSuccessful(BaseResponse params) throws Exception {
        // Forwards to checkResponse, so any code other than 25200 throws ApiException instead of
        // returning false.
        return checkResponse(params);
    }

    public String parseRoomId(CreateRoomCallResponse response) throws Exception {
        // Forwards to updateCallStatus, so before returning the room id it sends a blocking status
        // update for the type-13 members and throws if either step fails.
        return updateCallStatus(response);
    }

    public void handleRoomCreated(List<Contacts> contacts, String roomId) throws Exception {
        onMembersAdded(contacts, roomId);
    }

    public void onCreateRoomError(Throwable t) throws Exception {
        onLoadError(t);
    }

    public void handleMembersAdded(List<Contacts> participants, Boolean isAllContacts) throws Exception {
        onParticipantsLoaded(participants, isAllContacts);
    }

    public void onAddMemberError(Throwable t) throws Exception {
        onError(t);
    }

    public Conversation createConversation(HashMap map, Conversation conversation) throws Exception {
        // Forwards to getOrCreateConversation, which blocks on a network request when the
        // conversation has no id yet.
        return getOrCreateConversation(map, conversation);
    }

    public void onConversationReady(Conversation conversation) throws Exception {
        onConversationCreated(conversation);
    }

    public void onConversationError(Throwable t) throws Exception {
        onConnectionError(t);
    }

    public boolean isMemberRejected(int i) {
        return isMemberInRoom(i);
    }

    /**
     * Never returns false: code 25200 yields true, and any other code throws an ApiException
     * carrying that code for the caller's error handler.
     */
    public static Boolean checkResponse(BaseResponse params) throws Exception {
        if (params.code == 25200) {
            return true;
        } else {
            throw new ApiException(params.code);
        }
    }

    /**
     * Logs whether the screen was opened from a notification and always returns true, so it acts
     * as a pass-through step.
     */
    public static Boolean openCallFromNotification(boolean isCallFromNotification) throws Exception {
        Logger.logInfo("CallingPresenter", "Call Info"
                , "open view call (notification): " + isCallFromNotification, AppState.sessionId, null);
        return true;
    }

    /**
     * Like the other handlers, it drops the result when no view is attached, so results arriving
     * after the screen detaches change nothing.
     */
    public void onParticipantsLoaded(List<Contacts> participants, Boolean isAllContacts) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        view.dismissLoading();
        view.setContacts(participants);
    }

    public void onLoadError(Throwable t) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        view.dismissLoading();
        view.showToastId(R.string.an_error_occurred);
    }

    public void onMembersAdded(List<Contacts> contacts, String roomId) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        view.dismissLoading();
        view.showRoomMembers(roomId, contacts);
    }

    /**
     * An id above -1, 0 included, means the conversation is already stored, and it is returned
     * unchanged. Otherwise a create request blocks the calling thread; a NoConnectivityException
     * becomes a response with code -1, and any other error becomes a default response. Code 11201
     * stores the conversation and returns it, -1 throws NoConnectivityException, and any other
     * code throws ApiException.
     */
    public Conversation getOrCreateConversation(HashMap<String, okhttp3.RequestBody> map, Conversation conversation) throws Exception {
        if (conversation.id > -1) {
            return conversation;
        }
        ConversationResponse response = navigator.createConversation(map, null).onErrorReturn(throwable -> {
            // Code -1 marks a missing connection
            if (throwable instanceof NoConnectivityException) {
                ConversationResponse errorResponse = new ConversationResponse();
                errorResponse.code = -1;
                return errorResponse;
            }
            return new ConversationResponse();
        }).blockingGet();
        int code = response.code;
        if (code == 11201) {
            Conversation conversationForDb = response.getConversationForDb();
            // The id returned by the insert is written back, so the caller gets the locally stored
            // id.
            conversationForDb.id = ((MessageDao) AppHelper.getConversationStore()).insertConversation(conversationForDb);
            return conversationForDb;
        }
        if (code == -1) {
            throw new NoConnectivityException();
        }
        throw new ApiException(response.code);
    }

    /**
     * Pairs with getOrCreateConversation: a NoConnectivityException gets the check-connection
     * text, and every other error gets the generic failure text.
     */
    public void onConnectionError(Throwable t) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        view.dismissLoading();
        view.showToastId(t instanceof NoConnectivityException ?
                R.string.please_check_connection : R.string.manipulation_failed);
    }

    public boolean isMemberNotDeclined(int i) {
        // True for every status except 2; i must be a valid position in getMembers(), or the list
        // throws.
        return view.getMembers().get(i).status != 2;
    }

    public void onConversationCreated(Conversation conversation) throws Exception {
        if (!isViewAttached()) {
            return;
        }

        view.dismissLoading();

        // Uses the same id > -1 test as getOrCreateConversation: a stored conversation is opened,
        // otherwise a failure toast is shown.
        if (conversation.id > -1) {
            view.openConversation(conversation);
        } else {
            view.showToastId(R.string.create_message_failed);
        }
    }

    public boolean isMemberRinging(int position) {
        // isMemberRinging, isMemberCalling and isMemberInRoom all test the same type 13 that
        // updateCallStatus and removeMember filter on.
        return view.getMembers().get(position).type == 13;
    }

    public boolean hasContact(Contacts contacts, int i) {
        // Matches by sipId with equals on the member's contact, so a member whose sipId is null
        // throws; isSameContact runs the same test.
        return view.getMembers().get(i).contact.sipId.equals(contacts.sipId);
    }

    public boolean isMemberCalling(int i) {
        return view.getMembers().get(i).type == 13;
    }

    public boolean isMemberInRoom(int i) {
        return view.getMembers().get(i).type == 13;
    }

    public void onError(Throwable t) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        view.dismissLoading();
        view.showToastId(R.string.an_error_occurred);
    }

    public String updateCallStatus(CreateRoomCallResponse response) throws Exception {
        // Only code 25201 is accepted; any other code throws before anything is sent. Each type-13
        // member adds its sipId and status, the request blocks the calling thread, and a failed
        // request becomes an empty response. A reply passes when its code % 1000 is 200, so 25200
        // passes and 25201, giving 201, throws. The room id returned comes from the original
        // response.
        if (response.code != 25201) {
            throw new ApiException(response.code);
        }
        UpdateCallStatusRequest request = new UpdateCallStatusRequest();
        request.roomId = response.roomId;

        ArrayList<UpdateCallStatusRequest.CallStatus> participants = new ArrayList<>();

        for (ContactState p : view.getMembers()) {
            if (p.type == 13) {
                UpdateCallStatusRequest.CallStatus cs =
                        request.createCallStatus(p.contact.sipId, p.status);
                participants.add(cs);
            }
        }
        request.participants = participants;
        int code = navigator.updateCallStatus(request)
                .onErrorReturnItem(new CreateRoomCallResponse())
                .blockingGet()
                .code;
        if (code % 1000 != 200) {
            throw new Exception("updateCallsInfo fail when patch Server");
        }
        return response.roomId;
    }

    public boolean isCallMember(SipObjectCall call, int i) {
        // Same sipId test as hasContact, but against the call's number.
        return view.getMembers().get(i).contact.sipId.equals(call.number);
    }

    public boolean isSameContact(Contacts compareContact, int i) {
        return view.getMembers().get(i).contact.sipId.equals(compareContact.sipId);
    }

    public void loadContact(String sip, boolean launchCall) {
        // Looks the contact up locally first. An id below 0 means it was not found, so
        // CallManager.fetchContactBySipId is used instead, inside a map that runs on the io
        // scheduler. With launchCall the call starts at once; otherwise the contact is added,
        // calling is disabled and the list is shown. Errors are only printed, and only while a
        // view is attached.
        getDisposables().add(settings.getContact(sip)
                .map(existing -> (existing.id < 0) ?
                        CallManager.fetchContactBySipId(sip) : existing)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contact -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (launchCall) {
                        view.startCallWith(contact);
                    } else {
                        view.addContact(contact);
                        view.setCallingEnabled(false);
                        view.showContactList();
                    }
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    throwable.printStackTrace();
                }));
    }

    public void removeMember(String roomId, Contacts removeParams) {
        RemoveMemberRequest request = new RemoveMemberRequest();
        request.roomId = roomId;

        ArrayList<String> params = new ArrayList<>();
        params.add(removeParams.sipId);

        request.participants = params;

        // Asks the server to remove the single participant removeParams.sipId from roomId. Only
        // code 25200 counts as success, and any other code leads to the error toast.
        getDisposables().add(navigator
                .removeMember(request)
                .map(response -> {
                    if (response.code == 25200) {
                        return true;
                    }
                    throw new ApiException(response.code);
                })
                .subscribeOn(interactor.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSuccess -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    // Only type-13 member entries for that sipId are dropped, while the line below
                    // drops every contact with it.
                    view.getMembers().removeIf(item -> item.type == 13
                            && item.contact.sipId.equals(removeParams.sipId));

                    view.getContacts().removeIf(item -> item.sipId.equals(removeParams.sipId));
                    // Failures while updating CallManager.contacts or the call notification are
                    // printed and swallowed, so view.removeContact still runs.
                    try {
                        CallManager.contacts.removeIf(contact1 ->
                                CallManager.isSameContact(removeParams, contact1));

                        NotificationHelper.updateCallContacts(view.getContext(), CallManager.contacts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    view.removeContact(removeParams);
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    view.showToastId(R.string.an_error_occurred);
                }));
    }
}
