/*
 * Drives a contact picker screen. It syncs the server contact list page by page into the local
 * store, narrows it for a target conversation, and hands the view rows in windows of 50 that
 * loadNextPage widens. It also runs the picker's actions: a debounced search over the loaded list,
 * opening or creating a one-to-one conversation, creating a group with an optional avatar, adding
 * members to a group, and requesting a call room. The field contacts is shared state: the loaders
 * replace it, other methods edit it in place, and visibleCount tracks how much of it is shown, so
 * search and paging act on whatever a loader last put there. Network and database work run on the
 * io scheduler, and most handlers check that the view is still attached before touching it.
 */
package app.contacts.select;

import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import kit.android.base.util.display.DensityUtils;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import app.api.error.ApiException;
import app.contacts.select.row.ContactItem;
import app.contacts.select.row.ContactListItem;
import app.contacts.select.row.SearchItem;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.network.api.RetrofitProvider;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.service.log.WorkRequests;
import app.ui.util.DeviceUtils;
import app.ui.util.StringUtils;
import app.util.AppState;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.network.restful.model.request.callConference.CreateRoomCallRequest;
import com.galdarel.messenger.network.restful.model.request.contacts.GetContactsRequest;
import com.galdarel.messenger.network.restful.model.request.conversation.CreateConversationRequest;
import com.galdarel.messenger.network.restful.model.request.participant.AddParticipantsToConvRequest;
import com.galdarel.messenger.network.restful.model.response.contacts.GetContactsResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.AddParticipantResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.ConversationResponse;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every Rx subscription made here is added to getDisposables(), so they all share one container
 * for disposal.
 */
public class ContactsPresenter<V extends ContactPickerView> extends BasePresenter<V> implements ContactPickerPresenter<V> {
    public final String contactsApiUrl = RetrofitProvider.serverUrl("https://api.example/api/contacts/v2/crud/");
    /**
     * Number of people already in the target conversation. removeContactsFromGroup sets it from
     * the participant store and getSelectedCount returns it; it stays 0 when no conversation id is
     * given.
     */
    public int selectedCount = 0;
    /**
     * Copied from the conversation's enable_membership_approval setting in removeContactsFromGroup
     * and reported by isSearching. It keeps its last value when a conversation has an empty
     * configuration.
     */
    public boolean membershipApprovalEnabled = false;
    /**
     * Emitter of the search stream, captured the first time setQuery runs. While it is non-null,
     * later queries are pushed into that same debounced pipeline instead of building a new one.
     */
    public FlowableEmitter<String> searchSubject;
    /**
     * Size of the shown prefix of contacts. The loaders and loadNextPage build rows from
     * contacts.subList(0, visibleCount), so it must stay between 0 and contacts.size(); 0 means no
     * window has been opened yet.
     */
    public int visibleCount = 0;
    /**
     * Working list shared by the loaders, paging, search and avatar updates. Loaders replace it,
     * loadGroup and onContactsSelected change it in place, and avatar updates swap single entries;
     * search filters it without changing it.
     */
    public List<Contacts> contacts = new ArrayList<>();

    /**
     * Injected constructor: the scheduler provider, local store and API go unchanged to
     * BasePresenter.
     */
    @Inject
    public ContactsPresenter(SchedulerProvider schedulerProvider, LocalStore dataManager, MessengerApi messengerApi) {
        super(schedulerProvider, dataManager, messengerApi);
    }

    @Override
    public boolean isSearching() {
        // Returns the membership-approval flag read in removeContactsFromGroup. It is false until
        // a conversation configuration has been read.
        return membershipApprovalEnabled;
    }

    @Override
    public int getSelectedCount() {
        // Participant count of the last conversation loaded by removeContactsFromGroup, or 0.
        return selectedCount;
    }

    /** The body of the conversation callables: the conversation itself. */
    public static Conversation unwrapConversation(Conversation conversation) {
        return conversation;
    }

    public static Conversation unwrapConversationOrThrow(Conversation conversation) throws Exception {
        // Identity function like unwrapConversation. The throws clause is only declared; the body
        // never throws.
        return conversation;
    }

    /**
     * Pairs the current group members with the rows for the remaining pickable contacts, so
     * loadGroup can hand both to view.showDiff in one emission.
     */
    public static class ContactsListResult{
        public List<Contacts> contacts = new ArrayList<>();
        public List<ContactListItem> rows = new ArrayList<>();

        public ContactsListResult(List<Contacts> contacts, List<ContactListItem> rows) {
            this.contacts = contacts;
            this.rows = rows;
        }
    }

    @Override
    public void setQuery(String query) {
        // The stream is built only once. After that, each query is fed to the captured emitter,
        // and debounce and distinctUntilChanged decide whether it produces new rows.
        if(searchSubject != null){
            searchSubject.onNext(query);
            return;
        }
        // Flowable.create runs its lambda when it is subscribed to, which happens right here on
        // the calling thread. So searchSubject is set and the first query is emitted before
        // setQuery returns. LATEST keeps only the newest text if the downstream falls behind.
        getDisposables().add(Flowable.create((FlowableEmitter<String> e) -> {
            searchSubject = e;
            // Emit current value immediately
            searchSubject.onNext(query.toLowerCase());
        }, BackpressureStrategy.LATEST)
                .debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .map(text -> {

                    // Debounce waits for 500 ms without new text and distinctUntilChanged drops
                    // repeats. Typing "an" then "ann" within half a second yields one search for
                    // "ann", and settling on the same text again yields nothing. Debounce emits on
                    // RxJava's computation scheduler, so this filtering runs there. A blank query
                    // keeps the whole loaded list.
                    List<Contacts> filteredContacts = contacts;
                    if (!TextUtils.isEmpty(text.trim())) {
                        // Both sides are normalized with StringUtils.normalize and lowercased. A
                        // contact matches when its alias or its sipId contains the query as a
                        // substring; for example, query "AN" matches alias "Planet".
                        String normalizedQuery = StringUtils.normalize(text.trim()).toLowerCase(Locale.ROOT);

                        filteredContacts = contacts.stream()
                                .filter(c -> StringUtils.normalize(c.getAlias()).toLowerCase().contains(normalizedQuery)
                                        || StringUtils.normalize(c.sipId.toLowerCase(Locale.ROOT)).contains(normalizedQuery)
                                ).collect(Collectors.toList());
                    }
                    // The trimmed text becomes the key of the SearchItem that buildRows adds when
                    // nothing matches.
                    return buildRows(filteredContacts, text.trim());
                })
                .observeOn(interactor.computation())
                .subscribe(contactListItems -> {
                    // The view may be gone by the time the debounce and filter finish, so the rows
                    // are dropped instead of shown. showItems is called only from this search
                    // path.
                    if (!isViewAttached()) return;
                    view.showItems(contactListItems, true);
                }));
    }

