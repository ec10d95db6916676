/*
 * Runs as a coroutine body that turns an existing message into an edit. It rewrites the message's
 * command, status, conversation identity, body and command time, deletes the message's rows
 * through the status DAO, saves the message through the message DAO, and then posts an edit-send
 * event on the view model. create and invoke each build a fresh instance from the four captured
 * values. invokeSuspend does all of this in one pass without suspending, and any error, including
 * a failed update, propagates to the caller unchanged.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.database.AppHelper;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$sendEditMessage$1$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class EditMessageSender extends SuspendLambda implements Function2<Object, Object, Object> {


    public final Messages message;

    public final MessageViewModel viewModel;

    public final Conversation conversation;
    public final String content;


    public EditMessageSender(Messages messages, MessageViewModel messageViewModel, Conversation conversation, String str, Continuation<? super EditMessageSender> dVar) {
        super(2, (Continuation) dVar);
        this.message = messages;
        this.viewModel = messageViewModel;
        this.conversation = conversation;
        this.content = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> dVar) {
        return (Continuation<Unit>) (Continuation) new EditMessageSender(message, viewModel, conversation, this.content, (Continuation) dVar);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // invoke ignores its first argument and runs a new instance at once with Unit as the
        // resume value, so each call repeats the whole update.
        return new EditMessageSender(message, viewModel, conversation, this.content, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A resume value that carries a failure is rethrown here, before any field of the
            // message is changed.
            Preconditions.throwOnFailure(obj);
            // Command 17 or 18 becomes 18, and every other value becomes 14.
            if (this.message.cmd == 17 || this.message.cmd == 18)
                this.message.cmd = 18;
            else
                this.message.cmd = 14;

            // Status is 0 only when the view model's current conversation has type 9, and 1
            // otherwise; this reads the view model's conversation, not the conversation field.
            this.message.status = viewModel.getConversation().type != 9 ? 1 : 0;
            this.message.convIdentity = this.conversation.identity;
            this.message.body = this.content;
            this.message.cmdTime = this.message.time;
            // Statuses are deleted before the update, so they are already gone if updateMessage
            // then reports no rows.
            AppHelper.getMessageStatusDao().deleteStatusesByMessage(this.message.messageId);
            // A count of zero or less is raised as an exception, so no event is posted for a
            // message that was not saved.
            var result = AppHelper.getMessageDao().updateMessage(this.message);
            if (result <= 0)
                throw new Exception("sendEditMessage: something wrong when update message");

            viewModel.sendMessageEvent.postValue(new ChatActionEvent(ActionType.ActionSendEditMsg, this.message, null, null, 12));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // sneakyThrow lets the checked exception from a failed update leave invokeSuspend
            // unwrapped, although the method declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
