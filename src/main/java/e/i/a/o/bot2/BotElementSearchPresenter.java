/*
 * Filters a bot's selectable elements and turns them into chat list items. When elements is empty,
 * a search sends the term to the bot as a request tagged with requestId and returns an empty list.
 * parseSearchResponse accepts only a reply that carries the same id. When elements has entries,
 * terms are matched locally against each element's text and value. multiSelect decides whether
 * items carry a selected mark taken from selectedElements.
 */
package e.i.a.o.bot2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.network.restful.model.request.chatbot.PostBotCommandRequest;
import com.galdarel.messenger.network.restful.model.request.chatbot.PostBotRequest;
import com.galdarel.messenger.network.restful.model.response.chatbot.PostBotResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;
import com.galdarel.messenger.ui.chatbot.model.BotSearchElementResult;
import com.galdarel.messenger.ui.chatbot.model.DataElement;

import app.data.state.BasePresenter;
import app.scheduler.SchedulerProvider;
import app.database.AppHelper;
import app.database.LocalStore;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.chatbot.item.ChatItem;
import app.chatbot.item.ChatMessageItem;
import app.chatbot.item.ChatOptionItem;
import app.chatbot.message.MessageItem;
import app.chatbot.message.TextInputMessageItem;
import app.chatbot.message.UnknownMessageItem;
import app.util.AppState;

import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.IntStream;

import javax.inject.Inject;

import org.json.JSONObject;

public class BotElementSearchPresenter<V extends BotElementSearchView> extends BasePresenter<V> implements BotElementSearchContract<V> {

    /**
     * An empty list sends searches to the bot instead of filtering locally.
     */
    public List<DataElement> elements = new ArrayList<>();
    public boolean multiSelect = false;
    /**
     * Elements are matched against this list by equal getValue, not by identity.
     */
    public List<DataElement> selectedElements = new ArrayList<>();
    /**
     * Fixed when the presenter is created. Every bot request reuses it, and a reply with any other
     * id is rejected.
     */
    public String requestId = "request_" + AppState.getNetworkTime();

    /**
     * Null until startSearch runs. After that, the watcher pushes later terms into this emitter
     * instead of building a new stream.
     */
    public FlowableEmitter<String> searchEmitter;

