/*
 * Runs a row's click as a no-argument function: if adapter.toggleSelection takes the message the
 * click ends, otherwise onMessageLongClick receives it.
 */
package app.chat.viewholder

import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.MessageDto

class ClickItemAction(private val holder: OwnMessageViewHolder, private val item: ChatContentBaseDto) : Function0<Unit> {
    override fun invoke(){
        val adapter = holder.adapter

        if (adapter.toggleSelection(item as MessageDto)) {
            return
        }
        holder.adapter.onMessageLongClick?.invoke(item)
    }
}
