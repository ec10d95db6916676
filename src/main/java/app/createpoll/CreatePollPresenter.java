/*
 * Creates a poll and hands it to the chat service. createPoll builds the poll JSON from the title
 * and options, encrypts it with a freshly generated key, and posts it to the server, blocking
 * until the reply arrives. It then stores a notice row, a chat message and a poll record locally,
 * in that order, and returns the message with the contacts of the other participants.
 * onPollCreated sends that result through the view's remote service under command 110, and
 * onCreateError turns a failure into a dialog.
 */
package app.createpoll;

import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import kit.android.base.util.display.DensityUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.network.restful.model.request.poll.CreatePollRequest;
import com.galdarel.messenger.network.restful.model.response.poll.CreatePollResponse;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import e.i.a.o.n0.model.KeyValue;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatePollPresenter<V extends CreatePollViewContract> extends BasePresenter<V>
        implements PollViewContract<V> {
    @Inject
    public CreatePollPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }


    /**
     * Throws on a network error, a response code other than 201, or a failed insert, and each step
     * runs only after the previous one succeeded. Option values are trimmed for the payload, but
     * the notice body and the message cmdBody keep the untrimmed title.
     */
    public PollCreateResult createPoll(String title, List<KeyValue> options, Conversation conversation, boolean isAnonymous, boolean multiAnswer) throws Exception {
        // The same raw key bytes encrypt the payload and are later stored, as a UTF-8 string, in
        // the poll record and the outgoing message body.
        byte[] key = DensityUtils.generateKey();
        String titlePoll = title.trim();

        // Holds the title and an options array of {_id, content}; it is encrypted for the request
        // and reused, with the server id added, for the local poll record.
        JSONObject json = new JSONObject();
        try {
            json.put("title", titlePoll);
            JSONArray option = new JSONArray();
            for (KeyValue item : options) {
                if (item == null) throw new NullPointerException();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("_id", item.key);
                    jsonObject.put("content", item.value.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                option.put(jsonObject);
            }
            json.put("options", option);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The JSON is serialized as UTF-8, encrypted with the key, and the result is encoded into
        // the string sent as request.data.
        String pollEncrypt = DensityUtils.encode(DensityUtils.encrypt(key, json.toString().getBytes(StandardCharsets.UTF_8)));
        CreatePollRequest request = new CreatePollRequest();
        request.convIdentity = conversation.identity;
        request.data = pollEncrypt;
        request.isAnonymous = isAnonymous;
        request.isMultiAnswer = multiAnswer;

        ArrayList<String> optIds = new ArrayList<>();
        for (KeyValue op : options) {
            optIds.add(op.key);
        }
        request.listOption = optIds;


        CreatePollResponse response;
        try {
            response = navigator.createPoll(request).blockingGet();
        } catch (RuntimeException e) {
            // blockingGet wraps checked exceptions in a RuntimeException, so unwrapping the cause
            // lets onCreateError see types such as NoConnectivityException; without an Exception
            // cause, the original exception is rethrown.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }

        // Only the last three digits are checked: 201 and 1201 pass, while 200 or 404 throw an
        // ApiException carrying the full code.
        if (response.code % 1000 != 201) {
            throw new ApiException(response.code);
        }

        long time = AppState.getNetworkTime();

        Messages notify = new Messages();
        notify.cmd = 110;
        notify.convId = conversation.id;
        notify.convIdentity = conversation.identity;
        notify.type = 5;
        notify.author = AppState.getAccountName();
        notify.time = time;
        notify.sessionId = AppState.getStartTimestamp();
        notify.body = title;
        notify.cmdBody = response.data.id;
        notify.status = 7;

        // The DAO returns the new row id, and a negative id stops the work before the chat message
        // is written.
        notify.messageId = ((MessageDao) AppHelper.getMessageStore()).insertMessage(notify);
        if (notify.messageId < 0) {
            throw new Exception("idNotify.getId() < 0");
        }

        long timeMsg = AppState.getNetworkTime();

        Messages msg = new Messages();
        msg.cmd = 110;
        msg.convId = conversation.id;
        msg.convIdentity = conversation.identity;
        msg.convType = conversation.type;
        msg.author = AppState.getAccountName();
        msg.type = 12;
        msg.cmdBody = title;
        // Conversation type 9 gets status 0, and every other type gets status 1.
        if (conversation.type == 9) {
            msg.status = 0;
        } else {
            msg.status = 1;
        }
        msg.time = timeMsg;
        // A random id, timestamp and author are concatenated. For example, id R, time 1000 and
        // author A give "R1000A". pollMessage stores the same value to link back.
        msg.messageIdentity = java.util.UUID.randomUUID().toString() + timeMsg + msg.author;
        // The poll id is the body that gets stored. The body is replaced after the insert, so only
        // the returned message carries the key JSON.
        msg.body = response.data.id;


        msg.messageId = ((MessageDao) AppHelper.getMessageStore()).insertMessage(msg);
        if (msg.messageId < 0) {
            throw new Exception("msg.getId() < 0");
        }

        // Adds the server id to the plaintext JSON kept locally; the encrypted copy already sent
        // has no _id.
        json.put("_id", response.data.id);
        long tsPoll = AppState.getNetworkTime();
        PollMessage pollMessage = new PollMessage();
        pollMessage.isAnonymous = isAnonymous;
        pollMessage.createdAt = tsPoll;
        pollMessage.messageIdentity = msg.messageIdentity;
        pollMessage.convIdentity = conversation.identity;
        pollMessage.data = json.toString();
        pollMessage.isMultiAnswer = multiAnswer;
        pollMessage.keyAes = new String(key, StandardCharsets.UTF_8);
        pollMessage.pollIdentity = response.data.id;
        pollMessage.status = 1;

        pollMessage.id = ((MessageDao) AppHelper.getPollStore()).insertPollMessage(pollMessage);

        if (pollMessage.id < 0) {
            throw new Exception("pollMessage.getId() < 0");
        }

        // This outgoing body holds the key, the server poll id and the conversation identity, and
        // it is returned rather than written to the store.
        JSONObject bodyMsg = new JSONObject();
        bodyMsg.put("keyAES", new String(key, StandardCharsets.UTF_8));
        bodyMsg.put("poll_id", response.data.id);
        bodyMsg.put("conv_identity", conversation.identity);
        msg.body = bodyMsg.toString();

        List<Contacts> contactsList = new ArrayList<>();

        // Recipients are the participant sip ids that are non-empty and differ from the current
        // account name, each looked up as a contact; with no participants the list stays empty.
        List<String> participants = ((MessageDao) AppHelper.getParticipantStore()).listParticipantSipIds(conversation.id);
        if (participants.size() > 0) {
            for (String partSipId : participants) {
                if (!TextUtils.isEmpty(partSipId) && !TextUtils.isEmpty(AppState.getAccountName()) && !partSipId.equals(AppState.getAccountName())) {
                    Contacts contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(partSipId);
                    contactsList.add(contact);
                }
            }
            Account account = ((MessageDao) AppHelper.getAccountStore()).getAccount();
            Contacts contact = new Contacts();
            contact.sipId = account.sipId;
            contact.alias = account.alias;
        }

        return new PollCreateResult(msg, contactsList);
    }

    /**
     * With a remote service present, the poll is sent at once, and a RemoteException goes to
     * onCreateError and returns before the view closes. Without a service, one retry is scheduled
     * after 2000 ms and the view closes immediately.
     */
    public void onPollCreated(PollCreateResult result) throws Exception {
        List<Contacts> contactsS = new ArrayList<>(result.contacts);
        if (view.getRemoteService() != null) {
            try {
                view.getRemoteService().sendCommand(110, contactsS, result.message);
            } catch (RemoteException e) {
                onCreateError(e);
                return;
            }
        } else {
            // new Handler() binds to the calling thread's Looper, so this branch must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(() -> {
                if (view.getRemoteService() != null) {
                    try {
                        view.getRemoteService().sendCommand(110, contactsS, result.message);
                    } catch (RemoteException remoteException) {
                    }
                }
            }, 2000);
        }
        view.dismissLoading();
        view.closeAfterSend();
    }

    /**
     * Loading is dismissed first. NoConnectivityException shows the connection error, and every
     * other throwable shows the same warning dialog.
     */
    public void onCreateError(Throwable it) throws Exception {
        view.dismissLoading();
        it.printStackTrace();
        if (it instanceof NoConnectivityException) {
            view.showConnectionError2();
        } else if (it instanceof ApiException) {
            view.showMessageDialog(R.string.warning, R.string.logout_err_default);
        } else {
            view.showMessageDialog(R.string.warning, R.string.logout_err_default);
        }
    }

    /**
     * Carries the chat message and its recipients from createPoll to onPollCreated.
     */
    public class PollCreateResult {
        public Messages message;
        public List<Contacts> contacts;

        public PollCreateResult(Messages msg, List<Contacts> contactsList) {
            this.message = msg;
            this.contacts = contactsList;
        }
    }
}
