package app.chat.item

import androidx.recyclerview.widget.RecyclerView

/**
 * The list adapter the app's other lists extend: MessageAdapter's item list and helpers, plus
 * bindHolder, the base binding a subclass runs before it sets the row's value.
 */
abstract class BaseListAdapter<T> : MessageAdapter<T>() {

    /**
     * Binds the position to a BaseChatViewHolder; other holders are left as they are.
     */
    fun bindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BaseChatViewHolder<*>)?.bindPosition(position)
    }
}
