package com.galdarel.messenger.ui.chat.item

import android.os.Bundle
import app.chat.item.dto.ChatContentBaseDto
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// The position is read when the item arrives, not when the handler is created
internal class AdapterSelectionHandler(private val bundle: Bundle?, val fragment: ItemChatFragment, val position: Ref.IntRef) : Lambda<Unit>(
    1
), Function1<ChatContentBaseDto, Unit> {
    override fun invoke(item: ChatContentBaseDto) {
        // With a null bundle the row is still updated, but the payload lacks the item.
        if (bundle != null) {
            bundle.putSerializable("A6Y6U", item)
        }
        fragment.adapter.updateItemWithPayload(position.element, item, bundle)
    }
}
