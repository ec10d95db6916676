/*
 * Presenter for the video call screen that resolves a conversation for the call and reports the
 * outcome to the attached view. fetchConversation returns an existing conversation unchanged;
 * otherwise it calls the API synchronously and stores the result locally. onConversationLoaded and
 * onCreateFailed then dismiss the loading view and show either the conversation or a toast.
 * callState is a plain public field that the busy timer task reads. The view callbacks shown
 * return early when no view is attached.
 */
package e.i.a.o.videocall;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.conversation.ConversationResponse;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.log.Logger;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import java.util.HashMap;

import javax.inject.Inject;

public class VideoCallPresenter<V extends VideoCallView> extends BasePresenter<V> implements VideoCallPresenterContract<V> {

    /**
     * Call progress number; the busy task hangs up when it is 1 or more and no notifications are
     * pending.
     */
    public int callState = 0;

    public boolean isConnected = false;

    /** The local store the call screen looks contacts and conversations up in. */
    public final LocalStore repository;

    @Inject
    public VideoCallPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
        this.repository = localStore;
    }

    /**
     * Logs whether the screen was opened from a notification, then always returns true.
     */
    public static Boolean logOpenFromNotification(boolean enable) throws Exception {
        Logger.logInfo("VideoCallPresenter", "Call Info", "open view call (notification): " + enable, AppState.sessionId, null);
        return true;
    }

    /**
     * Only prints the stack trace, and only while a view is attached.
     */
    public void onFailure(Throwable err) throws Exception {
        if (!isViewAttached()) return;
        err.printStackTrace();
    }

    public Conversation fetchConversation(HashMap params, Conversation conversation) throws Exception {
        // Any id of 0 or above counts as already stored, so no request is made.
        if (conversation.id > -1L) return conversation;
        // onErrorReturn turns every request error into a response, so blockingGet waits on the
        // calling thread and then the code is checked, not an exception.
        ConversationResponse resp = (ConversationResponse) messengerApi.createConversation(params, null).onErrorReturn(throwable -> {
            // Code -1 marks a missing connection
            if (throwable instanceof NoConnectivityException) {
                ConversationResponse errorResponse = new ConversationResponse();
                errorResponse.code = -1;
                return errorResponse;
            }
            // Any other error gives a default response, whose code selects the exception below.
            return new ConversationResponse();
        }).blockingGet();
        // 11201 is the one code this method treats as success.
        if (resp.code == 11201) {
            conversation = resp.getConversationForDb();
            // The store is cast to MessageDao, and the id the insert returns replaces the
            // conversation's id.
            MessageDao dao = (MessageDao) AppHelper.getStore();
            conversation.id = dao.insertConversation(conversation);
            return conversation;
        } else if (resp.code == -1) {
            throw new NoConnectivityException();
        } else {
            // Any other code, including a default response's, becomes an ApiException carrying
            // that code.
            throw new ApiException(resp.code);
        }
    }

    public void onCreateFailed(Throwable throwable) throws Exception {
        if (!isViewAttached()) return;
        view.dismissLoading();
        if (throwable instanceof NoConnectivityException) {
            view.showToastId(R.string.please_check_connection);
        } else {
            view.showToastId(R.string.manipulation_failed);
        }
    }

    public void onConversationLoaded(Conversation conversation) throws Exception {
        if (!isViewAttached()) return;
        view.dismissLoading();
        // An id above -1 means the conversation exists: id 0 opens it, while -1 shows
        // create_message_failed.
        if (conversation.id > -1L) {
            view.openConversation(conversation);
        } else {
            view.showToastId(R.string.create_message_failed);
        }
    }

    /**
     * Same result as fetchConversation, including its exceptions.
     */
    public Conversation createConversation(HashMap params, Conversation conversation) throws Exception {
        return fetchConversation(params, conversation);
    }

    /**
     * Same handling as onCreateFailed.
     */
    public void onConversationError(Throwable throwable) throws Exception {
        onCreateFailed(throwable);
    }

    /**
     * Shows the contact and the incoming call controls together, only while a view is attached.
     */
    public void onContactSelected(Contacts contact) throws Exception {
        if (!isViewAttached()) return;
        view.setContact(contact);
        view.showIncomingControls();
    }
}
