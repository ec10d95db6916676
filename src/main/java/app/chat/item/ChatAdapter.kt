/*
 * Drives a RecyclerView chat list: each item's view type, 1 to 20, selects a row layout and
 * holder, and the adapter serves as the hub that holders call back into for margins, time labels,
 * selection, self-destruct timers and the screen's handlers. onCreateViewHolder inflates the
 * layout for a type and hands the holder this adapter. onBindViewHolder binds types 1, 2, 3 and 5
 * inline and leaves the other types to the holder's own bind, then may play a slide-up animation
 * on rows not yet shown. Partial updates arrive as a Bundle payload, and its keys route each one
 * to a narrow rebind: status, reactions, content, file progress, playback or a highlight flash.
 * Handlers are stored in untyped fields and read back through typed properties, so several
 * property names can reach one lambda; context and markdownRenderer must be in place before rows
 * are bound.
 */
package app.chat.item

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto as ChatDto
import app.chat.item.dto.FileGroupDto as DocumentSendDto
import app.chat.item.dto.FileContactDto
import app.chat.item.dto.MediaDto as MediaReceiveDto
import app.chat.item.dto.FileStatusDto as MediaSendDto
import app.chat.item.dto.PollDto
import app.chat.item.dto.ContactMessageItem as TextReceiveDto
import app.chat.viewholder.ActionLongClickListener
import app.chat.viewholder.CallInComingViewHolder
import app.chat.viewholder.CallMissedViewHolder
import app.chat.viewholder.CallOutgoingViewHolder
import app.chat.viewholder.ChatBinderViewHolder
import app.chat.viewholder.ChatMessageViewHolder
import app.chat.viewholder.StickerSendViewHolder
import app.chat.viewholder.TextReceiveViewHolder
import app.chat.viewholder.MediaReplyReceiveViewHolder
import app.chat.viewholder.ChatNotificationHolder
import app.chat.viewholder.ContextLongClickListener
import app.chat.viewholder.ContextMenuLongClickListener
import app.chat.viewholder.ContextMenuTapLongClickListener
import app.chat.viewholder.DocumentReceiveViewHolder
import app.chat.viewholder.DocumentSendViewHolder
import app.chat.viewholder.MediaReceiveViewHolder
import app.chat.item.holder.MediaSendFileLongClickListener
import app.chat.item.holder.MediaSendLinkClickListener
import app.chat.item.holder.MediaSendLinkLongClickListener
import app.chat.item.holder.MediaSendReactionListener
import app.chat.item.holder.MediaSendSelectClickListener
import app.chat.viewholder.MediaSendViewHolder
import app.chat.viewholder.MessageCopyLongClickListener
import app.chat.viewholder.MessageLinkClickListener
import app.chat.item.holder.MessageReactionListener
import app.chat.item.holder.MessageSelectClickListener
import app.chat.viewholder.MessageViewHolder
import app.chat.viewholder.NameCardReceiveViewHolder
import app.chat.viewholder.NameCardSendViewHolder
import app.chat.viewholder.OwnMessageViewHolder
import app.chat.viewholder.PollViewHolder
import app.chat.viewholder.QuoteTextHandler
import app.chat.viewholder.ReplyOptionLongClickListener
import app.chat.item.holder.ReplySendBubbleLongClickListener
import app.chat.item.holder.ReplySendContentLongClickListener
import app.chat.item.holder.ReplySendLinkClickListener
import app.chat.item.holder.ReplySendLinkLongClickListener
import app.chat.item.holder.ReplySendReactionListener
import app.chat.item.holder.ReplySendReactionLongClickListener
import app.chat.item.holder.ReplySendSelectClickListener
import app.chat.viewholder.StickerReceiveViewHolder
import app.chat.item.holder.TextReceiveBubbleLongClickListener
import app.chat.item.holder.TextReceiveLinkClickListener
import app.chat.item.holder.TextReceiveLinkLongClickListener
import app.chat.item.holder.TextReceiveReactionListener
import app.chat.item.holder.TextReceiveSelectClickListener
import app.chat.viewholder.TextReceiveTimerCallback as TextReceiveTimerListener
import app.chat.viewholder.TextReplyReceiveViewHolder
import app.util.AppState
import app.util.ViewUtils
import app.database.AppHelper
import app.ui.binding.AvatarRowBinding
import app.ui.binding.IncomingCallItemBinding
import app.ui.binding.ChatDocumentReceiveBinding
import app.ui.binding.ChatDocumentSendBinding
import app.ui.binding.ChatMediaSendBinding
import app.ui.binding.ChatTextReceiveBinding
import app.ui.binding.ChatTextReplyBinding
import app.ui.binding.ChatTextReplySendBinding
import app.ui.binding.ChatTextSendBinding
import app.ui.binding.ConversationItemBinding
import app.databinding.ItemChatCallOutgoingBinding
import app.ui.binding.ItemChatMediaReceiveBinding
import app.ui.binding.ItemChatMediaReplyReceiveBinding
import app.ui.binding.ItemChatMediaReplySendBinding
import app.ui.binding.ItemChatStickerReceiveBinding
import app.ui.binding.ItemChatStickerSendBinding
import app.ui.binding.LoadingRowBinding
import app.ui.binding.NameCardReceiveBinding
import app.ui.binding.NameCardSendBinding
import app.ui.binding.VotingRowBinding
import app.ui.datepicker.poll.option.PollOption
import app.ui.util.AppUtils
import app.ui.util.DeviceUtils
import kit.android.base.util.display.DensityUtils
import com.android.library.ui.ImageViewRoundedSelectable
import com.galdarel.messenger.R
import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.HistoryCall
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.RecentFile
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto
import com.galdarel.messenger.ui.customview.ViewAvatar
import com.galdarel.messenger.ui.customview.commonView.CustomTextView
import io.noties.markwon.Markwon
import app.pin.widget.AppConfig
import library.text.LinkHelper
import app.pin.widget.view.timer.ViewCountdowns
import java.util.Date
import java.util.TreeMap
import java.util.concurrent.TimeUnit

class ChatAdapter : MessageAdapter<ChatDto>() {

    /**
     * Each handler property with a get and set pair is a typed view of one Any? field. The setter
     * stores the lambda in that field and the getter reads it back through handler, so this
     * property and any other property reading historyCallHandler always return the same value.
     */
    var onHistoryCallClick: ((HistoryCall) -> Unit)?
        get() = handler(historyCallHandler)
        set(value) { historyCallHandler = value }
    /**
     * Backed by itemRefreshHandler, the same field onMessageStateChanged reads. The type 2 bind
     * calls it with the item right after moving a received message's status from 7 to 6.
     */
    var onItemRead: ((ChatDto) -> Unit)?
        get() = handler(itemRefreshHandler)
        set(value) { itemRefreshHandler = value }
    /**
     * Backed by progressClickAction. It is invoked with false right after a self-destruct
     * message's expireTime has been rewritten from a relative value to an absolute one, both in
     * the type 2 bind and in isTimerExpired, so the caller can store the new value outside the
     * adapter.
     */
    var onTimerExpired: ((ChatDto, Boolean) -> Unit)?
        get() = handler(progressClickAction)
        set(value) { progressClickAction = value }
    /**
     * Backed by cmdIdentityHandler; no other property in this class reads that field.
     */
    var onItemDeleted: ((ChatDto) -> Unit)?
        get() = handler(cmdIdentityHandler)
        set(value) { cmdIdentityHandler = value }
    /**
     * Backed by messageLaunchAction; only this property reads it.
     */
    var onItemDeselected: ((ChatDto) -> Unit)?
        get() = handler(messageLaunchAction)
        set(value) { messageLaunchAction = value }
    /**
     * Backed by messageSendHandler. The type 2 bind hands it the message, not the list item, when
     * a started countdown has no seconds left, and does so again on every bind while the message
     * stays expired.
     */
    var onMessageExpired: ((Messages) -> Unit)?
        get() = handler(messageSendHandler)
        set(value) { messageSendHandler = value }
    /**
     * Backed by pollVotersLoader, which no other property reads.
     */
    var onMentionsSelected: ((List<PollOption>, List<String>) -> Unit)?
        get() = handler(pollVotersLoader)
        set(value) { pollVotersLoader = value }
    /**
     * Backed by pollVoteHandler, which no other property reads.
     */
    var onLinkClick: ((String) -> Unit)?
        get() = handler(pollVoteHandler)
        set(value) { pollVoteHandler = value }
    /**
     * Backed by fragmentRefreshAction, which no other property reads.
     */
    var onRetryClick: (() -> Unit)?
        get() = handler(fragmentRefreshAction)
        set(value) { fragmentRefreshAction = value }
    /**
     * Backed by votePollAction, which no other property reads.
     */
    var onReactionAction: ((String, PollDto, List<String>) -> Unit)?
        get() = handler(votePollAction)
        set(value) { votePollAction = value }
    /**
     * Backed by layoutConfigurator. In this class it is called only from the inline binds of types
     * 1, 2, 3 and 5, when the bound position is the last index of items.
     */
    var onLastItemBound: (() -> Unit)?
        get() = handler(layoutConfigurator)
        set(value) { layoutConfigurator = value }
    /**
     * Backed by contactsAddListener, which onMessaging also reads with a non-null Contacts
     * parameter, so setting this property also defines onMessaging.
     */
    var onContactClick: ((Contacts?) -> Unit)?
        get() = handler(contactsAddListener)
        set(value) { contactsAddListener = value }
    /**
     * Plain fields such as this one hold their lambda directly and share nothing with the Any?
     * handler fields below.
     */
    var onContactLongClick: ((Contacts?) -> Unit)? = null
    /**
     * Backed by contactsSelectListener, the field onMakeCall also reads.
     */
    var onContactAvatarClick: ((Contacts?) -> Unit)?
        get() = handler(contactsSelectListener)
        set(value) { contactsSelectListener = value }
    var onContactNameClick: ((Contacts?) -> Unit)? = null
    /**
     * Backed by contactNullableHandler, which no other property reads.
     */
    var onContactCallClick: ((Contacts?) -> Unit)?
        get() = handler(contactNullableHandler)
        set(value) { contactNullableHandler = value }
    /**
     * Runs the self-destruct countdowns, started and stopped per tvTimer view. While it is null,
     * every start, stop and cancelAll call in this class is skipped through ?., so rows show no
     * live countdown.
     */
    var countdownAnimator: ViewCountdowns? = null
    /**
     * Backed by recordingPauseAction, the field onFileDownloadClick and onFileAction also read
     * with the same parameter types, so all three names reach one handler.
     */
    var onRecentFileSelected: ((ChatDto, RecentFile, Boolean) -> Unit)?
        get() = handler(recordingPauseAction)
        set(value) { recordingPauseAction = value }
    /**
     * Backed by memberJoinAction; infoClickListener returns this same handler.
     */
    var onClearAction: (() -> Unit)?
        get() = handler(memberJoinAction)
        set(value) { memberJoinAction = value }
    /**
     * Backed by fileAttachmentSender, like onMediaFilesAvailable just below: setting either one
     * replaces the handler that both return.
     */
    var onDocumentFilesAvailable: ((ChatDto, List<ItemFileDto>) -> Unit)?
        get() = handler(fileAttachmentSender)
        set(value) { fileAttachmentSender = value }
    /**
     * The handler that the type 3 bind and toggleSelectionFiles call with an item and a list of
     * its files. Because it shares fileAttachmentSender with onDocumentFilesAvailable, whichever
     * of the two was assigned last is the one called.
     */
    var onMediaFilesAvailable: ((ChatDto, List<ItemFileDto>) -> Unit)?
        get() = handler(fileAttachmentSender)
        set(value) { fileAttachmentSender = value }
    var onFileClick: ((ChatDto) -> Unit)? = null
    /**
     * Backed by recentFileHandler, which no other property reads.
     */
    var onRecentFileClick: ((RecentFile) -> Unit)?
        get() = handler(recentFileHandler)
        set(value) { recentFileHandler = value }
    /**
     * Backed by recentFileOpener, which no other property reads.
     */
    var onItemFileOpen: ((ChatDto) -> Unit)?
        get() = handler(recentFileOpener)
        set(value) { recentFileOpener = value }
    /**
     * Backed by messageRecentFileHandler, which no other property reads.
     */
    var onMessageFileAction: ((Messages, RecentFile) -> Unit)?
        get() = handler(messageRecentFileHandler)
        set(value) { messageRecentFileHandler = value }
    /**
     * A plain field. toggleSelectionFiles calls it with the first file of its list after moving
     * that file's status from 5 to 6, before either the large-file or the media-file handler runs.
     */
    var onRecentFileStatusChanged: ((RecentFile) -> Unit)? = null
    /**
     * Backed by contactAddHandler, the field onNameCardClick also reads.
     */
    var onContactSelected: ((Contacts) -> Unit)?
        get() = handler(contactAddHandler)
        set(value) { contactAddHandler = value }
    /**
     * Assigned from the parent view on every onCreateViewHolder call, so it exists once the first
     * row has been created. applyItemMargins, the new-item animation and the name card binds read
     * it; reading it before any holder exists throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    var onKeywordClick: ((String) -> Unit)? = null
    /**
     * When false, every inline bind clears message.isSelected on the model and hides ivSelect, so
     * leaving selection mode drops selections row by row as rows are rebound; toggleSelection then
     * changes nothing and returns false. isMultiSelectMode reads and writes this same flag.
     */
    @JvmField
    var selectionMode: Boolean = false
    /**
     * Backed by messageAddedHandler; toggleSelection calls it with the item right after setting
     * isSelected to true.
     */
    var onItemSelected: ((ChatDto) -> Unit)?
        get() = handler(messageAddedHandler)
        set(value) { messageAddedHandler = value }
    /**
     * Gates the type 3 bind's hand-off of pending files to onMediaFilesAvailable; while it is
     * false that bind never calls the handler.
     */
    var groupFilesEnabled: Boolean = false
    /**
     * Backed by removeListener; toggleSelection calls it right after setting isSelected to false.
     */
    var onItemUnselected: ((ChatDto) -> Unit)?
        get() = handler(removeListener)
        set(value) { removeListener = value }
    /**
     * Pixels: 70 percent of the screen width once updateWidths runs, 0 before. The type 2 bind
     * uses it as the maxWidth of tvAuthor and tvTimer, and maxContentWidth returns it.
     */
    @JvmField
    var contentMaxWidth: Int = 0
    /**
     * Backed by dtoSendListener, which no other property reads.
     */
    var onItemStatusToggle: ((ChatDto, Boolean) -> Unit)?
        get() = handler(dtoSendListener)
        set(value) { dtoSendListener = value }
    /**
     * Pixels, 85 percent of the width given to updateWidths.
     */
    var bubbleWidth: Int = 0
    /**
     * Pixels, contentMaxWidth less 32dp. The type 2 bind sets tvAuthor's width to it, and
     * senderNameWidth returns it.
     */
    var contentWidth: Int = 0

    // Animation control
    var animateNewItems: Boolean = false

