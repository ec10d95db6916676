/*
 * Coroutine body that turns poll results into display lists of voters. For each poll option it
 * builds a ContactGroup titled with the option, holding one Contacts entry per voter id.
 * Separately, it builds one ContactItem for each id in userIds. Ids equal to the current account
 * name are shown using the account row's avatar and alias; all other ids come from the contact
 * DAO. Both lists reach onResult through a VoteUsersCallback launched by the view model, and any
 * exception instead posts an ActionHandleError event on showErrorNotifyEvent.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;

import app.database.AppHelper;
import app.database.MessageDao;
import app.ui.datepicker.poll.option.PollOption;
import e.i.a.o.o0.m0.model.ContactGroup;
import e.i.a.o.o0.m0.model.ContactItem;
import e.i.a.o.o0.m0.model.ListItem;
import app.util.AppState;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$showListUserVote$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class VoteUsersCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final List<PollOption> items;

    public final List<String> userIds;

    public final MessageViewModel viewModel;

    public final Function2<List<? extends ListItem>, List<? extends ListItem>, Unit> onResult;

    public VoteUsersCoroutine(List<? extends PollOption> items, List<String> userIds, MessageViewModel viewModel, Function2<? super List<? extends ListItem>, ? super List<? extends ListItem>, Unit> onResult, Continuation<? super VoteUsersCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.items = (List<PollOption>) items;
        this.userIds = userIds;
        this.viewModel = viewModel;
        this.onResult = (Function2<List<? extends ListItem>, List<? extends ListItem>, Unit>) (Function2) onResult;
    }

    @Override
    public Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        // Each start creates a fresh instance through create and runs the whole body at once; it
        // never suspends.
        return ((VoteUsersCoroutine) (Object) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new VoteUsersCoroutine(items, userIds, viewModel, onResult, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(result);
        // One try covers every lookup, so a failure on any voter drops both lists, and onResult is
        // not called at all.
        try {
            List<ListItem> groupItems = new ArrayList<ListItem>();
            List<ListItem> contactItems = new ArrayList<ListItem>();
            Iterator<PollOption> iterator = items.iterator();
            Iterator iterator2;

            // One group per poll option, holding the contacts that voted for it.
            while (iterator.hasNext()) {
                PollOption poll = iterator.next();
                ContactGroup groupItem = new ContactGroup();
                groupItem.title = poll.title;
                iterator2 = poll.voterIds.iterator();
                while (iterator2.hasNext()) {
                    String userId = (String) iterator2.next();
                    // The current user is not looked up in contacts; a temporary Contacts is built
                    // from the account with only avatar and alias set, so its other fields keep
                    // their defaults.
                    if (Intrinsics.areEqual((Object) userId, (Object) AppState.getAccountName())) {
                        MessageDao accountDao = AppHelper.getAccountDao();
                        Account account = accountDao.getAccount();
                        Contacts c = new Contacts();
                        c.avatar = account.avatar;
                        c.alias = account.alias;
                        groupItem.contacts.add(c);
                    } else {
                        MessageDao contactDao = AppHelper.getContactDao();
                        Contacts contactBySipId = contactDao.getContactBySipId(userId);
                        // Whatever the DAO returns is added without a check.
                        groupItem.contacts.add(contactBySipId);
                    }
                }
                // Groups keep poll-option order, and an option with no voters still yields a group
                // with an empty contact list.
                groupItems.add(groupItem);
            }
            // iterator2 is reused for the flat voter list, which is independent of the option
            // lists. For example, options A with voters [x, me] and B with [y], plus userIds [x,
            // y, me], give groups of sizes 2 and 1 and three contact items.
            iterator2 = ((Iterable<String>) userIds).iterator();

            while (iterator2.hasNext()) {
                String userId = (String) iterator2.next();
                // Every id gets its own ContactItem, so duplicates in userIds produce duplicate
                // rows.
                ContactItem contactItem = new ContactItem();
                if (Intrinsics.areEqual((Object) userId, (Object) AppState.getAccountName())) {
                    MessageDao accountDao2 = AppHelper.getAccountDao();
                    Account account2 = accountDao2.getAccount();
                    Contacts c = new Contacts();
                    c.avatar = account2.avatar;
                    c.alias = account2.alias;
                    contactItem.contact = c;
                } else {
                    MessageDao contactDao2 = AppHelper.getContactDao();
                    contactItem.contact = contactDao2.getContactBySipId(userId);
                }
                contactItems.add(contactItem);
            }
            // Reached only when every lookup in both loops succeeded.
            MessageViewModel.launchInScope(viewModel, new VoteUsersCallback(onResult, groupItems, contactItems));
        } catch (Exception exception) {
            // The caught exception travels inside the event so the observer can present it; no
            // partial lists are delivered.
            viewModel.showErrorNotifyEvent.postValue(new ChatActionEvent(ActionType.ActionHandleError, exception, null, null, 12));
        }
        return Unit.INSTANCE;
    }
}
