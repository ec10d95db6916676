package app.chat.item

import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.ui.chat.item.ItemChatFragment

/**
 * The single chat with a shared contact could not be opened (StartSingleChat): the screen shows
 * why, e.g. that the contact blocks this account.
 */
class ContactBlockedHandler(
    private val fragment: ItemChatFragment,
    private val contact: Contacts
) : (Int, Contacts?) -> Unit {
    override fun invoke(messageRes: Int, blocked: Contacts?) {
        fragment.hideLoading()
        fragment.showMessageRes(messageRes)
    }
}
