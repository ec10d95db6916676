/*
 * Wraps one call that resets the fragment's tooltip.
 */
package com.galdarel.messenger.ui.chat.item

class OnPauseCoroutine(private val fragment: ItemChatFragment) {
    fun run() {
        ItemChatFragment.resetTooltip(fragment)
    }
}
