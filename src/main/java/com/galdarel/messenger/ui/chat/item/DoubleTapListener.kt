/*
 * Turns taps on a view into one of two actions on an ItemChatFragment, sharing the armed flag, a
 * click timestamp and a main-looper Handler. A tap while armed disarms and posts a message due in
 * 250 ms; unless something rearms first, the Handler loads newer messages or scrolls to the last
 * row. A tap while disarmed rearms, so the pending message does nothing, and starts a read-all
 * task on the IO dispatcher.
 */
package com.galdarel.messenger.ui.chat.item

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.lifecycle.viewModelScope
import app.chat.item.MessageViewModel as ItemChatViewModel
import app.chat.item.DataStatusMessageForwarder
import app.chat.item.MessageAdapter
import app.chat.item.MessageDtoCallback
import app.chat.item.ReadAllMessagesTask
import app.chat.item.ChatDtoAddListener
import app.chat.item.ScrollToBottomAction
import app.chat.item.ScrollToBottomAction2
import app.chat.item.dto.MessageDto
import com.galdarel.messenger.data.db.table.Messages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.chat.item.DataStatusMessage

// A first tap schedules a jump to the newest message; a second tap before it runs reads all messages instead.
class DoubleTapListener(private val fragment: ItemChatFragment) : View.OnClickListener {

    /**
     * True when the next tap should start a delayed jump; false while one is pending.
     */
    private var armed: Boolean = true
    /**
     * Set only by swallowed taps and by a second tap, so a first tap never opens a debounce
     * window.
     */
    private var lastClickTime: Long = 0
    private val debounceInterval: Long = 250

    /**
     * The anonymous Handler holds this listener and the fragment, hence the suppressed lint;
     * running on the main looper lets it touch views.
     */
    @SuppressLint("HandlerLeak")
    private val resetHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(m: Message) {
            // A second tap already rearmed the flag, which cancels this jump.
            if (armed) return
            armed = true
            fragment.isFirstLoad = true
            val adp: MessageAdapter<*> = fragment.adapter
            // Index of the newest adapter row, kept in callState as the scroll target used below.
            val last: Int = adp.itemCount - 1
            fragment.callState = last
            val item: Any? = adp.getItem(last)
            // Only message rows carry an id and time to load from; other rows end the jump here,
            // with the flag already rearmed.
            if (item !is MessageDto) return
            val message = item.message
            val vm: ItemChatViewModel = fragment.messageViewModel
            vm.loadMessagesInRange(vm.conversation.id, message.messageId, message.time) { count: Number ->
                if (count.toLong() > 0L) {
                    fragment.isLoading = true
                    fragment.chatType = 2
                    ItemChatFragment.scheduleDeferredRefresh(fragment)
                    vm.loadMoreNewMessage(
                        vm.conversation.id,
                        message,
                        true,
                        ChatDtoAddListener(fragment),
                        ScrollToBottomAction(fragment)
                    )
                } else if (message.messageId != vm.lastSentMessageId) {
                    // None found, but the last row is not the last sent message, so newer ones are
                    // still fetched with the other callback pair.
                    fragment.isLoading = true
                    fragment.chatType = 2
                    ItemChatFragment.scheduleDeferredRefresh(fragment)
                    vm.loadMoreNewMessage(
                        vm.conversation.id,
                        message,
                        true,
                        MessageDtoCallback(fragment),
                        ScrollToBottomAction2(fragment)
                    )
                } else {
                    // Already at the newest message: scroll there and, when the conversation id is
                    // above zero, mark all read.
                    fragment.layoutManager.scrollToPositionWithOffset(fragment.callState, 0)
                    if (fragment.conversationId > 0L) {
                        vm.markAllMessagesRead()
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Each swallowed tap also moves the timestamp, so taps at 0, 200 and 400 ms after a second
        // tap are all ignored.
        if (now - lastClickTime <= debounceInterval) {
            lastClickTime = now
            return
        }
        if (armed) {
            armed = false
            resetHandler.sendMessageDelayed(Message(), debounceInterval)
            return
        }
        armed = true
        lastClickTime = now
        fragment.isSelecting = true
        val id: Long = fragment.messageViewModel.conversation.id
        fragment.startLoadMoreAnimation()
        val vm: ItemChatViewModel = fragment.messageViewModel
        val handler: (DataStatusMessage) -> Unit = DataStatusMessageForwarder(fragment)
        // Runs the read-all task in the ViewModel's scope, so it is cancelled with the ViewModel;
        // status updates reach the fragment through the forwarder.
        vm.viewModelScope.launch(Dispatchers.IO, block = { ReadAllMessagesTask(id, vm, handler, null).invokeSuspend(Unit) })
    }
}
