/*
 * Marks the first stored file of a message as read, then returns the DTO to the callback via
 * launchInScope.
 */
package app.chat.item

import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.MessageDto
import app.database.AppHelper

suspend fun updateStatusReadFileJob(
  contentDto: ChatContentBaseDto,
  viewModel: MessageViewModel,
  callback: (ChatContentBaseDto) -> Unit,
) {
  // Any DTO that is not a MessageDto returns here, so the callback never runs for it.
  if (contentDto !is MessageDto) {
    return
  }
  val dto: MessageDto = contentDto as MessageDto
  val messageId = dto.message.messageId
  val files = AppHelper.getStoreW().listRecentFilesByMessage(messageId)
  // Only files[0] is checked; other files of the same message keep their status.
  if (files.size > 0) {
    val file = files[0]
    // mark a downloaded file as read
    if (file.fileStatus == 8) {
      file.fileStatus = 10
    }
    // The file is written back even when its status was not 8 and so did not change.
    AppHelper.getStoreW().updateRecentFile(file)
  }
  viewModel.launchInScope(UpdateStatusReadFileCallback(callback, contentDto))
}
