/*
 * Handles a failed message deletion only by printing its stack trace.
 */
package app.chat.item

suspend fun deleteMessageErrorHandler(throwable: Throwable) {
  throwable.printStackTrace()
}
