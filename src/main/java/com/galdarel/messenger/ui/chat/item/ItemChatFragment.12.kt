package com.galdarel.messenger.ui.chat.item

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.RemoteException
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.media.core.view.animation.AnimationHelper
import app.messenger.core.database.AppDatabase
import app.messenger.core.databinding.ChatAudioPreviewBinding
import app.messenger.core.databinding.ChatBottomBinding
import app.messenger.core.databinding.ChatHeaderBinding
import app.messenger.core.databinding.ChatInputBinding
import app.messenger.core.databinding.ChatPinBinding
import app.messenger.core.databinding.ChatRecordBinding
import app.messenger.core.security.PasscodeManager
import ui.chat.presenter.audio.AudioPlayer
import app.messenger.core.ui.chat.item.ChatMessageViewModel
import app.messenger.core.ui.chat.item.MessageAdapter
import app.messenger.core.ui.chat.item.MessageItemListener
import app.chat.item.mention.MentionItem
import app.messenger.core.ui.chat.item.model.ChatItem
import app.messenger.core.ui.chat.item.model.EmptyItem
import app.messenger.core.ui.chat.item.model.MessageItem
import app.chat.base.ConfirmDialog
import app.messenger.core.util.AppConfig
import app.messenger.core.util.AppUtils
import com.android.library.ui.ViewExtra
import com.android.library.ui.gallery.src.data.Album
import com.android.library.ui.sticker.StickerItemFragment
import com.android.library.waveform.WaveformSeekBar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.HistoryCall
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.ui.bottemsheetdialog.bottomsheetReaction.ListReactionBottomDialogFragment
import com.galdarel.messenger.ui.chat.item.mention.MentionAdapter
import com.galdarel.messenger.ui.customview.PreCachingLayoutManager
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import com.galdarel.messenger.ui.editimage.SendNewEditedImageEvent
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity
import ext.common.text.format.DisplayUtils
import io.reactivex.CompletableEmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class ItemChatFragment : BaseFragmentKtx(), TextView.OnEditorActionListener, ViewExtra.SoftKeyboardListener, ViewPicker.PickerCallback, ViewEditMessage.OnActionViewListener, StickerItemFragment.StickerSelectListener, MessageItemListener, View.OnClickListener, ViewPicker.PollCallback, ViewPicker.ShareContactCallback {

    var mentionAdapter: MentionAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    var audioPlayer: AudioPlayer? = null
    lateinit var binding: ChatInputBinding
    lateinit var headerBinding: ChatHeaderBinding
    var bottomSheetBehavior2: BottomSheetBehavior<*>? = null
    var recordBinding: ChatRecordBinding? = null
    var pinBinding: ChatPinBinding? = null
    var bottomBinding: ChatBottomBinding? = null
    var audioPreviewBinding: ChatAudioPreviewBinding? = null
    var isSpeakerOn: Boolean = false
    lateinit var mLayoutManager: PreCachingLayoutManager
    lateinit var adapter: MessageAdapter
    lateinit var mPickerView: ViewPicker
    var reactionDialog: ListReactionBottomDialogFragment? = null
    var isLoadingMore: Boolean = false
    lateinit var messageViewModel: ChatMessageViewModel
    var conversationId: Long = 0
    var messageCount: Int = 0
    var animationHelper: AnimationHelper? = null
    var isLoadingMore2: Boolean = false
    var lastQuery: String? = null
    val previewLauncher: ActivityResultLauncher<Intent>
    val cameraLauncher: ActivityResultLauncher<Intent>
    val filePickerLauncher2: ActivityResultLauncher<Intent>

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

    /**
     * Stores the query even when no adapter is set. An empty query lists the "All" entry and every
     * member. The "All" check ignores case, but member matching is a case-sensitive substring test
     * on sipId.
     */
    fun filterMentions(sequence: CharSequence) {
        lastQuery = sequence.toString()
        if (mentionAdapter != null) {
            val list = ArrayList<MentionItem>()
            // The "All" entry is offered for an empty query or when the query matches it
            if (sequence.toString().isEmpty() ||
                "All".lowercase().contains(sequence.toString().lowercase())
            ) {
                val contacts = Contacts()
                contacts.sipId = "All"
                contacts.displayName = getString(R.string.mention_all)
                val item = MentionItem()
                item.contact = contacts
                list.add(item)
            }
            for (contacts in messageViewModel.members) {
                if (contacts.sipId.contains(sequence.toString()) || sequence.toString().isEmpty()) {
                    val item = MentionItem()
                    item.contact = contacts
                    list.add(item)
                }
            }
            // An empty result hides the list, but the adapter is still cleared below, so stale
            // rows never remain.
            if (list.size == 0) {
                chatBinding().mentionList.visibility = View.GONE
            } else {
                chatBinding().mentionList.visibility = View.VISIBLE
            }
            val adapter = mentionAdapter!!
            adapter.items.clear()
            adapter.items.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Voice playback stops before the dialog opens. Cancel resumes recording. Confirm pauses
     * recording before calling back.
     */
    fun confirmPauseRecording(historyCall: HistoryCall) {
        stopVoicePlayback()
        val context = getContext()
        val resultPopup =
            object : ConfirmDialog(context) {
                override fun onCancel() {
                    this@ItemChatFragment.resumeRecording()
                }

                override fun onConfirm() {
                    this@ItemChatFragment.pauseRecording(false, true)
                    this@ItemChatFragment.callBack(historyCall)
                }
            }
        val string = requireContext().getString(R.string.title_pause_recording)
        resultPopup.titleView.text = string
        resultPopup.setMessage(requireContext().getString(R.string.desc_pause_recording_call))
        resultPopup.setActions(
            requireContext().getString(R.string.action_continue_recording),
            requireContext().getString(R.string.action_pause)
        )
        resultPopup.prepare()
        resultPopup.show()
    }

    fun onPinBarClick(view: View) {
        // Pins are only loaded when serverId is 0 or more.
        if (messageViewModel.getConversation().serverId > -1L) {
            val viewModel = messageViewModel
            val conversation = viewModel.getConversation()
            val method: (List<MessagePin>) -> Unit = { pins -> showPinnedMessages(pins) }
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.loadPinnedMessages(conversation, method)
            }
        }
    }

    /**
     * An empty identity or an empty list goes straight to the detail view. The first loaded item
     * with a matching identity wins.
     */
    fun onPinnedClick(messagePin: MessagePin) {
        val messageIdentity: CharSequence = messagePin.messageIdentity
        if (messageIdentity.isNotEmpty()) {
            val items = adapter.items
            if (items != null && !items.isEmpty()) {
                var index = -1
                var item: ChatItem = EmptyItem()
                val itemCount = adapter.itemCount
                for (i in 0 until itemCount) {
                    val current = adapter.getItem(i) as ChatItem
                    if (current is MessageItem && current.message.messageIdentity == messagePin.messageIdentity) {
                        index = i
                        item = current
                        break
                    }
                }
                if (index > -1) {
                    // A message of type 15 opens the detail view instead of being scrolled to.
                    if ((item as MessageItem).message.type == 15) {
                        showPinnedMessageDetail(messagePin)
                        return
                    }
                    mLayoutManager.scrollToPositionWithOffset(index, 0)
                    val bundle = Bundle()
                    bundle.putBoolean("animation_bound", true)
                    bundle.putSerializable("A6Y6U", item)
                    // Posted so the highlight runs after the scroll has been laid out and the row
                    // at index exists.
                    chatBinding().recyclerView.post { highlightMessage(index, bundle) }
                    return
                }
                // The pinned message is not in the loaded list, so it is fetched first
                val viewModel = messageViewModel
                val conversationId = viewModel.getConversation().id
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.loadPinnedMessage(messagePin, conversationId)
                }
                return
            }
        }
        showPinnedMessageDetail(messagePin)
    }

    fun onEditedImageResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return
            // API 33 and later have the typed lookup. Older releases use the untyped one, where a
            // value of another class becomes null through the safe cast.
            val parcelableExtra: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                data.getParcelableExtra("data", SendNewEditedImageEvent::class.java)
            } else {
                data.getParcelableExtra<Parcelable>("data") as? SendNewEditedImageEvent
            }
            val event = parcelableExtra as SendNewEditedImageEvent?
            if (event != null) {
                // A result meant for another conversation is ignored.
                if (messageViewModel.getConversation().id == event.conversationId) {
                    mPickerView.dismiss()
                    val list = AppUtils.fileListOf(File(event.path))
                    // 2 marks a high-quality send and 1 a normal one.
                    val sendType = if (event.isHighQuality) 2 else 1
                    // Over the limit, only a toast is shown and nothing is sent.
                    if (AppUtils.isOverFileLimit(list)) {
                        showMaxFileToast()
                    } else if (AppUtils.isMediaList(list)) {
                        sendMediaFiles(list.toMutableList(), sendType, event.caption, false, AppConfig.FileType.FILE, false)
                    } else {
                        messageViewModel.sendFiles(requireActivity(), list, sendType, event.caption, false, AppConfig.FileType.FILE)
                    }
                }
            }
        }
    }

    fun onNotifyChanged(message: Any?) {
        if (getChatService() != null) {
            try {
                // Fetched again because the service may be gone after the check above.
                val service = getChatService() ?: return
                service.notifyMessage(15, messageViewModel.members, message as Messages)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    fun onAudioPreviewSeek(bar: WaveformSeekBar, progress: Float, fromUser: Boolean) {
        if (fromUser) {
            audioPreviewBinding?.waveformSeekBar?.progress = progress
            // progress is a percentage of the duration; 25 on a duration of 200000 seeks to 50000.
            val position = (progress * audioPlayer!!.player.duration / 100).toLong()
            audioPlayer!!.player.seekTo(position)
            // Unlike the recording preview, the time label is left unchanged when seeking to the
            // very start.
            if (position > 0L) {
                audioPreviewBinding?.currentTimeText?.text = DisplayUtils.formatDuration(position)
            }
        }
    }

    fun onRecordPreviewSeek(waveform: WaveformSeekBar, bar: WaveformSeekBar, progress: Float, fromUser: Boolean) {
        if (fromUser) {
            waveform.progress = progress
            val position = (progress * audioPlayer!!.player.duration / 100).toLong()
            audioPlayer!!.player.seekTo(position)
            bottomBinding?.recordTimeText?.text = DisplayUtils.formatDuration(position)
        }
    }

    /**
     * Must run off the main thread. Loads end - start rows; for example, start 40 and end 60 ask
     * for 20. Each row bumps count. isLoadingMore is raised here and lowered only in
     * insertLoadedMessages. The cursor is closed on every path, including the null-cursor error.
     */
    fun loadMessageRange(
        start: Int,
        end: Int,
        count: AtomicInteger,
        listDto: ArrayList<ChatItem>,
        emitter: CompletableEmitter
    ) {
        AppUtils.ensureBackgroundThread()
        var cursor: Cursor? = null
        try {
            val dao = AppDatabase.messageDao()
            val conversationId = messageViewModel.getConversation().id
            val messageCursor = dao.getMessages(conversationId, start, end - start)
            cursor = messageCursor
            if (messageCursor == null) {
                emitter.onError(Exception("Get message fail"))
                return
            }
            isLoadingMore = true
            if (messageCursor.moveToFirst()) {
                do {
                    val messages = Messages()
                    messages.readFromCursor(messageCursor)
                    val item = messageViewModel.toMessageItem(messages)
                    count.getAndIncrement()
                    // The cursor is read newest first, so each older message goes to the top
                    listDto.add(0, item)
                } while (messageCursor.moveToNext())
            }
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        } finally {
            cursor?.close()
        }
    }

    /**
     * If the adapter holds position 0, the batch is prepended and only that range is announced, so
     * existing rows keep their state. Otherwise the batch is used only when the list is empty, and
     * is dropped if it is not.
     */
    fun insertLoadedMessages(listDto: ArrayList<ChatItem>, count: AtomicInteger) {
        val adapter = adapter
        if (adapter.containsPosition(0)) {
            val items = adapter.items!!
            items.addAll(0, listDto)
            adapter.notifyItemRangeInserted(0, listDto.size)
        } else {
            val items = adapter.items!!
            if (items.size == 0) {
                adapter.setItems(listDto)
                // Nothing is announced for an empty batch.
                if (listDto.size > 0) {
                    adapter.notifyItemRangeInserted(0, listDto.size)
                }
            }
        }
        onMessagesLoaded(count.get())
        isLoadingMore = false
        // Posted so it runs after the RecyclerView has handled the insertion.
        chatBinding().recyclerView.post { afterMessagesInserted() }
    }

    fun openFilePicker(pickFileType: AppConfig.FileType) {
        // Both flags are set before launch, so they are in place when this screen leaves the
        // foreground for the picker.
        AppConfig.isExternalActivityOpen = true
        PasscodeManager.skipPasscode = true
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType("*/*")
        val launcher: ActivityResultLauncher<Intent>
        if (pickFileType == AppConfig.FileType.TOP_FILE) {
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES, arrayOf(
                    "image/png",
                    "image/jpeg",
                    "application/pdf",
                    "image/gif",
                    "image/bmp",
                    "image/webp"
                )
            )
            launcher = filePickerLauncher2
        } else {
            launcher = cameraLauncher
        }
        launcher.launch(intent)
    }

    override fun onAlbumItemClick(
        view: View?,
        title: String?,
        album: Album,
        position: Int
    ) {
        val intent = PreviewerActivity.createIntent(
            requireContext(),
            messageViewModel.getConversation().id,
            position,
            album,
            false
        )
        previewLauncher.launch(intent)
    }

    companion object {
        /**
         * Scans from right down to left + 1 for whitespace and returns the index just after it, or
         * left if none. For "hi bob" with left 0 and right 5, the space at 2 gives 3. text[left]
         * is never checked, and right must be below the text length.
         */
        fun findWordBreak(text: CharSequence, left: Int, right: Int): Int {
            for (index in right downTo left + 1) {
                if (Character.isWhitespace(text[index])) return index + 1
            }
            return left
        }

        /**
         * contacts must be an ArrayList at runtime because of the cast below. Its key is left out
         * when it is null. Null reply and forward ids are stored as null.
         */
        fun newInstance(
            conversation: Conversation,
            replyMessageId: String?,
            contacts: List<String>?,
            forwardId: String?
        ): ItemChatFragment {
            val fragment = ItemChatFragment()
            val bundle = Bundle()
            bundle.putParcelable("CNZG2", conversation)
            bundle.putString("1W4HO", replyMessageId)
            bundle.putString("OGW3Q", forwardId)
            if (contacts != null) {
                bundle.putStringArrayList("OGW3P", contacts as ArrayList<String>)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
