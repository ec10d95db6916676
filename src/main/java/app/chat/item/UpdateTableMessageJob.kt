/*
 * Saves a message to the store and passes the updated-row count to the callback via launchInScope.
 */
package app.chat.item

import app.database.AppHelper
import com.galdarel.messenger.data.db.table.Messages

suspend fun updateTableMessageJob(
  loadSavedId: Boolean,
  message: Messages,
  viewModel: MessageViewModel,
  callback: (Int) -> Unit,
) {
  // set msg_save_id
  if (loadSavedId) {
    // Copies the stored messageSaveId into the message, so the update below keeps the saved id.
    val msg = AppHelper.getStoreQ().getMessage(message.messageId)
    message.messageSaveId = msg.messageSaveId
  }

  // save to database
  val updated = AppHelper.getStoreQ().updateMessage(message)
  viewModel.launchInScope(UpdateTableMessageCallback(callback, updated))
}
