package com.galdarel.messenger.ui.chat.item

import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.FileContactDto
import app.chat.item.dto.FileGroupDto

/**
 * Opens the file of a document row (sent or received) that has finished transferring.
 */
class RecentFileOpener(private val fragment: ItemChatFragment) : (ChatContentBaseDto) -> Unit {
    override fun invoke(dto: ChatContentBaseDto) {
        val files = when (dto) {
            is FileGroupDto -> dto.files
            is FileContactDto -> dto.files
            else -> null
        }
        val first = files?.firstOrNull() ?: return
        ItemChatFragment.openRecentFile(fragment, first.file)
    }
}
