/*
 * Drives a search screen over the local SQLCipher database: each query is matched against
 * full-text tables for conversation aliases and message bodies and against the contact,
 * phonebook-friend and recent-file stores, the hits are turned into list rows, and the rows go to
 * the attached view. Queries pass through the debounced pipeline built by reloadSuggestions, where
 * a first pass shows the section for the chosen filter and a second pass fills the remaining
 * sections and the per-section totals in counts. The search methods leave their latest hits in the
 * shared fields conversationItems, serviceItems and messageResults. refreshFilter rereads those
 * fields to rebuild a list for another filter without rerunning the full-text queries, so it
 * relies on an earlier search. recordSuggestion saves recent picks and keywords in settings, and
 * clearSuggestions reads them back when the query is empty; the other methods handle taps on rows,
 * with every subscription added to getDisposables().
 */
package app.recent;

import android.app.Activity;
import android.database.Cursor;
import android.icu.text.Normalizer2;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.request.chatbot.BotDetailRequest;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotDetailResponse;

import app.api.error.ApiException;
import chat.list.bot.BotMessageItem;
import chat.list.contact.ContactItem;
import chat.list.contact.PhoneBookFriendItem;
import chat.list.conversation.ConversationItem;
import chat.list.file.RecentFileItem;
import chat.list.group.ChatTarget;
import chat.list.group.GroupListItem;
import chat.list.group.SpacerItem;
import chat.list.group.TextItem;
import chat.list.message.MessageItem;
import chat.list.message.MessageListItem;
import app.data.state.BasePresenter;
import app.database.MessageDao;
import app.database.AppHelper;
import app.database.LocalStore;
import app.media.files.MediaFileUtils;
import app.network.api.MessengerApi;
import app.recent.item.ActionItem;
import app.recent.item.DividerItem;
import app.recent.item.EmptyItem;
import app.recent.item.FilterItem;
import app.recent.item.ListItem;
import app.recent.item.LoadingItem;
import app.recent.item.StringResItem;
import app.recent.item.TitleItem;
import app.resources.AppThreadPool;
import app.scheduler.SchedulerProvider;
import app.ui.chat.model.IdTypePair;
import app.ui.chat.model.MessageBatch;
import app.ui.util.FileOpenTask;
import app.util.AppState;
import app.util.Preconditions;
import app.work.download.DownloadManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import javax.inject.Inject;

public class RecentPresenter<V extends SearchSuggestView> extends BasePresenter<V> implements SearchSuggestPresenter<V> {

    /**
     * Conversation rows from the latest showSearchResult call, with pinned rows first; that call
     * clears this list at its start, and refreshFilter and the TYPE_GROUP branches read it.
     */
    public List<ListItem> conversationItems = new ArrayList<>();
    /**
     * Rows for type 10 conversations, pinned first. Each showSearchResult call replaces this list
     * with a new one, and that same list object is returned as SearchResult.services.
     */
    public List<ListItem> serviceItems = new ArrayList<>();

    /**
     * One batch per conversation from the latest searchMessages call, newest first; refreshFilter
     * builds its message rows from this cache.
     */
    public List<MessageBatch> messageResults = new ArrayList<>();
    public List<PhoneBookFriends> phoneBookFriends = new ArrayList<>();
    /**
     * Per-section totals under the keys countBot, countConv, countContacts, countMessage and
     * countFile. The search methods write them, the view receives this map by reference, and the
     * first pass of reloadSuggestions clears it.
     */
    public Map<String, Integer> counts = new HashMap<>();
    /**
     * When true, searchContacts and the contacts case of refreshFilter also match phonebook
     * friends; setLoading sets it.
     */
    public boolean phoneBookEnabled = false;
    /**
     * Entry point of the debounced search pipeline; it stays null until reloadSuggestions runs,
     * which filterByType triggers on first use.
     */
    public PublishSubject<SearchRequest> searchSubject;

    /**
     * Hands the scheduler provider, local store and API client to BasePresenter; the code below
     * reads them back as interactor and navigator.
     */
    @Inject
    public RecentPresenter(SchedulerProvider interactor,
                           LocalStore db,
                           MessengerApi navigator) {
        super(interactor, db, navigator);
    }

    /**
     * Builds the search pipeline: requests are debounced, an empty query falls back to the recent
     * list, and any other request gets a quick first pass for its filter and then a second pass
     * that fills the other sections and totals. Each call creates a new subject, so later
     * filterByType calls feed only the newest pipeline.
     */
    @Override
    public void reloadSuggestions() {
        searchSubject = PublishSubject.create();
        // Because of debounce, only the last request of a burst runs: typing a, ab and abc within
        // 250 ms searches only abc.
        getDisposables().add(searchSubject
                .debounce(250L, TimeUnit.MILLISECONDS)
                .filter((Predicate<SearchRequest>) request -> {
                    // An empty query never reaches the searches; the recent-picks list is shown
                    // and the request is dropped. A query of spaces is not empty by this check and
                    // is searched.
                    if (request.query.isEmpty()) {
                        clearSuggestions();
                        return false;
                    }
                    return true;
                })
                .switchMap(new ContactItemMapper(this))
                .map(request -> {
                    List<ListItem> items = new ArrayList<>();
                    List<ListItem> conversations;
                    SearchResult contactResult = null;
                    List<ListItem> services = new ArrayList<>();
                    // counts is cleared before any search writes to it, so totals from the
                    // previous query never mix with this one.
                    counts.clear();
                    // The first pass searches only the selected filter's section, so that section
                    // can appear before the slower searches run.
                    switch (request.type) {
                        case TYPE_ALL:
                            // For TYPE_ALL this first pass gives only conversations and contacts.
                            // showSearchResult also refills serviceItems here, and the second pass
                            // reads the service rows it returned.
                            SearchResult all = showSearchResult(request.query, null);
                            conversations = all.items;
                            services = all.services;
                            items.addAll(conversations);
                            break;
                        // The contact result is kept in the LoadResult, so the second pass can
                        // hand it to showSearchResult instead of searching contacts again.
                        case TYPE_CONTACTS:
                            contactResult = searchContacts(request.query, false);
                            conversations = contactResult.items;
                            items.addAll(conversations);
                            break;
                        case TYPE_MESSAGE:
                            // With group=false every matching conversation batch becomes a row,
                            // with no header or cap.
                            conversations = searchMessages(request.query, false, true).items;
                            items.addAll(conversations);
                            break;
                        case TYPE_FILE:
                            // With content=false all matching files are listed with no header or
                            // cap; single lets rows be built and total writes countFile.
                            conversations = searchFiles(request.query, false, true, true).items;
                            items.addAll(conversations);
                            break;
                        case TYPE_GROUP:
                        // Groups and services both come from the fields that showSearchResult
                        // refills; its returned list is not used here.
                        case TYPE_BOT:
                            showSearchResult(request.query, null);
                            items.addAll(request.type == FilterItem.MessageTypeFilter.TYPE_GROUP ? conversationItems : serviceItems);
                            break;
                    }
                    LoadResult result = new LoadResult(request, items);
                    result.result = contactResult;
                    result.services = services;
                    return result;
                }).observeOn(interactor.computation())
                .map(result -> {
                    // Shows the first pass at once. For TYPE_ALL a LoadingItem is appended because
                    // more sections follow; for other filters an empty list becomes a DividerItem
                    // that carries the query.
                    List<ListItem> items = new ArrayList<>(result.items);
                    ListItem divider;
                    if (result.request.type == FilterItem.MessageTypeFilter.TYPE_ALL) {
                        divider = new LoadingItem();
                        items.add(divider);

                    } else if (items.isEmpty()) {
                        divider = new DividerItem();
                        ((DividerItem) divider).text = result.request.query;
                        items.add(divider);
                    }
                    view.showResults(items, counts, result.request.type);
                    return result;
                })
                .observeOn(interactor.io())
                .map(result -> {
                    // Second pass on the io scheduler. For TYPE_ALL the order is first-pass rows,
                    // then messages, services and files. For a single filter the other searches
                    // run only to refill counts and the cached fields that refreshFilter reads,
                    // and an empty row list is sent on.
                    SearchRequest request = result.request;
                    List<ListItem> results = new ArrayList<>();
                    SearchResult test;
                    SearchResult file;
                    switch (request.type) {
                        case TYPE_ALL:
                            // group=true caps messages at five rows, with a header and a more
                            // action when batches are left over.
                            test = searchMessages(request.query, true, true);
                            // content=true caps files at five rows under a Files header;
                            // total=true writes countFile.
                            file = searchFiles(request.query, true, true, true);
                            results.addAll(result.items);
                            results.addAll(test.items);
                            // result.services was filled by showSearchResult in the first pass, so
                            // this order depends on that pass having run first.
                            if (!result.services.isEmpty()) {
                                results.add(new StringResItem(R.string.section_service));
                                results.addAll(result.services);
                            }
                            results.addAll(file.items);
                            if (results.isEmpty()) {
                                ListItem divider = new DividerItem();
                                ((DividerItem) divider).text = request.query;
                                results.add(divider);
                            }
                            break;
                        case TYPE_GROUP:
                        case TYPE_BOT:
                        case TYPE_CONTACTS:
                            // For TYPE_CONTACTS the first pass's contact result is reused. For
                            // TYPE_GROUP and TYPE_BOT result.result is null, so showSearchResult
                            // searches contacts itself.
                            showSearchResult(request.query, result.result);
                            // The rows these calls return are discarded. They are needed for
                            // messageResults and the countMessage and countFile totals; message
                            // rows are still built, so buildMessageItem can touch the index.
                            searchMessages(request.query, false, true);
                            searchFiles(request.query, false, false, true);
                            break;
                        case TYPE_MESSAGE:
                            showSearchResult(request.query, null);
                            searchFiles(request.query, false, false, true);
                            break;
                        case TYPE_FILE:
                            showSearchResult(request.query, null);
                            // more=false builds no message rows but still refills messageResults
                            // and countMessage.
                            searchMessages(request.query, true, false);
                            break;
                    }
                    result = new LoadResult(result.request, results);
                    return result;
                }).subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(result -> {
                    // The final rows replace the first-pass display only while a view is attached;
                    // by now counts holds the totals of both passes.
                    if (!isViewAttached()) return;
                    view.showResultsForQuery(result.items, counts, result.request.query);
                }, Throwable::printStackTrace));
    }

