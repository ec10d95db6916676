package app.chat.item

import androidx.lifecycle.viewModelScope
import app.chat.item.dto.ChatItemDto as BaseChatDto
import app.chat.item.dto.ChatContentBaseDto
import app.database.AppHelper
import app.database.MessageDao
import com.galdarel.messenger.data.db.table.Messages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Emits each content item that the message store reports as deleted; non-content items are
 * skipped.
 */
suspend fun FlowCollector<BaseChatDto>.deleteMessagesFlow(
    chatItems: List<BaseChatDto>, messageViewModel: MessageViewModel
) {
    for (dto in chatItems) {
        if (dto !is ChatContentBaseDto) continue
        val msg = dto.message
        // Type 9 conversations clear the selection and delete in the background, so their items
        // are never emitted.
        if (messageViewModel.conversation.type == 9) {
            messageViewModel.setSelectedMessage(Messages())

            messageViewModel.viewModelScope.launch(Dispatchers.IO) {
                deleteSaved(dto, messageViewModel)
            }
        } else if ((AppHelper.getMessageStore() as MessageDao).deleteMessage(msg)) emit(dto)
    }
}

/**
 * Deletes a message of the saved-messages conversation (type 9): it is removed here and, when it
 * is stored on the server, there too (DeleteSaveMessageJob reports the result).
 */
suspend fun deleteSaved(dto: ChatContentBaseDto, messageViewModel: MessageViewModel) {
    messageViewModel.deleteSaveMessage(dto)
}
