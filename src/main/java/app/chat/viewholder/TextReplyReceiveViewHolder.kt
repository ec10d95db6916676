/*
 * Binds one received reply row of a chat list, filling avatar, author, time, body, quoted reply,
 * reactions, link preview and timer state from a ChatItem that the code also casts to
 * ChatContentBaseDto and ContactPairMessageItem. bindItem drives the work: it calls bindContent,
 * bindReply, bindReactions and bindLinkPreview in that order, then sets the selection, timer and
 * search state and attaches listeners. Most listeners first call the adapter's toggleSelection and
 * reach the adapter's callbacks only when it returns false. The adapter holds the shared state:
 * selection mode, highlight query, widths, name map, countdown animator and callbacks. Link
 * previews load asynchronously through LinkPreviewCallback, which writes the fetched fields into
 * the message and reports the item back through onItemDeselected.
 */
package app.chat.viewholder

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import kit.android.base.util.display.DensityUtils
import app.common.helpers.CommonHelpers
import library.text.LinkHelper
import app.pin.widget.view.linkpreview.LinkMetaData as LinkPreviewData
import app.pin.widget.view.linkpreview.LinkPreviewLoader.Callback as LinkPreviewListener
import app.pin.widget.view.linkpreview.LinkPreviewLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.Messages
import app.ui.binding.ChatTextReplyBinding
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import app.ui.util.TextHighlighter
import app.ui.util.ViewAnimations
import app.linkify.LinkifyHelper
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto as ChatItem
import app.chat.item.dto.ContactPairMessageItem as TextReplyReceiveDto
import app.chat.item.reaction.ReactionAdapter
import app.ui.mention.span.EmojiReplacer
import app.ui.mention.span.MentionMode
import app.util.AppState
import app.util.Preconditions
import io.noties.markwon.Markwon

/**
 * Holder for a received reply row. binding supplies the views, and adapter supplies the widths,
 * flags, maps and every callback the row raises, so a holder cannot be bound without its
 * ChatAdapter.
 */
