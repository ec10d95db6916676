/*
 * Binds one received name-card row in the chat list: the date header, sender name, avatar,
 * multi-select state, the card body and the reaction strip. bindItem is the entry point; the
 * adapter binds shared row state first, then bindContentType fills the card body and bindReactions
 * sets the like button and counts, all from the same item. Most click handlers ask the adapter's
 * toggleSelection first and reach the adapter's callbacks only when it returns false. Every action
 * the row triggers goes through callbacks held on the shared ChatAdapter. The companion functions
 * repeat the long-press handling as static calls and scroll the reaction strip.
 */
package app.chat.viewholder

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.MessageReaction
import com.galdarel.messenger.databinding.ItemNameCardReceiveBinding
import app.chat.item.accountName
import app.client.core.util.gone
import app.client.core.util.invisible
import app.client.core.util.visible
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.item.dto.NameCardDto as NameCardReceiveDto
import app.chat.item.reaction.ReactionAdapter as ReactionV2Adapter
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils as TimeUtils
import app.ui.util.ViewAnimations
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.util.ArrayList
import java.util.Locale
import app.chat.item.isSelected
import app.chat.item.messageType
import app.chat.item.content
import app.chat.item.userName

class NameCardReceiveViewHolder(
    val binding: ItemNameCardReceiveBinding,
    @JvmField
    val adapter: ChatAdapter
) : BaseChatViewHolder<ChatItemDto>(binding) {

    /**
     * One reaction adapter per holder, created with an empty list and kept across rebinds;
     * bindReactions swaps its data through setData instead of building a new adapter.
     */
    val reactionAdapter: ReactionV2Adapter

    init {
        reactionAdapter = ReactionV2Adapter(binding.root.context, ArrayList<MessageReaction>())
        binding.rvReaction.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            this.adapter = reactionAdapter
        }
    }

    /**
     * Items that are not NameCardReceiveDto return at once and leave the views as they were. The
     * adapter's own bindItemView runs first, so the visibility and listeners set after it win.
     */
    fun bindItem(context: Context, position: Int, item: ChatItemDto) {
        if (item !is NameCardReceiveDto) return
        adapter.bindItemView(position, item, itemView)
        val positionInGroup = adapter.getPositionInGroup(position, item)
        bindContentType(context, item)
        // The avatar is shown and filled only for group positions 0 and 3; every other position
        // hides it with invisible().
        when (adapter.getPositionInGroup(position, item)) {
            0, 3 -> {
                binding.vaAvatar.visible()
                binding.vaAvatar.setAvatar(item.senderContacts)
            }
            else -> binding.vaAvatar.invisible()
        }

        val msg = item.message
        // The header also shows on the item the adapter reports as selected, even when
        // shouldShowDate says no. Clearing the text when hidden keeps a recycled row from carrying
        // the previous message's date.
        if (adapter.shouldShowDate(position, msg) || (adapter.hasChatDtoSelected() && item == adapter.getChatDtoSelected())) {
            binding.txtFirstDate.visible()
            binding.txtFirstDate.text = TimeUtils.formatDate(binding.txtFirstDate.context, msg.time)
        } else {
            binding.txtFirstDate.gone()
            binding.txtFirstDate.text = ""
        }
        binding.tvSenderName.width = adapter.senderNameWidth

        // The sender name is only shown for chat type 9 on the first items of a group
        if (item.chatRoom.type == 9 && (positionInGroup == 0 || positionInGroup == 1)) {
            binding.tvSenderName.visibility = View.VISIBLE
        } else {
            binding.tvSenderName.visibility = View.GONE
        }
        binding.tvSenderName.text = item.senderContacts.alias
        binding.tvSenderName.maxWidth = adapter.maxContentWidth

        // A status of 7 is rewritten to 6 before the callback fires, so binding the same message
        // again does not report it a second time.
        if (msg.status == 7) {
            msg.status = 6
            adapter.onMessageStateChanged?.invoke(item)
        }

        val view = binding.ivCheckSelected
        val context = binding.ivCheckSelected.context
        if (adapter.isMultiSelectMode) {
            // fileType 15 is a recalled message, which can't be selected
            if (msg.isTimer || msg.cmd == 15) {
                // Messages that can't be selected are forced unselected, so a flag left from an
                // earlier selection can't keep them in it, and the row stops taking clicks.
                msg.isSelected = false
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                view.visibility = View.INVISIBLE
                itemView.isClickable = false
            } else {
                itemView.isClickable = true
                view.visible()
                view.isSelected = msg.isSelected
                itemView.setBackgroundColor(if (msg.isSelected) ContextCompat.getColor(context, R.color.multi_selected) else ContextCompat.getColor(context, R.color.transparent))
                itemView.setOnClickListener(
                    MenuClickListener(this, item)
                )
            }
        } else {
            // Outside multi-select each message is unflagged as it is bound, so entering the mode
            // again starts with nothing selected on this row.
            msg.isSelected = false
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            view.gone()
            itemView.isClickable = false
        }
        bindReactions(item)
        // The listeners below re-read the item from adapter.items at the current
        // bindingAdapterPosition instead of using the bound item, so they act on whatever item now
        // sits at this row. NO_POSITION means the holder has no adapter position, and the event is
        // dropped.
        binding.llShareContactMessage.setOnLongClickListener {
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
            val item = adapter.items!![bindingAdapterPosition] as ChatContentBaseDto
            adapter.onAvatarClick?.invoke(item, binding.llShareContactMessage)
            true
        }
        // This listener keeps the item captured at bind time. It is set after bindContentType, so
        // it replaces the call listener that the messageType 13 branch may have set; both pass the
        // same nameCardContacts to onMakeCall.
        binding.btnMakeCall.setOnClickListener {
            adapter.onMakeCall?.invoke(item.nameCardContacts)
        }
        binding.vaAvatar.setOnClickListener {
            adapter.onContactSelected?.invoke(item.contacts)
        }
        binding.layoutReaction.setOnClickListener {
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val item = adapter.items!![bindingAdapterPosition] as ChatContentBaseDto
            if (adapter.toggleSelection(item)) {
                return@setOnClickListener
            }
            adapter.onShowReactions?.invoke(item)
        }
        // Tapping any reaction chip acts like tapping the reaction layout: a selection toggle
        // takes it, otherwise the reactions are shown.
        reactionAdapter.clickListener = clickListener@{
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@clickListener
            val item = adapter.items!![bindingAdapterPosition] as ChatContentBaseDto
            if (!adapter.toggleSelection(item)) {
                adapter.onShowReactions?.invoke(item)
            }
        }
        // Both paths return true, so the long press is reported as handled.
        binding.ibLike.setOnLongClickListener {
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
            val item = adapter.items!![bindingAdapterPosition] as ChatContentBaseDto
            if (adapter.toggleSelection(item)) {
                return@setOnLongClickListener true
            }
            adapter.onReactionLongClick?.invoke(item, binding.ibLike)
            true
        }
        // A tap that is not taken by a selection toggle sends the message together with its
        // current reaction type to onMessageAction.
        binding.ibLike.setOnClickListener {
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val item = adapter.items!![bindingAdapterPosition] as ChatContentBaseDto
            val onMessageAction = adapter.onMessageAction
            if (adapter.toggleSelection(item)) {
                return@setOnClickListener
            }
            onMessageAction?.invoke(item.message, item.reaction.type)
        }
    }

    /**
     * Resets every optional card element, so a recycled view does not keep buttons or images from
     * the card it showed before; each messageType branch then turns on only what it needs.
     */
    fun hideAllActions() {
        binding.btnMessaging.gone()
        binding.btnAddToPhoneBook.gone()
        binding.btnMakeCall.gone()
        binding.btnAddFriend.gone()
        binding.imgAvatar.gone()
        binding.tvPhoneNumber.gone()
        binding.divider.gone()
        binding.imgBackground.gone()
    }

    /**
     * Width depends on the message: a recalled one shrinks to its state text, any other takes the
     * adapter's maxContentWidth. A non-NameCardReceiveDto item returns right after the width is
     * set, which also skips the click listener at the end.
     */
    fun bindContentType(context: Context, item: ChatItemDto) {
        val msg = (item as ChatContentBaseDto).message
        // fileType 15 is a recalled message
        if (msg.cmd == 15) {
            binding.llShareContactMessage.updateLayoutParams {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            binding.txtStateContent.visible()
            binding.ctTopContent.gone()
            binding.ctBottomContent.gone()
            binding.txtStateContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            binding.txtStateContent.text = context.getString(R.string.chat_recall_state)
        } else {
            binding.llShareContactMessage.updateLayoutParams {
                width = adapter.maxContentWidth
            }
            if (item !is NameCardReceiveDto) {
                return
            }
            binding.ctTopContent.visible()
            binding.ctBottomContent.visible()
            binding.txtStateContent.gone()

            when (msg.messageType) {
                // Phone contact card
                14 -> {
                    val type = item
                    val linkProfileDto = type.nameCardContacts
                    hideAllActions()
                    binding.tvName.maxLines = 1
                    binding.tvName.ellipsize = TextUtils.TruncateAt.MIDDLE
                    binding.tvName.setTextColor(context.getColor(R.color.color_alias_name_card_receive))
                    binding.tvPhoneNumber.visible()
                    // The add-to-phone-book button and its divider appear only for relationStatus
                    // 4.
                    if (linkProfileDto.relationStatus == 4) {
                        binding.btnAddToPhoneBook.visible()
                        binding.divider.visible()
                        binding.btnAddToPhoneBook.setOnClickListener {
                            adapter.onAddToPhoneBook?.invoke(type.nameCardContacts)
                        }
                    }
                    // first() throws on an empty string, so an empty alias gets a blank letter
                    // instead; for example alias "anna" gives "A". Locale.ROOT keeps the case
                    // change independent of the device locale.
                    if (linkProfileDto.alias.isNotEmpty()) {
                        binding.tvFirstLetter.text = type.nameCardContacts.alias.first().toString().uppercase(Locale.ROOT)
                    } else {
                        binding.tvFirstLetter.text = ""
                    }
                    binding.tvName.text = type.nameCardContacts.alias
                    binding.tvPhoneNumber.text = type.message.content
                }
                // Name card of an app account
                13 -> {
                    val type = item
                    val linkProfileDto = type.nameCardContacts
                    hideAllActions()
                    binding.imgBackground.visible()
                    binding.imgAvatar.visible()
                    binding.tvName.maxLines = 2
                    binding.tvName.ellipsize = TextUtils.TruncateAt.END
                    binding.tvName.setTextColor(context.getColor(R.color.color_white))
                    // Status 4 splits on whether the card is the signed-in account's own: its own
                    // card gets the plain background and no button, any other gets an add-friend
                    // button. Every other status gets messaging and call buttons.
                    when (linkProfileDto.relationStatus) {
                        4 -> {
                            if (linkProfileDto.userName == accountName) {
                                binding.imgBackground.setBackgroundResource(R.drawable.name_card_background)
                            } else {
                                binding.imgBackground.setBackgroundResource(R.drawable.namecard_signet_not_round)
                                binding.btnAddFriend.visible()
                                binding.btnAddFriend.setOnClickListener {
                                    adapter.onAddFriend?.invoke(type.nameCardContacts)
                                }
                            }
                        }
                        else -> {
                            binding.imgBackground.setBackgroundResource(R.drawable.namecard_signet_not_round)
                            binding.btnMessaging.visible()
                            binding.btnMakeCall.visible()
                            binding.btnMessaging.setOnClickListener {
                                adapter.onMessaging?.invoke(type.nameCardContacts)
                            }
                            binding.btnMakeCall.setOnClickListener {
                                adapter.onMakeCall?.invoke(type.nameCardContacts)
                            }
                        }
                    }
                    if (linkProfileDto.alias.isNotEmpty()) {
                        binding.tvFirstLetter.text = type.nameCardContacts.alias.first().toString().uppercase()
                    } else {
                        binding.tvFirstLetter.text = ""
                    }
                    binding.tvName.text = type.nameCardContacts.alias ?: ""
                    // The avatar is center-cropped first, then all corners are rounded by the
                    // dimen_10 size in pixels with zero margin; a null avatar loads an empty
                    // string.
                    val cornerRadius =
                        context.resources.getDimensionPixelSize(R.dimen.dimen_10)
                    val transformation = MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL)
                    )
                    Glide.with(context).asBitmap().load(linkProfileDto.avatar ?: "")
                        .apply(RequestOptions.bitmapTransform(transformation))
                        .into(binding.imgAvatar)
                }
            }
        }
        // A selection toggle takes the tap first. Otherwise only messageType 13 cards open through
        // onNameCardClick, and never a card whose userName equals accountName.
        binding.llShareContactMessage.setOnClickListener {
            val contentItem = item as ChatContentBaseDto
            if (adapter.toggleSelection(contentItem)) {
                return@setOnClickListener
            }
            if (item !is NameCardReceiveDto) return@setOnClickListener
            when (contentItem.message.messageType) {
                13 -> {
                    val type = item
                    val linkProfileDto =
                        type.nameCardContacts
                    if (linkProfileDto.userName == accountName) {
                        return@setOnClickListener
                    }
                    adapter.onNameCardClick?.invoke(type.nameCardContacts)
                }
                else -> {

                }
            }
        }
    }

    /**
     * Shows the reaction count and strip only for messages with at least one reaction that are not
     * recalled, then decides whether the like button shows and which icon it carries.
     */
    fun bindReactions(item: ChatItemDto) {
        val msg = (item as ChatContentBaseDto).reaction
        val messages = item.message
        val context = binding.ibLike.context

        if ((msg.count > 0) && messages.cmd != 15) {
            binding.layoutReaction.visibility = View.VISIBLE
            binding.tvReactionCount.text = msg.count.toString()
            // alignViews is told whether the message content is shorter than 4 characters: "abc"
            // passes true, "abcd" passes false.
            AppUtils.alignViews(
                binding.root,
                binding.layoutReaction.id,
                binding.llShareContactMessage.id,
                item.message.content.length < 4,
                false
            )
            // toMutableList hands the adapter a new list, so the strip holds its own copy of the
            // reactions.
            reactionAdapter.setData(msg.reactions.toMutableList())
        } else {
            // With no reactions the like icon is reset here; the isReacted check below sets the
            // icon again in every case.
            binding.layoutReaction.visibility = View.GONE
            binding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_reaction_like_new
                )
            )
        }
        // The like button shows only for messages from others that are not recalled, not timed and
        // not messageType 9, and only in rooms whose type is not 9.
        if ((!messages.isFromSelf && messages.cmd != 15 && !messages.isTimer && messages.messageType != 9) && item.chatRoom.type != 9) {
            binding.ibLike.visibility = View.VISIBLE
        } else {
            binding.ibLike.visibility = View.GONE
        }

        // Without the user's own reaction the default like icon is used; with it, the icon comes
        // from AppUtils.getReactionIcon for the reaction's type.
        if (!msg.isReacted) {
            binding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_reaction_like_new
                )
            )
        } else {
            binding.ibLike.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    AppUtils.getReactionIcon(msg.type)
                )
            )
        }
    }

    /**
     * The row's context must be an Activity; the cast throws ClassCastException otherwise.
     */
    fun showLikeAnimation(reactionId: Int) {
        val context = binding.root.context as Activity
        ViewAnimations.playReaction(
            context,
            binding.ibLike,
            reactionId
        )
    }

    // The names ChatAdapter binds this row by.
    fun bind(context: Context, position: Int, item: ChatItemDto) = bindItem(context, position, item)

    /**
     * Rebinds only the reaction views; the date, selection state and card body keep what the last
     * full bind set.
     */
    fun bindReaction(item: ChatItemDto) = bindReactions(item)

    /**
     * Rebinds only the card body and its click listener, leaving the date header, avatar,
     * selection and reactions as they were.
     */
    fun updateContactInfo(context: Context, item: ChatItemDto) = bindContentType(context, item)

    companion object {
        // The forms the row's Java long-click listeners call: the same as the row's own long presses.
        @JvmStatic
        fun onShareLongClick(holder: NameCardReceiveViewHolder, view: View): Boolean {
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return true
            val item = holder.adapter.items!![holder.bindingAdapterPosition] as ChatContentBaseDto
            holder.adapter.onAvatarClick?.invoke(item, holder.binding.llShareContactMessage)
            return true
        }

        @JvmStatic
        fun onLikeLongClick(holder: NameCardReceiveViewHolder, view: View): Boolean {
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return true
            val item = holder.adapter.items!![holder.bindingAdapterPosition] as ChatContentBaseDto
            if (!holder.adapter.toggleSelection(item)) holder.adapter.onReactionLongClick?.invoke(item, holder.binding.ibLike)
            return true
        }

        @JvmStatic
        fun scrollReaction(holder: NameCardReceiveViewHolder, index: Int) {
            holder.binding.rvReaction.smoothScrollToPosition(index)
        }
    }
}
