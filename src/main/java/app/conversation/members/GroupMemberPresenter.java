/*
 * Builds the member list of a group conversation from the local DAOs, runs member and role actions
 * against the API, and reports each result to the attached MembersView. Every operation is an
 * RxJava chain that does its database or network work on the io scheduler, usually delivers on the
 * computation scheduler, and is added to the CompositeDisposable from getDisposables(). Rows come
 * from loadMembers, or from the debounced search flow that sendInvite creates once and then feeds
 * through searchEmitter. kickMember reloads through one of these two paths, chosen by the stored
 * searchText. Several actions also pass a numeric command to the view's command service, trying
 * once more after 2000 ms when no service is available yet.
 */
package app.conversation.members;

import android.os.Handler;
import android.os.RemoteException;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.data.db.table.SettingTable;
import com.galdarel.messenger.network.restful.model.request.conversation.PromoteAdminRequest;
import com.galdarel.messenger.network.restful.model.request.participant.DeleteParticipantsRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import app.data.state.BasePresenter;
import app.ui.util.StringUtils;
import app.scheduler.SchedulerProvider;
import app.database.AppHelper;
import app.database.LocalStore;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.conversation.members.row.AdminRow;
import app.conversation.members.row.ContactRow;
import app.conversation.members.row.HeaderRow;
import app.conversation.members.row.MemberRow;
import app.conversation.settings.GroupSettings;
import app.util.AddParticipantTask;
import app.util.AppState;
import app.util.Preconditions;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.inject.Inject;

import org.json.JSONObject;

