package app.chat.item.holder

import android.widget.TextView
import app.chat.viewholder.MediaSendViewHolder

/**
 * A long press on a link in a caption is consumed.
 */
class MediaSendLinkLongClickListener private constructor() : (TextView, String) -> Boolean {
    override fun invoke(view: TextView, url: String): Boolean = MediaSendViewHolder.alwaysConsume(view, url)

    companion object {
        @JvmField
        val INSTANCE = MediaSendLinkLongClickListener()
    }
}
