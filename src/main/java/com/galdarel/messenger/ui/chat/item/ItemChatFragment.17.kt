package com.galdarel.messenger.ui.chat.item

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import base.core.common.util.DensityUtils
import com.android.library.ui.ViewExtra
import com.android.library.ui.gallery.src.data.Media
import com.android.library.ui.sticker.StickerItemFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.ui.bottemsheetdialog.TopFileTipDialog
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity
import com.galdarel.messenger.ui.customview.ViewAvatar
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.commonView.CustomTextView
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import app.ServiceControl2
import ui.chat.presenter.audio.AudioPlayer
import app.chat.audio.AudioRecorder
import app.chat.item.ChatAdapter
import app.chat.item.ChatFragmentCallbacks
import app.chat.item.MessageViewModel
import app.chat.item.dto.ChatContentBaseDto
import app.data.state.settings.ConversationSettings
import app.database.AppHelper
import app.ui.binding.AudioPlayerBinding
import app.ui.binding.DualLayoutImageTextBinding
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.ThreeColumnBinding
import app.ui.binding.ViewBottomToolGroupBinding
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import app.util.AppState
import app.util.ViewUtils

class ItemChatFragment : BaseFragmentKtx(), TextView.OnEditorActionListener, ViewExtra.SoftKeyboardListener, ViewPicker.PickerCallback, ViewEditMessage.OnActionViewListener, StickerItemFragment.StickerSelectListener, ChatFragmentCallbacks, View.OnClickListener, ViewPicker.PollCallback, ViewPicker.ShareContactCallback {
    companion object {
        private const val CONVERSATION_PARAM_REF = "CNZG2"
        private const val CHAT_ID_PARAM = "1W4HO"
        private const val KEYWORD_PARAM = "OGW3Q"
        private const val TOTAL_COUNT_PARAM = "OGW3P"

        // Returns the index just after the last whitespace in (start, end], or start if there is none.
        fun findWordBreak(text: CharSequence, start: Int, end: Int): Int {
            // Worked example: for "ab cd" with start 0 and end 4, the scan steps back from 'd' to
            // the space at 3 and returns 4. With no whitespace in (start, end], or when end <=
            // start, the result is start. Whitespace at end itself gives end + 1. text[end] must
            // be a valid index; the loop never reads below start + 1.
            val first = start + 1
            if (first <= end) {
                var index = end
                while (!Character.isWhitespace(text[index])) {
                    if (index == first) {
                        return start
                    }
                    index--
                }
                return index + 1
            }
            return start
        }

        fun newInstance(
            conversation: Conversation,
            searchKeyword: String?,
            ids: List<String>?,
            chatTitle: String?
        ): ItemChatFragment {

            val fragment = ItemChatFragment()
            val bundle = Bundle()
            bundle.putParcelable(CONVERSATION_PARAM_REF, conversation)
            // The search keyword is stored under CHAT_ID_PARAM and the title under KEYWORD_PARAM,
            // so any reader of these arguments must use the same pairing.
            bundle.putString(CHAT_ID_PARAM, searchKeyword)
            bundle.putString(KEYWORD_PARAM, chatTitle)

            ids?.let {
                bundle.putStringArrayList(TOTAL_COUNT_PARAM, it as ArrayList<String>)
            }

            fragment.arguments = bundle
            return fragment
        }
    }

    var pinnedMessage: MessagePin? = null
    var headerIcon: AppCompatImageView? = null
    var pinNameView: CustomTextView? = null
    var pinTextView: CustomTextView? = null
    var avatarView: ViewAvatar? = null
    lateinit var messageViewModel: MessageViewModel

    val chatRepository: ConversationSettings
    val chatId: Long
    lateinit var adapter: ChatAdapter
    var chatKeyword: String? = null
    var chatType: Int = 0
    var binding: RelativeImageTextBinding? = null
    var headerBinding: ThreeColumnBinding? = null

    val mainHandler: Handler
    var isScrollPending = false
    var isKeyboardVisible = false
    var pendingShowPicker = false
    var fromConversation: Boolean = false

