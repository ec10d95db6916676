/*
 * Turns each shared contact into a separate outgoing message, in list order. Each message is built
 * from the conversation and the account, stored through the message DAO, recorded as the view
 * model's last sent message and posted as a send event.
 */
package app.chat.item

import app.database.AppHelper
import app.database.MessageDao
import app.util.AppState
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.Messages
import kotlinx.coroutines.delay

class ShareContactsCoroutine(
    private val contacts: List<Contacts>,
    private val conversation: Conversation,
    private val viewModel: MessageViewModel
) {
    suspend fun invokeSuspend() {
        // One message per shared contact, each preceded by a 100 ms pause
        contacts.forEach {
            delay(100L)

            val time = AppState.getNetworkTime()
            val msg = Messages().apply {
                cmd = 10
                convId = conversation.id
                convIdentity = conversation.identity
                convType = conversation.type
                author = AppState.getAccountName()
                // A contact with state 0 is sent as type 13 carrying its sipId; any other state
                // gives type 14 carrying its name.
                type = if (it.state == 0) 13 else 14
                status = if (conversation.type == 9) 0 else 1
                this.time = time
                messageIdentity = java.util.UUID.randomUUID().toString() + time + author
                cmdBody = it.alias
                body = if (it.state == 0) it.sipId else it.name
                // Timer values of -1 and 0 both leave the message without a timer.
                viewModel.timerValue.takeIf { value -> value != -1L && value != 0L }
                    ?.let { value ->
                        isTimer = true
                        timerValue = value.toInt()
                    }
            }

            val id = (AppHelper.getQStore() as MessageDao).insertMessage(msg)
            msg.messageId = id
            // A negative id skips the bookkeeping and the event for this contact only, and the
            // loop moves on to the next contact.
            if (id < 0) return@forEach

            viewModel.lastSentMessageId = id
            viewModel.lastSentMessageTime = msg.time
            viewModel.sendMessageEvent.postValue(
                ChatActionEvent(ActionType.ActionSendMsg, msg)
            )
        }
    }
}
