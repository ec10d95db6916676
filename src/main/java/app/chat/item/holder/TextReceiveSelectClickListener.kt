package app.chat.item.holder

import android.view.View
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.viewholder.TextReceiveViewHolder

/**
 * A tap on the row in selection mode selects or deselects it.
 */
class TextReceiveSelectClickListener(private val holder: TextReceiveViewHolder, private val item: ChatItemDto) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.adapter.toggleSelection(item as ChatContentBaseDto)
    }
}
