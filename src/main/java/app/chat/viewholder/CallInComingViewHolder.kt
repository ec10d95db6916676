/*
 * Binds one incoming-call row of the chat list: the time header, the caller's avatar and name, a
 * call icon, and a status line with the call's start time and any duration. Every layout choice
 * comes from the ChatAdapter passed in: its margins, group positions, date rule, selected item and
 * content width. Taps go back out through the adapter's nullable callbacks. bindItem casts the
 * item to ChatContentBaseDto and then to ContactCallDto, so it only works for items that are both.
 */
package app.chat.viewholder

import android.view.View
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.dto.ContactCallDto as ChatCallInComing
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.ui.binding.IncomingCallItemBinding
import app.ui.util.DeviceUtils
import com.galdarel.messenger.R

class CallInComingViewHolder(
    private val binding: IncomingCallItemBinding,
    private val adapter: ChatAdapter
) : BaseChatViewHolder<ChatItemDto>(binding), ChatRowBinder<ChatItemDto> {

    /**
     * Each view's visibility is set in both branches of every choice, so a recycled holder never
     * keeps the state of the row it showed before.
     */
    override fun bindItem(position: Int, item: ChatItemDto) {
        adapter.applyItemMargins(position, item, itemView)
        val groupPosition = adapter.getItemGroupPosition(position, item)
        val message = (item as ChatContentBaseDto).message
        binding.timeText.apply {
            // The time shows when the adapter's date rule asks for it, or when this exact item is
            // the adapter's selected one; otherwise it is hidden and its text cleared.
            if (adapter.shouldShowDate(position, message) || (adapter.hasChatDtoSelected() && item == adapter.getChatDtoSelected())) {
                visibility = View.VISIBLE
                text = DeviceUtils.formatTime(context, message.time)
            } else {
                visibility = View.GONE
                text = ""
            }
        }
        when (adapter.getItemGroupPosition(position, item)) {
            // Group positions 0 and 3 show the avatar; every other position uses INVISIBLE rather
            // than GONE, so the avatar's space is kept and the row stays aligned with rows that
            // show one.
            0, 3 -> {
                binding.avatar.apply {
                    visibility = View.VISIBLE
                    setAvatar((item as ChatCallInComing).contact)
                }
            }
            else -> {
                binding.avatar.apply {
                    visibility = View.INVISIBLE
                }
            }
        }
        (item as ChatCallInComing).apply {
            // the caller's name shows only for conversation types 2, 3 and 9 at group positions 0 and 1
            when (conversation.type) {
                2, 3, 9 -> {
                    when (groupPosition) {
                        0, 1 -> {
                            binding.nameText.visibility = View.VISIBLE
                        }
                        else -> binding.nameText.visibility = View.GONE
                    }
                }
                else -> binding.nameText.visibility = View.GONE
            }
            binding.apply {
                // The alias and width are written whatever the name view's visibility, so even a
                // hidden name view holds this row's caller.
                nameText.text = contact.alias
                nameText.maxWidth = adapter.contentMaxWidth
            }

            // The call@ label makes beginTime and durationTime inside historyCall's scope read
            // explicitly from detailCall.
            detailCall.apply call@{
                historyCall.apply {
                    binding.icon.apply {
                        // Kind 1 picks btn_oval_call; every other kind value picks
                        // btn_oval_videocall.
                        setImageResource(
                            if (kind == 1) {
                                R.drawable.btn_oval_call
                            } else {
                                R.drawable.btn_oval_videocall
                            }
                        )
                    }
                    binding.statusText.apply {
                        text = DeviceUtils.formatTime(context, this@call.beginTime, false).let {
                            // A zero duration leaves only the formatted start time; a nonzero one
                            // is appended as "start, duration".
                            if (this@call.durationTime != 0L) {
                                String.format(
                                    "%s, %s", it,
                                    DeviceUtils.formatDuration(context, this@call.durationTime)
                                )
                            } else {
                                it
                            }
                        }
                        // The cap is the adapter's content width minus 106 dp in pixels, truncated
                        // to Int; e.g. a 600 px width with 106 dp converting to 212 px gives 388.
                        maxWidth =
                            (adapter.contentMaxWidth - DeviceUtils.dpToPx(
                                context.resources,
                                106.0f
                            ))
                                .toInt()
                    }
                }
            }
            binding.apply {
                // Listeners are replaced on every bind and capture this item's historyCall and
                // contact; a null adapter callback makes the tap do nothing.
                icon.setOnClickListener {
                    adapter.onHistoryCallClick?.invoke(historyCall)
                }
                avatar.setOnClickListener {
                    adapter.onContactSelected?.invoke(contact)
                }
            }
        }
        // Only the row at the adapter's last index fires onLastItemBound, and it fires again each
        // time that row is rebound.
        if (position == adapter.items.size - 1) {
            adapter.onLastItemBound?.invoke()
        }
    }
}