    /**
     * Search text to mark in bound rows. When it is non-empty, each inline bind calls
     * highlightSearch after the content has been bound, so the marks land on the new text. Null
     * and empty both skip the marking.
     */
    @JvmField
    var highlightText: String? = null
    /**
     * The JvmName keeps the generated getter from clashing on the JVM with getChatDtoSelected,
     * which is declared explicitly below. Check hasChatDtoSelected before reading it. The inline
     * binds always show the time label of the item equal to this one, and a lateinit property
     * cannot be unset once assigned.
     */
    @get:JvmName("chatDtoSelectedValue")
    lateinit var chatDtoSelected: ChatDto
    /**
     * The getter and setter are renamed for the same reason, since getChatVoiceDtoSelected and the
     * overriding setChatVoiceDtoSelected are declared explicitly. Once assigned through any of its
     * setters it stays assigned, so isPlaying stays true from then on.
     */
    @get:JvmName("chatVoiceDtoSelectedValue")
    @set:JvmName("chatVoiceDtoSelectedAssign")
    lateinit var chatVoiceDtoSelected: ChatDto
    /**
     * Renamed getter so it does not clash with getMarkwon below. Reading it while markdownRenderer
     * is null throws NullPointerException, so the renderer must be set before the first text row
     * is bound or a body payload arrives.
     */
    @get:JvmName("markwonValue")
    val markwon: Markwon
        get() = markdownRenderer!!
    var onItemClick: ((ChatDto) -> Unit)? = null
    /**
     * Backed by messageDtoHandler; messageLongClickListener returns the same handler.
     */
    var onMessageLongClick: ((ChatDto) -> Unit)?
        get() = handler(messageDtoHandler)
        set(value) { messageDtoHandler = value }
    /**
     * Backed by openUrlAction; urlClickListener returns the same handler.
     */
    var onUrlClick: ((String) -> Unit)?
        get() = handler(openUrlAction)
        set(value) { openUrlAction = value }
    var onItemLongClick: ((ChatDto) -> Unit)? = null
    /**
     * Backed by itemClickHandler, which onContentLongClick also reads with the same (ChatDto,
     * View) type, so the two names reach one lambda; messageAvatarClickListener returns it too.
     */
    var onAvatarClick: ((ChatDto, View) -> Unit)?
        get() = handler(itemClickHandler)
        set(value) { itemClickHandler = value }
    /**
     * Backed by messageStatusHandler, which no other property reads.
     */
    var onMessageAction: ((Messages, Int) -> Unit)?
        get() = handler(messageStatusHandler)
        set(value) { messageStatusHandler = value }
    // The screen's handlers, set by the chat fragment (BaseFragmentKtx) under these names. The
    // rows call them through the on... properties above and below.
    @JvmField var messageSendHandler: Any? = null
    @JvmField var itemClickHandler: Any? = null
    @JvmField var layoutConfigurator: Any? = null
    @JvmField var openUrlAction: Any? = null
    @JvmField var cmdIdentityHandler: Any? = null
    @JvmField var itemRefreshHandler: Any? = null
    @JvmField var recordingPauseAction: Any? = null
    @JvmField var fragmentRefreshAction: Any? = null
    /**
     * Has no setter property, so it can only be assigned through this field. It is read only
     * through onLargeFilesAvailable, which toggleSelectionFiles calls when a list holds a large
     * file in status 5.
     */
    @JvmField var largeFileWarningHandler: Any? = null
    /**
     * Read only through onItemRetryClick, which has no setter, so it is assigned through this
     * field alone.
     */
    @JvmField var messageRefreshAction: Any? = null
    @JvmField var fileAttachmentSender: Any? = null
    @JvmField var messageLaunchAction: Any? = null
    @JvmField var recentFileHandler: Any? = null
    @JvmField var messageRecentFileHandler: Any? = null
    @JvmField var recentFileOpener: Any? = null
    @JvmField var messageAddedHandler: Any? = null
    @JvmField var removeListener: Any? = null
    @JvmField var dtoSendListener: Any? = null
    @JvmField var messageStatusHandler: Any? = null
    /**
     * Read by onItemMenuClick and onShowReactions, both typed (ChatDto) -> Unit. clickItemListener
     * goes through onItemMenuClick to the same value.
     */
    @JvmField var reactionListOpener: Any? = null
    /**
     * Read under three names, onItemViewClick, onItemReactionClick and onReactionLongClick, and
     * through itemViewClickListener, all typed (ChatDto, View) -> Unit.
     */
    @JvmField var itemActionHandler: Any? = null
    @JvmField var progressClickAction: Any? = null
    @JvmField var messageDtoHandler: Any? = null
    @JvmField var historyCallHandler: Any? = null
    /**
     * Unlike its neighbours, this field is typed as a View.OnClickListener and has no typed
     * property in front of it.
     */
    @JvmField var messageClickListener: View.OnClickListener? = null
    @JvmField var pollVoteHandler: Any? = null
    @JvmField var pollVotersLoader: Any? = null
    @JvmField var votePollAction: Any? = null
    /**
     * Read only through onAddFriend, typed (Contacts) -> Unit.
     */
    @JvmField var contactsSelectedHandler: Any? = null
    @JvmField var memberJoinAction: Any? = null
    @JvmField var contactsSelectListener: Any? = null
    @JvmField var contactsAddListener: Any? = null
    @JvmField var contactAddHandler: Any? = null
    /**
     * Read only through onAddToPhoneBook, typed (Contacts) -> Unit.
     */
    @JvmField var contactBindHandler: Any? = null
    @JvmField var contactNullableHandler: Any? = null
    /**
     * Read only through onTextCopy, typed (String) -> Unit.
     */
    @JvmField var callSipIdHandler: Any? = null

    /**
     * The cast is unchecked: whatever a field holds is returned as the requested function type
     * without any check of its parameter types, and a null field gives null. Every call this class
     * makes through these properties guards with ?.invoke, so an unset handler is silently
     * skipped.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <F> handler(value: Any?): F? = value as F?

    // The other names the rows call the same handlers by.
    val onItemMenuClick: ((ChatDto) -> Unit)?
        get() = handler(reactionListOpener)
    val onShowReactions: ((ChatDto) -> Unit)?
        get() = handler(reactionListOpener)
    val onItemViewClick: ((ChatDto, View) -> Unit)?
        get() = handler(itemActionHandler)
    val onItemReactionClick: ((ChatDto, View) -> Unit)?
        get() = handler(itemActionHandler)
    val onReactionLongClick: ((ChatDto, View) -> Unit)?
        get() = handler(itemActionHandler)
    /**
     * Shares itemClickHandler with onAvatarClick.
     */
    val onContentLongClick: ((ChatDto, View) -> Unit)?
        get() = handler(itemClickHandler)
    val onTextCopy: ((String) -> Unit)?
        get() = handler(callSipIdHandler)
    /**
     * Reads contactsSelectListener, the field onContactAvatarClick sets with a nullable Contacts
     * parameter; this name declares a non-null one.
     */
    val onMakeCall: ((Contacts) -> Unit)?
        get() = handler(contactsSelectListener)
    /**
     * Reads contactsAddListener, the field shared with onContactClick.
     */
    val onMessaging: ((Contacts) -> Unit)?
        get() = handler(contactsAddListener)
    val onAddToPhoneBook: ((Contacts) -> Unit)?
        get() = handler(contactBindHandler)
    val onAddFriend: ((Contacts) -> Unit)?
        get() = handler(contactsSelectedHandler)
    val onNameCardClick: ((Contacts) -> Unit)?
        get() = handler(contactAddHandler)
    /**
     * Read by toggleSelectionFiles when at least one file in the list has status 5 and a size of
     * 50 million or more.
     */
    val onLargeFilesAvailable: ((ChatDto, List<ItemFileDto>) -> Unit)?
        get() = handler(largeFileWarningHandler)
    val onItemRetryClick: ((ChatDto) -> Unit)?
        get() = handler(messageRefreshAction)
    val onFileDownloadClick: ((ChatDto, RecentFile, Boolean) -> Unit)?
        get() = handler(recordingPauseAction)
    val onFileAction: ((ChatDto, RecentFile, Boolean) -> Unit)?
        get() = handler(recordingPauseAction)
    /**
     * Another name for onItemRead: both read itemRefreshHandler.
     */
    val onMessageStateChanged: ((ChatDto) -> Unit)?
        get() = handler(itemRefreshHandler)

    /**
     * The highest position that has played the slide-up animation. Starting at -1 lets position 0
     * animate. It only grows, so scrolling back over earlier rows never replays the animation, and
     * nothing here resets it when items change.
     */
    var lastPosition: Int = -1

    /**
     * Fixed for the adapter's lifetime in init. When true, the inline binds skip
     * LinkHelper.linkify and isClickableTextEnabled reports false.
     */
    val isDevBuild: Boolean

    init {
        // Settings are read only while AppState.pendingChoice is still null, so the first
        // adapter's value is kept for every later ChatAdapter in the process.
        if (AppState.pendingChoice == null) {
            AppState.pendingChoice = AppHelper.getSettings().isDevBuild()
        }
        this.isDevBuild = AppState.pendingChoice!!
    }

    // pendingMessage (the message whose playback state is sent to document rows for payloads with
    // message_type 11) is MessageAdapter's.

    @JvmField
    val nameMap: TreeMap<String, String> = TreeMap(Comparator { s1, s2 ->
        compareByLengthThenAlpha(s1, s2)
    })

    /**
     * Copies newMap in only when the entries differ by Map equality, which ignores ordering, yet
     * always calls notifyDataSetChanged, so every row is rebound even when nothing changed. The
     * map orders keys with compareByLengthThenAlpha, longest first: with keys Ann and Anna,
     * iteration yields Anna and then Ann.
     */
    fun setNameMap(newMap: Map<String, String>) {
        if (nameMap != newMap) {
            nameMap.clear()
            nameMap.putAll(newMap)
        }
        notifyDataSetChanged()
    }

    /**
     * Joins the names of the first contacts with "," and adds a "more" suffix when there are more than two.
     */
    fun buildContactNames(context: Context, contactsStatus: List<Contacts>): String {
        // Trace with the names Ann, empty, Bob, Cy: Ann gives "Ann,", the empty name is skipped,
        // and Bob gives "Ann,Bob," and stops the loop. more is 4 - 2 = 2, so the format receives
        // "Ann,Bob," and "2", trailing comma included.
        val size = contactsStatus.size
        var nameJoiner = ""
        for (i in 0 until size) {
            val item = contactsStatus[i]
            // The builder starts from the names gathered so far, so appending to it extends the
            // result rather than replacing it.
            val sbName = StringBuilder().append(nameJoiner)
            // Contacts without a display name are skipped and do not count toward the names shown.
            if (!TextUtils.isEmpty(item.getDisplayName())) {
                nameJoiner = sbName.append(item.getDisplayName() + ",").toString()
                // The loop stops at the first named contact found at index 1 or later. If the
                // contact at index 0 has no name, the loop stops at the first name found at index
                // 1, so only one name is shown.
                if (i >= 1) {
                    break
                }
            }
        }
        // more counts every contact past the second, named or not; it is not the number of names
        // left out.
        val more = contactsStatus.size - 2
        if (more > 0) {
            nameJoiner = String.format(
                context.getString(R.string.chat_info_more_format), nameJoiner, more.toString()
            )
        } else {
            // At this point at most two names were joined. nameJoiner is empty only when no
            // contact had a name, and it is then returned as it is; otherwise the trailing comma
            // is cut, so "Ann,Bob," becomes "Ann,Bob".
            if (nameJoiner.length <= 1) {
                return nameJoiner
            }
            nameJoiner = nameJoiner.substring(0, nameJoiner.length - 1)
        }
        return nameJoiner
    }

    /**
     * The item decides its own row type. onCreateViewHolder and onBindViewHolder accept only 1 to
     * 20 and throw IllegalAccessException for anything else; items must be non-null here.
     */
    override fun getItemViewType(i: Int): Int {
        return items!![i].getViewType()
    }

