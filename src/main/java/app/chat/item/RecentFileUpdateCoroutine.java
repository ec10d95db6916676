/*
 * Saves a RecentFile to the store. The existing record is updated when the file has a non-negative
 * id and a lookup by that id returns a record with a non-negative id; every other case inserts a
 * new record. The work runs synchronously inside invokeSuspend, on the dispatcher that launched
 * it.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.db.contract.Exporter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$updateRecentFile$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class RecentFileUpdateCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // This object is what gets written, and on the update path its id field is overwritten.
    public final RecentFile $recentFile;

    public RecentFileUpdateCoroutine(RecentFile recentFile, Continuation<? super RecentFileUpdateCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$recentFile = recentFile;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return start(scope, continuation);
    }

    public final Object start(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Each start builds a fresh instance through create and runs it once, with Unit as the
        // resumed value.
        return ((RecentFileUpdateCoroutine) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RecentFileUpdateCoroutine(this.$recentFile, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(result);
        Exporter storeW = AppHelper.getStoreW();
        RecentFile recentFile = this.$recentFile;
        MessageDao messageDao = (MessageDao) storeW;
        long fileId = recentFile.id;

        // Check if file already exists in recent files
        if (fileId >= 0L) {
            // The result's id is read without a null check, so this relies on getRecentFile
            // returning an object for any id, with a negative id meaning not found.
            long existingId = messageDao.getRecentFile(fileId).id;
            if (existingId >= 0L) {
                // Update existing record
                recentFile.id = existingId;
                messageDao.updateRecentFile(recentFile);
                return Unit.INSTANCE;
            }
        }

        // Insert new record
        messageDao.insertRecentFile(recentFile, false);
        return Unit.INSTANCE;
    }
}