    /**
     * Pushes a query and filter into the pipeline and builds the pipeline on first use; results
     * reach the view asynchronously after the 250 ms debounce.
     */
    @Override
    public void filterByType(String query, FilterItem.MessageTypeFilter filter) {
        SearchRequest request = new SearchRequest(query, filter);
        if (null == searchSubject) reloadSuggestions();
        searchSubject.onNext(request);
    }

    /**
     * Rebuilds the list for a filter mostly from rows cached by the last search
     * (conversationItems, serviceItems, messageResults) and queries only contacts and recent files
     * again. Sections are therefore stale or empty unless a search for the same query ran first.
     */
    @Override
    public void refreshFilter(String query, FilterItem.MessageTypeFilter filter) {
        getDisposables().add(Observable.fromCallable(() -> {
            List<ListItem> results = new ArrayList();
            // trim() treats a whitespace-only query as blank. Blank queries build no rows, and the
            // subscriber below then switches back to the recent list.
            boolean dividerByType = !query.trim().isEmpty();
            if (dividerByType) {
                List<Contacts> contactList;
                ListItem divider;
                switch (filter) {
                    case TYPE_ALL:
                        // add Conversation items
                        if (conversationItems.size() > 0) {
                            results.add(new StringResItem(R.string.section_conversation));
                            results.addAll(conversationItems);
                            int lastPosition = results.size() - 1;
                            results.get(lastPosition).enabled = false;
                        }

                        // add Contact items
                        contactList = AppHelper.getContactStore().searchContacts(query);
                        int contactCount = contactList.size();
                        boolean more;
                        if (contactCount > 0) {
                            results.add(new StringResItem(R.string.title_search_contacts));
                            // Up to five contacts are shown; six or more add a TYPE_CONTACTS
                            // action row after them.
                            if (contactCount > 5) {
                                more = true;
                                contactList = contactList.subList(0, 5);
                            } else {
                                more = false;
                                contactList = new ArrayList<>(contactList);
                            }
                            for (Contacts contact : contactList) {
                                ListItem item = new ContactItem();
                                ((ContactItem) item).contact = contact;
                                ((ContactItem) item).text = query;
                                results.add(item);
                            }
                            results.get(
                                    results.size() - 1
                            ).enabled = false;
                            if (more) {
                                ListItem action = new ActionItem(FilterItem.MessageTypeFilter.TYPE_CONTACTS);
                                results.add(action);
                            }
                        }

                        // add Message items
                        if (messageResults.size() > 0) {
                            // Rows are built for the first five cached batches whose conversation
                            // still exists (id >= 0). count counts such batches, not hits as in
                            // searchMessages, and the loop stops once at least 100 were seen and
                            // five rows exist. A TYPE_MESSAGE action follows whenever fewer rows
                            // than cached batches were built.
                            results.add(new StringResItem(R.string.messages));
                            List<ListItem> messageList = new ArrayList<>();
                            Conversation conv;
                            int count = 0;
                            for (MessageBatch batch : messageResults) {
                                if (messageList.size() < 5) {
                                    conv = AppHelper.getConversationStore().getConversation(batch.id);
                                    if (conv.id < 0) continue;
                                    ListItem message = buildMessageItem(batch, query, conv);
                                    messageList.add(message);
                                }
                                count++;
                                if (count >= 100 && messageList.size() >= 5) break;
                            }
                            results.addAll(messageList);

                            results.get(
                                    results.size() - 1
                            ).enabled = false;

                            if (messageList.size() < messageResults.size()) {
                                ListItem action = new ActionItem(FilterItem.MessageTypeFilter.TYPE_MESSAGE);
                                results.add(action);
                            }
                        }

                        // add Service items
                        if (serviceItems.size() > 0) {
                            results.add(new StringResItem(R.string.section_service));
                            results.addAll(serviceItems);
                        }
                        // Files come last, capped at five; total=false keeps countFile as the
                        // pipeline set it.
                        results.addAll(searchFiles(query, true, true, false).items);
                        break;
                    case TYPE_CONTACTS:
                        // Unlike the TYPE_ALL section, every matching contact is listed, with no
                        // header or cap.
                        contactList = AppHelper.getContactStore().searchContacts(query);
                        if (contactList.size() > 0) {
                            for (Contacts contact : contactList) {
                                ListItem item = new ContactItem();
                                ((ContactItem) item).contact = contact;
                                ((ContactItem) item).text = query;
                                results.add(item);
                            }
                        }

                        if (results.size() > 0)
                            results.get(
                                    results.size() - 1
                            ).enabled = false;

                        // A friend with status 4 matches under two conditions. First, the
                        // lowercased query, with đ folded to d, must occur in the alias, contact
                        // name or phone number. Second, once punctuation becomes spaces,
                        // containsWord must find it at a word start. Example: query ab-cd becomes
                        // word "ab cd", and name "x ab-cd" becomes "x ab cd", where the word
                        // follows a space. Friends without a contact name are skipped.
                        if (phoneBookEnabled) {
                            List<PhoneBookFriends> items = AppHelper.getPhoneBookStore().getPhoneBookFriendsByStatus(4);
                            List<ListItem> results2 = new ArrayList<>();
                            String keyword = query.toLowerCase(Locale.ROOT).replace("đ", "d");
                            for (PhoneBookFriends item : items) {
                                if (item.contactName == null) continue;
                                String alias = item.alias.toLowerCase(Locale.ROOT).replace("đ", "d");
                                String firstName = item.contactName.toLowerCase(Locale.ROOT).replace("đ", "d");
                                String phoneNumber = item.phoneNumber.toLowerCase(Locale.ROOT).replace("đ", "d");
                                if (alias.contains(keyword) || firstName.contains(keyword) || phoneNumber.contains(keyword)) {
                                    String word = keyword.replaceAll("[_~@#$%^&*\\-+=|<>.,?!:;()/'\"]", " ").trim();
                                    phoneNumber = phoneNumber.replaceAll("[_~@#$%^&*\\-+=|<>.,?!:;()/'\"]", " ");
                                    firstName = firstName.replaceAll("[_~@#$%^&*\\-+=|<>.,?!:;()/'\"]", " ");
                                    alias = alias.replaceAll("[_~@#$%^&*\\-+=|<>.,?!:;()/'\"]", " ");
                                    if (containsWord(firstName, word) || containsWord(alias, word) || containsWord(phoneNumber, word)) {
                                        PhoneBookFriendItem item2 = new PhoneBookFriendItem();
                                        item2.phoneBookFriend = item;
                                        item2.text = query;
                                        results2.add(item2);
                                    }
                                }
                            }
                            if (results2.size() > 0) {
                                results.add(new StringResItem(R.string.title_suggest_friend));
                                results.addAll(results2);
                            }
                        }
                        break;
                    // Lists every cached batch whose conversation still exists. Unlike
                    // buildMessageItem, this does not reread the body. A batch with at most one
                    // hit becomes a MessageItem; more hits give a MessageListItem whose
                    // unreadCount is the hit count.
                    case TYPE_MESSAGE:
                        List<ListItem> messageList = new ArrayList<>();
                        for (MessageBatch batch : messageResults) {
                            Conversation conv = AppHelper.getConversationStore().getConversation(batch.id);
                            if (conv.id < 0) continue;
                            Contacts contact = null;
                            // Only type 1 conversations get a contact, looked up by the
                            // conversation owner.
                            if (conv.type == 1) {
                                contact = AppHelper.getContactStore().getContactBySipId(conv.owner);
                            }
                            ListItem item;
                            if (batch.status <= 1) {
                                MessageItem messageItem = new MessageItem();
                                item = messageItem;
                                messageItem.message = batch.messages.get(0);
                                messageItem.contact = contact;
                                messageItem.conversation = conv;
                                item.text = query;
                            } else {
                                MessageListItem listItem = new MessageListItem();
                                item = listItem;
                                listItem.messages = batch.messages;
                                listItem.contact = contact;
                                listItem.conversation = conv;
                                item.text = query;
                                listItem.unreadCount = batch.status;
                            }
                            messageList.add(item);
                        }
                        results.addAll(messageList);

                        if (results.size() > 0)
                            results.get(
                                    results.size() - 1
                            ).enabled = false;
                        break;
                    case TYPE_FILE:
                        // Files are queried again and all of them become rows, with no header, cap
                        // or change to countFile.
                        List<RecentFile> files = AppHelper.getRecentFileStore().searchRecentFiles(query);
                        List<ListItem> items = buildFileItems(files, query);
                        results.addAll(items);
                        break;
                    case TYPE_GROUP:
                        // Group and service filters reuse the rows of the last showSearchResult
                        // call without any query.
                        results.addAll(conversationItems);
                        break;
                    case TYPE_BOT:
                        results.addAll(serviceItems);
                        break;
                    default:
                        break;
                }
                // A non-blank query that produced nothing shows a DividerItem with the query
                // instead of an empty list.
                if (results.isEmpty()) {
                    divider = new DividerItem();
                    ((DividerItem) divider).text = query;
                    results.add(divider);
                }
            }
            return results;
        }).subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(items -> {
                    if (!isViewAttached()) return;
                    // Only a blank query reaches this branch with an empty list, and it brings
                    // back the recent list.
                    if (items.isEmpty()) clearSuggestions();
                    else view.showItems(items);
                }, Throwable::printStackTrace));

    }

