package com.galdarel.messenger.ui.chat.item

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.item.dto.MessageDto
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.DataStatusMessage
import app.chat.item.ChatAdapter
import app.chat.item.MessageViewModel
import app.chat.item.MessageItemListener
import ui.chat.presenter.audio.AudioRecorder
import app.database.AppHelper
import app.database.MessageDao
import app.ui.binding.ThreeColumnBinding
import app.ui.binding.DualLayoutImageTextBinding
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.AnimatedRowBinding
import app.util.AppState
import app.ui.util.PermissionUtils
import app.ui.util.AppUtils
import app.ui.util.ViewAnimations
import com.android.library.ui.ViewExtra
import com.android.library.ui.sticker.StickerItemFragment
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.HistoryCall
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.ui.bottemsheetdialog.bottomsheetReaction.ListReactionBottomDialogFragment
import com.galdarel.messenger.ui.customview.ViewAvatar
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import com.galdarel.messenger.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ItemChatFragment : BaseFragmentKtx(),
        TextView.OnEditorActionListener,
        ViewExtra.SoftKeyboardListener,
        ViewPicker.PickerCallback,
        ViewEditMessage.OnActionViewListener,
        StickerItemFragment.StickerSelectListener,
        MessageItemListener,
        View.OnClickListener,
        ViewPicker.PollCallback,
        ViewPicker.ShareContactCallback {

    companion object {
        fun newInstance(
                conversation: Conversation,
                conversationAvatar: String?,
                selectMessages: List<String>?,
                selectCmd: String?
        ): ItemChatFragment {
            val fragment = ItemChatFragment()
            val args = Bundle()
            args.putParcelable("CNZG2", conversation)
            args.putString("1W4HO", conversationAvatar)
            // With a null list the key is left out, so a reader of "OGW3P" gets null, not an empty
            // list.
            if (selectMessages != null) {
                // The list is stored as-is through a cast, so callers must pass an ArrayList; any
                // other List type fails here.
                args.putStringArrayList("OGW3P", selectMessages as ArrayList<String>)
            }
            args.putString("OGW3Q", selectCmd)
            fragment.arguments = args
            return fragment
        }

        // Index just after the last whitespace in (start, end], or start if there is none.
        fun findWordBreak(text: CharSequence, start: Int, end: Int): Int {
            // Reads text[end] first, so end must be below text.length. With start == end nothing
            // is read and start is returned. For "ab cd" with start 0 and end 4, it checks indices
            // 4, 3 and 2, finds the space at 2 and returns 3.
            var wordBreak = end
            if (start + 1 > end) return start
            while (true) {
                if (Character.isWhitespace(text[wordBreak])) return wordBreak + 1
                if (wordBreak == start + 1) return start
                --wordBreak
            }
        }
    }

    enum class AttachmentKind {
        STICKER, TOP_FILE, OTHER
    }

    enum class ContactSource {
        UNKNOWN,
        CONTACT,
        HISTORY_CALL
    }

    var binding: ThreeColumnBinding? = null

    var headerBinding: DualLayoutImageTextBinding? = null

    var toolbarBinding: RelativeImageTextBinding? = null

    var callOverlayBinding: AnimatedRowBinding? = null

    lateinit var adapter: ChatAdapter

    lateinit var messageViewModel: MessageViewModel

    var voiceRecorder: AudioRecorder? = null

    val chatId: Long = 0L
    var currentMessageIndex: Long = 0
    var pendingScrollIndex: Long = 0

    var pinnedMessage: MessagePin? = null
    var bottomBar: LinearLayout? = null
    var headerIcon: AppCompatImageView? = null
    var avatarView: ViewAvatar? = null

    override fun onContactToggled(isShareContact: Boolean, keyword: String) {
        if (isShareContact) {
            val viewModel = messageViewModel
            // The offset is reset before searching so a new keyword starts from the first page of
            // results.
            viewModel.searchOffset = 0
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.searchPhoneBookFriends(keyword)
            }
        } else {
            val pms = PermissionUtils.CONTACT_PERMISSION
            // Whether the contact permission is already granted is passed along, and the view
            // model decides what to subscribe to.
            val precondition =
                PermissionUtils.hasPermissions(requireActivity(), *pms)
            val viewModel = messageViewModel
            viewModel.setContactSearchSubscription(
                precondition,
                keyword
            )
        }
    }

    var selectedItems: MutableList<ChatContentBaseDto> = ArrayList()

    fun onTimerChanged(timerMode: Int, duration: Int, timerType: Int) {
        messageViewModel.timerMode = timerMode
        // Timer mode 0 always sets a zero duration, whatever duration was passed.
        messageViewModel.setTimer(if (timerMode == 0) 0L else duration.toLong(), timerType)
        // Sharing a contact is allowed only with no timer and a conversation of type 1.
        mPickerView.setEnableShareContact(timerMode <= 0 && messageViewModel.conversation.type == 1)
        if (timerMode > 0) {
            val timerTitle = AppUtils.formatDurationLong(requireContext(), duration)
            getMainBinding().layoutTimer.visibility = View.VISIBLE
            val msg = resources.getString(R.string.msg_timer_warning, timerTitle)
            getMainBinding().tvTimerWarning.text = msg
            AppUtils.highlightText(
                getMainBinding().tvTimerWarning,
                timerTitle,
                ContextCompat.getColor(requireContext(), R.color.setting_text_green)
            )
            getMainBinding().btnSend.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_gray_button_send
                )
            )
        } else {
            // Turning the timer off restores the mic icon and resets the send button's selected
            // and enabled state.
            getMainBinding().layoutTimer.visibility = View.GONE
            getMainBinding().btnSend.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_micro
                )
            )
            getMainBinding().btnSend.isSelected = false
            getMainBinding().btnSend.isEnabled = true
        }
    }

    fun updateMessageItem(messages: Messages) {
        // This can be called before the view is set up; until then there is nothing to update.
        if (!this::adapter.isInitialized) {
            return
        }
        val itemCount = adapter.itemCount
        for (index in 0 until itemCount) {
            val item = adapter.getItem(index)
            if (item is MessageDto) {
                val message = item.message
                // Only the first item with a matching identity is updated, after which the method
                // returns.
                if (message.messageIdentity == messages.messageIdentity) {
                    message.cmd = messages.cmd
                    message.state = messages.state
                    message.body = messages.body
                    // A stored message supersedes any local pending edit, so the draft is cleared
                    // and the change saved.
                    if (!TextUtils.isEmpty(message.pendingText)) {
                        message.pendingText = ""
                        message.pendingExtra = ""
                        messageViewModel.updateMessage(message, false) { }
                    }
                    if (message.cmd == 15) {
                        // For cmd 15 the item is reloaded before replacing it, and a reloaded item
                        // drops out of the current selection.
                        messageViewModel.refreshMessage(message) {
                            adapter.setItem(index, it)
                            if (selectedItems.contains(it)) {
                                selectedItems.remove(it)
                                updateSelectionState()
                            }
                        }
                    } else {
                        adapter.setItem(index, item)
                    }
                    return
                }
            }
        }
    }

    fun moveToEnd(messages: ChatContentBaseDto) {
        if (this::adapter.isInitialized) {
            val position = adapter.indexOfItem(messages)
            // An existing copy is removed first, so the item is moved to the end, not duplicated.
            if (position >= 0) {
                val items = adapter.items
                if (items != null) {
                    items.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
            }
            adapter.addItem(messages)
            if (messages is MessageDto) {
                messageViewModel.conversation.lastMessageId = messages.message.id
            }
        }
    }

    fun sendToContacts(
            msg: Messages?,
            users: List<Contacts>?
    ) {
        // If presenter not connected yet, delay and retry on main thread
        if (presenter != null) {
            try {
                presenter?.sendToUsers(users, msg)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        } else {
            // Retries every 2 seconds until a presenter exists, with no limit on attempts.
            mainHandler.postDelayed({ sendToContacts(msg, users) }, 2000)
        }
        // The sending flag is set even when the send was only deferred.
        if (!adapter.isSending) {
            adapter.isSending = true
        }
    }

    fun forwardToContacts(
            itemToForward: Messages,
            selectedContacts: List<Contacts>?
    ) {
        // If presenter not connected yet, delay and retry on main thread
        if (presenter != null) {
            try {
                presenter?.checkMessages(
                    itemToForward.cmd,
                    selectedContacts,
                    itemToForward
                )
            } catch (re: RemoteException) {
                // A failed forward is dropped without a retry or any message to the user.
                return
            }
        } else {
            mainHandler.postDelayed({ forwardToContacts(itemToForward, selectedContacts) }, 2000)
        }
    }

    fun sendStatusCommand(data: DataStatusMessage) {
        try {
            presenter?.sendCommand(11, data.message.id, data.message.senderId, data.payload)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun resendToMembers(msg: Messages, listMember: List<Contacts>) {
        try {
            presenter?.resendMessages(msg.cmd, listMember, msg)
        } catch (e: RemoteException) {
        }
    }

    fun onDeleteAllPinsClick(context: Context, view: View) {
        try {
            val conversation = (AppHelper.conversationDao() as MessageDao)
                .getConversationById(messageViewModel.conversation.id)
            val pin = (AppHelper.pinDao() as MessageDao).getPinByConversationId(conversation.serverId)
            // An id of -1 or lower means the conversation has no pin.
            if (pin.id <= -1L) {
                return
            }
            // Only the pin's author or the conversation's owner may remove all pins
            if (pin.authorId != AppState.currentUserId() && conversation.ownerId != AppState.currentUserId()) {
                Toast.makeText(
                    context,
                    getString(R.string.permission_delete_all_message_pin_from),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // The pin is removed locally first. The server is told only when online and the
            // conversation has a non-negative id, and pins are reloaded either way.
            removePinnedMessage()
            val viewModel = messageViewModel
            val current = viewModel.conversation
            if (viewModel.isOnline() && current.id >= 0L) {
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.unpinAllMessages(current)
                }
            }
            messageViewModel.reloadPins(messageViewModel.conversation)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onToggleExpandClick(view: View) {
        // The flag is flipped first, so each branch handles the new state.
        isExpanded = !isExpanded
        if (isExpanded) {
            ViewAnimations.expand(bottomBar, 1.0f)
            headerIcon?.isSelected = true
        } else {
            ViewAnimations.collapse(bottomBar)
            headerIcon?.isSelected = false
        }
        ViewAnimations.animateToggle(headerIcon)
    }

    fun onItemClick(position: Int) {
        // Item taps are ignored while a voice recorder exists.
        if (voiceRecorder != null) {
            return
        }
        val item = adapter.getItem(position) ?: return
        if (item is MessageDto) {
            val message = item.message
            val viewModel = messageViewModel
            val messageId = message.id
            val method = { showMessageInfo(message) }
            // The message is loaded on the IO dispatcher, and the info is shown through the
            // callback once it is available.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.loadMessage(messageId, method)
            }
        }
    }

    fun onCallResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return
            // Both extras default to false, so a result without them changes nothing.
            val updateUnknown = data.getBooleanExtra("ARG_UPDATE_UNKNOWN_RS", false)
            val recording = data.getBooleanExtra("ARG_RECORDING", false)
            if (updateUnknown) {
                refreshContactInfo()
            }
            if (recording) {
                // A call-history entry is added only when a recording was flagged and the recorder
                // is not active.
                if (!voiceRecorder!!.isActive) {
                    val kind = data.getIntExtra("ARG_KIND_CALL", 0)
                    val call = HistoryCall()
                    call.id = 999999999L
                    call.callKind = kind
                    addCallHistory(call)
                }
            }
        }
    }

    lateinit var layoutManager: LinearLayoutManager
    var reactionDialog: ListReactionBottomDialogFragment? = null
    lateinit var mPickerView: ViewPicker
    var isExpanded = false
    /**
     * Handler() binds to the Looper of the thread that creates the fragment, so delayed retries
     * run on that thread.
     */
    val mainHandler = Handler()
    var scrollDown = false
    var loadOffset: Int = 0

    fun updateLayoutForContact(contact: Contacts) {
        val constraintSet = ConstraintSet()
        // The current constraints are cloned first so that only the content panel's vertical bias
        // changes when applied.
        constraintSet.clone(getSecondaryBinding().constraintRoot)
        // Relation values other than -1, 0 and 1 leave the layout unchanged.
        when (contact.relationStatus) {
            -1 -> {
                constraintSet.setVerticalBias(getSecondaryBinding().contentPanel.id, 0.5f)
                constraintSet.applyTo(getSecondaryBinding().constraintRoot)
                getMainBinding().layoutNotFriend.visibility = View.VISIBLE
                getSecondaryBinding().layoutPending.visibility = View.GONE
            }

            0 -> {
                // For a pending relation the content panel is pushed to the bottom (bias 1) to
                // make room for the pending layout.
                constraintSet.setVerticalBias(getSecondaryBinding().contentPanel.id, 1f)
                constraintSet.applyTo(getSecondaryBinding().constraintRoot)
                getSecondaryBinding().layoutPending.visibility = View.VISIBLE
                getMainBinding().layoutNotFriend.visibility = View.GONE
            }

            1 -> {
                constraintSet.setVerticalBias(getSecondaryBinding().contentPanel.id, 0.5f)
                constraintSet.applyTo(getSecondaryBinding().constraintRoot)
                getSecondaryBinding().layoutPending.visibility = View.GONE
                getMainBinding().layoutNotFriend.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the pinned message in a dialog.
     */
    fun showPinDialog(item: MessagePin) {
        val dialog = Dialog(requireContext(), R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_content_pin_message)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // A transparent window background lets the layout's own background and shape show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.window?.setNavigationBarColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorBlack
            )
        )

        val txtDialogTitile = dialog.findViewById<TextView>(R.id.tv_dialog_title)
        val btnClose = dialog.findViewById<ImageView>(R.id.ib_close)
        val txtAutherPin = dialog.findViewById<TextView>(R.id.tv_author_pin)
        val txtMessagePin = dialog.findViewById<TextView>(R.id.tv_content_msg_pin)
        val btnCancel = dialog.findViewById<TextView>(R.id.tv_cancel)

        txtDialogTitile.text = getString(R.string.messages)
        // Author and text are filled only for a real pin; otherwise the dialog shows just its
        // title.
        if (item.id > -1) {
            updatePinView(item, txtAutherPin, txtMessagePin, avatarView)
        }

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnClose.setOnClickListener { dialog.dismiss() }
        // Long pinned text scrolls inside the TextView rather than growing the dialog.
        txtMessagePin.movementMethod = ScrollingMovementMethod()

        dialog.show()
    }
}
