/*
 * Binds one missed-call row of the chat list in the conversation-item layout: time header, caller
 * avatar and title, a missed-call icon, and a subtitle with the start time and any duration. The
 * ChatAdapter supplies margins, group positions, the date rule, the selected item and the content
 * width, and receives taps through its nullable callbacks. The item is cast to ChatContentBaseDto
 * for its message and to ContactCallLogDto for the contact and call details, so other item types
 * fail at the cast.
 */
package app.chat.viewholder

import android.view.View
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.dto.ContactCallLogDto as ChatCallMissed
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.ui.binding.ConversationItemBinding
import app.ui.util.DeviceUtils
import com.galdarel.messenger.R

class CallMissedViewHolder(
    private val binding: ConversationItemBinding,
    private val adapter: ChatAdapter
) : BaseChatViewHolder<ChatItemDto>(binding), ChatRowBinder<ChatItemDto> {

    /**
     * Visibility is set explicitly on every path, because the holder is reused and would otherwise
     * show the previous row's state.
     */
    override fun bindItem(position: Int, item: ChatItemDto) {
        adapter.applyItemMargins(position, item, itemView)
        val groupPosition = adapter.getItemGroupPosition(position, item)
        val message = (item as ChatContentBaseDto).message
        binding.timeText.apply {
            // The time appears if the adapter's date rule requires it or this item equals the
            // adapter's selected item; in every other case the view is GONE with empty text.
            if (adapter.shouldShowDate(position, message) || (adapter.hasChatDtoSelected() && item == adapter.getChatDtoSelected())) {
                visibility = View.VISIBLE
                text = DeviceUtils.formatTime(context, message.time)
            } else {
                visibility = View.GONE
                text = ""
            }
        }
        when (adapter.getItemGroupPosition(position, item)) {
            // An avatar is loaded only at group positions 0 and 3; other positions stay INVISIBLE,
            // which keeps the avatar's width so bubbles in the group line up.
            0, 3 -> {
                binding.avatar.apply {
                    visibility = View.VISIBLE
                    setAvatar((item as ChatCallMissed).contact)
                }
            }
            else -> {
                binding.avatar.apply {
                    visibility = View.INVISIBLE
                }
            }
        }
        (item as ChatCallMissed).apply {
            // the caller's name shows only for conversation types 2, 3 and 9 at group positions 0 and 1
            when (conversation.type) {
                2, 3, 9 -> {
                    when (groupPosition) {
                        0, 1 -> {
                            binding.titleText.visibility = View.VISIBLE
                        }
                        else -> binding.titleText.visibility = View.GONE
                    }
                }
                else -> binding.titleText.visibility = View.GONE
            }
            binding.apply {
                // The title text and width are set even when the title view is hidden, so the view
                // always holds the current contact's alias.
                titleText.text = contact.alias
                titleText.maxWidth = adapter.contentMaxWidth
            }

            // Inside historyCall's scope, this@call pins beginTime and durationTime to detailCall.
            detailCall.apply call@{
                historyCall.apply {
                    binding.icon.apply {
                        // Kind 1 selects ic_voice_call_missed; any other value selects
                        // ic_video_call_missed.
                        setImageResource(
                            if (kind == 1) {
                                R.drawable.ic_voice_call_missed
                            } else {
                                R.drawable.ic_video_call_missed
                            }
                        )
                    }
                    binding.subtitleText.apply {
                        text = DeviceUtils.formatTime(context, this@call.beginTime, false).let {
                            // With durationTime 0 the subtitle is only the start time; otherwise
                            // it reads "start, duration".
                            if (this@call.durationTime != 0L) {
                                String.format(
                                    "%s, %s", it,
                                    DeviceUtils.formatDuration(context, this@call.durationTime)
                                )
                            } else {
                                it
                            }
                        }
                        // The subtitle width is capped at the content width less 106 dp converted
                        // to pixels; for example, 720 px minus 318 px gives 402.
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
                // Click listeners are reassigned on each bind, so they report this item's
                // historyCall and contact, never those of a recycled row.
                icon.setOnClickListener {
                    adapter.onHistoryCallClick?.invoke(historyCall)
                }
                avatar.setOnClickListener {
                    adapter.onContactSelected?.invoke(contact)
                }
            }
        }
        // onLastItemBound fires whenever the final adapter position is bound, not just the first
        // time.
        if (position == adapter.items.size - 1) {
            adapter.onLastItemBound?.invoke()
        }
    }
}
