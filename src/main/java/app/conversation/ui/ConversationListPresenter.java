/*
 * Drives a conversation list screen: it loads conversations from the local store, optionally by
 * type and search key, and turns them into ChatItem rows with buildConversationItems. The
 * resulting rows go to the attached view. The conversations and items fields are the shared copy
 * that every later per-row update searches by index, so each loader replaces both together. Server
 * work runs as RxJava chains added to getDisposables(): paging conversations, syncing bot
 * subscriptions, changing notify settings, pinning, marking read and deleting. Most chains work on
 * schedulerProvider.io(), deliver on schedulerProvider.computation() and check isViewAttached()
 * before touching the view. Message search and the conversation filter each push keywords into a
 * debounced Flowable whose emitter is kept in searchSubject.
 */
package app.conversation.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.gson.Gson;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.request.chatbot.BotSubscribeDiffRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.UpdateBotSettingRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.DetailContactRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.GetConversationPageRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.UpdateSettingRequest;
import com.galdarel.messenger.network.restful.model.response.account.UpdateProfileResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotSubscribeDiffResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.UpdateBotSettingResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.subscribe.DataListBot;
import com.galdarel.messenger.network.restful.model.response.contacts.GetDetailContactResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.GetJoinedConversationResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.UpdateSettingResponse;

import app.api.error.ApiException;
import app.chat.adapter.rows.ContactRow;
import app.chat.adapter.rows.ConversationRow;
import app.chat.adapter.rows.EmptyRow;
import app.chat.adapter.rows.MessageRow;
import app.chat.adapter.rows.SearchRow;
import app.chat.adapter.rows.TitleRow;
import app.chat.item.dto.ChangeNoticeDto;
import app.chat.items.ChatItem;
import app.chat.items.ConversationItem;
import app.chat.items.EmptyItem;
import app.chat.items.LoadingItem;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.notification.NotificationHelper;
import app.scheduler.SchedulerProvider;
import app.service.log.WorkRequests;
import app.ui.util.DeviceUtils;
import app.ui.util.StringUtils;
import app.util.AppState;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import javax.inject.Inject;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;

/**
 * Generic over the view type so any ConversationView can be bound. The view, localStore, api,
 * schedulerProvider and getDisposables() used throughout are inherited from BasePresenter; the
 * constructor only forwards the injected dependencies.
 */
public class ConversationListPresenter<V extends ConversationView> extends BasePresenter<V> implements ConversationPresenter<V> {

    /**
     * Backing list of the loaded conversations. Loaders clear and refill it before calling
     * buildConversationItems, which reads it, and setStatusText appends to it for paging. Its size
     * also sets the reload limit in showMessage and setUnreadCount, so reloads keep at least as
     * many rows as are already loaded.
     */
    public List<Conversation> conversations = new ArrayList<>();
    /**
     * Rows last pushed to the view, including the leading LoadingItem. Per-row updates find their
     * index here by getType() == 2 followed by a ConversationItem cast, and pass that index to
     * view.updateItem. The list therefore has to match the view's order for those updates to hit
     * the right row.
     */
    public final List<ChatItem> items = new ArrayList<>();

    /**
     * Emitter of the debounced search Flowable built most recently by setSearchQuery or
     * showDialog. While it is non-null, new keywords are pushed into that stream instead of
     * building another one. Both methods share this one field, so a stream started by one receives
     * the other's keywords until showDialog is called with reset.
     */
    public FlowableEmitter<String> searchSubject;

    /**
     * Start offset of the last page requested by setStatusText; showMessage and selectPosition
     * reset it to 0. setStatusText returns early while it is at or past conversations.size().
     */
    public int offset;
    /**
     * Current type filter. 0 selects getConversations and any other value getConversationsByType.
     * buildConversationItems copies it into the header's count, and addItem falls back to 0 when a
     * filtered list empties.
     */
    public int filterType;

    /**
     * Set by addItem when a filtered list becomes empty. The next buildConversationItems then
     * writes 0 into the header count once and clears the flag.
     */
    public boolean headerPending = false;

