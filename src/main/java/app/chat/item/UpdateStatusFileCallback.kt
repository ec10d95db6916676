/*
 * Binds a content DTO to a callback so it can later run without arguments.
 */
package app.chat.item

import app.chat.item.dto.ChatContentBaseDto

internal class UpdateStatusFileCallback(
  private val callback: (ChatContentBaseDto) -> Unit,
  private val dto: ChatContentBaseDto,
) : () -> Unit {
  override fun invoke() {
    callback(dto)
  }
}
