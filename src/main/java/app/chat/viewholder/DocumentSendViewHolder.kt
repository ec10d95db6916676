/*
 * Renders one sent file-group chat row and routes taps on it back to the ChatAdapter. bind runs a
 * series of per-part bind steps in a fixed order, then sets the selection look and the click
 * listeners; the adapter can re-run single parts later through the delegating methods at the end.
 * Almost every branch keys off numeric codes: the message's type, cmd and status, and the first
 * file's fileStatus and fileExtension. The only state kept across binds besides the reaction
 * adapter is loopTarget, which bindFileInfo and updateAudioState share for the soundwave
 * animation. Results leave the row through the adapter's nullable callback properties, each called
 * with ?. so an unset one is skipped.
 */
package app.chat.viewholder

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.TimerText
import app.chat.item.reaction.ReactionAdapter
import kit.android.base.util.display.DensityUtils
import app.media.files.MediaFileUtils
import app.pin.widget.AppConfig
import app.ui.binding.ChatDocumentSendBinding
import app.ui.chat.status.LoopCountTarget
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import app.util.AppState
import app.util.Preconditions
import app.pin.widget.view.BaseAdapterHolder
import app.pin.widget.timer.AnimationCallbacks
import com.android.library.ui.loading.DownloadButtonProgress
import com.bumptech.glide.Glide
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.MessageReaction
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.Messages.PlayState
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.item.dto.FileGroupDto as DocumentSendDto
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto
import java.util.Date
import java.util.concurrent.TimeUnit
import app.chat.item.playBackAudio

/**
 * Apart from reactionAdapter and loopTarget, every view property is rewritten per bind, so a
 * property set in one branch of a bind step has to be set again by the sibling branches, or a
 * recycled row keeps the old value.
 */
