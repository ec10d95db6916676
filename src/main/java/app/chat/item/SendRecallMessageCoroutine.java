/*
 * Coroutine body that recalls a message. It rewrites the message in place with cmd 15, status 1,
 * an empty body and the conversation identity, and deletes its statuses and reactions. For media
 * and for types 11, 4 and 10 it also deletes the recent-file rows. It then saves the message and
 * posts an ActionSendRecallMessage event only if the update changed a row. It runs without
 * suspending, and each invoke builds a fresh instance.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.database.AppHelper;
import app.database.MessageDao;
import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;
import app.ui.util.AppUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$sendRecallMessage$1",
     f = "MessageViewModel.kt",
     l = {},
     m = "invokeSuspend")
public final class SendRecallMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatContentBaseDto chatDto;
    public final MessageViewModel viewModel;


    @Override
    public Object invoke(Object param1, Object param2) {
        CoroutineScope scope = (CoroutineScope) param1;
        Continuation continuation = (Continuation) param2;

        return new SendRecallMessageCoroutine(this.chatDto, this.viewModel, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(result);
        // The item must be a MessageDto. Its message object is changed in place, so anyone holding
        // the same item sees the new fields.
        Messages msg = ((MessageDto) this.chatDto).message;
        Conversation conversation = this.viewModel.getConversation();
        msg.cmd = 15;
        msg.status = 1;
        msg.convIdentity = conversation.identity;
        msg.body = "";
        // cmdTime copies the message's existing time, and time itself is left as it was.
        msg.cmdTime = msg.time;
        ((MessageDao) AppHelper.statusStore()).deleteStatusesByMessage(msg.messageId);
        ((MessageDao) AppHelper.reactionStore()).deleteReactionsByMessage(msg.messageId);
        // Recent-file rows are removed only for media messages or types 11, 4 and 10.
        if (msg.isMedia() || msg.type == 11 || msg.type == 4 || msg.type == 10) {
            ((MessageDao) AppHelper.recentFileStore()).deleteRecentFilesByMessage(msg.messageId);
        }

        // The updated row count gates the event: zero rows posts nothing, but the deletions above
        // have already happened.
        if (((MessageDao) AppHelper.messageStore()).updateMessage(msg) > 0) {
            // postValue hands the event to the LiveData's observers on the main thread, whatever
            // thread this body runs on.
            this.viewModel.sendMessageEvent.postValue(new ChatActionEvent(ActionType.ActionSendRecallMessage, msg, null, null, 12));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Continuation continuation;
        continuation = new SendRecallMessageCoroutine(this.chatDto, this.viewModel, (Continuation) completion);
        return (Continuation<Unit>) continuation;
    }

    public SendRecallMessageCoroutine(ChatContentBaseDto chatDto, MessageViewModel viewModel, Continuation<? super SendRecallMessageCoroutine> completion) {
        super(2, (Continuation) completion);
        this.chatDto = chatDto;
        this.viewModel = viewModel;
    }
}
