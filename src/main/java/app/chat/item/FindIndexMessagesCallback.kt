/*
 * Binds a row id to a callback so it can later run without arguments.
 */
package app.chat.item

internal class FindIndexMessagesCallback(
  private val callback: (Long) -> Unit,
  private val rowId: Long,
) : () -> Unit {
  override fun invoke() {
    callback(rowId)
  }
}
