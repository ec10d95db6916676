package app.chat.item.holder

import android.widget.TextView
import app.chat.viewholder.OwnMessageViewHolder

/**
 * A long press on a link in a sent reply is consumed.
 */
class ReplySendLinkLongClickListener private constructor() : (TextView, String) -> Boolean {
    override fun invoke(view: TextView, url: String): Boolean = OwnMessageViewHolder.consumeLinkClick(view, url)

    companion object {
        @JvmField
        val INSTANCE = ReplySendLinkLongClickListener()
    }
}