    /**
     * Full bind. Types 1, 2, 3 and 5 are bound inline: margins, time label, parts, selection
     * state, link handling and listeners. Type 16 is only cast, and every other type passes
     * position and item to its holder's bind. After any type, a position beyond lastPosition may
     * play the slide-up animation.
     */
    override fun onBindViewHolder(holder: BaseChatViewHolder<ChatDto>, h: Int) {
        val viewHolder = holder
        when (getItemViewType(h)) {
            // The listeners below are set on every bind and capture this bind's item, so a
            // recycled holder never acts on the item it showed before.
            1 -> {
                val chatMessageViewHolder0 = viewHolder as MessageViewHolder
                val chatMessageDto0 = items!![h]
                // Margins come first; applyItemMargins works out the row's place in its sender run
                // from items, not from the holder.
                chatMessageViewHolder0.adapter.applyItemMargins(h, chatMessageDto0, chatMessageViewHolder0.itemView)
                val message0 = (chatMessageDto0 as ChatContentBaseDto).message
                // Same rule as shouldShowTime, written out in place. With the previous message at
                // minute 0, a message at minute 29 hides its time and one at minute 30 shows it. A
                // negative messageId never shows it, and position 0 always does.
                val shouldShowTime0 = if (message0.messageId >= 0L) {
                    val currentDate0 = Date(message0.createdAt)
                    if (h > 0) {
                        val previousItem0 = chatMessageViewHolder0.adapter.items?.get(h - 1)
                        // A previous item that is not a ChatContentBaseDto hides the label.
                        if (previousItem0 !is ChatContentBaseDto) {
                            false
                        } else {
                            val prevDate0 = Date(previousItem0.message.createdAt)
                            val differenceInMillis0 = currentDate0.time - prevDate0.time
                            val thirtyMinutesInMillis0: Long = TimeUnit.MINUTES.toMillis(30L)
                            differenceInMillis0 >= thirtyMinutesInMillis0
                        }
                    } else {
                        true
                    }
                } else {
                    false
                }
                // The item equal to chatDtoSelected shows its label even when the 30-minute rule
                // would hide it. hasChatDtoSelected is checked first because reading the unset
                // lateinit field would throw.
                val hasReactions0 = shouldShowTime0 || (chatMessageViewHolder0.adapter.hasChatDtoSelected() && chatMessageDto0 == chatMessageViewHolder0.adapter.chatDtoSelected)
                if (hasReactions0) {
                    chatMessageViewHolder0.binding.txtFirstDate.visibility = View.VISIBLE
                    chatMessageViewHolder0.binding.txtFirstDate.text = DeviceUtils.formatChatTime(chatMessageViewHolder0.binding.txtFirstDate.context, message0.createdAt)
                } else {
                    chatMessageViewHolder0.binding.txtFirstDate.visibility = View.GONE
                    chatMessageViewHolder0.binding.txtFirstDate.text = ""
                }
                // All part binders run before the selection block and before highlightSearch, so
                // the search marks below go over freshly bound content.
                chatMessageViewHolder0.bindStatus(chatMessageDto0)
                chatMessageViewHolder0.bindContent(chatMessageDto0, chatMessageViewHolder0.adapter.markwon)
                chatMessageViewHolder0.bindReaction(chatMessageDto0)
                chatMessageViewHolder0.bindReply(chatMessageDto0)
                chatMessageViewHolder0.bindSeenAvatars(chatMessageDto0)
                chatMessageViewHolder0.bindReadStatus(chatMessageDto0)
                val selectContext0 = chatMessageViewHolder0.binding.ivSelect.context
                // There are three selection states. With the mode off, the flag is cleared and the
                // checkbox is GONE. With the mode on and an eligible message, the checkbox shows
                // its state, a selected row is tinted multi_selected, and row taps go to the
                // select listener. A self-destruct message or subType 15 gets an INVISIBLE
                // checkbox, which keeps its space so rows stay aligned, and its flag is forced to
                // false.
                if (!chatMessageViewHolder0.adapter.selectionMode) {
                    // This writes to the message model, not only to the view, so the cleared
                    // selection outlives the holder.
                    message0.isSelected = false
                    chatMessageViewHolder0.itemView.setBackgroundColor(ContextCompat.getColor(selectContext0, R.color.transparent))
                    chatMessageViewHolder0.binding.ivSelect.visibility = View.GONE
                    chatMessageViewHolder0.itemView.isClickable = false
                } else if (!message0.isSelfDestruct && message0.subType != 15) {
                    chatMessageViewHolder0.itemView.isClickable = true
                    chatMessageViewHolder0.binding.ivSelect.visibility = View.VISIBLE
                    chatMessageViewHolder0.binding.ivSelect.isSelected = message0.isSelected
                    chatMessageViewHolder0.itemView.setBackgroundColor(
                        ContextCompat.getColor(
                            selectContext0,
                            if (message0.isSelected) R.color.multi_selected else R.color.transparent
                        )
                    )
                    // setOnClickListener also makes the row clickable. In the other two states any
                    // earlier listener stays attached, and isClickable = false keeps taps from
                    // reaching it.
                    chatMessageViewHolder0.itemView.setOnClickListener(MessageSelectClickListener(chatMessageViewHolder0, chatMessageDto0))
                } else {
                    message0.isSelected = false
                    chatMessageViewHolder0.itemView.setBackgroundColor(ContextCompat.getColor(selectContext0, R.color.transparent))
                    chatMessageViewHolder0.binding.ivSelect.visibility = View.INVISIBLE
                    chatMessageViewHolder0.itemView.isClickable = false
                }
                val searchText0 = chatMessageViewHolder0.adapter.highlightText
                if (!searchText0.isNullOrEmpty()) {
                    chatMessageViewHolder0.highlightSearch(searchText0)
                }
                // Clickable links are set up only when isDevBuild is false. A long press on a link
                // goes to the shared QuoteTextHandler instance, and a selected link goes to
                // MessageViewHolder.onLinkSelected.
                if (!chatMessageViewHolder0.adapter.isDevBuild) {
                    val linkHelper0 = LinkHelper.linkify(1, chatMessageViewHolder0.binding.tvContent)
                    linkHelper0.onLinkClickListener = MessageLinkClickListener(chatMessageViewHolder0, chatMessageDto0)
                    linkHelper0.onLinkLongClickListener = QuoteTextHandler.INSTANCE
                    linkHelper0.onLinkSelectedListener = {
                        MessageViewHolder.onLinkSelected(chatMessageViewHolder0, chatMessageDto0, it)
                    }
                }
                chatMessageViewHolder0.binding.tvContent.setOnLongClickListener(ContextMenuTapLongClickListener(chatMessageViewHolder0, chatMessageDto0))
                chatMessageViewHolder0.binding.tvContent.setOnClickListener {
                    MessageViewHolder.onContentClick(chatMessageDto0, chatMessageViewHolder0, it)
                }
                chatMessageViewHolder0.binding.ibMessageStatus.setOnClickListener {
                    MessageViewHolder.onStatusClick(chatMessageViewHolder0, chatMessageDto0, it)
                }
                chatMessageViewHolder0.reactionAdapter.onLongClick = MessageReactionListener(chatMessageViewHolder0, chatMessageDto0)
                chatMessageViewHolder0.binding.rvReaction.setOnLongClickListener(ContextMenuLongClickListener(chatMessageViewHolder0, chatMessageDto0))
                chatMessageViewHolder0.binding.lnContent.setOnLongClickListener(ContextLongClickListener(chatMessageViewHolder0, chatMessageDto0))
                chatMessageViewHolder0.binding.tvContent.setMentionCallBack {
                    MessageViewHolder.onMentionClick(chatMessageViewHolder0, chatMessageDto0, it)
                }
                // Binding the last index of items calls onLastItemBound; with one item, binding
                // position 0 triggers it.
                if (h == chatMessageViewHolder0.adapter.items!!.size - 1) {
                    chatMessageViewHolder0.adapter.onLastItemBound?.invoke()
                }
            }
            // Received text. Group position and conversation type decide the avatar and the author
            // line, status 7 is consumed here, and the self-destruct display is driven from this
            // bind.
            2 -> {
                val chatMessageViewHolder0 = viewHolder as TextReceiveViewHolder
                val chatMessageDto0 = items!![h]
                chatMessageViewHolder0.adapter.applyItemMargins(h, chatMessageDto0, chatMessageViewHolder0.itemView)
                // opCodeBoolean0 and needAvatar0 hold the same group position: the first drives
                // the author line, the second the avatar.
                val opCodeBoolean0 = chatMessageViewHolder0.adapter.getGroupPosition(h, chatMessageDto0)
                val needAvatar0 = chatMessageViewHolder0.adapter.getGroupPosition(h, chatMessageDto0)
                // The avatar is drawn only at group positions 0, a message on its own, and 3, the
                // last of a run, so each run shows one avatar at its foot. Elsewhere it is
                // INVISIBLE rather than GONE, so the bubble keeps its indent.
                if (needAvatar0 != 0 && needAvatar0 != 3) {
                    chatMessageViewHolder0.binding.vaAvatar.visibility = View.INVISIBLE
                } else {
                    chatMessageViewHolder0.binding.vaAvatar.visibility = View.VISIBLE
                    val dto0 = chatMessageDto0 as TextReceiveDto
                    chatMessageViewHolder0.binding.vaAvatar.setAvatar(dto0.contact)
                }
                // The author line is set to contentWidth and capped at contentMaxWidth below; both
                // are 0 until updateWidths runs.
                chatMessageViewHolder0.binding.tvAuthor.width = chatMessageViewHolder0.adapter.contentWidth
                val textReceiveDto0 = chatMessageDto0 as TextReceiveDto
                val roomType0 = textReceiveDto0.conversation.type
                // The author name shows only when the conversation type is 2, 3 or 9 and the group
                // position is 0 or 1, the top of a run. For example, a message in the middle of a
                // run, position 2, shows no name.
                if ((roomType0 != 2 && roomType0 != 3 && roomType0 != 9) || (opCodeBoolean0 != 0 && opCodeBoolean0 != 1)) {
                    chatMessageViewHolder0.binding.tvAuthor.visibility = View.GONE
                } else {
                    chatMessageViewHolder0.binding.tvAuthor.visibility = View.VISIBLE
                }
                chatMessageViewHolder0.binding.tvAuthor.text = textReceiveDto0.contact.getDisplayName()
                chatMessageViewHolder0.binding.tvAuthor.maxWidth = chatMessageViewHolder0.adapter.contentMaxWidth
                val message0 = (chatMessageDto0 as ChatContentBaseDto).message
                // The same time-label rule as type 1, taken here from shouldShowTime, plus the
                // chatDtoSelected override.
                if (chatMessageViewHolder0.adapter.shouldShowTime(h, message0) || (chatMessageViewHolder0.adapter.hasChatDtoSelected() && chatMessageDto0 == chatMessageViewHolder0.adapter.chatDtoSelected)) {
                    chatMessageViewHolder0.binding.txtFirstDate.visibility = View.VISIBLE
                    chatMessageViewHolder0.binding.txtFirstDate.text = DeviceUtils.formatChatTime(chatMessageViewHolder0.binding.txtFirstDate.context, message0.createdAt)
                } else {
                    chatMessageViewHolder0.binding.txtFirstDate.visibility = View.GONE
                    chatMessageViewHolder0.binding.txtFirstDate.text = ""
                }
                // Status 7 is changed to 6 on the model before onItemRead runs, so a second bind
                // of the same message no longer matches and does not call the handler again.
                if (message0.status == 7) {
                    message0.status = 6
                    chatMessageViewHolder0.adapter.onItemRead?.invoke(chatMessageDto0)
                }
                chatMessageViewHolder0.bindContent(chatMessageDto0, chatMessageViewHolder0.adapter.markwon)
                chatMessageViewHolder0.bindReaction(chatMessageDto0)
                chatMessageViewHolder0.bindReply(chatMessageDto0)
                val selectContext0 = chatMessageViewHolder0.binding.ivSelect.context
                if (!chatMessageViewHolder0.adapter.selectionMode) {
                    message0.isSelected = false
                    chatMessageViewHolder0.itemView.setBackgroundColor(ContextCompat.getColor(selectContext0, R.color.transparent))
                    chatMessageViewHolder0.binding.ivSelect.visibility = View.GONE
                    chatMessageViewHolder0.itemView.isClickable = false
                } else if (!message0.isSelfDestruct && message0.subType != 15) {
                    chatMessageViewHolder0.itemView.isClickable = true
                    chatMessageViewHolder0.binding.ivSelect.visibility = View.VISIBLE
                    chatMessageViewHolder0.binding.ivSelect.isSelected = message0.isSelected
                    chatMessageViewHolder0.itemView.setBackgroundColor(
                        ContextCompat.getColor(
                            selectContext0,
                            if (message0.isSelected) R.color.multi_selected else R.color.transparent
                        )
                    )
                    chatMessageViewHolder0.itemView.setOnClickListener(TextReceiveSelectClickListener(chatMessageViewHolder0, chatMessageDto0))
                } else {
                    message0.isSelected = false
                    chatMessageViewHolder0.itemView.setBackgroundColor(ContextCompat.getColor(selectContext0, R.color.transparent))
                    chatMessageViewHolder0.binding.ivSelect.visibility = View.INVISIBLE
                    chatMessageViewHolder0.itemView.isClickable = false
                }
                val contentContext0 = chatMessageViewHolder0.binding.tvContent.context
                chatMessageViewHolder0.binding.tvTimer.maxWidth = chatMessageViewHolder0.adapter.contentMaxWidth
                // Self-destruct display. Before the countdown has started, the row shows a warning
                // with the duration and hides the content. Once the countdown has started and the
                // status is 3 or more, a live countdown runs, or, with no time left, an expired
                // panel replaces the content.
                if (message0.isSelfDestruct) {
                    chatMessageViewHolder0.binding.lnTimer.visibility = View.VISIBLE
                    chatMessageViewHolder0.binding.tvTimer.visibility = View.VISIBLE
                    if (message0.isTimerStarted()) {
                        chatMessageViewHolder0.binding.lnTopContent.visibility = View.VISIBLE
                        chatMessageViewHolder0.binding.lnTimerWarning.visibility = View.GONE
                        chatMessageViewHolder0.binding.lnExpired.visibility = View.GONE
                        val adapter0 = chatMessageViewHolder0.adapter
                        val timerContext0 = chatMessageViewHolder0.binding.tvContent.context
                        if (message0.isSelfDestruct) {
                            chatMessageViewHolder0.binding.lnTimer.visibility = View.GONE
                            chatMessageViewHolder0.binding.lnTimerWarning.visibility = View.GONE
                            chatMessageViewHolder0.binding.lnExpired.visibility = View.GONE
                            chatMessageViewHolder0.binding.lnTopContent.visibility = View.VISIBLE
                            // With a status below 3 the countdown is not touched: the timer line
                            // stays hidden and the content shows.
                            if (message0.status >= 3) {
                                val expireTime0 = message0.expireTime
                                // Values under 10,000,000 are taken as a duration in seconds and
                                // rebased on server time. For example, expireTime 30 with a server
                                // time of 50,000,000,000 ms becomes 50,000,030; a value at or past
                                // the threshold is left as it is on later binds.
                                if (expireTime0 < 10000000) {
                                    // turn the timer value into an absolute expire time in seconds
                                    message0.expireTime = (AppState.getServerTime() / 1000 + expireTime0).toInt()
                                    adapter0.onTimerExpired?.invoke(chatMessageDto0, false)
                                }
                                // Seconds left by server time: expireTime 50,000,030 at server
                                // second 50,000,010 leaves 20. The end is then placed 20,000 ms
                                // ahead on the elapsedRealtime clock, which wall-clock changes do
                                // not move.
                                val remaining0 = message0.expireTime - AppState.getServerTime() / 1000L
                                val endTime0 = 1000L * remaining0 + SystemClock.elapsedRealtime()
                                // Exactly 0 seconds left counts as expired and takes the branch
                                // below.
                                if (remaining0 > 0L) {
                                    chatMessageViewHolder0.binding.lnTimer.visibility = View.VISIBLE
                                    chatMessageViewHolder0.binding.lnTopContent.visibility = View.VISIBLE
                                    chatMessageViewHolder0.binding.lnTimerWarning.visibility = View.GONE
                                    chatMessageViewHolder0.binding.lnExpired.visibility = View.GONE
                                    adapter0.countdownAnimator?.start(
                                        chatMessageViewHolder0.binding.tvTimer,
                                        endTime0,
                                        1000L,
                                        TextReceiveTimerListener(timerContext0, chatMessageViewHolder0, adapter0, chatMessageDto0)
                                    )
                                } else {
                                    // The countdown on this view is stopped before the expired
                                    // panel shows, and onMessageExpired receives the message; this
                                    // repeats on every bind while the message stays expired.
                                    adapter0.countdownAnimator?.stop(chatMessageViewHolder0.binding.tvTimer)
                                    chatMessageViewHolder0.binding.lnTimer.visibility = View.GONE
                                    chatMessageViewHolder0.binding.lnTimerWarning.visibility = View.GONE
                                    chatMessageViewHolder0.binding.lnExpired.visibility = View.VISIBLE
                                    chatMessageViewHolder0.binding.lnTopContent.visibility = View.GONE
                                    adapter0.onMessageExpired?.invoke(message0)
                                }
                            }
                        } else {
                            chatMessageViewHolder0.binding.lnTopContent.visibility = View.VISIBLE
                            chatMessageViewHolder0.binding.lnTimerWarning.visibility = View.GONE
                            chatMessageViewHolder0.binding.lnExpired.visibility = View.GONE
                            chatMessageViewHolder0.binding.lnTimer.visibility = View.GONE
                        }
                    } else {
                        // The countdown has not started: the content is hidden, any countdown left
                        // on this recycled tvTimer is stopped, and the warning text formats
                        // expireTime with formatDurationLong, with that formatted part coloured
                        // msg_noti_alias_action_color.
                        chatMessageViewHolder0.binding.lnTopContent.visibility = View.GONE
                        chatMessageViewHolder0.binding.lnTimerWarning.visibility = View.VISIBLE
                        chatMessageViewHolder0.adapter.countdownAnimator?.stop(chatMessageViewHolder0.binding.tvTimer)
                        chatMessageViewHolder0.binding.lnExpired.visibility = View.GONE
                        val s = AppUtils.formatDurationLong(contentContext0, message0.expireTime)
                        val time = contentContext0.resources.getString(R.string.msg_warning_timer, s)
                        chatMessageViewHolder0.binding.tvTimer.text = time
                        AppUtils.highlightText(chatMessageViewHolder0.binding.tvTimer, s, ContextCompat.getColor(contentContext0, R.color.msg_noti_alias_action_color))
                        // Tapping the warning goes to TextReceiveViewHolder.onTimerWarningClick
                        // with the message and the item.
                        chatMessageViewHolder0.binding.lnTimerWarning.setOnClickListener {
                            TextReceiveViewHolder.onTimerWarningClick(chatMessageViewHolder0, message0, chatMessageDto0, it)
                        }
                    }
                } else {
                    // A message without self-destruct stops any countdown still running on tvTimer
                    // for an item this recycled holder showed before, then hides every timer
                    // panel.
                    chatMessageViewHolder0.adapter.countdownAnimator?.stop(chatMessageViewHolder0.binding.tvTimer)
                    chatMessageViewHolder0.binding.lnTimer.visibility = View.GONE
                    chatMessageViewHolder0.binding.lnTopContent.visibility = View.VISIBLE
                    chatMessageViewHolder0.binding.lnTopContent.visibility = View.VISIBLE
                    chatMessageViewHolder0.binding.lnTimerWarning.visibility = View.GONE
                    chatMessageViewHolder0.binding.lnExpired.visibility = View.GONE
                }
                val searchText0 = chatMessageViewHolder0.adapter.highlightText
                if (!searchText0.isNullOrEmpty()) {
                    chatMessageViewHolder0.highlightSearch(searchText0)
                }
                if (h == chatMessageViewHolder0.adapter.items!!.size - 1) {
                    chatMessageViewHolder0.adapter.onLastItemBound?.invoke()
                }
                // Link wiring as in type 1, but with the receive-side listener classes.
                if (!chatMessageViewHolder0.adapter.isDevBuild) {
                    val linkHelper0 = LinkHelper.linkify(1, chatMessageViewHolder0.binding.tvContent)
                    linkHelper0.onLinkClickListener = TextReceiveLinkClickListener(chatMessageViewHolder0, chatMessageDto0)
                    linkHelper0.onLinkLongClickListener = TextReceiveLinkLongClickListener.INSTANCE
                    linkHelper0.onLinkSelectedListener = {
                        TextReceiveViewHolder.onLinkSelected(chatMessageViewHolder0, chatMessageDto0, it)
                    }
                }
                chatMessageViewHolder0.binding.tvContent.setOnLongClickListener(TextReceiveBubbleLongClickListener(chatMessageViewHolder0, chatMessageDto0))
                chatMessageViewHolder0.binding.tvContent.setOnClickListener {
                    TextReceiveViewHolder.onContentClick(chatMessageViewHolder0, chatMessageDto0, it)
                }
                chatMessageViewHolder0.binding.ivAction.setOnClickListener {
                    TextReceiveViewHolder.onActionClick(chatMessageViewHolder0, chatMessageDto0, it)
                }
                // The reaction adapter's long-press listener receives only the holder here, while
                // the other inline types also pass the item.
                chatMessageViewHolder0.reactionAdapter.onLongClick = TextReceiveReactionListener(chatMessageViewHolder0)
                // A long press on the reaction list uses MessageCopyLongClickListener here, a
                // different class from the one on the bubble.
                chatMessageViewHolder0.binding.rvReaction.setOnLongClickListener(MessageCopyLongClickListener(chatMessageViewHolder0, chatMessageDto0))
                chatMessageViewHolder0.binding.rvReaction.setOnClickListener {
                    TextReceiveViewHolder.onReactionClick(chatMessageViewHolder0, chatMessageDto0, it)
                }
                chatMessageViewHolder0.binding.lnContent.setOnLongClickListener(TextReceiveBubbleLongClickListener(chatMessageViewHolder0, chatMessageDto0))
                chatMessageViewHolder0.binding.tvContent.setMentionCallBack {
                    TextReceiveViewHolder.onMentionClick(chatMessageViewHolder0, it)
                }
                chatMessageViewHolder0.binding.vaAvatar.setOnClickListener {
                    TextReceiveViewHolder.onAvatarClick(chatMessageViewHolder0, chatMessageDto0, it)
                }
            }

            // Sent media. Besides the usual steps, it decides selection eligibility from the file
            // statuses and may hand pending files to onMediaFilesAvailable on every bind.
            3 -> {
                val chatMessageViewHolder10 = viewHolder as MediaSendViewHolder
                val position10 = h
                val chatMessageDto10 = items!![h]
                chatMessageViewHolder10.adapter.applyItemMargins(h, chatMessageDto10, chatMessageViewHolder10.itemView)
                val message10 = (chatMessageDto10 as ChatContentBaseDto).message
                if (chatMessageViewHolder10.adapter.shouldShowTime(position10, message10) || (chatMessageViewHolder10.adapter.hasChatDtoSelected() && chatMessageDto10 == chatMessageViewHolder10.adapter.chatDtoSelected)) {
                    chatMessageViewHolder10.binding.txtFirstDate.visibility = View.VISIBLE
                    chatMessageViewHolder10.binding.txtFirstDate.text = DeviceUtils.formatChatTime(chatMessageViewHolder10.binding.txtFirstDate.context, message10.createdAt)
                } else {
                    chatMessageViewHolder10.binding.txtFirstDate.visibility = View.GONE
                    chatMessageViewHolder10.binding.txtFirstDate.text = ""
                }
                // bindMedia also receives the position, unlike the other part binders.
                chatMessageViewHolder10.bindStatus(chatMessageDto10)
                chatMessageViewHolder10.bindMedia(position10, chatMessageDto10)
                chatMessageViewHolder10.bindContent(chatMessageDto10, chatMessageViewHolder10.adapter.markwon)
                chatMessageViewHolder10.bindReaction(chatMessageDto10)
                chatMessageViewHolder10.bindSeenAvatars(chatMessageDto10)
                chatMessageViewHolder10.bindReadStatus(chatMessageDto10)
                val selectContext10 = chatMessageViewHolder10.binding.ivSelect.context
                val adapter10 = chatMessageViewHolder10.adapter
                if (!adapter10.selectionMode) {
                    message10.isSelected = false
                    chatMessageViewHolder10.itemView.setBackgroundColor(
                        ContextCompat.getColor(selectContext10, R.color.transparent)
                    )
                    chatMessageViewHolder10.binding.ivSelect.visibility = View.GONE
                    chatMessageViewHolder10.itemView.isClickable = false
                } else {
                    // A media row is selectable only when hasPlayableFile finds no playable file.
                    // An empty file list counts as playable, so a media row with no files cannot
                    // be selected.
                    val files10 = (chatMessageDto10 as MediaSendDto).files
                    if (!message10.isSelfDestruct
                        && !adapter10.hasPlayableFile(files10)
                        && message10.subType != 15) {
                        chatMessageViewHolder10.itemView.isClickable = true
                        chatMessageViewHolder10.binding.ivSelect.visibility = View.VISIBLE
                        chatMessageViewHolder10.binding.ivSelect.isSelected = message10.isSelected
                        chatMessageViewHolder10.itemView.setBackgroundColor(
                            ContextCompat.getColor(
                                selectContext10,
                                if (message10.isSelected) R.color.multi_selected else R.color.transparent
                            )
                        )
                        chatMessageViewHolder10.itemView.setOnClickListener(MediaSendSelectClickListener(chatMessageViewHolder10, chatMessageDto10))
                    } else {
                        message10.isSelected = false
                        chatMessageViewHolder10.itemView.setBackgroundColor(
                            ContextCompat.getColor(selectContext10, R.color.transparent)
                        )
                        chatMessageViewHolder10.binding.ivSelect.visibility = View.INVISIBLE
                        chatMessageViewHolder10.itemView.isClickable = false
                    }
                }
                // Collects the files in status 5, 6, 7 or 9, plus those ViewUtils.isPendingFile
                // reports; every other file is skipped.
                val files10 = (chatMessageDto10 as MediaSendDto).files
                val groupedFiles = ArrayList<ItemFileDto>()
                for (fileDto in files10) {
                    val recentFile = fileDto.recentFile
                    val status = recentFile.status
                    if (status != 5 && status != 7 && status != 6 && !ViewUtils.isPendingFile(recentFile) && recentFile.status != 9) {
                        continue
                    }
                    groupedFiles.add(fileDto)
                }
                // This runs on each bind while groupFilesEnabled is set, so the same row can
                // report its files again every time it is rebound, until those files leave the
                // collected statuses or appear in AppConfig.uploadingFileIds.
                if (chatMessageViewHolder10.adapter.groupFilesEnabled) {
                    // only when none of the files is already in the upload list
                    if (files10.none { AppConfig.uploadingFileIds.contains(it.recentFile.id) }) {
                        // A status 5 file counts as large when its size divided by 1,000,000 is 50
                        // or more: 52,000,000 gives 52 and blocks the hand-off, while 49,999,999
                        // gives just under 50 and does not. One large file is enough to stop it.
                        val isLargeFiles = files10.any { it.recentFile.status == 5 && it.recentFile.size / 1E06F >= 50.0F }
                        // Nothing is handed off when no file made it into the collected list.
                        if (!isLargeFiles && groupedFiles.size > 0) {
                            val unsentFiles = ArrayList<ItemFileDto>()
                            for (fileDto in groupedFiles) {
                                // Cancelled downloads are only counted here. As long as one file
                                // is not cancelled, the handler still receives the full collected
                                // list, cancelled files included.
                                if (!fileDto.recentFile.isCancelDownload) {
                                    unsentFiles.add(fileDto)
                                }
                            }
                            if (unsentFiles.size > 0) {
                                chatMessageViewHolder10.adapter.onMediaFilesAvailable?.invoke(chatMessageDto10, groupedFiles)
                            }
                        }
                    }
                }
                // Search marks come after the content, as in the other inline types.
                val chatDtoSelectedOut = chatMessageViewHolder10.adapter.highlightText
                if (!chatDtoSelectedOut.isNullOrEmpty()) {
                    chatMessageViewHolder10.highlightSearch(chatDtoSelectedOut)
                }

                chatMessageViewHolder10.binding.ivStatus.setOnClickListener {
                    MediaSendViewHolder.onStatusClick(chatMessageViewHolder10, chatMessageDto10, it)
                }
                chatMessageViewHolder10.reactionAdapter.onLongClick = MediaSendReactionListener(chatMessageViewHolder10, chatMessageDto10)
                chatMessageViewHolder10.binding.rvReaction.setOnLongClickListener(ActionLongClickListener(chatMessageViewHolder10, chatMessageDto10))
                if (!chatMessageViewHolder10.adapter.isDevBuild) {
                    val linkHelper10 = LinkHelper.linkify(1, chatMessageViewHolder10.binding.tvContent)
                    linkHelper10.onLinkClickListener = MediaSendLinkClickListener(chatMessageViewHolder10, chatMessageDto10)
                    linkHelper10.onLinkLongClickListener = MediaSendLinkLongClickListener.INSTANCE
                    linkHelper10.onLinkSelectedListener = {
                        MediaSendViewHolder.onLinkSelected(chatMessageViewHolder10, chatMessageDto10, it)
                    }
                }
                // The bubble and the caption text get different long-press listener classes.
                chatMessageViewHolder10.binding.lnContent.setOnLongClickListener(MediaSendFileLongClickListener(chatMessageViewHolder10, chatMessageDto10))
                chatMessageViewHolder10.binding.tvContent.setOnLongClickListener(ReplyOptionLongClickListener(chatMessageViewHolder10, chatMessageDto10))
                chatMessageViewHolder10.binding.ivAction.setOnClickListener {
                    MediaSendViewHolder.onActionClick(chatMessageViewHolder10, chatMessageDto10, it)
                }
                if (h == chatMessageViewHolder10.adapter.items!!.size - 1) {
                    chatMessageViewHolder10.adapter.onLastItemBound?.invoke()
                }

            }
            // From here on, each type's holder does all of its own binding; this method adds only
            // the new-item animation afterwards.
            4 -> {
                val chatMessageViewHolder2 = viewHolder as MediaReceiveViewHolder
                val chatMessageDto2 = items!![h]
                chatMessageViewHolder2.bind(h, chatMessageDto2)
            }
            // Sent reply text. It follows the same steps as type 1, plus bindQuote and a tap
            // listener on the reply block, and selection uses the ReplySend listener classes.
            5 -> {
                val chatMessageViewHolder8 = viewHolder as OwnMessageViewHolder
                val position8 = h
                val chatMessageDto8 = items!![h]
                chatMessageViewHolder8.adapter.applyItemMargins(h, chatMessageDto8, chatMessageViewHolder8.itemView)
                val message8 = (chatMessageDto8 as ChatContentBaseDto).message
                val showTime8 = if (message8.messageId >= 0L) {
                    val currentDate8 = Date(message8.createdAt)
                    if (position8 > 0) {
                        val previousItem8 = chatMessageViewHolder8.adapter.items?.get(position8 - 1)
                        if (previousItem8 !is ChatContentBaseDto) {
                            false
                        } else {
                            val prevDate8 = Date(previousItem8.message.createdAt)
                            val diff8 = currentDate8.time - prevDate8.time
                            val thirtyMin8: Long = TimeUnit.MINUTES.toMillis(30L)
                            diff8 >= thirtyMin8
                        }
                    } else {
                        true
                    }
                } else {
                    false
                }
                val timeBool8 = showTime8 || (chatMessageViewHolder8.adapter.hasChatDtoSelected() && chatMessageDto8 == chatMessageViewHolder8.adapter.chatDtoSelected)
                if (timeBool8) {
                    chatMessageViewHolder8.binding.txtFirstDate.visibility = View.VISIBLE
                    chatMessageViewHolder8.binding.txtFirstDate.text = DeviceUtils.formatChatTime(chatMessageViewHolder8.binding.txtFirstDate.context, message8.createdAt)
                }
                else {
                    chatMessageViewHolder8.binding.txtFirstDate.visibility = View.GONE
                    chatMessageViewHolder8.binding.txtFirstDate.text = ""
                }
                chatMessageViewHolder8.bindStatus(chatMessageDto8)
                chatMessageViewHolder8.bindContent(chatMessageDto8, chatMessageViewHolder8.adapter.markwon)
                chatMessageViewHolder8.bindReply(chatMessageDto8)
                chatMessageViewHolder8.bindReaction(chatMessageDto8)
                // Among the inline binds, only this type calls bindQuote.
                chatMessageViewHolder8.bindQuote(chatMessageDto8)
                chatMessageViewHolder8.bindSeenAvatars(chatMessageDto8)
                chatMessageViewHolder8.bindReadStatus(chatMessageDto8)
                val selectContext8 = chatMessageViewHolder8.binding.ivSelect.context
                if (!chatMessageViewHolder8.adapter.selectionMode) {
                    message8.isSelected = false
                    chatMessageViewHolder8.itemView.setBackgroundColor(ContextCompat.getColor(selectContext8, R.color.transparent))
                    chatMessageViewHolder8.binding.ivSelect.visibility = View.GONE
                    chatMessageViewHolder8.itemView.isClickable = false
                } else if (!message8.isSelfDestruct && message8.subType != 15) {
                    chatMessageViewHolder8.itemView.isClickable = true
                    chatMessageViewHolder8.binding.ivSelect.visibility = View.VISIBLE
                    chatMessageViewHolder8.binding.ivSelect.isSelected = message8.isSelected
                    chatMessageViewHolder8.itemView.setBackgroundColor(
                        ContextCompat.getColor(
                            selectContext8,
                            if (message8.isSelected) R.color.multi_selected else R.color.transparent
                        )
                    )
                    chatMessageViewHolder8.itemView.setOnClickListener(ReplySendSelectClickListener(chatMessageViewHolder8, chatMessageDto8))
                } else {
                    message8.isSelected = false
                    chatMessageViewHolder8.itemView.setBackgroundColor(ContextCompat.getColor(selectContext8, R.color.transparent))
                    chatMessageViewHolder8.binding.ivSelect.visibility = View.INVISIBLE
                    chatMessageViewHolder8.itemView.isClickable = false
                }
                val searchText8 = chatMessageViewHolder8.adapter.highlightText
                if (!searchText8.isNullOrEmpty()) {
                    chatMessageViewHolder8.highlightSearch(searchText8)
                }
                if (!chatMessageViewHolder8.adapter.isDevBuild) {
                    val linkHelper8 = LinkHelper.linkify(1, chatMessageViewHolder8.binding.tvContent)
                    linkHelper8.onLinkClickListener = ReplySendLinkClickListener(chatMessageViewHolder8, chatMessageDto8)
                    linkHelper8.onLinkLongClickListener = ReplySendLinkLongClickListener.INSTANCE
                    linkHelper8.onLinkSelectedListener = {
                        OwnMessageViewHolder.onLinkSelected(chatMessageViewHolder8, chatMessageDto8, it)
                    }
                }
                chatMessageViewHolder8.binding.tvContent.setOnLongClickListener(ReplySendContentLongClickListener(chatMessageViewHolder8, chatMessageDto8))
                chatMessageViewHolder8.binding.tvContent.setOnClickListener {
                    OwnMessageViewHolder.onContentClick(chatMessageViewHolder8, chatMessageDto8, it)
                }
                chatMessageViewHolder8.binding.ibMessageStatus.setOnClickListener {
                    OwnMessageViewHolder.onStatusClick(chatMessageViewHolder8, chatMessageDto8, it)
                }
                chatMessageViewHolder8.reactionAdapter.onLongClick = ReplySendReactionListener(chatMessageViewHolder8, chatMessageDto8)

                chatMessageViewHolder8.binding.rvReaction.setOnLongClickListener(ReplySendReactionLongClickListener(chatMessageViewHolder8, chatMessageDto8))
                // Only this inline type gives the reply block its own tap listener.
                chatMessageViewHolder8.binding.lnReply.setOnClickListener {
                    OwnMessageViewHolder.onReplyClick(chatMessageViewHolder8, chatMessageDto8, it)
                }
                chatMessageViewHolder8.binding.lnContent.setOnLongClickListener(ReplySendBubbleLongClickListener(chatMessageViewHolder8, chatMessageDto8))
                chatMessageViewHolder8.binding.tvContent.setMentionCallBack {
                    OwnMessageViewHolder.onMentionClick(chatMessageViewHolder8, chatMessageDto8, it)
                }
                if (h == chatMessageViewHolder8.adapter.items!!.size - 1) {
                    chatMessageViewHolder8.adapter.onLastItemBound?.invoke()
                }
            }
            6 -> {
                val chatMessageViewHolder20 = viewHolder as TextReplyReceiveViewHolder
                val position20 = h
                val chatMessageDto20 = items!![h]
                chatMessageViewHolder20.bind(position20, chatMessageDto20)
            }
            7 -> {
                val chatMessageViewHolder22 = viewHolder as ChatMessageViewHolder
                val chatMessageDto22 = items!![h]
                chatMessageViewHolder22.bind(h, chatMessageDto22)
            }

            8 -> {
                val chatMessageViewHolder3 = viewHolder as MediaReplyReceiveViewHolder
                val chatMessageDto3 = items!![h]
                chatMessageViewHolder3.bind(h, chatMessageDto3)
            }
            9 -> {
                val chatMessageViewHolder4 = viewHolder as DocumentSendViewHolder
                val chatMessageDto4 = items!![h]
                chatMessageViewHolder4.bind(h, chatMessageDto4)
            }
            10 -> {
                val chatMessageViewHolder5 = viewHolder as DocumentReceiveViewHolder
                val chatMessageDto5 = items!![h]
                chatMessageViewHolder5.bind(h, chatMessageDto5)
            }
            11 -> {
                val chatMessageViewHolder23 = viewHolder as CallOutgoingViewHolder
                val chatMessageDto23 = items!![h]
                chatMessageViewHolder23.bind(h, chatMessageDto23)
            }
            12 -> {
                val chatMessageViewHolder24 = viewHolder as CallInComingViewHolder
                val chatMessageDto24 = items!![h]
                chatMessageViewHolder24.bind(h, chatMessageDto24)
            }
            13 -> {
                val chatMessageViewHolder25 = viewHolder as CallMissedViewHolder
                val chatMessageDto25 = items!![h]
                chatMessageViewHolder25.bind(h, chatMessageDto25)
            }
            14 -> {
                val chatMessageViewHolder6 = viewHolder as StickerSendViewHolder
                val chatMessageDto6 = items!![h]
                chatMessageViewHolder6.bind(h, chatMessageDto6)
            }
            15 -> {
                val chatMessageViewHolder7 = viewHolder as StickerReceiveViewHolder
                val chatMessageDto7 = items!![h]
                chatMessageViewHolder7.bind(h, chatMessageDto7)
            }
            // Nothing is bound for type 16; the cast still throws ClassCastException if a
            // different holder arrives for this type.
            16 -> {
                viewHolder as ChatBinderViewHolder
            }
            // getGroupPosition also keeps type 17 rows, like type 16, out of every sender run.
            17 -> {
                val holder17 = viewHolder as ChatNotificationHolder
                val dto17 = items!![h]
                holder17.bind(h, dto17)
            }

            18 -> {
                val chatMessageViewHolder11 = viewHolder as PollViewHolder
                val chatMessageDto11 = items!![h]
                chatMessageViewHolder11.bind(h, chatMessageDto11)
            }

            // Name card holders also receive the adapter's context, assigned in
            // onCreateViewHolder.
            19 -> {
                val chatMessageViewHolder = viewHolder as NameCardSendViewHolder
                val context: Context = context
                chatMessageViewHolder.bind(context, h, items!![h])
            }

            20 -> {
                val chatMessageViewHolder2 = viewHolder as NameCardReceiveViewHolder
                val context: Context = context
                chatMessageViewHolder2.bind(context, h, items!![h])
            }

            else -> throw IllegalAccessException("unsupported item type")
        }

        // Apply animation for new items
        val view = viewHolder.itemView
        // Animates only with animateNewItems on and the position past lastPosition. With
        // lastPosition 9, binding 10 animates and raises lastPosition to 10, while rebinding 8
        // does not animate.
        if (animateNewItems && h > lastPosition) {
            // The animation is loaded fresh for each row, and onViewDetachedFromWindow cancels it
            // when the row leaves.
            val animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom)
            view.startAnimation(animation)
            lastPosition = h
        }
    }

    /**
     * Builds the holder for a view type and passes this adapter to every holder except type 16's.
     * Types 11, 12, 13 and 17 are inflated by layout id and their binding objects are assembled by
     * hand; the others use the generated inflate.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseChatViewHolder<ChatDto> {
        // Setting context here makes it available before any bind; each call overwrites it with
        // the current parent's context.
        context = viewGroup.context
        val viewHolder: BaseChatViewHolder<*>
        val layoutInflater = LayoutInflater.from(context)
        when (i) {
            1 -> {
                val binding = ChatTextSendBinding.inflate(layoutInflater, viewGroup, false)
                viewHolder = MessageViewHolder(binding, this)

            }
            2 -> {

                val binding = ChatTextReceiveBinding.inflate(layoutInflater, viewGroup, false)
                viewHolder = TextReceiveViewHolder(binding, this)
            }
            3 -> {

                val binding = ChatMediaSendBinding.inflate(layoutInflater, viewGroup, false)
                viewHolder = MediaSendViewHolder(binding, this)
            }
            4 -> {

                val binding = ItemChatMediaReceiveBinding.inflate(layoutInflater, viewGroup, false)
                viewHolder = MediaReceiveViewHolder(binding, this)
            }
            5 -> {
                val binding = ChatTextReplySendBinding.inflate(layoutInflater, viewGroup, false)
                viewHolder = OwnMessageViewHolder(binding, this)
            }/*người gửi*/
            6 -> {

                val binding = ChatTextReplyBinding.inflate(layoutInflater, viewGroup, false)
                viewHolder = TextReplyReceiveViewHolder(binding, this)
            }
            7 -> {

                val binding = ItemChatMediaReplySendBinding.inflate(layoutInflater, viewGroup, false)
                viewHolder = ChatMessageViewHolder(binding, this)
            }
            8 -> {
                val binding = ItemChatMediaReplyReceiveBinding.inflate(layoutInflater, viewGroup, false)
                viewHolder = MediaReplyReceiveViewHolder(binding, this)
            }

            9 -> {
                val binding = ChatDocumentSendBinding.inflate(layoutInflater, viewGroup, false)
                viewHolder = DocumentSendViewHolder(binding, this)

            }

            10 -> {
                val binding = ChatDocumentReceiveBinding.inflate(layoutInflater, viewGroup, false)
                viewHolder = DocumentReceiveViewHolder(binding, this)
            }

            // Types 11 to 13 build their binding from views found by id. Only types 12 and 13
            // require an author line and an avatar; type 11 requires a message status button
            // instead.
            11 -> {
                val view = layoutInflater.inflate(R.layout.item_chat_call_outgoing, viewGroup, false)
                // Each required view is looked up, and a missing one throws NullPointerException
                // naming it, so a layout that lacks a view fails here at creation rather than
                // later during bind.
                val ibMessageStatus = view.findViewById<AppCompatImageButton>(R.id.ib_message_status) ?: throw NullPointerException("Missing required view with ID: " + "ibMessageStatus")
                val ivCallAction = view.findViewById<AppCompatImageView>(R.id.iv_call_action) ?: throw NullPointerException("Missing required view with ID: " + "ivCallAction")
                val lnTopContent = view.findViewById<LinearLayoutCompat>(R.id.ln_top_content) ?: throw NullPointerException("Missing required view with ID: " + "lnTopContent")
                val tvCallStatus = view.findViewById<CustomTextView>(R.id.tv_call_status) ?: throw NullPointerException("Missing required view with ID: " + "tvCallStatus")
                val tvDescCall = view.findViewById<CustomTextView>(R.id.tv_desc_call) ?: throw NullPointerException("Missing required view with ID: " + "tvDescCall")
                val txtFirstDate = view.findViewById<CustomTextView>(R.id.txt_first_date) ?: throw NullPointerException("Missing required view with ID: " + "txtFirstDate")
                val b = ItemChatCallOutgoingBinding(view as ConstraintLayout, ibMessageStatus, ivCallAction, lnTopContent, tvCallStatus, tvDescCall, txtFirstDate)
                viewHolder = CallOutgoingViewHolder(b, this)
            }

            12 -> {
                val view = layoutInflater.inflate(R.layout.item_chat_call_incoming, viewGroup, false)
                val ivCallAction = view.findViewById<AppCompatImageView>(R.id.iv_call_action) ?: throw NullPointerException("Missing required view with ID: " + "ivCallAction")
                val lnTopContent = view.findViewById<LinearLayoutCompat>(R.id.ln_top_content) ?: throw NullPointerException("Missing required view with ID: " + "lnTopContent")
                val tvAuthor = view.findViewById<CustomTextView>(R.id.tv_author) ?: throw NullPointerException("Missing required view with ID: " + "tvAuthor")
                val tvCallStatus = view.findViewById<CustomTextView>(R.id.tv_call_status) ?: throw NullPointerException("Missing required view with ID: " + "tvCallStatus")
                val tvDescCall = view.findViewById<CustomTextView>(R.id.tv_desc_call) ?: throw NullPointerException("Missing required view with ID: " + "tvDescCall")
                val txtFirstDate = view.findViewById<CustomTextView>(R.id.txt_first_date) ?: throw NullPointerException("Missing required view with ID: " + "txtFirstDate")
                val vaAvatar = view.findViewById<ViewAvatar>(R.id.va_avatar) ?: throw NullPointerException("Missing required view with ID: " + "vaAvatar")
                val b = IncomingCallItemBinding(view as ConstraintLayout, ivCallAction, lnTopContent, tvAuthor, tvCallStatus, tvDescCall, txtFirstDate, vaAvatar)
                viewHolder = CallInComingViewHolder(b, this)
            }

            13 -> {
                val view = layoutInflater.inflate(R.layout.item_chat_call_missed, viewGroup, false)
                val ivCallAction = view.findViewById<AppCompatImageView>(R.id.iv_call_action) ?: throw NullPointerException("Missing required view with ID: " + "ivCallAction")
                val lnTopContent = view.findViewById<LinearLayoutCompat>(R.id.ln_top_content) ?: throw NullPointerException("Missing required view with ID: " + "lnTopContent")
                val tvAuthor = view.findViewById<CustomTextView>(R.id.tv_author) ?: throw NullPointerException("Missing required view with ID: " + "tvAuthor")
                val tvCallStatus = view.findViewById<CustomTextView>(R.id.tv_call_status) ?: throw NullPointerException("Missing required view with ID: " + "tvCallStatus")
                val tvDescCall = view.findViewById<CustomTextView>(R.id.tv_desc_call) ?: throw NullPointerException("Missing required view with ID: " + "tvDescCall")
                val txtFirstDate = view.findViewById<CustomTextView>(R.id.txt_first_date) ?: throw NullPointerException("Missing required view with ID: " + "txtFirstDate")
                val vaAvatar = view.findViewById<ViewAvatar>(R.id.va_avatar) ?: throw NullPointerException("Missing required view with ID: " + "vaAvatar")
                val b = ConversationItemBinding(view as ConstraintLayout, ivCallAction, lnTopContent, tvAuthor, tvCallStatus, tvDescCall, txtFirstDate, vaAvatar)
                viewHolder = CallMissedViewHolder(b, this)
            }

            14 -> {
                val binding = ItemChatStickerSendBinding.inflate(layoutInflater, viewGroup, false)
                viewHolder = StickerSendViewHolder(binding, this)
            }
            15 -> {
                val binding = ItemChatStickerReceiveBinding.inflate(layoutInflater, viewGroup, false)
                viewHolder = StickerReceiveViewHolder(binding, this)

            }
            16 -> {

                val binding = LoadingRowBinding.inflate(layoutInflater, viewGroup, false)
                viewHolder = ChatBinderViewHolder(binding)
            }

            17 -> {
                val view = layoutInflater.inflate(R.layout.item_chat_notification, viewGroup, false)
                val avMember = view.findViewById<ViewAvatar>(R.id.av_member) ?: throw NullPointerException("Missing required view with ID: " + "avMember")
                // The two guidelines are taken as found, without the missing-view check the other
                // views of this layout get.
                val glLeft = view.findViewById<Guideline>(R.id.gl_left)
                val glRight = view.findViewById<Guideline>(R.id.gl_right)
                val imgGroup = view.findViewById<ImageViewRoundedSelectable>(R.id.img_group) ?: throw NullPointerException("Missing required view with ID: " + "imgGroup")
                val ivNoti = view.findViewById<ImageView>(R.id.iv_noti) ?: throw NullPointerException("Missing required view with ID: " + "ivNoti")
                val tvNote = view.findViewById<CustomTextView>(R.id.tv_note) ?: throw NullPointerException("Missing required view with ID: " + "tvNote")
                val tvTimeNotify = view.findViewById<CustomTextView>(R.id.tv_time_notify) ?: throw NullPointerException("Missing required view with ID: " + "tvTimeNotify")
                val tvViewDetail = view.findViewById<CustomTextView>(R.id.tv_view_detail) ?: throw NullPointerException("Missing required view with ID: " + "tvViewDetail")
                val txtNotification = view.findViewById<CustomTextView>(R.id.txt_notification) ?: throw NullPointerException("Missing required view with ID: " + "txtNotification")
                // The notification binding takes the inflated root as it is, without the
                // ConstraintLayout cast the call layouts use.
                val k = AvatarRowBinding(view, avMember, glLeft, glRight, imgGroup, ivNoti, tvNote, tvTimeNotify, tvViewDetail, txtNotification)
                viewHolder = ChatNotificationHolder(k, this)

            }
            18 -> {

                val binding = VotingRowBinding.inflate(layoutInflater, viewGroup, false)
                viewHolder = PollViewHolder(binding, this)

            }
            19 -> {

                // Inflates with a new LayoutInflater from the parent's context, the same context
                // the shared layoutInflater was created from.
                val binding = NameCardSendBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                viewHolder = NameCardSendViewHolder(binding, this)
            }
            20 -> {

                val binding = NameCardReceiveBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                viewHolder = NameCardReceiveViewHolder(binding, this)
            }
            else -> {
                // Unknown types fail here with the same exception as in onBindViewHolder.
                throw IllegalAccessException("unsupported item type")
            }
        }

        // Each holder class is typed for its own item. The unchecked cast lets all of them be
        // returned as BaseChatViewHolder<ChatDto>, and nothing is checked at run time.
        @Suppress("UNCHECKED_CAST")
        return viewHolder as BaseChatViewHolder<ChatDto>
    }

    /**
     * Cancels a slide-up or bounce animation still running on a row that leaves the window, so it
     * does not continue once the view is reused.
     */
    override fun onViewDetachedFromWindow(holder: BaseChatViewHolder<ChatDto>) {
        val chatMessageViewHolder: BaseChatViewHolder<ChatDto> = holder
        chatMessageViewHolder.itemView.clearAnimation()
    }

    /**
     * Starts the self-destruct timer of an own read message if needed and tells whether it has expired.
     */
    fun isTimerExpired(item: ChatDto): Boolean {
        // Only the user's own self-destruct message with a status of 3 or more can expire; any
        // other message returns false with no side effects. For example, expireTime 50,000,030 at
        // server second 50,000,030 leaves 0, which counts as expired.
        val message1 = (item as ChatContentBaseDto).message
        var expired = false
        if (message1.isSelfDestruct && message1.isMine() && message1.status >= 3) {
            val seenTime = message1.expireTime
            // The same threshold as in the type 2 bind: a value under 10,000,000 is treated as a
            // duration, rebased on server time and reported through onTimerExpired with false
            // before the comparison.
            if (seenTime < 10000000) {
                // turn the timer value into an absolute expire time in seconds
                message1.expireTime = (AppState.getServerTime() / 1000 + seenTime).toInt()
                onTimerExpired?.invoke(item, false)
            }
            if (message1.expireTime - AppState.getServerTime() / 1000 <= 0L) {
                expired = true
            }
        }
        return expired
    }

    /**
     * Places the item inside a run of messages from the same sender.
     * @return 0, 1, 2 or 3, which [applyItemMargins] turns into top and bottom margins
     */
    // The names the rows use for the group position and the row index.
    fun getItemGroupPosition(position: Int, item: ChatDto): Int = getGroupPosition(position, item)

    /**
     * Returns the item's index from indexOfItem, the same value that getItemAt(item) and
     * getItemPosition give.
     */
    fun getItemMargin(item: ChatDto): Int = indexOfItem(item)

    /**
     * Returns 0 for a message on its own, 1 for the first of a run from one sender, 2 for one
     * inside a run and 3 for the last. A run is adjacent content items with the same senderId and
     * isMine, and a neighbour that shows its time label breaks it. Three quick messages from one
     * sender get 1, 2, 3; if the middle one came 40 minutes after the first, the first gets 0 and
     * the middle one 1.
     */
    fun getGroupPosition(position: Int, item: ChatDto): Int {
        val itemCount = items!!.size
        val currentItem = (item as ChatContentBaseDto).message
        // Whether this message shows its own time label, which starts a new time block.
        val hasSignificantGap = shouldShowTime(position, currentItem)

        val prevPosition = position - 1

        // Whether the neighbours come from the same sender
        val previousRel: Boolean
        val nextRel: Boolean
        val nextHasSignificantGap: Boolean

        // Four cases, by which neighbours exist: both, only the previous, only the next, or
        // neither.
        if (prevPosition >= 0 && position + 1 < itemCount) {
            val nextItem = items!![position + 1]
            val prevItem = items!![prevPosition]

            // Rows of type 16 or 17 never join a run. Any other type is cast to
            // ChatContentBaseDto, so such an item must carry a message.
            nextRel = if (nextItem.getViewType() != 17 && nextItem.getViewType() != 16) {
                val nextDto = (nextItem as ChatContentBaseDto).message
                currentItem.senderId == nextDto.senderId && currentItem.isMine() == nextDto.isMine()
            } else false

            previousRel = if (prevItem.getViewType() != 17 && prevItem.getViewType() != 16) {
                val prevDto = (prevItem as ChatContentBaseDto).message
                currentItem.senderId == prevDto.senderId && currentItem.isMine() == prevDto.isMine()
            } else false
            // The gap before the next message is measured only when that item is a
            // ChatContentBaseDto; otherwise it counts as no gap.
            nextHasSignificantGap = nextItem is ChatContentBaseDto && shouldShowTime(position + 1, nextItem.message)
        } else if (prevPosition >= 0) {
            val prevItem = items!![prevPosition]

            previousRel = if (prevItem.getViewType() != 17 && prevItem.getViewType() != 16) {
                val prevDto = (prevItem as ChatContentBaseDto).message
                prevDto.senderId == currentItem.senderId && currentItem.isMine() == prevDto.isMine()
            } else false
            nextHasSignificantGap = false
            nextRel = false
        } else if (position + 1 < itemCount) {
            val nextItem = items!![position + 1]

            nextRel = if (nextItem.getViewType() != 17 && nextItem.getViewType() != 16) {
                val nextDto = (nextItem as ChatContentBaseDto).message
                nextDto.senderId == currentItem.senderId && currentItem.isMine() == nextDto.isMine()
            } else false

            nextHasSignificantGap = nextItem is ChatContentBaseDto && shouldShowTime(position + 1, nextItem.message)
            previousRel = false
        } else {
            nextHasSignificantGap = false
            previousRel = false
            nextRel = false
        }

        // Inside a run: gaps on both sides leave the message on its own (0). With no gap after it,
        // the message starts a run (1) if a gap comes before it, or sits inside one (2) if not. A
        // gap only after it falls through to 3.
        if (nextRel && previousRel) {
            // Middle item in a group
            if (nextHasSignificantGap && hasSignificantGap) {
                return 0
            }
            if (!nextHasSignificantGap) {
                return if (hasSignificantGap) 1 else 2
            }
        } else {
            // Only the next message is related: this one starts a run, unless the next one opens a
            // new time block, which leaves this one on its own.
            if (nextRel) {
                // Head of a group
                return if (nextHasSignificantGap) 0 else 1
            }
            // Only the previous message is related, or neither is. A gap before this message, or
            // no related previous message, leaves it on its own (0); otherwise it ends the run
            // (3).
            if (!previousRel || hasSignificantGap) {
                return 0
            }
        }
        return 3
    }

    /**
     * A message shows its time when it is the first one or comes at least 30 minutes after the previous message.
     */
    fun shouldShowTime(i: Int, curDto: Messages): Boolean {
        // A negative messageId never shows the label. The 30-minute boundary is inclusive: 29
        // minutes 59 seconds after the previous message hides the label, 30 minutes shows it. A
        // previous item that is not a ChatContentBaseDto hides it, and position 0 always shows it.
        if (curDto.messageId < 0L) {
            return false
        }
        val curDate = Date(curDto.createdAt)
        if (i > 0) {
            val previous = items!![i - 1]
            if (previous !is ChatContentBaseDto) {
                return false
            }
            val prevDate = Date(previous.message.createdAt)
            val diff = curDate.time - prevDate.time
            val maxDiffMinute = TimeUnit.MINUTES.toMillis(30L)
            if (diff < maxDiffMinute) {
                return false
            }
        }
        return true
    }

    /**
     * Finds the position of a specific chat item in the adapter's item collection
     * @param item The chat item to find
     * @return The position of the item in the collection
     */
    fun getItemAt(item: ChatDto): Int {
        return indexOfItem(item)
    }

    // The form the poll row uses: the item at a position, null when out of range.
    fun getItemAt(position: Int): ChatDto? = getItem(position)

    /**
     * Applies top and bottom margins to a chat item view based on its grouping position
     *
     * @param position The position of the item
     * @param item The chat item to apply margins to
     * @param itemView The view to apply margins to
     */
    fun applyItemMargins(position: Int, item: ChatDto, itemView: View) {
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        val margin = getGroupPosition(position, item)
        // Margins in dp: 0 gives 6 top and 6 bottom, 1 gives 6 and 2, 2 gives 2 and 2, and 3 gives
        // 2 and 6. Two neighbours in one run end up 4dp apart, and separate runs 12dp apart.
        when (margin) {
            0 -> {
                layoutParams.topMargin = ViewUtils.dpToPx(context, 6)
                layoutParams.bottomMargin = ViewUtils.dpToPx(context, 6)
            }
            1 -> {
                layoutParams.topMargin = ViewUtils.dpToPx(context, 6)
                layoutParams.bottomMargin = ViewUtils.dpToPx(context, 2)
            }
            2 -> {
                layoutParams.topMargin = ViewUtils.dpToPx(context, 2)
                layoutParams.bottomMargin = ViewUtils.dpToPx(context, 2)
            }
            3 -> {
                layoutParams.topMargin = ViewUtils.dpToPx(context, 2)
                layoutParams.bottomMargin = ViewUtils.dpToPx(context, 6)
            }
        }

        // Reassigning the params and requesting layout makes the new margins apply even when the
        // holder is rebound in place.
        itemView.layoutParams = layoutParams
        itemView.requestLayout()

    }

    /**
     * Gives the view an animated background matching the message and plays it with a bounce.
     */
    fun playHighlightAnimation(view: View, curDto: Messages) {
        // Whichever drawable is chosen must be an AnimationDrawable, since the background is cast
        // to one below and any other drawable throws ClassCastException.
        val isOwer = curDto.isMine()
        val type = curDto.type
        val subType = curDto.subType
        // Taken only for type 9 with a subType other than 15, 17 and 18; type 9 with one of those
        // subTypes falls through to the reply animation chosen by ownership.
        if (type == 9 && (type != 9 || (subType != 18 && subType != 17 && subType != 15))) {
            view.setBackgroundResource(R.drawable.animation_transparent)
        } else {
            when (curDto.type) {
                12 -> view.setBackgroundResource(R.drawable.chat_pin_poll_effect)
                13, 14 -> {
                    // Types 13 and 14 use the name card animation, except for subType 15, which
                    // gets the reply animation instead.
                    if (curDto.subType != 15) {
                        view.setBackgroundResource(if (isOwer) R.drawable.chat_my_name_card_animation_list else R.drawable.chat_other_name_card_animation_list)
                    } else {
                        if (!isOwer)
                            view.setBackgroundResource(R.drawable.chat_reply_other_msg_animation_list)
                        else
                            view.setBackgroundResource(R.drawable.chat_reply_my_msg_animation_list)
                    }
                }
                else -> if (!isOwer)
                    view.setBackgroundResource(R.drawable.chat_reply_other_msg_animation_list)
                else
                    view.setBackgroundResource(R.drawable.chat_reply_my_msg_animation_list)
            }
        }

        val animationDrawable = view.background as AnimationDrawable
        val loadAnim = AnimationUtils.loadAnimation(view.context, R.anim.bounce_animation)
        view.startAnimation(loadAnim)
        val handler = Handler(Looper.getMainLooper())
        // clearViewAnimation ends the bounce after 200 ms, however long the bounce resource runs;
        // the background frame animation, started just after, keeps going.
        handler.postDelayed({ clearViewAnimation(view) }, 200L)
        animationDrawable.start()
    }

    /**
     * Partial bind. Only the first payload is read, and it must be a Bundle. message_type 11
     * updates playback on document rows, and animation_bound flashes the row. getChangePayload
     * rebinds the parts named by the other keys; otherwise an int code in the bundle picks a
     * narrow update, and a missing code falls back to the base bind.
     */
    override fun onBindViewHolder(
        holder: BaseChatViewHolder<ChatDto>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no items, nothing is bound, not even a full bind.
        if (items!!.size == 0) {
            return
        }

        // No payload means a full bind, done through the base class's three-argument version.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only payloads[0] is read. RecyclerView may pass several merged payloads, and the
            // rest are ignored; a first payload that is not a Bundle throws ClassCastException.
            val bundle = payloads[0] as Bundle
            // Playback payloads reach only types 9 and 10; every other row ignores them.
            if (bundle.getInt("message_type") == 11) {
                // Document rows receive the play state together with pendingMessage and the whole
                // bundle.
                val type = bundle.getSerializable("playback") as Messages.PlayState
                when (this.getItemViewType(position)) {
                    9 -> {
                        (holder as DocumentSendViewHolder).updatePlayback(
                            type, pendingMessage, bundle
                        )
                    }
                    10 -> {
                        (holder as DocumentReceiveViewHolder).updatePlayback(
                            type, pendingMessage, bundle
                        )
                    }
                }
            } else {
                val isAnimationBound = bundle.getBoolean("animation_bound")
                // searchKey defaults to an empty string, which skips the search marks; types 9,
                // 10, 14, 15 and 18 to 20 never apply them.
                val searchKey = bundle.getString("searchKey", "")
                if (isAnimationBound) {
                    // The item travels serialized in the bundle. Anything that is not a
                    // ChatContentBaseDto ends the update without touching the row.
                    val payloadDto = bundle.getSerializable("A6Y6U")
                    if (payloadDto !is ChatContentBaseDto) {
                        return
                    }
                    // The flashed view differs by layout: lnTopContent for most types, lnImage for
                    // media, ctlTopContent for polls and the shared contact block for name cards.
                    // Types 11, 12, 13, 16 and 17 do not flash.
                    when (this.getItemViewType(position)) {
                        1 -> {
                            val viewHolder = holder as MessageViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.lnTopContent, dto)
                            if (searchKey.isNotEmpty()) {
                                viewHolder.highlightSearch(searchKey)
                            }
                        }
                        2 -> {
                            val viewHolder = holder as TextReceiveViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.lnTopContent, dto)
                            if (searchKey.isNotEmpty()) {
                                viewHolder.highlightSearch(searchKey)
                            }
                        }
                        3 -> {
                            val viewHolder = holder as MediaSendViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.lnImage, dto)
                            if (searchKey.isNotEmpty()) {
                                viewHolder.highlightSearch(searchKey)
                            }
                        }
                        4 -> {
                            val viewHolder = holder as MediaReceiveViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.lnImage, dto)
                            if (searchKey.isNotEmpty()) {
                                viewHolder.highlightSearch(searchKey)
                            }
                        }
                        5 -> {
                            val viewHolder = holder as OwnMessageViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.lnTopContent, dto)
                            if (searchKey.isNotEmpty()) {
                                viewHolder.highlightSearch(searchKey)
                            }
                        }
                        6 -> {
                            val viewHolder = holder as TextReplyReceiveViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.lnTopContent, dto)
                            if (searchKey.isNotEmpty()) {
                                viewHolder.highlightSearch(searchKey)
                            }
                        }
                        7 -> {
                            val viewHolder = holder as ChatMessageViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.lnTopContent, dto)
                            if (searchKey.isNotEmpty()) {
                                viewHolder.highlightSearch(searchKey)
                            }
                        }
                        8 -> {
                            val viewHolder = holder as MediaReplyReceiveViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.lnTopContent, dto)
                            if (searchKey.isNotEmpty()) {
                                viewHolder.highlightSearch(searchKey)
                            }
                        }
                        9 -> {
                            val viewHolder = holder as DocumentSendViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.lnTopContent, dto)

                        }
                        10 -> {
                            val viewHolder = holder as DocumentReceiveViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.lnTopContent, dto)

                        }
                        14 -> {
                            val viewHolder = holder as StickerSendViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.lnTopContent, dto)
                        }
                        15 -> {
                            val viewHolder = holder as StickerReceiveViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.lnTopContent, dto)
                        }
                        // Polls flash ctlTopContent and get no search marks.
                        18 -> {
                            val viewHolder = holder as PollViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.ctlTopContent, dto)
                        }
                        // The sent name card flashes the root of its shared contact block, while
                        // the received one flashes the block itself.
                        19 -> {
                            val viewHolder = holder as NameCardSendViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.llShareContactMessage.root, dto)
                        }
                        20 -> {
                            val viewHolder = holder as NameCardReceiveViewHolder
                            val dto = payloadDto.message
                            viewHolder.adapter.playHighlightAnimation(viewHolder.binding.llShareContactMessage, dto)
                        }
                    }
                } else {
                    // A field-level change set: the bundle must hold getChangePayload plus at
                    // least one other key. Each key present triggers its own rebind, and a key
                    // with no matching view type does nothing.
                    if (bundle.getString("getChangePayload") != null) {
                        if (bundle.keySet().size > 1) {
                            val payloadDto = bundle.getSerializable("A6Y6U")
                            if (payloadDto !is ChatContentBaseDto) {
                                return
                            }
                            // Keys are handled in keySet order, which Bundle does not define, so a
                            // type key that causes a full rebind may run before or after the part
                            // updates in the same bundle.
                            for (key in bundle.keySet()) {
                                // A type change rebinds the whole row through holder.rebind.
                                if (key == "type") {
                                    holder.rebind(position)
                                }
                                // Content is rebound only for types 1 to 8.
                                if (key == "body") {
                                    when (this.getItemViewType(position)) {
                                        1 -> (holder as MessageViewHolder).bindContent(payloadDto, markwon)
                                        2 -> (holder as TextReceiveViewHolder).bindContent(payloadDto, markwon)
                                        3 -> (holder as MediaSendViewHolder).bindContent(payloadDto, markwon)
                                        4 -> (holder as MediaReceiveViewHolder).bindContent(payloadDto, markwon)
                                        5 -> (holder as OwnMessageViewHolder).bindContent(payloadDto, markwon)
                                        6 -> (holder as TextReplyReceiveViewHolder).bindContent(payloadDto, markwon)
                                        7 -> (holder as ChatMessageViewHolder).bindContent(payloadDto, markwon)
                                        8 -> (holder as MediaReplyReceiveViewHolder).bindContent(payloadDto, markwon)
                                    }

                                }
                                // Status is rebound for types 1, 3, 4, 5, 7, 9, 14 and 19.
                                if (key == "status") {
                                    when (this.getItemViewType(position)) {
                                        1 -> (holder as MessageViewHolder).bindStatus(payloadDto)
                                        7 -> (holder as ChatMessageViewHolder).bindStatus(payloadDto)
                                        9 -> (holder as DocumentSendViewHolder).bindStatus(payloadDto)
                                        14 -> (holder as StickerSendViewHolder).bindStatus(payloadDto)
                                        19 -> (holder as NameCardSendViewHolder).bindStatus(payloadDto)
                                        3 -> (holder as MediaSendViewHolder).bindStatus(payloadDto)
                                        4 -> (holder as MediaReceiveViewHolder).bindStatus(payloadDto)
                                        5 -> (holder as OwnMessageViewHolder).bindStatus(payloadDto)
                                    }

                                }
                                // Reactions are rebound for every type except 11, 12, 13, 16, 17
                                // and 18.
                                if (key == "reaction") {
                                    when (this.getItemViewType(position)) {
                                        14 -> (holder as StickerSendViewHolder).bindReaction(payloadDto)
                                        15 -> (holder as StickerReceiveViewHolder).bindReaction(payloadDto)
                                        19 -> (holder as NameCardSendViewHolder).bindReaction(payloadDto)
                                        20 -> (holder as NameCardReceiveViewHolder).bindReaction(payloadDto)
                                        1 -> (holder as MessageViewHolder).bindReaction(payloadDto)
                                        2 -> (holder as TextReceiveViewHolder).bindReaction(payloadDto)
                                        3 -> (holder as MediaSendViewHolder).bindReaction(payloadDto)
                                        4 -> (holder as MediaReceiveViewHolder).bindReaction(payloadDto)
                                        5 -> (holder as OwnMessageViewHolder).bindReaction(payloadDto)
                                        6 -> (holder as TextReplyReceiveViewHolder).bindReaction(payloadDto)
                                        7 -> (holder as ChatMessageViewHolder).bindReaction(payloadDto)
                                        8 -> (holder as MediaReplyReceiveViewHolder).bindReaction(payloadDto)
                                        9 -> (holder as DocumentSendViewHolder).bindReaction(payloadDto)
                                        10 -> (holder as DocumentReceiveViewHolder).bindReaction(payloadDto)
                                    }

                                }
                                // A file status change resets document progress to 0.
                                if (key == "status_file") {
                                    when (this.getItemViewType(position)) {
                                        9 -> (holder as DocumentSendViewHolder).updateProgress(payloadDto, 0)
                                        10 -> (holder as DocumentReceiveViewHolder).updateProgress(payloadDto, 0)
                                    }
                                }
                                // Group avatar changes apply only to type 17 rows.
                                if (key == "change_avatar_group" && this.getItemViewType(position) == 17) {
                                    (holder as ChatNotificationHolder).updateGroupAvatar(payloadDto)
                                }
                                // Contact info changes apply to the name cards, types 19 and 20,
                                // and use the adapter's context.
                                if (key == "change_contact_info") {
                                    if (this.getItemViewType(position) == 19) {
                                        (holder as NameCardSendViewHolder).updateContactInfo(context, payloadDto)
                                    }
                                    if (this.getItemViewType(position) == 20) {
                                        (holder as NameCardReceiveViewHolder).updateContactInfo(context, payloadDto)
                                    }
                                }
                                // A poll change rebinds the whole poll row from items at this
                                // position.
                                if (key == "poll") {
                                    val pollHolder = holder as PollViewHolder
                                    pollHolder.bind(position, items!![position])
                                }
                            }
                        }
                    } else {
                        // The code defaults to -1 when absent, and any negative code falls back to
                        // the base bind.
                        val percentValue = bundle.getInt("B2HSS", -1)
                        if (percentValue < 0) {
                            super.onBindViewHolder(holder, position, payloads)
                        } else {
                            when (percentValue) {
                                // Codes 3 and 4 rebind the status of types 1, 3, 5, 7, 9, 14 and
                                // 19.
                                3, 4 -> {
                                    val payloadDto = bundle.getSerializable("A6Y6U")
                                    if (payloadDto !is ChatContentBaseDto) {
                                        return
                                    }
                                    when (getItemViewType(position)) {
                                        1 -> (holder as MessageViewHolder).bindStatus(payloadDto)
                                        3 -> (holder as MediaSendViewHolder).bindStatus(payloadDto)
                                        5 -> (holder as OwnMessageViewHolder).bindStatus(payloadDto)
                                        7 -> (holder as ChatMessageViewHolder).bindStatus(payloadDto)
                                        9 -> (holder as DocumentSendViewHolder).bindStatus(payloadDto)
                                        14 -> (holder as StickerSendViewHolder).bindStatus(payloadDto)
                                        19 -> (holder as NameCardSendViewHolder).bindStatus(payloadDto)
                                    }

                                }
                                // Code 10 rebinds status, read status and seen avatars for the
                                // same types, except that type 19 gets only its status.
                                10 -> {
                                    val payloadDto = bundle.getSerializable("A6Y6U")
                                    if (payloadDto !is ChatContentBaseDto) {
                                        return
                                    }
                                    when (getItemViewType(position)) {
                                        1 -> {
                                            val viewHolder = holder as MessageViewHolder
                                            viewHolder.bindStatus(payloadDto)
                                            viewHolder.bindReadStatus(payloadDto)
                                            viewHolder.bindSeenAvatars(payloadDto)
                                        }
                                        3 -> {
                                            val viewHolder = holder as MediaSendViewHolder
                                            viewHolder.bindStatus(payloadDto)
                                            viewHolder.bindReadStatus(payloadDto)
                                            viewHolder.bindSeenAvatars(payloadDto)

                                        }
                                        5 -> {
                                            val viewHolder = holder as OwnMessageViewHolder
                                            viewHolder.bindStatus(payloadDto)
                                            viewHolder.bindReadStatus(payloadDto)
                                            viewHolder.bindSeenAvatars(payloadDto)
                                        }
                                        7 -> {
                                            val viewHolder = holder as ChatMessageViewHolder
                                            viewHolder.bindStatus(payloadDto)
                                            viewHolder.bindReadStatus(payloadDto)
                                            viewHolder.bindSeenAvatars(payloadDto)
                                        }
                                        9 -> {
                                            val viewHolder = holder as DocumentSendViewHolder
                                            viewHolder.bindStatus(payloadDto)
                                            viewHolder.bindReadStatus(payloadDto)
                                            viewHolder.bindSeenAvatars(payloadDto)
                                        }
                                        14 -> {
                                            val viewHolder = holder as StickerSendViewHolder
                                            viewHolder.bindStatus(payloadDto)
                                            viewHolder.bindReadStatus(payloadDto)
                                            viewHolder.bindSeenAvatars(payloadDto)
                                        }
                                        19 -> {
                                            val viewHolder = holder as NameCardSendViewHolder
                                            viewHolder.bindStatus(payloadDto)
                                        }
                                    }
                                }
                                // Code 45 rebinds reactions. For types 2, 4, 6, 8, 10, 15 and 20,
                                // it also scrolls the reaction list to the index sent in the
                                // bundle, posted 100 ms later so that the rebind has been applied
                                // first.
                                45 -> {
                                    val payloadDto = bundle.getSerializable("A6Y6U")
                                    // The reaction index defaults to 0 when absent.
                                    val indexOfReaction = bundle.getInt("OC5SJ")
                                    if (payloadDto !is ChatContentBaseDto) {
                                        return
                                    }
                                    when (getItemViewType(position)) {
                                        14 -> (holder as StickerSendViewHolder).bindReaction(payloadDto)
                                        15 -> {
                                            val viewHolder = holder as StickerReceiveViewHolder
                                            viewHolder.bindReaction(payloadDto)
                                            viewHolder.binding.rvReaction.postDelayed({ StickerReceiveViewHolder.scrollReaction(viewHolder, indexOfReaction) }, 100L)
                                        }
                                        19 -> (holder as NameCardSendViewHolder).bindReaction(payloadDto)
                                        20 -> {
                                            val viewHolder = holder as NameCardReceiveViewHolder
                                            viewHolder.bindReaction(payloadDto)
                                            viewHolder.binding.rvReaction.postDelayed({ NameCardReceiveViewHolder.scrollReaction(viewHolder, indexOfReaction) }, 100L)
                                        }
                                        1 -> (holder as MessageViewHolder).bindReaction(payloadDto)
                                        2 -> {
                                            val viewHolder = holder as TextReceiveViewHolder
                                            viewHolder.bindReaction(payloadDto)
                                            viewHolder.binding.rvReaction.postDelayed({ TextReceiveViewHolder.scrollReaction(viewHolder, indexOfReaction) }, 100L)
                                        }
                                        3 -> (holder as MediaSendViewHolder).bindReaction(payloadDto)
                                        4 -> {
                                            val viewHolder = holder as MediaReceiveViewHolder
                                            viewHolder.bindReaction(payloadDto)
                                            viewHolder.binding.rvReaction.postDelayed({ MediaReceiveViewHolder.scrollReaction(viewHolder, indexOfReaction) }, 100L)

                                        }
                                        5 -> (holder as OwnMessageViewHolder).bindReaction(payloadDto)
                                        6 -> {
                                            val viewHolder = holder as TextReplyReceiveViewHolder
                                            viewHolder.bindReaction(payloadDto)
                                            viewHolder.binding.rvReaction.postDelayed({ TextReplyReceiveViewHolder.scrollReaction(viewHolder, indexOfReaction) }, 100L)
                                        }
                                        7 -> (holder as ChatMessageViewHolder).bindReaction(payloadDto)
                                        8 -> {
                                            val viewHolder = holder as MediaReplyReceiveViewHolder
                                            viewHolder.bindReaction(payloadDto)
                                            viewHolder.binding.rvReaction.postDelayed({ MediaReplyReceiveViewHolder.scrollReaction(viewHolder, indexOfReaction) }, 100L)
                                        }
                                        9 -> (holder as DocumentSendViewHolder).bindReaction(payloadDto)
                                        10 -> {
                                            val viewHolder = holder as DocumentReceiveViewHolder
                                            viewHolder.bindReaction(payloadDto)
                                            viewHolder.binding.rvReaction.postDelayed({ DocumentReceiveViewHolder.scrollReaction(viewHolder, indexOfReaction) }, 100L)
                                        }
                                    }
                                }
                                // Code 11 carries progress: a percent and, for media, the file
                                // whose entry in the inner file list should change.
                                11 -> {
                                    var index = 0
                                    // The percent defaults to -1 when absent and is passed on as
                                    // it is.
                                    val percent = bundle.getInt("SKYAO", -1)
                                    val payloadDto = bundle.getSerializable("A6Y6U")
                                    if (payloadDto !is ChatContentBaseDto) {
                                        return
                                    }
                                    when (getItemViewType(position)) {
                                        3 -> {
                                            val parcelable = bundle.getParcelable<RecentFile>("CE81Q")
                                            if (parcelable != null) {
                                                val viewHolder = holder as MediaSendViewHolder
                                                val files = (payloadDto as MediaSendDto).files
                                                // Each media progress update reaches the inner file
                                                // row in its own Bundle, used as that adapter's
                                                // payload.
                                                val map = Bundle()
                                                map.putInt("percent", percent)
                                                val size = files.size
                                                // Linear search for the file by recentFile.id. With
                                                // ids a, b, c and b sent, the index is 1; an id not
                                                // in the list gives -1, which skips the update.
                                                while (true) {
                                                    if (index >= size) {
                                                        index = -1
                                                        break
                                                    }
                                                    if (files[index].recentFile.id == parcelable.id) {
                                                        break
                                                    }
                                                    index++
                                                }
                                                val status = parcelable.status
                                                // Status and index are added only for file status 3
                                                // or 8; the received-media branch below never adds
                                                // them.
                                                if (status == 3 || status == 8) {
                                                    map.putInt("status", parcelable.status)
                                                    map.putInt("index", index)
                                                }
                                                if (index > -1) {
                                                    map.putParcelable("A6Y6R", files[index])
                                                    viewHolder.getFileAdapter().notifyItemChanged(index, map)
                                                }
                                            }
                                        }
                                        // Received media passes only the percent and the file.
                                        4 -> {
                                            val parcelable = bundle.getParcelable<RecentFile>("CE81Q")
                                            if (parcelable != null) {
                                                val viewHolder = holder as MediaReceiveViewHolder
                                                val files = (payloadDto as MediaReceiveDto).files
                                                val map = Bundle()
                                                map.putInt("percent", percent)
                                                val size = files.size
                                                while (true) {
                                                    if (index >= size) {
                                                        index = -1
                                                        break
                                                    }
                                                    if (files[index].recentFile.id == parcelable.id) {
                                                        break
                                                    }
                                                    index++
                                                }
                                                if (index > -1) {
                                                    map.putParcelable("A6Y6R", files[index])
                                                    viewHolder.getFileAdapter().notifyItemChanged(index, map)
                                                }
                                            }
                                        }
                                        // Document rows take the percent directly.
                                        9 -> (holder as DocumentSendViewHolder).updateProgress(payloadDto, percent)
                                        10 -> (holder as DocumentReceiveViewHolder).updateProgress(payloadDto, percent)
                                    }

                                }
                                // Code 16 replaces the inner file list of a sent media row and
                                // resets sent-document progress to 0.
                                16 -> {
                                    val payloadDto = bundle.getSerializable("A6Y6U")
                                    if (payloadDto !is ChatContentBaseDto) {
                                        return
                                    }
                                    when (getItemViewType(position)) {
                                        3 -> {
                                            val viewHolder = holder as MediaSendViewHolder
                                            val files = (payloadDto as MediaSendDto).files
                                            val fileAdapter = viewHolder.getFileAdapter()
                                            // The files are copied before the clear, so even if
                                            // the adapter's list were the same object as files,
                                            // the copy would still hold every entry.
                                            val list = ArrayList(files)
                                            fileAdapter.items.clear()
                                            fileAdapter.items.addAll(list)
                                            fileAdapter.notifyDataSetChanged()
                                        }
                                        // Sent documents only reset their progress to 0.
                                        9 -> (holder as DocumentSendViewHolder).updateProgress(payloadDto, 0)
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Lets callers test the lateinit selection without triggering
     * UninitializedPropertyAccessException.
     */
    fun hasChatDtoSelected(): Boolean {
        return this::chatDtoSelected.isInitialized
    }

    // The names the rows and the screen use for the adapter's state and helpers.
    fun getChatDtoSelected(): ChatDto = chatDtoSelected

    /**
     * The message whose playback state is sent to document rows; the same value as playingMessage.
     */
    val messageAudioSelect: Messages
        get() = pendingMessage

    var isMultiSelectMode: Boolean
        get() = selectionMode
        set(value) { selectionMode = value }

    val devBuild: Boolean
        get() = isDevBuild

    /**
     * True exactly when isDevBuild is false, which matches when the inline binds set up
     * LinkHelper.
     */
    val isClickableTextEnabled: Boolean
        get() = !isDevBuild

    val maxContentWidth: Int
        get() = contentMaxWidth

    val senderNameWidth: Int
        get() = contentWidth

    fun shouldShowDate(position: Int, message: Messages): Boolean = shouldShowTime(position, message)

    fun getPositionInGroup(position: Int, item: ChatDto): Int = getGroupPosition(position, item)

    fun getItemPosition(item: ChatDto): Int = getItemAt(item)

    fun isSelfDestructExpired(item: ChatDto): Boolean = isTimerExpired(item)

    /**
     * Returns isValidPosition for the position; unlike the item overload, it does not look at any
     * timer.
     */
    fun isSelfDestructExpired(position: Int): Boolean = isValidPosition(position)

    fun notifyFileSelection(item: ChatContentBaseDto, fileList: List<ItemFileDto>) = toggleSelectionFiles(item, fileList)

    fun applyTextLayout(chatDto: ChatDto, top: ViewGroup, content: TextView) = applyTopContentWidth(chatDto, top, content)

    fun bindItemView(position: Int, item: ChatDto, itemView: View) = applyItemMargins(position, item, itemView)

    fun setScreenWidth(screenWidth: Int) = updateWidths(screenWidth)

    // Set by the chat fragment (BaseFragmentKtx).
    @JvmField
    var markdownRenderer: Markwon? = null

    /**
     * The explicit getter that the renamed markwon property makes room for; it throws the same way
     * while markdownRenderer is null.
     */
    fun getMarkwon(): Markwon = markwon

    /**
     * clickItemListener and the listeners below are read-only aliases of the handler properties
     * above and return the same lambdas.
     */
    val clickItemListener: ((ChatDto) -> Unit)?
        get() = onItemMenuClick
    val infoClickListener: (() -> Unit)?
        get() = onClearAction
    val itemViewClickListener: ((ChatDto, View) -> Unit)?
        get() = onItemViewClick
    val messageAvatarClickListener: ((ChatDto, View) -> Unit)?
        get() = onAvatarClick
    val messageLongClickListener: ((ChatDto) -> Unit)?
        get() = onMessageLongClick
    val urlClickListener: ((String) -> Unit)?
        get() = onUrlClick

    fun hasChatVoiceDtoSelected(): Boolean {
        return this::chatVoiceDtoSelected.isInitialized
    }

    // The names the screen uses for the voice message being played and its row.
    fun getChatVoiceDtoSelected(): ChatDto = chatVoiceDtoSelected

    /**
     * This override and setPlayingItem assign the same field, so the two setters are
     * interchangeable.
     */
    override fun setChatVoiceDtoSelected(dto: ChatDto) {
        chatVoiceDtoSelected = dto
    }

    fun getPlayingItem(): ChatDto = chatVoiceDtoSelected

    fun setPlayingItem(dto: ChatDto) {
        chatVoiceDtoSelected = dto
    }

    /**
     * True once a voice item has been assigned. It cannot become false again, because a lateinit
     * property cannot be unset.
     */
    fun isPlaying(): Boolean = hasChatVoiceDtoSelected()

    val playingMessage: Messages
        get() = pendingMessage

    /**
     * The message set here is the one that playback payloads pass to document rows.
     */
    fun setPlayingMessage(message: Messages) {
        pendingMessage = message
    }

    /** Set once the screen has handed a message to the service for sending. */
    var isSending: Boolean = false

    fun setItem(index: Int, item: ChatDto) = updateItem(index, item)

    /** The screen is paused: the self-destruct countdowns stop; the next bind starts them again. */
    fun dispatchPause() {
        countdownAnimator?.cancelAll()
    }

    /**
     * Updates view widths for the adapter
     * Should be called when screen dimensions change
     */
    fun updateWidths(screenWidth: Int) {
        // A 1080-pixel screen gives bubbleWidth 918 and contentMaxWidth 756; at 3 pixels per dp,
        // contentWidth is 756 - 96 = 660. toInt truncates fractions, and rows already bound keep
        // their old widths until they are rebound.
        val width = screenWidth.toFloat()
        bubbleWidth = (0.85f * width).toInt()
        contentMaxWidth = (width * 0.7f).toInt()
        // 32dp less than the content width
        contentWidth = contentMaxWidth - ViewUtils.toPx(32.0f)
    }

    /**
     * Selects or unselects the item while in selection mode.
     * @return false when selection mode is off
     */
    /** A row tapped in selection mode (the row listeners' name): its selection is toggled. */
    fun onItemClick(item: ChatContentBaseDto) {
        toggleSelection(item)
    }

    /**
     * Returns false only when selection mode is off; in selection mode it returns true whether or
     * not the item changed. Files decide eligibility only for content types 3, 4, 9 and 10, read
     * from contentType rather than from the view type.
     */
    fun toggleSelection(item: ChatContentBaseDto): Boolean {
        val curDto = item.message
        if (!this.selectionMode) {
            return false
        }
        var files: List<ItemFileDto> = ArrayList()
        val isFileDto: Boolean
        when (item.contentType) {
            3 -> {
                files = (item as MediaSendDto).files
                isFileDto = true
            }
            4 -> {
                files = (item as MediaReceiveDto).files
                isFileDto = true
            }
            9 -> {
                files = (item as DocumentSendDto).files
                isFileDto = true
            }
            10 -> {
                files = (item as FileContactDto).files
                isFileDto = true
            }
            else -> isFileDto = false
        }
        // Not selectable: self-destruct messages, subType 15, and file items that have a playable
        // file or no files at all.
        if (!curDto.isSelfDestruct && curDto.subType != 15 && (!isFileDto || !this.hasPlayableFile(files))) {
            val type = curDto.type
            // Message types 9, 10 and 11 are left unchanged unless their subType is 17 or 18, and
            // the call still reports true.
            if (type == 11 || type == 10 || type == 9) {
                if (curDto.subType != 17 && curDto.subType != 18) {
                    return true
                }
            }
            // A status of 1 or 2 also leaves the selection unchanged.
            val status = curDto.status
            if (status != 2 && status != 1) {
                if (!curDto.isSelected) {
                    curDto.isSelected = true
                    onItemSelected?.invoke(item)
                } else {
                    curDto.isSelected = false
                    onItemUnselected?.invoke(item)
                }
                // The handler runs before the row is rebound, and the row is located again through
                // indexOfItem rather than a stored position.
                notifyItemChanged(indexOfItem(item))
            }
        }
        return true
    }

    /**
     * An empty list counts as playable; otherwise any file in status 7 or 11 makes the result
     * true. For example, statuses 5 and 7 give true, while 5 and 6 give false.
     */
    fun hasPlayableFile(filesDto: List<ItemFileDto>): Boolean {
        if (filesDto.size == 0) return true
        for (item in filesDto) {
            val status = item.recentFile.status
            if (status == 7 || status == 11) {
                return true
            }
        }
        return false
    }

    /**
     * Where getItemAt(position) gives null, this cast throws instead of returning null.
     */
    fun getItemAtPosition(position: Int): ChatDto {
        return getItem(position) as ChatDto
    }

    /**
     * Does nothing if any file is already in AppConfig.uploadingFileIds. Otherwise only the first
     * file moves from status 5 to 6, reported through onRecentFileStatusChanged, and then the
     * whole list goes to exactly one of onLargeFilesAvailable or onMediaFilesAvailable.
     */
    fun toggleSelectionFiles(item: ChatContentBaseDto, fileList: List<ItemFileDto>) {
        // Skip when one of the files is already in the upload list
        var notUploading = true
        for (dto in fileList) {
            if (AppConfig.uploadingFileIds.contains(dto.recentFile.id)) {
                notUploading = false
                break
            }
        }
        // A single file already uploading cancels the whole call, including the status change
        // below.
        if (!notUploading) return

        // Files of 50 MB and more waiting to be sent
        val hasLargeFiles = fileList.any {
            // A status 5 file of size 60,000,000 gives 60 and counts as large; the same file at
            // status 6 does not count at all.
            it.recentFile.status == 5 && it.recentFile.size / 1E06F >= 50.0F
        }

        if (fileList.size > 0) {
            val firstSmallFile = fileList[0].recentFile
            // The first file is moved even when it is the large one. An empty list skips this step
            // but still reaches onMediaFilesAvailable with no files.
            if (firstSmallFile.status == 5) {
                firstSmallFile.status = 6
                onRecentFileStatusChanged?.invoke(firstSmallFile)
            }
        }
        // One large file sends the whole list to onLargeFilesAvailable. Otherwise it goes to
        // onMediaFilesAvailable.
        if (hasLargeFiles) {
            onLargeFilesAvailable?.invoke(item, fileList)
        } else {
            onMediaFilesAvailable?.invoke(item, fileList)
        }
    }

    /**
     * Lets the top content take the full width when the text is wider than it or the message has [Messages.replyContent].
     */
    fun applyTopContentWidth(chatDto: ChatDto, top: ViewGroup, content: TextView) {
        // -2 and -1 are the platform values of WRAP_CONTENT and MATCH_PARENT.
        var layoutWidth = -2
        // Items that are not content items return before any layout change.
        if (chatDto !is ChatContentBaseDto) {
            return
        }
        val curDto = chatDto.message
        // A message not yet widened starts at WRAP_CONTENT and decides after layout. Once it has
        // been widened, isExpandedWidth stays set on the message, and every later bind goes
        // straight to MATCH_PARENT.
        if (!curDto.isExpandedWidth) {
            content.post {
                val extra = DensityUtils.dpToPx(12, top.context).toInt()
                // Measured widths are known only after layout, hence the post. At 3 pixels per dp
                // the slack is 36 px, so a top of 300 with content of 340 widens (340 > 336),
                // while content of 330 does not; any reply content widens regardless.
                if (content.width > top.width + extra || !TextUtils.isEmpty(curDto.replyContent)) {
                    curDto.isExpandedWidth = true
                    // This assignment affects only the params built inside the post; the params
                    // below were already applied with WRAP_CONTENT before the post runs.
                    layoutWidth = -1
                    val margin = DensityUtils.dpToPx(6, top.context).toInt()
                    val params = LinearLayout.LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.setMargins(margin, 0, margin, 0)
                    top.layoutParams = params
                    top.requestLayout()
                }
            }
        } else {
            layoutWidth = -1
        }
        // Both paths use 6dp side margins, so widening changes only the width.
        val margin = DensityUtils.dpToPx(6, top.context).toInt()
        val params = LinearLayout.LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(margin, 0, margin, 0)
        top.layoutParams = params
        top.requestLayout()
    }

    /**
     * Helpers with no adapter state, exposed as statics for Java callers.
     */
    companion object {
        /**
         * Orders longer strings first, then alphabetically.
         */
        @JvmStatic
        fun compareByLengthThenAlpha(s: String, others: String): Int {
            // Longer strings sort first: comparing Ann with Anna gives 4 - 3 = 1, so Ann comes
            // after Anna. Equal lengths fall back to String.compareTo, which is case-sensitive, so
            // Bob sorts before bob, and the result is 0 only for identical strings.
            val len = others.length - s.length
            if (len != 0) {
                return len
            }
            return s.compareTo(others)
        }

        /**
         * Called from the 200 ms post in playHighlightAnimation to end the bounce.
         */
        @JvmStatic
        fun clearViewAnimation(view: View) {
            view.clearAnimation()
        }
    }
}
