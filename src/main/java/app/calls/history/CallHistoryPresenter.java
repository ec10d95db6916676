/*
 * Presents the recent-calls screen: it loads HistoryCall rows from local storage, optionally
 * filters them by search text, groups them into day sections and hands the resulting item list to
 * the attached view. It also starts conversations and calls from a chosen item. The reload,
 * first-page, next-page and debounced-search paths replace or extend calls, run buildItems in a
 * background map, then on the UI scheduler publish the list to the view and copy it into items.
 * buildItems also queues calls whose contacts have relation status 4 or 2 into unsyncedCalls, and
 * syncUnsyncedCalls, run after most loads, deletes them. The read and offset counters tie the
 * reload and paging methods together.
 */
package app.calls.history;

import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.network.restful.model.request.callConference.CreateRoomCallRequest;
import com.galdarel.messenger.network.restful.model.response.callConference.CreateRoomCallResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.ConversationResponse;

import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.ui.recentcalls.items.EmptyCallItem;
import app.ui.recentcalls.items.HistoryCallItem;
import app.ui.recentcalls.items.RecentCallItem;
import app.ui.recentcalls.items.SectionHeaderItem;
import app.data.state.BasePresenter;
import app.data.state.CopyableObject;
import app.database.AppHelper;
import app.database.MessageDao;
import app.database.LocalStore;
import app.sync.CallHistorySync;
import app.ui.util.DeviceUtils;
import app.ui.util.StringUtils;
import app.scheduler.SchedulerProvider;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.sqlcipher.Cursor;

import org.json.JSONObject;

/**
 * Keeps the screen's state between calls. calls holds the HistoryCall rows behind the list, items
 * holds the last list published to the view, and read and offset hold the paging position. Every
 * load rebuilds items from calls through buildItems; only removeCallItem edits a copy of items
 * directly.
 */
public class CallHistoryPresenter<V extends RecentCallsView> extends BasePresenter<V> implements RecentCallsPresenter<V> {

    /**
     * Last list handed to the view. It is replaced wholesale on the UI scheduler after each load,
     * and removeCallItem copies it as its starting point.
     */
    public List<RecentCallItem> items = new ArrayList<>();
    /**
     * Filled by buildItems; syncUnsyncedCalls removes the calls it deleted after a successful deletion.
     */
    public List<HistoryCall> unsyncedCalls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Rows currently behind the list, after search filtering. Reloads replace it and
     * showDeleteDialog appends to it, in the same background map chain that then calls buildItems.
     */
    public List<HistoryCall> calls = new ArrayList<>();

    /**
     * Emitter of the live search Flowable built by showCallStatus. While it is non-null,
     * showCallStatus pushes text into it instead of building a new chain. It is set to null by
     * showCallCount, by showCallStatus when isNotify is true, and when the search chain errors.
     */
    public FlowableEmitter<String> searchSubject;

    @Inject
    public CallHistoryPresenter(SchedulerProvider scheduler, LocalStore localStore, MessengerApi navigator) {
        super(scheduler, localStore, navigator);
    }

    /**
     * The rows read when the last page was requested. Reloads reset it to 0.
     */
    public int offset;

    /**
     * The rows read so far, those the search text filtered out included. The next page starts here.
     */
    public int read;

