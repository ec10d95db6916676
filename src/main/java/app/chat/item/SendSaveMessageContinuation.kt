/*
 * Hands the stored message to the callback when invokeSuspend runs.
 */
package app.chat.item

import com.galdarel.messenger.data.db.table.Messages

class SendSaveMessageContinuation(private val callback: (Messages) -> Unit, private val message: Messages) {
    suspend fun invokeSuspend() {
        callback(message)
    }
}
