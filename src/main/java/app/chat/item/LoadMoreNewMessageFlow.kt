/*
 * Reads the messages that follow a given message in a conversation and emits each one, converted
 * to a chat DTO, into the calling flow. It then reports the emitted count through the view model's
 * chat event. The row offset comes from one of two lookups, chosen by how the conversation's first
 * stored message compares with the given one. When addResults is set, the batch is also marked
 * read and the unread counters are reset.
 */
package app.chat.item

import app.chat.item.ActionType.ActionLoadMoreNewMsg
import app.chat.item.ActionType.ActionMarkAsReadMsg
import app.chat.item.dto.MessageDto
import app.database.AppHelper
import app.database.MessageDao
import app.util.Preconditions
import com.galdarel.messenger.data.db.table.Messages
import kotlinx.coroutines.flow.FlowCollector
import net.sqlcipher.Cursor

/**
 * addResults decides two things: whether the page is capped at 30 rows, and whether the loaded
 * messages are marked read.
 */
class LoadMoreNewMessageFlow(
    private val conversationId: Long,
    private val lastMessage: Messages,
    private val addResults: Boolean,
    private val viewModel: MessageViewModel
) {
    /**
     * The first check requires a background thread; each normal exit posts a single
     * ActionLoadMoreNewMsg event carrying either a count or an exception.
     */
    suspend fun FlowCollector<MessageDto>.emitNewMessages() {
        var pos = 0
        Preconditions.checkBackgroundThread()
        val storeQ = AppHelper.getStoreQ() as MessageDao
        val firstMessage = storeQ.getFirstMessage(conversationId)
        // This branch needs a real first message (id above -1) whose id is larger than
        // lastMessage's but whose time is earlier, so the position is counted by id in SQL.
        val dbCursor = if (firstMessage.messageId > -1L && firstMessage.messageId > lastMessage.messageId && firstMessage.time < lastMessage.time) {
            // Position of lastMessage in the conversation, counted from the newest message
            var rowCursor: Cursor? = null
            val rowPosition = try {
                rowCursor = MessageDao.database.rawQuery(
                    "SELECT noId FROM (SELECT *, ROW_NUMBER() OVER (ORDER BY id DESC) AS noId FROM Message WHERE conv_id=?) WHERE id=? ",
                    arrayOf(conversationId.toString(), lastMessage.messageId.toString())
                )
                // If no row matches, the position becomes -1.
                if (rowCursor.moveToFirst()) rowCursor.getLong(0) else -1L
            } catch (e: Exception) {
                viewModel.chatMessageEvent.postValue(MessageAction(ActionLoadMoreNewMsg, e))
                // Returning here still runs the finally block, which closes the cursor.
                return
            } finally {
                rowCursor?.close()
            }
            // ROW_NUMBER is 1-based, so this is the count of rows ranked above lastMessage by
            // descending id; for example, position 45 gives 44.
            val rowNumber = rowPosition - 1
            // Without addResults the read is capped at 30 rows: for 44 the call passes 14 and 30;
            // otherwise it passes 0 and the full count.
            if (rowNumber > 30 && !addResults) {
                storeQ.queryMessageCursorDesc(conversationId, (rowNumber - 30).toInt(), 30)
            } else {
                storeQ.queryMessageCursorDesc(conversationId, 0, rowNumber.toInt())
            }
        } else {
            // Here the position comes from the message identity instead, again reduced by one.
            val rowNumber = viewModel.findRowId(conversationId, lastMessage.messageIdentity) - 1
            // Nothing precedes the message, so the count 0 is posted and no query runs.
            if (rowNumber < 1) {
                viewModel.chatMessageEvent.postValue(MessageAction(ActionLoadMoreNewMsg, pos))
                return
            }
            if (rowNumber > 30 && !addResults) {
                storeQ.queryMessageCursor(conversationId, (rowNumber - 30).toInt(), 30)
            } else {
                storeQ.queryMessageCursor(conversationId, 0, rowNumber.toInt())
            }
        }
        if (dbCursor != null) {
            val messageBuffer = mutableListOf<Messages>()
            try {
                // Rows are walked from last to first, so the emission order is the reverse of the
                // cursor order.
                if (dbCursor.moveToLast()) {
                    do {
                        val message = Messages()
                        message.getBoolean(dbCursor)
                        if (addResults) messageBuffer.add(message)
                        pos++
                        emit(viewModel.toChatDto(message))
                    } while (dbCursor.moveToPrevious())
                }
            } finally {
                dbCursor.close()
            }
            // The buffer fills only when addResults is set, so the marking below needs both that
            // flag and at least one row.
            if (messageBuffer.isNotEmpty()) {
                storeQ.markSendingAsFailed(viewModel.conversation.id)
                // Clears the in-memory unread count and the stored total through the second store
                // before the buffered messages are announced as read.
                viewModel.conversation.unreadCount = 0
                val dbLocalFile = AppHelper.getStoreF() as MessageDao
                dbLocalFile.updateTotalUnread(viewModel.conversation.id, 0)
                viewModel.sendMessageEvent.postValue(MessageAction(ActionMarkAsReadMsg, messageBuffer))
            }
            // pos equals the number of DTOs emitted.
            viewModel.chatMessageEvent.postValue(MessageAction(ActionLoadMoreNewMsg, pos))
        } else viewModel.chatMessageEvent.postValue(MessageAction(ActionLoadMoreNewMsg, Exception("Get message fail")))
    }
}
