package com.galdarel.messenger.ui.chat.item

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.provider.ContactsContract
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import base.android.app.display.DisplayUtils
import com.android.library.ui.ViewExtra
import com.android.library.ui.sticker.StickerItemFragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.RecentFile
import com.galdarel.messenger.ui.bottemsheetdialog.EditNameCardBottomSheet
import com.galdarel.messenger.ui.bottemsheetdialog.NameCardBottomSheet
import com.galdarel.messenger.ui.customview.PreCachingLayoutManager
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity
import app.ui.binding.AnimatedRowBinding
import app.ui.binding.AudioMessageBinding
import app.ui.binding.AudioPlayerBinding
import app.ui.binding.DualLayoutImageTextBinding
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.ThreeColumnBinding
import app.data.state.AppLifecycleCallbacks
import core.im.app.data.user.chat.ConversationSettings
import app.ui.util.DeviceUtils
import app.ui.util.PermissionUtils
import core.im.app.platform.ScreenUtils
import app.chat.item.ChatAdapter
import app.chat.item.ChatFragmentCallbacks
import app.chat.item.IndexDto
import app.chat.item.MessageIndexCallback
import core.im.app.ui.chat.item.MessageMenuListener
import core.im.app.ui.chat.item.MessageViewModel
import app.chat.item.SpannedMessageDialog
import app.chat.item.VoicePlaybackListener
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.InvalidDto
import app.chat.item.dto.MessageDto
import ui.chat.presenter.audio.AudioPlayer
import ui.chat.presenter.audio.AudioRecorder
import app.ui.chat.status.LoopCountTarget
import app.chat.reaction.ReactionMenu
import app.util.AppState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ItemChatFragment : BaseFragmentKtx(), TextView.OnEditorActionListener, ViewExtra.SoftKeyboardListener,
    ViewPicker.PickerCallback, ViewEditMessage.OnActionViewListener, StickerItemFragment.StickerSelectListener,
    ChatFragmentCallbacks, View.OnClickListener, ViewPicker.PollCallback, ViewPicker.ShareContactCallback {

    private var pinnedMessage: MessagePin? = null
    private var isLoading = false
    private var callState = 0
    private var searchKeyword: String? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var inputState: ReactionMenu? = null
    private var isWaitingPermission = false
    private var audioPlayer: AudioPlayer? = null
    private var audioPlayer2: LoopCountTarget? = null
    private var binding: RelativeImageTextBinding? = null
    private var headerBinding: ThreeColumnBinding? = null
    private var bottomSheetBehavior2: BottomSheetBehavior<*>? = null
    private var callOverlayBinding: AnimatedRowBinding? = null
    private var bottomBinding: AudioPlayerBinding? = null
    private var callControlsBinding: AudioMessageBinding? = null
    private var voiceRecorder: AudioRecorder? = null
    private var toolbarBinding: DualLayoutImageTextBinding? = null
    private lateinit var mLayoutManager: PreCachingLayoutManager
    private lateinit var adapter: ChatAdapter
    private lateinit var mPickerView: ViewPicker
    private lateinit var messageViewModel: MessageViewModel
    private var isFirstLoad = false
    private var conversationId = 0L
    private var isScrollingToMessage = false
    private val conversationSettings: ConversationSettings
    private val launchTime: Long
    private val mainHandler: Handler
    private val fileLauncher: ActivityResultLauncher<Intent>
    private val contactLauncher2: ActivityResultLauncher<Intent>

    enum class ContactSource {
        UNKNOWN, CONTACT, HISTORY_CALL
    }

    enum class AttachmentKind {
        STICKER, TOP_FILE, OTHER
    }

    companion object {
        /**
         * Returns the index just after the last whitespace in (start, end], or start if there is none.
         */
        fun findWordBreak(text: CharSequence, start: Int, end: Int): Int {
            // text[end] is read on the first pass, so end must be a valid index; start itself is
            // never tested. Example: "ab cd" with start 0 and end 4 finds the space at 2 and
            // returns 3.
            for (index in end downTo start + 1) {
                if (Character.isWhitespace(text[index])) {
                    return index + 1
                }
            }
            return start
        }

        fun newInstance(conversation: Conversation, stringID: String?, savedIDs: List<String>?, identity: String?): ItemChatFragment {
            val fragment = ItemChatFragment()
            val args = Bundle()
            args.putParcelable("CNZG2", conversation)
            args.putString("1W4HO", stringID)
            args.putString("OGW3Q", identity)
            // The cast needs the runtime list to be an ArrayList, or it throws. A null savedIDs
            // leaves the key out of the bundle.
            savedIDs?.let { args.putStringArrayList("OGW3P", it as ArrayList<String>) }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Updates the voice message bar for the playback state of the given message.
     */
    private fun updateVoicePlayback(messages: Messages) {
        bottomBinding?.soundWave?.visibility = View.VISIBLE
        bottomBinding?.staticWave?.visibility = View.GONE
        if (bottomBinding?.container != null) {
            // Created only once, so later calls keep the loop count taken from the first playing
            // message's duration.
            if (audioPlayer2 == null) {
                audioPlayer2 = LoopCountTarget(bottomBinding?.soundWave, (adapter.playingMessage.duration / 1000).toInt())
            }
            // When container is non-null, soundWave must be non-null too, or this throws.
            Glide.with(bottomBinding?.soundWave!!)
                .asGif()
                .load("file:///android_asset/soundwave.gif")
                .into(audioPlayer2!!)
        }
        when (messages.playbackState) {
            Messages.PlaybackState.LISTENED -> {
                bottomBinding?.playButton?.setImageResource(R.drawable.ic_voice_play_listening)
            }

            Messages.PlaybackState.RECEIVED -> {
                bottomBinding?.playButton?.setImageResource(R.drawable.ic_voice_play_received)
                bottomBinding?.playButton?.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.bg_white),
                    PorterDuff.Mode.MULTIPLY
                )
            }

            Messages.PlaybackState.PLAYING -> {
                bottomBinding?.playButton?.setImageResource(R.drawable.ic_stop_voicemsg)
                audioPlayer2?.startAnimation()
            }

            Messages.PlaybackState.PAUSED -> {
                bottomBinding?.playButton?.setImageResource(R.drawable.ic_voice_play_listening)
                // Example: a duration of 12 and a position of 4500 leave 7500. The text is left
                // unchanged at or past the end.
                val remaining = messages.duration * 1000 - messages.position
                if (remaining > 0L) {
                    bottomBinding?.durationText?.text = DisplayUtils.formatDuration(remaining)
                }
            }

            else -> {}
        }
    }

    private fun showReplyInfo(messages: Messages?) {
        val logMessage = "showInfoMessageReply: $messages"
        val spannedTitle = SpannableString(getString(R.string.dialog_reply_info_title))
        var spannedContent: CharSequence = SpannableString(getString(R.string.not_found_message))

        // Throws on a null message. The not-found text stays unless the type is 1 with a non-empty
        // body.
        if (messages!!.type == 1 && !messages.cmdBody.isNullOrEmpty()) {
            val builder = SpannableStringBuilder().apply {
                append("${messages.cmdAuthor}:\n")
                // The span covers only the author line, because length is read before the body is
                // appended.
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append("\n${messages.cmdBody}")
            }
            spannedContent = builder
            builder.trimEnd()
        }

        SpannedMessageDialog(spannedTitle, spannedContent, requireContext())
    }

    /**
     * Scrolls to the loaded message with the given id, or asks the view model to look it up.
     */
    private fun scrollToMessage(messageId: String, messages: Messages?) {
        if (messageId.isNotEmpty()) {
            val items = adapter.items
            if (!items.isNullOrEmpty()) {
                isScrollingToMessage = true
                // Held in an IntRef because the posted lambda below reads the found position after
                // this method returns.
                val position = Ref.IntRef()
                position.element = -1
                var target: ChatContentBaseDto = InvalidDto()
                val itemCount = adapter.itemCount
                for (i in 0 until itemCount) {
                    val item = adapter.getItem(i)
                    if (item is MessageDto && item.message.remoteId == messageId) {
                        position.element = i
                        target = item
                        break
                    }
                }
                if (position.element > -1) {
                    mLayoutManager.scrollToPositionWithOffset(position.element, 0)
                    val bundle = Bundle()
                    bundle.putBoolean("animation_bound", true)
                    val keyword = searchKeyword
                    if (keyword != null) {
                        bundle.putString("searchKey", keyword)
                    }
                    bundle.putSerializable("A6Y6U", target)
                    // Posted so that scrollToIndex runs after the list has laid out the scroll
                    // above.
                    requireChatBinding().messageList.post { scrollToIndex(position, bundle) }
                    isScrollingToMessage = false
                    return
                }
                // The id is not among the loaded items, so the view model looks it up on the IO
                // dispatcher and reports back through MessageIndexCallback.
                val viewModel = messageViewModel
                val convId = viewModel.conversation.id
                val callback = MessageIndexCallback(this)
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.findMessageById(messageId, convId, callback, messages)
                }
                return
            }
        }
        // Reached when the id is empty or the adapter has no items.
        loadMessageContext(messages)
    }

    private fun showMessageMenu(dt: MessageDto, view: View) {
        val treeHeight = ScreenUtils.getScreenHeight(requireActivity())
        val actionBarHeight = DisplayUtils.getActionBarHeight(resources)
        // Example: a 2000 px screen with a 150 px action bar and a 130 px navigation bar gives
        // 2020.
        var mHeight = treeHeight + actionBarHeight

        if (DeviceUtils.hasNavigationBar(requireContext())) {
            mHeight -= DeviceUtils.getNavigationBarHeight(requireContext())
        }

        val screenWidth = ScreenUtils.getScreenWidth(requireActivity())
        val context = requireContext()
        val cMaxWidth = adapter.contentMaxWidth
        val rm = ReactionMenu(context, dt, view, mHeight, screenWidth, cMaxWidth, true, hashMapOf<String, String>(), pinnedMessage)
        inputState = rm
        rm.reactionListener = MessageMenuListener(this)
        inputState?.let { it.dialog.show() }
    }

    private fun openFilePreview(recentFile: RecentFile?) {
        fileLauncher.launch(
            PreviewerActivity.newTransitionIntent(
                requireContext(), messageViewModel.conversation.id, recentFile, false
            )
        )
    }

    override fun onContactsConfirmed(contacts: List<Contacts>) {
        // A single contact with state 1 opens the edit sheet. Several contacts open the list
        // sheet. An empty list shows nothing.
        if (contacts.size == 1 && contacts[0].state == 1) {
            val sheet = EditNameCardBottomSheet.newInstance(contacts[0], true)
            sheet.onShare = { contact ->
                mPickerView.hideSheet()
                messageViewModel.shareContacts(listOf(contact))
            }
            sheet.show(childFragmentManager, sheet.tag)
        } else if (contacts.size >= 1) {
            val bottomSheet = NameCardBottomSheet()
            bottomSheet.arguments = bundleOf("arg_selected_contacts" to contacts)
            bottomSheet.onSelectionConfirmed = { selectedContacts ->
                mPickerView.hideSheet()
                messageViewModel.shareContacts(selectedContacts)
            }
            bottomSheet.onContactPicked = { contact ->
                mPickerView.contactsView?.addContact(contact)
            }
            bottomSheet.show(childFragmentManager, bottomSheet.tag)
        }
    }

    override fun onPollOpened() {
        val viewModel = messageViewModel
        val identity = viewModel.conversation.identity
        val onPollsLoaded: (List<*>) -> Unit = { listPoll ->
            val pollView = mPickerView.pollView
            if (pollView != null && pollView.visibility == View.VISIBLE) {
                pollView.pollAdapter.setPolls(listPoll)
            }
        }
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.getPollMessageByIdentity(identity, onPollsLoaded)
        }
    }

    override fun onDismiss() {
        if (!PermissionUtils.hasPermissions(requireContext(), *PermissionUtils.cameraAndStoragePermissions)) {
            // Marks that a permission result is still pending.
            isWaitingPermission = true
            ActivityCompat.requestPermissions(requireActivity(), PermissionUtils.cameraAndStoragePermissions, 95)
        } else {
            AppState.isLoadingContacts = true
            AppLifecycleCallbacks.permissionsGranted = true
            this.clearInput()
        }
    }

    private fun onVoicePreviewClick(view: View) {
        if (isInOtherCall()) {
            showToast(R.string.can_not_action_becase_in_other_call)
            return
        }
        stopOtherPlayback()
        // Does nothing when no player exists. A paused player needs voiceRecorder to be set.
        audioPlayer?.let { player ->
            if (player.isPaused) {
                audioPlayer = AudioPlayer.getInstance(requireContext()).apply {
                    loadFile(voiceRecorder!!.audioFile.path)
                }
                audioPlayer!!.callback = VoicePlaybackListener(this)
            }
            player.togglePlayback(false)
        }
    }

    private fun insertContact(contact: Contacts) {
        val intent = Intent(Intent.ACTION_INSERT).apply {
            type = ContactsContract.Contacts.CONTENT_TYPE
            // The contact's alias fills the name field and its name fills the phone field.
            putExtra(ContactsContract.Intents.Insert.NAME, contact.alias)
            putExtra(ContactsContract.Intents.Insert.PHONE, contact.name)
        }
        contactLauncher2.launch(intent)
    }

    private fun stopRecording(view: View) {

        // Does nothing when no preview player exists.
        if (audioPlayer == null) {
            return
        }


        if (audioPlayer != null) {
            audioPlayer!!.togglePlayback(true)
        }
    }

    private fun findMessageViewItem(item: Messages): IndexDto {
        val d = IndexDto()
        // Returns an empty IndexDto before the adapter exists, and also when no item matches.
        if (!::adapter.isInitialized) {
            return d
        }
        val size = adapter.itemCount
        var i = 0
        while (i < size) {
            val f = adapter.getItem(i)
            // Matches on the local messageId, whereas scrollToMessage matches on remoteId.
            if (f is MessageDto && f.message.messageId == item.messageId) {
                d.dto = f
                d.index = i
                break
            }
            i++
        }
        return d
    }

    /**
     * Hands the message to the messenger service, retrying later if the service is not bound yet.
     */
    private fun forwardMessage(messages: Messages) {
        val conversation = messageViewModel.conversation
        // Nothing is sent for a negative conversation id.
        if (conversation.id >= 0L) {
            if (getMessengerService() != null) {
                try {
                    // Fetched again because the service can become null between the check and this
                    // call.
                    val service = getMessengerService() ?: return
                    service.sendCommand(21, messageViewModel.memberContacts, messages, conversation)
                } catch (e: RemoteException) {
                    // A failed remote call is only logged and is not retried.
                    e.printStackTrace()
                }
                return
            }
            // The service is not bound yet, so the update is pushed after 2000 ms.
            mainHandler.postDelayed({ pushConversationUpdate(messages, conversation) }, 2000L)
        }
    }

    private fun onTopFileResult(result: ActivityResult) {
        // Only a successful result that carries data is handled. Anything else leaves the loading
        // state unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                hideLoading()
                val viewModel = messageViewModel
                // The context is taken on the calling thread before the IO launch. requireContext
                // throws once the fragment is detached.
                val context = requireContext()
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.checkTopFile(data, context)
                }
            }
        }
    }
}
