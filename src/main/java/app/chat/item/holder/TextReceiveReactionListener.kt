package app.chat.item.holder

import app.chat.item.dto.ChatContentBaseDto
import app.chat.viewholder.TextReceiveViewHolder

/**
 * A tap on the reactions of a received text: the row is read at tap time (the list may have
 * shifted since bind); in selection mode it is selected, otherwise its reactions open.
 */
class TextReceiveReactionListener(private val holder: TextReceiveViewHolder) : () -> Unit {
    override fun invoke() {
        val item = holder.adapter.items?.getOrNull(holder.bindingAdapterPosition) as? ChatContentBaseDto ?: return
        if (!holder.adapter.toggleSelection(item)) {
            holder.adapter.onShowReactions?.invoke(item)
        }
    }
}
