/*
 * Coroutine body that cancels an upload in one pass with no suspension. It resets the view model's
 * selected message and deletes the message from the message store. It then deletes the recent-file
 * rows keyed by the message id. Last, it posts an ActionCancelUpload event carrying the message on
 * chatMessageEvent.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;

import app.database.AppHelper;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$cancelUploadFile$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class CancelUploadCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MessageViewModel this$0;
    public final Messages message;

    public CancelUploadCoroutine(MessageViewModel messageViewModel, Messages messages, Continuation<? super CancelUploadCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = messageViewModel;
        this.message = messages;
    }

    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CancelUploadCoroutine(this.this$0, this.message, (Continuation) continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return new CancelUploadCoroutine(this.this$0, this.message, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        // A new empty Messages, not null, is what resets the selection.
        this.this$0.setSelectedMessage(new Messages());
        AppHelper.getMessageStore().deleteMessage(this.message);
        AppHelper.getRecentFileStore().deleteRecentFilesByConversation2(this.message.messageId);
        // The event is posted last, so observers receive it only after both deletes have returned;
        // it still carries the message object that was deleted.
        this.this$0.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionCancelUpload, this.message, null, null, 12));
        return Unit.INSTANCE;
    }
}