    /**
     * Turns calls into the screen's item list: one section header per day, newest day first, each
     * followed by that day's calls in the order they sit in calls. It runs a contact lookup for
     * every call, and every caller here invokes it inside a background map rather than in a UI
     * subscriber.
     */
    public final List<RecentCallItem> buildItems() {
        List<RecentCallItem> items = new ArrayList<>();

        // With no calls at all, the list is a single EmptyCallItem. If calls is non-empty but
        // every call is skipped below, the result is an empty list with no EmptyCallItem.
        if (calls.size() == 0) {
            items.add(new EmptyCallItem());
            return items;
        }

        // Default zone ID, read once and passed to every HistoryCallItem.
        String timezone = TimeZone.getDefault().getID();
        // Maps each day key to that day's calls. A HashMap has no order, so the TreeMap below
        // sorts the days.
        Map<String, List<HistoryCall>> callsByDay  = new HashMap<>();
        for(HistoryCall call : calls) {
            List<HistoryCall> itemsForDay = null;
            // This first pass decides which calls are queued for deletion. Kinds other than 1, 2
            // and 3 match no case and are grouped like any other call.
            switch (call.kind) {
                case 1:
                case 2:
                    try {
                        // A lookup that throws is only logged, and the call is kept and grouped.
                        // This includes a null contact, whose field read throws inside the try.
                        Contacts contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(call.author);
                        // calls with contacts of relation status 4 or 2 are queued for removal and not listed
                        if (contact.relationStatus == 4
                                || contact.relationStatus == 2) {
                            unsyncedCalls.add(call);
                            // continue applies to the outer for loop, so the call is neither
                            // grouped nor shown. unsyncedCalls is appended to here and never
                            // cleared by buildItems, so the same call is queued again on each
                            // rebuild until syncUnsyncedCalls removes it.
                            continue;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // Kind 3 authors are comma-separated participant ids, each looked up as a SIP
                    // id. Empty pieces from doubled commas are skipped and not counted.
                    String[] participants = call.author.split(",");

                    int c = 0;
                    int total = 0;
                    for(String p : participants)
                    {
                        if (p.isEmpty()) continue;
                        total++;

                        try
                        {
                            Contacts contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(p.trim());
                            if (contact.relationStatus == 4
                                    || contact.relationStatus == 2) {
                                c++;
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // The call is queued only when every non-empty participant has status 4 or 2.
                    // For example, "a,b" with only a at status 4 gives c=1 and total=2, so the
                    // call is not queued. A failed lookup counts toward total but not c, which
                    // keeps the call off the queue. Unlike kinds 1 and 2, a queued group call
                    // still falls through and is listed.
                    if (total > 0 && c == total)
                    {
                        unsyncedCalls.add(call);
                    }

                    break;

            }
            // The key is the call's day as dd/MM/yyyy, formatted from beginTime divided by 1000.
            // Calls that format to the same string share one section.
            String dayKey = DeviceUtils.formatDate("dd/MM/yyyy", call.beginTime / 1000);

            itemsForDay = callsByDay.get(dayKey);
            if (itemsForDay == null) {
                itemsForDay = new ArrayList<>();
                callsByDay.put(dayKey, itemsForDay);
            }
            itemsForDay.add(call);
        }


        // Orders day keys by parsed date, newest first, because d2 is compared with d1. Plain
        // string order would compare the day digits first and mix up months and years, so the keys
        // are parsed back into dates.
        Comparator<String> datetimeComparator = (s, t1) -> {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date d1 = null;
            Date d2 = null;
            try {

                d1 = sdf.parse(s);
                d2 = sdf.parse(t1);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            return d2.compareTo(d1);
        };

        // The TreeMap keeps the comparator's order for the header loop below.
        TreeMap<String, List<HistoryCall>> callByTimes = new TreeMap<>(datetimeComparator);
        callByTimes.putAll(callsByDay);

        for(String dt : callByTimes.keySet()) {
            items.add(new SectionHeaderItem(dt));
            // Calls within a day keep their order from calls, since each day list was filled while
            // iterating calls.
            for(HistoryCall call : Objects.requireNonNull(callByTimes.get(dt))) {
                switch (call.kind) {
                    case 1:
                    case 2:
                    {
                        // contact stays null if the lookup throws, and the item is still added
                        // with that null contact.
                        Contacts contact = null;
                        try {
                            contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(call.author);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        items.add(new HistoryCallItem(call, contact, timezone));
                    }
                    break;
                    case 3:
                    {
                        // The group label is the aliases of participants found in contacts (id >
                        // -1), joined with ", ". Unknown participants are left out, so a call with
                        // no known participants gets an empty label.
                        String[] participants = call.author.split(",");

                        StringBuilder s = new StringBuilder();
                        for(String p : participants)
                        {
                            if (p.isEmpty()) continue;

                            try
                            {
                                Contacts c = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(p.trim());
                                if (c.id > -1L) {
                                    if (s.length() > 0) {
                                        s.append(", ");
                                    }
                                    s.append(c.getAlias());
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        items.add(new HistoryCallItem(call, s.toString(), timezone));
                    }
                    break;
                }
            }
        }

        return items;
    }

    /**
     * Deletes the queued calls from the history store, then reports the message ids of the deleted
     * rows to CallHistorySync. The deletion runs on the io scheduler, and the queue is trimmed on
     * the UI scheduler.
     */
    public final void syncUnsyncedCalls() {

        if (unsyncedCalls.size() <= 0) return;

        // Snapshot of the queue. Calls that buildItems queues while the deletion runs are not in
        // it, so they stay queued for a later pass.
        List<HistoryCall> pending = new ArrayList<>(unsyncedCalls);

        getDisposables().add(Single.just(pending)
                .map(historyCalls -> {
                    List<Long> idCalls = new ArrayList<>();
                    // Each deleteHistoryCall result carries the messages tied to that call. Their
                    // messageIds are collected into one list for the sync call.
                    for(HistoryCall call : historyCalls)
                    {
                        ((MessageDao) AppHelper.getHistoryCallStore()).deleteHistoryCall(call).messages.forEach(m -> idCalls.add(m.messageId));

                    }
                    return idCalls;
                })

                .subscribeOn(interactor.io())
                .observeOn(interactor.ui())
                .subscribe(list -> {
                    // The sync call is skipped when no message ids were collected. Its result and
                    // any error from it are ignored.
                    if (list.size() > 0)
                    getDisposables().add(Observable.fromCallable(() -> CallHistorySync.onCallsDeleted(list))
                            .subscribeOn(interactor.io())
                            .observeOn(interactor.ui())
                            .subscribe(result -> { }, error -> { }));

                    // The processed calls leave the queue only on success. After an error the same
                    // calls stay queued and are tried again the next time a refresh reaches this method.
                    unsyncedCalls.removeAll(pending);
                }, error -> { }));
    }

    @Override
    public void removeCallItem(HistoryCallItem historyCallItem) {
        // The copy is taken when the method is called, and it replaces items when the chain
        // completes. A load that updated items in between is therefore overwritten by this list.
        List<RecentCallItem> current = new ArrayList<>(items);
        getDisposables().add(Single.just(historyCallItem)
                .map(callItem -> {
                    // At most one history item ends up flagged. The item whose call id matches
                    // toggles, and every other history item is reset to unflagged. The list passed
                    // on is a copy of items.
                    for (int i = 0; i < current.size(); i++) {
                        final CopyableObject item = current.get(i);
                        if (item instanceof HistoryCallItem) {
                            // Flags are set on clone() results placed into current, not on the
                            // objects that current held.
                            HistoryCallItem newItem = (HistoryCallItem) item.clone();
                            if (callItem.call.id == ((HistoryCallItem) item).call.id) {
                                newItem.flagged = !newItem.flagged;
                            } else {
                                newItem.flagged = false;
                            }
                            current.set(i, newItem);
                        }
                    }


                    return current;
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.ui())
                .subscribe(list -> {
                    // If the view detached meanwhile, neither the view nor items is updated.
                    if (!isViewAttached()) {
                        return;
                    }

                    view.showCallItems(list);
                    items.clear();
                    items.addAll(list);
                }, error -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    view.showError(R.string.error_occurred);
                }));
    }

    /**
     * Reloads from row 0 with optional search text and publishes through showRecentCalls. status 0
     * reads settings.getHistoryCallsInRange and any other value reads
     * settings.getHistoryCallsPage; the two branches are otherwise the same.
     */
    @Override
    public void showRenameDialog(int status, String searchText) {

        if (calls == null) {
            calls = new ArrayList<>();
        }

        // Reset so that the next showDeleteDialog pages from read, which this reload sets below.
        offset = 0;

        // A reload asks for at least as many rows as are already read. With 75 read it asks for
        // 75; with 10 it still asks for 30.
        int max = Math.max(read, 30);

        if (status == 0) {
            getDisposables().add(settings.getHistoryCallsInRange(0, max)
                    .map(historyCalls -> {
                        // read counts rows before filtering, so paging continues after the last
                        // row read even when the search hid some of those rows.
                        read = historyCalls.size();
                        if (!TextUtils.isEmpty(searchText)) {
                            List<HistoryCall> result = new ArrayList<>();
                            for (HistoryCall call : historyCalls) {
                                // Unlike filterCalls, this filter looks up the whole author string
                                // as one SIP id, lowercases with the default locale and does not
                                // normalize. Any exception here fails the chain, and the error
                                // consumer Throwable::toString discards it, so the view shows
                                // nothing.
                                Contacts contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(call.author);
                                String name = contact.getAlias().toLowerCase();
                                String sipId = contact.sipId.toLowerCase();
                                if (name.contains(searchText.toLowerCase()) || sipId.contains(searchText.toLowerCase())) {
                                    result.add(call);
                                }
                            }
                            return result;
                        }
                        return historyCalls;
                    })
                    .map(historyCalls -> {
                        // calls is replaced only after filtering, inside the same background map
                        // that builds the items.
                        calls.clear();
                        calls.addAll(historyCalls);
                        return buildItems();
                    })
                    .subscribeOn(interactor.io())
                    .observeOn(interactor.ui())
                    .subscribe(list -> {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showRecentCalls(list);
                        items.clear();
                        items.addAll(list);

                        // Runs after the list is published, so calls queued by this build are
                        // deleted.
                        syncUnsyncedCalls();

                    }, Throwable::toString));
        } else {
            getDisposables().add(settings.getHistoryCallsPage(0, max)
                    .map(historyCalls -> {
                        read = historyCalls.size();
                        if (!TextUtils.isEmpty(searchText)) {
                            List<HistoryCall> result = new ArrayList<>();
                            for (HistoryCall call : historyCalls) {
                                Contacts contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(call.author);
                                String name = contact.getAlias().toLowerCase();
                                String sipId = contact.sipId.toLowerCase();
                                if (name.contains(searchText.toLowerCase()) || sipId.contains(searchText.toLowerCase())) {
                                    result.add(call);
                                }
                            }
                            return result;
                        }
                        return historyCalls;
                    })
                    .map(historyCalls -> {
                        calls.clear();
                        calls.addAll(historyCalls);
                        return buildItems();
                    })
                    .subscribeOn(interactor.io())
                    .observeOn(interactor.ui())
                    .subscribe(list -> {
                        if (!isViewAttached()) {
                            return;
                        }

                        view.showRecentCalls(list);
                        items.clear();
                        items.addAll(list);


                        syncUnsyncedCalls();

                    }, Throwable::toString));
        }
    }

    /**
     * First-page load that reads the history call store directly. It checks
     * settings.countHistoryCalls first, then reads up to 30 rows: all history when status is 0,
     * getMissedCalls otherwise.
     */
    @Override
    public void selectCall(int status) {

        offset = 0;

        getDisposables().add(settings.countHistoryCalls()
                .map(historyCalls -> {
                    // A count of zero or less yields a single EmptyCallItem and leaves calls and
                    // read unchanged. With a positive count but no rows returned, such as no
                    // missed calls, buildItems still yields the EmptyCallItem.
                    if (historyCalls > 0) {
                        List<HistoryCall> calls;
                        if(status == 0) {
                            calls = ((MessageDao) AppHelper.getHistoryCallStore()).getHistoryCalls(0, 30);
                        } else {
                            calls = ((MessageDao) AppHelper.getHistoryCallStore()).getMissedCalls(0, 30);
                        }

                        this.calls.clear();
                        this.calls.addAll(calls);
                        // read is this page's row count and offset is 0, so showDeleteDialog's
                        // next page starts at row read.
                        read = calls.size();

                        return buildItems();
                    }
                    EmptyCallItem empty = new EmptyCallItem();
                    List<RecentCallItem> emptyItems = new ArrayList<>();
                    emptyItems.add(empty);
                    return emptyItems;
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.ui())
                .subscribe(list -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    // Unlike the reloads, this path does not run syncUnsyncedCalls. Calls queued
                    // by this build wait for the next load that runs it.
                    view.showCallItems(list);
                    items.clear();
                    items.addAll(list);
                }, error -> {
                    if (!isViewAttached()) {
                        return;
                    }

                    // An ApiException supplies its own message; any other error gets the generic
                    // string.
                    if (error instanceof ApiException) {
                        view.showErrorMessage(((ApiException) error).message);
                    } else {
                        view.showError(R.string.error_occurred);
                    }
                }));
    }

    /**
     * Calls settings.markMissedCallsSeen on the io scheduler. The result is ignored and
     * Throwable::getMessage discards errors, so the view gets no feedback either way.
     */
    @Override
    public void clearCalls() {
        getDisposables().add(settings.markMissedCallsSeen()
                .subscribeOn(interactor.io())
                .observeOn(interactor.ui())
                .subscribe(status -> {

                }, Throwable::getMessage));
    }


    /**
     * Opens the conversation for name, creating it through the API when settings.getConversation
     * returns one with an id of -1 or less. Progress is shown first and hidden on each outcome
     * that reaches an attached view.
     */
    @Override
    public void showContactName(String name) {
        view.showProgress();
        // The request body is built before the lookup, even when an existing conversation leaves
        // it unused. It is a text/plain part named data, holding JSON with participants set to
        // name and conv_type "2".
        Map<String, RequestBody> bodyMap = new HashMap<>();
        JSONObject jsonConv = new JSONObject();
        try {
            jsonConv.put("participants", name);
            jsonConv.put("conv_type", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody rb_part = RequestBody.create(jsonConv.toString(), MediaType.parse("text/plain"));
        bodyMap.put("data", rb_part);

        getDisposables().add(settings.getConversation(name)
                .flatMap((Function<Conversation, ObservableSource<Conversation>>) conv -> {
                    if (conv.id > -1L) {
                        return Observable.fromCallable(() -> conv);
                    } else {
                        return navigator.createConversation(bodyMap, null)
                                .flatMapObservable(response -> {
                                    // Any response code other than 11201 becomes an error, which
                                    // the error consumer below reports as create_message_failed.
                                    if (response.code != 11201) {
                                        return Observable.error(new Throwable());
                                    }

                                    Conversation conv2 = response.getConversationForDb();

                                    // The stored conversation takes the id returned by
                                    // insertConversation. If that id is -1 or less, the success
                                    // consumer shows create_message_failed instead of opening the
                                    // conversation.
                                    conv2.id = ((MessageDao) AppHelper.getConversationStore()).insertConversation(conv2);

                                    return Observable.fromCallable(() -> conv2);
                                });
                    }
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.ui())
                .subscribe(new Consumer<Conversation>() {
                    @Override
                    public void accept(Conversation conv) throws Exception {
                        if (!isViewAttached()) return;
                        view.hideProgress();
                        if (conv.id > -1L) {
                            view.openConversation(conv);
                        } else {
                            view.showError(R.string.create_message_failed);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (!isViewAttached()) return;
                        view.hideProgress();
                        view.showError(R.string.create_message_failed);
                    }
                }));
    }

    /**
     * Loads the next page of 30 rows after those already read, filters it with filterCalls,
     * appends the matches to calls and republishes the whole list with showCallItems. status
     * selects the row source as in showRenameDialog.
     */
    @Override
    public void showDeleteDialog(int status, String searchText) {
        // offset holds the number of rows that were read when the last page was requested. With
        // 30 read and offset 0, the next page starts at 30. If that page reads nothing, offset
        // and read are both 30 and further requests stop here until a reload resets offset.
        if (offset >= read)
            return;

        view.showLoading();
        // offset is set before the request. A second call made while this page is still loading
        // therefore finds offset == read and returns without sending a duplicate request. If the
        // page fails, read never advances, so paging stays stopped until a reload.
        offset = read;
        if (status == 0) {
            getDisposables().add(settings.getHistoryCallsInRange(offset, 30)
                    .map(historyCalls -> {
                        // read advances by the raw row count, so rows hidden by the search still
                        // move the next page forward. For example, with read at 30 and a page of
                        // 30 rows of which 4 match, read becomes 60 and calls grows by 4.
                        read += historyCalls.size();
                        return filterCalls(historyCalls, searchText);
                    })
                    .map(historyCalls -> {
                        // Appends rather than replaces. buildItems regroups all of calls, so new
                        // rows join existing day sections.
                        calls.addAll(historyCalls);
                        return buildItems();
                    })
                    .subscribeOn(interactor.io())
                    .observeOn(interactor.ui())
                    .subscribe(list -> {
                        if (!isViewAttached()) {
                            return;
                        }

                        // showEmptyState runs on both success and failure, before the list or the
                        // error is shown.
                        view.showEmptyState();
                        view.showCallItems(list);
                        items.clear();
                        items.addAll(list);

                        syncUnsyncedCalls();
                    }, error -> {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showEmptyState();
                        view.showError(R.string.error_occurred);
                    }));
        } else {
            getDisposables().add(settings.getHistoryCallsPage(offset, 30)
                    .map(historyCalls -> {
                        read += historyCalls.size();
                        return filterCalls(historyCalls, searchText);
                    })
                    .map(historyCalls -> {
                        calls.addAll(historyCalls);
                        return buildItems();
                    })
                    .subscribeOn(interactor.io())
                    .observeOn(interactor.ui())
                    .subscribe(list -> {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showEmptyState();
                        view.showCallItems(list);
                        items.clear();
                        items.addAll(list);

                        syncUnsyncedCalls();
                    }, error -> {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showEmptyState();
                        view.showError(R.string.error_occurred);
                    }));
        }
    }

    /**
     * Returns a copy of list holding only calls whose displayed name matches searchText, or the
     * whole copy when searchText is empty. The query goes through StringUtils.normalize and is
     * lowercased with Locale.ROOT; names are normalized and lowercased with the default locale.
     */
    public final List<HistoryCall> filterCalls(List<HistoryCall> list, String searchText) throws Exception {
        List<HistoryCall> calls = new ArrayList<>(list);
        if (!TextUtils.isEmpty(searchText)) {
            List<HistoryCall> results = new ArrayList<>();
            String ascii = StringUtils.normalize(searchText).toLowerCase(Locale.ROOT);
            for (HistoryCall call : calls) {
                boolean contains = false;
                // Group calls match on the joined alias label, built as in buildItems, so a query
                // can span the ", " separator. Their SIP ids are not checked.
                if (call.kind == 3) {
                    String[] participants = call.author.split(",");
                    StringBuilder s = new StringBuilder();
                    for (String p : participants) {
                        if (p.isEmpty()) continue;

                        Contacts c = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(p.trim());
                        if (c.id > -1L) {
                            if (s.length() > 0) {
                                s.append(", ");
                            }
                            s.append(c.getAlias());
                        }
                    }

                    String name = StringUtils.normalize(s.toString()).toLowerCase();
                    contains = name.contains(ascii);
                } else {
                    // Other calls match on the normalized alias or on the lowercased, unnormalized
                    // sipId. Lookups here are not caught, so a failing lookup fails the calling
                    // chain instead of skipping one call.
                    Contacts contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(call.author);
                    String name = StringUtils.normalize(contact.getAlias()).toLowerCase();
                    String sipId = contact.sipId.toLowerCase();
                    contains = name.contains(ascii) || sipId.contains(ascii);
                }

                if (contains) {
                    results.add(call);
                }
            }
            return results;
        }
        return calls;
    }

    /**
     * Starts a call from a history item. It creates a conversation whose participants are the
     * item's author ids, stores the conversation and its participants, then asks the view's call
     * service to start the call and opens the conversation.
     */
    @Override
    public void showCallItem(HistoryCallItem item) {

        Map<String, RequestBody> bodyMap = new HashMap<>();
        StringBuilder s = new StringBuilder();

        view.showProgress();

        getDisposables().add(Single.just(item.call)
                .map(call -> {
                    // Author pieces are trimmed and joined with spaces, and empty pieces are
                    // dropped, so " a, b," becomes "a b". If no pieces remain, participants is
                    // left out of the JSON and only conv_type "1" is sent.
                    String[] participants = call.author.split(",");
                    JSONObject jsonConv = new JSONObject();
                    int participantCount = participants.length;

                    for (String p : participants) {
                        if (p.isEmpty()) continue;
                        if (s.length() > 0) s.append(" ");
                        s.append(p.trim());
                    }

                    try {
                        if (s.length() > 0)
                            jsonConv.put("participants", s.toString());

                        jsonConv.put("conv_type", "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RequestBody rb_part = RequestBody.create(jsonConv.toString(), MediaType.parse("text/plain"));
                    bodyMap.put("data", rb_part);

                    // onErrorReturnItem turns a failed request into a new ConversationResponse.
                    // Request failures therefore reach the code check below and leave as
                    // ApiException unless that response's code is 11201.
                    ConversationResponse response = navigator.createConversation(bodyMap, null)
                            .onErrorReturnItem(new ConversationResponse())
                            .blockingGet();

                    if (response.code != 11201) throw new ApiException(response.code);

                    Conversation conversation = response.getConversationForDb();

                    long idConversation = ((MessageDao) AppHelper.getConversationStore()).insertConversation(conversation);

                    // Participants are stored only once the conversation has a valid id, because
                    // getParticipant builds them for that id. An insert that returns -1 or less
                    // fails the chain with ApiException(-1).
                    if (idConversation > -1L) {
                        conversation.id = idConversation;

                        List<Participant> participants1 = response.getParticipant(conversation.id);

                        ((MessageDao) AppHelper.getParticipantStore()).updateParticipants(participants1);
                    } else {
                        throw new ApiException(-1);
                    }

                    return conversation;
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.ui())
                .subscribe(conv -> {
                    if (!isViewAttached()) return;
                    view.hideProgress();
                    // If the service is null, a Handler created on the thread running this
                    // subscriber makes one more attempt after 2000 ms; if the service is still
                    // null then, nothing happens. A RemoteException from startCall is only logged.
                    if (view.getCallService() != null) {
                        try {
                            view.getCallService().startCall(30, "", "", conv);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // the call service may not be bound yet, retry once after a delay
                        new Handler().postDelayed(() -> {
                            try {
                                if (view.getCallService() != null) {
                                    view.getCallService().startCall(30, "", "", conv);
                                }

                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }, 2000);
                    }

                    // The conversation opens right away, without waiting for the delayed retry.
                    view.openConversation(conv);

                }, error -> {
                    if (!isViewAttached()) return;
                    view.hideProgress();
                    view.showError(R.string.create_conversation_error);
                }));
    }

    /**
     * Debounced search over the whole call history. The first call, or one with isNotify true,
     * builds a Flowable whose emitter is kept in searchSubject. Later calls just push their text
     * into it, and only the last text in each 500 ms quiet period triggers a query.
     */
    @Override
    public void showCallStatus(boolean isNotify, int status, String searchText) {
        if (isNotify) {
            // Dropping the emitter forces a new chain built with the current status. A chain built
            // earlier keeps the status and text captured when it was built.
            searchSubject = null;
        }
        if (searchSubject != null) {
            searchSubject.onNext(searchText);
        } else {


            // BackpressureStrategy.LATEST keeps only the newest pending text if the chain falls
            // behind.
            getDisposables().add(Flowable.<String>create(emitter -> {
                // The create block runs once per subscription and stores the emitter, so later
                // onNext calls come from the caller's thread.
                searchSubject = emitter;
                searchSubject.onNext(searchText);
            }, BackpressureStrategy.LATEST)
                    .debounce(500L, TimeUnit.MILLISECONDS)
                    .map(s -> {
                        // debounce(long, TimeUnit) emits on RxJava's computation scheduler, so
                        // this query and buildItems run there rather than on io. A null history
                        // call store throws here and reaches the error consumer.
                        Objects.requireNonNull(AppHelper.getHistoryCallStore());
                        List<HistoryCall> calls = new ArrayList<>();
                        String selection = null;
                        // Any non-zero status restricts rows to status=3. The query has no limit,
                        // so every matching row is read, newest begin_time first.
                        if (status != 0) {
                            selection = "status=3";
                        }
                        Cursor cursor = null;
                        try {
                            cursor = MessageDao.database.query("HistoryCall", null, selection, null, null, null,
                                    "begin_time DESC");
                            if (cursor.moveToFirst()) {
                                do {
                                    HistoryCall call = new HistoryCall();
                                    call.readFromCursor(cursor);
                                    calls.add(call);
                                } while (cursor.moveToNext());
                            }
                        } catch (Exception e) {
                            // A failed query is treated as no rows: the list is cleared and the
                            // search shows the EmptyCallItem.
                            e.getMessage();
                            calls.clear();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        // read becomes the full row count, so showDeleteDialog's next page starts
                        // past every row this search read.
                        read = calls.size();
                        return filterCalls(calls, s);
                    })
                    .map(list -> {
                        this.calls.clear();
                        this.calls.addAll(list);

                        return buildItems();
                    })
                    .subscribeOn(interactor.io())
                    .observeOn(interactor.ui())
                    .subscribe(list -> {
                        if (!isViewAttached()) {
                            return;
                        }

                        items.clear();
                        items.addAll(list);

                        view.showRecentCalls(list);

                        syncUnsyncedCalls();

                    }, error -> {
                        // An error terminates the Flowable, so the emitter is dropped and the next
                        // showCallStatus builds a new chain.
                        searchSubject = null;
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showError(R.string.error_occurred);
                    }));
        }
    }

    /**
     * Opens the call dialog for an item. With an empty item.phoneNumber, the dialog gets an empty
     * room id and just item.contact. Otherwise a room call is created for the author's
     * participants, and the dialog gets the returned roomId.
     */
    @Override
    public void showCallItemAt(HistoryCallItem item, int position) {
        List<Contacts> list = new ArrayList<>();
        if (TextUtils.isEmpty(item.phoneNumber)) {
            // item.contact is added as it is, even when null.
            list.add(item.contact);
            view.showCallDialog("", list, position);
        } else {
            view.showProgress();
            getDisposables().add(Single.just(item.call.author)
                    .map(s -> {
                        String[] participants = s.split(",");
                        ArrayList<String> participantsList = new ArrayList<>();
                        // Only known participants (id > -1) without relation status 4 or 2 are
                        // kept. Each kept contact goes into list for the dialog, and its sipId
                        // goes into the request. Failed lookups are logged and skipped.
                        for(String p : participants)
                        {
                            if (p.isEmpty()) continue;

                            try
                            {
                                Contacts contact = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(p.trim());
                                if (contact.id > -1L) {
                                    if (contact.relationStatus != 4
                                            && contact.relationStatus != 2) {
                                        list.add(contact);
                                        participantsList.add(contact.sipId);
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }


                        }

                        CreateRoomCallRequest request = new CreateRoomCallRequest();
                        request.participants = participantsList;

                        // Request failures become a new CreateRoomCallResponse. They therefore
                        // surface as ApiException from the code check unless that response's code
                        // is 25201.
                        CreateRoomCallResponse response = navigator.createRoomCall(request)
                                .onErrorReturnItem(new CreateRoomCallResponse())
                                .blockingGet();

                        if (response.code != 25201) {
                            throw new ApiException(response.code);
                        }

                        return response.roomId;
                    })
                    .subscribeOn(interactor.io())
                    .observeOn(interactor.ui())
                    .subscribe(s -> {
                        if (!isViewAttached()) return;
                        view.hideProgress();
                        // list was filled on the io thread inside the map, and it is read here
                        // after the chain delivers the room id.
                        view.showCallDialog(s, list, position);
                    }, error -> {
                        error.getMessage();
                        view.hideProgress();
                        view.showError(R.string.create_room_call_error);
                    }));
        }
    }

    /**
     * Reloads from row 0 without search filtering and publishes through showCallItems. It clears
     * searchSubject so the next showCallStatus starts a new search chain, and unlike
     * showRenameDialog it leaves offset unchanged.
     */
    @Override
    public void showCallCount(int status) {
        if (calls == null) {
            calls = new ArrayList<>();
        }
        searchSubject = null;

        int max = Math.max(read, 30);

        if (status == 0) {
            getDisposables().add(settings.getHistoryCallsInRange(0, max)
                    .map(historyCalls -> {
                        // offset is kept, so paging resumes only if the new read is above it. For
                        // example, with offset 30 and read 60, a reload of 60 rows keeps read at
                        // 60 and the next page starts at row 60.
                        read = historyCalls.size();
                        calls.clear();
                        calls.addAll(historyCalls);

                        return buildItems();
                    })
                    .subscribeOn(interactor.io())
                    .observeOn(interactor.ui())
                    .subscribe(list -> {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showCallItems(list);
                        items.clear();
                        items.addAll(list);

                        syncUnsyncedCalls();
                    }, Throwable::toString));
        } else {
            getDisposables().add(settings.getHistoryCallsPage(0, max)
                    .map(historyCalls -> {
                        read = historyCalls.size();
                        calls.clear();
                        calls.addAll(historyCalls);
                        return buildItems();
                    })
                    .subscribeOn(interactor.io())
                    .observeOn(interactor.ui())
                    .subscribe(list -> {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showCallItems(list);
                        items.clear();
                        items.addAll(list);

                        syncUnsyncedCalls();
                    }, Throwable::toString));
        }
    }
}
