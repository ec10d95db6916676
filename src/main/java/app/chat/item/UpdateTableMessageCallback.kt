/*
 * Binds an updated-row count to a callback for later no-argument invocation.
 */
package app.chat.item

internal class UpdateTableMessageCallback(
  private val callback: (Int) -> Unit,
  private val updatedCount: Int,
) : () -> Unit {
  override fun invoke() {
    callback(updatedCount)
  }
}
