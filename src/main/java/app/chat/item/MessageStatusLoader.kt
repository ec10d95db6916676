/*
 * Collects the contacts that have per-contact status rows for a self-sent message, attaches them
 * to the chat item and passes the result to a callback posted through the view model's launch.
 * load picks a status row type from the message's status, queries MessageStatus rows by message id
 * or identity, and resolves each row's viewer through the contact store. It then stores that
 * contact list on the item, cast by its content type. Any item that is not a self-sent MessageDto,
 * or whose status has no mapped row type, reaches the callback unchanged.
 */
package app.chat.item

import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.MessageStatus
import app.database.AppHelper
import app.database.MessageDao as DatabaseStore
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.FileGroupDto as DocumentSendDto
import app.chat.item.dto.InvalidDto
import app.chat.item.dto.ReplyFileStatusDto as MediaReplySendDto
import app.chat.item.dto.FileStatusDto as MediaSendDto
import app.chat.item.dto.MessageDto
import app.chat.item.dto.ContactStatusMessageItem as TextReplySendDto
import app.chat.item.dto.StatusMessageItem as TextSendDto
import net.sqlcipher.Cursor

/**
 * Single-use loader: load does the database reads on the calling thread and only the callback goes
 * through dispatcher.launch.
 */
class MessageStatusLoader(
    private val statusItem: ChatContentBaseDto,
    private val dispatcher: MessageViewModel,
    private val onLoaded: (ChatContentBaseDto) -> Unit,
) {
    fun load() {

        if (statusItem is MessageDto && statusItem.message.isFromSelf) {
            val temp = statusItem
            // Only message statuses 4 and 5 have per-contact status rows to look up
            val statusType = when (statusItem.message.status) {
                4 -> 5
                5 -> 6
                else -> {
                    // Returning here keeps the callback to one call per load.
                    dispatcher.launch { onLoaded.invoke(temp) }
                    return
                }
            }

            val store = AppHelper.getMessageStatusStore() as DatabaseStore
            val msgStatuses = ArrayList<MessageStatus>()
            var cursor: Cursor? = null
            try {
                val selection: String
                val selectionArgs: Array<String>
                // Match by message id when it has rows, otherwise by message identity
                if (store.countMessageStatus(statusItem.message, statusType) > 0) {
                    selection = "message_id=? AND type=?"
                    selectionArgs = arrayOf(statusItem.message.id.toString(), statusType.toString())
                } else {
                    selection = "message_identity=? AND type=?"
                    selectionArgs = arrayOf(statusItem.message.messageIdentity, statusType.toString())
                }
                // Null columns selects every column, so loadFromCursor gets the full row.
                cursor = DatabaseStore.database.query("MessageStatus", null, selection, selectionArgs, null, null, null)
                if (cursor.moveToFirst()) {
                    do {
                        val messageStatus = MessageStatus()
                        messageStatus.loadFromCursor(cursor)
                        msgStatuses.add(messageStatus)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                // Any failure in the query or cursor walk empties the list, so partial rows are
                // dropped and the callback still runs with no contacts.
                e.message
                msgStatuses.clear()
            } finally {
                // Closed in finally so the cursor is released whether or not the walk finished.
                cursor?.close()
            }

            val statuses = ArrayList<Contacts>()
            for (inStatus in msgStatuses) {

                // One contact lookup per row, in row order, so duplicate viewer rows give
                // duplicate entries.
                val messageStatusViewer = AppHelper.getContactStore().getContactBySipId(inStatus.viewer)

                statuses.add(messageStatusViewer)
            }

            // Each contentType branch expects statusItem to be that concrete subclass, and the
            // cast throws otherwise; apply mutates the same instance and returns it.
            val res: ChatContentBaseDto = when {
                statusItem.contentType == 1 -> {
                    val item = statusItem as TextSendDto
                    item.apply { this.contactsStatus = statuses }
                }

                statusItem.contentType == 3 -> {
                    val item = statusItem as MediaSendDto
                    item.apply { contactsStatus = statuses }
                }

                statusItem.contentType == 9 -> {
                    val item = statusItem as DocumentSendDto
                    item.apply { this.contactsStatus = statuses }
                }

                statusItem.contentType == 5 -> {
                    val item = statusItem as TextReplySendDto
                    item.apply { contactsStatus = statuses }
                }

                statusItem.contentType == 7 -> {
                    val item = statusItem as MediaReplySendDto
                    item.apply { contactsStatus = statuses }
                }

                else -> {
                    // Any other content type replaces the item with an empty InvalidDto and drops
                    // the loaded contacts.
                    InvalidDto()
                }
            }
            dispatcher.launch { onLoaded.invoke(res) }
        } else {
            dispatcher.launch { onLoaded.invoke(statusItem) }
        }
    }
}
