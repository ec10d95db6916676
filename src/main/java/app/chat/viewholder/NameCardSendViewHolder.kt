/*
 * Binds one chat row for a sent name-card message and routes taps on it to ChatAdapter callbacks.
 * bind fills the date, delivery status, card body, resend button, selection look and reactions in
 * that order, then attaches listeners that capture the bound item. bindContent chooses between the
 * recalled placeholder, the type 14 card and the type 13 card, and calls resetContentViews first
 * so a recycled row does not keep views from its last item. Several handlers call
 * adapter.toggleSelection first and stop when it returns true, so during selection a tap changes
 * selection instead of firing an action. The holder builds reactionAdapter and
 * defaultShareBackground once and reuses them on every bind.
 */
package app.chat.viewholder

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import com.galdarel.messenger.R
import app.util.AppState
import app.util.Preconditions
import app.ui.binding.NameCardSendBinding
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.item.dto.ContactStatusDto as NameCardSendDto
import app.chat.item.reaction.ReactionAdapter
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import java.util.Locale

/**
 * Holds the generated binding and the owning ChatAdapter, and acts as both the base chat holder
 * and a ChatRowBinder for ChatItemDto rows.
 */
class NameCardSendViewHolder(@JvmField val binding: NameCardSendBinding, @JvmField val adapter: ChatAdapter) :
    BaseChatViewHolder<ChatItemDto>(binding), ChatRowBinder<ChatItemDto> {


    /**
     * Starts with an empty list; bindReactions replaces its data through updateData on each bind
     * that has reactions.
     */
    private val reactionAdapter: ReactionAdapter = ReactionAdapter(binding.root.context, arrayListOf())

    /**
     * Captured at construction, before any bind changes it, because the recalled branch of
     * bindContent swaps in a recall drawable and later binds of this recycled holder must restore
     * the original.
     */
    private val defaultShareBackground = binding.llShareContactMessage.root.background

    /**
     * The layout manager and adapter are attached only once here; later binds only swap the
     * reaction data.
     */
    init {
        with(binding.reactionList) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = reactionAdapter
        }
    }

    /**
     * Used by btnAddToPhoneBook on type 14 cards, and the cast throws if the item is not a
     * NameCardSendDto; the contact passed on may be null.
     */
    private fun onCallClick(item: ChatItemDto, v: View?) {
        adapter.onContactAvatarClick?.invoke((item as NameCardSendDto).contact)
    }

    /**
     * Used by btnMakeCall on type 13 cards and forwards the contact to onContactClick.
     */
    private fun onMessageClick(item: ChatItemDto, v: View?) {
        adapter.onContactClick?.invoke((item as NameCardSendDto).contact)
    }

    /**
     * Used by btnAddFriend on type 13 cards and forwards the contact to onContactNameClick.
     */
    private fun onDeleteClick(item: ChatItemDto, v: View?) {
        adapter.onContactNameClick?.invoke((item as NameCardSendDto).contact)
    }

    /**
     * Forwards the contact to onContactLongClick; it is the last listener bindContent gives
     * btnMessaging on a type 13 card.
     */
    private fun onForwardClick(item: ChatItemDto, v: View?) {
        adapter.onContactLongClick?.invoke((item as NameCardSendDto).contact)
    }

    /**
     * Forwards the contact to onContactClick; it is the last listener bindContent gives
     * btnMakeCall on a type 13 card.
     */
    private fun onChatClick(item: ChatItemDto, v: View?) {
        adapter.onContactClick?.invoke((item as NameCardSendDto).contact)

    }

    /**
     * Forwards the contact to onContactLongClick, the same callback as onForwardClick.
     */
    private fun onMoreClick(item: ChatItemDto, v: View?) {
        adapter.onContactLongClick?.invoke((item as NameCardSendDto).contact)
    }

    /**
     * A true result from toggleSelection means the tap was used to change selection, so the item
     * menu opens only when it returns false.
     */
    private fun onItemClick(item: ChatItemDto, v: View?) {
        val chatDtoTmp = item as ChatContentBaseDto
        if (adapter.toggleSelection(chatDtoTmp)) {
            return
        }
        adapter.onItemMenuClick?.invoke(item)
    }

    /**
     * Returns false on every path, so the view is never told the long press was consumed; outside
     * selection it opens the reaction picker anchored on ibLike.
     */
    private fun onLikeLongClick(item: ChatItemDto, v: View?): Boolean {
        val chatDtoTmp = item as ChatContentBaseDto
        val selectionChanged = adapter.toggleSelection(chatDtoTmp)
        if (selectionChanged) {
            return false
        }
        adapter.onItemReactionClick?.invoke(item, binding.ibLike)
        return false
    }

    /**
     * The tap goes through several gates: a selection toggle, the item class, then message type
     * 13; a type 14 card passes selection and returns at the type check with no action. A contact
     * whose sipId equals the account name gets no call; a null contact gives a null sipId, so the
     * callback runs with null unless getAccountName also returns null.
     */
    private fun onCardClick(item: ChatItemDto, v: View?) {
        val chatDtoTmp = item as ChatContentBaseDto
        val selectionChanged = adapter.toggleSelection(chatDtoTmp)
        if (selectionChanged) {
            return
        }
        if (item !is NameCardSendDto) {
            return
        }
        if (item.message.type != 13) {
            return
        }
        val contact = item.contact
        if (contact?.sipId != AppState.getAccountName()) {
            adapter.onContactCallClick?.invoke(item.contact)
        }
    }

    /**
     * Returns true so the long press counts as handled, and passes the card root as the anchor
     * view.
     */
    private fun onShareLongClick(item: ChatItemDto, v: View?): Boolean {
        adapter.onAvatarClick?.invoke(item, binding.llShareContactMessage.root)
        return true
    }

    /**
     * Rows that are not NameCardSendDto return at once and keep whatever an earlier bind left on
     * the views.
     */
    override fun bind(context: Context, position: Int, item: ChatItemDto) {
        if (item !is NameCardSendDto) return
        adapter.applyItemMargins(position, item, itemView)


        with(binding) {
            bindStatus(item)

            val currentChatMessage = item.message
            dateText.apply {
                // The date shows either where the adapter wants a date break or when this item is
                // the adapter's selected item; otherwise the text is cleared as well as hidden.
                if (adapter.shouldShowDate(position, currentChatMessage)
                    || (adapter.hasChatDtoSelected() && item == adapter.getChatDtoSelected())
                ) {
                    visibility = View.VISIBLE
                    text = DeviceUtils.formatTime(this.context, currentChatMessage.time)
                } else {
                    visibility = View.GONE
                    text = ""
                }
            }

            bindContent(context, item)

            // Status 2: sending failed, offer a resend
            if (item.message.status == 2) {
                Preconditions.show(binding.ivResend)
            } else {
                Preconditions.hide(binding.ivResend)
            }
            // A tap sets status to 1, the value bindStatus draws as sending, and hides the button
            // before the retry callback, so the row looks like it is retrying even before any
            // rebind.
            binding.ivResend.setOnClickListener {
                item.message.status = 1
                ivResend.visibility = View.GONE
                adapter.onItemRetryClick?.invoke(item)

            }
            // Three cases: outside selection mode, selection mode with a timer or recalled
            // message, and a normal message in selection mode. Only the last can be selected and
            // shows its pendingSave mark; the other two clear pendingSave on every bind.
            itemView.apply {
                if (!adapter.selectionMode) {
                    item.message.pendingSave = false
                    setBackgroundColor(ContextCompat.getColor(likeBadge.context, R.color.transparent))
                    likeBadge.visibility = View.GONE
                    // Clearing isClickable keeps a listener attached in an earlier selection-mode
                    // bind from receiving taps on the row.
                    isClickable = false
                } else {
                    if (item.message.isTimer || item.message.cmd == 15) {
                        item.message.pendingSave = false
                        setBackgroundColor(ContextCompat.getColor(likeBadge.context, R.color.transparent))
                        likeBadge.visibility = View.INVISIBLE
                        isClickable = false
                    } else {
                        isClickable = true
                        likeBadge.visibility = View.VISIBLE
                        likeBadge.isSelected = item.message.pendingSave
                        setBackgroundColor(
                            if (item.message.pendingSave) {
                                ContextCompat.getColor(likeBadge.context, R.color.multi_selected)
                            } else {
                                ContextCompat.getColor(likeBadge.context, R.color.transparent)
                            }
                        )
                        // Attached only in the selectable case, so a row becomes clickable once it
                        // is bound in selection mode.
                        setOnClickListener {
                            adapter.toggleSelection(item)
                        }
                    }
                }
            }
            bindReactions(item)
            llShareContactMessage.root.setOnLongClickListener { v ->
                onShareLongClick(item, v)
            }

            // bind click listener
            reactionLayout.setOnClickListener { v ->
                onItemClick(item, v)
            }
            // Same logic as onItemClick, but for taps on single reaction entries in the list.
            reactionAdapter.clickListener = clickListener@{
                val chatDtoTmp = item
                if (adapter.toggleSelection(chatDtoTmp)) {
                    return@clickListener
                } else {
                    adapter.onItemMenuClick?.invoke(item)
                }
            }
            ibLike.setOnLongClickListener { v ->
                onLikeLongClick(item, v)
            }
        }
    }

    /**
     * Takes any ChatContentBaseDto; the reaction strip needs a positive count and a message that
     * is not recalled, and the like button is set up on its own below.
     */
    fun bindReactions(item: ChatItemDto) {
        val chatDto = item as ChatContentBaseDto
        val chatDtoReactions = chatDto.reaction
        val chatContent = chatDto.message

        val context = binding.ibLike.context
        with(binding) {
            if (chatDtoReactions.count > 0 && chatContent.cmd != 15) {
                reactionLayout.visibility = View.VISIBLE
                likeText.text = chatDtoReactions.count.toString()
                ConstraintSet().apply {
                    clone(binding.root)
                    // The fourth argument depends on body length; for example a four-character
                    // body gives true and a three-character body gives false.
                    AppUtils.alignViews(
                        binding.root,
                        binding.reactionLayout.id,
                        binding.contentFrame.id,
                        chatContent.body.length >= 4,
                        true
                    )
                }
                // A mutable copy is passed so the reaction adapter never holds the DTO's own list.
                reactionAdapter.updateData(chatDtoReactions.listMessageReaction.toMutableList())
            } else {
                reactionLayout.visibility = View.GONE
                ibLike.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new))
            }

            // The like button is hidden for own, recalled or timer messages, for message type 9
            // and for conversation type 9, and shown in every other case.
            if (chatContent.isFromSelf() || chatContent.cmd == 15 || chatContent.isTimer
                || chatContent.type == 9 || chatDto.conversation.type == 9
            ) {
                ibLike.visibility = View.GONE
            } else {
                ibLike.visibility = View.VISIBLE
            }

            // Set last, so this icon wins over the one set in the empty-reaction branch: the
            // user's own reaction icon if they reacted, else the default like icon.
            val likeIcon = if (chatDtoReactions.isMyReaction) {
                ContextCompat.getDrawable(
                    context, AppUtils.getReactionIcon(chatDtoReactions.typeReaction)
                )
            } else {
                ContextCompat.getDrawable(context, R.drawable.ic_reaction_like_new)
            }
            binding.ibLike.setImageDrawable(likeIcon)
        }
    }

    /**
     * The card width is reset to contentMaxWidth on every call, before any branch, so recalled and
     * normal cards share one width.
     */
    fun bindContent(context: Context, item: ChatItemDto) {
        val chatDto = item as ChatContentBaseDto
        val chatMessage = chatDto.message
        val layoutShare = binding.llShareContactMessage
        layoutShare.root.apply {
            updateLayoutParams<ViewGroup.LayoutParams> {
                width = adapter.contentMaxWidth
            }
        }
        // Command 15: recalled message
        if (chatMessage.cmd == 15) {
            // The recall drawable goes onto the hidden card root, which is why the other branch
            // restores defaultShareBackground.
            with(binding) {
                Preconditions.hide(layoutShare.root)
                Preconditions.show(txtStateContent)
                txtStateContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                txtStateContent.text = context.getString(R.string.chat_recall_state)
                layoutShare.root.setBackgroundResource(R.drawable.chat_bg_my_msg_recall)
            }
        } else {
            // The early return below comes after the card is shown, so a non-NameCardSendDto row
            // also skips the card click listener at the end.
            Preconditions.show(layoutShare.root)
            layoutShare.root.background = defaultShareBackground
            Preconditions.hide(binding.txtStateContent)
            if (item !is NameCardSendDto) return

            // Type 14: phone book name card
            if (chatMessage.type == 14) {
                // Names here fit on one line with middle ellipsis, and the phone number is taken
                // from the message body.
                with(layoutShare) {
                    frame.setBackgroundResource(R.drawable.bg_avatar_name_card_phone_book_send)
                    labelOne.maxLines = 1
                    labelOne.ellipsize = TextUtils.TruncateAt.MIDDLE
                    labelOne.setTextColor(context.getColor(R.color.color_alias_name_card))
                    resetContentViews()
                    Preconditions.show(layoutShare.tvPhoneNumber)
                    // resetContentViews has just hidden the add button and divider, so they appear
                    // only for a non-null contact with relationStatus 4.
                    if (item.contact != null && item.contact?.relationStatus == 4) {
                        Preconditions.show(btnAddToPhoneBook)
                        Preconditions.show(divider)
                        btnAddToPhoneBook.setOnClickListener {
                            onCallClick(item, it)
                        }
                    }
                    val alias = item.contact?.getAlias()
                    if (!alias.isNullOrEmpty()) {
                        // The badge shows the first character of the alias, uppercased with
                        // Locale.ROOT so the device locale does not change it; an alias of "maria"
                        // gives "M".
                        labelTwo.text = alias.substring(0, 1).uppercase(Locale.ROOT)
                    } else {
                        labelTwo.text = ""
                    }
                    labelOne.text = alias ?: ""
                    tvPhoneNumber.text = chatMessage.body ?: ""
                }
            } else if (chatMessage.type == 13) {
                // Reset first, then only the views this layout needs are shown again below.
                resetContentViews()

                layoutShare.frame.setBackgroundResource(R.drawable.bg_avatar_name_card_send)
                layoutShare.labelOne.maxLines = 2
                layoutShare.labelOne.ellipsize = TextUtils.TruncateAt.END
                layoutShare.labelOne.setTextColor(context.getColor(R.color.color_white))

                Preconditions.show(layoutShare.imgBackground)
                Preconditions.show(layoutShare.ctFunction)
                Preconditions.show(layoutShare.imgAvatar)

                layoutShare.labelOne.text = item.contact?.getAlias() ?: ""
                // A missing contact or a relationStatus other than 4 shows the messaging and call
                // buttons; relationStatus 4 shows the add-friend button instead, and only when the
                // card is not the user's own.
                if (item.contact == null
                    || item.contact?.relationStatus != 4
                ) {
                    layoutShare.imgBackground.setBackgroundResource(R.drawable.namecard_signet_not_round)
                    Preconditions.show(layoutShare.btnMessaging)
                    Preconditions.show(layoutShare.btnMakeCall)
                    layoutShare.btnMessaging.setOnClickListener {
                        onMoreClick(item, it)
                    }
                    layoutShare.btnMakeCall.setOnClickListener {
                        onMessageClick(item, it)
                    }

                } else {
                    val isSelfInfo = item.contact?.sipId == AppState.getAccountName()

                    // Set drawable according to card info
                    if (isSelfInfo) {
                        layoutShare.imgBackground.setBackgroundResource(R.drawable.name_card_background)
                    } else {
                        layoutShare.imgBackground.setBackgroundResource(R.drawable.namecard_signet_not_round)
                        Preconditions.show(layoutShare.btnAddFriend)
                        layoutShare.btnAddFriend.setOnClickListener {
                            onDeleteClick(item, it)
                        }
                    }
                }

                // Get contact image
                val alias = item.contact?.getAlias()
                if (!alias.isNullOrEmpty()) {
                    layoutShare.labelTwo.text = alias.substring(0, 1).uppercase(Locale.ROOT)
                } else {
                    layoutShare.labelTwo.text = ""
                }
                // Center-crop runs before rounding, so the rounded corners are cut from the
                // cropped image; the 0 is the corner margin.
                val corner = context.resources.getDimensionPixelSize(R.dimen.dimen_10)
                val transformation =
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(corner, 0, RoundedCornersTransformation.CornerType.ALL)
                    )
                val logoUrl = item.contact?.avatar ?: ""
                Glide.with(context)
                    .asDrawable()
                    .load(logoUrl)
                    .apply(RequestOptions.bitmapTransform(transformation))
                    .into(layoutShare.imgAvatar)

                // Replaces the listeners set in the branch above; both pairs reach the same
                // adapter callbacks, so the button behaviour is the same either way.
                layoutShare.btnMessaging.setOnClickListener {
                    onForwardClick(item, it)
                }
                layoutShare.btnMakeCall.setOnClickListener {
                    onChatClick(item, it)
                }
            }
        }
        // Set for recalled cards and both card types; onCardClick then applies its own gates.
        layoutShare.root.setOnClickListener {
            onCardClick(item, it)
        }
    }

    /**
     * The cast throws for other item classes. The info text shows only for the adapter's selected
     * item, while the icon shows by default and each status can change it.
     */
    fun bindStatus(item: ChatItemDto) {
        val messageTmp = item as NameCardSendDto
        val status = messageTmp.message.status
        val context = binding.statusButton.context
        val tvState = binding.infoText
        val ivState = binding.statusButton
        val shouldShowInfoImage = adapter.hasChatDtoSelected() && item == adapter.getChatDtoSelected()
        if (shouldShowInfoImage) {
            tvState.visibility = View.VISIBLE
        } else {
            tvState.visibility = View.GONE
        }
        ivState.visibility = View.VISIBLE
        var text = ""
        when (status) {
            1 -> {
                ivState.setImageResource(R.drawable.ic_green_sending_msg)
                text = context.getString(R.string.chat_info_sending)
            }

            // Returns early so the shared assignment at the end does not run, and hides the icon
            // in conversation type 9 while keeping its space.
            2 -> {
                ivState.setImageResource(R.drawable.ic_green_errormsg)
                text = context.getString(R.string.chat_info_failed)
                if (messageTmp.conversation.type != 9) {
                    ivState.visibility = View.VISIBLE
                } else {
                    ivState.visibility = View.INVISIBLE
                }
                tvState.text = text
                return
            }

            3 -> {
                ivState.setImageResource(R.drawable.ic_green_sent_msg)
                text = context.getString(R.string.chat_info_sent)
            }

            4 -> {
                ivState.setImageResource(R.drawable.ic_green_sent_msg)
                // In conversation types 2 and 3 a non-empty name list is formatted into the group
                // template and highlighted; the return keeps the plain text below from overwriting
                // it.
                val shouldShowNames = messageTmp.conversation.type == 2 || messageTmp.conversation.type == 3
                if (shouldShowNames) {
                    val contacts = messageTmp.contactsStatus
                    val contactNames = adapter.buildContactNames(context, contacts)
                    if (contactNames.isNotEmpty()) {
                        text = context.resources.getString(R.string.chat_info_delivered_group)
                        tvState.text = String.format(text, contactNames)
                        AppUtils.highlightText(
                            tvState,
                            contactNames,
                            ContextCompat.getColor(context, R.color.msg_noti_alias_action_color)
                        )
                        return
                    }
                }
                text = context.getString(R.string.chat_info_delivered)
            }

            5 -> {
                ivState.setImageResource(R.drawable.ic_green_seen_msg)
                // Same as status 4 but with the seen icon and seen strings.
                val shouldShowNames = messageTmp.conversation.type == 2 || messageTmp.conversation.type == 3
                if (shouldShowNames) {
                    // Get seen status of contact in group
                    val contacts = messageTmp.contactsStatus
                    val contactNames = adapter.buildContactNames(context, contacts)
                    if (contactNames.isNotEmpty()) {
                        text = context.resources.getString(R.string.chat_info_seen_group)
                        tvState.text = String.format(text, contactNames)
                        AppUtils.highlightText(
                            tvState,
                            contactNames,
                            ContextCompat.getColor(context, R.color.msg_noti_alias_action_color)
                        )
                        return
                    }
                }
                text = context.getString(R.string.chat_info_seen)
            }

            else -> {
                // An unknown status hides the icon and leaves the info text empty.
                ivState.visibility = View.INVISIBLE
            }
        }

        // Reached only by statuses 1, 3, 4 and 5 when no group names were shown, and by the
        // unknown-status case.
        tvState.text = text
    }

    /**
     * Hides every optional card view so each content branch can show only what it needs; it does
     * not clear click listeners, so each branch sets its own.
     */
    fun resetContentViews() {
        val layoutShare = binding.llShareContactMessage
        Preconditions.hide(layoutShare.btnMessaging)
        Preconditions.hide(layoutShare.btnAddToPhoneBook)
        Preconditions.hide(layoutShare.btnMakeCall)
        Preconditions.hide(layoutShare.btnAddFriend)
        Preconditions.hide(layoutShare.imgAvatar)
        Preconditions.hide(layoutShare.tvPhoneNumber)
        Preconditions.hide(layoutShare.divider)
        Preconditions.hide(layoutShare.imgBackground)
    }

    // The names ChatAdapter rebinds the parts of this row by.
    fun bindReaction(item: ChatItemDto) = bindReactions(item)

    /**
     * Calling this reruns all of bindContent, so it also resets the width, reattaches listeners
     * and reloads the avatar.
     */
    fun updateContactInfo(context: Context, item: ChatItemDto) = bindContent(context, item)

    companion object {
        // The forms the row's Java long-click listeners call.
        @JvmStatic
        fun onLikeLongClick(holder: NameCardSendViewHolder, item: ChatItemDto, view: View?): Boolean =
            holder.onLikeLongClick(item, view)

        // Always returns true, because onShareLongClick does.
        @JvmStatic
        fun onShareLongClick(holder: NameCardSendViewHolder, item: ChatItemDto, view: View?): Boolean =
            holder.onShareLongClick(item, view)
    }
}
