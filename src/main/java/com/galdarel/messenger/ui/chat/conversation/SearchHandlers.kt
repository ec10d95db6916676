package com.galdarel.messenger.ui.chat.conversation

import android.view.View
import app.chat.item.MessageViewModel
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.MessageDto
import app.ui.contacts.dto.ListEntry
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.ui.chat.item.ItemChatFragment

// The steps the chat screen's share-contact search and relation request hand their results to.

/** The picker's entries (searchSource) that match a typed keyword. */
class MessageSearchFilter(private val viewModel: MessageViewModel, private val source: List<ListEntry>) : (String) -> List<ListEntry> {
    override fun invoke(keyword: String): List<ListEntry> = viewModel.searchContacts(source, keyword)
}

/** The phone-book entries of the picker that match a typed keyword. */
class ContactSearchFilter(private val viewModel: MessageViewModel, private val source: List<ListEntry>) : (String) -> List<ListEntry> {
    override fun invoke(keyword: String): List<ListEntry> = viewModel.searchPhoneBookFriends(source, keyword)
}

/** Shows the matching entries in the share-contact list (sharedContacts). */
class MessageSearchResultHandler(private val viewModel: MessageViewModel) : (List<ListEntry>) -> Unit {
    override fun invoke(result: List<ListEntry>) {
        viewModel.contactListLive.value = result
    }
}

class ContactSearchResultHandler(private val viewModel: MessageViewModel) : (List<ListEntry>) -> Unit {
    override fun invoke(result: List<ListEntry>) {
        viewModel.contactListLive.value = result
    }
}

/** A long press on the pin bar is taken (it opens nothing else). */
class PinLongClickListener private constructor() : View.OnLongClickListener {
    companion object {
        @JvmField
        val INSTANCE = PinLongClickListener()
    }

    override fun onLongClick(v: View?): Boolean = true
}

/**
 * While the list shows a search window, a new message is appended and a listed one updated, as in
 * any other chat (the stored new message itself always counts as newer than the anchor).
 */
class RangeLoadedCallback(
    private val fragment: ItemChatFragment,
    private val anchor: Messages,
    private val item: ChatContentBaseDto
) : (Number) -> Unit {
    override fun invoke(newer: Number) {
        val index = fragment.adapter.indexOfItem(item)
        if (index >= 0) {
            fragment.adapter.updateItem(index, item)
            return
        }
        fragment.adapter.addItem(item)
        if (item is MessageDto) {
            fragment.messageViewModel.conversation.lastMsgId = item.message.messageId
        }
        fragment.chatBinding().rvMessages.scrollToPosition(fragment.adapter.itemCount - 1)
    }
}

/** The contact was added as a friend: the screen shows the new relation. */
class RelationUpdatedCallback(private val fragment: ItemChatFragment) : () -> Unit {
    override fun invoke() {
        fragment.hideLoading()
        fragment.refreshHeader()
    }
}

class RelationUpdateFailedCallback(private val fragment: ItemChatFragment) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        fragment.hideLoading()
        fragment.showMessageRes(com.galdarel.messenger.R.string.error_system)
    }
}
