package app.chat.item

import com.galdarel.messenger.data.db.table.Contacts
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.RecentFile

// The names the chat rows, the adapter and the jobs use for the table fields; each stands for the
// field the table holds.

/** The message time (ms). */
var Messages.createdAt: Long
    get() = time
    set(value) { time = value }

/** Row selection in multi-select mode: the holders keep it in pendingSave. */
var Messages.isSelected: Boolean
    get() = pendingSave
    set(value) { pendingSave = value }

var Messages.isPendingSave: Boolean
    get() = pendingSave
    set(value) { pendingSave = value }

/** Set while a newer copy of the row is waiting in the list; not stored (dirty). */
var Messages.isPendingChanges: Boolean
    get() = dirty
    set(value) { dirty = value }

/** The bubble has been widened to the full width once; a view flag, not stored (dirty). */
var Messages.isExpandedWidth: Boolean
    get() = dirty
    set(value) { dirty = value }

/** A timed (self-destructing) message. */
var Messages.isSelfDestruct: Boolean
    get() = isTimer
    set(value) { isTimer = value }

/** The command of the message (15 recall, 17/18 reply/edit...). */
var Messages.subType: Int
    get() = cmd
    set(value) { cmd = value }

var Messages.messageType: Int
    get() = type
    set(value) { type = value }

/** The author's account name. */
var Messages.senderId: String
    get() = author
    set(value) { author = value }

/** Timer value: a duration before the timer starts, the absolute expire time (s) after. */
var Messages.expireTime: Int
    get() = timerValue
    set(value) { timerValue = value }

var Messages.playBackAudio: Messages.PlayState
    get() = state
    set(value) { state = value }

/** The quoted content of a reply. */
var Messages.replyContent: String
    get() = cmdBody
    set(value) { cmdBody = value }

fun Messages.isMine(): Boolean = isFromSelf()

fun Messages.isTimerStarted(): Boolean = isTimerActive()

fun Messages.getLinkTitle(): String = linkTitle

fun Messages.getLinkDomain(): String = linkDomain

/** The link preview image. */
fun Messages.getThumbnail(): String = thumbnail

/** The transfer state of the file (5 pending, 6 sending, 7 sent...). */
var RecentFile.status: Int
    get() = fileStatus
    set(value) { fileStatus = value }

var RecentFile.progress: Int
    get() = fileStatus
    set(value) { fileStatus = value }

/** File size in bytes. */
var RecentFile.size: Long
    get() = fileSize
    set(value) { fileSize = value }

var Conversation.chatType: Int
    get() = type
    set(value) { type = value }

var Conversation.unreadCount: Int
    get() = unread
    set(value) { unread = value }

var Conversation.lastMessageId: Long
    get() = lastMsgId
    set(value) { lastMsgId = value }

/** The text of the message. */
var Messages.content: String
    get() = body
    set(value) { body = value }

/** The account (SIP id) of the contact. */
val Contacts.userName: String
    get() = sipId

var Conversation.conversationType: Int
    get() = type
    set(value) { type = value }

/** A voice message's length (s), kept in lastSentId. */
var Messages.duration: Long
    get() = lastSentId
    set(value) { lastSentId = value }

/** The playback position (ms) of a voice message, kept in lastReadId. */
var Messages.position: Long
    get() = lastReadId
    set(value) { lastReadId = value }

val Messages.contentType: Int
    get() = type

/** The local path of the file a message carries while it is played or sent (not stored). */
var Messages.filePath: String
    get() = extra
    set(value) { extra = value }

/** A local edit not yet replaced by the stored message (not stored). */
var Messages.pendingText: String
    get() = extra
    set(value) { extra = value }

var Messages.pendingExtra: String
    get() = extra
    set(value) { extra = value }

/**
 * Until when sending in the conversation is blocked (0: not blocked). The table keeps no block
 * time, so a conversation is never blocked here.
 */
val Conversation.blockTime: Long
    get() = 0L

/** The signed-in account's sip id (the name the name-card rows compare a card's user with). */
val accountName: String
    get() = app.util.AppState.getAccountName()
