/*
 * Binds one received file or voice-message row in the chat list: avatar, author, date, title, file
 * icon or thumbnail, download progress, reactions, timer state and selection checkmark. bindItem
 * runs everything, calling bindTitle, bindDocumentOrNothing, bindProgress and bindReactions in
 * that order and then attaching the click listeners. Most listeners look up the row's current item
 * in adapter.items by bindingAdapterPosition instead of using the item captured at bind time. The
 * adapter is the shared state: selection mode, the selected voice message, width limits, the
 * countdown animator and every outgoing callback come from it. The reaction adapter and the wave
 * GIF target belong to the holder and are reused across binds.
 */
package app.chat.viewholder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.Html
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.library.ui.loading.DownloadButtonProgress
import com.bumptech.glide.Glide
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.MessageReaction
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.item.dto.FileContactDto as DocumentReceiveDto
import app.chat.item.reaction.ReactionAdapter
import app.pin.widget.AppConfig
import app.media.files.MediaFileUtils
import app.common.helpers.CommonHelpers
import app.ui.binding.ChatDocumentReceiveBinding
import app.ui.chat.status.LoopCountTarget
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import app.ui.util.ViewAnimations
import app.util.AppState
import app.util.Preconditions
import kit.android.base.util.display.DensityUtils
import app.chat.item.playBackAudio

/**
 * Both constructor properties are JvmField, so Java callers read binding and adapter as plain
 * fields. The companion and the wrapper methods use them the same way.
 */
