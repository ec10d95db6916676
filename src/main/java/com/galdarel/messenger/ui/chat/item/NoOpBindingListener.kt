/*
 * Binding callback that ignores the ChatFragmentBinding it gets, for callers that need a listener
 * but no action.
 */
package com.galdarel.messenger.ui.chat.item

import app.ui.binding.ChatFragmentBinding
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object NoOpBindingListener : Lambda<Unit>(1), Function1<ChatFragmentBinding, Unit> {
    override fun invoke(binding: ChatFragmentBinding) {}
}
