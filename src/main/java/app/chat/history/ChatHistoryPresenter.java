/*
 * Loads one conversation's messages from the local database and wraps each one in a list item.
 * Each item is paired with the contact to show for its author, and the items are pushed to a
 * ChatHistoryView. loadMessages picks the bot or ordinary store by conversation type and keeps the
 * raw rows in the messages, botMessages and conversation fields. filterMessages later narrows
 * those stored rows by author and time on a background scheduler. Static helpers build delete
 * requests from shown items and look up a conversation's owner, and small methods forward results
 * to the view.
 */
package app.chat.history;

import app.chat.history.items.BotMessageItem;
import app.chat.history.items.ChatItem;
import app.chat.history.items.EmptyItem;
import app.chat.history.items.MessageItem;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;

public class ChatHistoryPresenter<V extends ChatHistoryView> extends BasePresenter<V> implements ChatHistoryPresenterContract<V> {
    /**
     * Rows from the last ordinary-conversation load. loadMessages refills this same list in place,
     * so outside references to it see new contents, and filterMessages reads it.
     */
    public List<Messages> messages = new ArrayList<>();
    /**
     * Rows from the last bot-conversation load, refilled in place the same way and read by
     * filterMessages.
     */
    public List<BotMessage> botMessages = new ArrayList<>();
    /**
     * Conversation from the last loadMessages call; its type decides which list filterMessages
     * walks. Before any load it is a freshly constructed Conversation.
     */
    public Conversation conversation = new Conversation();
    // Author sip id -> contact, kept between searches
    public Map<String, Contacts> contactCache = new HashMap<>();

    @Inject
    public ChatHistoryPresenter(SchedulerProvider provider, LocalStore interactor, MessengerApi apis) {
        super(provider, interactor, apis);
    }

