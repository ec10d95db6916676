/*
 * Binds one received media message row in the chat list: the file grid or a deleted-content
 * placeholder, the caption, the edit or recall note, reactions, read state, date, avatar, sender
 * name, selection state and the self-destruct timer. bindItem is the entry point; it sets margins,
 * avatar and header, marks an unread message as read, then calls bindUnreadState, bindMedia,
 * bindEditRecallState and bindReactions in that order before wiring the timer and click handling.
 * Most click paths first ask the ChatAdapter to toggle selection and stop if it did, so in
 * selection mode a tap selects the row instead of acting. Some handlers reread the item at
 * bindingAdapterPosition when they fire, while others keep the item captured at bind time.
 */
package app.chat.viewholder

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.item.dto.MediaDto
import app.chat.item.dto.MessageDto
import app.chat.item.file.FileAdapter
import app.chat.item.reaction.ReactionAdapter
import app.common.helpers.CommonHelpers.sizeMinus
import app.pin.widget.AppConfig
import library.text.LinkHelper
import app.ui.binding.ItemChatMediaReceiveBinding
import app.ui.mention.span.MentionMode
import app.ui.mention.span.replaceEmoticons
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import app.ui.util.TextHighlighter
import app.ui.util.ViewAnimations
import app.util.AppState
import app.util.Preconditions
import com.bumptech.glide.Glide
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.MessageReaction
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto
import io.noties.markwon.Markwon
import app.chat.item.chatType

/**
 * Holds the row's view binding and the shared ChatAdapter, which supplies widths, selection state,
 * formatting helpers and the callbacks the row invokes.
 */
