package app.chat.item

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView
import com.galdarel.messenger.data.db.table.Messages

/**
 * Adapter backed by a mutable list of items. Only getItem, indexOfItem and removeItem check it for
 * null; the other members assume it is set.
 */
abstract class MessageAdapter<T> : RecyclerView.Adapter<BaseChatViewHolder<T>>() {

    @JvmField
    var items: MutableList<T> = mutableListOf()

    // The voice message being played; reset with setCachedMessages.
    /**
     * The message whose playback state is sent to document rows for payloads with message_type 11.
     */
    @JvmField
    var pendingMessage: Messages = Messages()

    fun setCachedMessages(message: Messages) {
        pendingMessage = message
    }

    // The row of the voice message being played (ChatAdapter keeps it).
    open fun setChatVoiceDtoSelected(dto: T) {
    }

    open fun getItem(position: Int): T? {
        return if (isValidPosition(position)) items?.get(position) else null
    }

    /**
     * Insert the value to the given position. Makes sure that items is available at this point.
     */
    open fun insertItem(position: Int, value: T) {
        items!!.add(position, value)
        notifyItemInserted(position)
    }

    /**
     * @param position The position to update
     * @param value The value to set at the given position
     * @return The position of the updated value, -1 if not valid
     */
    open fun updateItem(position: Int, value: T): Int {
        val result = replaceItem(position, value)
        if (isValidPosition(result)) {
            notifyItemChanged(result)
        }
        return result
    }

    /**
     * @param position The position to update
     * @param value The value to set at the given position
     * @param bundle The payload passed with the change notification
     * @return The position of the updated value, -1 if not valid
     */
    open fun updateItemWithPayload(position: Int, value: T, bundle: Bundle?): Int {
        val result = replaceItem(position, value)
        if (isValidPosition(result)) {
            notifyItemChanged(result, bundle)
        }
        return result
    }

    /**
     * Returns the given position, or -1 if it is out of range. It only stores the value, so
     * callers must send the change notification themselves.
     */
    open fun replaceItem(position: Int, value: T): Int {
        var validPosition = position
        if (isValidPosition(position)) {
            items!![position] = value
        } else {
            validPosition = -1
        }
        return validPosition
    }

    /**
     * @param value The value to get the position
     * @return The position of the given value, -1 if there is none
     */
    open fun indexOfItem(value: T?): Int {
        // Returns -1 for a null value, a null list or an empty list. Otherwise matching uses
        // equals(), so the first equal item wins.
        return if (items != null && value != null && items?.size != 0) items!!.indexOf(value) else -1
    }

    /**
     * @param position The position to check for
     * @return Whether the position is valid currently
     */
    open fun isValidPosition(position: Int): Boolean {
        // The valid range is 0 until itemCount; with 3 items only 0, 1 and 2 pass.
        return position >= 0 && position < itemCount
    }

    // The previous list is cleared before the new one takes its place
    fun setItems(list: MutableList<T>) {
        items!!.clear()
        items = list
    }

    public  fun addItem(value: T) {
        items!!.add(value)
        val itemIndex = items!!.size - 1
        // The previous last row is also rebound, so it can redraw now that an item follows it.
        // When the list was empty before, the new index is 0 and that step is skipped. For
        // example, reaching size 4 notifies a change at 2, then an insert at 3.
        if (itemIndex > 0) {
            notifyItemChanged(itemIndex - 1)
        }
        notifyItemInserted(itemIndex)
    }

    public fun removeItem(value: T): Int {
        if (items == null) {
            return -1
        }
        val index = items!!.indexOf(value)
        if (index < 0) {
            return -1
        }
        items!!.removeAt(index)
        notifyItemRemoved(index)
        return index
    }

    override fun onBindViewHolder(
        holder: BaseChatViewHolder<T>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind through the two-argument overload. Otherwise
        // only the first payload is used, and it must be a Bundle.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val o = payloads[0]
            holder.bindBundle(o as Bundle, position)
        }
    }
    override fun onBindViewHolder(holder: BaseChatViewHolder<T>, position: Int) {
        holder.bindPosition(position)
    }

    override fun getItemCount(): Int {
        return items!!.size
    }
}
