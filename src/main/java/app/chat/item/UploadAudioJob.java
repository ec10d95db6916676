/*
 * Finds the recent-file row stored for one local audio file, sets its status to 1 and fills in its
 * duration, then posts an ActionSendVoiceMessage event with the matching message. The row is read
 * directly from MessageDao.readDatabase by local path, the message is loaded by the row's
 * messageId, and the updated row is written back through the store. When no row matches or the
 * row's status is not -1, the event carries a newly constructed Messages. A loaded message with a
 * negative id is still posted, only without the row update. All work happens in one call to
 * invokeSuspend with no suspension point.
 */
package app.chat.item;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.db.contract.Exporter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.util.ViewUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;

import net.sqlcipher.Cursor;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$uploadAudioFileAfterEncrypt$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class UploadAudioJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    // Path of the audio file; it is both the lookup key for local_path and the file measured for
    // duration.
    public final String filePath;
    public final MessageViewModel viewModel;

    public UploadAudioJob(String str, MessageViewModel messageViewModel, Continuation<? super UploadAudioJob> continuation) {
        super(2, (Continuation) continuation);
        this.filePath = str;
        this.viewModel = messageViewModel;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return new UploadAudioJob(this.filePath, this.viewModel, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UploadAudioJob(this.filePath, this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Messages messages;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwOnFailure(obj);
        messages = new Messages();
        File file = new File(this.filePath);
        Exporter storeW = AppHelper.getStoreW();
        String str = this.filePath;
        Cursor query = null;
        if (storeW == null) {
            throw null;
        }
        RecentFile recentFile = new RecentFile();
        try {
            // Selects all columns of at most one row whose local_path equals the file path and
            // whose file_extension equals the string "4".
            query = MessageDao.readDatabase.query("RecentFile", null, "local_path=? AND file_extension =?", new String[]{str, String.valueOf(4)}, null, null, null, "1");
            if (query.moveToFirst()) {
                recentFile.fromCursor(query);
            }
        } catch (Exception exception) {
            // A failed query is swallowed, leaving recentFile in its freshly constructed state.
            exception.getMessage();
        } finally {
            // The cursor is closed on every path, including when moveToFirst finds no row.
            if (query != null) {
                query.close();
            }
        }
        // Work on the row goes ahead only when its id is above -1 and its status is -1; otherwise
        // the event below carries the new Messages built at the start.
        if (recentFile.id > -1L) {
            if (recentFile.fileStatus == -1) {
                Messages message = ((MessageDao) AppHelper.getStoreQ()).getMessage(recentFile.messageId);
                // Throws NullPointerException if the store returns null for the message id.
                Intrinsics.checkNotNullExpressionValue(message, "messages().getMessageById(recentFile.messageId)");
                messages = message;
                if (messages.messageId > -1) {
                    recentFile.fileStatus = 1;
                    // The duration value is divided by 1000 as a double and rounded up, so 4200
                    // becomes 5 and 4000 stays 4.
                    recentFile.timeDuration = (long) Math.ceil((double) ViewUtils.getDuration(MainApplication.instance, file) / 1000);
                    ((MessageDao) AppHelper.getStoreW()).updateRecentFile(recentFile);
                }
            }
        }
        // Posted on sendMessageEvent, whereas the delete jobs post on chatMessageEvent.
        this.viewModel.sendMessageEvent.postValue(new ChatActionEvent(ActionType.ActionSendVoiceMessage, messages, null, null, 12));
        return Unit.INSTANCE;
    }
}
