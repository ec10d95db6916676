/*
 * Looks up a contact by the id of a given owner contact, then wraps the result and the caller's
 * consumer in a ContactDetailCallback and passes it, with the owning view model, to
 * MessageViewModel.launchInScope. The coroutine never suspends: invokeSuspend does the lookup and
 * the hand-off in one pass and returns Unit.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;

import app.database.AppHelper;
import app.database.MessageDao;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$getContactDetail$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class ContactDetailCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Function1<Contacts, Unit> $callback;
    public final Contacts $owner;
    public final MessageViewModel this$0;

    public ContactDetailCoroutine(Contacts contacts, MessageViewModel messageViewModel, Function1<? super Contacts, Unit> function1, Continuation<? super ContactDetailCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$owner = contacts;
        this.this$0 = messageViewModel;
        this.$callback = (Function1<Contacts, Unit>) function1;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ContactDetailCoroutine(this.$owner, this.this$0, this.$callback, (Continuation) continuation);
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        // Starts a new instance at once with Unit as the resumed value, so every call repeats the
        // lookup.
        return new ContactDetailCoroutine(this.$owner, this.this$0, this.$callback, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Checks the resumed value before any store access.
        Preconditions.throwOnFailure(obj);
        // Only the owner's id is used. The consumer later gets this freshly read contact, not the
        // owner object, and a null result makes ContactDetailCallback throw when it is invoked.
        Contacts contact = ((MessageDao) AppHelper.getContactStore()).getContact(this.$owner.id);
        MessageViewModel.launchInScope(this.this$0, new ContactDetailCallback(this.$callback, contact));
        return Unit.INSTANCE;
    }
}