    /**
     * Builds the empty-query screen from the two settings strings that recordSuggestion writes. It
     * holds one group row of up to five recent contacts or conversations, then a spacer and the
     * saved keywords. A TitleItem closes the list when anything was added, an EmptyItem otherwise.
     */
    @Override
    public void clearSuggestions() {
        getDisposables().add(Observable.fromCallable(
                () -> {
                    List<ListItem> dataSet = new ArrayList<>();

                    String recentString = AppHelper.getSettings().getListItemSuggest();
                    String searchString = AppHelper.getSettings().getListKeywordSuggest();

                    if (!recentString.isEmpty()) {
                        List<IdTypePair> saved = IdTypePair.fromJson(recentString);
                        List<ChatTarget> targets = new ArrayList<>();
                        int size = 0;
                        GroupListItem group = new GroupListItem();
                        for (IdTypePair pair : saved) {
                            ChatTarget target = new ChatTarget();
                            // Pairs of type 6, 7 or 9 hold a conversation id, and other types hold
                            // a contact id; pair.type is copied into target.count.
                            target.count = pair.type;
                            if ((pair.type == 6)
                                    || (pair.type == 7)
                                    || (pair.type == 9)) {
                                Conversation conv = AppHelper.getConversationStore().getConversation(pair.id);
                                if (conv.type == 1) {
                                    Contacts contact = AppHelper.getContactStore().getContactBySipId(conv.owner);
                                    target.contact = contact;
                                }
                                target.conversation = conv;
                            } else {
                                target.contact = AppHelper.getContactStore().getContact(pair.id);
                            }
                            // Targets that report isEmpty are skipped before the limit check, so
                            // they do not use up one of the five slots.
                            if (target.isEmpty()) continue;
                            if (size >= 5) break;
                            targets.add(target);
                            size++;
                        }
                        group.items = targets;
                        if (targets.size() > 0) {
                            dataSet.add(group);
                        }
                    }

                    if (!searchString.isEmpty()) {
                        List<String> searchStrings = Preconditions.parseList(searchString);
                        int size = 0;
                        if (searchStrings.size() > 0) {
                            dataSet.add(new SpacerItem());
                        }
                        // The size check comes before the increment, so a key passes while size is
                        // 0 through 10; up to eleven keywords are added.
                        for (String key : searchStrings) {
                            TextItem text = new TextItem();
                            text.text2 = key;
                            if (size > 10) break;
                            size++;
                            dataSet.add(text);
                        }
                    }

                    ListItem divider = dataSet.isEmpty() ? new EmptyItem() : new TitleItem();
                    dataSet.add(divider);
                    return dataSet;
                }).subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(dataSet -> view.showRecent(dataSet),
                        Throwable::printStackTrace));
    }

    /**
     * Loads the tapped message by id on io and opens its conversation through
     * showConversationHint. The message identity goes in both as the target and as a one-element
     * list, together with the query text from the item.
     */
    @Override
    public void selectMessageItem(MessageItem item) {
        getDisposables().add(Observable.fromCallable(
                () -> {
                    Messages message = AppHelper.getMessageStore().getMessage(item.message.messageId);
                    return new MessageSnapshot(message.messageIdentity, Collections.singletonList(message.messageIdentity));
                }
        ).subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(i -> view.showConversationHint(item.conversation, i.text, i.list, item.text), Throwable::printStackTrace));

    }

