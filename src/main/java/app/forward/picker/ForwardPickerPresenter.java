/*
 * Builds the list shown by a forward picker, and turns the targets a user picks into new locally
 * stored messages that are handed to a remote callback for sending. loadItems assembles
 * conversation and contact rows, or letter-grouped contacts in view mode 3, and search filters
 * such a list through a debounced stream fed by the searchSubject emitter. The forward methods
 * shareFile, forwardMessages, forwardRecentFiles and forwardFile each work on an io thread: they
 * resolve every picked item to a conversation, creating a private one on the server when none is
 * stored, collect recipient contacts, and insert message and file rows. Back on the main thread
 * each resulting payload goes to sendItem or straight to the remote callback. Every subscription
 * is added to the presenter's disposables, and viewMode written by loadItems later steers how
 * search trims its results.
 */
package app.forward.picker;

import android.annotation.SuppressLint;
import android.os.RemoteException;
import android.text.TextUtils;

import app.common.helpers.CommonHelpers;
import app.media.files.MediaFileUtils;
import app.data.state.BasePresenter;
import app.database.MessageDao;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.util.AppState;
import e.i.a.o.forwardpicker.item.ContactItem;
import e.i.a.o.forwardpicker.item.ConversationItem;
import e.i.a.o.forwardpicker.item.ForwardPayload;
import e.i.a.o.forwardpicker.item.ForwardPickerItem;
import e.i.a.o.forwardpicker.item.PlaceholderItem;
import e.i.a.o.forwardpicker.item.TextItem;
import e.i.a.o.forwardpicker.item.TitleItem;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.ui.util.StringUtils;
import app.scheduler.SchedulerProvider;

import com.google.gson.Gson;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.request.contacts.GetContactsRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.GetConversationRequest;
import com.galdarel.messenger.network.restful.model.response.contacts.ContactApi;
import com.galdarel.messenger.network.restful.model.response.contacts.GetContactsResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.ConversationResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.GetConversationResponse;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.net.SocketTimeoutException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.sqlcipher.Cursor;

import org.json.JSONObject;

/**
 * Presenter for the forward picker screen.
 */
public class ForwardPickerPresenter<V extends ForwardPickerView> extends BasePresenter<V> implements ForwardPickerPresenterView<V> {
    public final String tag;
    /**
     * Null until the first search call, which stores the emitter of the stream it builds; later
     * calls only push text into it. The items list filtered by that stream is therefore the one
     * captured by the first call, for as long as the stream lives.
     */
    public FlowableEmitter<String> searchSubject;
    /**
     * Written by loadItems and read by search. Mode 3 means a contacts-only, letter-grouped list;
     * any other value means titled sections of conversations and friends.
     */
    public int viewMode;