    @Inject
    public BotElementSearchPresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi navigator) {
        super(schedulerProvider, localStore, navigator);
    }

    /**
     * Results arrive asynchronously, so each show method drops the list when no view is attached.
     */
    public void showSearchResults(List results) throws Exception {
        if (!this.isViewAttached()) return;
        this.view.showSearchElements(results);
    }

    public void showBotElements(List elements) throws Exception {
        if (!this.isViewAttached()) return;
        this.view.showSearchElements(elements);
    }

    public void showCommandResults(List results) throws Exception {
        if (!this.isViewAttached()) return;
        this.view.showSearchElements(results);
    }

    /**
     * Keeps every item, so it passes any input as a filter.
     */
    public static Boolean acceptAll(MessageItem it) throws Exception {
        return true;
    }

    /**
     * Builds one item per element in input order; an empty input gives an empty list.
     */
    public final List<ChatItem> toSearchElements(List<DataElement> items) {
        List<ChatItem> outputs = new ArrayList<>();
        for (DataElement dataElement: items) {
            ChatItem chatItem;
            if (multiSelect) {
                ChatMessageItem messageItem = new ChatMessageItem();
                messageItem.element = dataElement;
                messageItem.selected = false;
                // Linear scan by value: with selected values ["a", "c"], an element with value "c"
                // gives found = 1 and is marked selected.
                int found = IntStream.range(0, selectedElements.size())
                        .filter(idx -> selectedElements.get(idx).getValue().equals(dataElement.getValue()))
                        .findFirst()
                        .orElse(-1);
                if (found > -1) {
                    messageItem.selected = true;
                }
                chatItem = messageItem;
            } else {
                ChatOptionItem optionChat = new ChatOptionItem();
                optionChat.element = dataElement;
                chatItem = optionChat;
            }
            outputs.add(chatItem);
        }
        return outputs;
    }

    /**
     * Converts the whole local list without filtering.
     */
    public List loadDefaultElements(String botId) throws Exception {
        return toSearchElements(this.elements);
    }

    /**
     * Remote path: this call only starts the request, and no results come back through the return
     * value.
     */
    public List searchElements(Action action, String botId, String searchTerm) throws Exception {
            if (elements.isEmpty()) {
                // A remote search without an action fails with ApiException(1000).
                if (action==null) throw new ApiException(1000);
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("query", searchTerm);
                // Only a "send_request" action sends anything; other types return an empty list
                // and send nothing.
                if (Objects.equals(action.getType(), "send_request")) {
                    sendBotRequest(botId, action, requestBody);
                }
                return new ArrayList();
            }
            List<DataElement> items = new ArrayList<>();
            // An empty term returns every element. A term of only spaces trims to "", which every
            // string contains, so it also matches every element.
            if (searchTerm.isEmpty()) {
                return this.toSearchElements(this.elements);
            }
            for (DataElement dataElement: elements) {
                // Case-insensitive substring match on the trimmed text or value. Locale.ROOT keeps
                // case folding independent of the device language. Example: term " Car " matches
                // the text "Scarf".
                if (dataElement.getText().trim().toLowerCase(Locale.ROOT).contains(searchTerm.trim().toLowerCase(Locale.ROOT)) ||
                        dataElement.getValue().trim().toLowerCase(Locale.ROOT).contains(searchTerm.trim().toLowerCase(Locale.ROOT))) {
                    items.add(dataElement);
                }
            }
            return this.toSearchElements(items);
    }

    /**
     * Parses the JSON reply. If its reqId differs from requestId, this throws ApiException(1000);
     * otherwise the reply's data becomes list items.
     */
    public List parseSearchResponse(String response) throws Exception {
        JSONObject responseObject = new JSONObject(response);
        BotSearchElementResult result = new BotSearchElementResult(responseObject);
        if (!result.getReqId().equals(requestId)) {
            throw new ApiException(1000);
        }
        return toSearchElements(result.getData());
    }

    /**
     * Blocks the calling thread until postBotCommand emits. Any error is replaced by an empty
     * PostBotResponse, so failure shows up only in the response's contents.
     */
    public PostBotResponse sendCommand(PostBotCommandRequest request, Boolean saveResult) throws Exception {
        return this.navigator
                .postBotCommand(request)
                .onErrorReturnItem(new PostBotResponse())
                .blockingGet();
    }

    public void onCommandResponse(PostBotResponse response) throws Exception {
    }

    /**
     * Only connectivity errors produce a message; every other error is dropped.
     */
    public void handleRequestError(Throwable error) throws Exception {
        if (error instanceof NoConnectivityException) {
            this.view.showMessage(R.string.please_check_connection);
        }
    }

    /**
     * The action's message only decides whether anything is saved. A blank message returns an
     * UnknownMessageItem and stores nothing; otherwise the stored body is command, and the schema
     * is {"data": command}.
     */
    public static MessageItem saveUserMessage(Action action, String chatIdentity, String command) throws Exception {
        if (TextUtils.isEmpty(action.getMessage().trim())) {
            return new UnknownMessageItem();
        }
        JSONObject schemaJson = new JSONObject();
        schemaJson.put("data", command);
        long time = AppState.getNetworkTime();

        BotMessage message = new BotMessage();
        message.author = AppState.getAccountName();
        message.body = command;
        message.schema = schemaJson.toString();
        message.convIdentity = chatIdentity;
        message.time = time;
        message.status = 4;
        // A random UUID followed by the time and the author, so two messages from the same author
        // at the same instant still get different identities.
        message.messageIdentity = UUID.randomUUID().toString() + time + message.author;
        message.version = 3;
        message.cmd = 101;

        // The row id from the insert is kept on the message before it is wrapped.
        message.rowId = AppHelper.getStore().insertBotMessage(message);

        MessageItem messageItem = new TextInputMessageItem();
        messageItem.message = message;

        return messageItem;
    }

    /**
     * Stores the emitter before emitting the first term, so later keystrokes find it and reuse the
     * same stream.
     */
    public void startSearch(String searchTerm, FlowableEmitter<String> subscriber) throws Exception {
        this.searchEmitter = subscriber;
        subscriber.onNext(searchTerm);
    }

    public void onSearchError(Throwable th) throws Exception {

    }

    /**
     * Tags the request with requestId, so parseSearchResponse accepts the reply. A null body
     * leaves request.body unset.
     */
    public void sendBotRequest(String botId, Action action, @Nullable JsonObject requestBody) {
        PostBotRequest request = new PostBotRequest();
        request.botId = botId;
        request.path = action.getValue();
        request.reqId = requestId;
        if (requestBody!=null) {
            request.body = requestBody;
        }
        // The success and error callbacks both run on the computation scheduler, not the main
        // thread.
        this.getDisposables().add(this.navigator
                .createBot(request)
                .subscribeOn(this.interactor.io())
                .observeOn(this.interactor.computation())
                .subscribe(response -> this.view.onSendSuccess(), error -> {
                    if (error instanceof NoConnectivityException) {
                        this.view.showMessage(R.string.please_check_connection);
                    }
                })
        );
    }

    // The names BotElementSearchActivity calls these steps by.

    public List filterElements(String botId) throws Exception {
        return loadDefaultElements(botId);
    }

    public void onElementsFiltered(List elements) throws Exception {
        showBotElements(elements);
    }

    public static MessageItem buildCommandMessage(Action action, String chatIdentity, String command) throws Exception {
        return saveUserMessage(action, chatIdentity, command);
    }

    /**
     * Always true, so as a filter it lets every message through.
     */
    public static Boolean saveMessage(MessageItem it) throws Exception {
        return acceptAll(it);
    }

    /**
     * As in handleRequestError, only connectivity errors reach the view.
     */
    public void onCommandError(Throwable error) throws Exception {
        handleRequestError(error);
    }

    /**
     * Throws ApiException(1000) for a reply with a different reqId, like parseSearchResponse.
     */
    public List parseElements(String response) throws Exception {
        return parseSearchResponse(response);
    }

    public void onElementsLoaded(List results) throws Exception {
        showCommandResults(results);
    }
}
