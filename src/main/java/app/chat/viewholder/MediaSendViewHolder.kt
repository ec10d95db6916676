/*
 * Binds a chat row whose content is a grid of attached files, with an optional caption, a status
 * icon, reactions and an optional self-destruct countdown. ChatAdapter owns the callbacks, the
 * selection state, the width limits and the shared countdown animator. The holder reads those
 * values and forwards user actions back through them. Each bind method sets one part of the row,
 * and ChatAdapter calls them through the short aliases at the end. Every click handler first
 * offers the item to toggleSelection, so while selection mode consumes a tap the normal action
 * does not run.
 */
package app.chat.viewholder

import io.noties.markwon.Markwon
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.MessageReaction
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.TimerText
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.FileStatusDto
import app.chat.item.dto.MessageDto
import app.chat.item.file.FileAdapter
import app.chat.item.reaction.ReactionAdapter
import app.pin.widget.AppConfig
import app.pin.widget.view.BaseAdapterHolder
import app.pin.widget.timer.AnimationCallbacks
import app.ui.binding.ChatMediaSendBinding
import app.ui.mention.span.EmojiReplacer
import app.ui.mention.span.MentionMode
import app.ui.util.AppUtils
import app.ui.util.TextHighlighter
import app.util.AppState

/**
 * Each bind method casts the item itself. bindRecallState, bindText, bindStatusIcon and
 * bindMediaGrid need a FileStatusDto, while bindCountdown, bindReactions and bindIndicator need a
 * MessageDto. An item that fails a cast throws ClassCastException.
 */
