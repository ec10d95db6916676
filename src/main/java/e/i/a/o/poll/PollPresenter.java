/*
 * Presenter for a conversation's polls, backed by the local message, poll, contact and account
 * stores. loadPolls turns stored poll records into list rows for the view and caches the raw
 * records in pollMessages. buildPollMessage stores a poll notice, updates the poll's chat message,
 * and returns the message to send, filling in the conversation contacts. fetchPollResult deletes a
 * poll locally, first deleting it on the server when the user sent it, and returns a PollResult.
 * showPollResult and notifyPollUpdate send such results through the view's remote service,
 * retrying once after two seconds when the service is null.
 */
package e.i.a.o.poll;

import android.os.Handler;
import android.os.RemoteException;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.network.restful.model.request.poll.PollDetailRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.database.LocalStore;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.ui.datepicker.poll.model.PollContent;
import app.ui.datepicker.poll.model.PollOption;
import e.i.a.o.poll.model.PollEmptyItem;
import e.i.a.o.poll.model.PollItem;
import e.i.a.o.poll.model.PollMessageItem;
import app.util.AppState;
import app.util.Preconditions;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollPresenter<V extends PollView> extends BasePresenter<V> implements PollPresenterContract<V> {

    /**
     * Replaced on each loadPolls from the io scheduler thread. It holds every record returned,
     * including ones with empty data that produce no row.
     */
    public List<PollMessage> pollMessages = new ArrayList<>();

    /**
     * Types 1 and 2 map to themselves and any other type maps to -1, the position filter passed to
     * getPollMessages. For example, type 0 queries -1.
     */
    public void loadPolls(Conversation conversation, int type) {
        getDisposables().add(Observable.fromCallable(() -> {
            int position;
            switch (type) {
                case 1:
                    position = 1;
                    break;
                case 2:
                    position = 2;
                    break;
                default:
                    position = -1;
                    break;
            }
            List<PollMessage> messages = ((MessageDao) AppHelper.pollMessageStore()).getPollMessages(conversation.identity, position);
            // Cleared before refilling so repeated loads do not accumulate records.
            this.pollMessages.clear();
            pollMessages.addAll(messages);
            List<PollItem> items = new ArrayList<>();
            for (PollMessage message : messages) {
                // Records without JSON data get no row, since PollContent is built from a parsed
                // object.
                if (message.data.isEmpty()) continue;
                PollMessageItem item = new PollMessageItem();
                item.pollMessage = message;
                item.pollContent = new PollContent(new JSONObject(message.data));
                // Each row needs its chat message. isFromSelf on that message decides whether the
                // sender is a contact or the signed-in account.
                Messages messageResult = ((MessageDao) AppHelper.messageStore()).getMessageByIdentity(message.messageIdentity);
                item.messages = messageResult;
                String senderName;
                String senderAvatar;
                if (!messageResult.isFromSelf()) {
                    // Other senders are looked up by the message author as a SIP id and shown by
                    // contact alias.
                    Contacts contacts = ((MessageDao) AppHelper.contactStore()).getContactBySipId(messageResult.author);
                    senderName = contacts.getAlias();
                    senderAvatar = contacts.avatar;
                } else {
                    Account account = ((MessageDao) AppHelper.accountStore()).getAccount();
                    senderName = account.alias;
                    senderAvatar = account.avatar;
                }
                item.senderName = senderName;
                item.senderAvatar = senderAvatar;
                items.add(item);
            }
            // An empty result still gives the view one PollEmptyItem row.
            if (items.isEmpty()) {
                PollEmptyItem emptyItem = new PollEmptyItem();
                items.add(emptyItem);
            }
            // Errors anywhere above, such as invalid JSON, reach PollLoadErrorHandler and are
            // dropped.
            return items;
        }).subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(items -> view.showPollItems(items),
                        PollLoadErrorHandler.INSTANCE));
    }

    @Inject
    public PollPresenter(SchedulerProvider schedulerProvider,
                                 LocalStore store,
                                 MessengerApi networkChannel) {
        super(schedulerProvider, store, networkChannel);
    }

    /**
     * Inner class, so each instance keeps a reference to its PollPresenter. It pairs the updated
     * message with the contacts it must reach.
     */
    public class PollResult{
        public Messages message;
        public List<Contacts> contacts;

        public PollResult(Messages msg, List<Contacts> contacts) {
            this.message = msg;
            this.contacts = contacts;
        }
    }

    /**
     * Static and synchronous. The caller passes a mutable contacts list, which gets the
     * conversation's contacts appended. The returned copy is the message to send. Invalid poll
     * JSON or store errors throw before later steps run.
     */
    public static Messages buildPollMessage(String pollIdentity, List<Contacts> contacts) throws Exception {
        PollMessage pollMessage = ((MessageDao) AppHelper.pollMessageStore()).getPollMessageByIdentity(pollIdentity);
        JSONObject response = new JSONObject(pollMessage.data);
        Preconditions.getString(response, "_id");
        // The title comes from the poll JSON. Option entries that are not JSON objects are
        // skipped.
        String title = Preconditions.getString(response, "title");
        JSONArray jsonArray = Preconditions.getJsonArray(response, "options");
        List<PollOption> options = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) 
                continue;
            options.add(new PollOption(jsonObject));
        }
        Messages msg = ((MessageDao) AppHelper.messageStore()).getMessageByIdentity(pollMessage.messageIdentity);
        Conversation conversation = ((MessageDao) AppHelper.conversationStore()).getConversationByIdentity(pollMessage.convIdentity);
        long msgID;
        Messages idNotify;
        long time = AppState.getNetworkTime();
        // A new notice with cmd 114, type 5 and status 7 carries the poll title and poll identity,
        // and it is inserted before the poll's own message changes.
        idNotify = new Messages();
        idNotify.cmd = 114;
        idNotify.convId = conversation.id;
        idNotify.convIdentity = conversation.identity;
        idNotify.type = 5;
        idNotify.author = AppState.getAccountName();
        idNotify.time = time;
        idNotify.sessionId = AppState.getStartTimestamp();
        idNotify.body = title;
        idNotify.cmdBody = pollMessage.pollIdentity;
        idNotify.status = 7;
        msgID = ((MessageDao) AppHelper.messageStore()).insertMessage(idNotify);
        idNotify.messageId = msgID;
        // A negative row id from insertMessage stops the method before the poll's message is
        // touched.
        if (msgID < 0L) {
            throw new Exception("idNotify.getId() < 0");
        }
        // The poll message gets a fresh network time plus one, placing it after the notice's time
        // as long as network time does not go backwards.
        msg.time = AppState.getNetworkTime() + 1L;
        msg.cmd = 114;
        msg.cmdAuthor = AppState.getAccountName();
        msg.cmdBody = title;
        ((MessageDao) AppHelper.messageStore()).updateMessage(msg);
        // The updated message is broadcast with code 72 and becomes the conversation's last
        // message.
        Preconditions.broadcastMessage(72, msg);
        ((MessageDao) AppHelper.conversationStore()).updateConversationLastMessage(msg);
        // The outgoing copy's body is this JSON with the AES key, poll identity and conversation
        // identity, not the title.
        JSONObject voteObject = new JSONObject();
        voteObject.put("keyAES", pollMessage.keyAes);
        voteObject.put("poll_id", pollMessage.pollIdentity);
        voteObject.put("conv_identity", conversation.identity);
        Messages sendMessage = Messages.copy(msg);
        sendMessage.body = voteObject.toString();
        sendMessage.author = AppState.getAccountName();
        sendMessage.cmd = 114;
        List<Contacts> contactses = ((MessageDao) AppHelper.contactStore()).getConversationContacts(conversation.id);
        contacts.addAll(contactses);
        return sendMessage;
    }
    
    /**
     * Blocks the calling thread during the server call. For the user's own poll, the server must
     * answer a code whose last three digits are 200, so 200 and 1200 pass and 404 throws
     * ApiException before anything local changes. Network errors become a new BaseResponse judged
     * by its code.
     */
    public PollResult fetchPollResult(String identity) throws Exception {
        PollMessage pollMessage = ((MessageDao) AppHelper.pollMessageStore()).getPollMessageByIdentity(identity);
        Messages msg = ((MessageDao) AppHelper.messageStore()).getMessageByIdentity(pollMessage.messageIdentity);
        if (msg.isFromSelf()) {
            PollDetailRequest request = new PollDetailRequest();
            request.pollId = identity;
            BaseResponse response = super.navigator.deletePoll(request)
                    .onErrorReturnItem(new BaseResponse())
                    .blockingGet();
            if (response.code % 1000 != 200) {
                throw new ApiException(response.code);
            }
            JSONObject jsonObject = new JSONObject(pollMessage.data);
            Preconditions.getString(jsonObject, "_id");
            String title = Preconditions.getString(jsonObject, "title");
            JSONArray jsonArray = Preconditions.getJsonArray(jsonObject, "options");
            List<PollOption> options = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject option = jsonArray.optJSONObject(i);
                if (option == null) continue;
                options.add(new PollOption(option));
            }
            // A cmd 1000 notice with the poll title is stored in the conversation under the poll
            // author's name.
            Messages idNotify = new Messages();
            idNotify.cmd = 1000;
            idNotify.convId = msg.convId;
            idNotify.convIdentity = msg.convIdentity;
            idNotify.type = 5;
            idNotify.author = msg.author;
            idNotify.time = AppState.getNetworkTime();
            idNotify.sessionId = AppState.getStartTimestamp();
            idNotify.body = title;
            idNotify.status = 7;
            ((MessageDao) AppHelper.messageStore()).insertMessage(idNotify);
        }
        ((MessageDao) AppHelper.messageStore()).deleteMessage(msg);
        ((MessageDao) AppHelper.pollMessageStore()).deletePollMessage(pollMessage);
        Conversation conversation = ((MessageDao) AppHelper.conversationStore()).getConversation(msg.convId);
        ((MessageDao) AppHelper.messageStatusStore()).deleteStatusesByMessage(msg.messageId);
        // The deleted message object is reused as the payload, with cmd 15 and cmdTime set to now,
        // for the conversation's contacts.
        List<Contacts> contacts = ((MessageDao) AppHelper.contactStore()).getConversationContacts(conversation.id);
        msg.cmd = 15;
        msg.cmdTime = AppState.getNetworkTime();
        return new PollResult(msg, contacts);
    }

    /**
     * Only a result for the user's own message is sent through the remote service. In every other
     * completed path the message is broadcast with code 71, loading is dismissed and the poll is
     * shown.
     */
    public void showPollResult(String identity, PollResult result) throws Exception {
        if (result.message.isFromSelf()) {
            if (view.getRemoteService() != null) {
                try {
                    view.getRemoteService().sendPollResult(result.message.cmd, result.contacts, result.message);
                } catch (RemoteException e) {
                    // A RemoteException returns at once, skipping the broadcast, the loading
                    // dismissal and showPollMessage.
                    return;
                }
            } else {
                // With no service, one retry runs after 2000 ms on a Handler bound to the calling
                // thread's Looper. If the service is still null or the call fails, nothing is
                // sent. The steps below do not wait for it.
                new Handler().postDelayed(() -> {
                    if (view.getRemoteService() != null) {
                        try {
                            view.getRemoteService().sendPollResult(result.message.cmd, result.contacts, result.message);
                        } catch (RemoteException e) {
                            // ignored
                        }
                    }
                }, 2000L);
            }
        }
        Preconditions.broadcastMessage(71, result.message);
        view.dismissLoading();
        view.showPollMessage(identity);
    }
    
    /**
     * Sends a cmd 114 poll update to the given contacts with the same immediate-or-delayed pattern
     * as showPollResult. It does nothing once the view is detached.
     */
    public void notifyPollUpdate(List contacts, Messages message) throws Exception {
        if (!isViewAttached()) return;
        if (view.getRemoteService() != null) {
            try {
                view.getRemoteService().sendPollUpdate(114, contacts, message);
            } catch (RemoteException e) {
                // A RemoteException here also skips hideProgress.
                return;
            }
        } else {
            new Handler().postDelayed(() -> {
                if (view.getRemoteService() != null) {
                    try {
                        view.getRemoteService()
                                .sendPollUpdate(
                                        114,
                                        contacts,
                                        message);
                    } catch (RemoteException e) {
                        // ignored
                    }
                }
            }, 2000L);
        }
        // Runs right after the send or after scheduling the retry, not after the retry itself.
        view.hideProgress();
    }
}
