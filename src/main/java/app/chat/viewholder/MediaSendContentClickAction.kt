/*
 * Handles a tap on a media-send row: the adapter first tries to toggle the item's selection, and
 * only when toggleSelection returns false is the item passed to the adapter's onShowReactions.
 */
package app.chat.viewholder

import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import kotlin.jvm.internal.Lambda

class MediaSendContentClickAction(
    val holder: MediaSendViewHolder,
    val item: ChatItemDto
) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        val adapter = holder.adapter
        val chatContentBaseDto: ChatItemDto = item
        if (!adapter.toggleSelection(chatContentBaseDto as ChatContentBaseDto)) {
            holder.adapter.onShowReactions?.invoke(chatContentBaseDto)
        }
    }
}
