package app.chat.item.holder

import android.widget.TextView
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.viewholder.TextReceiveViewHolder

/**
 * A tapped link in a received text.
 */
class TextReceiveLinkClickListener(private val holder: TextReceiveViewHolder, private val item: ChatItemDto) : (TextView, String) -> Boolean {
    override fun invoke(view: TextView, url: String): Boolean = holder.onLinkClick(item as ChatContentBaseDto, view, url)
}
