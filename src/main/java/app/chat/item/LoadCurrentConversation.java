/*
 * Coroutine body that reads the current conversation identity from settings, looks up that
 * conversation and stores it in the view model with its last message id and time. It has no
 * suspension points, so invokeSuspend returns Unit directly. invoke and create each build a fresh
 * instance bound to the same view model.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;

import app.database.AppHelper;
import app.database.MessageDao;
import app.ui.util.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$getCurrentConversation$1",
        f = "MessageViewModel.kt",
        l = {},
        m = "invokeSuspend")
public final class LoadCurrentConversation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageViewModel viewModel;

    @Override
    public Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        Continuation continuation = (Continuation) p2;
        // Each invoke builds a new instance with the given continuation and runs it at once, with
        // Unit as the resumed result.
        return (new LoadCurrentConversation(this.viewModel, continuation).invokeSuspend(Unit.INSTANCE));
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(result);
        String currentConversationIdentity = AppHelper.getSettings().getCurrentConversationIdentity();
        // A null identity throws NullPointerException here instead of failing later at length().
        Intrinsics.checkNotNullExpressionValue(currentConversationIdentity, "currentConversationIdentity");
        // An empty identity skips the lookup and leaves the view model unchanged.
        if (currentConversationIdentity.length() > 0) {
            MessageViewModel viewModel = this.viewModel;
            Conversation conversation = ((MessageDao) AppHelper.conversation()).getConversationByIdentity(currentConversationIdentity);
            // A lookup that returns null throws here, so an identity with no stored conversation
            // fails the coroutine.
            Intrinsics.checkNotNullExpressionValue(conversation, "conversation()\n         \u2026rentConversationIdentity)");
            // setConversation must run first, because the next two assignments read the values
            // back through getConversation.
            viewModel.setConversation(conversation);
            viewModel = this.viewModel;
            // The last sent message id and time start from the conversation's lastMsgId and time;
            // for example, lastMsgId 42 and time 1000 set the two fields to 42 and 1000.
            viewModel.lastSentMessageId = viewModel.getConversation().lastMsgId;
            viewModel = this.viewModel;
            viewModel.lastSentMessageTime = viewModel.getConversation().time;
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LoadCurrentConversation(this.viewModel, (Continuation) completion);
    }

    public LoadCurrentConversation(MessageViewModel viewModel, Continuation<? super LoadCurrentConversation> completion) {
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
    }
}
