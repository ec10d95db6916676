/*
 * Coroutine body that resolves a SIP id to a stored contact and hands the result back through a
 * callback. invokeSuspend skips the lookup when the id equals the current account name. Otherwise
 * it queries the contact DAO and wraps the row and callback in a ContactLookupCallback, which
 * MessageViewModel.launchInScope runs. invoke and create follow the SuspendLambda pattern, so each
 * start builds a fresh instance carrying the same id, view model and callback.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;

import app.database.AppHelper;
import app.database.MessageDao;
import app.util.AppState;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$showContactsFromSipId$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class ContactLookupCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final String sipId;

    public final MessageViewModel viewModel;

    public final Function1<Contacts, Unit> callback;

    public ContactLookupCoroutine(String sipId, MessageViewModel viewModel, Function1<? super Contacts, Unit> callback, Continuation<? super ContactLookupCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.sipId = sipId;
        this.viewModel = viewModel;
        this.callback = (Function1<Contacts, Unit>) callback;
    }

    @Override
    public Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        // Each start builds a new instance through create and runs its body once with Unit as the
        // resume value; the body has no suspension points.
        return ((ContactLookupCoroutine) (Object) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ContactLookupCoroutine(sipId, viewModel, callback, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure, before any lookup happens.
        Preconditions.throwOnFailure(result);
        // The user's own id produces no callback at all, so the caller gets no reply for itself.
        if (Intrinsics.areEqual((Object) sipId, (Object) AppState.getAccountName())) {
            return Unit.INSTANCE;
        }
        // The DAO result is passed on without a check; if it is null, ContactLookupCallback throws
        // when it runs.
        Contacts contact = ((MessageDao) AppHelper.getContactDao()).getContactBySipId(sipId);
        MessageViewModel vm = viewModel;
        Contacts item = contact;
        MessageViewModel.launchInScope(vm, new ContactLookupCallback(callback, item));
        return Unit.INSTANCE;
    }
}
