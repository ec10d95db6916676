/*
 * Looks up a row number, from the store when searchName is empty and through the view model's
 * search otherwise, then delivers it to the callback via launchInScope.
 */
package app.chat.item

import app.database.AppHelper

suspend fun findIndexMessagesJob(
  searchName: String,
  currentPage: Long,
  convId: Long,
  viewModel: MessageViewModel,
  callback: (Long) -> Unit,
) {
  val rowId: Long = if (searchName.isEmpty()) {
    AppHelper.getStoreQ().getMessageRowNumber(currentPage, convId)
  } else {
    viewModel.findRowId(currentPage, searchName)
  }
  viewModel.launchInScope(FindIndexMessagesCallback(callback, rowId))
}
