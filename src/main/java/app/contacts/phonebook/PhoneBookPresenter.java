/*
 * Drives the phone book friends screen. It reads stored friends, keeps those with a contact name,
 * and groups them into letter sections ordered by a Vietnamese collator before handing the flat
 * row list to the view. The fields namedFriends, allFriends and items hold the last loaded state:
 * searchFriends reads namedFriends, mode 2 filtering reads allFriends, and matchesContact indexes
 * items. checkHash runs a blocking sync against the server and the local phone book tables, and
 * onHashChecked then reloads. View callbacks run only while a view is attached.
 */
package app.contacts.phonebook;

import android.text.TextUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.UserContacts;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.SuggestFriendsRequest;
import com.galdarel.messenger.network.restful.model.response.contacts.GetSuggestFriendResponseV2;
import com.galdarel.messenger.network.restful.model.response.contacts.SuggestHashResponse;

import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.contacts.phonebook.row.FriendItem;
import app.contacts.phonebook.row.LetterHeaderItem;
import app.contacts.phonebook.row.PhoneBookItem;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.log.Logger;
import app.scheduler.SchedulerProvider;
import app.ui.util.StringUtils;
import app.util.AppState;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Single;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.inject.Inject;

public class PhoneBookPresenter<V extends PhoneBookView> extends BasePresenter<V> implements PhoneBookContract<V> {

    public FlowableEmitter searchEmitter;
    /**
     * The flat rows last shown, with LetterHeaderItem and FriendItem mixed. It stays null until
     * loadFriends or onSuggestFriendsLoaded creates it, and onItemsLoaded and matchesContact need
     * it set.
     */
    public List<PhoneBookItem> items;

    /**
     * Friends with a non-empty contactName; searchFriends filters this list.
     */
    public List<PhoneBookFriends> namedFriends = new ArrayList<>();
    /**
     * The set that buildListForMode filters in mode 2; loadFriends and setAllFriends replace it.
     */
    public List<PhoneBookFriends> allFriends = new ArrayList<>();

    @Inject
    public PhoneBookPresenter(SchedulerProvider interactor, LocalStore store, MessengerApi restApi) {
        super(interactor, store, restApi);
    }

