/*
 * Prints the stack trace of the passed failure and does not rethrow it.
 */
package app.chat.item

class SendSaveMessageErrorHandler {
    suspend fun invokeSuspend(cause: Throwable) {
        cause.printStackTrace()
    }
}
