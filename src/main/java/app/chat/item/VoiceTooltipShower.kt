/*
 * Waits 100 ms, then shows the fragment's voice-message tooltip balloon anchored to the top edge
 * of the given view.
 */
package app.chat.item

import android.view.View
import com.galdarel.messenger.ui.chat.item.ItemChatFragment
import e.i.a.o.s.edge.Edge
import app.util.Preconditions
import kotlinx.coroutines.delay

class VoiceTooltipShower(
    private val fragment: ItemChatFragment,
    private val view: View) {
    suspend fun show() {
        delay(100L)
        Preconditions.showBalloon(fragment.context, fragment.voiceMessageTooltips, view, Edge.TOP)
    }
}
