package com.galdarel.messenger.ui.chat.item

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import client.mobile.core.databinding.ExtraChatBinding
import client.mobile.core.databinding.FragmentItemChatBinding
import client.mobile.core.databinding.RecordingOverlayBinding
import client.mobile.core.databinding.SecondaryChatBinding
import client.mobile.core.ui.chat.message.MessageAdapter
import client.mobile.core.ui.chat.message.MessageAdapterListener
import client.mobile.core.ui.chat.message.MessageViewModel
import ui.chat.presenter.audio.AudioPlayer
import ui.chat.presenter.audio.AudioRecorder
import ui.chat.presenter.audio.RecordingManager
import client.mobile.core.util.ViewUtils
import com.android.library.ui.ViewExtra
import com.android.library.ui.sticker.StickerItemFragment
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.ui.customview.ViewAvatar
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.commonView.CustomTextView
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker

/**
 * Needed for PhoneStateListener, which is deprecated from API 31 and used below for older devices.
 */
@Suppress("DEPRECATION")
class ItemChatFragment : BaseFragmentKtx(), TextView.OnEditorActionListener, ViewExtra.SoftKeyboardListener
    , ViewPicker.PickerCallback, ViewEditMessage.OnActionViewListener, StickerItemFragment.StickerSelectListener, MessageAdapterListener, View.OnClickListener, ViewPicker.PollCallback, ViewPicker.ShareContactCallback {
    // The main layout binding, whose chatContainer, headerLayout and contentLayout are used to
    // place the pin panel.
    val bind: FragmentItemChatBinding by bindingLayoutMain()

    val secondBinding: SecondaryChatBinding by bindingLayout()

    // Must be assigned before onPollOptionAdded runs, or lateinit access throws.
    lateinit var messageViewModel: MessageViewModel

    lateinit var adapterMessage: MessageAdapter

    // Nullable bindings stay null until their layouts are inflated, so access them with safe
    // calls.
    var extraBinding: ExtraChatBinding? = null
    var callOverlayBinding: RecordingOverlayBinding? = null

    // These stay null until createPinLayout first runs.
    var pinPanelRoot: RelativeLayout? = null
    var pinHeaderIcon: AppCompatImageView? = null
    var pinOptionsBar: LinearLayout? = null
    var pinLabelView: CustomTextView? = null
    var pinSnippetView: CustomTextView? = null
    var pinAvatarView: ViewAvatar? = null
    var pinStatusView: CustomTextView? = null
    var pinCounterView: CustomTextView? = null
    // Set independently of the pin views, so it can be true before the panel has been built.
    var hasPinnedMessage: Boolean = false

    var audioRecorder: AudioRecorder? = null
    // Bound to the main looper, so anything posted to it runs on the UI thread.
    val encodingHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Starts encoding the current recording, if there is one, and registers the encoding handler.
     */
    fun startEncoding() {
        releaseCallListener("encoding", true)

        // A new RecordingManager is created on every call.
        val encodings = RecordingManager(requireContext())

        // With no recorder, nothing is recorded and only the handler is registered.
        if (audioRecorder != null) {
            encodings.startRecording(
                audioRecorder!!.fileSource.outputFile(),
                audioRecorder!!.fileUri,
                audioRecorder!!.format,
                true
            )
        }

        // The handlers list is locked on itself here, so any code that iterates it must hold the
        // same lock. The handler still gets registered when there is no recorder.
        synchronized(encodings.handlers) { encodings.handlers.add(encodingHandler) }
    }

    var audioPlayer: AudioPlayer? = null

    enum class AttachmentKind {
        STICKER,
        TOP_FILE,
        OTHER
    }

    /**
     * Builds the pinned-message bar on first use and (re)binds its click listeners.
     */
    fun createPinLayout() {
        val context = requireContext()

        // The views are built only once. Later calls skip this block and just rebind the listeners
        // at the end.
        if (pinPanelRoot == null) {

            pinPanelRoot = RelativeLayout(context)

            val lp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            pinPanelRoot?.layoutParams = lp
            pinPanelRoot?.id = R.id.cl_pin

            pinPanelRoot?.setBackgroundColor(
                ContextCompat.getColor(context, R.color.bg_accept_request_header)
            )

            bind.chatContainer.addView(pinPanelRoot)
            pinPanelRoot?.let {
                ViewUtils.applyPadding(
                    it,
                    ViewUtils.dpToPx(context, 16),
                    ViewUtils.dpToPx(context, 12),
                    ViewUtils.dpToPx(context, 16),
                    ViewUtils.dpToPx(context, 12)
                )
            }

            // The panel was already added to chatContainer, so cloning now includes its id in the
            // set. Cloning before the addView would leave it out.
            val set = ConstraintSet()
            set.clone(bind.chatContainer)

            set.connect(pinPanelRoot!!.id, ConstraintSet.START, bind.chatContainer.id, ConstraintSet.START)
            set.connect(pinPanelRoot!!.id, ConstraintSet.END, bind.chatContainer.id, ConstraintSet.END)

            set.connect(pinPanelRoot!!.id, ConstraintSet.TOP, bind.headerLayout.id, ConstraintSet.BOTTOM)

            // Re-anchors the content below the pin panel, so the messages sit under it instead of
            // under the header.
            set.connect(bind.contentLayout.id, ConstraintSet.TOP, pinPanelRoot!!.id, ConstraintSet.BOTTOM)

            set.applyTo(bind.chatContainer)


            // A 35dp frame holds the 24dp avatar centred and a 15dp pin badge in its top-end
            // corner.
            val frameAvt = FrameLayout(context)
            val params = RelativeLayout.LayoutParams(
                ViewUtils.dpToPx(context, 35),
                ViewUtils.dpToPx(context, 35)
            )
            params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
            frameAvt.layoutParams = params

            frameAvt.id = R.id.fl_avatar_pin

            pinPanelRoot?.addView(frameAvt)

            pinAvatarView = ViewAvatar(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewUtils.dpToPx(context, 24),
                    ViewUtils.dpToPx(context, 24),
                    Gravity.CENTER
                ).apply {
                    setMargins(ViewUtils.dpToPx(context, 2) ,ViewUtils.dpToPx(context, 2) ,ViewUtils.dpToPx(context, 2) ,ViewUtils.dpToPx(context, 2))
                }


            }

            pinAvatarView?.id = R.id.va_avatar_pin

            frameAvt.removeAllViews()

            frameAvt.addView(pinAvatarView)

            val badge = AppCompatImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewUtils.dpToPx(context, 15),
                    ViewUtils.dpToPx(context, 15),
                    Gravity.END
                ).apply { gravity = Gravity.END }
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_msg_bottom_sheet_pin))
                // No rule refers to the badge, so a generated id is enough.
                this.id = View.generateViewId()
            }
            frameAvt.addView(badge)

            pinHeaderIcon = AppCompatImageView(context)

            val imgParams = RelativeLayout.LayoutParams(
                ViewUtils.dpToPx(context, 36),
                ViewUtils.dpToPx(context, 36)
            )
            imgParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)

            pinHeaderIcon?.layoutParams = imgParams

            pinHeaderIcon?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_arrow_pin_down))
            // Fixed ids are needed because the label and snippet rules position themselves
            // relative to this icon.
            pinHeaderIcon?.id = R.id.ib_down

            pinPanelRoot?.addView(pinHeaderIcon)

            pinHeaderIcon?.setPadding(
                ViewUtils.dpToPx(context, 10),
                ViewUtils.dpToPx(context, 10),
                ViewUtils.dpToPx(context, 10),
                ViewUtils.dpToPx(context, 10)
            )

            pinHeaderIcon?.let {
                ViewUtils.applyMargins(it, ViewUtils.dpToPx(context, 12), 0, 0, 0)
            }


            pinLabelView = CustomTextView(context)
            val rl = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.END_OF, frameAvt.id)
                pinHeaderIcon?.let { addRule(RelativeLayout.START_OF, it.id) }
            }
            pinLabelView?.layoutParams = rl
            pinLabelView?.id = R.id.tv_author_msg_pin
            // The author line may wrap to two lines and the snippet only one, so the panel height
            // stays bounded.
            pinLabelView?.maxLines = 2
            pinLabelView?.ellipsize = TextUtils.TruncateAt.END
            pinLabelView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
            pinLabelView?.typeface = context.resources.getFont(R.font.app_font_semibold)

            pinLabelView?.setTextColor(
                ContextCompat.getColor(context, R.color.setting_item_text_color)
            )

            pinPanelRoot?.addView(pinLabelView)

            pinLabelView?.let {
                ViewUtils.applyMargins(it, ViewUtils.dpToPx(context, 12), 0, ViewUtils.dpToPx(context, 12), 0)
            }

            // Text content snippet
            pinSnippetView = CustomTextView(context)
            val snippetLayout = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The snippet is limited to the space between the avatar frame and the arrow, and
                // is aligned under the author label.
                addRule(RelativeLayout.START_OF, pinHeaderIcon!!.id)
                addRule(RelativeLayout.END_OF, frameAvt.id)
                addRule(RelativeLayout.BELOW, pinLabelView!!.id)
                addRule(RelativeLayout.ALIGN_START, pinLabelView!!.id)
            }
            pinSnippetView?.layoutParams = snippetLayout
            pinSnippetView?.id = R.id.tv_content_msg_pin
            pinSnippetView?.maxLines = 1
            pinSnippetView?.ellipsize = TextUtils.TruncateAt.END
            pinSnippetView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
            pinSnippetView?.alpha = 0.7f
            pinSnippetView?.typeface = context.resources.getFont(R.font.app_font_regular)

            pinSnippetView?.setTextColor(
                ContextCompat.getColor(context, R.color.setting_title_value_text_color)
            )

            pinPanelRoot?.addView(pinSnippetView)

            pinOptionsBar = LinearLayout(context)
            val optionParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.BELOW, pinSnippetView!!.id)
                addRule(RelativeLayout.ALIGN_START, pinLabelView!!.id)
                addRule(RelativeLayout.ALIGN_START, pinLabelView!!.id)
            }
            pinOptionsBar?.layoutParams = optionParams
            pinOptionsBar?.id = R.id.ln_option_pin
            pinOptionsBar?.orientation = LinearLayout.HORIZONTAL
            pinPanelRoot?.addView(pinOptionsBar)

            pinOptionsBar?.let {
                ViewUtils.applyMargins(it, 0, ViewUtils.dpToPx(context, 8), ViewUtils.dpToPx(context, 16), 0)
            }

            pinStatusView = CustomTextView(context)

            // Zero width with weight 1 on both option buttons splits the bar width equally between
            // them.
            val statusParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)

            pinStatusView?.layoutParams = statusParams
            pinStatusView?.typeface = context.resources.getFont(R.font.app_font_regular)
            pinStatusView?.setTextColor(
                ContextCompat.getColor(context, R.color.setting_item_text_color)
            )
            pinStatusView?.setText(R.string.show_all_pinned)
            pinStatusView?.background =
                ContextCompat.getDrawable(context, R.drawable.pin_btn_bg)
            pinStatusView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
            pinStatusView?.gravity = Gravity.CENTER

            pinStatusView?.id = R.id.tv_all_pin
            pinOptionsBar?.addView(pinStatusView)

            pinStatusView?.setPadding(
                ViewUtils.dpToPx(context, 12),
                ViewUtils.dpToPx(context, 4),
                ViewUtils.dpToPx(context, 12),
                ViewUtils.dpToPx(context, 4)
            )
            pinStatusView?.let {
                ViewUtils.applyMargins(it, 0, 0, ViewUtils.dpToPx(context, 12), 0)
            }


            pinCounterView = CustomTextView(context)
            val counterParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            pinCounterView?.layoutParams = counterParams
            pinCounterView?.typeface = context.resources.getFont(R.font.app_font_regular)

            pinCounterView?.setTextColor(
                ContextCompat.getColor(context, R.color.setting_item_text_color)
            )
            pinCounterView?.setText(R.string.txt_unpin)

            pinCounterView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
            pinCounterView?.background = ContextCompat.getDrawable(context, R.drawable.pin_btn_bg)
            pinCounterView?.gravity = Gravity.CENTER
            pinCounterView?.id = R.id.tv_unpin
            pinOptionsBar?.addView(pinCounterView)
            pinCounterView?.setPadding(
                ViewUtils.dpToPx(context, 24),
                ViewUtils.dpToPx(context, 4),
                ViewUtils.dpToPx(context, 24),
                ViewUtils.dpToPx(context, 4)
            )


            pinCounterView?.let {
                ViewUtils.applyMargins(it, ViewUtils.dpToPx(context, 12), 0, 0, 0)
            }

            // The option bar starts hidden. Only the label, snippet, avatar and arrow show at
            // first.
            pinOptionsBar?.visibility = View.GONE
        }

        // The listeners are set on every call, even when the panel already exists, so each call
        // replaces the previous handlers.
        pinPanelRoot?.setOnClickListener { refreshConversation(this, it) }
        pinStatusView?.setOnClickListener { openPinnedMessages(this, context, it) }
        pinCounterView?.setOnClickListener { onUnpinClick(this, context, it) }
        pinHeaderIcon?.setOnClickListener { onPanelToggle(this, it) }
    }

    enum class ContactSource {
        UNKNOWN,
        CONTACT,
        HISTORY_CALL
    }


    // The pre-API-31 listener. Its logic mirrors CallMonitorCompat32X, so a change to one needs
    // the same change in the other.
    inner class CallMonitor : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            when (state) {
                // On ringing, the overlay is only touched while it is visible and a recorder
                // exists, and playback is paused only if it is playing.
                TelephonyManager.CALL_STATE_RINGING -> {
                    if (audioRecorder != null) {
                        val prop1 = callOverlayBinding?.overlayRoot?.visibility == View.VISIBLE
                        if (prop1) setOverlayVisible(true, false)
                    }
                    if (audioPlayer != null && audioPlayer!!.isPlaying) audioPlayer!!.togglePlayback(
                        false
                    )
                }

                // Going off-hook acts only when a recording thread is running. Other states, such
                // as idle, are ignored.
                TelephonyManager.CALL_STATE_OFFHOOK -> if (audioRecorder?.recordingThread != null) releaseCallListener(
                    "pause (hold by call)",
                    false
                )
            }
        }
    }

    // TelephonyCallback only exists from API 31 (S), so this class must only be registered on
    // those devices.
    @RequiresApi(Build.VERSION_CODES.S)
    inner class CallMonitorCompat32X : TelephonyCallback(), TelephonyCallback.CallStateListener {
        override fun onCallStateChanged(state: Int) {
            when (state) {
                TelephonyManager.CALL_STATE_RINGING -> {
                    if (audioRecorder != null) {
                        val prop1 = callOverlayBinding?.overlayRoot?.visibility == View.VISIBLE
                        if (prop1) setOverlayVisible(true, false)
                    }
                    if (audioPlayer != null && audioPlayer!!.isPlaying) audioPlayer!!.togglePlayback(
                        false
                    )
                }

                TelephonyManager.CALL_STATE_OFFHOOK -> if (audioRecorder?.recordingThread != null) releaseCallListener(
                    "pause (hold by call)",
                    false
                )

            }
        }
    }

    // Null data is ignored. Inside the callback, it refers to the loaded poll detail, not to data.
    override fun onPollOptionAdded(data: String?) {
        data?.let {
            messageViewModel.loadPollDetail(data){
                openPollDetail(this@ItemChatFragment, it)
            }
        }
    }

    companion object {
        fun newInstance(
            conversation: Conversation,
            path: String?,
            uris: List<String>?,
            messageRefer: String?,
        ): ItemChatFragment {
            val conversationFragment = ItemChatFragment()

            val args = Bundle()
            // These argument keys must match the ones used wherever the arguments are read back.
            args.putParcelable("CNZG2", conversation)
            args.putString("1W4HO", path)
            args.putString("OGW3Q", messageRefer)

            if (uris != null) {
                // The cast requires the caller to pass an ArrayList. When uris is null the key is
                // left out of the bundle rather than stored as null.
                args.putStringArrayList("OGW3P", uris as ArrayList<String>)
            }
            conversationFragment.arguments = args

            return conversationFragment
        }

        /**
         * Returns the index just after the last whitespace found scanning back from [offset]
         * down to `start + 1`, or [start] if there is none.
         */
        fun findWordBreak(text: CharSequence, start: Int, offset: Int): Int {
            val lowerBound = start + 1
            // When offset is below start + 1 there is nothing to scan, and start is returned
            // unchanged.
            if (lowerBound <= offset) {
                var j = offset
                while (!Character.isWhitespace(text[j])) {
                    // Reaching start + 1 without finding whitespace means the whole range is one
                    // word, so the break falls back to start.
                    if (j == lowerBound) {
                        return start
                    }
                    j--
                }
                return j + 1
            }
            return start
        }
    }


}
