package app.chat.item

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.chat.item.dto.ChatContentBaseDto
import app.ui.contacts.dto.ListEntry
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.chat.item.dto.MessageDto
import app.chat.item.dto.PollDto
import app.database.AppHelper
import app.database.MessageDao
import app.ui.datepicker.poll.item.PollOptionItem
import app.ui.datepicker.poll.model.PollContent
import app.ui.datepicker.poll.model.PollOption
import app.ui.datepicker.poll.model.VoteEntry
import app.util.AppState
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.UserContacts
import org.json.JSONException
import org.json.JSONObject

class MessageViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The open conversation; set once the chat screen has loaded it.
     */
    lateinit var conversation: Conversation

    fun hasConversation(): Boolean = this::conversation.isInitialized

    // The other names callers use for the conversation.
    fun getChat(): Conversation = conversation

    fun hasChat(): Boolean = hasConversation()

    /**
     * The conversation's members as contacts, and as user rows with their last activity.
     */
    @JvmField
    var memberContacts: List<Contacts> = ArrayList()

    @JvmField
    var members: MutableList<UserContacts> = ArrayList()

    // Results of the background jobs, observed by the chat screen.
    @JvmField
    val chatMessageEvent = NamedChatLiveData("chatMessageEvent")

    @JvmField
    val sendMessageEvent = NamedChatLiveData("sendMessageEvent")

    @JvmField
    val checkFileEvent = NamedChatLiveData("checkFileEvent")

    @JvmField
    val showErrorNotifyEvent = NamedChatLiveData("showErrorNotifyEvent")

    @JvmField
    val checkServerEvent = NamedChatLiveData("checkServerEvent")

    /**
     * The contact rows offered by the share-contact picker, and the list the picker shows.
     */
    @JvmField
    var pickerItems: List<ListEntry> = ArrayList()

    @JvmField
    val contactListLive = MutableLiveData<List<ListEntry>>()

    // The newest message sent from this screen and the newest one received.
    @JvmField
    var lastSentMessageId: Long = -1L

    @JvmField
    var lastSentMessageTime: Long = 0L

    @JvmField
    var lastMessageId: Long = -1L

    @JvmField
    var lastMessageTime: Long = 0L

    /**
     * The self-destruct timer chosen for new messages: its mode (0 is off) and its value.
     */
    @JvmField
    var timerMode: Int = 0

    @JvmField
    var timerValue: Long = 0L

    val timerEnabled: Int
        get() = timerMode

    @JvmField
    var searchMode: Int = 0

    @JvmField
    var searchOffset: Int = 0

    @JvmField
    val disposables = CompositeDisposable()

    /**
     * Runs callback on the main thread, in this view model's scope.
     */
    fun launchInScope(callback: () -> Unit) {
        viewModelScope.launch(Dispatchers.Main) { callback() }
    }

    /**
     * Row number of the message with this identity in the conversation's message list.
     */
    fun findRowId(conversationId: Long, messageIdentity: String): Long {
        return (AppHelper.getStoreQ() as MessageDao).getMessageRowNumber(conversationId, messageIdentity)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        @JvmStatic
        fun launchInScope(viewModel: MessageViewModel, callback: () -> Unit) {
            viewModel.launchInScope(callback)
        }
    }

    
    /**
     * Fetches a message by ID from the database.
     */
    internal class MessageByIdFetcher(
        private val messageId: Long,
        private val viewModel: MessageViewModel,
        private val onComplete: (Messages) -> Unit,
    ) {
        /**
         * The database read happens on the caller's thread. Only the result delivery goes through
         * launchInScope.
         */
        fun run() {
            val result = (AppHelper.messages() as MessageDao).getMessage(messageId)
            viewModel.launchInScope(
                callback = MessageCallback(onComplete, result),
            )
        }
    }

    internal class UnreadTotalFetcher(
        private val convId: Long,
        private val viewModel: MessageViewModel,
        private val onComplete: (Long) -> Unit,
    ) {
        fun run() {
            val count = (AppHelper.messages() as MessageDao).countSendingMessages(convId)
            // The count passed to onComplete comes from countSendingMessages for convId.
            viewModel.launchInScope(callback = MessageViewModel.UnreadTotalFetcher.UnreadTotalDelivery(onComplete, count))
        }

        private class UnreadTotalDelivery(
            private val onComplete: (Long) -> Unit,
            private val count: Long,
        ) : () -> Unit {
            override operator fun invoke() {
                onComplete(count)
            }
        }
    }

    internal class FetchedContactsLoader {
        fun load(): Collection<UserContacts> {
            // A failure to get the DAO or to list contacts returns an empty list instead of
            // propagating.
            val dao = try {
                AppHelper.userContacts() as MessageDao
            } catch (thrown: Exception) {
                thrown.printStackTrace()
                return emptyList()
            }
            return try {
                // Contacts with an empty phone number are dropped.
                dao.listUserContacts().filter { it.contactPhoneNumber.isNotEmpty() }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }
    }

    internal class NewMessageCollector(
        private val onNewMessageReceived: (ChatContentBaseDto) -> Unit,
    ) {
        fun emit(row: MessageDto) {
            onNewMessageReceived(row)
        }
    }

    internal class LoadMoreCompletionHandler(
        private val onComplete: (() -> Unit)?,
    ) {
        fun complete() {
            onComplete?.invoke()
        }
    }

    internal class LoadMoreFailureHandler(
        private val onComplete: (() -> Unit)?,
    ) {
        fun fail(thrown: Throwable) {
            // The completion callback runs before the trace is printed, so the caller's load-more
            // state ends on failure the same way as on success.
            onComplete?.invoke()
            thrown.printStackTrace()
        }
    }

    internal class FilteredListDelivery(
        private val onListUpdated: (List<ChatContentBaseDto>) -> Unit,
        private val chatList: ArrayList<ChatContentBaseDto>,
    ) : () -> Unit {
        override operator fun invoke() {
            onListUpdated(chatList)
        }
    }

    /**
     * Shares a poll in the conversation.
     *
     * @param sourceMessage The source message containing poll identity in body
     * @param onNewMessageReceived Callback to add the poll message to the UI
     * @param onPollCreated Callback receiving the poll details and the message to send
     */
    internal class SharePollInConversation(
        private val sourceMessage: Messages,
        private val viewModel: MessageViewModel,
        private val onNewMessageReceived: (MessageDto) -> Unit,
        private val onPollCreated: (MessageDto, Messages) -> Unit,
    ) {
        /**
         * Any exception in these steps, including the negative-id check and unparsable poll data,
         * ends up as an ActionHandleError event and no UI callback runs. Rows already inserted or
         * updated before the failure are not undone here.
         */
        fun run() {
            try {
                val pollRow = (AppHelper.pollMessages() as MessageDao).getPollMessageByIdentity(sourceMessage.body)
                val pollUtil = PollContent(JSONObject(pollRow.data))
                val networkTimeNow = AppState.getNetworkTime()
                val pollMessage = Messages().apply {
                    this.cmd = 114
                    this.convId = sourceMessage.convId
                    this.convIdentity = sourceMessage.convIdentity
                    this.type = 5
                    this.author = AppState.getAccountName()
                    this.time = networkTimeNow
                    this.sessionId = AppState.getStartTimestamp()
                    this.body = pollUtil.body
                    this.cmdBody = pollRow.pollIdentity
                    this.status = 7
                }
                pollMessage.messageId = (AppHelper.messages() as MessageDao).insertMessage(pollMessage)
                // A negative id from insertMessage is treated as a failed insert and aborts the
                // share before sourceMessage is changed.
                if (pollMessage.messageId < 0) {
                    throw Exception("idNotify.getId() < 0")
                }

                // The extra millisecond places sourceMessage after pollMessage, which took
                // networkTimeNow, even when the network clock has not advanced between the two
                // reads.
                sourceMessage.time = AppState.getNetworkTime() + 1L
                sourceMessage.cmd = 114
                sourceMessage.cmdAuthor = AppState.getAccountName()
                sourceMessage.cmdBody = pollUtil.body
                (AppHelper.messages() as MessageDao).updateMessage(sourceMessage)

                val conv = (AppHelper.conversations() as MessageDao).getConversation(sourceMessage.convId)
                // Only an existing conversation (id above -1) whose last activity is older than
                // sourceMessage gets its last message replaced.
                if (conv.id > -1 && conv.time < sourceMessage.time) {
                    (AppHelper.conversations() as MessageDao).updateConversationLastMessage(sourceMessage)
                }

                // This JSON body carries the poll key, poll id and conversation identity for the
                // outgoing edit. It is built only for messageForEdit.
                val msgBody = JSONObject().apply {
                    put("keyAES", pollRow.keyAes)
                    put("poll_id", pollRow.pollIdentity)
                    put("conv_identity", conv.identity)
                }

                val messageForEdit = Messages.copy(sourceMessage)
                messageForEdit.body = msgBody.toString()
                messageForEdit.author = AppState.getAccountName()
                messageForEdit.cmd = 114

                val newMessageDto = viewModel.toChatDto(pollMessage)
                val participantSipIds = (AppHelper.participants() as MessageDao).listParticipantSipIds(conv.id) as ArrayList<String>
                // The current account is added so it is counted among the conversation
                // participants.
                participantSipIds.add(AppState.getAccountName())

                // Unparsable voting data is not fatal. It yields an empty list, so every option is
                // shown with zero votes.
                val parsedVotes = try {
                    VoteEntry.parseList(JSONObject(pollRow.voting), pollRow.isAnonymous)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    mutableListOf()
                }

                var pollResult: MutableList<PollOptionItem> = ArrayList()
                var pollParticipants: MutableList<String> = ArrayList()

                // Build poll options with vote counts
                if (parsedVotes.isEmpty()) {
                    for (option: PollOption in pollUtil.options) {
                        pollResult.add(PollOptionItem(0, option.title, option.id, ArrayList()))
                    }
                } else {
                    for (option: PollOption in pollUtil.options) {
                        val matchingViewModelEntryIndex =
                            parsedVotes.indexOfFirst { it.id == option.id }

                        // An option with no matching vote entry still appears, with zero votes and
                        // no participants, so the result keeps every option in poll order.
                        if (matchingViewModelEntryIndex == -1) {
                            pollResult.add(PollOptionItem(0, option.title, option.id, ArrayList()))
                            continue
                        }

                        val voteEntry = parsedVotes[matchingViewModelEntryIndex]
                        val pollOption = PollOptionItem(
                            voteEntry.votes,
                            option.title,
                            option.id,
                            voteEntry.participants,
                        )

                        pollResult.add(pollOption)

                        // Single-answer polls add every participant of each option as is.
                        // Multi-answer polls add a participant only once across options, and only
                        // when the poll is not anonymous. Anonymous multi-answer polls leave
                        // pollParticipants empty.
                        if (!pollRow.isMultiAnswer) {
                            pollParticipants.addAll(voteEntry.participants)
                        } else if (!pollRow.isAnonymous) {
                            // Only add unique participants for multi-answer polls
                            for (participant in pollOption.participants) {
                                if (!pollParticipants.contains(participant)) {
                                    pollParticipants.add(participant)
                                }
                            }
                        }
                    }
                }

                // Update tracking variables after DB operations succeed
                viewModel.lastSentMessageId = sourceMessage.messageId
                // These are reached only after the insert and updates above have completed without
                // throwing.
                viewModel.lastSentMessageTime = sourceMessage.time

                val pollDto = PollDto(
                    messageEntity = sourceMessage,
                    conversation = conv,
                    table = pollRow,
                    contents = pollUtil,
                    participants = participantSipIds,
                    pollOptions = pollResult,
                    pollParticipants = pollParticipants,
                )

                // UI work is handed to launchInScope. The new poll message is delivered before
                // onPollCreated.
                viewModel.launchInScope(
                    MessageViewModel.SharePollInConversation.PollShareAction(
                        onNewMessageReceived, newMessageDto, onPollCreated, pollDto, messageForEdit,
                    )
                )
            } catch (err: Exception) {
                viewModel.showErrorNotifyEvent.postValue(
                    MessageData2(
                        action = ActionType.ActionHandleError,
                        data = err
                    )
                )
            }
        }

        /**
         * Executes the poll share UI actions.
         */
        private class PollShareAction(
            private val onNewMessageReceived: (MessageDto) -> Unit,
            private val newMessageDto: MessageDto,
            private val onPollCreated: (MessageDto, Messages) -> Unit,
            private val pollDto: PollDto,
            private val messageForEdit: Messages,
        ) : () -> Unit {
            override operator fun invoke() {
                onNewMessageReceived(newMessageDto)
                onPollCreated(pollDto, messageForEdit)
            }
        }
    }
}
