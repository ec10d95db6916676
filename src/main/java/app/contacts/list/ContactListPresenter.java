/*
 * Drives a list screen with two modes that share one view: mode 0 shows saved contacts and mode 1
 * shows phonebook friends. Background jobs sync contacts and phonebook suggestions against the
 * server by comparing hashes, page contacts into the local store, and rebuild flat ListEntry lists
 * grouped by first letter under a vi-VN Collator. They also run a debounced text search, queue
 * avatar downloads and open or create bot conversations. Most jobs make blocking network calls
 * inside map on the io scheduler and deliver on the computation scheduler. The public lists are
 * rebuilt there, and mode and searching decide whether a finished job still pushes its result to
 * the view.
 */
package app.contacts.list;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.UserContacts;
import com.galdarel.messenger.network.restful.model.request.chatbot.BotDetailRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.EditContactRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.GetContactsRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.SynchronizedContactRequest;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.SuggestFriendsRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.BotDetailResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.subscribe.DataListBot;
import com.galdarel.messenger.network.restful.model.response.contacts.DismissContactsResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.DismissSuggestContactsRequest;
import com.galdarel.messenger.network.restful.model.response.contacts.GetContactsResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.GetSuggestFriendResponseV2;
import com.galdarel.messenger.network.restful.model.response.contacts.SuggestHashResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.SynchronizedContactsResponse;

import app.data.state.BasePresenter;
import app.database.MessageDao;
import app.database.AppHelper;
import app.database.LocalStore;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.ui.util.StringUtils;
import app.scheduler.SchedulerProvider;
import app.log.Logger;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.service.log.WorkRequests;
import app.ui.contacts.dto.AlphaHeader;
import app.ui.contacts.dto.ContactRow;
import app.ui.contacts.dto.GroupEntry;
import app.ui.contacts.dto.HeaderEntry;
import app.ui.contacts.dto.ListEntry;
import app.ui.contacts.dto.LoadingEntry;
import app.ui.contacts.dto.PhoneBookContact;
import app.ui.contacts.dto.PhoneBookEntry;
import app.ui.contacts.dto.PhoneBookItem;
import app.ui.contacts.dto.PhoneBookSectionHeader;
import app.ui.contacts.dto.RequestEntry;
import app.ui.contacts.dto.SuggestionEntry;
import app.ui.contacts.dto.TextEntry;
import app.util.AppState;
import app.util.Preconditions;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import javax.inject.Inject;

import net.sqlcipher.Cursor;

/**
 * Subscriptions are collected in getDisposables(), except the WorkManager LiveData observers in
 * loadAvatars, which are bound to the view's lifecycle instead.
 */
