package com.galdarel.messenger.ui.chat.item

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ChatFragmentBinding
import com.android.library.ui.ViewExtra
import com.galdarel.messenger.R
import com.galdarel.messenger.ui.customview.ImageCheckable
import com.galdarel.messenger.ui.customview.commonView.CustomTextView
import com.galdarel.messenger.ui.customview.mentions.edit.MentionEditText
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Builds the chat screen binding from a fragment's view, for callers that expect a Fragment to
 * ChatFragmentBinding function. Every id must exist in the layout, or the lookup throws
 * NullPointerException naming the missing view.
 */
internal class ChatBottomBarBinder : Lambda<ChatFragmentBinding>(1), Function1<Fragment, ChatFragmentBinding> {
    override fun invoke(fragment: Fragment): ChatFragmentBinding {
        // requireView throws if the fragment has no view, so call it only while the view exists.
        val view = fragment.requireView()
        // Finds a required view or fails with the name of the missing one
        val readId = { idRes: Int, name: String ->
            view.findViewById<View>(idRes)
                ?: throw NullPointerException("Missing required view with ID: $name")
        }
        // Label for the last lookup; like the others, it only appears in the missing-view message.
        val endName = "viewLineInputBar"
        // The root must be a ConstraintLayout or this cast throws. Arguments are positional and
        // must follow the ChatFragmentBinding constructor order. Each cast must match the view's
        // real class, which can differ from its id prefix: fl_button_unread and rl_noti_timer are
        // cast to LinearLayout. The last three views are passed uncast as plain Views.
        return ChatFragmentBinding(
            view as ConstraintLayout,
            readId(R.id.cl_chat_bottom, "clChatBottom") as ConstraintLayout?,
            readId(R.id.cl_root, "clRoot") as ConstraintLayout?,
            readId(R.id.ctl_top, "ctlTop") as ConstraintLayout?,
            readId(R.id.edt_chat_content, "edtChatContent") as MentionEditText?,
            readId(R.id.fl_button_unread, "flButtonUnread") as LinearLayout?,
            readId(R.id.fl_chat_header, "flChatHeader") as FrameLayout?,
            readId(R.id.ib_emojicon, "ibEmojicon") as ImageCheckable?,
            readId(R.id.ib_send_msg, "ibSendMsg") as AppCompatImageButton?,
            readId(R.id.ib_show_option, "ibShowOption") as ImageButton?,
            readId(R.id.img_close, "imgClose") as AppCompatImageView?,
            readId(R.id.iv_close_notify, "ivCloseNotify") as AppCompatImageView?,
            readId(R.id.iv_close_search, "ivCloseSearch") as AppCompatImageView?,
            readId(R.id.iv_down, "ivDown") as AppCompatImageView?,
            readId(
                R.id.iv_loading_indicator, "ivLoadingIndicator"
            ) as AppCompatImageView?,
            readId(R.id.iv_scroll, "ivScroll") as AppCompatImageView?,
            readId(R.id.iv_up, "ivUp") as AppCompatImageView?,
            readId(R.id.ll_chat_control, "llChatControl") as LinearLayout?,
            readId(R.id.ll_friend_status, "llFriendStatus") as LinearLayout?,
            readId(R.id.ll_get_msg_offline, "llGetMsgOffline") as LinearLayout?,
            readId(R.id.ll_notify, "llNotify") as LinearLayout?,
            readId(R.id.ll_send_msg_loading, "llSendMsgLoading") as RelativeLayout?,
            readId(R.id.pb_process, "pbProcess") as ProgressBar?,
            readId(R.id.rl_noti_timer, "rlNotiTimer") as LinearLayout?,
            readId(R.id.rl_search_msg, "rlSearchMsg") as RelativeLayout?,
            readId(R.id.rl_top, "rlTop") as RelativeLayout?,
            readId(R.id.rv_messages, "rvMessages") as RecyclerView?,
            readId(R.id.rv_tag, "rvTag") as RecyclerView?,
            readId(
                R.id.title_noti_timer, "titleNotiTimer"
            ) as CustomTextView?,
            readId(
                R.id.tv_accept_request, "tvAcceptRequest"
            ) as CustomTextView?,
            readId(
                R.id.tv_connection, "tvConnection"
            ) as CustomTextView?,
            readId(
                R.id.tv_content_search_msg, "tvContentSearchMsg"
            ) as AppCompatTextView?,
            readId(R.id.tv_count_unread, "tvCountUnread") as TextView?,
            readId(
                R.id.tv_desc_search_msg, "tvDescSearchMsg"
            ) as AppCompatTextView?,
            readId(
                R.id.tv_notify_title, "tvNotifyTitle"
            ) as CustomTextView?,
            readId(
                R.id.tv_turn_on, "tvTurnOn"
            ) as CustomTextView?,
            readId(
                R.id.txt_alert_message, "txtAlertMessage"
            ) as CustomTextView?,
            readId(R.id.view_extra, "viewExtra") as ViewExtra?,
            readId(R.id.view_line_chat, "viewLineChat"),
            readId(R.id.view_line_header, "viewLineHeader"),
            readId(R.id.view_line_input_bar, endName)
        )
    }
}
