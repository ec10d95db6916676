package com.galdarel.messenger.ui.chat.item

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.library.ui.ViewExtra
import com.android.library.ui.sticker.StickerItemFragment
import app.audio.capture.RecordingStorage
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galdarel.messenger.MainApplication
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseActivity
import com.galdarel.messenger.base.BaseFragmentKtx
import app.util.AppState
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.settings.chat.ConversationSettings
import app.ui.binding.AnimatedRowBinding
import app.ui.binding.AudioMessageBinding
import app.ui.binding.AudioPlayerBinding
import app.ui.binding.DualLayoutImageTextBinding
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.ThreeColumnBinding
import app.log.Logger
import app.sip.SipControl
import ui.chat.presenter.audio.AudioPlayer
import ui.chat.presenter.audio.AudioRecorder
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.AllMediaFileActivity
import com.galdarel.messenger.ui.customview.PreCachingLayoutManager
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import com.galdarel.messenger.ui.groupDetail.GroupDetailActivity
import app.ui.util.DeviceUtils
import app.ui.util.NetworkUtils
import app.ui.util.PermissionUtils
import app.ui.util.ViewAnimations
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ItemChatFragment : BaseFragmentKtx(), TextView.OnEditorActionListener,
    ViewExtra.SoftKeyboardListener, ViewPicker.PickerCallback, ViewEditMessage.OnActionViewListener,
    StickerItemFragment.StickerSelectListener, ChatFragmentCallbacks, View.OnClickListener,
    ViewPicker.PollCallback, ViewPicker.ShareContactCallback {
    lateinit var messageViewModel: MessageViewModel
    var chatType = 0
    val chatRepository: ConversationSettings = ConversationSettings()
    var bottomSheetBehavior2: BottomSheetBehavior<*>? =
        null
    var editMessageView: ViewEditMessage? = null
    lateinit var pickerView: ViewPicker
    var callSource: ContactSource? = null
    enum class ContactSource { UNKNOWN, CONTACT, HISTORY_CALL }

    enum class PanelMode { STICKER, TOP_FILE, OTHER }

    var audioPlayer: AudioPlayer? = null
    var bottomBinding: AudioPlayerBinding? = null
    var callOverlayBinding: AnimatedRowBinding? = null
    var callControlsBinding: AudioMessageBinding? = null


    companion object {
        // Index after the last whitespace between start + 1 and end, or start when there is none.
        fun findWordBreak(text: CharSequence, start: Int, end: Int): Int {
            var position = end
            if (start + 1 <= position) {
                // end must be a valid index into text, since text[end] is read before any bounds
                // check. Example: "ab cd" with start 0 and end 4 steps back from 'd' to the space
                // at 2 and returns 3. If no whitespace lies after start + 1, it returns start.
                while (!Character.isWhitespace(text[position])) {
                    if (position == start + 1) return start
                    position--
                }
                position++
                return position
            }
            return start
        }

        fun newInstance(
            conversation: Conversation,
            searchKeyword: String?,
            searchAttachments: List<String>?,
            jumpToMessageId: String?
        ): ItemChatFragment = ItemChatFragment().apply {
            arguments = Bundle().apply {
                putParcelable("CNZG2", conversation)
                putString("1W4HO", searchKeyword)
                putString("OGW3Q", jumpToMessageId)
                searchAttachments?.let {
                    // searchAttachments must really be an ArrayList; the cast throws for other
                    // List types. When it is null, the key is left out. The keyword and jump id
                    // are stored even when null.
                    putStringArrayList("OGW3P", it as ArrayList<String>)
                }
            }
        }
    }
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    var contact: Contacts? = null

    var messageId: Long = 0

    var firstUnreadMessage: Messages? = null

    var currentMessageIndex: Long = 0

    var chatKeyword: String? = null

    var pendingText: String? = null

    var scrollPosition = 0

    var isScrollPending = false
    var isCallActive = false
    var isEditing2 = false
    val chatId: Long = 0
    var isLoading = false
    var isPanelPending = false
    var isKeyboardVisible = false

    var binding:  RelativeImageTextBinding? = null

    var headerBinding:  ThreeColumnBinding? = null

    var toolbarBinding:  DualLayoutImageTextBinding? = null

    var voiceRecorder: AudioRecorder? = null

    var hasPinnedItems = false

    lateinit var adapter: ChatAdapter

    var pinnedMessage: MessagePin? = null

    lateinit var layoutManager: PreCachingLayoutManager

    var linearLayoutManager: LinearLayoutManager? = null

    var isSpeakerOn = false

    fun startContactCall(fragment: ItemChatFragment, contacts: Contacts) {
        // When isHostReady() is true, the call is refused with the "in another call" message
        // before network or permissions are checked.
        if (fragment.isHostReady()) {
            fragment.showMessageRes(R.string.can_not_call_becase_in_other_call)
            return
        }
        if (!NetworkUtils.isNetworkAvailable(fragment.requireContext())) {
            fragment.showMessageRes(R.string.can_not_call_because_network_error)
            Logger.logMakeCall("ItemChatFragment", 0, 0, 1)
            return
        }
        // contact and callSource are set before the permission check, so they stay set when the
        // method returns early to ask for audio permission (request code 98).
        fragment.contact = contacts
        fragment.callSource = ContactSource.CONTACT

        if (!PermissionUtils.hasPermissions(
                fragment.requireContext(), *PermissionUtils.audioPermissions
            )
        ) {
            ActivityCompat.requestPermissions(
                fragment.activity!!, PermissionUtils.audioPermissions, 98
            )
            return
        }
        // A call starts at once only when registration succeeded and a SIP endpoint exists.
        if (AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS && SipControl.endpoint != null) {
            fragment.startPendingCall()
            return
        }

        // If not registered, the host is asked to resume, unless the state is RE_INIT or
        // pendingRequestId has reached 3. The counter is reset to 0 before that request. Both of
        // those cases end in the system-error message.
        if (AppState.registryState != AppState.RegistryState.RE_INIT && AppState.pendingRequestId < 3) {
            fragment.hideLoading()
            AppState.isTyping = true
            AppState.pendingRequestId = 0
            fragment.hostActivity?.resumeRemoteCall()
            return
        }
        fragment.showMessageRes(R.string.can_not_call_because_system_error)
    }

    fun sendContactCard(fragment: ItemChatFragment, contact: Contacts) {
        try {
            val service = fragment.getPresenter()
            // RemoteException is swallowed, so a failed request leaves no trace.
            service?.checkAccount(26, contact.sipId, contact.publicKey)
        } catch (_: RemoteException) {
        }
    }

    fun toggleSpeaker(fragment: ItemChatFragment, v: View?) {
        fragment.isSpeakerOn = !fragment.isSpeakerOn
        fragment.callControlsBinding?.pauseIcon?.setImageResource(
            if (fragment.isSpeakerOn) R.drawable.ic_calling_speaker_on else R.drawable.ic_calling_speaker_off
        )
        if (fragment.isSpeakerOn) {
            val am =
                fragment.requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // AudioManager is touched only when its state differs. Speaker on pairs with
            // MODE_NORMAL, and speaker off pairs with MODE_IN_COMMUNICATION.
            if (!am.isSpeakerphoneOn || am.mode != AudioManager.MODE_NORMAL) {
                am.mode = AudioManager.MODE_NORMAL
                am.isSpeakerphoneOn = true
            }
        } else {
            val am =
                fragment.requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (am.isSpeakerphoneOn || am.mode != AudioManager.MODE_IN_COMMUNICATION) {
                am.mode = AudioManager.MODE_IN_COMMUNICATION
                am.setSpeakerphoneOn(false)
            }
        }
    }

    fun toggleInputPanel(fragment: ItemChatFragment) {
        fragment.getMainBinding().inputToggle.toggle()
        if (fragment.getMainBinding().inputToggle.isChecked) {
            fragment.hideKeyboard2()
            fragment.getMainBinding().inputBar.setType(3)
            // While the keyboard is up, the panel is not shown here; isPanelPending records that
            // it is still owed.
            if (fragment.isKeyboardVisible) {
                fragment.isPanelPending = true
            } else {
                fragment.getMainBinding().inputBar.show()
            }
        } else {
            val activity = fragment.requireActivity()
            // The navigation bar is tinted only on activities that ask for it. The panel is hidden
            // either way.
            if ((activity as BaseActivity).shouldTintNavigationBar()) {
                fragment.requireActivity().window.navigationBarColor =
                    ContextCompat.getColor(fragment.requireContext(), R.color.bg_input_chat)
            }
            fragment.getMainBinding().inputBar.hide()
        }
    }

    fun dismissMenu(fragment: ItemChatFragment) {
        fragment.hideMenu()
    }

    fun showCannotOpenFileDialog(fragment: ItemChatFragment) {
        val title = Html.fromHtml(
            fragment.getString(R.string.can_not_open_file_title),
            Html.FROM_HTML_MODE_LEGACY
        )
        val message = Html.fromHtml(
            fragment.getString(R.string.can_not_open_file_msg),
            Html.FROM_HTML_MODE_LEGACY
        )
        val dialog = SpannedMessageDialog2(title, message, fragment.requireContext())
        dialog.doneButton.setText(fragment.resources.getString(R.string.btn_close))
    }

    fun openConversationDetails(fragment: ItemChatFragment) {
        val cv = fragment.messageViewModel
        if (!cv.hasConversation()) return
        val type = cv.conversation.type
        // Types 2 and 3 open group details, type 1 looks up the owner, and type 9 opens the media
        // list. Any other type does nothing.
        when {
            type == 2 || type == 3 -> {
                val intent = GroupDetailActivity.createIntent(
                    fragment.context,
                    cv.conversation.id
                )
                fragment.requireActivity().startActivityForResult(intent, 0)
                // Tablets slide in from the bottom; phones slide in from the right.
                val transitions = if (DeviceUtils.isTablet(fragment.requireContext())) {
                    R.anim.slide_in_bottom to R.anim.slide_out_top
                } else {
                    R.anim.slide_in_right to R.anim.nothing
                }
                fragment.requireActivity().overridePendingTransition(
                    transitions.first,
                    transitions.second
                )
            }

            type == 1 -> cv.loadMemberBySip(cv.conversation.owner, ContactSelectHandler(fragment))
            type == 9 -> {
                val intent = AllMediaFileActivity.createIntent(
                    fragment.context,
                    cv.conversation.id,
                    0,
                    AppState.DockSide.RIGHT
                )
                fragment.hostActivity?.startActivityWithSlide(intent)
            }
        }
    }

    fun scheduleDeferredRefresh(fragment: ItemChatFragment) {
        if (fragment.isLoading) {
            if (fragment.chatType == 1) {
                // Posts to the main looper, and only while loading in chatType 1.
                fragment.mainHandler.post { addLoadingItem(fragment) }
            }
        }
    }

    fun retryRegistry(fragment: ItemChatFragment) {
        if (fragment.activity == null) return
        // The network check comes first, so 900 (no network) takes priority over 502. 502 is set
        // only when registration failed while a call is active; otherwise the code stays 200 and
        // is reported as not an error.
        var errorCode = 200
        if (NetworkUtils.isNetworkAvailable(MainApplication.sInstance)) {
            if (AppState.registryState == AppState.RegistryState.REGISTRY_FAILED && AppState.isCallActive) errorCode =
                502
        } else {
            errorCode = 900
        }
        if (errorCode == 200) {
            fragment.updateConnectionStatus(false, errorCode)
        } else {
            fragment.updateConnectionStatus(true, errorCode)
        }
    }

    fun markConversationRead(fragment: ItemChatFragment) {
        // No-op without a presenter. RemoteException is only logged.
        if (fragment.getPresenter() == null) return
        try {
            fragment.getPresenter()?.setInterval(fragment.messageViewModel.conversation.id)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    fun resumeVoiceRecorder(fragment: ItemChatFragment) {
        try {
            fragment.voiceRecorder?.startRecording(1)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    override fun onBack() {
        ActivityCompat.requestPermissions(
            requireActivity(),
            PermissionUtils.storagePermissions,
            96
        )
    }

    override fun hideKeyboard() {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        val messages = adapter.items
        // Stops before subList when more items are visible than size - 1. Example: 10 items with
        // first 2 and last 5 gives 4 visible, so it goes on with positions 2..5.
        if (messages == null || last - first + 1 > messages.size - 1) return
        val visibleItems = messages.subList(first, last + 1)
        val viewModel = messageViewModel
        // Screenshot handling runs only for a loaded conversation with a non-negative id, off the
        // main thread.
        if (viewModel.hasConversation() && viewModel.conversation.id >=
            0
        ) {
            viewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = ScreenShotDetectedJob(viewModel, visibleItems)
            )
        }
    }

    override fun scrollToBottom() {
        val shareView = pickerView.shareContactsView
        shareView?.showLoading()
        if (getPresenter() != null) {
            try {
                getPresenter()?.setSize(3, 4)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Without a presenter, the service is poked again after 2 s instead of setting the
            // size now.
            mainHandler.postDelayed({ notifyRemoteService(this@ItemChatFragment) }, 2000L)
        }
    }

    fun loadRecentMessages() {
        if (::adapter.isInitialized) {
            adapter.itemCount
            // An empty adapter loads the first 30 messages; otherwise the current items are
            // appended again.
            if (adapter.itemCount == 0) {
                loadMessagesInRange(0, 30)
            } else {
                appendMessages(adapter.items)
            }
        }
    }

    fun onPickerVisibilityChanged(visibility: Int) {
        // With pinned items present, the input bar is left as it is.
        if (hasPinnedItems) return
        if (pickerView.visibility != View.VISIBLE) {
            if (getMainBinding().inputToggle.isChecked) getMainBinding().inputToggle.setChecked(false)
            getMainBinding().inputBar.setVisibility(View.INVISIBLE)
        } else {
            getMainBinding().inputBar.hide()
        }
    }

    fun clearMessageState() {
        messageViewModel.checkPinnedMessage()
        getMainBinding().replyBar.setVisibility(View.GONE)
        refreshHeader()
        if (::adapter.isInitialized) {
            adapter.setNameMap(messageViewModel.aliasBySipId)
        }
    }

    fun removeFirstPlaceholder() {
        if (chatType != 1) return
        // Only chatType 1 has the placeholder, and only when view type 16 sits at index 0.
        if (adapter.getItemViewType(0) == 16) {
            val items = adapter.items ?: return
            items.removeAt(0)
            adapter.notifyItemRemoved(0)
        }
    }

    fun refreshAndScrollToBottom() {
        if (!::adapter.isInitialized) return
        adapter.notifyDataSetChanged()
        val lastVisible =
            (getMainBinding().recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        // Jumps to the end only when the view was already within the last two positions. Example:
        // 20 items with lastVisible 18 scrolls to 19, but lastVisible 17 leaves the position
        // alone.
        if (lastVisible >= adapter.itemCount - 2) {
            getMainBinding().recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
    }

    // ==================== Recording ====================
    fun onCancelRecording(recording: Boolean) {
        if (recording) {
            ViewAnimations.collapseAndHide(bottomBinding?.controls)
            // Runs on the view lifecycle scope, so the delayed hide is dropped if the view is
            // destroyed within the 500 ms.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(500)
                bottomBinding?.content?.visibility = View.GONE
                removeStickerViews()
                removeQuotePanel()
            }
        } else {
            ViewAnimations.collapseAndHide(callOverlayBinding?.content)
            removeQuotePanel()
            removeStickerViews()
        }
        getMainBinding().callPanel.setVisibility(View.VISIBLE)
        // Recording kept the screen on; that flag is cleared on every cancel, whether or not a
        // recorder exists.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (voiceRecorder == null) return
        // The recorder is released before its temp and output files are deleted. voiceRecorder is
        // nulled only after both deletes, because they read its paths.
        releaseAudioRecorder()
        // Playback restarts only when no message is pending (pendingId < 0) and the player reports
        // it is playing.
        if (adapter.pendingMessage.pendingId < 0 && audioPlayer?.isPlaying() == true) {
            audioPlayer?.restart()
        }
        RecordingStorage.deleteFile(voiceRecorder!!.tempFile.getFile())
        RecordingStorage.deleteFile(File(voiceRecorder!!.recordingFileUri.path!!))
        voiceRecorder = null
        messageId = 0
    }

}