public class ContactListPresenter<V extends ContactsListView> extends BasePresenter<V>
        implements ContactsListPresenter<V> {

    /**
     * The value 0 selects the contact list (contactItems) and 1 the phonebook list
     * (phonebookItems). showRequests sets 0, setEmptyState sets 1 and updateContactStatus copies
     * its viewType here. Result callbacks compare against it so that a slow job does not overwrite
     * the other mode's list.
     */
    public int mode = 0;
    /**
     * Holds the last phonebook filter value applied. removeItem returns early when asked for the
     * same value, and setEmptyState overwrites it with the stored filter on every load.
     */
    public int itemType = 0;
    /**
     * Set by setEmptyState. The search pipeline reloads phonebookList from the store only when
     * this is true and mode is not 0.
     */
    public boolean showPhonebook = false;
    /**
     * True while a non-empty query is active. Both sync callbacks skip redrawing the main list
     * while it is set, so search results stay on screen.
     */
    public boolean searching = false;
    /**
     * When true, the text pushed into searchSubject carries one extra trailing space. The pipeline
     * strips that character and reloads its source lists, and the added space makes the string
     * differ from the previous emission so distinctUntilChanged passes it on.
     */
    public boolean appendSpace = false;
    /**
     * Emitter of the search Flowable. It stays null until the first updateContactStatus call
     * subscribes the pipeline, and searchContacts treats null as having no search to run.
     */
    public FlowableEmitter<String> searchSubject;
    /**
     * Contacts with relation status 1 followed by listContactsByAlias() results. This is the input
     * to buildContactItems and to mode 0 search, and it is refilled before each rebuild.
     */
    public final List<Contacts> contacts = new ArrayList<>();
    /**
     * Phonebook friends for the current filter; the input to search when mode is not 0.
     */
    public final List<PhoneBookFriends> phonebookList = new ArrayList<>();
    /**
     * Last contact-mode list shown. showRequests displays it immediately before reloading, and
     * showError and loadAvatars look up row positions in it by sipId.
     */
    public final List<ListEntry> contactItems = new ArrayList<>();
    /**
     * Last phonebook-mode list shown; setEmptyState redisplays it while a fresh load runs.
     */
    public final List<ListEntry> phonebookItems = new ArrayList<>();
    /**
     * Rows of the last search result. showError searches here instead of contactItems while
     * searching is true, so the index it reports matches what the view shows.
     */
    public final List<ListEntry> searchResults = new ArrayList<>();
    /**
     * Phonebook rows loaded by showRequests. buildContactItems shows at most ten of them, and
     * inviteFriend removes the one acted on.
     */
    public final List<PhoneBookFriends> suggestedFriends = new ArrayList<>();
    /**
     * The scheduler provider, local store and API are handed to the base class and used here as
     * interactor, settings and navigator respectively.
     */
    @Inject
    public ContactListPresenter(final SchedulerProvider interactor,
                                final LocalStore settings,
                                final MessengerApi navigator) {
        super(interactor, settings, navigator);

    }

    @Override
    public void showLoading() {
        // Turns the refresh indicator on only when automatic contact sync is off and exactly one
        // active conversation exists. For example, auto-sync off with total 1 gives true, total 2
        // gives false, and auto-sync on gives false for any count.
        getDisposables().add(settings
                .countActiveConversations()
                .map(total -> !AppHelper.getSettings().getAutoSyncContact() && total == 1)
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(synced -> {
                            // The count arrives asynchronously, so the view may have detached in
                            // the meantime.
                            if (!isViewAttached()) {
                                return;
                            }
                            view.setRefreshing(synced);

                        }
                ));


    }

    @Override
    public void hideLoading() {
        // Another contact-hash check is in progress, so this call does nothing. The flag is set to
        // CHECKING inside the map step and reset by both result handlers.
        if (AppState.syncState == AppState.CheckState.CHECKING) {
            return;
        }
        // Sends the stored contact hash to the server. Only when the response code is 32200 does
        // it merge the returned contacts into the local store (when update is 1), rebuild contacts
        // and contactItems, and store the new hash and sync time. The map emits true for code
        // 32200 and false otherwise.
        getDisposables().add(Single
                .just(AppHelper.getSettings().getContactHash())
                .map(($) -> {
                    AppState.syncState = AppState.CheckState.CHECKING;
                    // The hash is adjusted before sending. A non-empty stored hash gets "0"
                    // appended when the contact stored under key 0 exists (id > 0) but has an
                    // empty baseAlias, so the value sent differs from the stored one; for example
                    // "ab12" becomes "ab120". An empty stored hash is replaced by
                    // DeviceUtils.hashOf("").
                    String hashNew = $;
                    Contacts contactNew = AppHelper.getContactStore().getContact(0L);
                    if (!hashNew.isEmpty() && contactNew.id > 0 && contactNew.baseAlias.isEmpty()) {
                        hashNew = hashNew + "0";
                    } else if (hashNew.isEmpty()) {
                        hashNew = DeviceUtils.hashOf("");
                    }

                    SynchronizedContactRequest request = new SynchronizedContactRequest();
                    request.contactHash = hashNew;
                    // A network error does not reach the error handler. It becomes a freshly
                    // constructed response, whose code then decides the outcome like any other.
                    SynchronizedContactsResponse response = navigator.synchronizeContacts(request).onErrorReturnItem(new SynchronizedContactsResponse()).blockingGet();
                    if (response.code == 32200) {
                        if (response.update == 1) {
                            // The server contacts are keyed by sipId. Each local active contact
                            // found there with id >= 0 keeps its local id, alias and typeName. It
                            // also keeps its avatar when the checksum is unchanged and its
                            // requestDesc when that is non-empty. Its updateTime is kept unless
                            // its relation status has just become 1, in which case the network
                            // time is stamped and the contact is collected in listTemp.
                            Map<String, Contacts> contactsDb = response.parseListContactDb();
                            List<Contacts> listContacts = AppHelper.getContactStore().getActiveContacts();
                            if (contactsDb.size() > 0) {
                                List<Contacts> listTemp = new ArrayList<>();
                                for (Contacts contacts : listContacts) {
                                    Contacts contactDb = contactsDb.get(contacts.sipId);
                                    if (contactDb != null && contacts.id >= 0) {
                                        contactDb.id = contacts.id;
                                        contactDb.alias = contacts.getAlias();
                                        if (contacts.relationStatus != contactDb.relationStatus && contactDb.relationStatus == 1) {
                                            contactDb.updateTime = AppState.getNetworkTime();
                                            listTemp.add(contactDb);

                                        } else {
                                            contactDb.updateTime = contacts.updateTime; // previous update time
                                        }
                                        contactDb.typeName = contacts.typeName;
                                        if (contactDb.checksum.equals(contacts.checksum)) {
                                            contactDb.avatar = contacts.avatar;
                                        }
                                        if (!contacts.requestDesc.isEmpty()) {
                                            contactDb.requestDesc = contacts.requestDesc;
                                        }
                                        AppHelper.getContactStore().updateContactByPk(contactDb);
                                        // Dropping matched entries leaves contactsDb holding only
                                        // contacts the server has that are not stored locally;
                                        // these are saved as new contacts below.
                                        contactsDb.remove(contacts.sipId); // remove contact exist

                                        // getPhoneBookFriendBySipId yields rowId -1 when no
                                        // phonebook row exists. Otherwise the phonebook row's
                                        // relation status is brought in line with the contact's
                                        // new status.
                                        PhoneBookFriends p = AppHelper.getPhoneBookStore().getPhoneBookFriendBySipId(contacts.sipId);
                                        if (p.rowId != -1 && p.relationStatus != contactDb.relationStatus) {
                                            p.relationStatus = contactDb.relationStatus;
                                            AppHelper.getPhoneBookStore().updatePhoneBookFriends(p);
                                        }
                                    } else { //change status
                                        // A local contact missing from the server map, or one with
                                        // a negative id, is rewritten with relation status 4,
                                        // updateTime -1 and an empty customAlias, and its
                                        // phonebook row is updated to match.
                                        contacts.relationStatus = 4;
                                        contacts.updateTime = -1;
                                        contacts.customAlias = "";
                                        AppHelper.getContactStore().updateContactByPk(contacts);
                                        PhoneBookFriends p = AppHelper.getPhoneBookStore().getPhoneBookFriendBySipId(contacts.sipId);
                                        if (p.rowId != -1 && p.relationStatus != contacts.relationStatus) {
                                            p.relationStatus = contacts.relationStatus;
                                            AppHelper.getPhoneBookStore().updatePhoneBookFriends(p);
                                        }
                                    }

                                }
                                // Server-only contacts are inserted, and those already at relation
                                // status 1 are stamped with the network time.
                                List<Contacts> listNewDb = new ArrayList<>();
                                for (Contacts contacts : contactsDb.values()) {
                                    if (contacts.relationStatus == 1) {
                                        contacts.updateTime = AppState.getNetworkTime();
                                    }
                                    listNewDb.add(contacts);

                                }
                                AppHelper.getContactStore().saveContacts(listNewDb);

                                // Gathers the newly inserted contacts plus the ones that just
                                // reached status 1 and passes them to Preconditions.checkList.
                                List<Contacts> listUpdate = new ArrayList<>();
                                listUpdate.addAll(contactsDb.values());
                                listUpdate.addAll(listTemp);
                                Preconditions.checkList(listUpdate);

                            } else {
                                // An empty server list means no local active contact survives.
                                // Each is marked status 4 with updateTime -1 and then passed to
                                // deleteContacts.
                                for (Contacts contacts : listContacts) {
                                    contacts.relationStatus = 4;
                                    contacts.updateTime = -1;
                                }
                                AppHelper.getContactStore().deleteContacts(listContacts);

                            }
                            // The contacts cache is rebuilt the same way as in showRequests, with
                            // status 1 first. Contacts counted at status 0 and -1 decide whether
                            // the request row appears.
                            List<Contacts> listActive = AppHelper.getContactStore().getContactsByStatus(1);
                            List<Contacts> listOld = AppHelper.getContactStore().listContactsByAlias();
                            boolean haveNewRequest = AppHelper.getContactStore().countContacts(0) > 0;
                            boolean haveRequest = AppHelper.getContactStore().countContacts(-1) > 0;
                            contacts.clear();
                            contacts.addAll(listActive);
                            contacts.addAll(listOld);

                            contactItems.clear();
                            contactItems.addAll(buildContactItems(haveNewRequest, haveRequest));

                        }
                        AppHelper.getSettings().getContactHash();
                        // The server hash and the wall-clock time are stored for any 32200
                        // response, including when update is not 1 and nothing was merged.
                        AppHelper.getSettings().setContactHash(response.contact_hash);
                        AppHelper.getSettings().setTimeSynchronizedContact(System.currentTimeMillis());
                        return true;
                    }
                    return false;
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(synced -> {
                            // The flag is reset before the view check, so a detached view cannot
                            // leave the check stuck in CHECKING and block later calls.
                            AppState.syncState = AppState.CheckState.CHECKED;
                            if (!isViewAttached() || !synced) {
                                return;
                            }
                            // When the user is on the phonebook or searching, only contactItems is
                            // updated. showRequests displays that cached list the next time
                            // contact mode is entered.
                            if (mode == 0 && !searching) {
                                view.showItems(contactItems);
                                loadAvatars(contacts);
                            }
                        }
                        , error -> {
                            AppState.syncState = AppState.CheckState.CHECK_FAILED;
                            Logger.logInfo("m2", "Check Hash Contact Failed", error.getMessage(), AppState.getAccountName(), null);
                        }
                ));

    }

    @Override
    public void showError(String errorTxt) {
        // The argument is used as a contact sipId. Phonebook mode ignores the call. Outside
        // search, every contact row with that sipId in contactItems gets lastTimeOnline set to the
        // network time, and each matching index is passed to view.showContactMenu. During search,
        // only the first match in searchResults is used.
        if (mode == 1) {
            return;
        }
        if (!searching) {
            Observable.create((ObservableOnSubscribe<Object>) ($) -> {
                for (int i = 0; i < contactItems.size(); i++) {
                    // Kind 4 is the only kind this code casts to ContactRow, so the kind test must
                    // come before the cast.
                    if (contactItems.get(i).getKind() == 4 &&
                            ((ContactRow) contactItems.get(i)).contact.sipId.equals(errorTxt)) {
                        ((ContactRow) contactItems.get(i)).contact.lastTimeOnline = AppState.getNetworkTime();
                        $.onNext(i);
                    }
                }
                $.onComplete();
            })
                    .subscribeOn(interactor.io())
                    .observeOn(interactor.computation())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.getMessage();
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            getDisposables().add(d);
                        }

                        @Override
                        public void onNext(@NonNull Object o) {
                            Integer positon = (Integer) o;
                            // contactItems can be replaced by another job between the scan and
                            // this callback, so the kind is checked again before casting.
                            if (positon > -1 && contactItems.get(positon).getKind() == 4) {
                                Contacts contacts = ((ContactRow) contactItems.get(positon)).contact;
                                view.showContactMenu(positon, contacts);
                            }
                        }
                    });
        } else {

            // Unlike the branch above, this one stops at the first matching search row and emits
            // -1 when there is none, which the subscriber ignores.
            getDisposables().add(Single
                    .just(errorTxt)
                    .map(s -> {
                        for (int i = 0; i < searchResults.size(); i++) {
                            if (searchResults.get(i).getKind() == 4 &&
                                    ((ContactRow) searchResults.get(i)).contact.sipId.equals(errorTxt)) {
                                ((ContactRow) searchResults.get(i)).contact.lastTimeOnline = AppState.getNetworkTime();
                                return i;
                            }
                        }
                        return -1;
                    })
                    .subscribeOn(interactor.io())
                    .observeOn(interactor.computation())
                    .subscribe(positon -> {
                        if (positon > -1) {
                            Contacts contacts = ((ContactRow) searchResults.get(positon)).contact;
                            view.showContactMenu(positon, contacts);
                        }
                    }, e -> {
                        e.getMessage();
                    })
            );
        }
    }

    @Override
    public void loadContacts() {
        // Counts unseen messages and hands the number to view.openConversation.
        getDisposables().add(settings
                .countUnseenMessages()
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(integer -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            view.openConversation(integer);
                        }
                )
        );
    }

    @Override
    public void clearList() {
        // Skipped while another phonebook-suggestion sync runs. The flag is reset in both result
        // handlers.
        if (AppState.contactSyncState == AppState.CheckState.CHECKING) {
            return;
        }
        getDisposables().add(Single
                .just(AppHelper.getSettings().getPhonebookServerHash())
                .map(phonebookHash -> {
                    AppState.contactSyncState = AppState.CheckState.CHECKING;

                    // The sync runs only when four conditions hold: the suggest-hash code ends in
                    // 200 (for example 5200 % 1000 = 200), the response carries a hash, the
                    // sync-contact setting is 1, and that hash differs from the stored one.
                    // Otherwise the map returns false and nothing changes.
                    SuggestHashResponse response = navigator.getSuggestHash().onErrorReturnItem(new SuggestHashResponse()).blockingGet();
                    if (response.code % 1000 == 200 && response.data != null && response.data.hash != null
                            && AppHelper.getSettings().getSyncContact() == 1 && !TextUtils.equals(phonebookHash, response.data.hash)) {
                        //create request update hash
                        int page = 0;
                        List<PhoneBookFriends> friendsServer = new ArrayList<>();
                        // Fetches suggestions 30 per page until a page's size differs from the
                        // pagination limit the server reports. With 65 friends and a limit of 30,
                        // pages return 30, 30 and 5, and the loop stops after page 3. With exactly
                        // 60, a third page of 0 ends it.
                        while (true) {
                            SuggestFriendsRequest request = new SuggestFriendsRequest();
                            request.limit = 30;
                            page++;
                            request.page = page;
                            GetSuggestFriendResponseV2 suggestResponse = navigator.suggestFriends(request).onErrorReturnItem(new GetSuggestFriendResponseV2()).blockingGet();
                            // A failed page aborts the whole sync through the error handler. The
                            // stored hash is then not updated, so the next call repeats the full
                            // download.
                            if (suggestResponse.code % 1000 != 200) {
                                throw new ApiException(suggestResponse.code);

                            }
                            List<PhoneBookFriends> fr = suggestResponse.parseListSuggestFriendsDb();
                            friendsServer.addAll(fr);
                            if (suggestResponse.pagination.limit != suggestResponse.suggestApiList.size()) {
                                break;
                            }
                        }
                        // The nickname map is keyed by UserContacts.contactNumber but queried with
                        // each server friend's verifyHash, so a nickname is found only when those
                        // two values are equal.
                        Map<String, String> mapNickNames = toNicknameMap(AppHelper.getUserContactStore().listUserContacts());
                        List<PhoneBookFriends> friendsDB = AppHelper.getPhoneBookStore().getPhoneBookFriends();
                        long timeSync = AppState.getNetworkTime();
                        for (PhoneBookFriends p1 : friendsServer) {
                            String alias = mapNickNames.get(p1.verifyHash);

                            // A friend with no local nickname is deleted by phone number. Only
                            // when that deletion reports true is it dropped from friendsDB;
                            // otherwise it falls through to the insert or update path with an
                            // empty name.
                            if (StringUtils.isEmpty(alias) && AppHelper.getPhoneBookStore().deletePhoneBookFriend(p1.phoneNumber)) {
                                friendsDB.removeIf(f -> f.phoneNumber.equals(p1.phoneNumber));
                            } else {
                                p1.contactName = alias;
                                // The existing row is looked up by the friend's phone number. A
                                // new row gets the current sync time. An existing row keeps its
                                // rowId, its sync time, its dismiss flag, and its avatar when the
                                // avatar checksum is unchanged.
                                PhoneBookFriends conversion = AppHelper.getPhoneBookStore().getPhoneBookFriendBySipId(p1.phoneNumber);

                                if (conversion.rowId == -1) {  // id not exist
                                    p1.syncContactTime = timeSync;
                                    AppHelper.getPhoneBookStore().insertPhoneBookFriend(p1);

                                } else {
                                    p1.rowId = conversion.rowId;

                                    if (TextUtils.equals(p1.avatarChecksum, conversion.avatarChecksum)) {
                                        p1.avatar = conversion.avatar;
                                        p1.avatarChecksum = conversion.avatarChecksum;
                                    }
                                    p1.syncContactTime = conversion.syncContactTime;
                                    p1.phonebookIsDismiss = conversion.phonebookIsDismiss;
                                    AppHelper.getPhoneBookStore().updatePhoneBookFriends(p1);
                                    // Removing the friend from friendsDB marks it as still present
                                    // on the server, so it survives the cleanup loop below.
                                    friendsDB.removeIf(f -> f.phoneNumber.equals(p1.phoneNumber));
                                }
                            }
                        }
                        // Any stored row the server did not return, and that was not already
                        // deleted above, is removed by rowId.
                        for (PhoneBookFriends p2 : friendsDB) {
                            AppHelper.getPhoneBookStore().deletePhoneBookFriend(p2.rowId);

                        }
                        // The new hash is saved only after every page and every row was processed,
                        // so an interrupted run is retried in full.
                        AppHelper.getSettings().setPhonebookServerHash(response.data.hash);

                        return true;
                    }
                    return false;
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(synced -> {
                            AppState.contactSyncState = AppState.CheckState.CHECKED;
                            if (!isViewAttached()) {
                                return;
                            }
                            // After a real sync, whichever list is visible is reloaded: the
                            // phonebook through setEmptyState(true), the contacts through
                            // showRequests. Nothing is reloaded during a search.
                            if (synced && mode == 1 && !searching) {
                                setEmptyState(true);

                            }
                            if (synced && mode == 0 && !searching) {
                                showRequests();
                            }
                        }
                        , error -> {
                            Logger.logInfo("m2", "CheckHashPhonebook", error.getMessage(), null, null);

                            AppState.contactSyncState = AppState.CheckState.CHECK_FAILED;
                        }
                ));
    }

    @Override
    public void showRequests() {
        // Switches to contact mode and shows the cached list at once. It then finishes paging
        // contacts from the server, reloads the contacts and suggestion caches, and rebuilds
        // contactItems.
        mode = 0;
        if (contactItems.size() > 0) {
            view.showItems(contactItems);
        }
        getDisposables().add(Single
                .just(AppHelper.getSettings().getNextPageContacts())
                .map(($) -> {
                    // The next page cursor lives in settings. Empty means start at "1", and the
                    // literal "null" means every page has been fetched, so the network loop is
                    // skipped. For example: empty becomes "1", page "1" returns next "2", which is
                    // stored; page "2" returns an empty next, so "null" is stored and later calls
                    // fetch nothing.
                    String nextPage = $;
                    if (TextUtils.isEmpty(nextPage)) {
                        nextPage = "1";
                    }
                    if (!nextPage.equalsIgnoreCase("null") && !nextPage.isEmpty()) {
                        while (true) {
                            GetContactsRequest request = new GetContactsRequest();
                            request.page = nextPage;
                            GetContactsResponse response = navigator.getContacts(request).onErrorReturnItem(new GetContactsResponse()).blockingGet();
                            if (response.code == 7200) {
                                if (response.parseListContactDb().size() > 0) {
                                    List<Contacts> contacts = response.parseListContactDb();
                                    AppHelper.getContactStore().saveContacts(contacts);
                                }
                                if (TextUtils.isEmpty(response.contactsResponse.nextPage)) {
                                    AppHelper.getSettings().setNextPageContacts("null");
                                    break;
                                } else {
                                    nextPage = response.contactsResponse.nextPage;
                                    // Saving the cursor after each page lets an interrupted run
                                    // resume from that page instead of page 1.
                                    AppHelper.getSettings().setNextPageContacts(nextPage);

                                }
                            } else {
                                // Any code other than 7200 stops paging and keeps the stored
                                // cursor for the next attempt.
                                break;
                            }
                        }

                    }
                    AppHelper.getSettings().setAppFirstUse(true);
                    List<Contacts> listActive = AppHelper.getContactStore().getContactsByStatus(1);
                    List<Contacts> listOld = AppHelper.getContactStore().listContactsByAlias();
                    contacts.clear();
                    contacts.addAll(listActive);
                    contacts.addAll(listOld);
                    List<PhoneBookFriends> firends = new ArrayList<>();
                    // Suggested friends are phonebook rows with relation_status 4 that are neither
                    // dismissed nor unfriended, newest sync time first, then by name ignoring
                    // case.
                    String selectQuery = "SELECT * FROM PhoneBookFriends WHERE relation_status = 4"
                            + " AND phonebook_is_dismiss = 0 AND is_unfriend = 0"
                            + " ORDER BY sync_contact_time DESC , contact_name COLLATE NOCASE ASC ";
                    Cursor cursor = null;
                    try {
                        cursor = MessageDao.database.rawQuery(selectQuery, null);
                        if (cursor.moveToFirst()) {
                            do {
                                PhoneBookFriends friend = new PhoneBookFriends();
                                friend.getBoolean(cursor);
                                firends.add(friend);
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        // A read failure empties the list so no partial set of suggestions is
                        // shown.
                        firends.clear();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    suggestedFriends.clear();
                    suggestedFriends.addAll(firends);
                    boolean newRequest = AppHelper.getContactStore().countContacts(0) > 0;
                    boolean haveRequest = AppHelper.getContactStore().countContacts(-1) > 0;
                    return buildContactItems(newRequest, haveRequest);
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(lists -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            // The list is replaced only if the user is still in contact mode, but
                            // avatar downloads are queued either way.
                            if (mode == 0) {
                                contactItems.clear();
                                contactItems.addAll(lists);
                                view.showItems(lists);
                            }
                            loadAvatars(contacts);
                            // A second job walks all contacts. For each typeName 1 contact whose
                            // verifyHash maps to a user-contact name that differs from its
                            // baseAlias, it sends editContact. Only on a code ending in 202 does
                            // it write the new alias and baseAlias locally. Its result and errors
                            // are ignored.
                            getDisposables().add(settings.getAllContacts()
                                    .map(listContacts -> {
                                        Map<String, String> mapNickNames = toNicknameMap(AppHelper.getUserContactStore().listUserContacts());
                                        //update nick name
                                        for (Contacts contact : listContacts) {
                                            if (contact.typeName == 1 && !TextUtils.isEmpty(contact.verifyHash)
                                                    && mapNickNames.get(contact.verifyHash) != null) {
                                                String remoteAlias = mapNickNames.get(contact.verifyHash);
                                                if (remoteAlias != null && !remoteAlias.equals(contact.baseAlias)) {
                                                    EditContactRequest request = new EditContactRequest();
                                                    request.sipID = contact.sipId;
                                                    request.alias = remoteAlias;
                                                    BaseResponse response = navigator.editContact(request).onErrorReturnItem(new BaseResponse()).blockingGet();
                                                    if (response.code % 1000 == 202) {
                                                        contact.alias = remoteAlias;
                                                        contact.baseAlias = remoteAlias;
                                                        AppHelper.getContactStore().updateContactByPk(contact);
                                                    }
                                                }
                                            }

                                        }
                                        return listContacts;
                                    })
                                    .subscribeOn(interactor.io())
                                    .observeOn(interactor.computation())
                                    .subscribe(listContacts -> {

                                    }, error -> {}));
                        }
                        , e -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            view.showEmptyView();
                        }));
    }

    /**
     * Iterates over a copy, so callers may rebuild their list meanwhile. Bots (botType 1),
     * contacts with an avatar DeviceUtils.isValidAvatar rejects, and sipIds with active work are
     * skipped, and a download is queued for each of the rest.
     */
    public final void loadAvatars(List<Contacts> contactsRequest) {
        try {
            List<Contacts> contacts = new ArrayList<>(contactsRequest);
            for (Contacts contact : contacts) {
                if (contact.botType == 1) {
                    continue;
                }
                if (!DeviceUtils.isValidAvatar(contact.avatar)) {
                    continue;
                }
                if (WorkRequests.hasActiveWork(String.valueOf(contact.sipId))) {
                    continue;
                }
                WorkRequest downloadAvatarsWork = WorkRequests.enqueueDownloadAvatar(MainApplication.instance, contact.sipId, 1);
                // view.getContext() is cast to LifecycleOwner, so the observer stops with the
                // view's lifecycle. If the context is not a LifecycleOwner, the cast throws and
                // the outer catch ends the loop.
                WorkManager.getInstance(MainApplication.instance).getWorkInfoByIdLiveData(downloadAvatarsWork.getId()).observe((LifecycleOwner) view.getContext(), workInfo -> {
                    if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                        if (!isViewAttached()) {
                            return;
                        }
                        Data data = workInfo.getOutputData();
                        String sipId = data.getString("ID_AVATAR");
                        int type = data.getInt("TYPE_AVATAR", -1);
                        // Output type 1 is the only one handled. The contact is reread from the
                        // store, and its row index in contactItems together with the fresh contact
                        // is passed to view.showContactMenu.
                        if (sipId != null && type == 1) {
                            try {
                                Contacts contactNew = AppHelper.getContactStore().getContactBySipId(sipId);
                                if (!DeviceUtils.isValidAvatar(contactNew.avatar)) {
                                    return;
                                }
                                int index = IntStream.range(0, contactItems.size())
                                        .filter(i -> contactItems.get(i).getKind() == 4)
                                        .filter(i -> contactNew.sipId.equals(((ContactRow) contactItems.get(i)).contact.sipId))
                                        .findFirst()
                                        .orElse(-1);
                                if (index > -1) {
                                    view.showContactMenu(index, contactNew);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps contactNumber to contactName. When two entries share a number, the later one in the
     * list wins.
     */
    public final Map<String, String> toNicknameMap(@NonNull List<UserContacts> contactsList) {
        Map<String, String> nicknameMap = new HashMap<>();
        for (UserContacts contact : contactsList) {
            nicknameMap.put(contact.contactNumber, contact.contactName);
        }
        return nicknameMap;
    }

    /**
     * Sections are built in this order: up to ten phonebook suggestions, then the request row,
     * then a recent section, then per-letter sections under the vi-VN Collator with "#" last. It
     * reads the contacts field, not its arguments. It also rewrites alias and displayName on the
     * cached objects it shows.
     */
    public final List<ListEntry> buildContactItems(boolean showWaitForRequests, boolean showRequest) throws Exception {
        List<Contacts> contactList = new ArrayList<>();
        contactList.addAll(contacts);
        boolean newRequest;
        try {
            // A failure reading the flag is treated as no new request.
            newRequest = AppHelper.getSettings().isNewRequestAddContact();

        } catch (Exception e) {
            e.printStackTrace();
            newRequest = false;

        }
        List<ListEntry> list = new ArrayList<>();
        // Update UI show friend
        if (PermissionUtils.hasPermissions(MainApplication.instance, PermissionUtils.contactsPermissions) && suggestedFriends.size() > 0) {
            List<PhoneBookItem> suggestionsItems = new ArrayList<>();
            int countFriend = 0;

                for (PhoneBookFriends phoneBookFriends : suggestedFriends) {
                    if (countFriend > 9) {
                        break;
                    }
                    if (TextUtils.isEmpty(phoneBookFriends.displayName)) {
                        phoneBookFriends.displayName = phoneBookFriends.contactName;
                    }
                    if (phoneBookFriends.displayName != null && !phoneBookFriends.displayName.isEmpty()) {
                        if (!phoneBookFriends.isUnfriend) {
                            suggestionsItems.add(new PhoneBookContact(phoneBookFriends, false));
                            countFriend += 1;
                        }
                    }
                }

                if (countFriend > 9) {
                    suggestionsItems.add(new PhoneBookSectionHeader());
                }
                list.add(new GroupEntry(suggestionsItems));


                list.add(new LoadingEntry());
        }
        // The request row appears when any contacts are counted at status -1 or 0. Its highlight
        // comes from the stored new-request flag.
        if (showRequest || showWaitForRequests) {
            RequestEntry requestEntry = new RequestEntry();
            requestEntry.hasNewRequest = newRequest;
            list.add(requestEntry);
            list.add(new LoadingEntry());
        }
        // With the new-request flag set but no status -1 contacts, both stored flags are cleared
        // so the highlight does not persist.
        if (newRequest && !showRequest) {
            AppHelper.getSettings().setNewRequestAddContact(false);
            AppHelper.getSettings().setHaveSeenNewContact(false);
        }

        // With no contacts, only a TextEntry follows any suggestion and request rows, and the
        // recent and letter sections are skipped.
        if (contactList.size() == 0) {
            list.add(new TextEntry());
            return list;
        }
        // add recent contact
        List<Contacts> recentContacts = new ArrayList<>();
        try {
            recentContacts = AppHelper.getContactStore().listRecentContacts();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed listRecentContacts leaves the list empty and omits this section. Recent rows
        // are flagged favorite and show the customAlias when one is set.
        if (recentContacts.size() > 0) {
            AlphaHeader newH = new AlphaHeader(view.getString2(R.string.txt_new));
            newH.position = 1;
            list.add(newH);
            list.add(new HeaderEntry(view.getString2(R.string.new_contacts), true));
            for (Contacts contact : recentContacts) {
                if(!StringUtils.isEmpty(contact.customAlias)){
                    contact.alias = contact.customAlias;
                }
                ContactRow contactRow = new ContactRow(contact);
                contactRow.favorite = true;
                list.add(contactRow);
            }
            list.add(new LoadingEntry());
        }

        // Each contact is keyed by the upper-cased first character of its customAlias when set,
        // else of its alias, where an empty alias is first replaced by baseAlias. The key passes
        // through StringUtils.normalizeKey, and the TreeMap orders keys with the vi-VN Collator.
        Collator ci = Collator.getInstance(new Locale("vi", "VN"));
        Comparator<String> c = (s1, s2) -> ci.compare(s1, s2);
        TreeMap<String, List<Contacts>> map = new TreeMap<>(c);
        for (Contacts contact : contactList) {
            if (contact.getAlias() == null || contact.getAlias().isEmpty()) {
                contact.alias = contact.baseAlias;
            }
            String name = String.valueOf(contact.getAlias().charAt(0)).toUpperCase();
            if(!StringUtils.isEmpty(contact.customAlias)){
                name = String.valueOf(contact.customAlias.charAt(0)).toUpperCase();
            }
            List<Contacts> contacts = map.computeIfAbsent(StringUtils.normalizeKey(name), k -> new ArrayList<>());
            contacts.add(contact);
        }
        if(map.keySet().size() > 0){
            list.add(new HeaderEntry(view.getString2(R.string.per_contacts),false));
        }
        // The "#" key is held back here and emitted after all other sections.
        for (String key : map.keySet()) {
            if (key.equals("#")) {
                continue;
            }
            list.add(new AlphaHeader(key));
            for (Contacts contact : Objects.requireNonNull(map.get(key))) {
                if(!StringUtils.isEmpty(contact.customAlias)){
                    contact.alias = contact.customAlias;
                }
                list.add(new ContactRow(contact));
            }
        }
        if (map.containsKey("#")) {
            list.add(new AlphaHeader("#"));
            for (Contacts contact : Objects.requireNonNull(map.get("#"))) {
                if(!StringUtils.isEmpty(contact.customAlias)){
                    contact.alias = contact.customAlias;
                }
                list.add(new ContactRow(contact));
            }
        }
        return list;
    }

    @Override
    public void searchContacts(String query) {
        // Always clears searching. With no pipeline yet or an empty query, the results are cleared
        // and the current mode's full list is reloaded. Otherwise the query is pushed with
        // appendSpace off, so no reload of source lists happens.
        searching = false;
        if (searchSubject == null || query.isEmpty()) {
            searchResults.clear();
            if (mode == 0) {
                showRequests();
            } else {
                setEmptyState(PermissionUtils.hasPermissions(view.getContext(), PermissionUtils.contactsPermissions));
            }
        } else {
            appendSpace = false;
            searchSubject.onNext(query);
        }
    }

    @Override
    public void refreshList() {
        // On the first sync, automatic contact sync is enabled and the first-sync flag cleared.
        // The sync banner flag is cleared on every call, and the result is ignored.
        getDisposables().add(Single
                .just(AppHelper.getSettings().isFirstSyncContacts())
                .map(b -> {
                    if (b) {
                        AppHelper.getSettings().setAutoSyncContact(b);
                        AppHelper.getSettings().setIsFirstSyncContacts(false);
                    }
                    AppHelper.getSettings().setBannerSyncContacts(false);
                    return true;
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(b -> {

                }, e -> {

                }));
    }

    /**
     * Accepts codes ending in 200 or 409; for example 5409 % 1000 = 409 passes. Any other code
     * rereads the friend by rowId, turns its dismiss flag back off so it shows again, and throws
     * ApiException with that code.
     */
    public static DismissContactsResponse checkDismissResponse(PhoneBookFriends phoneBookFriends, DismissContactsResponse response) throws Exception {
        int code = response.code;
        if (code % 1000 != 200 && code % 1000 != 409) {
            PhoneBookFriends friend = AppHelper.getPhoneBookStore().getPhoneBookFriendById(phoneBookFriends.rowId);
            friend.phonebookIsDismiss = false;
            AppHelper.getPhoneBookStore().updatePhoneBookFriends(friend);
            throw new ApiException(response.code);
        }
        return response;
    }

    @Override
    public void inviteFriend(PhoneBookFriends phoneBookFriends) {
        // The friend is marked dismissed in the store and dropped from suggestedFriends by equals,
        // then the contact list is rebuilt. The new list is shown only if contact mode is still
        // active, and errors are ignored.
        getDisposables().add(Observable
                .fromCallable(() -> {
                            phoneBookFriends.phonebookIsDismiss = true;
                            AppHelper.getPhoneBookStore().updatePhoneBookFriends(phoneBookFriends);
                            suggestedFriends.remove(phoneBookFriends);
                            boolean newRequest = AppHelper.getContactStore().countContacts(0) > 0;
                            boolean haveRequest = AppHelper.getContactStore().countContacts(-1) > 0;
                            return buildContactItems(newRequest, haveRequest);
                        }
                )
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(lists -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (mode == 0) {
                                contactItems.clear();
                                contactItems.addAll(lists);
                                view.showItems(lists);
                            }

                        }
                        , e -> {

                        }));
    }

    @Override
    public void dismissFriend(PhoneBookFriends phoneBookFriends) {
        // The friend's phone number is sent as the sipId. Only connectivity failures are reported
        // to the user; other errors and successful results produce no view call.
        DismissSuggestContactsRequest request = new DismissSuggestContactsRequest();
        request.sipId = phoneBookFriends.phoneNumber;
        getDisposables().add(navigator.dismissSuggestContacts(request)
                .map(new DismissContactsMapper(phoneBookFriends))
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(e -> {

                }, e -> {
                    if (e instanceof NoConnectivityException) {
                        view.showErrorRes(R.string.please_check_connection);
                    }
                }));
    }

    @Override
    public void updateContactStatus(String status, int viewType, boolean append) {
        mode = viewType;
        appendSpace = append;
        if (status.isEmpty()) {
            if (!isViewAttached()) {
                return;
            }
            searchContacts("");
        } else {
            searching = true;
        }
        if (searchSubject != null) {
            String finalStatus = status;
            if (append) {
                finalStatus = finalStatus + " ";
            }
            searchSubject.onNext(finalStatus);
        } else {
            String finalStatus = status;

            // The first call builds the pipeline. On subscription the create callback stores its
            // emitter in searchSubject and emits the first text. LATEST keeps only the newest
            // pending text, debounce waits for 500 ms of quiet, distinctUntilChanged drops
            // repeats, and the filter passes only texts of at least two characters, so "a" is
            // never searched.
            getDisposables().add(Flowable.<String>create(($) -> {
                                searchSubject = $;
                                searchSubject.onNext(finalStatus);
                            }, BackpressureStrategy.LATEST)
                            .debounce(500L, TimeUnit.MILLISECONDS)
                            .distinctUntilChanged()
                            .filter((Predicate<String>) result -> !result.isEmpty() && result.length() >= 2)
                            .map(status1 -> {
                                // appendSpace is read when the text is processed, not when it was
                                // pushed. The removed character is the space added by
                                // updateContactStatus, and the source list for the current mode is
                                // reloaded from the store before matching.
                                String query = status1;
                                if (appendSpace) {
                                    StringBuilder text = new StringBuilder(query);
                                    text.deleteCharAt(query.length() - 1);
                                    query = text.toString();
                                    if (mode == 0) {
                                        List<Contacts> listActive = AppHelper.getContactStore().getContactsByStatus(1);
                                        List<Contacts> listOld = AppHelper.getContactStore().listContactsByAlias();
                                        contacts.clear();
                                        contacts.addAll(listActive);
                                        contacts.addAll(listOld);
                                    } else if (showPhonebook) {
                                        // This local mode holds the stored phonebook filter and
                                        // hides the field inside this branch. Filters 0, 1 and 2
                                        // pick the query, and any other value throws, which ends
                                        // the search stream.
                                        int mode = AppHelper.getSettings().getFilterPhoneBook();
                                        List<PhoneBookFriends> friends;
                                        if (mode == 0) {
                                            friends = AppHelper.getPhoneBookStore().getPhoneBookFriends();
                                        } else if (mode == 1) {
                                            friends = AppHelper.getPhoneBookStore().getPhoneBookFriendsByStatus(4);
                                        } else if (mode == 2) {
                                            friends = AppHelper.getPhoneBookStore().listPhoneBookFriends();
                                        } else {
                                            throw new IllegalStateException("unsupported item type");
                                        }

                                        phonebookList.clear();
                                        phonebookList.addAll(friends);
                                    }
                                }

                                List<ListEntry> result = new ArrayList<>();
                                // The query is lower-cased with Locale.ROOT and stripped of
                                // accents. Contacts match on alias or sipId, phonebook rows on
                                // alias, phone number or contactName, all as plain substring
                                // tests.
                                String stringSearch = StringUtils.removeAccents(query.toLowerCase(Locale.ROOT));
                                if (mode == 0) {
                                    for (Contacts contacts : contacts) {
                                        if (StringUtils.removeAccents(contacts.getAlias()).toLowerCase().contains(stringSearch)
                                                || contacts.sipId.toLowerCase().contains(stringSearch)) {
                                            result.add(new ContactRow(contacts));
                                        }
                                    }
                                } else {
                                    for (PhoneBookFriends contact : phonebookList) {
                                        if (StringUtils.normalizeKey(StringUtils.removeAccents(contact.alias)).toLowerCase().contains(stringSearch)
                                                || contact.phoneNumber.toLowerCase().contains(stringSearch)
                                                || StringUtils.normalizeKey(contact.contactName).toLowerCase().contains(stringSearch)) {
                                            final PhoneBookEntry entry = new PhoneBookEntry(contact);
                                            Contacts storedContact = AppHelper.getContactStore().getContactBySipId(contact.phoneNumber);
                                            if (storedContact.isTrusted) {
                                                entry.isTrusted = true;
                                            }
                                            result.add(entry);
                                        }
                                    }
                                }
                                return result;
                            })
                            .subscribeOn(interactor.io())
                            .observeOn(interactor.computation())
                            .subscribe(contactEntries -> {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // The results are also kept in searchResults so that showError can
                                // map a sipId to the row position being displayed.
                                view.setItems(contactEntries);
                                searchResults.clear();
                                searchResults.addAll(contactEntries);
                            })
            );
        }
    }

    @Override
    public void removeItem(int positon) {
        // The argument is treated as a phonebook filter and ignored when it equals itemType. On
        // success in phonebook mode the list is reloaded with the stored filter. On error it shows
        // an error and the empty-state rows from buildPhonebookItems.
        if (positon == itemType) {
            return;
        }
        itemType = positon;
        getDisposables().add(Single
                .just(positon)
                .map(new IntegerResultMapper(positon))
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(e -> {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (mode == 1) {
                        setEmptyState(true);
                    }
                }, e -> {
                    e.printStackTrace();

                    if (!isViewAttached()) {
                        return;
                    }
                    if (mode == 1) {
                        view.showErrorRes(R.string.an_error_occurred);
                        phonebookItems.clear();
                        phonebookItems.addAll(buildPhonebookItems(new ArrayList<>()));
                        view.showItems(phonebookItems);
                    }
                }));
    }

    /**
     * Stores mode as the phonebook filter and returns position unchanged.
     */
    public static Integer persistItemType(int mode, Integer position) throws Exception {
        AppHelper.getSettings().setFilterPhoneBook(mode);
        return position;
    }

    @Override
    public int getContactCount() {
        // Returns the stored phonebook filter value, not a count.
        return AppHelper.getSettings().getFilterPhoneBook();
    }

    @Override
    public int getFriendCount() {

        // Returns the current mode, 0 or 1, not a count.
        return mode;
    }

    @Override
    public void savePhoneBookFilter(int filter) {
        try {
            AppHelper.getSettings().setFilterPhoneBook(filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setEmptyState(boolean b) {
        // Enters phonebook mode. With false, the lists are cleared and only an unchecked
        // SuggestionEntry is shown. With true, the cached rows are shown first, then the list is
        // reloaded using the stored filter.
        showPhonebook = b;
        mode = 1;
        if (b == false) {
            phonebookList.clear();
            phonebookItems.clear();
            SuggestionEntry suggestionEntry = new SuggestionEntry(false);
            suggestionEntry.checked = false;
            phonebookItems.add(suggestionEntry);
            view.showItems(phonebookItems);
            return;
        }
        if (phonebookItems.size() > 0) {
            view.showItems(phonebookItems);
        }
        getDisposables().add(Single
                .just(AppHelper.getSettings().getFilterPhoneBook())
                .map(mode -> {
                    itemType = mode;
                    List<PhoneBookFriends> friends;
                    if (mode == 0) {
                        friends = AppHelper.getPhoneBookStore().getPhoneBookFriends();

                    } else if (mode == 2) {
                        friends = AppHelper.getPhoneBookStore().listPhoneBookFriends();
                    } else if (mode == 1) {
                        List<PhoneBookFriends> results = new ArrayList<>();
                        String selectQuery = "SELECT * FROM PhoneBookFriends WHERE relation_status = 4 OR relation_status = 2 ORDER BY alias ASC";
                        Cursor cursor = null;
                        try {
                            cursor = MessageDao.database.rawQuery(selectQuery, null);
                            if (cursor.moveToFirst()) {
                                do {
                                    PhoneBookFriends conversation = new PhoneBookFriends();
                                    conversation.getBoolean(cursor);
                                    results.add(conversation);

                                } while (cursor.moveToNext());
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            // A read failure empties the results, so the empty-state rows are
                            // shown instead of a partial list.
                            results.clear();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        friends = results;
                    } else {
                        throw new IllegalStateException("unsupported item type");
                    }
                    phonebookList.clear();
                    phonebookList.addAll(friends);
                    return buildPhonebookItems(friends);
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(lists -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (mode == 1) {
                                phonebookItems.clear();
                                phonebookItems.addAll(lists);
                                view.showItems(lists);
                            }
                        }
                        , e -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (mode == 1) {
                                view.showErrorRes(R.string.an_error_occurred);
                                phonebookItems.clear();
                                phonebookItems.addAll(buildPhonebookItems(new ArrayList<>()));
                                view.showItems(phonebookItems);
                            }
                        }));

    }

    @Override
    public boolean isLoading() {
        try {
            // True only when the stored sync-contact setting is 1; a failure reading it counts as
            // false.
            return AppHelper.getSettings().getSyncContact() == 1;
        } catch (Exception e) {
        }
        return false;

    }

    /**
     * Takes PhoneBookFriends items and returns rows. Empty input gives one placeholder: a
     * SuggestionEntry marked emptyPhoneBook when the store has no rows but a sync time is
     * recorded, an unchecked SuggestionEntry when the store has no rows and no sync time, and a
     * TextEntry when rows exist but none matched.
     */
    public final List buildPhonebookItems(List items) throws Exception {
        List list = new ArrayList();
        if (items.size() == 0) {
            if (AppHelper.getPhoneBookStore().countPhoneBookFriends() == 0) {
                if (AppHelper.getSettings().getTimeSyncContact() != 0) {
                    SuggestionEntry suggestionEntry = new SuggestionEntry(true);
                    suggestionEntry.emptyPhoneBook = true;
                    list.add(suggestionEntry);
                } else {

                    SuggestionEntry suggestionEntry = new SuggestionEntry(true);
                    suggestionEntry.checked = false;
                    list.add(suggestionEntry);
                }
            } else {
                list.add(new TextEntry());
            }
            return list;
        }
        Collator ci = Collator.getInstance(new Locale("vi", "VN"));
        Comparator<String> c = (s1, s2) -> ci.compare(s1, s2);
        TreeMap<String, List<PhoneBookFriends>> map = new TreeMap<>(c);
        for (int i = 0; i < items.size(); i++) {
            PhoneBookFriends friend = ((PhoneBookFriends) items.get(i));
            // The display name depends on the matching stored contact. For typeName 0, the
            // phonebook name is used when there is no customAlias and the name is valid, else the
            // contact alias. For typeName 1, customAlias comes first, then a valid phonebook name,
            // then the alias. For other types the friend's alias is used. With no stored contact,
            // a valid contactName is used, else the alias.
            Contacts contacts = AppHelper.getContactStore().getContactBySipId(friend.phoneNumber);
            String displayName = "";

            if (contacts.id > -1 && contacts.typeName == 0) {
                if (TextUtils.isEmpty(contacts.customAlias) && DeviceUtils.isValidName(friend.contactName)) {
                    displayName = friend.contactName;

                } else {
                    displayName = contacts.getAlias();
                }

            } else if (contacts.id > -1 && contacts.typeName == 1) {
                if (!StringUtils.isEmpty(contacts.customAlias)) {
                    displayName = contacts.customAlias;
                } else if(DeviceUtils.isValidName(friend.contactName)) {
                     displayName = friend.contactName;
                }else {
                    displayName = contacts.getAlias();
                }

            } else if (contacts.id > -1) {
                displayName = friend.alias;
            } else {
                if (!DeviceUtils.isValidName(friend.contactName)) {
                    displayName = friend.alias;
                }else {
                    displayName = friend.contactName;
                }

            }
            friend.displayName = displayName;
            // An empty result falls back to alias. Friends still without a name are left out of
            // the list entirely.
            if (TextUtils.isEmpty(friend.displayName)) {
                friend.displayName = friend.alias;
            }
            if (friend.displayName !=null && !friend.displayName.isEmpty()) {
                String name = String.valueOf(friend.displayName.charAt(0)).toUpperCase();
                List<PhoneBookFriends> phoneBookFriends = map.computeIfAbsent(StringUtils.normalizeKey(name), k -> new ArrayList<>());
                phoneBookFriends.add(friend);
            }
        }
        for (String key : map.keySet()) {
            if (key.equals("#")) {
                continue;
            }
            List<PhoneBookFriends> phoneBookFriends = map.get(key);
            if (phoneBookFriends != null) {
                // In these sections a row is marked trusted when the friend is trusted or an
                // existing stored contact is. A customAlias replaces displayName only after
                // grouping, so a friend grouped under "A" as "An" with customAlias "Zed" shows
                // "Zed" inside the A section.
                list.add(new HeaderEntry(key, false));
                for (PhoneBookFriends friend : phoneBookFriends) {
                    PhoneBookEntry entry = new PhoneBookEntry(friend);
                    Contacts storedContact = AppHelper.getContactStore().getContactBySipId(friend.phoneNumber);
                    if (friend.isTrusted || (storedContact.id > -1 && storedContact.isTrusted)) {
                        entry.isTrusted = true;
                    }
                    if(!StringUtils.isEmpty(storedContact.customAlias)){
                        friend.displayName = storedContact.customAlias;
                    }
                    list.add(entry);
                }
            }

        }
        // The "#" section goes last, and its rows take the trusted mark from the stored contact
        // alone.
        if (map.containsKey("#")) {
            List<PhoneBookFriends> phoneBookFriends = map.get("#");
            if (phoneBookFriends != null) {
                list.add(new HeaderEntry("#", false));
                for (PhoneBookFriends friend : phoneBookFriends) {
                    PhoneBookEntry entry = new PhoneBookEntry(friend);
                    Contacts storedContact = AppHelper.getContactStore().getContactBySipId(friend.phoneNumber);
                    if (storedContact.isTrusted) {
                        entry.isTrusted = true;
                    }
                    if(!StringUtils.isEmpty(storedContact.customAlias)){
                        friend.displayName = storedContact.customAlias;
                    }
                    list.add(entry);
                }
            }

        }
        return list;
    }

    @Override
    public void onContactClicked(Contacts contactEntry) {

        // Opens the conversation for a contact. If none is stored, the contact is treated as a
        // bot: its details are fetched, the contact is updated, and a new conversation plus its
        // bot settings are saved before it is shown.
        getDisposables().add(Single
                .just(contactEntry)
                .map(e -> {
                            return AppHelper.getConversationStore().getConversationByIdentity(contactEntry.sipId);
                        }
                )
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .map(($) -> {
                            Conversation conversation = $;
                            // Progress is shown only for a negative id. An id of exactly 0 also
                            // falls through to the bot fetch below, but without the progress
                            // indicator.
                            if (conversation.id < 0) {
                                view.showProgress();
                            }
                            return conversation;
                        }
                )
                .observeOn(interactor.io())
                .map(conversation -> {
                    if (conversation.id > 0) {
                        return conversation;
                    }

                    BotDetailRequest request = new BotDetailRequest();
                    request.botId = contactEntry.sipId;
                    BotDetailResponse botDetailResponse = navigator.getBotDetail(request).onErrorReturnItem(new BotDetailResponse()).blockingGet();
                    // A code not ending in 200 throws with that code, and a missing bot id throws
                    // with code 1234. Both reach the error handler below.
                    if (botDetailResponse.code % 1000 != 200) {
                        throw new ApiException(botDetailResponse.code);
                    }
                    if (TextUtils.isEmpty(botDetailResponse.data.id)) {
                        throw new ApiException(1234);
                    }
                    contactEntry.avatar = botDetailResponse.data.avatarUrl;
                    contactEntry.alias = botDetailResponse.data.alias;
                    AppHelper.getContactStore().updateContactByPk(contactEntry);
                    //save conversation
                    Conversation conv = new Conversation();
                    conv.setAlias(botDetailResponse.data.alias);
                    conv.setIdentity(botDetailResponse.data.id);
                    conv.time = AppState.getNetworkTime();
                    conv.setAvatar(botDetailResponse.data.avatarUrl);
                    conv.type = 10;
                    conv.owner = AppState.getAccountName();
                    conv.botVerified = contactEntry.isVerified;

                    DataListBot.Setting setting = botDetailResponse.data.setting;
                    if(setting != null){
                        // notifyMode maps to timeOffNotification as follows: 1 gives -1, 2 gives
                        // 0, 3 gives disableNotifyTo while that time is still ahead of network
                        // time and -1 once passed, and any other value gives -2. With no setting
                        // at all, it is -1 and no bot detail is saved.
                        switch (setting.notifyMode){
                            case 1:
                                conv.timeOffNotification = -1;
                                break;
                            case 2:
                                conv.timeOffNotification = 0;
                                break;
                            case 3:
                                if (setting.disableNotifyTo > AppState.getNetworkTime()) {
                                    conv.timeOffNotification = setting.disableNotifyTo;
                                } else {
                                    conv.timeOffNotification = -1;
                                }
                                break;
                            default:
                                conv.timeOffNotification = -2;
                                break;
                        }
                        BotDetail botDetail = AppHelper.getBotStore().getBotDetailByConvIdentity(conv.identity);
                        botDetail.fileLimit = setting.sizeUploadPerFile;
                        botDetail.canDownload = setting.canDownload;
                        botDetail.canUpload = setting.canUpload;
                        botDetail.mimeTypeAllow = setting.getMimeTypeByString();
                        botDetail.convIdentity = conv.identity;
                        botDetail.canAutoRequestKey = setting.allowRequestKeyAuto;
                        AppHelper.getBotStore().saveBotDetail(botDetail);
                    } else {
                        conv.timeOffNotification = -1;
                    }

                    // The conversation id from the save decides the subscriber's branch: positive
                    // opens the conversation, otherwise hideEmptyView is called.
                    conv.id = AppHelper.getConversationStore().saveConversationChanges(conv);
                    return conv;
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(conv -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            view.hideProgress();
                            if (conv.id > 0) {
                                view.showConversation(conv);

                            } else {
                                view.hideEmptyView();
                            }
                        }
                        , e -> {
                            view.hideProgress();
                            if (e instanceof ApiException) {
                                int errorCode = ((ApiException) e).code;
                                // A code ending in 403 only hides the empty view, with no error
                                // message; every other failure shows the generic error.
                                switch (errorCode % 1000) {

                                    case 403:
                                        view.hideEmptyView();
                                        break;
                                    default:
                                        view.showErrorRes(R.string.an_error_occurred);
                                }
                            } else {
                                view.showErrorRes(R.string.an_error_occurred);
                            }
                        }));
    }

    @Override
    public void onPhoneBookFriendClicked(PhoneBookFriends friend) {
        // Looks up the stored contact by the friend's phone number and passes both to the merge
        // dialog. Progress is hidden on success and on failure.
        getDisposables().add(Single
                .just(friend)
                .map(e -> AppHelper.getContactStore().getContactBySipId(e.phoneNumber))
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(contact -> {
                    view.hideProgress();
                    if (!isViewAttached()) {
                        return;
                    }
                    view.showMergeDialog(contact, friend);
                }, e -> {
                    view.hideProgress();
                    view.showErrorRes(R.string.manipulation_failed);
                }));
    }


}
