/*
 * Runs the file detail screen's database and download work on background schedulers and hands
 * results to the attached FileDetailViewContract. loadContacts fills a FileDetailState and keeps
 * it in the state field. handleEvent later updates that same object when a matching file event
 * arrives, so events have no effect until loadContacts has run. loadFile starts a timer message's
 * timer and enqueues the download, markViewed pauses that download, and checkFileType sets the
 * view's save state. Each subscription is added to the base presenter's disposables.
 */
package e.i.a.o.h0.filedetail;

import android.os.Bundle;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.work.download.DownloadManager;
import app.util.AppState;
import app.util.TaggedValue;

import e.i.a.o.h0.filedetail.state.FileDetailState;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FileDetailPresenter<V extends FileDetailViewContract> extends BasePresenter<V> implements FileDetailPresenterContract<V> {

    /**
     * Set by loadContacts on its io thread and read by loadFile and handleEvent; it stays null
     * until the first loadContacts completes.
     */
    public FileDetailState state;

    @Override
    public void loadFile(FileDetailState fileDetailState) {
        getDisposables().add(Observable.just(fileDetailState).flatMap((Function<FileDetailState, ObservableSource<Boolean>>) state-> {
            RecentFile file = state.file;
            Messages message = ((MessageDao) AppHelper.messageStore()).getMessage(file.messageId);

            // For a timer message the timer is enabled and saved before the download is queued. If
            // a state is cached, it sees the same message object.
            if (message.isTimer) {
                message.enableTimer();
                ((MessageDao) AppHelper.messageStore()).saveMessage(message);
                if (this.state != null) this.state.message = message;
            }

            List<RecentFile> files = new ArrayList<>();
            files.add(file);

            // The callable runs when flatMap subscribes to it, so the enqueue also happens on the
            // io scheduler; its true result is dropped by SilentBooleanConsumer.
            return Observable.fromCallable(()-> {
                for (RecentFile recentFile : files) {
                    DownloadManager.enqueueTask(recentFile);
                }
                return true;
            });
        }).subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(SilentBooleanConsumer.INSTANCE));
    }

    @Override
    public void markViewed(FileDetailState fileDetailState) {
        // Pauses the download task keyed by the file's id, on the caller's thread.
        DownloadManager.pauseTask(fileDetailState.file.id);
    }

    @Override
    public void loadContacts(FileDetailState fileDetailState) {
        getDisposables().add(Observable.just(fileDetailState)
                .map(y-> {
                    Contacts sipContact = new Contacts();
                    RecentFile file = y.file;

                    // Sender: when the file's author equals the signed-in account name, a Contacts
                    // is built from the local account; otherwise it is looked up by SIP id.
                    if (file.author.equals(AppState.getAccountName())) {
                        Account account = ((MessageDao) AppHelper.accountStore()).getAccount();
                        sipContact.alias = account.alias;
                        sipContact.avatar = account.avatar;
                        sipContact.sipId = account.sipId;
                    } else {
                        sipContact = ((MessageDao) AppHelper.contactStore()).getContactBySipId(file.author);
                    }

                    y.sender = sipContact;

                    Conversation convo = ((MessageDao) AppHelper.conversationStore()).getConversation(file.convId);

                    Contacts peer = new Contacts();

                    // A conversation id above -1 counts as found; otherwise the peer only gets the
                    // view's R.string.unknown alias.
                    if (convo.id > -1) {
                        switch (convo.type) {
                            // Type 1: a file of type 2 makes the peer the local account. Otherwise
                            // the conversation owner is looked up, and a contact id below 0 gets
                            // the unknown alias.
                            case 1:
                                if (file.type == 2) {
                                    Account account = ((MessageDao) AppHelper.accountStore()).getAccount();
                                    peer.alias = account.alias;
                                    peer.avatar = account.avatar;
                                    peer.sipId = account.sipId;
                                } else {
                                    peer = ((MessageDao) AppHelper.contactStore()).getContactBySipId(convo.owner);

                                    if (peer.id >= 0) {
                                        peer.alias = peer.getAlias();
                                        peer.avatar = peer.avatar;
                                    } else {
                                        peer.alias = ((FileDetailViewContract) view).getStringById(R.string.unknown);
                                    }
                                }
                                break;
                            case 2:
                            case 3:
                            case 7:
                            case 9:
                            case 8:
                                // For types 2, 3, 7, 8 and 9 the conversation is stored and
                                // flagged valid, and the peer stays an empty Contacts; any other
                                // type leaves both untouched.
                                y.conversation = convo;
                                y.conversationValid = true;
                                break;
                        }
                    } else {
                        peer.alias = ((FileDetailViewContract) view).getStringById(R.string.unknown);
                    }

                    y.peer  = peer;
                    Messages message1 = ((MessageDao) AppHelper.messageStore()).getMessage(file.messageId);
                    y.message = message1;
                    // Stored before delivery so that handleEvent can match later events against
                    // this file.
                    state = y;
                    return y;
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(state-> {
                    // The view is only updated while attached; the result arrives on the
                    // computation scheduler.
                    if (!isViewAttached()) return;
                    ((FileDetailViewContract) view).showFileInfo(state);
                }, SilentThrowableConsumer.INSTANCE));
    }

    @Override
    public void checkFileType(RecentFile recentFile) {
        getDisposables().add(Single.just(recentFile)
                .map(file-> {
                    // Example: messageId -1 gives false with no lookup; a message with cmd 15
                    // gives true, and any other cmd gives false.
                    if (file.messageId > -1) {
                        Messages messages = ((MessageDao) AppHelper.messageStore()).getMessage(file.messageId);

                        if (messages.cmd == 15) return true;
                    }
                    return false;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(aBoolean-> {
                    ((FileDetailViewContract) view).setSaveEnabled(aBoolean);
                }, SilentErrorConsumer.INSTANCE));
    }

    @Override
    public void handleEvent(TaggedValue aValue) {
        // Only tag 11 events carrying a Bundle are handled. The RecentFile read under "CE81Q" must
        // match the cached state's file id.
        if (aValue.tag == 11) {
            if (aValue.value instanceof Bundle) {
                Bundle bundle = (Bundle) aValue.value;
                RecentFile recentFile = bundle.getParcelable("CE81Q");
                if (recentFile == null) return;

                if (state!=null && state.file.id == recentFile.id) {
                    int mType = recentFile.fileStatus;
                    // Position defaults to -1 when the bundle has no "SKYAO" entry.
                    int pos = bundle.getInt("SKYAO", -1);
                    state.position = pos;
                    state.messageType = mType;
                    state.file = recentFile;

                    // Only status 8 on a timer message touches the timer; the new file and
                    // position are applied either way.
                    if (recentFile.fileStatus == 8) {
                        Messages messages = state.message;
                        if (messages.isTimer) {
                            int rem = messages.getTimerRemaining();
                            // Example: network time 5,000,000 divided by 1000 gives 5,000, so a
                            // remaining value of 30 sets the timer to 5,030; a remaining value of
                            // 10,000,000 or more leaves the message untouched.
                            if (rem < 10_000_000) {
                                // Timer runs from the current network time
                                messages.setTimerValue((int) (AppState.getNetworkTime() / 1000) + rem);
                                if (messages.status == 7) {
                                    messages.status = 6;
                                }
                                try {
                                    ((MessageDao) AppHelper.messageStore()).saveMessage(messages);
                                } catch (Exception e) {
                                    // A failed save is only printed, so showFileDetails still runs
                                    // with the updated state.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    ((FileDetailViewContract) view).showFileDetails(state);

                }
            }
        }
    }

    /**
     * Built by dependency injection; all three dependencies go straight to BasePresenter.
     */
    @Inject
    public FileDetailPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi api) {
        super(schedulerProvider, localStore, api);
    }
}
