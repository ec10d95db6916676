/*
 * Presents a chatbot conversation: it reads pages of stored bot messages from the local database
 * on an IO scheduler, turns each row into a view item according to its cmd and JSON schema, and
 * streams the items to the view on the UI thread. Outgoing text and commands are stored locally
 * first, shown, and then posted to the bot API, and the response code sets each message's final
 * status. It also refreshes the bot menu and details, deletes local bot data when the server
 * answers 403, requests the bot's secret key, and downloads encrypted files through WorkManager
 * before decrypting them with that key. The public fields message, position, pageStart and
 * latestId are written inside background lambdas and read back through the getters, and every
 * subscription is added to the base presenter's disposables.
 */
package app.chatbot;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import kit.android.base.util.display.DensityUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.network.restful.model.request.chatbot.BotDetailRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.BotEventRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.GetSecretKeyBotRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.MenuBotRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.PostBotCommandRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.PostBotMessageRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.SendBotEventRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.UpdateBotSettingRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotDetailResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotEventResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotSecretKeyResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.PostBotResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.MenuBotResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.subscribe.DataListBot;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotSingleFileView;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;
import com.galdarel.messenger.ui.chatbot.model.Data;
import com.galdarel.messenger.ui.chatbot.model.MessageData;

import app.pin.widget.AppConfig;
import app.common.utils.crypto.ByteFileWriter;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.database.LocalStore;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.network.api.RetrofitProvider;
import app.service.log.WorkRequests;
import app.util.AppState;
import app.chatbot.message.MessageItem;
import app.chatbot.message.TextInputMessageItem;
import app.chatbot.message.TextMessageItem;
import app.chatbot.message.LinkMessageItem;
import app.chatbot.message.VideoMessageItem;
import app.chatbot.message.FileMessageItem;
import app.chatbot.message.ButtonMessageItem;
import app.chatbot.message.DataMessageItem;
import app.chatbot.message.ComponentMessageItem;
import app.chatbot.message.AudioMessageItem;
import app.chatbot.message.UnknownMessageItem;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.inject.Inject;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic over the view type. mvpView, isViewAttached, getDisposables, schedulerProvider and
 * messengerApi are not declared here, so they are inherited from BasePresenter. Most methods
 * follow one pattern: database or network work runs in a callable or emitter on an IO scheduler,
 * and the view is touched only after observeOn the UI scheduler.
 */
public class BotChatPresenter<V extends ChatbotView> extends BasePresenter<V> implements ChatbotPresenter<V> {

    /**
     * Anchor message chosen by renameConversation. It starts as an empty BotMessage, so
     * getCurrentMessage has an object to return before the first load.
     */
    public BotMessage message = new BotMessage();
    /**
     * Cached by showAndRefreshMenu whenever a stored detail row exists (rowId > -1). The
     * assignment happens on the IO thread.
     */
    public BotDetail botDetail;
    /**
     * Filled lazily by getAccount on its first call.
     */
    public Account account;
    /**
     * Offset of the anchor message computed by renameConversation. reloadMessages resets it to 0
     * and getItemCount returns it. It stays -1 until one of those runs.
     */
    public int position = -1;
    /**
     * Start row of the page loaded by renameConversation, exposed through getPageCount. It stays 0
     * when the anchor is within the first 21 positions.
     */
    public int pageStart = 0;
    /**
     * Row id returned by getConversationId. It is set by selectConversation, by
     * markConversationRead (the last row of its cursor), by openLink and handleAction (the newly
     * inserted row) and by deleteMessage (the conversation's lastMsgId).
     */
    public long latestId = -1L;

    @Inject
    public BotChatPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    @Override
    public BotMessage getCurrentMessage() {
        return message;
    }

    @Override
    public long getConversationId() {
        return latestId;
    }

    @Override
    public void reloadMessages() {
        position = 0;
    }

    @Override
    public void selectConversation(long id) {
        this.latestId = id;
    }

    @Override
    public int getItemCount() {
        return position;
    }

    @Override
    public void renameConversation(Conversation conv, String oldName) {
        // Counts items delivered on the UI thread, so onMessagesLoaded reports what was actually
        // inserted after null and type-5 items were filtered out.
        final AtomicInteger count = new AtomicInteger(0);
        getDisposables().add(Observable.create((ObservableOnSubscribe<MessageItem>) emitter -> {
                    Conversation conversation = conv;
                    // A negative id marks a conversation object that was not read from the
                    // database. The stored row is fetched by identity so the items built below
                    // carry it.
                    if (conversation.id < 0) {
                        conversation = AppHelper.conversationDao().getConversation(conversation.identity);
                    }
                    BotMessage current;
                    // Both branches assign current, which then replaces the message field, so the
                    // anchor is overwritten even when no status-7 row exists.
                    if (oldName.isEmpty()) {
                        // Oldest message that is not shown yet (status 7)
                        current = new BotMessage();
                        Cursor statusCursor = null;
                        try {
                            // The first row by ascending time is the oldest unshown message. If
                            // the query finds nothing, current stays a fresh BotMessage.
                            statusCursor = MessageDao.readDatabase.query("BotMessage", null, "conv_identity=? AND status = 7",
                                    new String[]{String.valueOf(conversation.identity)}, null, null, "time ASC");
                            if (statusCursor.moveToFirst()) {
                                // getBoolean is given the cursor positioned on that first row. The
                                // same call turns every cursor row into a BotMessage throughout
                                // this class.
                                current.getBoolean(statusCursor);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        } finally {
                            if (statusCursor != null) {
                                statusCursor.close();
                            }
                        }
                    } else {
                        // A non-empty oldName is used as a message key, and that stored message
                        // becomes the anchor.
                        current = AppHelper.botMessageDao().findByMessageKey(oldName);
                    }
                    message = current;
                    // findMessageIndex returns -1 on any failure, which gives offset -2. That
                    // falls into the small-offset case below with start 0 and max 30, and position
                    // becomes -2.
                    long offset = findMessageIndex(conversation.identity, message) - 1;
                    int start = 0;
                    int max = 30;
                    // Keeps 20 rows before the anchor and loads through it plus 20 more. Example:
                    // index 51 gives offset 50, start 30 and max 20 + (50 - 30) = 40, so rows 30
                    // to 69 are requested. Any offset of 20 or less loads the first 30 rows.
                    if (offset > 20) {
                        start = (int) (offset - 20);
                        max = (int) (20 + (offset - start));
                    }
                    // These writes run on the IO thread and are read later through getItemCount
                    // and getPageCount.
                    position = (int) offset;
                    pageStart = start;
                    Cursor cursor = AppHelper.botMessageDao().getMessagePage(conversation.identity, start, max);
                    // Only hideRefreshing runs on error, so neither onMessagesLoaded nor
                    // onLoadFinished is called for a failed page.
                    if (cursor == null) {
                        emitter.onError(new Exception("Get message fail"));
                        return;
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            BotMessage message = new BotMessage();
                            message.getBoolean(cursor);
                            MessageItem messageItem = createMessageItem(message, conversation);
                            // Null items (for example a cmd 100 row whose schema fails to parse)
                            // and items of type 5 are dropped here. Every loader in this class
                            // applies the same filter.
                            if (messageItem != null && messageItem.getItemType() != 5) {
                                emitter.onNext(messageItem);
                            }
                        } while (cursor.moveToNext());
                    }
                    // Any exception thrown inside this emitter, including one in the row loop, is
                    // passed by Observable.create to onError. In that case the cursor is not
                    // closed here.
                    cursor.close();
                    emitter.onComplete();
                })
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(messageItem -> {
                                    // hideRefreshing runs on every item as well as on completion
                                    // and error, so the spinner stops however the stream ends.
                                    mvpView.hideRefreshing();
                                    count.getAndIncrement();
                                    mvpView.insertMessage(messageItem);
                                }, throwable -> mvpView.hideRefreshing(),
                                () -> {
                                    mvpView.hideRefreshing();
                                    mvpView.onMessagesLoaded(count.get());

                                    // Runs as a second chain after completion. onLoadFinished,
                                    // further down, fires at once and does not wait for this
                                    // contact lookup.
                                    String identity = conv.identity;
                                    getDisposables().add(Single.just(identity)
                                            .map(s4 -> AppHelper.contactsDao().getContact(identity))
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe((contacts) -> {
                                                // The contact arrives asynchronously, and the view
                                                // may have been detached by then.
                                                if (!isViewAttached()) {
                                                    return;
                                                }
                                                // Chat actions are offered only for a stored contact
                                                // (id >= 0) whose botType is 1. A lookup error is
                                                // silently ignored.
                                                if (contacts.id >= 0 && contacts.botType == 1) {
                                                    mvpView.showChatActions();
                                                }
                                            }, throwable -> {
                                            }));
                                    mvpView.onLoadFinished();
                                }));
    }

