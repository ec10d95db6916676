/*
 * Loads the conversations flagged is_pinned = 1, pairs each with a contact, sorts them by pin time
 * and publishes the list to the view model.
 */
package app.pinconversation

import app.database.AppHelper
import app.database.MessageDao
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.sqlcipher.Cursor

class GetPinnedConversationAction(private val viewModel: PinnedConversationViewModel) {

    suspend fun execute() {
        val pinnedConvs = withContext(Dispatchers.IO) {
            val service = AppHelper.getConversationStore() as MessageDao
            val list = ArrayList<Conversation>()
            var cursor: Cursor? = null
            try {
                cursor = MessageDao.readDatabase.rawQuery("SELECT A.* FROM Conversation AS A WHERE is_pinned = 1", null)
                if (cursor.moveToFirst()) {
                    do {
                        val conv = Conversation()
                        conv.readFromCursor(cursor)
                        list.add(conv)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.message
                // A failed query or read publishes an empty list rather than a partial one.
                list.clear()
            } finally {
                cursor?.close()
            }
            // Type 1 conversations are paired with the contact getContactBySipId returns for their
            // owner; others get an empty Contacts.
            list.map { conversation ->
                var contacts = Contacts()
                // type 1: look up the owner's contact
                if (conversation.type == 1) {
                    contacts = (AppHelper.getContactStore() as MessageDao).getContactBySipId(conversation.owner)
                }
                PinnedConversationData(conversation, contacts)
            }

        }
        // Ascending by timePin, so the earliest pin comes first: pins stamped 200 and 100 list as
        // 100, 200.
        val orderedList = pinnedConvs.sortedWith(compareBy { it.conversation.timePin })
        // Set after leaving the IO context, on the caller's dispatcher.
        viewModel.conversations.value = orderedList
    }



}
