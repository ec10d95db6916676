package app.chat.item

import com.galdarel.messenger.ui.chat.item.ItemChatFragment

/**
 * Called each time the chat list binds its last row. The first time, the list is brought to its
 * newest row; later binds (for instance while paging) leave the position alone.
 */
class ConfigureLayoutManagerOnce(private val fragment: ItemChatFragment) : () -> Unit {
    private var done = false

    override fun invoke() {
        if (done) return
        done = true
        val last = fragment.adapter.itemCount - 1
        if (last >= 0) {
            fragment.layoutManager.scrollToPositionWithOffset(last, 0)
        }
    }
}
