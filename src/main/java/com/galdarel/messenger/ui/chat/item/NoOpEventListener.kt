/*
 * Singleton MessageDto callback that does nothing, usable where a listener is required.
 */
package com.galdarel.messenger.ui.chat.item

import app.chat.item.dto.MessageDto
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object NoOpEventListener : Lambda<Unit>(1), Function1<MessageDto, kotlin.Unit> {
    override fun invoke(message: MessageDto) {}
}
