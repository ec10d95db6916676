/*
 * Fills one recycled row for a message the user sent: the send-status icon and label, the text
 * with mentions, the reply header, reactions, a link preview, an expiry countdown, a retry icon
 * and multi-select state. bindMessage is the entry point and calls the part binders in a fixed
 * order. Later steps overwrite views that earlier ones set, such as topContentLayout in bindTimer
 * and rootLinkLayout after bindTextContent. Row state lives on the adapter (selectionMode,
 * chatDtoSelected, contentMaxWidth, items) and on the item (flagged, isPendingSave,
 * timerRemaining). Each click handler is a companion function that is given the holder and first
 * calls adapter.toggleSelection. It reaches its adapter callback only when that call returns
 * false.
 */
package app.chat.viewholder

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.galdarel.messenger.R
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.TimerText
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.item.dto.ReplyFileStatusDto as MediaReplySendDto
import app.chat.item.reaction.ReactionAdapter
import app.linkify.LinkSpan
import app.linkify.LinkifyHelper
import app.pin.widget.view.BaseAdapterHolder
import library.text.LinkHelper
import app.pin.widget.view.linkpreview.LinkPreviewLoader
import app.pin.widget.view.timer.ViewCountdowns
import jp.wasabeef.glide.transformations.RoundedCornersTransformation as CornerRoundTransformation
import app.ui.binding.ItemChatMediaReplySendBinding
import app.ui.mention.span.EmojiReplacer
import app.ui.mention.span.MentionMode
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import app.ui.util.TextHighlighter
import app.util.AppState
import app.util.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import io.noties.markwon.Markwon
import java.util.Date
import java.util.concurrent.TimeUnit
import app.chat.item.getLinkTitle
import app.chat.item.getThumbnail
import app.chat.item.isPendingSave
import app.chat.item.getLinkDomain

/**
 * Chat Message ViewHolder
 *
 * ViewHolder for my message items with text content,
 * link previews, timer display, and reaction badges.
 */
