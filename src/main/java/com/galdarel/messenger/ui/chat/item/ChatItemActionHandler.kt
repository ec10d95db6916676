package com.galdarel.messenger.ui.chat.item

import android.view.View
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.MessageDto

/**
 * A long press on a row's like button: the message's menu, with its reactions, opens at it.
 */
class ChatItemActionHandler(private val fragment: ItemChatFragment) : (ChatContentBaseDto, View) -> Unit {
    override fun invoke(dto: ChatContentBaseDto, view: View) {
        if (dto is MessageDto) {
            ItemChatFragment.showMessageOptions(fragment, dto, view)
        }
    }
}
