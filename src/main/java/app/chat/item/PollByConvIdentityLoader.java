/*
 * Coroutine body that loads the polls of one conversation from the poll store, turns each one into
 * a list-row item and passes the finished list to a callback. The title comes from each poll's
 * JSON data. The message store says whether the poll's message came from the current account,
 * which decides whether the account alias or the author's contact name is shown. An empty result
 * gives one GroupContactItem instead of an empty list. The callback runs through the view model's
 * launchInScope, and any exception is posted as an error event instead, so the callback is not
 * called.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PollMessage;

import app.database.AppHelper;
import app.database.MessageDao;
import e.i.a.o.s.i0.contact.item.ContactItem;
import e.i.a.o.s.i0.contact.item.ContactItemBase;
import e.i.a.o.s.i0.contact.item.GroupContactItem;
import app.ui.datepicker.poll.model.PollOption;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$getPollByConvIdentity$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class PollByConvIdentityLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    // Conversation identity passed to getPollMessages together with the constant 1.
    public final String convIdentity;
    public final MessageViewModel viewModel;
    // Receives the finished rows. It is called only inside launchInScope, never straight from the
    // coroutine body.
    public final Function1<List<? extends ContactItemBase>, Unit> callback;

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given continuation and runs it; the first argument
        // is not used.
        return new PollByConvIdentityLoader(this.convIdentity, this.viewModel, this.callback, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure, before any store is touched.
        Preconditions.throwOnFailure(obj);
        try {
            List<PollMessage> pollMessages = ((MessageDao) AppHelper.getPollStore()).getPollMessages(this.convIdentity, 1);
            final ArrayList<ContactItemBase> arrayList = new ArrayList<>();
            // With no polls, the receiver still gets exactly one element: a GroupContactItem
            // placeholder.
            if (pollMessages.size() == 0) {
                arrayList.add(new GroupContactItem());
                MessageViewModel.launchInScope(this.viewModel, new Function0() {
                    @Override
                    public final Object invoke() {
                        callback.invoke(arrayList);
                        return Unit.INSTANCE;
                    }
                });
            } else {
                for (PollMessage pollMessage : pollMessages) {
                    ContactItem contactItem = new ContactItem();
                    JSONObject jSONObject = new JSONObject(pollMessage.data);
                    Preconditions.getString(jSONObject, "_id");
                    String string = Preconditions.getString(jSONObject, "title");
                    JSONArray jsonArray = Preconditions.getJsonArray(jSONObject, "options");
                    ArrayList<PollOption> arrayList2 = new ArrayList<>();
                    int length = jsonArray.length();
                    // optJSONObject returns null for entries that are not JSON objects, so such
                    // entries are skipped rather than throwing.
                    for (int i = 0; i < length; i++) {
                        JSONObject optJSONObject = jsonArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            arrayList2.add(new PollOption(optJSONObject));
                        }
                    }
                    contactItem.name = string;
                    Messages messageByIdentity = ((MessageDao) AppHelper.getMessageStore()).getMessageByIdentity(pollMessage.messageIdentity);
                    // Polls sent by the current account show the account alias in sipId; polls
                    // from others show the author's contact name, found by sip id.
                    if (messageByIdentity.isFromSelf()) {
                        contactItem.sipId = ((MessageDao) AppHelper.getAccountStore()).getAccount().alias;
                    } else {
                        contactItem.sipId = ((MessageDao) AppHelper.getContactStore()).getContactBySipId(messageByIdentity.author).getName();
                    }
                    contactItem.createdAt = pollMessage.createdAt;
                    String str = pollMessage.userVote;
                    Intrinsics.checkNotNullExpressionValue(str, "message.userVote");
                    // deleted marks whether the user has voted. For example, userVote "a1,b2"
                    // gives true and "" gives false.
                    contactItem.deleted = str.length() > 0;
                    // The row fields are reused for poll data: avatarUrl holds the poll identity,
                    // updatedAt holds the end time and type holds the poll status.
                    contactItem.avatarUrl = pollMessage.pollIdentity;
                    contactItem.selected = false;
                    contactItem.updatedAt = pollMessage.timeEnd;
                    contactItem.type = pollMessage.status;
                    arrayList.add(contactItem);
                }
                MessageViewModel.launchInScope(this.viewModel, new Function0() {
                    @Override
                    public final Object invoke() {
                        callback.invoke(arrayList);
                        return Unit.INSTANCE;
                    }
                });
            }
        } catch (Exception e) {
            // A failure anywhere, including bad JSON or a missing message or contact, ends here.
            // The exception travels inside a ChatActionEvent and the callback is skipped.
            this.viewModel.showErrorNotifyEvent.postValue(new ChatActionEvent(ActionType.ActionHandleError, e, null, null, 12));
        }
        return Unit.INSTANCE;
    }

    public PollByConvIdentityLoader(String str, MessageViewModel messageViewModel, Function1<? super List<? extends ContactItemBase>, Unit> function1, Continuation<? super PollByConvIdentityLoader> continuation) {
        // Arity 2 matches the two-argument invoke of Function2.
        super(2, (Continuation) continuation);
        this.convIdentity = str;
        this.viewModel = messageViewModel;
        this.callback = (Function1<List<? extends ContactItemBase>, Unit>) (Function1) function1;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Copies the captured identity, view model and callback into a new instance bound to the
        // supplied continuation.
        return (Continuation<Unit>) (Continuation) new PollByConvIdentityLoader(this.convIdentity, this.viewModel, this.callback, (Continuation) continuation);
    }
}
