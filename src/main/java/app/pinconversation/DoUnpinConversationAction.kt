/*
 * Unpins a conversation, saves it on the IO dispatcher and, when the update result is above -1,
 * calls onComplete and reloads the view model's pinned list.
 */
package app.pinconversation

import androidx.lifecycle.viewModelScope
import app.database.AppHelper
import app.database.MessageDao
import com.galdarel.messenger.data.db.table.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DoUnpinConversationAction(private val viewModel: PinnedConversationViewModel,
                                private val onComplete: () -> Unit,
                                private val conversation: Conversation) {

    suspend fun execute() {
        val result = withContext(Dispatchers.IO) {
            conversation.pinned = 0
            conversation.timePin = 0
            val service = AppHelper.getConversationStore() as MessageDao
            service.updateConversation(conversation)
        }
        if (result > -1) {
            onComplete()
            // The reload runs in viewModelScope, so it is not awaited here and is cancelled with
            // the view model.
            viewModel.viewModelScope.launch {
                GetPinnedConversationAction(viewModel).execute()
            }
        }
    }
}