    lateinit var mPickerView: ViewPicker
    var voiceRecorder: AudioRecorder? = null
    var audioPlayer: AudioPlayer? = null

    var disposables: g.c.s.a? = null

    var callStateCallback: CallStateCallback? = null
    var phoneStateListener: LegacyPhoneListener? = null

    var isPanelExpanded: Boolean = false
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    var callOverlayBinding: DualLayoutImageTextBinding? = null
    var bottomBinding: AudioPlayerBinding? = null
    var toolbarBinding: ViewBottomToolGroupBinding? = null

    var contactDetailLauncher: ActivityResultLauncher<Intent>

    fun fadeOutView(view: View?) {
        view?.animate()
            ?.translationY(0f)
            ?.alpha(0f)
            ?.setDuration(100)
            ?.setListener(HideOnAnimationEnd(view))
    }

    fun setEnabledDimmed(view: View?, enabled: Boolean) {
        view ?: return
        view.isEnabled = enabled
        // Disabled views are drawn at half opacity.
        view.alpha = if (enabled) 1f else 0.5f
    }

    fun fadeInView(view: View?) {
        view?.apply {
            visibility = View.VISIBLE
            alpha = 0f
            // Setting the listener to null matters because ViewPropertyAnimator keeps its listener
            // across animations. Otherwise a HideOnAnimationEnd left by fadeOutView would hide the
            // view again when this fade-in ends.
            animate().translationY(0f).alpha(1f)
                .setDuration(100).setListener(null)
        }
    }

    fun bindIndicatorVisibility() {
        messageViewModel.observe(messageViewModel.getIndicatorState()) { visible: Boolean, count: Int ->
            getInputBinding().indicatorView.visibility =
                if (visible && count > 0) View.VISIBLE else View.GONE
        }
    }

