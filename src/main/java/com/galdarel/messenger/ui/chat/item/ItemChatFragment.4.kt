package com.galdarel.messenger.ui.chat.item

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.android.library.ui.ViewExtra
import com.android.library.ui.sticker.StickerItemFragment
import com.galdarel.messenger.MainApplication
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import com.galdarel.messenger.ui.main.MainActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lib.audio.kit.record.util.RecordFileUtils
import lib.chat.core.data.repository.chat.ChatRepository
import lib.chat.core.databinding.ChatSelectionActionsBinding
import lib.chat.core.databinding.ChatSelectionHeaderBinding
import lib.chat.core.session.ChatSession
import lib.chat.core.ui.conversation.message.ChatAdapterListener
import lib.chat.core.ui.conversation.message.ChatMessageAdapter
import lib.chat.core.ui.conversation.message.MessageViewModel
import app.chat.item.MessageViewModelFactory
import lib.chat.core.ui.conversation.message.item.CallHistoryItem
import lib.chat.core.ui.conversation.message.item.ChatItem
import lib.chat.core.ui.conversation.message.item.ContactCardItem
import lib.chat.core.ui.conversation.message.item.EmptyChatItem
import lib.chat.core.ui.conversation.message.item.MessageChatItem
import lib.chat.core.ui.conversation.voice.VoicePlayer
import lib.chat.core.ui.conversation.voice.VoiceRecorder
import lib.chat.core.ui.dialog.ConfirmDialog
import lib.chat.core.ui.listener.OnCloseFragmentClickListener
import lib.chat.core.ui.listener.OnMainActionListener
import app.ui.util.PermissionUtils
import java.util.concurrent.atomic.AtomicInteger

