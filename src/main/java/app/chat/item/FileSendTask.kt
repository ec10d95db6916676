/*
 * A confirmation dialog that, when confirmed, passes the message of dto and the file of each
 * ItemFileDto to the fragment's fillMessageFromConversation; cancelling does nothing.
 */
package app.chat.item

import android.content.Context
import app.chat.base.ConfirmDialog
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.MessageDto
import com.galdarel.messenger.ui.chat.item.ItemChatFragment
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto

internal class FileSendTask(
    private val dto: ChatContentBaseDto,
    private val files: List<ItemFileDto>,
    private val fragment: ItemChatFragment,
    context: Context
) : ConfirmDialog(context) {

    override fun onConfirm() {
        // dto must be a MessageDto here, because the cast fails for any other ChatContentBaseDto.
        val msg = (dto as MessageDto).message
        fragment.fillMessageFromConversation(
            msg,
            files.map { it.file },
        )
    }

    override fun onCancel() {
        // no-op
    }
}
