/*
 * Resets the view model's selected message to an empty one, then hands the given message DTO to
 * the callback.
 */
package app.chat.item

import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.MessageDto
import com.galdarel.messenger.data.db.table.Messages

suspend fun deleteMessageJob(
  viewModel: MessageViewModel,
  callback: (ChatContentBaseDto) -> Unit,
  result: MessageDto,
) {
  viewModel.setSelectedMessage(Messages())

  callback(result)
}