    /**
     * Turns contacts into rows. Each entry gets a ContactItem whose pending flag comes from
     * Contacts.enabled and whose selected flag is set when the view's current selection contains
     * it; List.contains decides this, so Contacts.equals is what counts. An empty input gives a
     * single SearchItem flagged as searching and carrying the query. toRows differs only in
     * leaving that item bare.
     */
    public final List<ContactListItem> buildRows(List<Contacts> filtered, String keyQuery) {
        List<ContactListItem> items = new ArrayList<>();
        List<Contacts> selectedContacts = view.getSelectedContacts();
        for (Contacts c : filtered){
            ContactItem item = new ContactItem();
            item.contact = c;
            item.pending = c.enabled;
            item.selected = selectedContacts.contains(c);
            items.add(item);
        }
        if(items.isEmpty()){
            SearchItem searchItem = new SearchItem();
            searchItem.key = keyQuery;
            searchItem.searching = true;
            items.add(searchItem);
        }
        return items;
    }

    /**
     * Loads the contacts that can still be added to a conversation. It finishes the server contact
     * sync, takes the active contacts from the local store, removes the conversation's
     * participants and the contacts already picked, and shows the first window of rows. A convId
     * below 0 skips all conversation filtering.
     */
    @Override
    public void removeContactsFromGroup(long convId, List<Contacts> contactsSelected) {
        // Single.just reads the saved next-page marker right away, on the calling thread.
        // Everything in map runs later on the io scheduler, where blockingGet may wait on the
        // network.
        getDisposables()
                .add(Single.just(AppHelper.getSettings().getNextPageContacts())
                        .map(page -> {
                            // Marker states: empty means no sync has run yet, so it starts at page
                            // 1. The string "null" means an earlier run reached the last page, so
                            // the loop is skipped. Any other value is the page to resume from.
                            page = TextUtils.isEmpty(page) ? "1" : page;
                            if (!page.equalsIgnoreCase("null") && !page.isEmpty()) {
                                // Fetches page after page, saving each page's contacts and storing
                                // the next-page marker after every step, so an interrupted run
                                // resumes where it stopped. The loop ends when nextPage is empty,
                                // which sets the marker to "null", or when a response code is not
                                // 7200. A failed call becomes a fresh GetContactsResponse instead
                                // of erroring the chain, and the code check then decides.
                                while (true) {
                                    GetContactsRequest getContactsRequest = new GetContactsRequest();
                                    getContactsRequest.page = page;
                                    GetContactsResponse getContactsResponse = contactsApi.getContacts(getContactsRequest)
                                            .onErrorReturnItem(new GetContactsResponse())
                                            .blockingGet();
                                    if (getContactsResponse.code == 7200) {
                                        int sizeContacts = getContactsResponse.parseListContactDb().size();
                                        if (sizeContacts > 0) {
                                            AppHelper.getContactStore().saveContacts(getContactsResponse
                                                    .parseListContactDb());
                                        }
                                        if (TextUtils.isEmpty(getContactsResponse.contactsResponse.nextPage)) {
                                            AppHelper.getSettings().setNextPageContacts("null");
                                            break;
                                        } else {
                                            page = getContactsResponse.contactsResponse.nextPage;
                                            AppHelper.getSettings().setNextPageContacts(page);
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            // From here the list comes from the local store, so contacts saved by
                            // earlier syncs appear even if this sync stopped early.
                            contacts = AppHelper.getContactStore().getActiveContacts();
                            int preCount = contacts.size();
                            if(convId > -1){
                                List<String> sipIdParticipants = new ArrayList<>();
                                // With an empty configure string the approval flag keeps its
                                // earlier value. Otherwise the string is parsed as JSON; a
                                // malformed string throws JSONException here, which ends in the
                                // error handler, and that handler only hides loading.
                                Conversation conversation = AppHelper.getConversationStore().getConversation(convId);
                                if (!conversation.configure.isEmpty()) {
                                    JSONObject configure = new JSONObject(conversation.configure);
                                    // Only enable_membership_approval is kept; a missing key reads
                                    // as false.
                                    boolean needAdminApproval = configure.optBoolean("enable_membership_approval", false);
                                    configure.optBoolean("allow_send_message", false);
                                    configure.optBoolean("allow_pin_message", false);
                                    configure.optBoolean("allow_create_poll", false);
                                    configure.optBoolean("allow_invite_user", false);
                                    configure.optBoolean("allow_admin_kick_user", false);
                                    configure.optBoolean("allow_admin_approval", false);
                                    configure.optBoolean("allow_admin_config", false);
                                    membershipApprovalEnabled = needAdminApproval;
                                }
                                // The participant lookups are wrapped on their own, so a store
                                // failure only skips that step and the list is still shown, just
                                // filtered less.
                                try {
                                    sipIdParticipants = AppHelper.getParticipantStore().listParticipantSipIds(convId);
                                    selectedCount = sipIdParticipants.size();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // Removes every contact already in the conversation, matched by
                                // sipId. For example, contacts A, B, C with participant sipIds [B]
                                // leave A and C.
                                for (String sipId: sipIdParticipants){
                                    contacts.removeIf(contact -> contact.sipId.equals(sipId));
                                }
                                // Each remaining contact that matches a participant record gets
                                // enabled = false, which the row builders show as pending = false.
                                // The index search is linear for every participant, so the cost
                                // grows with contacts times participants.
                                try {
                                    List<Participant> participantsList = AppHelper.getParticipantStore().listParticipants(convId);
                                    for (Participant participant : participantsList) {
                                        int indexCheck = IntStream.range(0, contacts.size()).filter(index ->
                                                contacts.get(index).sipId.equals(participant.sipId)
                                        ).findFirst().orElse(-1);
                                        if (indexCheck > -1) contacts.get(indexCheck).enabled = false;
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // Contacts the user has already picked are removed as well, matched by
                            // sipId rather than by equals.
                            for (Contacts c : contactsSelected){
                                contacts.removeIf(contact -> contact.sipId.equals(c.sipId));
                            }
                            // Paging window rule: with 50 or fewer contacts all are shown. With
                            // more, the first load shows 50 and later loads keep the current
                            // window, cut to the list size. For example, 30 contacts show 30, and
                            // 130 contacts show 50 until loadNextPage grows the window.
                            if(contacts.size() <= 50){
                                visibleCount = contacts.size();
                            }else{
                                if(visibleCount == 0){
                                    visibleCount = 50;
                                } else if (visibleCount > contacts.size()) {
                                    visibleCount = contacts.size();
                                }
                            }
                            // Every branch above keeps visibleCount between 1 and contacts.size()
                            // for a non-empty list, so subList stays in bounds. The sublist is a
                            // view of contacts that toRows reads right away.
                            return contacts.subList(0, visibleCount);
                        })
                        .map(lists -> toRows(lists))
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(contactListItems -> {
                            if (!isViewAttached()) return;
                            // Rows are shown with the false flag and their avatars are queued. Any
                            // failure in the sync or filtering only hides the loading indicator.
                            view.showSearchResults(contactListItems, false);
                            loadAvatars(contactListItems);
                        }, throwable -> {
                            if (!isViewAttached()) return;
                            view.hideLoading();
                        }));
    }

    /**
     * Runs the same resumable page sync as removeContactsFromGroup, then lists the conversation's
     * people: the signed-in account first, then the conversation contacts from the store, then the
     * owner's contact for a conversation of type 1, minus anything already selected.
     */
    @Override
    public void updateGroupMembers(long convId, List<Contacts> selectedContacts) {
        getDisposables()
                .add(Single.just(AppHelper.getSettings().getNextPageContacts())
                        .map(page -> {
                            page = TextUtils.isEmpty(page) ? "1" : page;
                            if (!page.equalsIgnoreCase("null") && !page.isEmpty()) {
                                while (true) {
                                    GetContactsRequest getContactsRequest = new GetContactsRequest();
                                    getContactsRequest.page = page;
                                    GetContactsResponse getContactsResponse = contactsApi.getContacts(getContactsRequest)
                                            .onErrorReturnItem(new GetContactsResponse())
                                            .blockingGet();
                                    if (getContactsResponse.code == 7200) {
                                        int sizeContacts = getContactsResponse.parseListContactDb().size();
                                        if (sizeContacts > 0) {
                                            AppHelper.getContactStore().saveContacts(getContactsResponse
                                                    .parseListContactDb());
                                        }
                                        if (TextUtils.isEmpty(getContactsResponse.contactsResponse.nextPage)) {
                                            AppHelper.getSettings().setNextPageContacts("null");
                                            break;
                                        } else {
                                            page = getContactsResponse.contactsResponse.nextPage;
                                            AppHelper.getSettings().setNextPageContacts(page);
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            Conversation conversation = AppHelper.getConversationStore().getConversation(convId);
                            contacts = AppHelper.getContactStore().getConversationContacts(convId);
                            Account account = AppHelper.getAccountStore().getAccount();
                            // The account is wrapped in a fresh Contacts holding only its alias,
                            // avatar and sipId, so it can be listed like any other contact.
                            Contacts contactAccount = new Contacts();
                            contactAccount.alias = account.alias;
                            contactAccount.avatar = account.avatar;
                            contactAccount.sipId = account.sipId;
                            // For type 1 the owner's contact is appended at the end. The account
                            // entry is then put at index 0, so the final order is account,
                            // conversation contacts, owner.
                            if(conversation.type == 1){
                                Contacts adminContacts = AppHelper.getContactStore()
                                        .getContactBySipId(conversation.owner);
                                contacts.add(adminContacts);
                            }
                            contacts.add(0, contactAccount);
                            // Removal is by sipId, so if the account or the owner is among the
                            // selected contacts, that entry is removed too.
                            for (Contacts c : selectedContacts){
                                contacts.removeIf(contact -> contact.sipId.equals(c.sipId));
                            }
                            // Up to 50 contacts are all shown; a longer list opens a window of 50
                            // unless a window is already open.
                            if(contacts.size() <= 50){
                                visibleCount = contacts.size();
                            }else{
                                if(visibleCount == 0){
                                    visibleCount = 50;
                                }
                            }
                            return contacts.subList(0, visibleCount);
                        })
                        .map(lists -> toRows(lists))
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(contactListItems -> {
                            if (!isViewAttached()) return;
                            view.showSearchResults(contactListItems, false);
                            loadAvatars(contactListItems);
                        }, throwable -> {
                            if (!isViewAttached()) return;
                            view.hideLoading();
                        }));
    }

    /**
     * Asks the server for a call room with the picked contacts' sipIds. At most 9 contacts can be
     * picked: 9 pass, while 10 or more show an error string before any progress indicator appears,
     * and nothing is sent.
     */
    @Override
    public void removeContacts(List<Contacts> contactsSelected) {
        if (contactsSelected.size() > 9) {
            view.showErrorRes(R.string.can_not_create_call_group_with_more_than_10_members);
            return;
        }
        view.showProgress();
        ArrayList<String> participants = new ArrayList<>();
        for (Contacts c : contactsSelected) {
            participants.add(c.sipId);
        }
        CreateRoomCallRequest request = new CreateRoomCallRequest();
        request.participants = participants;
        getDisposables()
                .add(contactsApi.createRoomCall(request)
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(createRoomCallResponse -> {
                            if (!isViewAttached()) return;
                            view.hideProgress();
                            // Only response code 25201 counts as success, and its roomId is passed
                            // to view.showError. Every other code, and any failure, shows the
                            // generic error.
                            if (createRoomCallResponse.code == 25201) {
                                view.showError(createRoomCallResponse.roomId);
                            } else {
                                view.showErrorRes(R.string.an_error_occurred);
                            }
                        }, throwable -> {
                            if (!isViewAttached()) return;
                            view.hideProgress();
                            view.showErrorRes(R.string.an_error_occurred);
                        }));
    }

    /**
     * Splits the loaded contacts for an existing group into members and candidates. This runs on
     * io and reads only the local participant store, not the server.
     */
    @Override
    public void loadGroup(long conversationId) {
        getDisposables()
                .add(Observable.fromCallable(() -> {
                            // Member sipIds, minus the signed-in account, go into a map for
                            // constant-time lookup. The participant records are keyed by sipId in
                            // a second map.
                            List<String> sipIdParticipants = AppHelper.getParticipantStore().listParticipantSipIds(conversationId);
                            List<Participant> participantsList = AppHelper.getParticipantStore().listParticipants(conversationId);
                            Map<String, String> participants = new HashMap<>();
                            Map<String, Participant> participantsMap = new HashMap<>();
                            for (String sip : sipIdParticipants){
                                if(sip.equals(AppState.getAccountName())) continue;
                                participants.put(sip, sip);
                            }
                            for (Participant participant : participantsList){
                                participantsMap.put(participant.sipId, participant);
                            }
                            List<Contacts> contactsGroup = new ArrayList<>();
                            // Members are copied to contactsGroup. Non-members are marked enabled
                            // only when no participant record exists for them. For example,
                            // contacts A, B, C with member ids [me, A] and records for A and C
                            // give contactsGroup [A], B enabled and C disabled; after removal,
                            // contacts is [B, C].
                            for (int i = 0; i < contacts.size(); i++){
                                boolean isMember = participants.containsKey(contacts.get(i).sipId);
                                if(isMember){
                                    contactsGroup.add(contacts.get(i));
                                }else{
                                    contacts.get(i).enabled = !participantsMap.containsKey(contacts.get(i).sipId);
                                }
                            }
                            // Members are removed from the shared list in place, so the paging
                            // window and later searches see only candidates.
                            contacts.removeIf(c -> participants.containsKey(c.sipId));

                            // The window is only shrunk to fit, never grown. visibleCount 50 with
                            // 30 candidates left becomes 30, while 20 with 30 left stays 20.
                            if(visibleCount >= contacts.size()){
                                visibleCount = contacts.size();
                            }
                            List<ContactListItem> rows = toRows(contacts.subList(0, visibleCount));
                            return new ContactsListResult(contactsGroup, rows);
                        })
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(contactsListResult -> {
                            // Members and rows reach the view in one call; errors are printed.
                            view.showDiff(contactsListResult.contacts, contactsListResult.rows);
                        }, throwable -> {
                            throwable.printStackTrace();
                        }));
    }

    /**
     * Builds rows the same way as buildRows, except that an empty input gives a bare SearchItem
     * with no key and no searching flag. It reads the view's current selection when called,
     * including from background threads.
     */
    public final List<ContactListItem> toRows(List<Contacts> lists) {
        List<ContactListItem> items = new ArrayList<>();
        List<Contacts> selectedContacts = view.getSelectedContacts();
        for (Contacts c : lists){
            ContactItem item = new ContactItem();
            item.contact = c;
            item.pending = c.enabled;
            item.selected = selectedContacts.contains(c);
            items.add(item);
        }
        if(items.isEmpty()){
            SearchItem searchItem = new SearchItem();
            items.add(searchItem);
        }
        return items;
    }

    /**
     * Queues avatar downloads for the shown rows. Only rows of item type 0, cast to ContactItem,
     * qualify, and only when the avatar passes isValidAvatar and no work is active under the
     * contact's sipId. The parameter shadows the field, which is why the list is reached as
     * this.contacts.
     */
    public final void loadAvatars(List<ContactListItem> contacts) {
        for (ContactListItem c : contacts){
            if(c.getItemType() == 0){
                Contacts contact = ((ContactItem) c).contact;
                if(DeviceUtils.isValidAvatar(contact.avatar)){
                    if(!WorkRequests.hasActiveWork(String.valueOf(contact.sipId))) {
                        WorkRequest request = WorkRequests.enqueueDownloadAvatar(
                                MainApplication.context, contact.sipId, 1
                        );
                        // The work's LiveData is observed with the view's context as
                        // LifecycleOwner. That context must implement LifecycleOwner, or the cast
                        // fails, and the observer stops when that lifecycle is destroyed.
                        WorkManager.getInstance(MainApplication.context)
                                .getWorkInfoByIdLiveData(request.getId())
                                .observe((LifecycleOwner) view.getContext(), workInfo -> {
                                    if(workInfo.getState() == WorkInfo.State.SUCCEEDED){
                                        if (!isViewAttached())
                                            return;
                                        Data outputData = workInfo.getOutputData();
                                        String id = outputData.getString("ID_AVATAR");
                                        int type = outputData.getInt("TYPE_AVATAR", -1);
                                        // Only results that carry an ID_AVATAR and a TYPE_AVATAR
                                        // of 1, the type passed when enqueuing, are handled. Other
                                        // states and outputs are ignored.
                                        if(id != null && type == 1){
                                            try {
                                                Contacts contactUpdate = AppHelper.getContactStore().getContactBySipId(id);
                                                // The contact is re-read from the store. When its
                                                // stored avatar does not pass isValidAvatar, the
                                                // entry that indexOf finds in the shared list is
                                                // replaced, and the view is told that position. A
                                                // failed lookup is printed and skipped.
                                                if(!DeviceUtils.isValidAvatar(contactUpdate.avatar)){
                                                    int index = this.contacts.indexOf(contactUpdate);
                                                    if(index > -1){
                                                        this.contacts.set(index, contactUpdate);
                                                        view.updateContact(index, contactUpdate);
                                                    }
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Widens the paging window by 50, capped at the list size. Selection is turned on first and
     * turned off again when the new rows are shown, or at once when the window already covers the
     * whole list. For example, 130 contacts go 50, 100, 130, and the next call returns early.
     */
    @Override
    public void loadNextPage() {
        view.setSelectionEnabled(true);
        if(visibleCount == contacts.size()){
            view.setSelectionEnabled(false);
            return;
        }
        getDisposables().add(Observable.fromCallable(
                        () -> {
                            // Growth is computed inside the callable, on io, from the current list
                            // size; errors from this step are ignored.
                            visibleCount = (visibleCount + 50 <= contacts.size())
                                    ? visibleCount + 50
                                    : contacts.size();
                            return toRows(contacts.subList(0, visibleCount));
                        })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(contactListItems -> {
                    if (!isViewAttached()) return;
                    view.setSelectionEnabled(false);
                    view.showSearchResults(contactListItems, false);
                    loadAvatars(contactListItems);
                }, throwable -> {}));
    }

    /**
     * Opens the one-to-one conversation with a contact, creating it on the server when none
     * exists. The request is a text/plain part named data holding JSON with participants set to
     * the contact's sipId and conv_type "2".
     */
    @Override
    public void selectContact(final Contacts contact) {
        view.showProgress();
        Map<String, RequestBody> data = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("participants", contact.sipId);
            jsonObject.put("conv_type", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.put("data", RequestBody.create(jsonObject.toString(), MediaType.parse("text/plain")));

        getDisposables()
                .add(settings.getConversation(contact.sipId)
                        .flatMap((Function<Conversation, ObservableSource<Conversation>>) conversation -> {
                            if (conversation.id > -1) {
                                return Observable.fromCallable(() -> conversation);
                            } else {
                                return contactsApi.createConversation(data, null)
                                        .onErrorReturn(throwable -> {
                                            if (throwable instanceof NoConnectivityException) {
                                                ConversationResponse errorResponse = new ConversationResponse();
                                                errorResponse.code = -1;
                                                return errorResponse;
                                            }
                                            return new ConversationResponse();
                                        })
                                        .flatMapObservable(conversationResponse -> {
                                            // Success is judged by the last three digits: 11201 %
                                            // 1000 = 201 stores the conversation and gives it its
                                            // local row id. Code -1 becomes
                                            // NoConnectivityException, and any other code, such as
                                            // 617, becomes an ApiException carrying it.
                                            if (conversationResponse.code % 1000 == 201) {
                                                Conversation conversationResult = conversationResponse.getConversationForDb();
                                                long result = AppHelper.getConversationStore().insertConversation(conversationResult);
                                                conversationResult.id = result;
                                                return Observable.fromCallable(() -> conversationResult);
                                            } else if (conversationResponse.code == -1) {
                                                throw new NoConnectivityException();
                                            } else {
                                                throw new ApiException(conversationResponse.code);
                                            }
                                        });
                            }
                        })
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(conversation -> {
                            if (!isViewAttached()) return;
                            view.hideProgress();
                            // An id of -1 or below, such as a failed insert result, shows the
                            // create-failed message instead of opening anything.
                            if (conversation.id > -1) {
                                view.openConversation(conversation);
                            } else {
                                view.showErrorRes(R.string.create_message_failed);
                            }
                        }, throwable -> {
                            if (!isViewAttached()) return;
                            view.hideProgress();
                            // ApiException 617 shows the contact as removed. Lost connectivity
                            // gets its own message, and all other cases end in the create-failed
                            // message.
                            if (throwable instanceof ApiException) {
                                int apiCode = ((ApiException) throwable).code;
                                if (apiCode == 611) {
                                    // falls through to the generic error
                                } else if (apiCode == 617) {
                                    view.showContactRemoved(contact);
                                    return;
                                }
                            } else if (throwable instanceof NoConnectivityException) {
                                view.showErrorRes(R.string.please_check_connection);
                                return;
                            }
                            view.showErrorRes(R.string.create_message_failed);
                        }));
    }

    @Override
    public void onContactsSelected(List<Contacts> contacts) {
        // Clears and refills the shared list in place with the given contacts whose relationStatus
        // is not 4, then shows rows for all of them. The parameter shadows the field, and the
        // paging window is left as it was.
        this.contacts.clear();
        this.contacts.addAll(contacts.stream()
                .filter(c -> c.relationStatus != 4).collect(Collectors.toList()));
        List<ContactListItem> items = toRows(this.contacts);
        if (!isViewAttached()) return;
        view.showSearchResults(items, false);
    }

    /**
     * Adds the picked contacts to a group on the server, records them locally with a system
     * message, and tells the chat host. All work runs in one callable on io; it returns an
     * ActionResult whose message and flags steer the subscriber.
     */
    @Override
    public void addContactsToGroup(long convId, List<Contacts> contactsSelected) {
        view.showProgress();
        getDisposables()
                .add(Observable.fromCallable(() -> {
                            Conversation c = AppHelper.getConversationStore().getConversation(convId);
                            // A conversation id below 0 throws a plain Exception, which ends in
                            // the generic error message.
                            if (c.id < 0) throw new Exception();

                            List<Participant> participantsList = new ArrayList<>();
                            List<String> listMemberAdded = new ArrayList<>();
                            StringBuilder contacts = new StringBuilder();

                            for (Contacts con : contactsSelected) {
                                listMemberAdded.add(con.sipId);
                                contacts.append(con.sipId);
                            }

                            AddParticipantsToConvRequest request = new AddParticipantsToConvRequest();
                            request.convIdentity = c.identity;
                            request.participants = listMemberAdded;

                            // As in selectContact, lost connectivity becomes code -1 and any other
                            // failure a fresh response, so the switch below decides the outcome.
                            AddParticipantResponse response = contactsApi.addParticipants(request)
                                    .onErrorReturn(throwable -> {
                                        if (throwable instanceof NoConnectivityException) {
                                            AddParticipantResponse errorResponse = new AddParticipantResponse();
                                            errorResponse.code = -1;
                                            return errorResponse;
                                        }
                                        return new AddParticipantResponse();
                                    })
                                    .blockingGet();

                            // Codes are compared by their last three digits: 200, 201 and 202 add
                            // members, 617 reports disabled contacts, and anything else throws.
                            switch (response.code % 1000){
                                case 200:
                                case 202:
                                case 201:
                                    listMemberAdded.clear();
                                    // A participant is prepared for each member in listMemberAdd,
                                    // invited by the current account. isMember is false for 202,
                                    // true for 200, and left at its default for 201.
                                    // listMemberAdded is refilled with these sipIds for the later
                                    // system message.
                                    for (AddParticipantResponse.Member member : response.data.listMemberAdd) {
                                        Participant participant = new Participant();
                                        participant.convId = c.id;
                                        participant.sipId = member.sipId;
                                        participant.inviteBy = AppState.getAccountName();
                                        if (response.code % 1000 == 202) {
                                            participant.isMember = false;
                                        } else if (response.code % 1000 == 200) {
                                            participant.isMember = true;
                                        }
                                        participantsList.add(participant);
                                        listMemberAdded.add(member.sipId);
                                    }
                                    // Members in listMemberAdded are inserted at once, outside the
                                    // transaction below. They are logged with their own system
                                    // message of cmd 41 and cmdBody "false", and that message is
                                    // not passed to the subscriber.
                                    if(response.data.listMemberAdded.size() > 0){
                                        List<String> sipIdsAdded = new ArrayList<>();
                                        List<Participant> participantsAdded = new ArrayList<>();
                                        for (AddParticipantResponse.Member member : response.data.listMemberAdded) {
                                            Participant participant = new Participant();
                                            participant.convId = c.id;
                                            participant.sipId = member.sipId;
                                            if (response.code % 1000 == 202) {
                                                participant.isMember = false;
                                            } else if (response.code % 1000 == 200) {
                                                participant.isMember = true;
                                            }
                                            participantsAdded.add(participant);
                                            sipIdsAdded.add(member.sipId);
                                        }
                                        AppHelper.getParticipantStore().insertParticipants(participantsAdded);
                                        JSONArray listMemberArr = new JSONArray(sipIdsAdded);
                                        Messages message = new Messages();
                                        message.cmd = 41;
                                        message.convId = c.id;
                                        message.convIdentity = c.identity;
                                        message.type = 5;
                                        message.author = AppState.getAccountName();
                                        message.time = AppState.getNetworkTime();
                                        message.sessionId = AppState.getStartTimestamp();
                                        message.body = listMemberArr.toString();
                                        message.cmdBody = "false";
                                        message.messageId = AppHelper.getMessageStore().insertMessage(message);
                                    }

                                    break;
                                case 617:
                                    List<Contacts> disabledContacts = new ArrayList<>();
                                    // Each disabled sipId is looked up in the contact store and
                                    // returned in a failed result, which the subscriber passes to
                                    // view.showContacts.
                                    for(String strSipId : response.error.listParticipantDisable){
                                        Contacts contactDisabled = AppHelper.getContactStore().getContactBySipId(strSipId);
                                        disabledContacts.add(contactDisabled);
                                    }
                                    ActionResult actionResult = new ActionResult();
                                    actionResult.success = false;
                                    actionResult.disabledContacts = disabledContacts;
                                    return actionResult;

                                default:
                                    // In Java, -1 % 1000 is -1, so the no-connection marker
                                    // reaches this default branch rather than a success case.
                                    if (response.code == -1) {
                                        throw new NoConnectivityException();
                                    } else {
                                        throw new ApiException(response.code, 0);
                                    }
                            }

                            // Insert the new participants in one transaction, counting the ones that were stored
                            MessageDao participantStore = (MessageDao) AppHelper.getParticipantStore();
                            // The count starts at the number of prepared participants and drops by
                            // one for each insert that returns a negative id; 3 participants with
                            // one rejected insert give 2. The inserts share one transaction on
                            // MessageDao.database, which requires the participant store to be a
                            // MessageDao.
                            int insertedCount = participantsList.size();
                            MessageDao.database.beginTransaction();
                            for (Participant participant : participantsList) {
                                if (participantStore.insertParticipant(participant) < 0) {
                                    insertedCount--;
                                }
                            }
                            // Marking the transaction successful before endTransaction commits the
                            // inserts; without it, endTransaction would roll them back.
                            MessageDao.database.setTransactionSuccessful();
                            MessageDao.database.endTransaction();

                            if (insertedCount > 0) {
                                JSONArray listMemberArr = new JSONArray(listMemberAdded);
                                Messages message = new Messages();
                                // A 202 response is logged as cmd 41 with cmdBody "true", while
                                // 200 and 201 are logged as cmd 33. The body is the JSON array of
                                // added sipIds, for example ["a","b"].
                                if (response.code % 1000 == 202) {
                                    message.cmd = 41;
                                    message.cmdBody = "true";
                                } else {
                                    message.cmd = 33;
                                }
                                message.convId = c.id;
                                message.convIdentity = c.identity;
                                message.type = 5;
                                message.author = AppState.getAccountName();
                                message.time = AppState.getNetworkTime();
                                message.sessionId = AppState.getStartTimestamp();
                                message.body = listMemberArr.toString();
                                message.messageId = AppHelper.getMessageStore().insertMessage(message);
                                if (message.messageId < 0) {
                                    message.toString();
                                }

                                // The conversation takes the network time, points to the new
                                // message as its latest, and stores the server's newHash before it
                                // is saved.
                                c.time = AppState.getNetworkTime();
                                c.lastMsgId = message.messageId;
                                c.hash = response.data.newHash;
                                AppHelper.getConversationStore().updateConversation(c);

                                // sendAsMessage is true only for 202, and only then is latestId
                                // filled with the group's admin contacts, which the subscriber
                                // forwards with event 41.
                                ActionResult actionResult = new ActionResult(c, message, response.code % 1000 == 202);
                                if (response.code % 1000 == 202) {
                                    actionResult.latestId = AppHelper.getContactStore().getAdminContacts(c.id);
                                }
                                actionResult.success = true;
                                return actionResult;
                            }

                            // Reached when nothing was prepared or every insert failed. The result
                            // reports success, but no message was inserted here.
                            ActionResult actionResult = new ActionResult();
                            actionResult.success = true;
                            return actionResult;

                        })
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(actionResult -> {
                            if(!isViewAttached()) return;
                            view.hideProgress();
                            // A stored message, with an id above -1, is dispatched to the chat
                            // host. It goes as event 33 with the body, an empty string, the
                            // conversation and the message, or as event 41 with the admin list
                            // when sendAsMessage is set.
                            if (actionResult.message.messageId > -1) {
                                if (view.getChatHost() != null) {
                                    try {
                                        if (!actionResult.sendAsMessage) {
                                            view.getChatHost().dispatchEvent(33, actionResult.message.body, "", actionResult.conversation, actionResult.message);
                                        } else {
                                            view.getChatHost().dispatchEvent(41, actionResult.message.body, actionResult.conversation, actionResult.message, actionResult.latestId);
                                        }
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // Without a chat host, the dispatch is tried once more after
                                    // 2000 ms through a Handler bound to the current thread's
                                    // Looper. If the host is still missing then, the event is
                                    // dropped.
                                    new Handler().postDelayed(() -> {
                                        try {
                                            if (view.getChatHost() != null) {
                                                if (!actionResult.sendAsMessage) {
                                                    view.getChatHost().dispatchEvent(33, actionResult.message.body, "", actionResult.conversation, actionResult.message);
                                                } else {
                                                    view.getChatHost().dispatchEvent(41, actionResult.message.body, actionResult.conversation, actionResult.message, actionResult.latestId);
                                                }
                                            }
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }, 2000);
                                }

                            } else if (!actionResult.success) {
                                // A failed result with disabled contacts shows them; a failed
                                // result without any shows the add-member error. Other results
                                // reach view.showLoading.
                                if (actionResult.disabledContacts.size() > 0) {
                                    view.showContacts(actionResult.disabledContacts);
                                    return;
                                }
                                view.showErrorRes(R.string.add_member_failed);
                                return;
                            }
                            view.showLoading();
                        }, throwable -> {
                            if (!isViewAttached()) return;
                            view.hideProgress();
                            // Lost connectivity, ApiException 702 or 703 (shown in a dialog with
                            // the text resolveMessageRes picks), other API codes and any other
                            // error each get their own message.
                            if(throwable instanceof NoConnectivityException){
                                view.showErrorRes(R.string.please_check_connection);
                            } else if(throwable instanceof ApiException){
                                ApiException e = (ApiException) throwable;
                                switch (e.code){
                                    case 702:
                                    case 703:
                                        view.showErrorDialog(R.string.title_add_member_failed,
                                                e.resolveMessageRes(), R.string.btn_close);
                                        break;
                                    default:
                                        view.showErrorRes(R.string.add_member_failed);
                                }
                            }else {
                                view.showErrorRes(R.string.an_error_occurred);
                            }

                        }));


    }

    /**
     * Creates a group conversation on the server from the picked contacts, an optional name and an
     * optional avatar file, then stores it locally and opens it.
     */
    @Override
    public void createGroup(String alias, String urlPath, List<Contacts> contactsSelected) {
        view.showProgress();
        Map<String, RequestBody> data = new HashMap<>();
        MultipartBody.Part body = null;
        StringBuilder participants = new StringBuilder();
        CreateConversationRequest request = new CreateConversationRequest();
        JSONObject jsonObject = new JSONObject();
        int numberContacts = contactsSelected.size();
        // Participants are joined with single spaces and no trailing space, so sipIds a, b, c give
        // "a b c". With no picked contacts, the participants key is left out.
        if (contactsSelected.size() > 0) {
            for (int i = 0; i < numberContacts; i++) {
                participants.append(contactsSelected.get(i).sipId);
                if (i < (numberContacts - 1)) {
                    participants.append(" ");
                }
            }
            try {
                jsonObject.put("participants", participants.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        try {
            // This request sends conv_type "1"; selectContact sends "2" with a single participant.
            jsonObject.put("conv_type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(alias)) {
            try {
                jsonObject.put("alias", alias);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With an avatar path, the file goes as the multipart part avatar_file, with the MIME type
        // DensityUtils.getMimeType gives for its path, and its checksum is added to the JSON as
        // avatar_checksum. Without one, body stays null and no file part is sent.
        if (!TextUtils.isEmpty(urlPath)) {
            File file = new File(urlPath);
            String checksum = DeviceUtils.getFileChecksum(file.getPath());
            RequestBody fileBody = RequestBody.create(file,
                    MediaType.parse(DensityUtils.getMimeType(file.getPath())));
            body = MultipartBody.Part.createFormData("avatar_file", file.getName(), fileBody);
            try {
                jsonObject.put("avatar_checksum", checksum);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        data.put("data", RequestBody.create(jsonObject.toString(), MediaType.parse("text/plain")));
        getDisposables()
                .add(contactsApi.createConversation(data, body)
                        .map(conversationResponse -> {
                            // Only the exact code 11201 is success here. The conversation is
                            // stored, and its participants are stored under the row id only when
                            // that id is not negative; a failed insert throws an ApiException
                            // carrying the same code.
                            if (conversationResponse.code == 11201) {
                                Conversation conversation = conversationResponse.getConversationForDb();
                                long conversationId = AppHelper.getConversationStore().insertConversation(conversation);
                                if (conversationId > -1) {
                                    conversation.id = conversationId;
                                    List<Participant> participantInserts = conversationResponse.getParticipant(conversationId);
                                    AppHelper.getParticipantStore().updateParticipants(participantInserts);
                                } else
                                    throw new ApiException(conversationResponse.code);
                                return conversation;
                            }
                            // Any code whose last three digits are not 617 throws. A code such as
                            // 11617 instead builds a failed ActionResult listing the disabled
                            // contacts, so this map emits either a Conversation or an
                            // ActionResult.
                            if (conversationResponse.code % 1000 != 617) {
                                throw new ApiException(conversationResponse.code);
                            }
                            List<Contacts> disabledContacts = new ArrayList<>();
                            for (String strSipId : conversationResponse.error.listParticipantDisable) {
                                Contacts contactDisabled = AppHelper.getContactStore().getContactBySipId(strSipId);
                                disabledContacts.add(contactDisabled);
                            }
                            ActionResult actionResult = new ActionResult();
                            actionResult.success = false;
                            actionResult.disabledContacts = disabledContacts;
                            return actionResult;
                        })
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(result -> {
                            if (!isViewAttached()) return;
                            view.hideProgress();
                            // A new conversation is announced to the chat host as event 30,
                            // retried once after 2000 ms when no host is present yet. It is opened
                            // right away, without waiting for that dispatch.
                            if (result instanceof Conversation) {
                                if (view.getChatHost() != null) {
                                    try {
                                        view.getChatHost().dispatchEvent(30, "", "", (Conversation) result);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    new Handler().postDelayed(() -> {
                                        try {
                                            if (view.getChatHost() != null) {
                                                view.getChatHost().dispatchEvent(30, "", "", (Conversation) result);
                                            }
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }, 2000);
                                }
                                view.openConversation((Conversation) result);
                                return;
                            }
                            if (result instanceof ActionResult) {
                                // A failed ActionResult hands the disabled contacts back to the
                                // view, together with the same name and avatar path, through
                                // showGroupCreated.
                                if (!((ActionResult) result).success) {
                                    view.showGroupCreated(((ActionResult) result).disabledContacts, alias, urlPath);
                                }
                            }
                        }, throwable -> {
                            if (!isViewAttached()) return;
                            view.hideProgress();
                            // API codes 702 and 703 show a titled error and return. Other API
                            // codes leave the switch and, like any error other than lost
                            // connectivity, show the create-conversation error.
                            if (throwable instanceof ApiException) {
                                int apiCode = ((ApiException) throwable).code;
                                switch (apiCode) {
                                    case 702:
                                    case 703:
                                        view.showErrorWithTitle(R.string.title_add_member_failed, ((ApiException) throwable).resolveMessageRes());
                                        return;
                                }
                            } else if (throwable instanceof NoConnectivityException) {
                                view.showErrorRes(R.string.please_check_connection);
                                return;
                            }
                            view.showErrorRes(R.string.create_conversation_error);
                        }));


    }

    /**
     * Outcome of the add-member and create-group work, read by their subscribers. success and
     * disabledContacts report a rejection, conversation and message carry what was stored,
     * sendAsMessage selects event 41 over 33, and latestId holds the admin contacts sent with
     * event 41. Every field starts non-null.
     */
    public static class ActionResult {
        public Conversation conversation = new Conversation();
        public Messages message = new Messages();
        public boolean sendAsMessage = false;
        public boolean success = false;
        public List<Contacts> disabledContacts = new ArrayList<>();
        public List<Contacts> latestId =  new ArrayList<>();

        public ActionResult() {
        }

        /**
         * The Boolean argument is unboxed into sendAsMessage, so passing null would throw a
         * NullPointerException.
         */
        public ActionResult(Conversation conversation, Messages message, Boolean sendAsMessage) {
            this.conversation = conversation;
            this.message = message;
            this.sendAsMessage = sendAsMessage;
        }
    }
}
