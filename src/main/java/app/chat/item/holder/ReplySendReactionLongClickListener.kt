package app.chat.item.holder

import android.view.View
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.viewholder.OwnMessageViewHolder

/**
 * A long press on the reactions of a sent reply opens its menu.
 */
class ReplySendReactionLongClickListener(private val holder: OwnMessageViewHolder, private val item: ChatItemDto) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        OwnMessageViewHolder.onFrameLongClickAlt(holder, item as ChatContentBaseDto, v)
        return false
    }
}
