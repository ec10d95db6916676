package app.chat.item.holder

import android.view.View
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.viewholder.OwnMessageViewHolder

/**
 * A long press on the text of a sent reply opens its menu.
 */
class ReplySendContentLongClickListener(private val holder: OwnMessageViewHolder, private val item: ChatItemDto) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        OwnMessageViewHolder.onMessageLongClickAlt(holder, item as ChatContentBaseDto, v)
        return false
    }
}
