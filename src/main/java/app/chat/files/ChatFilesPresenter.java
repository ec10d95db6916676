/*
 * Lists the stored recent-file rows for one category and filter, turns them into chat list items
 * and keeps those items in step with the view as downloads, deletions, read marks and searches
 * happen. Each load reads rows from the recent-file DAO or from raw SQL on an io scheduler, stores
 * them in files, rebuilds them through buildItems into a CountersItem header followed by album
 * rows with media children or single file rows, and copies the result into items on the UI thread.
 * The fields category, status, offset, files, items and searchEmitter are shared by every load
 * path. Paging depends on call order: loadCategory, loadFiles, reloadFiles or a search must fill
 * files before loadMore can add pages of 30 after them. The bulk actions change the database first
 * and then refresh through reloadFiles or a forced search.
 */
package app.chat.files;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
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
import app.database.MessageDao;
import app.database.LocalStore;
import app.work.download.DownloadManager;
import app.util.AppState;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.ui.util.ReverseIterable;
import app.ui.util.StringUtils;
import app.ui.util.FileOpenTask;
import e.i.a.o.chat.items.ChatItem;
import e.i.a.o.chat.items.FileItem;
import e.i.a.o.chat.items.TextItem;
import e.i.a.o.chat.items.MediaItem2;
import e.i.a.o.chat.items.AlbumItem;
import e.i.a.o.chat.items.CountersItem;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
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

/**
 * Generic in the view type so the concrete screen interface can be injected; view,
 * schedulerProvider, dataManager and getDisposables() come from BasePresenter.
 */
public class ChatFilesPresenter<V extends RecentFileView> extends BasePresenter<V> implements RecentFilePresenter<V> {

    /**
     * Категория файлов: -1 — все, 3 — файлы сообщений типа 10
     */
    public int category;
    /**
     * Фильтр списка: -1 — без фильтра, 5 и 8 — по статусу файла, иначе — по типу файла
     */
    public int status;

    /**
     * Row index at which the last page from loadMore started. loadMore returns early while it is
     * at or past files.size(). For example, with 30 rows loaded and offset 0, loadMore sets it to
     * 30 and asks for rows 30 to 59; if that page is empty, files stays at 30 and the next
     * loadMore does nothing.
     */
    public int offset;
    /**
     * The list the view was last given. Index 0 is expected to hold the CountersItem header,
     * because buildHeader reads it and restoreState and refreshHeader overwrite it. The list is
     * final and is refilled in place with clear and addAll on the UI thread.
     */
    public final List<ChatItem> items = new ArrayList<>();
    /**
     * Raw rows behind items. Loads and searches replace its contents, loadMore appends to it and
     * deleteFiles prunes it. Its size also sets how many rows loadFiles and reloadFiles query
     * again.
     */
    public List<RecentFile> files = new ArrayList<>();
    /**
     * Set inside Flowable.create when the search pipeline is subscribed. While it is non-null,
     * search only pushes the new query into it. It is cleared by a forced search or by an error in
     * the pipeline.
     */
    public FlowableEmitter<String> searchEmitter;
    /**
     * The running search subscription. It is removed from the composite before a new pipeline is
     * subscribed, and CompositeDisposable.remove also disposes it, so the earlier pipeline stops
     * emitting.
     */
    private Disposable searchDisposable;

    @Inject
    public ChatFilesPresenter(SchedulerProvider schedulerFactory, LocalStore localStore, MessengerApi api) {
        // Only hands the dependencies to BasePresenter; nothing is loaded until the view calls one
        // of the load methods.
        super(schedulerFactory, localStore, api);
    }

