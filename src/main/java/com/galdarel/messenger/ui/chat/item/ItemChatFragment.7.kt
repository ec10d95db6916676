package com.galdarel.messenger.ui.chat.item

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.Html
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.library.ui.ViewExtra
import com.android.library.ui.sticker.StickerItemFragment
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.common.file.viewer.FileOpener
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.RecentFile
import com.galdarel.messenger.data.source.chat.ChatRepository
import com.galdarel.messenger.databinding.ChatHeaderBinding
import com.galdarel.messenger.databinding.ChatToolbarBinding
import com.galdarel.messenger.databinding.ItemChatBinding
import com.galdarel.messenger.network.restful.model.request.contacts.UpdateRelationStatusRequest
import app.ui.util.PermissionUtils
import com.galdarel.messenger.ui.bottemsheetdialog.ContactsInfoBottomSheet
import ui.chat.presenter.audio.AudioPlayer
import app.chat.item.ChatAdapter
import com.galdarel.messenger.ui.chat.conversation.ChatAdapterListener
import com.galdarel.messenger.ui.chat.conversation.ContactInfoListener
import com.galdarel.messenger.ui.chat.conversation.ContactSearchFilter
import com.galdarel.messenger.ui.chat.conversation.ContactSearchResultHandler
import com.galdarel.messenger.ui.chat.conversation.MessageSearchFilter
import com.galdarel.messenger.ui.chat.conversation.MessageSearchResultHandler
import com.galdarel.messenger.ui.chat.conversation.MessageViewModel
import com.galdarel.messenger.ui.chat.conversation.PinLongClickListener
import com.galdarel.messenger.ui.chat.conversation.RangeLoadedCallback
import com.galdarel.messenger.ui.chat.conversation.RelationUpdateFailedCallback
import com.galdarel.messenger.ui.chat.conversation.RelationUpdatedCallback
import app.chat.item.dto.ChatContentBaseDto
import com.galdarel.messenger.ui.chat.conversation.item.EmptyChatItem
import app.chat.item.dto.MessageDto
import com.galdarel.messenger.ui.customview.PreCachingLayoutManager
import com.galdarel.messenger.ui.customview.ViewAvatar
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.commonView.CustomTextView
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import com.galdarel.messenger.ui.dialog.WarningDialog
import com.galdarel.messenger.util.UserPrefs
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.concurrent.TimeUnit

