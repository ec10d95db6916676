/*
 * Wraps one call that hides the fragment's keyboard and popup.
 */
package com.galdarel.messenger.ui.chat.item

class OnResumeCoroutine(private val fragment: ItemChatFragment) {
    fun run() {
        ItemChatFragment.hideKeyboardAndPopup(fragment)
    }
}
