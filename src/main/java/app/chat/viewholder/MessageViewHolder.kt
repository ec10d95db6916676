/*
 * Binds one outgoing text message row in a chat list: the body (plain text or markdown, after
 * emoticon replacement, with mention styling), a link preview card, a reaction summary, a
 * self-destruct countdown, a retry icon and delivery status text. The ChatAdapter supplies shared
 * state: maximum content width, member name map, countdown animator, selected item and callback
 * lambdas. Each bind method reads one aspect of the item after casting it to ChatContentBaseDto or
 * StatusMessageItem. Link metadata loads asynchronously through LinkPreviewCallback, which writes
 * the results onto the message so a later bind shows the card. Most companion handlers first pass
 * the item to toggleSelection and stop if it returns true, so the action callback is not reached
 * in that case.
 */
package app.chat.viewholder

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.text.util.Linkify
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.TimerText
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto as ChatItem
import app.chat.item.dto.StatusMessageItem
import app.chat.item.reaction.ReactionAdapter
import app.pin.widget.view.BaseAdapterHolder
import app.pin.widget.timer.AnimationCallbacks
import app.pin.widget.view.linkpreview.LinkMetaData
import app.pin.widget.view.linkpreview.LinkPreviewLoader.Callback as LinkPreviewListener
import app.pin.widget.view.linkpreview.LinkPreviewLoader
import app.ui.binding.ChatTextSendBinding
import app.ui.mention.span.EmojiReplacer
import app.ui.mention.span.MentionMode
import app.ui.util.AppUtils
import app.ui.util.TextHighlighter
import app.linkify.LinkSpan
import app.linkify.LinkifyHelper
import app.util.AppState
import kit.android.base.util.display.DensityUtils
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.MessageReaction
import com.galdarel.messenger.data.db.table.Messages
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.noties.markwon.Markwon
import java.util.ArrayList

/**
 * Row holder built from its binding and the owning adapter; the adapter reference is how every
 * bind method and companion handler reaches shared settings and callbacks.
 */
