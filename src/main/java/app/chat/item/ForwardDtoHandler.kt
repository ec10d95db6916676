package app.chat.item

import app.chat.item.dto.MessageDto
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.ui.chat.item.ItemChatFragment
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity

/**
 * Forward in the message menu: opens the forward picker with the message, where the chats to
 * send it to are chosen (type 1: one message from a chat).
 */
class ForwardDtoHandler(private val fragment: ItemChatFragment) : (MessageDto) -> Unit {
    override fun invoke(dto: MessageDto) {
        val messages = arrayListOf<Messages>(dto.message)
        fragment.startActivity(ForwardPickerActivity.createMessagesIntent(fragment.requireContext(), messages, 1))
    }
}
