package com.galdarel.messenger.ui.chat.item

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.library.ui.ViewExtra
import com.android.library.ui.sticker.StickerItemFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.HistoryCall
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.ui.chat.ChatActivity
import com.galdarel.messenger.ui.chat.item.mention.MentionAdapter
import com.galdarel.messenger.ui.customview.PreCachingLayoutManager
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import com.galdarel.messenger.ui.main.MainActivity
import app.data.state.AppLifecycleCallbacks
import app.data.cache.CacheHelper
import app.database.AppHelper
import app.ui.binding.ThreeColumnBinding
import app.ui.binding.DualLayoutImageTextBinding
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.AnimatedRowBinding
import app.ui.binding.AudioMessageBinding
import app.ui.binding.AudioPlayerBinding
import app.util.AppState
import app.chat.item.FirstUnreadMessageFetch
import app.chat.item.ChatAdapter
import app.chat.item.ChatFragmentCallbacks
import app.chat.item.ConversationOpenTask
import app.chat.item.AutoDownloadStateCoroutine
import app.chat.item.MessageViewModel
import app.chat.item.ScrollPositionListener
import ui.chat.presenter.audio.AudioRecorder
import ui.chat.presenter.audio.AudioPlayer
import app.chat.media.MediaController
import app.ui.util.DeviceUtils
import app.notification.NotificationHelper
import common.view.timer.ViewTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

class ItemChatFragment : BaseFragmentKtx()
        , TextView.OnEditorActionListener ,ViewExtra.SoftKeyboardListener ,ViewPicker.PickerCallback