    @Override
    public void showEmptyState() {
        try {
            // Maps the stored notification status to the view's visibility: -1 or 0 hides it, 1
            // shows it, and any other value leaves it unchanged. setNotificationOption stores -1,
            // so after that call this method hides the view. A failing settings read is only
            // logged.
            int state = AppHelper.getSettings().getNotificationStatus();
            if (state == -1 || state == 0) {
                view.setVisible(false);
            } else if (state == 1) {
                view.setVisible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessage(int firstLoad, String key) {
        if (conversations == null) {
            conversations = new ArrayList<>();
        }

        // Paging restarts and the filter is recorded before loading. The limit reloads at least as
        // many rows as are already held, so a refresh after paging does not shrink the list. For
        // example, with 75 conversations loaded the query asks for 75, and with 10 loaded it asks
        // for 30.
        offset = 0;
        filterType = firstLoad;
        int limit = Math.max(conversations.size(), 30);

        if (firstLoad == 0) {
            getDisposables().add(localStore.getConversations(0, limit)
                    .map(conversations -> {
                        // The key is matched as a plain substring with no normalization, and only
                        // the names are lowercased. A key containing capitals therefore never
                        // matches. Type 1 rows are matched on the owner's contact display name and
                        // other types on the alias; for example, key "ann" keeps a type 1 row
                        // whose contact is "Anna".
                        if (!TextUtils.isEmpty(key)) {
                            List<Conversation> filterConvo = new ArrayList<>();
                            for (Conversation conversation : conversations) {
                                if (conversation.type == 1) {
                                    if (AppHelper.getContactStore().getContactBySipId(conversation.owner).getDisplayName().toLowerCase().contains(key)) {
                                        filterConvo.add(conversation);
                                    }
                                } else {
                                    if (conversation.alias.toLowerCase().contains(key)) {
                                        filterConvo.add(conversation);
                                    }
                                }
                            }

                            return filterConvo;
                        } else {
                            return conversations;
                        }
                    })
                    .map(conversationS -> {
                        // The shared list is replaced inside the io-side map, just before
                        // buildConversationItems reads it. The items field is replaced only later,
                        // in the subscriber.
                        this.conversations.clear();
                        this.conversations.addAll(conversationS);
                        return buildConversationItems();
                    })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.computation())
                    .subscribe(items -> {
                        // If the view detached while the query ran, neither the view nor the items
                        // field is updated. Items then still hold the previous load, while
                        // conversations already holds the new one.
                        if (!isViewAttached()) {
                            return;
                        }

                        view.showItems(items);
                        this.items.clear();
                        this.items.addAll(items);
                    }, e -> {
                        // Errors are swallowed, so the view keeps its previous rows.
                        e.toString();
                    }));
        } else {
            // Same pipeline as the type 0 branch, but the store is queried through
            // getConversationsByType with firstLoad as the type.
            getDisposables().add(localStore.getConversationsByType(firstLoad, 0, limit)
                    .map(conversations -> {
                        if (!TextUtils.isEmpty(key)) {
                            List<Conversation> filterConvo = new ArrayList<>();
                            for (Conversation conversation : conversations) {
                                if (conversation.type == 1) {
                                    if (AppHelper.getContactStore().getContactBySipId(conversation.owner).getDisplayName().toLowerCase().contains(key)) {
                                        filterConvo.add(conversation);
                                    }
                                } else {
                                    if (conversation.alias.toLowerCase().contains(key)) {
                                        filterConvo.add(conversation);
                                    }
                                }
                            }

                            return filterConvo;
                        } else {
                            return conversations;
                        }
                    })
                    .map(conversationS -> {
                        this.conversations.clear();
                        this.conversations.addAll(conversationS);
                        return buildConversationItems();
                    })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.computation())
                    .subscribe(items -> {
                        if (!isViewAttached()) {
                            return;
                        }

                        view.showItems(items);
                        this.items.clear();
                        this.items.addAll(items);
                    }, e -> {
                        e.toString();
                    }));
        }
    }

    @Override
    public void showProgress() {
        // Once the unsent-message count arrives, the view is asked to showNewMessages. The count
        // value itself is not passed on.
        getDisposables().add(localStore.countUnsentMessages()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe((Consumer<Long>) count -> {
                    view.showNewMessages();
                }));
    }

    @Override
    public void selectPosition(int position) {
        // Paging restarts and the filter is set. Stored conversations are then counted to choose
        // between a server sync and a local read.
        offset = 0;
        filterType = position;

        getDisposables().add(localStore.countConversations()
                .map(page -> {
                    // Next-page cursor persisted by fetchConversationPages. It holds a page number
                    // string, or "null" once the last page has been fetched.
                    String cursor = AppHelper.getSettings().getNextPageConversations();
                    boolean needDownload;

                    // Insert Saved Message conversation
                    if (AppHelper.getConversationStore().getConversationByType(9).id < 0L) {
                        try {
                            Conversation conversation = new Conversation();
                            conversation.setIdentity(DeviceUtils.hashOf(AppState.getAccountName()));
                            conversation.setAlias(view.getContext().getString(R.string.saved_messages));
                            conversation.type = 9;
                            conversation.owner = (AppState.getAccountName());
                            conversation.time = (0L);
                            long index = AppHelper.getConversationStore().insertConversation(conversation);
                            AppHelper.getSettings().setSaveMsgId(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        needDownload = true;
                    } else {
                        needDownload = false;
                    }

                    // With no stored conversations, a non-empty cursor together with an existing
                    // type 9 row only clears the list. Otherwise every page is fetched from page
                    // 1. With stored conversations, sync resumes from the saved cursor unless it
                    // is "null". A failed fetch falls back to the first 30 database rows. Example:
                    // page 0, cursor "" and needDownload false lead to fetchConversationPages("").
                    if (page <= 0L) {
                        if (!cursor.isEmpty() && !needDownload) {
                            conversations.clear();
                        } else {
                            try {
                                // Returning here skips the local read, because
                                // fetchConversationPages has already refilled conversations and
                                // built the items. Any exception from it is ignored and the local
                                // fallback runs instead.
                                return fetchConversationPages("");
                            } catch (Exception ignored) {
                            }

                            List<Conversation> localData = getConversationsFromDb(position);
                            conversations.clear();
                            conversations.addAll(localData);
                        }
                    } else {
                        // Any cursor other than "null", compared ignoring case, resumes sync from
                        // that page number.
                        if (!cursor.equalsIgnoreCase("null")) {
                            try {
                                return fetchConversationPages(cursor);
                            } catch (Exception ignored) {
                            }
                        }

                        List<Conversation> localData = getConversationsFromDb(position);
                        conversations.clear();
                        conversations.addAll(localData);
                    }

                    // Reached when the store was empty and the cursor showed that sync had already
                    // run (the list is then cleared), or after a skipped or failed fetch.
                    return buildConversationItems();
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(items -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    // The subscriber uses updateItems rather than showItems, then starts the bot
                    // subscription sync. That sync runs after every successful rebuild and reloads
                    // the list again only when it produced rows for new bots.
                    view.updateItems(items);
                    this.items.clear();
                    this.items.addAll(items);

                    getDisposables().add(Observable.fromCallable(() -> {
                                // Bot sync is incremental from the last stored sync time. A value
                                // of 0 or less becomes 1, so the request never carries a time of 0
                                // or below.
                                long lastTimeSync = AppHelper.getSettings().getFetchListBotDiff();
                                if (lastTimeSync <= 0) lastTimeSync = 1;

                                BotSubscribeDiffRequest request = new BotSubscribeDiffRequest();
                                request.time = lastTimeSync;

                                return api.subscribeBotDiff(request)
                                        .blockingGet();
                            }).map(response -> {
                                // Only codes whose last three digits are 200 count as success; for
                                // example, 3200 passes and 3404 throws ApiException. The sync time
                                // is stored only after this check, so a rejected call leaves the
                                // start time for the next sync unchanged.
                                if (response.code % 1000 != 200) {
                                    throw new ApiException(response.code);
                                }

                                AppHelper.getSettings().setFetchListBotDiff(AppState.getNetworkTime());

                                List<Conversation> conversations = new ArrayList<>();
                                List<Contacts> contacts = new ArrayList<>();
                                List<BotDetail> bots = new ArrayList<>();
                                // Each bot becomes a type 10 Conversation owned by this account, a
                                // BotDetail with its transfer permissions, and for SIGNET bots
                                // also a Contacts row. Index i in conversations and in bots refers
                                // to the same bot, and the merge loop below depends on that
                                // pairing.
                                for (DataListBot data : response.dataBot) {
                                    Conversation conversation = new Conversation();
                                    conversation.setAlias(data.alias);
                                    conversation.setIdentity(data.id);
                                    conversation.time = (data.updatedAt);
                                    conversation.setAvatar(data.avatarUrl);
                                    conversation.type = 10;
                                    conversation.owner = (AppState.getAccountName());
                                    conversation.botVerified = (data.isVerified);

                                    DataListBot.Setting setting = data.setting;

                                    // Server notify modes map to timeOffNotification as follows: 1
                                    // gives -1, 2 gives 0, 3 gives disableNotifyTo unless that
                                    // time has already passed (then -1), and any other mode gives
                                    // -2. With no setting the value stays -1. Example: mode 3 with
                                    // disableNotifyTo 5000 gives 5000 at network time 4000, and -1
                                    // at network time 6000.
                                    long notifySettings = -1L;

                                    if (setting != null) {
                                        switch (setting.notifyMode) {
                                            case 3:
                                                if (setting.disableNotifyTo <= AppState.getNetworkTime()) {
                                                    notifySettings = -1;
                                                } else {
                                                    notifySettings = setting.disableNotifyTo;
                                                }
                                                break;
                                            case 2:
                                                notifySettings = 0;
                                                break;
                                            case 1:
                                                notifySettings = -1;
                                                break;
                                            default:
                                                notifySettings = -2;
                                                break;

                                        }
                                    }

                                    conversation.timeOffNotification = (notifySettings);

                                    conversations.add(conversation);

                                    // setting1 is the same object as setting. Without a setting,
                                    // only convIdentity is filled in on the BotDetail.
                                    BotDetail botDetail = new BotDetail();
                                    DataListBot.Setting setting1 = data.setting;
                                    botDetail.convIdentity = data.id;
                                    if (setting1 != null) {
                                        botDetail.fileLimit = setting1.sizeUploadPerFile;
                                        botDetail.canDownload = setting1.canDownload;
                                        botDetail.canUpload = setting1.canUpload;
                                        botDetail.canAutoRequestKey = setting1.allowRequestKeyAuto;
                                        botDetail.mimeTypeAllow = setting1.getMimeTypeByString();
                                    }

                                    bots.add(botDetail);

                                    // Only SIGNET bots are written as Contacts. They use the bot
                                    // id as sipId, with botType 1 and status 1.
                                    if (!TextUtils.isEmpty(data.botType) && data.botType.equals(DataListBot.Type.SIGNET)) {
                                        Contacts u = new Contacts();
                                        u.name = (data.alias);
                                        u.sipId = data.id;
                                        u.avatar = data.avatarUrl;
                                        u.botType = 1;
                                        u.isVerified = data.isVerified;
                                        u.status = 1;
                                        contacts.add(u);
                                    }
                                }

                                // Load cached bot details
                                List<BotDetail> cached = new ArrayList<>();
                                // Every stored BotDetail is read only to learn whether any exist.
                                // An empty table, or a failed read, which clears the list, takes
                                // the bulk-insert branch below; otherwise each bot is merged one
                                // by one.
                                net.sqlcipher.Cursor detailCursor = null;
                                try {
                                    detailCursor = MessageDao.readDatabase.query("BotDetail", null, null, null, null, null, null);
                                    if (detailCursor.moveToFirst()) {
                                        do {
                                            BotDetail detail = new BotDetail();
                                            detail.readCursor(detailCursor);
                                            cached.add(detail);
                                        } while (detailCursor.moveToNext());
                                    }
                                } catch (Exception e) {
                                    e.getMessage();
                                    cached.clear();
                                } finally {
                                    if (detailCursor != null) {
                                        detailCursor.close();
                                    }
                                }

                                // Save User Profile Detail
                                List<Conversation> cachedP2P = new ArrayList<>();
                                // Contacts are written in one transaction. A sip id that already
                                // has a row (id > 0) is updated, and any other is inserted.
                                if (contacts.size() > 0) {
                                    MessageDao.writeDatabase.beginTransaction();
                                    for (Contacts contact : contacts) {
                                        if (AppHelper.getContactStore().getContactBySipId(contact.sipId).id > 0L) {
                                            AppHelper.getContactStore().updateContact(contact);
                                            continue;
                                        }
                                        AppHelper.getContactStore().insertContact(contact);
                                    }
                                    MessageDao.writeDatabase.setTransactionSuccessful();
                                    MessageDao.writeDatabase.endTransaction();
                                }

                                // Merge path. A known bot's stored BotDetail takes the new
                                // permissions and file limit, and its conversation is saved again
                                // only if a row with that identity exists. A new bot gets its
                                // BotDetail inserted and its conversation saved, and is reported
                                // in cachedP2P.
                                if (cached.size() > 0) {
                                    for (int i = 0; i < bots.size(); i++) {
                                        BotDetail bot = bots.get(i);
                                        BotDetail cachedBot = AppHelper.getBotDetailStore().getBotDetailByConvIdentity(bot.convIdentity);
                                        if (cachedBot.rowId > 0L) {
                                            cachedBot.mimeTypeAllow = bot.mimeTypeAllow;
                                            cachedBot.canUpload = bot.canUpload;
                                            cachedBot.canDownload = bot.canDownload;
                                            cachedBot.fileLimit = bot.fileLimit;
                                            cachedBot.canAutoRequestKey = bot.canAutoRequestKey;

                                            AppHelper.getBotDetailStore().updateBotDetail(cachedBot);

                                            Conversation cachedConversation = AppHelper.getConversationStore().getConversationByIdentity(bot.convIdentity);
                                            if (cachedConversation.id <= 0L) {
                                                continue;
                                            }
                                        } else {
                                            // conversations.get(i) belongs to bots.get(i) because
                                            // both lists were filled in the same loop above.
                                            cachedP2P.add(conversations.get(i));
                                            AppHelper.getBotDetailStore().insertBotDetail(bot);
                                        }
                                        AppHelper.getConversationStore().saveConversation(conversations.get(i));
                                    }
                                } else {
                                    // First-sync path. Every bot counts as new and all
                                    // conversations are saved; a save failure stops the remaining
                                    // saves but is only logged. All BotDetails are then inserted
                                    // in one transaction.
                                    cachedP2P.addAll(conversations);
                                    try {
                                        for (Conversation conversation : conversations) {
                                            AppHelper.getConversationStore().saveConversation(conversation);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    MessageDao.writeDatabase.beginTransaction();
                                    for (BotDetail bot : bots) {
                                        AppHelper.getBotDetailStore().insertBotDetail(bot);
                                    }
                                    MessageDao.writeDatabase.setTransactionSuccessful();
                                    MessageDao.writeDatabase.endTransaction();
                                }

                                // Only the conversations of newly seen bots are returned, and
                                // their count decides whether the list reloads.
                                return cachedP2P;
                            })
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.computation())
                            .subscribe((res) -> {
                                if (res.size() > 0) {
                                    // Reloads with the filter in effect at this moment, which may
                                    // differ from the one selectPosition started with.
                                    setUnreadCount(filterType);
                                }
                            }, Throwable::printStackTrace));

                    // Avatar downloads start only after a successful rebuild, and only for the
                    // conversations it loaded.
                    if (this.conversations.size() > 0)
                        observeAvatarDownloads(this.conversations);
                }, e -> {
                    // When the count or the rebuild fails, the view only leaves its loading state
                    // through showContent; no rows change.
                    if (!isViewAttached()) {
                        return;
                    }

                    view.showContent();
                    e.getMessage();
                }));
    }

    @Override
    public void clearSelection() {
        // Sends disable_notify "0" as a text/plain part to updateProfile. onErrorReturn turns
        // errors into responses: code -1 for NoConnectivityException and a new empty
        // UpdateProfileResponse for anything else. Only a code ending in 202 stores
        // app_setting_notification = true and yields true.
        getDisposables().add(Observable.fromCallable(() -> {
                    HashMap<String, RequestBody> params = new HashMap<>();
                    params.put("disable_notify", RequestBody.create("0", MediaType.parse("text/plain")));

                    UpdateProfileResponse response = api.updateProfile(params, null)
                            .onErrorReturn(error -> {
                                if (error instanceof NoConnectivityException) {
                                    UpdateProfileResponse profileResponse = new UpdateProfileResponse();
                                    profileResponse.code = -1;
                                    return profileResponse;
                                } else {
                                    return new UpdateProfileResponse();
                                }
                            })
                            .blockingGet();

                    if (response.code % 1000 == 202) {
                        AppHelper.getSettings().putBoolean("app_setting_notification", true);
                        return true;
                    } else {
                        return false;
                    }
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(res -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    view.setRefreshing(res, true);
                }, Throwable::printStackTrace));
    }

    @Override
    public void togglePinConversation(Conversation conversation) {
        view.showLoading();
        getDisposables().add(Observable.fromCallable(() -> {
            Cursor cursor = null;
            int total = -1;

            try {
                // Currently pinned conversations (time_pin > 0) are counted first. If the query
                // fails, total stays -1 and never reaches the limit, so pinning is allowed.
                cursor = MessageDao.readDatabase.rawQuery("SELECT COUNT(*) FROM Conversation WHERE time_pin > 0", null);
                if (cursor.moveToFirst()) {
                    total = cursor.getInt(0);
                }

                // Closing here and nulling the reference keeps the finally block from closing the
                // cursor a second time.
                cursor.close();
                cursor = null;
            } catch (Exception e) {
                e.getMessage();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // The change is made on a Gson round-trip copy, so the caller's object and the list
            // item holding it keep their old pin state. Only the database row is updated here.
            Gson gson = new Gson();
            String json = gson.toJson(conversation);
            Conversation conv = gson.fromJson(json, conversation.getClass());

            boolean state;
            if (conv.hasTimePin()) {
                // remove pin
                state = false;
                conv.pinned = (0);
                conv.timePin = (0L);
            } else {
                // Pins are capped at 10. With 10 or more pinned rows, a new pin fails with the
                // message "999", which the error handler recognises. Unpinning never checks the
                // cap.
                if (total >= 10) {
                    throw new Exception("999");
                } else {
                    state = true;
                    conv.pinned = (1);
                    conv.timePin = (AppState.getNetworkTime());
                }
            }

            AppHelper.getConversationStore().updateConversation(conv);
            return state;
        })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(res -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    view.hideProgress();
                    view.setEnabled(res);
                }, e -> {
                    view.hideProgress();

                    // The "999" limit error is passed to view.muteConversation with the original
                    // conversation. Connectivity and timeout errors show a connection error, and
                    // any other error only hides progress.
                    if (Objects.equals(e.getMessage(), "999")) {
                        view.muteConversation(conversation);
                    } else if (e instanceof NoConnectivityException || e instanceof SocketTimeoutException) {
                        view.showConnectionError();
                    }

                    e.getMessage();
                }));
    }

    @Override
    public void deleteConversation(Conversation conversation) {
        // Refreshes one row: the ConversationItem whose conversation has the same identity takes
        // the passed conversation and a recomputed selected flag, and the view redraws that index.
        // Rows with getType() != 2 are filtered out before the cast.
        int index = IntStream.range(0, items.size())
                .filter(i -> items.get(i).getType() == 2)
                .filter(i -> ((ConversationItem) items.get(i)).conversation.identity.equals(conversation.identity))
                .findFirst()
                .orElse(-1);

        if (index == -1) return;

        ConversationItem update = (ConversationItem) items.get(index);
        update.conversation = conversation;
        // selected holds when timeOffNotification is non-zero and the network time has reached it.
        // Because the test is now >= value, -1 and -2 give true, while a value later than the
        // current network time gives false until that time passes.
        update.selected = (conversation.timeOffNotification != 0 && AppState.getNetworkTime() >= conversation.timeOffNotification);
        items.set(index, update);
        view.updateItem(index, update);
    }

    @Override
    public void setSearchQuery(String keyword) {
        // The first call builds a Flowable whose create lambda stores its emitter in searchSubject
        // and emits the first keyword; later calls push into that emitter. With LATEST and a 500
        // ms debounce, only the last keyword in a burst is searched.
        if (searchSubject != null) {
            searchSubject.onNext(keyword);
        } else {
            getDisposables().add(Flowable.<String>create(
                    emitter -> {
                        searchSubject = emitter;
                        emitter.onNext(keyword);
                    }, BackpressureStrategy.LATEST)
                    .debounce(500L, TimeUnit.MILLISECONDS)
                    .map(query -> {
                        // key is normalized and lowercased for matching names. The FTS query below
                        // uses the raw query string instead.
                        String key = StringUtils.normalize(query).toLowerCase(Locale.ROOT);

                        List<Messages> messages = new ArrayList<>();
                        net.sqlcipher.Cursor cursor = null;
                        try {
                            // The FTS term is the raw query with "*" appended, so it matches on
                            // prefix. Only type 1 rows and type 2 rows with a non-empty body
                            // are searched.
                            cursor = MessageDao.readDatabase.query("MessagesFts5", null,
                                    "body MATCH ? AND (type = 1 OR (type = 2 AND body <> ''))",
                                    new String[]{query + "*"}, null, null, "time DESC");
                            // A query that is not valid MATCH syntax, such as one with an
                            // unbalanced double quote, makes the query throw. The catch then
                            // empties the FTS hits, and the search continues with names and bot
                            // messages only.
                            if (cursor.moveToFirst()) {
                                do {
                                    Messages message = new Messages();
                                    message.readCursor(cursor);
                                    messages.add(message);
                                } while (cursor.moveToNext());
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            messages.clear();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        // Bot messages come from their own store, queried with an empty first
                        // argument and the raw query. They are appended after the FTS hits,
                        // converted to Messages so both kinds are grouped together below.
                        List<BotMessage> botMessages = AppHelper.getBotMessageStore().queryBotMessages("", query);

                        // Every stored conversation is scanned. Type 1 rows are matched on the
                        // owner's contact display name and other types on the alias, both
                        // normalized and lowercased.
                        List<Conversation> filterConvo = new ArrayList<>();
                        List<Conversation> allConvo = AppHelper.getConversationStore().getAllConversations();
                        for (Conversation conversation : allConvo) {
                            if (conversation.type == 1) {
                                if (StringUtils.normalize(AppHelper.getContactStore()
                                        .getContactBySipId(conversation.owner).getDisplayName())
                                        .toLowerCase()
                                        .contains(key)) {
                                    filterConvo.add(conversation);
                                }
                            } else {
                                if (StringUtils.normalize(conversation.alias)
                                        .toLowerCase()
                                        .contains(key)) {
                                    filterConvo.add(conversation);
                                }
                            }
                        }

                        for (BotMessage botMessage : botMessages) {
                            Messages message = new Messages();
                            message.body = botMessage.body;
                            message.cmd = botMessage.cmd;
                            message.time = botMessage.time;
                            message.author = botMessage.author;
                            message.convIdentity = (botMessage.convIdentity);
                            message.type = (botMessage.type);
                            message.messageIdentity = (botMessage.messageIdentity);
                            messages.add(message);
                        }

                        List<Object> rows = new ArrayList<>();
                        // With no conversation hit and no message hit, the result is a single
                        // EmptyRow.
                        if (messages.size() == 0 && filterConvo.size() == 0) {
                            rows.add(new EmptyRow());
                            return rows;
                        }

                        // Rows are laid out as a recent_chat title followed by one ContactRow per
                        // matching conversation, then a messages title followed by one
                        // ConversationRow per conversation with message hits.
                        if (filterConvo.size() > 0) {
                            TitleRow title = new TitleRow();
                            title.title = view.getString3(R.string.recent_chat);
                            rows.add(title);

                            for (Conversation conversation : filterConvo) {
                                ContactRow contactRow = new ContactRow();
                                contactRow.searchKey = (query);
                                contactRow.conversation = conversation;

                                if (conversation.type == 1) {
                                    Contacts contact = null;
                                    try {
                                        contact = AppHelper.getContactStore().getContactBySipId(conversation.owner);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    contactRow.contacts = contact;
                                }

                                rows.add(contactRow);
                            }
                        }

                        if (messages.size() > 0) {
                            TitleRow title = new TitleRow();
                            title.title = view.getString3(R.string.messages);
                            rows.add(title);

                            // create a map
                            Map<String, List<Messages>> messageMap = new HashMap<>();

                            // load into map
                            for (Messages u : messages) {
                                // Hits are grouped by conversation identity. HashMap iteration
                                // means the message groups come out in no fixed order, although
                                // each group keeps its hits in insertion order.
                                messageMap.computeIfAbsent(u.convIdentity, k -> new ArrayList<>()).add(u);
                            }

                            // iterate through map
                            for (String key2 : messageMap.keySet()) {
                                try {
                                    List<Messages> info = messageMap.get(key2);
                                    Conversation conversation;
                                    // Hits stored under the account hash or "xx" are shown under
                                    // the type 9 conversation.
                                    if (key2.equals(AppState.accountHash) || key2.equals("xx")) {
                                        conversation = AppHelper.getConversationStore().getConversationByType(9);
                                    } else {
                                        conversation = AppHelper.getConversationStore().getConversationByIdentity(key2);
                                    }

                                    ConversationRow info1 = new ConversationRow();
                                    info1.conversation = (conversation);

                                    if (conversation.type == 1) {
                                        Contacts contact = null;
                                        try {
                                            contact = AppHelper.getContactStore().getContactBySipId(conversation.owner);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        info1.contacts = (contact);
                                    }

                                    // unreadCount is set to the number of hits in this
                                    // conversation; for example, three matching messages give 3.
                                    info1.unreadCount = (info.size());
                                    ArrayList<MessageRow> newMessages = new ArrayList<>();
                                    ArrayList<String> ids = new ArrayList<>();

                                    for (Messages u : info) {
                                        MessageRow item = new MessageRow();
                                        item.message = (u);

                                        // Each MessageRow's time field receives a display name and
                                        // its sender field an avatar or "". Type 8 shows the
                                        // owner, types 7 and 5 the alias, type 10 the account or
                                        // the bot, and other types the account or the author's
                                        // contact.
                                        String time, sender;
                                        if (conversation.type == 8) {
                                            time = conversation.owner;
                                            sender = "";
                                        } else if (conversation.type == 7 || conversation.type == 5) {
                                            time = conversation.alias;
                                            sender = "";
                                        } else if (conversation.type == 10) {
                                            if (u.author.equals(AppState.getAccountName())) {
                                                Account account = AppHelper.getAccountStore().getAccount();
                                                time = account.alias;
                                                sender = account.avatar;
                                            } else {
                                                time = conversation.alias;
                                                sender = conversation.avatar;
                                            }
                                        } else {
                                            if (u.author.equals(AppState.getAccountName())) {
                                                Account account = AppHelper.getAccountStore().getAccount();
                                                time = account.alias;
                                                sender = account.avatar;
                                            } else {
                                                Contacts contact = AppHelper.getContactStore().getContactBySipId(u.author);
                                                time = contact.getDisplayName();
                                                sender = contact.avatar;
                                            }
                                        }

                                        item.time = (time);
                                        item.sender = (sender);

                                        newMessages.add(item);
                                        ids.add(u.messageIdentity);
                                    }

                                    // Saved messages share one row
                                    if (conversation.type == 9) {
                                        // The account-hash group and the "xx" group both resolve
                                        // to the type 9 conversation, so a second group is merged
                                        // into the row already added. Its unreadCount becomes the
                                        // merged hit count, for example 2 + 3 = 5. Every row is
                                        // cast to SearchRow before the getType() == 2 filter and
                                        // the ConversationRow cast.
                                        int existingIndex = IntStream.range(0, rows.size())
                                                .filter(i -> ((SearchRow) rows.get(i)).getType() == 2)
                                                .filter(i -> ((ConversationRow) rows.get(i)).conversation.type == 9)
                                                .findFirst()
                                                .orElse(-1);
                                        if (existingIndex > -1) {
                                            ConversationRow existing = (ConversationRow) rows.get(existingIndex);
                                            existing.messages.addAll(newMessages);
                                            existing.aliases.addAll(ids);
                                            existing.unreadCount = (existing.aliases.size());
                                            continue;
                                        }
                                    }

                                    info1.messages = (newMessages);
                                    info1.aliases = (ids);
                                    info1.searchKey = (query);
                                    rows.add(info1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return rows;
                    }).subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.computation())
                    .subscribe((Consumer<List>) items -> {
                        if (!isViewAttached()) {
                            return;
                        }

                        // The view receives a raw List mixing TitleRow, ContactRow,
                        // ConversationRow or EmptyRow objects. Errors from the stream are ignored.
                        view.showMembers(items);
                    }, e -> {
                    }));
        }
    }

    @Override
    public void setSubtitle(String sender) {
        // Marks one contact as just seen. The first type 1 row whose contact has this sip id gets
        // lastTimeOnline set to the current network time and is redrawn; only that first match is
        // updated.
        int index = IntStream.range(0, items.size())
                .filter(i -> items.get(i).getType() == 2)
                .filter(i -> ((ConversationItem) items.get(i)).conversation.type == 1)
                .filter(i -> ((ConversationItem) items.get(i)).contacts.sipId.equals(sender))
                .findFirst()
                .orElse(-1);

        if (index == -1) return;

        ConversationItem update = (ConversationItem) items.get(index);
        update.contacts.lastTimeOnline = (AppState.getNetworkTime());
        items.set(index, update);
        view.updateItem(index, update);
    }

    @Override
    public void showError(int firstLoad) {
        // Marks everything read in one background pass. Bot messages with status 7 become status
        // 6. Conversations with unread counts, excluding types 7 and 8, are reported with their
        // messages. Message rows with status 7 then become status 6, and total_unread is cleared.
        view.showLoading();
        getDisposables().add(Observable.fromCallable(() -> {
                    ContentValues botValues = new ContentValues();
                    botValues.put("status", Integer.valueOf(6));
                    SQLiteDatabase database = MessageDao.writeDatabase;
                    // The bot table is updated first and on its own, so bot messages are marked
                    // even when no conversation has unread rows.
                    boolean updated_bots = database.update("BotMessage", botValues, "status = ?", new String[]{String.valueOf(7)}) > 0;

                    List<Conversation> update = new ArrayList<>();
                    net.sqlcipher.Cursor cursor = null;
                    try {
                        cursor = MessageDao.readDatabase.rawQuery("SELECT A.* FROM Conversation AS A WHERE total_unread > 0  AND type<>7 AND type<>8",
                                null);
                        if (cursor.moveToFirst()) {
                            do {
                                Conversation conversation = new Conversation();
                                conversation.readCursor(cursor);
                                conversation.readExtras(cursor);
                                update.add(conversation);
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        update.clear();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    // When no conversation has unread rows, only the bot update decides the
                    // result, and Message statuses and total_unread stay untouched.
                    if (update.size() == 0) {
                        return updated_bots;
                    }

                    List<Messages> offVerMessages = new ArrayList<>();
                    for (Conversation conversation : update) {
                        offVerMessages.addAll(AppHelper.getMessageStore().listMessagesByConversationAndStatus(conversation.id));
                    }

                    // Listeners hear which conversations and messages are being read before their
                    // statuses change in the database.
                    notifyDataLoaded(update, offVerMessages);

                    ContentValues messageValues = new ContentValues();
                    messageValues.put("status", Integer.valueOf(6));
                    boolean updated_messages = MessageDao.writeDatabase.update("Message", messageValues, "status = ?", new String[]{String.valueOf(7)}) > 0;

                    ContentValues conversationValues = new ContentValues();
                    conversationValues.put("total_unread", Long.valueOf(0L));
                    // This update has no WHERE clause, so every conversation's total_unread
                    // becomes 0, including types 7 and 8 left out of the notice above.
                    MessageDao.writeDatabase.update("Conversation", conversationValues, null, null);

                    return updated_messages || updated_bots;
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(res -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    view.hideProgress();

                    // A true result reloads the list with firstLoad as the filter. showNewMessages
                    // and cancelling all notifications happen either way.
                    if (res) {
                        setUnreadCount(firstLoad);
                    }

                    view.showNewMessages();
                    NotificationHelper.cancelAllNotifications(MainApplication.appContext);
                }, e -> {
                    view.hideProgress();
                    e.getMessage();
                }));
    }

    /**
     * Builds the filter rows for showDialog: one ConversationItem per conversation, without a
     * LoadingItem, pin ordering or the contact-status deletion done by buildConversationItems. An
     * empty input gives a single EmptyItem. Each conversation has its own try, so a failing row is
     * skipped instead of failing the list.
     */
    public final List<ChatItem> buildListItems(List<Conversation> conversations) throws Exception {
        List<ChatItem> items = new ArrayList<>();
        if (conversations.size() == 0) {
            EmptyItem empty = new EmptyItem();
            items.add(empty);

            return items;
        }

        Map<String, List<Conversation>> groups = new HashMap<>();
        for (Conversation conversation : conversations) {
            try {
                // Conversations are grouped by the day of their last message, in dd/MM/yyyy form
                // from the time in milliseconds.
                List<Conversation> info = groups.computeIfAbsent(DeviceUtils.formatTime(MainApplication.appContext, conversation.time, "dd/MM/yyyy"), c -> new ArrayList<>());
                info.add(conversation);

                ConversationItem oneD4 = new ConversationItem();
                oneD4.conversation = conversation;
                if (conversation.type == 1) {
                    Contacts contact = null;
                    try {
                        contact = AppHelper.getContactStore().getContactBySipId(conversation.owner);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    oneD4.contacts = contact;
                }

                Messages message = new Messages();
                String avatarUrl = "";

                // The preview message depends on the type. Type 5 shows the owner with cmd 64.
                // Type 10 reads bot message data. Other types read either the packed
                // lastMessageTypeCmd fields or the message store, depending on
                // isMigrateTotalUnread.
                if (conversation.type == 5) {
                    message = new Messages();
                    message.body = (conversation.owner);
                    message.cmd = (64);
                } else if (conversation.type == 10) {
                    // Without the migrate flag, bot rows take their pending count and last message
                    // from the bot message store. A lastMsgId that finds no message (rowId < 0) is
                    // replaced by the conversation's own latest bot message, which is written back
                    // to the row.
                    if (!AppHelper.getSettings().isMigrateTotalUnread()) {
                        conversation.totalUnread = AppHelper.getBotMessageStore().countPendingBotMessages(conversation.identity);
                        BotMessage botMessage = AppHelper.getBotMessageStore().getBotMessage(conversation.lastMsgId);
                        if (botMessage.rowId < 0L) {
                            botMessage = AppHelper.getBotMessageStore().getBotMessageByConversation(conversation.identity);
                            if (botMessage.rowId >= 0L) {
                                conversation.lastMsgId = (botMessage.rowId);
                                AppHelper.getConversationStore().updateConversation(conversation);
                            }
                        }

                        message = new Messages();
                        message.body = (botMessage.body);
                        message.cmd = (botMessage.cmd);
                        message.author = (botMessage.author);
                        message.convIdentity = (botMessage.convIdentity);
                        message.type = (botMessage.type);
                    } else {
                        // lastMessageTypeCmd is a comma-separated list read by position: [0] type,
                        // [1] cmd and [3] cmd author, while [2] and [4] are not read for bot rows.
                        // For example, "12,114,false,u1" gives type 12, cmd 114 and cmdAuthor u1.
                        // With fewer than two parts, type and cmd are left unset.
                        String[] subStr = conversation.lastMessageTypeCmd.split(",");
                        if (subStr.length > 1) {
                            message.type = (Integer.parseInt(subStr[0]));
                            message.cmd = (Integer.parseInt(subStr[1]));

                            if (subStr.length > 3) {
                                message.cmdAuthor = (subStr[3]);
                            }
                        }

                        message.body = (conversation.lastMessage);
                        message.author = (conversation.lastMessageAuthor);
                        message.messageId = (conversation.lastMsgId);
                    }
                } else {
                    if (AppHelper.getSettings().isMigrateTotalUnread()) {
                        // For non-bot rows the positions are [0] type, [1] cmd, [2] timer flag,
                        // [3] cmd author and [4] cmd body. An empty [2] means no timer. A
                        // non-numeric [0] or [1] throws NumberFormatException, and the row is
                        // skipped by the outer catch.
                        String[] subStr = conversation.lastMessageTypeCmd.split(",");
                        if (subStr.length > 1) {
                            message.type = (Integer.parseInt(subStr[0]));
                            message.cmd = (Integer.parseInt(subStr[1]));

                            if (subStr.length > 4) {
                                message.cmdBody = (subStr[4]);
                            }

                            if (subStr.length > 3) {
                                message.cmdAuthor = (subStr[3]);
                            }

                            if (subStr.length > 2) {
                                String maliciousString = subStr[2];
                                message.isTimer = (!maliciousString.isEmpty() && Boolean.parseBoolean(maliciousString));
                            }
                        }

                        message.body = (conversation.lastMessage);
                        message.author = (conversation.lastMessageAuthor);
                        message.messageId = (conversation.lastMsgId);
                        message.time = (conversation.time);
                    } else {
                        // With the bot API off, the unread count (status 7, this account's own never
                        // counted) and last message are read from the message store instead of the conversation row.
                        conversation.totalUnread = AppHelper.getMessageStore().listMessagesByConversationAndStatus(conversation.id).stream().filter(m -> !m.isFromSelf()).count();
                        message = AppHelper.getMessageStore().getMessage(conversation.lastMsgId);
                    }

                    String sender;
                    // For type 12 messages with cmd 114, the name shown is cmdAuthor rather than
                    // author.
                    if (message.type == 12 && message.cmd == 114) {
                        sender = message.cmdAuthor;
                    } else {
                        sender = message.author;
                    }

                    // An unknown sender (id < 0) is fetched from the server through
                    // fetchContactBySip, which also stores it. If the sender stays unresolved, the
                    // label stays "".
                    Contacts contact = AppHelper.getContactStore().getContactBySipId(sender);
                    if (contact.id < 0L) {
                        contact = fetchContactBySip(sender);
                    }

                    if (contact.id > -1L) {
                        avatarUrl = contact.getDisplayName();
                    }

                    // Only non-type-5, non-bot rows get extras, built from the preview message by
                    // buildChatItem.
                    oneD4.extras = (buildChatItem(message, conversation));
                }

                oneD4.messages = (message);
                oneD4.label = (avatarUrl);
                oneD4.searchKey = (TimeZone.getDefault().getID());
                oneD4.selected = (conversation.timeOffNotification != 0 && AppState.getNetworkTime() >= conversation.timeOffNotification);
                items.add(oneD4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return items;
    }

    /**
     * Turns the shared conversations list into screen rows: a LoadingItem header, then pinned
     * items, then the rest, each group in list order. With no conversations the result is the
     * header plus an EmptyItem. It runs on io threads from several chains, can write to the
     * database and can make network calls through fetchContactBySip.
     */
    public final List<ChatItem> buildConversationItems() throws Exception {
        List<ChatItem> res = new ArrayList<>();
        List<ChatItem> pinn = new ArrayList<>();
        List<ChatItem> normal = new ArrayList<>();

        LoadingItem loadingItem = new LoadingItem();
        // The header is muted whenever countConversations2 reports any rows. It carries the filter
        // type, except right after addItem emptied a filtered list, when headerPending forces 0
        // once.
        if (AppHelper.getConversationStore().countConversations2() > 0L) {
            loadingItem.muted = true;
        }

        loadingItem.count = (filterType);
        if (headerPending) {
            loadingItem.count = (0);
            headerPending = false;
        }

        res.add(loadingItem);
        if (conversations.size() == 0) {
            EmptyItem empty = new EmptyItem();
            res.add(empty);

            return res;
        }

        Map<String, List<Conversation>> groups = new HashMap<>();
        for (Conversation conversation : conversations) {
            try {
                ConversationItem item = new ConversationItem();
                if (conversation.type == 1) {
                    try {
                        Contacts contact = AppHelper.getContactStore().getContactBySipId(conversation.owner);
                        // Type 1 conversations whose contact has status 4 or 2 are removed on the
                        // spot: the row is deleted, its recent files are removed with reason 1, an
                        // FTS cleanup is queued, and no item is built. The shared conversations
                        // list still holds the conversation until the next reload.
                        if (contact.status == 4 || contact.status == 2) {
                            AppHelper.getConversationStore().deleteConversation(conversation.id);
                            removeRecentFiles(conversation, 1);
                            WorkRequests.enqueueDeleteMessageFts(view.getContext(), conversation.id);
                            continue;
                        }

                        item.contacts = AppHelper.getContactStore().getContactBySipId(conversation.owner);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // expanded marks the row of the conversation currently open in AppState.
                if (conversation.id == AppState.currentConversation.id) item.expanded = true;
                Messages lastSms = new Messages();
                String sender = "";

                if (conversation.type == 5) {
                    lastSms = new Messages();
                    lastSms.body = (conversation.owner);
                    lastSms.cmd = (64);
                } else if (conversation.type == 10) {
                    if (!AppHelper.getSettings().isMigrateTotalUnread()) {
                        conversation.totalUnread = AppHelper.getBotMessageStore().countPendingBotMessages(conversation.identity);
                        BotMessage bMessage = AppHelper.getBotMessageStore().getBotMessage(conversation.lastMsgId);
                        if (bMessage.rowId < 0L) {
                            bMessage = AppHelper.getBotMessageStore().getBotMessageByConversation(conversation.identity);
                            if (bMessage.rowId >= 0L) {
                                conversation.lastMsgId = (bMessage.rowId);
                                AppHelper.getConversationStore().updateConversation(conversation);
                            }
                        }

                        lastSms = new Messages();
                        lastSms.body = (bMessage.body);
                        lastSms.cmd = (bMessage.cmd);
                        lastSms.author = (bMessage.author);
                        lastSms.convIdentity = (bMessage.convIdentity);
                        lastSms.type = (bMessage.type);
                    } else {
                        String[] subStr = conversation.lastMessageTypeCmd.split(",");
                        if (subStr.length > 1) {
                            lastSms.type = (Integer.parseInt(subStr[0]));
                            lastSms.cmd = (Integer.parseInt(subStr[1]));

                            if (subStr.length > 3) {
                                lastSms.cmdAuthor = (subStr[3]);
                            }
                        }

                        lastSms.body = (conversation.lastMessage);
                        lastSms.author = (conversation.lastMessageAuthor);
                        lastSms.messageId = (conversation.lastMsgId);
                    }
                } else {
                    if (AppHelper.getSettings().isMigrateTotalUnread()) {
                        String buttons = "";
                        String[] subStr = conversation.lastMessageTypeCmd.split(",");
                        if (subStr.length > 1) {
                            lastSms.type = (Integer.parseInt(subStr[0]));
                            lastSms.cmd = (Integer.parseInt(subStr[1]));

                            if (subStr.length > 4) {
                                buttons = (subStr[4]);
                                lastSms.cmdBody = (buttons);
                            }

                            if (subStr.length > 3) {
                                lastSms.cmdAuthor = (subStr[3]);
                            }

                            if (subStr.length > 2) {
                                String maliciousString = subStr[2];
                                if (!maliciousString.isEmpty()) {
                                    lastSms.isTimer = (Boolean.parseBoolean(maliciousString));
                                } else {
                                    lastSms.isTimer = (false);
                                }
                            }
                        }

                        lastSms.body = (conversation.lastMessage);
                        lastSms.author = (conversation.lastMessageAuthor);
                        lastSms.messageId = (conversation.lastMsgId);
                        lastSms.time = (conversation.time);
                    } else {
                        // Mirrors the non-migrated branch of buildListItems: the unread count and
                        // the last message come from the message store.
                        conversation.totalUnread = AppHelper.getMessageStore().listMessagesByConversationAndStatus(conversation.id).stream().filter(m -> !m.isFromSelf()).count();
                        lastSms = AppHelper.getMessageStore().getMessage(conversation.lastMsgId);
                    }

                    String senderProfile;
                    if (lastSms.type == 12 && lastSms.cmd == 114) {
                        senderProfile = lastSms.cmdAuthor;
                    } else {
                        senderProfile = lastSms.author;
                    }

                    // Type 7 rows use the raw sender id as the label, with no contact lookup.
                    // Other rows show the contact's display name, fetching an unknown contact from
                    // the server, or the account alias when the sender is this account.
                    if (conversation.type == 7) {
                        Contacts contacts = new Contacts();
                        contacts.sipId = (senderProfile);
                        contacts.name = (senderProfile);
                        sender = senderProfile;
                    } else {
                        if (!senderProfile.equals(AppState.getAccountName())) {
                            Contacts contact = AppHelper.getContactStore().getContactBySipId(senderProfile);
                            if (contact.id < 0L) {
                                contact = fetchContactBySip(senderProfile);
                            }

                            if (contact.id > -1L) {
                                sender = contact.getDisplayName();
                            }
                        } else {
                            Account account = AppHelper.getAccountStore().getAccountBySipId(AppState.getAccountName());
                            sender = account.alias;
                        }
                    }

                    // extras are built only on this non-type-5, non-bot path; types 5 and 10 leave
                    // them unset.
                    item.extras = (buildChatItem(lastSms, conversation));
                }

                List<Conversation> info = groups.computeIfAbsent(DeviceUtils.formatTime(MainApplication.appContext, conversation.time, "dd/MM/yyyy"), c -> new ArrayList<>());
                info.add(conversation);

                item.conversation = conversation;
                item.messages = (lastSms);
                item.label = (sender);
                item.searchKey = (TimeZone.getDefault().getID());
                item.selected = (conversation.timeOffNotification != 0 && AppState.getNetworkTime() >= conversation.timeOffNotification);

                if (conversation.id == AppState.currentConversation.id)
                    item.expanded = true;

                // Pinned rows go ahead of unpinned ones, and each group keeps the order of
                // conversations.
                if (conversation.hasTimePin()) {
                    pinn.add(item);
                } else {
                    normal.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        res.addAll(pinn);
        res.addAll(normal);

        return res;
    }

    /**
     * Resolves the names a system notice needs from the message's cmd: from is the acting or
     * affected user's display name, and to lists the targets. Contacts missing locally are fetched
     * from the server. The returned notice carries "", a new Contacts and false as fixed
     * arguments.
     */
    public final ChangeNoticeDto buildChatItem(Messages lastSms, Conversation conversation) throws Exception {
        String from = " ";
        String to = "";

        Contacts contact;
        switch (lastSms.cmd) {
            // For cmd 32 and 34, the body is a single sip id and becomes from.
            case 32:
            case 34:
                contact = AppHelper.getContactStore().getContactBySipId(lastSms.body);
                if (contact.id < 0L) {
                    contact = fetchContactBySip(lastSms.body);
                }

                from = contact.getDisplayName();
                break;
            // For cmd 33 and 41, from is the author, or a space when the author is this account.
            // The body is a JSON array of sip ids joined into to with commas, this account shown
            // as a space; for example, ["u1", this account] with u1 named Ann gives "Ann, ". A
            // failed author lookup leaves both from and to empty.
            case 33:
            case 41:
                try {
                    if (lastSms.author.equals(AppState.getAccountName())) {
                        from = " ";
                    } else {
                        contact = AppHelper.getContactStore().getContactBySipId(lastSms.author);
                        from = (contact.id < 0L ? fetchContactBySip(lastSms.author) : contact).getDisplayName();
                    }
                } catch (Exception e) {
                    from = "";
                    e.printStackTrace();
                    break;
                }

                try {
                    JSONArray array = new JSONArray(lastSms.body);
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder guid = new StringBuilder();
                    for (int i = 0; i < array.length(); i++) {
                        if (i > 0) {
                            stringBuilder.append(",");
                            guid.append(",");
                        }

                        if (array.getString(i).equals(AppState.getAccountName())) {
                            stringBuilder.append(" ");
                            guid.append(lastSms.author);
                        } else {
                            contact = AppHelper.getContactStore().getContactBySipId(array.getString(i));
                            if (contact.id < 0L) {
                                contact = fetchContactBySip(array.getString(i));
                            }

                            stringBuilder.append(contact.getDisplayName());
                            guid.append(contact.sipId);
                        }
                    }

                    to = stringBuilder.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 37:
            case 38:
            case 39:
            case 40:
            case 42:
                // For cmd 37 to 40 and 42, the author goes to from and the body, a single sip id,
                // goes to to. Either keeps its default, " " for from or "" for to, when it is this
                // account.
                if (!lastSms.author.equals(AppState.getAccountName())) {
                    contact = AppHelper.getContactStore().getContactBySipId(lastSms.author);
                    from = (contact.id < 0L ? fetchContactBySip(lastSms.author) : contact).getDisplayName();
                }

                String receiver = lastSms.body;
                if (!receiver.equals(AppState.getAccountName())) {
                    contact = AppHelper.getContactStore().getContactBySipId(receiver);
                    to = (contact.id < 0L ? fetchContactBySip(receiver) : contact).getDisplayName();
                }

                break;
            case 21:
            case 22:
            case 23:
            case 35:
            case 36:
            case 30:
            case 110:
            case 54:
            case 55:
            case 113:
            case 114:
            case 1000:
                // This group resolves only the author into from, and an author that is this
                // account leaves the default single space.
                if (!lastSms.author.equals(AppState.getAccountName())) {
                    contact = AppHelper.getContactStore().getContactBySipId(lastSms.author);
                    if (contact.id < 0L) {
                        contact = fetchContactBySip(lastSms.author);
                    }

                    from = contact.getDisplayName();
                }
                break;
            default:
                // Any other cmd yields an empty from and to.
                from = "";
                to = "";
                break;
        }

        return new ChangeNoticeDto(lastSms, "", from, to, new Contacts(), conversation, false);
    }

    public final void removeRecentFiles(Conversation conversation, int reason) {
        // Reads, then deletes, the conversation's recent files off the main thread. The removed
        // list and the reason go to the view's media listener: reason 1 from
        // buildConversationItems and 2 from addItem.
        getDisposables().add(Single.fromCallable(() -> {
            List<RecentFile> files = AppHelper.getRecentFileStore().getRecentFilesByConversation(conversation.id);
            AppHelper.getRecentFileStore().deleteRecentFilesByConversation(conversation.id);
            return files;
        })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(files -> {
                    if (view.getMediaListener() != null) {
                        try {
                            view.getMediaListener().onRecentFilesRemoved(files, reason);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The listener may not be attached yet, retry once later
                        new Handler().postDelayed(() -> {
                            // If the listener is still missing after 2 s, the removed files are
                            // not reported.
                            if (view.getMediaListener() != null) {
                                try {
                                    view.getMediaListener().onRecentFilesRemoved(files, reason);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 2000L);
                    }
                }, e -> {
                }));
    }

    @Override
    public void openConversation(Conversation wrap) {
        // Recounts unread messages, excluding this account's own, for the matching row and redraws
        // it only when the count changed. The index is fixed before the background work starts, so
        // the row must still be at that position when the callable runs.
        int index = IntStream.range(0, items.size())
                .filter(i -> items.get(i).getType() == 2)
                .filter(i -> ((ConversationItem) items.get(i)).conversation.identity.equals(wrap.identity))
                .findFirst()
                .orElse(-1);

        if (index == -1) return;

        getDisposables().add(Observable.fromCallable(() -> {
            ConversationItem item = (ConversationItem) items.get(index);
            long oldId = item.conversation.totalUnread;
            long id = AppHelper.getMessageStore().listMessagesByConversationAndStatus(wrap.id).stream().filter(m -> !m.isFromSelf()).count();
            if (oldId == id) {
                // An unchanged count returns a new ConversationItem, and the subscriber redraws
                // only when the returned item's conversation is non-null.
                return new ConversationItem();
            } else {
                item.conversation.totalUnread = (id);
                items.set(index, item);
                return item;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    if (item.conversation == null) {
                        return;
                    }

                    view.updateItem(index, item);
                }, e -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    e.printStackTrace();
                }));
    }

    @Override
    public void setStatusText(int type, String key) {
        // Loads the next 30 rows after those already held. The guard blocks another request until
        // the previous page has been appended. For example, 30 rows with offset 0 load from offset
        // 30 and set offset to 30; the next call proceeds only once the list has grown, so an
        // empty page ends paging.
        if (offset >= conversations.size()) {
            return;
        }

        view.showEmpty();
        offset = conversations.size();

        if (type == 0) {
            getDisposables().add(localStore.getConversations(offset, 30)
                    .map(list -> {
                        if (!TextUtils.isEmpty(key)) {
                            // Only the type 0 branch normalizes the key and the names before
                            // matching. The typed branch below compares lowercased names with the
                            // key as given.
                            String normalized = StringUtils.normalize(key).toLowerCase(Locale.ROOT);
                            List<Conversation> filterConvo = new ArrayList<>();
                            for (Conversation conversation : list) {
                                if (conversation.type == 1) {
                                    if (StringUtils.normalize(AppHelper.getContactStore().getContactBySipId(conversation.owner).getDisplayName()).toLowerCase().contains(normalized)) {
                                        filterConvo.add(conversation);
                                    }
                                } else {
                                    if (StringUtils.normalize(conversation.alias).toLowerCase().contains(normalized)) {
                                        filterConvo.add(conversation);
                                    }
                                }
                            }

                            return filterConvo;
                        }

                        return list;
                    })
                    .map(list -> {
                        // Filtered pages are appended to the list already held, then the whole
                        // list is rebuilt and re-sent, not just the new rows.
                        conversations.addAll(list);
                        return buildConversationItems();
                    })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.computation())
                    .subscribe(list -> {
                        if (!isViewAttached()) {
                            return;
                        }

                        view.hideLoading();
                        view.updateItems(list);
                        items.clear();
                        items.addAll(list);
                        // Avatar downloads are re-checked for every loaded conversation. Ids whose
                        // work WorkRequests.hasActiveWork reports as active are skipped.
                        observeAvatarDownloads(conversations);
                    }, e -> {
                        e.toString();
                    }));
        } else {
            getDisposables().add(localStore.getConversationsByType(type, offset, 30)
                    .map(list -> {
                        if (!TextUtils.isEmpty(key)) {
                            List<Conversation> filterConvo = new ArrayList<>();
                            for (Conversation conversation : list) {
                                if (conversation.type == 1) {
                                    if (AppHelper.getContactStore().getContactBySipId(conversation.owner).getDisplayName().toLowerCase().contains(key)) {
                                        filterConvo.add(conversation);
                                    }
                                } else {
                                    if (conversation.alias.toLowerCase().contains(key)) {
                                        filterConvo.add(conversation);
                                    }
                                }
                            }

                            return filterConvo;
                        }

                        return list;
                    })
                    .map(list -> {
                        conversations.addAll(list);
                        return buildConversationItems();
                    })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.computation())
                    .subscribe(list -> {
                        if (!isViewAttached()) {
                            return;
                        }

                        view.hideLoading();
                        view.updateItems(list);
                        items.clear();
                        items.addAll(list);
                        observeAvatarDownloads(conversations);
                    }, e -> {
                        e.toString();
                    }));
        }
    }

    @Override
    public void showContact(Contacts contact) {
        // Rebuilds all rows from the current conversations after a contact change. The contact
        // only starts the chain and is otherwise unused. The view receives the new rows, but the
        // items field is left as it was.
        getDisposables().add(Single.just(contact)
                .map(changed -> buildConversationItems())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(list -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    view.updateItems(list);
                }, e -> {
                    e.getMessage();
                }));
    }

    public final void notifyDataLoaded(List<Conversation> conversations, List<Messages> messages) {
        // Hands the conversations being read, with their messages, to the view's media listener.
        // It is called from io threads, so the retry is posted on the main looper. With still no
        // listener after 2 s, the notice is dropped.
        if (view.getMediaListener() != null) {
            try {
                view.getMediaListener().onConversationsRead(conversations, messages);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The listener may not be attached yet, retry once later
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (view.getMediaListener() != null) {
                    try {
                        view.getMediaListener().onConversationsRead(conversations, messages);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000L);
        }
    }

    @Override
    public void removeItem(ChatItem chatItem) {
        // The caller must pass a ConversationItem, because any other ChatItem fails this cast
        // before any work starts.
        Conversation conversation = ((ConversationItem) chatItem).conversation;
        long conversationId = conversation.id;
        // Marks one conversation read. Bot rows (type 10) zero total_unread and expire their bot
        // messages. Other rows report the read to listeners, except types 7 and 8, then zero
        // total_unread and call markSendingAsFailed. The screen changes only when the store call
        // reports an update.
        getDisposables().add(Single.just(conversation)
                .map(target -> {
                    boolean updated;
                    if (conversation.type == 10) {
                        AppHelper.getConversationStore().updateTotalUnread(target.id, 0L);
                        updated = AppHelper.getBotMessageStore().expireBotMessages(conversation.identity);
                    } else {
                        List<Messages> messages = AppHelper.getMessageStore().listMessagesByConversationAndStatus(target.id);
                        int type = target.type;
                        if (type != 7 && type != 8) {
                            List<Conversation> read = new ArrayList<>();
                            read.add(target);
                            notifyDataLoaded(read, messages);
                        }

                        AppHelper.getConversationStore().updateTotalUnread(target.id, 0L);
                        updated = AppHelper.getMessageStore().markSendingAsFailed(target.id);
                    }

                    return updated;
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(updated -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    if (updated) {
                        // The row is found again by id after the background work, since items may
                        // have changed while it ran.
                        int index = IntStream.range(0, items.size())
                                .filter(i -> items.get(i).getType() == 2)
                                .filter(i -> ((ConversationItem) items.get(i)).conversation.id == conversationId)
                                .findFirst()
                                .orElse(-1);

                        if (index == -1) {
                            return;
                        }

                        ConversationItem item = (ConversationItem) items.get(index);
                        item.conversation.totalUnread = 0L;
                        items.set(index, item);
                        view.updateItem(index, item);
                        view.showNewMessages();
                        // Notifications are cancelled both by the conversation id cast to int and
                        // by the identity.
                        NotificationHelper.cancelNotification(MainApplication.appContext, (int) conversation.id);
                        AppHelper.cancelNotification(MainApplication.appContext, conversation.identity);
                    }
                }, e -> {
                    e.getMessage();
                }));
    }

    @Override
    public void showDialog(boolean reset, int type, String keyword) {
        // reset drops the stored emitter so that a new stream is built for this type. Without
        // reset, keywords go to whichever stream exists, and that stream keeps the type captured
        // when it was created.
        if (reset) {
            searchSubject = null;
        }

        if (searchSubject != null) {
            searchSubject.onNext(keyword);
        } else {
            // A 100 ms debounce with distinctUntilChanged means a repeated identical keyword
            // causes no rebuild. An empty keyword lists all conversations of the type without
            // filtering.
            getDisposables().add(Flowable.<String>create(
                    emitter -> {
                        searchSubject = emitter;
                        emitter.onNext(keyword);
                    }, BackpressureStrategy.LATEST)
                    .debounce(100L, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged()
                    .map(text -> {
                        if (!TextUtils.isEmpty(text)) {
                            String key = StringUtils.normalize(text).toLowerCase(Locale.ROOT);
                            List<Conversation> filterConvo = new ArrayList<>();
                            if (type == 0) {
                                for (Conversation conversation : AppHelper.getConversationStore().getAllConversations()) {
                                    if (conversation.type == 1) {
                                        if (StringUtils.normalize(AppHelper.getContactStore().getContactBySipId(conversation.owner).getDisplayName()).toLowerCase().contains(key)) {
                                            filterConvo.add(conversation);
                                        }
                                    } else {
                                        if (StringUtils.normalize(conversation.alias).toLowerCase().contains(key)) {
                                            filterConvo.add(conversation);
                                        }
                                    }
                                }
                            } else {
                                // With a type filter, only the alias is matched, whatever the
                                // conversation type.
                                for (Conversation conversation : AppHelper.getConversationStore().getConversationsByType(type)) {
                                    if (StringUtils.normalize(conversation.alias).toLowerCase().contains(key)) {
                                        filterConvo.add(conversation);
                                    }
                                }
                            }

                            return filterConvo;
                        }

                        if (type == 0) {
                            return AppHelper.getConversationStore().getAllConversations();
                        }

                        return AppHelper.getConversationStore().getConversationsByType(type);
                    })
                    .map((Function<List, List>) this::buildListItems)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.computation())
                    .subscribe(list -> {
                        if (!isViewAttached()) {
                            return;
                        }

                        view.showItems(list);
                    }));
        }
    }

    /**
     * Starts one avatar download per conversation that has an avatar and watches it under the
     * view's lifecycle. Types 2, 3 and 5 download by conversation identity with avatar type 2, and
     * type 1 by the contact's sip id with avatar type 1. The view's context must be a
     * LifecycleOwner, or the cast throws and the outer catch ends the whole loop.
     */
    public final void observeAvatarDownloads(List<Conversation> conversations) {
        try {
            // Iteration runs over a copy because the argument may be the shared conversations
            // field, which other chains clear and refill.
            List<Conversation> copy = new ArrayList<>(conversations);
            for (Conversation conversation : copy) {
                LiveData<WorkInfo> status;
                if (conversation.type == 2 || conversation.type == 3 || conversation.type == 5) {
                    if (DeviceUtils.isNotEmpty(conversation.avatar)) {
                        String wId = String.valueOf(conversation.identity);
                        if (WorkRequests.hasActiveWork(wId)) continue;

                        WorkRequest work = WorkRequests.enqueueDownloadAvatar(MainApplication.appContext, conversation.identity, 2);
                        status = WorkManager.getInstance(MainApplication.appContext).getWorkInfoByIdLiveData(work.getId());

                        status.observe(((LifecycleOwner) view.getContext()), workInfo -> {
                            // Only a SUCCEEDED state whose output names an id and avatar type 2 is
                            // handled. The matching row is redrawn only when the stored
                            // conversation's avatar is empty.
                            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                if (!isViewAttached()) return;

                                Data output = workInfo.getOutputData();
                                String id = output.getString("ID_AVATAR");
                                int type = output.getInt("TYPE_AVATAR", -1);
                                if (id == null || type != 2) return;
                                try {
                                    Conversation conv = AppHelper.getConversationStore().getConversationByIdentity(id);
                                    if (!DeviceUtils.isNotEmpty(conv.avatar)) {
                                        int index = IntStream.range(0, items.size())
                                                .filter(i -> items.get(i).getType() == 2)
                                                .filter(i -> ((ConversationItem) items.get(i)).conversation.id == conv.id)
                                                .findFirst()
                                                .orElse(-1);
                                        if (index == -1) {
                                            return;
                                        }

                                        ConversationItem update = (ConversationItem) items.get(index);
                                        // The same item object is set back and redrawn at its
                                        // index, so the view rebinds that row.
                                        items.set(index, update);
                                        view.updateItem(index, update);
                                    }
                                } catch (Exception err) {
                                    err.printStackTrace();
                                }
                            }
                        });
                    }
                } else if (conversation.type == 1) {
                    // For type 1, the contact's avatar must be non-empty, whereas the branch above
                    // checks the conversation's avatar.
                    Contacts contact = AppHelper.getContactStore().getContactBySipId(conversation.owner);
                    if (!DeviceUtils.isNotEmpty(contact.avatar)
                            || WorkRequests.hasActiveWork(String.valueOf(contact.sipId))) continue;

                    WorkRequest work = WorkRequests.enqueueDownloadAvatar(MainApplication.appContext, contact.sipId, 1);
                    status = WorkManager.getInstance(MainApplication.appContext).getWorkInfoByIdLiveData(work.getId());

                    status.observe(((LifecycleOwner) view.getContext()), workInfo -> {
                        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                            if (!isViewAttached()) return;

                            Data output = workInfo.getOutputData();
                            String id = output.getString("ID_AVATAR");
                            int type = output.getInt("TYPE_AVATAR", -1);
                            // The type check keeps a contact result from being applied to a group
                            // row, and the reverse.
                            if (id == null || type != 1) return;
                            try {
                                Contacts contact1 = AppHelper.getContactStore().getContactBySipId(id);
                                if (!DeviceUtils.isNotEmpty(contact1.avatar)) {
                                    int index = IntStream.range(0, items.size())
                                            .filter(i -> items.get(i).getType() == 2)
                                            .filter(i -> ((ConversationItem) items.get(i)).conversation.type == 1)
                                            .filter(i -> ((ConversationItem) items.get(i)).contacts.sipId.equals(id))
                                            .findFirst()
                                            .orElse(-1);
                                    if (index == -1) {
                                        return;
                                    }

                                    ConversationItem update = (ConversationItem) items.get(index);
                                    items.set(index, update);
                                    view.updateItem(index, update);
                                }
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void addItem(ChatItem findItem) {
        // Deletes a conversation. Type 10 rows also lose their bot messages, and type 9 rows
        // record the delete time. On success, non-bot rows get their recent files removed and an
        // FTS cleanup queued. The item and the conversation are then dropped locally, the view is
        // refreshed, and view.shareConversation is called last.
        if (!isViewAttached()) {
            return;
        }

        view.showLoading();

        ConversationItem index1 = (ConversationItem) findItem;
        Conversation conversation = index1.conversation;
        getDisposables().add(Observable.fromCallable(() -> {
            boolean success = AppHelper.getConversationStore().deleteConversation(conversation.id);
            if (success) {
                if (conversation.type == 10) {
                    AppHelper.getBotMessageStore().deleteBotMessage(conversation.identity);
                }

                if (conversation.type == 9) {
                    AppHelper.getSettings().setLastTimeSaveMessage(AppState.getNetworkTime());
                }
            }

            return success;
        })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(res -> {
                    if (res) {
                        if (conversation.type != 10) {
                            removeRecentFiles(conversation, 2);
                            WorkRequests.enqueueDeleteMessageFts(view.getContext(), conversation.id);
                        }

                        int index = IntStream.range(0, items.size())
                                .filter(i -> items.get(i).getType() == 2)
                                .filter(i -> ((ConversationItem) items.get(i)).conversation.id == conversation.id)
                                .findFirst()
                                .orElse(-1);

                        if (index == -1) {
                            return;
                        }

                        // If the removal leaves items empty under a type filter, the screen
                        // switches to the all filter: headerPending makes the rebuilt header show
                        // 0, and setUnreadCount(0) reloads. Under the all filter, an EmptyItem is
                        // shown instead.
                        items.remove(index);
                        conversations.removeIf(c -> c.id == conversation.id);
                        if (items.size() == 0) {
                            if (filterType != 0) {
                                view.hideProgress();
                                headerPending = true;
                                filterType = 0;
                                setUnreadCount(0);
                                return;
                            } else {
                                EmptyItem empty = new EmptyItem();
                                items.add(empty);
                            }
                        }

                        List<ChatItem> res1 = new ArrayList<>(items);
                        // When the first row is not of type 3 and countConversations2 reports
                        // rows, a muted LoadingItem is placed in front of the copy sent to the
                        // view. items itself gets no header.
                        ChatItem anItem = items.get(0);
                        if (anItem.getType() != 3 && AppHelper.getConversationStore().countConversations2() > 0L) {
                            LoadingItem loadingItem = new LoadingItem();
                            loadingItem.muted = true;
                            loadingItem.count = (filterType);
                            res1.add(0, loadingItem);
                        }

                        view.hideProgress();
                        view.updateItems(res1);
                        view.showNewMessages();

                        view.shareConversation(conversation);
                        return;
                    }

                    view.hideProgress();
                    view.showToastId(R.string.delete_message_failed);
                }, e -> {
                    e.printStackTrace();
                    view.hideProgress();
                    view.showToastId(R.string.delete_message_failed);
                }));
    }

    @Override
    public synchronized void setUnreadCount(int type) {
        if (conversations == null) conversations = new ArrayList<>();

        filterType = type;
        int count = Math.max(conversations.size(), 30);

        if (type == 0) {
            getDisposables().add(localStore.getConversations(0, count)
                    .map(conversationS -> {
                        this.conversations.clear();
                        this.conversations.addAll(conversationS);
                        return buildConversationItems();
                    })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.computation())
                    .subscribe(items -> {
                        if (!isViewAttached()) {
                            return;
                        }

                        view.updateItems(items);

                        this.items.clear();
                        this.items.addAll(items);

                    }, e -> {
                        e.toString();
                    }));
        } else {
            getDisposables().add(localStore.getConversationsByType(type, 0, count)
                    .map(conversationS -> {
                        this.conversations.clear();
                        this.conversations.addAll(conversationS);
                        return buildConversationItems();
                    })
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.computation())
                    .subscribe(items -> {
                        if (!isViewAttached()) {
                            return;
                        }

                        view.updateItems(items);
                        this.items.clear();
                        this.items.addAll(items);
                    }, e -> {
                        e.toString();
                    }));
        }
    }

    @Override
    public void updateLastSeen(Conversation wrap, long time) {
        // Changes the notification setting of one conversation. time -1 asks for mode 1, 0 for
        // mode 2, and any other value for mode 3 until that time; for example, 5000 sends mode 3
        // with 5000. Bot rows use updateBotSetting and others updateConversationSetting, and both
        // accept only codes ending in 200.
        view.showLoading();
        getDisposables().add(Observable.fromCallable(() -> {
                    UpdateSettingResponse.Data update_setting;
                    if (wrap.type == 10) {
                        UpdateBotSettingRequest request = new UpdateBotSettingRequest();
                        request.botId = wrap.identity;

                        if (time == -1) {
                            request.notifyMode = 1;
                        } else if (time != 0) {
                            request.notifyMode = 3;
                            // The cast keeps the low 32 bits, so time must fit in an int for the
                            // value sent to match.
                            request.disableTo = ((int) time);
                        } else {
                            request.notifyMode = 2;
                        }

                        UpdateBotSettingResponse response = api.updateBotSetting(request)
                                .blockingGet();

                        if (response.code % 1000 != 200) {
                            throw new ApiException(response.code);
                        }

                        update_setting = response.data.convertToDataConvSetting();
                    } else {
                        UpdateSettingRequest request = new UpdateSettingRequest();
                        request.setConversationId(wrap.identity);
                        request.setNotifyMode(1);

                        if (time == -1) {
                            request.setNotifyMode(1);
                        } else if (time != 0) {
                            request.setNotifyMode(3);
                            request.setDisableNotifyTo(((int) time));
                        } else {
                            request.setNotifyMode(2);
                        }

                        UpdateSettingResponse response = api.updateConversationSetting(request)
                                .blockingGet();

                        if (response.code % 1000 != 200) {
                            throw new ApiException(response.code);
                        }

                        update_setting = response.getData();
                    }

                    // The mode returned by the server, not the one requested, is stored. Any mode
                    // other than 1, 2 or 3 leaves timeOffNotification unchanged.
                    switch (update_setting.getNotifyMode()) {
                        case 1: // DISABLE FOREVER
                            wrap.timeOffNotification = (-1L);
                            break;
                        case 2: // ENABLED
                            wrap.timeOffNotification = (0L);
                            break;
                        case 3: // DISABLED WITH TIME
                            wrap.timeOffNotification = (update_setting.getDisableNotifyTo());
                            break;
                    }

                    AppHelper.getConversationStore().updateConversation(wrap);
                    // The row is re-read from the store, so the subscriber works with what was
                    // actually saved.
                    return AppHelper.getConversationStore().getConversation(wrap.id);
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(item -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    view.hideProgress();

                    int index = IntStream.range(0, items.size())
                            .filter(i -> items.get(i).getType() == 2)
                            .filter(i -> ((ConversationItem) items.get(i)).conversation.identity.equals(item.identity))
                            .findFirst()
                            .orElse(-1);

                    if (index == -1) return;
                    ConversationItem item1 = (ConversationItem) items.get(index);

                    // The fresh row keeps the unread count shown on screen, so the badge does not
                    // change.
                    item.totalUnread = item1.conversation.totalUnread;
                    item1.conversation = item;
                    item1.selected = (item.timeOffNotification != 0 && AppState.getNetworkTime() >= item.timeOffNotification);
                    items.set(index, item1);

                    view.showConversation(item);
                    view.updateItem(index, item1);
                }, error -> {
                    if (!isViewAttached()) return;
                    view.hideProgress();
                    // Any failure, including an ApiException for a rejected code, shows the same
                    // default error toast.
                    view.showToastId(R.string.logout_err_default);
                }));
    }

    @Inject
    public ConversationListPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi api) {
        super(schedulerProvider, localStore, api);
    }

    @Override
    public boolean canLoadMore() {
        // Answers with the stored notification-enabled setting. Any exception from the read counts
        // as false.
        try {
            return AppHelper.getSettings().isNotificationEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setNotificationOption(int index) {
        try {
            // The index is not used: every call stores notification status -1, which
            // showEmptyState maps to hiding the view.
            AppHelper.getSettings().setNotificationStatus(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback read for selectPosition after a skipped or failed sync. It returns the first 30
     * rows, through getConversations for filter 0 and listConversations otherwise, and any error
     * gives an empty list.
     */
    public final List<Conversation> getConversationsFromDb(int firstLoad) {
        List<Conversation> data = new ArrayList<>();
        try {
            if (firstLoad == 0) {
                data.addAll(AppHelper.getConversationStore().getConversations(0, 30));
            } else {
                data.addAll(AppHelper.getConversationStore().listConversations(0, 30));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Downloads every page from the cursor on, 50 per page, saves them, then rebuilds from the
     * first 30 stored rows. The next page number is persisted after each full page, so after a
     * failed request selectPosition resumes at that page. Example: pages 1 and 2 with 50 rows each
     * and page 3 with 12 store "2", "3", then "null".
     */
    public final List<ChatItem> fetchConversationPages(String cursor) throws Exception {
        // An empty cursor starts at page 1. A cursor that is not a number makes Integer.parseInt
        // throw, which callers treat as a failed sync.
        if (TextUtils.isEmpty(cursor)) cursor = "1";
        List<Conversation> conversations = new ArrayList<>();
        while (true) {
            GetConversationPageRequest request = new GetConversationPageRequest();
            request.page = (Integer.parseInt(cursor));
            request.page_size = (50);

            GetJoinedConversationResponse response = api.getConversationPage(request)
                    .blockingGet();

            // This check needs the exact code 15200, not just the last three digits as the other
            // calls do.
            if (response.code != 15200) {
                throw new ApiException(response.code);
            }

            conversations.addAll(response.parseToConversationDb2());
            // Type 1 conversations are dropped before saving. The page-size test below counts the
            // parsed page before this filter, so a full page of type 1 rows still continues
            // paging.
            conversations.removeIf(c -> c.type == 1);

            int size = response.parseToConversationDb2().size();
            if (size < 50) {
                AppHelper.getSettings().setNextPageConversations("null");
                break;
            } else {
                cursor = String.valueOf(response.extra.page + 1);
                AppHelper.getSettings().setNextPageConversations(cursor);
            }
        }

        if (conversations.size() > 0) {
            long total = AppHelper.getConversationStore().saveConversations(conversations);
            // A save that reports no rows fails the sync with ApiException 803, with the cursor
            // left as the loop advanced it.
            if (total <= 0) {
                throw new ApiException(803);
            }
        }

        // The rebuild always reads the first 30 rows of all types, whatever filter the caller set.
        List<Conversation> data = AppHelper.getConversationStore().getConversations(0, 30);
        this.conversations.clear();
        this.conversations.addAll(data);
        return buildConversationItems();
    }

    public final Contacts fetchContactBySip(String sip) throws Exception {
        // An empty sip id returns a new Contacts without a network call.
        if (sip.isEmpty()) {
            return new Contacts();
        }

        Contacts local = new Contacts();
        DetailContactRequest request = new DetailContactRequest();
        request.sipID = sip;

        Call<GetDetailContactResponse> detailCall = api.fetchContactDetail(request);
        try {
            // The call runs synchronously on the caller's thread, which in this class is always an
            // io scheduler. A response that is missing, has a code not ending in 200, or has no
            // sip id throws, so callers without their own catch lose the row being built.
            GetDetailContactResponse response = detailCall.execute().body();
            if (response == null || response.code % 1000 != 200) {
                throw new Exception();
            }

            Contacts contact = response.contact.parseContactForDb();
            if (TextUtils.isEmpty(contact.sipId)) {
                throw new Exception("getContactBySipID fail when get Server");
            }

            // A resolved contact is stored locally, so the next lookup for this sip id finds it
            // without a network call. A rebuild running at the same time may have stored it first
            // (sip_id is unique): that row is the contact.
            long index = AppHelper.getContactStore().insertContact(contact);
            if (index < 0) {
                Contacts stored = AppHelper.getContactStore().getContactBySipId(sip);
                if (stored.id < 0) throw new Exception("getContactBySipID fail");
                return stored;
            }
            contact.id = index;
            return contact;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only when the call throws IOException, which is logged; a new Contacts is
        // returned instead.
        return local;
    }
}
