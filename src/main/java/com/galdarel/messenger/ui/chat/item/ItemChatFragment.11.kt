package com.galdarel.messenger.ui.chat.item

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.text.Html
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import b.a.a.a.x
import com.android.library.ui.ViewExtra
import com.android.library.ui.sticker.StickerItemFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import app.util.AppState
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.HistoryCall
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.PollMessage
import com.galdarel.messenger.data.db.table.RecentFile
import com.galdarel.messenger.data.settings.chat.ConversationSettings
import app.database.AppHelper
import app.ui.binding.AnimatedRowBinding
import app.ui.binding.AudioMessageBinding
import app.ui.binding.AudioPlayerBinding
import app.ui.binding.DualLayoutImageTextBinding
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.ThreeColumnBinding
import app.sip.SipControl
import com.galdarel.messenger.ui.bottemsheetdialog.BottomSheetInputTopFilePassword
import com.galdarel.messenger.ui.chat.item.dto.ChatContentBaseDto
import com.galdarel.messenger.ui.chat.item.dto.ChatItemDto
import app.chat.item.dto.PollDto
import com.galdarel.messenger.ui.chat.recorder.AudioRecorder
import com.galdarel.messenger.ui.customview.PreCachingLayoutManager
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import com.galdarel.messenger.ui.pollDetail.PollDetailActivity
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import app.ui.util.PermissionUtils
import i.a.o0
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.ceil