,ViewEditMessage.OnActionViewListener, StickerItemFragment.StickerSelectListener
, ChatFragmentCallbacks, View.OnClickListener, ViewPicker.PollCallback
,ViewPicker.ShareContactCallback
{
    var isSelecting = false
    var isEditing = false
    var firstUnreadMessage: Messages? = null
    var loadOffset = 0
    var chatKeyword: String? = null
    var searchKeyword: String? = null
    var mentionAdapter: MentionAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    var historyCall: HistoryCall? = null
    var isWaitingPermission = false
    var audioPlayer: AudioPlayer? = null
    var audioPlayer2: MediaController? = null
    var relativeImageTextBinding: RelativeImageTextBinding? = null
    var threeColumnBinding: ThreeColumnBinding? = null
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    var callOverlayBinding: AnimatedRowBinding? = null
    var toolbarBinding: DualLayoutImageTextBinding? = null
    var audioPlayerBinding: AudioPlayerBinding? = null
    var voiceRecorder: AudioRecorder? = null
    var audioMessageBinding: AudioMessageBinding? = null
    lateinit var layoutManager: PreCachingLayoutManager

    lateinit var adapter: ChatAdapter
    lateinit var pickerView: ViewPicker
    lateinit var messageViewModel: MessageViewModel
    var conversationId = 0L
    var messageCount = 0

    var animationHelper: ViewTimer? = null

    val cacheHelper = CacheHelper()
    var fromConversation = false
    val chatId = 0L
    val scope = CoroutineScope(Dispatchers.Main)
    var hasPendingLoad = false
    var currentMessageIndex = 0L
    val mainHandler = Handler(Looper.getMainLooper())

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

    override fun onPause() {
        AppState.clearCurrentRequest()
        binding.inputMessage.clearFocus()
        super.onPause()
        AppLifecycleCallbacks.currentChatIdentity = ""
        animationHelper?.cancelAll()

        if (voiceRecorder != null && callOverlayBinding?.container?.visibility == View.VISIBLE) {
           setOverlayVisible(true, true)
        }

        // A pending message (messageId above -1) fully stops and frees the player, so it has to be
        // rebuilt on return. Otherwise playback is only paused and can resume from the same
        // position.
        if (adapter.pendingMessage.messageId > -1){
            if (audioPlayer?.isPlaying() == true){
                audioPlayer?.restart()
                audioPlayer?.release()
                audioPlayer = null
            }
        }else{
            if (audioPlayer?.isPlaying() == true){
                audioPlayer?.togglePlayback(false)
            }
        }
        // This runs 500 ms after pausing on a scope not tied to the view lifecycle, so it still
        // runs if the view goes away within that delay.
        scope.launch {
            delay(500)
            withContext(Dispatchers.Main) {
               OnPauseCoroutine()
            }
        }
    }

    override fun onResume() {
        // Waits 500 ms off the main thread, then returns to Main to run any load-more that was
        // deferred while paused.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            delay(500)
            withContext(Dispatchers.Main) {
               OnResumeCoroutine()
            }
        }
        super.onResume()
        // Without a conversation, nothing below applies. Notifications, input routing and message
        // loading all need it.
        if (!messageViewModel.hasConversation()) {
            return
        }
        NotificationHelper.cancelGroupNotification(requireContext(), messageViewModel.getConversation().id.toInt())
        AppHelper.cancelNotification (requireContext(), messageViewModel.getConversation().identity)
        // Tablets host this fragment in MainActivity, phones in ChatActivity. Each activity gets
        // its own callback field pointing here.
        if (DeviceUtils.isTablet(requireContext())){
            if (requireActivity() is MainActivity){
                val activity = requireActivity() as MainActivity
                activity.conversationPresenter = this
            }
        }else{
            if (requireActivity() is ChatActivity) {
                val activity = requireActivity() as ChatActivity
                activity.chatInputHandler = this
            }
        }

        AppState.setCurrentRequest(messageViewModel.getConversation().identity)
            // The footer is refreshed two seconds after resume, not at once.
            mainHandler.postDelayed({updateFooterState(this)}, 2000)


        bindKeyboardVisibility()

         val onGroupFilesEnabled = {it: Boolean ->
             adapter.groupFilesEnabled = it
        }
        messageViewModel.viewModelScope.launch(Dispatchers.IO) {
         AutoDownloadStateCoroutine(messageViewModel, onGroupFilesEnabled)
        }
        if (adapter.itemCount == 0) {

            if (!chatKeyword.isNullOrEmpty()){
                firstUnreadMessage = Messages()
                loadOffset = 0
                // Search entry. The callback returns a one-based position of the match, which is
                // turned into a zero-based index.
                messageViewModel.sendMessageWithCallback(messageViewModel.getConversation().id, chatKeyword!!, -1
                ) {
                    currentMessageIndex = it - 1

                    // Loads a window of about 20 messages on each side of the match. For example,
                    // a result of 51 gives index 50 and loads 30..70. Matches within the first 20
                    // load 0..30 instead.
                    if (currentMessageIndex <= 20) {
                        loadOffset = 0
                        loadMessagesInRange(0, 30)
                    } else {
                        loadOffset = (currentMessageIndex - 20).toInt()
                        loadMessagesInRange(loadOffset, (currentMessageIndex + 20).toInt())
                    }
                }

            }else{
                val conversationKey = messageViewModel.getConversation().id
                messageViewModel.viewModelScope.launch(Dispatchers.IO) {
                 FirstUnreadMessageFetch(conversationKey, messageViewModel){
                    firstUnreadMessage = it
                    // A negative messageId means there is no unread message, so the newest 30 are
                    // loaded.
                    if (firstUnreadMessage!!.messageId < 0L) {
                        loadOffset = 0
                        loadMessagesInRange(0, 30)
                    } else {
                        messageViewModel.sendMessageWithCallback(
                            messageViewModel.getConversation().id,
                            firstUnreadMessage!!.messageIdentity,
                            firstUnreadMessage!!.messageId,
                            ScrollPositionListener(this@ItemChatFragment)
                        )
                    }
                }

                }
            }
        } else {
            // Messages already held by the adapter are reapplied instead of being fetched again.
            appendMessages(adapter.items)
        }

        when (messageViewModel.getConversation().type) {
            // bot conversation
            8 -> {
                val dialog = ConversationOpenTask(getString(R.string.bot_user),
                    getString(R.string.desc_warning_delete_bot),  this@ItemChatFragment,requireActivity())
                dialog.doneButton.text =  resources.getString(R.string.done)

            }

            9 -> {
                messageViewModel.setConversation(messageViewModel.getConversation())
                updatePinnedMessage2(MessagePin())
                refreshHeader()
            }

            else -> {
                if (!AppState.isLoadingContacts) {
                    messageViewModel.loadConversationWithCheckServer(messageViewModel.getConversation())
                }

                // The loading flag is kept while a permission request is still open. The waiting
                // flag itself only covers a single resume.
                if (!isWaitingPermission) {
                    AppState.isLoadingContacts = false
                }
                isWaitingPermission = false
            }
        }

        // A settings read failure is only logged, and the HD toggle keeps its previous state.
        try {
            pickerView.btnHd.isSelected = AppHelper.getSettings().isHdEnabled()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (pickerView.visibility == View.VISIBLE){
            if (pickerView.galleryMode)
                pickerView.galleryView?.updatePermissionState(false)
        }

        val timer = ViewTimer()
        animationHelper = timer
        // The adapter takes the new timer and then rebinds every row.
        if (adapter.aminate == timer){
            return
        }
        adapter.aminate = timer

        adapter.notifyDataSetChanged()
    }

    private fun OnPauseCoroutine() {
        binding.inputMessage.onPause()
        if (mentionAdapter?.getPopup()?.isShowing == true) {
            mentionAdapter?.getPopup()?.dismiss()
        }
        hideSoftKeyboard()
        adapter.dispatchPause()
    }

    private fun OnResumeCoroutine() {

        if (hasPendingLoad) {
            // Applies a load-more check that was deferred while the fragment was paused.
            checkIfNeedLoadMore(layoutManager.findLastCompletelyVisibleItemPosition())
            hasPendingLoad = false
        }

    }

    fun updateUnreadCount(){
        messageViewModel.fetchLongCallback(messageViewModel.getConversation().id){
            conversationId = it
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            // The unread badge shows only when the count is positive and the last item is not
            // visible.
            if (conversationId > 0L && lastVisible < (adapter.itemCount - 1)) {
                if (binding.btnScrollBottom.visibility == View.GONE)
                    fadeInView(binding.btnScrollBottom)
                binding.tvUnreadCount.visibility = View.VISIBLE
                try {
                    binding.tvUnreadCount.text = String.format(getString(R.string.msg_unread), conversationId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }
    fun updateMuteBanner(it :Conversation){
        animationHelper?.cancel(binding.layoutOffNotify)
        // A timeOffNotification of 0 means muted with no end. A future time means muted until
        // then.
        headerBinding.imgMute.visibility = if (it.timeOffNotification == 0L ||it.timeOffNotification > AppState.getNetworkTime()) View.VISIBLE else View.GONE
        if ((chatId == it.timeOffNotification && !fromConversation) ||  it.pinId > -1){
            binding.layoutOffNotify.visibility = View.GONE

        }else{
            // Once the mute end time has passed, the banner is hidden.
            if (it.timeOffNotification != 0L && AppState.getNetworkTime() >= it.timeOffNotification  ){
                binding.layoutOffNotify.visibility = View.GONE
            }else{
              binding.layoutOffNotify.visibility = View.VISIBLE
                fromConversation = true
                // An open-ended mute shows the "forever" text. No end date is shown and no timer
                // is scheduled.
                if (it.timeOffNotification == 0L){
                    binding.tvOffNotify.text = requireContext().getString(R.string.off_notify_forever_in_chat)
                    return
                }
                // The remaining mute time is added to the device clock, so the shown date is right
                // even if the device clock differs from network time.
                val milliSeconds =  abs(AppState.getNetworkTime() - it.timeOffNotification)
                val dateString = DeviceUtils.formatDateTime(requireActivity(), System.currentTimeMillis() + milliSeconds)
                binding.tvOffNotify.text =  String.format( requireContext().getString(R.string.off_notify_title), dateString)
                val remaining =  it.timeOffNotification - AppState.getNetworkTime()

                animationHelper?.schedule(binding.layoutOffNotify, 2000 * (remaining + 2000) + SystemClock.elapsedRealtime(),10000,
                    object : ViewTimer.TimerListener {
                        override fun onTick() {

                        }

                        override fun onFinish() {
                            // When the timer finishes, the value is set to -1, a value that none
                            // of the checks above treat as a mute.
                            it.timeOffNotification = -1
                        }

                    })

            }
        }
    }

    fun removeAudioViews(){
        binding.audioContainer.removeView(audioPlayerBinding?.root)
        binding.audioContainer.removeView(audioMessageBinding?.root)
        audioPlayerBinding = null
        audioMessageBinding = null
    }

    fun removeCallOverlay(){
        binding.callOverlayContainer.removeView(callOverlayBinding?.root)
        callOverlayBinding = null
    }
    fun removeToolbarOverlay(){
        binding.toolbarContainer.removeView(toolbarBinding?.root)
        toolbarBinding = null
        audioPlayer2 = null
    }

    companion object {
        /**
         * Returns the index just after the last whitespace in (min+1..max), or min if there is
         * none. max must be a valid index into text. text[min] is never checked. Example: "ab cd"
         * with min 0 and max 4 returns 3.
         */
        fun findWordBreak(text: CharSequence, min: Int, max: Int): Int {
            var start = max
            // The range is empty or a single character, so there is nothing to search.
            if (min + 1 > max) return min
            while (!text[start].isWhitespace()) {
                if (start == min + 1) return min
                start--
            }
            return start + 1
        }

        fun newInstance(conversation: Conversation, chatKeyword: String?, listLastMessages: List<String>?, searchKeyword: String?): ItemChatFragment {
            val fragment = ItemChatFragment()
            val args = Bundle()
            args.putParcelable("CNZG2", conversation)
            args.putString("1W4HO", chatKeyword)
            args.putString("OGW3Q", searchKeyword)
            if (listLastMessages != null){
                // The list must really be an ArrayList, or this cast throws ClassCastException.
                args.putStringArrayList("OGW3P", listLastMessages as ArrayList<String>)
            }

            fragment.arguments = args
            return fragment
        }

    }
}
