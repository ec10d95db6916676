package com.galdarel.messenger.ui.chat.item

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.library.ui.ViewExtra
import com.android.library.ui.sticker.StickerItemFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.ui.customview.PreCachingLayoutManager
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import app.audio.capture.RecordingStorage
import ui.chat.presenter.audio.AudioPlayer
import app.chat.audio.AudioRecorder
import app.chat.item.BottomSheetStateListener
import app.chat.item.ChatAdapter
import app.chat.item.ChatFragmentCallbacks
import app.chat.item.MessageViewModel
import app.data.state.settings.ConversationSettings
import app.ui.binding.AnimatedRowBinding
import app.ui.binding.AudioPlayerBinding
import app.ui.binding.DualLayoutImageTextBinding
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.ThreeColumnBinding
import app.ui.util.ViewAnimations
import app.util.AppState
import app.util.Preconditions
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

/**
 * Chat screen fragment that implements the listener interfaces of the message editor, picker,
 * sticker list and soft keyboard.
 */
class ItemChatFragment : BaseFragmentKtx(), TextView.OnEditorActionListener, ViewExtra.SoftKeyboardListener,
    ViewPicker.PickerCallback, ViewEditMessage.OnActionViewListener, StickerItemFragment.StickerSelectListener,
    ChatFragmentCallbacks, View.OnClickListener, ViewPicker.PollCallback, ViewPicker.ShareContactCallback {

    val chatRepository: ConversationSettings = ConversationSettings()
    val chatId: Long = 0
    var layoutManager: PreCachingLayoutManager? = null
    var linearLayoutManager: LinearLayoutManager? = null
    lateinit var messageViewModel: MessageViewModel

    var bottomBinding               : AudioPlayerBinding?           = null
    var binding                     : RelativeImageTextBinding?     = null
    var bottomSheetBehavior         : BottomSheetBehavior<*>?       = null
    var headerBinding               : ThreeColumnBinding?           = null
    var audioPlayer                 : AudioPlayer?                  = null
    lateinit var adapter            : ChatAdapter
    var currentMessageIndex         : Long                          = 0
    var messageId                   : Long                          = 0
    var bottomSheetBehavior2        : BottomSheetBehavior<*>?       = null
    var callOverlayBinding          : AnimatedRowBinding?           = null
    var pickerView                  : ViewPicker?                   = null
    var phoneStateListener          : LegacyCallStateListener?      = null
    var toolbarBinding              : DualLayoutImageTextBinding?   = null
    var listener                    : CallStateCallback?            = null
    var recording                   : AudioRecorder?                = null


    // region Flags
    var isFirstLoad                 : Boolean                       = false
    var isFirstLoad2                : Boolean                       = false
    var hasPendingLoad              : Boolean                       = false
    // endregion


    enum class ContactSource {
        UNKNOWN,
        CONTACT,
        HISTORY_CALL
    }

    enum class PanelType {
        STICKER,
        TOP_FILE,
        OTHER
    }

    override fun showPicker() {
        // The window flags stay set while recording; sendVoiceMessage clears only
        // FLAG_KEEP_SCREEN_ON, and only on the attachment path.
        requireActivity().window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        )
        val ctx = requireContext()

        // The overlay is inflated only on the first call, so repeated calls never add a second
        // copy to rootLayout.
        if (this.callOverlayBinding == null) {
            val localCallOverlayBinding = AnimatedRowBinding.inflate(LayoutInflater.from(ctx))
            this.callOverlayBinding = localCallOverlayBinding

            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                height = Preconditions.dpToPx(ctx, 140)
            }

            val mainBinding = getMainBinding()
            mainBinding.rootLayout.addView(localCallOverlayBinding.root, params)
            localCallOverlayBinding.root.visibility = View.VISIBLE

            val constraintSet = ConstraintSet()
            // The ConstraintSet is cloned after addView so the new child is part of the set before
            // it is constrained.
            constraintSet.clone(mainBinding.rootLayout)
            constraintSet.connect(localCallOverlayBinding.root.id, ConstraintSet.START, mainBinding.rootLayout.id, ConstraintSet.START)
            constraintSet.connect(localCallOverlayBinding.root.id, ConstraintSet.END, mainBinding.rootLayout.id, ConstraintSet.END)
            // The overlay sits directly above bottomBar, spanning the full width.
            constraintSet.connect(localCallOverlayBinding.root.id, ConstraintSet.BOTTOM, mainBinding.bottomBar.id, ConstraintSet.TOP)
            constraintSet.applyTo(mainBinding.rootLayout)
        }

        // The recording controls are added once and start hidden; the bottom sheet below expands
        // them.
        if (this.bottomBinding == null) {
            val localBottomControlBinding = AudioPlayerBinding.inflate(LayoutInflater.from(context))
            this.bottomBinding = localBottomControlBinding

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            val mainBinding = getMainBinding()
            mainBinding.bottomSheetContainer.addView(localBottomControlBinding.root, params)
            localBottomControlBinding.root.visibility = View.GONE

            val constraintSet = ConstraintSet()
            constraintSet.clone(mainBinding.bottomSheetContainer)
            constraintSet.connect(localBottomControlBinding.root.id, ConstraintSet.START, mainBinding.bottomSheetContainer.id, ConstraintSet.START)
            constraintSet.connect(localBottomControlBinding.root.id, ConstraintSet.END, mainBinding.bottomSheetContainer.id, ConstraintSet.END)
            constraintSet.connect(localBottomControlBinding.root.id, ConstraintSet.BOTTOM, mainBinding.bottomSheetContainer.id, ConstraintSet.BOTTOM)
            constraintSet.applyTo(mainBinding.bottomSheetContainer)
        }

        bindClickListeners()

        val telephonyManager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        
        // API 31 and above use TelephonyCallback on the main executor; older releases fall back to
        // PhoneStateListener. Either listener is kept in a field so it can be unregistered later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val telephonyListener = CallStateCallback()
            this.listener = telephonyListener

            telephonyManager.registerTelephonyCallback(
                requireContext().mainExecutor,
                telephonyListener
            )
        } else {
            val legacyListener = LegacyCallStateListener()
            this.phoneStateListener = legacyListener

            @Suppress("DEPRECATION")
            telephonyManager.listen(legacyListener, PhoneStateListener.LISTEN_CALL_STATE)
        }

       // Recording starts before the bottom sheet is attached, so the controls appear with a
       // recorder already running.
       this.startRecording()

        // bottomBinding is non-null here because the block above assigns it when it was null.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomBinding!!.clRecordingControl).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        bottomSheetBehavior?.addBottomSheetCallback(BottomSheetStateListener(this))
    }

    fun sendVoiceMessage() {
        // The recording is not sent while isHostReady() holds; nothing is torn down in that case.
        if (isHostReady()) {
            showMessageRes(R.string.can_not_action_becase_in_other_call)
            return
        }

        // A recording that is too short is kept and only a tip dialog is shown.
        if (isRecordingTooShort()) {
            showRecordingTipDialog()
            return
        }

        // With no pending message marked as playing (negative id), any player still running is
        // stopped and dropped.
        if (this.adapter.pendingMessage.playingId < 0L) {
            val f = this.audioPlayer
            if (f != null && f.isPlaying()) {
                f.restart()
                f.release()
                this.audioPlayer = null
            }
        }

        ViewAnimations.collapseAndHide(this@ItemChatFragment.bottomBinding?.clRecordingControl)
        // The panels are removed 500 ms later so the collapse animation can finish. The coroutine
        // is tied to the view lifecycle, so it is cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(500)
            this@ItemChatFragment.bottomBinding?.clRecordingControlRoot?.visibility = View.GONE
            this@ItemChatFragment.removeStickerViews()
            this@ItemChatFragment.removeQuotePanel()
        }
        // The input row is shown at once, not after the delay.
        this@ItemChatFragment.getMainBinding().inputLayout.visibility = View.VISIBLE
        this@ItemChatFragment.releaseCallListener("stop and send", true)
        val it = this@ItemChatFragment
        // In recorder states 12 and 13 the recorded file is sent as an audio attachment
        if (
            recording?.state == 12 ||
            recording?.state == 13
        ) {
            // Only the processed file at targetUri is sent; the raw capture is deleted first.
            RecordingStorage.deleteFile(it.recording?.fileSource?.getRawRecordingFile())
            val targetUri = it.recording!!.targetUri
            it.activity?.window?.clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
            // targetUri.path!! throws if the URI carries no path.
            val mutableListOf = mutableListOf(
                File(targetUri.path!!)
            )
            it.messageViewModel.sendMessageFile(
                it.requireActivity(),
                mutableListOf,
                0,
                "",
                !true,
                AppState.AttachmentKind.AUDIO
            )
            // Clearing recording and returning keeps this path from also reaching sendReaction
            // below.
            it.recording = null
            return
        }
        // In every other recorder state the recording goes to sendReaction with the current
        // messageId.
        this@ItemChatFragment.isFirstLoad2 = true
        this@ItemChatFragment.messageViewModel.sendReaction(
            this@ItemChatFragment.recording,
            this@ItemChatFragment.messageId
        )
    }

    companion object {
        // Returns the index just after the last whitespace in (start, end], or start if there is none
        fun findWordStart(text: CharSequence, start: Int, end: Int): Int {
            var index = end
            val limit = start + 1
            if (limit <= index) {
                // Scans backwards from end and never reads text[start], so end must be a valid
                // index. For "hi there" with start 0 and end 7 it stops at the space at 2 and
                // returns 3.
                while (!Character.isWhitespace(text[index])) {
                    if (index == limit) {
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
            targetLanguage: String?,
            sourceLanguageCodes: List<String>?,
            targetLanguageCode: String?

        ): ItemChatFragment {
            val fragment = ItemChatFragment()
            val args = Bundle().apply {
                putParcelable("CNZG2", conversation)
                putString("1W4HO", targetLanguage)
                putString("OGW3Q", targetLanguageCode)
                // The list is stored only when non-null, so a missing list leaves the key absent.
                // It is copied into an ArrayList because putStringArrayList requires that type.
                sourceLanguageCodes?.let {
                    putStringArrayList("OGW3P", ArrayList(it))
                }
            }
            fragment.arguments = args
            return fragment
        }
    }
}
