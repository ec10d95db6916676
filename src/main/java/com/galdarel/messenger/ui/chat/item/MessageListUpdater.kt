/*
 * Replaces the adapter's rows with a new list, animating the change through DiffUtil, then either
 * reacts to a received file or hands on a pending reply.
 */
package com.galdarel.messenger.ui.chat.item

import androidx.recyclerview.widget.DiffUtil
import app.chat.item.ChatDiffCallback
import app.chat.item.MessageAdapter
import app.chat.item.PendingReplyHandler
import app.chat.item.dto.ChatContentBaseDto

class MessageListUpdater(
    private val oldItems: List<ChatContentBaseDto>,
    private val fragment: ItemChatFragment
) : (List<ChatContentBaseDto>) -> Unit {

    override fun invoke(newItems: List<ChatContentBaseDto>) {
        val oldCount = oldItems.size
        val newCount = newItems.size
        ItemChatFragment.resetFilters(fragment)
        val adapter: MessageAdapter<ChatContentBaseDto> = fragment.adapter as MessageAdapter<ChatContentBaseDto>
        // A separate copy, so the adapter's rows do not share the caller's list after the swap.
        val newList = ArrayList(newItems)
        val diffResult = DiffUtil.calculateDiff(ChatDiffCallback(adapter.items!!, newList))
        diffResult.dispatchUpdatesTo(adapter)
        adapter.items!!.clear()
        adapter.items!!.addAll(newList)
        fragment.observeUnreadCount()
        // After a file result, mark everything read, jump to the last row and clear the flag so
        // this runs only once.
        if (fragment.isFileResultReceived) {
            fragment.messageViewModel.markAllMessagesRead()
            fragment.getMainBinding().recyclerView.scrollToPosition(adapter.itemCount - 1)
            fragment.isFileResultReceived = false
        } else {
            fragment.isLoading = false
            var reply = fragment.replyMessage
            if (reply != null) {
                // The pending reply is handed to the ViewModel, then cleared so it is parsed only
                // once.
                fragment.messageViewModel.parseMessageToDto(reply, PendingReplyHandler(fragment))
                fragment.replyMessage = null
            }
        }
    }
}
