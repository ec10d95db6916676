package app.chat.item.holder

import android.widget.TextView
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.viewholder.OwnMessageViewHolder

/**
 * A tapped link in a sent reply.
 */
class ReplySendLinkClickListener(private val holder: OwnMessageViewHolder, private val item: ChatItemDto) : (TextView, String) -> Boolean {
    override fun invoke(view: TextView, url: String): Boolean = OwnMessageViewHolder.onUrlClick(holder, item as ChatContentBaseDto, view, url)
}
