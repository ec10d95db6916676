/*
 * Passes a MessagePin to the fragment's showPinnedMessage when the pin's id is zero or more.
 */
package com.galdarel.messenger.ui.chat.item

import com.galdarel.messenger.data.db.table.MessagePin
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class PinHandler(private val fragment: ItemChatFragment) : Lambda<Unit>(1), Function1<MessagePin, Unit> {
    override fun invoke(pin: MessagePin) {
        // Negative ids are dropped, so nothing is shown for them.
        if (pin.id > -1) {
            ItemChatFragment.showPinnedMessage(fragment, pin)
        }
    }
}
