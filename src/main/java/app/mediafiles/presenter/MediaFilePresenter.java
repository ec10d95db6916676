/*
 * Loads a conversation's recent files for display, drops those whose message timer has expired,
 * and manages their downloads. Both loaders query the store on the io scheduler, build
 * MediaFileItem rows on the computation scheduler, and pass them to the view only while it is
 * attached. Each load also refills the shared files list, which updateFile searches by id.
 * Downloads are WorkManager jobs tagged with the file id; downloadFile checks that tag before
 * enqueuing and cancelDownload cancels by it.
 */
package app.mediafiles.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.service.AppWorker.DownloadFileWorker;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.mediafiles.model.MediaFileItem;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.service.log.WorkRequests;
import app.util.AppState;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.stream.IntStream;

import javax.inject.Inject;

public class MediaFilePresenter<V extends MediaFileViewContract> extends BasePresenter<V>
        implements MediaFilePresenterContract<V> {

    /**
     * Cleared and refilled by each load and updated in place by updateFile. Its indexes match the
     * item list passed to showFiles, except that the placeholder row has no entry here.
     */
    public final List<RecentFile> files = new ArrayList<>();

    @Inject
    public MediaFilePresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    /**
     * Checks on io whether the file's message has expired. If it has, a notice is shown and the
     * list is reloaded without that file; otherwise the tab at position is selected. Errors go to
     * ErrorConsumer.
     */
    @Override
    public void confirmDelete(RecentFile file, int position) {
        getDisposables().add(Observable.fromCallable(() -> {
            Messages message = ((MessageDao) AppHelper.getMessageStore()).getMessage(file.messageId);
            // Subtracts the network time divided by 1000 from the timer value. For example, a
            // value of 1000 and a network time of 1,000,500 give 1000 - 1000 = 0, so a timed
            // message counts as expired; a message with isTimer false never does.
            long timeRemaining = message.getTimerRemaining() - (AppState.getNetworkTime() / 1000);
            boolean shouldDelete = message.isTimer && timeRemaining <= 0;
            return shouldDelete;
        })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(expired -> {
                    if (expired) {
                        view.showMessageDialog(R.string.title_notification, R.string.file_delete);
                        loadFilesWithPlaceholder(file.convId);
                    } else {
                        view.selectTab(position);
                    }
                }, ErrorConsumer.INSTANCE)
        );
    }

    /**
     * Loads the conversation's other recent files and skips expired ones. An empty result shows an
     * empty list with no placeholder, and an error clears files and shows an empty list.
     */
    @Override
    public void loadRecentFiles(long conversationId) {
        getDisposables().add(settings.getOtherRecentFiles(conversationId)
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .map(recentFiles -> {
                    files.clear();
                    List<MediaFileItem> items = new ArrayList<>();
                    if (!recentFiles.isEmpty()) {
                        for (RecentFile recentFile : recentFiles) {
                            Messages messages = ((MessageDao) AppHelper.getMessageStore()).getMessage(recentFile.messageId);
                            long timeRemaining = messages.getTimerRemaining() - (AppState.getNetworkTime() / 1000);
                            boolean shouldDelete = messages.isTimer && timeRemaining <= 0;
                            if (shouldDelete) {
                                continue;
                            }
                            files.add(recentFile);
                            MediaFileItem item = new MediaFileItem();
                            item.recentFile = recentFile;
                            item.message = messages;
                            items.add(item);
                        }
                    }

                    return items;
                }).subscribe(items -> {
                    // The view may have detached while the query ran; in that case the result is
                    // dropped.
                    if (!isViewAttached()) return;
                    view.showFiles(items);
                }, throwable -> {
                    if (!isViewAttached()) return;
                    files.clear();
                    view.showFiles(new ArrayList<>());
                })
        );
    }

    /**
     * Applies the same expiry filter as loadRecentFiles to all of the conversation's recent files,
     * but an empty query result yields one placeholder row.
     */
    @Override
    public void loadFilesWithPlaceholder(long conversationId) {
        getDisposables().add(settings.getRecentFilesByConversation(conversationId)
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .map(recentFiles -> {
                    List<MediaFileItem> items = new ArrayList<>();
                    files.clear();
                    // The placeholder depends only on the query being empty, so if every file has
                    // expired, the view gets an empty list.
                    if (!recentFiles.isEmpty()) {
                        for (RecentFile recentFile : recentFiles) {
                            Messages messages = ((MessageDao) AppHelper.getMessageStore()).getMessage(recentFile.messageId);
                            long timeRemaining = messages.getTimerRemaining() - (AppState.getNetworkTime() / 1000);
                            boolean shouldDelete = messages.isTimer && timeRemaining <= 0;
                            if (shouldDelete) {
                                continue;
                            }
                            files.add(recentFile);
                            MediaFileItem item = new MediaFileItem();
                            item.message = messages;
                            item.recentFile = recentFile;
                            items.add(item);
                        }

                    } else {
                        // The placeholder row has fileExtension 5 and an empty message. It is not
                        // added to files, so updateFile never matches it.
                        RecentFile recentFile = new RecentFile();
                        recentFile.fileExtension = 5;

                        MediaFileItem item = new MediaFileItem();
                        Messages messages = new Messages();
                        item.message = messages;
                        item.recentFile = recentFile;
                        items.add(item);
                    }

                    return items;
                }).subscribe(items -> {
                    if (!isViewAttached()) return;
                    view.showFiles(items);
                }, Throwable::getMessage)
        );
    }


    /**
     * Enqueues a DownloadFileWorker for the file unless WorkRequests.hasActiveWork reports work
     * under its id tag. The work is built on the io scheduler.
     */
    @Override
    public void downloadFile(RecentFile file) {
        getDisposables().add(Observable.just(file).flatMap(recentFile -> {
            final List<RecentFile> recentFiles = new ArrayList<>();
            recentFiles.add(recentFile);

            return Observable.fromCallable(() -> {
                for (RecentFile recentFileLocal : recentFiles) {
                    boolean hasActiveWork = WorkRequests.hasActiveWork(String.valueOf(recentFileLocal.id));
                    if (hasActiveWork) continue;
                    Context context = MainApplication.appContext;
                    long fileId = recentFileLocal.id;

                    // The id goes in as input data under FILE_ID and as the tag that hasActiveWork
                    // and cancelDownload look up.
                    Data data = new Data.Builder().putLong("FILE_ID", fileId).build();
                    OneTimeWorkRequest downloadFileWorker = new OneTimeWorkRequest.Builder(DownloadFileWorker.class)
                            .setInputData(data)
                            .addTag(String.valueOf(fileId))
                            .build();
                    WorkManager.getInstance(context).enqueue(downloadFileWorker);
                }
                return true;
            });
        }).subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(EmptyBooleanConsumer.INSTANCE));
    }

    /**
     * Cancels every job tagged with the file id, and does nothing when no such work is active.
     */
    @Override
    public void cancelDownload(RecentFile file) {
        final String tag = String.valueOf(file.id);
        if (!WorkRequests.hasActiveWork(tag)) return;
        WorkManager.getInstance(MainApplication.appContext).cancelAllWorkByTag(tag);
    }

    /**
     * Replaces the matching entry in files and asks the view to refresh it; files not in the list
     * are ignored. changed compares the stored status with the status argument, not with the
     * file's own status: a stored status of 1 with status 2 gives true.
     */
    @Override
    public void updateFile(RecentFile file, int status, Bundle bundle) {
        OptionalInt first = IntStream.range(0, files.size()).filter(i -> file.id == files.get(i).id).findFirst();
        int fileIndex = first.orElse(-1);
        if (fileIndex == -1) return;
        RecentFile recentFile = files.get(fileIndex);
        final boolean changed = recentFile.fileStatus != status;
        // Create object copy.
        Gson gson = new Gson();
        // The Gson round trip creates a separate object, so later changes to the caller's file do
        // not alter the stored entry.
        String json = gson.toJson(file);
        RecentFile item = gson.fromJson(json, file.getClass());
        files.set(fileIndex, item);

        // The view receives the original file rather than the copy, along with an int read from
        // the bundle.
        int downloadId = bundle.getInt("SKYAO");
        view.showFile(fileIndex, downloadId, file, changed);
    }
}
