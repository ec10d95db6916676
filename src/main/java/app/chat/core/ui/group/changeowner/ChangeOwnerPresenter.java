/*
 * Drives the change-owner screen: it sends the owner-transfer or leave request, applies the reply
 * to the local conversation, participant, message and recent-file stores, and reports numbered
 * result codes (31, 39, 42, 43) through the view's callback. The three request chains do store and
 * network work on the io scheduler and view work on the ui scheduler, and each is added to
 * getDisposables(). When the view has no callback yet, each report is attempted once more after
 * 2000 ms through a Handler. Member lists come from the local stores, either in full or filtered
 * by the search stream whose emitter is kept in searchSubject.
 */
package app.chat.core.ui.group.changeowner;

import android.os.Handler;
import android.os.RemoteException;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.request.conversation.GetConversationRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.ApproveMemberRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.GetConversationResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.UpdateOwnerResponse;

import app.data.state.BasePresenter;
import app.ui.util.StringUtils;
import app.scheduler.SchedulerProvider;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.service.log.WorkRequests;
import app.group.member.row.ContactRow;
import app.group.member.row.MemberRow;
import app.util.AppState;
import app.media.files.MediaFileUtils;

import io.reactivex.FlowableEmitter;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

public class ChangeOwnerPresenter<V extends ChangeOwnerView> extends BasePresenter<V> implements ChangeOwnerContract<V> {

    /**
     * Emitter of the search Flowable; null until the first query, after which
     * ChangeOwnerSearchListener pushes every later query straight into it instead of building a
     * new stream.
     */
    public FlowableEmitter<String> searchSubject;

