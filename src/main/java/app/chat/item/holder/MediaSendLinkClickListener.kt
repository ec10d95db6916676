package app.chat.item.holder

import android.widget.TextView
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.viewholder.MediaSendViewHolder

/**
 * A tapped link in the caption of a sent photo or video.
 */
class MediaSendLinkClickListener(private val holder: MediaSendViewHolder, private val item: ChatItemDto) : (TextView, String) -> Boolean {
    override fun invoke(view: TextView, url: String): Boolean = MediaSendViewHolder.onLinkClick(holder, item as ChatContentBaseDto, view, url)
}
