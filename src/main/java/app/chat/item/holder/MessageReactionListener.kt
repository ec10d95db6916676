package app.chat.item.holder

import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.viewholder.MessageViewHolder

/**
 * A tap on the row's reactions: in selection mode it selects the row, otherwise the list of
 * reactions opens.
 */
class MessageReactionListener(private val holder: MessageViewHolder, private val item: ChatItemDto) : () -> Unit {
    override fun invoke() {
        if (!holder.adapter.toggleSelection(item as ChatContentBaseDto)) {
            holder.adapter.onShowReactions?.invoke(item)
        }
    }
}
