package com.galdarel.messenger.ui.chat.item

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.library.ui.ViewExtra
import com.android.library.ui.gallery.src.data.Media
import com.android.library.ui.sticker.StickerItemFragment
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseActivity
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.ui.bottemsheetdialog.BottomSheetInputTopFilePassword
import com.galdarel.messenger.ui.customview.PreCachingLayoutManager
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import com.galdarel.messenger.ui.media.MediaActivity
import com.galdarel.messenger.ui.dralaRo.DralaRoActivity
import app.client.core.data.local.settings.ConversationSettings
import app.ui.binding.AnimatedRowBinding
import app.ui.binding.AudioPlayerBinding
import app.ui.binding.DualLayoutImageTextBinding
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.ThreeColumnBinding
import app.util.AppState
import app.chat.item.BaseListAdapter
import app.chat.item.ChatFragmentCallbacks
import app.client.core.ui.chat.item.MessageViewModel
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ReservedDto
import ui.chat.presenter.audio.AudioPlayer
import app.client.core.ui.chat.voice.AudioRecorder
import app.bot.callback.ConversationActions
import app.ui.util.ViewAnimations
import app.media.animation.AnimatorStarter
import app.media.core.audio.capture.AudioConfig
import app.audio.capture.RecordingStorage
import app.media.core.view.timer.CountDownTimer2
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.TimeUnit

