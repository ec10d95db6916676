/*
 * Function object that, when invoked with no arguments, hands the stored MessageDto to a callback
 * that accepts any ChatContentBaseDto.
 */
package app.chat.item

import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.MessageDto

class ListenerInvoker(
    private val callback: (ChatContentBaseDto) -> Unit,
    private val dto: MessageDto
) : () -> Unit {
    override fun invoke() {
        callback(dto)
    }
}