internal class DocumentReceiveViewHolder(
    @JvmField
    val binding: ChatDocumentReceiveBinding,
    @JvmField
    val adapter: ChatAdapter
) : BaseChatViewHolder<ChatItemDto>(binding), ChatRowBinder<ChatItemDto> {

    /**
     * Created once in init with an empty list. bindReactions refills it on each bind through
     * updateReactions.
     */
    val reactionAdapter: ReactionAdapter

    /**
     * Created lazily the first time this holder shows the playing wave, then reused for later
     * binds. Its loop count is the lastSentId read when it was first built.
     */
    var waveDrawable: LoopCountTarget? = null

    /**
     * Runs once per holder, not per bind, so the horizontal layout manager and the reaction
     * adapter stay attached while the row is recycled for other messages.
     */
    init {
        val context = binding.root.context
        val smsReactionList = ArrayList<MessageReaction>()
        reactionAdapter = ReactionAdapter(context, smsReactionList)
        binding.apply {
            reactionList.layoutManager =
                LinearLayoutManager(reactionList.context, LinearLayoutManager.HORIZONTAL, false)
            reactionList.adapter = reactionAdapter
        }
    }

    /**
     * The item must be a DocumentReceiveDto, which is also used as a ChatContentBaseDto. The casts
     * below throw ClassCastException for any other row type.
     */
    override fun bindItem(position: Int, item: ChatItemDto) {
        adapter.applyItemMargins(position, item, itemView)
        // Group positions 0 and 3 show the avatar, and 0 and 1 allow the author name. For example,
        // position 1 shows the author but leaves the avatar invisible.
        val groupPosition = adapter.getItemGroupPosition(position, item)
        val itemGroupPosition = adapter.getItemGroupPosition(position, item)
        if (itemGroupPosition == 0 || itemGroupPosition == 3) {
            binding.avatar.visibility = View.VISIBLE
            val contacts = (item as DocumentReceiveDto).contacts
            binding.avatar.setAvatar(contacts)
        } else {
            // INVISIBLE keeps the avatar's space in the layout, unlike GONE, so the bubble keeps
            // the same indent as the avatar-bearing row.
            binding.avatar.visibility = View.INVISIBLE
        }

        binding.authorText.setWidth(adapter.contentWidth)
        val fileContactDto = item as DocumentReceiveDto
        val type = fileContactDto.conversation.type
        // Both conditions must hold. A type 2 conversation at group position 3 hides the name, and
        // a conversation of another type never shows it.
        if ((type == 2 || type == 3 || type == 9) && (groupPosition == 0 || groupPosition == 1)) {
            binding.authorText.visibility = View.VISIBLE
        } else {
            binding.authorText.visibility = View.GONE
        }
        binding.authorText.text = fileContactDto.contacts.alias
        binding.authorText.maxWidth = adapter.contentMaxWidth

        val messageDto = item as ChatContentBaseDto
        val message = messageDto.message
        // The time label appears when the adapter asks for a date here, or when this item is the
        // adapter's selected dto. Otherwise the text is cleared so a recycled row keeps no old
        // time.
        if (adapter.shouldShowDate(position, message) || (adapter.hasChatDtoSelected() && item == adapter.chatDtoSelected)) {
            binding.infoText.visibility = View.VISIBLE
            binding.infoText.text = DeviceUtils.formatMessageTime(binding.infoText.context, message.time)
        } else {
            binding.infoText.visibility = View.GONE
            binding.infoText.text = ""
        }

        // The status is rewritten in place before onItemRead fires. A later bind of the same
        // message finds 6 and does not fire the callback again.
        if (message.status == 7) {
            message.status = 6
            adapter.onItemRead?.invoke(item)
        }

        // Order matters. bindTitle writes the body into textContentText, and bindDocumentOrNothing
        // then overwrites it with the deleted-file text when there are no files. bindProgress
        // starts from 0 so a recycled row drops any earlier progress.
        bindTitle(item)
        bindDocumentOrNothing(item)
        bindProgress(item, 0)
        bindReactions(item)
        val context = binding.checkSelectedIcon.context
        // Outside selection mode pendingSave is reset on the message itself, so leaving selection
        // mode clears every marked row as it is rebound.
        if (!adapter.selectionMode) {
            message.pendingSave = false
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            binding.checkSelectedIcon.visibility = View.GONE
            itemView.isClickable = false
        } else {
            val files = fileContactDto.files
            // A row is selectable only when it has no timer, no file the adapter counts as
            // playable, message type other than 10 and 11, and cmd other than 15.
            if (!message.isTimer && !adapter.hasPlayableFile(files) && message.type != 10 && message.type != 11 && message.cmd != 15) {
                itemView.isClickable = true
                binding.checkSelectedIcon.visibility = View.VISIBLE
                binding.checkSelectedIcon.isSelected = message.pendingSave
                // The highlight follows pendingSave, which toggleSelection presumably changes
                // before the next bind.
                if (message.pendingSave) {
                    itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.multi_selected))
                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                }
                // When toggleSelection returns true the click stops there. Otherwise onFileOpen
                // gets the item captured at bind time with open false, which only starts
                // downloads.
                itemView.setOnClickListener {
                    if (adapter.selectionMode) {
                        val pos = bindingAdapterPosition
                        val dto = adapter.items!![pos] as ChatContentBaseDto
                        if (adapter.toggleSelection(dto)) return@setOnClickListener
                    }
                    onFileOpen(item, false)
                }
            } else {
                // Non-selectable rows in selection mode hide the checkmark as INVISIBLE, keeping
                // its space, and are cleared from pendingSave.
                message.pendingSave = false
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                binding.checkSelectedIcon.visibility = View.INVISIBLE
                itemView.isClickable = false
            }
        }

        // Despite its name, content is the Context used for strings and colors in the timer block.
        val content = binding.textContentText.context
        binding.timerTitleText.maxWidth = adapter.contentMaxWidth

        if (message.isTimer) {
            binding.timerSelectedLayout.visibility = View.VISIBLE
            binding.timerTitleText.visibility = View.VISIBLE
            // The formatted duration is inserted into the warning string and then recolored inside
            // the title by highlightText.
            val time = AppUtils.formatDurationLong(content, message.timerRemaining)
            val title = content.resources.getString(R.string.msg_warning_timer, time)
            binding.timerTitleText.text = title
            AppUtils.highlightText(
                binding.timerTitleText,
                time,
                ContextCompat.getColor(content, R.color.msg_noti_alias_action_color)
            )

            // With a running timer, files whose status is 5, 6, 7 or 9, or which Preconditions
            // counts as pending, go to onMediaFilesAvailable. If none qualify the row moves to the
            // expiry logic.
            if (message.isTimerActive()) {
                binding.lnTopContent.visibility = View.VISIBLE
                binding.timerUnselectLayout.visibility = View.GONE
                binding.timerExpiredLayout.visibility = View.GONE

                // The same status filter appears three times in this method, so a change to it has
                // to be made in all three places.
                val list = ArrayList<ItemFileDto>()
                fileContactDto.files.forEach {
                    if (it.file.fileStatus == 5 || it.file.fileStatus == 7 || it.file.fileStatus == 6 || Preconditions.isPendingFile(it.file) || it.file.fileStatus == 9) {
                        list.add(it)
                    }
                }

                if (list.size > 0) {
                    adapter.onMediaFilesAvailable?.invoke(item, list)
                } else {
                    bindTimerExpired(binding.textContentText.context, item)
                }
            } else {
                // With an inactive timer only the tap-to-start layout is shown, and the file
                // content stays hidden until it is tapped.
                binding.lnTopContent.visibility = View.GONE
                binding.timerUnselectLayout.visibility = View.VISIBLE
                binding.timerExpiredLayout.visibility = View.GONE
                // In selection mode the tap is ignored. Otherwise qualifying files start the timer
                // through enableTimer, and without them the timer value becomes network seconds
                // plus timerRemaining. For example, 5,000 ms of network time and 30 remaining give
                // 35. Either way onTimerExpired receives true.
                binding.timerUnselectLayout.setOnClickListener {
                    if (adapter.selectionMode) return@setOnClickListener
                    val list = ArrayList<ItemFileDto>()
                    (item as DocumentReceiveDto).files.forEach {
                        if (it.file.fileStatus == 5 || it.file.fileStatus == 7 || it.file.fileStatus == 6 || Preconditions.isPendingFile(it.file) || it.file.fileStatus == 9) {
                            list.add(it)
                        }
                    }
                    if (list.size > 0) {
                        message.enableTimer()
                    } else {
                        val second = message.timerRemaining
                        // toInt truncates the Long sum, so totals beyond the Int range wrap.
                        message.setTimerValue((AppState.getNetworkTime() / DateUtils.SECOND_IN_MILLIS + second).toInt())
                    }
                    adapter.onTimerExpired?.invoke(item, true)
                }
            }
        } else {
            // Without a timer the content is always visible, and the collected files are offered
            // to onMediaFilesAvailable only when shouldShowMultiMedia holds.
            binding.timerSelectedLayout.visibility = View.GONE
            binding.lnTopContent.visibility = View.VISIBLE
            binding.timerUnselectLayout.visibility = View.GONE
            binding.timerExpiredLayout.visibility = View.GONE
            val list = ArrayList<ItemFileDto>()
            fileContactDto.files.forEach {
                if (it.file.fileStatus == 5 || it.file.fileStatus == 7 || it.file.fileStatus == 6 || Preconditions.isPendingFile(it.file) || it.file.fileStatus == 9) {
                    list.add(it)
                }
            }
            // Voice messages always go through; other messages only when files are grouped, none is being processed and none is large
            val shouldShowMultiMedia = message.type == 11
                || (message.type != 11 && adapter.groupFilesEnabled && !fileContactDto.files.any { it.file.fileStatus == 5 && (it.file.fileSize / 1000000.0f) >= 50f } && !fileContactDto.files.any { AppConfig.processingFileIds.contains(it.file.id) } && list.size > 0)
            if (shouldShowMultiMedia) {
                // Cancelled downloads are left out only for this count. The callback fires when at
                // least one collected file is not cancelled.
                val listMedia = ArrayList<ItemFileDto>()
                list.forEach {
                    if (!it.file.isCancelDownload) {
                        listMedia.add(it)
                    }
                }
                if (listMedia.size > 0) {
                    adapter.onMediaFilesAvailable?.invoke(item, list)
                }
            }
        }

        // The listeners are re-attached on every bind so their lambdas refer to this bind's item.
        binding.lnTopContent.setOnLongClickListener(::onTopLongClick)
        binding.avatar.setOnClickListener {
            adapter.onContactSelected?.invoke((item as DocumentReceiveDto).contacts)
        }
        // With open false, onFileOpen acts only for files in statuses 3, 8 and 10, or for an empty
        // file list. A plain tap on the bubble therefore does not open finished files.
        binding.lnTopContent.setOnClickListener {
            val pos = bindingAdapterPosition
            val dto1 = adapter.items!![pos] as ChatContentBaseDto
            if (adapter.toggleSelection(dto1)) {
            } else {
                onFileOpen(dto1, false)
            }
        }
        // The file icon passes open true, so every status that onFileOpen handles takes effect
        // here.
        binding.fileImage.setOnClickListener {
            val pos = bindingAdapterPosition
            val dto1 = adapter.items!![pos] as ChatContentBaseDto
            if (adapter.toggleSelection(dto1)) {
            } else {
                onFileOpen(dto1, true)
            }
        }

        // The progress button behaves like the file icon: it toggles selection in selection mode,
        // otherwise it opens the file with open true.
        binding.downloadProgress.setOnClickListener {
            val pos = bindingAdapterPosition
            val dto1 = adapter.items!![pos] as ChatContentBaseDto
            if (!adapter.toggleSelection(dto1)) {
                onFileOpen(dto1, true)
            }
        }
        // Outside selection, a tap on the reaction summary sends the dto to onItemMenuClick.
        binding.reactionLayout.setOnClickListener {
            val pos = bindingAdapterPosition
            val dto = adapter.items!![pos] as ChatContentBaseDto
            if (adapter.toggleSelection(dto)) {
            } else {
                adapter.onItemMenuClick?.invoke(dto)
            }
        }

        // A tap on any single reaction chip is handled the same as a tap on the summary.
        reactionAdapter.clickListener = {
            val pos = bindingAdapterPosition
            val dto = adapter.items!![pos] as ChatContentBaseDto
            if (adapter.toggleSelection(dto)) {
            } else {
                adapter.onItemMenuClick?.invoke(dto)
            }
        }
        binding.ibLike.setOnLongClickListener(::onLikeLongClick)
        // The like button sends the message and the row's current typeReaction to onMessageAction.
        binding.ibLike.setOnClickListener {
            val pos = bindingAdapterPosition
            val dto = adapter.items!![pos] as ChatContentBaseDto
            if (adapter.toggleSelection(dto)) {
            } else {
                adapter.onMessageAction?.invoke(dto.message, dto.reaction.typeReaction)
            }
        }

        // This fires on every bind of that position, not only the first, so onLastItemBound must
        // tolerate repeat calls.
        if (position == CommonHelpers.sizeMinus(adapter.items, 1)) {
            adapter.onLastItemBound?.invoke()
        }
    }

    /**
     * Reached from bindItem when a running timer has no qualifying files, and again from the
     * countdown's lambda. For timer messages it does nothing while message.status is below 3.
     */
    private fun bindTimerExpired(content: Context, item: ChatItemDto) {
        val dto = item as ChatContentBaseDto
        val message = dto.message
        if (message.isTimer) {
            binding.timerSelectedLayout.visibility = View.GONE
            binding.timerUnselectLayout.visibility = View.GONE
            binding.timerExpiredLayout.visibility = View.GONE
            binding.lnTopContent.visibility = View.VISIBLE

            // Visibility was reset above, so below status 3 the row shows only the content with no
            // timer UI.
            if (message.status >= 3) {
                val second = message.timerRemaining
                // A timerRemaining below 10,000,000 is turned into network seconds plus that value
                // and reported through onTimerExpired with false. For example, 30 at 5,000 s of
                // network time becomes 5,030. Larger values are left as they are.
                if (second < 10000000) {
                    val realTime = AppState.getNetworkTime() / DateUtils.SECOND_IN_MILLIS
                    message.setTimerValue((realTime + second).toInt())
                    adapter.onTimerExpired?.invoke(item, false)
                }

                // Seconds left are the stored value minus current network seconds. They are mapped
                // onto elapsedRealtime, which does not jump when the wall clock changes. For
                // example, 20 seconds left gives elapsedRealtime plus 20,000 ms.
                val remaining = message.timerRemaining - AppState.getNetworkTime() / DateUtils.SECOND_IN_MILLIS
                val expireTime = DateUtils.SECOND_IN_MILLIS * remaining + SystemClock.elapsedRealtime()
                if (remaining > 0) {
                    binding.timerSelectedLayout.visibility = View.VISIBLE
                    binding.lnTopContent.visibility = View.VISIBLE
                    binding.timerUnselectLayout.visibility = View.GONE
                    binding.timerExpiredLayout.visibility = View.GONE
                    // The countdown ticks once a second on timerTitleText. Its lambda re-runs this
                    // method, which recomputes the remaining time and reaches the expired branch
                    // once it is no longer positive.
                    adapter.countdownAnimator?.start(
                        binding.timerTitleText,
                        expireTime,
                        DateUtils.SECOND_IN_MILLIS
                    ) {
                        bindTimerExpired(
                            content,
                            item
                        )
                    }
                } else {
                    // At zero or below, the countdown on this view is cancelled, only the expired
                    // layout stays, and onMessageExpired is told about the message.
                    adapter.countdownAnimator?.cancel(binding.timerTitleText)
                    binding.timerSelectedLayout.visibility = View.GONE
                    binding.timerUnselectLayout.visibility = View.GONE
                    binding.timerExpiredLayout.visibility = View.VISIBLE
                    binding.lnTopContent.visibility = View.GONE
                    adapter.onMessageExpired?.invoke(message)
                }
            }
        } else {
            // Non-timer messages show only the content and hide all three timer layouts.
            binding.lnTopContent.visibility = View.VISIBLE
            binding.timerUnselectLayout.visibility = View.GONE
            binding.timerExpiredLayout.visibility = View.GONE
            binding.timerSelectedLayout.visibility = View.GONE
        }
    }

    /**
     * The dto is looked up by the current adapter position, not the captured item. Timer messages
     * get no content menu but still consume the press.
     */
    private fun onTopLongClick(view: View): Boolean {
        val pos = bindingAdapterPosition
        val dto = adapter.items!![pos] as ChatContentBaseDto
        // This returns true in every branch, so the long press is always reported as
        // consumed.
        if (adapter.toggleSelection(dto)) return true
        else {
            if (!dto.message.isTimer) {
                adapter.onContentLongClick?.invoke(dto, binding.lnTopContent)
            }
            return true
        }
    }

    /**
     * Outside selection mode, a long press on the like button sends the dto and the button as
     * anchor to onItemViewClick.
     */
    private fun onLikeLongClick(view: View): Boolean {
        val pos = bindingAdapterPosition
        val dto = adapter.items!![pos] as ChatContentBaseDto
        if (adapter.toggleSelection(dto)) return true
        else {
            adapter.onItemViewClick?.invoke(dto, binding.ibLike)
        }
        return true
    }

    /**
     * The title width is the content maximum minus dimen_66 in pixels. For example, 800 px and a
     * 132 px dimension leave 668 px.
     */
    fun bindTitle(item: ChatItemDto) {
        val content = binding.textContentText.context

        binding.textContentText.setMaxWidth(
            adapter.contentMaxWidth - Preconditions.dimenToPx(
                content,
                R.dimen.dimen_66
            )
        )
        // stateContentText may span the full content width, since it is not placed beside the file
        // icon.
        binding.stateContentText.maxWidth = adapter.contentMaxWidth

        val messageContactDto = item as DocumentReceiveDto
        val contentDto = messageContactDto.message

        // When the first file's extension is 1 or 3 the bubble takes the full content width.
        // Otherwise it wraps its content. The new FrameLayout params carry no margins or gravity
        // from the old ones.
        if (messageContactDto.files.isNotEmpty()) {
            val ext = messageContactDto.files[0].file.fileExtension
            if (ext == 1 || ext == 3) {
                binding.lnTopContent.layoutParams.width = adapter.contentMaxWidth
            } else {
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                binding.lnTopContent.layoutParams = layoutParams
            }
        }

        // cmd 15 hides the body and reactions and shows the recall label, shrunk to 14sp and drawn
        // at half alpha.
        if (contentDto.cmd == 15) {
            binding.reactionLayout.visibility = View.GONE
            binding.textContentText.visibility = View.GONE
            binding.stateContentText.visibility = View.VISIBLE
            binding.stateContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            binding.stateContentText.setTextColor(Color.parseColor("#CCFFFFFF"))
            binding.stateContentText.alpha = 0.5f
            binding.stateContentText.text = content.getString(R.string.chat_recall_state)
        } else {
            // Alpha and text size are set again on every non-recalled bind, so a recycled row
            // starts from a known look.
            binding.textContentText.visibility = View.VISIBLE
            binding.textContentText.alpha = 1f
            // cmd 14 and 18 add the edit label next to the body text.
            if (contentDto.cmd == 14 || contentDto.cmd == 18) {
                binding.stateContentText.visibility = View.VISIBLE
                binding.stateContentText.text = content.getString(R.string.chat_edit_state)
            } else {
                binding.stateContentText.visibility = View.GONE
            }
            binding.textContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            binding.textContentText.text = contentDto.body
        }
    }

    /**
     * Picks the row's file layout. Message type 11 gets the audio layout, an empty file list gets
     * the deleted placeholder, and otherwise the first file's extension chooses the voice,
     * plain-file or thumbnail layout.
     */
    fun bindDocumentOrNothing(item: ChatItemDto) {
        val messageContactDto = item as DocumentReceiveDto
        val message = messageContactDto.message
        val content = binding.downloadProgress.context
        val fileInfoList = messageContactDto.files
        if (message.type == 11) {
            binding.audioInfoLayout.visibility = View.VISIBLE
            binding.fileInfoLayout.visibility = View.GONE
        } else {
            binding.audioInfoLayout.visibility = View.GONE
            binding.fileInfoLayout.visibility = View.VISIBLE
        }
        // No files means the file was removed. The title from bindTitle is replaced and the size
        // and top-file labels are hidden.
        if (fileInfoList.size == 0) {
            binding.fileImage.visibility = View.VISIBLE
            binding.downloadProgress.visibility = View.GONE
            binding.lnTopContent.setBackgroundResource(R.drawable.bg_image_single)
            binding.fileImage.setImageResource(R.drawable.ic_rd_filedeleted)
            binding.fileImage.setBackgroundColor(
                ContextCompat.getColor(
                    content,
                    R.color.transparent
                )
            )
            binding.textContentText.setText(R.string.file_delete)
            binding.fileSizeText.visibility = View.GONE
            binding.tvTopfile.visibility = View.GONE
            // setPadding takes raw pixels, so 4 here and 6 below are not density-scaled.
            val padding = 4
            binding.fileImage.setPadding(padding, padding, padding, padding)
        } else {
            // Middle truncation keeps both the start of a long name and its extension visible on
            // one line.
            binding.textContentText.maxLines = 1
            binding.textContentText.ellipsize = TextUtils.TruncateAt.MIDDLE
            binding.tvTopfile.text = content.getString(R.string.text_top_file)
            binding.tvTopfile.setTextColor(
                ContextCompat.getColor(
                    content,
                    R.color.color_extension_name_receive
                )
            )
            val padding = 6
            binding.fileImage.setPadding(padding, padding, padding, padding)
            binding.lnTopContent.setBackgroundResource(R.drawable.chat_bg_other_msg)
            binding.fileSizeText.visibility = View.VISIBLE
            binding.fileSizeText.setTextColor(
                ContextCompat.getColor(
                    content,
                    R.color.color_extension_name_receive
                )
            )
            // Here the top-file label follows message type 10 only. The thumbnail branch below
            // shows it whatever the type.
            binding.tvTopfile.visibility =
                if (message.type == 10) View.VISIBLE else View.GONE
            binding.fileImage.setBackgroundResource(R.drawable.bg_button_progress_ide_chat)
            val file = fileInfoList[0].file
            val fileExtension = file.fileExtension
            // The branches are tested in order. Extension 4 wins regardless of message type, and
            // extensions 1 and 3 fall to the thumbnail branch only when the type is not 10. For
            // example, extension 3 with type 10 gets the plain-file layout.
            when {
                fileExtension == 4 -> {
                    // A voice file in status 10 is drawn at 0.65 alpha, while any other status is
                    // fully opaque.
                    binding.soundWaveIcon.alpha = if (file.fileStatus != 10) 1f else 0.65f
                    binding.fileImage.alpha = if (file.fileStatus != 10) 1f else 0.65f
                    binding.timeAudioText.text =
                        DensityUtils.formatDuration(file.timeDuration * 1000)
                    binding.fileImage.layoutParams.width =
                        DeviceUtils.dpToPx(content.resources, 24.0f).toInt()
                    binding.fileImage.layoutParams.height =
                        DeviceUtils.dpToPx(content.resources, 24.0f).toInt()
                    binding.downloadProgress.layoutParams.width =
                        DensityUtils.dpToPx(24, content).toInt()
                    binding.downloadProgress.layoutParams.height =
                        DensityUtils.dpToPx(24, content).toInt()
                    // Only the adapter's selected voice message, matched by messageId and with
                    // lastReadId above 0, gets the animated wave. Its play state is then restored
                    // through updateAudioState with no bundle.
                    if (adapter.hasChatVoiceDtoSelected() && message.messageId == adapter.messageAudioSelect.messageId && adapter.messageAudioSelect.lastReadId > 0L) {
                        binding.soundWaveGifIcon.visibility = View.VISIBLE
                        binding.soundWaveIcon.visibility = View.GONE
                        if (waveDrawable == null)
                            waveDrawable =
                                LoopCountTarget(
                                    binding.soundWaveGifIcon,
                                    adapter.messageAudioSelect.lastSentId.toInt()
                                )
                        // Glide loads the bundled GIF into the reused target, so repeated binds do
                        // not build a new target.
                        Glide.with(binding.soundWaveGifIcon)
                            .asGif()
                            .load("file:///android_asset/soundwave.gif")
                            .into(waveDrawable!!)
                        updateAudioState(
                            adapter.messageAudioSelect.playBackAudio,
                            adapter.messageAudioSelect,
                            null
                        )
                    } else {
                        binding.soundWaveGifIcon.visibility = View.GONE
                        binding.soundWaveIcon.visibility = View.VISIBLE
                        binding.fileImage.setImageResource(R.drawable.ic_voice_play_received)
                    }
                }
                (fileExtension != 1 && fileExtension != 3) || message.type == 10 -> {
                    // The thumbnail is hidden because a recycled row may still show one from a
                    // thumbnail-type message.
                    Preconditions.hide(binding.ivThumb)
                    binding.fileSizeText.text = DeviceUtils.formatFileSize(file.fileSize)
                    binding.fileImage.layoutParams.width =
                        DeviceUtils.dpToPx(content.resources, 30.0f).toInt()
                    binding.fileImage.layoutParams.height =
                        DeviceUtils.dpToPx(content.resources, 30.0f).toInt()
                    binding.downloadProgress.layoutParams.width =
                        DensityUtils.dpToPx(32, content).toInt()
                    binding.downloadProgress.layoutParams.height =
                        DensityUtils.dpToPx(32, content).toInt()
                }
                else -> {
                    // Thumbnail rows let the name use two lines with end truncation, instead of
                    // the single middle-truncated line set above.
                    binding.textContentText.maxLines = 2
                    binding.textContentText.ellipsize = TextUtils.TruncateAt.END
                    binding.fileSizeText.setTextColor(
                        ContextCompat.getColor(
                            content,
                            R.color.color_extension_name_receive
                        )
                    )
                    binding.tvTopfile.setTextColor(
                        ContextCompat.getColor(
                            content,
                            R.color.color_extension_name_receive
                        )
                    )
                    Preconditions.show(binding.tvTopfile)
                    val fileName = file.fileName
                    // The extension stays empty when the file name is empty.
                    var extension = ""

                    // The extension is everything after the last dot, so "a.b.pdf" gives "pdf",
                    // which is shown as "PDF". With no dot, lastIndexOf returns -1, and the whole
                    // name is used.
                    if (fileName.length > 0) extension = fileName.substring(
                        fileName.lastIndexOf(".") + 1,
                        fileName.length
                    )

                    // The resource string is formatted with the upper-cased extension and parsed
                    // as HTML, so any markup in the resource is rendered. FROM_HTML_MODE_LEGACY
                    // needs API 24 or later.
                    Html.fromHtml(
                        String.format(
                            content.getString(R.string.extension_name),
                            extension.uppercase()
                        ), Html.FROM_HTML_MODE_LEGACY
                    ).also {
                        binding.tvTopfile.text = it
                    }
                    val thumbnailUrl = file.thumbnail
                    // An empty thumbnail falls back to the file's local path as the Glide source.
                    val filePath = if (thumbnailUrl.isEmpty()) file.localPath else thumbnailUrl
                    Glide.with(content)
                        .load(filePath)
                        .into(binding.ivThumb)
                    Preconditions.show(binding.ivThumb)
                    binding.fileSizeText.text = DeviceUtils.formatFileSize(file.fileSize)
                }
            }
        }
    }

    /**
     * Shows the reaction summary and sets the like button's icon and visibility.
     */
    fun bindReactions(item: ChatItemDto) {
        val dto = item as ChatContentBaseDto
        val reaction = dto.reaction
        val message = dto.message
        val context = binding.ibLike.context
        // Recalled messages (cmd 15) never show reactions, even with a positive total.
        if (reaction.totalCount > 0 && message.cmd != 15) {
            binding.reactionLayout.visibility = View.VISIBLE
            binding.reactionCountText.text = reaction.totalCount.toString()
            // toMutableList gives the reaction adapter its own copy, so changes there do not touch
            // the dto's list.
            reactionAdapter.updateReactions(reaction.reactions.toMutableList())
        } else {
            binding.reactionLayout.visibility = View.GONE
            binding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new)
            )
        }
        // The like button appears only on received messages that are not recalled, have no timer,
        // and are neither message type 9 nor in a type 9 conversation.
        if (!message.isFromSelf() && message.cmd != 15 && !message.isTimer && message.type != 9 && dto.conversation.type != 9) {
            binding.ibLike.visibility = View.VISIBLE
        } else {
            binding.ibLike.visibility = View.GONE
        }
        // This always runs last, so it decides the final icon even after the else branch above set
        // the default.
        if (reaction.isReacted) {
            binding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(context, AppUtils.reactionIconRes(reaction.typeReaction))
            )
        } else {
            binding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new)
            )
        }
    }

    /**
     * Dispatches on the first file's status. With open false, only statuses 3, 8 and 10 reach
     * their callback, and the other handled statuses return. An empty file list calls
     * onClearAction instead.
     */
    fun onFileOpen(item: ChatItemDto, open: Boolean) {
        val msgFileDto = item as DocumentReceiveDto
        val mediaInfoList = msgFileDto.files
        if (mediaInfoList.size == 0) {
            adapter.onClearAction?.invoke()
            return
        }
        val `file` = mediaInfoList[0].file
        when (`file`.fileStatus) {
            -1, 1, 2 -> {
                if (!open) return
                adapter.onItemFileOpen?.invoke(item)
            }
            3, 8, 10 -> {
                val message = msgFileDto.message
                // When another voice message is the selected one, the progress button shows a 12
                // dp play icon and an indeterminate white spinner at progress 20 before the
                // download callback runs.
                if (message.type == 11 && adapter.hasChatVoiceDtoSelected() && adapter.messageAudioSelect.messageId != message.messageId) {
                    val content = binding.downloadProgress.context
                    binding.downloadProgress.setCancelIcon(
                        ContextCompat.getDrawable(content, R.drawable.ic_white_play)
                    )
                    binding.downloadProgress.setCancelIconHeight(
                        DensityUtils.dpToPx(
                            12,
                            content
                        )
                            .toInt()
                    )
                    binding.downloadProgress.setCancelIconWidth(
                        DensityUtils.dpToPx(
                            12,
                            content
                        )
                            .toInt()
                    )
                    binding.downloadProgress.requestLayout()
                    binding.downloadProgress.visibility = View.VISIBLE
                    binding.downloadProgress.setCurrentProgress(20)
                    binding.downloadProgress.setProgressIndeterminateColor(
                        ContextCompat.getColor(
                            content,
                            R.color.colorWhite
                        )
                    )
                    binding.downloadProgress.startProgress()
                }
                // The open flag is passed through, so the receiver can tell a bubble tap (false)
                // from an icon tap (true).
                adapter.onFileDownloadClick?.invoke(item, `file`, open)
            }
            4 -> {
                if (!open) return
                adapter.onFileClick?.invoke(item)
            }
            5, 7 -> {
                if (!open) return
                // A file counts as big when its status is 5 and fileSize divided by 1,000,000 is
                // at least 50. For example, 60,000,000 gives 60, so the list goes to
                // onLargeFilesAvailable.
                var isBigFile = false
                for (s in mediaInfoList) {
                    val fileSize = s.file.fileSize / 1000000.0f
                    if (s.file.fileStatus == 5 && fileSize >= 50) {
                        isBigFile = true
                        break
                    }
                }
                if (isBigFile) adapter.onLargeFilesAvailable?.invoke(item, mediaInfoList)
                else adapter.onMediaFilesAvailable?.invoke(item, mediaInfoList)
            }
            6 -> {
                if (!open) return
                // A file still listed in AppConfig.processingFileIds goes to onRecentFileClick.
                // Otherwise the whole list goes to onMediaFilesAvailable.
                if (AppConfig.processingFileIds.contains(`file`.id))
                    adapter.onRecentFileClick?.invoke(`file`)
                else
                    adapter.onMediaFilesAvailable?.invoke(item, mediaInfoList)
            }
            else -> return
        }
    }

    /**
     * Draws the progress button and file icon for the first file's status. bindItem passes 0, and
     * updateProgress passes live values. The video and GIF markers are hidden first because only
     * the finished-file branch shows them again.
     */
    fun bindProgress(item: ChatItemDto, progress: Int) {
        Preconditions.hide(binding.ivThumbVideo)
        Preconditions.hide(binding.tvGif)
        val percentText = binding.fileSizeText
        val fileExStateText = binding.tvGif
        val fileContactDto = item as DocumentReceiveDto
        val mediaInfoList = fileContactDto.files
        // With no files nothing is drawn here, and bindDocumentOrNothing's deleted placeholder
        // stays.
        if (mediaInfoList.size == 0) return
        val dto = mediaInfoList[0]
        val fileStatus = dto.file.fileStatus
        val content = binding.fileImage.context
        when (fileStatus) {
            1 -> {
                binding.downloadProgress.startProgress()
                // Status 1 starts the indeterminate animation and shows a small fixed value of 2.
                binding.downloadProgress.setCurrentProgress(2)
                binding.fileImage.visibility = View.GONE
                binding.downloadProgress.visibility = View.VISIBLE
            }
            2 -> {
                binding.fileImage.visibility = View.GONE
                binding.downloadProgress.visibility = View.VISIBLE
                // The animation restarts when the button is not yet determinate or when progress
                // is exactly 2. Values from 95 to 99 leave the bar unchanged, and 100 or more hide
                // it. For example, 97 only updates the text.
                if (binding.downloadProgress.getCurrState() != DownloadButtonProgress.STATE_DETERMINATE || progress == 2) {
                    binding.downloadProgress.startProgress()
                }
                when {
                    progress < 95 -> binding.downloadProgress.setCurrentProgress(progress)
                    progress >= 100 -> binding.downloadProgress.visibility = View.GONE
                }
                percentText.text = DeviceUtils.formatDownloadProgress(dto.file.fileSize, progress)
            }
            // Finished statuses drop the button background and padding so the type icon fills the
            // space.
            3, 8, 10 -> {
                binding.downloadProgress.completeProgress()
                binding.downloadProgress.visibility = View.GONE
                binding.fileImage.visibility = View.VISIBLE
                binding.fileImage.background = null
                val padding = 0
                binding.fileImage.setPadding(padding, padding, padding, padding)
                percentText.text = DeviceUtils.formatFileSize(dto.file.fileSize)
                val message = fileContactDto.message
                // A negative messageId returns after the size text, leaving the previous icon in
                // place.
                if (message.messageId < 0L) return
                when (message.type) {
                    10 -> binding.fileImage.setImageResource(R.drawable.ic_topfile)
                    11 -> binding.fileImage.setImageResource(R.drawable.ic_voice_play_received)
                    else -> Preconditions.setFileTypeIcon(binding.fileImage, dto.file.fileName)
                }
                val status = dto.file.fileStatus
                // Type 10 rows return here without a GIF or video marker.
                if ((status != 10 && status != 8 && status != 3) || fileContactDto.message.type == 10) return
                val fileName = dto.file.fileName
                // The GIF label wins over the video marker. A name ending in .gif, in any case,
                // shows the label, and otherwise extension 3 shows the video overlay.
                if (MediaFileUtils.getExtension(fileName).endsWith(".gif", true)) {
                    Preconditions.show(fileExStateText)
                } else if (dto.file.fileExtension == 3) {
                    Preconditions.show(binding.ivThumbVideo)
                }
            }
            // Status 4 shows the idle button with the upload icon and the full file size.
            4 -> {
                binding.fileImage.visibility = View.GONE
                binding.downloadProgress.showIdle()
                binding.downloadProgress.visibility = View.VISIBLE
                binding.downloadProgress.setIdleIcon(
                    ContextCompat.getDrawable(
                        content,
                        R.drawable.ic_white_loading_up
                    )
                )
                percentText.text = DeviceUtils.formatFileSize(dto.file.fileSize)
            }
            // Status 5 shows the idle button with the download arrow and leaves the size text as
            // bindDocumentOrNothing wrote it.
            5 -> {
                binding.downloadProgress.showIdle()
                binding.downloadProgress.setIdleIcon(
                    ContextCompat.getDrawable(
                        content,
                        R.drawable.ic_msg_download_arrow
                    )
                )
                binding.fileImage.visibility = View.GONE
                binding.downloadProgress.visibility = View.VISIBLE
            }
            6 -> {
                binding.fileImage.visibility = View.GONE
                binding.downloadProgress.visibility = View.VISIBLE
                // Status 6 shows live progress only while the file id is in processingFileIds.
                // Here the restart value is 5 rather than 2. Otherwise the idle return icon is
                // shown.
                if (AppConfig.processingFileIds.contains(dto.file.id)) {
                    if (binding.downloadProgress.getCurrState() != DownloadButtonProgress.STATE_DETERMINATE || progress == 5) {
                        binding.downloadProgress.startProgress()
                    }
                    when {
                        progress < 95 -> binding.downloadProgress.setCurrentProgress(progress)
                        progress >= 100 -> binding.downloadProgress.visibility = View.GONE
                    }
                    percentText.text = DeviceUtils.formatDownloadProgress(dto.file.fileSize, progress)
                } else {
                    binding.downloadProgress.showIdle()
                    binding.downloadProgress.setIdleIcon(
                        ContextCompat.getDrawable(
                            content,
                            R.drawable.ic_white_return_down
                        )
                    )
                }
            }
            7 -> {
                binding.downloadProgress.showIdle()
                binding.fileImage.visibility = View.GONE
                // Status 7 shows the idle return icon with the stored progress set to 5.
                binding.downloadProgress.setCurrentProgress(5)
                binding.downloadProgress.visibility = View.VISIBLE
                binding.downloadProgress.setIdleIcon(
                    ContextCompat.getDrawable(
                        content,
                        R.drawable.ic_white_return_down
                    )
                )
                percentText.text = DeviceUtils.formatFileSize(dto.file.fileSize)
            }
            // Status 9 only swaps the icon for the button and changes nothing about its state.
            9 -> {
                binding.fileImage.visibility = View.GONE
                binding.downloadProgress.visibility = View.VISIBLE
            }
            // Error statuses 11 and 12 show the error icon on a green background, with 6 dp
            // converted to pixels as padding.
            11, 12 -> {
                binding.fileImage.visibility = View.VISIBLE
                binding.fileImage.setImageResource(R.drawable.ic_green_errormsg)
                binding.downloadProgress.visibility = View.GONE
                binding.fileImage.background = ContextCompat.getDrawable(
                    content,
                    R.drawable.bg_button_progress_green_ide
                )
                val padding = DeviceUtils.dpToPx(content.resources, 6.0f).toInt()
                binding.fileImage.setPadding(padding, padding, padding, padding)
            }
            else -> return
        }
    }

    /**
     * The root view's context must be an Activity, or the cast throws ClassCastException.
     */
    fun showReactionPopup(reactionId: Int) {
        ViewAnimations.playReaction(
            binding.root.context as Activity,
            binding.ibLike,
            reactionId
        )
    }

    /**
     * Applies a playback state to the voice row. The bundle is optional. When present, a true
     * "update_status" dims both icons to 0.65 before the state branch runs.
     */
    fun updateAudioState(
        playBackAudio: Messages.PlayState,
        messageAudioSelect: Messages,
        bundle: Bundle?
    ) {
        val context = binding.fileImage.context
        bundle?.let {
            if (it.getBoolean("update_status")) {
                binding.soundWaveIcon.alpha = 0.65f
                binding.fileImage.alpha = 0.65f
            }
        }
        // START shows the stop icon and the animated wave, then sets both icons to 0.65 alpha,
        // which overrides the 1f set just before.
        if (playBackAudio == Messages.PlayState.START) {
            binding.downloadProgress.visibility = View.GONE
            binding.downloadProgress.visibility = View.GONE
            binding.soundWaveGifIcon.visibility = View.VISIBLE
            binding.soundWaveIcon.visibility = View.GONE
            binding.fileImage.setImageResource(R.drawable.ic_voice_receive_play_stop)
            binding.fileImage.alpha = 1f
            if (waveDrawable == null)
                waveDrawable =
                    LoopCountTarget(
                        binding.soundWaveGifIcon,
                        messageAudioSelect.lastSentId.toInt()
                    )
            Glide.with(binding.soundWaveGifIcon)
                .asGif()
                .load("file:///android_asset/soundwave.gif")
                .into(waveDrawable!!)
            binding.soundWaveIcon.alpha = 0.65f
            binding.fileImage.alpha = 0.65f
        } else if (playBackAudio == Messages.PlayState.STOP) {
            binding.soundWaveGifIcon.visibility = View.GONE
            binding.downloadProgress.visibility = View.GONE
            binding.soundWaveIcon.visibility = View.VISIBLE
            binding.fileImage.setImageResource(R.drawable.ic_voice_play_received)
            binding.soundWaveIcon.alpha = 0.65f
            binding.fileImage.alpha = 0.65f
            // Bundle.getLong returns 0 for a missing key. So a bundle without "duration" shows 0,
            // and lastSentId is used only when the bundle is null.
            val duration = bundle?.getLong("duration") ?: messageAudioSelect.lastSentId
            binding.timeAudioText.text =
                DensityUtils.formatDuration(duration * 1000)
        } else if (playBackAudio == Messages.PlayState.PAUSE) {
            binding.downloadProgress.visibility = View.GONE
            binding.fileImage.setImageResource(R.drawable.ic_voice_play_received)
            // PAUSE needs waveDrawable to exist from an earlier START or selected-voice bind,
            // since the !! throws when it is null. The animation stops only if it is running.
            if (waveDrawable!!.gifDrawable?.isRunning == true) {
                this.waveDrawable!!.stopAnimation()
            }
        } else if (playBackAudio == Messages.PlayState.NONE) {
            binding.soundWaveGifIcon.visibility = View.GONE
            binding.downloadProgress.visibility = View.GONE
            binding.soundWaveIcon.visibility = View.VISIBLE
            binding.fileImage.setImageResource(R.drawable.ic_voice_play_received)
            // NONE restores the static icons and rewrites the time only for a positive duration,
            // so a zero keeps the old text.
            val duration = bundle?.getLong("duration") ?: messageAudioSelect.lastSentId
            if (duration > 0) binding.timeAudioText.text =
                DensityUtils.formatDuration(duration * 1000)
        } else {
            // Any other state is treated as in-progress playback. The remaining time is lastSentId
            // times 1000 minus lastReadId. For example, 30 and 12,000 leave 18,000. The text is
            // left alone when the result is not positive.
            if (binding.downloadProgress.visibility == View.VISIBLE) {
                binding.downloadProgress.visibility = View.GONE
            }
            binding.fileImage.setImageResource(R.drawable.ic_voice_receive_play_stop)
            binding.fileImage.alpha = 1f
            val total = messageAudioSelect.lastSentId
            val sent = messageAudioSelect.lastReadId
            val remain = total * 1000 - sent
            if (remain > 0) {
                binding.timeAudioText.text =
                    DensityUtils.formatDuration(remain)
            }
        }
    }


    // The names ChatAdapter rebinds the parts of this row by.
    fun bindReaction(item: ChatItemDto) = bindReactions(item)

    fun bindDocument(item: ChatItemDto) = bindDocumentOrNothing(item)

    /**
     * Unlike bindItem, which always passes 0, this forwards the live progress value.
     */
    fun updateProgress(item: ChatItemDto, progress: Int) = bindProgress(item, progress)

    companion object {
        // The forms the row's Java long-click listeners call.
        @JvmStatic
        fun onTopLongClick(holder: DocumentReceiveViewHolder, view: View): Boolean = holder.onTopLongClick(view)

        @JvmStatic
        fun onLikeLongClick(holder: DocumentReceiveViewHolder, view: View): Boolean = holder.onLikeLongClick(view)

        // The form the message menu (ReactionMenu) uses for the copy of this row.
        fun noOpClick(view: View) {}

        // Smoothly scrolls the holder's reaction strip to the given chip index.
        @JvmStatic
        fun scrollReaction(holder: DocumentReceiveViewHolder, index: Int) {
            holder.binding.reactionList.smoothScrollToPosition(index)
        }
    }

    // The name ChatAdapter updates the voice playback by.
    fun updatePlayback(playBackAudio: Messages.PlayState, messageAudioSelect: Messages, bundle: Bundle?) =
        updateAudioState(playBackAudio, messageAudioSelect, bundle)

}
