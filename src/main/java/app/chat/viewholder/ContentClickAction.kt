/*
 * Click callback for a message holder that first tries the adapter's selection toggle and opens
 * the item menu only when that toggle returns false.
 */
package app.chat.viewholder

import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto

class ContentClickAction(
    val holder: MessageViewHolder,
    val content: ChatItemDto,
) : () -> Unit {
    override fun invoke() {
        val adapter = holder.adapter
        // The cast throws ClassCastException unless the content is a ChatContentBaseDto.
        if (!adapter.toggleSelection(content as ChatContentBaseDto)) {
            // The menu callback is optional, so nothing happens when it is unset.
            holder.adapter.onItemMenuClick?.invoke(content)
        }
    }
}
