package com.galdarel.messenger.ui.chat.item

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.RemoteException
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.helper.CallHelper
import app.chat.helper.FilterOptions
import app.chat.item.ChatAdapter
import app.chat.item.EventCallback
import app.chat.item.MessageViewModel
import app.chat.item.dto.ChatDto
import app.chat.item.mention.MentionItem
import app.ui.binding.ChatScreenBinding
import app.ui.binding.FooterBinding
import app.ui.binding.HeaderBarBinding
import app.ui.binding.OverlayPanelBinding
import app.ui.binding.QuotePanelBinding
import app.ui.binding.ToolbarBinding
import app.ui.datepicker.TooltipPositions
import app.ui.delegate.FragmentViewBindingDelegate
import app.ui.util.DeviceUtils
import app.ui.util.NetworkUtils
import app.ui.util.ViewAnimations
import app.util.AppState
import app.util.Preconditions
import com.android.library.ui.ViewExtra
import com.android.library.ui.ballon.Balloon
import com.android.library.ui.sticker.StickerItemFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.ui.customview.PreCachingLayoutManager
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import com.galdarel.messenger.ui.pinmessages.PinMessagesConversationActivity
import kotlin.jvm.internal.Ref.IntRef

class ItemChatFragment : BaseFragmentKtx(),
    TextView.OnEditorActionListener,
    ViewExtra.SoftKeyboardListener,
    ViewPicker.PickerCallback,
    ViewEditMessage.OnActionViewListener,
    StickerItemFragment.StickerSelectListener,
    EventCallback,
    View.OnClickListener,
    ViewPicker.PollCallback,
    ViewPicker.ShareContactCallback {
    var conversationId: Long = -1L

    private var messageId = 0L

    private var chatType: Int = -1

    private var callState: Int = 0

    private val binding: ChatScreenBinding by FragmentViewBindingDelegate(this, ChatScreenBinding::bind)

    private var callOverlayBinding: OverlayPanelBinding? = null

    private var headerBinding: HeaderBarBinding? = null

    private var toolbarBinding: ToolbarBinding? = null

    private var footerBinding: FooterBinding? = null

    private var bottomBinding: QuotePanelBinding? = null

    private lateinit var mLayoutManager: PreCachingLayoutManager

    private var linearLayoutManager: LinearLayoutManager? = null

    private lateinit var adapter: ChatAdapter

    private lateinit var pickerView: ViewPicker

    private lateinit var messageViewModel: MessageViewModel

    private lateinit var trustedTooltips: Balloon
    private var animationHelper: e.b.a.v.o.a? = null

    private var callHelper: CallHelper? = null
    private var filterOptions: FilterOptions? = null

    private val chatId: Long = 0

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var bottomSheetBehavior2: BottomSheetBehavior<*>? = null

    private var isFirstLoad: Boolean = true

    private var shouldRefresh: Boolean = false

    enum class ContactSource {
        UNKNOWN,
        CONTACT,
        HISTORY_CALL
    }

    enum class AttachmentKind {
        STICKER,
        TOP_FILE,
        OTHER
    }

    private var lastQuery: String = ""

    private fun onDialogCancelClick(dialog: Dialog, view: View) {
        dialog.cancel()
    }

    private fun onDialogCloseClick(dialog: Dialog, view: View) {
        dialog.cancel()
    }

    /**
     * The result is read but not acted on, so every outcome of this launch is ignored.
     */
    private fun onResultIgnored(result: ActivityResult) {
        result.resultCode
    }

    private fun onFilePicked(result: ActivityResult) {
        // Cancelled picks and results without data are ignored. The file is sent with an empty
        // caption.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                sendMedia(data, AppState.MediaType.FILE, "")
            }
        }
    }

    private fun onCaptureResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            simulateTap()
        }
    }

    private fun onSettingsResult(result: ActivityResult) {
        // This only records that a refresh is needed, and nothing is reloaded here.
        if (result.resultCode == Activity.RESULT_OK) {
            shouldRefresh = true
        }
    }

    // Hides the input panels once the finger is lifted; the touch is not consumed.
    private fun onInputTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            hideInputPanels()
        }
        return false
    }

    private fun onEmptyClick(view: View) {
    }

    private fun onLongClickIgnored(view: View): Boolean {
        return false
    }

    private fun runMethod(method: () -> Unit) {
        method.invoke()
    }

    private fun onShareContactClick(view: View) {
        openContactPicker()
    }

    private fun onCallClick(view: View) {
        // Refuses while isHostReady() is true and shows the in-another-call message. Otherwise the
        // call starts only if a CallHelper exists.
        if (isHostReady()) {
            showToast(R.string.can_not_action_becase_in_other_call)
            return
        }
        if (callHelper != null) {
            callHelper!!.startCall(false)
        }
    }

    private fun onHideBottomSheetClick(view: View) {
        // bottomSheetBehavior2 must be set before this click can happen, or the !! throws.
        bottomSheetBehavior2!!.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun showTipBalloon(v: View) {
        Preconditions.showTooltip(
            context,
            trustedTooltips,
            v,
            TooltipPositions.Edge.BOTTOM
        )
    }

    private fun onOptionsClick(view: View) {
        showMoreOptions()
    }

    private fun onOptionsIconClick(view: View) {
        showMoreOptions()
    }

    private fun onOverlayClick(view: View) {
        setOverlayVisible(true, false)
    }

    private fun sendMessagesToService(listMember: List<Any>, messages: Messages) {
        try {
            // A RemoteException from the service is printed and swallowed, so the caller gets no
            // sign that the send failed.
            presenter?.sendMessageToMembers(listMember, messages)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    private fun deliverMessage(messages: Messages) {
        try {
            presenter?.deliverMessage(messages)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    private fun sendUnreadToService(conversationList: List<Any>, messagesUnread: List<Any>) {
        // When there is no presenter this does nothing. Any exception is only printed and never
        // reaches the caller.
        if (presenter != null) {
            try {
                presenter?.sendUnreadMessages(conversationList, messagesUnread)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun sendConversationToService(listMember: List<Any>, cvs: Conversation) {
        if (presenter != null) {
            try {
                presenter?.sendConversationAction(23, listMember, cvs)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    private fun deleteMessageFromService(message: Messages) {
        try {
            presenter?.deleteMessage(message)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    private fun forwardMessageToService(latestSenderId: Int, listMember: List<Any>, items: Messages) {
        try {
            presenter?.sendMessageAction(latestSenderId, listMember, items)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    private fun updateFooterState() {
        if (this.view == null) return
        val maxLength: Int
        // Being offline takes precedence and gives 900, and a null context counts as connected.
        // When connected, the status is shown with 502 only if registration failed while a call is
        // active. Every other case hides it with 200.
        if (this.context != null && !NetworkUtils.isConnected(this.context)) {
            maxLength = 900
        } else {
            if (AppState.registryState != AppState.RegistryState.REGISTRY_FAILED || !AppState.isCallActive) {
                updateConnectionStatus(false, 200)
                return
            }
            maxLength = 502
        }

        updateConnectionStatus(true, maxLength)
    }

    private fun onSearchToggle(v: View) {
        // A too-short recording only stops playback here, and none of the reply or reaction steps
        // below run.
        if (isRecordingTooShort()) {
            stopVoicePlayback()
            return
        }
        callOverlayBinding?.container?.visibility = View.GONE
        removeQuotePanel()
        binding.layoutReply.visibility = View.VISIBLE

        messageViewModel.sendReaction(filterOptions, messageId)
        startEncoding()
    }

    private fun notifyItemChangedAt(index: Int, bundle: Bundle) {
        adapter.notifyItemChanged(index, bundle)
    }

    private fun notifyItemChangedAtIndex(index: Int, bundle: Bundle) {
        adapter.notifyItemChanged(index, bundle)
    }

    private fun notifyItemChangedWithBundle(index: Int, bundle: Bundle) {
        adapter.notifyItemChanged(index, bundle)
    }

    private fun scrollToIndexAndNotify(index: IntRef, args: Bundle) {
        // Offset 0 puts the row at the top edge. The IntRef is read when the call runs, so later
        // changes to it are seen.
        mLayoutManager.scrollToPositionWithOffset(index.element, 0)
        adapter.notifyItemChanged(index.element, args)
    }

    private fun scrollToItemAndNotify(index: IntRef, args: Bundle) {
        mLayoutManager.scrollToPositionWithOffset(index.element, 0)
        adapter.notifyItemChanged(index.element, args)
    }

    private fun scrollToPositionAndNotify(index: IntRef, args: Bundle) {
        mLayoutManager.scrollToPositionWithOffset(index.element, 0)
        adapter.notifyItemChanged(index.element, args)
    }

    private fun scrollToRowAndNotify(index: IntRef, args: Bundle) {
        mLayoutManager.scrollToPositionWithOffset(index.element, 0)
        adapter.notifyItemChanged(index.element, args)
    }

    private fun scrollToChatItem(chatDto: ChatDto, view: View) {
        val index = adapter.indexOf(chatDto)
        mLayoutManager.scrollToPositionWithOffset(index, 0)
        val bundle = Bundle()
        bundle.putBoolean("animation_bound", true)
        bundle.putSerializable("A6Y6U", chatDto)
        // The notify is posted to the list rather than called directly, so it runs after the
        // scroll request above. The payload carries the animation flag and the item, so the row
        // can animate without a full rebind.
        binding.messageList.post { adapter.notifyItemChanged(index, bundle) }
    }

    private fun onCloseClick(v: View) {
        onRecordingStateChanged(false)
    }

    private fun onOpenClick(v: View) {
        if (isHostReady()) {
            showToast(R.string.can_not_action_becase_in_other_call)
            return
        }
        onRecordingStateChanged(true)
    }

    private fun onOpenFilterClick(v: View) {
        if (isHostReady()) {
            showToast(R.string.can_not_action_becase_in_other_call)
            return
        }
        onRecordingStateChanged(true)
    }

    private fun openPinnedMessages(context: Context, v: View) {
        // Phones slide the pinned list in from the right, tablets from the bottom.
        val isTablet = DeviceUtils.isTablet(requireContext())
        if (!isTablet) {
            val intent: Intent =
                PinMessagesConversationActivity.newIntent(context, messageViewModel.conversation, AppState.DockSide.RIGHT)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing)
        } else {
            val intent: Intent =
                PinMessagesConversationActivity.newIntent(context, messageViewModel.conversation, AppState.DockSide.BOTTOM)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
        }
    }

    private fun insertMention(item: MentionItem) {
        val mentionCharIndex: Int = binding.inputField.getSelectionStart()

        if (binding.inputField.getText() != null) {
            // Removes the typed query and the one character just before it, so the mention
            // replaces what the user typed. For example, with the caret at 10 and lastQuery "ann",
            // it deletes [6, 10). With an empty query only the single character before the caret
            // goes.
            binding.inputField.getText()
                ?.delete(mentionCharIndex - lastQuery.length - 1, mentionCharIndex)
        }

        binding.inputField.addMention(item)
        binding.mediaList.visibility = View.GONE
    }

    private fun updateReplyAndCollapse(show: Boolean) {
        // The controls are expanded on every call, and the sheet is collapsed only when show is
        // true. bottomSheetBehavior must already be set.
        ViewAnimations.expand(bottomBinding?.controls)
        if (show) {
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    companion object {
        /**
         * Returns the index just after the last whitespace in (start, cap], or start if there is none.
         */
        fun findWordBreak(text: CharSequence, start: Int, cap: Int): Int {
            // Worked example: for "ab cd" with start 0 and cap 4, the scan steps back from 'd' to
            // 'c' and stops at the space at 2, returning 3. If text[cap] is already whitespace it
            // returns cap + 1. Position start itself is never tested, and cap must be a valid
            // index into text.
            var cap = cap
            if (start + 1 <= cap) {
                while (!Character.isWhitespace(text.get(cap))) {
                    if (cap == start + 1) {
                        return start
                    }
                    cap -= 1
                }
                return cap + 1
            }
            return start
        }

        fun newInstance(
            cvs: Conversation,
            introMessage: String?,
            searchKeywords: List<String>?,
            openTab: String?
        ): ItemChatFragment {
            val fragment = ItemChatFragment()
            val args = Bundle()
            args.putParcelable("CNZG2", cvs)
            args.putString("1W4HO", introMessage)
            args.putString("OGW3Q", openTab)
            // The key is left out entirely when searchKeywords is null. A non-null list must
            // really be an ArrayList, or the cast throws ClassCastException.
            if (searchKeywords != null) args.putStringArrayList(
                "OGW3P",
                searchKeywords as ArrayList<String>
            )
            fragment.arguments = args
            return fragment
        }
    }
}