    /**
     * Moves the tapped keyword and row to the front of their saved lists and removes earlier
     * copies, then stores at most ten keywords and five rows. Example: keys [x, y] with key y
     * become [y, x].
     */
    @Override
    public void recordSuggestion(String key, ListItem list) {
        getDisposables().add(Observable.fromCallable(
                () -> {
                    String recentString = AppHelper.getSettings().getListItemSuggest();
                    String searchString = AppHelper.getSettings().getListKeywordSuggest();

                    List<String> keys = new ArrayList<>();
                    if (!searchString.isEmpty()) {
                        keys.addAll(Preconditions.parseList(searchString));
                    }
                    List<IdTypePair> pairs = new ArrayList<>();
                    if (!recentString.isEmpty()) {
                        pairs.addAll(IdTypePair.fromJson(recentString));
                    }

                    if (!keys.isEmpty()) {
                        int position = IntStream.range(0, keys.size())
                                .filter(idx -> keys.get(idx).equals(key))
                                .findFirst()
                                .orElse(-1);
                        if (position > -1) keys.remove(position);
                    }
                    keys.add(0, key);

                    // message results are recorded as their conversation
                    int type = list.getItemType();
                    long id = -1;
                    // Contact rows (type 8) save the contact id and conversation rows (type 9) the
                    // conversation id. Other item types leave id at -1, so no row is saved, but
                    // the keyword still is.
                    if (list.getItemType() == 8) {
                        id = ((ContactItem) list).contact.id;
                    } else if (list.getItemType() == 9) {
                        id = ((ConversationItem) list).conversation.id;
                    } else if (list.getItemType() == 7) {
                        type = 9;
                        id = ((MessageListItem) list).conversation.id;
                    } else if (list.getItemType() == 6) {
                        type = 9;
                        id = ((MessageItem) list).conversation.id;
                    }

                    IdTypePair pair = new IdTypePair(id, type);
                    // IdTypePair.equals decides what counts as a duplicate; the earlier copy is
                    // removed before the new pair goes to the front.
                    if (!pairs.isEmpty()) {
                        int position = IntStream.range(0, pairs.size())
                                .filter(idx -> pairs.get(idx).equals(pair))
                                .findFirst()
                                .orElse(-1);
                        if (position > -1) pairs.remove(position);
                    }
                    if (id != -1) pairs.add(0, pair);

                    // New entries are inserted at index 0, so truncation keeps the newest ones: an
                    // eleventh keyword or a sixth row falls off the end.
                    int limit = 10;
                    String searchKeys = keys.size() > limit
                            ? Preconditions.joinList(keys.subList(0, limit))
                            : Preconditions.joinList(keys);
                    limit = 5;
                    String pairDatas = pairs.size() > limit
                            ? IdTypePair.toJson(pairs.subList(0, limit))
                            : IdTypePair.toJson(pairs);
                    AppHelper.getSettings().setListKeywordSuggest(searchKeys);
                    AppHelper.getSettings().setListItemSuggest(pairDatas);
                    // The returned value is unused; the subscription only serves to run the writes
                    // on io.
                    return true;
                }
        ).subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(saved -> {
                        },
                        Throwable::printStackTrace));
    }

    /**
     * Same flow as selectMessageItem, but for a bot search row: the message is loaded by
     * botMessage.rowId and the conversation opens through showConversation.
     */
    @Override
    public void selectSearchItem(BotMessageItem item) {
        getDisposables().add(Observable.fromCallable(
                () -> {
                    Messages message = AppHelper.getMessageStore().getMessage(item.botMessage.rowId);
                    ArrayList<String> b = new ArrayList<>();
                    b.add(message.messageIdentity);
                    return new MessageSnapshot(message.messageIdentity, b);
                }
        ).subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(i -> view.showConversation(item.conversation, i.text, i.list, item.text), Throwable::printStackTrace));
    }

