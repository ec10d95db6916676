package app.chat.item

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.ui.contacts.dto.ListEntry
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.chat.item.dto.MessageDto
import app.chat.item.dto.PollDto
import app.database.AppHelper
import app.database.MessageDao
import app.ui.datepicker.poll.option.PollOption as PollOptionItem
import app.ui.datepicker.poll.model.PollContent
import app.ui.datepicker.poll.model.PollOption
import app.ui.datepicker.poll.model.VoteEntry
import app.util.AppState
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.UserContacts
import org.json.JSONException
import org.json.JSONObject
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import app.chat.item.dto.ChangeNoticeDto
import app.chat.item.dto.ContactDto
import app.chat.item.dto.ContactListDto
import app.chat.item.dto.ContactMessageItem
import app.chat.item.dto.ContactPairMessageItem
import app.chat.item.dto.ContactStatusDto
import app.chat.item.dto.ContactStatusMessageItem
import app.chat.item.dto.FileContactDto
import app.chat.item.dto.FileGroupDto
import app.chat.item.dto.FileStatusDto
import app.chat.item.dto.MediaDto
import app.chat.item.dto.NameCardDto
import app.chat.item.dto.ReplyFileDto
import app.chat.item.dto.ReplyFileStatusDto
import app.chat.item.dto.StatusMessageItem
import app.chat.item.reaction.ItemReactionNewDto
import app.network.api.ApiClient
import com.galdarel.messenger.data.db.table.MessagePin
import com.galdarel.messenger.data.db.table.PollMessage
import com.galdarel.messenger.data.db.table.RecentFile
import com.galdarel.messenger.data.db.table.SettingTable
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto
import io.reactivex.FlowableEmitter
import java.io.File
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class MessageViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The open conversation; set once the chat screen has loaded it.
     */
    lateinit var conversation: Conversation

    fun hasConversation(): Boolean = this::conversation.isInitialized

    // The other names callers use for the conversation.
    fun getChat(): Conversation = conversation

    fun hasChat(): Boolean = hasConversation()

    fun isReady(): Boolean = hasConversation()

    fun canSend(): Boolean = hasConversation()

    fun getMembers(): List<Contacts> = memberContacts

    fun isOnline(): Boolean = app.ui.util.NetworkUtils.isConnected(getApplication())

    /**
     * The conversation's members as contacts, and as user rows with their last activity.
     */
    @JvmField
    var memberContacts: MutableList<Contacts> = ArrayList()

    // getMembers() is the function above; the property's JVM getter gets another name.
    @get:JvmName("getMemberList")
    val members: MutableList<Contacts>
        get() = memberContacts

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

    // The names the chat screen observes the streams under (see BaseFragmentKtx): each observed
    // stream is one of the streams the jobs post to.
    @JvmField
    val actionResultEvent: LiveData<ChatActionEvent> = chatMessageEvent

    @JvmField
    val messageActionEvent: LiveData<ChatActionEvent> = sendMessageEvent

    @JvmField
    val uploadResultEvent: LiveData<ChatActionEvent> = checkFileEvent

    @JvmField
    val chatStateEvent: LiveData<ChatActionEvent> = checkServerEvent

    @JvmField
    val uploadErrorEvent: LiveData<ChatActionEvent> = showErrorNotifyEvent

    // Observed by the chat screen; no job posts to it.
    @JvmField
    val messageRelayEvent = NamedChatLiveData("messageRelayEvent")

    // The app setting read for the sticker panel.
    @JvmField
    val settingUpdateEvent = MutableLiveData<SettingTable>()

    /**
     * The contact rows offered by the share-contact picker, and the list the picker shows.
     */
    @JvmField
    var pickerItems: List<ListEntry> = ArrayList()

    @JvmField
    val contactListLive = MutableLiveData<List<ListEntry>>()

    @JvmField
    val sharedContacts: LiveData<List<ListEntry>> = contactListLive

    // 0 shows the shared (signet) contacts in the picker, 1 the phone-book friends.
    @JvmField
    var pickerMode: Int = 0

    @JvmField
    var searchSource: List<ListEntry> = ArrayList()

    @JvmField
    var messageSearchEmitter: FlowableEmitter<String>? = null

    @JvmField
    var contactSearchEmitter: FlowableEmitter<String>? = null

    // Display names of the members by sip id.
    @JvmField
    var aliasBySipId: MutableMap<String, String> = HashMap()

    // The message kept while the list reloads (it is added back to the reloaded list once).
    @JvmField
    var selectedMessage: Messages = Messages()

    fun setSelectedMessage(message: Messages) {
        selectedMessage = message
    }

    @JvmField
    var pendingScrollIndex: Long = 0L

    // Sends a read receipt (status command) through the chat screen's service connection.
    @JvmField
    var onStatusMessage: Function1<*, *>? = null

    @JvmField
    val apiService = ApiClient(application)

    val conversationKey: String
        get() = conversation.identity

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

    /**
     * Starts one of the view model's background jobs (a coroutine body taking scope and
     * continuation) on the IO dispatcher, or the one given.
     */
    private fun start(job: Function2<*, *, *>, dispatcher: CoroutineDispatcher = Dispatchers.IO) {
        app.util.Preconditions.launch(viewModelScope, dispatcher, null, job, 0, null)
    }

    private fun io(dispatcher: CoroutineDispatcher = Dispatchers.IO, block: suspend () -> Unit) {
        viewModelScope.launch(dispatcher) {
            try {
                block()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // ---- message rows -------------------------------------------------------------------------

    private fun conversationOf(message: Messages): Conversation {
        if (hasConversation() && (conversation.id == message.convId || message.convId < 0L)) {
            return conversation
        }
        val stored = (AppHelper.getConversationStore() as MessageDao).getConversation(message.convId)
        return if (stored.id < 0L && hasConversation()) conversation else stored
    }

    private fun contactOf(sipId: String): Contacts {
        val contact = (AppHelper.getContactStore() as MessageDao).getContactBySipId(sipId) ?: Contacts()
        if (contact.sipId.isNullOrEmpty()) {
            contact.sipId = sipId
        }
        if (contact.alias.isNullOrEmpty()) {
            aliasBySipId[sipId]?.let { contact.alias = it }
        }
        return contact
    }

    // The author a reply quotes, or the sender of a voice note played; the account itself is named
    // by its own alias, as the reply bar names it (ViewEditMessage).
    private fun namedContactOf(sipId: String): Contacts {
        val contact = contactOf(sipId)
        if (sipId == AppState.getAccountName()) {
            contact.alias = (AppHelper.getAccountStore() as MessageDao).getAccount().alias
        }
        return contact
    }

    private fun reactionOf(message: Messages): ItemReactionNewDto {
        return try {
            var count = 0
            val reactions = (AppHelper.getStoreM() as MessageDao).getMessageReactions(message.messageId) { count = it }
            val own = (AppHelper.getStoreM() as MessageDao).getMessageReaction(message.messageIdentity, AppState.getAccountName())
            val mine = own.id > -1L && own.type != 0
            ItemReactionNewDto(count, mine, own.type, reactions)
        } catch (e: Exception) {
            ItemReactionNewDto()
        }
    }

    private fun filesOf(message: Messages): ArrayList<ItemFileDto> {
        val files = ArrayList<ItemFileDto>()
        try {
            for (file: RecentFile in (AppHelper.getStoreW() as MessageDao).listRecentFilesByMessage(message.messageId)) {
                files.add(ItemFileDto(file, message, 0, false))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return files
    }

    /**
     * The contact a name card (type 13 signet user, type 14 phone contact) shows: body holds the
     * sip id or the name, cmdBody the alias.
     */
    private fun nameCardOf(message: Messages): Contacts {
        if (message.type == 13) {
            val contact = contactOf(message.body)
            if (contact.alias.isNullOrEmpty()) {
                contact.alias = message.cmdBody
            }
            return contact
        }
        val contact = Contacts()
        contact.state = 1
        contact.name = message.body
        contact.alias = message.cmdBody
        return contact
    }

    private fun pollOf(message: Messages, conv: Conversation): MessageDto? {
        val pollMessage: PollMessage = (AppHelper.getPollStore() as MessageDao).getPollMessageByIdentity(message.body)
        if (pollMessage.id < 0L) {
            return null
        }
        val content = try {
            PollContent(JSONObject(pollMessage.data))
        } catch (e: JSONException) {
            PollContent(JSONObject())
        }
        val participants = ArrayList<String>((AppHelper.getParticipantStore() as MessageDao).listParticipantSipIds(conv.id))
        participants.add(AppState.getAccountName())
        // The options with their votes and the voters, as SharePollInConversation builds them:
        // every voter of a single-answer poll, each voter once otherwise (none when anonymous).
        val votes = try {
            VoteEntry.parseList(JSONObject(pollMessage.voting), pollMessage.isAnonymous)
        } catch (e: JSONException) {
            mutableListOf()
        }
        val options = ArrayList<PollOptionItem>()
        val voters = ArrayList<String>()
        for (option in content.options) {
            val entry = votes.firstOrNull { it.id == option.id }
            options.add(PollOptionItem(entry?.votes ?: 0, option.title, option.id, entry?.participants ?: ArrayList()))
            if (entry != null && !pollMessage.isMultiAnswer) voters.addAll(entry.participants)
            else if (entry != null && !pollMessage.isAnonymous) entry.participants.filterTo(voters) { it !in voters }
        }
        return PollDto(messageEntity = message, conversation = conv, table = pollMessage, contents = content,
            participants = participants, pollOptions = options, pollParticipants = voters)
    }

    /**
     * The chat list row of a message, by its type and direction: text 1/2, media 3/4 (types 2, 3),
     * text replies 5/6 and media replies 7/8 (cmd 17, 18), documents, top files and voice 9/10
     * (types 4, 10, 11), stickers 14/15 (type 9), notices 17 (type 5), polls 18 (type 12) and
     * name cards 19/20 (types 13, 14). The first of each pair is the own (sent) row.
     */
    fun toChatDto(message: Messages): MessageDto {
        val conv = conversationOf(message)
        val reaction = reactionOf(message)
        val self = message.isFromSelf
        val reply = message.cmd == 17 || message.cmd == 18
        // A reply keeps the type of the message it quotes (SendReplyMessage): one quoting a
        // document, top file, voice note or sticker takes the media reply rows 7/8 as a photo's
        // does, one quoting a name card the text reply rows 5/6.
        val rowType = when {
            !reply -> message.type
            message.type == 4 || message.type == 9 || message.type == 10 || message.type == 11 -> 2
            message.type == 13 || message.type == 14 -> 1
            else -> message.type
        }
        when (rowType) {
            5 -> {
                val author = if (message.cmdAuthor.isNullOrEmpty()) message.author else message.cmdAuthor
                val from = if (author == AppState.getAccountName()) " " else contactOf(author).getDisplayName()
                return ChangeNoticeDto(message, "", from ?: "", "", contactOf(author), conv, false)
            }
            12 -> {
                pollOf(message, conv)?.let { return it }
            }
            2, 3 -> {
                val files = filesOf(message)
                return if (reply) {
                    if (self) ReplyFileStatusDto(message, conv, files, namedContactOf(message.cmdAuthor), ArrayList(), reaction)
                    else ReplyFileDto(message, conv, files, contactOf(message.author), namedContactOf(message.cmdAuthor), reaction)
                } else {
                    if (self) FileStatusDto(message, conv, files, ArrayList(), false, reaction)
                    else MediaDto(message, conv, files, contactOf(message.author), false, reaction)
                }
            }
            4, 10, 11 -> {
                val files = filesOf(message)
                return if (self) FileGroupDto(message, conv, files, ArrayList(), reaction)
                else FileContactDto(message, conv, files, contactOf(message.author), reaction)
            }
            9 -> {
                return if (self) ContactListDto(message, conv, ArrayList(), reaction)
                else ContactDto(message, conv, contactOf(message.author), reaction)
            }
            13, 14 -> {
                return if (self) ContactStatusDto(message, conv, nameCardOf(message), ArrayList(), reaction)
                else NameCardDto(message, conv, nameCardOf(message), contactOf(message.author), reaction)
            }
        }
        return if (reply) {
            if (self) ContactStatusMessageItem(message, conv, namedContactOf(message.cmdAuthor), ArrayList(), reaction)
            else ContactPairMessageItem(message, conv, contactOf(message.author), namedContactOf(message.cmdAuthor), reaction)
        } else {
            if (self) StatusMessageItem(message, conv, ArrayList(), reaction)
            else ContactMessageItem(message, conv, contactOf(message.author), reaction)
        }
    }

    fun toMessageItem(message: Messages): MessageDto = toChatDto(message)

    /**
     * Builds the row of a message off the main thread and hands it to callback on the main thread.
     */
    fun parseMessageToDto(message: Messages, callback: Function1<*, *>) {
        io {
            val dto = toChatDto(message)
            launchInScope { (callback as (ChatContentBaseDto) -> Any?)(dto) }
        }
    }

    /**
     * Shares the poll of message in the conversation again (see SharePollInConversation).
     */
    fun parseMessageWithUpdate(message: Messages, onNewMessage: (MessageDto) -> Unit, onShared: (MessageDto, Messages) -> Unit) {
        io { SharePollInConversation(message, this, onNewMessage, onShared).run() }
    }

    /**
     * Fills the read/delivered contacts of an own row (MessageStatusLoader) and hands it back.
     */
    fun processChatDto(dto: ChatContentBaseDto, callback: (ChatContentBaseDto) -> Unit) {
        io { MessageStatusLoader(dto, this, callback).load() }
    }

    // MessageStatusLoader hands its result over through this.
    fun launch(callback: () -> Unit) {
        launchInScope(callback)
    }

    /**
     * Marks the voice message's file read and posts its sender (BIND_MEMBER) for the playback bar
     * (next true) or the player sheet (next false).
     */
    fun emitChatDto(dto: ChatItemDto, next: Boolean) {
        io {
            val sender = namedContactOf((dto as ChatContentBaseDto).message.author)
            updateStatusReadFileJob(dto, this) { chatMessageEvent.value = ChatActionEvent(ActionType.BIND_MEMBER, sender, OpenFileData(it, next)) }
        }
    }

    fun refreshMessage(message: Messages, callback: (ChatContentBaseDto) -> Unit) {
        io {
            val stored = (AppHelper.getMessageStore() as MessageDao).getMessage(message.messageId)
            val dto = toChatDto(if (stored.messageId < 0L) message else stored)
            launchInScope { callback(dto) }
        }
    }

    /**
     * Saves the message as the row now holds it (a started self-destruct timer...) and hands the
     * count of updated rows to callback, which then redraws the row (ProgressClickAction,
     * MessageDtoHandler).
     */
    fun loadReactionCount(message: Messages, loadSavedId: Boolean, callback: (Int) -> Unit) {
        updateMessage(message, loadSavedId, callback)
    }

    fun updateReaction(dto: ChatContentBaseDto, callback: (ChatContentBaseDto) -> Unit) {
        start(ReactionUpdateCoroutine(dto, this, callback, null))
    }

    // ---- sending ------------------------------------------------------------------------------

    fun postMessage(conversation: Conversation, content: String) {
        start(TextMessageCoroutine(conversation, content, this, null))
    }

    fun postEditMessage(message: Messages, conversation: Conversation, content: String) {
        start(EditMessageSender(message, this, conversation, content, null))
    }

    fun postReply(message: Messages, content: String) {
        start(SendReplyOfReplyMessage(this, content, message, null))
    }

    fun postReplyOfReply(message: Messages, content: String) {
        start(SendReplyMessage(this, message, content, null))
    }

    fun sendSticker(message: Messages) {
        start(StickerSendCoroutine(this, message, null))
    }

    fun shareContacts(contacts: List<Contacts>) {
        io { ShareContactsCoroutine(contacts, conversation, this).invokeSuspend() }
    }

    /**
     * The picker's share list: the entries that stand for signet contacts.
     */
    fun shareContacts(entries: List<ListEntry>): ArrayList<ListEntry> = ArrayList(entries)

    fun replacePickerItems(items: List<ListEntry>) {
        pickerItems = items
    }

    fun searchContacts(entries: List<ListEntry>, keyword: String): ArrayList<ListEntry> {
        val key = keyword.lowercase()
        return ArrayList(entries.filter { it.toString().lowercase().contains(key) })
    }

    fun searchPhoneBookFriends(entries: List<ListEntry>, keyword: String): ArrayList<ListEntry> = searchContacts(entries, keyword)

    fun searchPhoneBookFriends(keyword: String) {
        start(FilterSignetContactsJob(this, keyword, null))
    }

    fun setContactSearchSubscription(granted: Boolean, keyword: String) {
        pickerMode = if (granted) 1 else 0
        start(FilterSignetContactsJob(this, keyword, null))
    }

    fun sendSaveMessage(context: Context, selected: List<ChatContentBaseDto>, callback: (Messages) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                flow<Messages> { SaveMessageFlowCoroutine(selected, context, this@MessageViewModel).invoke(this) }
                    .collect { launchInScope { callback(it) } }
            } catch (e: Exception) {
                SendSaveMessageErrorHandler().invokeSuspend(e)
            }
        }
    }

    fun sendRecallMessage(dto: ChatContentBaseDto) {
        start(SendRecallMessageCoroutine(dto, this, null))
    }

    fun sendMessageUnPin(conversation: Conversation) {
        start(SendUnPinCoroutine(conversation, this, null))
    }

    fun unpinAllMessages(conversation: Conversation) {
        start(SendUnPinCoroutine(conversation, this, null))
    }

    fun resendMessage(dto: ChatContentBaseDto, retry: Boolean) {
        start(ResendFailedCoroutine(this, dto, retry, null))
    }

    fun sendStatusMessage(message: Messages, callback: (DataStatusMessage) -> Unit) {
        val contact = contactOf(message.author)
        launchInScope(ContactMessageCallback(callback, message, contact))
    }

    /**
     * Marks the loaded messages read: the read receipts go out through onStatusMessage.
     */
    fun markAllMessagesRead() {
        if (!hasConversation()) return
        start(ReadAllMessagesTask(conversation.id, this, { data: DataStatusMessage -> (onStatusMessage as ((DataStatusMessage) -> Any?)?)?.invoke(data) }, null))
    }

    fun deleteMessages(items: List<ChatContentBaseDto>, callback: (ChatContentBaseDto) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                flow<ChatItemDto> { deleteMessagesFlow(items, this@MessageViewModel) }
                    .collect { if (it is ChatContentBaseDto) launchInScope { callback(it) } }
            } catch (e: Exception) {
                deleteMessageErrorHandler(e)
            }
        }
    }

    fun deleteSaveMessage(dto: ChatContentBaseDto) {
        start(DeleteSaveMessageJob(dto, this, null))
    }

    fun cancelUploadFile(message: Messages) {
        start(CancelUploadCoroutine(this, message, null))
    }

    fun checkTopFile(intent: Intent, context: Context) {
        start(CheckTopFileCoroutine(intent, this, context, null))
    }

    fun parseDataFileIntent(intent: Intent, context: Context, kind: AppState.AttachmentKind, caption: String) {
        start(ParseDataFileAction(intent, context, this, kind, caption, null))
    }

    /**
     * Stores one message per file (its RecentFile row holds the local path) and posts each to the
     * chat screen, which shows it and hands it to the service for delivery. A file picked in the
     * file tab (asFile) goes as a document (type 4) whatever it holds.
     */
    fun sendMessageFile(activity: Activity, files: List<File>, timer: Int, caption: String, asFile: Boolean, kind: AppState.AttachmentKind) {
        if (!hasConversation()) return
        val conv = conversation
        io {
            for (source in files) {
                val now = AppState.getNetworkTime()
                val msg = Messages()
                msg.cmd = 10
                msg.convId = conv.id
                msg.convIdentity = conv.identity
                msg.convType = conv.type
                msg.author = AppState.getAccountName()
                msg.status = if (conv.type == 9) 0 else 1
                msg.time = now
                msg.messageIdentity = java.util.UUID.randomUUID().toString() + now + msg.author
                msg.body = caption
                msg.type = when {
                    kind == AppState.AttachmentKind.TOP_FILE -> 10
                    asFile -> 4
                    app.media.files.MediaFileUtils.isVideoFile(source) -> 3
                    app.media.files.MediaFileUtils.isDecodableImage(activity, source) -> 2
                    else -> 4
                }
                // a document's row shows its body: the file's name
                if (msg.type == 4 && caption.isEmpty()) msg.body = source.name
                if (timer > 0) {
                    msg.isTimer = true
                    msg.timerValue = timer
                }
                msg.messageId = (AppHelper.getMessageStore() as MessageDao).insertMessage(msg)
                if (msg.messageId < 0L) continue
                val file = RecentFile()
                file.messageId = msg.messageId
                file.convId = conv.id
                file.author = msg.author
                file.localPath = source.path
                file.fileSize = source.length()
                file.fileName = source.name
                // 1: to prepare and upload; a voice file waits at -1 until its encoding ends (UploadAudioJob)
                file.fileStatus = if (kind == AppState.AttachmentKind.AUDIO) -1 else 1
                file.type = 1
                // a top file is marked on its file row too, as the forward picker marks it
                if (kind == AppState.AttachmentKind.TOP_FILE) file.topFile = 1
                file.updateFileType(source)
                file.fileDateModify = source.lastModified()
                file.time = now
                (AppHelper.getStoreW() as MessageDao).insertRecentFile(file, msg.isTimer)
                lastSentMessageId = msg.messageId
                lastSentMessageTime = msg.time
                // set on the main thread one by one: postValue keeps only the last value of a burst
                launchInScope { sendMessageEvent.value = ChatActionEvent(ActionType.ActionCreateVoiceMessage, msg) }
            }
        }
    }

    fun sendFiles(activity: Activity, files: List<File>, totalSize: Int, caption: String, asFile: Boolean, kind: AppState.AttachmentKind) {
        sendMessageFile(activity, files, timerValue.toInt().coerceAtLeast(0), caption, asFile, kind)
    }

    // A voice message's file row (createVoiceMessage, on send) is stored before the upload that the
    // end of its encoding starts looks it up: both run here one at a time, in the order they start.
    private val voiceIo = Dispatchers.IO.limitedParallelism(1)

    fun createVoiceMessage(durationMs: Long, recorder: ui.chat.presenter.recorder.AudioRecorder) {
        io(voiceIo) { createMessageAudioJob(durationMs, this, recorder) }
    }

    fun uploadAudioFile(path: String) {
        start(UploadAudioJob(path, this, null), voiceIo)
    }

    fun setTimer(value: Long, type: Int) {
        timerValue = value
        timerMode = type
    }

    // ---- loading ------------------------------------------------------------------------------

    fun loadMessagesBefore(conversationId: Long, time: Long, cached: List<ChatContentBaseDto>, pending: List<ChatContentBaseDto>, callback: (List<ChatContentBaseDto>) -> Unit) {
        io { LoadMessagesCoroutine(this, conversationId, time, cached, pending, callback).invokeSuspend() }
    }

    fun loadMoreOldMessage(conversationId: Long, first: Messages, onMessage: (MessageDto) -> Unit, onComplete: (() -> Unit)?, onFailure: (() -> Unit)?) {
        io { LoadMoreOldMessage(this, conversationId, first, onMessage, onComplete, onFailure).run() }
    }

    fun loadMoreNewMessage(conversationId: Long, last: Messages, addResults: Boolean, onMessage: (MessageDto) -> Unit, onComplete: Function0<*>?, onFailure: Function0<*>? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val loader = LoadMoreNewMessageFlow(conversationId, last, addResults, this@MessageViewModel)
                flow<MessageDto> { with(loader) { emitNewMessages() } }
                    .collect { launchInScope { onMessage(it) } }
                onComplete?.let { launchInScope { it.invoke() } }
            } catch (e: Exception) {
                e.printStackTrace()
                (onFailure ?: onComplete)?.let { launchInScope { it.invoke() } }
            }
        }
    }

    /**
     * The one-based row (newest first) of the message with this identity, or with messageId when
     * the identity is empty.
     */
    fun sendMessageWithCallback(conversationId: Long, identity: String, messageId: Long, callback: (Long) -> Unit) {
        io {
            val row = if (identity.isEmpty()) (AppHelper.getStoreQ() as MessageDao).getMessageRowNumber(conversationId, messageId)
            else findRowId(conversationId, identity)
            launchInScope { callback(row) }
        }
    }

    fun sendMessageWithCallback(conversationId: Long, messageId: Long, time: Long, callback: (Long) -> Unit) {
        sendMessageWithCallback(conversationId, "", messageId, callback)
    }

    /**
     * How many messages of the conversation are newer than this one.
     */
    fun loadMessagesInRange(conversationId: Long, messageId: Long, time: Long, callback: (Number) -> Unit) {
        io {
            val row = (AppHelper.getStoreQ() as MessageDao).getMessageRowNumber(conversationId, messageId)
            val newer = if (row > 0L) row - 1L else 0L
            launchInScope { callback(newer) }
        }
    }

    fun loadMessage(messageId: Long, callback: () -> Unit) {
        io {
            (AppHelper.getMessageStore() as MessageDao).getMessage(messageId)
            launchInScope(callback)
        }
    }

    fun findMessage(messageIdentity: String, callback: (Messages) -> Unit) {
        callback((AppHelper.getMessageStore() as MessageDao).getMessageByIdentity(messageIdentity))
    }

    fun queryMessage(message: Messages, callback: (Messages) -> Unit) {
        MessageByIdFetcher(message.messageId, this, callback).run()
    }

    /**
     * Looks a message up by identity in the conversation: its row and the message go to the
     * callback. When it is not stored there, FindMessagesTask loads the messages around it and
     * answers through chatMessageEvent (ActionFindMsg, or ActionShowPopUpWarningFindMsg with the
     * target), not through the callback.
     */
    fun findMessageById(messageIdentity: String, conversationId: Long, callback: (Int, Messages) -> Unit, target: Messages?) {
        val found = (AppHelper.getMessageStore() as MessageDao).getMessageByIdentity(messageIdentity)
        if (found.messageId < 0L || found.convId != conversationId) {
            start(FindMessagesTask(messageIdentity, conversationId, null, this, target ?: found, null))
            return
        }
        val row = findRowId(conversationId, messageIdentity).toInt()
        launchInScope { callback(row, found) }
    }

    fun fetchLongCallback(conversationId: Long, callback: (Long) -> Unit) {
        io { UnreadTotalFetcher(conversationId, this, callback).run() }
    }

    fun loadMemberBySip(sipId: String, callback: (Contacts) -> Unit) {
        start(ContactLookupCoroutine(sipId, this, callback, null))
    }

    fun getContactDetail(contact: Contacts, callback: (Contacts) -> Unit) {
        start(ContactDetailCoroutine(contact, this, callback, null))
    }

    fun loadPollDetail(pollIdentity: String, callback: (PollMessage) -> Unit) {
        io {
            val poll = (AppHelper.getPollStore() as MessageDao).getPollMessageByIdentity(pollIdentity)
            launchInScope { callback(poll) }
        }
    }

    /**
     * The voters of each poll option as contacts: groups first, then the flat contact rows.
     */
    fun showListUserVote(options: List<app.ui.datepicker.poll.option.PollOption>, userIds: List<String>, callback: (List<Any?>, List<Any?>) -> Unit) {
        start(VoteUsersCoroutine(options, userIds, this, callback, null))
    }

    fun getPollMessageByIdentity(conversationIdentity: String, callback: (List<*>) -> Unit) {
        start(PollByConvIdentityLoader(conversationIdentity, this, callback, null))
    }

    fun loadPinnedMessages(conversation: Conversation, callback: (List<MessagePin>) -> Unit) {
        io {
            val pins = (AppHelper.getMessagePinStore() as MessageDao).getMessagePins(conversation.id, 0, 0, 100)
            launchInScope { callback(pins) }
        }
    }

    fun loadPinnedMessage(pin: MessagePin, conversationId: Long) {
        start(FindPinnedMessageCoroutine(pin, conversationId, this, null))
    }

    fun reloadPins(conversation: Conversation) {
        checkPinnedMessage()
    }

    /**
     * Posts the conversation's pinned message (ACTION_TOP_MESSAGE).
     */
    fun checkPinnedMessage() {
        if (!hasConversation()) return
        start(PinInfoLoadCoroutine(conversation, this, { pin: MessagePin ->
            chatMessageEvent.postValue(ChatActionEvent(ActionType.ACTION_TOP_MESSAGE, pin))
        }, null))
    }

    fun updateRecentFile(dto: ChatContentBaseDto, message: Messages, file: RecentFile, status: Int, callback: (ChatContentBaseDto) -> Unit) {
        io { updateStatusFileJob(dto, file, message, status, this, callback) }
    }

    fun updateFileMessage(dto: ChatContentBaseDto, message: Messages, file: RecentFile, status: Int, callback: (ChatContentBaseDto) -> Unit) {
        updateRecentFile(dto, message, file, status, callback)
    }

    fun updateMessage(message: Messages, callback: (Int) -> Unit) {
        updateMessage(message, false, callback)
    }

    fun updateMessage(message: Messages, loadSavedId: Boolean, callback: (Int) -> Unit) {
        io { updateTableMessageJob(loadSavedId, message, this, callback) }
    }

    /**
     * Adds a received message to the open list: its row is posted like a sent one.
     */
    fun addMessage(message: Messages, callback: () -> Unit) {
        if (message.messageId < 0L) return
        launchInScope { chatMessageEvent.value = ChatActionEvent(ActionType.ACTION_GUESS_MESSAGE, message) }
        lastMessageId = message.messageId
        lastMessageTime = message.time
        launchInScope(callback)
    }

    fun addMessages(messages: List<Messages>, callback: () -> Unit) {
        for (message in messages) {
            addMessage(message) {}
        }
        launchInScope(callback)
    }

    fun updateConversation(conversation: Conversation) {
        this.conversation = conversation
        io { (AppHelper.getConversationStore() as MessageDao).updateConversation(conversation) }
    }

    fun saveConversation(conversation: Conversation) {
        updateConversation(conversation)
    }

    /**
     * Reloads the open conversation and, for a group, asks the server for it (get-detail):
     * ActionGroupMsgCheckServer carries the conversation, or the error GroupCheckCoroutine posts,
     * whose message starts with the server's code (404: the group is gone for this account).
     */
    fun loadConversationWithCheckServer(conversation: Conversation) {
        io {
            loadCurrentConversation()
            if (conversation.type != 2) return@io
            try {
                val request = com.galdarel.messenger.network.restful.model.request.conversation.GetConversationRequest()
                request.convId = conversation.identity
                val response = apiService.fetchConversation(request).execute().body()!!
                if (response.code % 1000 != 200) throw Exception("${response.code % 1000}:${response.message}")
                checkServerEvent.postValue(ChatActionEvent(ActionType.ActionGroupMsgCheckServer, this.conversation))
            } catch (e: Exception) {
                GroupCheckCoroutine(e, this)()
            }
        }
    }

    /**
     * Whether this account administers the conversation, and how many members it has.
     */
    fun loadConversationWithCallback(conversation: Conversation, callback: (Boolean, Int) -> Unit) {
        io {
            val store = AppHelper.getParticipantStore() as MessageDao
            val admin = store.getParticipant(AppState.getAccountName(), conversation.id).isAdministrator
            val count = store.countParticipants(conversation.id, true)
            launchInScope { callback(admin, count) }
        }
    }

    /**
     * Reloads the open conversation and hands it to the screen (ACTION_UPDATE_CONVERSATION: its
     * header's name and photo, its members' names).
     */
    fun refresh() {
        if (hasConversation()) io {
            loadCurrentConversation()
            loadConversationByIdentity(conversation.identity)
        }
    }

    fun reset() {
        lastMessageId = -1L
        lastMessageTime = 0L
        selectedMessage = Messages()
    }

    fun requestUpdateRelationStatus(request: Any, success: () -> Unit, error: (Throwable) -> Unit) {
        io {
            try {
                apiService.tokenApi.updateRelationStatus(com.galdarel.messenger.network.restful.model.request.BaseRequest.getHeader(), request as com.galdarel.messenger.network.restful.model.request.contacts.UpdateRelationStatusRequest).blockingFirst()
                launchInScope(success)
            } catch (e: Exception) {
                launchInScope { error(e) }
            }
        }
    }

    /**
     * Scopes of the screen's own background work; the chat screen cancels them when its view
     * goes.
     */
    val ioScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + Dispatchers.IO)

    val dbScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + Dispatchers.IO)

    /** 1 while the list is loaded by keyword (search entry); refreshMessages then reloads it. */
    var loadMode: Int = 0

    fun loadMessages(force: Boolean, keyword: String) {
        refresh()
    }

    /**
     * Marks the conversation with this identity as the open one in the settings ("" when the chat
     * closes), so its notifications are not shown while it is on screen.
     */
    fun loadConversationByIdentity(identity: String) {
        io {
            AppHelper.getSettings().setConversationActive(identity)
            // The members the messages go to: the participants of a group, the partner (owner) of
            // a single chat.
            if (identity.isNotEmpty() && hasConversation()) {
                val sipIds = (AppHelper.getParticipantStore() as MessageDao).listParticipantSipIds(conversation.id)
                val contacts = ArrayList<Contacts>()
                for (sipId in sipIds) contacts.add(contactOf(sipId))
                if (contacts.isEmpty() && conversation.type == 1 && conversation.owner.isNotEmpty()) {
                    contacts.add(contactOf(conversation.owner))
                }
                launchInScope {
                    memberContacts = contacts
                    for (contact in contacts) aliasBySipId[contact.sipId] = contact.getAlias()
                    chatMessageEvent.value = ChatActionEvent(ActionType.ACTION_UPDATE_CONVERSATION, conversation)
                }
            }
        }
    }

    /** Loads the conversation marked open in the settings (run on the IO dispatcher). */
    fun loadCurrentConversation() {
        LoadCurrentConversation(this, null).invokeSuspend(Unit)
    }

    /** Turns the conversation's notifications back on (run on the IO dispatcher). */
    fun turnOnNotification(conversation: Conversation) {
        NotificationSettingUpdate(conversation, this, null).invokeSuspend(Unit)
    }

    fun findMessage(messageId: Long, callback: (Messages) -> Unit) {
        callback((AppHelper.getMessageStore() as MessageDao).getMessage(messageId))
    }

    /** Sends the voice message the recorder holds, recorded for durationMs. */
    fun sendReaction(recorder: ui.chat.presenter.recorder.AudioRecorder?, durationMs: Long) {
        if (recorder != null) createVoiceMessage(durationMs, recorder)
    }

    companion object {
        // The screenshot notice is recorded only when the screenshot shows a message from another
        // member.
        @JvmStatic
        fun hasUnreadMessages(viewModel: MessageViewModel, dtos: List<ChatContentBaseDto>): Boolean =
            dtos.any { it is MessageDto && !it.message.isFromSelf() }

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
                    this.sessionId = AppState.getStartTimestamp().toLong()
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
                    ChatActionEvent(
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
