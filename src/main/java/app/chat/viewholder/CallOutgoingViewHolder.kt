/*
 * Fills an outgoing-call chat row from the shared ChatAdapter: a date header, a logo chosen by the
 * history call's kind, and the call's start time with any duration. The item is cast both to
 * ChatContentBaseDto and to the call detail DTO, so it must be both, and the adapter's item list
 * must be non-null.
 */
package app.chat.viewholder

import android.view.View
import com.galdarel.messenger.R
import app.ui.binding.ItemHeaderBinding
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.dto.CallDetailDto as ChatCallOutgoing
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.ui.util.DeviceUtils
import java.util.Date
import java.util.concurrent.TimeUnit

class CallOutgoingViewHolder(
    val binding: ItemHeaderBinding,
    val adapter: ChatAdapter
) : BaseChatViewHolder<ChatItemDto>(binding), ChatRowBinder<ChatItemDto> {

    override fun bindItem(position: Int, item: ChatItemDto) {
        adapter.applyItemMargins(position, item, itemView)
        val dto = item as ChatContentBaseDto
        val message = dto.message

        // The date is shown for the first item and after a gap of 30 minutes or more
        val isLocal = message.messageId >= 0
        // Only rows with a non-negative messageId qualify. The gap is cut to whole minutes, so
        // 10:00 after 9:30 shows the date, a gap of 29 min 59 s does not, and a negative gap
        // between out-of-order rows never does.
        val shouldShowDate = isLocal &&
                (position > 0 && adapter.items!![position - 1] is ChatContentBaseDto &&
                        TimeUnit.MILLISECONDS.toMinutes(
                            Date(message.time).time - Date((adapter.items!![position - 1] as ChatContentBaseDto).message.time).time
                        ) >= 30 ||
                        position <= 0)
        // The currently selected item also shows its date, whatever the gap.
        if (shouldShowDate || adapter.hasChatDtoSelected() && item == adapter.chatDtoSelected) {
            binding.secondaryText.visibility = View.VISIBLE
            binding.secondaryText.text = DeviceUtils.formatDate(binding.secondaryText.context, message.time)
        } else {
            binding.secondaryText.visibility = View.GONE
            binding.secondaryText.text = ""
        }

        val callDtoLine = item as ChatCallOutgoing
        val call = callDtoLine.detailCall
        val historyCall = callDtoLine.historyCall
        val context = binding.primaryText.context
        binding.logo.setImageResource(
            if (historyCall.kind == 1) R.drawable.btn_oval_call else R.drawable.btn_oval_videocall
        )
        // The text is the start time alone, or the time and duration joined as "<time>,
        // <duration>"; a zero duration adds nothing.
        var callInfo = DeviceUtils.formatTime(context, call.beginTime, false)
        if (call.durationTime != 0L) {
            val duration = DeviceUtils.formatDuration(context, call.durationTime)
            callInfo = String.format("%s, %s", callInfo, duration)
        }
        binding.primaryText.text = callInfo
        // With contentMaxWidth 800 px and 106 dp being 318 px at density 3, the text is capped at
        // 482 px.
        binding.primaryText.maxWidth = (adapter.contentMaxWidth -
                DeviceUtils.dpToPx(context.resources, 106F)).toInt()
        binding.logo.setOnClickListener {
            adapter.onHistoryCallClick?.invoke(callDtoLine.historyCall)
        }
        // Binding the final row fires onLastItemBound each time that row is bound.
        if (position == adapter.items!!.size - 1) {
            adapter.onLastItemBound?.invoke()
        }
    }
}
