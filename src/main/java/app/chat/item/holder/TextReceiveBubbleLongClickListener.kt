package app.chat.item.holder

import android.view.View
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.viewholder.TextReceiveViewHolder

/**
 * A long press on the bubble of a received text opens its menu.
 */
class TextReceiveBubbleLongClickListener(private val holder: TextReceiveViewHolder, private val item: ChatItemDto) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        holder.onBubbleLongClick(item as ChatContentBaseDto, v)
        return false
    }
}
