package com.galdarel.messenger.ui.chat.item

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.library.ui.ViewExtra
import com.android.library.ui.sticker.StickerItemFragment
import com.android.library.waveform.WaveformSeekBar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import app.ui.util.DeviceUtils
import com.galdarel.messenger.data.db.table.Account
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.state.settings.ConversationSettings
import app.database.AppHelper
import app.ui.binding.AudioMessageBinding
import app.ui.binding.DualLayoutImageTextBinding
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.ThreeColumnBinding
import com.galdarel.messenger.ui.chat.item.dto.ChatContentBaseDto
import com.galdarel.messenger.ui.chat.item.dto.ChatItemDto
import app.chat.item.dto.InvalidDto
import com.galdarel.messenger.ui.chat.item.mention.MentionAdapter
import com.galdarel.messenger.ui.customview.ViewAvatar
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.commonView.CustomTextView
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import app.chat.base.ConfirmDialog
import app.chat.base.TwoOptionDialog
import app.util.AppState
import com.galdarel.messenger.util.ViewUtils
import app.media.files.MediaFileUtils
import i.a.o0
import java.io.File

class ItemChatFragment : BaseFragmentKtx(),
    TextView.OnEditorActionListener,
    ViewExtra.SoftKeyboardListener,
    ViewPicker.PickerCallback,
    ViewEditMessage.OnActionViewListener,
    StickerItemFragment.StickerSelectListener,
    ChatFragmentCallbacks,
    View.OnClickListener,
    ViewPicker.PollCallback,
    ViewPicker.ShareContactCallback {

    enum class AttachmentKind { STICKER, TOP_FILE, OTHER }
    enum class ContactSource { UNKNOWN, CONTACT, HISTORY_CALL }

    lateinit var adapter: ChatAdapter
    val mainHandler = Handler(Looper.getMainLooper())

    var linearLayoutManager: LinearLayoutManager? = null

    lateinit var messageViewModel: MessageViewModel

    var disposables: g.c.s.a? = null

    var mentionAdapter: MentionAdapter? = null

    var callControlsBinding: AudioMessageBinding? = null
    var headerBinding: ThreeColumnBinding? = null
    var toolbarBinding: DualLayoutImageTextBinding? = null
    var binding: RelativeImageTextBinding? = null

    val chatRepository = ConversationSettings.getInstance()

    var pickerView: ViewPicker? = null
    var replyMessage: Messages? = null
    var isLoading = false
    var bottomSheetBehavior2: BottomSheetBehavior<*>? = null
    var isSpeakerOn: Boolean = false

    fun updatePinView(messagePin: MessagePin, vAlias: TextView?, vContent: TextView?, vAvatar: ViewAvatar?) {
        // Pins written by the signed-in account take alias and avatar from the local account. Any
        // other author is resolved through the view model's member lookup.
        if (messagePin.author == AppState.getAccountName()) {
            val ac: Account = try {
                AppHelper.account().oneAccount
            } catch (e: Exception) {
                e.printStackTrace()
                Account()
            }
            // Only an account with a non-negative id fills the views; otherwise alias and avatar
            // keep their previous values.
            if (ac.accountId > -1L) {
                vAlias?.text = ac.alias
                vAvatar?.setAvatarInfo(ac.alias, ac.sipplet)
            }
        } else {
            messageViewModel.loadMemberBySip(messagePin.author) { member: Contacts ->
                vAlias?.text = member.alias
                vAvatar?.setAvatar(member)
            }
        }

        // 12 is the poll message type; its title is loaded asynchronously
        if (messagePin.type.toInt() == 12) {
            val viewModel = messageViewModel
            val messageIdentity = messagePin.messageIdentity
            val pollResponse = { title: String? -> vContent?.text = title }
            // The title lands in vContent whenever the loader reports it, and may be null.
            ViewUtils.launch(
                viewModel.viewModelScope,
                o0.b,
                block = PollTitleLoader(messageIdentity, viewModel, pollResponse, null)
            )
        } else {
            vContent?.text = messagePin.body
        }
    }

    fun showSendTopFileFailedDialog(peerIntent: Intent) {
        val title = getString(R.string.desc_setup_password_topfile_failed)
        val context = requireContext()
        object : TwoOptionDialog(context) {}.apply {
            contentView.text = (Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY))
            val tryAgain = getString(R.string.try_again)
            val ignore = getString(R.string.ignore_pass_send_topfile)
            if (tryAgain.isNotEmpty()) optionOneView.text = tryAgain
            if (ignore.isNotEmpty()) optionTwoView.text = ignore
            // Neither back nor an outside touch closes this dialog; one of the two options has to
            // be chosen.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            if (!dialog.isShowing) dialog.show()
        }
    }

    /**
     * Shows the playback controls for the voice message in [dto]: in the toolbar when [isVoicemail],
     * otherwise in a bottom sheet.
     */
    fun startBindingChatData(dto: ChatItemDto?, pro: Contacts, isVoicemail: Boolean) {

        val row = adapter.pendingMessage
        // dto must be a non-null ChatContentBaseDto; the cast throws otherwise.
        val item = (dto as ChatContentBaseDto).message


        if (isVoicemail) {
            val voicemailBind = toolbarBinding?.mainRoot
            val needShowViewPlaying = voicemailBind?.visibility == View.GONE
            // Fades in only when the toolbar row is hidden and the pending message has a real id
            // (not -1). An already visible row just gets its text refreshed.
            if (needShowViewPlaying && row.messageId > -1L) {
                fadeInView(toolbarBinding?.mainRoot)
                toolbarBinding?.mainRoot?.setOnClickListener {
                    scrollToChatItem((dto))
                }
            }

            toolbarBinding?.textA?.setText(pro.alias)
            toolbarBinding?.textB?.text = DeviceUtils.formatTime(requireActivity(), row.time, "hh:mm, dd/MM/yyyy")
            updateVoiceMessageView(row)
        } else {

            // The bottom sheet is inflated and attached only once. Later calls reuse the same
            // binding and only rebind its data and listeners.
            if (callControlsBinding == null) {
                val v = LayoutInflater.from(context).inflate(R.layout.playing_control_bottom_sheet, null, false)

                // Returns Nothing, so each elvis below leaves a non-null view or aborts inflation
                // with the missing view's name.
                fun missingView(name: String): Nothing =
                    throw NullPointerException("Missing required view with ID: $name")

                val infoAudio = v.findViewById<ConstraintLayout>(R.id.cl_info_audio)
                    ?: missingView("clInfoAudio")
                val playingControl = v.findViewById<ConstraintLayout>(R.id.cl_playing_control)
                    ?: missingView("clPlayingControl")
                val playingControlRoot = v.findViewById<CoordinatorLayout>(R.id.cl_playing_control_root)
                    ?: missingView("clPlayingControlRoot")
                val visualizerPlaying = v.findViewById<ConstraintLayout>(R.id.cl_visualizer_playing)
                    ?: missingView("clVisualizerPlaying")
                val playPause = v.findViewById<AppCompatImageView>(R.id.iv_play_pause_playing)
                    ?: missingView("ivPlayPausePlaying")
                val speaker = v.findViewById<AppCompatImageView>(R.id.iv_speaker)
                    ?: missingView("ivSpeaker")
                val lineExpanse = v.findViewById<View>(R.id.line_expanse)
                    ?: missingView("lineExpanse")
                val progressBar = v.findViewById<ProgressBar>(R.id.pb_progress_encoding_playing)
                    ?: missingView("pbProgressEncodingPlaying")
                val soundWave = v.findViewById<WaveformSeekBar>(R.id.pv_sound_wave_playing)
                    ?: missingView("pvSoundWavePlaying")
                val aliasAuthor = v.findViewById<CustomTextView>(R.id.tv_alias_author_audio)
                    ?: missingView("tvAliasAuthorAudio")
                val countTime = v.findViewById<AppCompatTextView>(R.id.tv_count_time_playing_bottomsheet)
                    ?: missingView("tvCountTimePlayingBottomsheet")
                val dateAudio = v.findViewById<CustomTextView>(R.id.tv_date_audio_playing)
                    ?: missingView("tvDateAudioPlaying")
                val authorAvatar = v.findViewById<ViewAvatar>(R.id.va_author_audio)
                    ?: missingView("vaAuthorAudio")

                callControlsBinding = AudioMessageBinding(
                    v as CoordinatorLayout,
                    infoAudio,
                    playingControl,
                    playingControlRoot,
                    visualizerPlaying,
                    playPause,
                    speaker,
                    lineExpanse,
                    progressBar,
                    soundWave,
                    aliasAuthor,
                    countTime,
                    dateAudio,
                    authorAvatar
                )
                val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)


                getMainBinding().leftLayout.addView(callControlsBinding?.root, param)
                // Kept hidden until data is bound and the container is made visible below.
                callControlsBinding?.root?.visibility = View.GONE

                // The clone must come after addView so the new root is part of the set. It is then
                // pinned to the start, end and bottom of leftLayout.
                val constrainSet = ConstraintSet()
                constrainSet.clone(getMainBinding().leftLayout)
                constrainSet.connect(callControlsBinding?.root!!.id, ConstraintSet.START, getMainBinding().leftLayout.id, ConstraintSet.START)
                constrainSet.connect(callControlsBinding?.root!!.id, ConstraintSet.END, getMainBinding().leftLayout.id, ConstraintSet.END)
                constrainSet.connect(callControlsBinding?.root!!.id, ConstraintSet.BOTTOM, getMainBinding().leftLayout.id, ConstraintSet.BOTTOM)
                constrainSet.applyTo(getMainBinding().leftLayout)
            }

            callControlsBinding?.avatar?.setAvatar(pro)
            callControlsBinding?.senderNameText?.text = pro.alias
            callControlsBinding?.timeText?.text = DeviceUtils.formatTime(requireActivity(), item.time, "hh:mm, dd/MM/yyyy")
            callControlsBinding?.waveform?.setWaveformData(disposables, row.waveformData)

            bottomSheetBehavior2 = BottomSheetBehavior.from(callControlsBinding!!.bodyLayout)
            // Opens the sheet fully each time a voice message is shown.
            bottomSheetBehavior2!!.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior2!!.addBottomSheetCallback((ChatSheetCallback(this)))


            callControlsBinding?.container?.setOnClickListener { ev ->
                hideFilesSheet(ev)
            }

            callControlsBinding?.playIcon?.setOnClickListener { ev ->
                onCallGuardClick(ev)
            }



            // The waveform starts from zero for the newly bound message.
            callControlsBinding?.waveform?.setProgress(0f)


            // The play icon mirrors the pending message: the listening icon while PLAYING, the
            // received icon in any other state.
            val resId =
                if (adapter.pendingMessage.state == Messages.PlayState.PLAYING) R.drawable.ic_voice_play_listening
                else R.drawable.ic_voice_play_received
            callControlsBinding?.playIcon?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    resId
                )
            )

            callControlsBinding?.waveform?.setOnProgressChanged { seekBar, progress, fromUser ->
                onVoiceSeekChanged(seekBar, progress, fromUser)
            }

            val audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // MODE_NORMAL counts as speaker on, because media audio in that mode plays through the
            // loudspeaker. In other modes only the speakerphone flag decides.
            isSpeakerOn = (audioManager.mode == AudioManager.MODE_NORMAL || audioManager.isSpeakerphoneOn)
            callControlsBinding?.speakerIcon?.setImageResource(if (isSpeakerOn) R.drawable.ic_calling_speaker_on else R.drawable.ic_calling_speaker_off)

            callControlsBinding?.speakerIcon?.setOnClickListener { ev ->
                toggleSpeaker(ev)
            }

            callControlsBinding?.container?.visibility = View.VISIBLE
            callControlsBinding?.bodyLayout?.visibility = View.VISIBLE

            messageViewModel.processChatDto(dto) { it: ChatItemDto ->

                val i = adapter.indexOfItem(it)
                // indexOfItem gives -1 when the item is no longer in the adapter; no update is
                // posted then.
                if (i > -1) {
                    val m = (it as ChatContentBaseDto).message
                    val p = Bundle()
                    p.putInt("message_type", m.type)
                    p.putSerializable("playback", m.state)
                    p.putBoolean("update_status", true)
                    val fragment = this
                    // The partial update is posted 10 ms later on the main looper, using the index
                    // found when this callback ran. The Bundle payload lets the adapter rebind
                    // only the message type, playback state and status instead of the whole row.
                    fragment.mainHandler.postDelayed({ fragment.adapter.notifyItemChanged(i, p) }, 10L)
                }

                Unit
            }
            // After the dto is handed to processChatDto, the adapter's cached message and selected
            // voice item are replaced with empty instances.
            adapter.setCachedMessages(Messages())
            adapter.setChatVoiceDtoSelected(InvalidDto())
        }
    }

    fun showLargeFileWarning(files: List<File>, id: Int, cId: String, isVideo: Boolean, fileType: AppState.AttachmentKind, isOpted: Boolean) {

        val title = getString(R.string.warning)
        val content = getString(R.string.content_warning_upload_larger_file)

        object : ConfirmDialog(requireContext()) {
            override fun onConfirm() {
                messageViewModel.sendMessageFile(requireActivity(), files, id, cId, isVideo, fileType)
            }

            override fun onCancel() {
                // When isOpted is false, cancelling deletes only the files whose path contains the
                // temp folder path (case-sensitive). Files outside it are kept.
                if (!isOpted) {
                    for (file in files) {
                        if (file.path.contains(AppState.getPathFileTemp(), ignoreCase = false)) {
                            MediaFileUtils.deleteFile(file)
                        }
                    }
                }
            }
        }.apply {
            titleView.text = title
            contentView.text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
            hideCantUndone()
            val negative = getString(R.string.cancel)
            val positive = getString(R.string.send)
            setButtonTexts(negative, positive)
            setDismissible(false)
            show()
        }
    }

    companion object {

        /**
         * Scans [text] backwards from [end] and returns the index after the first whitespace found
         * above [start], or [start] when there is none.
         */
        fun findWordBreak(text: CharSequence, start: Int, end: Int): Int {
            var i = end
            if (start + 1 <= i) {
                while (!Character.isWhitespace(text[i])) {
                    if (i == start + 1) {
                        return start
                    }
                    i--
                }
                // Step past the whitespace so the result points at the first character of the
                // word.
                i++
                return i
            }
            return start
        }

        fun newInstance(conversation: Conversation, text: String?, textList: List<String>?, extraText: String?): ItemChatFragment {
            val fragment = ItemChatFragment()
            val bundle = Bundle()
            // When textList is null its key is left out of the bundle entirely.
            bundle.putParcelable("CNZG2", conversation)
            bundle.putString("1W4HO", text)
            bundle.putString("OGW3Q", extraText)
            if (textList != null) {
                // textList must be an ArrayList at runtime; this cast throws for any other List
                // implementation.
                bundle.putStringArrayList("OGW3P", textList as ArrayList<String>)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
