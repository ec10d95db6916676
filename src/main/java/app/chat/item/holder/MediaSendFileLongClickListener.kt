package app.chat.item.holder

import android.view.View
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.viewholder.MediaSendViewHolder

/**
 * A long press on a sent photo or video opens its menu.
 */
class MediaSendFileLongClickListener(private val holder: MediaSendViewHolder, private val item: ChatItemDto) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        MediaSendViewHolder.onContentLongClick(holder, item as ChatContentBaseDto, v)
        return false
    }
}