    public void loadFriends() {
        items = new ArrayList<>();
        getDisposables().add(settings.getPhoneBookFriends()
                .map(t -> {
                    List<PhoneBookFriends> listFriends = new ArrayList<>();
                    for (PhoneBookFriends friend : t) {
                        // Only named friends are kept, so buildSections never meets a null or
                        // empty contactName from this path.
                        if (friend.contactName != null && !friend.contactName.isEmpty()) {
                            listFriends.add(friend);
                        }
                    }
                    namedFriends.clear();
                    namedFriends.addAll(listFriends);
                    allFriends.clear();
                    allFriends.addAll(listFriends);
                    return buildSections(listFriends);
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(items -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    // The lambda's items parameter shadows the field, so this.items is the field
                    // being refilled.
                    this.items.clear();
                    this.items.addAll(items);
                    view.showItems(items);
                }, this::onError)
        );
    }

    /**
     * Looks up the stored contact whose sip id equals the friend's phoneNumber. On success or
     * failure it hides loading first, then shows either the contact or the manipulation_failed
     * error.
     */
    public void loadContactFor(PhoneBookFriends friend) {
        getDisposables().add(Single.just(friend)
                .map(friend1 -> ((MessageDao) AppHelper.getContactsDao()).getContactBySipId(friend1.phoneNumber))
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(contact -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    view.hideLoading();
                    view.showContact(contact, friend);
                }, e -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    view.hideLoading();
                    view.showError(R.string.manipulation_failed);
                })
        );
    }

    /**
     * Groups friends by the upper-cased first character of each name, passed through
     * StringUtils.normalizeSectionKey; the TreeMap keeps keys in Vietnamese collation order. Keys
     * A, B and # give header A with its friends, then header B with its friends, then header #
     * with its friends.
     */
    public final List<PhoneBookItem> buildSections(List<PhoneBookFriends> listFriends) throws Exception {
        List<PhoneBookItem> items = new ArrayList<>();
        Locale locale = new Locale("vi", "VN");
        Collator collator = Collator.getInstance(locale);
        Comparator<String> comparator = (word1, word2) -> collator.compare(word1, word2);
        TreeMap<String, List<PhoneBookFriends>> map = new TreeMap<>(comparator);
        for (PhoneBookFriends friend : listFriends) {
            // A null contactName falls back to alias. The chosen name must be non-empty, since
            // charAt(0) throws on an empty string.
            String name = friend.contactName != null ? friend.contactName : friend.alias;
            friend.displayName = name;
            String key = StringUtils.normalizeSectionKey(String.valueOf(name.charAt(0)).toUpperCase());
            // computeIfAbsent stores a list from EmptyListMapper.INSTANCE the first time a key
            // appears; later friends with that key join the same list.
            map.computeIfAbsent(key, EmptyListMapper.INSTANCE).add(friend);
        }
        // "#" collects names without a letter section and is appended last
        for (String key : map.keySet()) {
            if (key.equals("#")) {
                continue;
            }
            items.add(new LetterHeaderItem(key));
            for (PhoneBookFriends friend : Objects.requireNonNull(map.get(key))) {
                String name = friend.contactName != null ? friend.contactName : friend.alias;
                friend.displayName = name;
                // In letter sections an empty name falls back to alias, and a friend whose
                // displayName is still empty gets no row. The # section adds every friend it holds
                // without this check.
                if (TextUtils.isEmpty(name)) {
                    friend.displayName = friend.alias;
                }
                if (friend.displayName != null && !friend.displayName.isEmpty()) {
                    items.add(new FriendItem(friend));
                }
            }
        }
        if (map.containsKey("#")) {
            items.add(new LetterHeaderItem("#"));
            for (PhoneBookFriends friend : Objects.requireNonNull(map.get("#"))) {
                items.add(new FriendItem(friend));
            }
        }
        return items;
    }

    /**
     * Tests key as a substring of the lowercased contactName, then of the lowercased alias; for
     * example, key "an" matches "Lan". A null or empty key returns namedFriends itself rather than
     * a copy.
     */
    public List searchFriends(String key) throws Exception {
        List<PhoneBookFriends> result;
        if (!TextUtils.isEmpty(key)) {
            result = namedFriends.stream()
                    .filter(f -> f.contactName.toLowerCase().contains(key) || f.alias.toLowerCase().contains(key))
                    .collect(Collectors.toList());
        } else {
            result = namedFriends;
        }
        return result;
    }

    public void onError(Throwable throwable) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        view.showError(R.string.error);
    }

    public void onItemsLoaded(List phoneBookItems) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        items.clear();
        items.addAll(phoneBookItems);
        view.showItems(phoneBookItems);
    }

    /**
     * Replaces allFriends so that later mode 2 filtering sees this list, then returns its
     * sections.
     */
    public List setAllFriends(List listFriends) throws Exception {
        allFriends.clear();
        allFriends.addAll(listFriends);
        return buildSections(listFriends);
    }

    /**
     * Modes other than 2 section listFriends unchanged; mode 2 ignores listFriends and filters
     * allFriends instead.
     */
    public List buildListForMode(int mode, List listFriends) throws Exception {
        List<PhoneBookFriends> result = new ArrayList<>();
        if (mode == 2) {
            // mode 2 leaves out friends whose status is 1
            result.addAll(allFriends.stream().filter(friend -> friend.relationStatus != 1).collect(Collectors.toList()));
        } else {
            result.addAll(listFriends);
        }
        return buildSections(result);
    }

    public void showSections(List items) throws Exception {
        view.showItems(items);
    }

    public void onSelectionChanged(Integer size) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        // Any size from 0 up shows the empty view; only negative values leave it hidden.
        if (size > -1) {
            view.showEmptyView();
        }
    }

    public static boolean isSameFriend(PhoneBookFriends phoneBookFriends, List phoneBookFriends1, int newItemPosition) {
        return phoneBookFriends.phoneNumber.equals(((PhoneBookFriends) phoneBookFriends1.get(newItemPosition)).phoneNumber);
    }

    public void onCountUpdated(Integer size) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        view.showItemCount(size);
    }

    public boolean matchesContact(Contacts contact, int findPosition) {
        // Only type 1 rows are FriendItem, so only they are compared; header rows always give
        // false.
        if (items.get(findPosition).getItemType() == 1) {
            return contact.sipId.equals(((FriendItem) items.get(findPosition)).friend.phoneNumber);
        }
        return false;
    }

    // Re-syncs the stored phone book friends with the server when the suggestion hash has changed.
    public Boolean checkHash(String currentHash) throws Exception {
        // Set to CHECKING before any network call; onHashChecked sets CHECKED and logCheckError
        // sets CHECK_FAILED.
        AppState.contactSyncState = AppState.CheckState.CHECKING;
        // A failed call yields a new SuggestHashResponse instead of an error, so the checks below
        // decide the outcome.
        SuggestHashResponse hashResponse = restApi.getSuggestHash()
                .onErrorReturnItem(new SuggestHashResponse())
                .blockingGet();

        // The code is compared modulo 1000, so 200 and 1200 both pass. Returns false without
        // touching storage when the code fails, the hash is missing, contact sync is not set to 1,
        // or the hash equals currentHash.
        if (hashResponse.code % 1000 != 200 || hashResponse.data == null
                || hashResponse.data.hash == null || AppHelper.getSettings().getSyncContact() != 1
                || TextUtils.equals(currentHash, hashResponse.data.hash)) {
            return false;
        }
        int page = 0;
        GetSuggestFriendResponseV2 response;
        ArrayList<PhoneBookFriends> friendFromServer = new ArrayList<>();
        // Pages of 30 are requested starting at page 1. The loop continues while the returned list
        // fills the page limit the server reports, so page sizes 30, 30 and 12 mean three requests
        // and 72 friends.
        do {
            SuggestFriendsRequest friendsRequest = new SuggestFriendsRequest();
            friendsRequest.limit = 30;
            friendsRequest.page = ++page;
            response = restApi.suggestFriends(friendsRequest)
                    .onErrorReturnItem(new GetSuggestFriendResponseV2())
                    .blockingGet();
            if (response.code % 1000 == 200) {
                List<PhoneBookFriends> list = response.parseListSuggestFriendsDb();
                friendFromServer.addAll(list);
            } else {
                // A failing page stops the sync before any local write, so the stored friends and
                // the hash stay as they were.
                throw new ApiException(response.code);
            }
        } while (response.pagination.limit == response.suggestApiList.size());
        List<UserContacts> phones = ((MessageDao) AppHelper.getUserContactsDao()).listUserContacts();
        // Maps device contact numbers to names; server friends are matched by verifyHash against
        // these numbers.
        HashMap<String, String> contacts = new HashMap<>();
        for (UserContacts contact : phones) {
            contacts.put(contact.contactNumber, contact.contactName);
        }
        // Stored friends not yet matched. Each server friend handled below is removed from this
        // list, and whatever is left is deleted at the end.
        List<PhoneBookFriends> remainingFriend = ((MessageDao) AppHelper.getPhoneBookDao()).getPhoneBookFriends();
        long currentTime = AppState.getNetworkTime();
        for (PhoneBookFriends friend : friendFromServer) {
            String alias = contacts.get(friend.verifyHash);
            // A friend with no matching contact name is skipped once its stored row is deleted. If
            // the delete returns false, the friend falls through and is saved with that empty
            // name.
            if (StringUtils.isEmpty(alias) && ((MessageDao) AppHelper.getPhoneBookDao()).deletePhoneBookFriend(friend.phoneNumber)) {
                remainingFriend.removeIf(phoneBookFriends -> phoneBookFriends.phoneNumber.equals(friend.phoneNumber));
                continue;
            }
            friend.contactName = alias;
            PhoneBookFriends savedFriend = ((MessageDao) AppHelper.getPhoneBookDao()).getPhoneBookFriendBySipId(friend.phoneNumber);
            // A rowId of -1 marks a friend not stored yet; it gets the current network time and is
            // inserted. A stored friend keeps its rowId, syncContactTime and phonebookIsDismiss
            // and is updated.
            if (savedFriend.rowId != -1) {
                friend.rowId = savedFriend.rowId;
                // The stored avatar is reused only when the server checksum matches; otherwise the
                // server's avatar fields are written.
                if (TextUtils.equals(friend.avatarChecksum, savedFriend.avatarChecksum)) {
                    friend.avatar = savedFriend.avatar;
                    friend.avatarChecksum = savedFriend.avatarChecksum;
                }
                friend.syncContactTime = savedFriend.syncContactTime;
                friend.phonebookIsDismiss = savedFriend.phonebookIsDismiss;
                ((MessageDao) AppHelper.getPhoneBookDao()).updatePhoneBookFriends(friend);
                remainingFriend.removeIf(phoneBookFriends -> phoneBookFriends.phoneNumber.equals(friend.phoneNumber));
                continue;
            }
            friend.syncContactTime = currentTime;
            ((MessageDao) AppHelper.getPhoneBookDao()).insertPhoneBookFriend(friend);
        }
        for (PhoneBookFriends remain : remainingFriend) {
            ((MessageDao) AppHelper.getPhoneBookDao()).deletePhoneBookFriend(remain.rowId);
        }
        friendFromServer.isEmpty();
        // The new hash is saved only after every write, so an interrupted sync runs again next
        // time because the hashes still differ.
        AppHelper.getSettings().setPhonebookServerHash(hashResponse.data.hash);
        return true;
    }

    public static void logCheckError(Throwable throwable) throws Exception {
        Logger.logInfo("TAG", "CheckHashPhonebook", throwable.getMessage(), null, null);
        AppState.contactSyncState = AppState.CheckState.CHECK_FAILED;
    }

    /**
     * Marks CHECKED even when no view is attached, and reloads whether or not anything changed.
     */
    public void onHashChecked(Boolean aBoolean) throws Exception {
        AppState.contactSyncState = AppState.CheckState.CHECKED;
        if (!isViewAttached()) {
            return;
        }
        loadFriends();
    }

    // The names the suggestion screen and its search call these by.

    /** The search step: friends whose name matches query, for toItems. */
    public Flowable<List> loadFriends(String query) {
        // fromCallable defers the search until subscription, and any exception it throws reaches
        // the subscriber as an error.
        return Flowable.fromCallable(() -> searchFriends(query));
    }

    public List toItems(Object friends) throws Exception {
        return buildSections((List) friends);
    }

    public void onFriendsLoaded(Object phoneBookItems) throws Exception {
        onItemsLoaded((List) phoneBookItems);
    }

    public List filterFriends(int mode, List friends) throws Exception {
        return buildListForMode(mode, friends);
    }

    public void onFilterResult(List items) throws Exception {
        showSections(items);
    }

    /** The stored suggestions, kept and shown as loadFriends does. */
    public void onSuggestFriendsLoaded(List<PhoneBookFriends> friends) throws Exception {
        List<PhoneBookFriends> listFriends = new ArrayList<>();
        for (PhoneBookFriends friend : friends) {
            if (friend.contactName != null && !friend.contactName.isEmpty()) {
                listFriends.add(friend);
            }
        }
        namedFriends.clear();
        namedFriends.addAll(listFriends);
        // items is created here before onItemsLoaded, which clears and refills it.
        items = new ArrayList<>();
        onItemsLoaded(setAllFriends(listFriends));
    }

    /**
     * Forwards to onSelectionChanged, so a count of 0 or more shows the empty view.
     */
    public void onFriendsAdded(Integer count) throws Exception {
        onSelectionChanged(count);
    }

    public boolean isSameContact(Contacts contact, int findPosition) {
        return matchesContact(contact, findPosition);
    }

    public void refreshContacts() {
        loadFriends();
    }

    /**
     * Same blocking sync as checkHash, so it must run off the main thread.
     */
    public Boolean verifyHash(String currentHash) throws Exception {
        return checkHash(currentHash);
    }

    public void onHashVerified(Boolean changed) throws Exception {
        onHashChecked(changed);
    }

    public static void logError(Throwable throwable) throws Exception {
        logCheckError(throwable);
    }
}
