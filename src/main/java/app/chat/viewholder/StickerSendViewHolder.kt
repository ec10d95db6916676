/*
 * Binds one sticker row of the chat list from a MessageDto and routes its clicks back to the
 * ChatAdapter. bind sets the date header, then runs bindSeenStatus, bindContent, bindReactions,
 * bindTimer and bindFailedIcon in turn and attaches listeners; the one-line aliases near the end
 * let the adapter refresh a single part. bindContent loads the sticker from the app assets. GIFs
 * are decoded into a GifDrawable kept in a field so the next bind can recycle it, and other
 * formats go through Glide. The content long click and the reaction click and long click first
 * call the adapter's toggleSelection and act further only when it returns false. Timed messages
 * run a countdown on the adapter's countdownAnimator and ask the adapter to rebind the row when it
 * ends.
 */
package app.chat.viewholder

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.TimerText
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.item.dto.ContactListDto
import app.chat.item.dto.MessageDto
import app.pin.widget.view.BaseAdapterHolder
import app.pin.widget.timer.AnimationCallbacks
import app.ui.binding.ItemChatStickerSendBinding
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import app.util.AppState
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.Messages
import pl.droidsonroids.gif.GifDrawable
import java.util.Date
import java.util.concurrent.TimeUnit

@Suppress("UnusedPrivateMember")
class StickerSendViewHolder(
    @JvmField
    val binding: ItemChatStickerSendBinding,
    val adapter: ChatAdapter,
) : BaseChatViewHolder<ChatContentBaseDto>(binding) {
    /**
     * The GIF decoded for the message now shown; held so it can be recycled when this row is
     * rebound with another sticker or a non-GIF one.
     */
    var gifDrawable: GifDrawable? = null

    /**
     * A tap stops a running GIF, resets one that has used up its loops, and starts any other.
     */
    private fun toggleGifPlayback(view: View) {
        gifDrawable?.apply {
            if (isRunning) {
                stop()
            } else {
                if (isAnimationCompleted) {
                    reset()
                } else {
                    start()
                }
            }
        }
    }

    /**
     * If toggleSelection reports the message was added to the selection, the tap only selects it;
     * otherwise the item menu callback is invoked.
     */
    private fun onLikeClick(
        item: ChatContentBaseDto,
        view: View,
    ) {
        val added = adapter.toggleSelection(item as MessageDto)
        if (added) {
            return
        }
        adapter.onItemMenuClick?.invoke(item)
    }

    /**
     * Same selection check as a tap, then passes ibLike to onItemViewClick; every path returns
     * false, so the long press is not reported as consumed.
     */
    private fun onLikeLongClick(
        item: ChatContentBaseDto,
        view: View,
    ): Boolean {
        val added = adapter.toggleSelection(item as MessageDto)
        if (added) {
            return false
        }
        adapter.onItemViewClick?.invoke(item, binding.ibLike)
        return false
    }

    fun bindReactions(item: ChatContentBaseDto) {
        item as MessageDto
        val r = item.reaction
        val m = item.message
        val context = binding.ibLike.context

        // The counter row shows only for a positive count when cmd is not 15; for example a count
        // of 0 hides it and sets the default like icon.
        if (r.count <= 0 || m.cmd == 15) {
            binding.llReaction.visibility = View.GONE
            binding.imgLike.visibility = View.VISIBLE
            binding.ibLike.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new))
        } else {
            binding.llReaction.visibility = View.VISIBLE
            binding.tvLike.text = r.count.toString()
            binding.imgLike.visibility = View.VISIBLE
        }

        // The like button is hidden for own messages, timed messages, cmd 15, and message or
        // conversation type 9.
        if (m.isFromSelf ||
            m.cmd == 15 ||
            m.isTimer ||
            m.type == 9 ||
            item.conversation.type == 9
        ) {
            binding.ibLike.visibility = View.GONE
        } else {
            binding.ibLike.visibility = View.VISIBLE
        }

        // Runs after the branches above, so the icon ends up as either the user's reaction icon or
        // the default like icon, whatever the counter branch set.
        if (r.isMyReaction) {
            binding.ibLike.setImageDrawable(ContextCompat.getDrawable(context, AppUtils.getReactionIcon(r.typeReaction)))
        } else {
            binding.ibLike.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new))
        }
    }

    fun bindTimer(item: ChatContentBaseDto) {
        item as MessageDto
        val message = item.message
        binding.tvTimer.maxWidth = adapter.maxContentWidth

        if (message.isTimer) {
            binding.llTimer.visibility = View.GONE
            binding.rlBlurTimer.visibility = View.GONE
            binding.lnTopContent.visibility = View.VISIBLE
            // Only timed messages with status 3 or higher count down or expire; lower statuses
            // leave the content shown with no timer.
            if (message.status >= 3) {
                // A small value is still a duration; turn it into an end time in seconds.
                if (message.timerRemaining < 10000000) {
                    val timeLocal = AppState.getNetworkTime()
                    val timeRun = timeLocal / 1000 + message.timerRemaining.toLong()
                    message.timerValue = timeRun.toInt()
                    adapter.onTimerExpired?.invoke(item, false)
                }
                // Moves the remaining time onto the elapsedRealtime clock the animator runs on;
                // for example, with network time 1,000,000 ms and timerRemaining 1,030, 30 seconds
                // are left and the end is elapsedRealtime plus 30,000 ms.
                val timeLeftSeconds: Long =
                    message.timerRemaining.toLong() - AppState.getNetworkTime() / 1000
                val timeEndFromElapsedRealtime: Long =
                    1000 * timeLeftSeconds + SystemClock.elapsedRealtime()
                // At or past zero the countdown is stopped, the content is swapped for the blurred
                // placeholder, and the adapter is told the message expired.
                if (timeLeftSeconds <= 0) {
                    adapter.countdownAnimator?.stop(binding.tvTimer)
                    binding.llTimer.visibility = View.GONE
                    binding.rlBlurTimer.visibility = View.VISIBLE
                    binding.lnTopContent.visibility = View.GONE
                    adapter.onMessageExpired?.invoke(message)
                } else {
                    binding.llTimer.visibility = View.VISIBLE
                    binding.lnTopContent.visibility = View.VISIBLE
                    binding.rlBlurTimer.visibility = View.GONE
                    // Starts the shared animator on tvTimer with a 1000 ms tick; each tick
                    // rewrites the text from the remaining milliseconds.
                    adapter.countdownAnimator?.start(
                        binding.tvTimer,
                        timeEndFromElapsedRealtime,
                        1000L,
                        object : AnimationCallbacks.Listener {
                            override fun onTick(view: View, millisUntilFinished: Long) {
                                TimerText.setTimerText(adapter.context, binding.tvTimer, millisUntilFinished)
                            }

                            // Rebinding through the adapter makes bindTimer run again and take the
                            // expired branch; a negative position means the item is no longer in
                            // the list, and nothing is posted.
                            override fun onFinish(view: View) {
                                val itemToReload =
                                    adapter.getItemPosition(
                                        item,
                                    )
                                if (itemToReload >= 0) {
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        adapter.notifyItemChanged(itemToReload)
                                    }, 100)
                                }
                            }
                        },
                    )
                }
            }
        } else {
            binding.lnTopContent.visibility = View.VISIBLE
            binding.rlBlurTimer.visibility = View.GONE
            binding.llTimer.visibility = View.GONE
        }
    }

    fun bindSeenStatus(item: ChatContentBaseDto) {
        item as ContactListDto
        val s = item.message.status
        val context = binding.ibMessageStatus.context
        // The status caption shows only on the row that matches the adapter's selected chat item.
        if (adapter.hasChatDtoSelected() && item == adapter.chatDtoSelected) {
            binding.txtInfo.visibility = View.VISIBLE
        } else {
            binding.txtInfo.visibility = View.GONE
        }
        val statusTxtRes: Int
        val icon: Int

        // Statuses 1 to 5 each pick an icon and a caption, with 3 and 4 sharing an icon. Any other
        // status hides the icon but keeps its space, and returns before the caption text is
        // changed.
        when (s) {
            1 -> {
                icon = R.drawable.ic_green_sending_msg
                statusTxtRes = R.string.chat_info_sending
            }
            2 -> {
                icon = R.drawable.ic_green_errormsg
                statusTxtRes = R.string.chat_info_failed
            }
            3 -> {
                icon = R.drawable.ic_green_sent_msg
                statusTxtRes = R.string.chat_info_sent
            }
            4 -> {
                icon = R.drawable.ic_green_sent_msg
                statusTxtRes = R.string.chat_info_delivered
            }
            5 -> {
                icon = R.drawable.ic_green_seen_msg
                statusTxtRes = R.string.chat_info_seen
            }
            else -> {
                binding.ibMessageStatus.visibility = View.INVISIBLE
                return
            }
        }
        binding.ibMessageStatus.visibility = View.VISIBLE
        binding.ibMessageStatus.setImageResource(icon)
        binding.txtInfo.text = context.getString(statusTxtRes)
    }

    fun bindContent(item: ChatContentBaseDto) {
        val context = binding.sticker.context
        item as MessageDto
        val message = item.message
        binding.sticker.maxWidth = adapter.maxContentWidth
        // An expired self-destructing message shows no sticker; the early return also leaves the
        // current GifDrawable untouched.
        if (adapter.isSelfDestructExpired(item)) {
            binding.sticker.visibility = View.GONE
            return
        }
        binding.sticker.visibility = View.VISIBLE

        val imagePath =
            "file:///android_asset/" +
                message.typeEmoticon + '/' +
                message.body

        // The extension runs from the last dot anywhere in the path, so a body of wave.gif gives
        // .gif; a path with no dot gets the not-found view.
        val lastIndexLoading = imagePath.lastIndexOf(".")
        if (lastIndexLoading > -1 && lastIndexLoading < imagePath.length) {
            val extension = imagePath.substring(lastIndexLoading)

            val requestOptions =
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            if (extension == ".gif") {
                val assetPath =
                    "" +
                        message.typeEmoticon + '/' +
                        message.body
                // The old GIF is recycled before a new one replaces it; any failure opening or
                // decoding the asset shows the not-found view instead.
                try {
                    if (gifDrawable != null) {
                        gifDrawable!!.recycle()
                    }
                    gifDrawable = GifDrawable(context.assets, assetPath)
                    // Plays five loops; once they finish, a tap resets it through
                    // toggleGifPlayback.
                    gifDrawable!!.setLoopCount(5)
                    binding.txtStateContent.visibility = View.GONE
                    binding.lnTopContent.setBackgroundResource(R.color.transparent)
                    binding.sticker.setImageDrawable(gifDrawable)
                    binding.sticker.setOnClickListener { v: View -> toggleGifPlayback(v) }
                } catch (e: Exception) {
                    bindStickerNotFound(context, message)
                }
            } else {
                // Other formats load through Glide as a bitmap, with a MediaImageLoadListener
                // given this holder, the context and the message.
                Glide
                    .with(context)
                    .asBitmap()
                    .load(imagePath)
                    .apply(requestOptions)
                    .listener(
                        MediaImageLoadListener(
                            this,
                            context, message,
                        ),
                    ).into(binding.sticker)
                // The previous GIF is released and the field cleared, so a later bind or tap does
                // not touch it.
                gifDrawable?.recycle()
                gifDrawable = null
            }
        } else {
            bindStickerNotFound(context, message)
        }
    }

    // The form the row's Java image listener calls when the sticker image fails to load.
    fun showLoadFailed(context: Context, message: Messages) = bindStickerNotFound(context, message)

    fun bind(
        position: Int,
        item: ChatContentBaseDto,
    ) {
        // bind margin
        adapter.applyItemMargins(position, item, itemView)
        val message = (item as MessageDto).message
        // The date header shows when the message id is non-negative and the message is either
        // first in the list or at least 30 minutes after a preceding MessageDto; for example,
        // 10:00 then 10:31 is a 31-minute gap and shows it.
        val sendDate = message.messageId >= 0
        val currentDate = message.time.let { Date(it) }
        val isMoreThanThirtyMinutes: Boolean =
            if (sendDate) {
                if (position > 0) {
                    val previousItem = adapter.items!![position - 1]
                    if (previousItem is MessageDto) {
                        val previousDate =
                            previousItem.message.time.let { Date(it) }
                        val differenceInMillis = currentDate.time - previousDate.time
                        differenceInMillis >= TimeUnit.MINUTES.toMillis(30)
                    } else {
                        false
                    }
                } else {
                    true
                }
            } else {
                false
            }

        // The selected row also shows its time; otherwise the text is cleared as well as hidden,
        // since RecyclerView reuses holders.
        if (isMoreThanThirtyMinutes || (adapter.hasChatDtoSelected() && item == adapter.chatDtoSelected)) {
            binding.txtFirstDate.visibility = View.VISIBLE
            binding.txtFirstDate.text = DeviceUtils.formatTime(binding.txtFirstDate.context, message.time)
        } else {
            binding.txtFirstDate.visibility = View.GONE
            binding.txtFirstDate.text = ""
        }
        bindSeenStatus(item)
        bindContent(item)
        bindReactions(item)
        bindTimer(item)
        bindFailedIcon(item)
        // Listeners are set again on every bind so they capture this item rather than one the
        // holder showed earlier.
        binding.sticker.setOnLongClickListener { v: View -> onContentLongClick(item, v) }
        binding.llReaction.setOnClickListener { v: View -> onLikeClick(item, v) }

        binding.ibLike.setOnLongClickListener { v: View -> onLikeLongClick(item, v) }
        // Binding the final position notifies the adapter that the end of the list has been bound.
        if (position == adapter.items!!.size - 1) {
            adapter.onLastItemBound?.invoke()
        }
    }

    /**
     * A long press that selects the message stops there, and a timed message never reaches the
     * callback; otherwise onAvatarClick gets the content frame. Every path returns false.
     */
    private fun onContentLongClick(
        item: ChatContentBaseDto,
        v: View,
    ): Boolean {
        val message = item as MessageDto
        val added = adapter.toggleSelection(message)
        if (added) {
            return false
        }
        if (message.message.isTimer) {
            return false
        }
        adapter.onAvatarClick?.invoke(item, binding.frmChatContent)
        return false
    }

    fun bindFailedIcon(item: ChatContentBaseDto) {
        item as MessageDto

        // The icon shows only for status 2, which bindSeenStatus labels as failed; tapping it
        // hides the icon and reports the item to onItemStatusToggle with false.
        binding.ivCheckSelected.setVisibility(if (item.message.status == 2) View.VISIBLE else View.GONE)
        binding.ivCheckSelected.setOnClickListener(
            object : BaseAdapterHolder() {
                override fun onViewClick(v: View) {
                    binding.ivCheckSelected.setVisibility(View.GONE)
                    adapter.onItemStatusToggle?.invoke(item, false)
                }
            },
        )
    }

    fun bindStickerNotFound(
        context: Context,
        message: Messages,
    ) {
        // Keeps the bubble at least 36 dp square while the sticker view is hidden, and chooses the
        // own or other message background by isFromSelf.
        val defaultSize = DeviceUtils.dpToPx(context.resources, 36f)
        binding.txtStateContent.visibility = View.VISIBLE
        binding.sticker.visibility = View.GONE
        binding.lnTopContent.minimumWidth = defaultSize.toInt()
        binding.lnTopContent.minimumHeight = defaultSize.toInt()
        binding.txtStateContent.text = context.getString(R.string.sticker_not_found)
        binding.txtStateContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        binding.txtStateContent.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.my_msg_item_status_text_color,
            ),
        )
        binding.lnTopContent.setStickerNotFound(true)
        val backgroundResId = if (message.isFromSelf) R.drawable.chat_bg_my_msg else R.drawable.chat_bg_other_msg
        binding.lnTopContent.setBackgroundResource(backgroundResId)
    }

    // The names ChatAdapter rebinds the parts of this row by.
    fun bindReaction(item: ChatContentBaseDto) = bindReactions(item)

    fun bindStatus(item: ChatContentBaseDto) = bindSeenStatus(item)

    /**
     * Lets callers holding a ChatItemDto bind it directly; an item that is not a
     * ChatContentBaseDto throws ClassCastException.
     */
    fun bind(position: Int, item: ChatItemDto) = bind(position, item as ChatContentBaseDto)

    /**
     * bindSeenAvatars redraws the failed-status icon, and bindReadStatus reruns bindTimer.
     */
    fun bindSeenAvatars(item: ChatContentBaseDto) = bindFailedIcon(item)

    fun bindReadStatus(item: ChatContentBaseDto) = bindTimer(item)

    companion object {
        // The form the row's Java long-click listener calls.
        @JvmStatic
        fun onContentLongClick(holder: StickerSendViewHolder, item: ChatContentBaseDto, view: View): Boolean =
            holder.onContentLongClick(item, view)
    }
}
