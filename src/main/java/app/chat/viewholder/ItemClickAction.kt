/*
 * Handles a tap on a row: ignores a row with no adapter position, otherwise toggles the selection
 * of that row's MessageDto and opens the item menu only when toggleSelection returns false.
 */
package app.chat.viewholder

import androidx.recyclerview.widget.RecyclerView
import app.chat.item.dto.MessageDto

class ItemClickAction(val holder: TextReceiveViewHolder) : Function0<Unit> {
    override fun invoke() {
        val index = holder.bindingAdapterPosition
        if (index == RecyclerView.NO_POSITION) return
        val messageDto: MessageDto = holder.adapter.items!![index] as MessageDto
        val added = holder.adapter.toggleSelection(messageDto)
        if (!added) {
            holder.adapter.onItemMenuClick?.invoke(messageDto)
        }
    }
}
