/*
 * Binds one of the user's own text messages, with an optional quoted reply, into a chat row. The
 * adapter calls the bind methods for message text, reply, link preview, status, failure mark,
 * reactions, timer and search highlight, and each one reads the item's MessageDto or
 * ContactStatusMessageItem view and sets visibility and content on the shared binding. The holder
 * relies on ChatAdapter for shared state: content max width, the group name map, the current
 * selection, the countdown animator and the callbacks it forwards to. Link previews load
 * asynchronously through LinkPreviewListener, which writes the metadata into the Messages row and
 * signals the adapter. Most companion handlers first offer the tap to the adapter's selection
 * toggle and forward to a callback only when that returns false.
 */
package app.chat.viewholder

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ChatTextReplySendBinding
import app.ui.util.AppUtils
import app.ui.util.TextHighlighter
import app.linkify.LinkSpan as LinkSpec
import app.linkify.LinkifyHelper
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.TimerText
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ContactStatusMessageItem
import app.chat.item.dto.MessageDto
import app.chat.item.reaction.ReactionAdapter
import app.ui.mention.span.EmojiReplacer
import app.ui.mention.span.MentionMode
import app.util.AppState
import app.util.Preconditions
import app.pin.widget.view.BaseAdapterHolder
import app.pin.widget.timer.AnimationCallbacks
import app.pin.widget.view.linkpreview.LinkMetaData
import app.pin.widget.view.linkpreview.LinkPreviewLoader.Callback as LinkPreviewCallback
import app.pin.widget.view.linkpreview.LinkPreviewLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.Messages
import kit.android.base.util.display.DensityUtils

/**
 * Both binding and adapter are public, so the nested listener and the companion handlers reach the
 * adapter's callbacks through holder.adapter.
 */
class OwnMessageViewHolder(val binding: ChatTextReplySendBinding, val adapter: ChatAdapter) : BaseChatViewHolder<ChatContentBaseDto>(binding), TextRowCallbacks<ChatContentBaseDto> {


    /**
     * Created once per holder and reused across binds; bindReactions replaces its data each time
     * reactions are shown.
     */
    val reactionAdapter: ReactionAdapter

    init {
        val context = binding.root.context
        reactionAdapter = ReactionAdapter(context, arrayListOf())
        with(binding.reactionList) {
            // A horizontal layout makes the reactions run in a single row beside the like count.
            layoutManager = LinearLayoutManager(this.context,LinearLayoutManager.HORIZONTAL,false)
            adapter = reactionAdapter
        }
    }

    /**
     * Shows a preview for the first link in the body. If no title is stored yet, it starts one
     * load and marks the dto flagged. If a title is stored, it renders the cached metadata and
     * wires click handlers. The preview is hidden first, so a recycled row never keeps an earlier
     * message's preview when the body has no link or loading is pending.
     */
    override fun bindLinkPreview(item: ChatContentBaseDto?) {
        val context = binding.rootLinkLayout.context
        val message = item as MessageDto
        val text = message.message
        binding.rootLinkLayout.visibility = View.GONE
        // Only list[0] is used, and findLinks is asked with 1 as its second argument.
        val list = LinkifyHelper.findLinks(text.body, 1)
        if (list.size <= 0) {
            return
        }

        var listItem: LinkSpec = list[0]
        // An empty linkTitle means no preview metadata has been saved on this message yet.
        if (TextUtils.isEmpty(text.linkTitle)) {
            // Once set, flagged stops every rebind from starting another load while one is
            // outstanding. onError leaves it set, so this dto does not load again after a failure.
            if (message.flagged) {
                return
            }
            LinkPreviewLoader(LinkPreviewListener(item, text, this)).load(listItem.url);
            // Set only after the load has been started; LinkPreviewListener clears it on a
            // successful result with a title.
            message.flagged = true
        } else {
            binding.rootLinkLayout.visibility = View.VISIBLE
            binding.linkDescText.maxWidth = adapter.contentMaxWidth
            binding.linkTitleText.maxWidth = adapter.contentMaxWidth
            binding.resendImage.maxWidth = adapter.contentMaxWidth

            binding.linkDescText.text = text.linkTitle
            binding.linkTitleText.text = text.linkDomain
            // The thumbnail view is shown only when the stored thumbnail contains a URL; otherwise
            // it is hidden.
            if (LinkifyHelper.containsUrl(text.thumbnail)) {
                binding.resendImage.visibility = View.VISIBLE
                Glide.with(context)
                        .load(text.thumbnail)
                        .centerCrop()
                        .placeholder(R.color.defaultAvatarColor)
                        .listener(object : RequestListener<Drawable> {
                            // Hides the image view when the thumbnail cannot load. Returning false
                            // leaves Glide's normal failure handling in place.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                binding.resendImage.visibility = View.GONE
                                return false
                            }

                            // Returning false lets Glide put the drawable into resendImage as
                            // usual.
                            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                return false
                            }
                        }).into(binding.resendImage)
            } else {
                binding.resendImage.visibility = View.GONE
            }

