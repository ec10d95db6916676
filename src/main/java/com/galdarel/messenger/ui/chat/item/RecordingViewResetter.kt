/*
 * After a 20 ms pause, collapses the bottom controls and expands the call overlay content.
 */
package com.galdarel.messenger.ui.chat.item

import app.ui.util.ViewAnimations
import kotlinx.coroutines.delay

class RecordingViewResetter(private val fragment: ItemChatFragment) {

    suspend fun reset() {
        delay(20)
        ViewAnimations.collapseAndHide(fragment.bottomBinding?.controls)
        ViewAnimations.expand(fragment.callOverlayBinding?.content)
    }
}
