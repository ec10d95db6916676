/*
 * Converts every row with toChatDto in the calling coroutine, then delivers the finished list once
 * through the view model's launchInScope.
 */
package app.chat.item

import app.chat.item.dto.ChatContentBaseDto
import com.galdarel.messenger.data.db.table.Messages

class ParseListMessageCoroutine(
    private val messages: List<Messages>,
    private val viewModel: MessageViewModel,
    private val callback: (List<ChatContentBaseDto>) -> Unit
) {
    suspend fun invokeSuspend() {
        val list = messages.map { viewModel.toChatDto(it) }
        viewModel.launchInScope { callback(list) }
    }
}
