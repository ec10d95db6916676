package app.chat.item.holder

import android.view.View
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.viewholder.MediaSendViewHolder

/**
 * A tap on the row in selection mode selects or deselects it.
 */
class MediaSendSelectClickListener(private val holder: MediaSendViewHolder, private val item: ChatItemDto) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.chatAdapter.toggleSelection(item as ChatContentBaseDto)
    }
}
