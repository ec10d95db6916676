/*
 * After a 500 ms pause, hides the bottom content and expands the call overlay; a null binding
 * skips that step.
 */
package com.galdarel.messenger.ui.chat.item

import android.view.View
import app.ui.util.ViewAnimations
import kotlinx.coroutines.delay

class RecordingLayoutHider(private val fragment: ItemChatFragment) {

    suspend fun hide() {
        delay(500)
        fragment.bottomBinding?.content?.visibility = View.GONE
        ViewAnimations.expand(fragment.callOverlayBinding?.content)
    }
}