public class GroupMemberPresenter<V extends MembersView> extends BasePresenter<V>
    implements MembersPresenter<V> {

    /**
     * Pushes later queries into the search flow. It is null until sendInvite first subscribes that
     * flow, where Flowable.create assigns it. It is set back to null when the flow fails, so the
     * next sendInvite builds a new flow instead of emitting into an ended one.
     */
    public FlowableEmitter<SearchQuery> searchEmitter;
    /** The text of the latest sendInvite call, empty when no search is typed. */
    public String searchText = "";

    /**
     * Hands the scheduler provider, local store and API client to BasePresenter, and the methods
     * below use them as interactor, settings and navigator.
     */
    @Inject
    public GroupMemberPresenter(SchedulerProvider interactor, LocalStore settings, MessengerApi navigator) {
        super(interactor, settings, navigator);
    }

    /**
     * Looks up the conversation by id in the local store. Each conversation it emits triggers a
     * fresh loadMembers with the given role, followed by showConversationError with that same
     * conversation. The chain has no error consumer of its own.
     */
    @Override
    public void updateRole(long conversationId, int filterRole) {
        CompositeDisposable disposables = getDisposables();
        disposables.add(settings.getConversationById(conversationId)
            .subscribeOn(interactor.io())
            .observeOn(interactor.computation())
            .subscribe(new io.reactivex.functions.Consumer<Conversation>() {
                @Override
                public void accept(Conversation conversation) throws Exception {
                    loadMembers(conversation, filterRole);
                    view.showConversationError(conversation);
                }
            }));
    }

    /**
     * Role 0 builds the full member list: owner, then admins, then regular members, with this
     * account placed first in its own section. Any other role builds one AdminRow per participant
     * that the DAO returns. Everything runs in one callable, so any DAO or JSON failure ends in
     * the error handler, which shows error_occurred.
     */
    @Override
    public void loadMembers(Conversation conversation, int role) {
        CompositeDisposable disposables = getDisposables();
        disposables.add(Observable.fromCallable(() -> {
            // The DAO receives the flag true for role 0 and false for every other role, so the two
            // branches below work on different participant sets.
            List<Participant> participants = AppHelper.getParticipantDao().getParticipants(conversation.id, role == 0);
            List<MemberRow> participantAdapters = new ArrayList<>();
            if (role == 0) {
                // This account's row uses a new Contacts whose alias is the localized "you" string
                // and whose avatar and sipId come from the first stored account. get(0) throws
                // when no account is stored, which sends the chain to the error handler.
                Contacts account1 = new Contacts();
                Account account = AppHelper.getAccountDao().getAccounts().get(0);
                account1.alias = view.getString5(R.string.txt_you);
                account1.avatar = account.avatar;
                account1.sipId = account.sipId;
                // Starts as an empty Participant, so reading isAdministrator and inviteBy at the
                // account row still works when this account is not among the participants.
                Participant accountParticipant = new Participant();
                List<MemberRow> memberContactRow = new ArrayList<>();
                List<MemberRow> adminContactRow = new ArrayList<>();
                Contacts ownerContact = new Contacts();
                Participant ownerParticipant = new Participant();
                // The account check comes first, so if this account is also the owner it gets the
                // account row and no separate owner row. Every other participant goes to the admin
                // list or the member list by isAdministrator.
                for (Participant participant : participants) {
                    ContactRow contactRow = new ContactRow();
                    if (participant.sipId.equals(AppState.getAccountName())) {
                        accountParticipant = participant;
                    } else if (participant.sipId.equals(conversation.owner)) {
                        ownerContact = AppHelper.getContactDao().getContactBySipId(participant.sipId);
                        ownerParticipant = participant;
                    } else {
                        // other members
                        Contacts contactsCache = AppHelper.getContactDao().getContactBySipId(participant.sipId);
                        Contacts invitee = AppHelper.getContactDao().getContactBySipId(participant.inviteBy);
                        contactRow.contact = contactsCache;
                        contactRow.participant = participant;
                        contactRow.inviter = invitee;
                        if (participant.isAdministrator) {
                            adminContactRow.add(contactRow);
                        } else {
                            memberContactRow.add(contactRow);
                        }
                    }
                }

                try {
                    // The casts hold because only ContactRow objects have been added to either
                    // list at this point. If an alias lookup throws, the stack trace is printed
                    // and the rows keep whatever order they have, so the list is still shown.
                    memberContactRow.sort((o1, o2) -> {
                        ContactRow r1 = (ContactRow) o1;
                        ContactRow r2 = (ContactRow) o2;
                        return r1.contact.getAlias().compareToIgnoreCase(r2.contact.getAlias());
                    });
                    adminContactRow.sort((o1, o2) -> {
                        ContactRow r1 = (ContactRow) o1;
                        ContactRow r2 = (ContactRow) o2;
                        return r1.contact.getAlias().compareToIgnoreCase(r2.contact.getAlias());
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The owner row is added only when a contact with an id above -1 was stored for
                // the owner. It is added before any other row, so it heads the list.
                if (ownerContact.id > -1) {
                    ContactRow adapter = new ContactRow();
                    adapter.contact = (ownerContact);
                    adapter.participant = (ownerParticipant);
                    adapter.inviter = AppHelper.getContactDao().getContactBySipId(ownerParticipant.inviteBy);
                    participantAdapters.add(adapter);
                }

                // This row is built after sorting, so inserting it at index 0 below keeps it ahead
                // of the alphabetically sorted rows in its section.
                ContactRow accountRow = new ContactRow();
                accountRow.contact = account1;
                accountRow.participant = accountParticipant;
                accountRow.inviter = (AppHelper.getContactDao().getContactBySipId(accountParticipant.inviteBy));

                // the own account goes first in its section
                if (accountParticipant.isAdministrator) {
                    adminContactRow.add(0, accountRow);
                } else {
                    memberContactRow.add(0, accountRow);
                }

                // Resulting order for an admin account with admins Bo and Al and member Cy: owner,
                // You, Al, Bo, Cy.
                participantAdapters.addAll(adminContactRow);
                participantAdapters.addAll(memberContactRow);
            } else {
                // Rows keep the DAO's order. Nothing here is sorted, and neither this account nor
                // the owner is set apart.
                List<MemberRow> adminRows = new ArrayList<>();
                for (Participant participant : participants) {
                    AdminRow contactRow = new AdminRow();
                    Contacts contact = AppHelper.getContactDao().getContactBySipId(participant.sipId);
                    Contacts invitee = AppHelper.getContactDao().getContactBySipId(participant.inviteBy);
                    contactRow.contact = contact;
                    contactRow.participant = participant;
                    contactRow.inviter = invitee;
                    adminRows.add(contactRow);
                }
                participantAdapters.addAll(adminRows);
            }

            // An empty result still gives the view exactly one row, a HeaderRow.
            if (participantAdapters.isEmpty()) {
                participantAdapters.add(new HeaderRow());
            }

            // Default settings are used when configure is empty. A malformed JSON string throws
            // here and goes to the error handler.
            GroupSettings settings = new GroupSettings();
            if (!conversation.configure.isEmpty()) {
                JSONObject json = new JSONObject(conversation.configure);
                settings = new GroupSettings(json);
            }
            // The flag becomes true only when membership approval is enabled and this account is
            // the owner or a stored administrator. With approval off it stays false for everyone.
            boolean isAdministrator = false;
            if (settings.membershipApproval) {
                if (!AppState.getAccountName().equals(conversation.owner)) {
                    isAdministrator = AppHelper.getParticipantDao()
                        .getParticipant(AppState.getAccountName(), conversation.id)
                        .isAdministrator;
                } else {
                    // the owner always have privilege.
                    isAdministrator = true;
                }
            }

            // Both counts come straight from the DAO, independent of the rows built above. For
            // example, 3 participants counted with the true flag give an adminCount of 4.
            int memberCount = AppHelper.getParticipantDao().countParticipants(conversation.id, false);
            // The members other than this account, and this account.
            int adminCount = AppHelper.getParticipantDao().countParticipants(conversation.id, true) + 1;
            // The snapshot fields go to showRows in the order rows, admin flag, regular count,
            // admin count.
            return new MemberSnapshot(participantAdapters, isAdministrator, memberCount, adminCount);
        })
            .subscribeOn(interactor.io())
            .observeOn(interactor.computation())
            .subscribe(memberSnapshot -> view.showRows(memberSnapshot.items, memberSnapshot.isAdmin, memberSnapshot.regularCount, memberSnapshot.adminCount),
                error -> {
                    view.showErrorDialog(R.string.error_occurred);
                }));
    }

    /**
     * Creates a conversation with the clicked contact through Preconditions.createGroup and opens
     * it when the returned id is above 0. Otherwise create_message_failed is shown. The request
     * JSON carries the contact's sipId under "participants" and "2" under "conv_type".
     */
    @Override
    public void onMemberClicked(Contacts item) {
        view.showProgress();
        CompositeDisposable disposables = getDisposables();
        Map<String, RequestBody> queries = new HashMap<>();
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("participants", item.sipId);
            requestBody.put("conv_type", "2");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The JSON is sent as a single text/plain part named "data" in the query map passed to
        // createGroup.
        queries.put("data", RequestBody.create(requestBody.toString(), MediaType.parse("text/plain")));
        disposables.add(Observable.fromCallable(() -> Preconditions.createGroup(item, queries))
            .subscribeOn(interactor.io())
            .observeOn(interactor.computation())
            .subscribe(conversation -> {
                view.hideProgress();
                if (conversation.id > 0)
                    view.showConversation(conversation);
                else view.showErrorDialog(R.string.create_message_failed);
            }, throwable -> {
                // Failures are dropped once the view is detached. The success path above has no
                // such check.
                if (!isViewAttached())
                    return;
                view.hideProgress();
                // An ApiException with code 617 shows the blocked state for the contact. Any other
                // ApiException code skips the connectivity branch and falls through to
                // create_message_failed.
                if (throwable instanceof ApiException) {
                    if (((ApiException) throwable).code == 617) {
                        view.showBlocked(item);
                        return;
                    }
                }
                else if (throwable instanceof NoConnectivityException) {
                    view.showErrorDialog(R.string.please_check_connection);
                    return;
                }

                view.showErrorDialog(R.string.create_message_failed);
            }));
    }

    @Override
    public void refresh() {
        CompositeDisposable disposables = getDisposables();
        disposables.add(Observable.fromCallable(() -> {
            SettingTable table = AppHelper.getSettingDao().getSettings();
            JSONObject config = new JSONObject(table.value);
            boolean enable = false;
            // Without that key the result stays false.
            if (config.has("active_group_management")) {
                JSONObject activeGroup = config.getJSONObject("active_group_management");
                enable = activeGroup.optBoolean("enable", false);
                // Each bound is read only when its key is present. A missing bound or a stored 0
                // leaves it at 0, and a 0 bound is ignored by the checks below.
                int minVersion = 0;
                if (activeGroup.has("min_version_code"))
                    minVersion = activeGroup.optInt("min_version_code", 0);
                long startTime = 0;
                if (activeGroup.has("start_time"))
                    startTime = activeGroup.optLong("start_time", 0);
                long endTime = 0;
                if (activeGroup.has("end_time"))
                    endTime = activeGroup.optLong("end_time", 0);
                long now = AppState.getNetworkTime();
                // The fixed 517 is compared with min_version_code: a value of 518 turns the
                // feature off, while 517 or lower leaves enable as it is.
                if (517 < minVersion) {
                    enable = false;
                }

                // Bounds are checked against AppState's network time. For example, start_time 1000
                // and now 900 give false, and end_time 1000 with now 1001 also gives false.
                if (startTime > 0 && now < startTime) {
                    enable = false;
                }

                if (endTime > 0 && now > endTime) {
                    enable = false;
                }
            }
            return enable;
        })
            .subscribeOn(interactor.io())
            .observeOn(interactor.io())
            .subscribe(isEnable -> view.setLoading(isEnable), throwable -> view.setLoading(false)));
    }

    /**
     * Reads the contact again by its id on the io scheduler and hands the result to a
     * ContactConsumer built around the callback. Failures go to the shared ErrorConsumer.INSTANCE.
     */
    @Override
    public void fetchContact(Contacts item, Consumer<Contacts> callback) {
        CompositeDisposable disposables = getDisposables();
        disposables.add(Observable.fromCallable(() -> AppHelper.getContactDao().getContact(item.id))
            .subscribeOn(interactor.io())
            .observeOn(interactor.computation())
            .subscribe(new ContactConsumer(callback), ErrorConsumer.INSTANCE));
    }

    /**
     * Sends a demoteAdmin request for the contact in this conversation. On success the map step
     * stores the new conversation hash, clears the participant's administrator flag, and records a
     * local message with cmd 40 before the view is updated.
     */
    @Override
    public void demoteMember(Contacts item, Conversation conversation) {
        PromoteAdminRequest requestBody = new PromoteAdminRequest();
        requestBody.sipId = item.sipId;
        requestBody.convId = conversation.identity;
        CompositeDisposable disposables = getDisposables();
        disposables.add(navigator.demoteAdmin(requestBody)
            .map(response -> {
                // Only the last three digits of the code are checked. For example, 1200 % 1000 is
                // 200 and passes, while 1403 % 1000 is 403 and becomes an ApiException carrying
                // the full code.
                if (response.code % 1000 != 200) {
                    throw new ApiException(response.code);
                }
                Conversation conversationCache = AppHelper.getConversationDao().getConversation(conversation.id);
                conversationCache.hash = response.data.newHash;
                AppHelper.getConversationDao().updateConversation(conversationCache);

                Participant participant = AppHelper.getParticipantDao().getParticipant(item.sipId, conversation.id);
                participant.isAdministrator = false;

                AppHelper.getParticipantDao().updateParticipant(participant);
                // The caller's conversation object also receives the new hash, so it matches the
                // stored row.
                conversation.hash = response.data.newHash;

                Messages messages = new Messages();
                messages.cmd = 40;
                messages.convId = conversationCache.id;
                messages.convIdentity = conversationCache.identity;
                messages.type = 5;
                messages.author = AppState.getAccountName();
                messages.time = AppState.getNetworkTime();
                messages.sessionId = AppState.getStartTimestamp();
                messages.body = item.sipId;
                // The stored message body is the member's sipId and cmdBody is "false", the new
                // flag value. removeMember writes "true" in the same way.
                messages.cmdBody = String.valueOf(participant.isAdministrator);
                AppHelper.getMessageDao().insertMessage(messages);
                MemberChange change = new MemberChange(item, conversationCache, participant);
                return change;
            })
            .subscribeOn(interactor.io())
            .observeOn(interactor.computation())
            .subscribe(adminChange -> {
                long delay = 0;
                if (view.getCommandService() != null) {
                    // A RemoteException thrown here is not caught in this consumer. RxJava passes
                    // it to the error consumer below, which shows error_occurred.
                    view.getCommandService().sendCommandEvent(40, item.sipId, "", adminChange.conversation);
                } else {
                    delay = 2000;
                    // When the service is still missing, the command is tried once more after 2000
                    // ms and silently dropped if it is still null. The view is shown the change
                    // either way.
                    new Handler().postDelayed(() -> {
                        try {
                            if (view.getCommandService() != null)
                                view.getCommandService().sendCommandEvent(40, item.sipId, "", adminChange.conversation);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }, delay);
                }
                view.showParticipant(adminChange.contact, adminChange.participant);
            }, error -> {
                view.hideProgress();
                view.showErrorDialog(R.string.error_occurred);
            }));
    }

    /**
     * One search request pushed through the flow. The class keeps Object identity equality and
     * sendInvite creates a new instance each call, so the same text typed twice still passes
     * distinctUntilChanged.
     */
    public static class SearchQuery {
        public String query = "";
        public int filterType = 0;
    }

    /**
     * Carries the outcome of a role or membership change from a map step to its subscriber.
     * allContacts is filled only by changeParticipant and is otherwise empty.
     */
    public static class MemberChange {
        public Contacts contact;
        public Conversation conversation;
        public Participant participant;
        public List<Contacts> allContacts = new ArrayList<>();

        public MemberChange(Contacts contact, Conversation conversation, Participant participant) {
            this.contact = contact;
            this.conversation = conversation;
            this.participant = participant;
        }
    }

    /**
     * One delivery for showRows. The list replaces the default empty list, and the counts are
     * shown exactly as given.
     */
    public static class MemberSnapshot {
        public List<MemberRow> items = new ArrayList<>();
        public boolean isAdmin = false;
        public int regularCount = 0;
        public int adminCount = 0;

        public MemberSnapshot(List<MemberRow> items, boolean isAdmin, int regularCount, int adminCount) {
            this.items = items;
            this.isAdmin = isAdmin;
            this.regularCount = regularCount;
            this.adminCount = adminCount;
        }
    }

    /**
     * Stores a local message with cmd 37 and type 5 whose body is the participant's sipId,
     * authored by this account at network time within the current session. It returns the same
     * participant, so it fits as a step in a map chain.
     */
    public static Participant insertPromoteMessage(Conversation conv, Participant object) throws Exception {
        Messages messages = new Messages();
        messages.cmd = 37;
        messages.convId = conv.id;
        messages.convIdentity = conv.identity;
        messages.type = 5;
        messages.author = AppState.getAccountName();
        messages.time = AppState.getNetworkTime();
        messages.sessionId = AppState.getStartTimestamp();
        messages.body = object.sipId;
        AppHelper.getMessageDao().insertMessage(messages);
        return object;
    }

    /**
     * Adds the contact to the conversation through Preconditions.addParticipant and maps the
     * result to a Participant with ConversationParticipantMapper. It then sends cmd 37 for that
     * participant's sipId, shows the contact, and reloads the waiting list with filter 1.
     */
    @Override
    public void kickMember(Contacts item, Conversation conversation) {
        view.showProgress();
        CompositeDisposable disposables = getDisposables();
        disposables.add(Observable.fromCallable(() -> Preconditions.addParticipant(conversation, item))
            .map(new ConversationParticipantMapper(conversation))
            .subscribeOn(interactor.io())
            .observeOn(interactor.computation())
            .subscribe(participant -> {
                view.hideProgress();
                if (view.getCommandService() != null)
                    try {
                        view.getCommandService().sendCommandEvent(37, participant.sipId, "", conversation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                else {
                    new Handler().postDelayed(() -> {
                        try {
                            if (view.getCommandService() != null)
                                view.getCommandService().sendCommandEvent(37, participant.sipId, "", conversation);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }, 2000);
                }
                view.showContact(item);
                // The approved person is now a member: the waiting rows and both counts are read
                // again, through the typed search when there is one.
                if (searchText.isEmpty()) loadMembers(conversation, 1);
                else sendInvite(searchText, 1, conversation);
            }, error -> {
                view.hideProgress();
                // Three codes get their own dialog: 605 and 617 show a contact-specific message,
                // and 702 shows the server message resolved from the exception. resolveMessageRes
                // is computed for every ApiException but used only for 702. Any other code falls
                // through to content_member_approve_failed.
                if (error instanceof ApiException) {
                    ApiException apiException = (ApiException) error;
                    int resolveMessageRes = apiException.resolveMessageRes();
                    int code = apiException.code;
                    if (code == 605) {
                        view.showMember(
                            R.string.title_approve_failed,
                            R.string.content_member_approve_failed_delete, item
                        );
                        return;
                    } else if (code == 617) {
                        view.showMember(
                            R.string.title_approve_failed,
                            R.string.content_member_approve_failed_disable, item
                        );
                        return;
                    } else if (code == 702) {
                        view.showCount(
                            R.string.title_approve_failed,
                            resolveMessageRes
                        );
                        return;
                    }
                } else if (error instanceof NoConnectivityException) {
                    this.view.showToastId(R.string.please_check_connection);
                    return;
                }
                view.showErrorDialog(R.string.content_member_approve_failed);
            }));
    }

    /**
     * Sends a deleteParticipants request with the contact's sipId as its only entry. When the
     * code's last three digits are 200 or 202 (for example 1202), cmd 34 goes to the command
     * service and the contact is shown. Any other code shows error_occurred. No local rows are
     * changed here.
     */
    @Override
    public void promoteMember(Contacts item, Conversation conversation) {
        view.showProgress();
        ArrayList<String> sipIds = new ArrayList<>();
        sipIds.add(item.sipId);

        DeleteParticipantsRequest requestBody = new DeleteParticipantsRequest();
        requestBody.convIdentity = conversation.identity;
        requestBody.participants = sipIds;

        CompositeDisposable disposables = getDisposables();
        disposables.add(navigator.deleteParticipants(requestBody)
            .subscribeOn(interactor.io())
            .observeOn(interactor.computation())
            .subscribe(new io.reactivex.functions.Consumer<BaseResponse>() {
                @Override
                public void accept(BaseResponse response) throws Exception {
                    view.hideProgress();
                    int code = response.code % 1000;
                    if (code == 200 || code == 202) {
                        if (view.getCommandService() != null)
                            try {
                                view.getCommandService().sendCommandEvent(34, item.sipId, "", conversation);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        else {
                            // Same single delayed try as the other actions: after 2000 ms the
                            // command is sent only if the service has appeared by then.
                            new Handler().postDelayed(() -> {
                                try {
                                    if (view.getCommandService() != null)
                                        view.getCommandService().sendCommandEvent(34, item.sipId, "", conversation);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }, 2000);
                        }
                        view.showContact(item);
                    } else {
                        view.showErrorDialog(R.string.error_occurred);
                    }
                }
            }, new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    view.hideProgress();
                    view.showErrorDialog(R.string.error_occurred);
                }
            }));
    }

    /**
     * Sends a promoteAdmin request and, on a code ending in 200, stores the new conversation hash
     * and sets the participant's administrator flag. It records a cmd 40 message with cmdBody
     * "true" and updates the view as demoteMember does.
     */
    @Override
    public void removeMember(Contacts item, Conversation conversation) {
        PromoteAdminRequest requestBody = new PromoteAdminRequest();
        requestBody.sipId = item.sipId;
        requestBody.convId = conversation.identity;

        CompositeDisposable disposables = getDisposables();
        disposables.add(navigator.promoteAdmin(requestBody)
            .map(response -> {
                if (response.code % 1000 != 200) {
                    throw new ApiException(response.code);
                }
                // This fetches the stored conversation, not the passed one. A missing row or
                // participant throws inside the map step and reaches the error consumer.
                Conversation conversationCache = AppHelper.getConversationDao().getConversation(conversation.id);
                conversationCache.hash = response.data.newHash;
                AppHelper.getConversationDao().updateConversation(conversationCache);

                Participant participant = AppHelper.getParticipantDao().getParticipant(item.sipId, conversation.id);
                participant.isAdministrator = true;

                AppHelper.getParticipantDao().updateParticipant(participant);
                conversation.hash = response.data.newHash;

                Messages messages = new Messages();
                messages.cmd = 40;
                messages.convId = conversationCache.id;
                messages.convIdentity = conversationCache.identity;
                messages.type = 5;
                messages.author = AppState.getAccountName();
                messages.time = AppState.getNetworkTime();
                messages.sessionId = AppState.getStartTimestamp();
                messages.body = item.sipId;
                messages.cmdBody = String.valueOf(participant.isAdministrator);
                AppHelper.getMessageDao().insertMessage(messages);

                MemberChange change = new MemberChange(item, conversationCache, participant);
                return change;
            })
            .subscribeOn(interactor.io())
            .observeOn(interactor.computation())
            .subscribe(adminChange -> {
                long delay = 0;
                if (view.getCommandService() != null) {
                    view.getCommandService().sendCommandEvent(40, item.sipId, "", adminChange.conversation);
                } else {
                    delay = 2000;
                    new Handler().postDelayed(() -> {
                        try {
                            if (view.getCommandService() != null)
                                view.getCommandService().sendCommandEvent(40, item.sipId, "", adminChange.conversation);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }, delay);
                }
                view.showParticipant(adminChange.contact, adminChange.participant);
            }, error -> {
                view.hideProgress();
                view.showErrorDialog(R.string.error_occurred);
            }));
    }

    /**
     * Runs AddParticipantTask for the given participant on the io scheduler. It then records a cmd
     * 38 message and sends cmd 38 to the command service together with every contact of the
     * conversation. The map step builds its result from the participant argument, not from the
     * task's return value.
     */
    @Override
    public void changeParticipant(Contacts item, Participant participant, Conversation conversation) {
        view.showProgress();
        CompositeDisposable disposables = getDisposables();
        disposables.add(Observable.fromCallable((Callable<Participant>) new AddParticipantTask(conversation, participant))
            .map(participant1 -> {
                List<Contacts> adminsCache = AppHelper.getContactDao().getAdminContacts(conversation.id);
                adminsCache.removeIf(input -> input.sipId.equals(AppState.getAccountName()));
                Contacts inviter = AppHelper.getContactDao().getContactBySipId(participant.inviteBy);
                if (!adminsCache.contains(inviter)) {
                    adminsCache.add(inviter);
                }
                // Read after the task has run, so the list sent to the command service reflects
                // the conversation's stored contacts at that point.
                List<Contacts> contacts = AppHelper.getContactDao().getConversationContacts(conversation.id);
                MemberChange change = new MemberChange(item, conversation, participant);
                change.allContacts.addAll(contacts);

                Messages messages = new Messages();
                messages.cmd = 38;
                messages.convId = conversation.id;
                messages.convIdentity = conversation.identity;
                messages.type = 5;
                messages.author = AppState.getAccountName();
                messages.time = AppState.getNetworkTime();
                messages.sessionId = AppState.getStartTimestamp();
                messages.body = participant.sipId;
                AppHelper.getMessageDao().insertMessage(messages);

                return change;
            })
            .subscribeOn(interactor.io())
            .observeOn(interactor.computation())
            .subscribe(adminChange -> {
                view.hideProgress();
                if (view.getCommandService() != null)
                    try {
                        // The Messages object passed here is newly created and empty. Only the
                        // command number, sipId, conversation and contact list come from this
                        // call.
                        view.getCommandService().sendContactsCommandEvent(
                            38,
                            participant.sipId,
                            adminChange.conversation, new Messages(), adminChange.allContacts
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                else {
                    new Handler().postDelayed(() -> {
                        try {
                            if (view.getCommandService() != null)
                                view.getCommandService().sendContactsCommandEvent(
                                    38,
                                    participant.sipId,
                                    adminChange.conversation, new Messages(), adminChange.allContacts
                                );

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }, 2000);
                }
                view.showContact(item);
            }, error -> {
                // Any ApiException shows the approval-failed dialog, a missing connection shows a
                // toast, and everything else shows error_occurred.
                view.hideProgress();
                if (error instanceof ApiException) {
                    view.showErrorDialog(R.string.content_member_approve_failed);
                } else if (error instanceof NoConnectivityException){
                    this.view.showToastId(R.string.please_check_connection);
                } else {
                    view.showErrorDialog(R.string.error_occurred);
                }
            }));
    }

    /**
     * Searches the conversation's participants by alias or sipId and shows the matches with
     * counts. The first call builds and subscribes the search flow, and later calls reuse it
     * through searchEmitter. searchText is stored before anything else, so kickMember can repeat
     * the latest search.
     */
    @Override
    public void sendInvite(String text, int filterType, Conversation conversation) {
        searchText = text;
        SearchQuery query = new SearchQuery();
        query.query = text;
        query.filterType = filterType;
        if (searchEmitter != null) {
            // Once the flow exists, an empty text bypasses it and reloads the full list through
            // loadMembers. Only the very first query, even an empty one, is filtered by the flow.
            // An empty query matches everyone, since any string contains "".
            if (text.isEmpty()) {
                loadMembers(conversation, filterType);
            } else {
                searchEmitter.onNext(query);
            }
            return;
        }

        CompositeDisposable disposables = getDisposables();
        // Flowable.create runs when the flow is subscribed: it keeps the emitter and emits the
        // first query. LATEST keeps only the newest pending query, and the 100 ms debounce means
        // only a pause in typing reaches the map step.
        disposables.add(Flowable.<SearchQuery>create(e -> {
            this.searchEmitter = e;
            e.onNext(query);
        }, BackpressureStrategy.LATEST)
            .debounce(100L, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .map(searchQuery -> {
                // The list read with the true flag is extended in place with the false-flag list,
                // so each search walks both sets in that order.
                List<Participant> allOwnerParticipants = AppHelper.getParticipantDao().getParticipants(conversation.id, true);
                List<Participant> allParticipants = AppHelper.getParticipantDao().getParticipants(conversation.id, false);

                allOwnerParticipants.addAll(allParticipants);

                // The query is trimmed, normalized and lowercased with Locale.ROOT. Aliases below
                // use the same normalization but lowercase with the default locale.
                String query1 = searchQuery.query.trim();
                query1 = StringUtils.normalize(query1).toLowerCase(Locale.ROOT);

                List<MemberRow> sections = new ArrayList<>();

                ContactRow ownerRow = new ContactRow();

                int regularCount = 0;
                int adminCount = 0;

                boolean isAdministrator = false;

                for (Participant participant : allOwnerParticipants) {
                    // This account never appears in the results or counts. Only its administrator
                    // flag is read, and that flag stays false when the account is not among the
                    // participants.
                    if (participant.sipId.equals(AppState.getAccountName())) {
                        isAdministrator = participant.isAdministrator;
                        continue;
                    }
                    Contacts contact = AppHelper.getContactDao().getContactBySipId(participant.sipId);
                    String alias = StringUtils.normalize(contact.getAlias()).toLowerCase();
                    // Counts cover every match, whatever the filter: a matching participant with
                    // isMember set raises adminCount, and any other match raises regularCount. For
                    // example, two matches of which one has isMember give 1 and 1.
                    if (alias.contains(query1) || contact.sipId.toLowerCase().contains(query1)) {
                        if (participant.isMember) {
                            adminCount++;
                        } else {
                            regularCount++;
                        }
                        // Filter 0 lists matching participants with isMember as ContactRow and
                        // holds the owner aside. Filter 1 lists the rest as AdminRow. Any other
                        // filter value produces counts but no rows.
                        if (searchQuery.filterType == 0) {
                            if (participant.isMember) {
                                participant.toString();
                                ContactRow adapter = new ContactRow();
                                Contacts inviter = AppHelper.getContactDao().getContactBySipId(participant.inviteBy);
                                adapter.participant = participant;
                                adapter.contact = contact;
                                adapter.inviter = inviter;

                                if (participant.sipId.equals(conversation.owner)) {
                                    ownerRow = adapter;
                                } else {
                                    sections.add(adapter);
                                }
                            }
                        } else if (searchQuery.filterType == 1) {
                            if (!participant.isMember) {
                                AdminRow adapter = new AdminRow();
                                Contacts invitee = AppHelper.getContactDao().getContactBySipId(participant.sipId);
                                Contacts inviter = AppHelper.getContactDao().getContactBySipId(participant.inviteBy);
                                adapter.participant = participant;
                                adapter.contact = invitee;
                                adapter.inviter = inviter;

                                sections.add(adapter);
                            }
                        }
                    }
                }

                // The owner is put first only under filter 0 and only when the owner matched. The
                // other rows keep DAO order without sorting, and an empty result stays empty.
                if ((searchQuery.filterType == 0) && (ownerRow.contact != null)) {
                    sections.add(0, ownerRow);
                }

                return new MemberSnapshot(sections, isAdministrator, regularCount, adminCount);
            })
            .subscribeOn(interactor.io())
            .observeOn(interactor.computation())
            .subscribe(memberSnapshot -> {
                // Results that arrive after the view is detached are dropped, but the flow and its
                // emitter stay alive for the next query.
                if (!isViewAttached())
                    return;
                view.showRows(memberSnapshot.items, memberSnapshot.isAdmin,memberSnapshot.regularCount, memberSnapshot.adminCount);
            }, error -> {
                // The flow has ended, so the next call builds a new one.
                searchEmitter = null;
                if (!isViewAttached())
                    return;
                view.showErrorDialog(R.string.error_occurred);
            }));
    }
}
