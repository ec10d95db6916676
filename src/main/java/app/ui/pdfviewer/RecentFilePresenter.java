/*
 * Runs the recent-file screen's background work with RxJava. Each operation reads or writes the
 * app's stores on the io scheduler, moves to the computation scheduler, and adds its Disposable to
 * getDisposables(), so view callbacks run on a computation thread. The two load methods hand their
 * results to the view only while one is attached. resendFile only updates stores. forwardFile
 * checks the source message, inserts a new command-54 message and sends it with the conversation's
 * contacts through the view's remote service. Each failure goes to one of the ErrorIgnore
 * consumers, which discard it.
 */
package app.ui.pdfviewer;

import android.os.Handler;
import android.os.RemoteException;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import io.reactivex.Observable;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class RecentFilePresenter<V extends RecentFileView> extends BasePresenter<V> implements RecentFileMvpPresenter<V> {

    @Inject
    public RecentFilePresenter(SchedulerProvider schedulerProvider, LocalStore settings, MessengerApi interactor) {
        super(schedulerProvider, settings, interactor);
    }

    @Override
    public void resendFile(RecentFile file) {
        getDisposables().add(Observable.just(file)
                .subscribeOn(interactor.io())
                .map((RecentFile recentFile) -> {
                    // Only a file in status 8 changes. The file becomes 10 and, if its message
                    // exists (id above -1), that message becomes status 6. For example, a file at
                    // status 3 is written back unchanged.
                    if (recentFile.fileStatus == 8) {
                        recentFile.fileStatus = 10;

                        Messages message = AppHelper.getMessageStore().getMessage(recentFile.messageId);
                        if (message.messageId > -1) {
                            message.status = 6;
                            AppHelper.getMessageStore().updateMessage(message);
                        }
                    }

                    // The Integer returned by the store is passed on to IntegerIgnoreConsumer,
                    // which ignores it.
                    return AppHelper.getRecentFileStore().updateRecentFile(recentFile);
                })
                .observeOn(interactor.computation())
                .subscribe(IntegerIgnoreConsumer.INSTANCE, ErrorIgnoreC.INSTANCE));
    }

    @Override
    public void loadMessages(RecentFile file) {
        getDisposables().add(settings.getMessage(file.messageId)
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe((Messages messages) -> {
                    // The view may have detached while the query ran, so the result is dropped
                    // instead of delivered.
                    if (!isViewAttached()) {
                        return;
                    }

                    view.showMessage(messages);
                }, ErrorIgnoreB.INSTANCE));
    }

    @Override
    public void loadConversation(String identity) {
            getDisposables().add(Observable.fromCallable(() -> AppHelper.getConversationStore().getConversationByIdentity(identity))
                    .subscribeOn(interactor.io())
                    .observeOn(interactor.computation())
                    .subscribe((Conversation conversation) -> {
                        // The view may have detached during the lookup; in that case the
                        // conversation is dropped.
                        if (!isViewAttached()) {
                            return;
                        }

                        view.showConversation(conversation);
                    }, ErrorIgnoreD.INSTANCE));
    }

    /**
     * True for a non-timer message, for any status below 3, or while the timer value is still
     * ahead of the network time in seconds. For example, a timer value of 1000 against a network
     * time of 900500 ms gives 1000 - 900 = 100, and 100 * 1000 > 0 gives true. The final multiply
     * does not change the sign.
     */
    public final boolean isWithinRecallWindow(Messages message) {
        return !message.isTimer || message.status < 3 ||
                (message.getTimerRemaining() - (AppState.getNetworkTime() / 1000L)) * 1000L > 0L;
    }

    @Override
    public void forwardFile(RecentFile file) {
        getDisposables().add(Observable.fromCallable(() -> {

            Messages toForward = AppHelper.getMessageStore().getMessage(file.messageId);
            Conversation conversation = AppHelper.getConversationStore().getConversation(file.convId);

            // Only timer messages can be forwarded, and never into a conversation of type 9; both
            // cases fail with ApiException(50000), which ErrorIgnoreA discards.
            if (!toForward.isTimer || conversation.type == 9) {
                throw new ApiException(50000);
            }

            // A message from someone else also needs isTimerActive() to be true; the sender's own
            // message needs only the window check.
            boolean allowForward = !toForward.isFromSelf()
                    ? toForward.isTimerActive() && isWithinRecallWindow(toForward)
                    : isWithinRecallWindow(toForward);
            if (!allowForward)
                throw new ApiException(50000);

            Messages output = new Messages();
            output.cmd = 54;
            output.convId = conversation.id;
            output.convIdentity = conversation.identity;
            output.type = 5;
            output.author = AppState.getAccountName();
            output.sessionId = AppState.getStartTimestamp();
            output.status = 6;
            output.time = AppState.getNetworkTime();
            // A random UUID, the current network time and the author are joined to give the new
            // message a unique identity.
            output.messageIdentity = UUID.randomUUID().toString() + AppState.getNetworkTime() + output.author;

            // The store returns the new row id. A negative id means the insert failed, and the
            // chain ends with ApiException(600000).
            output.messageId = AppHelper.getMessageStore().insertMessage(output);
            if (output.messageId < 0)
                throw new ApiException(600000);

            List<Contacts> contacts = AppHelper.getContactStore().getConversationContacts(conversation.id);

            return new MessageWithContacts(output, contacts);
        }).subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(messageWithContacts -> {
                    // If the remote service is not yet available, the send is retried once after
                    // 2000 ms; if it is still null then, nothing is sent. A RemoteException is
                    // printed and not retried.
                    if (view.getRemoteService() != null) {
                        try {
                            view.getRemoteService().sendCommand(54, messageWithContacts.contacts, messageWithContacts.message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else new Handler().postDelayed(() -> {
                        if (view.getRemoteService() != null) {
                            try {
                                view.getRemoteService().sendCommand(54, messageWithContacts.contacts, messageWithContacts.message);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                }, ErrorIgnoreA.INSTANCE));
    }

    /**
     * Pairs the inserted message with the conversation's contacts so both travel through the
     * single emission to sendCommand.
     */
    public class MessageWithContacts {
        public Messages message;
        public List<Contacts> contacts;

        public MessageWithContacts(Messages message, List<Contacts> contacts) {
            this.message = message;
            this.contacts = contacts;
        }
    }
}