    @Inject
    public ChangeOwnerPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    /**
     * Makes newOwnerId the owner and stays in the group: a local cmd 42 message, then code 42 to
     * the members and hideDialog.
     */
    public void updateOwner(Conversation conversation, String newOwnerId) {
        view.showLoading();
        ApproveMemberRequest request = new ApproveMemberRequest();
        request.convId = conversation.identity;
        request.participant = newOwnerId;
        // transferOwnership runs on io and yields the new owner id from the reply, which
        // sendTextMessage receives on the ui thread; a non-200 code or any exception in the map
        // ends in showChangeError.
        getDisposables().add(
                navigator.approveMember(request)
                        .map(resp -> transferOwnership(conversation, newOwnerId, resp))
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.ui())
                        .subscribe(owner -> sendTextMessage(conversation, owner), this::showChangeError)
        );
    }

    /**
     * The owner leaves and hands the group to newOwnerId: a local cmd 39 message and code 39, then
     * the group is checked; notifyRemoved either finishes (already gone) or calls hideProgress, on
     * which the view leaves through leaveGroup.
     */
    public void updateOwnerAndLeave(Conversation conversation, String newOwnerId) {
        view.showLoading();
        ApproveMemberRequest request = new ApproveMemberRequest();
        request.convId = conversation.identity;
        request.participant = newOwnerId;
        // changeOwner writes the stores on io, notifyOwnerChanged calls the view callback and
        // creates its Handler on ui, checkConversationRemoved blocks on a network call on io, and
        // notifyRemoved updates the view on ui; running that blocking step on ui would stall the
        // ui thread.
        getDisposables().add(
                navigator.approveMember(request)
                        .map(resp -> changeOwner(conversation, resp))
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.ui())
                        .map(res -> notifyOwnerChanged(conversation, res))
                        .observeOn(interactor.io())
                        .map(res -> checkConversationRemoved(conversation, res))
                        .observeOn(interactor.ui())
                        .subscribe(res -> notifyRemoved(conversation, res), this::showChangeError)
        );
    }

    /**
     * Leaves the group; on success the conversation is stored as left and code 31 goes out.
     */
    public void leaveGroup(Conversation conversation) {
        view.showLoading();
        GetConversationRequest request = new GetConversationRequest();
        request.convId = conversation.identity;
        // A non-204 reply becomes an ApiException in leaveConversation and is shown by
        // showRemoveError, not showChangeError.
        getDisposables().add(
                navigator.leaveConversation(request)
                        .map(response -> leaveConversation(conversation, response))
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.ui())
                        .subscribe(left -> onLeaveFinished(conversation, left), this::showRemoveError)
        );
    }

    /**
     * Success is any code whose last three digits are 204, so 204 and 1204 both pass; the passed
     * conversation itself gets type 4, and the result is true when saveConversation returns 0 or
     * more. Any other code throws an ApiException carrying it.
     */
    public static Boolean leaveConversation(Conversation currentConversation, BaseResponse response) throws Exception {
        if (response.code % 1000 == 204) {
            currentConversation.type = 4;
            return AppHelper.getConversationStore().saveConversation(currentConversation) > -1;
        } else {
            throw new ApiException(response.code);
        }
    }

    /**
     * Reports code 31 with empty strings; without a callback a DelayedNotifyTask does it after
     * 2000 ms. A RemoteException from the callback is printed and swallowed, and
     * showProgress(false) runs on both paths.
     */
    public void onLeaveFinished(Conversation conversation, Boolean aBoolean) throws Exception {
        if (view.getCallback() != null) {
            try {
                view.getCallback().onResult(31, "", "", conversation);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            new Handler().postDelayed(new DelayedNotifyTask(this, conversation), 2000);
        }
        view.showProgress(false);
    }

    /**
     * Loading is hidden first so no error path leaves it showing. Code 702 gives a toast and 617 a
     * confirm/cancel dialog, both with the exception's own message; other codes and non-API errors
     * give the generic error.
     */
    public void showRemoveError(Throwable err) throws Exception {
        view.hideLoading();
        if (err instanceof ApiException) {
            ApiException ex = (ApiException) err;

            switch (ex.code) {
                case 702:
                    view.showToast(R.string.an_error_occurred, ex.resolveMessageRes());
                    break;
                case 617:
                    view.showDialog(R.string.btn_confirm, ex.resolveMessageRes(), R.string.cancel);
                    break;

                default:
                    view.showError(R.string.error_occurred);
                    break;
            }
        } else {
            view.showError(R.string.error_occurred);
        }
    }

    /**
     * Error handler of both owner-change chains: 617 and 702 share one dialog with a close button,
     * and every other code or non-API throwable shows the generic error.
     */
    public void showChangeError(Throwable err) throws Exception {
        view.hideLoading();
        if (err instanceof ApiException) {
            ApiException ex = (ApiException) err;
            switch (ex.code) {
                case 617:
                case 702:
                    view.showDialog(R.string.an_error_occurred, ex.resolveMessageRes(), R.string.btn_close);
                    break;
                default:
                    view.showError(R.string.error_occurred);
                    break;
            }
        } else {
            view.showError(R.string.error_occurred);
        }
    }

    /**
     * Reports code 39 with the new owner id and the identity of the local message made by
     * changeOwner, then passes res on unchanged. Exceptions from either attempt are printed, not
     * rethrown, so the chain carries on.
     */
    public OwnerResult notifyOwnerChanged(Conversation conversation, OwnerResult res) throws Exception {
        if (view.getCallback() != null) {
            try {
                view.getCallback().onResult(39, res.newOwnerId, res.message.messageIdentity, conversation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new Handler().postDelayed(() -> {
                try {
                    view.getCallback().onResult(39, res.newOwnerId, res.message.messageIdentity, conversation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 2000);
        }
        return res;
    }

    /**
     * On a code ending in 200 the new owner from the reply is written to both the stored copy and
     * the passed conversation, so later steps reading conversation.owner see it. A local command
     * 39 message is inserted whose identity joins a random UUID, the network time and the account
     * name, and whose body is the new owner id.
     */
    public OwnerResult changeOwner(Conversation conversation, UpdateOwnerResponse resp) throws Exception {
        if (resp.code % 1000 == 200) {
            MessageDao messageStore = AppHelper.getConversationStore();
            long convId = conversation.id;
            Conversation currentConversation = messageStore.getConversation(convId);
            currentConversation.owner = resp.data.newOwner;
            conversation.owner = resp.data.newOwner;
            messageStore.updateConversation(currentConversation);

            Messages message = new Messages();
            message.cmd = 39;
            message.convId = conversation.id;
            message.convIdentity = conversation.identity;
            message.type = 5;
            message.author = AppState.getAccountName();
            message.time = AppState.getNetworkTime();
            message.messageIdentity = UUID.randomUUID().toString() + AppState.getNetworkTime() + AppState.getAccountName();
            message.sessionId = AppState.getStartTimestamp();
            message.body = resp.data.newOwner;
            AppHelper.getMessageStore().insertMessage(message);

            OwnerResult result = new OwnerResult();
            result.code = resp.code;
            result.message = message;
            result.newOwnerId = resp.data.newOwner;

            return result;
        } else {
            // Any other code ends the chain in showChangeError.
            throw new ApiException(resp.code, 2);
        }
    }

    /**
     * Static, so it can run inside the map on io. Besides the owner, it moves admin rights: the
     * account's own participant loses isAdministrator, non-member participants are deleted, then
     * the participant found by newOwnerId gains it.
     */
    public static String transferOwnership(Conversation conversation, String newOwnerId, UpdateOwnerResponse resp) throws Exception {
        if (resp.code % 1000 == 200) {
            // Update conversation entity owner
            MessageDao messageStore = AppHelper.getConversationStore();
            long convId = conversation.id;
            Conversation currentConversation = messageStore.getConversation(convId);
            currentConversation.owner = resp.data.newOwner;
            conversation.owner = resp.data.newOwner;
            messageStore.updateConversation(currentConversation);

            // Update self participant administrator status
            Participant selfParticipant = AppHelper.getParticipantStore().getParticipant(AppState.getAccountName(), conversation.id);
            selfParticipant.isAdministrator = false;
            AppHelper.getParticipantStore().updateParticipant(selfParticipant);

            AppHelper.getParticipantStore().deleteNonMemberParticipants(conversation.id);

            // Update new owner participant administrator status
            Participant newOwnerParticipant = AppHelper.getParticipantStore().getParticipant(newOwnerId, conversation.id);
            newOwnerParticipant.isAdministrator = true;
            AppHelper.getParticipantStore().updateParticipant(newOwnerParticipant);

            Messages message = new Messages();
            message.cmd = 42;
            message.convId = conversation.id;
            message.convIdentity = conversation.identity;
            message.type = 5;
            message.author = AppState.getAccountName();
            message.time = AppState.getNetworkTime();
            message.sessionId = AppState.getStartTimestamp();
            message.body = resp.data.newOwner;
            AppHelper.getMessageStore().insertMessage(message);

            // The id handed to sendTextMessage comes from the reply, while the participant
            // promoted above was looked up by the newOwnerId argument.
            return resp.data.newOwner;
        } else {
            throw new ApiException(resp.code, 1);
        }
    }

    /**
     * Runs on io for each debounced query. The query is trimmed, lowercased with Locale.ROOT and
     * normalized; each alias is normalized then lowercased, and a row is kept when alias or sipId
     * contains the query, so an empty query keeps every participant except the owner. Example: "
     * Ann " becomes "ann" and keeps a contact aliased "Anna". query must not be null.
     */
    public static List filterParticipants(Conversation conversation, String query) throws Exception {
        List<Participant> participants = AppHelper.getParticipantStore().getConversationParticipants(conversation.id);
        ArrayList<MemberRow> filteredContacts = new ArrayList<>();

        String normalizedQuery = StringUtils.normalize(query.trim().toLowerCase(Locale.ROOT));
        for (Participant participant : participants) {
            if (participant.sipId.equals(conversation.owner)) {
                continue;
            }
            Contacts contact = AppHelper.getContactStore().getContactBySipId(participant.sipId);

            String normalizedContactAlias = StringUtils.normalize(contact.getAlias()).toLowerCase();

            if (normalizedContactAlias.contains(normalizedQuery) ||
                    contact.sipId.toLowerCase().contains(normalizedQuery)) {

                ContactRow row = new ContactRow();
                row.contact = contact;
                row.participant = participant;
                filteredContacts.add(row);
            }
        }

        return filteredContacts;
    }

    /**
     * Carries one owner change through updateOwnerAndLeave: code is the approveMember reply code
     * until checkConversationRemoved replaces it with the getConversation code, and message stays
     * null on the 204 path.
     */
    public class OwnerResult {
        public int code;
        public Messages message;
        public String newOwnerId;
    }

    /**
     * Guarded by isViewAttached because search results arrive asynchronously and may come after
     * the view is detached.
     */
    public void showContacts(List maps) throws Exception {
        if (!this.isViewAttached()) {
            return;
        }
        view.showContacts(maps);
    }

    /**
     * Same rows as filterParticipants without a query, the owner still left out; errors go to
     * ErrorLoggingConsumer, which discards them.
     */
    public void loadParticipants(Conversation conversation) {
        getDisposables().add(
                Observable.fromCallable(() -> {
                    List<Participant> participants = AppHelper.getParticipantStore().getConversationParticipants(conversation.id);

                    List<MemberRow> contacts = new ArrayList<>();
                    for (Participant participant : participants) {
                        if (participant.sipId.equals(conversation.owner)) {
                            continue;
                        }
                        Contacts contact = AppHelper.getContactStore().getContactBySipId(participant.sipId);
                        ContactRow row = new ContactRow();
                        row.contact = contact;
                        row.participant = participant;
                        contacts.add(row);
                    }
                    return contacts;
                }).subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(contacts -> view.showContacts(contacts), ErrorLoggingConsumer.INSTANCE)
        );
    }

    /**
     * Runs when the search Flowable is subscribed: it keeps the emitter for later queries and
     * emits the first query c through it.
     */
    public void subscribeSearch(String c, FlowableEmitter<String> subject) throws Exception {
        this.searchSubject = subject;
        subject.onNext(c);
    }

    /**
     * Reports code 42 with an empty message identity; if no callback is set yet it is attempted
     * again after 2000 ms, and hideDialog runs straight away either way.
     */
    public void sendTextMessage(Conversation conversation, String newOwnerId) throws Exception {
        view.hideLoading();

        if (view.getCallback() != null) {
            try {
                view.getCallback().onResult(42, newOwnerId, "", conversation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new Handler().postDelayed(() -> {
                try {
                    view.getCallback().onResult(42, newOwnerId, "", conversation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 2000);
        }

        view.hideDialog();
    }

    /**
     * The code is the one from checkConversationRemoved, so 204 or 1204 take the first branch,
     * where progress shows its leaving state and full-text cleanup is queued for the conversation
     * id.
     */
    public void notifyRemoved(Conversation conversation, OwnerResult res) throws Exception {
        view.hideLoading();

        if (res.code % 1000 == 204) {
            view.showProgress(true);
            WorkRequests.enqueueDeleteMessageFts(view.getContext(), conversation.id);
        } else {
            if (view.getCallback() != null) {
                try {
                    view.getCallback().onResult(43, "", res.message.messageIdentity, conversation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new Handler().postDelayed(() -> {
                    try {
                        view.getCallback().onResult(43, "", res.message.messageIdentity, conversation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 2000);
            }

            view.hideProgress();
        }
    }

    /**
     * Blocks on getConversation; a request error is replaced by a new GetConversationResponse so
     * the chain is not ended. On 204 the recent-file list is read before its rows are deleted, so
     * the paths are still known; empty thumbnail paths are skipped.
     */
    public OwnerResult checkConversationRemoved(Conversation conversation, OwnerResult res) throws Exception {
        GetConversationRequest request = new GetConversationRequest();
        request.convId = conversation.identity;
        BaseResponse response = (BaseResponse) navigator.getConversation(request).onErrorReturnItem(new GetConversationResponse()).blockingGet();
        if (response.code % 1000 == 204) {
            // On 204, delete the conversation and its recent files locally
            AppHelper.getConversationStore().deleteConversation(conversation.id);
            List<RecentFile> files = AppHelper.getRecentFileStore().getRecentFiles(conversation.id);
            AppHelper.getRecentFileStore().deleteRecentFiles(conversation.id);
            for (RecentFile file : files) {
                if (!file.thumbnail.isEmpty()) {
                    MediaFileUtils.deletePath(file.thumbnail);
                }
                MediaFileUtils.deletePath(file.localPath);
            }
            // No message is set, and notifyRemoved's 204 branch never reads one.
            OwnerResult result = new OwnerResult();
            result.code = response.code;
            return result;
        }
        // Otherwise the local message is carried on so notifyRemoved can report its identity with
        // code 43.
        OwnerResult result = new OwnerResult();
        result.code = response.code;
        result.message = res.message;
        return result;
    }
}