class TextReplyReceiveViewHolder(
    @JvmField
    val binding: ChatTextReplyBinding,
    @JvmField
    val adapter: ChatAdapter
) : BaseChatViewHolder<ChatItem>(binding), ChatRowBinder<ChatItem> {

    /**
     * Horizontal chip adapter for reactions. init creates it empty, and bindReactions refills it
     * with a copy of the reaction list.
     */
    val reactionAdapter: ReactionAdapter

    /**
     * Read once from the inflated layout so that bindContent can restore the info label after a
     * cmd 15 row has forced its size, colour and alpha. Without these values a recycled holder
     * would keep the forced style.
     */
    private val infoTextColors = binding.info.textColors
    /**
     * TextView.getTextSize returns pixels, which is why bindContent restores it with
     * COMPLEX_UNIT_PX.
     */
    private val infoTextSize = binding.info.textSize
    private val infoAlpha = binding.info.alpha

    init {
        // reverseLayout is false, so chips run left to right in bind order.
        val layoutManager = LinearLayoutManager(binding.reactionList.context, LinearLayoutManager.HORIZONTAL, false)
        // Starts with an empty list. Data arrives only when a row with a positive reaction count
        // is bound.
        reactionAdapter = ReactionAdapter(binding.root.context, ArrayList())
        binding.reactionList.setLayoutManager(layoutManager)
        binding.reactionList.setAdapter(reactionAdapter)
    }

    /**
     * Binds the whole row in a fixed order: margins, avatar, author, time label, read status, then
     * content, reply, reactions and link preview, then selection, timer, search highlight and
     * listeners. bindReactions measures text that bindContent, bindReply and the author step set,
     * so those steps must come first.
     */
    override fun bindItem(position: Int, item: ChatItem) {
        // The item must be castable to both ChatContentBaseDto and ContactPairMessageItem, or a
        // ClassCastException is thrown. dto and pair are the same object viewed through two types.
        val dto = (item as ChatContentBaseDto)
        val pair = (item as TextReplyReceiveDto)
        val author = pair.contacts
        val message = dto.message
        val root = itemView

        // The margins depend on the row's neighbours, so the adapter computes them from the
        // position and the item.
        adapter.applyItemMargins(position, item, root)
        // Position of this row within a run of grouped messages. Its value decides whether the
        // avatar and the author name are shown.
        val groupPosition = adapter.getItemGroupPosition(position, item)
        val avatarPosition = adapter.getItemGroupPosition(position, item)

        //avatar is shown only for group positions 0 and 3
        if (avatarPosition != 0 && avatarPosition != 3) {
            // INVISIBLE rather than GONE keeps the avatar's space in the layout for rows in the
            // middle of a group.
            binding.avatar.visibility = View.INVISIBLE
        } else {
            binding.avatar.visibility = View.VISIBLE
            binding.avatar.setAvatar(author)
        }

        //author name only for conversation types 2, 3 and 9 at group positions 0 and 1
        binding.author.setWidth(adapter.contentWidth)
        // Example: type 3 at group position 1 shows the name. Type 3 at position 2, or type 1 at
        // any position, hides it.
        val conversationType = pair.conversation.type
        if (conversationType == 2 || conversationType == 3 || conversationType == 9) {
            if (groupPosition == 0 || groupPosition == 1) {
                binding.author.visibility = View.VISIBLE
            } else {
                binding.author.visibility = View.GONE
            }
        } else {
            binding.author.visibility = View.GONE
        }

        // The alias is set even while the name is hidden, and bindReactions measures this text
        // whatever its visibility.
        binding.author.text = author.getAlias()
        binding.author.maxWidth = adapter.contentMaxWidth

        //show time when the adapter asks for it or when this item is the selected one
        if (adapter.shouldShowDate(position, message) || adapter.hasChatDtoSelected() && item == adapter.getChatDtoSelected()) {
            // Reached when shouldShowDate is true, or when a selected item exists and equals this
            // one, since && binds before ||.
            binding.replyContent.visibility = View.VISIBLE
            binding.replyContent.text = DeviceUtils.formatMessageTime(binding.replyContent.context, message.time)
        } else {
            binding.replyContent.visibility = View.GONE
            // Cleared so that a recycled holder keeps no time string from a previous message.
            binding.replyContent.text = ""
        }

        //status 7 is switched to 6 and reported
        if (message.status == 7) {
            // The status is changed in place on the message before onItemRead fires, so a later
            // bind of the same message sees 6 and does not report it again.
            message.status = 6
            adapter.onItemRead?.invoke(item)
        }

        // These four calls run before any listener is attached. bindReactions uses the body and
        // quoted text set by the two calls before it.
        bindContent(item, adapter.getMarkwon())
        bindReply(item)
        bindReactions(item)
        bindLinkPreview(item)

        //selection mode
        val context = binding.likeImage.context
        // Outside selection mode, pendingSave is reset on every bind, so rows drop their marks as
        // they rebind after selection ends.
        if (!adapter.selectionMode) {
            message.pendingSave = false
            root.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            binding.likeImage.visibility = View.GONE
            root.isClickable = false
        } else {
            // Timer messages and cmd 15 rows cannot be selected. Their flag is cleared, and the
            // check mark is INVISIBLE rather than GONE, so it still holds its space.
            if (message.isTimer || message.cmd == 15) {
                message.pendingSave = false
                root.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                binding.likeImage.visibility = View.INVISIBLE
                root.isClickable = false
            } else {
                root.isClickable = true
                binding.likeImage.visibility = View.VISIBLE
                // Both the check mark and the background read pendingSave, so the row shows the
                // selection state stored on the message.
                binding.likeImage.isSelected = message.pendingSave
                root.setBackgroundColor(if (message.pendingSave) ContextCompat.getColor(context, R.color.multi_selected) else ContextCompat.getColor(context, R.color.transparent))
                root.setOnClickListener { v: View? -> if (adapter.toggleSelection(dto)) return@setOnClickListener }
            }
        }


        //timer message layout
        val context1 = binding.txtTextContent.context
        // linkUrl serves as the countdown label in the running state and as the warning text in
        // the not-started state.
        binding.linkUrl.maxWidth = adapter.contentMaxWidth
        // Timer rows take one of three states. Active with time left runs the countdown. Active
        // with none left hides the content and reports expiry. Not yet active blurs the content
        // behind a tap-to-start warning.
        if (message.isTimer) {
            binding.countTimerLayout.visibility = View.VISIBLE
            binding.linkUrl.visibility = View.VISIBLE

            if (message.isTimerActive()) {
                binding.topContentLayout.visibility = View.VISIBLE
                binding.blurTimerUnselected.visibility = View.GONE
                binding.blurTimerSelected.visibility = View.GONE

                val context = binding.txtTextContent.getContext()
                if (message.isTimer) {
                    binding.countTimerLayout.visibility = View.GONE
                    binding.blurTimerUnselected.visibility = View.GONE
                    binding.blurTimerSelected.visibility = View.GONE
                    binding.topContentLayout.visibility = View.VISIBLE
                    // Only status 3 and above run the countdown. Below 3, an active timer row
                    // shows its content with the count hidden.
                    if (message.status >= 3) {
                        val remain = message.timerRemaining
                        // Below 10000000, network time divided by 1000 is added to timerRemaining
                        // and stored through setTimerValue. Example: 30 with getNetworkTime()
                        // 1,700,000,000,000 gives 30 + 1,700,000,000 = 1,700,000,030. toInt keeps
                        // only the low 32 bits if the sum exceeds the Int range.
                        if (remain < 10000000) {
                            val expireTimer = remain + AppState.getNetworkTime() / 1000
                            message.setTimerValue(expireTimer.toInt())
                            adapter.onTimerExpired?.invoke(item, false)
                        }

                        //animation, from the timer value as it is now
                        val adjust = message.timerRemaining - AppState.getNetworkTime() / 1000
                        val anim_time = 1000 * adjust + SystemClock.elapsedRealtime()
                        // countdownAnimator is nullable. When it is null, no countdown is started
                        // and the block below never runs.
                        if (adjust > 0) {
                            binding.countTimerLayout.visibility = View.VISIBLE
                            binding.topContentLayout.visibility = View.VISIBLE
                            binding.blurTimerUnselected.visibility = View.GONE
                            binding.blurTimerSelected.visibility = View.GONE
                            // The block passed to start hides the content, shows blurTimerSelected
                            // and calls onMessageExpired. When it runs is decided by
                            // countdownAnimator.
                            adapter.countdownAnimator?.start(binding.linkUrl, anim_time, 1000) {
                                binding.countTimerLayout.visibility = View.GONE
                                binding.blurTimerUnselected.visibility = View.GONE
                                binding.blurTimerSelected.visibility = View.VISIBLE
                                binding.topContentLayout.visibility = View.GONE
                                adapter.onMessageExpired?.invoke(message)
                            }
                        } else {
                            // Already expired: any countdown still attached to this recycled
                            // linkUrl is cancelled before the expired state is shown.
                            // onMessageExpired is called again on each bind of such a row.
                            adapter.countdownAnimator?.cancel(binding.linkUrl)
                            binding.countTimerLayout.visibility = View.GONE
                            binding.blurTimerUnselected.visibility = View.GONE
                            binding.blurTimerSelected.visibility = View.VISIBLE
                            binding.topContentLayout.visibility = View.GONE
                            adapter.onMessageExpired?.invoke(message)
                        }
                    }
                } else {
                    binding.topContentLayout.visibility = View.VISIBLE
                    binding.blurTimerUnselected.visibility = View.GONE
                    binding.blurTimerSelected.visibility = View.GONE
                    binding.countTimerLayout.visibility = View.GONE
                }
            } else {
                // Not yet started: any running countdown on linkUrl is cancelled, and the warning
                // text shows the remaining duration with that duration highlighted in the action
                // colour.
                adapter.countdownAnimator?.cancel(binding.linkUrl)
                binding.topContentLayout.visibility = View.GONE
                binding.blurTimerUnselected.visibility = View.VISIBLE
                binding.blurTimerSelected.visibility = View.GONE
                val duration = AppUtils.formatDurationLong(context1, message.timerRemaining)
                val warningText = context1.resources.getString(R.string.msg_warning_timer, duration)
                binding.linkUrl.text = warningText
                val color: Int = ContextCompat.getColor(context1, R.color.msg_noti_alias_action_color)
                AppUtils.highlightText(binding.linkUrl, duration, color)
                // A tap on the blur adds network seconds to timerRemaining without the threshold
                // check, stores the result and calls onTimerExpired with true. In selection mode
                // the tap is ignored.
                binding.blurTimerUnselected.setOnClickListener {
                    if (adapter.selectionMode) {
                        return@setOnClickListener
                    }
                    val remain = message.timerRemaining
                    val expireTimer = remain + AppState.getNetworkTime() / 1000
                    message.setTimerValue(expireTimer.toInt())
                    adapter.onTimerExpired?.invoke(item, true)
                }
            }
        } else {
            // Non-timer rows still cancel countdowns, because a holder reused from a timer message
            // may have one running on linkUrl.
            adapter.countdownAnimator?.cancel(binding.linkUrl)
            binding.countTimerLayout.visibility = View.GONE
            binding.topContentLayout.visibility = View.VISIBLE
            binding.blurTimerUnselected.visibility = View.GONE
            binding.blurTimerSelected.visibility = View.GONE
        }

        //case search text highlight
        val highLightSearch = adapter.highlightText
        // TextUtils.isEmpty is true for null and for an empty string, so highlighting runs only
        // for a non-empty query.
        if (!TextUtils.isEmpty(highLightSearch)) {
            val query = adapter.highlightText!!
            highlightKeywords(query)
        }

        //links are made clickable only when devBuild is off
        if (!adapter.devBuild) {
            // A long press outside the links reaches the text view's own long-click listener below.
            LinkHelper.linkify(1, binding.txtTextContent).apply {
                // A tap on a link goes through onUrlClick, which lets selection consume it first.
                onLinkClickListener = { textView: TextView, url: String -> onUrlClick(this@TextReplyReceiveViewHolder, item, textView, url) }
                // A long press on a link is consumed and does nothing else.
                onLinkLongClickListener = { view: TextView, url: String -> consumeLinkLongClick(view, url) }
            }
        }
        // Set on every bind, so it replaces the listener left by the item this holder showed
        // before.
        binding.txtTextContent.setOnLongClickListener { view -> onContentLongClick(this, item, view) }
        binding.txtTextContent.setOnClickListener {
            // In selection mode a tap toggles selection. Otherwise a plain tap on the body raises
            // onMessageLongClick.
            if (adapter.toggleSelection(dto)) {
                return@setOnClickListener
            }
            adapter.onMessageLongClick?.invoke(item)
        }

        //reaction
        binding.reactionLayout.setOnClickListener {
            if (adapter.toggleSelection(dto)) {
                return@setOnClickListener
            }
            adapter.onItemMenuClick?.invoke(item)
        }
        // A tap on a chip follows the same rule as the reaction bar: selection first, then
        // onItemMenuClick.
        reactionAdapter.clickListener = {
            if (!adapter.toggleSelection(item as ChatContentBaseDto)) {
                adapter.onItemMenuClick?.invoke(item)
            }
        }
        //like button
        binding.ibLike.setOnLongClickListener { view -> onLikeLongClick(this, item, view) }
        binding.ibLike.setOnClickListener { view: View? ->
            if (adapter.toggleSelection(dto)) return@setOnClickListener
            // Passes the message and the row's current reaction type to onMessageAction.
            adapter.onMessageAction?.invoke(message, dto.reaction.typeReaction)
        }
        //reply block
        binding.rlTopReply.setOnClickListener { view: View? ->
            if (adapter.toggleSelection(dto)) return@setOnClickListener
            adapter.onItemDeleted?.invoke(item)
        }
        binding.frmChatContent.setOnLongClickListener { view -> onFrameLongClick(this, item, view) }
        // The avatar tap does not call toggleSelection, so it raises onContactSelected even in
        // selection mode.
        binding.avatar.setOnClickListener { view: View? ->
            adapter.onContactSelected?.invoke(pair.contacts)
        }
        // A tapped mention passes its sipId to onTextCopy unless selection consumes the tap.
        binding.txtTextContent.setMentionCallBack { sipId: String ->
            if (adapter.toggleSelection(dto)) {
                return@setMentionCallBack
            }
            adapter.onTextCopy?.invoke(sipId)
        }
        //signal last item bound
        if (position == CommonHelpers.sizeMinus(adapter.items, 1)) {
            adapter.onLastItemBound?.invoke()
        }
    }

    /**
     * Shared handlers for the row's listeners. Long-click handlers return whether the event is
     * handled, as View.OnLongClickListener expects.
     */
    companion object {
        // The forms the row's Java link listeners call.
        @JvmStatic
        fun onLinkLongClick(view: TextView, url: String): Boolean = consumeLinkLongClick(view, url)

        /**
         * This overload calls onUrlClick, so it returns true and behaves as a tap handler rather
         * than a long-press one.
         */
        @JvmStatic
        fun onLinkLongClick(holder: TextReplyReceiveViewHolder, item: ChatItem, view: TextView, url: String): Boolean =
            onUrlClick(holder, item, view, url)

        // The form the message menu (ReactionMenu) uses for the copy of this row.
        fun noOp(view: View) = emptyClick(view)

        /**
         * Smooth-scrolls the reaction list until the chip at index is in view.
         */
        @JvmStatic
        fun scrollReaction(holder: TextReplyReceiveViewHolder, index: Int) {
            holder.binding.reactionList.smoothScrollToPosition(index)
        }

        /**
         * Casts the row's context to Activity, so this throws if the views were inflated with a
         * context of another kind.
         */
        fun showPopup(holder: TextReplyReceiveViewHolder, position: Int) {
            ViewAnimations.playReaction(holder.binding.root.getContext() as Activity, holder.binding.ibLike, position)
        }

        fun emptyClick(view: View) {
        }

        /**
         * Returns false on every path, so the framework does not count the long press as handled.
         * Timer messages skip the callback. Otherwise the item and the content frame go to
         * onAvatarClick.
         */
        fun onFrameLongClick(holder: TextReplyReceiveViewHolder, item: ChatItem, view: View): Boolean {
            val chatDto = item as ChatContentBaseDto
            if (holder.adapter.toggleSelection(chatDto)) {
                return false
            }
            if (chatDto.message.isTimer) {
                return false
            }

            holder.adapter.onAvatarClick?.invoke(item, holder.binding.frmChatContent)
            return false
        }

        /**
         * Same steps as onFrameLongClick. bindLinkPreview attaches it to the preview box.
         */
        @JvmStatic
        fun onBubbleLongClick(holder: TextReplyReceiveViewHolder, item: ChatItem, view: View): Boolean {
            val chatDto = item as ChatContentBaseDto
            if (holder.adapter.toggleSelection(chatDto)) {
                return false
            }
            if (chatDto.message.isTimer) {
                return false
            }

            holder.adapter.onAvatarClick?.invoke(item, holder.binding.frmChatContent)
            return false
        }

        /**
         * Returns true on both paths, consuming the long press. Outside selection it passes the
         * item and the like button view to onItemViewClick.
         */
        @JvmStatic
        fun onLikeLongClick(holder: TextReplyReceiveViewHolder, item: ChatItem, view: View): Boolean {
            val chatDto = item as ChatContentBaseDto
            if (holder.adapter.toggleSelection(chatDto)) {
                return true
            }
            holder.adapter.onItemViewClick?.invoke(item, holder.binding.ibLike)
            return true
        }

        /**
         * Same steps as onFrameLongClick, and it passes frmChatContent rather than the pressed
         * text view.
         */
        @JvmStatic
        fun onContentLongClick(holder: TextReplyReceiveViewHolder, item: ChatItem, view: View): Boolean {
            val chatDto = item as ChatContentBaseDto
            if (holder.adapter.toggleSelection(chatDto)) {
                return false
            }
            if (chatDto.message.isTimer) {
                return false
            }
            holder.adapter.onAvatarClick?.invoke(item, holder.binding.frmChatContent)
            return false
        }

        /**
         * Returns true on both paths. Outside selection the url goes to the adapter's onUrlClick.
         */
        fun onUrlClick(holder: TextReplyReceiveViewHolder, item: ChatItem, textView: TextView, url: String): Boolean {
            val chatDto = item as ChatContentBaseDto
            if (holder.adapter.toggleSelection(chatDto)) {
                return true
            }
            holder.adapter.onUrlClick?.invoke(url)
            return true
        }

        /**
         * Returns true without acting, so the long press counts as handled.
         */
        fun consumeLinkLongClick(view: TextView, url: String): Boolean {
            return true
        }
    }

    //highlight the search keyword
    fun highlightKeywords(key: String) {
        // A new TextHighlighter is built on each call and attached only to the body text. Where
        // matches start and end is left to wordBoundaryMatcherAlt.
        val textHighlighter = TextHighlighter()
        textHighlighter.setHighlightColor(ContextCompat.getColor(binding.firstDate.context, R.color.tab_item_select))
        textHighlighter.addView(binding.txtTextContent)
        textHighlighter.setQueryOnViews(key, TextHighlighter.wordBoundaryMatcherAlt)
    }

    /**
     * Shows either the info label alone (cmd 15) or the body with an optional edit label. With
     * devBuild on, the body is rendered as Markdown through markwon and the method returns early.
     * Otherwise emoticons are replaced and the result is set as plain text. A null markwon in
     * devBuild leaves the view's previous text in place.
     */
    fun bindContent(item: ChatItem, markwon: Markwon?) {
        val context = binding.txtTextContent.context
        binding.txtTextContent.maxWidth = adapter.contentMaxWidth
        binding.info.maxWidth = adapter.contentMaxWidth

        val message = (item as ChatContentBaseDto).message
        // cmd 15 hides the quoted block, preview, reactions and body, then restyles info with a
        // fixed 14sp size, a fixed colour and half alpha.
        if (message.cmd == 15) {
            binding.rlTopReply.visibility = View.GONE
            binding.rootLinkLayout.visibility = View.GONE
            binding.reactionLayout.visibility = View.GONE
            binding.txtTextContent.visibility = View.GONE
            binding.info.visibility = View.VISIBLE
            binding.info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            binding.info.setTextColor(Color.parseColor("#CCFFFFFF"))
            binding.info.setAlpha(0.5f)
            binding.info.text = context.getString(R.string.chat_recall_state)
        } else {
            // Of the views the cmd 15 branch hid, this shows the quoted block and the body again.
            // rootLinkLayout and reactionLayout are set later by bindLinkPreview and
            // bindReactions.
            binding.rlTopReply.visibility = View.VISIBLE
            binding.txtTextContent.visibility = View.VISIBLE
            binding.txtTextContent.setAlpha(1.0f)
            // cmd 14 and 18 show the edit label in the layout's own style, which undoes any cmd 15
            // style left on a recycled holder.
            if (message.cmd == 14 || message.cmd == 18) {
                binding.info.visibility = View.VISIBLE
                binding.info.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize)
                binding.info.setTextColor(infoTextColors)
                binding.info.setAlpha(infoAlpha)
                binding.info.text = context.getString(R.string.chat_edit_state)
            } else {
                binding.info.visibility = View.GONE
            }
            binding.txtTextContent.modes = arrayOf(MentionMode.MODE_MENTION)
            binding.txtTextContent.setMentionStyle(R.color.mention_receive_color)
            val conversationType = item.conversation.type
            // The member name map is set only for conversation types 2 and 3. Other types keep
            // whatever map the view already holds.
            if (conversationType == 2 || conversationType == 3) {
                binding.txtTextContent.setMapListMember(adapter.nameMap)
            }
            binding.txtTextContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            // With devBuild on, bindItem also skips linkify, so link taps are not wired through
            // LinkHelper.
            if (adapter.devBuild) {
                markwon?.setMarkdown(binding.txtTextContent, EmojiReplacer.replaceEmoticons(message.body))
                return
            }
            binding.txtTextContent.text = EmojiReplacer.replaceEmoticons(message.body)
        }
    }

    /**
     * Fills the quoted block: cmdBody goes into replyAuthor, and the quoted author's alias goes
     * into timerTitle. item must be a ContactPairMessageItem, and a null item throws at the cast.
     */
    fun bindReply(item: ChatItem?) {
        val pair = item as TextReplyReceiveDto
        val message = pair.message
        val context = binding.replyAuthor.context
        val author = pair.contactsAuthorReply
        binding.replyAuthor.modes = arrayOf(MentionMode.MODE_MENTION)
        binding.replyAuthor.setMentionStyle(R.color.setting_item_text_color)
        val conversationType = pair.conversation.type
        if (conversationType == 2 || conversationType == 3) {
            binding.replyAuthor.setMapListMember(adapter.nameMap)
        }

        binding.replyAuthor.text = message.cmdBody
        binding.timerTitle.text = author.getAlias()
        // Example: contentMaxWidth 600 px with dimen_14 at 42 px gives 558 px for both text views.
        val maxWidth = adapter.contentMaxWidth - Preconditions.getDimenPx(context, R.dimen.dimen_14)
        binding.timerTitle.maxWidth = maxWidth
        binding.replyAuthor.maxWidth = maxWidth
        adapter.applyTextLayout(item, binding.rlTopReply, binding.txtTextContent)
        // The name-card icon shows only when cmdAnswer is neither null nor empty.
        binding.ivNameCard.visibility = if (!message.cmdAnswer.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Finds the links in the body and uses only the first. Without a stored linkTitle it starts
     * one asynchronous fetch and marks the dto flagged, so later binds do not fetch again. With a
     * title it shows the stored preview.
     */
    fun bindLinkPreview(item: ChatItem?) {
        val context = binding.rootLinkLayout.context
        val dto = item as ChatContentBaseDto
        val message = dto.message
        // Hidden first, so every early return leaves no preview from a recycled holder's previous
        // item.
        binding.rootLinkLayout.visibility = View.GONE
        val linkSpanList = LinkifyHelper.findLinks(message.body, 1)
        // cmd 15 rows never show a preview, even when their body contains a link.
        if (linkSpanList.size > 0 && message.cmd != 15) {
            val linkSpan = linkSpanList[0]
            if (TextUtils.isEmpty(message.linkTitle)) {
                // flagged stays true after onError or an empty title, since only onSuccess with a
                // title clears it.
                if (dto.flagged) return
                // The callback holds the item, the message and this holder. It writes to the
                // message and reports through the adapter rather than touching the holder's views.
                LinkPreviewLoader(LinkPreviewCallback(item, message, this)).load(linkSpan.url)
                dto.flagged = true
            } else {
                binding.rootLinkLayout.visibility = View.VISIBLE
                binding.linkDescription.maxWidth = adapter.contentMaxWidth
                binding.linkTitle.maxWidth = adapter.contentMaxWidth
                binding.thumbLink.maxWidth = adapter.contentMaxWidth
                binding.linkDescription.text = message.linkTitle
                binding.linkTitle.text = message.linkDomain
                // The thumbnail loads only when containsUrl finds a URL in it. On failure the
                // image view is hidden. Returning false from both listener methods lets Glide go
                // on with its usual handling of the result.
                if (LinkifyHelper.containsUrl(message.thumbnail)) {
                    binding.thumbLink.visibility = View.VISIBLE
                    Glide.with(context)
                        .load(message.thumbnail)
                        .centerCrop()
                        .placeholder(R.color.defaultAvatarColor)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                binding.thumbLink.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                return false
                            }
                        })
                        .into(binding.thumbLink)
                } else {
                    binding.thumbLink.visibility = View.GONE
                }

                binding.rootLinkLayout.setOnClickListener { view: View? ->
                    if (adapter.toggleSelection(dto)) {
                        return@setOnClickListener
                    }
                    adapter.onUrlClick?.invoke(linkSpan.url)
                }
                // A long press on the preview follows onBubbleLongClick.
                binding.rootLinkLayout.setOnLongClickListener { view -> onBubbleLongClick(this, item, view) }
            }
        }
    }

    /**
     * Receives the fetch result. On a non-empty title it clears flagged, copies title, domain,
     * thumbnail and description into the message, and calls onItemDeselected with the item. An
     * empty title changes nothing, and flagged stays set.
     */
    class LinkPreviewCallback(val item: ChatItem, val message: Messages, val holder: TextReplyReceiveViewHolder) : LinkPreviewListener {
        override fun onSuccess(metaData: LinkPreviewData) {
            if (!TextUtils.isEmpty(metaData.title)) {
                (item as ChatContentBaseDto).flagged = false
                message.linkTitle = metaData.title
                message.linkDomain = metaData.domain
                message.thumbnail = metaData.thumbnail
                message.linkDescription = metaData.description
                holder.adapter.onItemDeselected?.invoke(item)
            }
        }

        override fun onError(e: Exception) {
            "setLinkPreview $e"
        }
    }

    /**
     * Shows the reaction bar only for a positive count on a row that is not cmd 15, decides its
     * alignment from measured text widths, and then sets the like button's visibility and icon.
     */
    fun bindReactions(item: ChatItem) {
        val originDto = item as ChatContentBaseDto
        val cm = originDto.reaction
        val replyDto = item as TextReplyReceiveDto
        val message = originDto.message
        val context = binding.ibLike.context
        if (cm.count > 0 && message.cmd != 15) {
            binding.reactionLayout.visibility = View.VISIBLE
            binding.like.text = cm.count.toString()
            // Each text width is its paint-measured width plus fixed dp padding converted to px.
            // The bar is estimated as 17 dp per reaction, plus the count text, plus 25 dp.
            // Example: 3 reactions with count text 20 px at density 2 give 102 + 20 + 50 = 172 px.
            val textPaintchatcontent = binding.txtTextContent.paint.measureText(binding.txtTextContent.text.toString()) + DensityUtils.dpToPx(24, context)
            val textPaintname = binding.author.paint.measureText(binding.author.text.toString()) + DensityUtils.dpToPx(26, context)
            val textPaintdetail = binding.replyAuthor.paint.measureText(binding.replyAuthor.text.toString()) + DensityUtils.dpToPx(26, context)
            val width = DensityUtils.dpToPx(cm.listMessageReaction.size * 17, context) + binding.like.paint.measureText(binding.like.text.toString()) + DensityUtils.dpToPx(25, context)
            // The flag passed to alignViews is true only when the body, author and quoted texts
            // are all narrower than the bar estimate.
            AppUtils.alignViews(binding.root, binding.reactionLayout.id, binding.frmChatContent.id, textPaintchatcontent < width && textPaintname < width && textPaintdetail < width, false)
            // toMutableList makes a new list, so the chip adapter does not share the dto's list
            // object.
            reactionAdapter.updateData(cm.listMessageReaction.toMutableList())
        } else {
            binding.reactionLayout.visibility = View.GONE
            binding.ibLike.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new))
        }

        // The like button shows only on messages from others that are not cmd 15 and not timers,
        // and when neither the message type nor the conversation type is 9.
        if (!message.isFromSelf && message.cmd != 15 && !message.isTimer && message.type != 9 && originDto.conversation.type != 9) {
            binding.ibLike.visibility = View.VISIBLE
        } else {
            binding.ibLike.visibility = View.GONE
        }

        // Uses the icon for the user's own reaction type when isMyReaction is set, and the default
        // like icon otherwise. This replaces any icon set in the else branch above.
        val icon = if (cm.isMyReaction) {
            ContextCompat.getDrawable(context, AppUtils.getReactionIcon(cm.typeReaction))
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new)
        }
        binding.ibLike.setImageDrawable(icon)
    }

    // The name ChatAdapter rebinds the reactions by.
    fun bindReaction(item: ChatItem) = bindReactions(item)

    /**
     * Same as highlightKeywords, under the name some callers use.
     */
    fun highlightSearch(key: String) = highlightKeywords(key)

}
