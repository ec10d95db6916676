/*
 * Loads up to 30 rows from the position of a given first message, keeps those no later than it in
 * time, and hands each one to a callback. The lookup and the cursor reads run on the IO
 * dispatcher, while onMessage runs on Main. onComplete runs once the flow ends, even after a
 * failure; when the upstream throws, onFailure runs after onComplete. The chat event receives the
 * emitted count, 0 when no earlier row exists, or an exception when no cursor comes back.
 */
package app.chat.item

import app.chat.item.ActionType.ActionLoadMoreOldMsg
import app.chat.item.dto.MessageDto
import app.database.AppHelper
import app.database.MessageDao
import app.util.Preconditions
import com.galdarel.messenger.data.db.table.Messages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class LoadMoreOldMessage(
    private val viewModel: MessageViewModel,
    private val conversationId: Long,
    private val firstMessage: Messages,
    private val onMessage: (MessageDto) -> Unit,
    private val onComplete: (() -> Unit)?,
    private val onFailure: (() -> Unit)?) {
    suspend fun run() {
        flow {
            var pos = 0
            Preconditions.checkBackgroundThread()
            val storeQ = AppHelper.getStoreQ() as MessageDao
            // Looks up the position by identity when one is set, else by message id; the minus one
            // below applies to whichever branch runs.
            val rowId = if(firstMessage.messageIdentity.isNotEmpty()) {
                viewModel.findRowId(conversationId, firstMessage.messageIdentity)
            } else {
                storeQ.getMessageRowNumber(conversationId, firstMessage.messageId)
            } - 1
            // Below 1 means no earlier row: 0 is posted and the flow ends normally, so onComplete
            // still runs.
            if (rowId < 1L) {
                viewModel.chatMessageEvent.postValue(MessageAction(ActionLoadMoreOldMsg, 0))
                return@flow
            }
            // The reduced position is the offset, so position 51 reads 30 rows from offset 50.
            val dbCursor = storeQ.queryMessageCursor(conversationId, rowId.toInt(), 30)
            if (dbCursor != null) {
                try {
                    if (dbCursor.moveToFirst()) {
                        do {
                            val message = Messages()
                            message.getBoolean(dbCursor)
                            // Rows timed after firstMessage are skipped and not counted, so pos
                            // can be smaller than the number of rows read.
                            if (message.time <= firstMessage.time) {
                                pos++
                                emit(viewModel.toChatDto(message))
                            }
                        } while (dbCursor.moveToNext())
                    }
                } finally {
                    dbCursor.close()
                }
            } else {
                viewModel.chatMessageEvent.postValue(MessageAction(ActionLoadMoreOldMsg, Exception("Get message fail")))
                return@flow
            }
            viewModel.chatMessageEvent.postValue(MessageAction(ActionLoadMoreOldMsg, pos))
        }.flowOn(Dispatchers.IO).onEach {
            onMessage(it)
        }.flowOn(Dispatchers.Main).onCompletion {
            onComplete?.invoke()
        }.catch { e ->
            e.printStackTrace()
            onFailure?.invoke()
        }.collect()
    }

}