class ItemChatFragment : BaseFragmentKtx(),
    TextView.OnEditorActionListener,
    ViewExtra.SoftKeyboardListener,
    ViewPicker.PickerCallback,
    ViewEditMessage.OnActionViewListener,
    StickerItemFragment.StickerSelectListener,
    ChatFragmentCallbacks,
    View.OnClickListener, ViewPicker.PollCallback, ViewPicker.ShareContactCallback {
    enum class AttachmentKind {
        STICKER,
        TOP_FILE,
        OTHER
    }

    var pinnedMessage: MessagePin? = null
    var isFirstLoad = false
    var firstUnreadMessage: Messages? = null
    var loadOffset = 0
    var chatKeyword: String? = null
    var chatType = 0
    var chatFlags = 0
    var searchKeyword: String? = null
    var keywords: List<String>? = null
    var currentMessageIndex: Long = 0
    var linearLayoutManager: LinearLayoutManager? = null
    var historyCall: HistoryCall? = null
    var contact: Contacts? = null
    var messageId: Long = 0
    var binding: RelativeImageTextBinding? = null
    var headerBinding: ThreeColumnBinding? = null
    var bottomSheetBehavior2: BottomSheetBehavior<*>? = null
    var callOverlayBinding: AnimatedRowBinding? = null
    var toolbarBinding: DualLayoutImageTextBinding? = null
    var bottomBinding: AudioPlayerBinding? = null
    var voiceRecorder: AudioRecorder? = null
    var callControlsBinding: AudioMessageBinding? = null
    var passwordDialog: BottomSheetInputTopFilePassword? = null
    var pickerView: ViewPicker? = null
    lateinit var messageViewModel: MessageViewModel
    var conversationId: Long = 0
    val chatId: Long
    var animationHelper: e.b.a.v.o.a? = null
    var hasPendingLoad = false
    val chatRepository: ConversationSettings
    lateinit var layoutManager: PreCachingLayoutManager
    lateinit var adapter: ChatAdapter
    val mainHandler: Handler
    var callSource: ContactSource? = null

    fun showTopFilePasswordDialog(intent: Intent) {
        passwordDialog = BottomSheetInputTopFilePassword(requireContext(), intent)
        passwordDialog?.listener = object : BottomSheetInputTopFilePassword.PasswordCallback {
            override fun onPasswordSubmitted(data: Intent, password: String) {
                handleFileIntent(this@ItemChatFragment, data, AppState.FileKind.TOP_FILE, password)
            }

            override fun onPasswordError(error: BottomSheetInputTopFilePassword.PasswordError?) {
                // A null error or any other value shows no notice.
                if (error == BottomSheetInputTopFilePassword.PasswordError.NO_MATCH) {
                    NoMatchPasswordNotice(requireContext(), getString(R.string.btn_notification), getString(R.string.error_confirm_password_top_file_no_match))
                } else if (error == BottomSheetInputTopFilePassword.PasswordError.ONLY_WHITE_SPACE) {
                    InvalidPasswordNotice(requireContext(), getString(R.string.btn_notification), getString(R.string.error_confirm_password_top_file_invalid))
                } else if (error == BottomSheetInputTopFilePassword.PasswordError.ERROR_LENGTH) {
                    ShortPasswordNotice(requireContext(), getString(R.string.btn_notification), getString(R.string.error_confirm_password_top_file_short))
                }
            }

            override fun onAlwaysSendChanged(isChecked: Boolean) {
                AppState.pendingAction =
                    if (isChecked) AppState.PendingAction.CHECKED
                    else AppState.PendingAction.UNCHECKED
                // The hint is shown at most once, because the flag is cleared before it is
                // displayed. The pending action is still updated on every toggle.
                if (!AppHelper.getSettings().isPasswordHintPending) return
                AppHelper.getSettings().isPasswordHintPending = false
                val title = Html.fromHtml(getString(R.string.title_notification), 0)
                val message = AppUtils.applyAnnotationSpans(
                    requireContext(),
                    SpannableStringBuilder(getText(R.string.desc_check_setting_password_topfile)),
                    arrayOf("")
                )

                SpannedTextTask(title, message, activity)
            }
        }
        passwordDialog?.show()
    }

    fun loadSearchResults(messageId: String?, keywords: List<String>, callback: String?) {
        chatKeyword = messageId
        // The list is copied so later changes by the caller do not reach this fragment.
        this.keywords = ArrayList(keywords)
        searchKeyword = callback
        // The fields are stored before this check, so a null or empty id still clears and sets the
        // search state.
        if (messageId == null || messageId.isEmpty()) return

        firstUnreadMessage = Messages()
        loadOffset = 0
        messageViewModel.sendMessageWithCallback(messageViewModel.conversation.id, chatKeyword!!, -1L) { position: Long ->
            currentMessageIndex = position - 1
            // Loads about 20 messages on each side of the found position.
            if (currentMessageIndex <= 20L) {
                loadOffset = 0
                loadMessagesInRange(0, 30)
            } else {
                loadOffset = (currentMessageIndex - 20).toInt()
                loadMessagesInRange(
                    loadOffset,
                    (currentMessageIndex + 20).toInt()
                )
            }
        }
    }

    fun updateSamples(timeOffsetMs: Long) {
        val recorder = voiceRecorder ?: return
        // Rounds up to whole seconds. With sampleRate 44100, an offset of 88200 gives 2000 ms and
        // 88201 gives 3000 ms.
        val durationMs = (ceil(timeOffsetMs.toDouble() / recorder.sampleRate) * 1000).toLong()
        val text = DeviceUtils.formatDuration(recorder.context, durationMs)

        // At zero the display shows one second after 500 ms, so the label does not stay at zero.
        if (timeOffsetMs == 0L) {
            viewLifecycleOwner.lifecycleScope.launch(o0.b) {
                delay(500)
                val value = DeviceUtils.formatDuration(context, 1000)
                withContext(o0.a(), SampleTitleUpdater(this@ItemChatFragment, value))
                messageId = 1000
            }
        }

        val titleTextView = callOverlayBinding?.titleText
        titleTextView?.text = text

        // messageId holds the last shown duration in ms here, and the limit check reads it.
        messageId = durationMs
        bottomBinding?.durationText?.text = text

        // Close to the ten-minute recording limit.
        if (messageId >= TimeUnit.MINUTES.toMillis(10) - 200) {
            setOverlayVisible(true, false)
        }
    }

    enum class ContactSource {
        UNKNOWN,
        CONTACT,
        HISTORY_CALL
    }

    companion object {
        // Index where the word ending at currentOffset starts, or start when no whitespace lies after start.
        fun findWordBreak(text: CharSequence, start: Int, currentOffset: Int): Int {
            var offset = currentOffset
            val newStart = start + 1
            // An empty or one-character span yields start.
            if (newStart > offset) {
                return start
            }
            while (!Character.isWhitespace(text[offset])) {
                // Reaching start + 1 without whitespace means the run begins at start.
                if (offset == newStart) {
                    return start
                }
                offset--
            }
            return offset + 1
        }

        fun newInstance(conversation: Conversation, messageId: String?, keywords: List<String>?, callback: String?): ItemChatFragment {
            return ItemChatFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("CNZG2", conversation)
                    putString("1W4HO", messageId)
                    putString("OGW3Q", callback)
                    keywords?.let { putStringArrayList("OGW3P", it as ArrayList<String>) }
                }
            }
        }

        fun handleHistoryCall(fragment: ItemChatFragment, call: HistoryCall) {
            fragment.historyCall = call
            fragment.callSource = ContactSource.HISTORY_CALL

            // Kind 1 needs the audio permissions and kind 2 needs audio and camera. Other kinds
            // skip the check. The last argument is the request code passed back with the
            // permission result.
            when (call.kind) {
                1 -> if (!PermissionUtils.hasPermissions(
                        fragment.requireContext(),
                        *PermissionUtils.audioPermissions
                    )
                ) {
                    ActivityCompat.requestPermissions(
                        fragment.activity,
                        PermissionUtils.audioPermissions,
                        98
                    )
                    // The call is not placed while permissions are missing.
                    return
                }

                2 -> if (!PermissionUtils.hasPermissions(
                        fragment.requireContext(),
                        *PermissionUtils.audioCameraPermissions
                    )
                ) {
                    ActivityCompat.requestPermissions(
                        fragment.requireActivity(),
                        PermissionUtils.audioCameraPermissions,
                        100
                    )
                    return
                }
            }

            if (AppState.registryState != AppState.RegistryState.REGISTRY_SUCCESS || SipControl.endpoint == null) {
                // RE_INIT, or three or more pending requests, shows an error. Otherwise the
                // counter is reset to 0 and the remote side is resumed instead of calling.
                if (AppState.registryState == AppState.RegistryState.RE_INIT || AppState.pendingRequestId >= 3) {
                    fragment.showMessageRes(R.string.can_not_call_because_system_error)
                } else {
                    fragment.hideLoading()
                    AppState.isTyping = true
                    AppState.pendingRequestId = 0
                    fragment.baseActivity?.resumeRemoteCall()
                }
            } else {
                fragment.startPendingCall()
            }
        }

        fun insertChatItem(fragment: ItemChatFragment, chatItem: ChatItemDto?) {
            // Items that arrive before the adapter exists are dropped.
            if (!fragment::adapter.isInitialized) return
            val position = fragment.adapter.indexOfItem(chatItem)

            when {
                // An item already in the list is only refreshed, never inserted twice.
                position >= 0 -> fragment.adapter.notifyItemChanged(position)
                fragment.chatType != 2 -> {
                    val topItem = fragment.adapter.getItem(0)
                    when {
                        // A top item with a negative messageId stays at index 0, so new items go
                        // just below it.
                        topItem != null && (topItem as ChatContentBaseDto).message.messageId < 0L ->
                            fragment.adapter.insertItem(1, chatItem)

                        else -> fragment.adapter.insertItem(0, chatItem)
                    }
                }

                else -> {
                    // For chatType 2 items are appended at the end and the conversation's
                    // lastMsgId follows the newest one. The item must be a ChatContentBaseDto.
                    val message = (chatItem as ChatContentBaseDto).message
                    fragment.adapter.insertItem(fragment.adapter.itemCount, chatItem)
                    fragment.messageViewModel.conversation.lastMsgId = message.messageId
                }
            }
        }

        fun openFileFromMessage(fragment: ItemChatFragment, message: Messages, file: RecentFile) {
            fragment.openFilePreview(file)
        }

        fun showMessageOptions(fragment: ItemChatFragment, messageDto: ChatContentBaseDto, anchorView: View) {
            // IntRef lets the adjusted height be handed to the handler as one shared value.
            val screenHeight = Ref.IntRef().apply {
                element = AppUtils.getScreenHeight(fragment.requireActivity()) +
                        x.b.a(fragment.resources)
            }

            // The navigation bar height is removed only when the device has one.
            if (DeviceUtils.hasNavigationBar(fragment.requireContext())) {
                screenHeight.element -= DeviceUtils.navigationBarHeight(fragment.requireContext())
            }

            val screenWidth = AppUtils.getScreenWidth(fragment.requireActivity())
            fragment.messageViewModel.viewModelScope.launch(
                o0.b,
                block = PinnedMessageLoader(fragment.messageViewModel, MessagePinHandler(fragment, messageDto, anchorView, screenHeight, screenWidth))
            )
        }

        fun updatePollMessage(fragment: ItemChatFragment, newPoll: PollDto, notify: Boolean) {
            // Only the first poll with the same messageId is updated. Its DTO is changed in place
            // rather than replaced.
            for (i in 0 until fragment.adapter.itemCount) {
                val item = fragment.adapter.getItem(i) ?: continue
                if (item !is PollDto) continue

                val existingPoll = item
                if (existingPoll.message.messageId != newPoll.message.messageId) continue

                existingPoll.message.apply {
                    cmd = newPoll.message.cmd
                    status = newPoll.message.status
                    body = newPoll.message.body
                }

                existingPoll.apply {
                    pollMessage = newPoll.pollMessage
                    pollContent = newPoll.pollContent
                    selectedOptions = newPoll.selectedOptions
                    options = newPoll.options
                }

                val bundle = Bundle().apply { putBoolean("update_voting", true) }
                // Without notify, a partial update carrying "update_voting" is sent. With notify,
                // the whole item is rebound.
                if (!notify) fragment.adapter.updateItemWithPayload(i, item, bundle)
                else fragment.adapter.updateItem(i, item)
                break
            }
        }

        // Retries after two seconds while no presenter is available.
        fun sendRemoteMessage(fragment: ItemChatFragment, message: Messages, index: Int): Int {
            // Returns 1 both when sent and when a retry is scheduled, and -1 on RemoteException.
            // The value returned by a delayed retry is discarded, and retries continue until a
            // presenter exists.
            if (fragment.presenter != null) {
                try {
                    val presenter = fragment.presenter ?: return 1
                    presenter.updateGroup(19, index, fragment.messageViewModel.memberContacts, message)
                } catch (e: RemoteException) {
                    return -1
                }
            } else {
                fragment.mainHandler.postDelayed({ sendRemoteMessage(fragment, message, index) }, 2000)
            }
            return 1
        }

        // Retries after two seconds while no presenter is available.
        fun sendChatEvent(fragment: ItemChatFragment, chatEvent: DataStatusMessage) {
            if (fragment.presenter != null) {
                try {
                    fragment.presenter?.sendMessageTo(11, chatEvent.member.sipId, chatEvent.member.publicKey, chatEvent.message)
                } catch (exc: Exception) {
                    exc.printStackTrace()
                }
            } else {
                fragment.mainHandler.postDelayed({ sendChatEvent(fragment, chatEvent) }, 2000)
            }
        }

        fun openPollDetail(fragment: ItemChatFragment, poll: PollMessage) {
            // Any negative id shows the not-found dialog instead of opening details.
            if (poll.id <= -1L) {
                StringMessageDialog(
                    fragment.getString(R.string.txt_notification),
                    fragment.getString(R.string.poll_not_found),
                    fragment.requireContext()
                )
            } else {
                PollDetailActivity.newIntent(fragment.requireContext(), poll).let {
                    fragment.baseActivity?.startActivityWithSlide(it)
                }
            }
        }

        fun sendContact(fragment: ItemChatFragment, contact: Contacts) {
            // Loading is hidden before the chat lookup starts, not after it finishes.
            fragment.hideLoading()
            fragment.messageViewModel.viewModelScope.launch(
                o0.b,
                block = StartSingleChat(
                    contact,
                    fragment.messageViewModel,
                    ContactBlockedHandler(fragment, contact),
                    OpenChatHandler(fragment)
                )
            )
        }
    }
}