class ChatMessageViewHolder(
        @JvmField
        val itemBinding: ItemChatMediaReplySendBinding,
        @JvmField
        val adapter: ChatAdapter
) : BaseChatViewHolder<ChatItemDto>(itemBinding), ChatRowBinder<ChatItemDto> {

    /**
     * Created once per holder with an empty list, so every bind only refills it through updateData
     * in bindReactions rather than building a new adapter.
     */
    val reactionAdapter: ReactionAdapter =
            ReactionAdapter(itemBinding.root.context, ArrayList())

    init {
        // Inside apply the receiver is the RecyclerView, so the `adapter` assigned below is the
        // list's own adapter property, not the holder's ChatAdapter field.
        itemBinding.reactionList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = reactionAdapter
        }
    }

    /**
     * Rebinds every part of the row on each call because the holder is recycled: any view a branch
     * changes must be reset on the other branches, or it keeps the previous item's state.
     */
    override fun bindMessage(position: Int, item: ChatItemDto) {
        adapter.applyItemMargins(position, item, itemView)
        val messageDto = item as ChatContentBaseDto
        val message = messageDto.message

        // Only items with a non-negative messageId take part in the time-gap rule; for the others
        // the time header stays hidden unless the item is the selected one.
        val isLastMessage = message.messageId >= 0
        val showTime: Boolean

        if (isLastMessage) {
            val messageTime = Date(message.time)
            // The time shows on the first row and when the gap from the previous content row is at
            // least 30 minutes. Example: previous at 0 ms and this one at 1_800_000 ms gives a gap
            // of exactly 30 min, so it shows; 1_799_999 ms hides it. A non-content row before it
            // also hides it.
            if (position > 0) {
                val lastObject = adapter.items[position - 1]
                if (lastObject is ChatContentBaseDto) {
                    val before = Date(lastObject.message.time)
                    showTime = messageTime.time - before.time >= TimeUnit.MINUTES.toMillis(30)
                } else {
                    showTime = false
                }
            } else {
                showTime = true
            }
        } else {
            showTime = false
        }

        // The selected item shows its time even inside a 30-minute run, so a tap can reveal it.
        val shouldShowDate =
                showTime || (adapter.hasChatDtoSelected() && item == adapter.chatDtoSelected)

        if (shouldShowDate) {
            itemBinding.timerText.visibility = View.VISIBLE
            itemBinding.timerText.text =
                    DeviceUtils.formatLastSeen(itemBinding.timerText.context, message.time)
        } else {
            itemBinding.timerText.visibility = View.GONE
            // The text is cleared as well as hidden, so a recycled view never briefly shows an old
            // timestamp.
            itemBinding.timerText.text = ""
        }

        // Bind status info for delivery/seen indicators
        bindStatusInfo(item)

        // Bind text content (mentions, emoticons)
        bindTextContent(item, adapter.markwon)

        // Bind media reply (file attachments, images, voice)
        bindMediaReply(item)

        // Bind reactions display and like button
        bindReactions(item)

        // Bind link preview layout
        val context = itemBinding.rootLinkLayout.context
        // Hidden up front so a recycled row without a loaded preview never shows the last item's
        // card; only the loaded branch below turns it back on.
        itemBinding.rootLinkLayout.visibility = View.GONE
        // Only the first link found in the body drives the preview, and the same span's URL is
        // captured for the card's click.
        val linkSpans = LinkifyHelper.findLinks(message.body, 1)

        if (linkSpans.isNotEmpty()) {
            val linkSpan = linkSpans[0]
            // An empty title means no preview data yet. The flagged mark on the dto stops each
            // rebind from starting another load for the same item. The callback is given the item,
            // the message and this holder, so a later bind shows the data once it is filled in.
            if (TextUtils.isEmpty(message.getLinkTitle())) {
                // Request the preview only once per item
                if (!messageDto.flagged) {
                    LinkPreviewLoader(LinkPreviewCallback(item, message, this@ChatMessageViewHolder))
                            .load(linkSpan.url)
                    messageDto.flagged = true
                }
            } else {
                // Link preview data loaded - display it
                itemBinding.rootLinkLayout.visibility = View.VISIBLE
                // The card's texts and thumbnail share the adapter's content width, so the card
                // can't grow wider than the bubble text.
                itemBinding.linkDescText.maxWidth = adapter.contentMaxWidth
                itemBinding.linkTitleText.maxWidth = adapter.contentMaxWidth
                itemBinding.linkThumbIcon.maxWidth = adapter.contentMaxWidth
                itemBinding.linkDescText.text = message.getLinkTitle()
                itemBinding.linkTitleText.text = message.getLinkDomain()
                // A thumbnail is loaded only when the stored value contains a URL;
                // ImageVisibilityListener is handed this holder for the load result.
                if (LinkifyHelper.containsUrl(message.getThumbnail())) {
                    Glide.with(context)
                            .load(message.getThumbnail())
                            .centerCrop()
                            .placeholder(R.color.defaultAvatarColor)
                            .listener(ImageVisibilityListener(this))
                            .into(itemBinding.linkThumbIcon)
                } else {
                    // With no URL the thumbnail view is hidden and the card shows only the title
                    // and domain.
                    itemBinding.linkThumbIcon.visibility = View.GONE
                }
                // The click listeners are set on each bind, so they always refer to the item and
                // link span of the current bind.
                itemBinding.rootLinkLayout.setOnClickListener { onLinkClick(this, item, linkSpan, it) }
                itemBinding.rootLinkLayout.setOnLongClickListener { onLinkLongClick(this, item, it) }
            }
        }

        // Bind timer (blur timer / countdown for expiring messages)
        bindTimer(item)

        // Bind retry button for failed messages
        bindRetryButton(item)

        val message1 = messageDto.message
        val context1 = itemBinding.selectedCheckIcon.context

        // Outside selection mode the pending mark is cleared on each bind, so leaving the mode
        // drops any earlier picks as rows are redrawn.
        if (!adapter.selectionMode) {
            message1.isPendingSave = false
            itemView.setBackgroundColor(ContextCompat.getColor(context1, R.color.transparent))
            itemBinding.selectedCheckIcon.visibility = View.GONE
            itemView.isClickable = false
        } else {
            // Timer and recalled messages can't be selected
            if (message1.isTimer || message1.cmd == 15) {
                message1.isPendingSave = false
                itemView.setBackgroundColor(
                        ContextCompat.getColor(context1, R.color.transparent)
                )
                itemBinding.selectedCheckIcon.visibility = View.INVISIBLE
                itemView.isClickable = false
            } else {
                // Selectable rows become clickable, and both the check state and the highlight
                // background follow isPendingSave. FileClickListener handles the tap on the whole
                // row.
                itemView.isClickable = true
                itemBinding.selectedCheckIcon.visibility = View.VISIBLE
                itemBinding.selectedCheckIcon.isSelected = message1.isPendingSave

                itemView.setBackgroundColor(
                        if (message1.isPendingSave)
                                ContextCompat.getColor(context1, R.color.multi_selected)
                        else ContextCompat.getColor(context1, R.color.transparent)
                )
                itemView.setOnClickListener(FileClickListener(this, item))
            }
        }

        // Highlight search keywords in text content
        val keyword = adapter.highlightText
        // This runs after bindTextContent, so the highlight is applied to the text just set for
        // this item; with a null or empty keyword the text stays as it is.
        if (!keyword.isNullOrEmpty()) {
            highlightKeyword(keyword)
        }

        // Attach link handling to the text content
        if (!adapter.isDevBuild) {
            // The lambdas capture the current item, so a recycled holder never reports taps for
            // the item it showed before.
            val linkHandler = LinkHelper.linkify(1, itemBinding.contentText)
            linkHandler.onLinkClickListener = { view, url -> onTextUrlClick(this, item, view, url) }
            linkHandler.onLinkLongClickListener = { view, url -> onUrlLongClick(view, url) }
            linkHandler.onTextLongClickListener = { view -> onTextLongClick(this, item, view) }
        }

        itemBinding.contentText.setOnLongClickListener { onBubbleLongClick(this, item, it) }

        itemBinding.contentText.setOnClickListener { onContentClick(this, item, it) }

        itemBinding.reactionLayout.setOnClickListener { onContentLongClick(this, item, it) }

        // As in the companion handlers, a true result from toggleSelection means the tap was spent
        // on selection, so the menu callback runs only on false.
        reactionAdapter.clickListener = {
            if (!adapter.toggleSelection(item as ChatContentBaseDto)) {
                adapter.onItemMenuClick?.invoke(item)
            }
        }

        itemBinding.likeIcon.setOnLongClickListener { onLikeLongClick(this, item, it) }

        itemBinding.replyMsgLayout.setOnClickListener { onReplyClick(this, item, it) }

        // Long-click on the message bubble
        itemBinding.chatContent.setOnLongClickListener { onChatFrameLongPress(this, item, it) }

        // Mention click callback
        itemBinding.contentText.setMentionCallBack { onSipIdClick(this, item, it) }

        // Notify the adapter when the last item is bound
        if (position == adapter.items.size - 1) {
            adapter.onLastItemBound?.invoke()
        }
    }

    /**
     * Bind retry button for failed messages.
     */
    fun bindRetryButton(item: ChatItemDto) {
        // The `as` cast throws ClassCastException if the item is not a ChatContentBaseDto; the
        // same holds for the casts in the other binders.
        val itemDto = item as ChatContentBaseDto
        // The resend icon shows only for status 2, which bindStatusInfo labels as failed.
        itemBinding.resendIcon.visibility =
                if (itemDto.message.status == 2) View.VISIBLE else View.GONE
        // The click hides the icon at once, before the adapter callback runs, so a quick second
        // tap can't start a second resend from this view.
        itemBinding.resendIcon.setOnClickListener(
                object : BaseAdapterHolder() {
                    override fun onViewClick(v: View) {
                        itemBinding.resendIcon.visibility = View.GONE
                        adapter.onItemStatusToggle?.invoke(item, false)
                    }
                }
        )
    }

    /**
     * Bind status info text and icon (sending, failed, sent, delivered, seen).
     */
    fun bindStatusInfo(item: ChatItemDto) {
        // Unlike the other binders, this one needs the item to be a ReplyFileStatusDto (imported
        // under the alias used here), since it reads contactsStatus and conversation from it.
        val itemDto = item as MediaReplySendDto
        val status = itemDto.message.status
        val context = itemBinding.messageStatusButton.context

        // Show the status text only for the selected message
        if (adapter.hasChatDtoSelected() && item == adapter.chatDtoSelected) {
            itemBinding.firstDateText.visibility = View.VISIBLE
        } else {
            itemBinding.firstDateText.visibility = View.GONE
        }

        // Made visible before the branch because the else branch hides it for a status outside 1
        // to 5. INVISIBLE keeps its width in the layout.
        itemBinding.messageStatusButton.visibility = View.VISIBLE
        when (status) {
            1 -> {
                itemBinding.messageStatusButton.setImageResource(R.drawable.ic_green_sending_msg)
                itemBinding.firstDateText.text = context.getString(R.string.chat_info_sending)
            }
            2 -> {
                itemBinding.messageStatusButton.setImageResource(R.drawable.ic_green_errormsg)
                itemBinding.firstDateText.text = context.getString(R.string.chat_info_failed)
            }
            3 -> {
                itemBinding.messageStatusButton.setImageResource(R.drawable.ic_green_sent_msg)
                itemBinding.firstDateText.text = context.getString(R.string.chat_info_sent)
            }
            4 -> {
                itemBinding.messageStatusButton.setImageResource(R.drawable.ic_green_sent_msg)

                // For conversation types 2 and 3 the delivered label lists the names the adapter
                // builds from contactsStatus. The names are put into the format string and then
                // coloured by highlightText.
                if (itemDto.conversation.type == 2 || itemDto.conversation.type == 3) {
                    val userStringBuilder = adapter.buildContactNames(context, itemDto.contactsStatus)
                    if (userStringBuilder.isNotEmpty()) {
                        val contact = context.resources.getString(R.string.chat_info_delivered_group)
                        val delivery = String.format(contact, userStringBuilder)
                        itemBinding.firstDateText.text = delivery
                        AppUtils.highlightText(
                            itemBinding.firstDateText, userStringBuilder,
                            ContextCompat.getColor(context, R.color.msg_noti_alias_action_color)
                        )
                    } else {
                        // With an empty name list, the plain delivered label is used, as in other
                        // conversation types.
                        itemBinding.firstDateText.text = context.getString(R.string.chat_info_delivered)
                    }
                } else {
                    itemBinding.firstDateText.text = context.getString(R.string.chat_info_delivered)
                }
            }
            5 -> {
                itemBinding.messageStatusButton.setImageResource(R.drawable.ic_green_seen_msg)

                // Same naming rule as the delivered case, but with the seen strings and the seen
                // icon.
                if (itemDto.conversation.type == 2 || itemDto.conversation.type == 3) {
                    val userStringBuilder = adapter.buildContactNames(context, itemDto.contactsStatus)
                    if (userStringBuilder.isNotEmpty()) {
                        val contact = context.resources.getString(R.string.chat_info_seen_group)
                        val seen = String.format(contact, userStringBuilder)
                        itemBinding.firstDateText.text = seen
                        AppUtils.highlightText(
                            itemBinding.firstDateText, userStringBuilder,
                            ContextCompat.getColor(context, R.color.msg_noti_alias_action_color)
                        )
                    } else {
                        itemBinding.firstDateText.text = context.getString(R.string.chat_info_seen)
                    }
                } else {
                    itemBinding.firstDateText.text = context.getString(R.string.chat_info_seen)
                }
            }
            else -> itemBinding.messageStatusButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Bind reaction display and like button state.
     */
    fun bindReactions(item: ChatItemDto) {
        // Sets three things on each bind: the reaction count and list, whether the like icon
        // shows, and which like drawable it uses.
        val itemDto = item as ChatContentBaseDto
        val reactionDto = itemDto.reaction
        val message = itemDto.message
        val context = itemBinding.likeIcon.context

        // cmd 15 messages never show reactions even when their count is above zero. toMutableList
        // hands the reaction adapter a new list, not the dto's own list.
        if (reactionDto.count > 0 && message.cmd != 15) {
            itemBinding.reactionLayout.visibility = View.VISIBLE
            itemBinding.likeText.text = reactionDto.count.toString()
            reactionAdapter.updateData(reactionDto.listMessageReaction.toMutableList())
        } else {
            itemBinding.reactionLayout.visibility = View.GONE
            // This reset is overwritten by the drawable set at the end of the method; only the
            // reactionLayout visibility here has a lasting effect.
            itemBinding.likeIcon.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new)
            )
        }

        // The like icon is hidden for the user's own messages, cmd 15 messages, timer messages,
        // message type 9 and conversation type 9; any one of them is enough.
        if (message.isFromSelf ||
            message.cmd == 15 ||
            message.isTimer ||
            message.type == 9 ||
            itemDto.conversation.type == 9) {
            itemBinding.likeIcon.visibility = View.GONE
        } else {
            itemBinding.likeIcon.visibility = View.VISIBLE
        }

        val drawable: Drawable?
        if (reactionDto.isMyReaction) {
            drawable =
                    ContextCompat.getDrawable(
                            context,
                            AppUtils.getReactionIcon(reactionDto.typeReaction)
                    )
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new)
        }

        itemBinding.likeIcon.setImageDrawable(drawable)
    }

    /**
     * Bind timer state: blur timer, countdown animation, expiry handling.
     */
    fun bindTimer(item: ChatItemDto) {
        // The countdown text goes into linkUrlText, whose width is capped to the content width
        // before either branch runs.
        val message = (item as ChatContentBaseDto).message
        itemBinding.linkUrlText.maxWidth = adapter.contentMaxWidth
        if (message.isTimer) {
            // Both timer layouts start hidden and the content visible. This also overrides what
            // bindTextContent set on topContentLayout, and a sending or failed timer message
            // (status below 3) stays in this state.
            itemBinding.timerLayout.visibility = View.GONE
            itemBinding.blurTimerLayout.visibility = View.GONE
            itemBinding.topContentLayout.visibility = View.VISIBLE
            if (message.status >= 3) {
                val endTime = message.timerRemaining

                // Small values are a duration; turn them into an end time in seconds
                if (endTime < 10000000) {
                    // Example: a stored value of 60 with a network time of 20_000_000_000 ms
                    // becomes 20_000_060 s. onTimerExpired is told with false, and the converted
                    // value keeps the next bind out of this branch.
                    message.setTimerValue((AppState.getNetworkTime() / 1000 + endTime).toInt())
                    adapter.onTimerExpired?.invoke(item, false)
                }

                // With the example above, remainingSeconds is 60 and endTimestamp is 60_000 ms
                // after the current elapsedRealtime. elapsedRealtime is monotonic, so changing the
                // wall clock doesn't move the countdown's end.
                val remainingSeconds = message.timerRemaining - AppState.getNetworkTime() / 1000
                val endTimestamp = remainingSeconds * 1000 + SystemClock.elapsedRealtime()
                if (remainingSeconds > 0) {
                    itemBinding.timerLayout.visibility = View.VISIBLE
                    itemBinding.topContentLayout.visibility = View.VISIBLE
                    itemBinding.blurTimerLayout.visibility = View.GONE
                    // The shared animator ticks every 1000 ms against the linkUrlText view; onTick
                    // writes the remaining time through TimerText.
                    adapter.countdownAnimator?.start(
                            itemBinding.linkUrlText,
                            endTimestamp,
                            1000L,
                            object : ViewCountdowns.Listener {
                                override fun onTick(view: View, millisUntilFinished: Long) {
                                    TimerText.setTimerText(
                                            adapter.context,
                                            itemBinding.linkUrlText,
                                            millisUntilFinished
                                    )
                                }
                                override fun onFinish(view: View) {
                                    // At the end the row is rebound after 100 ms when the adapter
                                    // returns a non-negative position. By then remainingSeconds is
                                    // not above zero, so that bind takes the expired branch.
                                    val pos = adapter.getItemMargin(item)
                                    if (pos >= 0) {
                                        Handler(Looper.getMainLooper())
                                                .postDelayed(
                                                        { notifyItemAt(this@ChatMessageViewHolder, pos) },
                                                        100
                                                )
                                    }
                                }
                            }
                    )
                } else {
                    // An expired message cancels any running countdown tied to this view, since
                    // the holder may still carry one from an earlier bind. It swaps the content
                    // for the blur layout and reports the message through onMessageExpired.
                    adapter.countdownAnimator?.cancel(itemBinding.linkUrlText)
                    itemBinding.timerLayout.visibility = View.GONE
                    itemBinding.blurTimerLayout.visibility = View.VISIBLE
                    itemBinding.topContentLayout.visibility = View.GONE
                    adapter.onMessageExpired?.invoke(message)
                }
            }
        } else {
            // Non-timer messages reset all three layouts, because a recycled holder may still show
            // a timer item's state.
            itemBinding.topContentLayout.visibility = View.VISIBLE
            itemBinding.blurTimerLayout.visibility = View.GONE
            itemBinding.timerLayout.visibility = View.GONE
        }
    }

    /**
     * Bind media reply: file attachments, multi-image, voice, sticker, reply header.
     */
    fun bindMediaReply(item: ChatItemDto) {
        // Picks the reply header's label, icon and text width from message.type; the label text
        // has a default that every branch replaces.
        val dto = item as MediaReplySendDto
        val message = dto.message
        val replyContact = dto.contactsAuthorReply
        var text = ""
        val context = itemBinding.contentReplyText.context
        val width = adapter.contentMaxWidth
        itemBinding.contentReplyText.maxWidth = width
        itemBinding.authorReplyText.maxWidth = width
        val fileLink = dto.files
        val fileSize = fileLink.size
        // The header, file icon and voice icon are reset on every bind, because the voice branch
        // changes the header and voice icon, and the image and sticker branches hide the file icon.
        itemBinding.replyFileHeaderLayout.visibility = View.VISIBLE
        itemBinding.fileThumbIcon.visibility = View.VISIBLE
        itemBinding.voiceIcon.visibility = View.GONE
        val maxWidth: Int

        when (message.type) {
            // Types 2 and 3 use the image and video strings. With more than one file the count
            // string is used: three files of type 2 gives txt_count_image filled with 3.
            2, 3 -> {
                itemBinding.fileThumbIcon.visibility = View.GONE
                itemBinding.replyImageIcon.visibility = View.VISIBLE

                text =
                        if (fileSize > 1) {
                            if (message.type == 2) {
                                context.getString(R.string.txt_count_image, fileSize)
                            } else {
                                context.getString(R.string.txt_count_video, fileSize)
                            }
                        } else {
                            context.getString(
                                    if (message.type == 2)
                                            R.string.txt_image
                                    else R.string.txt_video
                            )
                        }

                val contextThemeWrapper = itemBinding.replyImageIcon.context
                // With no files, the view gets only a placeholder background and no image load is
                // made.
                if (fileLink.isEmpty()) {
                    itemBinding.replyImageIcon.background =
                            ContextCompat.getDrawable(
                                    contextThemeWrapper,
                                    R.drawable.bg_multi_item_image
                            )
                } else {
                    val fileDto = fileLink[0].file

                    // An empty thumbnail path falls back to the file's local path, so a reply to a
                    // file that is still local can show a preview.
                    var path = fileDto.thumbnail
                    if (path.isEmpty()) {
                        path = fileDto.localPath
                    }

                    val dimen = contextThemeWrapper.resources.getDimensionPixelSize(R.dimen.dimen_4)
                    // Center-crop runs before the corner rounding, so the rounding's radius from
                    // dimen_4 applies to the cropped image on all four corners.
                    val t =
                            MultiTransformation(
                                    CenterCrop(),
                                    CornerRoundTransformation(dimen, 0, CornerRoundTransformation.CornerType.ALL)
                            )

                    Glide.with(contextThemeWrapper)
                            .load(path)
                            .apply(RequestOptions.bitmapTransform(t))
                            .listener(ImageLoadListener(this, contextThemeWrapper))
                            .into(itemBinding.replyImageIcon)
                }

                // The text width is the content width less 66 dp. Example: 800 px content on a 2x
                // screen gives 800 − 132 = 668 px.
                val maxTextWidth =
                        width - DeviceUtils.dpToPx(context.resources, 66f).toInt()
                maxWidth = maxTextWidth
            }
            9 -> {
                itemBinding.fileThumbIcon.visibility = View.GONE
                itemBinding.replyImageIcon.visibility = View.VISIBLE
                text = context.getString(R.string.sticker_default_text)

                // Stickers (type 9) load from the app's assets, with cmdBody as the path below the
                // asset root.
                val assetPath = StringBuilder("file:///android_asset/")
                        .append(message.cmdBody)
                        .toString()

                Glide.with(context).asBitmap().load(assetPath).into(itemBinding.replyImageIcon)

                val maxTextWidth =
                        width - DeviceUtils.dpToPx(context.resources, 66f).toInt()
                maxWidth = maxTextWidth
            }
            // Voice replies (type 11) hide the file header and show the voice icon. This is why
            // the start of the method resets both views.
            11 -> {
                itemBinding.replyImageIcon.visibility = View.GONE
                text = context.getString(R.string.voice_message_default_text)
                itemBinding.voiceIcon.visibility = View.VISIBLE
                itemBinding.replyFileHeaderLayout.visibility = View.GONE

                // Text-only reply layouts reserve 50 dp, less than the 66 dp used by the image and
                // sticker branches.
                val maxTextWidth =
                        width - DeviceUtils.dpToPx(context.resources, 50f).toInt()
                maxWidth = maxTextWidth
            }
            10 -> {
                itemBinding.replyImageIcon.visibility = View.GONE
                text = message.cmdBody
                // Type 10 uses a fixed file icon and shows cmdBody as the label.
                itemBinding.fileThumbIcon.setImageResource(R.drawable.ic_topfile)
                val maxTextWidth =
                        width - DeviceUtils.dpToPx(context.resources, 50f).toInt()
                maxWidth = maxTextWidth
            }
            else -> {
                itemBinding.replyImageIcon.visibility = View.GONE
                text = message.cmdBody

                // Other types pick the icon from the first file's name, or from cmdBody when the
                // item has no files.
                if (fileLink.size > 0) {
                    val fileContent = fileLink[0].file
                    ViewUtils.loadInto(itemBinding.fileThumbIcon, fileContent.fileName)
                } else {
                    ViewUtils.loadInto(itemBinding.fileThumbIcon, message.cmdBody)
                }

                val maxTextWidth =
                        width - DeviceUtils.dpToPx(context.resources, 50f).toInt()
                maxWidth = maxTextWidth
            }
        }

        // maxWidth from the branch replaces the full content width set at the start of the method.
        itemBinding.contentReplyText.text = text
        itemBinding.authorReplyText.text = replyContact.getAlias()
        itemBinding.contentReplyText.maxWidth = maxWidth
        itemBinding.authorReplyText.maxWidth = maxWidth

        // Called last, so the adapter's layout pass sees the final reply texts and widths.
        adapter.applyTextLayout(item, itemBinding.replyMsgLayout, itemBinding.contentText)
    }

    /**
     * Bind text content: mention handling, emoticons, recalled and edited messages.
     */
    fun bindTextContent(item: ChatItemDto, markwon: Markwon?) {
        // Both text views are capped to the adapter's content width before the recall check, so
        // the info line fits in either layout.
        val context = itemBinding.contentText.context
        itemBinding.contentText.maxWidth = adapter.contentMaxWidth
        itemBinding.infoText.maxWidth = adapter.contentMaxWidth
        val messageDto = item as ChatContentBaseDto
        val message = messageDto.message

        // cmd 15 swaps the whole body for the recall notice: the reply header, link card,
        // reactions and text are hidden, and the recall background is used.
        if (message.cmd == 15) {
            itemBinding.replyMsgLayout.visibility = View.GONE
            itemBinding.rootLinkLayout.visibility = View.GONE
            itemBinding.reactionLayout.visibility = View.GONE
            itemBinding.contentText.visibility = View.GONE
            itemBinding.infoText.visibility = View.VISIBLE
            itemBinding.infoText.textSize = 14f
            itemBinding.infoText.text = context.getString(R.string.chat_recall_state)
            itemBinding.topContentLayout.setBackgroundResource(R.drawable.chat_bg_my_msg_recall)
        } else {
            // Restores the normal background and visibility, because a recycled holder may last
            // have drawn a recall notice.
            itemBinding.topContentLayout.setBackgroundResource(R.drawable.chat_bg_my_msg)
            itemBinding.replyMsgLayout.visibility = View.VISIBLE
            itemBinding.contentText.visibility = View.VISIBLE
            itemBinding.contentText.alpha = 1f

            // cmd 14 and 18 add the edit label under the text; every other cmd hides it.
            when (message.cmd) {
                14, 18 -> {
                    itemBinding.infoText.visibility = View.VISIBLE
                    itemBinding.infoText.text = context.getString(R.string.chat_edit_state)
                }
                else -> {
                    itemBinding.infoText.visibility = View.GONE
                }
            }

            // Mention mode and colour are set before the text, so the spans are styled as the text
            // is applied.
            itemBinding.contentText.modes = arrayOf(MentionMode.MODE_MENTION)
            itemBinding.contentText.setMentionStyle(R.color.mention_send_color)

            val conversation = messageDto.conversation
            // Only conversation types 2 and 3 get the adapter's name map for mentions.
            if (conversation.type == 2 || conversation.type == 3) {
                itemBinding.contentText.setMapListMember(adapter.nameMap)
            }

            itemBinding.contentText.textSize = 15f
            // Dev builds render the body as Markdown through Markwon; other builds set the text
            // directly. Both paths replace emoticons first.
            if (adapter.isDevBuild) {
                markwon?.setMarkdown(itemBinding.contentText, EmojiReplacer.replaceEmoticons(message.body))
            } else {
                itemBinding.contentText.text = EmojiReplacer.replaceEmoticons(message.body)
            }
        }
    }

    /**
     * Highlight search keyword in this message's content.
     */
    fun highlightKeyword(key: String) {
        // A new highlighter is built on each call and covers only the content text, using the
        // dark-mode colour and the word-boundary matcher.
        val texthighlight = TextHighlighter()
        texthighlight.setHighlightColor(
                ContextCompat.getColor(itemBinding.firstDateText.context, R.color.color_dark_mode)
        )
        texthighlight.addView(itemBinding.contentText)
        texthighlight.setQueryOnViews(key, TextHighlighter.wordBoundaryMatcherAlt)
    }

    /**
     * Each handler takes the holder as this_ and the item captured at bind time, so it acts on the
     * item that was showing when the listener was set.
     */
    companion object {
        // The forms the row's Java listeners call.
        @JvmStatic
        fun onChatFrameLongClick(this_: ChatMessageViewHolder, item: ChatItemDto, view: View): Boolean =
            onChatFrameLongPress(this_, item, view)

        @JvmStatic
        fun onUrlClick(this_: ChatMessageViewHolder, item: ChatItemDto, view: TextView, url: String): Boolean {
            if (!this_.adapter.toggleSelection(item as ChatContentBaseDto)) this_.adapter.onUrlClick?.invoke(url)
            return true
        }

        @JvmStatic
        fun consumeLinkLongClick(view: TextView, url: String): Boolean = true

        // The form the message menu (ReactionMenu) uses for the copy of this row.
        fun emptyClick(view: View) = onNoOpClick(view)


        fun onReplyClick(this_: ChatMessageViewHolder, item: ChatItemDto, it: View) {
            if (this_.adapter.toggleSelection(item as ChatContentBaseDto)) {
                return
            }
            this_.adapter.onItemDeleted?.invoke(item)
        }

        @JvmStatic
        fun onBubbleLongClick(this_: ChatMessageViewHolder, item: ChatItemDto, given: View): Boolean {
            if (this_.adapter.toggleSelection(item as ChatContentBaseDto)) {
                return false
            }
            if (item.message.isTimer) {
                return false
            }
            val avatarClick = this_.adapter.onAvatarClick
            if (avatarClick != null) {
                val chatContent = this_.itemBinding.chatContent
                avatarClick.invoke(item, chatContent)
            }
            return false
        }

        /**
         * Opens the URL of the span captured when the card was bound, not a URL read from the
         * view.
         */
        fun onLinkClick(this_: ChatMessageViewHolder, item: ChatItemDto, linkSpan: LinkSpan, it: View) {
            if (this_.adapter.toggleSelection(item as ChatContentBaseDto)) {
                return
            }
            val urlClick = this_.adapter.onUrlClick
            if (urlClick != null) {
                val url = linkSpan.url
                urlClick.invoke(url)
            }
        }

        /**
         * Asks the adapter to rebind the given position, which runs bindMessage again for it.
         */
        fun notifyItemAt(this_: ChatMessageViewHolder, position: Int) {
            val adapter = this_.adapter
            adapter.notifyItemChanged(position)
        }

        fun onContentClick(this_: ChatMessageViewHolder, item: ChatItemDto, it: View) {
            if (this_.adapter.toggleSelection(item as ChatContentBaseDto)) {
                return
            }
            this_.adapter.onMessageLongClick?.invoke(item)
        }

        /**
         * The mention's id string is passed to onTextCopy unless selection takes the tap.
         */
        fun onSipIdClick(this_: ChatMessageViewHolder, item: ChatItemDto, sipId: String) {
            if (this_.adapter.toggleSelection(item as ChatContentBaseDto)) {
                return
            }
            val textCopy = this_.adapter.onTextCopy
            if (textCopy != null) {
                textCopy.invoke(sipId)
            }
        }

        @JvmStatic
        fun onContentLongClick(this_: ChatMessageViewHolder, item: ChatItemDto, it: View) {
            if (this_.adapter.toggleSelection(item as ChatContentBaseDto)) {
                return
            }
            this_.adapter.onItemMenuClick?.invoke(item)
        }

        @JvmStatic
        fun onChatFrameLongPress(this_: ChatMessageViewHolder, item: ChatItemDto, view: View): Boolean {
            if (this_.adapter.toggleSelection(item as ChatContentBaseDto)) {
                return false
            }
            if (item.message.isTimer) {
                return false
            }
            val avatarClick = this_.adapter.onAvatarClick
            if (avatarClick != null) {
                val chatContent = this_.itemBinding.chatContent
                avatarClick.invoke(item, chatContent)
            }
            return false
        }

        /**
         * Same rule as onChatFrameLongPress, for long presses on the link preview card.
         */
        fun onLinkLongClick(this_: ChatMessageViewHolder, item: ChatItemDto, view: View): Boolean {
            if (this_.adapter.toggleSelection(item as ChatContentBaseDto)) {
                return false
            }
            if (item.message.isTimer) {
                return false
            }
            val avatarClick = this_.adapter.onAvatarClick
            if (avatarClick != null) {
                val chatContent = this_.itemBinding.chatContent
                avatarClick.invoke(item, chatContent)
            }
            return false
        }

        @JvmStatic
        fun onLikeLongClick(this_: ChatMessageViewHolder, item: ChatItemDto, view: View): Boolean {
            if (this_.adapter.toggleSelection(item as ChatContentBaseDto)) {
                return false
            }
            val reactionLongClick = this_.adapter.onReactionLongClick
            if (reactionLongClick != null) {
                val likeIcon = this_.itemBinding.likeIcon
                reactionLongClick.invoke(item, likeIcon)
            }
            return false
        }

        /**
         * Set on LinkHelper for links inside the text; always true, like onUrlClick.
         */
        fun onTextUrlClick(this_: ChatMessageViewHolder, item: ChatItemDto, view: TextView, url: String): Boolean {
            if (this_.adapter.toggleSelection(item as ChatContentBaseDto)) {
                return true
            }
            val urlClick = this_.adapter.onUrlClick
            if (urlClick != null) {
                urlClick.invoke(url)
            }
            return true
        }

        fun onNoOpClick(view: View) {}

        /**
         * Swallows long clicks on URLs in the text by returning true.
         */
        fun onUrlLongClick(view: TextView, url: String): Boolean {
            return true
        }

        /**
         * The text long click counts as consumed only when selection mode toggled the item;
         * otherwise false lets the view's own long-click handling run.
         */
        fun onTextLongClick(this_: ChatMessageViewHolder, item: ChatItemDto, view: TextView): Boolean {
            if (this_.adapter.toggleSelection(item as ChatContentBaseDto)) {
                return true
            }
            return false
        }
    }

    // The names ChatAdapter rebinds the parts of this row by.
    fun bindContent(item: ChatItemDto, markwon: Markwon?) = bindTextContent(item, markwon)

    fun bindReaction(item: ChatItemDto) = bindReactions(item)

    fun bindStatus(item: ChatItemDto) = bindStatusInfo(item)

    /**
     * Refers to the same binding object as itemBinding, exposed as a Java field.
     */
    @JvmField
    val binding: ItemChatMediaReplySendBinding = itemBinding

    fun highlightSearch(key: String) = highlightKeyword(key)

    fun bindSeenAvatars(item: ChatItemDto) = bindRetryButton(item)

    fun bindReadStatus(item: ChatItemDto) = bindTimer(item)
}
