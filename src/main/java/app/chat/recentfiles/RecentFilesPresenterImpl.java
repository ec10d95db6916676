/*
 * The presenter turns stored recent files into the ChatItem list the recent-files view shows, and
 * keeps that list current as transfers progress. Loading, refreshing and searching read rows from
 * the local store on the io scheduler. The rows go into recentFiles and through buildItems, which
 * produces a counters header, album groups with their media entries, or single file entries. The
 * results reach the view on the ui scheduler and are mirrored in items. onFileUpdated patches
 * entries of items by position from progress updates, and can trigger a full refresh or a new
 * search when an album's transfers finish. Per-item actions either delete rows through localStore
 * or hand files to DownloadManager, and each subscription is added to getDisposables().
 */
package app.chat.recentfiles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.resources.AppThreadPool;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.work.download.DownloadManager;
import e.i.a.o.chat.items.AlbumItem;
import e.i.a.o.chat.items.ChatItem;
import e.i.a.o.chat.items.CountersItem;
import e.i.a.o.chat.items.FileItem;
import e.i.a.o.chat.items.MediaItem2;
import e.i.a.o.chat.items.TextItem;
import app.ui.util.DeviceUtils;
import app.ui.util.FileOpenTask;
import app.ui.util.ReverseIterable;
import app.ui.util.StringUtils;
import app.util.AppState;
import app.util.Preconditions;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class RecentFilesPresenterImpl<V extends RecentFilesView> extends BasePresenter<V> implements RecentFilesPresenter<V> {

    /**
     * Raw rows behind the current list. loadRecentFiles appends to it, refresh and search replace
     * it, and deleteItem removes from it. Its size also sets how many rows refresh requests, with
     * a minimum of 30.
     */
    public List<RecentFile> recentFiles = new ArrayList<>();
    /**
     * Copy of the ChatItem list last given to the view. onFileUpdated and cancelTransfer find
     * entries in it by position and change them in place.
     */
    public List<ChatItem> items = new ArrayList<>();
    /**
     * Emitter of the live search stream. While it is non-null, search pushes new text into it
     * instead of building a stream. refresh, a deep search and the stream's error handler reset it
     * to null.
     */
    public FlowableEmitter<String> searchProcessor;
    /**
     * Subscription of the current search stream, removed from the disposables before a replacement
     * is built.
     */
    private Disposable searchDisposable;

    @Override
    public void loadRecentFiles() {
        // Requests the first page (arguments -1, 0, 30). The rows are appended to recentFiles
        // rather than replacing them as refresh does, and the whole accumulated list is rebuilt.
        getDisposables().add(localStore.getRecentFilesPage(-1, 0, 30)
                .map(recentFiles -> {
                    this.recentFiles.addAll(recentFiles);
                    return buildItems(this.recentFiles);
                }).subscribeOn(interactor.io())
                .observeOn(interactor.ui())
                .subscribe(items -> {
                    mvpView.hideLoading();

                    // Only a non-empty result replaces what the view shows and what items holds.
                    if (items.size() > 0) {
                        mvpView.showItems(items);

                        this.items.clear();
                        this.items.addAll(items);
                    }
                }, e -> {
                    // A detached view gets no callbacks. The error is dropped.
                    if (!isViewAttached()) return;

                    mvpView.hideProgress();

                    mvpView.showErrorDialog(R.string.chat_file_status_upload_failed);
                }));
    }

    @Override
    public void countFilesByType() {
        try {
            // Reads every stored recent file synchronously on the calling thread. Any exception,
            // including a failed cast of the returned list, is printed and no counts reach the
            // view.
            ArrayList<RecentFile> recentFiles = (ArrayList<RecentFile>) ((MessageDao) AppHelper.getRecentFileStore()).listAllRecentFiles();

            int all = recentFiles.size();
            int photos = 0;
            int videos = 0;
            int files = 0;

            for (RecentFile recentFile : recentFiles) {
                int fileExtention = recentFile.fileExtension;

                // Extensions 1 and 3 both count as photos, 2 as videos, and anything else as
                // files. For example, extensions 1, 2, 3, 0 give all 4, photos 2, videos 1, files
                // 1.
                if (fileExtention == 1 || fileExtention == 3) {
                    photos++;
                } else if (fileExtention == 2) {
                    videos++;
                } else {
                    files++;
                }
            }

            mvpView.showCounts(all, photos, videos, files);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteLocalFile(ChatItem item) {
        // The item must be a FileItem, or the cast throws. The method only pauses the
        // DownloadManager task keyed by the file's id and removes no local data.
        FileItem fileItem = (FileItem) item;
        DownloadManager.pauseTask(fileItem.file.id);
    }

    @Override
    public void deleteItem(ChatItem item) {
        List<RecentFile> files = new ArrayList<>();

        Messages message = null;

        // Type 2 contributes its one file and type 4 every file of its album. For any other type,
        // files stays empty and message stays null, but the store delete still runs.
        if (item.getItemType() == 2) {
            FileItem fileItem = (FileItem) item;

            files.add(fileItem.file);
            message = fileItem.message;
        } else if (item.getItemType() == 4) {
            AlbumItem albumItem = (AlbumItem) item;

            files.addAll(albumItem.files);
            message = albumItem.message;
        }

        Messages finalMessage = message;
        getDisposables().add(localStore.deleteRecentFiles(files)
                .map(result -> {
                    // A negative store result becomes ApiException(802). The error handler shows
                    // an error dialog.
                    if (result > -1) {
                        // Removes the deleted rows from recentFiles by equality, then rebuilds the
                        // list from what remains. The rebuild also re-reads the header counts from
                        // the store.
                        recentFiles.removeAll(files);

                        return buildItems(recentFiles);
                    } else {
                        throw new ApiException(802);
                    }
                }).subscribeOn(interactor.io())
                .observeOn(interactor.ui())
                .subscribe(items -> {
                    if (!isViewAttached()) return;

                    // Dispatch 13 carries the message only when it exists, its conversation is the
                    // current request, and the device is interactive. The list update below
                    // happens in every case.
                    if (finalMessage != null) {
                        if (AppState.isCurrentRequest(finalMessage.convIdentity)) {
                            if (DeviceUtils.isInteractive(mvpView.getContext())) {
                                Preconditions.dispatch(13, finalMessage);
                            }
                        }
                    }

                    mvpView.showItems(items);
                    mvpView.showActionSuccess();
                }, e -> {
                    if (!isViewAttached()) return;

                    mvpView.showErrorDialog(R.string.chat_file_status_upload_failed);
                }));
    }

    @Override
    public void cancelTransfer(ChatItem item) {
        // The observeOn placed before flatMap puts the whole mapping on the ui scheduler, because
        // it changes items. This includes the message save and the inner deleteFiles call.
        getDisposables().add(Observable.just(item)
                .observeOn(interactor.ui())
                .flatMap((Function<ChatItem, ObservableSource<?>>) item2 -> {
                    // Uses the captured item, which is the same object that just emitted. It must
                    // be an AlbumItem, or the stream fails.
                    AlbumItem albumItem = (AlbumItem) item;
                    List<RecentFile> files = albumItem.files;
                    Messages message = albumItem.message;

                    // A timer message has enableTimer applied and is saved before its files are
                    // queued.
                    if (message.isTimer) {
                        message.enableTimer();
                        ((MessageDao) AppHelper.getMessageStore()).saveMessage(message);
                    }

                    int position = -1;

                    // Searches items for the album entry whose message id matches. If none
                    // matches, position stays -1 and the get below throws.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getItemType() == 4) {
                            AlbumItem item1 = (AlbumItem) items.get(i);

                            if (item1.message.messageId == message.messageId) {
                                position = i;
                                break;
                            }
                        }
                    }

                    AlbumItem item1 = (AlbumItem) items.get(position);
                    // Sets the album entry's count to 1 in place. buildItems sets 2 when every
                    // kept file is complete, and onFileUpdated sets 3 on status 7.
                    item1.count = 1;
                    items.set(position, item1);

                    // deleteFiles only enqueues a DownloadManager task per file and returns true.
                    return Observable.fromCallable(() -> deleteFiles(files));
                }).subscribeOn(interactor.io())
                .observeOn(interactor.ui())
                .subscribe(BooleanIgnoringConsumer.INSTANCE));
    }

    @Override
    @SuppressLint("CheckResult")
    public void removeFileItem(ChatItem item) {
        // Single-file counterpart of cancelTransfer for a FileItem. With no observeOn before
        // flatMap, subscribeOn(io) runs the message save and the enqueueing on the io scheduler.
        // items is not touched.
        getDisposables().add(Observable.just(item)
                .flatMap((Function<ChatItem, ObservableSource<?>>) item1 -> {
                    FileItem fileItem = (FileItem) item;
                    RecentFile file = fileItem.file;
                    Messages message = fileItem.message;

                    if (message.isTimer) {
                        message.enableTimer();
                        ((MessageDao) AppHelper.getMessageStore()).saveMessage(message);
                    }

                    List<RecentFile> files = new ArrayList<>();
                    files.add(file);

                    return Observable.fromCallable(() -> deleteFiles(files));
                }).subscribeOn(interactor.io())
                .observeOn(interactor.ui())
                .subscribe(BooleanDiscardingConsumer.INSTANCE));
    }

    /**
     * Makes blocking store calls, so callers run it inside io-scheduled maps. The result starts
     * with a CountersItem when the store reports any files. Then comes either a lone TextItem for
     * an empty input, or, per message, an AlbumItem followed by its MediaItem2 entries or one
     * FileItem per file.
     */
    public final List<ChatItem> buildItems(List<RecentFile> recentFiles) {
        List<ChatItem> items = new ArrayList<>();

        try {
            CountersItem countersItem = new CountersItem();
            // Header counts come from the whole store, not from the list passed in, so a search
            // result still shows store-wide totals. A failure here drops only the header.
            int allFiles = ((MessageDao) AppHelper.getRecentFileStore()).countRecentFiles(-1);
            int photos = ((MessageDao) AppHelper.getRecentFileStore()).countRecentFiles(1);
            int videos = ((MessageDao) AppHelper.getRecentFileStore()).countRecentFiles(2);
            int top = ((MessageDao) AppHelper.getRecentFileStore()).countTopRecentFiles();
            int files = ((MessageDao) AppHelper.getRecentFileStore()).countRecentFiles(0);

            countersItem.allCount = allFiles;
            countersItem.photoCount = photos;
            countersItem.videoCount = videos;
            countersItem.topCount = top;
            countersItem.fileCount = files;

            if (allFiles > 0) {
                items.add(countersItem);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // Empty input yields the optional header plus a single TextItem.
        if (recentFiles.size() == 0) {
            items.add(new TextItem());

            return items;
        }

        // groups the files by message, at most 10 messages
        HashMap<Long, List<RecentFile>> messageIdsMap = new HashMap<>();

        // size counts distinct message ids in input order. The 11th new id ends the scan, so later
        // files are dropped even when they belong to a message already seen. For example, files
        // for messages 1 to 11 keep only messages 1 to 10.
        int size = 0;
        for (RecentFile file : recentFiles) {
            long messageId = file.messageId;

            List<RecentFile> messageFiles = messageIdsMap.get(messageId);

            if (messageFiles == null) {
                size++;

                if (size >= 11) {
                    break;
                }

                messageFiles = new ArrayList<>();
                messageIdsMap.put(messageId, messageFiles);
            }

            messageFiles.add(file);
        }

        // highest message id first
        Comparator<Long> comparator = (lhs, rhs) -> rhs.compareTo(lhs);
        // The reversed comparator orders keys descending, for example 42, 17, 3.
        TreeMap<Long, List<RecentFile>> treeMap = new TreeMap<>(comparator);
        treeMap.putAll(messageIdsMap);

        for (Long key : treeMap.keySet()) {
            try {
                List<RecentFile> files = treeMap.get(key);
                // Any exception while building one message's entries skips that message and moves
                // on to the next.
                Messages message = ((MessageDao) AppHelper.getMessageStore()).getMessage(key);
                List<RecentFile> filteredFiles = new ArrayList<>();

                // Only messages with two or more files can become albums. Walking the files in
                // reverse, a file is kept if its status is 7 or 5, or if the message is a timer
                // message. filteredFiles therefore runs opposite to the stored order.
                if (files.size() > 1) {
                    for (RecentFile file : new ReverseIterable<>(files)) {
                        if (file.fileStatus != 7 && file.fileStatus != 5 && !message.isTimer) {
                            continue;
                        }

                        filteredFiles.add(file);
                    }
                }

                // An album needs at least two kept files. Otherwise every file of the message, not
                // only the kept ones, becomes a FileItem. The title and timestamp come from
                // files.get(0), the first file in stored order.
                if (filteredFiles.size() > 1) {
                    RecentFile file = files.get(0);

                    AlbumItem albumItem = new AlbumItem();
                    albumItem.files.addAll(filteredFiles);
                    albumItem.title = getConversationName(file);
                    albumItem.timestamp = file.time;
                    albumItem.label = TimeZone.getDefault().getID();

                    if (file.isPhotoType()) {
                        albumItem.collapsed = true;
                    }

                    // allComplete holds only when every kept file has status 8, 10 or 3. That sets
                    // count to 2.
                    boolean allComplete = true;

                    for (RecentFile albumFile : filteredFiles) {
                        if (albumFile.fileStatus != 8
                                && albumFile.fileStatus != 10
                                && albumFile.fileStatus != 3) {
                            allComplete = false;
                            break;
                        }
                    }

                    if (allComplete) {
                        albumItem.count = 2;

                        // For a timer message whose remaining value is below 10000000,
                        // getNetworkTime()/1000 is added and stored, status 7 becomes 6, and the
                        // message is saved. For example, remaining 30 with getNetworkTime()
                        // 5000000 stores 5030. Values of 10000000 or more are left unchanged.
                        if (message.isTimer) {
                            int timerRemaining = message.getTimerRemaining();

                            if (timerRemaining < 10000000) {
                                timerRemaining += (int) (AppState.getNetworkTime() / 1000);
                                message.setTimerValue(timerRemaining);

                                if (message.status == 7) {
                                    message.status = 6;
                                }

                                ((MessageDao) AppHelper.getMessageStore()).saveMessage(message);
                            }
                        }
                    }

                    albumItem.message = message;

                    items.add(albumItem);

                    for (RecentFile albumFile : filteredFiles) {
                        MediaItem2 mediaItem = new MediaItem2();
                        mediaItem.file = albumFile;

                        // spanCount is the file's index in filteredFiles, found by indexOf, so it
                        // is the first equal entry. Only the last index gets loaded. For example,
                        // three files get 0, 1 and 2, and only 2 is loaded. onFileUpdated uses
                        // spanCount to step back to the album entry.
                        mediaItem.spanCount = (filteredFiles.indexOf(albumFile));

                        if (mediaItem.spanCount == filteredFiles.size() - 1) {
                            mediaItem.loaded = true;
                        }

                        mediaItem.message = message;

                        items.add(mediaItem);
                    }
                } else {
                    for (RecentFile file : files) {
                        FileItem fileItem = new FileItem();
                        fileItem.file = file;
                        fileItem.filePath = getConversationName(file);
                        // FileItem fields carry other values here: fileSize holds the file status,
                        // fileName the time zone id, and filePath the conversation name.
                        // onFileUpdated fills them the same way.
                        fileItem.fileSize = file.fileStatus;
                        fileItem.fileName = TimeZone.getDefault().getID();
                        fileItem.message = message;

                        items.add(fileItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    /**
     * The contact is the conversation owner when recentFile.type is 1, and the author otherwise.
     * The result depends on conversation.type: 1 gives the contact alias or the unknown string,
     * and 9 gives the saved-messages string. 2, 3 and 8 give the conversation alias for photos and
     * "name (alias)" for other files. Any exception returns name as it stood, which may be empty.
     */
    public final String getConversationName(RecentFile recentFile) {
        String name = "";

        try {
            Conversation conversation =
                    ((MessageDao) AppHelper.getConversationStore()).getConversation(recentFile.convId);
            Contacts contact;
            if (recentFile.type == 1) {
                contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(conversation.owner);
            } else {
                contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(recentFile.author);
            }

            int type = conversation.type;

            if (type == 1) {
                if (!TextUtils.isEmpty(contact.getAlias())) {
                    return contact.getAlias();
                } else {
                    return mvpView.getLocalizedString(R.string.unknown);
                }
            } else if (type == 2
                    || type == 3) {
                if (!TextUtils.isEmpty(contact.getAlias())) {
                    name = contact.getAlias();
                }

                if (recentFile.isPhotoType()) {
                    return conversation.alias;
                } else {
                    // For example, contact alias Ann in conversation Team gives "Ann (Team)". An
                    // empty contact alias gives " (Team)".
                    return String.format("%s%s", name, " (" + conversation.alias + ")");
                }
            } else if (type == 8) {
                // In type-8 conversations, files with type 1 take the account's own alias in place
                // of a contact.
                if (recentFile.type == 1) {
                    contact = new Contacts();
                    contact.alias = ((MessageDao) AppHelper.getAccountStore()).getAccount().alias;
                } else {
                    contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(recentFile.author);
                }

                if (!TextUtils.isEmpty(contact.getAlias())) {
                    name = contact.getAlias();
                }

                if (recentFile.isPhotoType()) {
                    return conversation.alias;
                } else {
                    return String.format("%s%s", name, " (" + conversation.alias + ")");
                }
            } else if (type == 9) {
                return mvpView.getLocalizedString(R.string.saved_messages);
            } else {
                return mvpView.getLocalizedString(R.string.unknown);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Only enqueues a DownloadManager task per file. It does not touch the store, recentFiles or
     * items, and always returns true.
     */
    public final boolean deleteFiles(List<RecentFile> files) {
        for (RecentFile file : files) {
            DownloadManager.enqueueTask(file);
        }

        return true;
    }

    /**
     * Photo-type files come back unchanged. Other files get fileStatus 10 and are written back. If
     * their message exists (id above -1) with status 7, its status becomes 6 and the message is
     * updated. The store calls are blocking and exceptions propagate to the caller.
     */
    public static RecentFile updateFileStatus(RecentFile recentFile) throws Exception {
        if (!recentFile.isPhotoType()) {
            recentFile.fileStatus = 10;

            long messageId = recentFile.messageId;
            Messages message = ((MessageDao) AppHelper.getMessageStore()).getMessage(messageId);

            if (message.messageId > -1) {
                if (message.status == 7) {
                    message.status = 6;
                    ((MessageDao) AppHelper.getMessageStore()).updateMessage(message);
                }
            }

            ((MessageDao) AppHelper.getRecentFileStore()).updateRecentFile(recentFile);
        }

        return recentFile;
    }

    @Override
    public void refreshOnChange() {
        // Each change the store emits asks the view to refreshList on the ui scheduler.
        getDisposables().add(localStore.observeRecentFileChanges()
                .subscribeOn(interactor.io())
                .observeOn(interactor.ui())
                .subscribe(id -> mvpView.refreshList()));
    }

    @Override
    public void search(boolean deepSearch, String filter) {
        // deepSearch forces a new stream. The old subscription is disposed when the new one is built.
        if (deepSearch) {
            // Dropping the emitter forces a new stream, which replaces one that may still be
            // debouncing an older query.
            searchProcessor = null;
        }

        // With a live stream, the text is just pushed into it. Debounce with LATEST keeps only the
        // last text entered within 500 ms.
        if (searchProcessor != null) {
            searchProcessor.onNext(filter);
        } else {
            if (searchDisposable != null) {
                getDisposables().remove(searchDisposable);
            }
            // The emitter is captured when the stream is subscribed, and the first filter is
            // emitted at once.
            searchDisposable = Flowable.<String>create(emitter -> {
                        searchProcessor = emitter;
                        emitter.onNext(filter);
                    }, BackpressureStrategy.LATEST)
                    .debounce(500L, TimeUnit.MILLISECONDS)
                    .map(filter1 -> {
                        // A non-empty filter matches normalized, lowercased file names as
                        // substrings across every stored file, with no row limit. An empty filter
                        // falls back to the first 30 rows.
                        if (!TextUtils.isEmpty(filter1)) {
                            String filteredName = StringUtils.normalize(filter1).toLowerCase(Locale.ROOT);

                            ArrayList<RecentFile> filtered = new ArrayList<>();

                            ArrayList<RecentFile> allFiles = (ArrayList<RecentFile>) ((MessageDao) AppHelper.getRecentFileStore()).getRecentFilesByExtension(-1);

                            for (RecentFile recentFile : allFiles) {
                                String itemName =
                                        StringUtils.normalize(recentFile.fileName).toLowerCase(Locale.ROOT);

                                if (itemName.contains(filteredName)) {
                                    filtered.add(recentFile);
                                }
                            }

                            return filtered;
                        } else {
                            return ((MessageDao) AppHelper.getRecentFileStore()).listRecentFiles(-1, 0, 30);
                        }
                    })
                    .map(recentFiles -> {
                        // Replacing recentFiles means later refresh sizes and deletes work on the
                        // search result.
                        this.recentFiles.clear();
                        this.recentFiles.addAll(recentFiles);

                        return buildItems(recentFiles);
                    })
                    .subscribeOn(interactor.io())
                    .observeOn(interactor.ui())
                    .subscribe(items -> {
                        if (!isViewAttached()) return;

                        this.items.clear();
                        this.items.addAll(items);

                        mvpView.showSearchResults(items);
                    }, e -> {
                        // Clearing the emitter after an error lets the next search build a fresh
                        // stream.
                        searchProcessor = null;
                        e.printStackTrace();
                    });
            getDisposables().add(searchDisposable);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void openFile(Activity activity, RecentFile recentFile) {
        // updateFileStatus runs on the io thread before opening. Extensions 1 and 3 open in the
        // view, and other files go to a FileOpenTask on the app thread pool. Any failure shows the
        // open-failed text.
        getDisposables().add(Single.just(recentFile).map(RecentFileUpdater.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    if (file.fileExtension == 1 || file.fileExtension == 3) {
                        if (!isViewAttached()) return;

                        mvpView.openFileView(file);
                    } else {
                        AppThreadPool.INSTANCE.executor.submit(new FileOpenTask(activity, file, 0, new NoOpRecentFileCallback(this)));
                    }
                }, e -> {
                    if (!isViewAttached()) return;

                    mvpView.showText(activity.getString(R.string.open_file_failed));
                }));
    }

    @Override
    public void onFileUpdated(RecentFile recentFile, Bundle bundle, String filter) {
        // The loop has no break, so the last FileItem (type 2) or MediaItem2 (type 5) with the
        // same file id wins. With no match, nothing changes and the view is not updated.
        int position = -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemType() == 2) {
                FileItem item = (FileItem) items.get(i);

                if (item.file.id == recentFile.id) {
                    position = i;
                }
            }

            if (items.get(i).getItemType() == 5) {
                MediaItem2 item = (MediaItem2) items.get(i);

                if (item.file.id == recentFile.id) {
                    position = i;
                }
            }
        }

        if (position == -1) return;

        ChatItem item = items.get(position);

        if (item.getItemType() == 2) {
            FileItem fileItem = new FileItem();
            fileItem.file = recentFile;
            // Progress is read from the bundle key, and the status is stored in fileSize, as
            // buildItems does.
            int progress = bundle.getInt("SKYAO");
            int status = recentFile.fileStatus;
            fileItem.downloadProgress = progress;
            fileItem.fileSize = status;
            fileItem.filePath = getConversationName(recentFile);
            fileItem.fileName = TimeZone.getDefault().getID();

            try {
                Messages message = ((MessageDao) AppHelper.getMessageStore()).getMessage(recentFile.messageId);
                // Same timer adjustment as buildItems, applied only when the status is 8. A
                // failure while reading the message leaves fileItem.message unset.
                if (status == 8 && message.isTimer) {
                    int timerRemaining = message.getTimerRemaining();
                    if (timerRemaining < 10000000) {
                        timerRemaining += (int) (AppState.getNetworkTime() / 1000);
                        message.setTimerValue(timerRemaining);

                        if (message.status == 7) {
                            message.status = 6;
                        }

                        ((MessageDao) AppHelper.getMessageStore()).saveMessage(message);
                    }
                }

                fileItem.message = message;
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.items.set(position, fileItem);
        } else if (item.getItemType() == 5) {
            int progress = bundle.getInt("SKYAO");
            int status = recentFile.fileStatus;
            MediaItem2 mediaItem = (MediaItem2) items.get(position);

            // The replacement keeps spanCount, loaded and message from the old entry. Progress
            // goes into endIndex and status into startIndex.
            MediaItem2 media = new MediaItem2();
            media.file = recentFile;
            media.endIndex = progress;
            media.startIndex = status;
            media.spanCount = mediaItem.spanCount;
            media.loaded = mediaItem.loaded;
            media.message = mediaItem.message;

            this.items.set(position, media);

            if (status == 7) {
                // the album header precedes its media items
                position -= mediaItem.spanCount + 1;

                // For example, a media entry at position 6 with spanCount 2 steps back 3, to the
                // AlbumItem at 3. The album is copied with count 3.
                AlbumItem albumItem = (AlbumItem) items.get(position);

                AlbumItem album = new AlbumItem();
                album.files.addAll(albumItem.files);
                album.title = albumItem.title;
                album.timestamp = albumItem.timestamp;
                album.collapsed = albumItem.collapsed;
                album.message = albumItem.message;
                album.label = TimeZone.getDefault().getID();
                album.count = 3;

                this.items.set(position, album);
            }

            // Status 8 increments the album entry's position counter in place. When the counter
            // reaches the file count and count is not 3, the list reloads: refresh(-1) for an
            // empty filter, otherwise a deep search. filter must be non-null.
            if (status == 8) {
                position -= mediaItem.spanCount + 1;

                AlbumItem albumItem = (AlbumItem) items.get(position);
                int itemPosition = albumItem.position;
                itemPosition++;
                albumItem.position = itemPosition;

                // For example, in an album of three files, the third status-8 update makes
                // position 3, which equals the file count and triggers the reload.
                if (albumItem.count != 3 && itemPosition == albumItem.files.size()) {
                    if (filter.isEmpty()) {
                        refresh(-1);
                    } else {
                        search(true, filter);
                    }
                }
            }
        }

        // Hands the whole items list to the view once per update, even when only one entry
        // changed.
        mvpView.updateItems(this.items);
    }

    @Override
    public void refresh(int lastMessageId) {
        // Reloads at least 30 rows and never fewer than are held now; for example, 45 loaded rows
        // reload 45. Clearing searchProcessor makes the next search build a new stream.
        int count = Math.max(recentFiles.size(), 30);
        searchProcessor = null;
        getDisposables().add(localStore.getRecentFilesPage(-1, 0, count)
                .map(recentFiles -> {
                    this.recentFiles.clear();
                    this.recentFiles.addAll(recentFiles);

                    return buildItems(this.recentFiles);
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.ui())
                .subscribe(items -> {
                    // Replaces the view list and items with no attached-view check. An empty
                    // result still shows the TextItem.
                    mvpView.showItems(items);

                    this.items.clear();
                    this.items.addAll(items);
                }, e -> mvpView.showErrorDialog(R.string.chat_file_status_upload_failed)));
    }

    @Inject
    public RecentFilesPresenterImpl(SchedulerProvider schedulerProvider, LocalStore store, MessengerApi api) {
        // All three injected dependencies go to BasePresenter's constructor.
        super(schedulerProvider, store, api);
    }
}