            // In selection mode the tap toggles selection. Otherwise the first link's URL captured
            // above goes to onUrlClick.
            binding.rootLinkLayout.setOnClickListener {
                if (adapter.toggleSelection(item)) {
                    return@setOnClickListener
                }
                adapter.onUrlClick?.invoke(listItem.url)
            }
            binding.rootLinkLayout.setOnLongClickListener(ForwardLongClickListener(this, item))
        }
    }

    /**
     * The mark shows only for status 2. Tapping it hides the mark at once and reports the item to
     * onItemStatusToggle with false.
     */
    override fun bindMarkIcon(item: ChatContentBaseDto) {
        // Status 2 is a message that failed to send.
        binding.checkSelectedImage.visibility = if ((item as MessageDto).message.status == 2) View.VISIBLE else View.GONE
        // BaseAdapterHolder is used as the click listener, and the work goes in its onSingleClick
        // override.
        binding.checkSelectedImage.setOnClickListener(object : BaseAdapterHolder() {
            override fun onSingleClick(v: View) {
                binding.checkSelectedImage.visibility = View.GONE
                adapter.onItemStatusToggle?.invoke(item, false)
            }
        })
    }

    /**
     * Statuses 1 to 5 each choose an icon and a label, and 3 and 4 share the sent icon.
     * firstDateText is visible only while this item is the adapter's selected dto, but its text is
     * set in either case. Other status values make the icon INVISIBLE, which keeps its space
     * unlike GONE, and return without changing the label.
     */
    override fun bindStatusIcon(item: ChatContentBaseDto) {
        item as ContactStatusMessageItem
        val context = binding.messageStatusButton.context
        val msgStatus = item.message.status
        if (adapter.hasChatDtoSelected() && item == adapter.getChatDtoSelected()) {
            binding.firstDateText.visibility = View.VISIBLE
        } else {
            binding.firstDateText.visibility = View.GONE
        }
        val stringId: Int
        binding.messageStatusButton.visibility = View.VISIBLE
        when (msgStatus) {
            1 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_sending_msg)
                stringId = R.string.chat_info_sending
            }
            2 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_errormsg)
                stringId = R.string.chat_info_failed
            }
            3 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_sent_msg)
                stringId = R.string.chat_info_sent
            }
            4 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_sent_msg)
                stringId = R.string.chat_info_delivered
                // Conversation types 2 and 3 use the group forms of the label, which list contact
                // names.
                if (item.conversation.type == 2
                        || item.conversation.type == 3
                ) {
                    val contactNames = adapter.buildContactNames(context, item.contactsStatus)
                    if (contactNames.isNotEmpty()) {
                        val string = context.resources.getString(R.string.chat_info_delivered_group)
                        // The resource string is formatted with the joined names as its only
                        // argument, and highlightText then colours those names inside it.
                        val spanString: String = java.lang.String.format(string, contactNames)
                        binding.firstDateText.text = spanString
                        AppUtils.highlightText(
                                binding.firstDateText,
                                contactNames,
                                ContextCompat.getColor(context, R.color.msg_noti_alias_action_color)
                        )
                        return
                    }
                }
            }
            5 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_seen_msg)
                stringId = R.string.chat_info_seen
                if (item.conversation.type == 2
                        || item.conversation.type == 3
                ) {
                    val contactNames = adapter.buildContactNames(context, item.contactsStatus)
                    if (contactNames.isNotEmpty()) {
                        val string = context.resources.getString(R.string.chat_info_seen_group)
                        val spanString: String = java.lang.String.format(string, contactNames)
                        binding.firstDateText.text = spanString
                        AppUtils.highlightText(
                                binding.firstDateText,
                                contactNames,
                                ContextCompat.getColor(context, R.color.msg_noti_alias_action_color)
                        )
                        return
                    }
                }
            }
            else -> {
                binding.messageStatusButton.visibility = View.INVISIBLE
                return
            }
        }
        // Reached by statuses 1, 2 and 3, and by 4 or 5 when no group names apply.
        binding.firstDateText.text = context.getString(stringId)
    }

    /**
     * The item is cast to both MessageDto and ContactStatusMessageItem, so it must be both. The
     * reaction comes from the first view, and the message and conversation from the second.
     */
    @SuppressLint("SetTextI18n")
    override fun bindReactions(item: ChatContentBaseDto) {
        item as MessageDto
        val reaction = item.reaction
        item as ContactStatusMessageItem

        val message = item.message

        val context = binding.ibLike.context
        // No reactions, or a recalled message (cmd 15), hides the reaction row and resets the like
        // button to the default icon.
        if (reaction.count <= 0 || (message.cmd == 15)) {
            binding.reactionLayout.visibility = View.GONE
            binding.ibLike.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new))
        } else {
            binding.reactionLayout.visibility = View.VISIBLE
            binding.likeText.text = "${reaction.count}"
            // Each text width is its measured string plus fixed dp padding. These widths use the
            // texts already in the views, so the text and reply binds must run before this for the
            // comparison to match this item.
            val textContentMeasuredWidth = binding.txtTextContent.paint.measureText(binding.txtTextContent.text.toString()).plus(
                DensityUtils.dpToPx(24, context)
            )
            val authorTextMeasuredWidth = binding.authorText.paint.measureText(binding.authorText.text.toString()).plus(
                DensityUtils.dpToPx(26, context)
            )
            val replyContentMeasuredWidth = binding.replyContentText.paint.measureText(binding.replyContentText.text.toString()).plus(
                DensityUtils.dpToPx(26, context)
            )
            // The reaction row width is 17dp per reaction entry, plus the count text, plus 25dp.
            // At density 1, three entries and a count measuring 14px give 51 + 14 + 25 = 90px. A
            // message body measuring 80px becomes 104px after its 24dp, so manyTimes is true.
            val maxWidth = DensityUtils.dpToPx(17 * reaction.listMessageReaction.size, context).plus(
                binding.likeText.paint.measureText(
                    binding.likeText.text.toString()
                )
            ).plus(
                DensityUtils.dpToPx(25, context)
            )
            // True when any text is wider than the reaction row.
            val manyTimes =
                authorTextMeasuredWidth>maxWidth ||
                replyContentMeasuredWidth>maxWidth ||
                textContentMeasuredWidth>maxWidth

            AppUtils.alignViews(binding.root, binding.reactionLayout.id, binding.frmChatContent.id, manyTimes, true)
            // toMutableList hands the adapter a new list rather than the item's own list.
            reactionAdapter.updateData(reaction.listMessageReaction.toMutableList())
        }
        // The like button shows only when the message is not from self, not recalled, not a timer
        // message, and neither the message type nor the conversation type is 9.
        binding.ibLike.visibility =
            if (!message.isFromSelf &&
                !(message.cmd == 15) &&
                !message.isTimer &&
                !(message.type == 9) &&
                !(item.conversation.type == 9)
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        if (reaction.isMyReaction) {
            binding.ibLike.setImageDrawable(ContextCompat.getDrawable(context, AppUtils.getReactionIcon(reaction.typeReaction)))
        } else {
            binding.ibLike.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new))
        }
    }

    /**
     * Non-timer messages show the content and hide both timer layouts. Timer messages start with
     * both hidden and stay that way until status is 3 or higher. Then a positive remaining time
     * starts a countdown, and otherwise the message is shown as expired.
     */
    @SuppressLint("SetTextI18n")
    override fun bindTimer(item: ChatContentBaseDto) {
        val message = (item as MessageDto).message
        binding.tvTimer.maxWidth = adapter.contentMaxWidth
        if (message.isTimer) {
            binding.timerLayout.visibility = View.GONE
            binding.blurTimerLayout.visibility = View.GONE
            binding.topContentLayout.visibility = View.VISIBLE
            if (message.status >= 3) {
                // Small values are seconds from now; store them as an absolute time in seconds.
                if (message.timerRemaining < 10000000) {
                    message.timerValue = (AppState.getNetworkTime() / 1000 + message.timerRemaining).toInt()
                    // Fires right after the conversion, with false as the second argument.
                    adapter.onTimerExpired?.invoke(item, false)
                }
                // The countdown end is built on the monotonic elapsedRealtime clock. Network time
                // is used only to work out how many seconds remain.
                val baseTime = SystemClock.elapsedRealtime();
                // Seconds left are timerRemaining minus network time in seconds. For example,
                // 50,000,100 minus 50,000,000 gives 100, so the countdown ends at baseTime +
                // 100,000 ms.
                val timeout = (message.timerRemaining - AppState.getNetworkTime() / 1000).toLong();

                if (timeout > 0) {
                    binding.timerLayout.visibility = View.VISIBLE
                    binding.topContentLayout.visibility = View.VISIBLE
                    binding.blurTimerLayout.visibility = View.GONE

                    // Starts the adapter's shared countdown on tvTimer with a 1000 ms tick
                    // interval.
                    adapter.countdownAnimator?.start(binding.tvTimer, baseTime + timeout * 1000L
                            , 1000L, object : AnimationCallbacks.Listener {
                        override fun onFinish(view: View?) {
                            // A negative result means the item is no longer in the list, so
                            // nothing is refreshed.
                            val adapterPosition = adapter.getItemMargin(item)
                            if (adapterPosition >= 0) {
                                // The refresh is posted 100 ms later on the main thread rather
                                // than run inside the animator callback. On that rebind, a timeout
                                // at or below zero takes the expired branch.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    adapter.notifyItemChanged(adapterPosition)
                                }, 100)
                            }
                        }

                        override fun onTick(view: View?, l: Long) {
                            val context = adapter.context;

                            // Each tick re-renders the remaining value l through TimerText, using
                            // the adapter's context.
                            TimerText.setTimerText(context, binding.tvTimer, l);
                        }
                    })

                } else {
                    // Stops any countdown still attached to this recycled tvTimer, shows the
                    // blurred placeholder instead of the content, and reports the message to
                    // onMessageExpired.
                    adapter.countdownAnimator?.stop(binding.tvTimer)
                    binding.timerLayout.visibility = View.GONE
                    binding.blurTimerLayout.visibility = View.VISIBLE
                    binding.topContentLayout.visibility = View.GONE
                    adapter.onMessageExpired?.invoke(message)
                }
            }
        } else {
            binding.topContentLayout.visibility = View.VISIBLE
            binding.blurTimerLayout.visibility = View.GONE
            binding.timerLayout.visibility = View.GONE
        }
    }


    /**
     * A new highlighter is built on each call and covers only the main text view, matching the key
     * at word boundaries with wordBoundaryMatcherAlt.
     */
    override fun bindSearchHighlight(key: String) {
        val highlighter = TextHighlighter()
        highlighter.setHighlightColor(ContextCompat.getColor(binding.firstDateText.context, R.color.color_dark_mode))
        highlighter.addView(binding.txtTextContent)

        highlighter.setQueryOnViews(key, TextHighlighter.wordBoundaryMatcherAlt);
    }

    /**
     * Renders the quoted reply from cmdBody with emoticons replaced, and enables mentions that use
     * the group name map for conversation types 2 and 3. The author and reply widths are set
     * twice, and the second value wins. For example, a contentMaxWidth of 600px with dimen_14
     * resolving to 42px leaves 558px.
     */
    override fun bindTextReply(item: ChatContentBaseDto?) {
        item as ContactStatusMessageItem
        val message = item.message
        val context = binding.replyContentText.context
        val authorReply = item.contactsAuthorReply

        binding.replyContentText.modes = arrayOf(MentionMode.MODE_MENTION)
        binding.replyContentText.setMentionStyle(R.color.my_msg_item_text_color);

        if (item.conversation.type == 2
                || item.conversation.type == 3
        ) {
            binding.replyContentText.setMapListMember(adapter.nameMap)
        }
        binding.replyContentText.setText(EmojiReplacer.replaceEmoticons(message.cmdBody))
        val contentMaxWidth = adapter.contentMaxWidth
        binding.replyContentText.maxWidth = contentMaxWidth
        binding.authorText.maxWidth = contentMaxWidth


        binding.authorText.text = authorReply.alias
        val maxWidth = contentMaxWidth - Preconditions.dimenToPx(context, R.dimen.dimen_14)
        binding.authorText.maxWidth = maxWidth
        binding.replyContentText.maxWidth = maxWidth
        // The adapter lays out the reply block and the main text together for this item.
        adapter.applyTextLayout(item, binding.rlTopReply, binding.txtTextContent)
        // The name-card icon shows only when cmdAnswer is neither null nor empty.
        if (!message.cmdAnswer.isNullOrEmpty()) {
            Preconditions.show(binding.imgNameCard)
        } else {

            Preconditions.hide(binding.imgNameCard)
        }
    }

    /**
     * A recalled message (cmd 15) hides the reply, link preview, reactions and main text, and
     * shows only the recall label on the recall background. Every other bind restores the normal
     * background, reply and main text that a recycled holder may have hidden. Link and reaction
     * visibility are left to bindLinkPreview and bindReactions.
     */
    override fun bindMessageText(item: ChatContentBaseDto, spanCallback: io.noties.markwon.Markwon?) {
        val context = binding.txtTextContent.context
        binding.txtTextContent.maxWidth = adapter.contentMaxWidth
        binding.infoText.maxWidth = adapter.contentMaxWidth
        item as MessageDto
        val message = item.message
            if (message.cmd == 15) {
                binding.rlTopReply.visibility = View.GONE
                binding.rootLinkLayout.visibility = View.GONE
                binding.reactionLayout.visibility = View.GONE
                binding.txtTextContent.visibility = View.GONE
                binding.infoText.visibility = View.VISIBLE
                binding.infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                binding.infoText.text = context.getString(R.string.chat_recall_state);
                binding.topContentLayout.setBackgroundResource(R.drawable.chat_bg_my_msg_recall)
            } else {
                binding.topContentLayout.setBackgroundResource(R.drawable.chat_bg_my_msg)
                binding.rlTopReply.visibility = View.VISIBLE
                binding.txtTextContent.visibility = View.VISIBLE
                // Opacity is reset to full on every non-recalled bind.
                binding.txtTextContent.alpha = 1F
                // Commands 14 and 18 both show the edited label under the text.
                if (message.cmd == 14 || message.cmd == 18) {
                    binding.infoText.visibility = View.VISIBLE
                    binding.infoText.text = context.getString(R.string.chat_edit_state);
                } else {
                    binding.infoText.visibility = View.GONE
                }

                binding.txtTextContent.modes = arrayOf(MentionMode.MODE_MENTION)
                binding.txtTextContent.setMentionStyle(R.color.mention_send_color);

                if (item.conversation.type == 2
                        || item.conversation.type == 3
                ) {
                    binding.txtTextContent.setMapListMember(adapter.nameMap)
                }
                binding.txtTextContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                // Dev builds render the body as markdown through Markwon. When spanCallback is
                // null in that case, the text is not set here.
                if (adapter.isDevBuild) {
                    spanCallback?.setMarkdown(binding.txtTextContent, EmojiReplacer.replaceEmoticons(message.body))
                } else {
                    binding.txtTextContent.text = EmojiReplacer.replaceEmoticons(message.body)
                }
            }
    }

    /**
     * Receives the async preview result for one message. A success with a non-empty title clears
     * flagged, copies title, domain, thumbnail and description into the Messages row, and calls
     * onItemDeselected with the dto. A result with an empty title changes nothing, so flagged
     * stays set.
     */
    class LinkPreviewListener(
        private val item: ChatContentBaseDto,
        private val message: Messages,
        private val holder: OwnMessageViewHolder
    ) : LinkPreviewCallback {

        public override fun onSuccess(metaData: LinkMetaData) {
            if (!TextUtils.isEmpty(metaData.title)) {
                (item as MessageDto).flagged = false
                message.linkTitle = metaData.title
                message.linkDomain =metaData.domain;
                message.thumbnail = metaData.thumbnail
                message.linkDescription = metaData.description;
                holder.adapter.onItemDeselected?.invoke(item)
            }
        }

        public override fun onError(e: Exception) {
            val s = "setLinkPreview $e"
        }
    }

    /**
     * Row click handlers. The ones marked JvmStatic are callable as static methods from Java
     * listeners.
     */
    companion object {
        // The form the row's Java long-click listener calls.
        @JvmStatic
        fun onMessageLongClick(holder: OwnMessageViewHolder, item: ChatContentBaseDto, view: View): Boolean =
            onFrameLongClick(holder, item, view)

        // The names ChatAdapter wires the row's views to.
        @JvmStatic
        fun onContentClick(holder: OwnMessageViewHolder, item: ChatContentBaseDto, view: View) {
            // A tap consumed by the selection toggle stops here; otherwise it goes to the
            // onMessageLongClick callback.
            if (holder.adapter.toggleSelection(item)) return
            holder.adapter.onMessageLongClick?.invoke(item)
        }

        @JvmStatic
        fun onLinkSelected(holder: OwnMessageViewHolder, item: ChatContentBaseDto, url: String) {
            // Outside selection mode the tapped URL goes straight to onUrlClick.
            if (holder.adapter.toggleSelection(item)) return
            holder.adapter.onUrlClick?.invoke(url)
        }

        @JvmStatic
        fun onMentionClick(holder: OwnMessageViewHolder, item: ChatContentBaseDto, sipId: String) = onSipIdClick(holder, item, sipId)

        @JvmStatic
        fun onStatusClick(holder: OwnMessageViewHolder, item: ChatContentBaseDto, view: View) {
            // Same forwarding as tapping the failure mark, but without hiding it first.
            if (holder.adapter.toggleSelection(item)) return
            holder.adapter.onItemStatusToggle?.invoke(item, false)
        }


        /**
         * Has the same body as onContentClick, except for the MessageDto cast.
         */
        fun onItemClick(holder: OwnMessageViewHolder, item: ChatContentBaseDto, view: View) {
            if (holder.adapter.toggleSelection(item as MessageDto)) {
                return
            }
            holder.adapter.onMessageLongClick?.invoke(item)
        }
        /**
         * Returns false in every case. Timer messages never reach onAvatarClick, and other
         * messages pass frmChatContent to it as the anchor.
         */
        fun onMessageLongClickAlt(holder: OwnMessageViewHolder, item: ChatContentBaseDto, view: View): Boolean {
            if (holder.adapter.toggleSelection(item as MessageDto)) {
                return false
            }
            if (item.message.isTimer) {
                return false
            }
            holder.adapter.onAvatarClick?.invoke(item,  holder.binding.frmChatContent)
            return false
        }
        /**
         * Returns true only when the selection toggle took the long-press.
         */
        fun onLinkLongClick(holder: OwnMessageViewHolder, item: ChatContentBaseDto, view: TextView): Boolean {
            if (holder.adapter.toggleSelection(item as MessageDto)) {
                return true
            }
            return false
        }
        /**
         * Returns true in every case, whether the selection toggle or onUrlClick handled the URL.
         */
        @JvmStatic
        fun onUrlClick(holder: OwnMessageViewHolder, item: ChatContentBaseDto, view: TextView, url: String): Boolean {
            if (holder.adapter.toggleSelection(item as MessageDto)) {
                return true
            }
            holder.adapter.onUrlClick?.invoke(url)
            return true
        }
        /**
         * Outside selection mode the tapped sipId is handed to onTextCopy.
         */
        fun onSipIdClick(holder: OwnMessageViewHolder, item: ChatContentBaseDto, sipId: String) {
            if (holder.adapter.toggleSelection(item as MessageDto)) {
                return
            }
            holder.adapter.onTextCopy?.invoke(sipId)
        }
        /**
         * Returns true without using the view or the URL.
         */
        @JvmStatic
        fun consumeLinkClick(view: TextView, url: String): Boolean {
            return true
        }

        /**
         * Its body matches onMessageLongClickAlt and onFrameLongClick.
         */
        @JvmStatic
        fun onFrameLongClickAlt(holder: OwnMessageViewHolder, item: ChatContentBaseDto, view: View): Boolean {
            if (holder.adapter.toggleSelection(item as MessageDto)) {
                return false
            }
            if (item.message.isTimer) {
                return false
            }
            holder.adapter.onAvatarClick?.invoke(item,  holder.binding.frmChatContent)
            return false
        }
        /**
         * onMessageLongClick delegates here: a toggle or a timer message stops early, and every
         * path returns false.
         */
        @JvmStatic
        fun onFrameLongClick(holder: OwnMessageViewHolder, item: ChatContentBaseDto, view: View): Boolean {
            if (holder.adapter.toggleSelection(item as MessageDto)) {
                return false
            }
            if (item.message.isTimer) {
                return false
            }
            holder.adapter.onAvatarClick?.invoke(item,  holder.binding.frmChatContent)
            return false
        }

        /**
         * Outside selection mode the item goes to onItemMenuClick.
         */
        fun onEditClick(holder: OwnMessageViewHolder, item: ChatContentBaseDto, view: View) {
            if (holder.adapter.toggleSelection(item as MessageDto)) {
                return
            }
            holder.adapter.onItemMenuClick?.invoke(item)
        }
        /**
         * Outside selection mode the item goes to onItemDeleted.
         */
        fun onReplyClick(holder: OwnMessageViewHolder, item: ChatContentBaseDto, view: View) {
            if (holder.adapter.toggleSelection(item as MessageDto)) {
                return
            }
            holder.adapter.onItemDeleted?.invoke(item)
        }
        fun onNoOpClick(view: View) {

        }
        /**
         * Passes ibLike to onItemViewClick as the view, and returns false in every case.
         */
        @JvmStatic
        fun onLikeLongClick(holder: OwnMessageViewHolder, item: ChatContentBaseDto, view: View): Boolean {
            if (holder.adapter.toggleSelection(item as MessageDto)) {
                return false
            }
            holder.adapter.onItemViewClick?.invoke(item,  holder.binding.ibLike)
            return false
        }
    }

}