class MessageViewHolder(val binding: ChatTextSendBinding, val adapter: ChatAdapter) :
    BaseChatViewHolder<ChatItem>(binding), TextRowCallbacks<ChatItem> {

    /**
     * Created once per holder in init and reused across rebinds; bindReactions replaces its data
     * instead of creating a new adapter.
     */
    val reactionAdapter: ReactionAdapter

    /**
     * Sets up the horizontal list inside blurTimerLayout that shows reaction icons, starting from
     * an empty list that bindReactions fills later.
     */
    init {
        val context = binding.root.context
        val listReaction = ArrayList<MessageReaction>()
        reactionAdapter = ReactionAdapter(context, listReaction)
        binding.blurTimerLayout.layoutManager =
            LinearLayoutManager(binding.blurTimerLayout.context, RecyclerView.HORIZONTAL, false)
        binding.blurTimerLayout.adapter = reactionAdapter
    }

    /**
     * Cmd 15 turns the row into a recalled-message notice; any other cmd shows the body. Holders
     * are recycled, so each branch resets the visibility, alpha and background that an earlier
     * bind may have changed.
     */
    override fun bindText(item: ChatItem, markwon: Markwon) {
        val context = this.binding.textContent.context
        // Both text views are capped at the adapter's shared width, which the link preview and
        // timer views also use.
        binding.textContent.maxWidth = adapter.contentMaxWidth
        this.binding.infoText.maxWidth = adapter.contentMaxWidth
        val chat = (item as ChatContentBaseDto).message
        // A recalled message hides the reaction summary (thumbLinkIcon), the preview card
        // (reactionLayout) and the body, and shows the recall string in infoText at 14sp on the
        // recall background.
        if (chat.cmd == 15) {
            this.binding.reactionLayout.visibility = View.GONE
            this.binding.thumbLinkIcon.visibility = View.GONE
            this.binding.textContent.visibility = View.GONE
            this.binding.infoText.visibility = View.VISIBLE
            this.binding.infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            this.binding.infoText.text = context.getString(R.string.chat_recall_state)
            this.binding.lnTopContent.setBackgroundResource(R.drawable.chat_bg_my_msg_recall)
        } else {
            this.binding.lnTopContent.setBackgroundResource(R.drawable.chat_bg_my_msg)
            this.binding.textContent.visibility = View.VISIBLE
            this.binding.textContent.alpha = 1f
            // Cmds 14 and 18 show the edited label in infoText under the body; for other cmds
            // infoText is hidden so a recycled label does not linger.
            if (chat.cmd == 14 || chat.cmd == 18) {
                this.binding.infoText.visibility = View.VISIBLE
                this.binding.infoText.text = context.getString(R.string.chat_edit_state)
            } else {
                this.binding.infoText.visibility = View.GONE
            }

            // Mention spans get the send-side color; for conversation types 2 and 3 the adapter's
            // shared name map is also passed to the text view.
            binding.textContent.modes = arrayOf<MentionMode>(MentionMode.MODE_MENTION)
            binding.textContent.setMentionStyle(R.color.mention_send_color)

            val conversation = item.conversation
            if (conversation.type == 2 || conversation.type == 3) {
                binding.textContent.setMapListMember(adapter.nameMap)
            }

            this.binding.textContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            // When isDevBuild is false the body is set as plain text; otherwise Markwon renders it
            // as markdown. Both paths use the same emoticon-replaced text.
            if (!adapter.isDevBuild) {
                this.binding.textContent.text = EmojiReplacer.replaceEmoticons(chat.body)
            } else {
                markwon.setMarkdown(
                    this.binding.textContent,
                    EmojiReplacer.replaceEmoticons(chat.body)
                )
            }
        }
    }

    /**
     * Uses the first web URL found in the body. With no stored link title a single metadata load
     * is started; once a title exists the card shows title, domain and an optional thumbnail. The
     * card is hidden first, so with no URL, or while a load is pending, it stays hidden.
     */
    override fun bindLinkPreview(item: ChatItem) {
        val context = this.binding.reactionLayout.context
        val chatEntity = (item as ChatContentBaseDto).message
        this.binding.reactionLayout.visibility = View.GONE
        val links = LinkifyHelper.findLinks(chatEntity.body, Linkify.WEB_URLS)
        if (links.size > 0) {
            val linkSpec = links[0]
            // An empty linkTitle means no metadata has been stored on the message yet.
            if (TextUtils.isEmpty(chatEntity.linkTitle)) {
                // load the link metadata only once per item
                if (!item.flagged) {
                    val loader = LinkPreviewLoader(LinkPreviewCallback(item, chatEntity, this))
                    loader.load(linkSpec.url)
                    // Set right after the load starts so rebinds during the fetch do not start
                    // another one; LinkPreviewCallback clears it after a success with a title.
                    item.flagged = true
                }
            } else {
                this.binding.reactionLayout.visibility = View.VISIBLE
                this.binding.likeText.maxWidth = adapter.contentMaxWidth
                this.binding.linkDescText.maxWidth = adapter.contentMaxWidth
                this.binding.resendIcon.maxWidth = adapter.contentMaxWidth
                this.binding.likeText.text = chatEntity.linkTitle
                this.binding.linkDescText.text = chatEntity.linkDomain
                // The thumbnail view is shown when the thumbnail string contains a URL; Glide
                // loads it center-cropped with the default avatar color as placeholder.
                if (LinkifyHelper.containsUrl(chatEntity.thumbnail)) {
                    this.binding.resendIcon.visibility = View.VISIBLE
                    Glide.with(context).load(chatEntity.thumbnail).centerCrop()
                        .placeholder(R.color.defaultAvatarColor)
                        .listener(object : RequestListener<Drawable> {
                            // On failure the image view is hidden; returning false lets Glide
                            // continue its normal failure handling on the target.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                binding.resendIcon.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide set the loaded drawable on resendIcon
                                // itself.
                                return false
                            }
                        }).into(this.binding.resendIcon)
                } else {
                    this.binding.resendIcon.visibility = View.GONE
                }

                // Click and long-click listeners are set again on every bind; the click uses the
                // same first link captured above.
                this.binding.reactionLayout.setOnClickListener { view ->
                    onLinkPreviewClick(this, item, linkSpec, view)
                }
                this.binding.reactionLayout.setOnLongClickListener(ContextMenuOptionLongClickListener(this, item))
            }
        }
    }

    /**
     * Shows the reaction count and icons when the count is above zero and the message is not
     * recalled, then sets ibLike's visibility and its icon from the caller's own reaction.
     */
    override fun bindReactions(item: ChatItem) {
        val reaction = (item as ChatContentBaseDto).reaction
        val chat = item.message
        val context = this.binding.ibLike.context
        if (reaction.count > 0 && chat.cmd != 15) {
            this.binding.thumbLinkIcon.visibility = View.VISIBLE
            this.binding.reactionList.text = reaction.count.toString()

            // chat width
            val paint: Paint = this.binding.textContent.paint
            val msgWidth: Float = paint.measureText(binding.textContent.text.toString())
                .plus(DensityUtils.dpToPx(24, context))

            val imageWidth: Float =
                DensityUtils.dpToPx(reaction.listMessageReaction.size * 17, context).toFloat()

            val reactionWidth: Float =
                this.binding.reactionList.paint.measureText(binding.reactionList.text.toString())
                    .plus(imageWidth).plus(DensityUtils.dpToPx(25, context))

            // The comparison result is passed to AppUtils.alignViews together with the ids of
            // thumbLinkIcon and frame.
            AppUtils.alignViews(
                binding.root,
                binding.thumbLinkIcon.id,
                binding.frame.id,
                msgWidth > reactionWidth,
                true
            )

            // A copy of the reaction list is handed to this holder's reaction adapter.
            reactionAdapter.updateData(reaction.listMessageReaction.toList())
        } else {
            this.binding.thumbLinkIcon.visibility = View.GONE
            this.binding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_reaction_like_new
                )
            )
        }

        // The like button is hidden for own messages, recalled messages, timer messages, message
        // type 9 and conversation type 9.
        if (chat.isFromSelf || chat.cmd == 15 || chat.isTimer || chat.type == 9 || item.conversation.type == 9) {
            this.binding.ibLike.visibility = View.GONE
        } else {
            this.binding.ibLike.visibility = View.VISIBLE
        }
        // With a reaction of the caller's own, the icon comes from AppUtils.getReactionIcon for
        // its type; otherwise the default like icon is used.
        if (reaction.isMyReaction) {
            this.binding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    AppUtils.getReactionIcon(reaction.typeReaction)
                )
            )
        } else {
            this.binding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_reaction_like_new
                )
            )
        }
    }

    /**
     * For timer messages with status 3 or above, works out the remaining seconds and either runs
     * the countdown on tvTimer through the adapter's shared countdownAnimator or, once time is up,
     * shows topContentLayout and reports the expiry. Non-timer messages show lnTopContent alone.
     */
    override fun bindTimer(item: ChatItem) {
        val chat = (item as ChatContentBaseDto).message
        this.binding.tvTimer.maxWidth = adapter.contentMaxWidth
        if (chat.isTimer) {
            // Both link and top-content layouts start hidden, so a timer message with status below
            // 3 shows lnTopContent alone.
            this.binding.rootLinkLayout.visibility = View.GONE
            this.binding.topContentLayout.visibility = View.GONE
            this.binding.lnTopContent.visibility = View.VISIBLE
            if (chat.status >= 3) {
                val timerCheck = chat.timerRemaining
                // a small value is a relative duration; turn it into an absolute expiry time
                if (timerCheck < 10000000) {
                    chat.timerValue =
                        (AppState.getNetworkTime() / 1000 + timerCheck).toInt()
                    adapter.onTimerExpired?.invoke(item, false)
                }
                // Remaining seconds are timerRemaining minus current network seconds; nextTimer
                // turns them into an elapsedRealtime deadline in ms. Example: 20,000,060 −
                // 20,000,000 = 60 s, so the deadline is elapsedRealtime + 60,000.
                val timerValue: Long = (chat.timerRemaining - AppState.getNetworkTime() / 1000)
                val nextTimer = SystemClock.elapsedRealtime() + timerValue * 1000
                if (timerValue > 0) {
                    this.binding.rootLinkLayout.visibility = View.VISIBLE
                    this.binding.lnTopContent.visibility = View.VISIBLE
                    this.binding.topContentLayout.visibility = View.GONE
                    // Ticks every 1000 ms; each tick writes the remaining millis into tvTimer
                    // through TimerText.
                    adapter.countdownAnimator?.start(
                        binding.tvTimer,
                        nextTimer,
                        1000,
                        object : AnimationCallbacks.TickListener {
                            override fun onTick(view: View, millis: Long) {
                                TimerText.setTimerText(
                                    adapter.context,
                                    binding.tvTimer,
                                    millis
                                )
                            }

                            // When the countdown ends, the item's position is fetched from the
                            // adapter; if it is 0 or more, notifyItemChanged is posted 100 ms
                            // later on the main looper so the row is bound again.
                            override fun onFinished(view: View) {
                                val position =
                                    adapter.getItemMargin(item)
                                if (position >= 0) {
                                    val handler =
                                        Handler(Looper.getMainLooper())
                                    handler.postDelayed({
                                        adapter.notifyItemChanged(
                                            position
                                        )
                                    }, 100)
                                }
                            }
                        })
                } else {
                    // Time already used up: the animator is stopped for this view, the expired
                    // layout is shown, and onMessageExpired receives the message.
                    adapter.countdownAnimator?.stop(binding.tvTimer)
                    this.binding.rootLinkLayout.visibility = View.GONE
                    this.binding.topContentLayout.visibility = View.VISIBLE
                    this.binding.lnTopContent.visibility = View.GONE
                    adapter.onMessageExpired?.invoke(chat)
                }
            }
        } else {
            this.binding.lnTopContent.visibility = View.VISIBLE
            this.binding.topContentLayout.visibility = View.GONE
            this.binding.rootLinkLayout.visibility = View.GONE
        }
    }

    /**
     * Status 2 shows checkSelectedIcon. Tapping it hides the icon and calls onItemStatusToggle
     * with false; the listener is replaced on every bind.
     */
    override fun bindReactionButton(item: ChatItem) {
        val chat = (item as ChatContentBaseDto).message
        if (chat.status == 2) {
            binding.checkSelectedIcon.visibility = View.VISIBLE
        } else {
            binding.checkSelectedIcon.visibility = View.GONE
        }
        binding.checkSelectedIcon.setOnClickListener(object :
            BaseAdapterHolder() {
            override fun onClick(v: View) {
                binding.checkSelectedIcon.visibility = View.GONE
                adapter.onItemStatusToggle?.invoke(item, false)
            }
        })
    }

    /**
     * Casts the item to StatusMessageItem. timerText is shown when the item is the adapter's
     * selected one; the icon and text are picked by status 1 to 5, and any other status leaves the
     * icon invisible with empty text.
     */
    override fun bindMessageStatus(item: ChatItem) {
        val messages = (item as StatusMessageItem).message
        val status: Int = messages.status
        val context = binding.messageStatusButton.context
        if (adapter.hasChatDtoSelected() && item ==
            adapter.chatDtoSelected
        ) {
            binding.timerText.visibility = View.VISIBLE
        } else {
            binding.timerText.visibility = View.GONE
        }
        binding.messageStatusButton.visibility = View.VISIBLE
        when (status) {
            1 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_sending_msg)
                binding.timerText.text = context.getString(R.string.chat_info_sending)
            }
            2 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_errormsg)
                binding.timerText.text = context.getString(R.string.chat_info_failed)
                // A failed message in conversation type 9 hides the icon with INVISIBLE, which
                // keeps its layout space.
                if (item.conversation.type == 9) {
                    binding.messageStatusButton.visibility = View.INVISIBLE
                } else {
                    binding.messageStatusButton.visibility = View.VISIBLE
                }
            }
            3 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_sent_msg)
                binding.timerText.text = context.getString(R.string.chat_info_sent)
            }
            4 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_sent_msg)
                val conversation = item.conversation
                // For conversation types 2 and 3 with a non-empty result from buildContactNames,
                // the group string is formatted with those names and the names are highlighted;
                // otherwise the plain delivered text is used.
                if (conversation.type == 2 || conversation.type == 3) {
                    val name = adapter.buildContactNames(context, item.contactsStatus)
                    if (name.isNotEmpty()) {
                        val strSent: String =
                            context.resources.getString(R.string.chat_info_delivered_group)
                        binding.timerText.text = String.format(strSent, name)
                        AppUtils.highlightText(
                            binding.timerText,
                            name,
                            ContextCompat.getColor(context, R.color.msg_noti_alias_action_color)
                        )
                    } else {
                        binding.timerText.text = context.getString(R.string.chat_info_delivered)
                    }
                } else {
                    binding.timerText.text = context.getString(R.string.chat_info_delivered)
                }
            }
            5 -> {
                binding.messageStatusButton.setImageResource(R.drawable.ic_green_seen_msg)
                val conversation = item.conversation
                // Same rule as the delivered case, with the seen strings and icon.
                if (conversation.type == 2 || conversation.type == 3) {
                    val name = adapter.buildContactNames(context, item.contactsStatus)
                    if (name.isNotEmpty()) {
                        val strSent: String =
                            context.resources.getString(R.string.chat_info_seen_group)
                        binding.timerText.text = String.format(strSent, name)
                        AppUtils.highlightText(
                            binding.timerText,
                            name,
                            ContextCompat.getColor(context, R.color.msg_noti_alias_action_color)
                        )
                    } else {
                        binding.timerText.text = context.getString(R.string.chat_info_seen)
                    }
                } else {
                    binding.timerText.text = context.getString(R.string.chat_info_seen)
                }
            }
            else -> {
                // INVISIBLE keeps the icon's space, so the row width does not change between
                // statuses.
                binding.messageStatusButton.visibility = View.INVISIBLE
                binding.timerText.text = ""
            }
        }
    }

    // The name ChatAdapter highlights a search hit by.
    override fun highlightText(key: String) = highlightKeyword(key)

    /**
     * Builds a new TextHighlighter on each call, colors matches with color_dark_mode and applies
     * key to textContent with the word-boundary matcher.
     */
    fun highlightKeyword(key: String) {
        val highlighter = TextHighlighter()
        highlighter.setHighlightColor(
            ContextCompat.getColor(
                binding.textContent.context,
                R.color.color_dark_mode
            )
        )
        highlighter.addView(binding.textContent)
        highlighter.setQueryOnViews(
            key,
            TextHighlighter.wordBoundaryMatcherAlt
        )
    }

    /**
     * Receives the result of the load started in bindLinkPreview and holds the item, its message
     * and the holder so it can update them when the result arrives.
     */
    class LinkPreviewCallback(
        val item: ChatItem,
        val message: Messages,
        val holder: MessageViewHolder
    ) : LinkPreviewListener {

        /**
         * A result with an empty title changes nothing. Otherwise flagged is cleared, title,
         * domain, thumbnail and description are copied onto the message, and onItemDeselected
         * receives the item. With linkTitle set, the next bindLinkPreview takes the stored-title
         * branch instead of loading again.
         */
        override fun onSuccess(metaData: LinkMetaData) {
            if (!TextUtils.isEmpty(metaData.title)) {
                (item as ChatContentBaseDto).flagged = false
                message.linkTitle = metaData.title
                message.linkDomain = metaData.domain
                message.thumbnail = metaData.thumbnail
                message.linkDescription = metaData.description
                holder.adapter.onItemDeselected?.invoke(item)
            }
        }

        /**
         * On error the message is not changed and flagged stays true, so bindLinkPreview starts no
         * further load for this item.
         */
        override fun onError(e: Exception) {
            val message = "setLinkPreview $e"
        }
    }

    /**
     * Handlers that return Boolean report whether the view event is consumed; for a long click,
     * false lets the view keep handling the event.
     */
    companion object {
        // The names ChatAdapter wires the row's views to.
        @JvmStatic
        fun onLinkSelected(holder: MessageViewHolder, item: ChatItem, url: String) {
            // While toggleSelection returns true the URL is not opened.
            if (holder.adapter.toggleSelection(item as ChatContentBaseDto)) return
            holder.adapter.onUrlClick?.invoke(url)
        }

        @JvmStatic
        fun onStatusClick(holder: MessageViewHolder, item: ChatItem, view: View) {
            if (holder.adapter.toggleSelection(item as ChatContentBaseDto)) return
            holder.adapter.onItemStatusToggle?.invoke(item, false)
        }

        /**
         * Delegates to onSipClick, which hands the id to onTextCopy after the selection check.
         */
        @JvmStatic
        fun onMentionClick(holder: MessageViewHolder, item: ChatItem, sipId: String) = onSipClick(holder, item, sipId)

        /**
         * Returns true in both cases, so the link click is consumed even when it only toggled
         * selection.
         */
        @JvmStatic
        fun handleLinkClick(holder: MessageViewHolder, item: ChatItem, view: TextView, url: String): Boolean {
            if (holder.adapter.toggleSelection(item as ChatContentBaseDto)) return true
            holder.adapter.onUrlClick?.invoke(url)
            return true
        }

        /**
         * Outside selection the item goes to onItemMenuClick.
         */
        @JvmStatic
        fun onItemClick(holder: MessageViewHolder, item: ChatItem, view: View) {
            if (holder.adapter.toggleSelection(item as ChatContentBaseDto)) return
            holder.adapter.onItemMenuClick?.invoke(item)
        }

        /**
         * ibLike is passed as the anchor view whatever view was long-clicked; false is returned in
         * both cases.
         */
        @JvmStatic
        fun onLikeLongClick(holder: MessageViewHolder, item: ChatItem, view: View): Boolean {
            if (holder.adapter.toggleSelection(item as ChatContentBaseDto)) return false
            holder.adapter.onItemViewClick?.invoke(item, holder.binding.ibLike)
            return false
        }

        /**
         * Placeholder handler with no effect, for views that need a click target.
         */
        @JvmStatic
        fun onNoOp(view: View) {}

        /**
         * Returns true, consuming the link click without any action.
         */
        @JvmStatic
        fun consumeLinkClick(view: TextView, s: String): Boolean = true

        /**
         * toggleSelection's result is returned directly as the consumed flag.
         */
        @JvmStatic
        fun onMentionLongClick(holder: MessageViewHolder, item: ChatItem, view: TextView): Boolean = holder.adapter.toggleSelection(item as ChatContentBaseDto)

        /**
         * Timer messages skip the callback; otherwise onAvatarClick receives the item with
         * lnTopContent as anchor, and false is returned in every case.
         */
        @JvmStatic
        fun onTopContentLongClick(holder: MessageViewHolder, item: ChatItem, view: View): Boolean {
            val messageDto = item as ChatContentBaseDto
            if (holder.adapter.toggleSelection(messageDto)) return false
            if (messageDto.message.isTimer) return false
            holder.adapter.onAvatarClick?.invoke(item, holder.binding.lnTopContent)
            return false
        }

        /**
         * Same steps and result as onTopContentLongClick.
         */
        @JvmStatic
        fun onTopContentLongClickAlt(holder: MessageViewHolder, item: ChatItem, view: View): Boolean {
            val messageDto = item as ChatContentBaseDto
            if (holder.adapter.toggleSelection(messageDto)) return false
            if (messageDto.message.isTimer) return false
            holder.adapter.onAvatarClick?.invoke(item, holder.binding.lnTopContent)
            return false
        }

        /**
         * Same steps and result as onTopContentLongClick.
         */
        @JvmStatic
        fun onTopContentLongClickThird(holder: MessageViewHolder, item: ChatItem, view: View): Boolean {
            val messageDto = item as ChatContentBaseDto
            if (holder.adapter.toggleSelection(messageDto)) return false
            if (messageDto.message.isTimer) return false
            holder.adapter.onAvatarClick?.invoke(item, holder.binding.lnTopContent)
            return false
        }

        /**
         * Takes the item before the holder and checks its type instead of casting, so other item
         * types return quietly; otherwise the item goes to onMessageLongClick.
         */
        @JvmStatic
        fun onContentClick(item: ChatItem, holder: MessageViewHolder, view: View) {
            if (item !is ChatContentBaseDto) return
            if (holder.adapter.toggleSelection(item)) return
            holder.adapter.onMessageLongClick?.invoke(item)
        }

        /**
         * Outside selection the id is passed to onTextCopy.
         */
        @JvmStatic
        fun onSipClick(holder: MessageViewHolder, item: ChatItem, sipId: String) {
            if (holder.adapter.toggleSelection(item as ChatContentBaseDto)) return
            holder.adapter.onTextCopy?.invoke(sipId)
        }

        /**
         * Opens the URL of the link span captured when the card was bound, not one read again from
         * the body.
         */
        @JvmStatic
        fun onLinkPreviewClick(holder: MessageViewHolder, item: ChatItem, linkSpec: LinkSpan, view: View) {
            if (holder.adapter.toggleSelection(item as ChatContentBaseDto)) return
            holder.adapter.onUrlClick?.invoke(linkSpec.url)
        }
    }
}