class MediaReceiveViewHolder(
    @JvmField
    val binding: ItemChatMediaReceiveBinding,
    @JvmField
    val adapter: ChatAdapter,
) : BaseChatViewHolder<ChatContentBaseDto>(binding) {

    /**
     * Created once per holder with an empty list; bindReactions replaces its data on every bind.
     */
    val reactionAdapter: ReactionAdapter
    /**
     * Assigned only when bindMedia runs with a non-empty file list, so reading it before such a
     * bind throws UninitializedPropertyAccessException.
     */
    lateinit var adapterFile: FileAdapter

    init {
        val context = binding.root.context
        reactionAdapter = ReactionAdapter(
            context,
            mutableListOf<MessageReaction>()
        )
        // Horizontal and not reversed, so reaction chips run left to right in a single row.
        binding.reactionList.layoutManager =
            LinearLayoutManager(
                binding.reactionList.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        binding.reactionList.adapter = reactionAdapter
    }

    /**
     * Casts the item to MediaDto, so any other type throws ClassCastException. There are three
     * outcomes: a recalled message hides both the list and the placeholder, an empty file list
     * shows the deleted placeholder, and otherwise the file grid is built.
     */
    fun bindMedia(position: Int, item: ChatContentBaseDto) = with(binding) {
        val context = contentList.context
        val mediaDto = item as MediaDto
        val message = mediaDto.message
        // recalled message
        if (message.cmd == 15) {
            contentList.visibility = View.GONE
            emptyContentFrame.visibility = View.GONE
            // Detaching the adapter keeps a recycled holder from still showing the files of the
            // message it was last bound to.
            contentList.adapter = null
            return@with
        }
        // Empty and non-empty lists take separate branches below, and each sets its own visibility
        // for contentList, descriptionText and emptyContentFrame.
        val listFile = mediaDto.files

        if (listFile.isEmpty()) {
            // content file is empty
            contentList.visibility = View.GONE
            descriptionText.visibility = View.GONE
            stateContentText.visibility = View.GONE
            emptyContentFrame.visibility = View.VISIBLE
            val imageDeleted: Int
            val noteImageDeleted: Int
            // Type 2 gets the deleted-image icon on a transparent background with the image note.
            // Every other type gets the play icon on the video background with the video note.
            when (message.type) {
                2 -> {
                    imageDeleted = R.drawable.ic_deleted_image
                    defaultImage.setBackgroundResource(R.color.transparent)
                    noteImageDeleted = R.string.images_deleted
                }

                else -> {
                    imageDeleted = R.drawable.ic_white_play
                    defaultImage.setBackgroundResource(R.drawable.bg_default_video)
                    noteImageDeleted = R.string.video_deleted
                }
            }
            deletedText.setText(noteImageDeleted)
            // Glide loads the chosen drawable resource into the placeholder image.
            Glide.with(context)
                .load(imageDeleted)
                .into(defaultImage)

            // A tap on the placeholder toggles selection when selection mode takes it; otherwise
            // it clears the adapter's current action.
            contentImage.setOnClickListener {
                if (adapter.toggleSelection(item)) {
                    return@setOnClickListener
                }
                adapter.onClearAction?.invoke()
            }

            // The long-click listener object keeps this holder and the item, so the item it acts
            // on is the one bound here.
            contentImage.setOnLongClickListener(
                MediaReceiveLongClickListener(
                    this@MediaReceiveViewHolder,
                    item
                )
            )

        } else {
            // content file not empty

            contentList.visibility = View.VISIBLE
            descriptionText.visibility = View.VISIBLE
            emptyContentFrame.visibility = View.GONE
            val itemPosition = adapter.getItemGroupPosition(position, item)
            val isSelfFilePlus = adapter.isSelfDestructExpired(item)
            if (itemPosition == 1
                || itemPosition == 2
                || itemPosition == 3
            ) {
                !message.isFromSelf
            } else {
                false
            }
            // A message without a body uses the stand-alone image bubble background; with a
            // caption it uses the regular bubble.
            val isWarningAlbum = message.body.isEmpty()
            imageLayout.setBackgroundResource(if (isWarningAlbum) R.drawable.chat_bg_msg_alone_img else R.drawable.chat_bg_other_msg)
            // A new FileAdapter is made on every bind, and it is the only place adapterFile is
            // assigned.
            adapterFile = FileAdapter(listFile, adapter.contentMaxWidth, adapter.bubbleWidth)
            // With several files the list is fixed at contentMaxWidth so the grid's halves and
            // thirds share that width. A single file wraps in both dimensions. In the multi-file
            // case the height is not set, so it keeps whatever the layout params already hold.
            if (listFile.size > 1) {
                contentList.layoutParams.width = adapter.contentMaxWidth
            } else {
                binding.contentList.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.contentList.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Needed so the changed layout params take effect on a recycled view.
            binding.contentList.requestLayout()
            // The result of adapter.isSelfDestructExpired picks the rounded background; otherwise
            // the list is transparent.
            if (isSelfFilePlus) {
                binding.contentList.setBackgroundResource(R.drawable.bg_tl_tr_br_bl)
            } else {
                binding.contentList.setBackgroundResource(R.color.transparent)
            }
            // Six columns divide evenly into halves (3) and thirds (2), and FileSpanSizeLookup
            // uses those spans to build rows of one, two or three files.
            val layoutManager = GridLayoutManager(context, 6)
            layoutManager.spanSizeLookup = FileSpanSizeLookup(listFile, 6)

            binding.contentList.layoutManager = layoutManager
            binding.contentList.adapter = adapterFile
            // The listener captures item, message and listFile from this bind. It is replaced on
            // every bind along with the adapter.
            adapterFile.listener = object : FileAdapter.ItemListener {
                override fun onItemClick(position: Int, itemFile: ItemFileDto, isClickOption: Boolean) {
                    // Any exception thrown while dispatching is caught, and the user sees a
                    // media-not-ready toast instead of a crash.
                    try {
                        if (adapter.toggleSelection(item)) {
                            return
                        }
                        // dispatch by file status
                        when (itemFile.file.fileStatus) {
                            // Statuses 1, 2, 4, 5, 6 and 7 act only when isClickOption is true.
                            // Statuses 3, 8, 10 and 11 act on any click, and every other status
                            // does nothing.
                            1, 2 -> {
                                if (!isClickOption) return
                                adapter.onItemFileOpen?.invoke(item)
                            }

                            // For these statuses, both the message and the single tapped file go
                            // to onMessageFileAction.
                            3, 8, 10 -> {
                                adapter.onMessageFileAction?.invoke(message, itemFile.file)
                            }

                            4 -> {
                                if (!isClickOption) return
                                adapter.onFileClick?.invoke(item)
                            }

                            5, 7 -> {
                                if (!isClickOption) return
                                // Passes the whole file list, not only the tapped file.
                                adapter.notifyFileSelection(item, listFile)
                            }

                            6 -> {
                                if (!isClickOption) return
                                // If the tapped file's id is not in AppConfig.fileIds, the whole
                                // list goes to onDocumentFilesAvailable. If the id is present,
                                // only that file goes to onRecentFileClick.
                                if (!AppConfig.fileIds.contains(itemFile.file.id)) {
                                    adapter.onDocumentFilesAvailable?.invoke(item, listFile)
                                } else {
                                    adapter.onRecentFileClick?.invoke(itemFile.file)
                                }
                            }

                            // file cannot be opened
                            11 -> {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.cannot_open_this_file),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            else -> {}
                        }
                    } catch (e: Exception) {
                        Toast.makeText(context, R.string.media_not_ready, Toast.LENGTH_LONG).show()
                    }

                }

                // After a selection toggle check, the menu is not opened when getItemMargin is
                // negative or the message is a timer message. Otherwise onAvatarClick opens it
                // anchored at chatContentFrame.
                override fun onItemLongClick() {
                    if (adapter.toggleSelection(item)) {
                        return
                    }
                    if (adapter.getItemMargin(item) < 0 || message.isTimer) return
                    adapter.onAvatarClick?.invoke(item, binding.chatContentFrame)
                }

            }
        }
    }

    /**
     * The order of calls matters. bindMedia sets descriptionText and stateContentText visibility,
     * and bindEditRecallState, called after it, overrides both. The reordering would leave stale
     * visibility. The timer block then overrides imageLayout visibility again.
     */
    fun bindItem(position: Int, item: ChatContentBaseDto) = with(binding) {

        // Margins are applied before anything else so they depend only on position and item.
        adapter.applyItemMargins(position, item, itemView)
        val indexGroup = adapter.getItemGroupPosition(position, item)
        val itemPosition = adapter.getItemGroupPosition(position, item)
        // The avatar shows only at group positions 0 and 3. INVISIBLE rather than GONE keeps its
        // space, so bubbles in a group stay aligned.
        if (itemPosition == 0 || itemPosition == 3) {
            binding.avatar.visibility = View.VISIBLE
            val avatarData = (item as MediaDto).contacts
            binding.avatar.setAvatar(avatarData)
        } else {
            binding.avatar.visibility = View.INVISIBLE
        }

        authorText.setWidth(adapter.contentWidth)
        val conversation = (item as MediaDto).conversation
        // The sender name shows only in chat types 2, 3 and 9, and there only at group positions 0
        // or 1.
        if (conversation.chatType == 2
            || conversation.chatType == 3
            || conversation.chatType == 9
        ) {
            if (indexGroup == 0 ||
                indexGroup == 1
            ) {
                authorText.visibility = View.VISIBLE
            } else {
                authorText.visibility = View.GONE
            }
        } else {
            authorText.visibility = View.GONE
        }

        val contacts = item.contacts
        // The alias is set even when the view is hidden, so a later visibility change shows the
        // right name.
        authorText.text = contacts.alias
        authorText.maxWidth = adapter.contentMaxWidth

        val message = (item as MessageDto).message

        // The if-expression sets visibility as a side effect and yields the text. The date shows
        // when the adapter asks for it or when this item is the adapter's selected chat item.
        firstDateText.text =
            if (adapter.shouldShowDate(position, message) || (adapter.hasChatDtoSelected() && item == adapter.chatDtoSelected)) {
                firstDateText.visibility = View.VISIBLE
                DeviceUtils.formatTime(firstDateText.context, message.time)
            } else {
                firstDateText.visibility = View.GONE
                ""
            }
        // mark an unread message as read
        if (message.status == 7) {
            // Setting status 6 on the in-memory message before the callback means a rebind of this
            // row does not call onItemRead again. bindUnreadState, called next, then shows the
            // read text.
            message.status = 6
            adapter.onItemRead?.invoke(item)
        }
        bindUnreadState(item)
        bindMedia(position, item)
        bindEditRecallState(item, adapter.markwon)
        bindReactions(item)
        val message1 = (item as MessageDto).message
        val context = binding.checkSelectedImage.context
        // Outside selection mode, pendingSave is cleared, so any mark left from an earlier
        // selection is dropped on the next bind.
        if (!adapter.selectionMode) {
            // selection mode off
            message1.pendingSave = false
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            checkSelectedImage.visibility = View.GONE
            itemView.isClickable = false
        } else {
            val listFile = (item as MediaDto).files
            // timer, playable or recalled messages cannot be selected
            if (message1.isTimer || adapter.hasPlayableFile(listFile) || message1.cmd == 15) {
                // Clearing pendingSave keeps rows that cannot be selected from staying marked.
                message1.pendingSave = false
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                checkSelectedImage.visibility = View.INVISIBLE
                itemView.isClickable = false
            } else {
                itemView.isClickable = true
                checkSelectedImage.visibility = View.VISIBLE
                // Both the check mark and the row highlight follow pendingSave. The click listener
                // lets a tap anywhere on the row change the selection.
                checkSelectedImage.isSelected = message1.pendingSave == true
                itemView.setBackgroundColor(
                    if (message1.pendingSave) {
                        ContextCompat.getColor(context, R.color.multi_selected)
                    } else {
                        ContextCompat.getColor(context, R.color.transparent)
                    }
                )
                itemView.setOnClickListener(MediaReceiveClickListener(this@MediaReceiveViewHolder, item))
            }

        }

        //Timer message
        val timerText = message1
        val timerContext = binding.timerTitleText.context
        binding.timerTitleText.maxWidth = adapter.contentMaxWidth
        //text of timer
        if (timerText.isTimer) {
            binding.countTimerLayout.visibility = View.VISIBLE
            binding.timerTitleText.visibility = View.VISIBLE
            // The remaining time is formatted, inserted into the warning string and then
            // highlighted in colour inside that text.
            val formatTimer = AppUtils.formatDurationLong(timerContext, timerText.timerRemaining)
            val textWarming =
                timerContext.resources.getString(R.string.msg_warning_timer, formatTimer)
            binding.timerTitleText.text = textWarming
            AppUtils.highlightText(
                binding.timerTitleText,
                formatTimer,
                ContextCompat.getColor(timerContext, R.color.msg_noti_alias_action_color)
            )

            // An active timer shows the media and either hands preview files on or runs a
            // countdown. An inactive timer hides the media behind a blur that starts the timer
            // when tapped.
            if (timerText.isTimerActive) {
                binding.imageLayout.visibility = View.VISIBLE
                binding.blurTimerUnselectedLayout.visibility = View.GONE
                binding.blurTimerSelectedLayout.visibility = View.GONE
                // Previewable files mean the same filter as the no-timer branch: status 5, 6, 7 or
                // 9, or Preconditions.isPendingFile.
                val filesPreview =
                    (item as MediaDto).files.filter {
                        val status = it.file.fileStatus
                        status == 5 || status == 7 || status == 6 ||
                            Preconditions.isPendingFile(it.file) || status == 9
                    }
                // When any file can be previewed, the files go to onDocumentFilesAvailable and no
                // countdown starts here.
                if (filesPreview.size > 0) {
                    adapter.onDocumentFilesAvailable?.invoke(item, filesPreview)
                } else {
                    val text = (item as MessageDto).message
                    if (text.isTimer) {
                        binding.imageLayout.visibility = View.VISIBLE
                        binding.blurTimerUnselectedLayout.visibility = View.GONE
                        binding.blurTimerSelectedLayout.visibility = View.GONE
                        binding.countTimerLayout.visibility = View.GONE
                        // The countdown runs only for status 3 and above. Below that, only the
                        // media is shown.
                        if (timerText.status >= 3) {
                            val timerSeconds = text.timerRemaining
                            // a small value is a duration, turn it into an end time in seconds
                            if (timerSeconds < 10000000) {
                                // For example, with network time 1,700,000,000,000 ms and 30
                                // remaining, the stored value becomes 1,700,000,030, an end time
                                // in seconds. The adapter is then told through onTimerExpired with
                                // false.
                                val countDownInMillis =
                                    ((AppState.getNetworkTime() / 1000) + timerSeconds).toInt()
                                text.setTimerValue(countDownInMillis)

                                adapter.onTimerExpired?.invoke(item, false)
                            }
                            // expiredTime is the number of seconds left. baseTimer2 turns it into
                            // an elapsedRealtime deadline in milliseconds: with 30 s left at
                            // elapsedRealtime 5,000, it is 35,000. The countdown then ticks every
                            // 1000 ms.
                            val expiredTime = text.timerRemaining.toLong() - AppState.getNetworkTime() / 1000
                            val baseTimer2 = expiredTime * 1000 + SystemClock.elapsedRealtime()
                            if (expiredTime > 0) {
                                binding.countTimerLayout.visibility = View.VISIBLE
                                binding.imageLayout.visibility = View.VISIBLE
                                binding.blurTimerUnselectedLayout.visibility = View.GONE
                                binding.blurTimerSelectedLayout.visibility = View.GONE
                                adapter.countdownAnimator?.start(
                                    binding.timerTitleText,
                                    baseTimer2,
                                    1000,
                                    MediaReceiveTimerCallback(
                                        this@MediaReceiveViewHolder,
                                        item
                                    )
                                )
                            } else {
                                // When nothing is left, the countdown on this TextView stops, the
                                // media is replaced by the selected blur layout, and
                                // onMessageExpired reports the message.
                                adapter.countdownAnimator?.cancel(binding.timerTitleText)
                                binding.countTimerLayout.visibility = View.GONE
                                binding.blurTimerUnselectedLayout.visibility = View.GONE
                                binding.blurTimerSelectedLayout.visibility = View.VISIBLE
                                binding.imageLayout.visibility = View.GONE
                                adapter.onMessageExpired?.invoke(text)
                            }
                        }
                    } else {
                        binding.imageLayout.visibility = View.VISIBLE
                        binding.blurTimerUnselectedLayout.visibility = View.GONE
                        binding.blurTimerSelectedLayout.visibility = View.GONE
                        binding.countTimerLayout.visibility = View.GONE
                    }
                }
            } else {
                // The media stays hidden behind the unselected blur until the user taps it. Taps
                // are ignored in selection mode.
                binding.imageLayout.visibility = View.GONE
                binding.blurTimerUnselectedLayout.visibility = View.VISIBLE
                binding.blurTimerSelectedLayout.visibility = View.GONE
                binding.blurTimerUnselectedLayout.setOnClickListener {
                    if (adapter.selectionMode) {
                        return@setOnClickListener
                    }
                    val messageCheck = (item as MessageDto).message
                    val filesPreview =
                        (item as MediaDto).files.filter {
                            val status = it.file.fileStatus
                            status == 5 || status == 7 || status == 6 ||
                                Preconditions.isPendingFile(it.file) || status == 9
                        }
                    // With previewable files the timer is simply enabled. Otherwise the remaining
                    // duration becomes an end time in seconds, as in the active branch. In both
                    // cases onTimerExpired is then called with true.
                    if (filesPreview.size > 0) {
                        messageCheck.enableTimer()
                    } else {
                        val timerInMillis = messageCheck.timerRemaining
                        val countDownInMillis =
                            ((AppState.getNetworkTime() / 1000) + timerInMillis).toInt()
                        messageCheck.setTimerValue(countDownInMillis)

                    }
                    adapter.onTimerExpired?.invoke(item, true)
                }
            }

        } else {
            // no timer
            adapter.countdownAnimator?.cancel(binding.timerTitleText)
            binding.countTimerLayout.visibility = View.GONE
            binding.imageLayout.visibility = View.VISIBLE
            binding.blurTimerUnselectedLayout.visibility = View.GONE
            binding.blurTimerSelectedLayout.visibility = View.GONE
            val filesPreview =
                (item as MediaDto).files.filter {
                    val status = it.file.fileStatus
                    status == 5 || status == 7 || status == 6 ||
                        Preconditions.isPendingFile(it.file) || status == 9
                }
            // Previews are offered automatically only when groupFilesEnabled is set, no file id is
            // in AppConfig.fileIds, and no status-5 file has a fileSize that reaches 50 after
            // division by 1E6 (52,000,000 gives 52 and blocks it). At least one preview file must
            // also not be download-cancelled.
            if (adapter.groupFilesEnabled) {
                if (!item.files.any { AppConfig.fileIds.contains(it.file.id) }) {
                    if (!item.files.any { it.file.fileStatus == 5 && it.file.fileSize / 1E6f >= 50f }) {
                        //list of preview files
                        if (filesPreview.isNotEmpty()) {
                            if (filesPreview.filter { !(it.file.isCancelDownload) }.size > 0) {
                                adapter.onDocumentFilesAvailable?.invoke(item, filesPreview)
                            }
                        }
                    }
                }
            }
        }



        // The adapter's current search text, if not empty, is applied again because rebinding
        // resets the caption text.
        adapter.highlightText?.let {
            if (it.isNotEmpty()) applyHighlight(it.toString())
        }

        // This handler reads the item at bindingAdapterPosition when it fires, not the one
        // captured here, and ignores a negative position. It assumes adapter.items is not null.
        binding.reactionLayout.setOnClickListener {
            if (bindingAdapterPosition < 0) return@setOnClickListener
            val messageClick = adapter.items!![bindingAdapterPosition] as MessageDto
            if (adapter.toggleSelection(messageClick)) {
                return@setOnClickListener
            }
            adapter.onItemMenuClick?.invoke(messageClick)
        }

        // A tap on a reaction chip behaves like a tap on the reaction bar: it either toggles
        // selection or opens the item menu.
        reactionAdapter.clickListener = clickListener@{
            if (bindingAdapterPosition < 0) return@clickListener
            val messageClick = adapter.items!![bindingAdapterPosition] as MessageDto
            if (adapter.toggleSelection(messageClick)) {
                return@clickListener
            }
            adapter.onItemMenuClick?.invoke(messageClick)
        }

        // The long click is handled by ItemLongClickListener, which is built with this holder.
        binding.likeButton.setOnLongClickListener(ItemLongClickListener(this@MediaReceiveViewHolder))

        // Sends the message with the current reaction type of the item at the clicked position.
        binding.likeButton.setOnClickListener {
            if (bindingAdapterPosition < 0) return@setOnClickListener
            val messageClick = adapter.items!![bindingAdapterPosition] as MessageDto
            if (adapter.toggleSelection(messageClick)) {
                return@setOnClickListener
            }
            adapter.onMessageAction?.invoke(messageClick.message, messageClick.reaction.typeReaction)
        }

        // Links are made clickable only outside dev builds. In dev builds bindEditRecallState
        // renders the caption with Markwon instead. Link clicks go to VoiceTextChangeListener,
        // long clicks to the shared VoiceTextHandler.INSTANCE, and a selected link's name goes to
        // onTextCopy unless selection mode takes it.
        if (!adapter.isDevBuild) {
            val popupMention = LinkHelper.linkify(1, descriptionText)

            popupMention.onLinkClickListener =
                VoiceTextChangeListener(this@MediaReceiveViewHolder, item)
            popupMention.onLinkLongClickListener = VoiceTextHandler.INSTANCE
            popupMention.onLinkSelectedListener = onSelect@{ name ->
                if (adapter.toggleSelection(item)) {
                    return@onSelect
                }
                adapter.onTextCopy?.invoke(name)
            }
        }


        binding.chatContentFrame.setOnLongClickListener(
            MediaReceiveSecondaryLongClickListener(
                this@MediaReceiveViewHolder
            )
        )

        // Sends the contacts of the item captured at this bind.
        binding.avatar.setOnClickListener {
            val contacts1 = (item as MediaDto).contacts
            adapter.onContactSelected?.invoke(contacts1)
        }

        // On the caption, a long click goes to VoiceLongClickListener, a tap calls
        // onMessageLongClick, and a mention tap copies the mention. Each one checks selection mode
        // first.
        binding.descriptionText.setOnLongClickListener(
            VoiceLongClickListener(
                this@MediaReceiveViewHolder, item
            )
        )
        binding.descriptionText.setOnClickListener {
            if (adapter.toggleSelection(item)) {
                return@setOnClickListener
            }
            adapter.onMessageLongClick?.invoke(item)
        }
        binding.descriptionText.setMentionCallBack { mention ->
            if (adapter.toggleSelection(item)) {
                return@setMentionCallBack
            }
            adapter.onTextCopy?.invoke(mention)
        }
        // Fires on every bind of the row whose position equals sizeMinus(adapter.items, 1),
        // including rebinds, not just the first time.
        if (position == sizeMinus(adapter.items, 1)) {
            adapter.onLastItemBound?.invoke()
        }
    }

    /**
     * The reaction bar shows only when the count is above zero and the message is not recalled.
     * toList hands the adapter a new list rather than the reaction's own list.
     */
    fun bindReactions(item: ChatContentBaseDto) = with(binding) {

        val itemChild = item as MessageDto
        val current = itemChild.reaction
        val message = itemChild.message
        val context = binding.likeButton.context

        if (current.count > 0
            && message.cmd != 15
        ) {
            reactionLayout.visibility = View.VISIBLE
            likeText.text = current.count.toString()
            val list = current.listMessageReaction.toList()
            reactionAdapter.updateData(list)
        } else {
            reactionLayout.visibility = View.GONE
            // This reset is overridden at the end of the method, where the icon is always set
            // again.
            likeButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_reaction_like_new
                )
            )
        }
        //message type (hide reaction)
        if (!message.isFromSelf
            && message.cmd != 15
            && !message.isTimer
            && message.type != 9
            && itemChild.conversation.chatType != 9
        ) {
            likeButton.visibility = View.VISIBLE
        } else {
            likeButton.visibility = View.GONE
        }
        // When the reaction is the user's own, its type picks the icon through
        // AppUtils.getReactionIcon. Otherwise the default like icon is used.
        val likeDrawable: Drawable? = if (current.isMyReaction) {
            //my reaction
            val typeReaction = current.typeReaction
            ContextCompat.getDrawable(
                context,
                AppUtils.getReactionIcon(typeReaction)
            )
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new)
        }
        likeButton.setImageDrawable(likeDrawable)
    }

    /**
     * Casts the item to MediaDto. markwon is used only in dev builds, and a null markwon leaves
     * the caption text unchanged there.
     */
    fun bindEditRecallState(item: ChatContentBaseDto, markwon: Markwon?) = with(binding) {
        val mediaDto = item as MediaDto
        val message = mediaDto.message
        when (message.cmd) {
            // recalled
            15 -> {
                // Only the recall state also sets size, colour, maximum width and gravity. The
                // edited state changes only the text and visibility and keeps whatever style the
                // view already has.
                stateContentText.setText(R.string.chat_recall_state)
                stateContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                stateContentText.setTextColor(Color.parseColor("#CCFFFFFF"))
                stateContentText.visibility = View.VISIBLE
                stateContentText.maxWidth = adapter.contentMaxWidth
                stateContentText.gravity = Gravity.START
            }

            // edited
            14, 18 -> {
                stateContentText.setText(R.string.chat_edit_state)
                stateContentText.visibility = View.VISIBLE
            }

            else -> {
                stateContentText.visibility = View.GONE
            }
        }
        //has file and has text
        if (message.body.isNotEmpty() && mediaDto.files.isNotEmpty()) {
            descriptionText.visibility = View.VISIBLE
            val conversation = mediaDto.conversation
            if (conversation.chatType == 2
                || conversation.chatType == 3
            ) {
                // The member name map for mentions is set only in chat types 2 and 3.
                descriptionText.setMapListMember(adapter.nameMap)
            }
            descriptionText.modes = arrayOf(MentionMode.MODE_MENTION)
            descriptionText.setMentionStyle(R.color.mention_receive_color)
            if (adapter.isDevBuild) {
                // In both branches emoticons are replaced before the text is shown.
                markwon?.setMarkdown(descriptionText, message.body.replaceEmoticons())
            } else {
                descriptionText.text = message.body.replaceEmoticons()
            }
            descriptionText.maxWidth = adapter.contentMaxWidth
            // With a caption the image frame has no padding. Without one it gets 1 px on each
            // side.
            binding.imageLayout.setPadding(0, 0, 0, 0)

            // The check runs after layout so both widths are measured. It can only shrink the
            // caption, never widen it.
            binding.contentList.post {
                // keep the description no wider than the media list
                val potentialMaxWidth = binding.contentList.width
                if (potentialMaxWidth < descriptionText.width) {
                    descriptionText.maxWidth = potentialMaxWidth
                }
            }

        } else {
            descriptionText.visibility = View.GONE
            binding.imageLayout.setPadding(1, 1, 1, 1)
        }
    }

    /**
     * The info line shows only for the adapter's selected chat item. Status 7 and 6 set its text,
     * and any other status keeps the text left from an earlier bind.
     */
    fun bindUnreadState(item: ChatContentBaseDto) = with(binding) {
        val status = (item as MessageDto).message.status
        val context = binding.infoText.context
        binding.infoText.visibility =
            if (adapter.hasChatDtoSelected()
                && item == adapter.chatDtoSelected
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

        when (status) {
            // unread
            7 -> {
                binding.infoText.text =
                    context.getString(R.string.chat_info_unread)
            }

            // read
            6 -> {
                binding.infoText.text =
                    context.getString(R.string.chat_info_read)
            }

            else -> {}
        }
    }


    /**
     * For example, with spanCount 6: one file spans 6. Four files (size % 3 is 1) get 3 each,
     * making two rows of two. Seven files give positions 0–3 the span 3 and positions 4–6 the span
     * 2. Five files (size % 3 is 2) give positions 0–1 the span 3 and 2–4 the span 2. Sizes
     * divisible by 3 use 2 for every file.
     */
    class FileSpanSizeLookup(val files: List<ItemFileDto>, val spanCount: Int) :
        GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {

            return when {
                files.size == 1 -> {
                    spanCount
                }

                else -> {
                    // leading files of the first row take half the span, the others a third
                    when (files.size % 3) {

                        1 -> {
                            if (position % spanCount == 0
                                || position % spanCount == 1
                                || position % spanCount == 2
                                || position % spanCount == 3
                            ) {
                                // next is negative only for positions in the first spanCount, so
                                // only those can get the half span. Later positions with the same
                                // remainder get a third.
                                val next = position - spanCount
                                if (next < 0) {
                                    spanCount / 2
                                } else {
                                    spanCount / 3
                                }
                            } else {
                                spanCount / 3
                            }
                        }

                        2 -> {
                            if (position % spanCount == 0
                                || position % spanCount == 1
                            ) {
                                val next = position - spanCount
                                if (next < 0) {
                                    spanCount / 2
                                } else {
                                    spanCount / 3
                                }
                            } else {
                                spanCount / 3
                            }
                        }

                        else -> spanCount / 3
                    }


                }
            }
        }
    }


    /**
     * A new highlighter is built on each call, and only descriptionText is searched, with
     * word-boundary matching.
     */
    fun applyHighlight(query: String) {
        val highlighter = TextHighlighter()
        highlighter.setHighlightColor(
            ContextCompat.getColor(binding.infoText.context, R.color.tab_item_select)
        )
        highlighter.addView(binding.descriptionText)
        highlighter.setQueryOnViews(query, TextHighlighter.wordBoundaryMatcherAlt)
    }

    fun showPopup(positionItem: Int) {
        // The cast needs the root view's context to be an Activity and throws otherwise.
        val contextActivity = binding.root.context as Activity
        ViewAnimations.playReaction(contextActivity, binding.likeButton, positionItem)
    }

    /**
     * Reads the item at the current adapter position and returns false in every case, so the long
     * click is never reported as consumed.
     */
    fun onLikeLongClick(): Boolean {
        if (bindingAdapterPosition < 0) return false
        val messageClick = adapter.items!![bindingAdapterPosition] as MessageDto
        if (adapter.toggleSelection(messageClick)) {
            return false
        }
        adapter.onItemViewClick?.invoke(
            messageClick,
            binding.likeButton
        )
        return false
    }

    /**
     * Same position-based lookup as onLikeLongClick. Timer messages never open the menu.
     */
    fun onContentLongClick(): Boolean {
        if (bindingAdapterPosition < 0) return false
        val messageClick = adapter.items!![bindingAdapterPosition] as MessageDto
        if (adapter.toggleSelection(messageClick)) {
            return false
        }
        if (messageClick.message.isTimer) {
            return false
        }
        adapter.onAvatarClick?.invoke(messageClick, binding.chatContentFrame)
        return false
    }

    /**
     * Uses the passed item instead of the adapter position and, unlike onContentLongClick, does
     * not skip timer messages.
     */
    fun onContentLongClickItem(item: ChatContentBaseDto): Boolean {
        if (adapter.toggleSelection(item as MessageDto)) {
            return false
        }
        adapter.onAvatarClick?.invoke(item, binding.chatContentFrame)
        return false
    }

    /**
     * Same as onContentLongClick, but it acts on the passed item instead of looking it up by
     * position.
     */
    fun onContentLongClickMedia(item: ChatContentBaseDto): Boolean {
        val messageClick = item as MessageDto
        if (adapter.toggleSelection(messageClick)) {
            return false
        }
        if (messageClick.message.isTimer) {
            return false
        }
        adapter.onAvatarClick?.invoke(item, binding.chatContentFrame)
        return false
    }

    /**
     * Returns true in both paths, so the link click counts as handled even when it only toggled
     * selection.
     */
    fun onUrlClick(item: ChatContentBaseDto, textView: TextView, url: String): Boolean {
        if (adapter.toggleSelection(item as MessageDto)) {
            return true
        }

        adapter.onUrlClick?.invoke(url)
        return true
    }

    /**
     * Ignores its arguments and always consumes the long click.
     */
    fun onLinkLongClick(textView: TextView, url: String): Boolean {
        return true
    }

    /**
     * Consumes the long click only when selection mode took it.
     */
    fun onMentionLongClick(item: ChatContentBaseDto, textView: TextView): Boolean {
        val cancel = adapter.toggleSelection(item as MessageDto)
        return cancel
    }

    fun noop(ignored: View) {

    }





    // The names ChatAdapter rebinds the parts of this row by.
    fun bindContent(item: ChatContentBaseDto, markwon: Markwon?) = bindEditRecallState(item, markwon)

    fun bindReaction(item: ChatContentBaseDto) = bindReactions(item)

    fun bindStatus(item: ChatContentBaseDto) = bindUnreadState(item)

    /**
     * The cast throws ClassCastException for a ChatItemDto that is not a ChatContentBaseDto.
     */
    fun bind(position: Int, item: ChatItemDto) = bindItem(position, item as ChatContentBaseDto)

    fun highlightSearch(query: String) = applyHighlight(query)

    /**
     * Throws if no bind has yet had a non-empty file list, because adapterFile is lateinit.
     */
    fun getFileAdapter(): FileAdapter = adapterFile

    companion object {
        // The forms the row's Java listeners call.
        @JvmStatic
        fun onLikeLongClick(holder: MediaReceiveViewHolder, view: View): Boolean = holder.onLikeLongClick()

        @JvmStatic
        fun onContentLongClickMedia(holder: MediaReceiveViewHolder, item: ChatContentBaseDto, view: View): Boolean =
            holder.onContentLongClickMedia(item)

        @JvmStatic
        fun onLinkClick(holder: MediaReceiveViewHolder, item: ChatContentBaseDto, view: TextView, url: String): Boolean =
            holder.onUrlClick(item, view, url)

        /**
         * Always consumes the long click, without using the view or the url.
         */
        @JvmStatic
        fun consumeLinkLongClick(view: TextView, url: String): Boolean = true

        // The form the message menu (ReactionMenu) uses for the copy of this row.
        fun noop(view: View) {}

        @JvmStatic
        fun scrollReaction(holder: MediaReceiveViewHolder, index: Int) {
            // Scrolls the reaction row smoothly to the given chip index.
            holder.binding.reactionList.smoothScrollToPosition(index)
        }

        // The forms the row's Java long-click listeners call.
        @JvmStatic
        fun onContentLongClickItem(holder: MediaReceiveViewHolder, item: ChatContentBaseDto, view: View): Boolean =
            holder.onContentLongClickItem(item)

        @JvmStatic
        fun onContentLongClick(holder: MediaReceiveViewHolder, view: View): Boolean = holder.onContentLongClick()
    }
}