class ItemChatFragment : BaseFragmentKtx(),
    TextView.OnEditorActionListener,
    ViewExtra.SoftKeyboardListener,
    ViewPicker.PickerCallback,
    ViewEditMessage.OnActionViewListener,
    StickerItemFragment.StickerSelectListener,
    ChatAdapterListener,
    View.OnClickListener,
    ViewPicker.OnPickerItemListener,
    ViewPicker.OnPickerVisibilityListener {

    var chatKeyword = ""

    var chatFlags = 0
    var searchKeyword: String? = null
    var keyboardShown = false

    var conversationInfo: OnMainActionListener? = null

    var audioPlayer: VoicePlayer? = null
    var disposables: CompositeDisposable? = null
    var binding: ChatSelectionHeaderBinding? = null
    var headerBinding: ChatSelectionActionsBinding? = null
    var voiceRecorder: VoiceRecorder? = null
    var recordingCanceled = false
    var chatHost: OnCloseFragmentClickListener? = null
    lateinit var adapter: ChatMessageAdapter
    lateinit var mPickerView: ViewPicker
    var isEditing = false

    /** 上拉加载进行中时忽略范围加载 */
    var isLoadingMore = false

    lateinit var messageViewModel: MessageViewModel
    var hasPendingLoad = false
    var isKeyboardVisible = false
    var isNotifyBannerShown = false
    var isCallActive = false

    val chatRepository = ChatRepository()

    val scope: CoroutineScope = MainScope()
    var keywords: List<String> = ArrayList()

    /** 当前多选态下选中的列表项 */
    var selectedItems: MutableList<ChatItem> = ArrayList()
    val mainHandler: Handler = Handler()

    val lazyScope: Lazy<Handler> = lazy { Handler() }

    lateinit var loadMoreLoadingRunnable: Runnable

    lateinit var getMessageOfflineLoadingRunnable: Runnable

    companion object {
        /** 作用：在 (start, end] 范围内从后向前查找最后一个空白字符，返回其后一位；找不到时返回 start */
        fun findWordStart(text: CharSequence, start: Int, end: Int): Int {
            for (index in end downTo start + 1) {
                if (Character.isWhitespace(text[index])) return index + 1
            }
            return start
        }

        fun newInstance(
            conversation: Conversation,
            keyword: String?,
            keywords: List<String>?,
            searchKeyword: String?
        ): ItemChatFragment {
            val fragment = ItemChatFragment()
            val bundle = Bundle()
            bundle.putParcelable("CNZG2", conversation)
            bundle.putString("1W4HO", keyword)
            bundle.putString("OGW3Q", searchKeyword)
            if (keywords != null) {
                bundle.putStringArrayList("OGW3P", keywords as ArrayList<String>)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        var conversation = Conversation()
        if (bundle == null) {
            arguments?.let { args ->
                conversation = (if (Build.VERSION.SDK_INT >= 33) args.getParcelable("CNZG2", Conversation::class.java)
                else args.getParcelable<Parcelable>("CNZG2") as? Conversation)!!
                chatKeyword = args.getString("1W4HO") ?: ""
                keywords = args.getStringArrayList("OGW3P") ?: ArrayList()
                searchKeyword = args.getString("OGW3Q")
            }
        } else {
            val saved = if (Build.VERSION.SDK_INT >= 33) bundle.getParcelable("CNZG2", Conversation::class.java)
            else bundle.getParcelable<Parcelable>("CNZG2") as? Conversation
            if (saved != null) conversation = saved
            chatKeyword = bundle.getString("1W4HO") ?: chatKeyword
            keywords = bundle.getStringArrayList("OGW3P") ?: ArrayList()
            searchKeyword = bundle.getString("OGW3Q")
        }
        if (conversation.identity.isNotEmpty()) {
            messageViewModel.apply {
                setConversation(conversation)
                lastSentMessageId = conversation.lastMsgId
                lastSentMessageTime = conversation.time
                loadConversationByIdentity(conversation.identity)
            }
        } else messageViewModel.apply {
            viewModelScope.launch(Dispatchers.IO) { loadCurrentConversation() }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        messageViewModel = ViewModelProvider(
            this,
            MessageViewModelFactory(requireActivity().application as MainApplication)
        )[MessageViewModel::class.java]
        chatHost = context as? OnCloseFragmentClickListener
            ?: throw ClassCastException("$context must implement OnCloseFragmentClickListener")
        if (context is MainActivity) conversationInfo = context as OnMainActionListener
    }

    override fun onDestroyView() {
        if (messageViewModel.hasConversation()) {
            try {
                if (getPresenter() == null) {
                    mainHandler.postDelayed({ getPresenter()?.setInterval(messageViewModel.getConversation().id) }, 2000L)
                } else {
                    getPresenter()?.setInterval(messageViewModel.getConversation().id)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        messageViewModel.apply {
            ioScope.cancel()
            dbScope.cancel()
            loadConversationByIdentity("")
        }
        if (this::getMessageOfflineLoadingRunnable.isInitialized) {
            viewBinding().ivOfflineLoading.removeCallbacks(getMessageOfflineLoadingRunnable)
        }
        if (this::loadMoreLoadingRunnable.isInitialized) {
            viewBinding().ivLoadMoreLoading.removeCallbacks(loadMoreLoadingRunnable)
        }
        ChatSession.isChatVisible = false
        ChatSession.isChatResumed = false
        disposables?.dispose()
        disposables = null
        scope.cancel()
        lazyScope.value.removeCallbacksAndMessages(null)
        super.onDestroyView()
        voiceRecorder?.let {
            if (recordingCanceled) RecordFileUtils.deleteFile(it.recordConfig.getOutputFile())
            releaseCallListener("destroy view", true)
            voiceRecorder = null
        }
        audioPlayer?.let {
            it.release()
            audioPlayer = null
        }
    }

    enum class ContactType { UNKNOWN, CONTACT, HISTORY_CALL }

    enum class SelectionType { STICKER, TOP_FILE, OTHER }

    /** 作用：根据选中项刷新多选顶栏的数量与各操作按钮 */
    fun updateSelectionActions() {
        if (selectedItems.size > 0) {
            binding?.tvSelectedCount?.text = selectedItems.size.toString()
            binding?.tvSelectedCount?.visibility = View.VISIBLE
            var type = SelectionType.OTHER
            for (item in selectedItems) {
                if (item !is MessageChatItem) continue
                val message = item.message
                if (message.type == 10 && !message.isDeleted()) {
                    type = SelectionType.TOP_FILE
                    break
                }
                if (message.type == 9 && !message.isDeleted()) {
                    type = SelectionType.STICKER
                }
            }
            when (type) {
                SelectionType.STICKER -> {
                    setActionEnabled(headerBinding?.layoutForward, false)
                    setActionEnabled(headerBinding?.layoutCopy, false)
                }
                SelectionType.TOP_FILE -> {
                    setActionEnabled(headerBinding?.layoutCopy, false)
                    setActionEnabled(headerBinding?.layoutForward, true)
                }
                else -> {
                    setActionEnabled(headerBinding?.layoutForward, true)
                    setActionEnabled(headerBinding?.layoutCopy, true)
                }
            }
            if (messageViewModel.getConversation().type == 9) {
                setActionEnabled(headerBinding?.layoutForward, false)
            }
            setActionEnabled(headerBinding?.layoutDelete, true)
            // 选中通话记录或联系人卡片时隐藏该操作
            val hasCallOrContact = selectedItems.any { it is CallHistoryItem || it is ContactCardItem }
            headerBinding?.layoutCopy?.visibility = if (!hasCallOrContact) View.VISIBLE else View.GONE
            return
        }
        binding?.tvSelectedCount?.text = "0"
        binding?.tvSelectedCount?.visibility = View.GONE
        setActionEnabled(headerBinding?.layoutForward, false)
        setActionEnabled(headerBinding?.layoutCopy, false)
        setActionEnabled(headerBinding?.layoutDelete, false)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> pausePresenter()
            R.id.iv_close_notify -> {
                isNotifyBannerShown = false
                viewBinding().layoutNotify.visibility = View.GONE
            }
            R.id.tv_turn_on -> {
                val conv = messageViewModel.getConversation()
                hideLoading()
                messageViewModel.apply {
                    viewModelScope.launch(Dispatchers.IO) { turnOnNotification(conv) }
                }
            }
            R.id.iv_play_pause_header -> audioPlayer?.playOrPause(true)
            R.id.iv_close_audio_playback_header -> closeAudioPlaybackHeader()
        }
    }

    override fun onShareContactsRequested() {
        ActivityCompat.requestPermissions(
            requireActivity(),
            PermissionUtils.CONTACT_PERMISSIONS,
            99
        )
    }

    /**
     * 作用：停止语音播放
     */
    fun stopVoicePlayback() {
        val playingMessage = adapter.playingMessage

        // 只有当有正在播放的项时才需要处理
        if (playingMessage.id > -1L) {
            // 获取播放中的项索引
            val dataIndex = adapter.indexOfItem(adapter.getChatVoiceDtoSelected())

            if (dataIndex > -1) {
                // 停止动画
                val bundle = Bundle().apply {
                    putInt("message_type", playingMessage.type)
                    putSerializable("playback", Messages.PlayState.STOP)
                    putLong("duration", playingMessage.duration)
                }

                mainHandler.postDelayed({
                    adapter.notifyItemChanged(dataIndex, bundle)
                }, 100L)

                // 停止播放器
                audioPlayer!!.stop()
            }

            // 清除当前播放项
            adapter.setPlayingMessage(Messages())
            adapter.setChatVoiceDtoSelected(EmptyChatItem())
        }
    }

    /**
     * 作用：刷新消息列表
     */
    override fun refreshMessages() {
        messageViewModel.apply {
            if (loadMode == 1) loadMessages(true, "")
        }
    }

    /**
     * 作用：停止录音线程，并在需要时恢复系统响铃模式
     */
    fun releaseAudioRecorder() {
        voiceRecorder?.also { recorder ->
            val thread = recorder.recordingThread
            if (thread != null) {
                recorder.stopRequested.set(true)
                try { thread.join() } catch (e: InterruptedException) { Thread.currentThread().interrupt() }
                recorder.recordingThread = null
            }
            val ringtone = recorder.ringerController
            if (ringtone.isMuted && !ringtone.runWithPolicyAccess { ringtone.restoreRingerMode() } && ringtone.previousRingerMode != -1) {
                val audioManager = ringtone.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) {
                    audioManager.ringerMode = ringtone.previousRingerMode
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamVolume(AudioManager.STREAM_RING), AudioManager.FLAG_SHOW_UI)
                }
                ringtone.previousRingerMode = -1
            }
        }
    }

    /**
     * 作用：退出多选态并清除消息上的标记
     */
    fun clearSelection() {
        adapter.selectionMode = false
        for (item in selectedItems) if (item is MessageChatItem) item.message.editReply = false else return
        adapter.notifyDataSetChanged()
        setSelectionMode(false)
    }

    /**
     * 作用：在后台加载指定范围的消息，完成后回到主线程处理结果
     */
    fun loadMessagesInRange(start: Int, end: Int) {
        if (isLoadingMore) return

        hasPendingLoad = true
        val pendingLoads = AtomicInteger(0)
        val messageList = ArrayList<ChatItem>()

        disposables?.add(
            Observable.create<Any> { emitter ->
                emitMessagesInRange(start, end, pendingLoads, messageList, emitter)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { it.printStackTrace() }, { onMessagesInRangeLoaded(messageList, pendingLoads) })
        )
    }

    /** 作用：收起键盘和输入区面板 */
    override fun hideMenu() {
        if (isKeyboardVisible) hideKeyboard()
        if (viewBinding().cbEmoji.checked) viewBinding().cbEmoji.setChecked(false)
        viewBinding().voiceRecordView.reset()
        viewBinding().etMessage.clearFocus()

        keyboardShown = true
        if (!isKeyboardVisible) {
            keyboardShown = false
            mPickerView.dismiss()
        }
    }

    /**
     * 作用：显示录音时长限制的提示弹窗
     */
    fun showRecordingTipDialog() {
        val content = Html.fromHtml(getString(R.string.btn_notification), Html.FROM_HTML_MODE_LEGACY)
        val context = Html.fromHtml(getString(R.string.desc_time_limit_recoring), Html.FROM_HTML_MODE_LEGACY)
        val dialog = object : ConfirmDialog(content, context, requireContext()) {}
        dialog.positiveButton.text = resources.getString(R.string.btn_close)
    }
}