    /**
     * Applies one file's new status and download progress from a bundle to the row already on
     * screen, and may refresh the header, an album header or the whole list. cachedQuery must be
     * non-null, because it is tested with isEmpty when a finished album triggers a reload.
     */
    @Override
    public void restoreState(Bundle bundle, String cachedQuery) {
        RecentFile file = bundle.getParcelable("CE81Q");
        if (file == null) return;
        // The loop does not stop at a match, so if the same file id appears twice the last index
        // wins. Only FileItem (type 2) and MediaItem2 (type 5) rows are compared.
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 2 && ((FileItem)items.get(i)).file.id == file.id)
                position = i;
            if (items.get(i).getType() == 5 && ((MediaItem2)items.get(i)).file.id == file.id)
                position = i;
        }
        // A file that is not in the current list changes nothing, and the view is not called.
        if (position == -1) return;
        ChatItem item = items.get(position);
        if (item.getType() == 2) {
            // A new FileItem is filled the same way buildItems fills one: fileSize holds the file
            // status, filePath the sender name and fileName the default time zone id.
            FileItem fileItem = new FileItem();
            fileItem.file = file;
            int downloadProgress = bundle.getInt("SKYAO");
            int status = file.fileStatus;
            fileItem.downloadProgress = downloadProgress;
            fileItem.fileSize = status;
            String senderName = getSenderName(file);
            fileItem.filePath = senderName;
            fileItem.fileName = TimeZone.getDefault().getID();
            try {
                // The message is read again so the row carries its current state. When the file
                // has reached status 8, a timed message also has its timer set and saved.
                Messages message = AppHelper.messageDao().getMessageById(file.messageId);
                if (status == 8) {
                    if (message.isTimer) {
                        int uid = message.getTimerRemaining();
                        // Values below 10000000 have the current epoch second added and are stored
                        // with setTimerValue; larger values are left unchanged. For example, 30
                        // with currentTimeMillis 1000000000000 becomes 1000000030.
                        if (uid < 10000000) {
                            uid += AppState.currentTimeMillis() / 1000L;
                            message.setTimerValue(uid);
                            if (message.status == 7) {
                                message.status = 6;
                            }
                            AppHelper.messageDao().updateMessage(message);
                        }
                    }
                }
                fileItem.message = message;
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.items.set(position, fileItem);
            /* Заменим внутренности счетчика внутри status bubble */
            if (status == 8 || status == 7) {
                // buildHeader runs its count queries on the calling thread, and its result becomes
                // the new row 0.
                ChatItem subItem = buildHeader();
                this.items.set(0, subItem);
            }
            /* Файл скачан — уберём его из списка нескачанных */
            if (status == 8 && this.status == 5) {
                // Removing the row shifts every later position down by one; the view receives the
                // shorter list at the end.
                this.items.remove(position);
            }
        } else if (item.getType() == 5) {
            // For media children, endIndex holds the download progress and spanCount the status.
            // startIndex, loaded and message are copied from the old child, so the position of the
            // album header can still be worked out.
            int status = file.fileStatus;
            int downloadProgress = bundle.getInt("SKYAO");
            MediaItem2 oldItem = (MediaItem2)this.items.get(position);
            MediaItem2 subItem = new MediaItem2();

            subItem.file = file;
            subItem.endIndex = downloadProgress;
            subItem.spanCount = status;
            subItem.startIndex = oldItem.startIndex;
            subItem.loaded = oldItem.loaded;
            subItem.message = oldItem.message;
            this.items.set(position, subItem);

            if (status == 7) {
                /* Заменим внутренности счетчика внутри status bubble */
                ChatItem headerItem = buildHeader();
                this.items.set(0, headerItem);
                /* Дополнительно обновим состояние альбома */
                int headerPosition = position - (oldItem.startIndex + 1);
                AlbumItem oldAlbum = (AlbumItem)this.items.get(headerPosition);

                AlbumItem newAlbum = new AlbumItem();
                newAlbum.files.addAll(oldAlbum.files);
                newAlbum.title = oldAlbum.title;
                newAlbum.timestamp = oldAlbum.timestamp;
                newAlbum.collapsed = oldAlbum.collapsed;
                newAlbum.message = oldAlbum.message;
                newAlbum.label = TimeZone.getDefault().getID();
                // count 3 marks this album copy. The status-8 branch below does not reload an
                // album while its count is 3.
                newAlbum.count = 3;
                this.items.set(headerPosition, newAlbum);
            } else if (status == 8) {
                int headerPosition = position - (oldItem.startIndex + 1);
                AlbumItem album = (AlbumItem)items.get(headerPosition);
                // position on the existing AlbumItem is used as a counter of children that reached
                // status 8, and it is incremented in place rather than on a copy.
                int countFiltered = ++album.position;
                /* Все файлы альбома скачаны — перезагрузим список */
                if (album.count != 3 && countFiltered == album.files.size()) {
                    if (cachedQuery.isEmpty()) {
                        reloadFiles(category, this.status);
                    } else {
                        search(true, cachedQuery);
                    }
                }
            }
        }
        // Every path that gets past the early returns hands the whole list to the view.
        view.updateItems(items);
    }

    /**
     * Files with status 8, 10 or 3 go through a subscription that is tracked in getDisposables()
     * and checks that the view is attached. Other files go through a second subscription whose
     * Disposable is not kept, which the lint suppression covers. In both, the file is mapped by
     * RecentFileMapper on the io scheduler before the result reaches the main thread.
     */
    @SuppressLint("CheckResult")
    @Override
    public void openFile(Activity activity, RecentFile file) {
        if (file.fileStatus == 8
                || file.fileStatus == 10
                || file.fileStatus == 3) {
            getDisposables().add(Observable.just(file)
                    .map(new RecentFileMapper(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(recentFile -> {
                        // Extensions 1 and 3 are opened by the view itself; any other extension is
                        // handed to a FileOpenTask on the shared AppThreadPool executor.
                        if (recentFile.fileExtension == 1
                                || recentFile.fileExtension == 3) {
                            if (!isViewAttached()) return;
                            view.openFile(recentFile);
                        } else {
                            AppThreadPool.instance
                                    .executor
                                    .submit(new FileOpenTask(activity, recentFile, 0, new EmptyPresenterCallback(this)));
                        }
                    }, throwable -> {
                        // A failure in the mapper shows the open-failed message, but only while
                        // the view is attached.
                        if (!isViewAttached()) return;
                        view.showError(activity.getString(R.string.open_file_failed));
                    }));
            return;
        }
        // Files in any other status take this path. Errors here go to ThrowableSink.INSTANCE and
        // show nothing.
        Observable.just(file)
                .map(new RecentFileMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recentFile -> {
                    if (recentFile.fileExtension == 1
                            || recentFile.fileExtension == 3) {
                        view.openFile(recentFile);
                    } else {
                        AppThreadPool.instance
                                .executor
                                .submit(new FileOpenTask(activity, recentFile, 0, new EmptyPresenterListener(this)));
                    }
                }, ThrowableSink.INSTANCE);
    }

    @Override
    public void loadCategory(int category) {
        // This starts the category from the first page of 30 with no filter. The loaded rows
        // replace the contents of files.
        this.offset = 0;
        this.category = category;
        this.status = -1;
        // Category 3 uses the typed-message queries, and every other category value is passed to
        // getFiles as it is.
        getDisposables().add(Observable
                .just(category)
                .map(cat -> {
                    List<RecentFile> files;
                    if (cat == 3) {
                        files = AppHelper.recentFileDao().getTypedMessageFiles(0, 30);
                    } else {
                        files = AppHelper.recentFileDao().getFiles(cat, 0, 30);
                    }
                    // files is changed inside map on the io thread, before the result reaches the
                    // UI thread.
                    this.files.clear();
                    this.files.addAll(files);
                    return buildItems(this.files);
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(contents -> {
                    view.hideLoading();
                    // buildItems returns at least the header and a TextItem when there are no
                    // rows, so this check normally passes. A list with no rows at all would leave
                    // items unchanged.
                    if (contents.size() > 0) {
                        view.showItems(contents);
                        items.clear();
                        items.addAll(contents);
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    view.onLoadFailed();
                    view.showMessage(R.string.chat_file_status_upload_failed);
                }));
    }

    /**
     * Only records the filter. Nothing is reloaded until a load method runs.
     */
    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Switching category drops any filter by resetting status to -1, without reloading.
     */
    @Override
    public void setCategory(int category) {
        this.category = category;
        this.status = -1;
    }

    @Override
    public void loadFiles(int category, int status) {
        // files is public and could have been set to null from outside; it is rebuilt here before
        // its size is read.
        if (this.files == null) this.files = new ArrayList<>();
        this.offset = 0;
        this.category = category;
        this.status = status;
        // The reload keeps as many rows as have already been paged in, with a minimum of 30. With
        // 75 rows loaded the first 75 rows are queried again; with 10 loaded, 30 are queried.
        final int capacity = Math.max(this.files.size(), 30);
        // Status 5 or 8 picks the ByStatus queries. A status of -1 or lower picks the unfiltered
        // queries, and any other status picks the ByType queries.
        if (status != 5 && status != 8) {
            if (status <= -1) {
                getDisposables().add(Observable.fromCallable(() -> {
                    List<RecentFile> items;
                    if (category == 3) {
                        items = AppHelper.recentFileDao().getTypedMessageFiles(0, capacity);
                    } else {
                        items = AppHelper.recentFileDao().getFiles(category, 0, capacity);
                    }
                    this.files.clear();
                    this.files.addAll(items);
                    return buildItems(this.files);
                })
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(contents -> {
                            if (!isViewAttached()) return;
                            view.hideLoading();
                            if (contents.size() > 0) {
                                // replaceItems is used instead of showItems, unlike loadCategory.
                                // offset was reset to 0 above, so the next loadMore starts paging
                                // from files.size().
                                view.replaceItems(contents);
                                items.clear();
                                items.addAll(contents);
                            }
                        }, throwable -> {
                            if (!isViewAttached()) return;
                            view.showMessage(R.string.chat_file_status_upload_failed);
                        }));
                return;
            }
            getDisposables().add(Observable.fromCallable(() -> {
                List<RecentFile> items;
                if (category == 3) {
                    items = AppHelper.recentFileDao().getTypedMessageFilesByType(status, 0, capacity);
                } else {
                    items = AppHelper.recentFileDao().getFilesByType(category, status, 0, capacity);
                }
                this.files.clear();
                this.files.addAll(items);
                return buildItems(this.files);
            })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(contents -> {
                        if (!isViewAttached()) return;
                        view.hideLoading();
                        if (contents.size() > 0) {
                            view.replaceItems(contents);
                            items.clear();
                            items.addAll(contents);
                        }
                    }, throwable -> {
                        if (!isViewAttached()) return;
                        view.showMessage(R.string.chat_file_status_upload_failed);
                    }));
        } else {
            getDisposables().add(Observable.fromCallable(() -> {
                List<RecentFile> items;
                if (category == 3) {
                    items = AppHelper.recentFileDao().getTypedMessageFilesByStatus(status, 0, capacity);
                } else {
                    items = AppHelper.recentFileDao().getFilesByStatus(category, status, 0, capacity);
                }
                this.files.clear();
                this.files.addAll(items);
                return buildItems(this.files);
            })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(contents -> {
                        if (!isViewAttached()) return;
                        view.hideLoading();
                        if (contents.size() > 0) {
                            view.replaceItems(contents);
                            items.clear();
                            items.addAll(contents);
                        }
                    }, throwable -> {
                        if (!isViewAttached()) return;
                        view.showMessage(R.string.chat_file_status_upload_failed);
                    }));
        }
    }

    /**
     * Same query choice and capacity rule as loadFiles, but offset is left unchanged. The
     * unfiltered and by-type paths call showItems without hideLoading or an attached-view check,
     * while the by-status path hides loading and calls replaceItems only when the list is
     * non-empty.
     */
    @Override
    public void reloadFiles(int category, int status) {
        // capacity is read before category and status are overwritten. It depends only on how many
        // rows files holds, so a change of filter still asks for at least that many rows.
        final int capacity = Math.max(this.files.size(), 30);
        this.category = category;
        this.status = status;
        if (status != 5 && status != 8) {
            if (status <= -1) {
                getDisposables().add(Observable.fromCallable(() -> {
                    List<RecentFile> items;
                    if (category == 3) {
                        items = AppHelper.recentFileDao().getTypedMessageFiles(0, capacity);
                    } else {
                        items = AppHelper.recentFileDao().getFiles(category, 0, capacity);
                    }
                    this.files.clear();
                    this.files.addAll(items);
                    return buildItems(this.files);
                })
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(contents -> {
                            view.showItems(contents);
                            items.clear();
                            items.addAll(contents);
                        }, throwable -> {
                            view.showMessage(R.string.chat_file_status_upload_failed);
                        }));
                return;
            }
            getDisposables().add(Observable.fromCallable(() -> {
                List<RecentFile> items;
                if (category == 3) {
                    items = AppHelper.recentFileDao().getTypedMessageFilesByType(status, 0, capacity);
                } else {
                    items = AppHelper.recentFileDao().getFilesByType(category, status, 0, capacity);
                }
                this.files.clear();
                this.files.addAll(items);
                return buildItems(this.files);
            })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(contents -> {
                        view.showItems(contents);
                        items.clear();
                        items.addAll(contents);
                    }, throwable -> {
                        view.showMessage(R.string.chat_file_status_upload_failed);
                    }));
        } else {
            getDisposables().add(Observable.fromCallable(() -> {
                List<RecentFile> items;
                if (category == 3) {
                    items = AppHelper.recentFileDao().getTypedMessageFilesByStatus(status, 0, capacity);
                } else {
                    items = AppHelper.recentFileDao().getFilesByStatus(category, status, 0, capacity);
                }
                this.files.clear();
                this.files.addAll(items);
                return buildItems(this.files);
            })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(contents -> {
                        view.hideLoading();
                        if (contents.size() > 0) {
                            view.replaceItems(contents);
                            items.clear();
                            items.addAll(contents);
                        }
                    }, throwable -> {
                        view.showMessage(R.string.chat_file_status_upload_failed);
                    }));
        }
    }

    @Override
    public void loadMore(int category, int status, String query) {
        // Returns early while offset has caught up with the loaded rows: before the first load (0
        // >= 0) and after a page that added nothing.
        if (offset >= files.size()) return;

        view.showLoading();
        // The next page starts right after the rows already held. For example, with 30 rows held
        // it asks for rows 30 to 59.
        this.offset = files.size();
        if (status != 5 && status != 8) {
            if (status <= -1) {
                getDisposables().add(Observable.fromCallable(() -> {
                    List<RecentFile> items;
                    if (category == 3) {
                        items = AppHelper.recentFileDao().getTypedMessageFiles(offset, 30);
                    } else {
                        items = AppHelper.recentFileDao().getFiles(category, offset, 30);
                    }
                    // The query filters only the fetched page, in memory, by normalized and
                    // lower-cased file name. A page of 30 may therefore add fewer than 30 rows, or
                    // none.
                    if (!TextUtils.isEmpty(query)) {
                        final String needle = StringUtils.normalize(query).toLowerCase(Locale.ROOT);
                        final List<RecentFile> filtered = new ArrayList<>();
                        for (RecentFile rf : items) {
                            if (StringUtils.normalize(rf.fileName).toLowerCase().contains(needle)) {
                                filtered.add(rf);
                            }
                        }
                        items = filtered;
                    }
                    return items;
                })
                        .map(items -> {
                            // The page is appended to files and the whole list is rebuilt, so
                            // albums and the header are recomputed across all pages.
                            files.addAll(items);
                            return buildItems(files);
                        })
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(contents -> {
                            if (!isViewAttached()) return;
                            view.hideLoading();
                            view.showItems(contents);
                            items.clear();
                            items.addAll(contents);
                        }, throwable -> {
                            throwable.toString();
                            // Resetting offset to 0 after a failure lets the next call pass the
                            // guard and ask for the same page again, because offset is then set
                            // back to files.size().
                            offset = 0;
                            if (!isViewAttached()) return;
                            view.hideLoading();
                        }));
                return;
            }
            getDisposables().add(Observable.fromCallable(() -> {
                List<RecentFile> items;
                if (category == 3) {
                    items = AppHelper.recentFileDao().getTypedMessageFilesByType(status, offset, 30);
                } else {
                    items = AppHelper.recentFileDao().getFilesByType(category, status, offset, 30);
                }
                // Same in-memory name filter as the unfiltered branch, applied here to a page of
                // the by-type query.
                if (!TextUtils.isEmpty(query)) {
                    final String needle = StringUtils.normalize(query).toLowerCase(Locale.ROOT);
                    final List<RecentFile> filtered = new ArrayList<>();
                    for (RecentFile rf : items) {
                        if (StringUtils.normalize(rf.fileName).toLowerCase().contains(needle)) {
                            filtered.add(rf);
                        }
                    }
                    items = filtered;
                }
                return items;
            })
                    .map(items -> {
                        files.addAll(items);
                        return buildItems(files);
                    })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(contents -> {
                        if (!isViewAttached()) return;
                        view.hideLoading();
                        view.showItems(contents);
                        items.clear();
                        items.addAll(contents);
                    }, throwable -> {
                        throwable.toString();
                        offset = 0;
                        if (!isViewAttached()) return;
                        view.hideLoading();
                    }));
        } else {
            getDisposables().add(Observable.fromCallable(() -> {
                List<RecentFile> items;
                if (category == 3) {
                    items = AppHelper.recentFileDao().getTypedMessageFilesByStatus(status, offset, 30);
                } else {
                    items = AppHelper.recentFileDao().getFilesByStatus(category, status, offset, 30);
                }
                // Same in-memory name filter, applied to a page of the by-status query.
                if (!TextUtils.isEmpty(query)) {
                    final String needle = StringUtils.normalize(query).toLowerCase(Locale.ROOT);
                    final List<RecentFile> filtered = new ArrayList<>();
                    for (RecentFile rf : items) {
                        if (StringUtils.normalize(rf.fileName).toLowerCase().contains(needle)) {
                            filtered.add(rf);
                        }
                    }
                    items = filtered;
                }
                return items;
            })
                    .map(items -> {
                        files.addAll(items);
                        return buildItems(files);
                    })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(contents -> {
                        if (!isViewAttached()) return;
                        view.hideLoading();
                        view.showItems(contents);
                        items.clear();
                        items.addAll(contents);
                    }, throwable -> {
                        throwable.toString();
                        offset = 0;
                        if (!isViewAttached()) return;
                        view.hideLoading();
                    }));
        }
    }

    /**
     * Выполняем поиск файлов по диалогу
     *
     * @param needsDebounce Флаг сброса текущего потока поиска и создания нового
     */
    @Override
    public void search(boolean needsDebounce, String query) {
        // Dropping the emitter forces a new pipeline. The earlier one is disposed when the new one
        // is built.
        if (needsDebounce) {
            this.searchEmitter = null;
        }
        // With a live pipeline the query is only emitted into it; debounce and
        // distinctUntilChanged downstream decide whether it is run.
        if (searchEmitter != null) {
            searchEmitter.onNext(query);
        }
        else {
            // The lambda runs when the Flowable is subscribed: it stores the emitter for later
            // calls and emits the first query. BackpressureStrategy.LATEST keeps only the newest
            // query if the downstream is behind.
            final Flowable<String> observable = Flowable.create((FlowableEmitter<String> emitter) -> {
                searchEmitter = emitter;
                emitter.onNext(query);
            }, BackpressureStrategy.LATEST);

            if (searchDisposable != null) {
                getDisposables().remove(searchDisposable);
            }
            // Only a query that stays unchanged for 500 ms passes, and a query equal to the last
            // one that passed is dropped. Typing a, ab and abc within 500 ms runs one lookup, for
            // abc.
            searchDisposable = observable
                    .debounce(500L, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged()
                    .map(text -> {
                        // An empty query falls back to the first page of 30, chosen by status the
                        // same way as in loadFiles.
                        if (TextUtils.isEmpty(text)) {
                            if (status == 5 || status == 8) {
                                if (category == 3) {
                                    return AppHelper.recentFileDao().getTypedMessageFilesByStatus(status, 0, 30);
                                } else {
                                    return AppHelper.recentFileDao().getFilesByStatus(category, status, 0, 30);
                                }
                            } else if (status > -1) {
                                if (category == 3) {
                                    return AppHelper.recentFileDao().getTypedMessageFilesByType(status, 0, 30);
                                } else {
                                    return AppHelper.recentFileDao().getFilesByType(category, status, 0, 30);
                                }
                            } else {
                                if (category == 3) {
                                    return AppHelper.recentFileDao().getTypedMessageFiles(0, 30);
                                } else {
                                    return AppHelper.recentFileDao().getFiles(category, 0, 30);
                                }
                            }
                        } else {
                            // A non-empty query fetches every matching row for the category and
                            // status, with no page limit and newest first, and then keeps only the
                            // rows whose normalized lower-cased file name contains the normalized
                            // query.
                            final String needle = StringUtils.normalize(text).toLowerCase(Locale.ROOT);
                            final List<RecentFile> filtered = new ArrayList<>();
                            List<RecentFile> items;
                            if (status == 5 || status == 8) {
                                items = new ArrayList<>();
                                net.sqlcipher.Cursor cursor = null;
                                try {
                                    // Category 3 joins Message and keeps only files of type-10
                                    // messages. Category -1 uses no join. Any other category joins
                                    // Message and leaves out files of type-10 messages while
                                    // keeping files with no message row.
                                    if (category == 3) {
                                        cursor = MessageDao.readDatabase.rawQuery("SELECT a.* FROM RecentFile as a LEFT JOIN Message as b ON a.message_id = b.id WHERE b.type = 10 AND a.file_status = "
                                                + status + " ORDER BY a.time DESC ", null);
                                    } else {
                                        String where;
                                        // Category 1 matches file_extension 3 or 1; any other
                                        // category except -1 is compared with file_extension
                                        // directly. The integers are concatenated into the SQL
                                        // text.
                                        if (category == -1) {
                                            where = "file_status = " + status;
                                        } else if (category == 1) {
                                            where = "file_status = " + status + " AND (file_extension=3 OR file_extension=1 )";
                                        } else {
                                            where = "file_status = " + status + " AND file_extension = " + category;
                                        }
                                        String join;
                                        if (category != -1) {
                                            join = " LEFT JOIN Message as b ON a.message_id = b.id WHERE " + where
                                                    + " AND  (b.type <> 10 OR b.type IS NULL)";
                                        } else {
                                            join = " WHERE " + where;
                                        }
                                        cursor = MessageDao.readDatabase.rawQuery("SELECT a.* FROM RecentFile as a" + join + " ORDER BY a.time DESC",
                                                null);
                                    }
                                    // Each row is copied into a new RecentFile through fromCursor.
                                    if (cursor.moveToFirst()) {
                                        do {
                                            RecentFile file = new RecentFile();
                                            file.fromCursor(cursor);
                                            items.add(file);
                                        } while (cursor.moveToNext());
                                    }
                                } catch (Exception e) {
                                    // Any failure yields an empty list, so the search shows no
                                    // matches, and the cursor is closed in finally.
                                    e.getMessage();
                                    items.clear();
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            } else if (status > -1) {
                                items = new ArrayList<>();
                                net.sqlcipher.Cursor cursor = null;
                                try {
                                    if (category == 3) {
                                        // Same joins as the status branch, but status is compared
                                        // with the file's type column (a.type) instead of
                                        // file_status.
                                        cursor = MessageDao.readDatabase.rawQuery("SELECT a.* FROM RecentFile as a LEFT JOIN Message as b ON a.message_id = b.id WHERE b.type = 10 AND a.type = "
                                                + status + " ORDER BY a.time DESC ", null);
                                    } else {
                                        String where;
                                        // Same category rules as the status branch: category 1
                                        // matches extensions 3 and 1, and other categories except
                                        // -1 compare file_extension directly.
                                        if (category == -1) {
                                            where = "a.type = " + status;
                                        } else if (category == 1) {
                                            where = "a.type = " + status + " AND (file_extension=3 OR file_extension=1)";
                                        } else {
                                            where = "file_extension = " + category + " AND a.type = " + status;
                                        }
                                        String join;
                                        if (category != -1) {
                                            join = " LEFT JOIN Message as b ON a.message_id = b.id WHERE " + where
                                                    + " AND  (b.type <> 10 OR b.type IS NULL)";
                                        } else {
                                            join = " WHERE " + where;
                                        }
                                        cursor = MessageDao.readDatabase.rawQuery("SELECT a.* FROM RecentFile as a" + join + " ORDER BY a.time DESC",
                                                null);
                                    }
                                    if (cursor.moveToFirst()) {
                                        do {
                                            RecentFile file = new RecentFile();
                                            file.fromCursor(cursor);
                                            items.add(file);
                                        } while (cursor.moveToNext());
                                    }
                                } catch (Exception e) {
                                    // As in the status branch, a failure leaves an empty list and
                                    // the cursor is closed in finally.
                                    e.getMessage();
                                    items.clear();
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            } else {
                                // With no filter (status -1 or lower), every file of the category
                                // is read before the name filter runs.
                                if (category == 3) {
                                    items = AppHelper.recentFileDao().getAllTypedMessageFiles();
                                } else {
                                    items = AppHelper.recentFileDao().getAllFiles(category);
                                }
                            }
                            for (RecentFile rf : items) {
                                // The match is a substring test. For example, a file named
                                // Report.PDF matches the query pdf.
                                if (StringUtils.normalize(rf.fileName).toLowerCase(Locale.ROOT).contains(needle)) {
                                    filtered.add(rf);
                                }
                            }
                            return filtered;
                        }
                    })
                    .map(contents -> {
                        // Search results replace files, so a later loadMore pages from their
                        // count. After 4 hits, loadMore asks the unfiltered query for rows from 4
                        // on and filters that page by the same query.
                        files.clear();
                        files.addAll(contents);
                        return buildItems(contents);
                    })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(contents -> {
                        if (!isViewAttached()) return;
                        items.clear();
                        items.addAll(contents);
                        view.replaceItems(contents);
                    }, throwable -> {
                        // An error ends the Flowable. Dropping the emitter makes the next search
                        // call build a new pipeline.
                        searchEmitter = null;
                    });
            // The new subscription is tracked so the presenter's disposal also stops the search.
            getDisposables().add(searchDisposable);
        }
    }

    @Override
    public void pauseDownload(ChatItem item) {
        // The item must be a FileItem; any other item type fails on this cast. Pausing is looked
        // up by file id.
        FileItem fileItem = (FileItem)item;
        DownloadManager.pauseTask(fileItem.file.id);
    }

    @Override
    public void deleteFiles(ChatItem item) {
        List<RecentFile> files = new ArrayList<>();
        // A single file row (type 2) deletes its file, and an album header (type 4) deletes all
        // the album's files. Any other item type passes an empty list.
        if (item.getType() == 2) {
            FileItem itemFile = (FileItem)item;
            files.add(itemFile.file);
        } else if (item.getType() == 4) {
            AlbumItem album = (AlbumItem)item;
            files.addAll(album.files);
        }

        getDisposables().add(dataManager
                .deleteRecentFiles(files)
                .map(count -> {
                    // A negative count from deleteRecentFiles becomes an ApiException(802). The
                    // error consumer ignores it, so files and items keep their contents.
                    if (count <= -1) throw new ApiException(802);
                    // contains uses RecentFile.equals to decide which held rows to drop, and the
                    // remaining rows are rebuilt into items.
                    this.files.removeIf(files::contains);
                    return buildItems(this.files);
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(contents -> {
                    if (!isViewAttached()) return;
                    items.clear();
                    items.addAll(contents);
                    view.showItems(contents);
                    view.onItemsChanged();
                }, error -> {

                }));
    }

    /**
     * The item must be a FileItem whose message is set. A timed message has its timer enabled and
     * saved before the file is queued through cleanupFiles, all on the io scheduler.
     */
    @SuppressLint("CheckResult")
    @Override
    public void downloadFile(ChatItem item) {
        getDisposables().add(Observable
                .just(item)
                .flatMap((Function<ChatItem, ObservableSource<Boolean>>) unused -> {
                    FileItem fileItem = (FileItem)item;
                    RecentFile file = fileItem.file;
                    Messages message = fileItem.message;
                    if (message.isTimer) {
                        message.enableTimer();
                        AppHelper.messageDao().updateMessage(message);
                    }
                    List<RecentFile> files = new ArrayList<>();
                    files.add(file);
                    return Observable.fromCallable(() -> {
                        cleanupFiles(files);
                        return true;
                    });
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(BooleanSink.INSTANCE));
    }

    /**
     * Deletes every file of the category. status and query do not narrow what is deleted; they
     * only choose how the list is refreshed afterwards.
     */
    @Override
    public void deleteAll(int category, int status, String query) {
        getDisposables().add(Observable.fromCallable(() -> {
            if (category == 3) {
                return AppHelper.recentFileDao().getAllTypedMessageFiles();
            } else {
                return AppHelper.recentFileDao().getAllFiles(category);
            }
        })
                .map(list -> {
                    // The result is true only when there was at least one file to delete.
                    boolean executeTask = false;
                    if (list.size() > 0) {
                        AppHelper.recentFileDao().deleteFiles(list);
                        executeTask = true;
                    }
                    return executeTask;
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(success -> {
                    // onItemsChanged is called even when nothing was deleted; the reload or search
                    // runs only after a deletion.
                    view.onItemsChanged();
                    if (!success) return;
                    if (query.isEmpty()) {
                        reloadFiles(category, status);
                    } else {
                        search(true, query);
                    }
                }, error -> {
                    error.printStackTrace();
                }));
    }

    /**
     * Queues every type-2 file with a file_status below 8 in the category. status and query are
     * not used.
     */
    @Override
    public void downloadAll(int category, int status, String query) {
        getDisposables().add(Observable
                .fromCallable(() -> {
                    net.sqlcipher.Cursor cursor = null;
                    ArrayList<RecentFile> items = new ArrayList<>();
                    if (category == 3) {
                        try {
                            // Category 3 takes files of type-10 messages, oldest first.
                            cursor = MessageDao.readDatabase.rawQuery("SELECT a.* FROM RecentFile as a LEFT JOIN Message as b ON a.message_id = b.id WHERE b.type = 10 AND a.type = 2 AND file_status < 8 ORDER BY a.time ASC",
                                    null);
                            if (cursor.moveToFirst()) {
                                do {
                                    RecentFile file = new RecentFile();
                                    file.fromCursor(cursor);
                                    items.add(file);
                                } while (cursor.moveToNext());
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            items.clear();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } else {
                        try {
                            String where;
                            // Category -1 also leaves out extension 4. Category 1 matches
                            // extensions 3 and 1, and other categories compare file_extension with
                            // the category. Every category except -1 leaves out files of type-10
                            // messages.
                            if (category == -1) {
                                where = "a.type = 2 AND file_status < 8 AND file_extension <> 4";
                            } else if (category == 1) {
                                where = "a.type = 2 AND file_status < 8 AND (file_extension=3 OR file_extension=1)";
                            } else {
                                where = "file_extension = " + category + " AND a.type = 2 AND file_status < 8";
                            }
                            String join;
                            if (category != -1) {
                                join = " LEFT JOIN Message as b ON a.message_id = b.id WHERE " + where
                                        + " AND (b.type <> 10 OR b.type IS NULL)";
                            } else {
                                join = " WHERE " + where;
                            }
                            cursor = MessageDao.readDatabase.rawQuery("SELECT a.* FROM RecentFile as a" + join, null);
                            if (cursor.moveToFirst()) {
                                do {
                                    RecentFile file = new RecentFile();
                                    file.fromCursor(cursor);
                                    items.add(file);
                                } while (cursor.moveToNext());
                            }
                        } catch (Exception e) {
                            // A failed query clears the list, so nothing is queued and no timers
                            // are started.
                            e.getMessage();
                            items.clear();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    return items;
                }).flatMap(list -> {
                    for (RecentFile file : list) {
                        Messages message = AppHelper.messageDao().getMessageById(file.messageId);
                        // Only timed messages whose timer is not yet active are started, so a
                        // second downloadAll leaves running timers alone.
                        if (message.isTimer && !message.isTimerActive()) {
                            message.enableTimer();
                            AppHelper.messageDao().updateMessage(message);
                        }
                    }
                    return Observable.fromCallable(() -> {
                        cleanupFiles(list);
                        return true;
                    });
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(BooleanIgnore.INSTANCE, throwable -> {
                    throwable.printStackTrace();
                }));
    }

    /**
     * Changes status 8 to status 10 on type-2 files of the category, and then refreshes the list
     * the same way deleteAll does. Nothing is written when the unread count is 0.
     */
    @Override
    public void markAllRead(int category, int status, String query) {
        getDisposables().add(Observable
                .fromCallable(() -> {
                    int updated = -1;
                    if (category == 3) {
                        if (AppHelper.recentFileDao().countTypedMessageUnread() > 0) {
                            MessageDao.writeDatabase.beginTransaction();
                            try {
                                // Category 3 sets status 10 on type 2 files of type 10 messages
                                // that have status 8. Other categories change only files with
                                // status 8.
                                MessageDao.writeDatabase.execSQL("UPDATE RecentFile SET file_status = 10 WHERE type = 2 AND file_status = 8 AND message_id IN (SELECT id FROM Message WHERE type = 10)");
                                // updated becomes 1 only if execSQL returns normally. When it
                                // throws, the result is false and no refresh follows.
                                updated = 1;
                            } catch (Exception e) {
                                e.getMessage();
                            }
                            // The transaction is marked successful and closed on both outcomes of
                            // execSQL.
                            MessageDao.writeDatabase.setTransactionSuccessful();
                            MessageDao.writeDatabase.endTransaction();
                            return updated > 0;
                        }
                    } else if (AppHelper.recentFileDao().countUnread(category) > 0) {
                        String where;
                        // Category -1 leaves out extension 4 and does not filter by message type.
                        // Category 1 matches extensions 3 and 1, and other categories compare
                        // file_extension with the category.
                        if (category == -1) {
                            where = "type = 2 AND file_status = 8 AND file_extension <> 4";
                        } else if (category == 1) {
                            where = "type = 2 AND file_status = 8 AND (file_extension=3 OR file_extension=1)";
                        } else {
                            where = "file_extension = " + category + " AND type = 2 AND file_status = 8";
                        }
                        // Every category except -1 leaves out files of type-10 messages, which
                        // only category 3 changes.
                        String sql = "UPDATE RecentFile SET file_status = 10 WHERE "
                                + (category != -1 ? where + " AND message_id NOT IN (SELECT id FROM Message WHERE type = 10)" : where);
                        MessageDao.writeDatabase.beginTransaction();
                        try {
                            MessageDao.writeDatabase.execSQL(sql);
                            updated = 1;
                        } catch (Exception e) {
                            e.getMessage();
                        }
                        MessageDao.writeDatabase.setTransactionSuccessful();
                        MessageDao.writeDatabase.endTransaction();
                        return updated > 0;
                    }
                    return false;
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(success -> {
                    // As in deleteAll, onItemsChanged is called even when no row was changed.
                    view.onItemsChanged();
                    if (!success) return;
                    if (query.isEmpty()) {
                        reloadFiles(category, status);
                    } else {
                        search(true, query);
                    }
                }, error -> {
                    error.printStackTrace();
                }));
    }

    /**
     * The item must be an AlbumItem with a message. After the timer is enabled, count 1 is set on
     * the matching album row on the UI thread and the album's files are queued.
     */
    @Override
    public void downloadAlbum(ChatItem item) {
        getDisposables().add(Observable
                .just(item)
                .flatMap((Function<ChatItem, ObservableSource<Boolean>>) unused -> {
                    final AlbumItem album = (AlbumItem) item;
                    List<RecentFile> files = album.files;
                    Messages message = album.message;
                    if (message.isTimer) {
                        message.enableTimer();
                        AppHelper.messageDao().updateMessage(message);
                    }
                    // items may only be touched on the UI thread, so this change is posted there
                    // while the rest of the flatMap runs on io.
                    schedulerProvider.ui().scheduleDirect(() -> {
                        int index = -1;
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getType() == 4
                                    && ((AlbumItem)items.get(i)).message.messageId == message.messageId) {
                                index = i;
                                break;
                            }
                        }
                        if (index == -1) return;
                        final AlbumItem subItem = (AlbumItem)items.get(index);
                        // The shown AlbumItem is changed in place and put back; the view is not
                        // told here.
                        subItem.count = 1;
                        items.set(index, subItem);
                    });
                    return Observable.fromCallable(() -> {
                        cleanupFiles(files);
                        return true;
                    });
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(BooleanDiscard.INSTANCE));
    }

    @Override
    public void refreshHeader(ChatItem item) {
        // Items other than CountersItem are ignored.
        if (!(item instanceof CountersItem)) return;
        // The header is rebuilt on io because buildHeader runs database counts; the result
        // replaces row 0 and both the list and the header view are updated.
        getDisposables().add(Observable
                .just("")
                .map(unused -> buildHeader())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(header -> {
                    this.items.set(0, header);
                    view.updateItems(this.items);
                    view.updateHeader(header);
                }, ThrowableDiscardSink.INSTANCE));
    }

    /**
     * Помечает файл открытым (статус 10) и сохраняет его в базе
     *
     * @param file экземпляр файла
     */
    public final RecentFile markCancelled(RecentFile file) {
        // Only incoming files change: they get status 10, the file row is saved, and a message
        // with id above -1 and status 7 moves to status 6. Outgoing files are returned unchanged.
        if (!file.isOutgoing()) {
            file.fileStatus = 10;
            try {
                Messages message = AppHelper.messageDao().getMessageById(file.messageId);
                if (message.messageId > -1
                        && message.status == 7) {
                    message.status = 6;
                    AppHelper.messageDao().updateMessageStatus(message);
                }
                AppHelper.recentFileDao().updateFile(file);
            } catch (Exception e) {
                // If the message lookup or a save fails, fileStatus is already 10 in memory even
                // though the database may not show it.
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Ставит файлы в очередь загрузки
     */
    public final boolean cleanupFiles(List<RecentFile> files) {
        // Each file is queued with DownloadManager in list order. An empty list queues nothing,
        // and the result is true in every case.
        for (RecentFile file : files) {
            DownloadManager.enqueueTask(file);
        }
        return true;
    }

    /**
     * Builds the sender label from the conversation's type. For file type 1 the contact is the
     * conversation owner; otherwise it is the file's author.
     */
    public final String getSenderName(RecentFile file) {
        String senderName = "";
        try {
            Conversation item = AppHelper.conversationDao().getConversationById(file.convId);
            Contacts pr = AppHelper.contactDao().getContact((file.type == 1)
                    ? item.owner : file.author);
            // Conversation type 1 shows the contact's display name, or the unknown string when it
            // is empty.
            if (item.type == 1) {
                if (!TextUtils.isEmpty(pr.getDisplayName())) {
                    return pr.getDisplayName();
                } else {
                    return view.getString(R.string.unknown);
                }
            } else if (item.type == 2
                    || item.type == 3) {
                senderName = (!TextUtils.isEmpty(pr.getDisplayName())) ? pr.getDisplayName() : "";
                // Incoming files in conversation types 2 and 3 show the name followed by the alias
                // in brackets: name N and alias G give "N (G)", and an empty name gives " (G)".
                // Outgoing files show the alias alone.
                return (!file.isOutgoing()) ? String.format("%s%s", senderName, " (" + item.alias + ")") : item.alias;
            } else if (item.type == 8) {
                // In type-8 conversations, file type 1 takes its name from the current account's
                // alias; other files use the author's contact. The label is then built as for
                // types 2 and 3.
                pr = new Contacts();
                if (file.type == 1) {
                    pr.alias = AppHelper.accountDao().getCurrentAccount().alias;
                } else {
                    pr = AppHelper.contactDao().getContact(file.author);
                }
                senderName = (!TextUtils.isEmpty(pr.getDisplayName())) ? pr.getDisplayName() : "";
                return (!file.isOutgoing()) ? String.format("%s%s", senderName, " (" + item.alias + ")") : item.alias;
            } else if (item.type == 9) {
                return view.getString(R.string.saved_messages);
            } else {
                return view.getString(R.string.unknown);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the label computed so far is returned, which is empty unless the
            // failure came after senderName was set.
            return senderName;
        }
    }

    /**
     * Turns rows into display items: a header titled by status, then one block per message id,
     * from the highest id to the lowest. A block is either an album with media children or one
     * FileItem per file.
     */
    public final List<ChatItem> buildItems(List<RecentFile> files) {
        final List<ChatItem> items = new ArrayList<>();
        /* Сформируем заголовок со слотами для бабла каунтеров */
        try {
            CountersItem headerItem = new CountersItem();
            // Status 2, 5, 8 and 1 each have their own title; -1 and every other value use the
            // combined title.
            switch (status) {
                case 2:
                    headerItem.title = view.getString(R.string.received);
                    break;

                case 5:
                    headerItem.title = view.getString(R.string.title_not_download);
                    break;

                case 8:
                    headerItem.title = view.getString(R.string.unread);
                    break;

                case 1:
                    headerItem.title = view.getString(R.string.sent);
                    break;

                default:
                    headerItem.title = view.getString(R.string.title_receive_send);
                    break;
            }
            items.add(headerItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no rows the list is the header plus an empty TextItem, so it is never empty in that
        // case.
        if (files.size() == 0) {
            /* Данных нет — добавим пустой элемент */
            items.add(new TextItem());
            return items;
        }
        final HashMap<Long, List<RecentFile>> sortedFiles = new HashMap<>();
        /* Сгруппируем файлы по id сообщения */
        for (RecentFile file : files) {
            final long messageId = file.messageId;
            List<RecentFile> collection = sortedFiles.get(messageId);
            if (collection == null) {
                collection = new ArrayList<>();
                sortedFiles.put(messageId, collection);
            }
            collection.add(file);
        }
        // The reversed comparator orders message ids from high to low: ids 5, 12 and 9 come out as
        // 12, 9, 5.
        Comparator<Long> reverseComparator = (a, b) -> b.compareTo(a);
        /* Сообщения — от новых к старым */
        TreeMap<Long, List<RecentFile>> readyList = new TreeMap<>(reverseComparator);
        readyList.putAll(sortedFiles);
        for (long messageId : readyList.keySet()) {
            try {
                List<RecentFile> collection = readyList.get(messageId);
                Messages message = AppHelper.messageDao().getMessageById(messageId);
                List<RecentFile> albumFiles = new ArrayList<>();
                // In groups of two or more files, a file is collected when its status is 7 or 5,
                // or when the message is timed. A group becomes an album only if at least two
                // files are collected.
                if (collection.size() > 1) {
                    ReverseIterable<RecentFile> reversed = new ReverseIterable<>(collection);
                    for (RecentFile file : reversed) {
                        if (file.fileStatus == 7
                                || file.fileStatus == 5
                                || message.isTimer) {
                            albumFiles.add(file);
                        }
                    }
                }
                if (albumFiles.size() > 1) {
                    /* Несколько файлов одного сообщения показываем альбомом */
                    RecentFile recentFile = collection.get(0);
                    boolean hasPending = false;
                    AlbumItem albumItem = new AlbumItem();
                    albumItem.files.addAll(albumFiles);
                    albumItem.title = getSenderName(recentFile);
                    albumItem.timestamp = recentFile.time;
                    albumItem.label = TimeZone.getDefault().getID();
                    if (recentFile.isOutgoing()) {
                        albumItem.collapsed = true;
                    }
                    // One file with a status other than 8, 10 or 3 marks the album as pending.
                    for (RecentFile file : albumFiles) {
                        if (file.fileStatus == 8
                                || file.fileStatus == 10
                                || file.fileStatus == 3) {
                            continue;
                        }
                        hasPending = true;
                        break;
                    }
                    /* Все файлы альбома уже обработаны */
                    if (!hasPending) {
                        // count 2 marks an album whose files are all done. For a timed message,
                        // the timer is then set the same way as in restoreState.
                        albumItem.count = 2;
                        if (message.isTimer) {
                            int uid = message.getTimerRemaining();
                            if (uid < 10000000) {
                                uid += AppState.currentTimeMillis() / 1000L;
                                message.setTimerValue(uid);
                                if (message.status == 7) {
                                    message.status = 6;
                                }
                                AppHelper.messageDao().updateMessage(message);
                            }
                        }
                    }
                    albumItem.message = message;
                    items.add(albumItem);
                    for (RecentFile file : albumFiles) {
                        MediaItem2 itemView = new MediaItem2();
                        itemView.file = file;
                        // startIndex is the child's index in albumFiles, found with indexOf, which
                        // restoreState uses to find the header row; the last child is flagged as
                        // loaded.
                        itemView.startIndex = albumFiles.indexOf(file);
                        if (itemView.startIndex == albumFiles.size() - 1) {
                            itemView.loaded = true;
                        }
                        itemView.message = message;
                        items.add(itemView);
                    }
                } else {
                    // Groups that do not form an album show each file as its own row, with the
                    // fields set the same way restoreState sets them.
                    for (RecentFile file : collection) {
                        FileItem subItem = new FileItem();
                        subItem.file = file;
                        subItem.fileSize = file.fileStatus;
                        subItem.filePath = getSenderName(file);
                        subItem.fileName = TimeZone.getDefault().getID();
                        subItem.message = message;
                        items.add(subItem);
                    }
                }
            } catch (Exception e) {
                // A failure, such as a message lookup that throws, skips the rest of that group
                // while rows already added and later groups are kept.
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Rebuilds the header from live database counts. items must start with a CountersItem, whose
     * title is carried over.
     */
    public final ChatItem buildHeader() {
        CountersItem item = (CountersItem)items.get(0);
        CountersItem header = new CountersItem();
        if (items.size() == 0) {
            header.hasUnread = false;
            header.hasDownloaded = false;
            header.hasNotDownloaded = false;
            return header;
        }
        try {
            header.title = item.title;
            long downloadedCount;
            long notDownloadedCount;
            int unreadCount;
            // Categories other than 3 use the DAO counts. Category 3 counts type-2 files of
            // type-10 messages with status 8 and with status below 8 through raw SQL.
            if (category != 3) {
                downloadedCount = AppHelper.recentFileDao().countDownloaded(category);
                notDownloadedCount = AppHelper.recentFileDao().countNotDownloaded(category);
                unreadCount = AppHelper.recentFileDao().countUnread(category);
            } else {
                /* Категория 3 — файлы сообщений типа 10 */
                int downloaded = -1;
                try (Cursor cursor = MessageDao.readDatabase.rawQuery("SELECT COUNT(*) FROM RecentFile as a LEFT JOIN Message as b ON a.message_id = b.id WHERE b.type = 10 AND a.type = 2 AND file_status == 8",
                        null)) {
                    // A failed or empty count stays -1, so the matching flag below stays false.
                    downloaded = cursor.moveToFirst() ? cursor.getInt(0) : -1;
                } catch (Exception e) {
                    e.getMessage();
                }
                downloadedCount = downloaded;
                int notDownloaded = -1;
                Cursor cursor = null;
                try {
                    cursor = MessageDao.readDatabase.rawQuery("SELECT COUNT(*) FROM RecentFile as a LEFT JOIN Message as b ON a.message_id = b.id WHERE b.type = 10 AND a.type = 2 AND file_status < 8",
                            null);
                    if (cursor.moveToFirst()) {
                        notDownloaded = cursor.getInt(0);
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.getMessage();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                notDownloadedCount = notDownloaded;
                unreadCount = AppHelper.recentFileDao().countTypedMessageUnread();
            }
            long synchFilesCount = unreadCount;
            // Status 1 sets no download flags and status 5 only the not-downloaded flag; any other
            // status sets both from their counts. For example, with status 5, 4 not downloaded and
            // 2 downloaded, only hasNotDownloaded is set.
            switch (status) {
                case 1:
                    header.hasDownloaded = false;
                    header.hasNotDownloaded = false;
                    break;

                case 5:
                    if (notDownloadedCount > 0) {
                        header.hasNotDownloaded = true;
                    }
                    header.hasDownloaded = false;
                    break;

                default:
                    if (notDownloadedCount > 0) {
                        header.hasNotDownloaded = true;
                    }
                    if (downloadedCount > 0) {
                        header.hasDownloaded = true;
                    }
                    break;
            }
            // The unread flag is set from the unread count under every status.
            if (synchFilesCount > 0) {
                header.hasUnread = true;
            }
            return header;
        } catch (Exception e) {
            e.printStackTrace();
            return header;
        }
    }

    // The screen's names for the actions above (MoreRecentFileActivity, its dialogs and the scroll
    // listener call these).

    @Override
    public void showNoticeRes(int type) {
        // Starts the category again from its first page with no filter.
        loadCategory(type);
    }

    @Override
    public void showDialogRes(int type) {
        // Records the category only, and clears the filter.
        setCategory(type);
    }

    @Override
    public void showToastRes(int status) {
        // Records the filter only.
        setStatus(status);
    }

    @Override
    public void updateCount(int type, int filterMode) {
        // Reloads from offset 0, keeping at least as many rows as are already held.
        loadFiles(type, filterMode);
    }

    @Override
    public void updateProgress(int type, int filterMode) {
        // Reloads with the same capacity rule but keeps offset.
        reloadFiles(type, filterMode);
    }

    @Override
    public void updateFileStatus(int type, int filterMode, String searchKey) {
        // Appends the next page, filtered by the search key.
        loadMore(type, filterMode, searchKey);
    }

    @Override
    public void setSearchQuery(boolean refresh, String query) {
        // A true refresh makes search build a new debounced pipeline.
        search(refresh, query);
    }

    @Override
    public void updateItem(ChatItem item) {
        // Pauses the download of a FileItem.
        pauseDownload(item);
    }

    @Override
    public void removeItem(ChatItem item) {
        // Deletes one file or a whole album.
        deleteFiles(item);
    }

    @Override
    public void showItemDetail(ChatItem item) {
        // Queues one file for download.
        downloadFile(item);
    }

    @Override
    public void updatePercent(int type, int filterMode, String searchKey) {
        // Deletes every file of the category.
        deleteAll(type, filterMode, searchKey);
    }

    @Override
    public void updateStatus(int type, int filterMode, String searchKey) {
        // Queues every file of the category that has not finished downloading.
        downloadAll(type, filterMode, searchKey);
    }

    @Override
    public void updateTitle(int type, int filterMode, String searchKey) {
        // Marks every unread file of the category as read.
        markAllRead(type, filterMode, searchKey);
    }

    @Override
    public void insertItem(ChatItem item) {
        // Queues an album's files.
        downloadAlbum(item);
    }

    @Override
    public void openItem(ChatItem item) {
        // Refreshes the counters header.
        refreshHeader(item);
    }
}
