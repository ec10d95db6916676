/*
 * Coroutine body that deletes a conversation and its related local data, then reports the outcome
 * on the view model's chat event LiveData. It looks up the stored conversation by the identity of
 * the one it was given. It then deletes that conversation's messages, its recent files and finally
 * the conversation row, each by the stored id. On success the posted event carries the stored
 * conversation; on any exception it carries none, so observers can tell the outcomes apart. There
 * are no suspension points, so the whole body runs in a single call.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;

import app.data.db.contract.Exporter;
import app.data.db.contract.Filter2;
import app.data.db.contract.Mapper;
import app.database.AppHelper;
import app.database.MessageDao;
import app.util.ViewUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$onDeleteConversationBotUser$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class DeleteConversationBotUserJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MessageViewModel viewModel;
    // Only its identity is read. The id used for the deletes comes from the stored copy found by
    // that identity.
    public final Conversation conversation;

    public DeleteConversationBotUserJob(Conversation conversation, MessageViewModel messageViewModel, Continuation<? super DeleteConversationBotUserJob> continuation) {
        super(2, (Continuation) continuation);
        this.conversation = conversation;
        this.viewModel = messageViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each start needs a fresh instance, so create copies the conversation and view model into
        // a new one bound to the given completion.
        return (Continuation) new DeleteConversationBotUserJob(this.conversation, this.viewModel, (Continuation) completion);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Builds a new instance and runs its body directly, with Unit as the resume value.
        return ((DeleteConversationBotUserJob) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows before any data is touched.
        ViewUtils.throwOnFailure($result);
        try {
            Mapper conversationStore = AppHelper.getConversationStore();
            String identity = this.conversation.identity;
            // If the lookup yields null, reading its id below throws and the catch posts the
            // failure event.
            Conversation targetConv = ((MessageDao) conversationStore).getConversationByIdentity(identity);
            Filter2 messageStore = AppHelper.getMessageStore();
            // Messages are deleted first, recent files next and the conversation row last. A
            // failure partway therefore leaves the conversation row in place.
            long j = targetConv.id;
            ((MessageDao) messageStore).deleteMessagesByConversation(j);
            Exporter recentFileStore = AppHelper.getRecentFileStore();
            long j2 = targetConv.id;
            ((MessageDao) recentFileStore).deleteRecentFilesByConversation(j2);
            Mapper conversationStore2 = AppHelper.getConversationStore();
            long j3 = targetConv.id;
            ((MessageDao) conversationStore2).deleteConversation(j3);
            // postValue is used because it can be called from a background thread; observers
            // receive the stored conversation.
            this.viewModel.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionDeleteConversationBotUser, targetConv, null, null, 12));
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is printed and not rethrown, so the coroutine still completes normally
            // after posting the empty event.
            this.viewModel.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionDeleteConversationBotUser, null, null, null, 14));
        }
        return Unit.INSTANCE;
    }
}
