/*
 * Binds an incoming text message row in the chat list and routes its taps and presses to
 * ChatAdapter callbacks. The bind steps fill separate parts of the row. bindContent sets the body
 * or the recall notice, bindLinkPreview starts or shows a preview of the first web URL, and
 * bindReactions sizes and fills the reaction count and like button. Most handlers first offer the
 * item to adapter.toggleSelection and stop when it returns true, so selection mode takes over
 * normal actions. Several handlers reread the row from adapter.items at bindingAdapterPosition
 * instead of using their parameter. The companion exposes static forms of the handlers for Java
 * callers.
 */
package app.chat.viewholder

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.text.util.Linkify
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppState
import app.ui.binding.ChatTextReceiveBinding
import app.pin.widget.view.linkpreview.LinkPreviewLoader as LinkPreviewFetcher
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ContactMessageItem
import app.chat.item.dto.MessageDto
import app.chat.item.reaction.ReactionAdapter
import app.ui.mention.span.EmojiReplacer
import app.ui.mention.span.MentionMode
import app.ui.util.AppUtils
import app.ui.util.TextHighlighter
import app.ui.util.ViewAnimations
import app.linkify.LinkSpan
import app.linkify.LinkifyHelper
import kit.android.base.util.display.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.MessageReaction
import com.galdarel.messenger.data.db.table.Messages
import io.noties.markwon.Markwon as SpanCallback

/**
 * All outward actions go through the adapter's nullable callback properties, so an unset callback
 * turns that action into a no-op.
 */