    @Inject
    public ForwardPickerPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        // The scheduler provider, local store and API go to the base presenter; messengerApi and
        // mvpView used below are not declared in this class.
        super(schedulerProvider, localStore, messengerApi);
        tag = "ForwardPickerPresenter";
    }

    /**
     * Reports true to the view only when listMessage holds exactly one message of type 2 or 4,
     * that message has exactly one stored recent file, and the file has type 1 or its serverUri
     * maps to file type code 13. Any exception thrown on the way, including a failed cast of the
     * store result, reaches the error consumer and reports false.
     */
    @Override
    public void checkTopFileAvailable(List<Messages> listMessage) {
        // The empty string only starts the chain; its value is ignored, so the store lookup in map
        // runs on the io scheduler and the result arrives on the main thread.
        getDisposables().add(Single.just("")
                .map(ignored -> {
                    // only a single image or file message with exactly one file qualifies
                    if (listMessage.size() != 1)
                        return false;
                    Messages message = listMessage.get(0);
                    // Example: a single message of type 1 stops here with false, before any store
                    // query is made.
                    if (message.type != 2 && message.type != 4)
                        return false;
                    ArrayList<RecentFile> recentFiles = (ArrayList<RecentFile>) AppHelper.getRecentFileStore().getRecentFilesByMessage(message.messageId);
                    if (recentFiles.size() != 1)
                        return false;
                    RecentFile recentFile = recentFiles.get(0);
                    // A file of type 1 qualifies at once; any other type passes only when
                    // MediaFileUtils returns code 13 for its server URI.
                    if (recentFile.type == 1)
                        return true;
                    return MediaFileUtils.getFileTypeCode(recentFile.serverUri) == 13;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(available -> mvpView.setTopFileAvailable(available),
                        throwable -> mvpView.setTopFileAvailable(false)));
    }

    /**
     * Creates one new message and one copied recent file per target, all pointing at the same
     * serverUri of the given file. With TOP_FILE the size check runs once, before any target is
     * resolved or any row is written.
     */
    @Override
    public void shareFile(RecentFile recentFile, List<ForwardPickerItem> items, AppState.AttachmentKind fileInRichMessageKind) {
        mvpView.showLoading();
        getDisposables().add(Observable.fromCallable(() -> {
            List<ForwardPayload> pendingItems = new ArrayList<>();
            if (fileInRichMessageKind == AppState.AttachmentKind.TOP_FILE) {
                //top file phai nho hon 100MB
                float fileSize = recentFile.fileSize;
                // The stored size wins; when it is zero or less the length of the file at
                // localPath is used, and a missing file gives a length of 0, which leads to the
                // plain exception below.
                if (fileSize <= 0) fileSize = new File(recentFile.localPath).length();//byte
                if (fileSize <= 0) {
                    throw new Exception();
                }
                // The limit is in decimal megabytes: 150,000,000 bytes gives 150 and fails with
                // "400", while exactly 100,000,000 gives 100 and passes. This method's error
                // handler does not read the message, so it shows the generic error.
                if ((fileSize / 1E6F) > 100) {
                    throw new Exception("400");
                }
            }

            for (ForwardPickerItem item : items) {
                Conversation conversation = null;
                ArrayList<Contacts> contacts = new ArrayList<>();
                // A contact target needs a private conversation. An id of -1 from the store means
                // none exists locally, so one is created on the server with this contact as
                // participant and conv_type "2", sent as a plain-text multipart part named "data".
                if (item instanceof ContactItem) {
                    Contacts contactItem = ((ContactItem) item).contact;
                    conversation = AppHelper.getConversationStore().getPrivateConversation(contactItem.sipId);
                    if (conversation.id == -1) {
                        //cần gọi api
                        HashMap<String, RequestBody> hashMap = new HashMap<>();
                        JSONObject jsonObject = new JSONObject();
                        // put can throw the checked JSONException; it is only printed and the
                        // request is still sent with whatever fields were set.
                        try {
                            jsonObject.put("participants", contactItem.sipId);
                            jsonObject.put("conv_type", "2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hashMap.put("data", RequestBody.create(jsonObject.toString(), MediaType.parse("text/plain")));
                        // blockingGet waits on the io thread. An error here ends the whole
                        // operation, while rows already written for earlier targets stay stored.
                        ConversationResponse conversationResponse = messengerApi.createConversation(hashMap, null)
                                .blockingGet();
                        // Only a response with code 11201 is stored, and the id returned by the
                        // insert replaces the conversation id; any other code leaves the id at -1.
                        if (conversationResponse.code == 11201) {
                            conversation = conversationResponse.getConversationForDb();
                            conversation.id = AppHelper.getConversationStore().insertConversation(conversation);
                        }
                    }
                    // Targets whose conversation could not be found or created are skipped; no
                    // message is written for them.
                    if (conversation.id == -1) continue;

                    contacts.add(contactItem);
                }
                //neu la group, tp can them
                if (item instanceof ConversationItem) {
                    conversation = ((ConversationItem) item).conversation;
                    ArrayList<String> listParticipant = (ArrayList<String>) AppHelper.getParticipantStore().getParticipantSips(conversation.id);
                    if (listParticipant.size() == 0) {
                        GetConversationRequest request = new GetConversationRequest();
                        request.convId = conversation.identity;
                        GetConversationResponse response = messengerApi.getConversation(request)
                                .onErrorReturnItem(new GetConversationResponse()).blockingGet();
                        // The remainder check accepts any code ending in 200: 7200 % 1000 is 200
                        // and passes, while 11201 % 1000 is 201 and fails, leaving contacts empty
                        // while the message is still stored.
                        if (response.code % 1000 == 200) {
                            List<ContactApi> participants = response.conversationApi.participants;
                            // The owner is appended to the response's own participant list unless
                            // the owner is the current account; the loop then leaves the current
                            // account out, so the user is never among the recipients.
                            if (!response.conversationApi.owner.sipId.equals(AppState.getAccountName()))
                                participants.add(response.conversationApi.owner);
                            for (ContactApi contactApi : participants) {
                                if (contactApi.sipId.equals(AppState.getAccountName()))
                                    continue;
                                contacts.add(contactApi.parseContactForDb());
                            }
                        }
                    } else {
                        for (String sip : listParticipant) {
                            contacts.add(AppHelper.getContactStore().getContact(sip));
                        }
                    }
                }

                // conversation stays null only for items that are neither ContactItem nor
                // ConversationItem, such as section titles, and such items produce nothing.
                if (conversation != null) {
                    // One message per target here, so the time is the network time plus one
                    // millisecond.
                    long time = AppState.getNetworkTime() + 1L;
                    Messages message = new Messages();
                    message.cmd = 10;
                    message.convId = conversation.id;
                    message.convIdentity = conversation.identity;
                    message.convType = conversation.type;
                    message.author = AppState.getAccountName();
                    message.body = recentFile.serverUri;
                    // Type choice: a file whose type is not 1 gives a type 4 message; a type 1
                    // file gives type 2, or 10 with TOP_FILE. The TOP_FILE block below then forces
                    // type 10 in every case.
                    if (recentFile.type != 1) {
                        message.type = 4;
                        message.body = recentFile.serverUri;
                    } else if (fileInRichMessageKind == AppState.AttachmentKind.TOP_FILE) {
                        message.type = 10;
                    } else {
                        message.type = 2;
                    }
                    if (fileInRichMessageKind == AppState.AttachmentKind.TOP_FILE) {
                        message.type = 10;
                        message.body = recentFile.serverUri;
                    }
                    // status is 0 only for type 9, the saved-messages conversation created in
                    // loadItems. Every other conversation gets 1.
                    if (conversation.type != 9)
                        message.status = 1;
                    else
                        message.status = 0;
                    message.time = time;
                    // The identity joins a random UUID, the time and the author, so two messages
                    // created in the same millisecond by the same author still differ.
                    message.messageIdentity = UUID.randomUUID().toString() + time + message.author;
                    // The message is inserted first because the file row needs its id; a negative
                    // id skips this target and writes nothing more for it.
                    message.messageId = AppHelper.getMessageStore().insertMessage(message);
                    if (message.messageId < 0) {
                        String error = "Something wrong when insert message: " + message;
                        continue;
                    }

                    // The copy leaves the caller's file object untouched; it is re-pointed at the
                    // new conversation and message, given id -1 so the insert creates a new row,
                    // and marked with file status 1.
                    RecentFile newRecentFile = copyRecentFile(recentFile);
                    newRecentFile.id = -1;
                    newRecentFile.convId = conversation.id;
                    newRecentFile.type = 1;
                    newRecentFile.author = AppState.getAccountName();
                    newRecentFile.messageId = message.messageId;
                    newRecentFile.time = message.time;
                    newRecentFile.fileStatus = 1;
                    // A failed file insert skips the payload, while the message row inserted just
                    // before remains stored.
                    if (AppHelper.getRecentFileStore().insertRecentFile(newRecentFile, message.isTimer) < 0) {
                        String error = "Something wrong when insert new recent file: " + newRecentFile;
                        continue;
                    }

                    ForwardPayload payload = new ForwardPayload();
                    payload.contacts.addAll(contacts);
                    payload.messages = message;
                    payload.conversation = conversation;
                    pendingItems.add(payload);
                }
            }
            return pendingItems;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forwardPayloads -> {
                    // Payloads are sent in target order; loading is hidden and the selection
                    // cleared even when no payload was built.
                    for (ForwardPayload payload : forwardPayloads) {
                        sendItem(payload);
                    }
                    mvpView.hideLoading();
                    mvpView.clearSelection();
                }, throwable -> {
                    mvpView.hideLoading();
                    // Errors from blockingGet arrive wrapped, so the cause is checked.
                    // Connectivity loss and socket timeouts ask the user to check the connection;
                    // every other failure, including "400", shows the generic error.
                    if (throwable.getCause() instanceof NoConnectivityException || throwable.getCause() instanceof SocketTimeoutException) {
                        mvpView.showError(R.string.please_check_connection);
                    } else {
                        mvpView.showError(R.string.an_error_occurred);
                    }
                }));
    }

    @Override
    @SuppressLint("CheckResult")
    public void forwardMessages(List<Messages> message, List<ForwardPickerItem> items, AppState.AttachmentKind fileInRichMessageKind) {
        mvpView.showLoading();
        getDisposables().add(Single.just(items)
                .map(forwardPickerItems -> {
                    List<ForwardPayload> pendingItems = new ArrayList<>();

                    // The "999" message makes the error handler only clear the selection, with no
                    // error shown.
                    if (message == null || message.isEmpty())
                        throw new Exception("999");
                    for (Messages m : message) {
                        // Messages with a negative id have no stored original to check and are
                        // passed over here, though they are still copied below.
                        if (m.messageId <= -1)
                            continue;
                        Messages storedMessage = AppHelper.getMessageStore().getMessage(m.messageId);
                        // A stored original with cmd 15 stops the whole forward, not just
                        // that message. This check runs before any row is written.
                        if (storedMessage.messageId >= 0 && storedMessage.cmd == 15)//đã xóa rồi thì không phải chuyển nữa
                            throw new Exception("1000");
                    }

                    // Target resolution matches shareFile, with one difference: a type 9
                    // conversation skips the participant lookup, so its payload has no contacts.
                    for (ForwardPickerItem item : forwardPickerItems) {
                        Conversation conversation = null;
                        ArrayList<Contacts> contacts = new ArrayList<>();
                        if (item instanceof ContactItem) {
                            Contacts contactItem = ((ContactItem) item).contact;
                            conversation = AppHelper.getConversationStore().getPrivateConversation(contactItem.sipId);
                            if (conversation.id == -1) {
                                //cần gọi api
                                HashMap<String, RequestBody> hashMap = new HashMap<>();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("participants", contactItem.sipId);
                                    jsonObject.put("conv_type", "2");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                hashMap.put("data", RequestBody.create(jsonObject.toString(), MediaType.parse("text/plain")));
                                ConversationResponse conversationResponse = messengerApi.createConversation(hashMap, null)
                                        .blockingGet();
                                if (conversationResponse.code == 11201) {
                                    conversation = conversationResponse.getConversationForDb();
                                    conversation.id = AppHelper.getConversationStore().insertConversation(conversation);
                                }
                            }
                            if (conversation.id == -1) continue;

                            contacts.add(contactItem);

                        }
                        //neu la group, tp can them
                        if (item instanceof ConversationItem) {
                            conversation = ((ConversationItem) item).conversation;
                            if (conversation.type != 9) {
                                ArrayList<String> listParticipant = (ArrayList<String>) AppHelper.getParticipantStore().getParticipantSips(conversation.id);
                                if (listParticipant.size() == 0) {
                                    GetConversationRequest request = new GetConversationRequest();
                                    request.convId = conversation.identity;
                                    GetConversationResponse response = messengerApi.getConversation(request)
                                            .onErrorReturnItem(new GetConversationResponse()).blockingGet();
                                    if (response.code % 1000 == 200) {
                                        List<ContactApi> participants = response.conversationApi.participants;
                                        if (!response.conversationApi.owner.sipId.equals(AppState.getAccountName()))
                                            participants.add(response.conversationApi.owner);
                                        for (ContactApi contactApi : participants) {
                                            if (contactApi.sipId.equals(AppState.getAccountName()))
                                                continue;
                                            contacts.add(contactApi.parseContactForDb());
                                        }
                                    }
                                } else {
                                    for (String sip : listParticipant) {
                                        contacts.add(AppHelper.getContactStore().getContact(sip));
                                    }
                                }
                            }
                        }

                        if (conversation != null) {
                            // Each target reads the network time once and adds one per message, so
                            // three messages forwarded with a base of 1000 get times 1001, 1002
                            // and 1003, keeping their order.
                            long time = AppState.getNetworkTime();
                            for (Messages m : message) {
                                // The original id is kept before the copy is reset, because the
                                // attached files are looked up by the original message.
                                long idMessage = m.messageId;
                                time += 1L;
                                // The message is deep-copied through a Gson round trip, so the
                                // original object is left unchanged. The id and receiveId are then
                                // reset to -1, the value this code uses for "not stored".
                                Messages newMessage = new Gson().fromJson(new Gson().toJson(m), Messages.class);
                                newMessage.messageId = -1;
                                newMessage.receiveId = -1;
                                newMessage.cmd = 10;
                                newMessage.convId = conversation.id;
                                newMessage.convIdentity = conversation.identity;
                                newMessage.convType = conversation.type;
                                newMessage.author = AppState.getAccountName();
                                if (conversation.type != 9)
                                    newMessage.status = 1;
                                else
                                    newMessage.status = 0;
                                newMessage.time = time;
                                newMessage.messageIdentity = UUID.randomUUID().toString() + time + newMessage.author;
                                // A text message becomes type 1 and TOP_FILE forces type 10;
                                // otherwise the copy keeps the original's type.
                                if (m.isTextMessage())
                                    newMessage.type = 1;
                                if (fileInRichMessageKind == AppState.AttachmentKind.TOP_FILE)
                                    newMessage.type = 10;

                                // Inserted before its files so they can point at the new id; a
                                // failed insert skips this message for this target only.
                                newMessage.messageId = AppHelper.getMessageStore().insertMessage(newMessage);
                                if (newMessage.messageId < 0) {
                                    String error = "Something wrong when insert message: " + newMessage;
                                    continue;
                                }

                                // copy the attached files of the original message to the new one
                                if (newMessage.hasAttachment() || newMessage.type == 4 || newMessage.type == 11 || fileInRichMessageKind == AppState.AttachmentKind.TOP_FILE) {
                                    ArrayList<RecentFile> recentFiles = (ArrayList<RecentFile>) AppHelper.getRecentFileStore().getRecentFilesByMessage(idMessage);
                                    for (RecentFile recentFile : recentFiles) {
                                        if (fileInRichMessageKind == AppState.AttachmentKind.TOP_FILE) {
                                            //top file phai nho hon 100MB
                                            float fileSize = recentFile.fileSize;
                                            // Same decimal 100 MB rule as in shareFile, checked
                                            // per file. On failure the message just inserted for
                                            // this target is deleted before throwing, while rows
                                            // from earlier targets and messages stay.
                                            if (fileSize <= 0) fileSize = new File(recentFile.localPath).length();//byte
                                            if (fileSize <= 0) {
                                                AppHelper.getMessageStore().deleteMessage(newMessage.messageId);//xoa
                                                throw new Exception();
                                            }
                                            if ((fileSize / 1E6F) > 100) {
                                                AppHelper.getMessageStore().deleteMessage(newMessage.messageId);//xoa
                                                throw new Exception("400");
                                            }
                                        }
                                        // The file objects come fresh from the store query, so
                                        // they are changed in place and inserted as new rows with
                                        // id -1.
                                        recentFile.id = -1;
                                        recentFile.convId = conversation.id;
                                        recentFile.type = 1;
                                        recentFile.author = AppState.getAccountName();
                                        recentFile.messageId = newMessage.messageId;
                                        recentFile.time = newMessage.time;
                                        // With TOP_FILE the file is flagged as top file and the
                                        // message body becomes its server URI; with several files
                                        // the last one's URI is kept.
                                        if (fileInRichMessageKind == AppState.AttachmentKind.TOP_FILE) {
                                            recentFile.topFile = 1;
                                            newMessage.body = recentFile.serverUri;
                                        }
                                        // Status mapping: 5 or 6 becomes 5; anything else becomes
                                        // 3, or 2 when AppUtils.isExpired reports the file
                                        // expired. Example: status 6 gives 5, status 1 on an
                                        // unexpired file gives 3.
                                        if (recentFile.fileStatus == 5 || recentFile.fileStatus == 6)
                                            recentFile.fileStatus = 5;
                                        else {
                                            recentFile.fileStatus = 3;
                                            if (AppUtils.isExpired(recentFile))
                                                recentFile.fileStatus = 2;
                                        }
                                        // A failed file insert skips only that file; the message
                                        // and its other files are still forwarded.
                                        long recentFileId = AppHelper.getRecentFileStore().insertRecentFile(recentFile, newMessage.isTimer);
                                        if (recentFileId < 0) {
                                            String error = "Something wrong when insert new recent file: " + recentFile;
                                            continue;
                                        }
                                        // The new row id is written back into the same object that
                                        // is still shared with nothing else after this loop.
                                        recentFile.id = recentFileId;
                                    }
                                }
                                // The message row was written before the file loop, so this update
                                // stores changes made inside it, such as the body taken from a top
                                // file.
                                AppHelper.getMessageStore().updateMessage(newMessage);
                                ForwardPayload payload = new ForwardPayload();
                                payload.contacts.addAll(contacts);
                                payload.messages = newMessage;
                                payload.conversation = conversation;
                                pendingItems.add(payload);
                            }
                        }
                    }
                    return pendingItems;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forwardPayloads -> {
                    // Payloads with files, type 11, type 4 or TOP_FILE go through sendItem; the
                    // rest go to the remote callback as sendMessage with code 10 and the contacts,
                    // or as sendNoteMessage for type 9 conversations.
                    for (ForwardPayload payload : forwardPayloads) {
                        Messages sendingMessage = payload.messages;
                        Conversation conversation = payload.conversation;
                        if (sendingMessage.hasAttachment() || sendingMessage.type == 11 || sendingMessage.type == 4 || fileInRichMessageKind == AppState.AttachmentKind.TOP_FILE) {
                            sendItem(payload);
                        } else {
                            if (conversation.type != 9) {
                                // When the remote callback is not bound yet there is one retry
                                // after 1000 ms; if it is still missing the message stays stored
                                // but is not sent.
                                if (mvpView.getRemoteCallback() != null)
                                    mvpView.getRemoteCallback().sendMessage(10, payload.contacts, sendingMessage);
                                else
                                    getDisposables().add(Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribe((Consumer<Long>) aLong -> {
                                        if (mvpView.getRemoteCallback() != null)
                                            mvpView.getRemoteCallback().sendMessage(10, payload.contacts, sendingMessage);
                                    }));
                            } else {
                                if (mvpView.getRemoteCallback() != null)
                                    mvpView.getRemoteCallback().sendNoteMessage(sendingMessage);
                                else
                                    getDisposables().add(Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribe((Consumer<Long>) aLong -> {
                                        if (mvpView.getRemoteCallback() != null)
                                            mvpView.getRemoteCallback().sendNoteMessage(sendingMessage);
                                    }));
                            }
                        }
                    }
                    mvpView.hideLoading();
                    mvpView.clearSelection();
                }, throwable -> {
                    mvpView.hideLoading();
                    // Error mapping: a connectivity cause asks for a connection check, "400" shows
                    // the empty state, "1000" shows no results, "999" only clears the selection,
                    // and anything else, including the plain size exception, shows the generic
                    // error.
                    if (throwable.getCause() instanceof NoConnectivityException) {
                        mvpView.showError(R.string.please_check_connection);
                    } else {
                        String errorMessage = throwable.getMessage();
                        if (errorMessage != null) {
                            if (errorMessage.equals("400")) {
                                mvpView.showEmptyState();
                                return;
                            }
                            if (errorMessage.equals("1000")) {
                                mvpView.showNoResults();
                                return;
                            }

                            if (errorMessage.equals("999")) {
                                mvpView.clearSelection();
                                return;
                            }
                        }
                        mvpView.showError(R.string.an_error_occurred);

                    }

                }));
    }

    @Override
    public void forwardRecentFiles(List<RecentFile> recentFiles, List<ForwardPickerItem> items) {
        mvpView.showLoading();
        getDisposables().add(Observable.fromCallable(() -> {
            List<ForwardPayload> pendingItems = new ArrayList<>();
            for (ForwardPickerItem item : items) {
                Conversation conversation = null;
                ArrayList<Contacts> contacts = new ArrayList<>();
                if (item instanceof ContactItem) {
                    Contacts contactItem = ((ContactItem) item).contact;
                    conversation = AppHelper.getConversationStore().getPrivateConversation(contactItem.sipId);
                    // Same private-conversation creation as in shareFile: only code 11201 yields a
                    // stored conversation, otherwise the contact target is skipped.
                    if (conversation.id == -1) {
                        //cần gọi api
                        HashMap<String, RequestBody> hashMap = new HashMap<>();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("participants", contactItem.sipId);
                            jsonObject.put("conv_type", "2");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hashMap.put("data", RequestBody.create(jsonObject.toString(),
                                MediaType.parse("text/plain")));
                        ConversationResponse conversationResponse = messengerApi.createConversation(hashMap, null)
                                .blockingGet();
                        if (conversationResponse.code == 11201) {
                            conversation = conversationResponse.getConversationForDb();
                            conversation.id = AppHelper.getConversationStore().insertConversation(conversation);
                        }
                    }
                    if (conversation.id == -1) continue;

                    contacts.add(contactItem);
                }
                // Conversation targets take participants from the store or, when none are stored,
                // from the server; the current account is left out and a failed request leaves
                // contacts empty.
                if (item instanceof ConversationItem) {
                    conversation = ((ConversationItem) item).conversation;
                    ArrayList<String> listParticipant = (ArrayList<String>) AppHelper.getParticipantStore().getParticipantSips(conversation.id);
                    if (listParticipant.size() == 0) {
                        GetConversationRequest request = new GetConversationRequest();
                        request.convId = conversation.identity;
                        GetConversationResponse response = messengerApi.getConversation(request)
                                .onErrorReturnItem(new GetConversationResponse()).blockingGet();
                        if (response.code % 1000 == 200) {
                            List<ContactApi> participants = response.conversationApi.participants;
                            if (!response.conversationApi.owner.sipId.equals(AppState.getAccountName()))
                                participants.add(response.conversationApi.owner);
                            for (ContactApi contactApi : participants) {
                                if (contactApi.sipId.equals(AppState.getAccountName()))
                                    continue;
                                contacts.add(contactApi.parseContactForDb());
                            }
                        }
                    } else {
                        for (String sip : listParticipant) {
                            contacts.add(AppHelper.getContactStore().getContact(sip));
                        }
                    }
                }

                if (conversation != null) {

                    // Network time is read once per target and stepped by one per file, so files
                    // keep their list order within each conversation.
                    long time = AppState.getNetworkTime();
                    for (RecentFile recentFile : recentFiles) {
                        time += 1L;
                        Messages message = new Messages();
                        message.cmd = 10;
                        message.convId = conversation.id;
                        message.convIdentity = conversation.identity;
                        message.convType = conversation.type;
                        message.author = AppState.getAccountName();
                        message.type = 4;
                        // Unlike the other forward paths, the body here is the file name rather
                        // than the server URI.
                        message.body = recentFile.fileName;
                        if (conversation.type != 9)
                            message.status = 1;
                        else
                            message.status = 0;
                        message.time = time;
                        message.messageIdentity = UUID.randomUUID().toString() + time + message.author;
                        // A negative id skips this file for this target, with no file row written.
                        message.messageId = AppHelper.getMessageStore().insertMessage(message);
                        if (message.messageId < 0) {
                            String error = "Something wrong when insert message: " + message;
                            continue;
                        }

                        // The caller's file objects stay unchanged; the copy gets id -1, the new
                        // conversation and message, and file status 1.
                        RecentFile newRecentFile = copyRecentFile(recentFile);
                        newRecentFile.id = -1;
                        newRecentFile.convId = conversation.id;
                        newRecentFile.type = 1;
                        newRecentFile.author = AppState.getAccountName();
                        newRecentFile.messageId = message.messageId;
                        newRecentFile.time = message.time;
                        newRecentFile.fileStatus = 1;
                        // A failed file insert drops the payload while the message row stays
                        // stored.
                        if (AppHelper.getRecentFileStore().insertRecentFile(newRecentFile, message.isTimer) < 0) {
                            String error = "Something wrong when insert new recent file: " + newRecentFile;
                            continue;
                        }

                        ForwardPayload payload = new ForwardPayload();
                        payload.contacts.addAll(contacts);
                        payload.messages = message;
                        payload.conversation = conversation;
                        pendingItems.add(payload);
                    }
                }

            }
            return pendingItems;
        })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forwardPayloads -> {
                    // Each payload goes through sendItem, which waits once for the remote callback
                    // when it is not yet bound.
                    for (ForwardPayload payload : forwardPayloads) {
                        sendItem(payload);
                    }
                    mvpView.hideLoading();
                    mvpView.clearSelection();
                }, throwable -> {
                    mvpView.hideLoading();
                    // Only a connectivity cause gets its own text; timeouts and all other errors
                    // show the generic error.
                    if (throwable.getCause() instanceof NoConnectivityException) {
                        mvpView.showError(R.string.please_check_connection);
                    } else
                        mvpView.showError(R.string.an_error_occurred);
                }));

    }

    @Override
    @SuppressLint("CheckResult")
    public void forwardFile(RecentFile recentFile, List<ForwardPickerItem> items, AppState.AttachmentKind fileInRichMessageKind) {
        mvpView.showLoading();
        getDisposables().add(Single.just(items)
                .map(forwardPickerItems -> {
                    Messages originalMessage = new Messages();
                    // When the file has no stored message the original stays a freshly built
                    // Messages object, so the type 4 test below depends on that object's defaults.
                    if (recentFile.messageId > -1) {
                        originalMessage = AppHelper.getMessageStore().getMessage(recentFile.messageId);
                        if (originalMessage.cmd == 15)//đã xóa rồi thì không phải chuyển nữa
                            throw new Exception("1000");
                    }
                    if (fileInRichMessageKind == AppState.AttachmentKind.TOP_FILE) {
                        //top file phai nho hon 100MB
                        float fileSize = recentFile.fileSize;
                        if (fileSize <= 0) fileSize = new File(recentFile.localPath).length();//byte
                        if (fileSize <= 0) {
                            throw new Exception();
                        }
                        // Example: 120,000,000 bytes gives 120 MB and throws "400", which the
                        // error handler maps to the empty state.
                        if ((fileSize / 1E6F) > 100) {
                            throw new Exception("400");
                        }
                    }
                    // The list is created only after both checks pass.
                    List<ForwardPayload> pendingItems = new ArrayList<>();

                    for (ForwardPickerItem item : forwardPickerItems) {
                        Conversation conversation = null;
                        ArrayList<Contacts> contacts = new ArrayList<>();
                        if (item instanceof ContactItem) {
                            Contacts contactItem = ((ContactItem) item).contact;
                            conversation = AppHelper.getConversationStore().getPrivateConversation(contactItem.sipId);
                            // Contact targets without a stored private conversation get one
                            // created on the server; any code other than 11201 skips the target.
                            if (conversation.id == -1) {
                                //cần gọi api
                                HashMap<String, RequestBody> hashMap = new HashMap<>();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("participants", contactItem.sipId);
                                    jsonObject.put("conv_type", "2");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                hashMap.put("data", RequestBody.create(jsonObject.toString(), MediaType.parse("text/plain")));
                                ConversationResponse conversationResponse = messengerApi.createConversation(hashMap, null)
                                        .blockingGet();
                                if (conversationResponse.code == 11201) {
                                    conversation = conversationResponse.getConversationForDb();
                                    conversation.id = AppHelper.getConversationStore().insertConversation(conversation);
                                }
                            }
                            if (conversation.id == -1) continue;

                            contacts.add(contactItem);
                        }
                        //neu la group, tp can them
                        if (item instanceof ConversationItem) {
                            // Participants come from the store or, when none are stored, from the
                            // server; a failed request leaves contacts empty but still forwards.
                            conversation = ((ConversationItem) item).conversation;
                            ArrayList<String> listParticipant = (ArrayList<String>) AppHelper.getParticipantStore().getParticipantSips(conversation.id);
                            if (listParticipant.size() == 0) {
                                GetConversationRequest request = new GetConversationRequest();
                                request.convId = conversation.identity;
                                GetConversationResponse response = messengerApi.getConversation(request)
                                        .onErrorReturnItem(new GetConversationResponse()).blockingGet();
                                if (response.code % 1000 == 200) {
                                    List<ContactApi> participants = response.conversationApi.participants;
                                    if (!response.conversationApi.owner.sipId.equals(AppState.getAccountName()))
                                        participants.add(response.conversationApi.owner);
                                    for (ContactApi contactApi : participants) {
                                        if (contactApi.sipId.equals(AppState.getAccountName()))
                                            continue;
                                        contacts.add(contactApi.parseContactForDb());
                                    }
                                }
                            } else {
                                for (String sip : listParticipant) {
                                    contacts.add(AppHelper.getContactStore().getContact(sip));
                                }
                            }
                        }

                        if (conversation != null) {
                            // Only one message per target, so the network time is used without an
                            // offset.
                            long time = AppState.getNetworkTime();
                            Messages newMessage = new Messages();
                            newMessage.cmd = 10;
                            newMessage.convId = conversation.id;
                            newMessage.convIdentity = conversation.identity;
                            newMessage.convType = conversation.type;
                            newMessage.author = AppState.getAccountName();
                            // Type choice: an original of type 4 keeps type 4 with the server URI
                            // as body. Otherwise a type 3 file gives type 3, a type 1 file gives
                            // type 2 or 10 with TOP_FILE, and any other file type leaves the type
                            // as a new Messages object sets it.
                            if (originalMessage.messageId >= -1 && originalMessage.type == 4) {
                                newMessage.type = 4;
                                newMessage.body = recentFile.serverUri;
                            } else {
                                int fileType = recentFile.type;
                                if (fileType != 1) {
                                    if (fileType == 3)
                                        newMessage.type = 3;
                                } else if (fileInRichMessageKind == AppState.AttachmentKind.TOP_FILE) {
                                    newMessage.type = 10;
                                } else {
                                    newMessage.type = 2;
                                }
                            }
                            if (conversation.type != 9)
                                newMessage.status = 1;
                            else
                                newMessage.status = 0;
                            newMessage.time = time;
                            newMessage.messageIdentity = UUID.randomUUID().toString() + time + newMessage.author;
                            // TOP_FILE always ends as type 10 with the server URI as body,
                            // whatever was chosen above.
                            if (fileInRichMessageKind == AppState.AttachmentKind.TOP_FILE) {
                                newMessage.type = 10;
                                newMessage.body = recentFile.serverUri;
                            }
                            // A negative id skips this target without writing the file row.
                            newMessage.messageId = AppHelper.getMessageStore().insertMessage(newMessage);
                            if (newMessage.messageId < 0) {
                                String error = "Something wrong when insert message: " + newMessage;
                                continue;
                            }

                            // The copy keeps the source file's status, which is then mapped: 5 or
                            // 6 becomes 5, anything else 3, or 2 when the file is expired.
                            RecentFile newRecentFile = copyRecentFile(recentFile);
                            newRecentFile.id = -1;
                            newRecentFile.convId = conversation.id;
                            newRecentFile.type = 1;
                            newRecentFile.author = AppState.getAccountName();
                            newRecentFile.messageId = newMessage.messageId;
                            newRecentFile.time = newMessage.time;
                            if (fileInRichMessageKind == AppState.AttachmentKind.TOP_FILE) {
                                newRecentFile.topFile = 1;
                            }
                            if (newRecentFile.fileStatus == 5 || newRecentFile.fileStatus == 6)
                                newRecentFile.fileStatus = 5;
                            else {
                                newRecentFile.fileStatus = 3;
                                if (AppUtils.isExpired(newRecentFile))
                                    newRecentFile.fileStatus = 2;
                            }
                            // A failed file insert skips the payload; the message row inserted
                            // above remains.
                            if (AppHelper.getRecentFileStore().insertRecentFile(newRecentFile, newMessage.isTimer) < 0) {
                                String error = "Something wrong when insert new recent file: " + newRecentFile;
                                continue;
                            }

                            ForwardPayload payload = new ForwardPayload();
                            payload.contacts.addAll(contacts);
                            payload.messages = newMessage;
                            payload.conversation = conversation;
                            pendingItems.add(payload);
                        }
                    }
                    return pendingItems;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forwardPayloads -> {
                    // Payloads are sent through sendItem in target order, then the view is reset.
                    for (ForwardPayload payload : forwardPayloads) {
                        sendItem(payload);
                    }
                    mvpView.hideLoading();
                    mvpView.clearSelection();
                }, throwable -> {
                    mvpView.hideLoading();
                    // Connectivity loss shows the connection message, "400" the empty state and
                    // "1000" no results; everything else shows the generic error.
                    if (throwable.getCause() instanceof NoConnectivityException) {
                        mvpView.showError(R.string.please_check_connection);
                    } else {
                        String errorMessage = throwable.getMessage();
                        if (errorMessage != null) {
                            if (errorMessage.equals("400")) {
                                mvpView.showEmptyState();
                                return;
                            }
                            if (errorMessage.equals("1000")) {
                                mvpView.showNoResults();
                                return;
                            }
                        }
                        mvpView.showError(R.string.an_error_occurred);
                    }
                }));
    }

    @Override
    public void loadItems(boolean isGroupNeed, int viewMode) {
        // Stored before the work starts so that search, called later, trims results by the same
        // mode.
        this.viewMode = viewMode;
        getDisposables().add(Observable.fromCallable(() -> {
            ArrayList<ForwardPickerItem> forwardPickerItems = new ArrayList<>();
            //saved message
            Conversation note = AppHelper.getConversationStore().getConversationByType(9);
            // A negative id means no type 9 conversation is stored, so one is created with an id
            // generated from the account name and the saved-messages name.
            if (note.id < 0) {
                note = new Conversation();
                note.setRemoteId(DeviceUtils.generateConversationId(AppState.getAccountName()));
                note.setName(mvpView.getContext().getString(R.string.saved_messages));
                note.type = 9;
                note.owner = AppState.getAccountName();
                note.time = AppState.getNetworkTime();
                AppHelper.getConversationStore().saveConversation(note);
            }

            if (viewMode != 3) {//không hiện cuộc trò chuyện
                ArrayList<Conversation> conversations = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // All conversations except types 4 and 8 are read, newest first; type 9 is
                    // included, so the saved-messages conversation appears among recent chats.
                    String[] selectionArgs = {String.valueOf(4), String.valueOf(8)};
                    cursor = MessageDao.database.query("Conversation", null, "type <>? AND type <>?", selectionArgs, null,
                            null, "time DESC");
                    if (cursor.moveToFirst()) {
                        do {
                            Conversation conversation = new Conversation();
                            conversation.loadFromCursor(cursor);
                            conversations.add(conversation);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.getMessage();
                    conversations.clear();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                if (conversations.size() > 0) {
                    // The title is added whenever rows were read, even if every row is skipped
                    // below.
                    PlaceholderItem recentConversationsTitle = new PlaceholderItem();
                    recentConversationsTitle.text = mvpView.getContext().getString(R.string.recent_chat);
                    forwardPickerItems.add(recentConversationsTitle);
                    for (Conversation conversation : conversations) {
                        ForwardPickerItem forwardPickerItem;
                        // A type 1 conversation is shown as its owner contact and skipped when
                        // that contact is not stored (id -1 or less); types 2, 3 and 9 are shown
                        // as conversations and all other types are skipped.
                        if (conversation.type == 1) {
                            Contacts contacts = AppHelper.getContactStore().getContact(conversation.owner);
                            if (contacts.id <= -1) continue;
                            forwardPickerItem = new ContactItem();
                            ((ContactItem) forwardPickerItem).contact = contacts;
                        } else {
                            if (conversation.type != 2 && conversation.type != 3 && conversation.type != 9) continue;
                            forwardPickerItem = new ConversationItem();
                            ((ConversationItem) forwardPickerItem).conversation = conversation;
                        }
                        forwardPickerItems.add(forwardPickerItem);
                    }

                }
            }

            // fetch the remaining contact pages from the server
            String page = AppHelper.getSettings().getContactsPage();
            // The stored page marks where contact paging left off: empty means start at "1", and
            // the string "null" means all pages were already fetched, so the loop is skipped.
            if (TextUtils.isEmpty(page)) page = "1";
            if (!page.equalsIgnoreCase("null") && !page.isEmpty()) {
                while (true) {
                    GetContactsRequest request = new GetContactsRequest();
                    request.page = page;
                    // A failed request becomes an empty response, whose code fails the 7200 test
                    // and stops the loop without an error.
                    GetContactsResponse response = messengerApi.getContacts(request)
                            .onErrorReturnItem(new GetContactsResponse()).blockingGet();
                    if (response.code == 7200) {

                        if (response.parseListContactDb().size() > 0)
                            AppHelper.getContactStore().insertContacts(response.parseListContactDb());
                        // An empty next page ends paging for good by storing "null"; otherwise the
                        // next page is saved first, so an interrupted run resumes there. Example:
                        // stored "3", server returns next page "4" and then an empty one; pages 3
                        // and 4 are fetched and "null" is stored.
                        if (TextUtils.isEmpty(response.contactsResponse.nextPage)) {
                            AppHelper.getSettings().setContactsPage("null");
                            break;
                        }
                        page = response.contactsResponse.nextPage;
                        AppHelper.getSettings().setContactsPage(page);
                    } else break;
                }

            }

            // Contacts are read from the store after paging, so pages fetched just now are
            // included.
            List<Contacts> listFriend = AppHelper.getContactStore().getContacts();
            if (listFriend.size() > 0) {
                // Mode 3 has no section titles; its headers are added in the grouping step below.
                if (viewMode != 3) {
                    PlaceholderItem friendTitle = new PlaceholderItem();
                    friendTitle.text = mvpView.getContext().getString(R.string.friend);
                    forwardPickerItems.add(friendTitle);
                }

                for (Contacts contact : listFriend) {
                    ContactItem contactItem = new ContactItem();
                    contactItem.contact = contact;
                    forwardPickerItems.add(contactItem);
                }
            }

            // contact mode: group contacts under their first letter, "#" last
            if (viewMode == 3) {
                // In mode 3 no conversations or titles were added, so every item is a ContactItem
                // and the cast below holds.
                ArrayList<ForwardPickerItem> filteredList = new ArrayList<>();
                // The vi-VN collator orders the TreeMap keys, so letter groups come out in
                // Vietnamese alphabetical order.
                Collator vietNameseCollator = Collator.getInstance(new Locale("vi", "VN"));
                Comparator<String> vietnameseComparator = (o1, o2) -> vietNameseCollator.compare(o1, o2);
                Map<String, List<Contacts>> contactsGrouped = new TreeMap<String, List<Contacts>>(vietnameseComparator);

                for (ForwardPickerItem forwardPickerItem : forwardPickerItems) {
                    ContactItem contactItem = (ContactItem) forwardPickerItem;
                    // When the display name is null the alias is filled from the name before the
                    // display name is read again for grouping.
                    if (contactItem.contact.getDisplayName() == null) {
                        contactItem.contact.alias = contactItem.contact.name;
                    }
                    // The key is StringUtils.getIndexLetter applied to the upper-cased first
                    // character of the display name; contacts sharing a key are kept in list
                    // order.
                    contactsGrouped.computeIfAbsent(
                            StringUtils.getIndexLetter(String.valueOf(contactItem.contact.getDisplayName().charAt(0)).toUpperCase()),
                            letter -> new ArrayList<>()
                    ).add(contactItem.contact);

                }
                // Each letter gets a TextItem header followed by its contacts; the "#" group is
                // held back so it always comes last. Example: keys "#", "A" and "B" come out as A,
                // B, then #.
                for (String letter : contactsGrouped.keySet()) {
                    if (letter.equals("#")) continue;
                    TextItem textItem = new TextItem(letter);
                    filteredList.add(textItem);
                    for (Contacts contact : Objects.requireNonNull(contactsGrouped.get(letter))) {
                        ContactItem contactItem = new ContactItem();
                        contactItem.contact = contact;
                        filteredList.add(contactItem);
                    }

                }
                if (contactsGrouped.containsKey("#")) {
                    TextItem textItem = new TextItem("#");
                    filteredList.add(textItem);
                    for (Contacts contact : Objects.requireNonNull(contactsGrouped.get("#"))) {
                        ContactItem contactItem = new ContactItem();
                        contactItem.contact = contact;
                        filteredList.add(contactItem);
                    }
                }
                return filteredList;
            }
            return forwardPickerItems;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forwardPickerItemList -> {
                    // Load errors are only printed, and the view keeps whatever it showed before.
                    mvpView.showItems(forwardPickerItemList);
                }, Throwable::printStackTrace));
    }

    @Override
    public void search(String searchText, List<ForwardPickerItem> items) {
        if (searchSubject != null) {
            searchSubject.onNext(searchText);
        } else {
            // LATEST backpressure keeps only the newest text; debounce waits 500 ms after the last
            // text and distinctUntilChanged skips a repeat. Typing "ab" then "abc" within 500 ms
            // filters only "abc".
            getDisposables().add(Flowable.<String>create(searchSubject -> {
                        this.searchSubject = searchSubject;
                        searchSubject.onNext(searchText.toLowerCase());
                    }, BackpressureStrategy.LATEST)
                            .debounce(500L, TimeUnit.MILLISECONDS)
                            .distinctUntilChanged()
                            .map(searchValue -> {
                                // Empty text returns the full item list unchanged.
                                if (!TextUtils.isEmpty(searchValue)) {
                                    // Query and names are both normalized and lower-cased with
                                    // Locale.ROOT, so the match ignores case; contacts also match
                                    // on sipId, which is lower-cased but not normalized.
                                    String searchTextLC = StringUtils.normalize(searchValue).toLowerCase(Locale.ROOT);
                                    ArrayList<ForwardPickerItem> filteredList = new ArrayList<>();
                                    for (ForwardPickerItem item : items) {
                                        // Placeholder titles are always kept at this stage so the
                                        // trimming step below can decide which of them to drop.
                                        if (item instanceof PlaceholderItem) {
                                            filteredList.add(item);
                                        }
                                        if (item instanceof ConversationItem) {
                                            if (StringUtils.normalize(((ConversationItem) item).conversation.alias).toLowerCase(Locale.ROOT).contains(searchTextLC))
                                                filteredList.add(item);
                                        }
                                        if (item instanceof ContactItem) {
                                            Contacts contactItem = ((ContactItem) item).contact;
                                            if (StringUtils.normalize(contactItem.getDisplayName()).toLowerCase(Locale.ROOT).contains(searchTextLC)
                                                    || contactItem.sipId.toLowerCase(Locale.ROOT).contains(searchTextLC))
                                                filteredList.add(item);
                                        }
                                    }
                                    // Trimming for modes other than 3: one item or two items of
                                    // the same view type clear the list; otherwise the first item
                                    // is dropped when it shares a view type with the second, and
                                    // the last is dropped when its view type is 0.
                                    if (viewMode != 3) {
                                        // drop section titles that have no matches under them
                                        if (filteredList.size() <= 1 || filteredList.size() == 2 && filteredList.get(0).getViewType() == filteredList.get(1).getViewType())
                                            filteredList.clear();
                                        else {
                                            if (filteredList.get(0).getViewType() == filteredList.get(1).getViewType())
                                                filteredList.remove(0);
                                            if (((ForwardPickerItem) CommonHelpers.getFromEndArray(filteredList, 1)).getViewType() == 0)
                                                filteredList.remove(filteredList.size() - 1);
                                        }

                                        // When nothing matches, a single TitleItem holding
                                        // the search text is shown instead of an empty list.
                                        if (filteredList.isEmpty()) {
                                            TitleItem searchResultText = new TitleItem(searchValue);
                                            filteredList.add(searchResultText);
                                        }
                                        return filteredList;
                                    } else {
                                        // In mode 3 no trimming is done; an empty result also
                                        // becomes a single TitleItem with the search text.
                                        if (filteredList.isEmpty()) {
                                            TitleItem searchResultText = new TitleItem(searchValue);
                                            filteredList.add(searchResultText);
                                        }
                                    }
                                    return filteredList;
                                }

                                // Empty text falls through to here and the view shows the
                                // unfiltered list again.
                                return items;
                            })
                            .subscribeOn(Schedulers.io())//chạy luồng
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                // Results always reach the view on the main thread through
                                // observeOn.
                                mvpView.showItems(result);
                            }));
        }

    }

    /**
     * Hands one payload's contacts and message to the remote callback's forwardMessage, printing
     * any RemoteException. When no callback is bound yet it retries once after 1000 ms on the
     * timer's scheduler; if it is still missing then, the payload is not sent, though its rows
     * stay stored.
     */
    public final void sendItem(ForwardPayload payload) {
        if (mvpView.getRemoteCallback() != null) {
            try {
                mvpView.getRemoteCallback().forwardMessage(payload.contacts, payload.messages);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // the remote service is not bound yet, retry once after a second
            getDisposables().add(Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribe((Consumer<Long>) aLong -> {
                if (mvpView.getRemoteCallback() != null) {
                    try {
                        mvpView.getRemoteCallback().forwardMessage(payload.contacts, payload.messages);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }));
        }
    }

    /**
     * Copies a recent file by a Gson round trip into a new object of the same runtime class, so
     * callers can change its id, conversation, author and status without touching the source.
     */
    public final RecentFile copyRecentFile(RecentFile source) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(source), source.getClass());
    }

}