    fun releaseCallListener(source: String, hasCallState: Boolean) {
        if (hasCallState) {
            voiceRecorder?.let { it.active = false }

            // From API 31 the listener is a TelephonyCallback; older versions stop a
            // PhoneStateListener by passing LISTEN_NONE. Each field is nulled after unregistering,
            // so a repeated call does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                callStateCallback?.let {
                    val tm = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    tm.unregisterTelephonyCallback(it)
                    callStateCallback = null
                }
            } else {
                phoneStateListener?.let {
                    val tm = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    tm.listen(it, PhoneStateListener.LISTEN_NONE)
                    phoneStateListener = null
                }
            }
        }

        // The recorder is released even when hasCallState is false.
        releaseAudioRecorder()
    }

    fun openContactDetail(userInfo: Contacts?, canDelete: Boolean) {
        // On large screens the detail screen slides in from the bottom; otherwise it slides in
        // from the right. overridePendingTransition must follow launch to apply to that
        // transition.
        if (!DeviceUtils.isLargeScreen(
                requireContext()
            )
        ) {
            contactDetailLauncher.launch(
                ContactDetailActivity.createIntent(
                    context,
                    userInfo,
                    canDelete,
                    AppState.DockSide.RIGHT
                )
            )
            requireActivity().overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.nothing
            )
        } else {
            contactDetailLauncher.launch(
                ContactDetailActivity.createIntent(
                    context,
                    userInfo,
                    canDelete,
                    AppState.DockSide.BOTTOM
                )
            )
            requireActivity().overridePendingTransition(
                R.anim.slide_in_bottom,
                R.anim.slide_out_top
            )
        }

    }

    enum class ContactSource {
        UNKNOWN,
        CONTACT,
        HISTORY_CALL
    }

    fun sendMediaFiles(
        mediaList: List<Media>,
        totalSize: Int,
        caption: String?
    ) {
        val allFiles = mediaList.mapNotNull { it.toFile() }

        if (ViewUtils.hasOversizedFile(allFiles)) {
            showFileTooLargeWarning()
            return
        }

        if (ViewUtils.needsSizeConfirmation(allFiles)) {
            showLargeFileWarning(allFiles, totalSize, caption, false, AppState.AttachmentKind.FILE, true)
            return
        }

        messageViewModel.sendFiles(requireActivity(), allFiles, totalSize, caption, false, AppState.AttachmentKind.FILE)
    }

    override fun onMediaSelected(mediaArrayList: List<Media>, totalSize: Int, descMedia: String) {
        sendMediaFiles(mediaArrayList, totalSize, descMedia)
    }

    override fun showTitleDialog(titleId: Int, contentId: Int) {
        val titleText = getString(titleId)
        val contentText = getString(contentId)
        MessageDialog(titleText, contentText, context)
    }

    override fun onKeyboardHeightChanged(height: Int) {
        // Keyboard callbacks can arrive after the fragment is detached, and the bindings and
        // context used below would then be unavailable.
        if (!isAdded) return
        if (DeviceUtils.isTablet) {
            ViewUtils.setPadding(
                getMainBinding().llChatControl,
                bottom = if (height < 0) 0 else height
            )
        }

        when {
            height > 0 -> {
                isKeyboardVisible = true
                onPickerVisibilityChanged(height)

                getMainBinding().keyboardPanel.onKeyboardShown()
                getMainBinding().keyboardPanel.setKeyBoardHeight(height)
            }

            // isScrollPending is consumed by the first hide event after it is set. That hide does
            // not open a pending picker; a later hide will.
            isScrollPending -> {
                isKeyboardVisible = false
                isScrollPending = false
                getMainBinding().keyboardPanel.onKeyboardHidden()
            }

            else -> {
                isKeyboardVisible = false
                // The picker opens only after the keyboard has closed, so the two panels are never
                // shown together.
                if (pendingShowPicker) {
                    pendingShowPicker = false
                    mPickerView.showPicker()
                }
            }
        }
    }

    /**
     * A new pin always collapses the pin list and clears the header icon's selected state.
     */
    fun updatePinnedMessage(pin: MessagePin?) {
        pinnedMessage = pin
        createPinLayout()
        headerIcon?.isSelected = false
        isPanelExpanded = false
        getMainBinding().layoutPinList.visibility = View.GONE
        updatePinView(pin, pinNameView, pinTextView, avatarView)
    }

    fun showPinnedMessage(pin: MessagePin?) {
        scrollToPinnedMessage(pin)
    }

    override fun sendTaggedMessage(messageIdentity: String, messageIdentityList: MutableList<String>, searchText: String) {
        loadSearchResults(messageIdentity, messageIdentityList, searchText)
    }

    fun refreshMessageItem(item: ChatContentBaseDto?) {
        // adapter is lateinit, so updates that arrive before it is set up are ignored.
        if (this::adapter.isInitialized && item != null) {
            // The adapter position is shifted down by one. A result outside [0, itemCount),
            // including -1 when positionOf returns 0, is skipped rather than passed to
            // notifyItemChanged.
            val moveIndex = adapter.positionOf(item) - 1
            if (moveIndex > -1 && moveIndex < adapter.itemCount) {
                adapter.notifyItemChanged(moveIndex)
            }
        }
    }

    fun onMessageUpdated(item: ChatContentBaseDto?) {
        refreshMessageItem(item)
    }

    override fun showCheckError() {
        with(getMainBinding()) {
            // Making the field non-focusable stops typing while the check error is shown.
            edtMessage.isFocusable = false
            val fullText = requireActivity().resources.getText(R.string.chat_alert_check_error)
            val spannable = SpannableStringBuilder(fullText)
            tvCheckError.text =
                AppUtils.highlightText(requireContext(), spannable, arrayOf(""))
            layoutCheckError.visibility = View.VISIBLE
            hideInputPanels()
        }
    }

    override fun openConversation(conversation: Conversation) {
        fromConversation = true
        updateNotifyBanner(conversation)
    }

    fun dispatchMessage(messages: Messages) {
        if (getPresenter() != null) {
            try {
                val service: ServiceControl2? = getPresenter()
                service?.receiveMessage(messages)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // With no presenter yet, this retries every 2000 ms on the main thread, with no retry
            // limit. Exceptions thrown by receiveMessage are printed and the message is dropped.
            mainHandler.postDelayed({
                dispatchMessage(messages)
            }, 2000)
        }
    }

    fun updateConnectionStatus(visible: Boolean, status: Int) {
        // On large screens the banner is never updated here.
        if (DeviceUtils.isLargeScreen(
                requireContext()
            )
        ) return
        getMainBinding().tvConnectionStatus.visibility =
            if (visible && AppState.isNotificationEnabled) View.VISIBLE else View.GONE
        // Other status values leave the previous text in place.
        when (status) {
            901 -> getMainBinding().tvConnectionStatus.text =
                getString(R.string.connecting)

            900 -> getMainBinding().tvConnectionStatus.text =
                getString(R.string.no_internet)

            502, 503 -> getMainBinding().tvConnectionStatus.text =
                getString(R.string.connection_error)
        }
    }

    fun setOverlayVisible(showOverlay: Boolean, focus: Boolean) {
        callOverlayBinding?.content?.visibility = View.GONE
        if (showOverlay) toggleVoiceRecording()

        bottomBinding?.content?.visibility = View.VISIBLE

        // Focus is requested on a later main-thread turn, after the visibility changes above.
        mainHandler.postDelayed({
            if (focus) getMainBinding().edtMessage.requestFocus()
        }, 20)
    }

    override fun onCancelRecording() {
        onRecordingStateChanged(false)
    }

    override fun onDescriptionStarted() {
    }

    override fun onActionClick() {
        setMaxInputLength(100001)
        // An empty field shows the mic icon and keeps the button enabled. Otherwise the send icon
        // is shown and the enabled state is left as it is.
        if (getMainBinding().edtMessage.text.toString().isEmpty()) {
            getMainBinding().imgSend.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_micro
                )
            )
            getMainBinding().imgSend.isSelected = false
            getMainBinding().imgSend.isEnabled = true
        } else {
            getMainBinding().imgSend.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_green_button_send
                )
            )
        }
    }

    override fun setLoading(active: Boolean) {
        if (active) {
            // When loading starts, an open recording overlay is closed and playback is paused.
            // When loading ends, nothing changes.
            if (voiceRecorder != null && callOverlayBinding?.content?.visibility == View.VISIBLE) {
                setOverlayVisible(true, false)
            }

            audioPlayer?.let {
                if (it.isPlaying()) {
                    it.togglePlayback(false)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val isLargeScreen = DeviceUtils.isLargeScreen(
            requireContext()
        )

        if (!isLargeScreen) return

        var displayWidth = AppState.getScreenWidth(requireActivity())

        if (DeviceUtils.isLargeScreen(
                requireContext()
            )) {
            // Worked example: on a 1600 px wide screen at density 2, 400 dp is 800 px, so rows get
            // a max width of 800 px.
            val margin = DensityUtils.dpToPx(400, requireContext()).toInt()
            displayWidth -= margin
        }

        adapter.setItemMaxWidth(displayWidth)
        // Every row is rebound because the max width applies to all items.
        adapter.notifyDataSetChanged()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        // A fresh container is created on every start.
        disposables = g.c.s.a()
    }

    override fun onPickTopFile() {
        if (!AppHelper.getSettings().hasShownTopFileTip()) {
            // The first time, only the tip dialog is shown. The file picker opens on a later call,
            // once the tip counts as shown.
            object : TopFileTipDialog(context) {

            }
        } else pickFile(AppState.AttachmentKind.TOP_FILE)
    }

    enum class PanelContent {
        STICKER, TOP_FILE, OTHER
    }

    /**
     * A cancelled animation leaves the view visible; only a normal end hides it.
     */
    private class HideOnAnimationEnd(private val view: View?) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            view?.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    // Shows a simple dialog with a title and content as soon as it is created.
    private class MessageDialog(title: String, content: String, context: Context?) {
        init {
            // With a null context, no dialog is shown.
            if (context != null) {
                AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }
}
