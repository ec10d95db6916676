package app.chat.viewholder

import android.content.Context
import android.view.View
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.dto.ChangeNoticeDto
import app.chat.item.dto.ChatItemDto
import app.ui.binding.AvatarRowBinding
import app.database.AppHelper
import app.ui.util.DeviceUtils
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.R
import app.util.AppState
import org.json.JSONArray

/**
 * The notice row of the chat (content type 17): a group or conversation event such as a pin, an
 * unpin, a poll, a screen capture or a change of the group, told in one line with its time.
 */
class ChatNotificationHolder(
    @JvmField
    val binding: AvatarRowBinding,
    val adapter: ChatAdapter
) : BaseChatViewHolder<ChatItemDto>(binding), ChatRowBinder<ChatItemDto> {

    override fun bindItem(position: Int, item: ChatItemDto) {
        adapter.applyItemMargins(position, item, itemView)
        val notice = item as? ChangeNoticeDto ?: return
        val message = notice.message
        val context = binding.txtNotification.context
        // " " marks this account (MessageViewModel.toChatDto), named as the app names it elsewhere
        val who = if (notice.ownerChanged == " ") context.getString(R.string.txt_you)
            else notice.ownerChanged.ifBlank { notice.contacts.getDisplayName() ?: "" }
        binding.txtNotification.text = text(context, message, who)
        binding.tvTimeNotify.text = DeviceUtils.formatTime(context, message.time)
        binding.tvViewDetail.visibility = View.GONE
        updateGroupAvatar(item)
        if (position == (adapter.items?.size ?: 0) - 1) {
            adapter.onLastItemBound?.invoke()
        }
    }

    companion object {
        /** The notice's words (the chat row and the conversation list's last message); who did it. */
        @JvmStatic
        fun text(context: Context, message: Messages, who: String): String = when (message.cmd) {
            21 -> context.getString(R.string.chat_msg_noti_pin_message_format_no_color, who)
            22 -> context.getString(R.string.chat_msg_noti_unpin_all_message_format_no_color, who)
            23 -> context.getString(R.string.chat_msg_noti_unpin_message_format_no_color, who)
            30 -> context.getString(R.string.chat_msg_noti_create_group_format_no_color, message.body)
            31, 32 -> context.getString(R.string.chat_msg_noti_left_member_group_format_no_color, who)
            33, 41 -> added(context, message)
            // the removed member is the body, as ConversationMessageNotification reads it; this account's own
            // removal is worded as its dialog words it
            34 -> if (message.body == AppState.getAccountName()) context.getString(R.string.chat_dialog_group_kicked_message,
                    AppHelper.getConversationStore().getConversation(message.convId).alias)
                else context.getString(R.string.chat_msg_noti_kick_member_group_format_no_color, nameOf(context, message.body))
            // as the owner's group info stores it: the new name, or "avatar" for a new photo
            35 -> if (message.body == "avatar") context.getString(R.string.notification_changed_avatar_group)
                else context.getString(R.string.chat_msg_noti_changed_alias_group_format_no_color, message.body)
            // the approval setting: "1" on, else off
            36 -> context.getString(if (message.body == "1") R.string.last_msg_approve_member else R.string.last_msg_group_public)
            // an approval or a decline: the member is the body, the one who acted the author
            37 -> context.getString(R.string.msg_noti_accept_member, nameOf(context, message.body), nameOf(context, message.author))
            38 -> context.getString(R.string.msg_noti_deny_member, nameOf(context, message.body), nameOf(context, message.author))
            // the old owner (the author) left, the new one is the body; one form when it is this account
            39 -> context.resources.getQuantityString(R.plurals.last_message_owner_leave_and_update,
                    if (message.body == AppState.getAccountName()) 1 else 2, nameOf(context, message.author), nameOf(context, message.body))
            42 -> context.resources.getQuantityString(R.plurals.last_receive_owner_update,
                    if (message.body == AppState.getAccountName()) 1 else 2, nameOf(context, message.body))
            54 -> context.getString(R.string.chat_msg_noti_warning_screen_capture_group_format_no_color, who)
            110 -> context.getString(R.string.chat_msg_noti_poll, who, message.cmdBody)
            113 -> context.getString(R.string.chat_msg_noti_finish_poll, who)
            114 -> context.getString(R.string.chat_msg_noti_share_poll_again, who, message.cmdBody)
            else -> message.body
        }

        /**
         * The words of an add (the body a JSON list of the added members), as ConversationMessageNotification
         * words it: "added you" when this account alone was added, "You added" when it added them.
         */
        private fun added(context: Context, message: Messages): String {
            val members = JSONArray(message.body)
            val names = (0 until members.length()).joinToString(", ") { nameOf(context, members.getString(it)) }
            return when {
                members.length() == 1 && members.getString(0) == AppState.getAccountName() ->
                    context.getString(R.string.chat_msg_noti_invited_you_group_format_no_color, nameOf(context, message.author))
                message.author == AppState.getAccountName() ->
                    context.getString(R.string.chat_msg_noti_owner_invited_member_group_format_no_color, names)
                else -> context.getString(R.string.chat_msg_noti_invited_member_group_format_no_color,
                    nameOf(context, message.author), names)
            }
        }

        /** A member a notice names: "You" for this account, else the stored contact's name, or its id when none is stored. */
        private fun nameOf(context: Context, sipId: String): String =
            if (sipId == AppState.getAccountName()) context.getString(R.string.txt_you)
            else AppHelper.getContactStore().getContactBySipId(sipId).getDisplayName().orEmpty().ifEmpty { sipId }
    }

    /**
     * The group's picture beside a notice about the group (shown for group conversations only).
     */
    fun updateGroupAvatar(item: ChatItemDto) {
        val notice = item as? ChangeNoticeDto ?: return
        val conversation = notice.conversation
        if (conversation != null && (conversation.type == 2 || conversation.type == 3)) {
            binding.avMember.visibility = View.VISIBLE
            binding.avMember.setAvatarSingle(conversation.alias, conversation.avatar)
        } else {
            binding.avMember.visibility = View.GONE
        }
    }
}
