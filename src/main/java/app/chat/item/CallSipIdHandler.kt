package app.chat.item

import com.galdarel.messenger.ui.chat.item.ItemChatFragment

/**
 * A tapped mention (a sip id in a message): the member is looked up and their contact opened.
 */
class CallSipIdHandler(private val fragment: ItemChatFragment) : (String) -> Unit {
    override fun invoke(sipId: String) {
        fragment.messageViewModel.loadMemberBySip(sipId, ContactSelectHandler(fragment))
    }
}
