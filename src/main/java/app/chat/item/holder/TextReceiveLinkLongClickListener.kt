package app.chat.item.holder

import android.widget.TextView

/**
 * A long press on a link in a received text is consumed (the row's own long press handles the menu).
 */
class TextReceiveLinkLongClickListener private constructor() : (TextView, String) -> Boolean {
    override fun invoke(view: TextView, url: String): Boolean = true

    companion object {
        @JvmField
        val INSTANCE = TextReceiveLinkLongClickListener()
    }
}
