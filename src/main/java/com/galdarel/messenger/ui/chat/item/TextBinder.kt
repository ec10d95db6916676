/*
 * Copies a poll item's text into the given view. A null view makes the call do nothing.
 */
package com.galdarel.messenger.ui.chat.item

import android.widget.TextView
import app.ui.datepicker.poll.model.PollContent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class TextBinder(private val textView: TextView?) : Lambda<Unit>(1), Function1<PollContent, Unit> {
    override fun invoke(pollContent: PollContent) {
        textView?.text = pollContent.text
    }
}