class TextReceiveViewHolder(
    val binding: ChatTextReceiveBinding, val adapter: ChatAdapter
) : BaseChatViewHolder<ChatContentBaseDto>(binding), TextRowCallbacks<ChatContentBaseDto> {

    /**
     * Created once per holder and kept across rebinds; bindReactions replaces its data rather than
     * building a new adapter.
     */
    val reactionAdapter: ReactionAdapter

    /**
     * Starts with an empty list and a horizontal layout manager, so reaction icons lay out in a
     * single row.
     */
    init {
        val context = binding.root.context
        val mListData: MutableList<MessageReaction> = ArrayList()
        reactionAdapter = ReactionAdapter(context, mListData)
        binding.reactionList.layoutManager = LinearLayoutManager(
            binding.reactionList.context, RecyclerView.HORIZONTAL, false
        )
        binding.reactionList.adapter = reactionAdapter
    }

    /**
     * Does nothing in selection mode; otherwise it stores an absolute timer value and reports the
     * item to onTimerExpired with true.
     */
    fun onTimerClick(item: ChatContentBaseDto, message: Messages) {
        if (adapter.selectionMode) {
            return
        }

        // getNetworkTime() is divided by 1000 before timerRemaining is added, e.g. 5,000,000 and
        // 30 give 5000 + 30 = 5030.
        message.timerValue = (AppState.getNetworkTime() / 1000
                + message.timerRemaining).toInt()

        adapter.onTimerExpired?.invoke(item, true)
    }

    /**
     * Decides from the reaction info whether the count row and reaction list show, which way
     * countTimerLayout is aligned, and the icon and visibility of ibLike. RecyclerView reuses
     * holders, so each branch sets visibility explicitly.
     */
    override fun bindReactions(item: ChatContentBaseDto) {
        val dto = item as MessageDto

        val reactionInfo = dto.reaction
        val message = dto.message
        val context = binding.ibLike.context
        // Add option reaction like
        if (reactionInfo.count > 0 && message.cmd != 15) {
            binding.countTimerLayout.visibility = View.VISIBLE
            binding.likeText.text = reactionInfo.count.toString()

            // Compares two pixel widths. One is the message text plus 24dp. The other is the
            // reaction row: 17dp for each entry in listMessageReaction, plus the count text, plus
            // 25dp. With 3 entries the row needs dpToPx(51) + count text + dpToPx(25). If the text
            // side is smaller, alignViews gets true as its fourth argument.
            val textTime = binding.textContent.paint.measureText(
                binding.textContent.text.toString()
            )
            val timeFullSize = textTime + DensityUtils.dpToPx(71 - 47, context)

            val countTextSize = DensityUtils.dpToPx(
                reactionInfo.listMessageReaction.size * 17, context
            ) + binding.likeText.paint.measureText(binding.likeText.text.toString()) + DensityUtils.dpToPx(
                71 - 46, context
            )

            AppUtils.alignViews(
                binding.root, binding.countTimerLayout.id, binding.contentFrame.id,
                timeFullSize < countTextSize, false
            )

            binding.reactionList.visibility = View.VISIBLE
            // toMutableList hands the adapter a new list built from the DTO's reactions.
            reactionAdapter.updateData(reactionInfo.listMessageReaction.toMutableList())
        } else {
            // Reached with no reactions or a recalled message: the count and list are hidden and
            // the like icon goes back to the default.
            binding.countTimerLayout.visibility = View.GONE
            binding.reactionList.visibility = View.GONE
            binding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.ic_reaction_like_new
                )
            )
        }

        // The like button shows only for other people's messages that are not recalled and not
        // timed, and only when neither the message type nor the conversation type is 9.
        if (!message.isFromSelf && message.cmd != 15 && !message.isTimer && message.type != 9 && dto.conversation.type != 9) {
            binding.ibLike.visibility = View.VISIBLE
        } else {
            binding.ibLike.visibility = View.GONE
        }

        // Runs after the branch above, so this icon choice is the one that stays. A reaction of
        // the user's own picks its icon through AppUtils.getReactionIcon; otherwise the default
        // like icon is used.
        if (reactionInfo.isMyReaction) {
            binding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(
                    context, AppUtils.getReactionIcon(
                        reactionInfo.typeReaction
                    )
                )
            )
        } else {
            binding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.ic_reaction_like_new
                )
            )
        }
    }

    /**
     * Fills the text area; spanCallback is used only when adapter.isDevBuild is set, to render the
     * body as markdown after emoticon replacement.
     */
    override fun bindContent(item: ChatContentBaseDto, spanCallback: SpanCallback?) {
        val context = binding.textContent.context

        // Both text views are capped at the adapter's contentMaxWidth.
        binding.textContent.maxWidth = adapter.contentMaxWidth
        binding.infoText.maxWidth = adapter.contentMaxWidth
        val dto = item as MessageDto
        val message = dto.message

        // Set text recall
        if (message.cmd == 15) {
            // A recalled message shows only the notice in infoText; reactions, the count row and
            // the body are hidden.
            binding.reactionLayout.visibility = View.GONE
            binding.countTimerLayout.visibility = View.GONE
            binding.textContent.visibility = View.GONE
            binding.infoText.visibility = View.VISIBLE
            binding.infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            binding.infoText.setTextColor(
                ContextCompat.getColor(
                    context, R.color.user_msg_content_edited_text_color
                )
            )
            binding.infoText.text = context.getString(R.string.chat_recall_state)
        } else {
            binding.textContent.visibility = View.VISIBLE
            // Visibility and alpha are set explicitly because RecyclerView reuses this holder for
            // other rows.
            binding.textContent.alpha = 1.0f

            // Edited messages
            if (message.cmd == 14 || message.cmd == 18) {
                binding.infoText.visibility = View.VISIBLE
                binding.infoText.text = context.getString(R.string.chat_edit_state)
            } else {
                binding.infoText.visibility = View.GONE
            }

            // Only mention spans are enabled, drawn in the receive mention color.
            binding.textContent.modes =
                arrayOf(MentionMode.MODE_MENTION)
            binding.textContent.setMentionStyle(R.color.mention_receive_color)

            // Only conversation types 2 and 3 pass adapter.nameMap to the text view. For other
            // types nothing is set here, so a reused view keeps the map it already had.
            if (dto.conversation.type == 2 || dto.conversation.type == 3) {
                binding.textContent.setMapListMember(adapter.nameMap)
            }

            binding.textContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)

            // In dev builds the emoticon-replaced body goes to spanCallback.setMarkdown as a
            // String; otherwise the replaced text is assigned directly.
            if (adapter.isDevBuild) {
                spanCallback?.setMarkdown(
                    binding.textContent, EmojiReplacer.replaceEmoticons(
                        dto.message.body
                    ).toString()
                )
            } else {
                binding.textContent.text =
                    EmojiReplacer.replaceEmoticons(dto.message.body)
            }
        }
    }

    /**
     * Has three cases. With no URL in the body, the preview area stays hidden. With a URL but no
     * stored linkTitle, one LinkPreviewListener fetch starts unless flagged says one already has.
     * With a stored title, the preview is filled and shown.
     */
    override fun bindLinkPreview(content: ChatContentBaseDto?) {
        val context = binding.reactionLayout.context
        val item = content as MessageDto
        val message = item.message

        // Link preview
        binding.reactionLayout.visibility = View.GONE

        val links =
            LinkifyHelper.findLinks(message.body, Linkify.WEB_URLS)
        if (links.size > 0) {
            // Only the first match is used, and the cast expects findLinks to return LinkSpan
            // entries.
            val linkSpec = links[0] as LinkSpan
            if (TextUtils.isEmpty(message.linkTitle)) {
                // flagged stops repeated binds from starting another fetch while one is out.
                // LinkPreviewListener clears it only on a titled result, so after an error or an
                // untitled result this item is not fetched again.
                if (item.flagged) {
                    return
                }
                val mPreviewFetcher = LinkPreviewFetcher(
                    LinkPreviewListener(content, message, this)
                )
                mPreviewFetcher.fetch(linkSpec.url)
                // The preview itself appears only on a later bind, after the listener has stored
                // the title.
                item.flagged = true
            } else {
                binding.reactionLayout.visibility = View.VISIBLE

                binding.linkDescText.maxWidth = adapter.contentMaxWidth
                binding.linkTitleText.maxWidth = adapter.contentMaxWidth
                binding.checkIcon.maxWidth = adapter.contentMaxWidth

                // linkDescText shows the title and linkTitleText the domain.
                binding.linkDescText.text = message.linkTitle
                binding.linkTitleText.text = message.linkDomain
                // Only a thumbnail that contains a URL is loaded, and the image view is hidden
                // again if Glide fails.
                if (LinkifyHelper.containsUrl(message.thumbnail)) {
                    binding.checkIcon.visibility = View.VISIBLE
                    Glide.with(context).load(message.thumbnail).centerCrop()
                        .placeholder(R.color.defaultAvatarColor)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                binding.checkIcon.visibility = View.GONE
                                // Returning false lets Glide carry on with its normal failure
                                // handling for the target.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide put the loaded drawable into
                                // checkIcon as usual.
                                return false
                            }
                        }).into(binding.checkIcon)
                } else {
                    binding.checkIcon.visibility = View.GONE
                }

                // In selection mode a tap on the preview toggles selection; otherwise it opens the
                // first URL through onUrlClick.
                binding.reactionLayout.setOnClickListener {
                    if (adapter.toggleSelection(item)) {
                        return@setOnClickListener
                    }
                    adapter.onUrlClick?.invoke(linkSpec.url)
                }
                binding.reactionLayout.setOnLongClickListener(
                    MessageDeleteLongClickListener(this, item)
                )
            }
        }
    }

    /**
     * Always reports the click as handled, whether it toggled selection or opened the URL.
     */
    override fun onLinkClick(item: ChatContentBaseDto, view: TextView, url: String): Boolean {
        if (adapter.toggleSelection(item as MessageDto)) {
            return true
        }
        adapter.onUrlClick?.invoke(url)
        return true
    }

    /**
     * Consumes every long press on a link without taking any action.
     */
    override fun onLinkLongClick(view: TextView, url: String): Boolean {
        return true
    }

    /**
     * Returns true only when toggleSelection took the press; otherwise false.
     */
    override fun onTextLongClick(item: ChatContentBaseDto, view: TextView): Boolean {
        if (adapter.toggleSelection(item as MessageDto)) {
            return true
        }
        return false
    }

    /**
     * Returns false in every case. Outside selection mode it looks up the row by
     * bindingAdapterPosition and, unless the message is timed, passes it with lnTopContent to
     * onAvatarClick.
     */
    override fun onTopContentLongClick(item: ChatContentBaseDto, view: View): Boolean {
        if (adapter.toggleSelection(item as MessageDto)) {
            return false
        }
        val rpos = bindingAdapterPosition
        // NO_POSITION means the holder has no adapter position at the moment, so there is no row
        // to read.
        if (rpos == RecyclerView.NO_POSITION) return false
        // items!! throws if the adapter has no list.
        val dto = adapter.items!![rpos]
        if ((dto as MessageDto).message.isTimer) {
            // Do nothing
        } else {
            adapter.onAvatarClick?.invoke(dto, binding.lnTopContent)
        }
        return false
    }

    /**
     * Outside selection mode, a tap opens the item menu.
     */
    override fun onContentClick(item: ChatContentBaseDto, view: View?) {
        if (adapter.toggleSelection(item as MessageDto)) {
            return
        }
        adapter.onItemMenuClick?.invoke(item)
    }

    /**
     * Same flow as onTopContentLongClick, but it reads the message from the item argument instead
     * of the adapter list.
     */
    override fun onItemLongClick(item: ChatContentBaseDto, view: View?): Boolean {
        if (adapter.toggleSelection(item as MessageDto)) {
            return false
        }
        if (item.message.isTimer) {
            // Do nothing
        } else {
            adapter.onAvatarClick?.invoke(item, binding.lnTopContent)
        }
        return false
    }

    /**
     * Outside selection mode it copies sipId through onTextCopy; sipId must not be null there, or
     * the !! throws.
     */
    override fun onSipIdClick(sipId: String?) {
        // Check selection mode
        if (bindingAdapterPosition == RecyclerView.NO_POSITION) return
        val dto = adapter.items!![bindingAdapterPosition]
        if (adapter.toggleSelection(dto as MessageDto)) {
            return
        }
        adapter.onTextCopy?.invoke(sipId!!)
    }

    /**
     * The row is read before the selection check, so an unbound holder returns false without
     * toggling. Otherwise the row and ibLike go to onItemViewClick.
     */
    override fun onLikeLongClick(item: ChatContentBaseDto, view: View?): Boolean {
        val rpos = bindingAdapterPosition
        if (rpos == RecyclerView.NO_POSITION) return false
        val dto = adapter.items!![rpos]
        if (adapter.toggleSelection(item as MessageDto)) {
            return false
        }
        adapter.onItemViewClick?.invoke(dto as MessageDto, binding.ibLike)
        return false
    }

    /**
     * The message and its reaction type sent to onMessageAction both come from the row at
     * bindingAdapterPosition.
     */
    override fun onMessageClick(item: ChatContentBaseDto, view: View?) {
        val rpos = bindingAdapterPosition
        if (rpos == RecyclerView.NO_POSITION) return
        val dto = adapter.items!![rpos]
        if (adapter.toggleSelection(item as MessageDto)) {
            return
        }
        adapter.onMessageAction?.invoke((dto as MessageDto).message, dto.reaction.typeReaction)
    }

    /**
     * Skips the selection check; item must be a ContactMessageItem, or the cast throws.
     */
    override fun onAvatarClick(item: ChatContentBaseDto, view: View?) {
        adapter.onContactSelected?.invoke((item as ContactMessageItem).contacts)
    }

    /**
     * Taps routed here do nothing.
     */
    override fun onIgnoredClick(view: View?) {}
    /**
     * Like onTopContentLongClick, except the position check comes before toggleSelection.
     */
    override fun onBubbleLongClick(item: ChatContentBaseDto, view: View?): Boolean {
        val rpos = bindingAdapterPosition
        if (rpos == RecyclerView.NO_POSITION) return false
        val dto = adapter.items!![rpos]
        if (adapter.toggleSelection(item as MessageDto)) {
            return false
        }
        if ((dto as MessageDto).message.isTimer) {
            // Do nothing
        } else {
            adapter.onAvatarClick?.invoke(dto, binding.lnTopContent)
        }
        return false
    }

    /**
     * Outside selection mode a tap calls onMessageLongClick, the same path ClickItemAction takes.
     */
    override fun onItemClick(item: ChatContentBaseDto, view: View?) {
        if (adapter.toggleSelection(item as MessageDto)) {
            return
        }
        adapter.onMessageLongClick?.invoke(item)
    }

    /**
     * The view's context must be an Activity, or the cast throws; the reaction animation for pos
     * plays anchored on ibLike.
     */
    override fun showPopup(pos: Int) {
        val context = binding.root.context
        val activity = context as Activity

        ViewAnimations.playReaction(activity, binding.ibLike, pos)
    }

    /**
     * Colors matches of key in textContent with the tab selection color, building a new
     * TextHighlighter on each call.
     */
    override fun highlightText(key: String) {
        val holder = TextHighlighter()
        holder.setHighlightColor(
            ContextCompat.getColor(
                binding.textContent.context, R.color.tab_item_select
            )
        )
        holder.addView(binding.textContent)
        holder.setQueryOnViews(key, TextHighlighter.wordBoundaryMatcherAlt)
    }

    // The names ChatAdapter wires the row's views to.
    companion object {
        // The form the row's Java link listener calls: link long presses are consumed.
        @JvmStatic
        fun consumeLinkLongClick(view: TextView, url: String): Boolean = true

        // The forms the message menu (ReactionMenu) uses for the copy of this row.
        fun onIgnoredClick(view: View?) {}

        /**
         * view is not used; the tap goes straight to onTimerClick.
         */
        @JvmStatic
        fun onTimerWarningClick(holder: TextReceiveViewHolder, message: Messages, item: ChatContentBaseDto, view: View) =
            holder.onTimerClick(item, message)

        /**
         * Same flow as onLinkClick, for callers that hold only the holder.
         */
        @JvmStatic
        fun onLinkSelected(holder: TextReceiveViewHolder, item: ChatContentBaseDto, url: String) {
            if (holder.adapter.toggleSelection(item)) return
            holder.adapter.onUrlClick?.invoke(url)
        }

        // a tap on the text (also the lift after a held finger) does what it does on an own text
        // (MessageViewHolder.onContentClick); onContentClick would open the reaction list over the menu
        @JvmStatic
        fun onContentClick(holder: TextReceiveViewHolder, item: ChatContentBaseDto, view: View) = holder.onItemClick(item, view)

        /**
         * The action tap maps to onMessageClick, which reads the row by position before checking
         * selection.
         */
        @JvmStatic
        fun onActionClick(holder: TextReceiveViewHolder, item: ChatContentBaseDto, view: View) = holder.onMessageClick(item, view)

        /**
         * Outside selection mode it opens the reaction list through onShowReactions.
         */
        @JvmStatic
        fun onReactionClick(holder: TextReceiveViewHolder, item: ChatContentBaseDto, view: View) {
            if (holder.adapter.toggleSelection(item)) return
            holder.adapter.onShowReactions?.invoke(item)
        }

        /**
         * This and the next two forward straight to the instance handlers of the same name.
         */
        @JvmStatic
        fun onMentionClick(holder: TextReceiveViewHolder, sipId: String) = holder.onSipIdClick(sipId)

        @JvmStatic
        fun onAvatarClick(holder: TextReceiveViewHolder, item: ChatContentBaseDto, view: View) = holder.onAvatarClick(item, view)

        @JvmStatic
        fun onBubbleLongClick(holder: TextReceiveViewHolder, item: ChatContentBaseDto, view: View): Boolean =
            holder.onBubbleLongClick(item, view)

        /**
         * index is a position in reactionAdapter's list; smoothScrollToPosition animates the
         * scroll there.
         */
        @JvmStatic
        fun scrollReaction(holder: TextReceiveViewHolder, index: Int) {
            holder.binding.reactionList.smoothScrollToPosition(index)
        }
    }
}
