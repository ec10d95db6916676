/*
 * Binds a message to a callback so it can later run as a no-argument function.
 */
package app.chat.item

import com.galdarel.messenger.data.db.table.Messages

internal class MessageCallback(
  private val callback: (Messages) -> Unit,
  private val message: Messages,
) : () -> Unit {
  override fun invoke() {
    callback(message)
  }
}