    /**
     * Builds items from the rows already held from loadMessages instead of querying again, so it
     * only sees data after a load. An empty contacts list lets every author through. Time bounds
     * are inclusive, and an endTime of 0 removes the upper bound. For example, with startTime 100
     * and endTime 0, times 50 and 500 keep only 500; with endTime 300, 500 is dropped too.
     */
    public void filterMessages(List<Contacts> contacts, long startTime, long endTime, String keyword) {
        // The callable runs on interactor.io() and the result is delivered on
        // interactor.computation(). Any thrown error is only printed, and the subscription is
        // added to getDisposables().
        getDisposables().add(Observable
                .fromCallable(() -> {
                    List<ChatItem> chatItems = new ArrayList<>();
                    Map<String, Contacts> allowedContacts = new HashMap<>();

                    // A duplicate sip id just overwrites the same key, so membership is unchanged.
                    for (Contacts contact : contacts) {
                        allowedContacts.put(contact.sipId, contact);
                    }

                    // Conversation type 10 is a bot conversation
                    if (conversation.type == 10) {
                        for (BotMessage message : botMessages) {
                            if (allowedContacts.size() > 0 && !allowedContacts.containsKey(message.author)) {
                                continue;
                            }
                            if (message.time < startTime
                                    || (endTime > 0 && message.time > endTime)) {
                                continue;
                            }

                            Conversation target = conversation;

                            BotMessageItem item = new BotMessageItem();
                            Contacts contact = new Contacts();
                            // The signed-in account's own messages take alias and avatar from the
                            // stored account, which is read again for every such message. Any
                            // other author in a bot chat is shown as the bot itself, using the
                            // conversation's alias, avatar and botVerified.
                            if (message.author.equals(AppState.getAccountName())) {
                                Account account = ((MessageDao) AppHelper.getAccountDao()).getAccount();
                                contact.avatar = account.avatar;
                                contact.alias = account.alias;
                            } else {
                                contact.alias = target.alias;
                                contact.avatar = target.avatar;
                                contact.isVerified = target.botVerified;
                            }

                            item.contact = contact;
                            item.message = message;
                            item.keyword = keyword;
                            chatItems.add(item);
                        }
                    } else {
                        for (Messages message : messages) {
                            if (allowedContacts.size() > 0 && !allowedContacts.containsKey(message.author)) {
                                continue;
                            }
                            if (message.time < startTime
                                    || (0 != endTime && message.time > endTime)) {
                                continue;
                            }

                            MessageItem item = new MessageItem();
                            Contacts contact;
                            // Unlike loadMessages, this branch neither reads nor fills
                            // contactCache, so each author is fetched from the database per
                            // message.
                            if (message.author.equals(AppState.getAccountName())) {
                                contact = new Contacts();
                                Account account = ((MessageDao) AppHelper.getAccountDao()).getAccount();
                                contact.alias = account.alias;
                                contact.avatar = account.avatar;
                            } else {
                                contact = ((MessageDao) AppHelper.getContactsDao()).getContactBySipId(message.author);
                                // A contact with id -1 or below is swapped for a blank Contacts
                                // rather than used.
                                if (contact.id <= -1) {
                                    contact = new Contacts();
                                }
                            }

                            item.contact = contact;
                            item.message = message;
                            item.keyword = keyword;
                            chatItems.add(item);
                        }
                    }

                    // An empty result becomes a single EmptyItem, so the view receives one
                    // placeholder row instead of an empty list.
                    if (chatItems.size() == 0) {
                        chatItems.add(new EmptyItem());
                    }

                    return chatItems;
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(items -> {
                    view.showItems(items);
                }, Throwable::printStackTrace));
    }

    /**
     * Runs synchronously on the caller's thread. It rereads the conversation by id, queries the
     * matching store with keyword and replaces that field list's contents. It returns a raw list
     * of BotMessageItem or MessageItem in query order, and adds no EmptyItem when nothing matches.
     * The other list field keeps its old rows.
     */
    public List loadMessages(long conversationId, String keyword) throws Exception {
        conversation = ((MessageDao) AppHelper.getConversationDao()).getConversation(conversationId);
        // Conversation type 10 is a bot conversation
        if (conversation.type == 10) {
            List<BotMessage> results = ((MessageDao) AppHelper.getBotMessageDao()).queryBotMessages(conversation.identity, keyword);
            botMessages.clear();
            botMessages.addAll(results);

            Conversation target = conversation;
            List<BotMessage> messages = botMessages;
            return messages
                    .stream()
                    .map(message -> {
                        BotMessageItem item = new BotMessageItem();
                        Contacts contact = new Contacts();
                        if (message.author.equals(AppState.getAccountName())) {
                            Account account = ((MessageDao) AppHelper.getAccountDao()).getAccount();
                            contact.avatar = account.avatar;
                            contact.alias = account.alias;
                        } else {
                            contact.alias = target.alias;
                            contact.avatar = target.avatar;
                            contact.isVerified = target.botVerified;
                        }

                        item.contact = contact;
                        item.message = message;
                        item.keyword = keyword;
                        return item;
                    })
                    .collect(Collectors.toList());
        } else {
            List<Messages> results = ((MessageDao) AppHelper.getMessageDao()).searchMessages(conversation.id, keyword);
            messages.clear();
            messages.addAll(results);
            return results
                    .stream()
                    .map(message -> {
                        MessageItem item = new MessageItem();
                        Contacts contact;
                        // Lookup goes cache first, then the signed-in account, then the contacts
                        // table. The account entry and found contacts are cached by author. An
                        // author whose lookup gives id -1 or below is not cached, so it is queried
                        // again for each of its messages.
                        if (contactCache.containsKey(message.author)) {
                            contact = contactCache.get(message.author);
                        } else if (message.author.equals(AppState.getAccountName())) {
                            contact = new Contacts();
                            Account account = ((MessageDao) AppHelper.getAccountDao()).getAccount();
                            contact.alias = account.alias;
                            contact.avatar = account.avatar;
                            contactCache.put(message.author, contact);
                        } else {
                            contact = ((MessageDao) AppHelper.getContactsDao()).getContactBySipId(message.author);
                            if (contact.id <= -1) {
                                contact = new Contacts();
                            } else {
                                contactCache.put(message.author, contact);
                            }
                        }

                        item.contact = contact;
                        item.message = message;
                        item.keyword = keyword;
                        return item;
                    })
                    .collect(Collectors.toList());
        }
    }

    /**
     * Collects messageIdentity from each MESSAGE item, skipping empty and bot items, and pairs the
     * list with the identity of message as reread by messageId. For items [MessageItem a,
     * EmptyItem, MessageItem b] the ids are [a, b]. The cast after the filter relies on getType
     * returning MESSAGE for MessageItem.
     */
    public static DeleteRequest buildDeleteRequest(List<ChatItem> items, Messages message) throws Exception {
        List<String> messageIds = items
                .stream()
                .filter(item -> item.getType() == ChatItem.MESSAGE)
                .map(item -> ((MessageItem) item).message.messageIdentity)
                .collect(Collectors.toList());
        Messages msg = ((MessageDao) AppHelper.getMessageDao()).getMessage(message.messageId);
        return new DeleteRequest(msg.messageIdentity, messageIds);
    }

    /**
     * Same as buildDeleteRequest for bot rows: only BOT_MESSAGE items give ids, and the target row
     * is reread by rowId.
     */
    public static DeleteRequest buildBotDeleteRequest(List<ChatItem> items, BotMessage message) throws Exception {
        List<String> messageIds = items
                .stream()
                .filter(item -> item.getType() == ChatItem.BOT_MESSAGE)
                .map(item -> ((BotMessageItem) item).message.messageIdentity)
                .collect(Collectors.toList());
        BotMessage targetMsg = ((MessageDao) AppHelper.getBotMessageDao()).getBotMessage(message.rowId);
        return new DeleteRequest(targetMsg.messageIdentity, messageIds);
    }

    /**
     * Passes the request's keyword first and ids second to the view's deleted callback.
     */
    public void notifyMessagesDeleted(DeleteRequest request) throws Exception {
        view.onMessagesDeleted(request.keyword, request.ids);
    }

    public void notifyMessagesRecalled(DeleteRequest request) throws Exception {
        view.onMessagesRecalled(request.keyword, request.ids);
    }

    public void showItems(List items) throws Exception {
        view.showItems(items);
    }

    public void showContact(Contacts contact) throws Exception {
        view.showContact(contact);
    }

    /**
     * Looks up the contact whose sip id equals the conversation's owner.
     */
    public static Contacts getContactOf(Conversation conversation) throws Exception {
        return ((MessageDao) AppHelper.getContactsDao()).getContactBySipId(conversation.owner);
    }

    /**
     * Holds the target message identity in keyword, as the builders fill it, and the collected
     * identities in ids. Both references are stored as given.
     */
    public static class DeleteRequest {
        public String keyword;
        public List<String> ids;

        public DeleteRequest(String keyword, List<String> ids) {
            this.keyword = keyword;
            this.ids = ids;
        }
    }
}