    /**
     * markFileDone runs on the io scheduler first. On the main thread, a file whose fileExtension
     * is 1 or 3 goes to view.showRecentFile; any other file is opened by a FileOpenTask on the
     * shared thread pool. Any error, including one thrown by markFileDone, shows open_file_failed.
     */
    @Override
    public void openRecentFile(Activity ctx, RecentFile recentFile) {
        getDisposables().add(Single.just(recentFile)
                .map(RecentPresenter::markFileDone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.fileExtension != 1 && result.fileExtension != 3) {
                        AppThreadPool.instance.executor.submit(
                                new FileOpenTask(ctx, result, 0, new EmptyCallbacks(this))
                        );
                    } else {
                        if (!isViewAttached()) return;
                        view.showRecentFile(result);
                    }
                },
                        t -> {
                            if (!isViewAttached()) return;
                            view.showErrorMessage(ctx.getString(R.string.open_file_failed));
                        }));
    }

    /**
     * Only passes the file to DownloadManager.enqueueTask; this method does no store or view work.
     */
    @Override
    public void removeRecentFile(RecentFile recentFile) {
        DownloadManager.enqueueTask(recentFile);
    }

    /**
     * Deletes the local file and then its thumbnail, and only after that the RecentFile row, all
     * on io. An exception in any step skips the later steps and is only printed.
     */
    @Override
    public void onSelectionChanged(RecentFileItem recentFile) {
        getDisposables().add(Observable.fromCallable(
                () -> {
                    MediaFileUtils.deletePath(recentFile.recentFile.localPath);
                    MediaFileUtils.deletePath(recentFile.recentFile.thumbnail);
                    return AppHelper.getRecentFileStore().deleteRecentFile(recentFile.recentFile.id);
                }
        ).subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(deleted -> {
        }, Throwable::printStackTrace));
    }

    /**
     * Only asks DownloadManager to pause the task with this file's id.
     */
    @Override
    public void markRecentFile(RecentFile recentFile) {
        DownloadManager.pauseTask(recentFile.id);
    }

    /**
     * Opens the conversation for a contact. A stored conversation with a positive id goes straight
     * to showConversationSummary. Otherwise the bot detail is fetched, the contact is updated, and
     * a new type-10 conversation and its BotDetail settings are saved.
     */
    @Override
    public void selectContact(Contacts contact) {
        getDisposables().add(Single.just(contact)
                .map(data -> AppHelper.getConversationStore().getConversationByIdentity(data.sipId))
                .subscribeOn(interactor.io()).observeOn(interactor.computation())
                .map(result -> {
                    // The loading indicator is shown only when the lookup returned an id below
                    // zero, before the network step below runs.
                    if (result.id < 0)
                        view.showLoading();
                    return result;
                })
                .observeOn(interactor.io())
                .map(result -> {
                    if (result.id > 0) return result;
                    BotDetailRequest request = new BotDetailRequest();
                    request.botId = contact.sipId;
                    // blockingGet waits on the io scheduler this map runs on. A failed call turns
                    // into an empty BotDetailResponse through onErrorReturnItem, so that object's
                    // code decides the outcome.
                    BotDetailResponse response = navigator.getBotDetail(request).onErrorReturnItem(new BotDetailResponse()).blockingGet();
                    // Only the last three digits are checked: 200 and 1200 pass, while 403 and
                    // 1403 throw an ApiException that the error handler turns into the empty
                    // state.
                    if (response.code % 1000 != 200)
                        throw new ApiException(response.code);
                    // A response without a bot id throws ApiException(1234). Because 1234 % 1000
                    // is 234, not 403, that ends in the generic error dialog.
                    if (TextUtils.isEmpty(response.data.id))
                        throw new ApiException(1234);
                    contact.avatar = response.data.avatarUrl;
                    contact.alias = response.data.alias;
                    AppHelper.getContactStore().updateContactByPk(contact);
                    result = new Conversation();
                    result.setAlias(response.data.alias);
                    result.setIdentity(response.data.id);
                    result.time = AppState.getNetworkTime();
                    result.setAvatar(response.data.avatarUrl);
                    result.type = 10;
                    result.owner = AppState.getAccountName();
                    result.botVerified = contact.isVerified;
                    // timeOffNotification follows notifyMode. Mode 1 gives -1, mode 2 gives 0, and
                    // mode 3 gives disableNotifyTo while it is later than the network time and -1
                    // once it has passed. Any other mode gives -2, and a response without a
                    // setting gives -1.
                    long time;
                    if (response.data.setting != null) {
                        switch (response.data.setting.notifyMode) {
                            case 1:
                                time = -1;
                                break;
                            case 2:
                                time = 0;
                                break;
                            case 3:
                                if (response.data.setting.disableNotifyTo <= AppState.getNetworkTime()) {
                                    time = -1;
                                } else {
                                    time = response.data.setting.disableNotifyTo;
                                }
                                break;
                            default:
                                time = -2;
                        }
                        result.timeOffNotification = time;
                        // The BotDetail stored for this identity is loaded, its file-size,
                        // download, upload, key and MIME settings are overwritten from the
                        // response, and it is saved back.
                        BotDetail bot = AppHelper.getSettingsListener().getBotDetailByConvIdentity(result.identity);
                        bot.fileLimit = response.data.setting.sizeUploadPerFile;
                        bot.canDownload = response.data.setting.canDownload;
                        bot.canUpload = response.data.setting.canUpload;
                        bot.canAutoRequestKey = response.data.setting.allowRequestKeyAuto;
                        bot.mimeTypeAllow = response.data.setting.getMimeTypeByString();
                        bot.convIdentity = result.identity;
                        AppHelper.getSettingsListener().saveBotDetail(bot);
                    } else {
                        result.timeOffNotification = -1;
                    }
                    // The id from the save replaces the new conversation's id; the subscriber
                    // treats a positive id as success and anything else as the empty state.
                    result.id = AppHelper.getConversationStore().saveConversationChanges(result);
                    return result;
                }).subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    view.hideLoading();
                    if (result.id > 0) {
                        view.showConversationSummary(result);
                    } else {
                        view.showEmptyState();
                    }

                }, throwable -> {
                    // An ApiException with code % 1000 == 403 means the empty state; any other
                    // error shows the generic dialog.
                    view.hideLoading();
                    if (throwable instanceof ApiException) {
                        if (((ApiException) throwable).code % 1000 == 403) {
                            view.showEmptyState();
                            return;
                        }
                    }
                    view.showErrorDialog(R.string.an_error_occurred);
                }));

    }

    /**
     * Looks up a stored contact whose sipId equals the friend's phone number and passes it, with
     * the friend, to showContactMatch.
     */
    @Override
    public void selectPhoneFriend(PhoneBookFriends phoneBookFriends) {
        getDisposables().add(Single.just(phoneBookFriends)
                .map(data -> AppHelper.getContactStore().getContactBySipId(data.phoneNumber))
                .subscribeOn(interactor.io()).observeOn(interactor.computation())
                .subscribe(result -> {
                    view.hideLoading();
                    if (!isViewAttached()) return;
                    view.showContactMatch(result, phoneBookFriends);
                }, throwable -> {
                    view.hideLoading();
                    view.showErrorDialog(R.string.manipulation_failed);
                }));
    }

    /**
     * Drops all cached search state before the base class detaches. serviceItems gets a new list
     * rather than being cleared, because that object was also returned as SearchResult.services,
     * so lists handed out earlier keep their contents.
     */
    @Override
    public void detachView() {
        phoneBookFriends.clear();
        messageResults.clear();
        conversationItems.clear();
        serviceItems = new ArrayList<>();
        counts.clear();
        super.detachView();
    }

    /**
     * Only sets phoneBookEnabled, which switches phonebook-friend matching on or off for later
     * searches.
     */
    @Override
    public void setLoading(boolean load) {
        this.phoneBookEnabled = load;
    }

    /**
     * Returns the live map, not a copy, so later searches change what the caller holds.
     */
    @Override
    public Map<String, Integer> getCounts() {
        return counts;
    }

    /**
     * Searches conversation aliases and contacts. It splits the alias hits into service rows (type
     * 10) and conversation rows, each pinned first, and refills conversationItems and
     * serviceItems. It returns a header with the conversation rows followed by the contact rows,
     * and the service rows separately in services. Passing an earlier searchContacts result skips
     * a second contact search.
     */
    public final SearchResult showSearchResult(String query, @Nullable SearchResult contacts) throws Exception {
        List<ListItem> resultList = new ArrayList<>();

        List<ConversationItem> list1 = new ArrayList<>();
        List<ConversationItem> list2 = new ArrayList<>();
        List<ConversationItem> list3 = new ArrayList<>();
        List<ConversationItem> list4 = new ArrayList<>();

        conversationItems.clear();
        List<ListItem> services = new ArrayList<>();

        // full text search on the conversation alias
        List<Conversation> convList = new ArrayList<>();
        // Only đ and Đ are folded. Double quotes are doubled for the FTS5 phrase and single quotes
        // for the SQL literal, so query đa becomes MATCH '"da"*', a prefix search for alias tokens
        // starting with da.
        String keyword = query.replace('đ', 'd').replace('Đ', 'D');
        net.sqlcipher.Cursor cursor = null;
        try {
            // Only conversation types 3, 2, 10 and 9 are selected, pinned first and then newest.
            // Type 1 conversations come only from the owner query below, so the two queries never
            // return the same row.
            String sql = String.format("SELECT a.* FROM %s as a INNER JOIN %s as b ON a.%s = b.virtual_id WHERE b.%s MATCH '\"%s\"*' AND (a.%s = %s OR a.%s = %s OR a.type = 10 OR a.type = 9 ) ORDER BY a.is_pinned DESC , a.%s DESC",
                    "Conversation", "ConversationFts5", "id", "alias", keyword.replace("\"", "\"\"").replace("'", "''"), "type",
                    Integer.valueOf(3), "type", Integer.valueOf(2), "time");
            cursor = MessageDao.readDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    Conversation conv = new Conversation();
                    conv.readFromCursor(cursor);
                    convList.add(conv);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failed query yields no alias hits at all rather than partial ones.
            e.printStackTrace();
            convList.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Map<String, Contacts> contactsMap = new HashMap<>();

        int countBot = 0;
        int countConv = 0;

        // A row with no avatar, except type 10, gets contact and secondContact set from
        // participants. With none it uses the account plus the conversation's own alias and
        // avatar, with one the account plus that participant, and otherwise the first two
        // participants. contactsMap caches lookups for this call so each sipId is read once.
        for (Conversation conv : convList) {
            ConversationItem item = new ConversationItem();
            item.conversation = conv;
            item.text = query;
            String avatarUri = conv.avatar;
            if (TextUtils.isEmpty(avatarUri)
                    && conv.type != 10) {
                item.isSingle = false;

                Contacts m_Contacts;
                if (!contactsMap.containsKey(AppState.getAccountName())) {
                    Account a = AppHelper.getAccountStore().getAccount();
                    Contacts c = new Contacts();
                    c.avatar = a.avatar;
                    c.alias = a.alias;
                    c.sipId = a.sipId;
                    contactsMap.put(c.sipId, c);
                }

                List<String> listAllSipId = AppHelper.getParticipantStore().listParticipantSipIds(conv.id);
                if (listAllSipId.size() == 0) {
                    item.contact = contactsMap.get(AppState.getAccountName());
                    m_Contacts = new Contacts();
                    m_Contacts.alias = conv.alias;
                    m_Contacts.avatar = conv.avatar;
                } else if (listAllSipId.size() == 1) {
                    item.contact = contactsMap.get(AppState.getAccountName());
                    if (!contactsMap.containsKey(listAllSipId.get(0))) {
                        Contacts c = AppHelper.getContactStore().getContactBySipId(listAllSipId.get(0));
                        contactsMap.put(c.sipId, c);
                    }
                    m_Contacts = contactsMap.get(listAllSipId.get(0));
                } else {
                    ArrayList<String> listSipIdShow = new ArrayList<>();
                    listSipIdShow.add(listAllSipId.get(0));
                    listSipIdShow.add(listAllSipId.get(1));
                    if (!contactsMap.containsKey(listSipIdShow.get(0))) {
                        Contacts c = AppHelper.getContactStore().getContactBySipId(listSipIdShow.get(0));
                        contactsMap.put(c.sipId, c);
                    }
                    if (!contactsMap.containsKey(listSipIdShow.get(1))) {
                        Contacts c = AppHelper.getContactStore().getContactBySipId(listSipIdShow.get(1));
                        contactsMap.put(c.sipId, c);
                    }
                    item.contact = contactsMap.get(listSipIdShow.get(0));
                    m_Contacts = contactsMap.get(listSipIdShow.get(1));
                }
                item.secondContact = m_Contacts;
            } else {
                item.isSingle = true;
            }
            // Type 10 hits go to the service lists and the rest to the conversation lists, each
            // split by hasTimePin so pinned rows stay first while the SQL order holds within each
            // list.
            if (conv.type == 10) {
                countBot++;
                if (item.conversation.hasTimePin())
                    list1.add(item);
                else
                    list2.add(item);

            } else {
                countConv++;
                if (item.conversation.hasTimePin())
                    list3.add(item);
                else
                    list4.add(item);

            }
        }
        // serviceItems now refers to the same list that is returned in result.services.
        services.addAll(list1);
        services.addAll(list2);
        serviceItems = services;

        counts.put("countBot", countBot);

        List<ListItem> contactList = new ArrayList<>();
        Map<String, Contacts> contactMap = new HashMap<>();

        // contactIdList stays empty when no contact matched, and that skips the owner query below.
        String recIds = "";

        if (contacts == null) {
            contacts = searchContacts(query, true);
            contactList.addAll(contacts.items);
            contactMap.putAll(contacts.contactMap);
            recIds = contacts.contactIdList;
        } else {
            contactList.addAll(contacts.items);
            contactMap.putAll(contacts.contactMap);
            recIds = contacts.contactIdList;
        }

        // add direct conversations of the matched contacts
        if (recIds.length() > 0) {
            List<Conversation> recList = new ArrayList<>();
            net.sqlcipher.Cursor recCursor = null;
            try {
                // Owners are bound as ? arguments, one per key of contactMap; two matched contacts
                // give owner IN (?,?).
                String[] recArgs = new String[contactMap.size()];
                StringBuilder placeholders = new StringBuilder();
                int argIndex = 0;
                for (String sipId : contactMap.keySet()) {
                    if (argIndex > 0) placeholders.append(",");
                    placeholders.append("?");
                    recArgs[argIndex++] = String.valueOf(sipId);
                }
                String sql = "SELECT * FROM Conversation WHERE (owner IN (" + placeholders + ") AND type = 1)";
                recCursor = MessageDao.readDatabase.rawQuery(sql, recArgs);
                if (recCursor.moveToFirst()) {
                    do {
                        Conversation conv = new Conversation();
                        conv.readFromCursor(recCursor);
                        recList.add(conv);
                    } while (recCursor.moveToNext());
                }
            } catch (Exception e) {
                e.getMessage();
                recList.clear();
            } finally {
                if (recCursor != null) {
                    recCursor.close();
                }
            }
            // Each found conversation takes its owner contact's alias and counts toward countConv.
            // It is appended to list3 or list4, after the alias hits with the same pin state.
            if (recList.size() > 0) {
                for (Conversation conv : recList) {
                    countConv++;
                    ConversationItem item = new ConversationItem();
                    Contacts value = contactMap.get(conv.owner);
                    conv.setAlias(value.getAlias());
                    item.conversation = conv;
                    item.text = query;
                    item.contact = value;
                    if (conv.hasTimePin()) {
                        list3.add(item);
                    } else {
                        list4.add(item);
                    }
                }
            }
        }

        // The header and the enabled = false flag on the last row are added only when some
        // conversation matched; contact rows follow either way.
        if (countConv > 0) {
            conversationItems.addAll(list3);
            conversationItems.addAll(list4);
            resultList.add(new StringResItem(R.string.section_conversation));
            int lastPosition = conversationItems.size() - 1;
            conversationItems.get(lastPosition).enabled = false;
            resultList.addAll(conversationItems);
        }
        resultList.addAll(contactList);

        counts.put("countConv", countConv);
        SearchResult result = new SearchResult(resultList, null, 0);
        result.services = services;
        return result;
    }

    /**
     * Searches the contact store and, when phoneBookEnabled, phonebook friends. With group=true
     * the result is a section: header, at most five contacts, a TYPE_CONTACTS action when more
     * matched, and no phonebook rows. With group=false every contact is listed, followed by
     * phonebook matches under their own header. contactMap and contactIdList always cover every
     * matched contact, not only the shown ones.
     */
    public final SearchResult searchContacts(String query, boolean group) throws Exception {
        List<Contacts> list = AppHelper.getContactStore().searchContacts(query);
        List<ListItem> phoneBookItems = new ArrayList<>();
        Map<String, Contacts> contactMap = new HashMap<>();
        StringBuilder recency = new StringBuilder();
        boolean more = false;
        if (list.size() > 0) {
            // Builds a quoted SQL list: sipIds a and b'c give ('a','b''c'). The trailing comma is
            // removed before the closing parenthesis.
            recency.append("(");
            for (Contacts item : list) {
                recency.append("'");
                recency.append(String.valueOf(item.sipId).replace("'", "''"));
                recency.append("'");
                recency.append(",");
                contactMap.put(item.sipId, item);
            }
            recency.deleteCharAt(recency.length() - 1);
            recency.append(")");
        }

        if (phoneBookEnabled) {
            List<PhoneBookFriends> items = AppHelper.getPhoneBookStore().getPhoneBookFriendsByStatus(4);
            String keyword = query.toLowerCase(Locale.ROOT).replace("đ", "d");
            String paddedRequest = keyword.replaceAll("[_~@#$%^&*\\-+=|<>.,?!:;()/'\"]", " ").trim();
            // A query made only of punctuation and spaces trims to empty and skips phonebook
            // matching.
            if (!paddedRequest.isEmpty()) {
                for (PhoneBookFriends item : items) {
                    if (item.contactName == null) continue;
                    String alias = item.alias.toLowerCase(Locale.ROOT).replace("đ", "d");
                    String firstName = item.contactName.toLowerCase(Locale.ROOT).replace("đ", "d");
                    String phoneNumber = item.phoneNumber.toLowerCase(Locale.ROOT).replace("đ", "d");
                    if (alias.contains(keyword) || firstName.contains(keyword) || phoneNumber.contains(keyword)) {
                        String word = keyword.replaceAll("[_~@#$%^&*\\-+=|<>.,?!:;()/'\"]", " ").trim();
                        phoneNumber = phoneNumber.replaceAll("[_~@#$%^&*\\-+=|<>.,?!:;()/'\"]", " ");
                        firstName = firstName.replaceAll("[_~@#$%^&*\\-+=|<>.,?!:;()/'\"]", " ");
                        alias = alias.replaceAll("[_~@#$%^&*\\-+=|<>.,?!:;()/'\"]", " ");
                        if (containsWord(firstName, word) || containsWord(alias, word) || containsWord(phoneNumber, word)) {
                            PhoneBookFriendItem item2 = new PhoneBookFriendItem();
                            item2.phoneBookFriend = item;
                            item2.text = query;
                            phoneBookItems.add(item2);
                        }
                    }
                }
            }
        }

        List<ListItem> items = new ArrayList<>();

        // countContacts counts contacts plus phonebook matches. Example: seven contacts and two
        // friends with group=true give a total of 9 and the rows header, five contacts and an
        // action.
        int size = list.size() + phoneBookItems.size();
        counts.put("countContacts", size);
        List<Contacts> contactList;
        if (list.size() > 5 && group) {
            more = true;
            contactList = list.subList(0, 5);
        } else {
            contactList = new ArrayList<>(list);
        }

        if (contactList.size() > 0 && group)
            items.add(new StringResItem(R.string.title_search_contacts));
        for (Contacts contact : contactList) {
            ContactItem item = new ContactItem();
            item.contact = contact;
            item.text = query;
            items.add(item);
        }

        // The flag lands on the last contact row, because the action row is appended afterwards.
        if (items.size() > 0)
            items.get(
                    items.size() - 1
            ).enabled = false;

        if (more)
            items.add(new ActionItem(FilterItem.MessageTypeFilter.TYPE_CONTACTS));
        if (!group && phoneBookItems.size() > 0) {
            items.add(new StringResItem(R.string.title_suggest_friend));
            items.addAll(phoneBookItems);
        }

        SearchResult result = new SearchResult(items, contactMap, size);
        result.contactIdList = recency.toString();
        return result;
    }

    /**
     * Runs a full-text search over message bodies with one row per conversation and caches the
     * batches in messageResults. A batch's status is the number of distinct matching messages in
     * its conversation, and countMessage sums the statuses of the batches visited. group=true
     * makes a capped section with a header and a more action; more=false builds no rows, only the
     * cache and the count.
     */
    public final SearchResult searchMessages(String query, boolean group, boolean more) throws Exception {
        List<MessageBatch> messages = new ArrayList<>();

        List<ListItem> resultList = new ArrayList<>();
        int countMessage = 0;

        // full text search on the message body, one batch per conversation
        String keyword = query.replace("Đ", "D").replace("đ", "d");
        // As with aliases, only đ and Đ are folded, and quotes are doubled for the FTS phrase and
        // the SQL literal.
        net.sqlcipher.Cursor cursor = null;
        try {
            // After the replacements, the statement groups the body matches by conv_id, adds
            // count(DISTINCT msg_id) as column_count and MAX(time), and orders newest first. No
            // replacement pattern matches the alias column_count, so it keeps that name.
            String sql = "SELECT * , count(DISTINCT column_id) as column_count,MAX(column_time) FROM table_msg_fts5 WHERE column_body MATCH '\"value_keyword\"*'GROUP BY column_conv_id ORDER BY column_time DESC"
                    .replace("column_id", "msg_id").replace("column_time", "time")
                    .replace("table_msg_fts5", "MessagesFts5").replace("column_body", "body")
                    .replace("value_keyword", keyword.replace("\"", "\"\"").replace("'", "''")).replace("column_conv_id", "conv_id")
                    .replace("column_type", "type").replace("column_cmd", "cmd")
                    .replace("type_plain_text", String.valueOf(1))
                    .replace("type_image", String.valueOf(2))
                    .replace("type_file", String.valueOf(4))
                    .replace("type_top_file", String.valueOf(10)).replace("column_cmd", "cmd")
                    .replace("cmd_reply", String.valueOf(17))
                    .replace("cmd_edit_replay", String.valueOf(18));
            cursor = MessageDao.readDatabase.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                ArrayList<Messages> batchMessages = new ArrayList<>();
                do {
                    Messages message = new Messages();
                    message.readFromCursor(cursor);
                    // msg_id is read into messageId explicitly; -1 is used if the column is
                    // missing.
                    int columnIndex = cursor.getColumnIndex("msg_id");
                    message.messageId = columnIndex > -1 ? cursor.getLong(columnIndex) : -1L;
                    batchMessages.clear();
                    batchMessages.add(message);
                    MessageBatch batch = new MessageBatch(message.convId, batchMessages);
                    // column_count becomes the batch status; without the column every batch counts
                    // as one hit.
                    int countIndex = cursor.getColumnIndex("column_count");
                    if (countIndex > -1) {
                        batch.status = cursor.getInt(countIndex);
                    } else {
                        batch.status = 1;
                    }
                    messages.add(batch);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            messages.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        messageResults.clear();
        messageResults.addAll(messages);
        if (group && messages.size() > 0)
            resultList.add(new StringResItem(R.string.messages));

        boolean showActionItem = false;

        if (messages.size() > 0) {

            List<ListItem> contactList = new ArrayList<>();
            // Example with group=true and eight batches of 20 hits each: batches one to five build
            // rows, and the sixth raises the sum to 120 with five rows, so the loop breaks.
            // countMessage is then 120 instead of 160, and the action row appears.
            for (MessageBatch batch : messages) {
                countMessage += batch.status;
                if (countMessage >= 100 && contactList.size() >= 5 && group) {
                    break;
                }

                // Rows are skipped once the section has five or when more is false;
                // buildMessageItem may also delete index entries as rows are built.
                if ((group && contactList.size() >= 5) || (!more))
                    continue;
                ListItem item = buildMessageItem(batch, query, null);
                contactList.add(item);
            }

            if (contactList.size() > 0)
                contactList.get(
                        contactList.size() - 1
                ).enabled = false;

            // check if there is more count
            if (contactList.size() < messages.size()) {
                showActionItem = true;
            }

            resultList.addAll(contactList);
            // The action row appears only in grouped mode, after the last message row.
            if (showActionItem && group) {
                resultList.add(new ActionItem(FilterItem.MessageTypeFilter.TYPE_MESSAGE));
            }
        }

        counts.put("countMessage", countMessage);

        SearchResult result = new SearchResult(resultList, null, countMessage);
        return result;
    }

    /**
     * Searches recent files. total writes the full match count to countFile, single decides
     * whether any rows are built, and content adds a Files header and caps rows at five with a
     * TYPE_FILE action. Example: seven matches with content and single true give a header, five
     * rows and an action, seven items.
     */
    public final SearchResult searchFiles(String query, boolean content, boolean single, boolean total) throws Exception {
        List<RecentFile> files = AppHelper.getRecentFileStore().searchRecentFiles(query);
        if (total) {
            counts.put("countFile", files.size());
        }
        List<ListItem> list = new ArrayList<>();
        if (files.size() > 0 && single) {
            List<RecentFile> contents = new ArrayList<>();
            boolean showActionItem = false;
            if (content) {
                list.add(new StringResItem(R.string.files));
                if (files.size() > 5) {
                    showActionItem = true;
                    contents.addAll(files.subList(0, 5));
                } else {
                    contents.addAll(files);
                }
            } else {
                contents.addAll(files);
            }

            List<ListItem> items = buildFileItems(contents, query);
            list.addAll(items);

            if (showActionItem && content) {
                list.add(new ActionItem(FilterItem.MessageTypeFilter.TYPE_FILE));
            }
        }
        return new SearchResult(list, null, list.size());
    }

    // true when the word occurs at the start of the input or right after a separator
    public final boolean containsWord(String inputString, String wordToFind) {
        wordToFind = wordToFind.trim();
        // Example: input "x ab" with word "ab" finds index 2 after a space, so true. Input "xab"
        // finds index 1 after x; the search resumes at 2, finds nothing, and returns false. An
        // empty word matches at index 0 and returns true.
        int indexOfSubString = inputString.indexOf(wordToFind, 0);
        while (indexOfSubString != -1) {
            if (indexOfSubString - 1 >= 0 &&
                    " .\n,?;'\"@#$%^&*()-+=[]{}\\|_".indexOf(inputString.charAt(indexOfSubString - 1)) <= -1)
                indexOfSubString++;
            else
                return true;
            indexOfSubString = inputString.indexOf(wordToFind, indexOfSubString);
        }
        return false;
    }

    /**
     * Turns recent files into rows labelled with the sender and, for non-photo files in type 2, 3
     * or 8 conversations, the conversation name. fileName is normalized to NFC in place, so the
     * RecentFile passed in is changed. A failed lookup leaves the label empty but still adds the
     * row.
     */
    public final List<ListItem> buildFileItems(List<RecentFile> files, String query) throws Exception {
        List<ListItem> items = new ArrayList<>();
        for (RecentFile file : files) {
            Messages message = AppHelper.getMessageStore().getMessage(file.messageId);
            RecentFileItem resultItem = new RecentFileItem();
            file.fileName = Normalizer2.getNFCInstance().normalize(file.fileName);

            resultItem.recentFile = file;
            String fileName = "";
            try {
                Conversation conv = AppHelper.getConversationStore().getConversation(file.convId);
                // For file.type 1 the contact is the conversation owner; for any other type it is
                // the file author.
                Contacts contact = file.type == 1
                        ? AppHelper.getContactStore().getContactBySipId(conv.owner)
                        : AppHelper.getContactStore().getContactBySipId(file.author);
                if (conv.type == 1) { // Contact
                    if (!TextUtils.isEmpty(contact.getAlias())) {
                        fileName = contact.getAlias();
                    } else {
                        fileName = view.getLabel(R.string.unknown);
                    }
                } else if ((conv.type == 2) || (conv.type == 3)) {
                    if (!TextUtils.isEmpty(contact.getAlias())) {
                        fileName = contact.getAlias();
                    }

                    // A non-photo label reads alias and conversation name, such as Alias (Group);
                    // a missing alias leaves only the bracketed part. A photo shows only the
                    // conversation alias.
                    if (!file.isPhotoType()) fileName += " (" + conv.alias + ")";
                    else {
                        fileName = conv.alias;
                    }
                } else if (conv.type == 8) {
                    // In type 8 conversations, file.type 1 uses the account's own alias and other
                    // types use the author's.
                    Contacts contactX = new Contacts();
                    if (file.type == 1) {
                        contactX.alias = AppHelper.getAccountStore().getAccount().alias;
                    } else {
                        contactX = AppHelper.getContactStore().getContactBySipId(file.author);
                    }
                    if (!TextUtils.isEmpty(contactX.getAlias())) {
                        fileName = contactX.getAlias();
                    }

                    if (!file.isPhotoType()) fileName += " (" + conv.alias + ")";
                    else fileName = conv.alias;
                } else if (conv.type == 9) {
                    fileName = view.getLabel(R.string.saved_messages);
                } else
                    // Unknown
                    fileName = view.getLabel(R.string.unknown);
            } catch (Exception e) {
                e.printStackTrace();
            }
            resultItem.fileName = fileName;
            resultItem.progressState = file.fileStatus;
            resultItem.filePath = file.localPath;
            resultItem.message = message;
            resultItem.text = query;
            items.add(resultItem);
        }
        return items;
    }

    /**
     * Photo files are returned unchanged. For other files fileStatus becomes 10 and the file is
     * saved. Before that, a linked message that exists (messageId > -1) and has status 7 is moved
     * to status 6.
     */
    public static RecentFile markFileDone(RecentFile file) throws Exception {
        if (!file.isPhotoType()) {
            file.fileStatus = 10;
            Messages msg = AppHelper.getMessageStore().getMessage(file.messageId);
            if ((msg.messageId > -1) && (msg.status == 7)) {
                msg.status = 6;
                AppHelper.getMessageStore().updateMessage(msg);
            }
            AppHelper.getRecentFileStore().updateRecentFile(file);
        }
        return file;
    }

    /**
     * Builds a row for one conversation batch. With at most one hit it rereads that message's body
     * from the Message table by id, so the row shows the stored text. With more hits the batch
     * becomes a MessageListItem and nothing is reread. A contact is resolved only for type 1
     * conversations.
     */
    public final ListItem buildMessageItem(MessageBatch batch, String query, @Nullable Conversation conv) throws Exception {
        ListItem item;
        if (conv == null) {
            conv = AppHelper.getConversationStore().getConversation(batch.id);
        }

        Contacts contact = conv.type == 1
                ? AppHelper.getContactStore().getContactBySipId(conv.owner)
                : null;

        if (batch.status <= 1) {
            MessageItem resultItem = new MessageItem();
            long messageId = batch.messages.get(0).messageId;
            String bodyNew = "";
            Cursor cursor = null;
            try {
                String sql = "SELECT body FROM Message WHERE id = " + messageId;
                cursor = MessageDao.readDatabase.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    bodyNew = cursor.getString(0);
                }
            } catch (Exception e) {
                // A failed read leaves bodyNew empty, so the next step treats it the same as an
                // empty stored body.
                e.getMessage();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // an empty body means the search index entry is stale
            if (bodyNew.trim().isEmpty()) {
                // The index row is deleted by msg_id, but the returned row still carries the body
                // that came from the index.
                MessageDao.writeDatabase.delete("MessagesFts5", "msg_id MATCH " + messageId, null);
            } else {
                batch.messages.get(0).body = bodyNew;
            }

            resultItem.message = batch.messages.get(0);
            resultItem.contact = contact;
            resultItem.conversation = conv;
            item = resultItem;
        } else {
            MessageListItem resultItem = new MessageListItem();
            resultItem.messages = batch.messages;
            resultItem.contact = contact;
            resultItem.conversation = conv;
            resultItem.unreadCount = batch.status;
            item = resultItem;
        }
        item.text = query;
        return item;
    }

    /**
     * One query together with the filter to search it under; this is the unit that flows through
     * the search pipeline.
     */
    public static class SearchRequest {
        public String query;
        public FilterItem.MessageTypeFilter type;

        public SearchRequest(String query, FilterItem.MessageTypeFilter type) {
            this.query = query;
            this.type = type;
        }
    }

    /**
     * Rows from one search call plus side data: contactMap and contactIdList come from
     * searchContacts, and services from showSearchResult. contactMap is null for every other
     * search, while contactIdList and services default to empty values.
     */
    public static class SearchResult {
        public List<ListItem> items;
        public String contactIdList = "";
        public List<ListItem> services = new ArrayList<>();
        public Map<String, Contacts> contactMap;

        public SearchResult(List<ListItem> items, @Nullable Map<String, Contacts> contactMap, int count) {
            this.items = items;
            this.contactMap = contactMap;
        }
    }

    /**
     * Carries one request's rows from the first pass to the second. result holds the first pass's
     * contact search for TYPE_CONTACTS and is null for other filters.
     */
    public static class LoadResult {
        public SearchRequest request;
        public List<ListItem> items;
        public SearchResult result = null;
        /**
         * Service rows returned by the first pass's showSearchResult call.
         */
        public List<ListItem> services = new ArrayList<>();

        public LoadResult(SearchRequest request, List<ListItem> items) {
            this.request = request;
            this.items = items;
        }
    }

    /**
     * A message identity plus a list of identities, handed to the view when a message row is
     * opened; the list is copied into the snapshot's own ArrayList.
     */
    public static class MessageSnapshot {
        public String text;
        public ArrayList<String> list = new ArrayList<>();

        public MessageSnapshot(String text, List<String> list) {
            this.text = text;
            this.list.clear();
            this.list.addAll(list);
        }
    }
}