class DocumentSendViewHolder(
    val binding: ChatDocumentSendBinding,
    @JvmField
    val adapter: ChatAdapter
) : BaseChatViewHolder<ChatItemDto>(binding) {

    /**
     * Created by the first bind or START that needs the soundwave GIF and reused afterwards; the
     * PAUSE branch of updateAudioState dereferences it with !!, so PAUSE needs an earlier START or
     * selected-voice bind on this holder.
     */
    var loopTarget: LoopCountTarget? = null
    /**
     * One adapter per holder, refilled through updateData in bindReactions rather than replaced on
     * each bind.
     */
    val reactionAdapter: ReactionAdapter

    init {
        val ctx = binding.root.context
        val emptyList = listOf<MessageReaction>()
        // Starts empty; ArrayList(emptyList) gives the adapter a mutable list of its own.
        reactionAdapter = ReactionAdapter(ctx, ArrayList(emptyList))
        binding.reactionList.layoutManager = LinearLayoutManager(binding.reactionList.context, LinearLayoutManager.HORIZONTAL, false)
        binding.reactionList.adapter = reactionAdapter
    }

    /**
     * Full bind. index must be valid in adapter.items, because both the previous-item lookup and
     * the last-item check read adapter.items!!. item is cast to ChatContentBaseDto and to
     * FileGroupDto, so it must be a FileGroupDto.
     */
    fun bind(index: Int, item: ChatItemDto) {
        adapter.applyItemMargins(index, item, itemView)
        val msg = (item as ChatContentBaseDto).message
        // The date header is shown when the previous message is at least 30 minutes older
        var isFirst = msg.messageId >= 0
        // A negative messageId never gets the header from this rule, index 0 always does, and a
        // previous row that is not a ChatContentBaseDto suppresses it. Example: previous time
        // 1,000,000 and this time 2,800,000 differ by exactly 1,800,000 ms, so the header shows.
        if (isFirst) {
            val msgDate = Date(msg.time)
            isFirst = if (index > 0) {
                val last = adapter.items!![index - 1]
                last is ChatContentBaseDto && (msgDate.time - Date(last.message.time).time >= TimeUnit.MINUTES.toMillis(30L))
            } else {
                true
            }
        }
        // The selected row also gets the header, and infoText further down, even when the time gap
        // is short.
        val show = isFirst || (adapter.hasChatDtoSelected() && item == adapter.chatDtoSelected)
        binding.firstDateText.visibility = if (show) View.VISIBLE else View.GONE
        val ctx = binding.firstDateText.context
        // The text is cleared when hidden, so a recycled row carries no old date.
        binding.firstDateText.text = if (show) DeviceUtils.formatMessageTime(ctx, msg.time) else ""
        // Order matters: bindMessageText, bindFileInfo and bindProgress all write fileSizeText,
        // and the last two also write fileImage, so the later call wins. bindProgress gets
        // progress 0 here, which for fileStatus 2 sets the ring to 0.
        bindSendStatus(item)
        bindMessageText(item)
        bindFileInfo(item)
        bindProgress(item, 0)
        bindReactions(item)
        bindRecallTimer(item)
        bindLikeButton(item)
        val selCtx = binding.checkSelectedImage.context
        binding.infoText.visibility =
            if (adapter.hasChatDtoSelected() && item == adapter.chatDtoSelected) View.VISIBLE else View.GONE
        // Outside selection mode, pendingSave is cleared on the message object itself, so each row
        // drops its pending mark as it is rebound.
        if (!adapter.selectionMode) {
            msg.pendingSave = false
            itemView.setBackgroundColor(ContextCompat.getColor(selCtx, R.color.transparent))
            binding.checkSelectedImage.visibility = View.GONE
            itemView.isClickable = false
        } else {
            val group = item as DocumentSendDto
            val files = group.files
            val msgRef = group.message
            // Timer messages, groups with a playable file, types 10 and 11 and cmd 15 cannot be
            // picked. Their check box is INVISIBLE, so it keeps its space, and pendingSave is
            // forced to false.
            val disable = msgRef.isTimer
                    || adapter.hasPlayableFile(files)
                    || msgRef.type == 10
                    || msgRef.type == 11
                    || msgRef.cmd == 15
            if (disable) {
                msgRef.pendingSave = false
                itemView.setBackgroundColor(ContextCompat.getColor(selCtx, R.color.transparent))
                binding.checkSelectedImage.visibility = View.INVISIBLE
                itemView.isClickable = false
            } else {
                itemView.isClickable = true
                binding.checkSelectedImage.visibility = View.VISIBLE
                // The check state and the highlight colour both come from pendingSave on the
                // message, so they follow it on every rebind.
                binding.checkSelectedImage.isSelected = msgRef.pendingSave
                itemView.setBackgroundColor(
                    if (msgRef.pendingSave) ContextCompat.getColor(selCtx, R.color.multi_selected)
                    else ContextCompat.getColor(selCtx, R.color.transparent)
                )
                itemView.setOnClickListener(ActionDispatchClickHandler(this, item))
            }
        }
        val group = item as DocumentSendDto
        val files = group.files
        // Scans every file in the group, not only the first. It keeps those with status 5, 6, 7 or
        // 9, or those Preconditions.isExpired reports.
        val availableFiles = ArrayList<ItemFileDto>()
        for (fd in files) {
            val f = fd.file
            val st = f.fileStatus
            val usable = st == 5 || st == 7 || st == 6 || Preconditions.isExpired(f) || st == 9
            if (usable) {
                availableFiles.add(fd)
            }
        }
        // Voice messages always qualify; otherwise only when no file is in the recent list and none is a large download
        val showDocs: Boolean
        if (group.message.type == 11) {
            showDocs = true
        } else if (adapter.groupFilesEnabled) {
            // One file of the group in recentFileIds is enough to block the callback for the whole
            // group.
            val inRecent = files.any { AppConfig.recentFileIds.contains(it.file.id) }
            if (inRecent) {
                showDocs = false
            } else {
                // Sizes are divided by 1,000,000, so the threshold is 50,000,000. A 52,000,000
                // file with status 5 gives 52.0 and counts; 49,000,000 gives 49.0 and does not. A
                // large file with any other status is ignored.
                val hasLarge = files.any { it.file.fileSize / 1000000.0f >= 50.0f && it.file.fileStatus == 5 }
                showDocs = if (hasLarge) false else availableFiles.size > 0
            }
        } else {
            showDocs = false
        }
        // The callback fires only when at least one available file is not cancelled, but it
        // receives the full availableFiles list, cancelled entries included.
        if (showDocs) {
            val pending = ArrayList<ItemFileDto>()
            for (fd in availableFiles) {
                if (!fd.file.isCancelDownload) pending.add(fd)
            }
            if (pending.size > 0) {
                adapter.onDocumentFilesAvailable?.invoke(item, availableFiles)
            }
        }
        // Handlers cover the root, the bubble (tap and long press), the file icon and the progress
        // ring. The companion handlers other than onContentSelect look the item up again by
        // absoluteAdapterPosition at tap time instead of using this bound item.
        binding.root.setOnClickListener { v -> onContentSelect(this, item, v) }
        binding.lnTopContent.setOnLongClickListener(ItemTapLongClickListener(this))
        binding.lnTopContent.setOnClickListener { v -> onFileClick(this, v) }
        binding.fileImage.setOnClickListener { v -> onFileOpenClick(this, v) }
        binding.circleProgress.setOnClickListener { v -> onFileRetryClick(this, v) }
        binding.reactionLayout.setOnClickListener { v -> onContentClick(this, v) }
        // A tap on a reaction chip follows the same rule as onContentClick: toggle selection, else
        // open the item menu. Here it uses the item captured at bind time.
        reactionAdapter.clickListener = {
            if (!adapter.toggleSelection(item as ChatContentBaseDto)) {
                adapter.onItemMenuClick?.invoke(item)
            }
        }
        binding.ibLike.setOnLongClickListener(DocumentSendLongClickListener(this, item as ChatContentBaseDto))
        // Tells the adapter when the last row of its list has been bound.
        if (index == adapter.items!!.size - 1) {
            adapter.onLastItemBound?.invoke()
        }
    }

    /**
     * Maps message status 1 to 5 to an icon and an infoText string. Any other status hides the
     * icon as INVISIBLE and returns before infoText is touched, so infoText keeps the text from
     * the previous bind.
     */
    fun bindSendStatus(item: ChatItemDto) {
        val group = item as DocumentSendDto
        val msg = group.message
        val ctx = binding.messageStatusButton.context
        binding.messageStatusButton.visibility = View.VISIBLE
        val body = when (msg.status) {
            1 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_sending_msg)
                ctx.getString(R.string.chat_info_sending)
            }
            2 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_errormsg)
                ctx.getString(R.string.chat_info_failed)
            }
            3 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_sent_msg)
                ctx.getString(R.string.chat_info_sent)
            }
            4 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_sent_msg)
                ctx.getString(R.string.chat_info_delivered)
            }
            5 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_seen_msg)
                // For status 5 in conversation types 2 and 3, a non-empty name list from
                // buildContactNames replaces the plain text. The early return skips the generic
                // assignment at the end, so the highlighted text stays. An empty list falls back
                // to the plain seen string.
                val type = group.conversation.type
                if (type == 2 || type == 3) {
                    val names = adapter.buildContactNames(ctx, group.contactsStatus)
                    if (names.isNotEmpty()) {
                        val template = ctx.resources.getString(R.string.chat_info_seen_group)
                        val text = String.format(template, names)
                        binding.infoText.text = text
                        val textView = binding.infoText
                        val color = ContextCompat.getColor(ctx, R.color.msg_noti_alias_action_color)
                        AppUtils.highlightText(textView, names, color)
                        return
                    }
                }
                ctx.getString(R.string.chat_info_seen)
            }
            else -> {
                binding.messageStatusButton.visibility = View.INVISIBLE
                return
            }
        }
        binding.infoText.text = body
    }

    /**
     * Lays out the file row from the first file only; the other files in the group change nothing
     * here. Type 11 swaps fileInfoLayout for audioInfoLayout. An empty group draws the deleted
     * placeholder and returns before the auto-send check at the end.
     */
    fun bindFileInfo(item: ChatItemDto) {
        val group = item as DocumentSendDto
        val msg = group.message
        val files = group.files
        val ctx = binding.circleProgress.context
        binding.audioInfoLayout.visibility = if (msg.type == 11) View.VISIBLE else View.GONE
        binding.fileInfoLayout.visibility = if (msg.type == 11) View.GONE else View.VISIBLE
        if (files.size == 0) {
            binding.fileImage.visibility = View.VISIBLE
            binding.circleProgress.visibility = View.GONE
            binding.fileImage.setImageResource(R.drawable.ic_rd_filedeleted)
            binding.fileImage.setBackgroundColor(ContextCompat.getColor(ctx, R.color.transparent))
            binding.textContentText.setText(R.string.file_delete)
            binding.fileSizeText.visibility = View.GONE
            binding.tvTopfile.visibility = View.GONE
            binding.fileImage.setPadding(4, 4, 4, 4)
            return
        }
        // Defaults for a one-line file name. The branch for extensions 1 and 3 switches to two
        // lines with end ellipsis.
        binding.textContentText.maxLines = 1
        binding.textContentText.ellipsize = TextUtils.TruncateAt.MIDDLE
        binding.fileImage.setPadding(6, 6, 6, 6)
        binding.fileSizeText.visibility = View.VISIBLE
        binding.fileSizeText.setTextColor(ContextCompat.getColor(ctx, R.color.color_extension_name))
        binding.tvTopfile.visibility = View.VISIBLE
        binding.tvTopfile.visibility = if (msg.type == 10) View.VISIBLE else View.GONE
        binding.tvTopfile.text = ctx.getString(R.string.text_top_file)
        binding.tvTopfile.setTextColor(ContextCompat.getColor(ctx, R.color.color_extension_name))
        binding.fileImage.setBackgroundResource(R.drawable.bg_button_progress_ide_chat)
        val f = files[0].file
        var known = true
        when (f.fileExtension) {
            4 -> {
                // fileStatus -1 marks the file as not known, which blocks the onFileClick call at
                // the end for status 1 messages. Every other extension sets known to true.
                known = f.fileStatus != -1
                // timeDuration is scaled by 1000 before formatting, the same scaling
                // updateAudioState applies to lastSentId.
                binding.timeAudioText.text = DensityUtils.formatDuration(f.timeDuration * 1000)
                binding.fileImage.layoutParams.width = DeviceUtils.dpToPx(ctx.resources, 24f).toInt()
                binding.fileImage.layoutParams.height = DeviceUtils.dpToPx(ctx.resources, 24f).toInt()
                binding.circleProgress.layoutParams.width = DensityUtils.dpToPx(24, ctx).toInt()
                binding.circleProgress.layoutParams.height = DensityUtils.dpToPx(24, ctx).toInt()
                // The GIF runs only when this row's messageId matches the adapter's selected audio
                // message and that message's lastReadId is above 0. updateAudioState is then
                // replayed with that message's playBackAudio and no bundle, so the icon and timer
                // match the current playback.
                if (adapter.hasChatVoiceDtoSelected() && msg.messageId == adapter.messageAudioSelect.messageId && adapter.messageAudioSelect.lastReadId > 0L) {
                    binding.soundwaveGifImage.visibility = View.VISIBLE
                    binding.soundwaveImage.visibility = View.GONE
                    // Only the first LoopCountTarget is kept. Later binds reuse it with its
                    // original loop count, whatever lastSentId holds then. Here the count is
                    // lastSentId as is, as in the START state.
                    var l = loopTarget
                    if (l == null) {
                        l = LoopCountTarget(binding.soundwaveGifImage, adapter.messageAudioSelect.lastSentId.toInt())
                        loopTarget = l
                    }
                    Glide.with(binding.soundwaveGifImage)
                        .asGif()
                        .load("file:///android_asset/soundwave.gif")
                        .into(l)
                    updateAudioState(adapter.messageAudioSelect.playBackAudio, adapter.messageAudioSelect, null)
                } else {
                    binding.soundwaveGifImage.visibility = View.GONE
                    binding.soundwaveImage.visibility = View.VISIBLE
                    binding.fileImage.setImageResource(R.drawable.ic_voice_send_play_up)
                }
            }
            else -> {
                // Extensions other than 1 and 3, and any type 10 message, get the 30 dp icon, a 32
                // dp ring and no thumbnail. Extensions 1 and 3 get a two-line name, an upper-cased
                // extension label and a Glide thumbnail.
                if ((f.fileExtension != 1 && f.fileExtension != 3) || msg.type == 10) {
                    Preconditions.hideView(binding.ivThumb)
                    binding.fileSizeText.text = DeviceUtils.formatFileSize(f.fileSize)
                    binding.fileImage.layoutParams.width = DeviceUtils.dpToPx(ctx.resources, 30f).toInt()
                    binding.fileImage.layoutParams.height = DeviceUtils.dpToPx(ctx.resources, 30f).toInt()
                    binding.circleProgress.layoutParams.width = DensityUtils.dpToPx(32, ctx).toInt()
                    binding.circleProgress.layoutParams.height = DensityUtils.dpToPx(32, ctx).toInt()
                } else {
                    binding.textContentText.maxLines = 2
                    binding.textContentText.ellipsize = TextUtils.TruncateAt.END
                    binding.fileSizeText.setTextColor(ContextCompat.getColor(ctx, R.color.color_extension_name))
                    binding.tvTopfile.setTextColor(ContextCompat.getColor(ctx, R.color.color_extension_name))
                    Preconditions.showView(binding.tvTopfile)
                    val nm = f.fileName
                    // Takes everything after the last dot. Example: "report.final.pdf" gives
                    // "pdf", shown as "PDF". With no dot, lastIndexOf returns -1, so the
                    // whole name is used.
                    val ext = if (nm.isNotEmpty()) nm.substring(nm.lastIndexOf(".") + 1, nm.length) else ""
                    val html = String.format(ctx.getString(R.string.extension_name), ext.uppercase())
                    binding.tvTopfile.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                    val thumb = f.thumbnail
                    // An empty thumbnail string falls back to localPath.
                    Glide.with(ctx).load(if (thumb.isEmpty()) f.localPath else thumb).into(binding.ivThumb)
                    Preconditions.showView(binding.ivThumb)
                    binding.fileSizeText.text = DeviceUtils.formatFileSize(f.fileSize)
                }
                known = true
            }
        }
        // A status 1 message with a known file calls onFileClick during bind, except in
        // conversation type 9. This repeats on every bind while the status stays 1.
        if (msg.status == 1 && known && group.conversation.type != 9) {
            adapter.onFileClick?.invoke(item)
        }
    }

    /**
     * Runs the countdown for timer messages. The countdown only starts once status is at least 3;
     * below that the content stays visible and no animator is started or stopped. Non-timer rows
     * stop any animator still attached to tvTimer from an earlier bind.
     */
    fun bindRecallTimer(item: ChatItemDto) {
        val msg = (item as ChatContentBaseDto).message
        binding.tvTimer.maxWidth = adapter.contentMaxWidth
        if (msg.isTimer) {
            binding.timerLayout.visibility = View.GONE
            binding.blurTimerLayout.visibility = View.GONE
            binding.lnTopContent.visibility = View.VISIBLE
            if (msg.status >= 3) {
                val current = msg.timerRemaining
                // A value below 10,000,000 is treated as relative: timerValue becomes that value
                // plus the network time in whole seconds, and onTimerExpired is called with false.
                if (current < 10_000_000) {
                    msg.timerValue = (current + AppState.getNetworkTime() / 1000).toInt()
                    adapter.onTimerExpired?.invoke(item, false)
                }
                // Remaining seconds are timerRemaining minus network seconds, turned into an
                // elapsedRealtime target in ms. Example: timerRemaining 2,000,090 and network time
                // 2,000,000,000 ms give 90 s and a target 90,000 ms from now.
                val remaining = msg.timerRemaining - AppState.getNetworkTime() / 1000
                val target = SystemClock.elapsedRealtime() + remaining * 1000
                if (remaining > 0) {
                    binding.timerLayout.visibility = View.VISIBLE
                    binding.lnTopContent.visibility = View.VISIBLE
                    binding.blurTimerLayout.visibility = View.GONE
                    // Ticks every 1000 ms. On finish, the position from getItemMargin is
                    // re-notified 100 ms later on the main looper, but only if that position is
                    // not negative.
                    adapter.countdownAnimator?.start(binding.tvTimer, target, 1000L, object : AnimationCallbacks.Listener {
                        override fun onFinish(view: View) {
                            val pos = adapter.getItemMargin(item)
                            if (pos >= 0) {
                                val h = Handler(Looper.getMainLooper())
                                h.postDelayed({ adapter.notifyItemChanged(pos) }, 100L)
                            }
                        }
                        override fun onTick(view: View, millis: Long) {
                            TimerText.setTimerText(adapter.context, binding.tvTimer, millis)
                        }
                    })
                    return
                }
                // Zero or negative remaining time stops the animator, swaps the content for the
                // blurred layout and reports the message through onMessageExpired on every such
                // bind.
                adapter.countdownAnimator?.stop(binding.tvTimer)
                binding.timerLayout.visibility = View.GONE
                binding.blurTimerLayout.visibility = View.VISIBLE
                binding.lnTopContent.visibility = View.GONE
                adapter.onMessageExpired?.invoke(msg)
                return
            }
        } else {
            adapter.countdownAnimator?.stop(binding.tvTimer)
            binding.lnTopContent.visibility = View.VISIBLE
            binding.blurTimerLayout.visibility = View.GONE
            binding.timerLayout.visibility = View.GONE
        }
    }

    /**
     * Controls resendImage only: it is visible for status 2, and a tap hides it at once and calls
     * onItemStatusToggle with false.
     */
    fun bindLikeButton(item: ChatItemDto) {
        val msg = (item as ChatContentBaseDto).message
        binding.resendImage.visibility = if (msg.status == 2) View.VISIBLE else View.GONE
        binding.resendImage.setOnClickListener(object : BaseAdapterHolder() {
            override fun onClick(view: View) {
                binding.resendImage.visibility = View.GONE
                adapter.onItemStatusToggle?.invoke(item, false)
            }
        })
    }

    fun bindReactions(item: ChatItemDto) {
        val dto = item as ChatContentBaseDto
        val reaction = dto.reaction
        val msg = dto.message
        val ctx = binding.ibLike.context
        // cmd 15 or a count of zero or less hides the strip. Otherwise the count is shown, and a
        // copy of listMessageReaction goes to reactionAdapter.
        if (reaction.count <= 0 || msg.cmd == 15) {
            binding.reactionLayout.visibility = View.GONE
            binding.ibLike.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_reaction_like_new))
        } else {
            binding.reactionLayout.visibility = View.VISIBLE
            binding.likeText.text = reaction.count.toString()
            val data = ArrayList<MessageReaction>(reaction.listMessageReaction)
            reactionAdapter.updateData(data)
        }
        // Hidden for own messages, cmd 15, timers, message type 9 and conversation type 9.
        binding.ibLike.visibility =
            if (msg.isFromSelf || msg.cmd == 15 || msg.isTimer || msg.type == 9 || dto.conversation.type == 9)
                View.GONE
            else View.VISIBLE
        // This choice runs after the branch above, so the icon set there for an empty strip is set
        // again here.
        if (reaction.isMyReaction) {
            binding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(ctx, AppUtils.getReactionIcon(reaction.typeReaction))
            )
        } else {
            binding.ibLike.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_reaction_like_new))
        }
    }

    /**
     * Sizes the bubble and fills its text. The width depends on the first file's extension; a
     * group with no files leaves lnTopContent's layout params as they were.
     */
    fun bindMessageText(item: ChatItemDto) {
        val ctx = binding.textContentText.context
        // The name text is capped dimen_36 pixels below contentMaxWidth; stateContentText gets the
        // full width.
        binding.textContentText.maxWidth = adapter.contentMaxWidth - Preconditions.getDimenPx(ctx, R.dimen.dimen_36)
        binding.stateContentText.maxWidth = adapter.contentMaxWidth
        val group = item as DocumentSendDto
        val msg = group.message
        if (group.files.isNotEmpty()) {
            val ext = group.files[0].file.fileExtension
            if (ext == 1 || ext == 3) {
                binding.lnTopContent.layoutParams.width = adapter.contentMaxWidth
            } else {
                // The replacement is a new FrameLayout params object.
                binding.lnTopContent.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        // cmd 15 replaces the body with the recall string at 14 sp and the recall background. cmd
        // 14 and 18 keep the body at 15 sp and add the edit label.
        if (msg.cmd == 15) {
            binding.reactionLayout.visibility = View.GONE
            binding.textContentText.visibility = View.GONE
            binding.stateContentText.visibility = View.VISIBLE
            binding.stateContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            binding.stateContentText.text = ctx.getString(R.string.chat_recall_state)
            binding.lnTopContent.setBackgroundResource(R.drawable.chat_bg_my_msg_recall)
        } else {
            binding.lnTopContent.setBackgroundResource(R.drawable.chat_bg_my_msg)
            binding.textContentText.visibility = View.VISIBLE
            binding.textContentText.alpha = 1.0f
            if (msg.cmd == 14 || msg.cmd == 18) {
                binding.stateContentText.visibility = View.VISIBLE
                binding.stateContentText.text = ctx.getString(R.string.chat_edit_state)
            } else {
                binding.stateContentText.visibility = View.GONE
            }
            binding.textContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f)
            binding.textContentText.text = msg.body
        }
        // In bind, bindFileInfo later writes fileSizeText again, so this value only stays when the
        // method is called on its own.
        if (group.files.size > 0) {
            binding.fileSizeText.text = DeviceUtils.formatFileSize(group.files[0].file.fileSize)
        }
    }

    /**
     * Picks the tap action from the first file's status. isOpen is false for a bubble tap and true
     * for icon and ring taps, and several branches act only when it is true. An empty group calls
     * onClearAction instead.
     */
    fun handleFileTap(item: ChatItemDto, isOpen: Boolean) {
        val group = item as DocumentSendDto
        val files = group.files
        if (files.size == 0) {
            adapter.onClearAction?.invoke()
            return
        }
        val file = files[0].file
        when (file.fileStatus) {
            -1, 1, 2 -> {
                if (isOpen) adapter.onItemFileOpen?.invoke(item)
                return
            }
            3, 8, 10 -> {
                val msg = group.message
                // When a different voice message holds the selected audio, this row's ring shows
                // an indeterminate loader at 20 with a 12 dp play icon before the action runs.
                if (msg.type == 11 && adapter.hasChatVoiceDtoSelected() && adapter.messageAudioSelect.messageId != msg.messageId) {
                    val ctx = binding.circleProgress.context
                    binding.circleProgress.setCancelIcon(ContextCompat.getDrawable(ctx, R.drawable.ic_white_play))
                    binding.circleProgress.setCancelIconHeight(DensityUtils.dpToPx(12, ctx).toInt())
                    binding.circleProgress.setCancelIconWidth(DensityUtils.dpToPx(12, ctx).toInt())
                    binding.circleProgress.requestLayout()
                    binding.circleProgress.visibility = View.VISIBLE
                    binding.circleProgress.setCurrentProgress(20)
                    binding.circleProgress.setProgressIndeterminateColor(ContextCompat.getColor(ctx, R.color.colorWhite))
                    binding.circleProgress.startLoading()
                }
                // onFileAction receives isOpen, so statuses 3, 8 and 10 react to bubble taps as
                // well.
                adapter.onFileAction?.invoke(item, file, isOpen)
                return
            }
            4 -> {
                if (!isOpen) return
                adapter.onFileClick?.invoke(item)
                binding.resendImage.visibility = View.GONE
                return
            }
            5, 7 -> {
                if (!isOpen) return
                // Same 50,000,000 status-5 test as bind, across all files. Any match sends the
                // whole list to onMediaFilesAvailable instead of onDocumentFilesAvailable.
                val hasVideo = files.any { it.file.fileSize / 1000000.0f >= 50.0f && it.file.fileStatus == 5 }
                if (hasVideo) {
                    adapter.onMediaFilesAvailable?.invoke(item, files)
                } else {
                    adapter.onDocumentFilesAvailable?.invoke(item, files)
                }
                return
            }
            6 -> {
                if (!isOpen) return
                // A status 6 file in recentFileIds goes to onRecentFileClick with only the file;
                // other status 6 files follow the document path.
                if (AppConfig.recentFileIds.contains(file.id)) {
                    adapter.onRecentFileClick?.invoke(file)
                } else {
                    adapter.onDocumentFilesAvailable?.invoke(item, files)
                }
                return
            }
            else -> return
        }
    }

    /**
     * Draws the first file's ring and icon. progress is only read for statuses 2 and 6; bind
     * passes 0. Statuses 1, 5 and 9 fall out of the when to the last two lines, which hide the
     * icon and show the ring. Unlisted statuses return with nothing changed.
     */
    fun bindProgress(item: ChatItemDto, progress: Int) {
        val group = item as DocumentSendDto
        val files = group.files
        if (files.size == 0) return
        val msg = group.message
        val fd = files[0]
        val status = fd.file.fileStatus
        val ctx = binding.fileImage.context
        Preconditions.hideView(binding.ivThumbVideo)
        Preconditions.hideView(binding.tvGif)
        when (status) {
            1 -> {
                binding.circleProgress.startLoading()
                binding.circleProgress.setCurrentProgress(2)
            }
            2 -> {
                binding.fileImage.visibility = View.GONE
                binding.circleProgress.visibility = View.VISIBLE
                // The loader restarts when the ring is not already determinate or when progress is
                // exactly 2.
                if (binding.circleProgress.getCurrState() != DownloadButtonProgress.STATE_DETERMINATE || progress == 2) {
                    binding.circleProgress.startLoading()
                }
                when {
                    // Values from 95 to 99 leave the ring as it is, and 100 or more hides it.
                    // Example: 40 sets 40, 97 changes nothing, 100 hides the ring.
                    progress < 95 -> binding.circleProgress.setCurrentProgress(progress)
                    progress >= 100 -> binding.circleProgress.visibility = View.GONE
                }
                binding.fileSizeText.text = DeviceUtils.formatProgressSize(fd.file.fileSize, progress)
                return
            }
            9 -> {}
            11, 12 -> {
                binding.fileImage.visibility = View.VISIBLE
                binding.fileImage.setImageResource(R.drawable.ic_green_errormsg)
                binding.circleProgress.visibility = View.GONE
                binding.fileImage.background = ContextCompat.getDrawable(ctx, R.drawable.bg_button_progress_green_ide)
                val pad = DeviceUtils.dpToPx(ctx.resources, 6f).toInt()
                binding.fileImage.setPadding(pad, pad, pad, pad)
                return
            }
            3, 8, 10 -> {
                val f = fd.file
                // Only status 3 in a non-type-10 message gets the GIF tag or the video overlay.
                // The .gif suffix is matched ignoring case, and it takes priority over extension
                // 3.
                if (f.fileStatus == 3 && msg.type != 10) {
                    val name = MediaFileUtils.getExtension(f.fileName)
                    if (name.endsWith(".gif", true)) {
                        Preconditions.showView(binding.tvGif)
                    } else if (f.fileExtension == 3) {
                        Preconditions.showView(binding.ivThumbVideo)
                    }
                }
                binding.circleProgress.reset()
                binding.circleProgress.visibility = View.GONE
                binding.fileImage.visibility = View.VISIBLE
                binding.fileImage.background = null
                binding.fileImage.setPadding(0, 0, 0, 0)
                binding.fileSizeText.text = DeviceUtils.formatFileSize(fd.file.fileSize)
                // A negative messageId returns before an icon is set, so the icon from the
                // previous bind stays.
                if (msg.messageId < 0) return
                when (msg.type) {
                    10 -> binding.fileImage.setImageResource(R.drawable.ic_topfile)
                    11 -> binding.fileImage.setImageResource(R.drawable.ic_voice_send_play_up)
                    else -> {
                        val icon = fd.file.fileName
                        Preconditions.setFileIcon(binding.fileImage, icon)
                    }
                }
                return
            }
            4 -> {
                binding.fileImage.visibility = View.GONE
                binding.circleProgress.showIdle()
                binding.circleProgress.visibility = View.VISIBLE
                binding.circleProgress.setIdleIcon(ContextCompat.getDrawable(ctx, R.drawable.ic_white_loading_up))
                binding.fileSizeText.text = DeviceUtils.formatFileSize(fd.file.fileSize)
                return
            }
            5 -> {
                binding.circleProgress.showIdle()
                binding.circleProgress.setIdleIcon(ContextCompat.getDrawable(ctx, R.drawable.ic_msg_download_arrow))
            }
            6 -> {
                binding.fileImage.visibility = View.GONE
                binding.circleProgress.visibility = View.VISIBLE
                if (AppConfig.recentFileIds.contains(fd.file.id)) {
                    // Status 6 in recentFileIds behaves like status 2, except the loader also
                    // restarts on progress 5. A status 6 file not in the list shows an idle ring
                    // with the return-down icon.
                    if (binding.circleProgress.getCurrState() != DownloadButtonProgress.STATE_DETERMINATE || progress == 5) {
                        binding.circleProgress.startLoading()
                    }
                    when {
                        progress < 95 -> binding.circleProgress.setCurrentProgress(progress)
                        progress >= 100 -> binding.circleProgress.visibility = View.GONE
                    }
                    binding.fileSizeText.text = DeviceUtils.formatProgressSize(fd.file.fileSize, progress)
                } else {
                    binding.circleProgress.showIdle()
                    binding.circleProgress.setIdleIcon(ContextCompat.getDrawable(ctx, R.drawable.ic_white_return_down))
                }
                return
            }
            // Status 7 always shows the idle ring at 5 with the return-down icon and ignores
            // progress.
            7 -> {
                binding.circleProgress.showIdle()
                binding.fileImage.visibility = View.GONE
                binding.circleProgress.setCurrentProgress(5)
                binding.circleProgress.visibility = View.VISIBLE
                binding.circleProgress.setIdleIcon(ContextCompat.getDrawable(ctx, R.drawable.ic_white_return_down))
                binding.fileSizeText.text = DeviceUtils.formatFileSize(fd.file.fileSize)
                return
            }
            else -> return
        }
        // Reached only by statuses 1, 5 and 9.
        binding.fileImage.visibility = View.GONE
        binding.circleProgress.visibility = View.VISIBLE
    }

    /**
     * Applies a playback state to the voice widgets. bundle may carry a Long under "duration" for
     * STOP and NONE. PLAYING does nothing without a bundle, even though it reads its time from
     * messageAudioSelect.
     */
    fun updateAudioState(playBackAudio: PlayState, messageAudioSelect: Messages, bundle: Bundle?) {
        val ctx = binding.fileImage.context
        when (playBackAudio) {
            PlayState.START -> {
                binding.circleProgress.visibility = View.GONE
                binding.circleProgress.visibility = View.GONE
                binding.soundwaveGifImage.visibility = View.VISIBLE
                binding.soundwaveImage.visibility = View.GONE
                binding.fileImage.setImageResource(R.drawable.ic_voice_send_play_stop)
                var l = loopTarget
                if (l == null) {
                    // START uses lastSentId as the loop count, e.g. 30 gives 30.
                    // An existing target is reused unchanged.
                    l = LoopCountTarget(binding.soundwaveGifImage, messageAudioSelect.lastSentId.toInt())
                    loopTarget = l
                }
                // The GIF is loaded again into the shared target on every START, whether the
                // target is new or reused.
                Glide.with(binding.soundwaveGifImage)
                    .asGif()
                    .load("file:///android_asset/soundwave.gif")
                    .into(l)
            }
            PlayState.STOP -> {
                binding.soundwaveGifImage.visibility = View.GONE
                binding.circleProgress.visibility = View.GONE
                binding.soundwaveImage.visibility = View.VISIBLE
                binding.fileImage.setImageResource(R.drawable.ic_voice_send_play_up)
                // Bundle.getLong returns 0 for a missing key, and STOP still formats that 0. NONE
                // below returns instead when the time is 0 or less.
                val time = bundle?.getLong("duration") ?: messageAudioSelect.lastSentId
                binding.timeAudioText.text = DensityUtils.formatDuration(time * 1000)
            }
            PlayState.PAUSE -> {
                binding.circleProgress.visibility = View.GONE
                binding.fileImage.setImageResource(R.drawable.ic_voice_send_play_up)
                // Stops the GIF only if its drawable is running; the target must already exist.
                val l = loopTarget!!
                if (l.currentDrawable?.isRunning == true) l.stopAnimation()
            }
            PlayState.PLAYING -> {
                bundle ?: return
                if (binding.circleProgress.visibility == View.VISIBLE) {
                    binding.circleProgress.visibility = View.GONE
                }
                binding.fileImage.setImageResource(R.drawable.ic_voice_send_play_stop)
                // Time left is lastSentId scaled by 1000 minus lastReadId. Example: 30 and 12,000
                // give 18,000; 30 and 30,000 give 0, so the text is left unchanged.
                val duration = messageAudioSelect.lastSentId * 1000 - messageAudioSelect.lastReadId
                if (duration <= 0L) return
                binding.timeAudioText.text = DensityUtils.formatDuration(duration)
            }
            PlayState.NONE -> {
                binding.soundwaveGifImage.visibility = View.GONE
                binding.circleProgress.visibility = View.GONE
                binding.soundwaveImage.visibility = View.VISIBLE
                binding.fileImage.setImageResource(R.drawable.ic_voice_send_play_up)
                val time = if (bundle != null) {
                    bundle.getLong("duration")
                } else {
                    messageAudioSelect.lastSentId
                }
                // A zero or negative duration keeps the existing text.
                if (time <= 0L) return
                binding.timeAudioText.text = DensityUtils.formatDuration(time * 1000)
            }
            else -> return
        }
    }

    companion object {
        fun ignoreClick(view: View) {}

        @JvmStatic
        fun onLikeLongClick(holder: DocumentSendViewHolder, msg: ChatItemDto, view: View): Boolean {
            val cur = holder.adapter.getItem(holder.absoluteAdapterPosition) as ChatItemDto?
            if (holder.adapter.toggleSelection(msg as ChatContentBaseDto)) return false
            if (cur != null) {
                holder.adapter.onItemViewClick?.invoke(cur, holder.binding.ibLike)
            }
            return false
        }

        /**
         * Reaction-strip tap: looks up the item at the current position and opens the item menu
         * unless the tap toggled selection.
         */
        fun onContentClick(holder: DocumentSendViewHolder, view: View) {
            val cur = holder.adapter.getItem(holder.absoluteAdapterPosition) as ChatItemDto?
            if (!holder.adapter.toggleSelection(cur as ChatContentBaseDto)) {
                holder.adapter.onItemMenuClick?.invoke(cur)
            }
        }

        @JvmStatic
        fun onContentLongClick(holder: DocumentSendViewHolder, view: View): Boolean {
            val cur = holder.adapter.getItem(holder.absoluteAdapterPosition) as ChatItemDto?
            val selected = cur as ChatContentBaseDto
            if (holder.adapter.toggleSelection(selected)) return false
            if (selected.message.isTimer) return false
            holder.adapter.onAvatarClick?.invoke(cur, holder.binding.lnTopContent)
            return false
        }

        /**
         * Root tap, using the item captured at bind. A tap that does not toggle selection goes to
         * onMessageLongClick.
         */
        fun onContentSelect(holder: DocumentSendViewHolder, item: ChatItemDto, view: View) {
            if (!holder.adapter.toggleSelection(item as ChatContentBaseDto)) {
                holder.adapter.onMessageLongClick?.invoke(item)
            }
        }

        /**
         * A bubble tap runs handleFileTap with isOpen false; the icon and ring handlers below pass
         * true.
         */
        fun onFileClick(holder: DocumentSendViewHolder, view: View) {
            val cur = holder.adapter.getItem(holder.absoluteAdapterPosition) as ChatItemDto?
            if (!holder.adapter.toggleSelection(cur as ChatContentBaseDto)) {
                holder.handleFileTap(cur, false)
            }
        }

        fun onFileOpenClick(holder: DocumentSendViewHolder, view: View) {
            val cur = holder.adapter.getItem(holder.absoluteAdapterPosition) as ChatItemDto?
            if (!holder.adapter.toggleSelection(cur as ChatContentBaseDto)) {
                holder.handleFileTap(cur, true)
            }
        }

        fun onFileRetryClick(holder: DocumentSendViewHolder, view: View) {
            val cur = holder.adapter.getItem(holder.absoluteAdapterPosition) as ChatItemDto?
            if (!holder.adapter.toggleSelection(cur as ChatContentBaseDto)) {
                holder.handleFileTap(cur, true)
            }
        }
    }

    // The names ChatAdapter rebinds the parts of this row by.
    fun bindReaction(item: ChatItemDto) = bindReactions(item)

    /**
     * Rebinds only the status icon and infoText.
     */
    fun bindStatus(item: ChatItemDto) = bindSendStatus(item)

    /**
     * Progress updates go straight to bindProgress, so the ring and size text follow the same
     * status rules as a full bind.
     */
    fun updateProgress(item: ChatItemDto, progress: Int) = bindProgress(item, progress)

    fun updatePlayback(playBackAudio: Messages.PlayState, messageAudioSelect: Messages, bundle: Bundle?) =
        updateAudioState(playBackAudio, messageAudioSelect, bundle)

    /**
     * Runs bindLikeButton, which refreshes only the resend image.
     */
    fun bindSeenAvatars(item: ChatItemDto) = bindLikeButton(item)

    /**
     * Runs bindRecallTimer, which restarts or stops the countdown for this row.
     */
    fun bindReadStatus(item: ChatItemDto) = bindRecallTimer(item)
}
