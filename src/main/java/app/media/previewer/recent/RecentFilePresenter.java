/*
 * Backs the recent-files previewer by wrapping store lookups from AppHelper, or raw queries on the
 * static MessageDao.database, in RxJava chains whose work runs on an io scheduler. Every
 * subscription is added to getDisposables(). The three list loaders share the same
 * cursor-to-AttachmentItem conversion and report to the view through showFiles after an
 * isViewAttached check. markedIds is shared state: markFilesRead, addSelectedId and getSelectedIds
 * all read or write the same concurrent set. decryptFile writes copies into the previewer
 * directory, and detachView clears that directory.
 */
package app.media.previewer.recent;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.media.files.MediaFileUtils;
import app.common.utils.crypto.ByteFileWriter;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.database.MessageDao;
import app.database.AppHelper;
import app.database.LocalStore;
import app.data.state.BasePresenter;
import e.i.a.o.h0.n.attachment.AttachmentItem;
import app.util.AppState;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import net.sqlcipher.Cursor;

public class RecentFilePresenter<V extends RecentFileView> extends BasePresenter<V>
        implements RecentFileContract<V> {

    /**
     * A concurrent set is used because markFilesRead adds to it from an io thread while
     * addSelectedId and getSelectedIds act on it from their callers' threads; getSelectedIds
     * returns this live set, not a copy, so holders see later additions.
     */
    public final Set<Long> markedIds = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());

    /**
     * Resends the file's timer message as a new message in the same conversation. The io stage
     * loads the original message and conversation, checks eligibility, inserts the new Messages
     * row and loads the conversation's contacts; the consumer then hands the message and contacts
     * to the remote service. Any exception thrown in the callable, including both ApiException
     * codes, goes to the error consumer instead of the success path.
     */
    @Override
    public void sendFileMessage(RecentFile item) {
        getDisposables().add(Observable.fromCallable(() -> {
            Messages message = ((MessageDao) AppHelper.getMessageStore()).getMessage(item.messageId);
            Conversation conv = ((MessageDao) AppHelper.getConversationStore()).getConversation(item.convId);

            boolean canSendAgain = true;

            // Sending is allowed only when the original is a timer message, the conversation type
            // is not 9, and the message is not from self with an active timer; every other
            // combination ends in false. For such a message with status below 3, no remaining-time
            // check is made.
            if (!message.isTimer || conv.type == 9) {
                canSendAgain = false;
            } else if (!message.isFromSelf() && message.isTimerActive()) {
                if (message.isTimer && message.status >= 3) {
                    // Timer value minus the network time truncated by 1000, scaled back by 1000.
                    // Example: getTimerRemaining() 1700 and network time 1,699,400 give (1700 -
                    // 1699) * 1000 = 1000, so sending stays allowed; at network time 1,700,000 the
                    // result is 0 and sending is refused.
                    long remain = (message.getTimerRemaining() - AppState.getNetworkTime() / 1000L) * 1000L;
                    if (remain <= 0) {
                        canSendAgain = false;
                    }
                }
            } else {
                canSendAgain = false;
            }

            if (!canSendAgain) {
                // Stops the chain, so nothing is inserted and the consumer never runs.
                throw new ApiException(50000);
            }

            // The new row takes the conversation id and identity from the conversation and is
            // stamped with the current account, the session start timestamp and the network time;
            // cmd 54 matches the command passed to sendMessage below.
            Messages massage = new Messages();
            massage.cmd = 54;
            massage.convId = conv.id;
            massage.convIdentity = conv.identity;
            massage.type = 5;
            massage.author = AppState.getAccountName();
            massage.sessionId = AppState.getStartTimestamp();
            massage.status = 6;
            massage.time = AppState.getNetworkTime();
            // Joining a random UUID, the network time and the author keeps identities distinct
            // even for two resends with the same timestamp.
            massage.messageIdentity = UUID.randomUUID().toString() + AppState.getNetworkTime() + massage.author;

            long id = ((MessageDao) AppHelper.getMessageStore()).insertMessage(massage);
            massage.messageId = id;

            // A negative id is treated as a failed insert and stops the chain before contacts are
            // loaded or anything is sent.
            if (id < 0) {
                throw new ApiException(600000);
            }

            List<Contacts> contacts = ((MessageDao) AppHelper.getContactStore()).getConversationContacts(conv.id);

            return new MessageWithContacts(massage, contacts);
        }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(new Consumer<MessageWithContacts>() {
                    @Override
                    public void accept(MessageWithContacts result) {
                        // If the remote service is not available yet, one retry is posted 2000 ms
                        // later; if it is still null then, the message stays inserted but is not
                        // sent. A RemoteException is only printed.
                        if (view.getRemoteService() != null) {
                            try {
                                view.getRemoteService().sendMessage(54, result.contacts, result.message);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            new Handler().postDelayed(() -> {
                                if (view.getRemoteService() != null) {
                                    try {
                                        view.getRemoteService().sendMessage(54, result.contacts, result.message);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 2000);
                        }
                    }
                }, ErrorIgnorer.INSTANCE));
    }

    /**
     * Loads the sender, message and forwarding flag for one entry on io through
     * PreparedEntryMapper, then passes it to showEntry; failures go to ForwardErrorConsumer, so
     * the view gets no callback for them.
     */
    @Override
    public void openEntry(AttachmentItem entry) {
        getDisposables().add(Observable.just(entry)
                .map(PreparedEntryMapper.INSTANCE)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(item -> {
                    if (!isViewAttached()) return;

                    view.showEntry(item);
                }, ForwardErrorConsumer.INSTANCE));
    }

    /**
     * Makes a readable copy of the entry's stored file in the previewer directory and reports it
     * through showDecryptedFile. Any thrown exception, and a null returned from the mapper (which
     * RxJava 2 turns into an error), end in onDecryptFailed.
     */
    @Override
    public void decryptFile(AttachmentItem entry) {
        getDisposables().add(Single.just(entry).map(item -> {
            RecentFile file = item.recentFile;
            // Without a RecentFile there is nothing to copy; the entry is emitted unchanged (item
            // and entry are the same object) and reaches showDecryptedFile with its existing path.
            if (file == null) return entry;

            // Target is previewer dir + network time + "_" + base name, for example dir +
            // "1700_clip.mp4" for fileName "a/b/clip.mp4". If fileName is null, baseName returns
            // null and the name ends in "null".
            String target = AppState.getPreviewerDir() + AppState.getNetworkTime() + "_" + baseName(file.fileName);

            // An existing target is reused without being written again.
            if (new File(target).exists()) {
                item.path = target;
                return item;
            }

            String source = file.localPath;

            // Null is returned for an empty source path; RxJava rejects the null, so this case
            // ends in onDecryptFailed.
            if (TextUtils.isEmpty(source)) {
                return null;
            }

            File f = new File(source);

            // Same null result for a missing path, a directory or a file without read permission.
            if (!f.exists() || !f.isFile() || !f.canRead()) {
                return null;
            }

            // Passes the file key's UTF-8 bytes with the source and target paths to
            // ByteFileWriter; a null fileKey throws here and also ends in onDecryptFailed.
            ByteFileWriter.writeBytes(file.fileKey.getBytes(StandardCharsets.UTF_8), source, target);

            item.path = target;

            return item;
        }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(item -> {
                    if (!isViewAttached()) return;

                    view.showDecryptedFile(item);
                }, error -> {
                    if (!isViewAttached()) return;

                    view.onDecryptFailed();
                }));
    }

    /**
     * Walks the files on an io thread and adds to markedIds each message id whose message has cmd
     * 15; ids already in the set, and ids of -1 or below, are skipped without a lookup. Example:
     * message ids 7 (cmd 15), 8 (another cmd) and -1 leave only 7 added. It subscribes on
     * Schedulers.io() directly, not on the scheduler provider, and the result is always false and
     * discarded.
     */
    @Override
    public void markFilesRead(List<RecentFile> files) {
        getDisposables().add(Single.just(files)
                .map(list -> {
                    for (RecentFile file : list) {
                        if (markedIds.contains(file.messageId)) continue;
                        if (file.messageId > -1) {
                            Messages message = ((MessageDao) AppHelper.getMessageStore()).getMessage(file.messageId);
                            if (message.cmd == 15) {
                                markedIds.add(file.messageId);
                            }
                        }
                    }
                    return false;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(BooleanResultConsumer.INSTANCE, MarkReadErrorConsumer.INSTANCE));
    }

    /**
     * Lists one conversation's previewable files, newest first, and passes them to showFiles.
     */
    @Override
    public void loadConversationFiles(final long convId) {
        getDisposables().add(Observable.fromCallable(() -> {
            List<AttachmentItem> list = new ArrayList<>();

            // Throws NullPointerException if the recent-file store is null, even though the query
            // itself goes through the static MessageDao.database.
            Objects.requireNonNull((MessageDao) AppHelper.getRecentFileStore());
            List<RecentFile> files = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Rows must have file_extension 1 or 3 and file_status 8, 10 or 3; files whose
                // message has type 10 are dropped, while files with no matching message survive
                // through the LEFT JOIN's NULL. convId is a long, so concatenating it yields a
                // plain number.
                cursor = MessageDao.database.rawQuery("SELECT a.* FROM RecentFile as a LEFT JOIN Message as b ON a.message_id = b.id WHERE a.conv_id = "
                        + convId
                        + " AND (file_extension = 1 OR file_extension = 3) AND (file_status = 8 OR file_status = 10 OR file_status = 3) AND (a.file_status > 2 AND (a.file_status <> 4)) AND ( b.type <> 10 OR b.type IS NULL ) ORDER BY a.time DESC ", null);
                if (cursor.moveToFirst()) {
                    do {
                        RecentFile file = new RecentFile();
                        file.loadFromCursor(cursor);
                        files.add(file);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // a failed query yields an empty list
                e.getMessage();
                files.clear();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Positions are zero-based in query order, so three rows get 0, 1 and 2 and the newest
            // file is 0.
            int index = 0;

            for (int i = 0; i < files.size(); i++) {
                RecentFile file = files.get(i);
                AttachmentItem item = new AttachmentItem(file);
                item.position = index;
                list.add(item);

                index++;
            }

            return list;
        }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe((Consumer<List<AttachmentItem>>) list -> {
                    // Results that arrive after the view detaches are dropped.
                    if (!isViewAttached()) return;

                    view.showFiles(list);
                }));

    }

    /**
     * Lists either the files of the entry's own message or the conversation's non-timer files,
     * oldest first, and shows them; failures go to LoadErrorConsumer, so the view gets no callback
     * for them.
     */
    @Override
    public void loadFilesForEntry(long conversationId, AttachmentItem entry) {
        getDisposables().add(Observable.just(entry)
                .map(item -> {
                    List<AttachmentItem> list = new ArrayList<>();
                    // entry.recentFile must be non-null; its messageId selects the message whose
                    // timer flag picks the branch.
                    Messages message = ((MessageDao) AppHelper.getMessageStore()).getMessage(item.recentFile.messageId);

                    List<RecentFile> files;

                    // A timer message, or a file with topFile 1, lists only the files attached to
                    // that message.
                    if (message.isTimer || item.recentFile.topFile == 1) {
                        files = ((MessageDao) AppHelper.getRecentFileStore()).listRecentFilesByMessage(message.messageId);
                    } else {
                        Objects.requireNonNull((MessageDao) AppHelper.getRecentFileStore());
                        files = new ArrayList<>();
                        Cursor cursor = null;
                        try {
                            // Same filters as loadConversationFiles plus b.is_timer = 0, sorted
                            // oldest first with id breaking ties in time. Because is_timer = 0 is
                            // not true for a NULL joined row, files with no matching message are
                            // excluded here, unlike in loadConversationFiles.
                            cursor = MessageDao.database.rawQuery("SELECT a.* FROM RecentFile as a LEFT JOIN Message as b ON a.message_id = b.id WHERE a.conv_id = "
                                    + conversationId
                                    + " AND (file_extension = 1 OR file_extension = 3) AND (file_status = 8 OR file_status = 10 OR file_status = 3) AND (a.file_status > 2 AND (a.file_status <> 4)) AND ( b.type <> 10 OR b.type IS NULL ) AND (b.is_timer = 0) ORDER BY a.time ASC , a.id ASC", null);
                            if (cursor.moveToFirst()) {
                                do {
                                    RecentFile file = new RecentFile();
                                    file.loadFromCursor(cursor);
                                    files.add(file);
                                } while (cursor.moveToNext());
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            files.clear();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }

                    int index = 0;
                    for (int i = 0; i < files.size(); i++) {
                        RecentFile file = files.get(i);
                        AttachmentItem entry1 = new AttachmentItem(file);
                        entry1.position = index;
                        list.add(entry1);

                        index++;
                    }

                    return list;
                }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(items -> {
                    if (!isViewAttached()) return;

                    view.showFiles(items);
                }, LoadErrorConsumer.INSTANCE));
    }

    /**
     * Returns the name without directories, for example "a/b/clip.mp4" gives "clip.mp4"; null
     * stays null.
     */
    private static String baseName(String fileName) {
        return fileName == null ? null : new File(fileName).getName();
    }

    /**
     * Fills in the sender contact and message of an entry after refreshing topFile from the stored
     * row, then returns the same mutated entry. openEntry reaches it on an io thread through
     * PreparedEntryMapper. It throws if entry.recentFile or the stored row is null.
     */
    public static AttachmentItem loadEntryDetails(AttachmentItem entry) throws Exception {
        Contacts sender = new Contacts();

        RecentFile file = entry.recentFile;

        // Only topFile is taken from the freshly read row; the other fields of the in-memory
        // RecentFile keep their values.
        file.topFile = ((MessageDao) AppHelper.getRecentFileStore()).getRecentFile(entry.recentFile.id).topFile;

        // For the user's own files a new Contacts holds only the account alias and avatar; other
        // files use the contact found by getContactBySipId for the author, which replaces the
        // blank Contacts created above.
        if (file.author.equals(AppState.getAccountName())) {
            Account account = ((MessageDao) AppHelper.getAccountStore()).getAccount();
            sender.alias = account.alias;
            sender.avatar = account.avatar;
        } else {
            sender = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(file.author);
        }

        entry.contact = sender;

        Messages message = ((MessageDao) AppHelper.getMessageStore()).
                getMessage(file.messageId);

        entry.message = message;

        // isForwarded is set only when the message exists (id above -1) and is a timer message;
        // otherwise it keeps whatever value the entry already had.
        if (message.messageId > -1 && message.isTimer) {
            entry.isForwarded = true;
        }

        return entry;
    }

    /**
     * Shows either the files of the entry's timer message or, for a non-timer message, every
     * previewable top_file = 0 file across all conversations, newest first.
     */
    @Override
    public void loadAllFiles(AttachmentItem entry) {
        getDisposables().add(Observable.just(entry)
                .map(item -> {
                    List<AttachmentItem> list = new ArrayList<>();

                    Messages message = ((MessageDao) AppHelper.getMessageStore()).
                            getMessage(entry.recentFile.messageId);

                    List<RecentFile> files;

                    if (message.isTimer) {
                        files = ((MessageDao) AppHelper.getRecentFileStore()).
                                listRecentFilesByMessage(message.messageId);
                    } else {
                        Objects.requireNonNull((MessageDao) AppHelper.getRecentFileStore());
                        files = new ArrayList<>();
                        Cursor cursor = null;
                        try {
                            // Uses the structured query call without a join, so there is no
                            // message-type or conversation filter in this branch.
                            cursor = MessageDao.database.query("RecentFile", null,
                                    "(file_extension=1 OR file_extension=3) AND (file_status = 8 OR file_status=10 OR file_status=3) AND top_file=0",
                                    null, null, null, "time DESC");
                            if (cursor.moveToFirst()) {
                                do {
                                    RecentFile file = new RecentFile();
                                    file.loadFromCursor(cursor);
                                    files.add(file);
                                } while (cursor.moveToNext());
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            files.clear();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }

                    int index = 0;
                    for (int i = 0; i < files.size(); i++) {
                        RecentFile file = files.get(i);
                        AttachmentItem item1 = new AttachmentItem(file);
                        item1.position = index;
                        list.add(item1);

                        index++;
                    }
                    return list;
                }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe((Consumer<List<AttachmentItem>>) items -> {
                    if (!isViewAttached()) return;

                    view.showFiles(items);
                }));
    }

    /**
     * Loads the file's conversation and message on io and shows them together once both have
     * arrived. The emitter sends them as two onNext items, conversation first, and the observer
     * sorts them by type.
     */
    @Override
    public void loadConversationInfo(RecentFile file) {
        // One-element arrays act as holders the anonymous observer can write, because captured
        // locals must be effectively final.
        Conversation[] cons = new Conversation[1];
        Messages[] messages = new Messages[1];

        CompositeDisposable disposables = getDisposables();
        Observable<Object> source = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            Conversation conversation = ((MessageDao) AppHelper.getConversationStore()).
                    getConversation(file.convId);
            ObservableEmitter<Object> createEmitter = emitter;
            createEmitter.onNext(conversation);
            Messages message = ((MessageDao) AppHelper.getMessageStore()).getMessage(file.messageId);
            createEmitter.onNext(message);
            createEmitter.onComplete();
        }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation());
        DisposableObserver<Object> observer = new DisposableObserver<Object>() {
            @Override
            public void onNext(Object it) {
                if (it instanceof Conversation) {
                    cons[0] = (Conversation) it;
                }
                if (it instanceof Messages) {
                    messages[0] = (Messages) it;
                }
            }

            // A failure, including a null conversation or message (which RxJava 2's emitter turns
            // into an error), ends here, so showConversationInfo is not called.
            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {
                // Both slots are filled by the time onComplete runs, because onComplete follows
                // the two onNext calls on the same stream.
                if (!isViewAttached()) return;

                view.showConversationInfo(cons[0], messages[0]);
            }
        };
        // The DisposableObserver is itself the Disposable, so it is added to the composite after
        // subscribing.
        source.subscribe(observer);
        disposables.add(observer);
    }

    /**
     * A file in status 8 moves to 10 and, if its message exists, that message is set back to
     * status 6; the RecentFile row is written in every case. The update's Integer result and any
     * error go to consumers whose accept does nothing.
     */
    @Override
    public void retryUpload(AttachmentItem item) {
        // subscribeOn applies to the whole chain wherever it appears, so the map below still runs
        // on io.
        getDisposables().add(Observable.just(item)
                .subscribeOn(schedulerProvider.io())
                .map(item1 -> {
                    RecentFile recentFile = item1.recentFile;
                    if (recentFile.fileStatus == 8) {
                        recentFile.fileStatus = 10;

                        Messages message = ((MessageDao) AppHelper.getMessageStore()).getMessage(recentFile.messageId);
                        if (message.messageId > -1) {
                            message.status = 6;
                            ((MessageDao) AppHelper.getMessageStore()).updateMessage(message);
                        }
                    }

                    return ((MessageDao) AppHelper.getRecentFileStore()).updateRecentFile(recentFile);
                }).observeOn(schedulerProvider.computation())
                .subscribe(StatusUpdateConsumer.INSTANCE, StatusUpdateErrorConsumer.INSTANCE));
    }

    /**
     * Saves a thumbnail for the entry's file, resized to the stored image's height-to-width ratio,
     * under the receive-thumbnail directory, then writes the new path, duration and dimensions to
     * the RecentFile row. The mapper emits either Boolean false or the update's Integer result,
     * which is why ThumbnailSavedConsumer accepts Serializable.
     */
    @Override
    public void saveThumbnail(AttachmentItem item, Bitmap thumb, long duration) {
        getDisposables().add(Observable.just(item)
                .map(item1 -> {
                    RecentFile recentFile = item.recentFile;
                    // A negative id skips everything and emits false.
                    if (recentFile.id < 0) return false;

                    // Duration is divided by 1000 with truncation, so 65,432 becomes 65.
                    recentFile.timeDuration = duration / 1000;

                    String time = String.valueOf(AppState.getNetworkTime());
                    String name = MediaFileUtils.removeExtension(baseName(recentFile.fileName));

                    // Path is thumbnail dir + network time + "_" + the base name passed through
                    // removeExtension + ".jpeg".
                    String file = AppState.getReceiveThumbnailDir() + time + "_" + name + ".jpeg";

                    Bitmap source;
                    // A thumbnail already on the entry takes precedence over the bitmap passed in;
                    // if both are null, getWidth throws and the error goes to
                    // ThumbnailErrorConsumer.
                    if (item1.thumbnail != null) {
                        source = item1.thumbnail;
                    } else {
                        source = thumb;
                    }

                    int width = source.getWidth();
                    int height = source.getHeight();

                    // Target size keeps the stored ratio while fitting inside the bitmap. Example:
                    // stored 1080 wide by 1920 high gives aspect about 1.78; a 320x240 bitmap
                    // gives stdHeight 568, and since 240 is not above it, the target becomes
                    // 135x240. A 320x640 bitmap keeps width 320 and gets height 568.
                    double aspect = (double) recentFile.imageHeight / recentFile.imageWidth;

                    int stdHeight = (int) (width * aspect);
                    int stdWidth;
                    if (height > stdHeight) {
                        stdWidth = width;
                    } else {
                        stdWidth = (int) (height / aspect);
                        stdHeight = height;
                    }

                    int scaleWidth = stdWidth;
                    int scaleHeight = stdHeight;

                    // The whole bitmap is scaled by separate x and y factors, so content is
                    // stretched to the new ratio rather than cropped; going from 320x240 to
                    // 135x240 the factors are about 0.42 and 1.0.
                    float scaleX = (float) scaleWidth / width;
                    float scaleY = (float) scaleHeight / height;

                    Matrix matrix = new Matrix();
                    matrix.setScale(scaleX, scaleY);

                    Bitmap scaled = Bitmap.createBitmap(source, 0, 0, width,
                            height,
                            matrix, false);

                    MediaFileUtils.saveBitmapToFile(scaled, file);

                    recentFile.thumbnail = file;
                    // The stored dimensions are replaced by the thumbnail's, so a later call
                    // computes its aspect from these values.
                    recentFile.imageWidth = stdWidth;
                    recentFile.imageHeight = stdHeight;

                    return ((MessageDao) AppHelper.getRecentFileStore()).updateRecentFile(recentFile);
                }).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(ThumbnailSavedConsumer.INSTANCE, ThumbnailErrorConsumer.INSTANCE));
    }

    /**
     * Carries the inserted message and the conversation's contacts from the io stage of
     * sendFileMessage to its consumer; as a non-static inner class, each instance keeps a
     * reference to the presenter.
     */
    public class MessageWithContacts {

        public Messages message;
        public List<Contacts> contacts;

        public MessageWithContacts(Messages message, List<Contacts> contacts) {
            this.message = message;
            this.contacts = contacts;
        }
    }

    /**
     * Injected constructor; all three dependencies go to BasePresenter, which supplies the
     * schedulerProvider used by the chains here.
     */
    @Inject
    public RecentFilePresenter(SchedulerProvider schedulerProvider,
                               LocalStore localStore,
                               MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    /**
     * After the base detach, calls clearDirectoryPath on the previewer directory, where
     * decryptFile writes its copies.
     */
    @Override
    public void detachView() {
        super.detachView();
        MediaFileUtils.clearDirectoryPath(AppState.getPreviewerDir());
    }

    /**
     * Adds to the same set that markFilesRead fills, so selected ids and marked ids share one
     * collection.
     */
    @Override
    public void addSelectedId(long id) {
        markedIds.add(id);
    }

    @Override
    public Set<Long> getSelectedIds() {
        return markedIds;
    }
}
