/*
 * Singleton Int callback that ignores its value and does nothing.
 */
package com.galdarel.messenger.ui.chat.item

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object NoOpIntListener : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(
        value: Int,
    ){
    }
}
