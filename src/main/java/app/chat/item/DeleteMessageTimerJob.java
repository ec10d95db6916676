/*
 * Runs as a coroutine body that wipes the content of one stored message. A text message with a
 * non-empty body gets its body set to an empty string and is written back. Any other message has
 * its recent-file rows deleted by its message id. invoke and create each build a fresh instance
 * holding the same message, and invokeSuspend does all the work in one pass with no suspension
 * point. Any exception is printed and swallowed, so the job always finishes with Unit.
 */
package app.chat.item;

import android.text.TextUtils;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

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

import java.util.ArrayList;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$deleteMessageTimer$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class DeleteMessageTimerJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    // Message to clear; its body field is changed in place on this same object, so any other
    // holder of the reference sees the empty body.
    public final Messages message;

    public DeleteMessageTimerJob(Messages messages, Continuation<? super DeleteMessageTimerJob> continuation) {
        super(2, (Continuation) continuation);
        this.message = messages;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Copies the job onto the given continuation and runs it at once; the scope argument is
        // not used.
        return new DeleteMessageTimerJob(this.message, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeleteMessageTimerJob(this.message, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwOnFailure(obj);
        try {
            if (this.message.isText()) {
                // Skips the write when the body is already null or empty, so an already-cleared
                // message causes no update.
                if (!TextUtils.isEmpty(this.message.body)) {
                    this.message.body = "";
                    ((MessageDao) AppHelper.getStoreQ()).updateMessage(this.message);
                }
            } else {
                // Non-text messages keep their body; only the recent-file rows listed under the
                // message id are touched.
                ArrayList<RecentFile> recentFileList = (ArrayList<RecentFile>) ((MessageDao) AppHelper.getStoreW())
                        .listRecentFilesByMessage(this.message.messageId);
                if (recentFileList.size() > 0) {
                    ((MessageDao) AppHelper.getStoreW()).deleteRecentFilesByConversation2(this.message.messageId);
                }
            }
        } catch (Exception exception) {
            // Store errors from either branch end here and never reach the caller.
            exception.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
