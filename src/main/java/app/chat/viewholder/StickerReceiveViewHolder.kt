/*
 * Binds a received sticker row and keeps its views in step with the shared ChatAdapter's items,
 * selection state, widths and callbacks. bindItem sets the avatar and author by the row's group
 * position, then the date header and read status, and then calls bindContent, bindReactions and
 * setTimerMessaging in that order. The click handlers look the row up again through
 * bindingAdapterPosition at click time rather than using the item they were bound with. The holder
 * keeps at most one GifDrawable and recycles it when the row is rebound. Companion functions give
 * static entry points for long clicks, reaction scrolling and the reaction animation.
 */
package app.chat.viewholder

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galdarel.messenger.R
import app.util.AppState
import com.galdarel.messenger.data.db.table.Messages
import app.ui.binding.ItemChatStickerReceiveBinding
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.item.dto.ContactDto as StickerReceiveDto
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import app.ui.util.ViewAnimations
import pl.droidsonroids.gif.GifDrawable
import app.chat.item.conversationType

class StickerReceiveViewHolder(
    @JvmField
    val binding: ItemChatStickerReceiveBinding,
    val adapter: ChatAdapter
) : BaseChatViewHolder<ChatItemDto>(binding), ChatRowBinder<ChatItemDto> {

    /**
     * Holds the GIF this holder currently shows, so the next bind can recycle it and a tap on the
     * sticker can stop, reset or start it; it is null while a non-GIF sticker is shown.
     */
    var gifDrawable: GifDrawable? = null

    /**
     * Updates the reaction count badge, whether the like button shows and which icon it carries,
     * from the item's reaction and message.
     */
    fun bindReactions(item: ChatItemDto) {
        val dto = item as ChatContentBaseDto
        val reaction = dto.reaction
        val message = dto.message
        val context = binding.ibLike.context

        if (reaction.count > 0 && message.cmd != 15) {
            binding.llReaction.visibility = View.VISIBLE
            binding.tvLike.text = reaction.count.toString()
            binding.imgLike.visibility = View.VISIBLE
        } else {
            binding.llReaction.visibility = View.GONE
            binding.imgLike.visibility = View.VISIBLE
            binding.ibLike.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new))
        }

        if ((message.isFromSelf()
                        || message.cmd == 15
                        || message.isTimer
                        || message.type == 9
                        || dto.conversation.conversationType == 9)) {
            binding.ibLike.visibility = View.GONE
        } else {
            binding.ibLike.visibility = View.VISIBLE
        }

        // If the reaction is the user's own, the icon for its typeReaction is used; otherwise the
        // default like icon is used. This replaces the icon set in the else branch above.
        val icon = if (reaction.isMyReaction) {
            ContextCompat.getDrawable(context, AppUtils.getReactionIcon(reaction.typeReaction))
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new)
        }
        binding.ibLike.setImageDrawable(icon)
    }

    override fun bindItem(position: Int, item: ChatItemDto) {
        adapter.applyItemMargins(position, item, itemView)
        val conversationGroupPos = adapter.getItemGroupPosition(position, item)
        val messageGroupPos = adapter.getItemGroupPosition(position, item)

        // The avatar shows only at group positions 0 and 3. Other rows use INVISIBLE, which keeps
        // the avatar's space in the layout, and only visible avatars get setAvatar.
        if (messageGroupPos != 0 && messageGroupPos != 3) {
            binding.vaAvatar.visibility = View.INVISIBLE
        } else {
            binding.vaAvatar.visibility = View.VISIBLE
            val avatarContact = (item as StickerReceiveDto).contact
            binding.vaAvatar.setAvatar(avatarContact)
        }

        binding.tvAuthor.width = adapter.contentWidth

        val contactDto = item as StickerReceiveDto
        // The author name appears only in conversation types 2, 3 and 9, and only at group
        // positions 0 or 1. Its text is set below in every case.
        if ((contactDto.conversation.conversationType == 2
                        || contactDto.conversation.conversationType == 3
                        || contactDto.conversation.conversationType == 9)
            && (conversationGroupPos == 0
                        || conversationGroupPos == 1)
        ) {
            binding.tvAuthor.visibility = View.VISIBLE
        } else {
            binding.tvAuthor.visibility = View.GONE
        }

        val contact = contactDto.contact
        binding.tvAuthor.text = contact.alias
        binding.tvAuthor.maxWidth = adapter.contentMaxWidth

        val dto = item as ChatContentBaseDto
        val message = dto.message
        val shouldShowDate = adapter.shouldShowDate(position, message) ||
                (adapter.hasChatDtoSelected() && item == adapter.chatDtoSelected)

        if (shouldShowDate) {
            binding.txtFirstDate.visibility = View.VISIBLE
            binding.txtFirstDate.text = DeviceUtils.formatDate(binding.txtFirstDate.context, message.time)
        } else {
            binding.txtFirstDate.visibility = View.GONE
            binding.txtFirstDate.text = ""
        }

        // Status 7 is rewritten to 6 on the message object before onItemRead fires, so binding the
        // same object again does not report it a second time.
        if (message.status == 7) {
            message.status = 6
            adapter.onItemRead?.invoke(item)
        }

        // Order matters here: setTimerMessaging runs after bindContent and sets topContent
        // visibility in every branch, so the timer state decides whether the content area shows.
        bindContent(item)
        bindReactions(item)
        setTimerMessaging(item)

        binding.sticker.setOnLongClickListener { onFrameLongClick(this) }
        binding.llReaction.setOnClickListener {
            // A negative position means the holder is no longer bound to a row, so the click is
            // dropped. When toggleSelection returns true, the tap only changes the selection and
            // the menu stays closed.
            if (bindingAdapterPosition < 0) return@setOnClickListener
            val itemDto = adapter.items!![bindingAdapterPosition] as ChatContentBaseDto
            if (adapter.toggleSelection(itemDto)) return@setOnClickListener
            adapter.onItemMenuClick?.invoke(itemDto)
        }
        binding.ibLike.setOnLongClickListener { onLikeLongClick(this) }
        binding.vaAvatar.setOnClickListener {
            adapter.onContactSelected?.invoke((item as StickerReceiveDto).contact)
        }
        if (position == adapter.items!!.size - 1) {
            adapter.onLastItemBound?.invoke()
        }
    }

    /**
     * Shows one of three states. Without a timer, the content is visible and the overlays are
     * hidden. An active timer shows either a countdown or the expired overlay. An inactive timer
     * shows a blurred overlay with a warning that starts the timer on tap.
     */
    private fun setTimerMessaging(data: ChatItemDto) {
        val context = binding.tvTimerTitle.context
        val message = (data as ChatContentBaseDto).message
        binding.tvTimerTitle.maxWidth = adapter.contentMaxWidth

        if (message.isTimer) {
            binding.llCountTimer.visibility = View.VISIBLE
            binding.tvTimerTitle.visibility = View.VISIBLE

            if (message.isTimerActive()) {
                binding.topContent.visibility = View.VISIBLE
                binding.rlBlurTimerUnselect.visibility = View.GONE
                binding.rlBlurTimerSelected.visibility = View.GONE

                if (message.isTimer) {
                    binding.llCountTimer.visibility = View.GONE
                    binding.rlBlurTimerUnselect.visibility = View.GONE
                    binding.rlBlurTimerSelected.visibility = View.GONE
                    binding.topContent.visibility = View.VISIBLE

                    // Countdown handling runs only for status 3 and above; lower statuses keep the
                    // content visible with the countdown hidden.
                    if (message.status >= 3) {
                        // Below this bound, timerValue is set to network seconds plus
                        // timerRemaining, and onTimerExpired is called with false.
                        if (message.timerRemaining < 10_000_000) {
                            message.timerValue = (AppState.getNetworkTime() / 1000 + message.timerRemaining).toInt()
                            adapter.onTimerExpired?.invoke(data, false)
                        }

                        // Remaining seconds and the matching elapsed-realtime end point
                        val timerValue = message.timerRemaining - AppState.getNetworkTime() / 1000L
                        // With network time 1,700,000,000,000 ms and timerRemaining 1,700,000,045,
                        // timerValue is 45, and base sits 45,000 ms past the current
                        // elapsedRealtime, a clock that keeps counting regardless of wall-clock
                        // changes.
                        val base = 1000L * timerValue + SystemClock.elapsedRealtime()

                        // A positive value starts the countdown on the title, ticking every 1000
                        // ms toward base. Zero or less stops any countdown on that title, shows
                        // the selected blur, hides the content and reports onMessageExpired.
                        if (timerValue > 0) {
                            binding.llCountTimer.visibility = View.VISIBLE
                            binding.topContent.visibility = View.VISIBLE
                            binding.rlBlurTimerUnselect.visibility = View.GONE
                            binding.rlBlurTimerSelected.visibility = View.GONE
                            adapter.countdownAnimator?.start(
                                binding.tvTimerTitle,
                                base,
                                1000L,
                                CountdownTimerListener(adapter, this, data)
                            )
                        } else {
                            adapter.countdownAnimator?.stop(binding.tvTimerTitle)
                            binding.llCountTimer.visibility = View.GONE
                            binding.rlBlurTimerUnselect.visibility = View.GONE
                            binding.rlBlurTimerSelected.visibility = View.VISIBLE
                            binding.topContent.visibility = View.GONE
                            adapter.onMessageExpired?.invoke(message)
                        }
                    }
                } else {
                    binding.topContent.visibility = View.VISIBLE
                    binding.rlBlurTimerUnselect.visibility = View.GONE
                    binding.rlBlurTimerSelected.visibility = View.GONE
                    binding.llCountTimer.visibility = View.GONE
                }
            } else {
                // For an inactive timer, the content is hidden behind the unselected blur, and the
                // title warns with the timer's duration highlighted in the action color.
                binding.topContent.visibility = View.GONE
                binding.rlBlurTimerUnselect.visibility = View.VISIBLE
                binding.rlBlurTimerSelected.visibility = View.GONE

                val timeDuration = AppUtils.formatDurationLong(context, message.timerRemaining)
                val message_warning = context.resources.getString(R.string.msg_warning_timer, timeDuration)
                binding.tvTimerTitle.text = message_warning
                AppUtils.highlightText(
                    binding.tvTimerTitle,
                    timeDuration,
                    ContextCompat.getColor(context, R.color.msg_noti_alias_action_color)
                )

                // A tap outside selection mode sets timerValue from network seconds plus
                // timerRemaining and reports onTimerExpired with true. The listener captures this
                // bind's message and item, and the next bind through this branch replaces it.
                binding.rlBlurTimerUnselect.setOnClickListener {
                    if (adapter.selectionMode) return@setOnClickListener
                    message.timerValue = (AppState.getNetworkTime() / 1000 + message.timerRemaining).toInt()
                    adapter.onTimerExpired?.invoke(data, true)
                }
            }
        } else {
            binding.llCountTimer.visibility = View.GONE
            binding.topContent.visibility = View.VISIBLE
            binding.rlBlurTimerUnselect.visibility = View.GONE
            binding.rlBlurTimerSelected.visibility = View.GONE
        }
    }

    /**
     * Shows the sticker from the app assets. An expired self-destruct item hides the sticker
     * instead, and the not-found state shows when the path has no extension or the GIF cannot be
     * opened.
     */
    fun bindContent(item: ChatItemDto) {
        val context = binding.sticker.context
        val message = (item as ChatContentBaseDto).message
        binding.sticker.maxWidth = adapter.contentMaxWidth

        if (adapter.isSelfDestructExpired(item)) {
            binding.sticker.visibility = View.GONE
            return
        }
        binding.sticker.visibility = View.VISIBLE
        binding.txtStateContent.visibility = View.GONE

        var typeStickerName = "file:///android_asset/" + message.typeEmoticon + '/'.toString() + message.body
        val indexOf = typeStickerName.lastIndexOf(".")
        // lastIndexOf gives -1 when there is no dot, so a path without an extension ends here in
        // the not-found state.
        if (indexOf <= -1 || indexOf >= typeStickerName.length) {
            showStickerNotFound(context, message)
            return
        }
        // The extension starts at the last ".", so a path of "a.b/x.gif" yields ".gif".
        val typeSticker = typeStickerName.substring(indexOf)
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)

        // The comparison is case-sensitive, so ".GIF" goes through Glide as a bitmap instead.
        if (typeSticker == ".gif") {
            // GIF stickers are read straight from the assets
            typeStickerName = "" + message.typeEmoticon + '/' + message.body
            // The previous GIF is recycled to free its native frame memory before a new one
            // replaces it. A missing asset throws and lands in the catch below.
            try {
                val drawable = gifDrawable
                if (drawable != null) {
                    drawable.recycle()
                }
                gifDrawable = GifDrawable(context.assets, typeStickerName)
                // After five loops the animation counts as completed, which the tap handler checks
                // through isAnimationCompleted.
                gifDrawable!!.setLoopCount(5)
                binding.txtStateContent.visibility = View.GONE
                binding.topContent.setBackgroundResource(R.color.transparent)
                binding.sticker.setImageDrawable(gifDrawable)
                // A tap stops a running GIF, resets one that has finished its loops, and otherwise
                // starts it.
                binding.sticker.setOnClickListener {
                    gifDrawable?.let {
                        when {
                            it.isRunning -> it.stop()
                            it.isAnimationCompleted -> it.reset()
                            else -> it.start()
                        }
                    }
                }
            } catch (e: Exception) {
                showStickerNotFound(context, message)
            }
        } else {
            // Non-GIF stickers load as a bitmap through Glide with MessageImageLoadListener
            // reporting the result. The old GIF is then recycled and cleared, so a later GIF bind
            // starts with nothing to release.
            Glide.with(context).asBitmap().load(typeStickerName).apply(requestOptions).listener(
                MessageImageLoadListener(this, context, message)
            ).into(binding.sticker)
            gifDrawable?.recycle()
            gifDrawable = null
        }
    }

    /**
     * Replaces the sticker with the sticker_not_found text in a bubble at least 36 dp square,
     * whose background depends on whether the message is the user's own.
     */
    fun showStickerNotFound(context: Context, messages: Messages) {
        val dimen = DeviceUtils.dpToPx(context.resources, 36F).toInt()
        binding.txtStateContent.visibility = View.VISIBLE
        binding.sticker.visibility = View.GONE
        binding.topContent.minimumWidth = dimen
        binding.topContent.minimumHeight = dimen
        binding.txtStateContent.text = context.getString(R.string.sticker_not_found)
        binding.txtStateContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        binding.txtStateContent.setTextColor(ContextCompat.getColor(context, R.color.my_msg_item_status_text_color))

        binding.topContent.setStickerNotFound(true)
        val background = if (messages.isFromSelf()) R.drawable.chat_bg_my_msg else R.drawable.chat_bg_other_msg
        binding.topContent.setBackgroundResource(background)
    }

    companion object {
        @JvmStatic
        fun scrollReaction(holder: StickerReceiveViewHolder, index: Int) {
            holder.binding.rvReaction.smoothScrollToPosition(index)
        }

        /**
         * The view's context must be an Activity, because it is cast to one before the reaction
         * animation plays at x.
         */
        fun showImageOptions(holder: StickerReceiveViewHolder, x: Int) {
            val context = holder.binding.root.context

            ViewAnimations.playReaction(
                context as Activity,
                holder.binding.ibLike,
                x
            )
        }

        /**
         * Always returns false, so the long click is never reported as consumed. It stops once
         * toggleSelection returns true, and timer messages never reach onAvatarClick.
         */
        @JvmStatic
        fun onFrameLongClick(holder: StickerReceiveViewHolder): Boolean {
            if (holder.bindingAdapterPosition < 0) return false
            val itemDto = holder.adapter.items!![holder.bindingAdapterPosition] as ChatContentBaseDto
            if (holder.adapter.toggleSelection(itemDto)) return false
            if (itemDto.message.isTimer) return false

            holder.adapter.onAvatarClick?.invoke(itemDto, holder.binding.frmChatContent)
            return false
        }

        /**
         * Uses the same lookup as onFrameLongClick, but passes ibLike to onItemViewClick and lets
         * timer messages through.
         */
        @JvmStatic
        fun onLikeLongClick(holder: StickerReceiveViewHolder): Boolean {
            if (holder.bindingAdapterPosition < 0) return false
            val itemDto = holder.adapter.items!![holder.bindingAdapterPosition] as ChatContentBaseDto
            if (holder.adapter.toggleSelection(itemDto)) return false

            holder.adapter.onItemViewClick?.invoke(itemDto, holder.binding.ibLike)
            return false
        }
    }

    // The name ChatAdapter rebinds the reactions by.
    fun bindReaction(item: ChatItemDto) = bindReactions(item)

}
