package com.galdarel.messenger.ui.chat.item

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.android.library.ui.ViewExtra
import com.android.library.ui.sticker.StickerItemFragment
import com.galdarel.messenger.MainApplication
import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragmentKtx
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.MessageStatus
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.RecentFile
import com.galdarel.messenger.ui.bottemsheetdialog.bottomsheetReaction.ListReactionBottomDialogFragment
import com.galdarel.messenger.ui.customview.ViewEditMessage
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker
import app.util.AppState
import core.app.main.common.BusEvent
import app.ui.binding.RelativeImageTextBinding
import app.ui.binding.ThreeColumnBinding
import app.chat.item.ChatAdapter
import app.chat.item.ChatFragmentCallbacks
import core.app.main.ui.chat.message.MessageViewModel
import core.app.main.ui.chat.message.items.MessageChatItem
import core.app.main.ui.chat.message.items.NoticeChatItem
import app.chat.reaction.ReactionMenu
import app.ui.util.DeviceUtils
import app.ui.util.NetworkUtils
import java.util.Objects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ItemChatFragment : BaseFragmentKtx(), TextView.OnEditorActionListener,
    ViewExtra.SoftKeyboardListener, ViewPicker.PickerCallback, ViewEditMessage.OnActionViewListener,
    StickerItemFragment.StickerSelectListener, ChatFragmentCallbacks, View.OnClickListener, ViewPicker.PollCallback,
    ViewPicker.ShareContactCallback {

    companion object {
        /**
         * Argument keys for newInstance. Bundles received in bus events are read with these same
         * keys, so a change here must be matched wherever those bundles are built.
         */
        private const val PARAM_CONVERSATION = "CNZG2"
        private const val PARAM_FILE = "1W4HO"
        private const val PARAM_KEY_WORD = "OGW3P"
        private const val PARAM_MESSAGE_ID = "9C0X4"
        private const val PARAM_SE_KEY_WORD = "OGW3Q"
        private const val PARAM_WAS_DECRYPTED = "1V3YW"
        private const val PARAM_MESSAGE_NEW = "X5727"
        private const val PARAM_TIMER_TAG = "B2HSS"
        private const val PARAM_PIN_MESSAGE = "B6Y0F"

        /**
         * Negative means no valid value. Event 10 rejects it.
         */
        private const val DEFAULT_WAS_DECRYPTED = -1

        private const val MESSAGE_ID = "CNZ41"
        private const val PARAM_CONTACT = "CNZG1"

        /**
         * Lower bound for message ids. Only ids greater than this are looked up in the list.
         */
        private const val MAX_INDEX = -1

        // Time to delay
        private const val RETRY_DURATION = 1000L

        fun newInstance(conversation: Conversation, dialogId: String?,
                        keywords: List<String>?, searchKey: String?): ItemChatFragment {
            val fragment = ItemChatFragment()
            val bundle = Bundle()
            bundle.putParcelable(PARAM_CONVERSATION, conversation)
            bundle.putString(PARAM_FILE, dialogId)
            bundle.putString(PARAM_SE_KEY_WORD, searchKey)
            // The keyword list is stored only when given, so a reader must treat a missing key as
            // no keywords. The dialog id is stored under PARAM_FILE.
            if (keywords != null) {
                @Suppress("UNCHECKED_CAST")
                bundle.putStringArrayList(PARAM_KEY_WORD, keywords as ArrayList<String>)
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Find index of word
         * @param text is text
         * @param end is last string
         * @return next word
         */
        fun findWordBreak(text: CharSequence, start: Int, end: Int): Int {
            // Scans backward from end toward start and returns the index just after the last
            // whitespace found, or start if none is found. text[start] itself is never tested, and
            // end must be a valid index into text. For "hi there" with start 0 and end 7, the scan
            // reaches the space at 2 and returns 3. When end <= start the loop does not run and
            // start is returned.
            var end = end
            for (i in start + 1..end) {
                if (Character.isWhitespace(text[end])) {
                    return end + 1
                }
                --end
            }
            return start
        }
    }

    enum class AttachmentKind {
        STICKER,
        TOP_FILE,
        OTHER,
    }

    enum class ContactSource {
        UNKNOWN,
        CONTACT,
        HISTORY_CALL
    }

    lateinit var binding: RelativeImageTextBinding

    lateinit var headerBinding: ThreeColumnBinding

    val mainHandler: Handler = Handler()

    var editMessageView: ViewEditMessage? = null

    var adapter: ChatAdapter? = null
    var isFirstLoad: Boolean = false

    var inputState: ReactionMenu? = null
    var reactionDialog: ListReactionBottomDialogFragment? = null
    lateinit var mPickerView: ViewPicker
    lateinit var messageViewModel: MessageViewModel
    var replyMessage: Messages? = null

    var keywords: List<String>? = null

    /**
     * Delivered on the main thread. A null event, or a fragment no longer attached to an activity,
     * is ignored. Each case checks the payload type first and returns on a mismatch, and most
     * cases also drop events for a different conversation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: BusEvent?) {
        if (event == null || activity == null) {
            return
        }
        when (event.type) {
            // Message status changed: translate it into a timer update
            3, 4 -> {
                val status = event.data as? MessageStatus ?: return
                val state = status.state
                val messageId = status.messageId
                var wasDecrypted = 0
                // Message state 5 becomes timer value 4, state 6 becomes 5, and every other state
                // becomes 0. The result and the event type are passed on in a bundle under the
                // same keys that event 10 reads.
                if (state == 5) {
                    wasDecrypted = 4
                } else if (state == 6) {
                    wasDecrypted = 5
                }
                if (messageId >= 0L && state >= 0 && wasDecrypted >= 0) {
                    val bundle = Bundle()
                    bundle.putInt(PARAM_TIMER_TAG, event.type)
                    bundle.putInt(PARAM_WAS_DECRYPTED, wasDecrypted)
                    bundle.putLong(PARAM_MESSAGE_ID, messageId)
                    updateMessageTimer(messageId, wasDecrypted, bundle)
                }
            }
            6 -> {
                if (event.data !is Bundle) return
                // needReload is cleared before the model is reset and registration is retried.
                AppState.needReload = false
                messageViewModel.reset()
                retryRegistry()
            }
            93 -> {
                hideProgress()
                if (AppState.hasCallError) {
                    showMessageRes(R.string.can_not_call_because_system_error)
                    AppState.hasCallError = false
                }
            }
            43, 44 -> {
                if (event.data !is Bundle) return
                hideProgress()
                if (AppState.hasCallError && event.type == 43) {
                    AppState.hasCallError = false
                    onRecordingStopped()
                }
                val statusType: Int
                // With no network the status is 900. It is 502 only when registration has failed
                // and the error flag is set. Any other case hides the status bar with 200 and
                // returns before the shared call below.
                if (!NetworkUtils.isNetworkAvailable(MainApplication.getAppContext())) {
                    statusType = 900
                } else if (AppState.registryState != AppState.RegistryState.REGISTRY_FAILED || !AppState.isRegistryError) {
                    updateConnectionStatus(false, 200)
                    return
                } else {
                    statusType = 502
                }

                updateConnectionStatus(true, statusType)
            }
            7 -> refreshHeader()
            89 -> mPickerView.hide()
            90 -> messageViewModel.refresh()
            5, 86 -> {
                val eventData = event.data as? Messages ?: return
                val conversation = messageViewModel.conversation
                conversation.messageCount = conversation.messageCount + 1L
                addOrUpdateMessage(eventData)
                // For type 15, any open reaction menu, reaction list or edit view tied to this
                // same message is closed or cleared, so none of them keeps acting on it.
                if (eventData.type == 15) {
                    val menu = inputState
                    if (menu != null && menu.anchor.message.msgId.equals(eventData.msgId)) {
                        menu.dismiss()
                    }
                    val tmpDialog = reactionDialog
                    if (tmpDialog != null && tmpDialog.reactionMessage != null
                        && tmpDialog.reactionMessage.id == eventData.id) {
                        tmpDialog.dismiss()
                    }
                    val editView = editMessageView
                    if (editView != null && editView.isEditing()) {
                        val messageId = editView.getMessage()?.msgId
                        val newId = eventData.msgId
                        if (Objects.equals(messageId, newId)) {
                            editView.bind(null, null)
                        }
                    }
                }
            }
            // New message for the open conversation
            2, 20, 77, 79, 82 -> {
                val eventData = event.data as? Messages ?: return
                eventData.conversationId.let {
                    if (it != messageViewModel.conversation.id) {
                        return
                    }
                }
                // lastMessageTime only moves forward, so a late or out-of-order event cannot move
                // the recorded last message back.
                if (eventData.timestamp > messageViewModel.lastMessageTime) {
                    messageViewModel.lastMessageTime = eventData.timestamp
                    messageViewModel.lastMessageId = eventData.id
                }
                val conversation = messageViewModel.conversation
                // The cached message count is raised before the message is inserted. The list is
                // refreshed in the insert callback and then scrolled to the end.
                conversation.messageCount = conversation.messageCount + 1L
                messageViewModel.addMessage(eventData) {
                    adapter?.notifyDataSetChanged()
                }
                scrollToBottom()
            }
            48 -> {
                val eventData = event.data as? Bundle ?: return
                val pin = getParcelableCompat(
                    eventData, PARAM_PIN_MESSAGE, MessagePin::class.java
                )
                pin ?: return
                showPinnedMessage(pin)
            }

            46 -> {
                val eventData = event.data as? Bundle ?: return
                val pinMessage = getParcelableCompat(
                    eventData, PARAM_PIN_MESSAGE,
                    MessagePin::class.java
                )
                val messagePinned = getParcelableCompat(
                    eventData, PARAM_FILE, Messages::class.java
                )
                if (pinMessage == null || messagePinned == null) {
                    return
                }
                updatePinnedMessage(pinMessage)
                // An update to an already stored message does not add a row, so only a new pin
                // message raises the count.
                if (!messagePinned.isUpdated) {
                    val conversation = messageViewModel.conversation
                    conversation.messageCount = conversation.messageCount + 1L
                }
                messageViewModel.conversation.pinnedMessageId = pinMessage.messageId
                messageViewModel.addMessage(messagePinned) {
                    adapter?.notifyDataSetChanged()
                }
            }
            47 -> {
                val eventData = event.data as? Bundle ?: return
                val messageReceived = getParcelableCompat(
                    eventData, PARAM_FILE, Messages::class.java
                ) ?: return
                val conversation = messageViewModel.conversation
                conversation.messageCount = conversation.messageCount + 1L
                // -1 marks the conversation as having no pinned message. The conversation is saved
                // after the view is cleared so the removal persists.
                messageViewModel.conversation.pinnedMessageId = -1L
                messageViewModel.addMessage(messageReceived) {
                    adapter?.notifyDataSetChanged()
                }
                removePinnedMessage()
                messageViewModel.saveConversation(messageViewModel.conversation)
            }
            31 -> {
                val eventData = event.data
                if (eventData !is Bundle) return
                val contact = getParcelableCompat(eventData, PARAM_CONTACT, Contacts::class.java)
                    ?: return
                // Only conversations of type 1 whose partner is this contact update their layout.
                if (messageViewModel.conversation.type == 1 &&
                    messageViewModel.conversation.partnerId.equals(contact.userId)
                ) {
                    updateLayoutForContact(contact)
                }
            }
            32, 33, 34 -> {
                val eventData = event.data as Bundle
                val contact = getParcelableCompat(eventData, PARAM_CONTACT, Contacts::class.java)
                if (messageViewModel.conversation.type == 1) {
                    if (messageViewModel.conversation.partnerId == contact!!.userId) {
                        showConversationNotExistWarning()
                    }
                }
            }
            45 -> {
                val bundle = event.data as? Bundle ?: return
                // A missing or null value yields "", and an empty id is ignored. Any open reaction
                // list for this message is reloaded along with the item.
                val msgId = bundle.getString(PARAM_MESSAGE_ID, "")
                if (msgId == null || msgId.isEmpty()) return
                refreshItemByKey(msgId, bundle)
                val modal = reactionDialog
                if (modal != null && modal.reactionMessage != null &&
                    modal.reactionMessage.msgId == msgId
                ) {
                    modal.reload(true)
                }
            }
            13 -> {
                val eventData = event.data as? Messages ?: return
                val foundMessage = findMessageViewItem(eventData)
                if (foundMessage.item !is MessageChatItem) return
                notifyItemChangedAt(foundMessage.position)
            }
            14 -> {
                val eventData = event.data as? Messages ?: return
                val foundMessage = findMessageViewItem(eventData)
                if (foundMessage.item !is MessageChatItem) return
                refreshMessageItem(foundMessage.item)
            }
            16 -> {
                val eventData = event.data as? Messages ?: return
                messageViewModel.updateMessage(eventData) {
                }
            }
            51 -> {
                val eventData = event.data as? Bundle ?: return
                val messages =
                    getParcelableCompat(eventData, PARAM_FILE, Messages::class.java)
                val messageNew =
                    getParcelableCompat(eventData, PARAM_MESSAGE_NEW, Messages::class.java)
                if (messages == null || messageNew == null) {
                    return
                }
                messages.conversationId.let {
                    if (it != messageViewModel.conversation.id) {
                        return
                    }
                }

                // The conversation is refreshed and the new message inserted before the older
                // notice item is deactivated.
                messageViewModel.updateConversation(messageViewModel.conversation)
                messageViewModel.addMessage(messages) {
                    adapter?.notifyDataSetChanged()
                }

                // MAX_INDEX is -1, so any non-negative id counts. The matching notice item is then
                // made inactive and redrawn.
                if (messageNew.id > MAX_INDEX) {
                    val messageIndex = findMessageViewItem(messageNew)
                    val eventViewItem = messageIndex.item
                    if (eventViewItem !is NoticeChatItem) return
                    eventViewItem.setActive(false)
                    notifyItemChangedAt(messageIndex.position)
                }
            }
            10 -> {
                val eventData = event.data as? Bundle ?: return

                // The -1 defaults make a missing key look invalid, so a bundle without both values
                // is dropped below.
                val messageId = eventData.getLong(PARAM_MESSAGE_ID, -1L)
                val wasDecrypted = eventData.getInt(PARAM_WAS_DECRYPTED, DEFAULT_WAS_DECRYPTED)

                // If the timer value is invalid => should not process anymore
                if (messageId < 0 || wasDecrypted < 0) {
                    return
                }
                updateMessageTimer(messageId, wasDecrypted, eventData)
            }
            // File of a message changed: update the matching item
            11 -> {
                val eventData = event.data as? Bundle ?: return
                var message = getParcelableCompat(eventData, PARAM_FILE, Messages::class.java)
                val file = getParcelableCompat(eventData, "CE81Q", RecentFile::class.java)
                val position = eventData.getInt("SKYAO", -1)
                val fileType = file!!.fileType
                if (message == null) {
                    messageViewModel.findMessage(file.messageKey) { found ->
                        message = found
                    }
                }
                val foundMessage = message ?: return
                // File type 1 reloads the recent messages instead of patching one item. File type
                // 8 also redraws the item at its position.
                if (fileType == 1) {
                    loadRecentMessages()
                    return
                }
                val messageIndex = findMessageViewItem(foundMessage)
                messageViewModel.updateFileMessage(messageIndex.item, message!!, file, position) {
                    adapter?.notifyDataSetChanged()
                }
                if (fileType == 8) {
                    notifyItemChangedAt(messageIndex.position)
                }
            }

            12 -> {
                loadRecentMessages()
            }
            15 -> {
                adapter?.notifyDataSetChanged()
            }
            60 -> {
                if (event.data !is Bundle) return
                val bundle = event.data as Bundle
                val conv =
                    getParcelableCompat(bundle, PARAM_CONVERSATION, Conversation::class.java)
                val dialogId = bundle.getString(PARAM_FILE) ?: return
                val keywordList = bundle.getStringArrayList(PARAM_KEY_WORD) ?: return
                val searchKey = bundle.getString(PARAM_SE_KEY_WORD)
                // Search results are loaded only when the conversation has a real id (not -1) and
                // is the one currently open in AppState.
                if (conv!!.id > -1L && conv.id == AppState.currentConversation.id) {
                    loadSearchResults(dialogId, keywordList.toMutableList(), searchKey)
                }
            }
            21, 22 -> {
                val eventData = event.data
                if (eventData !is Bundle) return
                val conversationUpdate =
                    getParcelableCompat(eventData, PARAM_CONVERSATION, Conversation::class.java) ?: return
                if (conversationUpdate.id != messageViewModel.conversation.id) {
                    return
                }

                messageViewModel.updateConversation(messageViewModel.conversation)
            }
            23 -> {
                messageViewModel.updateConversation(messageViewModel.conversation)
            }
            25 -> {
                if (event.data !is Bundle) return
                val bundle = event.data as Bundle
                val conversationUpdate =
                    getParcelableCompat(bundle, PARAM_CONVERSATION, Conversation::class.java) ?: return
                if (conversationUpdate.id != messageViewModel.conversation.id) {
                    return
                }
                if (!DeviceUtils.isTablet) {
                    // On a phone the hosting activity is finished with result -1
                    // (Activity.RESULT_OK) and the extras below. On a tablet only the chat pane is
                    // closed.
                    val intent = Intent()
                    intent.putExtra("is_show_pop_up", false)
                    intent.putExtra("conv_alias", messageViewModel.conversation.alias)
                    requireActivity().setResult(-1, intent)
                    requireActivity().finish()
                    return
                }
                closeChat()
            }
            28 -> {
                val eventData = event.data as? Bundle ?: return
                val messages = getParcelableCompat(eventData, PARAM_FILE, Messages::class.java) ?: return
                val conversation = messageViewModel.conversation
                conversation.messageCount = conversation.messageCount + 1L
                messageViewModel.addMessage(messages) {
                    adapter?.notifyDataSetChanged()
                }
            }
            // Activity of the chat partner changed
            36 -> {
                val eventData = event.data
                if (messageViewModel.conversation.chatType == 1) {
                    // Only chatType 1 is handled. An empty member list returns before members[0]
                    // is read, and only the first member is compared with the user id.
                    if (messageViewModel.members.size < 1 || eventData !is Bundle) {
                        return
                    }
                    val userId = eventData.getString(MESSAGE_ID)
                    if (messageViewModel.members[0].userId == userId) {
                        messageViewModel.members[0].lastActiveTime = AppState.now()
                        updateOnlineStatus()
                    }
                }
            }
            55 -> {
                val eventData = event.data as? Bundle ?: return
                val messages = getParcelableCompat(eventData, PARAM_FILE, Messages::class.java) ?: return
                val messageIndex = findMessageViewItem(messages)
                if (messageIndex.item is MessageChatItem) {
                    onMessageUpdated(messageIndex.item)
                }
            }
            56 -> {
                if (event.data is Bundle) {
                    // The refresh runs one second later (RETRY_DURATION) on mainHandler's looper,
                    // not inside this event.
                    mainHandler.postDelayed({ refreshConversation() }, RETRY_DURATION)
                }
            }
            67 -> {
                val bundle = event.data as? Bundle ?: return
                val messagesList: List<Messages>? = if (Build.VERSION.SDK_INT >= 33) {
                    bundle.getParcelableArrayList(PARAM_KEY_WORD, Messages::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelableArrayList<Messages>(PARAM_KEY_WORD)
                }
                if (messagesList == null) return
                if (messagesList[0].conversationId != messageViewModel.conversation.id) {
                    return
                }
                val conversation = messageViewModel.conversation
                conversation.messageCount = conversation.messageCount + 1L
                // The count rises by one for the whole batch, not once per message. Batches for
                // another conversation are skipped, judged by the first message.
                messageViewModel.addMessages(messagesList) {
                    adapter?.notifyDataSetChanged()
                }
            }
            69, 74 -> {
                val eventData = event.data as? Messages ?: return
                if (eventData.conversationId == messageViewModel.conversation.id) {
                    messageViewModel.addMessage(eventData) {
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
            70, 75 -> {
                val bundle = event.data as? Bundle ?: return
                val messagesList: List<Messages>? = if (Build.VERSION.SDK_INT >= 33) {
                    bundle.getParcelableArrayList(PARAM_KEY_WORD, Messages::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelableArrayList<Messages>(PARAM_KEY_WORD)
                }
                if (messagesList == null) return
                if (messagesList[0].conversationId != messageViewModel.conversation.id) {
                    return
                }
                val conversation = messageViewModel.conversation
                conversation.messageCount = conversation.messageCount + 1L
                messageViewModel.addMessages(messagesList) {
                    adapter?.notifyDataSetChanged()
                }
            }
            71, 73 -> {
                val eventData = event.data as? Messages ?: return
                if (eventData.conversationId != messageViewModel.conversation.id) {
                    return
                }
                refreshMessageItem(findMessageViewItem(eventData).item)
            }
            72 -> {
                val eventData = event.data as? Messages ?: return
                if (eventData.conversationId == messageViewModel.conversation.id) {
                    replyMessage = eventData
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    inline fun <reified T : Parcelable> getParcelableCompat(bundle: Bundle, key: String, clazz: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(key, clazz)
        } else {
            bundle.getParcelable<Parcelable>(key) as? T
        }

}
