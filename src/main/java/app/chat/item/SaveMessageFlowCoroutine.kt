/*
 * Copies the selected chat messages into the type 9 conversation that it creates on first use with
 * the saved-messages alias, and emits each stored copy to a flow collector. Each MessageDto is
 * cloned with its identifiers reset and inserted. For media-like messages, its recent-file records
 * are duplicated against the new message id. A failure on one message is logged and the loop moves
 * on, but a negative conversation or message id stops all remaining selections.
 */
package app.chat.item

import android.app.Application
import android.content.Context
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.MessageDto
import app.common.helpers.CommonHelpers
import app.database.AppHelper
import app.database.MessageDao
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import app.util.AppState
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.RecentFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import java.util.UUID

class SaveMessageFlowCoroutine(
    private val selectedMessages: List<ChatContentBaseDto>,
    private val requireContext: Context,
    private val viewModel: MessageViewModel
) {

    suspend operator fun invoke(collector: FlowCollector<Messages>) {
        // Entries that are not MessageDto are skipped without emitting anything.
        for (model in selectedMessages) {
            if (model is MessageDto) {
                val oldMsg = model.message
                val currentTime = AppState.getNetworkTime()

                // The copy starts detached, with ids of -1, an empty identity and save id, status
                // 0 and the current network time, so the insert assigns fresh values.
                val message = Messages.copy(oldMsg)
                message.messageId = -1L
                message.receiveId = -1L
                message.convId = -1L
                message.convIdentity = ""
                message.messageSaveId = ""
                message.convType = 9
                message.status = 0
                message.time = currentTime
                // Identity is a random id, the network time and the author concatenated.
                message.messageIdentity = UUID.randomUUID().toString() + currentTime + message.author
                try {

                    var savedMessageConversation =
                        (AppHelper.getConversationStore() as MessageDao).getConversationByType(9)

                    // Create the saved-messages conversation if it does not exist yet
                    if (savedMessageConversation.id < 0) {

                        val conversation = Conversation()
                        conversation.identity =
                            DeviceUtils.toIdentity(AppState.getAccountName())
                        conversation.setAlias(
                            requireContext.getString(R.string.saved_messages)
                        )
                        conversation.type = 9
                        conversation.owner = AppState.getAccountName()
                        conversation.time = currentTime
                        conversation.id = (AppHelper.getConversationStore() as MessageDao).saveConversation(conversation)
                        savedMessageConversation = conversation
                    }

                    // break leaves the whole for loop, so later selections are neither saved nor
                    // emitted.
                    if (savedMessageConversation.id < 0) {
                        break
                    }

                    message.convId = savedMessageConversation.id
                    message.convIdentity = savedMessageConversation.identity
                    message.messageId = (AppHelper.getMessageStore() as MessageDao).insertMessage(message)
                    savedMessageConversation.lastMsgId = message.messageId

                    // A negative id from insertMessage also ends the loop, and the tablet store
                    // refresh below is skipped as well.
                    if (message.messageId < 0) {
                        break
                    }

                    // The view model tracks this copy as its last sent message only when the
                    // screen itself shows a type 9 conversation.
                    if (viewModel.conversation.type == 9) {
                        viewModel.lastSentMessageId = message.messageId
                        viewModel.lastSentMessageTime = message.time
                    }

                    // Copy the attached files of media messages to the saved message
                    if (message.isMedia() || message.type == 4 || message.type == 11) {
                        // Commands 17 and 18 are excluded, so those messages get no copied file
                        // records.
                        if (message.cmd != 18 && message.cmd != 17){
                            val recentMedia =
                                (AppHelper.getRecentFileStore() as MessageDao).listRecentFilesByMessage(oldMsg.messageId)
                            for (media in recentMedia) {
                                val recentMessage = RecentFile.deepCopy(media)
                                recentMessage.id = -1L
                                recentMessage.convId = savedMessageConversation.id
                                recentMessage.type = 1
                                recentMessage.author = AppState.getAccountName()
                                recentMessage.messageId = message.messageId
                                recentMessage.time = message.time
                                recentMessage.isSaveMsg = 1
                                // Status 5 or 6 becomes 5. Any other status becomes 3, or 2 when
                                // AppUtils.isExpired reports the copy expired, checked after its
                                // time was set to the new message time. A file at status 6 is
                                // stored as 5, and an expired file at status 4 as 2.
                                if (recentMessage.fileStatus == 5 || recentMessage.fileStatus == 6) {
                                    recentMessage.fileStatus = 5
                                } else {
                                    recentMessage.fileStatus = 3
                                    if (AppUtils.isExpired(recentMessage)) {
                                        recentMessage.fileStatus = 2
                                    }
                                }
                                val recentMessageId =
                                    (AppHelper.getRecentFileStore() as MessageDao).insertRecentFile(recentMessage, message.isTimer)
                                // If the insert returns a negative id, the copy's id stays -1 and
                                // the loop goes on to the next file.
                                if (recentMessageId >= 0) {
                                    recentMessage.id = recentMessageId
                                }
                            }
                        }
                    }

                    // Emitted only after the message and its files are stored, so collectors
                    // receive real ids.
                    collector.emit(message)
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the flow stops instead of being logged.
                    throw e
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Runs after every processed MessageDto, including ones whose storage threw.
                if (DeviceUtils.isTablet(viewModel.getApplication<Application>().applicationContext)) {
                    CommonHelpers.initMessageStore()
                }
            }
        }
    }
}
