package com.galdarel.messenger.ui.chat.item

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.library.ui.ViewExtra
import com.android.library.ui.gallery.src.data.Media
import com.android.library.ui.sticker.Sticker
import com.android.library.ui.sticker.StickerItemFragment
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.RecentFile
import com.galdarel.messenger.ui.bottemsheetdialog.BottomSheetTimerPicker
import com.galdarel.messenger.ui.chat.item.mention.MentionAdapter
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.resources.AppThreadPool
import app.ui.binding.AudioPlayerBinding
import app.ui.binding.DualLayoutImageTextBinding
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.ThreeColumnBinding
import app.log.Logger
import app.work.download.DownloadManager
import app.ui.util.FileOpenTask
import ui.chat.presenter.audio.AudioPlayer
import lib.messenger.app.ui.chat.audio.AudioRecorder
import app.chat.item.ChatAdapter
import lib.messenger.app.ui.chat.item.ChatItemListener
import app.chat.item.MessageUpdateDispatcher
import lib.messenger.app.ui.chat.item.MessageViewModel
import app.chat.item.ParseDataFileAction
import app.chat.item.ReactionUpdateCoroutine
import app.chat.item.StickerSendCoroutine
import app.chat.item.VoicePlaybackListener2
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.InvalidDto
import app.chat.item.dto.MessageDto
import app.util.AppState
import lib.messenger.app.util.ExtraFile
import stickers.data.local.utils.DisplayUtils
import java.io.File

