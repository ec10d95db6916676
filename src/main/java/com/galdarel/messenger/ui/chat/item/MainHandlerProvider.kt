/*
 * Supplies a new Handler bound to the main looper on each call, for posting work to the UI thread.
 */
package com.galdarel.messenger.ui.chat.item

import android.os.Handler
import android.os.Looper
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object MainHandlerProvider : Lambda<Handler>(0), Function0<Handler> {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