class MediaSendViewHolder(
    val binding: ChatMediaSendBinding,
    val chatAdapter: ChatAdapter
) : BaseChatViewHolder<ChatContentBaseDto>(binding) {

    /**
     * Created once per holder in init and reused on every bind; bindReactions replaces its data
     * through updateData instead of creating a new adapter.
     */
    val reactionAdapter: ReactionAdapter
    /**
     * Assigned only by bindMediaGrid when the message has files and cmd is not 15. Reading it
     * before then, through getFileAdapter, throws UninitializedPropertyAccessException.
     */
    lateinit var adapterFile: FileAdapter

    /**
     * The reaction adapter starts with an empty list and is attached to a horizontal, non-reversed
     * list once, so recycled rows keep the same adapter instance.
     */
    init {
        val reactions = arrayListOf<MessageReaction>()
        reactionAdapter = ReactionAdapter(binding.root.context, reactions)
        val layoutManager = LinearLayoutManager(binding.reactionRecycler.context, RecyclerView.HORIZONTAL, false)
        binding.reactionRecycler.layoutManager = layoutManager
        binding.reactionRecycler.adapter = reactionAdapter
    }

    companion object {
        // The names ChatAdapter wires the row's views to.
        @JvmStatic
        fun onLinkSelected(holder: MediaSendViewHolder, item: ChatContentBaseDto, url: String) {
            // In every handler, toggleSelection returning true means the tap went to selection, so
            // the handler returns before invoking any listener. Each listener is optional and is
            // skipped when null.
            if (holder.chatAdapter.toggleSelection(item)) return
            holder.chatAdapter.onUrlClick?.invoke(url)
        }

        @JvmStatic
        fun onStatusClick(holder: MediaSendViewHolder, item: ChatContentBaseDto, view: View) {
            if (holder.chatAdapter.toggleSelection(item)) return
            holder.chatAdapter.onItemStatusToggle?.invoke(item, false)
        }

        fun onItemClick(holder: MediaSendViewHolder, item: ChatContentBaseDto, view: View) {
            if (holder.chatAdapter.toggleSelection(item as MessageDto)) return
            holder.chatAdapter.clickItemListener?.invoke(item)
        }

        @JvmStatic
        fun onLikeLongClick(holder: MediaSendViewHolder, item: ChatContentBaseDto, view: View): Boolean {
            // Returns false on both paths, so the long click is always reported as not consumed,
            // even after the listener ran.
            if (holder.chatAdapter.toggleSelection(item as MessageDto)) return false
            holder.chatAdapter.itemViewClickListener?.invoke(item, holder.binding.likeIcon)
            return false
        }

        @JvmStatic
        fun onContentLongClick(holder: MediaSendViewHolder, item: ChatContentBaseDto, view: View): Boolean {
            if (holder.chatAdapter.toggleSelection(item as MessageDto)) return false
            // Timer messages never open the menu, although a long click on them can still toggle
            // selection.
            if (item.message.isTimer) return false
            holder.chatAdapter.messageAvatarClickListener?.invoke(item, holder.binding.chatContentFrame)
            return false
        }

        @JvmStatic
        fun onReplyLongClick(holder: MediaSendViewHolder, item: ChatContentBaseDto, view: View): Boolean {
            // Same flow as onContentLongClick: the menu is anchored to chatContentFrame rather
            // than the view that was pressed.
            if (holder.chatAdapter.toggleSelection(item as MessageDto)) return false
            if (item.message.isTimer) return false
            holder.chatAdapter.messageAvatarClickListener?.invoke(item, holder.binding.chatContentFrame)
            return false
        }

        fun onActionClick(holder: MediaSendViewHolder, item: ChatContentBaseDto, view: View) {
            // The action tap is routed to messageLongClickListener, not to a click listener.
            if (holder.chatAdapter.toggleSelection(item as MessageDto)) return
            holder.chatAdapter.messageLongClickListener?.invoke(item)
        }

        fun onInfoClick(holder: MediaSendViewHolder, item: ChatContentBaseDto, view: View) {
            if (holder.chatAdapter.toggleSelection(item as MessageDto)) return
            holder.chatAdapter.infoClickListener?.invoke()
        }

        @JvmStatic
        fun onMediaLongClick(holder: MediaSendViewHolder, item: ChatContentBaseDto, view: View): Boolean {
            // Unlike the content and reply handlers, this one does not exclude timer messages.
            if (holder.chatAdapter.toggleSelection(item as MessageDto)) return false
            holder.chatAdapter.messageAvatarClickListener?.invoke(item, holder.binding.chatContentFrame)
            return false
        }

        @JvmStatic
        fun onLinkClick(holder: MediaSendViewHolder, item: ChatContentBaseDto, view: TextView, url: String): Boolean {
            // Returns true on both paths, so the text view never handles the link itself.
            if (holder.chatAdapter.toggleSelection(item as MessageDto)) return true
            holder.chatAdapter.urlClickListener?.invoke(url)
            return true
        }

        /**
         * Reports every link tap as handled and does nothing with it.
         */
        @JvmStatic
        fun alwaysConsume(tv: TextView, s: String): Boolean = true

        fun onTextLongClick(holder: MediaSendViewHolder, item: ChatContentBaseDto, tv: TextView): Boolean {
            // The result is exactly whether selection consumed the long press; when it did not,
            // false lets the default long-press handling continue.
            return holder.chatAdapter.toggleSelection(item as MessageDto)
        }

        fun onNoOp(view: View) {}

        /**
         * Only ever shrinks the caption. For example, with the grid 300 px wide and the caption
         * 420 px, maxWidth becomes 300; with the caption 250 px, nothing changes.
         */
        fun fitTextToWidth(holder: MediaSendViewHolder) {
            val listWidth = holder.binding.contentRecycler.width
            if (listWidth < holder.binding.descriptionText.width) {
                holder.binding.descriptionText.maxWidth = listWidth
            }
        }
    }

    /**
     * Chooses the caption-state label and the bubble background from cmd. The text size is changed
     * only in the 15 branch. In the fallback branch, an empty body clears the background through
     * resource id 0, and a non-empty body keeps the normal bubble.
     */
    fun bindRecallState(item: ChatContentBaseDto) {
        val messageInfo = (item as FileStatusDto).message
        val context = binding.stateContentText.context
        binding.stateContentText.maxWidth = chatAdapter.contentMaxWidth

        when (messageInfo.cmd) {
            // cmd 18 and cmd 14 run identical steps.
            18 -> {
                binding.stateContentText.setText(R.string.chat_edit_state)
                binding.stateContentText.visibility = View.VISIBLE
                binding.imageLayout.setBackgroundResource(R.drawable.chat_bg_my_msg)
            }
            14 -> {
                binding.stateContentText.setText(R.string.chat_edit_state)
                binding.stateContentText.visibility = View.VISIBLE
                binding.imageLayout.setBackgroundResource(R.drawable.chat_bg_my_msg)
            }
            15 -> {
                binding.stateContentText.visibility = View.VISIBLE
                binding.stateContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                binding.stateContentText.text = context.getString(R.string.chat_recall_state)
                binding.imageLayout.setBackgroundResource(R.drawable.chat_bg_my_msg_recall)
            }
            else -> {
                binding.stateContentText.visibility = View.GONE
                if (messageInfo.body.isEmpty()) {
                    binding.imageLayout.setBackgroundResource(0)
                } else {
                    binding.imageLayout.setBackgroundResource(R.drawable.chat_bg_my_msg)
                }
            }
        }
    }

    /**
     * Decides whether to show the media or the blurred timer layout. Non-timer messages always
     * show the image and hide the blur and reaction layouts. For timer messages the countdown is
     * computed only when status is at least 3; below that, the row stays with the image shown and
     * reactions hidden.
     */
    fun bindCountdown(item: ChatContentBaseDto) {
        val messageInfo = (item as MessageDto).message
        binding.timerText.maxWidth = chatAdapter.contentMaxWidth
        if (!messageInfo.isTimer) {
            binding.imageLayout.visibility = View.VISIBLE
            binding.blurTimerLayout.visibility = View.GONE
            binding.reactionLayout.visibility = View.GONE
            return
        }

        binding.reactionLayout.visibility = View.GONE
        binding.blurTimerLayout.visibility = View.GONE
        binding.imageLayout.visibility = View.VISIBLE

        if (messageInfo.status >= 3) {
            // A small value is still a duration; turn it into an expiry time in seconds
            if (messageInfo.timerRemaining < 10000000) {
                // Writes timerValue as current network seconds plus timerRemaining and notifies
                // onTimerExpired with false. The countdown below still reads timerRemaining.
                messageInfo.timerValue = (AppState.getNetworkTime() / 1000 + messageInfo.timerRemaining.toLong()).toInt()
                chatAdapter.onTimerExpired?.invoke(item, false)
            }

            // Seconds left = timerRemaining minus network time in seconds. For example, 1700000100
            // minus 1700000000000 ms / 1000 gives 100 s. baseTime then becomes elapsedRealtime
            // plus 100000 ms, the animator's end point on the monotonic clock.
            val counter = messageInfo.timerRemaining.toLong() - AppState.getNetworkTime() / 1000
            val baseTime = counter * 1000 + SystemClock.elapsedRealtime()

            if (counter > 0) {
                binding.reactionLayout.visibility = View.VISIBLE
                binding.imageLayout.visibility = View.VISIBLE
                binding.blurTimerLayout.visibility = View.GONE
                // The animator belongs to ChatAdapter, not to this row. It ticks every 1000 ms and
                // formats the remaining time into timerText through TimerText.
                chatAdapter.countdownAnimator?.start(binding.timerText, baseTime, 1000L, object : AnimationCallbacks.Listener {
                    override fun onFinish(view: View) {
                        // When getItemMargin returns a non-negative value, that index is rebound
                        // 100 ms later on the main looper. Rebinding runs bindCountdown again,
                        // which then takes the expired branch.
                        val pos = chatAdapter.getItemMargin(item)
                        if (pos >= 0) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({ chatAdapter.notifyItemChanged(pos) }, 100)
                        }
                    }

                    override fun onTick(view: View, remaining: Long) {
                        TimerText.setTimerText(chatAdapter.context, view as TextView, remaining)
                    }
                })
            } else {
                // Cancels the adapter's shared animator, swaps the media for the blurred layout
                // and reports the message through onMessageExpired.
                chatAdapter.countdownAnimator?.cancel()
                binding.reactionLayout.visibility = View.GONE
                binding.blurTimerLayout.visibility = View.VISIBLE
                binding.imageLayout.visibility = View.GONE
                chatAdapter.onMessageExpired?.invoke(messageInfo)
            }
        }
    }

    /**
     * The caption shows only when the body is non-empty and at least one file exists. Mentions use
     * the adapter's nameMap only for conversation types 2 and 3. With clickable text enabled but
     * markwon null, no text is set and the view keeps its previous text.
     */
    fun bindText(item: ChatContentBaseDto, markwon: Markwon?) {
        val contentItem = item as FileStatusDto
        val messageInfo = contentItem.message
        bindRecallState(item)
        
        if (messageInfo.body.isEmpty() || contentItem.files.isEmpty()) {
            binding.descriptionText.visibility = View.GONE
        } else {
            binding.descriptionText.visibility = View.VISIBLE
            if (contentItem.conversation.type == 2 || contentItem.conversation.type == 3) {
                binding.descriptionText.setMapListMember(chatAdapter.nameMap)
            }
            binding.descriptionText.modes = arrayOf(MentionMode.MODE_MENTION)
            binding.descriptionText.setMentionStyle(R.color.mention_send_color)
            if (chatAdapter.isClickableTextEnabled) {
                markwon?.setMarkdown(binding.descriptionText, EmojiReplacer.replaceEmoticons(messageInfo.body))
            } else {
                binding.descriptionText.text = EmojiReplacer.replaceEmoticons(messageInfo.body)
            }
            binding.descriptionText.maxWidth = chatAdapter.contentMaxWidth
            // Posted to the grid's queue so both widths are read after this bind returns, not
            // while the views may still be unmeasured.
            binding.contentRecycler.post { fitTextToWidth(this) }
        }
    }

    /**
     * infoText is shown only for the row equal to chatDtoSelected. Its text is set from status
     * even when it is hidden, so it is ready once the row is selected.
     */
    fun bindStatusIcon(item: ChatContentBaseDto) {
        val contentItem = item as FileStatusDto
        val status = contentItem.message.status
        val context = binding.messageStatusButton.context

        if (chatAdapter.hasChatDtoSelected() && item == chatAdapter.chatDtoSelected) {
            binding.infoText.visibility = View.VISIBLE
        } else {
            binding.infoText.visibility = View.GONE
        }

        binding.messageStatusButton.visibility = View.VISIBLE
        // Statuses 3 and 4 share the sent icon and differ only in text. Any status outside 1 to 5
        // makes the icon INVISIBLE, which keeps its space, and leaves infoText unchanged.
        when (status) {
            1 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_sending_msg)
                binding.infoText.text = context.getString(R.string.chat_info_sending)
            }
            2 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_errormsg)
                binding.infoText.text = context.getString(R.string.chat_info_failed)
            }
            3 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_sent_msg)
                binding.infoText.text = context.getString(R.string.chat_info_sent)
            }
            4 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_sent_msg)
                binding.infoText.text = context.getString(R.string.chat_info_delivered)
            }
            5 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_seen_msg)
                if (contentItem.conversation.type == 2 || contentItem.conversation.type == 3) {
                    // For conversation types 2 and 3 with resolved contact names, the names are
                    // formatted into the group "seen" string and coloured. The early return skips
                    // the generic seen text.
                    val resolvedNames = chatAdapter.buildContactNames(context, contentItem.contactsStatus)
                    if (resolvedNames.isNotEmpty()) {
                        val format = context.resources.getString(R.string.chat_info_seen_group).format(resolvedNames)
                        binding.infoText.text = format
                        AppUtils.highlightText(binding.infoText, resolvedNames, ContextCompat.getColor(context, R.color.msg_noti_alias_action_color))
                        return
                    }
                }
                binding.infoText.text = context.getString(R.string.chat_info_seen)
            }
            else -> binding.messageStatusButton.visibility = View.INVISIBLE
        }
    }

    /**
     * The count and reaction list appear only when count is above 0 and cmd is not 15. toList
     * hands the adapter a separate copy of the reaction list. When there is no count, likeText
     * keeps whatever it held before.
     */
    fun bindReactions(item: ChatContentBaseDto) {
        val contentItem = item as MessageDto
        val reactionDto = contentItem.reaction
        val messageInfo = contentItem.message
        val context = binding.likeIcon.context

        if (reactionDto.count > 0 && messageInfo.cmd != 15) {
            binding.resendIcon.visibility = View.VISIBLE
            binding.likeText.text = reactionDto.count.toString()
            reactionAdapter.updateData(reactionDto.listMessageReaction.toList())
        } else {
            binding.resendIcon.visibility = View.GONE
            binding.likeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new))
        }

        // Any one of these conditions hides the like button: the message is from self, cmd 15, a
        // timer message, message type 9 or conversation type 9.
        if (messageInfo.isFromSelf || messageInfo.cmd == 15 || messageInfo.isTimer || messageInfo.type == 9 || contentItem.conversation.type == 9) {
            binding.likeIcon.visibility = View.GONE
        } else {
            binding.likeIcon.visibility = View.VISIBLE
        }

        // Runs after the branch above, so the final icon always comes from here: the
        // reaction-specific icon when the user reacted, otherwise the default like icon.
        if (reactionDto.isMyReaction) {
            binding.likeIcon.setImageDrawable(ContextCompat.getDrawable(context, AppUtils.getReactionIcon(reactionDto.typeReaction)))
        } else {
            binding.likeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new))
        }
    }

    /**
     * Builds the file grid for the message. cmd 15 returns before touching any view, so those rows
     * keep the visibility state they had before.
     */
    fun bindMediaGrid(position: Int, item: ChatContentBaseDto) {
        val context = binding.contentRecycler.context
        val contentItem = item as FileStatusDto
        val messageInfo = contentItem.message
        if (messageInfo.cmd == 15) return
        
        val items = contentItem.files
        // With no files, a placeholder replaces the grid. Message type 2 gets the image icon on a
        // transparent background, and every other type gets the play icon on the video background.
        // Its click and long-click go to the same handlers as the info and content actions.
        if (items.isEmpty()) {
            binding.contentRecycler.visibility = View.GONE
            binding.descriptionText.visibility = View.GONE
            binding.stateContentText.visibility = View.GONE
            binding.emptyContentFrame.visibility = View.VISIBLE
            
            if (messageInfo.type == 2) {
                Glide.with(context)
                    .load(R.drawable.ic_white_img)
                    .into(binding.defaultImage)
                binding.defaultImage.setBackgroundResource(R.color.transparent)
                binding.deletedText.setText(R.string.images_deleted)
            } else {
                Glide.with(context)
                    .load(R.drawable.ic_white_play)
                    .into(binding.defaultImage)
                binding.defaultImage.setBackgroundResource(R.drawable.bg_default_video)
                binding.deletedText.setText(R.string.video_deleted)
            }
            binding.checkSelectedIcon.setOnClickListener { onInfoClick(this, item, it) }
            binding.checkSelectedIcon.setOnLongClickListener { onContentLongClick(this, item, it) }
            return
        }

        binding.contentRecycler.visibility = View.VISIBLE
        binding.descriptionText.visibility = View.VISIBLE
        binding.emptyContentFrame.visibility = View.GONE

        val groupPos = chatAdapter.getItemGroupPosition(position, item)
        val isExpired = chatAdapter.isSelfDestructExpired(item)
        if (groupPos == 1 || groupPos == 2 || groupPos == 3) {
            messageInfo.isFromSelf
        }

        // A new FileAdapter is created on every bind, so getFileAdapter returns the one from the
        // latest bind.
        adapterFile = FileAdapter(items, chatAdapter.contentMaxWidth, chatAdapter.bubbleWidth)

        // Several files stretch the grid to contentMaxWidth so the span layout has fixed columns,
        // while a single file wraps to its own size. requestLayout applies the changed params.
        if (items.size > 1) {
            binding.contentRecycler.layoutParams.width = chatAdapter.contentMaxWidth
        } else {
            binding.contentRecycler.layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            binding.contentRecycler.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        }

        binding.contentRecycler.requestLayout()
        binding.contentRecycler.setBackgroundResource(if (isExpired) R.drawable.bg_tl_tr_br_bl else R.drawable.bg_media_layout)

        // Six spans divide evenly into both halves (3) and thirds (2), the two cell sizes
        // MediaSpanSizeLookup returns.
        val spanCount = 6
        val gridLayoutManager = GridLayoutManager(context, spanCount)
        gridLayoutManager.spanSizeLookup = MediaSpanSizeLookup(items, spanCount)
        binding.contentRecycler.layoutManager = gridLayoutManager
        binding.contentRecycler.adapter = adapterFile

        adapterFile.listener = object : FileAdapter.ItemListener {
            override fun onItemClick(index: Int, itemFile: ItemFileDto, isNormal: Boolean) {
                try {
                    if (chatAdapter.toggleSelection(item as MessageDto)) return
                    val fileInfo = itemFile.file
                    // Dispatch on the tapped file's fileStatus. For statuses 1, 2, 4, 5, 6 and 7,
                    // taps with isNormal false are ignored. Statuses 3, 8 and 10 act on any tap,
                    // 11 only shows a toast, and any other value does nothing.
                    when (fileInfo.fileStatus) {
                        1, 2 -> {
                            if (!isNormal) return
                            chatAdapter.onItemFileOpen?.invoke(item)
                        }
                        4 -> {
                            if (!isNormal) return
                            chatAdapter.onFileClick?.invoke(item)
                            binding.contentImage.visibility = View.GONE
                        }
                        5, 7 -> {
                            if (!isNormal) return
                            chatAdapter.notifyFileSelection(item, items)
                        }
                        6 -> {
                            if (!isNormal) return
                            // A file whose id is in AppConfig.ids goes to onRecentFileClick;
                            // otherwise the whole file list goes to onDocumentFilesAvailable.
                            if (AppConfig.ids.contains(fileInfo.id)) {
                                chatAdapter.onRecentFileClick?.invoke(fileInfo)
                            } else {
                                chatAdapter.onDocumentFilesAvailable?.invoke(item, items)
                            }
                        }
                        3, 8, 10 -> {
                            chatAdapter.onMessageFileAction?.invoke(messageInfo, itemFile.file)
                        }
                        11 -> {
                            Toast.makeText(context, context.getString(R.string.cannot_open_this_file), Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    Toast.makeText(context, R.string.media_not_ready, Toast.LENGTH_LONG).show()
                }
            }

            override fun onItemLongClick() {
                if (chatAdapter.toggleSelection(item as MessageDto)) return
                // The menu opens only when getItemMargin returns a non-negative value and the
                // message is not a timer message.
                if (chatAdapter.getItemMargin(item) >= 0 && !messageInfo.isTimer) {
                    chatAdapter.messageAvatarClickListener?.invoke(item, binding.chatContentFrame)
                }
            }
        }

        // Runs during binding, not on a tap. A status-1 message that is in neither pendingMessages
        // nor conversationNames (keyed by messageId) triggers onFileClick each time this bind
        // reaches here.
        if (messageInfo.status == 1 && !AppState.pendingMessages.contains(messageInfo) && !AppState.conversationNames.containsKey(messageInfo.messageId)) {
            chatAdapter.onFileClick?.invoke(item)
        }
    }

    /**
     * The indicator shows only for status 2. A tap hides it at once and reports onItemStatusToggle
     * with false. The listener is replaced on every bind, so it always refers to the current item.
     */
    fun bindIndicator(item: ChatContentBaseDto) {
        val showSync = (item as MessageDto).message.status == 2
        binding.contentImage.visibility = if (showSync) View.VISIBLE else View.GONE
        binding.contentImage.setOnClickListener(object : BaseAdapterHolder() {
            override fun onClick(view: View) {
                binding.contentImage.visibility = View.GONE
                chatAdapter.onItemStatusToggle?.invoke(item, false)
            }
        })
    }

    /**
     * Each call makes a new highlighter bound only to the caption view. Matches are found with
     * wordBoundaryMatcherAlt and coloured with color_dark_mode.
     */
    fun highlightKeyword(keyword: String) {
        val highlighter = TextHighlighter()
        highlighter.setHighlightColor(ContextCompat.getColor(binding.infoText.context, R.color.color_dark_mode))
        highlighter.addView(binding.descriptionText)
        highlighter.setQueryOnViews(keyword, TextHighlighter.wordBoundaryMatcherAlt)
    }

    // The first row is split into halves, the remaining items fill rows of three
    class MediaSpanSizeLookup(private val items: List<ItemFileDto>, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
        /**
         * Worked values with six spans: 1 file gets span 6. For 4 files (4 % 3 = 1), positions 0
         * to 3 get span 3, making two rows of two. For 5 files (5 % 3 = 2), positions 0 and 1 get
         * span 3 and positions 2 to 4 get span 2. For 6 files every position gets span 2. Only
         * positions below spanCount can receive a half span.
         */
        override fun getSpanSize(position: Int): Int {
            if (items.size == 1) {
                return spanCount
            }

            val onThirdRow = when (items.size % 3) {
                1 -> position % spanCount == 0 || position % spanCount == 1 || position % spanCount == 2 || position % spanCount == 3
                2 -> position % spanCount == 0 || position % spanCount == 1
                else -> false
            }

            return if (onThirdRow && position - spanCount < 0) {
                spanCount / 2
            } else {
                spanCount / 3
            }
        }
    }

    // The names ChatAdapter binds the parts of this row by.
    @JvmField
    val adapter: ChatAdapter = chatAdapter

    /**
     * Delegates directly to bindStatusIcon.
     */
    fun bindStatus(item: ChatContentBaseDto) = bindStatusIcon(item)

    /**
     * The position is passed on to ChatAdapter.getItemGroupPosition inside bindMediaGrid.
     */
    fun bindMedia(position: Int, item: ChatContentBaseDto) = bindMediaGrid(position, item)

    /**
     * Recall state is applied first, then the caption; bindText also calls bindRecallState on its
     * own.
     */
    fun bindContent(item: ChatContentBaseDto, markwon: Markwon?) {
        bindRecallState(item)
        bindText(item, markwon)
    }

    /**
     * Delegates directly to bindReactions.
     */
    fun bindReaction(item: ChatContentBaseDto) = bindReactions(item)

    /**
     * Despite the name, this binds the status-2 indicator through bindIndicator.
     */
    fun bindSeenAvatars(item: ChatContentBaseDto) = bindIndicator(item)

    /**
     * Despite the name, this binds the self-destruct countdown through bindCountdown.
     */
    fun bindReadStatus(item: ChatContentBaseDto) = bindCountdown(item)

    /**
     * Delegates directly to highlightKeyword, so only the caption text is searched.
     */
    fun highlightSearch(keyword: String) = highlightKeyword(keyword)

    /**
     * Throws if no media grid has been bound yet, because adapterFile is lateinit.
     */
    fun getFileAdapter(): FileAdapter = adapterFile
}
