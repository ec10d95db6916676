package app.chat.item;

import com.galdarel.messenger.data.db.table.MessageReaction;
import com.galdarel.messenger.data.db.table.Messages;

import app.data.db.contract.Reporter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.util.AppState;
import app.util.Preconditions;
import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;
import app.chat.item.reaction.ItemReactionNewDto;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;
import java.util.function.Consumer;

/* Coroutine for updating reaction data from database */
@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$updateReactionChatDto$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class ReactionUpdateCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // The dto is both read and changed: its reaction field is replaced in place.
    public final ChatContentBaseDto $chatDto;
    public final MessageViewModel this$0;
    public final Function1<ChatContentBaseDto, Unit> $updateCallback;

    public ReactionUpdateCoroutine(ChatContentBaseDto chatContentBaseDto, MessageViewModel messageViewModel, Function1<? super ChatContentBaseDto, Unit> function1, Continuation<? super ReactionUpdateCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$chatDto = chatContentBaseDto;
        this.this$0 = messageViewModel;
        this.$updateCallback = (Function1<ChatContentBaseDto, Unit>) function1;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return start(scope, continuation);
    }

    public final Object start(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Each start builds a fresh instance through create and runs it once, with Unit as the
        // resumed value.
        return ((ReactionUpdateCoroutine) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ReactionUpdateCoroutine(this.$chatDto, this.this$0, this.$updateCallback, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        List<MessageReaction> messageReactionForMessageId;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(result);
        ChatContentBaseDto chatContentBaseDto = this.$chatDto;
        if (chatContentBaseDto instanceof MessageDto) {
            Messages message = ((MessageDto) chatContentBaseDto).message;
            // Holds the total reported through the consumer. It stays 0 if the consumer has not
            // been called by the time the reaction dto is built below.
            Ref.IntRef countRef = new Ref.IntRef();

            // Load all reactions for this message
            Reporter reactionStore = AppHelper.getStoreM();
            Consumer<Integer> countConsumer = count -> storeCount(countRef, count);
            // The list query is keyed on messageId, while the per-user lookup below uses
            // messageIdentity and the account name.
            messageReactionForMessageId = ((MessageDao) reactionStore).getMessageReactions(message.messageId, countConsumer);

            // Check if current user has reacted
            Reporter userReactionStore = AppHelper.getStoreM();
            MessageReaction messageReaction = ((MessageDao) userReactionStore).getMessageReaction(message.messageIdentity, AppState.getAccountName());
            // A reaction counts only when a row was found (id above -1) and its type is non-zero.
            // For example, id 7 with type 0 gives false, id 7 with type 3 gives true, and id -1
            // gives false whatever the type.
            boolean hasUserReacted = messageReaction.id > -1L && messageReaction.type != 0;

            // The arguments are, in order: the total count, whether the user reacted, the user's
            // reaction type (passed even when the user has not reacted) and the full reaction
            // list.
            ItemReactionNewDto reactionDto = new ItemReactionNewDto(
                    countRef.element,
                    hasUserReacted,
                    messageReaction.type,
                    messageReactionForMessageId
            );
            ((MessageDto) this.$chatDto).reaction = reactionDto;
            MessageViewModel messageViewModel = this.this$0;
            Function1<ChatContentBaseDto, Unit> function1 = this.$updateCallback;
            ChatContentBaseDto chatContentBaseDto2 = this.$chatDto;
            // The callback is not called directly; ReactionCallback wraps it so that launchInScope
            // decides where it runs.
            MessageViewModel.launchInScope(messageViewModel, new ReactionCallback(function1, chatContentBaseDto2));
        }

        return Unit.INSTANCE;
    }

    /* Stores the reaction count reported by the reaction query */
    public static final void storeCount(Ref.IntRef countRef, Integer num) {
        // A null count makes this check throw, so the consumer must always report a number.
        Intrinsics.checkNotNullExpressionValue(num, "count");
        countRef.element = num.intValue();
    }
}
