package app.chat.item.holder

import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.viewholder.MediaSendViewHolder

/**
 * A tap on the row's reactions: in selection mode it selects the row, otherwise the list of
 * reactions opens.
 */
class MediaSendReactionListener(private val holder: MediaSendViewHolder, private val item: ChatItemDto) : () -> Unit {
    override fun invoke() {
        if (!holder.chatAdapter.toggleSelection(item as ChatContentBaseDto)) {
            holder.chatAdapter.onShowReactions?.invoke(item)
        }
    }
}