class ItemChatFragment : BaseFragmentKtx(), TextView.OnEditorActionListener,
    ViewExtra.SoftKeyboardListener, ViewPicker.PickerCallback,
    ViewEditMessage.OnActionViewListener, StickerItemFragment.StickerSelectListener,
    ChatFragmentCallbacks, View.OnClickListener, ViewPicker.PollCallback,
    ViewPicker.ShareContactCallback {

    companion object {
        fun newInstance(
            conversation: Conversation,
            str2: String?,
            list: List<String>?,
            str3: String?
        ) = ItemChatFragment().apply {
            val bundle = Bundle()
            bundle.putParcelable("CNZG2", conversation)
            bundle.putString("1W4HO", str2)
            bundle.putString("OGW3Q", str3)
            if (list != null) {
                // A null list leaves the key absent. A non-null list must be an ArrayList at
                // runtime, or this cast throws ClassCastException.
                bundle.putStringArrayList("OGW3P", list as ArrayList<String>)
            }
            this.arguments = bundle
        }

        // Walks back from end to the last whitespace; returns the index after it, or start if none is found.
        fun findWordBreak(text: CharSequence, start: Int, end: Int): Int {
            // Reads text[end], so end must be a valid index. text[start] itself is never checked.
            // For "ab cd" with start 0 and end 4 the walk stops at the space at 2 and returns 3.
            // For "abcd" with start 0 and end 3 it finds no space and returns 0.
            if (start + 1 <= end) {
                var index = end
                while (!Character.isWhitespace(text[index])) {
                    if (index == start + 1) return start
                    index--
                }
                return index + 1
            }
            // Reached when the range holds fewer than two characters, for example start == end.
            return start
        }
    }

    enum class AttachmentKind {
        STICKER,
        TOP_FILE,
        OTHER
    }

    enum class ContactSource {
        UNKNOWN,
        CONTACT,
        HISTORY_CALL
    }

    var isLoading = false
    var keywords: List<String>? = null
    lateinit var adapter: BaseListAdapter
    lateinit var messageViewModel: MessageViewModel
    var conversationActions: ConversationActions? = null
    lateinit var mLayoutManager: PreCachingLayoutManager
    var linearLinearLayoutManager: LinearLayoutManager? = null
    var messageId = 0L
    var chatId = 0L
    var messageCount = 0
    var conversationId = 0L
    lateinit var chatRepository: ConversationSettings
    var audioPlayer: AudioPlayer? = null

    var bottomBinding: AudioPlayerBinding? = null
    var callOverlayBinding: AnimatedRowBinding? = null
    var toolbarBinding: DualLayoutImageTextBinding? = null
    var binding: RelativeImageTextBinding? = null
    var headerBinding: ThreeColumnBinding? = null

    var isFirstLoad = false
    var recording: AudioRecorder? = null
    var pinContainer: RelativeLayout? = null
    var pinnedMessage: MessagePin? = null
    var isLoadingMore = false
    var editMessageView: ViewEditMessage? = null
    var animationHelper: CountDownTimer2? = null
    lateinit var mainHandler: Handler
    lateinit var getMessageOfflineLoadingRunnable: Runnable
    lateinit var loadMoreLoadingRunnable: Runnable
    lateinit var encodingHandler: Handler

    var passwordDialog: BottomSheetInputTopFilePassword? = null
    var pickerView: ViewPicker? = null
    var chatType = 0
    var isSelecting = false
    var isEditing: Boolean = false
    var filePickerLauncher: ActivityResultLauncher<Intent>? = null
    lateinit var previewLauncher: ActivityResultLauncher<Intent>
    lateinit var contactLauncher: ActivityResultLauncher<Intent>

    fun notifyRemoteService() {
        if (getPresenter() != null) {
            try {
                getPresenter()?.setSize(3, 4)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    fun pausePresenter() {
        conversationActions?.onRefresh()
    }

    fun showKeyboard() {
        val imm = requireActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // If editMessageView is null, the comparison is false and no events are sent. The
        // synthetic DOWN/UP tap at (0,0) gives the field focus before showSoftInput is called.
        if (editMessageView?.isFocused == false) {
            editMessageView?.dispatchTouchEvent(
                MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_DOWN,
                    0f,
                    0f,
                    0
                )
            )
            editMessageView?.dispatchTouchEvent(
                MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_UP,
                    0f,
                    0f,
                    0
                )
            )
        }
        imm.showSoftInput(editMessageView, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideInputPanels() {
        hideKeyboard2()
        val inputContainer = getMainBinding().I
        // The navigation bar is recoloured only in dark mode.
        if ((requireActivity() as BaseActivity).isDarkMode()) {
            activity?.window?.setNavigationBarColor(
                ContextCompat.getColor(requireContext(), R.color.bg_input_chat)
            )
        }
        inputContainer.hideAndRelease()
        getMainBinding().h.setChecked(false)
    }

    fun dismissPasswordDialog() {
        passwordDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    fun hideKeyboard2() {
        // Does nothing while no view in the activity holds focus.
        if (requireActivity().currentFocus != null) {
            val imm = requireActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(getMainBinding().e.windowToken, 0)
        }
    }

    fun updateLoadingAnimation() {
        if (AppState.uploadStatus == AppState.LoadState.LOADING) {
            getMainBinding().t.setVisibility(View.VISIBLE)
            // The runnable passes itself to withEndAction, so each 1,500 ms full turn starts the
            // next one. The isAdded check ends the loop once the fragment is detached.
            getMessageOfflineLoadingRunnable = object : Runnable {
                override fun run() {
                    if (!isAdded) return
                    AnimatorStarter.start(
                        getChatBinding().o.animate()
                            .rotationBy(360f)
                            .withEndAction(this)
                            .setDuration(1500L)
                    )
                }
            }
            AnimatorStarter.start(
                getMainBinding().o.animate()
                    .rotationBy(360f)
                    .withEndAction(getMessageOfflineLoadingRunnable)
                    .setDuration(1500L)
            )
        } else {
            // End actions do not run on cancel, which stops the self-restarting rotation.
            getMainBinding().o.animate().cancel()
            getMainBinding().t.setVisibility(View.GONE)
        }
    }

    /**
     * messageId is compared as milliseconds here: anything under 1,000 counts as too short.
     */
    fun isRecordingTooShort() = messageId < TimeUnit.SECONDS.toMillis(1L)

    fun setMaxInputLength(maxLength: Int) {
        // Replaces every existing filter on e with this single length limit.
        getMainBinding().e.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    fun resetScrollArrow() {
        getMainBinding().p.setImageResource(R.drawable.ic_white_arrow_up)
        // The 180° rotation turns the up-arrow drawable to point down.
        getMainBinding().p.setRotation(180f)
        getMainBinding().p.animate().cancel()
        // D is shown only for a positive conversationId.
        getMainBinding().D.visibility = if (conversationId > 0) View.VISIBLE else View.GONE
        isLoadingMore = false
    }

    fun startLoadMoreAnimation() {
        getMainBinding().D.visibility = View.GONE
        isLoadingMore = true
        getMainBinding().p.setImageResource(R.drawable.ic_loading_circle_main)
        // Same self-restarting loop at 500 ms per turn. It runs until the animator is cancelled in
        // resetScrollArrow.
        loadMoreLoadingRunnable = object : Runnable {
            override fun run() {
                AnimatorStarter.start(
                    getChatBinding().p.animate()
                        .rotationBy(360f)
                        .withEndAction(this)
                        .setDuration(500L)
                )
            }
        }
        AnimatorStarter.start(
            getMainBinding().p.animate()
                .rotationBy(360f)
                .withEndAction(loadMoreLoadingRunnable)
                .setDuration(500L)
        )
    }

    fun notifyItemChangedAt(position: Int) {
        // Negative positions such as -1 are ignored, as are calls made before the adapter is
        // initialized.
        if (::adapter.isInitialized && position >= 0) {
            adapter.notifyItemChanged(position)
        }
    }

    fun addLoadingItem() {
        // The placeholder goes to position 0, the top of the list, shifting every existing item
        // down by one.
        adapter.insertItem(0, ReservedDto())
    }

    fun updateMessages(
        messages: List<ChatContentBaseDto>
    ) {
        // Calls that arrive before the adapter is set up are dropped.
        if (::adapter.isInitialized) {
            adapter.setItems(messages)
            adapter.notifyDataSetChanged()
            // Only a pending selection triggers the jump to the last item, and the flag is cleared
            // so the jump happens once per selection.
            if (isSelecting) {
                getMainBinding().f.visibility = View.GONE
                mLayoutManager.scrollToPositionWithOffset(adapter.itemCount - 1, 0)
                isSelecting = false
            }
        }
    }

    fun bindClickListeners() {
        // Passing null removes any click listener left on the divider.
        bottomBinding?.divider?.setOnClickListener(null)
        callOverlayBinding?.content?.setOnClickListener { view: View -> this.noOpClick(view) }
        callOverlayBinding?.iconA?.setOnClickListener { view: View -> this.onCloseClick(view) }
        bottomBinding?.previousButton?.setOnClickListener { view: View -> this.onOpenClick(view) }
        bottomBinding?.nextButton?.setOnClickListener { view: View -> this.onOpenFilterClick(view) }
        callOverlayBinding?.iconB?.setOnClickListener { view: View -> this.onSearchToggle(view) }
        bottomBinding?.repeatButton?.setOnClickListener { view: View -> this.onToggleInputClick(view) }
        bottomBinding?.menuButton?.setOnClickListener { view: View -> this.onInputToggleClick(view) }
        callOverlayBinding?.closeButton?.setOnClickListener { view: View -> this.onRetryClick(view) }
        bottomBinding?.shuffleButton?.setOnClickListener { view: View -> this.onRecordCancelClick(view) }
        bottomBinding?.forwardButton?.setOnClickListener { view: View ->
            this.onDiscardRecordingClick(
                view
            )
        }
    }

    private fun simulateTap() {
        getMainBinding().e.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                0f,
                0f,
                0
            )
        )
        getMainBinding().e.dispatchTouchEvent(
            MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                0f,
                0f,
                0
            )
        )
    }

    private fun onRecordingStopped() {
        this.startPendingCall()
    }

    fun startRecording() {
        try {
            audioPlayer?.let { ap ->
                if (ap.isPlaying()) ap.restart()
            }
            // A recorder is created only once and reused by later calls. A new one is built only
            // after recording has been set to null.
            if (recording == null) {
                getMainBinding().I.hideAndRelease()
                getMainBinding().h.setChecked(false)
                val uri = RecordingStorage(requireContext()).createOutputUri()
                val context = requireContext()
                AudioConfig.prepare(requireContext())
                recording = AudioRecorder(context, 2, 100, uri)
            }
            // Each call adds encodingHandler again, under the list's own monitor.
            val notifyList = recording!!.handlers
            synchronized(notifyList) {
                recording!!.handlers.add(encodingHandler)
            }
        } catch (e: RuntimeException) {
            return
        }
        val recorder = recording!!
        recorder.setSegmentMode(false)
        updateSamples(0L)
        mainHandler.postDelayed({ this.resumeVoiceRecorder() }, 10L)
    }

    fun cancelRecording() {
        // Does nothing when there is no active recorder. The raw file is deleted before the
        // recorder is released and dropped.
        val ar = recording
        if (ar != null) {
            RecordingStorage.deleteFile(ar.fileSource.getRawRecordingFile())
            releaseCallListener("resetRecording", true)
            recording = null
        }
    }

    fun showTopFileSizeWarning() {
        ActivityTask(
            getString(R.string.title_notification),
            getString(R.string.desc_warning_size_topfile),
            activity
        )
    }

    fun showFileTooLargeWarning() {
        ActivityBoundTask(
            getString(R.string.title_notification),
            getString(R.string.desc_warning_file_size_too_large),
            activity
        )
    }

    override fun onPollSubmitted() {
        val pollIntent = DralaRoActivity.createIntent(
            requireContext(),
            messageViewModel.getConversation(),
            true
        )
        contactLauncher.launch(pollIntent)
        // Called after launch so the slide animation applies to the activity just started.
        requireActivity().overridePendingTransition(
            R.anim.slide_in_right_tablet,
            R.anim.nothing
        )
    }

    override fun onLimitReached() {
        ContextTask(
            getString(R.string.title_select_media),
            getString(R.string.desc_select_media, 15),
            context
        )
    }

    fun removePinnedMessage() {
        pinnedMessage = null
        pinContainer?.removeAllViews()
        getMainBinding().c.removeView(pinContainer)
        pinContainer = null
        val constraintSet = ConstraintSet()
        constraintSet.clone(getMainBinding().c)
        // With the pin container removed, J is re-anchored directly below C.
        constraintSet.connect(
            getMainBinding().J.id,
            ConstraintSet.TOP,
            getMainBinding().C.id,
            ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(getMainBinding().c)
    }

    fun onReloadRequested() {
        this.observeUnreadCount()
    }

    private fun onRecordCancelClick(view: View) {
        // The in-other-call check runs before any playback or UI state is touched.
        if (this.isHostReady()) {
            this.showMessageRes(R.string.can_not_action_becase_in_other_call)
            return
        }
        // 10 minutes minus 200 ms is 599,800 ms. From there on the tip dialog is shown instead of
        // toggling the recorder.
        if (this.messageId >= TimeUnit.MINUTES.toMillis(10L) - 200) {
            this.showRecordingTipDialog()
            return
        }
        val ap = this.audioPlayer
        if (ap?.isPlaying() == true) {
            ap.restart()
        }
        bottomBinding?.content?.visibility = View.GONE
        viewLifecycleOwner.lifecycleScope.launch {

        }
        // The waveform and duration text are cleared before recording is toggled, so no earlier
        // take's data stays visible.
        bottomBinding?.waveform?.setSample(IntArray(0))
        bottomBinding?.durationText?.setText("")
        this.toggleVoiceRecording()
    }

    private fun onDiscardRecordingClick(view: View) {
        if (this.isHostReady()) {
            this.showMessageRes(R.string.can_not_action_becase_in_other_call)
            return
        }
        ViewAnimations.collapseAndHide(bottomBinding?.controls)
        viewLifecycleOwner.lifecycleScope.launch {

        }
        // A recorder must already exist here; the !! throws otherwise.
        val recorder = recording!!
        RecordingStorage.deleteFile(recorder.fileSource.getRawRecordingFile())
        val path = recorder.fileUri.path
        // Both the raw capture and the file behind fileUri are deleted. Clearing recording then
        // makes startRecording build a fresh recorder rather than reuse this one.
        RecordingStorage.deleteFile(File(path!!))
        recording = null
        this.startRecording()
    }

    override fun sendMedia(action: Int, mediaArrayList: List<Media>, typeMedia: Int, descMedia: String) {
        this.sendMediaFiles(mediaArrayList, typeMedia, descMedia)
    }

    override fun onPickerReset() {
        this.hideKeyboard2()
    }

    override fun onPickFile() {
        this.pickFile(AppState.AttachmentKind.FILE)
    }

    override fun clearInput() {
        previewLauncher.launch(
            MediaActivity.createIntent(
                requireActivity(),
                messageViewModel.getConversation(),
                Messages()
            )
        )
    }
}