class ItemChatFragment : BaseFragmentKtx(), TextView.OnEditorActionListener,
    ViewExtra.SoftKeyboardListener, ViewPicker.PickerCallback, ViewEditMessage.OnActionViewListener,
    StickerItemFragment.StickerSelectListener,
    ChatAdapterListener, View.OnClickListener, ViewPicker.PollCallback, ViewPicker.ShareContactCallback {

    enum class ShareSource {
        UNKNOWN,
        CONTACT,
        HISTORY_CALL
    }

    enum class PanelType {
        STICKER,
        TOP_FILE,
        OTHER
    }

    companion object {

        fun newInstance(
                conversation: Conversation,
                phoneNumber: String?,
                keyword: List<String>?,
                source: String?): ItemChatFragment {
            val args = Bundle()
            args.putParcelable("CNZG2", conversation)
            args.putString("1W4HO", phoneNumber)
            args.putString("OGW3Q", source)
            // The cast requires the list to be an ArrayList at runtime; any other List type throws
            // ClassCastException.
            keyword?.let { args.putStringArrayList("OGW3P", keyword as ArrayList<String>) }
            return ItemChatFragment().apply { arguments = args }
        }

        fun addOrUpdateMessage(fragment: ItemChatFragment, msgDTO: ChatContentBaseDto) {

            // The adapter is lateinit. Calls that arrive before it is set do nothing instead of
            // throwing UninitializedPropertyAccessException.
            if (fragment::adapter.isInitialized) {
                // When searchMessageId is 0 the item goes straight into the current list.
                // Otherwise a message range is loaded around the item at position callState, and
                // the new item is handed to RangeLoadedCallback.
                if (fragment.messageViewModel.getConversation().searchMessageId == 0L) {
                    // If the item is already listed, only its row is redrawn, so a repeated update
                    // never adds a duplicate.
                    val index = fragment.adapter.indexOfItem(msgDTO)
                    if (index >= 0) {
                        fragment.adapter.notifyItemChanged(index)
                    } else {
                        fragment.adapter.addItem(msgDTO)
                        //update last msg id
                        (msgDTO as? MessageDto)?.let {
                            // Only MessageDto items move lastMsgId. Other content types are
                            // appended without changing it.
                            fragment.messageViewModel.getConversation().lastMsgId = it.message.messageId
                        }
                        val recyclerView = fragment.chatBinding().rvMessages
                        // Scrolls to the new last position so the appended item is visible.
                        recyclerView.scrollToPosition(fragment.adapter.itemCount - 1)
                    }
                } else {
                    // If the item at callState is not a MessageDto, no range is loaded and the
                    // update is dropped.
                    when (val item = fragment.adapter.getItem(fragment.callState)) {
                        is MessageDto -> item.message.let {
                            val viewModel = fragment.messageViewModel
                            viewModel.loadMessagesInRange(
                                    viewModel.getConversation().id, it.messageId, it.time,
                                    RangeLoadedCallback(fragment, it, msgDTO)
                            )
                        }
                    }
                }
            }
        }

        fun resetInputState(fragment: ItemChatFragment, view: View) {
            fragment.chatBinding().layoutTimer.visibility = View.GONE
            fragment.messageViewModel.let {
                it.pendingScrollIndex = 0
                it.setTimer(0L, 0)
            }
            fragment.mPickerView.let {
                it.pinStart = 0
                it.pinEnd = 0
                it.timerView?.let { timer ->
                    val timerAdapter = timer.timerAdapter
                    timerAdapter.selectedPosition = 0
                    // A duration of -1 together with position 0 is the timer picker's reset state.
                    timerAdapter.selectedDuration = -1
                    timerAdapter.notifyDataSetChanged()
                }
            }
            // Sharing a contact is enabled only for conversations of type 1.
            fragment.mPickerView.setEnableShareContact(fragment.messageViewModel.getConversation().type == 1)

            // With empty input the send button shows the microphone icon and is enabled but not
            // selected. Otherwise it shows the send icon.
            if (fragment.chatBinding().edtMessage.text.toString().isEmpty()) {
                fragment.chatBinding().btnSend.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_micro))
                fragment.chatBinding().btnSend.isEnabled = true
                fragment.chatBinding().btnSend.isSelected = false
            } else {
                fragment.chatBinding().btnSend.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_green_button_send))
            }
        }

        fun updateRelationStatus(fragment: ItemChatFragment, view: View) {
            fragment.showConnectionError()
            val viewModel = fragment.messageViewModel
            val success = RelationUpdatedCallback(fragment)
            val error = RelationUpdateFailedCallback(fragment)
            val request = UpdateRelationStatusRequest()
            request.sipID = viewModel.getConversation().owner
            request.relationStatus = 1
            // The relation request runs on the IO dispatcher, off the main thread. The result
            // arrives through the two callbacks.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.requestUpdateRelationStatus(request, success, error)
            }
        }

        fun showContactInfo(fragment: ItemChatFragment, contacts: Contacts) {
            val fragmentContactInfo = ContactsInfoBottomSheet(fragment.requireContext(), contacts)
            fragmentContactInfo.listener = ContactInfoListener(fragment)
        }

        fun forwardMessage(fragment: ItemChatFragment, messages: Messages) {
            if (fragment.getMessengerService() != null) {
                try {
                    // The service is read again here. If it became null after the check, the
                    // method returns without sending.
                    val service = fragment.getMessengerService() ?: return
                    service.sendEvent(
                        54,
                        fragment.messageViewModel.conversationKey,
                        messages
                    )
                } catch (e: RemoteException) {
                    // A RemoteException only prints its trace, so a failed forward is not reported
                    // to the caller.
                    e.printStackTrace()
                }
            }
        }

        fun openRecentFile(fragment: ItemChatFragment, file: RecentFile) {
            FileOpener.open(file.path)
        }

        // Returns the index just after the last whitespace in (start, end], or start if there is none.
        fun findWordBreak(text: CharSequence, start: Int, end: Int): Int {
            var split = end
            for (i in (start + 1)..end) {
                if (Character.isWhitespace(text[split])) return split + 1
                if (split == start + 1) break
                split--
            }
            return start
        }
    }

    var pinContainer: RelativeLayout? = null
    lateinit var mLayoutManager: PreCachingLayoutManager
    lateinit var adapter: ChatAdapter
    var animationHelper: e.b.a.v.o.a? = null
    var linearLayoutManager: LinearLayoutManager? = null


    lateinit var binding: ItemChatBinding

    lateinit var messageViewModel: MessageViewModel

    lateinit var mPickerView: ViewPicker
    val chatRepository: ChatRepository = ChatRepository()
    val chatId: Long = 0L
    val scope: CoroutineScope = MainScope()
    var audioPlayer: AudioPlayer? = null
    var isLoading = false
    var hasPendingLoad = false
    var firstUnreadMessage: Messages? = null
    var pendingScrollIndex: Long = 0
    var currentMessageIndex: Long = 0
    var loadOffset = 0

    val mainHandler = Handler(Looper.getMainLooper())

    lateinit var headerBinding: ChatHeaderBinding
    var toolbarBinding: ChatToolbarBinding? = null
    var messageCount: Int = 0

    var pinNameView: CustomTextView? = null
    var isEditing = false
    var avatarView: ViewAvatar? = null
    var pinTextView: CustomTextView? = null

    var chatType: Int = -1
    var isFirstLoad = false
    var isFirstLoad2 = false

    var callState = 0


    var chatKeyword: String? = null
    var searchKeyword: String? = null
    var keywords: List<String> = arrayListOf()


    fun stopVoicePlayback() {
        // The player is released and cleared so later calls never reuse a released instance.
        if (audioPlayer != null) {
            audioPlayer!!.release()
            audioPlayer = null
        }
        // A message id of -1 marks that nothing is playing, so no row needs refreshing.
        if (adapter.isPlaying() && adapter.getPlayingItem()
                .getMessageId() != -1
        ) {
            val index = adapter.indexOfItem(adapter.getPlayingItem())
            if (index > -1) {
                val args = Bundle().apply {
                    putInt("message_type", adapter.playingMessage.messageType)
                    putSerializable("playback", Messages.PlayState.STOP)
                    putLong("duration", adapter.playingMessage.duration)
                }
                // The playing state is reset before the refresh runs, so the redrawn row no longer
                // matches as playing.
                adapter.setPlayingMessage(Messages())
                adapter.setPlayingItem(EmptyChatItem())
                // The row is refreshed 100 ms later on the main thread, with the STOP state and
                // the type and duration captured above.
                mainHandler.postDelayed({ refreshPlaybackItem(this, index, args) }, 100L)
            }
        }
        fadeOutView(toolbarBinding?.secondaryRoot)
        resetToolbarState()
    }

    fun showConversationNotExistWarning() {
        val title = getString(R.string.warning)
        val description = getString(R.string.warning_conversation_not_exist)
        val context = requireContext()
        val warningDialog: WarningDialog = NotExistWarningDialog(title, description, this, context)
        warningDialog.confirmButton.text = resources.getString(R.string.done)
    }

    fun scrollToPendingPosition(position: Int) {
        if (chatType == 1) {
            // Only for chatType 1: a position of 30 or more marks more history as pending.
            hasPendingLoad = position >= 30
        }
        // Loading is cleared before any branch, so the early first-load return also leaves it
        // cleared.
        isLoading = false
        if (isFirstLoad) {
            isFirstLoad = false
            if (chatBinding().layoutFile.visibility == View.VISIBLE) {
                fadeOutView(chatBinding().layoutFile)
                removeFilePanel()
            }
            // On the first load the list jumps to the newest item and skips the unread and search
            // positioning below.
            mLayoutManager.scrollToPositionWithOffset(adapter.itemCount - 1, 0)
            return
        }
        if (firstUnreadMessage?.let { it.messageId > -1L } == true && pendingScrollIndex > 0L) {
            // Positions are counted back from the newest item. Example: with 100 items,
            // pendingScrollIndex 20 and loadOffset 5, it scrolls to 99 - 15 = 84.
            mLayoutManager.scrollToPositionWithOffset((adapter.itemCount - 1
                    - (pendingScrollIndex - loadOffset)).toInt(), 0)
            // Setting it to -1 makes this jump happen once per pending index.
            pendingScrollIndex = -1
        }
        if (isFirstLoad2) {
            isFirstLoad2 = false
            mLayoutManager.scrollToPositionWithOffset(adapter.itemCount - 1, 0)
        }
        if (chatKeyword.isNullOrEmpty().not()) {
            chatBinding().layoutSearch.visibility = View.VISIBLE
            val targetPos = (adapter.itemCount - 1 - (currentMessageIndex - loadOffset)).toInt()
            mLayoutManager.scrollToPositionWithOffset(targetPos, 0)
            // The target row may not be laid out yet. The listener waits for the next layout pass
            // and removes itself, so it runs only once.
            chatBinding().rvMessages.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val item = adapter.getItem(targetPos)
                        val args = Bundle().apply {
                            putBoolean("animation_bound", true)
                            searchKeyword?.let { putString("searchKey", it) }
                            putSerializable("A6Y6U", item)
                        }
                        // After a 50 ms delay, it scrolls again and sends the payload bundle so
                        // only that row is rebound with the search key.
                        chatBinding().rvMessages.postDelayed({
                            mLayoutManager.scrollToPositionWithOffset(targetPos, 0)
                            adapter.notifyItemChanged(targetPos, args)
                        }, 50L)
                        chatBinding().rvMessages.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            )
            // currentIndex is zero-based and shown one-based. Example: index 1 of 5 keywords
            // displays as 2 of 5.
            val currentIndex = keywords.indexOf(chatKeyword)
            chatBinding().tvSearchCount.text = Html.fromHtml(
                    String.format(
                            getString(R.string.desc_search_msg),
                            currentIndex + 1,
                            keywords.size
                    ),
                    Html.FROM_HTML_MODE_LEGACY
            )
            // Both buttons are enabled first, then the ends are disabled. With a single keyword,
            // both end up disabled.
            chatBinding().btnSearchNext.apply {
                alpha = 1.0f
                isEnabled = true
            }
            chatBinding().btnSearchPrevious.apply {
                alpha = 1.0f
                isEnabled = true
            }
            if (currentIndex == keywords.size - 1) {
                chatBinding().btnSearchNext.apply {
                    alpha = 0.5f
                    isEnabled = false
                }
            }
            if (currentIndex == 0) {
                chatBinding().btnSearchPrevious.apply {
                    alpha = 0.5f
                    isEnabled = false
                }
            }
            // Marks the search position as consumed so a later call does not scroll to it again.
            currentMessageIndex = -1
        }
    }

    fun locateMessage(messages: Messages?) {
        if (messages == null) {
            val msg = getString(R.string.warning_find_message)
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        } else {
            val viewModel = messageViewModel
            // The lambda captures this fragment, and queryMessage runs on the IO dispatcher.
            val method: (Messages) -> Unit = { scrollToFoundMessage(this, it) }
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.queryMessage(messages, method)
            }
        }
    }

    override fun onContactSearch(keyword: String) {
        val viewModel = messageViewModel
        // searchMode 0 searches messages. Any other mode searches contacts, and only when the
        // required permissions are granted; without them the keyword is ignored.
        if (viewModel.searchMode == 0) {
            val source = viewModel.searchSource
            val emitter = viewModel.messageSearchEmitter
            // One stream is built per view model. Later keywords are pushed into the stored
            // emitter instead of creating another subscription.
            if (emitter != null) {
                emitter.onNext(keyword.lowercase(Locale.ROOT))
            } else {
                val filter = MessageSearchFilter(viewModel, source)
                val resultHandler = MessageSearchResultHandler(viewModel)
                // The 500 ms debounce filters only the last keyword after typing pauses, and
                // LATEST keeps only the newest pending value. Keywords are lowercased with
                // Locale.ROOT so matching does not depend on the device language.
                viewModel.disposables.add(
                    Flowable.create<String>({ newEmitter ->
                        viewModel.messageSearchEmitter = newEmitter
                        newEmitter.onNext(keyword.lowercase(Locale.ROOT))
                    }, BackpressureStrategy.LATEST)
                        .debounce(500L, TimeUnit.MILLISECONDS)
                        .map { filter(it) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { resultHandler(it) }
                )
            }
        } else if (PermissionUtils.hasPermissions(requireContext(), *PermissionUtils.REQUIRED_PERMISSIONS)) {
            val source = viewModel.searchSource
            val emitter = viewModel.contactSearchEmitter
            if (emitter != null) {
                emitter.onNext(keyword.lowercase(Locale.ROOT))
            } else {
                val filter = ContactSearchFilter(viewModel, source)
                val resultHandler = ContactSearchResultHandler(viewModel)
                // Same pattern as the message search, using the separate contact emitter so the
                // two streams never share keywords.
                viewModel.disposables.add(
                    Flowable.create<String>({ newEmitter ->
                        viewModel.contactSearchEmitter = newEmitter
                        newEmitter.onNext(keyword.lowercase(Locale.ROOT))
                    }, BackpressureStrategy.LATEST)
                        .debounce(500L, TimeUnit.MILLISECONDS)
                        .map { filter(it) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { resultHandler(it) }
                )
            }
        }
    }

    fun updatePinnedMessage2(pin: MessagePin) {
        // A pin with messageId -1 or lower hides the pin bar instead of showing it.
        if (pin.messageId > -1L) {
            createPinLayout()
            pinContainer?.visibility = View.VISIBLE
            updatePinView(pin, pinNameView, pinTextView, avatarView)
            val phoneNumber = UserPrefs.getPhoneNumber()
            // A long-press action is attached only when the stored phone number equals the
            // conversation owner or the pin was made by the owner.
            if (phoneNumber == messageViewModel.getConversation().owner
                || pin.pinnedBy == messageViewModel.getConversation().owner) {
                pinContainer?.setOnLongClickListener(PinLongClickListener.INSTANCE)
            }
        } else {
            pinContainer?.visibility = View.GONE
        }
    }

}