class ItemChatFragment : BaseFragmentKtx(), TextView.OnEditorActionListener,
    ViewExtra.SoftKeyboardListener, ViewPicker.PickerCallback, ViewEditMessage.OnActionViewListener,
    StickerItemFragment.StickerSelectListener, ChatItemListener, View.OnClickListener, ViewPicker.PollCallback,
    ViewPicker.ShareContactCallback {

    enum class AttachmentKind {
        STICKER, TOP_FILE, OTHER
    }
    enum class ContactSource {
        UNKNOWN, CONTACT, HISTORY_CALL
    }

    var pinnedMessage: MessagePin? = null
    var mentionAdapter: MentionAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    var audioPlayer: AudioPlayer? = null
    var voiceRecorder: AudioRecorder? = null
    lateinit var adapter: ChatAdapter

    var currentMessageIndex: Long = 0
    var lastQuery: String? = null
    var hasPendingLoad = true
    var messageOfflineLoadingRunnable: Runnable? = null

    var conversationId = 0L

    val scope: CoroutineScope = MainScope()

    var hasPinnedItems = false

    lateinit var messageViewModel: MessageViewModel

    val mainHandler = Handler(Looper.getMainLooper())

    var toolbarBinding: DualLayoutImageTextBinding? = null
    var headerBinding: ThreeColumnBinding? = null
    var binding: RelativeImageTextBinding? = null
    var bottomBinding: AudioPlayerBinding? = null
    lateinit var mPickerView: ViewPicker
    val previewLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onPreviewResult(this, result)
        }

    override fun onMediaChosen(position: Int, timerValue: Int, fromCamera: Boolean) {
        if (!fromCamera) {
            onTimerChanged(timerValue, position, 0)
        } else {
            // Stays true while the timer sheet is open; it is cleared on selection, or on clearing
            // with a value of 0 or less.
            hasPinnedItems = true
            val dialog = BottomSheetTimerPicker(requireContext(), messageViewModel.timerValue)
            dialog.listener = object : BottomSheetTimerPicker.TimerListener {
                override fun onTimerSelected(totalSeconds: Int) {
                    applyRange(this@ItemChatFragment, timerValue, totalSeconds, 1)
                    mPickerView.timer = totalSeconds
                    // Sharing a contact is allowed only when no timer is set and the conversation
                    // type is 1.
                    mPickerView.enableShareContact =
                        totalSeconds <= 0 && messageViewModel.conversation.type == 1
                    hasPinnedItems = false
                }

                override fun onTimerCleared(totalSeconds: Long) {
                    // A positive value passed on clear leaves the timer and hasPinnedItems
                    // unchanged.
                    if (totalSeconds <= 0) {
                        onTimerChanged(messageViewModel.timerEnabled, totalSeconds.toInt(), 0)
                        mPickerView.timer = 0
                        mPickerView.enableShareContact = messageViewModel.conversation.type == 1
                        hasPinnedItems = false
                    }
                }
            }
            dialog.show()
        }
    }

    override fun onMediaListChosen(mediaUris: ArrayList<Media>?, timerValue: Int) {
        // A null list becomes empty, so nothing is launched and nothing is logged.
        val uris = mediaUris?.mapTo(ArrayList(), Media::path) ?: ArrayList()
        if (uris.isNotEmpty()) {
            previewLauncher.launch(
                ExtraFile.buildSendIntent(requireContext(), timerValue, uris, messageViewModel.conversation.id)
            )
            activity?.overridePendingTransition(R.anim.slide_in_bottom, 0)
            Logger.logAction("011", "001", "011001001", 1, null)
        }
    }

    override fun onStickerSelected(sticker: Sticker) {
        val fileName = sticker.fileName
        if (TextUtils.isEmpty(fileName)) return
        // A negative conversation id means no sticker is sent.
        if (messageViewModel.conversation.id < 0L) return

        val conv = messageViewModel.conversation
        val ts = AppState.getNetworkTime()

        val message = Messages().apply {
            cmd = 10
            convId = conv.id
            convIdentity = conv.identity
            convType = conv.type
            author = AppState.getAccountName()
            type = 9
            // Conversation type 9 starts the message at status 0; every other type starts at 1.
            status = if (conv.type == 9) 0 else 1
            time = ts
            // Built from the account values, the send time and the author, so two stickers from
            // the same author at the same network time would share one identity.
            messageIdentity = AppState.getAesKey() + ts + author
            body = fileName

            val packs = DisplayUtils.getStickerPacks(requireContext())
            // No break: if several packs hold the same file name, the last pack scanned sets
            // typeEmoticon. toInt() throws NumberFormatException on a non-numeric pack identifier.
            for (pack in packs) {
                for (stickerItem in pack.stickers) {
                    if (stickerItem.fileName == sticker.fileName) {
                        typeEmoticon = pack.identifier.toInt()
                    }
                }
            }
        }

        messageViewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = StickerSendCoroutine(messageViewModel, message)
        )
    }

    fun fillMessageFromConversation(
        messages: Messages,
        listRecentFile: List<RecentFile>
    ) {
        try {
            // With a negative conversation id the message is left as is and no download is queued.
            if (messageViewModel.conversation.id < 0L) return
            messages.convIdentity = messageViewModel.conversation.identity
            messages.convType = messageViewModel.conversation.type
            for (file in listRecentFile) {
                DownloadManager.enqueueTask(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun sendFile(
        fileType: Int,
        file: File?,
        timerValue: Int,
        pickFileType: AppState.AttachmentKind
    ) {
        when (fileType) {
            // Only file types 1001–1003 are handled; any other type is ignored.
            1001, 1002, 1003 -> {
                if (file == null) {
                    Toast.makeText(context, getString(R.string.file_not_exist), Toast.LENGTH_SHORT).show()
                    hideInputPanels()
                } else {
                    val files = arrayListOf(file)
                    when {
                        // The hard size limit is checked before the warning limit, so an oversized
                        // file never reaches the warning dialog.
                        ExtraFile.exceedsMaxSize(files) -> showFileTooLargeWarning()
                        ExtraFile.exceedsWarningSize(files) ->
                            showLargeFileWarning(files, timerValue, "", true, pickFileType, false)
                        else ->
                            messageViewModel.sendMessageFile(requireActivity(), files, timerValue, "", true, pickFileType)
                    }
                }
            }
        }
    }

    fun refreshItemByKey(messageKey: String?, payload: Bundle?) {
        // adapter is lateinit; reading it before assignment would throw, so early calls are
        // ignored.
        if (!this::adapter.isInitialized) return

        var targetItem: ChatContentBaseDto = InvalidDto()
        var targetIndex = -1

        // Linear scan; the first item whose identity matches wins.
        for (i in 0 until adapter.itemCount) {
            val item = adapter.getItem(i)
            if (item is MessageDto && item.message.messageIdentity == messageKey) {
                targetItem = item
                targetIndex = i
                break
            }
        }

        if (targetItem !is MessageDto) return

        if (targetIndex >= 0) {
            val callback = AdapterSelectionHandler(payload, this, targetIndex)
            messageViewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = ReactionUpdateCoroutine(targetItem, messageViewModel, callback)
            )
        }
    }

    fun updateMessageTimer(messageId: Long, status: Int, payload: Bundle?) {
        if (!this::adapter.isInitialized) return

        val key = Messages()
        key.messageId = messageId

        var targetDto: ChatContentBaseDto = InvalidDto()
        var targetIndex = -1

        for (i in 0 until adapter.itemCount) {
            val item = adapter.getItem(i)
            if (item is MessageDto && item.message.messageId == messageId) {
                targetDto = item
                targetIndex = i
                break
            }
        }

        if (targetDto !is MessageDto) return

        val message = targetDto.message
        // Status only moves forward: a lower incoming status is dropped, except 0, which is always
        // applied.
        if (message.status > status && status != 0) return

        if (message.isTimer) {
            val remaining = message.timerRemaining
            // Stores an absolute expiry in seconds rather than the remaining count. Example:
            // network time 1,000,000 ms with 30 s remaining gives 1030.
            message.setTimerValue((AppState.getNetworkTime() / 1000 + remaining).toInt())
        }

        message.status = status
        // The payload carries the updated dto so the rebind uses it without reading the list
        // again.
        payload?.putSerializable("A6Y6U", targetDto)
        adapter.updateItemWithPayload(targetIndex, targetDto, payload)
    }

    fun handleFileSelection(
        dto: ChatContentBaseDto,
        file: RecentFile,
        fromLongClick: Boolean
    ) {
        if (dto !is MessageDto) return

        val message = dto.message
        if (message.type != 11) {
            hideLoading()
        }

        // Extensions 1 and 3 open in preview straight away without FileOpenTask; only extension 4
        // gets the audio handling in onSuccess.
        if (file.fileExtension == 1 || file.fileExtension == 3) {
            hideProgress()
            openFilePreview(file)
            return
        }

        AppThreadPool.instance.executor.submit(FileOpenTask(
            requireActivity(),
            file,
            0,
            object : FileOpenTask.FileOpenListener {
                override fun onSuccess(filePath: String) {
                    hideProgress()

                    if (file.fileExtension == 4) {
                        message.filePath = filePath
                        message.lastSentId = file.timeDuration
                        dto.message = message

                        var previousMessage = Messages()

                        val currentMessage = (dto as MessageDto).message
                        val currentMessageId = currentMessage.messageId
                        val pendingMessageId = adapter.pendingMessage.messageId

                        // The player is only replaced when a different message is chosen; tapping
                        // the pending message again keeps the current player and its position.
                        if (currentMessageId != pendingMessageId) {
                            audioPlayer?.restart()
                            audioPlayer = AudioPlayer.getInstance(requireContext()).also {
                                it.loadFile(currentMessage.filePath)
                            }
                            previousMessage = adapter.pendingMessage
                            currentMessage.state = Messages.PlayState.NONE
                            adapter.setCachedMessages(currentMessage)
                            adapter.chatVoiceDtoSelected = dto
                        }

                        if (!fromLongClick) {
                            hideKeyboard2()
                            val position = adapter.indexOfItem(dto)
                            if (position > -1) {
                                val args = Bundle().apply {
                                    putInt("message_type", currentMessage.type)
                                    putSerializable("playback", Messages.PlayState.NONE)
                                    putLong("duration", currentMessage.lastSentId)
                                }
                                // Delayed by 100 ms and tied to the position captured now, so the
                                // refresh lands on that index even if the list changed in between.
                                mainHandler.postDelayed({
                                    notifyItemChangedAtIndex(
                                        this@ItemChatFragment,
                                        position,
                                        args
                                    )
                                }, 100)
                            }

                            // The record panel is reset only when no recording is active, so an
                            // ongoing recording is not cut off.
                            val isRecording = voiceRecorder != null && voiceRecorder!!.active
                            if (!isRecording) {
                                getMainBinding().recordPanel.reset()
                                getMainBinding().recordToggle.isChecked = false
                                messageViewModel.emitChatDto(dto, false)
                            }
                        } else {
                            audioPlayer!!.togglePlayback(true)
                            messageViewModel.processChatDto(dto, MessageUpdateDispatcher(this@ItemChatFragment))
                        }

                        // Set on every audio selection so the listener knows both the new and the
                        // previous message.
                        audioPlayer!!.callback = VoicePlaybackListener2(
                            this@ItemChatFragment,
                            dto,
                            currentMessage,
                            previousMessage
                        )
                    }
                }

                override fun onFailure() {
                    hideProgress()
                }
            }
        ))
    }

    fun sendPickedFile(data: Intent, attachmentKind: AppState.AttachmentKind, caption: String) {
        hideLoading()
        val viewModel = messageViewModel
        val context = requireContext()
        viewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = ParseDataFileAction(
                data,
                context,
                viewModel,
                attachmentKind,
                caption
            )
        )
    }

    fun pushMemberList(
        fragment: ItemChatFragment,
        message: Messages,
        memberContacts: List<Contacts>
    ) {
        try {
            // A RemoteException is swallowed with no logging, so a failed check is silent.
            fragment.getServiceControl()?.checkMessages(message.cmd, memberContacts, message)
        } catch (ignored: RemoteException) {
        }
    }

    fun pushConversationUpdate(
        fragment: ItemChatFragment,
        message: Messages,
        conversation: Conversation
    ) {
        if (fragment.getServiceControl() != null) {
            try {
                fragment.getServiceControl()?.forwardMessage(
                    21,
                    fragment.messageViewModel.memberContacts,
                    message,
                    conversation
                )
            } catch (ignored: RemoteException) {
                ignored.printStackTrace()
            }
        }
    }

    fun pushMessage(
        fragment: ItemChatFragment,
        account: Int,
        message: Messages
    ) {
        if (fragment.getServiceControl() != null) {
            try {
                fragment.getServiceControl()?.updateGroup(
                    19,
                    account,
                    fragment.messageViewModel.memberContacts,
                    message
                )
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    fun dispatchMessage(message: Messages, contacts: List<Contacts>, action: Int) {
        if (getServiceControl() != null) {
            try {
                getServiceControl()?.sendToContacts(action, contacts, message)
            } catch (ignored: RemoteException) {
                ignored.printStackTrace()
            }
        } else {
            // With no service bound yet, the send is retried once after 2000 ms through
            // forwardMessageToService.
            mainHandler.postDelayed({ forwardMessageToService(this, action, contacts, message) }, 2000)
        }

        // New-item animation is switched on after the first dispatch and never switched off here.
        if (!adapter.animateNewItems) {
            adapter.animateNewItems = true
        }
    }

    companion object {
        fun newInstance(
            conversation: Conversation,
            flag: String?,
            id: List<String>?,
            copyFilePath: String?
        ): ItemChatFragment {
            val fragment = ItemChatFragment()
            val args = Bundle().apply {
                putParcelable("CNZG2", conversation)
                putString("1W4HO", flag)
                putString("OGW3Q", copyFilePath)
                // A null id stores no list, so the reader must treat that key as optional.
                if (id != null) {
                    // The cast requires id to be an ArrayList; any other List type throws
                    // ClassCastException.
                    putStringArrayList("OGW3P", id as ArrayList<String>)
                }
            }
            fragment.arguments = args
            return fragment
        }

        // Walks back from boundary to the first character after the nearest whitespace;
        // returns start when no whitespace lies after it.
        fun findWordBreak(text: CharSequence, start: Int, boundary: Int): Int {
            var index = boundary
            return if (start + 1 <= boundary) {
                // Reads text[index] before any bounds check, so boundary must be below
                // text.length. Example: "ab cd" with start 0 and boundary 4 steps back from 'd' to
                // the space at 2 and returns 3; with no space it returns 0 once index reaches 1,
                // so text[start] itself is never tested.
                while (!Character.isWhitespace(text[index])) {
                    if (index == start + 1) {
                        return start
                    }
                    index--
                }
                index + 1
            } else {
                start
            }
        }
    }
}
