package com.galdarel.messenger.ui.chat.item

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.library.ui.ViewExtra
import com.android.library.ui.sticker.StickerItemFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galdarel.messenger.MainApplication
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.remote.callback.ChatServiceConnection
import app.ui.binding.DualLayoutImageTextBinding
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.ThreeColumnBinding
import app.ui.util.DeviceUtils
import com.galdarel.messenger.ui.chat.item.dto.ChatDto
import app.chat.item.dto.InvalidDto
import app.chat.item.dto.MessageDto
import com.galdarel.messenger.ui.conversation.ConversationInfoListener
import com.galdarel.messenger.ui.customview.PreCachingLayoutManager
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import app.util.AppState
import app.util.Preconditions
import app.service.log.WorkRequests
import app.common.helpers.CommonHelpers
import app.media.files.MediaFileUtils
import com.toolkit.media.view.anim.AnimationHelper
import java.io.File

/**
 * Chat screen fragment. It receives service events through handleMessageEvent and implements the
 * picker, editor, sticker and click callbacks.
 */
class ItemChatFragment : BaseFragmentKtx(), TextView.OnEditorActionListener, ViewExtra.SoftKeyboardListener,
    ViewPicker.PickerCallback, ViewEditMessage.OnActionViewListener, StickerItemFragment.StickerSelectListener,
    ChatFragmentCallbacks, View.OnClickListener, ViewPicker.PollCallback, ViewPicker.ShareContactCallback {

    var isKeyboardVisible = false
    var searchKey: String? = null
    var isFirstLoad = false
    var linearLayoutManager: LinearLayoutManager? = null
    var conversationInfo: ConversationInfoListener? = null
    var contentBinding: RelativeImageTextBinding? = null
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    var headerBinding: ThreeColumnBinding? = null
    var toolbarBinding: DualLayoutImageTextBinding? = null
    lateinit var mLayoutManager: PreCachingLayoutManager
    lateinit var adapter: MessageAdapter
    var pickerView: ViewPicker? = null
    lateinit var messageViewModel: MessageViewModel
    var isLoading = false
    var conversationId = 0L
    var isJumpingToMessage = false
    var animationHelper: AnimationHelper? = null
    val serviceConnection = ChatServiceConnection()
    val createdAt: Long = System.currentTimeMillis()
    var isPickerShown = false
    /**
     * Bound to the main looper, so every delayed presenter retry runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    var filePickerLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Routes one service event by action. Events are dropped while the fragment has no activity,
     * and unknown actions are ignored.
     */
    fun handleMessageEvent(messageData: MessageData2) {
        if (activity != null) {
            val data = messageData.data

            CommonHelpers.newBuilderString("handleMsgData: ").append(messageData.action).toString()
            when (messageData.action) {
                ActionType.RECONNECT_SUCCESS -> {
                    if (data is Int && data > 0) {
                        if (::adapter.isInitialized) {
                            // An empty adapter gives -1, which is clamped to 0, so the changed
                            // position is data items past the last index.
                            var position = adapter.itemCount - 1
                            if (position < 0) {
                                position = 0
                            }
                            adapter.notifyItemChanged(position + data)
                        }
                        // isLoading is cleared only for a positive Int; any other payload leaves
                        // it as it was.
                        isLoading = false
                    }
                }

                ActionType.UNREAD_CONVERSATION -> {
                    if (data is Int) {
                        scrollToPendingPosition(data)
                    }
                }

                ActionType.ANSWER_PIN_MESSAGE -> {
                    if (data is MessagePin) {
                        showPinDialog(data)
                    }
                }

                ActionType.UNPIN_MESSAGE -> {
                    removePinnedMessage()
                }

                ActionType.LIST_EMPTY -> {
                    removeFirstPlaceholder()
                    if (data is Int) {
                        val logMessage = "ActionLoadMoreNewMsg: $data"
                        resetScrollArrow()
                        scrollToPendingPosition(data)
                    } else if (data is Throwable) {
                        resetScrollArrow()
                    }
                }

                ActionType.ACTION_AGREE_TO_GROUP -> {
                    if (data is Contacts) {
                        // A negative contact id means the contact is gone, so the conversation is
                        // left.
                        if (data.id < 0L) {
                            leaveConversation()
                        } else {
                            updateToolbar()
                            // g is shown only for a trusted contact whose relationStatus is 1.
                            if (data.isTrusted && data.relationStatus == 1) {
                                secondaryBinding.g.visibility = View.VISIBLE
                            } else {
                                secondaryBinding.g.visibility = View.GONE
                            }
                        }
                    }
                }

                ActionType.SOCKET_ERROR_DATA -> {
                    val obj = messageData.originalData

                    if (data is Conversation) {
                        val conversation = messageViewModel.conversation
                        messageViewModel.updateConversation(conversation)
                        updateToolbar()
                        // Only type 1 conversations whose originalData is a Contacts go on to the
                        // contact layout. The toolbar is refreshed in every case. The view model
                        // is updated with its own current conversation; data is read only for its
                        // type.
                        if (data.type != 1 || obj !is Contacts) {
                            return
                        }

                        updateLayoutForContact(obj)

                        if (obj.isTrusted) {
                            secondaryBinding.g.visibility = View.VISIBLE
                        } else {
                            secondaryBinding.g.visibility = View.GONE
                        }
                    } else if (data is Throwable) {
                        val e = data
                        val message = e.message

                        if (TextUtils.isEmpty(message)) {
                            return
                        }

                        if (message!!.length < 3) {
                            return
                        }

                        // The first three characters of the error message are read as a status
                        // code. For example, "404 Not Found" maps to "404". Null, empty and
                        // shorter messages are ignored.
                        when (message.substring(0, 3)) {
                            "403", "460" -> {
                                leaveConversation()
                            }

                            "404", "461", "462" -> {
                                val fetchAppContext = MainApplication.fetchAppContext()
                                WorkRequests.enqueueDeleteMessageFts(fetchAppContext, messageViewModel.conversation.roomId)
                                leaveConversation()

                                if (!DeviceUtils.isTabletDevice) {
                                    val intent = Intent()
                                    intent.putExtra("is_show_pop_up", true)
                                    intent.putExtra("msg", R.string.chat_dialog_group_destroy_or_not_exits)
                                    intent.putExtra("conv_alias", messageViewModel.conversation.alias)
                                    requireActivity().setResult(Activity.RESULT_OK, intent)
                                    requireActivity().finish()
                                } else {
                                    pausePresenter()
                                }
                            }

                            else -> {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                ActionType.SYNC_ARCHIVED_CONVERSATION -> {
                    if (data is MutableList<*>) {
                        val list = ArrayList<Conversation>()
                        list.add(messageViewModel.conversation)
                        conversationId = 0L
                        // The cast does not check elements, so a non-Messages element fails only
                        // when it is read later. conversationId is reset to 0 before either path
                        // runs.
                        val list2 = data as MutableList<Messages>

                        if (presenter != null) {
                            try {
                                presenter?.restoreConversations(list, list2)
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        } else {
                            // Without a presenter the same lists are handed over 2000 ms later on
                            // the main looper. The same retry pattern is used by the other
                            // presenter branches below.
                            handler.postDelayed({ sendUnreadToService(list, list2) }, 2000L)
                        }
                    }
                }

                ActionType.ACTION_LOAD_OLD_MSG -> {
                    removeFirstPlaceholder()
                    if (data is Int) {
                        val logMessage = "ActionLoadMoreOldMsg: $data"
                        // Zero or negative counts leave the scroll position alone.
                        if (data > 0) {
                            scrollToPendingPosition(data)
                        }
                    }
                }

                ActionType.ACTION_INSERT_NEW_MESSAGE_ATTACHMENT -> {
                    if (data is Messages) {
                        // Type 9 conversations send the single message; all others fan out to
                        // members with code 10.
                        if (messageViewModel.conversation.type == 9) {
                            dispatchMessage(data)
                        } else {
                            dispatchToMembers(data, messageViewModel.memberContacts, 10)
                        }

                        messageViewModel.parseMessageToDto(data, ChatDtoConsumer(this))

                        // The empty Messages is emitted only while a network is available.
                        if (DeviceUtils.hasNetwork(requireContext())) {
                            Preconditions.emitMessage(Messages())
                        }
                    }
                }

                ActionType.ACTION_RELOAD_ATTACHMENT -> {
                    if (data is Messages) {
                        if (messageViewModel.conversation.type == 9) {
                            dispatchMessage(data)
                        } else {
                            resendToMembers(data, messageViewModel.memberContacts)
                        }

                        updateMessage(data)

                        if (DeviceUtils.hasNetwork(requireContext())) {
                            Preconditions.emitMessage(Messages())
                        }
                    }
                }

                ActionType.ACTION_SEND_MESSAGE -> {
                    if (data is Messages) {
                        if (messageViewModel.conversation.type == 9) {
                            dispatchMessage(data)
                        } else {
                            dispatchToMembers(data, messageViewModel.memberContacts, 17)
                        }

                        messageViewModel.parseMessageToDto(data, ChatInfoAction(this))

                        if (DeviceUtils.hasNetwork(requireContext())) {
                            Preconditions.emitMessage(Messages())
                        }
                    }
                }

                ActionType.ACTION_RELOAD_ALL -> {
                    if (data is MutableList<*>) {
                        updateMessages(data as MutableList<ChatDto>)
                        val pinned = messageData.originalData
                        if (pinned is MessagePin) {
                            var position = -1
                            var target: ChatDto = InvalidDto()
                            val itemCount = adapter.itemCount
                            // Linear scan for the first MessageDto whose uuid equals the pinned
                            // message id. The first match wins. If nothing matches, the pin dialog
                            // is shown instead.
                            for (i in 0 until itemCount) {
                                val item = adapter.getItem(i) as ChatDto
                                if (item is MessageDto && item.sourceMessage.messageUuid == pinned.messageId) {
                                    position = i
                                    target = item
                                    break
                                }
                            }
                            if (position >= 0) {
                                // Offset 0 places the matched item at the top of the list.
                                mLayoutManager.scrollToPositionWithOffset(position, 0)
                                val bundle = Bundle()
                                bundle.putBoolean("animation_bound", true)
                                bundle.putSerializable("A6Y6U", target)
                                // The change is posted to the list view so the payload bind runs
                                // after the scroll request. A Bundle payload lets the adapter do a
                                // partial bind rather than a full rebind.
                                mainBinding.y.post { adapter.notifyItemChanged(position, bundle) }
                                return
                            }
                            showPinDialog(pinned)
                        }
                    }
                }

                ActionType.ACTION_SEARCH_MESSAGE -> {
                    // Cleared for every search result, including payloads that are not lists.
                    isJumpingToMessage = false
                    if (data is MutableList<*>) {
                        updateMessages(data as MutableList<ChatDto>)
                        // originalData is cast without a check; a non-String value throws
                        // ClassCastException.
                        val messageKey = messageData.originalData as String
                        var position = -1
                        var target: ChatDto = InvalidDto()
                        val itemCount = adapter.itemCount
                        for (i in 0 until itemCount) {
                            val item = adapter.getItem(i) as ChatDto
                            if (item is MessageDto && item.sourceMessage.messageUuid == messageKey) {
                                position = i
                                target = item
                                break
                            }
                        }
                        if (position >= 0) {
                            mLayoutManager.scrollToPositionWithOffset(position, 0)
                            val bundle = Bundle()
                            bundle.putBoolean("animation_bound", true)
                            val key = searchKey
                            if (key != null) {
                                bundle.putString("searchKey", key)
                            }
                            bundle.putSerializable("A6Y6U", target)
                            mainBinding.y.post { adapter.notifyItemChanged(position, bundle) }
                            return
                        }
                        // When the message is not in the loaded list, extra is used to load around
                        // it. With no extra nothing further happens.
                        if (messageData.extra == null) {
                            return
                        }
                        jumpToMessage(messageData.extra as Messages)
                    }
                }

                ActionType.ACTION_JUMP_TO_MESSAGE -> {
                    if (data is Messages) {
                        jumpToMessage(data)
                    }
                }

                ActionType.ACTION_UPDATE_CONVERSATION -> {
                    if (data is Conversation) {
                        onConversationUpdated(data)
                    }
                }

                ActionType.TRANSLATE_MESSAGE -> {
                    if (data is DeleteSaveMsgData) {
                        val deleteSaveMsgData = data

                        if (deleteSaveMsgData.result) {
                            refreshMessageItem(deleteSaveMsgData.dto)

                            if (DeviceUtils.hasNetwork(requireContext())) {
                                CommonHelpers.initMessageStore()

                                // Only media messages, type 11, or originals with content type 4
                                // or 10 reach the 2000 ms wait. Everything else returns after the
                                // store init.
                                if (!deleteSaveMsgData.currentMsg.isMedia && deleteSaveMsgData.currentMsg.type != 11 && deleteSaveMsgData.originalMsg.contentType != 4 && deleteSaveMsgData.originalMsg.contentType != 10) {
                                    return
                                }
                                Preconditions.waitMillis(2000)
                            }
                        }
                    } else if (data is Throwable) {
                        showMessageRes(R.string.change_font_size_error)
                    }
                }

                ActionType.SYNC_TRANSLATE_MESSAGE -> {
                    if (data is Messages) {
                        val messages2: Messages = data
                        if (presenter != null) {
                            try {
                                presenter?.checkMessages(15, messageViewModel.getMembers(), messages2)
                            } catch (e2: RemoteException) {
                                e2.printStackTrace()
                                return
                            }
                        } else {
                            handler.postDelayed({ notifyRemoteMessage(messages2) }, 2000L)
                        }

                        updateMessage(messages2)

                        if (DeviceUtils.hasNetwork(requireContext())) {
                            Preconditions.emitMessage(Messages())

                            // Same rule as the translated case: only media, content type 11, 4 or
                            // 10 reach the 2000 ms wait.
                            if (!messages2.isMedia && messages2.contentType != 11 && messages2.contentType != 4 && messages2.contentType != 10) {
                                return
                            }
                            Preconditions.waitMillis(2000)
                        }
                    }
                }

                ActionType.LOAD_COMPLETE -> {
                    resetScrollArrow()

                    if (data is MutableList<*>) {
                        updateMessages(data as MutableList<ChatDto>)
                    }
                }

                ActionType.ON_SEND_FILE_FAILED -> {
                    if (data is ChatDto) {
                        // The cast assumes every ChatDto here is a MessageDto; any other subtype
                        // throws.
                        val messages3: Messages = (data as MessageDto).message

                        // Text, edit-reply, type 9 and call messages are re-dispatched. All others
                        // are resent as attachments, and only when id is non-negative.
                        if (messages3.isText || messages3.isEditReply || messages3.type == 9 || messages3.isCallMessage) {
                            if (messageViewModel.conversation.type == 9) {
                                dispatchMessage(messages3)
                            } else {
                                dispatchToMembers(messages3, messageViewModel.getMembers(), 10)
                            }
                        } else {
                            // A negative id returns before removeItem, so the failed item stays in
                            // the list.
                            if (messages3.id < 0L) {
                                return
                            }

                            sendToContacts(messages3, messageViewModel.getMembers())
                        }

                        removeItem(data)
                    }
                }

                ActionType.CHECK_TOP_FILE_COST -> {
                    hideProgress()
                    // true means a password is required first. false sends straight away with an
                    // empty password. An Int means a size problem, and any other payload gives the
                    // generic error.
                    if (data is Boolean && messageData.originalData is Intent) {
                        if (data) {
                            showTopFilePasswordDialog(messageData.originalData as Intent)
                        } else {
                            sendPickedFile(messageData.originalData as Intent, AppState.AttachmentKind.TOP_FILE, "")
                        }
                    } else if (data is Int) {
                        showTopFileSizeWarning()
                    } else {
                        showMessageRes(R.string.cannot_send_file)
                    }
                }

                ActionType.SEND_TOP_FILE -> {
                    hideProgress()
                    if (data is String && messageData.originalData is AppState.AttachmentKind) {
                        val absolutePath = data

                        // Decodable images and videos are sent as 1003, everything else as 1002.
                        val type1 = if (!MediaFileUtils.isDecodableImage(requireContext(), File(absolutePath)) && !MediaFileUtils.isVideoFile(File(absolutePath))) {
                            1002
                        } else {
                            1003
                        }

                        dismissPasswordDialog()
                        sendFile(type1, File(absolutePath), 0, messageData.originalData as AppState.AttachmentKind)
                    } else if (data is Int) {
                        // Only 400, 401 and 413 have handling; other Int codes do nothing beyond
                        // hiding progress. 401 needs an Intent in originalData.
                        if (data == 400) {
                            showTopFileSizeWarning()
                        } else if (data == 401 && messageData.originalData is Intent) {
                            showSendTopFileFailedDialog(messageData.payload as Intent)
                        } else if (data == 413) {
                            showFileTooLargeWarning()
                        }
                    } else {
                        showMessageRes(R.string.cannot_send_file)
                    }
                }

                ActionType.REQUEST_ACCOUNT_COLOR -> {
                    if (data is Messages) {
                        val messages4: Messages = data
                        sendToContacts(messages4, messageViewModel.memberContacts)
                        messageViewModel.parseMessageToDto(messages4, FetchDtoHandler(this))
                    }
                }

                ActionType.ACTION_GUESS_MESSAGE -> {
                    if (data is Messages) {
                        val messages5: Messages = data

                        // A negative messageId is ignored without building a dto.
                        if (messages5.messageId < 0L) {
                            return
                        }

                        messageViewModel.parseMessageToDto(messages5, MessageDtoHandler(this))
                    }
                }

                ActionType.ACTION_VOICE_MESSAGE -> {
                    if (data is Messages) {
                        val messages6: Messages = data

                        // A negative messageId returns before sending, so recording is not
                        // cancelled.
                        if (messages6.messageId < 0L) {
                            return
                        }

                        sendToContacts(messages6, messageViewModel.memberContacts)
                        cancelRecording()
                    }
                }

                ActionType.ACTION_DO_FORWARD_MESSAGE -> {
                    if (data is Messages) {
                        val messages7: Messages = data
                        if (presenter != null) {
                            try {
                                presenter?.isDelivered(54, messageViewModel.memberContacts, messages7)
                            } catch (e3: RemoteException) {
                                e3.printStackTrace()
                            }
                        } else {
                            handler.postDelayed({ forwardMessage(messages7) }, 2000L)
                        }
                    }

                    // This runs whether or not data was a Messages.
                    if (DeviceUtils.hasNetwork(requireContext())) {
                        val emptyMessage = Messages()
                        Preconditions.emitMessage(emptyMessage)
                    }
                }

                ActionType.ACTION_FORWARD_MESSAGE -> {
                    if (data is Messages) {
                        val messages8: Messages = data
                        val conversation: Conversation = messageViewModel.conversation

                        if (conversation.type == 9) {
                            dispatchMessage(messages8)
                        } else {
                            val contacts = ArrayList<Contacts>()

                            // For type 8 the only recipient is the current account, with an empty
                            // public key. Other types use the full member list.
                            if (conversation.type == 8) {
                                val sipId: String = AppState.getAccountName()
                                val contacts1 = Contacts()
                                contacts1.sipId = sipId
                                contacts1.publicKey = ""
                                contacts.add(contacts1)
                            } else {
                                contacts.addAll(messageViewModel.getMembers())
                            }

                            dispatchToMembers(messages8, contacts, 17)
                        }

                        messageViewModel.parseMessageToDto(messages8, ContactRefreshHandler(this))

                        if (DeviceUtils.hasNetwork(requireContext())) {
                            val emptyMessage = Messages()
                            Preconditions.emitMessage(emptyMessage)
                        }
                    }
                }

                ActionType.ACTION_REFRESH_MESSAGE_LIST -> {
                    if (data is Messages) {
                        val messages10: Messages = data
                        if (messageViewModel.conversation.type == 9) {
                            dispatchMessage(messages10)
                        } else {
                            dispatchToMembers(messages10, messageViewModel.memberContacts, 10)
                        }

                        messageViewModel.parseMessageToDto(messages10, ItemReloadHandler(this))

                        if (DeviceUtils.hasNetwork(requireContext())) {
                            Preconditions.emitMessage(Messages())
                        }
                    }
                }

                ActionType.ACTION_ADD_MEMBER -> {
                    if (data is Messages) {
                        val messages11: Messages = data
                        val contactList = messageViewModel.memberContacts
                        val conversation: Conversation = messageViewModel.conversation

                        if (presenter != null) {
                            try {
                                presenter?.createConversation(23, contactList, conversation)
                            } catch (e4: RemoteException) {
                                e4.printStackTrace()
                                // A RemoteException returns before the dto is built and before the
                                // store init.
                                return
                            }
                        } else {
                            handler.postDelayed({ sendConversationToService(contactList, conversation) }, 2000L)
                        }

                        messageViewModel.parseMessageToDto(messages11, ChatDtoAction(this))

                        if (DeviceUtils.hasNetwork(requireContext())) {
                            CommonHelpers.initMessageStore()
                        }
                    }
                }

                ActionType.ACTION_DISPATCH_MESSAGE -> {
                    if (data is Messages) {
                        dispatchMessage(data)
                    }
                }

                ActionType.ACTION_MESSAGE_REMOVE -> {
                    if (data is Messages) {
                        val info: ChatDto = findMessageViewItem(data).item
                        // Only MessageDto items are refreshed; any other found item is skipped.
                        if (info !is MessageDto) {
                            return
                        }
                        refreshMessageItem(info)
                    }
                }

                ActionType.DELETE_CONTENT_MESSAGE -> {
                    if (data is Messages) {
                        val messages12: Messages = data
                        val info2: ChatDto = findMessageViewItem(messages12).item
                        if (info2 !is MessageDto) {
                            return
                        }
                        refreshMessageItem(info2)

                        if (presenter != null) {
                            try {
                                presenter?.deleteMessage(messages12)
                            } catch (e5: RemoteException) {
                                e5.printStackTrace()
                            }
                        } else {
                            handler.postDelayed({ deliverMessage(messages12) }, 2000L)
                        }

                        val builder2 = CommonHelpers.newBuilderString("deleteeeee: ")
                        val items3 = adapter.items
                        builder2.append(items3?.size).toString()
                    }
                }

                ActionType.ACTION_CONVERSATION_UPDATE_READ_STATUS -> {
                    hideProgress()

                    if (data is Conversation) {
                        val conversation: Conversation = data
                        mainBinding.u.visibility = View.GONE
                        secondaryBinding.f.visibility = View.GONE
                        // animationHelper must be set by now; a null value throws here.
                        animationHelper!!.show(mainBinding.u)

                        if (conversationInfo != null) {
                            conversationInfo!!.onConversationClick(conversation)
                        }
                    } else {
                        showMessageRes(R.string.error)
                    }
                }

                ActionType.DELETE_ALL_MESSAGE_CONVERSATION -> {
                    hideProgress()

                    if (data is Conversation) {
                        // The search entries are removed by conversation id here, whereas the 404
                        // branch uses roomId.
                        WorkRequests.enqueueDeleteMessageFts(MainApplication.appContext, data.id)
                        pausePresenter()
                    }
                }

                ActionType.BIND_MEMBER -> {
                    if (data is Contacts) {
                        val obj2 = messageData.originalData

                        if (obj2 is OpenFileData) {
                            bindContactView(
                                obj2.chatDto,
                                data,
                                obj2.isProgressClick
                            )
                        }
                    }
                }

                ActionType.ACTION_OPEN_CONVERSATION -> {
                    if (data is Conversation) {
                        val conversation1: Conversation = data
                        messageViewModel.updateConversation(conversation1)
                    }
                }

                ActionType.ACTION_TOP_MESSAGE -> {
                    if (data is MessagePin) {
                        updatePinnedMessage2(data)
                    }
                }

                else -> {}
            }
        }
    }

    enum class ContactSource {
        UNKNOWN,
        CONTACT,
        HISTORY_CALL;
    }

    enum class InputSource {
        STICKER,
        TOP_FILE,
        OTHER;
    }

    companion object {
        // Start of the word that ends at [end]: the index after the nearest whitespace above [start], else [start].
        fun findWordStart(text: CharSequence, start: Int, end: Int): Int {
            // Scans back from end to the first whitespace. The character at start itself is never
            // examined. Example: "hi there" with start 0 and end 7 stops at the space at 2 and
            // returns 3. When end is below start + 1, start is returned without reading text.
            // Otherwise text[end] is read, so end must be a valid index.
            var index = end
            val lowerBound = start + 1
            if (lowerBound <= index) {
                while (!Character.isWhitespace(text[index])) {
                    if (index == lowerBound) {
                        return start
                    }
                    index--
                }
                return index + 1
            }
            return start
        }

        /**
         * Packs the conversation and optional strings into the fragment arguments.
         */
        fun newInstance(
            conversation: Conversation,
            value: String?,
            extraList: List<String>?,
            extraValue: String?
        ): ItemChatFragment {
            val fragment = ItemChatFragment()
            val bundle = Bundle()
            bundle.putParcelable("CNZG2", conversation)
            bundle.putString("1W4HO", value)
            bundle.putString("OGW3Q", extraValue)
            if (extraList != null) {
                // The unchecked cast needs extraList to be a java.util.ArrayList at runtime; any
                // other List implementation throws ClassCastException here. When extraList is
                // null, that key is left out. value and extraValue are stored even when null.
                bundle.putStringArrayList("OGW3P", extraList as ArrayList<String>)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
