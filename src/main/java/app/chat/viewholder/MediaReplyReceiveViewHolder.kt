/*
 * Binds one received chat row that replies to a media message: its date header, avatar, author
 * name, message text, a summary of the replied-to media, reactions, link preview, selection state
 * and timer overlay. bind reads shared state from ChatAdapter (widths, selection mode, highlight
 * keyword and callbacks), then calls bindTextContent, bindMediaReply, bindReactions and
 * bindLinkPreview in that order before the selection and timer code. Most handlers first pass the
 * item to adapter.toggleSelection and fire an adapter callback only when it returns false.
 * LinkPreviewCallback writes fetched link metadata back into the message so a later bind shows it
 * from the message. The companion gives the row's Java listener classes static entry points into
 * the holder.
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
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.MessageReaction
import com.galdarel.messenger.data.db.table.Messages
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto as ChatItem
import app.chat.item.dto.ReplyFileDto as MediaReplyReceiveDto
import app.chat.item.reaction.ReactionAdapter
import app.linkify.LinkSpan
import app.linkify.LinkifyHelper
import app.ui.binding.ItemChatMediaReplyReceiveBinding
import app.ui.mention.span.EmojiReplacer
import app.ui.mention.span.MentionMode
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import app.ui.util.TextHighlighter
import app.ui.util.ViewAnimations
import app.util.AppState
import app.util.Preconditions
import io.noties.markwon.Markwon
import library.text.LinkHelper
import app.pin.widget.view.linkpreview.LinkMetaData
import app.pin.widget.view.linkpreview.LinkPreviewLoader.Callback as LinkPreviewListener
import app.pin.widget.view.linkpreview.LinkPreviewLoader
import jp.wasabeef.glide.transformations.RoundedCornersTransformation as RoundedCorners

class MediaReplyReceiveViewHolder(
    private val itemBinding: ItemChatMediaReplyReceiveBinding, @JvmField val adapter: ChatAdapter
) : BaseChatViewHolder<ChatItem>(itemBinding), ChatRowBinder<ChatItem> {

    /**
     * One ReactionAdapter per holder, starting empty. bindReactions replaces its data whenever the
     * reaction count is positive, and bind reassigns its click listener on every bind.
     */
    private val reactionAdapter = ReactionAdapter(
        itemBinding.root.context, ArrayList<MessageReaction>()
    )

    /**
     * Captured once, at construction, from the inflated layout before any bind changes the view.
     * bindTextContent restores these colours after a recalled message has set a fixed colour on
     * the same recycled view.
     */
    private val stateTextColors = itemBinding.stateContentText.textColors

    /**
     * TextView.textSize is in pixels, which is why bindTextContent restores it with
     * COMPLEX_UNIT_PX rather than SP.
     */
    private val stateTextSize = itemBinding.stateContentText.textSize

    init {
        // The reaction chips scroll horizontally, and scrollReaction in the companion moves this
        // list by index.
        itemBinding.reactionList.layoutManager = LinearLayoutManager(
            itemBinding.reactionList.context, LinearLayoutManager.HORIZONTAL, false
        )
        itemBinding.reactionList.adapter = reactionAdapter
    }


    /**
     * Runs on every (re)bind of a recycled view, so each branch sets visibility, text and
     * listeners on both sides. That way nothing from the previous item survives.
     */
    override fun bind(position: Int, item: ChatItem) {
        // Margins depend on where the item sits in its run of messages, which the adapter works
        // out from position and item.
        adapter.applyItemMargins(position, item, itemView)

        // Kept for the author-name rule below; the avatar check calls getItemGroupPosition again
        // with the same arguments.
        val groupPosition = adapter.getItemGroupPosition(position, item)
        // These `as` casts throw ClassCastException if the adapter binds any item here that is not
        // a ReplyFileDto, so the adapter must route only that type to this holder.
        val messageDto = item as ChatContentBaseDto
        val message = messageDto.message
        val shouldShowDate = adapter.shouldShowDate(position, message)
        // The time is shown either where the adapter decides a date break belongs, or on the item
        // that equals adapter.chatDtoSelected.
        if (shouldShowDate || (adapter.hasChatDtoSelected() && item == adapter.chatDtoSelected)) {
            itemBinding.firstDateText.visibility = View.VISIBLE
            itemBinding.firstDateText.text = DeviceUtils.formatTime(
                itemBinding.firstDateText.context, message.time
            )
        } else {
            itemBinding.firstDateText.visibility = View.GONE
            // The text is cleared as well as hidden, so a recycled view carries no earlier date.
            itemBinding.firstDateText.text = "".intern()
        }

        // Avatar is shown for group positions 0 and 3 only
        when (adapter.getItemGroupPosition(position, item)) {
            0, 3 -> {
                itemBinding.avatarView.visibility = View.VISIBLE
                itemBinding.avatarView.setAvatar((item as MediaReplyReceiveDto).contacts)
            }

            else -> {
                // INVISIBLE rather than GONE keeps the avatar's width reserved, so bubbles without
                // an avatar line up with those that have one.
                itemBinding.avatarView.visibility = View.INVISIBLE
            }
        }

        itemBinding.authorText.setWidth(adapter.contentWidth)
        val replyDto = item as MediaReplyReceiveDto
        val conversation = replyDto.conversation
        val context = itemBinding.authorText.context
        // Author name only for conversation types 2, 3 and 9 at group positions 0 and 1
        val shouldShowName = when (conversation.type) {
            2, 3, 9 -> {
                groupPosition == 0 || groupPosition == 1
            }

            else -> {
                false
            }
        }
        if (shouldShowName) {
            itemBinding.authorText.visibility = View.VISIBLE
        } else {
            itemBinding.authorText.visibility = View.GONE
        }

        itemBinding.authorText.text = replyDto.contacts.alias
        // The author name may use the content max width minus dimen_66 in pixels. For example, if
        // dimen_66 resolves to 198px, an 800px maximum leaves 602px.
        itemBinding.authorText.maxWidth =
            adapter.contentMaxWidth - Preconditions.dimenToPx(context, R.dimen.dimen_66)

        // The status changes from 7 to 6 on the shared message object before onItemRead fires. A
        // later rebind of the same message therefore no longer matches 7 and does not report it
        // again.
        if (message.status == 7) {
            message.status = 6
            adapter.onItemRead?.invoke(item)
        }

        // The order matters here. bindTextContent hides the reaction and link layouts for cmd 15,
        // then bindReactions and bindLinkPreview set those same layouts' visibility again from
        // their own rules.
        bindTextContent(item, adapter.markwon)
        bindMediaReply(item)
        bindReactions(item)
        bindLinkPreview(item)

        val selectionContext = itemBinding.checkSelectedImage.context
        // This has three cases. Outside selection mode the check is hidden; for timer or cmd 15
        // messages the check is INVISIBLE (space kept) and the row can't be picked; otherwise the
        // check and background follow pendingSave.
        if (!adapter.selectionMode) {
            // pendingSave is cleared whenever the row binds outside selection mode, so a later
            // selection mode starts with this message unchecked.
            message.pendingSave = false
            itemView.setBackgroundColor(ContextCompat.getColor(selectionContext, R.color.transparent))
            itemBinding.checkSelectedImage.visibility = View.GONE
            itemView.isClickable = false
        } else if (message.isTimer || message.cmd == 15) {
            message.pendingSave = false
            itemView.setBackgroundColor(ContextCompat.getColor(selectionContext, R.color.transparent))
            itemBinding.checkSelectedImage.visibility = View.INVISIBLE
            itemView.isClickable = false
        } else {
            itemView.isClickable = true
            itemBinding.checkSelectedImage.visibility = View.VISIBLE
            itemBinding.checkSelectedImage.isSelected = message.pendingSave
            if (message.pendingSave) {
                itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        selectionContext, R.color.multi_selected
                    )
                )
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(selectionContext, R.color.transparent))
            }
            // A new listener is built on each bind, capturing the item just bound.
            itemView.setOnClickListener(MediaReplyReceiveClickListener(this@MediaReplyReceiveViewHolder, item))
        }

        val contentContext = itemBinding.txtTextContent.context

        itemBinding.timerTitleText.maxWidth = adapter.contentMaxWidth

        // Timer messages show either the content with a countdown (isTimerActive) or a blurred
        // overlay with a warning that starts the timer on tap. Non-timer messages always show the
        // content.
        if (message.isTimer) {
            itemBinding.countTimerLayout.visibility = View.VISIBLE
            itemBinding.timerTitleText.visibility = View.VISIBLE
            if (message.isTimerActive()) {
                itemBinding.topContentLayout.visibility = View.VISIBLE
                itemBinding.blurTimerUnselectLayout.visibility = View.GONE
                itemBinding.blurTimerSelectedLayout.visibility = View.GONE

                val timerContext = itemBinding.txtTextContent.context

                if (message.isTimer) {
                    itemBinding.countTimerLayout.visibility = View.GONE
                    itemBinding.blurTimerUnselectLayout.visibility = View.GONE
                    itemBinding.blurTimerSelectedLayout.visibility = View.GONE
                    itemBinding.topContentLayout.visibility = View.VISIBLE

                    // The countdown runs only once the message has been read
                    if (message.status >= 3) {
                        // Below this threshold, timerRemaining is turned into an absolute time.
                        // For example, a network time of 5,000,000 ms is 5000 s, and with
                        // timerRemaining 30 that gives timerValue 5030. onTimerExpired is then
                        // told with false.
                        if (message.timerRemaining < 10000000) {
                            message.timerValue =
                                ((AppState.getNetworkTime() / 1000) + message.timerRemaining).toInt()
                            adapter.onTimerExpired?.invoke(item, false)
                        }

                        // This gives the seconds left as timerRemaining minus the network time in
                        // seconds. For example, timerRemaining 5030 at 5,000,000 ms leaves 30 s,
                        // so triggerAtMillis is elapsedRealtime plus 30000.
                        // SystemClock.elapsedRealtime is not moved by wall-clock changes.
                        val timerValue =
                            message.timerRemaining - AppState.getNetworkTime() / 1000L
                        val triggerAtMillis =
                            SystemClock.elapsedRealtime() + 1000L * timerValue

                        if (timerValue > 0) {
                            itemBinding.countTimerLayout.visibility = View.VISIBLE
                            itemBinding.topContentLayout.visibility = View.VISIBLE
                            itemBinding.blurTimerUnselectLayout.visibility = View.GONE
                            itemBinding.blurTimerSelectedLayout.visibility = View.GONE

                            // The countdown ticks every 1000 ms on timerTitleText. If the adapter
                            // has no countdownAnimator, the layout still shows but nothing counts
                            // down.
                            adapter.countdownAnimator?.start(
                                itemBinding.timerTitleText,
                                triggerAtMillis,
                                1000L,
                                MediaReplyReceiveTimerCallback(timerContext, this@MediaReplyReceiveViewHolder, item)
                            )

                        } else {
                            // If time has run out, any countdown left on this recycled TextView is
                            // stopped. The content is swapped for the selected blur overlay, and
                            // the adapter is told through onMessageExpired.
                            adapter.countdownAnimator?.cancel(itemBinding.timerTitleText)
                            itemBinding.countTimerLayout.visibility = View.GONE
                            itemBinding.blurTimerUnselectLayout.visibility = View.GONE
                            itemBinding.blurTimerSelectedLayout.visibility = View.VISIBLE
                            itemBinding.topContentLayout.visibility = View.GONE

                            adapter.onMessageExpired?.invoke(message)
                        }
                    }
                } else {
                    itemBinding.topContentLayout.visibility = View.VISIBLE
                    itemBinding.blurTimerUnselectLayout.visibility = View.GONE
                    itemBinding.blurTimerSelectedLayout.visibility = View.GONE
                    itemBinding.countTimerLayout.visibility = View.GONE
                }
            } else {
                // The timer has not started yet. The content stays hidden behind the unselected
                // blur until the user taps it.
                itemBinding.topContentLayout.visibility = View.GONE
                itemBinding.blurTimerUnselectLayout.visibility = View.VISIBLE
                itemBinding.blurTimerSelectedLayout.visibility = View.GONE

                // The formatted duration goes into the warning string and is then recoloured
                // inside it. The highlight matches the exact timerText it was built from.
                val timerText = AppUtils.formatDurationLong(contentContext, message.timerRemaining)
                val originalText =
                    contentContext.resources.getString(R.string.msg_warning_timer, timerText)
                itemBinding.timerTitleText.text = originalText

                AppUtils.highlightText(
                    itemBinding.timerTitleText,
                    timerText,
                    ContextCompat.getColor(
                        contentContext, R.color.msg_noti_alias_action_color
                    )
                )

                // Tapping the overlay goes to onMessageTimerClick, which ignores taps in selection
                // mode.
                itemBinding.blurTimerUnselectLayout.setOnClickListener {
                    onMessageTimerClick(message, item, it)
                }
            }
        } else {
            itemBinding.countTimerLayout.visibility = View.GONE
            itemBinding.topContentLayout.visibility = View.VISIBLE
            itemBinding.blurTimerUnselectLayout.visibility = View.GONE
            itemBinding.blurTimerSelectedLayout.visibility = View.GONE
        }

        val keyword = adapter.highlightText
        // The highlight runs only for a non-empty keyword; orEmpty just satisfies the non-null
        // parameter.
        if (keyword.isNullOrEmpty().not()) {
            highlightKeyword(keyword.orEmpty())
        }
        // Outside dev builds, a LinkHelper with the chat menu listener and mention handler is
        // attached to the text view.
        if (!adapter.isDevBuild) {
            val viewHelper = LinkHelper.linkify(1, itemBinding.txtTextContent)
            viewHelper.onLinkClickListener =
                ChatMenuTextChangeListener(this@MediaReplyReceiveViewHolder, item)
            // The long-click handler is a shared single instance, while the click listener is
            // built per bind with the current item.
            viewHelper.onLinkLongClickListener = MentionTextHandler.INSTANCE

        }

        // All listeners below are reassigned on each bind. Handlers that read
        // bindingAdapterPosition look the item up again when the click happens, rather than using
        // the captured item.
        itemBinding.txtTextContent.setOnLongClickListener(ChatMenuLongClickListener(this@MediaReplyReceiveViewHolder))
        itemBinding.txtTextContent.setOnClickListener(this::onItemClick)
        itemBinding.reactionLayout.setOnClickListener(this::onItemLongClick)
        // A tap on a reaction chip behaves like onItemLongClick. It toggles selection if selection
        // takes it, and otherwise opens the item menu.
        reactionAdapter.cliclItemListener = cliclItemListener@{
            val bindingPosition = bindingAdapterPosition
            // A negative position (RecyclerView.NO_POSITION) means the holder is detached or
            // pending a layout, so the click is dropped.
            if (bindingPosition < 0) return@cliclItemListener
            // items!! throws if the adapter's list is null.
            val any = adapter.items!![bindingPosition]
            val messageDto = any as ChatContentBaseDto
            val selectionMode = adapter.toggleSelection(messageDto)
            if (selectionMode.not()) {
                adapter.onItemMenuClick?.invoke(messageDto)
            }

        }
        itemBinding.ibLike.setOnLongClickListener(WidgetLongClickListener(this@MediaReplyReceiveViewHolder))
        itemBinding.ibLike.setOnClickListener(this::onReactionClick)
        // The reply block's tap goes to onAvatarClick, which calls adapter.onItemDeleted when
        // selection does not take the tap.
        itemBinding.llReplyMsg.setOnClickListener(this::onAvatarClick)
        itemBinding.frmChatContent.setOnLongClickListener(ContactLongClickListener(this@MediaReplyReceiveViewHolder))
        // The avatar's plain tap goes to onAvatarLongClick, which skips the selection check.
        itemBinding.avatarView.setOnClickListener { view ->
            onAvatarLongClick(item, view)
        }
        // A tapped mention hands its sipId to onSipIdClick.
        itemBinding.txtTextContent.setMentionCallBack { sipId -> onSipIdClick(item, sipId) }

        // Binding the last item asks for the next page
        if (position == adapter.items!!.size - 1) {
            // This fires when the bound position equals the last index of adapter.items.
            adapter.onLastItemBound?.invoke()
        }

    }

    /**
     * Only the first link found in the body is used. With no cached title the preview is fetched
     * once; with a cached title it is drawn from the message fields. The layout is hidden first,
     * so a message without links shows no preview.
     */
    fun bindLinkPreview(item: ChatItem) {
        val context = itemBinding.rootLinkLayout.context
        val messageDto = item as ChatContentBaseDto
        val message = messageDto.message
        itemBinding.rootLinkLayout.visibility = View.GONE
        val links = LinkifyHelper.findLinks(message.body, 1)
        if (links.size > 0) {
            val link = links[0]
            if (TextUtils.isEmpty(message.linkTitle)) {
                // flagged marks a load already in flight for this dto. Rebinding during a load
                // does not start a second one.
                if (messageDto.flagged) return
                val loader = LinkPreviewLoader(
                    LinkPreviewCallback(
                        item,
                        message,
                        this@MediaReplyReceiveViewHolder
                    )
                )
                // The loader reports back to LinkPreviewCallback, which stores the result on the
                // message.
                loader.load(link.url)
                messageDto.flagged = true

            } else {
                itemBinding.rootLinkLayout.visibility = View.VISIBLE
                itemBinding.linkTitleText.maxWidth = adapter.contentMaxWidth
                itemBinding.linkUrlText.maxWidth = adapter.contentMaxWidth
                itemBinding.linkThumbImage.maxWidth = adapter.contentMaxWidth
                itemBinding.linkTitleText.setText(message.linkTitle)
                itemBinding.linkUrlText.setText(message.linkDomain)
                // The thumbnail is only fetched when the stored value contains a URL; otherwise
                // the image slot is removed.
                if (LinkifyHelper.containsUrl(message.thumbnail)) {
                    itemBinding.linkThumbImage.visibility = View.VISIBLE
                    Glide.with(context).load(message.thumbnail).centerCrop()
                        .placeholder(R.color.defaultAvatarColor).listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // If loading fails, the image slot is hidden. Returning false
                                // still lets Glide handle the failure on the target as usual.
                                itemBinding.linkThumbImage.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide set the drawable on the view.
                                return false
                            }
                        }).into(itemBinding.linkThumbImage)

                } else {
                    itemBinding.linkThumbImage.visibility = View.GONE
                }
                itemBinding.rootLinkLayout.setOnClickListener { v ->
                    onLinkPreviewClick(
                        item, link, v
                    )
                }
                // A long press on the preview opens the chat menu for this item.
                itemBinding.rootLinkLayout.setOnLongClickListener(
                    ChatMenuItemLongClickListener(
                        this@MediaReplyReceiveViewHolder, item
                    )
                )
            }
        }
    }

    /**
     * Receives the result of one preview load for one message. It holds the item and message it
     * was created for, not the holder's current binding, so a late result still lands on the right
     * message.
     */
    class LinkPreviewCallback(
        private val item: ChatItem,
        private val message: Messages,
        private val holder: MediaReplyReceiveViewHolder
    ) : LinkPreviewListener {
        /**
         * A result with an empty title is ignored and leaves flagged true, so bindLinkPreview will
         * not try again for that dto. A titled result clears flagged, stores title, domain,
         * thumbnail and description, and invokes the adapter's onItemDeselected with the item.
         */
        override fun onLinkPreviewLoaded(data: LinkMetaData) {
            if (!TextUtils.isEmpty(data.title)) {
                // Loading finished, so the item may request a preview again
                val messageDto = item as ChatContentBaseDto
                messageDto.flagged = false
                message.linkTitle = data.title
                message.linkDomain = data.domain
                message.thumbnail = data.thumbnail
                message.linkDescription = data.description
                holder.adapter.onItemDeselected?.invoke(item)
            }
        }

        /**
         * On error, flagged also stays true, so this dto gets no further load attempts from
         * bindLinkPreview.
         */
        override fun onLinkPreviewError(e: Exception) {
            val text = "setLinkPreview $e"
        }
    }

    /**
     * Starts the timer from the blur overlay. It stores network seconds plus timerRemaining, as in
     * bind, then calls onTimerExpired with true; selection mode ignores the tap.
     */
    private fun onMessageTimerClick(message: Messages, item: ChatItem, view: View) {
        if (adapter.selectionMode) {
            return
        }
        message.timerValue = ((AppState.getNetworkTime() / 1000) + message.timerRemaining).toInt()
        adapter.onTimerExpired?.invoke(item, true)
    }

    /**
     * This is the tap on the message text. In selection mode toggleSelection consumes it;
     * otherwise adapter.onMessageLongClick gets the current dto.
     */
    private fun onItemClick( v: View?) {
        if (bindingAdapterPosition < 0) return
        val messageDto = adapter.items!![bindingAdapterPosition] as ChatContentBaseDto
        if (adapter.toggleSelection(messageDto)) {
            return
        }
        adapter.onMessageLongClick?.invoke(messageDto)
    }

    /**
     * Wired to the reaction layout's tap. When selection does not take the tap,
     * adapter.onItemMenuClick gets the current dto.
     */
    private fun onItemLongClick(  v: View?) {
        if (bindingAdapterPosition < 0) return
        val messageDto = adapter.items!![bindingAdapterPosition] as ChatContentBaseDto
        val selectionMode = adapter.toggleSelection(messageDto)
        if (selectionMode) {
            return
        }
        adapter.onItemMenuClick?.invoke(messageDto)
    }

    /**
     * Every path returns false, so the long press is reported as not consumed. The like view is
     * passed to onItemViewClick as the anchor.
     */
    fun onLikeLongClick(  v: View?): Boolean {
        return false.also {
            if (bindingAdapterPosition < 0) return false
            val messageDto = adapter.items!![bindingAdapterPosition] as ChatContentBaseDto
            val selectionMode = adapter.toggleSelection(messageDto)
            if (selectionMode) {
                return false
            }
            adapter.onItemViewClick?.invoke(messageDto, itemBinding.ibLike)
        }
    }

    /**
     * Passes the message and the dto's current reaction type to onMessageAction when selection
     * does not take the tap.
     */
    private fun onReactionClick( v: View) {
        if (bindingAdapterPosition < 0) return
        val messageDto = adapter.items!![bindingAdapterPosition] as ChatContentBaseDto
        if (adapter.toggleSelection(messageDto)) {
            return
        }
        val message = messageDto.message
        adapter.onMessageAction?.invoke(
            message, messageDto.reaction.typeReaction
        )
    }

    private fun onAvatarClick( v: View) {
        if (bindingAdapterPosition < 0) return
        val messageDto = adapter.items!![bindingAdapterPosition] as ChatContentBaseDto
        if (adapter.toggleSelection(messageDto)) {
            return
        }
        adapter.onItemDeleted?.invoke(messageDto)
    }

    /**
     * Called through the companion from the content's long-click listener. It returns false on
     * every path and passes frmChatContent to onAvatarClick as the anchor.
     */
    fun onContentLongClick(v: View) :Boolean{
        return false.also {
            if (bindingAdapterPosition < 0) return false
            val messageDto = adapter.items!![bindingAdapterPosition] as ChatContentBaseDto
            val selectionMode = adapter.toggleSelection(messageDto)
            if (selectionMode) {
                return false
            }
            adapter.onAvatarClick?.invoke(messageDto, itemBinding.frmChatContent)
        }
    }

    /**
     * Unlike the position-based handlers, this uses the item given by the caller. Timer messages
     * stop after the selection toggle and fire no callback.
     */
    fun onLongPressMessage(item: ChatItem,v: View) :Boolean{
        return false.also {
            val messageDto = item as ChatContentBaseDto
            val selectionMode = adapter.toggleSelection(messageDto)
            if (selectionMode) {
                return false
            }
            if (messageDto.message.isTimer) return false
            adapter.onAvatarClick?.invoke(item, itemBinding.frmChatContent)
        }
    }

    /**
     * Same as onLongPressMessage, but it resolves the item from bindingAdapterPosition and drops
     * clicks from detached holders.
     */
    fun onReplyLongClick( v: View) :Boolean {
        return false.also {
            if (bindingAdapterPosition < 0) return false
            val messageDto = adapter.items!![bindingAdapterPosition] as ChatContentBaseDto
            val selectionMode = adapter.toggleSelection(messageDto)
            if (selectionMode) {
                return false
            }
            if (messageDto.message.isTimer) return false
            adapter.onAvatarClick?.invoke(messageDto, itemBinding.frmChatContent)
        }
    }

    /**
     * Returns true on both paths, so the long press on the link is always consumed. Outside
     * selection, the URL goes to onUrlClick.
     */
    fun onLinkLongClick(
        item: ChatItem,
        view: TextView?,
        url: String
    ) :Boolean{
        val messageDto = item as ChatContentBaseDto
        val selectionMode = adapter.toggleSelection(messageDto)
        if (selectionMode) {
            return true
        }
        adapter.onUrlClick?.invoke(url)
        return true
    }

    /**
     * There is no selection check here, so tapping the avatar reaches onContactSelected even in
     * selection mode.
     */
    private fun onAvatarLongClick(item: ChatItem, view: View?) {
        adapter.onContactSelected?.invoke((item as MediaReplyReceiveDto).contacts)
    }

    /**
     * A mention tap is taken by selection first; otherwise the sipId goes to onTextCopy.
     */
    private fun onSipIdClick(item: ChatItem, sipId: String) {
        val selectionMode = adapter.toggleSelection(item as ChatContentBaseDto)
        if (selectionMode) return
        adapter.onTextCopy?.invoke(sipId)
    }

    /**
     * Opens the preview's link (the first link in the body) through onUrlClick unless selection
     * takes the tap.
     */
    private fun onLinkPreviewClick(
        item: ChatItem,
        linkSpec: LinkSpan,
        view: View?
    ) {
        val selectionMode = adapter.toggleSelection(item as ChatContentBaseDto)
        if (selectionMode) return
        adapter.onUrlClick?.invoke(linkSpec.url)
    }

    fun showReactionPicker(yPos: Int) {
        // This cast throws ClassCastException if the row was inflated with a context that is not
        // an Activity.
        val activity = itemBinding.root.context as Activity
        ViewAnimations.playReaction(activity, itemBinding.ibLike, yPos)
    }

    /**
     * The reaction list and count appear only when the count is positive and the message is not
     * cmd 15. The like button's icon is the viewer's own reaction type when isMyReaction is set,
     * and the default like icon otherwise.
     */
    fun bindReactions(item: ChatItem) {

        val messageDto = item as ChatContentBaseDto
        val reaction = messageDto.reaction
        val message = messageDto.message

        val context = itemBinding.ibLike.context
        if (reaction.count > 0 && message.cmd != 15) {
            itemBinding.reactionLayout.visibility = View.VISIBLE
            itemBinding.likeText.text = reaction.count.toString()
            // toList hands the adapter a new list, so later changes to the dto's list do not reach
            // it until the next bind.
            reactionAdapter.updateData(reaction.listMessageReaction.toList())
        } else {
            itemBinding.reactionLayout.visibility = View.GONE
            itemBinding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.ic_reaction_like_new
                )
            )
        }

        // Like is hidden for own, recalled and timer messages and for conversation type 9
        if (message.isFromSelf || message.cmd == 15 || message.isTimer || messageDto.conversation.type == 9) {
            itemBinding.ibLike.visibility = View.GONE
        } else {
            itemBinding.ibLike.visibility = View.VISIBLE
        }
        // This runs after the branch above and so decides the final icon in both cases.
        if (reaction.isMyReaction) {
            itemBinding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(
                    context, AppUtils.getReactionIcon(reaction.typeReaction)
                )
            )
        } else {
            itemBinding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.ic_reaction_like_new
                )
            )
        }
    }

    /**
     * A do-nothing target that fits View-taking listener slots.
     */
    fun noOp( v: View?) = Unit

    /**
     * Fills the reply header with a short summary of the replied-to message: a thumbnail, sticker,
     * voice icon or file icon, plus a text. The text width shrinks by the space the chosen icon
     * takes, and the adapter's applyTextLayout finishes the layout.
     */
    fun bindMediaReply(item: ChatItem) {

        val replyDto = item as MediaReplyReceiveDto
        val message = replyDto.message
        val contactRep = replyDto.contactsAuthorReply

        val context = itemBinding.contentReplyText.context
        var maxWidth = adapter.contentMaxWidth
        // The starting width is the content max width minus dimen_66 in pixels; each branch below
        // subtracts more for its icon.
        maxWidth -= Preconditions.dimenToPx(context, R.dimen.dimen_66)
        itemBinding.contentReplyText.maxWidth = maxWidth
        itemBinding.authorReplyText.maxWidth = maxWidth
        val fileItems = replyDto.files
        val sizeFile = fileItems.size
        // These three defaults are reset before the branches, because a recycled view may carry
        // another type's visibility.
        itemBinding.headerReplyFileLayout.visibility = View.VISIBLE
        itemBinding.fileThumbImage.visibility = View.VISIBLE
        itemBinding.voiceImage.visibility = View.GONE

        val strContent: String
        // Message types: 2 image, 3 video, 9 sticker, 10 file, 11 voice
        when (message.type) {

            // For images and videos, the text is a counted string when more than one file is
            // attached. For example, three image files use txt_count_image with 3, while one video
            // uses txt_video.
            2, 3 -> {
                itemBinding.fileThumbImage.visibility = View.GONE
                itemBinding.imageReply.visibility = View.VISIBLE
                strContent = if (sizeFile > 1) {
                    when (message.type) {
                        2 -> {
                            context.getString(R.string.txt_count_image, sizeFile)
                        }

                        else -> {
                            context.getString(R.string.txt_count_video, sizeFile)
                        }
                    }
                } else {
                    when (message.type) {
                        2 -> {
                            context.getString(R.string.txt_image)
                        }

                        else -> {
                            context.getString(R.string.txt_video)
                        }
                    }
                }

                val ctx = itemBinding.imageReply.context

                // With no files, a placeholder background shows instead of loading anything.
                if (fileItems.isEmpty()) {
                    itemBinding.imageReply.background = ContextCompat.getDrawable(
                        ctx, R.drawable.bg_multi_item_image
                    )
                } else {
                    val fileItem = fileItems[0]

                    // The stored thumbnail is preferred, and the local file path is used only when
                    // the thumbnail is empty.
                    val path = if (fileItem.file.thumbnail.isEmpty()) {
                        fileItem.file.localPath
                    } else {
                        fileItem.file.thumbnail
                    }

                    val radius = ctx.resources.getDimensionPixelSize(R.dimen.dimen_4)
                    // CenterCrop runs before the rounded corners, so the corners are cut on the
                    // final cropped bitmap with a dimen_4 radius.
                    val multiTransformation = MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(
                            radius,
                            0,
                            RoundedCorners.CornerType.ALL
                        )
                    )
                    Glide.with(ctx).load(path).apply(RequestOptions.bitmapTransform(multiTransformation))
                        .listener(MediaReplyReceiveImageLoadListener(this@MediaReplyReceiveViewHolder, ctx))
                        .into(itemBinding.imageReply)
                }

                // This reserves 66dp for the image, converted to pixels. At density 3.0 that is
                // 198px taken from maxWidth.
                maxWidth -= DeviceUtils.dpToPx(context.resources, 66F).toInt()
            }

            9 -> {
                itemBinding.fileThumbImage.visibility = View.GONE
                itemBinding.imageReply.visibility = View.VISIBLE
                strContent = context.getString(R.string.sticker_default_text)
                // The sticker path is cmdBody under the app's assets folder, loaded as a bitmap.
                val path = "file:///android_asset/" + message.cmdBody
                // Loaded as a bitmap into the same imageReply view the image and video branch
                // uses.
                Glide.with(context).asBitmap().load(path).into(itemBinding.imageReply)

                maxWidth -= DeviceUtils.dpToPx(context.resources, 66F).toInt()
            }

            // Voice replies hide the whole file header and show only the voice icon, reserving
            // 50dp.
            11 -> {
                itemBinding.imageReply.visibility = View.GONE
                strContent = context.getString(R.string.voice_message_default_text)
                itemBinding.voiceImage.visibility = View.VISIBLE
                itemBinding.headerReplyFileLayout.visibility = View.GONE
                maxWidth -= DeviceUtils.dpToPx(context.resources, 50F).toInt()
            }

            10 -> {
                itemBinding.imageReply.visibility = View.GONE
                // For files, cmdBody is shown as the reply text next to a fixed file icon.
                strContent = message.cmdBody
                itemBinding.fileThumbImage.setImageResource(R.drawable.ic_topfile)
                maxWidth -= DeviceUtils.dpToPx(context.resources, 50F).toInt()
            }

            else -> {
                // Any other type gets a thumbnail from the first file's name, or from cmdBody when
                // there are no files.
                itemBinding.imageReply.visibility = View.GONE
                strContent = message.cmdBody
                maxWidth -= DeviceUtils.dpToPx(context.resources, 50F).toInt()
                if (fileItems.size > 0) {
                    Preconditions.loadImage(itemBinding.fileThumbImage, fileItems[0].file.fileName)
                } else {
                    Preconditions.loadImage(itemBinding.fileThumbImage, message.cmdBody)
                }
            }
        }

        itemBinding.contentReplyText.text = strContent
        itemBinding.authorReplyText.text = contactRep.alias
        // This overwrites the widths set above with the width reduced for the chosen icon.
        itemBinding.contentReplyText.maxWidth = maxWidth
        itemBinding.authorReplyText.maxWidth = maxWidth

        // Apply text layout for reply message
        val replyMessageLayout = itemBinding.llReplyMsg
        val textContentView = itemBinding.txtTextContent
        adapter.applyTextLayout(item, replyMessageLayout, textContentView)
    }

    /**
     * Draws the message body or, for cmd 15, only the recall notice. Every view it changes for one
     * case is reset for the other, because recycled views carry the last item's state.
     */
    fun bindTextContent(item: ChatItem, markwon: Markwon?) {
        val context = itemBinding.txtTextContent.context
        var maxWidth = adapter.contentMaxWidth
        maxWidth -= Preconditions.dimenToPx(context, R.dimen.dimen_66)

        itemBinding.txtTextContent.maxWidth = maxWidth
        itemBinding.stateContentText.maxWidth = maxWidth

        val messageDto = item as ChatContentBaseDto
        val message = messageDto.message
        if (message.cmd == 15) { // Recalled message
            itemBinding.llReplyMsg.visibility = View.GONE
            itemBinding.rootLinkLayout.visibility = View.GONE
            itemBinding.reactionLayout.visibility = View.GONE
            itemBinding.txtTextContent.visibility = View.GONE

            itemBinding.stateContentText.visibility = View.VISIBLE
            // A recalled message forces 14sp, a fixed colour and half alpha onto the state text.
            // The else branch undoes all three.
            itemBinding.stateContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            itemBinding.stateContentText.setTextColor(Color.parseColor("#CCFFFFFF"))
            itemBinding.stateContentText.alpha = 0.5F
            itemBinding.stateContentText.text = context.getString(R.string.chat_recall_state)
        } else {
            itemBinding.llReplyMsg.visibility = View.VISIBLE
            itemBinding.txtTextContent.visibility = View.VISIBLE

            // These restore the alpha, colour and size captured at construction after a recalled
            // message has changed them.
            itemBinding.txtTextContent.alpha =1.0F
            itemBinding.stateContentText.alpha = 1.0F
            itemBinding.stateContentText.setTextColor(stateTextColors)
            itemBinding.stateContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, stateTextSize)

            // Edited messages
            when (message.cmd) {
                14, 18 -> {
                    itemBinding.stateContentText.visibility = View.VISIBLE
                    itemBinding.stateContentText.text = context.getString(R.string.chat_edit_state)
                }

                else -> {
                    itemBinding.stateContentText.visibility = View.GONE
                }
            }

            itemBinding.txtTextContent.modes = arrayOf(MentionMode.MODE_MENTION)
            itemBinding.txtTextContent.setMentionStyle(R.color.mention_receive_color)

            // Member names for mention display are supplied only for conversation types 2 and 3.
            when (messageDto.conversation.type) {
                2, 3 -> {
                    itemBinding.txtTextContent.setMapListMember(adapter.nameMap)
                }
            }
            itemBinding.txtTextContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
            // Dev builds render the body as markdown. If markwon is null there, nothing is written
            // to the text view.
            if (adapter.isDevBuild) {
                markwon?.setMarkdown(
                    itemBinding.txtTextContent, EmojiReplacer.replaceEmoticons(message.body)
                )
            }else{
                itemBinding.txtTextContent.text =
                    EmojiReplacer.replaceEmoticons(message.body)
            }
        }
    }

    /**
     * Each call makes a new TextHighlighter for the message text. The colour is taken from
     * tab_item_select, and matching uses TextHighlighter's wordBoundaryMatcherAlt.
     */
    fun highlightKeyword(key: String) {
        val highlighter = TextHighlighter()
        val context = itemBinding.infoText.context
        highlighter.setHighlightColor(ContextCompat.getColor(context, R.color.tab_item_select))
        highlighter.addView(itemBinding.txtTextContent)
        highlighter.setQueryOnViews(key, TextHighlighter.wordBoundaryMatcherAlt)
    }

    // The names ChatAdapter rebinds the parts of this row by.
    fun bindContent(item: ChatItem, markwon: Markwon?) = bindTextContent(item, markwon)

    /**
     * Same as bindReactions, under the name the adapter uses.
     */
    fun bindReaction(item: ChatItem) = bindReactions(item)

    /**
     * Exposes the view binding to Java as a plain field.
     */
    @JvmField
    val binding: ItemChatMediaReplyReceiveBinding = itemBinding

    /**
     * Same as highlightKeyword, under the name the adapter uses.
     */
    fun highlightSearch(key: String) = highlightKeyword(key)

    /**
     * Static forwarders, so Java listener objects can call into a given holder without Kotlin
     * instance syntax.
     */
    companion object {
        // The forms the row's Java listeners call.
        @JvmStatic
        fun onLongPressMessage(holder: MediaReplyReceiveViewHolder, item: ChatItem, view: View): Boolean =
            holder.onLongPressMessage(item, view)

        // Each forwarder passes the holder's result straight through.
        @JvmStatic
        fun onReplyLongClick(holder: MediaReplyReceiveViewHolder, view: View): Boolean = holder.onReplyLongClick(view)

        @JvmStatic
        fun onLinkLongClick(holder: MediaReplyReceiveViewHolder, item: ChatItem, view: TextView?, url: String): Boolean =
            holder.onLinkLongClick(item, view, url)

        @JvmStatic
        fun onLikeLongClick(holder: MediaReplyReceiveViewHolder, view: View?): Boolean = holder.onLikeLongClick(view)

        // Accepts every URL; the view and url are not inspected.
        @JvmStatic
        fun acceptLink(view: TextView, url: String): Boolean = true

        // The form the row's Java long-click listener calls.
        @JvmStatic
        fun onContentLongClick(holder: MediaReplyReceiveViewHolder, view: View): Boolean = holder.onContentLongClick(view)

        // The form the message menu (ReactionMenu) uses for the copy of this row.
        fun noOp(view: View?) {}

        // Smoothly scrolls the holder's reaction chip list to the given index.
        @JvmStatic
        fun scrollReaction(holder: MediaReplyReceiveViewHolder, index: Int) {
            holder.itemBinding.reactionList.smoothScrollToPosition(index)
        }
    }
}
