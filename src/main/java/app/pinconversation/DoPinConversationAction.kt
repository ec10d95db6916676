/*
 * Pins a conversation and saves it on the IO dispatcher, calling onComplete only when the store's
 * update result is above -1.
 */
package app.pinconversation

import app.database.AppHelper
import app.database.MessageDao
import app.util.AppState
import com.galdarel.messenger.data.db.table.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DoPinConversationAction(private val onComplete: () -> Unit,
                              private val conversation: Conversation) {

    suspend fun execute() {
        val result = withContext(Dispatchers.IO) {
            conversation.pinned = 1
            // Pinned conversations are later listed in ascending order of this timestamp.
            conversation.timePin = AppState.getNetworkTime()
            val service = AppHelper.getConversationStore() as MessageDao
            service.updateConversation(conversation)
        }
        if (result > -1)
            onComplete()
    }

}