    @Override
    public void showToast(String senderId) {
        getDisposables().add(Single.just(senderId)
                .map(s2 -> AppHelper.conversationDao().getConversation(s2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(conv -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    mvpView.showConversation(conv);
                }, throwable -> {
                }));
    }

    @Override
    public void showConversationDetail(Conversation conv) {
        getDisposables().add(Observable.fromCallable(() -> {
            long count = AppHelper.botMessageDao().countUnread(conv.identity);
            Conversation conversation = AppHelper.conversationDao().getConversation(conv.identity);
            AppHelper.conversationDao().updateUnreadCount(conversation.id, count);
            return true;
        })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(aBoolean -> {
                }, throwable -> {
                }));
    }

    @Override
    public MessageItem createMessageItem(BotMessage message, Conversation conv) {
        MessageItem messageItem = null;
        if (message.isSentByUser()) {
            //user message
            TextInputMessageItem textInputMessageItem = new TextInputMessageItem();
            textInputMessageItem.message = message;
            messageItem = textInputMessageItem;
        } else {
            // The text comes from the schema's "text" key. If parsing fails, the item is still
            // returned with its text left unset.
            if (message.cmd == 101) {
                TextMessageItem textMessageItem = new TextMessageItem();
                textMessageItem.message = message;
                try {
                    textMessageItem.text = new JSONObject(message.schema).getString("text");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                textMessageItem.conversation = conv;
                messageItem = textMessageItem;
            } else if (message.cmd == 100) {
                // Any exception in this block, such as malformed JSON or a null message type
                // reaching the string switch, leaves messageItem null.
                try {
                    JSONObject jsonObject = new JSONObject(message.schema);

                    MessageData messageData = new MessageData(jsonObject);
                    // Schemas up to version 3 are dispatched by message type. Newer versions fall
                    // through to the rowId check below.
                    if (messageData.getVersion() <= 3) {
                        switch (messageData.getMessageType()) {
                            case "normal":
                            case "init":
                                ComponentMessageItem componentMessageItem = new ComponentMessageItem();
                                componentMessageItem.message = message;
                                componentMessageItem.components = messageData.getData();
                                componentMessageItem.conversation = conv;
                                // A stored rating preselects that index and hides the component,
                                // so an answered rating is not offered again.
                                if (messageData.getRating() != null) {
                                    componentMessageItem.selectedIndex = messageData.getRating();
                                    componentMessageItem.hidden = true;
                                }
                                messageItem = componentMessageItem;
                                break;
                            case "alert_modal":
                                messageItem = new FileMessageItem(message);
                                break;
                            case "feedback":
                                messageItem = new AudioMessageItem(message);
                                break;
                            case "modal":
                                messageItem = new VideoMessageItem(message);
                                break;
                            case "notify":
                                messageItem = new DataMessageItem(message, conv, messageData);
                                break;
                            case "search":
                                messageItem = new LinkMessageItem(message);
                                break;
                            // Any message type not listed above is rendered as a button item.
                            default:
                                messageItem = new ButtonMessageItem(message, conv);
                                break;
                        }
                    } else if (message.rowId > -1) {
                        messageItem = new ButtonMessageItem(message, conv);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No message or conversation is attached to this item.
                UnknownMessageItem unknownMessageItem = new UnknownMessageItem();
                messageItem = unknownMessageItem;
            }
        }
        return messageItem;
    }

    @Override
    public void addMessageItem(String messageId, MessageItem message) {
        getDisposables().add(Single.just(messageId)
                .map(s2 ->
                        AppHelper.botMessageDao().countUnread(s2))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(status -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    mvpView.onUnreadCountLoaded(status, message);
                }, Throwable::printStackTrace));
    }

    @Override
    public void loadConversationCount(Conversation conv, Consumer<Integer> ui) {
        getDisposables().add(Observable.fromCallable(() -> AppHelper.botMessageDao().countUnread(conv.identity))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(count -> {
                    if (ui != null) {
                        ui.accept(count);
                    }
                }, throwable -> {
                    if (ui != null) {
                        ui.accept(0);
                    }
                }));
    }

    @Override
    public void loadMessageRange(Conversation conv, long start, long finish, Consumer<Integer> ui) {
        // Counts status-7 rows that are newer than the given id or newer than the given time.
        // Example: start 120 and finish T count a row with id 121 even if its time is below T,
        // because either condition is enough.
        getDisposables().add(Observable.fromCallable(() -> {
            // Counts messages not shown yet (status 7) that are newer than the given id or time
            String query = "SELECT COUNT(*) FROM BotMessage WHERE conv_identity = ? AND status = 7 AND (id > "
                    + start + " OR time > " + finish + ")";
            // -1 is returned when the query throws (the exception is swallowed here) or returns no
            // row. The error handler's 0 covers only failures outside this block.
            int count = -1;
            Cursor cursor = null;
            try {
                cursor = MessageDao.readDatabase.rawQuery(query, new String[]{String.valueOf(conv.identity)});
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.getMessage();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return count;
        })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(count -> {
                    if (ui != null) {
                        ui.accept(count);
                    }
                }, throwable -> {
                    if (ui != null) {
                        ui.accept(0);
                    }
                }));
    }

    /**
     * Returns the row's position from getMessagePosition, or -1 if that call throws. Callers
     * subtract 1 to get an offset.
     */
    public long findMessageIndex(String conversationId, BotMessage message) {
        try {
            return AppHelper.botMessageDao().getMessagePosition(conversationId, message.rowId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void sendMessage(BotMessage message, String platformId) {
        PostBotMessageRequest body = new PostBotMessageRequest();
        body.botId = platformId;
        body.text = message.body;
        getDisposables().add(messengerApi.postBotMessage(body)
                .map(baseResponse -> {
                    TextInputMessageItem textInputMessageItem = new TextInputMessageItem();
                    textInputMessageItem.message = message;
                    // The code is compared modulo 1000, so for example both 200 and 1200 count as
                    // success.
                    if (baseResponse.code % 1000 == 200) {
                        message.status = 4;
                    } else {
                        message.status = 2;
                    }
                    AppHelper.botMessageDao().updateBotMessage(textInputMessageItem.message);
                    return textInputMessageItem;
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(messageItem -> {
                    mvpView.updateMessage(messageItem);
                }, t -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    t.printStackTrace();
                }));

    }

    @Override
    public void markConversationRead(Conversation conv, long rowId) {
        final AtomicInteger count = new AtomicInteger(0);
        getDisposables().add(Observable.create((ObservableOnSubscribe<MessageItem>) emitter -> {
                    Conversation conversation = conv;
                    if (conversation.id < 0) {
                        conversation = AppHelper.conversationDao().getConversation(conversation.identity);
                    }
                    Cursor cursor = null;
                    try {
                        cursor = MessageDao.readDatabase.query("BotMessage", null, "conv_identity=? AND id >=? ",
                                new String[]{String.valueOf(conv.identity), String.valueOf(rowId)}, null, null,
                                "time DESC,  id DESC");
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // The cursor is null only when the query threw, since that exception is
                    // swallowed just above.
                    if (cursor == null) {
                        emitter.onError(new Exception("Get message fail"));
                        return;
                    }
                    List<BotMessage> messages = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        do {
                            BotMessage message = new BotMessage();
                            message.getBoolean(cursor);
                            messages.add(message);

                            MessageItem messageItem = createMessageItem(message, conversation);
                            if (messageItem != null && messageItem.getItemType() != 5) {
                                emitter.onNext(messageItem);
                            }
                        } while (cursor.moveToNext());
                    }
                    // This happens on the IO thread, before onComplete, so latestId is already set
                    // when the view hears that loading has finished.
                    if (messages.size() > 0) {
                        this.latestId = messages.get(messages.size() - 1).rowId;
                    }
                    cursor.close();
                    emitter.onComplete();
                })

                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(messageItem -> {
                                    mvpView.hideRefreshing();
                                    count.getAndIncrement();
                                    mvpView.appendMessage(messageItem);
                                }, throwable -> mvpView.hideRefreshing(),
                                () -> {
                                    mvpView.hideRefreshing();
                                    mvpView.onMessagesLoaded(count.get());
                                }));
    }

    @Override
    public void sendMessageWithState(Conversation conv, BotMessage msg, Boolean peak) {
        if (conv.id < 0) {
            mvpView.hideRefreshing();
            return;
        }
        final AtomicInteger count = new AtomicInteger(0);
        getDisposables().add(Observable.create((ObservableOnSubscribe<MessageItem>) emitter -> {
                    // Oldest message that is not shown yet (status 7)
                    BotMessage current = new BotMessage();
                    Cursor currentCursor = null;
                    try {
                        currentCursor = MessageDao.readDatabase.query("BotMessage", null, "conv_identity=? AND status = 7",
                                new String[]{String.valueOf(conv.identity)}, null, null, "time ASC");
                        if (currentCursor.moveToFirst()) {
                            current.getBoolean(currentCursor);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    } finally {
                        if (currentCursor != null) {
                            currentCursor.close();
                        }
                    }
                    // current.rowId > -1 means a status-7 row was actually found, since a fresh
                    // BotMessage is compared otherwise.
                    if (current.rowId > -1 && current.rowId > msg.rowId && current.time < msg.time) {
                        // Position of the message when ordered by id, newest first
                        long index = -1;
                        Cursor indexCursor = null;
                        try {
                            // Numbers the conversation's rows by descending id and returns msg's
                            // number. index stays -1 when msg's row is not found.
                            indexCursor = MessageDao.readDatabase.rawQuery("SELECT noId FROM (SELECT *, ROW_NUMBER() OVER (ORDER BY id DESC) AS noId FROM BotMessage WHERE conv_identity=?) WHERE id=? ",
                                    new String[]{String.valueOf(conv.identity), String.valueOf(msg.rowId)});
                            if (indexCursor.moveToFirst()) {
                                index = indexCursor.getLong(0);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        } finally {
                            if (indexCursor != null) {
                                indexCursor.close();
                            }
                        }
                        // With index -1 (msg not found) the offset is -2, so the second branch
                        // runs with lastId -2.
                        long offset = index - 1;
                        Cursor cursor;
                        // Full pages of 30 rows are used only when not peeking. Example: index 45
                        // gives offset 44, start 14 and max 30. With peak true the request is
                        // start 0 and max 44. peak is unboxed only when offset > 30, so a null
                        // peak throws only then, and the error goes to onError.
                        if (offset > 30 && !peak) {
                            int start = (int) (offset - 30);
                            int max = 30;
                            cursor = AppHelper.botMessageDao().getMessagePageById(conv.identity, start, max);
                        } else {
                            int currentId = 0;
                            int lastId = (int) offset;
                            cursor = AppHelper.botMessageDao().getMessagePageById(conv.identity, currentId, lastId);
                        }
                        if (cursor == null) {
                            emitter.onError(new Exception("Get message fail"));
                            return;
                        }
                        // Rows are read from last to first, so each insertMessage call receives
                        // the next row back through the page.
                        if (cursor.moveToLast()) {
                            do {
                                BotMessage message = new BotMessage();
                                message.getBoolean(cursor);
                                MessageItem messageItem = createMessageItem(message, conv);
                                if (messageItem != null && messageItem.getItemType() != 5) {
                                    emitter.onNext(messageItem);
                                }
                            } while (cursor.moveToPrevious());
                        }
                        cursor.close();
                        emitter.onComplete();
                    } else {
                        // This is the time-ordered path, using the same position lookup as
                        // renameConversation.
                        long offset = findMessageIndex(conv.identity, msg) - 1;
                        // An index of 1 (offset 0) or the -1 failure value completes at once with
                        // no items, and the view is told 0 messages were loaded.
                        if (offset < 1) {
                            emitter.onComplete();
                            return;
                        }
                        Cursor cursor;
                        if (offset > 30 && !peak) {
                            int start = (int) (offset - 30);
                            int max = 30;
                            cursor = AppHelper.botMessageDao().getMessagePage(conv.identity, start, max);
                        } else {
                            int currentId = 0;
                            int lastId = (int) offset;
                            cursor = AppHelper.botMessageDao().getMessagePage(conv.identity, currentId, lastId);
                        }
                        if (cursor == null) {
                            emitter.onError(new Exception("Get message fail"));
                            return;
                        }
                        if (cursor.moveToLast()) {
                            do {
                                BotMessage message = new BotMessage();
                                message.getBoolean(cursor);
                                MessageItem messageItem = createMessageItem(message, conv);
                                if (messageItem != null && messageItem.getItemType() != 5) {
                                    emitter.onNext(messageItem);
                                }
                            } while (cursor.moveToPrevious());
                        }
                        cursor.close();
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(messageItem -> {
                                    mvpView.hideRefreshing();
                                    count.getAndIncrement();
                                    mvpView.insertMessage(messageItem);
                                }, throwable -> mvpView.hideRefreshing(),
                                () -> {
                                    mvpView.hideRefreshing();
                                    mvpView.onMessagesLoaded(count.get());
                                }));
    }

    @Override
    public void setConversationPosition(Conversation conv, int position) {
        if (conv.id < 0) {
            mvpView.hideRefreshing();
            return;
        }
        final AtomicInteger count = new AtomicInteger(0);
        getDisposables().add(Observable.create((ObservableOnSubscribe<MessageItem>) emitter -> {
                    int start = position;
                    int max = 30;
                    Cursor cursor = AppHelper.botMessageDao().getMessagePage(conv.identity, start, max);
                    if (cursor == null) {
                        emitter.onError(new Exception("Get message fail"));
                        return;
                    }
                    if (cursor.moveToFirst()) {
                        do {
                            BotMessage message = new BotMessage();
                            message.getBoolean(cursor);
                            MessageItem messageItem = createMessageItem(message, conv);
                            if (messageItem != null && messageItem.getItemType() != 5) {
                                emitter.onNext(messageItem);
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    emitter.onComplete();
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(messageItem -> {
                                    mvpView.hideRefreshing();
                                    count.getAndIncrement();
                                    mvpView.insertMessage(messageItem);
                                }, throwable -> mvpView.hideRefreshing(),
                                () -> {
                                    mvpView.hideRefreshing();
                                    mvpView.onMessagesLoaded(count.get());
                                }));
    }

    @Override
    public void showMessageItems(Conversation conv, int start, int end, List<MessageItem> items) {
        // Only a start beyond the list size is rejected. A start equal to the size, or an end at
        // or past the size, makes items.get throw inside the emitter. That exception reaches the
        // empty error handler after the earlier items have already been processed.
        if (start > items.size()) return;
        getDisposables().add(Observable.create((ObservableOnSubscribe<BotMessage>) emitter -> {
                    // The range is inclusive of end.
                    for (int i = start; i <= end; i++) {
                        MessageItem messageItem = items.get(i);

                        BotMessage message = null;
                        int type = messageItem.getItemType();
                        // Only item types 0, 2, 3 and 4 carry a message to mark. Every other type
                        // is skipped.
                        switch (type) {
                            case 0:
                                message = messageItem.message;
                                break;
                            case 2:
                                message = messageItem.message;
                                break;
                            case 3:
                                message = messageItem.message;
                                break;
                            case 4:
                                message = messageItem.message;
                                break;
                        }

                        if (message == null) continue;
                        // Only status-7 messages are marked, so repeated scrolling over the same
                        // items does nothing further.
                        if (message.status != 7) continue;

                        // The shared message object is changed in memory on the IO thread, and
                        // markMessageShown then saves it with this new status.
                        message.status = 6;

                        emitter.onNext(message);
                        markMessageShown(conv, message);
                    }
                    emitter.onComplete();
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(botMessage -> {
                        }, throwable -> {
                        }, () -> {
                        }));
    }

    @Override
    public void showAndRefreshMenu(Conversation conversation) {
        getDisposables().add(Observable.fromCallable(() -> {
            BotDetail detail = AppHelper.botDetailDao().getBotDetail(conversation.identity);
            MenuBotResponse.Data schema = new MenuBotResponse.Data();
            // When a stored detail exists (rowId > -1) it is cached and its schema parsed. A
            // failed or null parse falls back to an empty Data, and so does a missing detail.
            if (detail.rowId > -1) {
                Gson gson = new Gson();
                this.botDetail = detail;
                try {
                    schema = gson.fromJson(detail.schema, MenuBotResponse.Data.class);
                } catch (Exception e) {
                }
                if (schema == null) {
                    schema = new MenuBotResponse.Data();
                }
            }
            return schema;
        })
                .subscribeOn(schedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(schema -> {
                    mvpView.showMenu(schema);
                    return schema;
                })
                .observeOn(schedulerProvider.io())
                .map(schema -> {
                    MenuBotRequest body = new MenuBotRequest();
                    body.botId = conversation.identity;
                    String language = AppHelper.appSettings().getLanguage();
                    // The app language "vn" is sent as "vi". Any other setting is sent as "en".
                    body.languageCode = "vn".equals(language) ? "vi" : "en";
                    // A failed request yields a fresh default MenuBotResponse, and its code then
                    // decides the branch below.
                    MenuBotResponse response = messengerApi.getBotMenu(body).onErrorReturnItem(new MenuBotResponse()).blockingGet();

                    // Example: 1404 % 1000 gives 404, which takes the not-found path.
                    int code = response.code % 1000;

                    BotDetailRequest bodyDetail = new BotDetailRequest();
                    bodyDetail.botId = conversation.identity;
                    // The detail is fetched whatever the menu code is, because both the 404 path
                    // and the success path use it.
                    BotDetailResponse responseDetail = messengerApi.getBotDetail(bodyDetail).onErrorReturnItem(new BotDetailResponse()).blockingGet();

                    // 200 merges and saves the new menu. 403 deletes local bot data. 404 saves
                    // refreshed settings and then throws ApiException(404), which shows a null
                    // menu and still fetches the key. Any other code throws a plain Exception that
                    // is only printed.
                    if (code != 200) {
                        if (code != 403) {
                            if (code != 404) {
                                throw new Exception("Get getListMenuBot server fail");
                            }
                            // On 404 the stored detail keeps its old schema, and only its file
                            // settings and the conversation's alias and avatar are refreshed from
                            // a successful detail response.
                            BotDetail oldBot = AppHelper.botDetailDao().getBotDetail(conversation.identity);
                            if (responseDetail.code % 1000 == 200) {
                                DataListBot.Setting setting = responseDetail.data.setting;
                                Conversation updated = AppHelper.conversationDao().getConversation(conversation.identity);
                                updated.setAlias(responseDetail.data.alias);
                                updated.setAvatar(responseDetail.data.avatarUrl);
                                AppHelper.conversationDao().updateConversation(updated);
                                if (setting != null) {
                                    oldBot.fileLimit = setting.sizeUploadPerFile;
                                    oldBot.canDownload = setting.canDownload;
                                    oldBot.canUpload = setting.canUpload;
                                    oldBot.mimeTypeAllow = setting.getMimeTypeByString();
                                    oldBot.canAutoRequestKey = setting.allowRequestKeyAuto;
                                }
                            }
                            AppHelper.botDetailDao().saveBotDetail(oldBot);
                            throw new ApiException(code);
                        }
                        // 403: remove the conversation together with its bot data and contact
                        MessageDao helper = (MessageDao) AppHelper.conversationDao();
                        try {
                            MessageDao.writeDatabase.beginTransaction();
                            helper.deleteBotDetail(conversation.identity);
                            helper.deleteBotMessages(conversation.identity);
                            MessageDao.writeDatabase.delete("Conversation", "identity = ?",
                                    new String[]{String.valueOf(conversation.identity)});
                            MessageDao.writeDatabase.setTransactionSuccessful();
                        } catch (Exception e) {
                        } finally {
                            MessageDao.writeDatabase.endTransaction();
                        }
                        AppHelper.botDetailDao().deleteBotDetail(conversation.identity);
                        Contacts contact = AppHelper.contactsDao().getContact(conversation.identity);
                        // The contact is deleted only for a stored id above 0. The
                        // ApiException(403) that follows makes the view call showTyping.
                        if (contact.id > 0) {
                            AppHelper.contactsDao().deleteContact(contact.id);
                        }
                        throw new ApiException(code);
                    }
                    // The new detail takes version and schema from the menu response and is reset
                    // to active 0. It keeps the old row id (so the save updates the existing row),
                    // the first-open flag, both keys and the file settings. Those file settings
                    // are then overwritten by a successful detail response that has a setting.
                    Gson gson = new Gson();
                    BotDetail newBot = new BotDetail();
                    BotDetail oldBot = AppHelper.botDetailDao().getBotDetail(conversation.identity);
                    newBot.convIdentity = conversation.identity;
                    newBot.active = 0;
                    newBot.version = response.data.version;
                    newBot.schema = gson.toJson(response.data);
                    newBot.rowId = oldBot.rowId;
                    newBot.isFirstOpen = oldBot.isFirstOpen;
                    newBot.secretKey = oldBot.secretKey;
                    newBot.tempSecretKey = oldBot.tempSecretKey;
                    newBot.canUpload = oldBot.canUpload;
                    newBot.canDownload = oldBot.canDownload;
                    newBot.mimeTypeAllow = oldBot.mimeTypeAllow;
                    newBot.fileLimit = oldBot.fileLimit;
                    newBot.canAutoRequestKey = oldBot.canAutoRequestKey;

                    if (responseDetail.code % 1000 == 200) {
                        DataListBot.Setting setting = responseDetail.data.setting;
                        Conversation updated = AppHelper.conversationDao().getConversation(conversation.identity);
                        updated.setAlias(responseDetail.data.alias);
                        updated.setAvatar(responseDetail.data.avatarUrl);
                        AppHelper.conversationDao().updateConversation(updated);
                        if (setting != null) {
                            newBot.fileLimit = setting.sizeUploadPerFile;
                            newBot.canDownload = setting.canDownload;
                            newBot.canUpload = setting.canUpload;
                            newBot.mimeTypeAllow = setting.getMimeTypeByString();
                            newBot.canAutoRequestKey = setting.allowRequestKeyAuto;
                        }
                    }
                    AppHelper.botDetailDao().saveBotDetail(newBot);

                    // The menu is round-tripped through its saved JSON, so the view gets exactly
                    // what is stored.
                    return gson.fromJson(newBot.schema, MenuBotResponse.Data.class);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(schema -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    mvpView.showMenu(schema);
                    // The key is requested only after the refreshed menu is shown, or after a 404
                    // in the error handler.
                    fetchSecretKey(conversation.identity);
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    throwable.printStackTrace();
                    if (throwable instanceof ApiException) {
                        int code = ((ApiException) throwable).code;
                        if (code == 403) {
                            mvpView.showTyping();
                        } else if (code == 404) {
                            mvpView.showMenu((MenuBotResponse.Data) null);
                            fetchSecretKey(conversation.identity);
                        }
                    }
                }));
    }

    public final void fetchSecretKey(String senderId) {
        // Asks the server for the bot's secret key using the account's public key, and enables
        // input with the returned boolean. No request is made, and false is passed, when the bot
        // disallows upload or automatic key requests. Any error also disables input.
        getDisposables().add(Observable.fromCallable(() -> {
            BotDetail botDetail = AppHelper.botDetailDao().getBotDetail(senderId);
            if (!botDetail.canUpload) return false;
            if (!botDetail.canAutoRequestKey) {
                return false;
            }
            Account account = AppHelper.accountDao().getAccount();

            GetSecretKeyBotRequest body = new GetSecretKeyBotRequest();
            body.botId = senderId;
            body.publicKey = account.publicKey;
            BotSecretKeyResponse response = messengerApi.getBotSecretKey(body)
                    .onErrorReturn(throwable -> {
                        // A connectivity failure is turned into code -1 and any other failure into
                        // a default response, so blockingGet does not throw for network errors.
                        if (throwable instanceof NoConnectivityException) {
                            BotSecretKeyResponse secretKeyResponse = new BotSecretKeyResponse();
                            secretKeyResponse.code = -1;
                            return secretKeyResponse;
                        }
                        return new BotSecretKeyResponse();
                    })
                    .blockingGet();
            // In Java, -1 % 1000 is -1, so the connectivity case never records a token. An id that
            // is already present keeps its first mapping.
            if (response.code % 1000 == 200 && !AppState.cachedTokens.containsKey(response.data.id)) {
                AppState.cachedTokens.put(response.data.id, senderId);
            }
            // The view receives true only when no secret key is stored for this bot yet (the bot's
            // answer may have brought it while the request was out).
            return AppHelper.botDetailDao().getBotDetail(senderId).secretKey.isEmpty();
        })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(aBoolean -> {
                    mvpView.setInputEnabled(aBoolean);
                }, throwable -> {
                    mvpView.setInputEnabled(false);
                }));
    }

    @Override
    public void handleComponentData(Data data, BotMessage msg, String senderId, String url) {
        String inputPath = AppState.getBotFileDir(senderId) + data.getShaUrl() + ".enc";
        File file = new File(inputPath);
        if (!file.exists()) {
            if (AppConfig.downloadingFiles.contains(data.getShaUrl())) {
                return;
            }
            // Prefixing '?' makes Uri treat the whole component url as a query string, so its
            // parameters i, f, s, k and h can be read by name.
            Uri uri = Uri.parse('?' + data.getUrl());
            String fileId = uri.getQueryParameter("i");
            String fileName = uri.getQueryParameter("f");
            String secretKey = uri.getQueryParameter("s");
            String hashKey = uri.getQueryParameter("k");
            String hash256 = uri.getQueryParameter("h");

            String saveDir = RetrofitProvider.serverUrl("https://esb.chat-service.example/file/client/" + senderId + "/" + fileId);

            // The s parameter, held in secretKey, is parsed as the download size, and 0 is used
            // when it is absent. A non-numeric value throws NumberFormatException on the caller's
            // thread.
            long size = Long.parseLong(secretKey == null ? "0" : secretKey);

            WorkRequest workRequest = WorkRequests.enqueueComponentDownload(MainApplication.context, saveDir,
                    data.getShaUrl(), fileId, senderId, size, msg.rowId);
            // The observer is bound to the view's context cast to LifecycleOwner, so LiveData
            // stops delivering once that lifecycle is destroyed. Only SUCCEEDED is acted on here,
            // so a failed download leaves the message as it was.
            WorkManager.getInstance(MainApplication.context)
                    .getWorkInfoByIdLiveData(workRequest.getId())
                    .observe((LifecycleOwner) mvpView.getContext(),
                            workInfo -> {
                                WorkInfo.State state = workInfo.getState();
                                if (!isViewAttached()) {
                                    return;
                                }
                                if (state == WorkInfo.State.SUCCEEDED) {
                                    String path = workInfo.getOutputData().getString("path");
                                    // An empty or missing output path means there is nothing to
                                    // decrypt.
                                    if (path == null || path.isEmpty()) return;
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    decryptFile(path, fileName, hashKey, hash256, data.getShaUrl(), senderId, msg, url, 2);
                                }
                            });
        } else {
            Uri uri = Uri.parse('?' + data.getUrl());
            String fileName = uri.getQueryParameter("f");
            String hashKey = uri.getQueryParameter("k");
            // In the cached branch the h parameter is read into tokenId and passed as the expected
            // checksum, in the same place the download branch passes hash256.
            String tokenId = uri.getQueryParameter("h");
            decryptFile(inputPath, fileName, hashKey, tokenId, data.getShaUrl(), senderId, msg, url, 2);
        }
    }

    @Override
    public void showViewFile(String senderId, ItemBotSingleFileView.FileInfo fileInfo, boolean forOpen, String url) {
        getDisposables().add(Observable.fromCallable(() -> AppHelper.botDetailDao().getBotDetail(senderId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(itemBotDetail -> mvpView.onBotDetailLoaded(itemBotDetail, senderId, fileInfo, forOpen, url),
                        throwable -> {
                        }));
    }

    @Override
    @SuppressLint("CheckResult")
    public void hideConversation(Conversation conv) {
        // Asks the server which conversation events to send, then sends them. A non-200 response
        // throws ApiException, which is only printed. Example: with events [conversation_init,
        // conversation_open] and isFirstOpen true, only init is sent. Once isFirstOpen is false,
        // only open is sent.
        getDisposables().add(Observable.fromCallable(() -> {
            BotEventRequest body = new BotEventRequest();
            body.botId = conv.identity;
            BotEventResponse response = messengerApi.postBotEvent(body).onErrorReturnItem(new BotEventResponse()).blockingGet();
            // data is read before the code check but is used only after that check has passed.
            BotEventResponse.Data data = response.data;
            BotDetail botDetail = AppHelper.botDetailDao().getBotDetail(conv.identity);
            if (response.code % 1000 != 200) {
                throw new ApiException(response.code);
            }
            for (String event : data.event) {
                switch (event) {
                    case "conversation_init": {
                        // continue inside the switch moves on to the next event in the for loop.
                        if (!botDetail.isFirstOpen) {
                            continue;
                        }
                        SendBotEventRequest sendBotEventRequest = new SendBotEventRequest();
                        sendBotEventRequest.botId = conv.identity;
                        sendBotEventRequest.event = event;

                        // The init request is kept in the disposables. On a 200 response the
                        // stored detail is re-read and saved with isFirstOpen false, so init is
                        // sent only until the server accepts it once.
                        getDisposables().add(messengerApi.sendBotEvent(sendBotEventRequest)
                                .map(sendBotEventResponse -> {
                                    if (sendBotEventResponse.code % 1000 == 200) {
                                        BotDetail detail = AppHelper.botDetailDao().getBotDetail(conv.identity);
                                        detail.isFirstOpen = false;
                                        AppHelper.botDetailDao().saveBotDetail(detail);
                                    }
                                    return true;
                                })
                                .subscribeOn(Schedulers.newThread())
                                .subscribe(aBoolean -> {
                                }, Throwable::printStackTrace));
                        break;
                    }
                    case "conversation_open": {
                        // On a first open, init stands in for open whenever both are listed.
                        if (data.event.contains("conversation_init") && botDetail.isFirstOpen) {
                            continue;
                        }
                        SendBotEventRequest sendBotEventRequest = new SendBotEventRequest();
                        sendBotEventRequest.botId = conv.identity;
                        sendBotEventRequest.event = event;
                        // The open request is not added to the disposables.
                        messengerApi.sendBotEvent(sendBotEventRequest)
                                .subscribeOn(Schedulers.newThread())
                                .subscribe(sendBotEventResponse -> {
                                }, Throwable::printStackTrace);
                    }
                }
            }
            return true;
        }).observeOn(schedulerProvider.ui()).subscribeOn(schedulerProvider.io()).subscribe(aBoolean -> {
        }, Throwable::printStackTrace));
    }

    @Override
    public void unpinConversation(Conversation conv) {
        getDisposables().add(Observable.fromCallable(() -> {
            AppHelper.conversationDao().updateUnreadCount(conv.id, 0L);
            AppHelper.botMessageDao().markAllAsRead(conv.identity);
            return true;
        })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(aBoolean -> {
                }, throwable -> {
                }));
    }

    @Override
    public void copyText(String id) {
        if (id.isEmpty()) {
            return;
        }
        if (WorkRequests.isRunning(id)) {
            WorkManager.getInstance(MainApplication.context).cancelAllWorkByTag(id);
        }
    }

    @Override
    public void archiveConversation(Conversation conv) {
        UpdateBotSettingRequest body = new UpdateBotSettingRequest();
        body.botId = conv.identity;
        body.notifyMode = 1;
        mvpView.showLoading();
        getDisposables().add(messengerApi.updateBotSetting(body)
                .map(response -> {
                    if (response.code % 1000 != 200) {
                        throw new ApiException(response.code);
                    }
                    Conversation conversation = AppHelper.conversationDao().getConversation(conv.identity);
                    conversation.timeOffNotification = -1;
                    int rowCount = AppHelper.conversationDao().updateConversation(conversation);
                    if (rowCount < 0) {
                        throw new ApiException(rowCount);
                    }
                    return conversation;
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(conversation -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    mvpView.hideLoading();
                    mvpView.onNotificationUpdated(conversation);
                }, throwable -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    mvpView.hideLoading();
                    mvpView.showMessage(R.string.error);
                }));
    }

    @Override
    public void openLink(String platformId, String message) {
        if (message.isEmpty()) {
            return;
        }
        getDisposables().add(Observable.fromCallable(() -> {
            JSONObject jsonMessage = new JSONObject();
            // The schema is {"data": text}. typePostMessage 1 separates these messages from
            // handleAction's, which use 0.
            jsonMessage.put("data", message);

            long timestamp = AppState.currentTime();
            TextInputMessageItem textInputMessageItem = new TextInputMessageItem();
            BotMessage newMessage = new BotMessage();
            long localId = AppState.generateId();
            newMessage.body = message;
            newMessage.schema = jsonMessage.toString();
            newMessage.convIdentity = platformId;
            newMessage.time = timestamp;
            newMessage.status = 3;
            // messageIdentity is built from the current user id, the timestamp and a freshly
            // generated id.
            newMessage.messageIdentity = AppState.getCurrentUserId() + timestamp + localId;
            newMessage.type = 3;
            newMessage.cmd = 101;
            newMessage.author = AppState.getAccountName();
            newMessage.typePostMessage = 1;
            long rowId = AppHelper.botMessageDao().insertBotMessage(newMessage);

            newMessage.rowId = rowId;
            // latestId points at the new row from the moment it is inserted.
            latestId = rowId;
            textInputMessageItem.message = newMessage;
            return textInputMessageItem;
        })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .map(messageItem -> {
                    // The item is shown before the network call, so the user sees the message
                    // while it is still pending with status 3.
                    mvpView.addMessage(messageItem);
                    return messageItem;
                })
                .observeOn(schedulerProvider.io())
                .map(messageItem -> {
                    PostBotMessageRequest body = new PostBotMessageRequest();
                    body.botId = platformId;
                    body.text = message;
                    // Any request failure becomes a default response, whose code then decides
                    // whether the status is set to 4 or 2.
                    PostBotResponse response = messengerApi.postBotMessage(body).onErrorReturnItem(new PostBotResponse()).blockingGet();
                    if (response.code % 1000 == 200) {
                        messageItem.message.status = 4;
                    } else {
                        messageItem.message.status = 2;
                    }
                    AppHelper.botMessageDao().updateBotMessage(messageItem.message);
                    return messageItem;
                })
                .observeOn(schedulerProvider.ui())
                .subscribe(messageItem -> {
                    if (DeviceUtils.isDebugMode(mvpView.getContext())) {
                        new StringBuilder();
                    }
                    mvpView.updateMessage(messageItem);
                }, Throwable::printStackTrace));
    }

    public final void decryptFile(String path, String fileName, String hashKey, String expectedCheckSum, String token,
            String senderId, BotMessage msg, String url, int mode) {

        getDisposables().add(Observable.fromCallable(() -> {
            BotDetail botDetail = AppHelper.botDetailDao().getBotDetail(senderId);
            // Without a secret key the token is marked "bot_not_key", and ApiException(2500) is
            // thrown. 2500 % 1000 is 500, which the error handler treats as a missing key.
            if (botDetail.secretKey.isEmpty()) {
                // Whether or not token already had a value, it ends up mapped to the marker. The
                // same put-or-replace pattern appears throughout this method.
                if (mode == 1 || mode == 2) {
                    if (!AppState.keyValueCache.containsKey(token)) {
                        AppState.keyValueCache.put(token, "bot_not_key");
                    } else {
                        AppState.keyValueCache.replace(token, "bot_not_key");
                    }
                }
                throw new ApiException(2500);
            }
            // The key bytes come from DeviceUtils.encrypt applied to the decoded stored secret key
            // and the bytes of hashKey.
            byte[] bytes = DeviceUtils.encrypt(DensityUtils.decode(botDetail.secretKey), hashKey.getBytes());
            String decryptedDir = AppState.getDecryptedDir();
            String desPath = decryptedDir + fileName;
            // Example: a fileName of "../x" resolves outside the decrypted directory and throws
            // FileNotFoundException. In mode 2 that marks the token "bot_invalid".
            if (!isInsideDir(decryptedDir, desPath)) {
                throw new FileNotFoundException(desPath);
            }
            File file = new File(path);
            String hashTransfer = DensityUtils.encode(DensityUtils.hashFile(file));
            // On a hash mismatch the encrypted file is deleted, so the next attempt downloads it
            // again. The token is marked "bot_invalid", and code 2500 is thrown, the same code as
            // a missing key.
            if (!expectedCheckSum.equals(hashTransfer)) {
                if (file.exists()) file.delete();
                if (mode == 2 || mode == 1) {
                    if (!AppState.keyValueCache.containsKey(token)) {
                        AppState.keyValueCache.put(token, "bot_invalid");
                    } else {
                        AppState.keyValueCache.replace(token, "bot_invalid");
                    }
                }
                throw new ApiException(2500);
            }
            // ByteFileWriter receives the derived key bytes, the encrypted source path and the
            // destination path.
            ByteFileWriter.write(bytes, path, desPath);
            // Modes 1 and 2 keep the encrypted copy and record the decrypted path. Mode 0 deletes
            // the encrypted copy once the file is written.
            if (mode == 2 || mode == 1) {
                if (!AppState.keyValueCache.containsKey(token)) {
                    AppState.keyValueCache.put(token, desPath);
                } else {
                    AppState.keyValueCache.replace(token, desPath);
                }
            } else {
                if (file.exists()) file.delete();
            }
            return desPath;
        }).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(desPath -> {
            if (!isViewAttached()) {
                return;
            }
            // Each mode reaches exactly one view call. Any other mode value reaches none.
            switch (mode) {
                case 1: {
                    mvpView.openFile(desPath);
                    break;
                }
                case 0: {
                    mvpView.onFileSaved(desPath, fileName);
                    break;
                }
                case 2: {
                    mvpView.refreshFileMessage(msg, token, url);
                    break;
                }
            }
        }, throwable -> {
            throwable.printStackTrace();
            if (!isViewAttached()) {
                return;
            }
            // ApiExceptions whose code is not 500 modulo 1000 are ignored. For a missing key or
            // bad hash, modes 0 and 1 show the missing-key prompt (true for mode 1). Mode 2 falls
            // through and refreshes the message using the marker already stored.
            if (throwable instanceof ApiException) {
                if (((ApiException) throwable).code % 1000 != 500) {
                    return;
                }
                if (mode != 2) {
                    mvpView.hideProgressDialog();
                    mvpView.showMissingKey(mode == 1 ? true : false);
                    return;
                }
            } else {
                // For other exceptions, modes 1 and 0 show their own failure texts. Any other mode
                // marks the token "bot_invalid" for a FileNotFoundException or "bot_wrong_key"
                // otherwise, then refreshes.
                if (mode == 1) {
                    mvpView.hideProgressDialog();
                    mvpView.updateItemRange(R.string.title_unopen_news, R.string.cannot_open_content_news_key);
                    return;
                } else if (mode == 0) {
                    mvpView.hideProgressDialog();
                    mvpView.updateItemRange(R.string.title_failed_download, R.string.txt_file_by_decrypt);
                    return;
                } else {
                    if (throwable instanceof FileNotFoundException) {
                        if (AppState.keyValueCache.containsKey(token)) {
                            AppState.keyValueCache.replace(token, "bot_invalid");
                        } else {
                            AppState.keyValueCache.put(token, "bot_invalid");
                        }
                    } else {
                        if (AppState.keyValueCache.containsKey(token)) {
                            AppState.keyValueCache.replace(token, "bot_wrong_key");
                        } else {
                            AppState.keyValueCache.put(token, "bot_wrong_key");
                        }
                    }
                }
            }
            mvpView.refreshFileMessage(msg, token, url);
        }));
    }

    private static boolean isInsideDir(String baseDir, String targetPath) throws IOException {
        // Both paths are canonicalized, and the base is given a trailing separator. Example: with
        // base "out", "out/a.pdf" passes, while "outx/a.pdf" and "out" itself fail.
        String base = new File(baseDir).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return new File(targetPath).getCanonicalPath().startsWith(prefix);
    }

    @Override
    public void deleteMessage(BotMessage message, long messageId) {
        getDisposables().add(Observable.fromCallable(() -> {
            MessageDao helper = (MessageDao) AppHelper.botMessageDao();
            SQLiteDatabase db = MessageDao.writeDatabase;
            boolean deleteMessage = true;
            if (db.delete("BotMessage", "id = ?", new String[]{String.valueOf(message.rowId)}) != 1) {
                deleteMessage = false;
            }
            Conversation conv = helper.getConversation(message.convIdentity);
            if (conv.lastMsgId == message.rowId) {
                Messages messages = helper.getLastBotMessage(message.convIdentity).toMessages(conv);
                // A negative messageId means no bot message remains, so the preview takes the
                // conversation's id and time before it is saved.
                if (messages.messageId < 0) {
                    messages.convId = conv.id;
                    messages.time = conv.time;
                }
                helper.saveMessages(messages);
            }
            // Here messageId is used as a conversation row id, and latestId becomes that
            // conversation's lastMsgId.
            latestId = AppHelper.conversationDao().getConversationById(messageId).lastMsgId;
            return deleteMessage;
        })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(aBoolean -> {
                    mvpView.onMessageDeleted(message);
                }, throwable -> {
                }));
    }

    @Override
    public void showSingleFile(String botId, ItemBotSingleFileView.FileInfo fileInfo, boolean forOpen, String url) {
        String urlBot = RetrofitProvider.serverUrl("https://esb.chat-service.example/file/client/" + botId + "/" + fileInfo.fileId);
        if (forOpen) {

            // Any absent entry gives "", which skips the shortcut.
            String targetPath = AppState.keyValueCache.getOrDefault(fileInfo.fileId, "");
            if (!targetPath.isEmpty() && !targetPath.equals("bot_not_key") && !targetPath.equals("bot_wrong_key")) {
                File file = new File(targetPath);
                if (file.exists()) {
                    mvpView.openFile(targetPath);
                    return;
                }
            }
            String inputPath = AppState.getBotFileDir(botId) + fileInfo.fileId + ".enc";
            File fileEncryptedCheck = new File(inputPath);
            if (fileEncryptedCheck.exists()) {
                decryptFile(inputPath,
                        fileInfo.fileName,
                        fileInfo.fileKey,
                        fileInfo.checksum,
                        fileInfo.fileId,
                        botId,
                        new BotMessage(),
                        "",
                        1);
                return;
            }
        }
        // When opening, the downloaded file is named by fileId, matching the ".enc" lookup above.
        // When saving, it is named by fileName.
        WorkRequest workRequest = WorkRequests.enqueueFileDownload(MainApplication.context,
                urlBot,
                forOpen ? fileInfo.fileId : fileInfo.fileName,
                fileInfo.fileId,
                botId,
                fileInfo.fileSize,
                forOpen);
        WorkManager.getInstance(MainApplication.context)
                .getWorkInfoByIdLiveData(workRequest.getId())
                .observe((LifecycleOwner) mvpView.getContext(), workInfo -> {
                    WorkInfo.State state = workInfo.getState();
                    if (!isViewAttached()) {
                        return;
                    }
                    if (state == WorkInfo.State.SUCCEEDED) {
                        androidx.work.Data outputData = workInfo.getOutputData();
                        String path = outputData.getString("path");
                        boolean isOpenBot = outputData.getBoolean("arg_can_open_file_bot", false);

                        // The mode comes from the worker's output flag rather than from forOpen. A
                        // missing flag means mode 0, which saves.
                        int mode = isOpenBot ? 1 : 0;
                        if (path == null || path.isEmpty()) return;
                        decryptFile(path,
                                fileInfo.fileName,
                                fileInfo.fileKey,
                                fileInfo.checksum,
                                fileInfo.fileId,
                                botId,
                                new BotMessage(),
                                "",
                                mode);
                    } else if (state == WorkInfo.State.FAILED) {
                        mvpView.hideProgressDialog();
                        mvpView.hideLoading();
                        // A failed download shows a different title and text depending on whether
                        // the file was being saved or opened.
                        if (!forOpen) {
                            mvpView.updateItemRange(R.string.title_failed_download, R.string.txt_error_occurred);
                        } else {
                            mvpView.updateItemRange(R.string.title_unopen_news, R.string.cannot_open_content_news);

                        }
                    }
                });
    }

    @Override
    public void setMessageText(BotMessage message, String botId) {
        getDisposables().add(Observable.fromCallable(() -> {
            JSONObject jsonMessage = new JSONObject(message.schema);
            PostBotCommandRequest body = new PostBotCommandRequest();
            body.botId = botId;
            body.command = jsonMessage.optString("cmd", "");
            String paramJson = jsonMessage.optString("param", "");
            if (body.command.isEmpty()) {
                throw new Exception("empty command");
            }
            if (!paramJson.isEmpty()) {
                // param is stored as a JSON string and must parse to an object. Any other JSON
                // value throws and ends the send in the same way.
                body.parameter = JsonParser.parseString(paramJson).getAsJsonObject();
            }
            BaseResponse response = messengerApi.postBotCommand(body).onErrorReturnItem(new PostBotResponse()).blockingGet();
            TextInputMessageItem textInputMessageItem = new TextInputMessageItem();
            if (response.code % 1000 == 200 || response.code % 1000 == 201) {
                message.status = 4;
            } else {
                message.status = 2;
            }
            textInputMessageItem.message = message;
            AppHelper.botMessageDao().updateBotMessage(textInputMessageItem.message);
            return textInputMessageItem;
        })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(messageItem -> {
                    mvpView.updateMessage(messageItem);
                }, Throwable::printStackTrace));
    }

    @Override
    public void handleAction(String platformId, Action action, @Nullable JsonObject parameter) {
        // A null action or an empty value only stops the loading indicator.
        if (action == null) {
            mvpView.hideLoading();
            return;
        }
        if (TextUtils.isEmpty(action.getValue())) {
            mvpView.hideLoading();
            return;
        }
        getDisposables().add(
                Single.just(action.getValue())
                        .map(s2 -> {
                            if (action.getMessage() == null || TextUtils.isEmpty(action.getMessage().trim())) {
                                return new UnknownMessageItem();
                            }
                            // The schema keeps the command in both "data" and "cmd", and the
                            // parameter as a string, so setMessageText can post it again later.
                            JSONObject jsonMessage = new JSONObject();
                            jsonMessage.put("data", s2);
                            jsonMessage.put("cmd", action.getValue());
                            if (action.getParameter() != null) {
                                jsonMessage.put("param", action.getParameter().toString());
                            }
                            long timestamp = AppState.currentTime();
                            MessageItem textInputMessageItem = new TextInputMessageItem();
                            BotMessage newMessage = new BotMessage();
                            long localId = AppState.generateId();
                            newMessage.body = action.getMessage();
                            newMessage.schema = jsonMessage.toString();
                            newMessage.convIdentity = platformId;
                            newMessage.time = timestamp;
                            newMessage.status = 3;
                            newMessage.messageIdentity = AppState.getCurrentUserId() + timestamp + localId;
                            newMessage.type = 3;
                            newMessage.cmd = 101;
                            newMessage.author = AppState.getAccountName();
                            newMessage.typePostMessage = 0;
                            long rowId = AppHelper.botMessageDao().insertBotMessage(newMessage);

                            newMessage.rowId = rowId;
                            latestId = rowId;
                            textInputMessageItem.message = newMessage;
                            return textInputMessageItem;
                        })
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .map(messageItem -> {
                            // Only real text-input items are added to the view. The placeholder is
                            // never shown.
                            if (messageItem instanceof TextInputMessageItem) {
                                mvpView.addMessage(messageItem);
                            }
                            return messageItem;
                        })
                        .observeOn(schedulerProvider.io())
                        .map(messageItem -> {
                            MessageItem message = null;
                            PostBotCommandRequest body = new PostBotCommandRequest();
                            body.botId = platformId;
                            body.command = action.getValue();
                            // The parameter argument is what gets posted. The schema stored above
                            // holds the action's own parameter.
                            if (parameter != null) {
                                parameter.toString();
                                body.parameter = parameter;
                            }
                            BaseResponse response = messengerApi.postBotCommand(body)
                                    .onErrorReturn(throwable -> {
                                        // Timeouts and lost connectivity become code -1. Any other
                                        // failure becomes a default response.
                                        if (throwable instanceof SocketTimeoutException || throwable instanceof NoConnectivityException) {
                                            PostBotResponse postBotResponse = new PostBotResponse();
                                            postBotResponse.code = -1;
                                            return postBotResponse;
                                        }
                                        return new PostBotResponse();
                                    })
                                    .blockingGet();
                            if (messageItem instanceof TextInputMessageItem) {
                                BotMessage newMessage = messageItem.message;
                                if (response.code % 1000 == 200 || response.code % 1000 == 201) {
                                    newMessage.status = 4;
                                } else {
                                    newMessage.status = 2;
                                }
                                message = messageItem;
                                message.message = newMessage;
                                AppHelper.botMessageDao().updateBotMessage(newMessage);
                            } else if (response.code == -1) {
                                throw new NoConnectivityException();
                            } else {
                                message = messageItem;
                            }
                            return message;
                        })
                        .observeOn(schedulerProvider.ui())
                        .subscribe(messageItem -> {
                            mvpView.hideLoading();
                            if (messageItem instanceof TextInputMessageItem) {
                                mvpView.updateMessage(messageItem);
                            }
                        }, throwable -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            mvpView.hideLoading();
                            if (throwable instanceof NoConnectivityException) {
                                mvpView.showMessage(R.string.please_check_connection);
                            }
                        }));
    }

    @Override
    public void markMessageShown(Conversation conversation, BotMessage message) {
        if (message.rowId < 0) {
            return;
        }
        getDisposables().add(Single.just(message)
                .map(s1 -> {
                    // Locking on the conversation object keeps concurrent calls from
                    // showMessageItems from losing decrements. Example: totalUnread 1 becomes 0,
                    // and 0 stays at 0 instead of going to -1.
                    synchronized (conversation) {
                        long unread = conversation.totalUnread - 1;
                        if (unread <= 0) {
                            unread = 0;
                        }
                        conversation.totalUnread = unread;
                        AppHelper.conversationDao().updateUnreadCount(conversation.id, unread);
                    }
                    return AppHelper.botMessageDao().updateBotMessage(message);
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(aLong -> {
                }, Throwable::printStackTrace));
    }

    @Override
    public void updateRating(int rating, BotMessage message) {
        getDisposables().add(Single.just("")
                .map(s1 -> {
                    JSONObject jsonMessage = new JSONObject(message.schema);
                    // optInt returns -2 when "rating" is missing or cannot be read as an int, so
                    // an existing numeric rating, other than -2 itself, is kept.
                    int current = jsonMessage.optInt("rating", -2);
                    if (current == -2) {
                        jsonMessage.remove("rating");
                        jsonMessage.put("rating", rating);
                    }
                    message.schema = jsonMessage.toString();
                    return AppHelper.botMessageDao().updateBotMessage(message);
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(aLong -> {
                }, throwable -> {
                }));
    }


    @Override
    public Account getAccount() {
        if (account == null) {
            try {
                account = AppHelper.accountDao().getAccount();
            } catch (Exception error) {
                account = new Account();
            }
        }
        return account;
    }

    @Override
    public int getPageCount() {
        return pageStart;
    }
}
