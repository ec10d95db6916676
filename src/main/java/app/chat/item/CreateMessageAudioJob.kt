/*
 * Stores a recorded voice clip as a new outgoing message. It inserts the message row first,
 * because the recent-file row needs its id. If the recorder's file path resolves, it then inserts
 * that file row with the clip's size, name and duration. Last, it marks the message as the view
 * model's last sent one and posts a create-voice-message event.
 */
package app.chat.item

import app.database.AppHelper
import app.util.AppState
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.RecentFile
import java.io.File
import kotlin.math.ceil
import ui.chat.presenter.recorder.AudioRecorder

suspend fun createMessageAudioJob(
  durationMs: Long,
  viewModel: MessageViewModel,
  audioRecorder: AudioRecorder,
) {
  // Rounds up to whole seconds: 1500 ms gives 2, 1001 ms gives 2, and 0 ms gives 0.
  val durationSecs = ceil(durationMs / 1000.0).toLong()
  val now = AppState.getNetworkTime()

  val msg = Messages()
  msg.cmd = 10
  msg.convId = viewModel.conversation.id
  msg.convIdentity = viewModel.conversation.identity
  msg.convType = viewModel.conversation.type
  msg.author = AppState.accountName
  msg.status = 1
  msg.time = now
  // A random UUID plus the network time and the author, so two messages sent at the same moment
  // still get different identities.
  msg.messageIdentity = java.util.UUID.randomUUID().toString() + now + msg.author
  // voice message
  msg.type = 11
  msg.messageId = AppHelper.getStoreQ().insertMessage(msg)

  // A negative id means the insert failed, so no file row is written and no event is posted.
  if (msg.messageId < 0) {
    return
  }

  val file = RecentFile()
  file.messageId = msg.messageId
  file.convId = viewModel.conversation.id
  file.type = 1

  file.author = AppState.accountName

  // cal the real file size
  val fileSend = audioRecorder.fileUri.path?.let { File(it) }

  // With a null path nothing below runs, so the message row stays stored without a file row or an
  // event.
  fileSend?.also {
    file.localPath = it.path
    file.fileSize = it.length()
    file.fileName = it.name

    file.fileStatus = -1
    file.updateFileType(it)
    // a voice file is audio (4, the kind UploadAudioJob finds it by): updateFileType takes every
    // name for an image while MediaFileUtils' extension lists hold empty strings
    file.fileExtension = 4
    file.fileDateModify = it.lastModified()
    file.time = AppState.getNetworkTime()
    file.imageWidth = 0
    file.imageHeight = 0
    file.timeDuration = durationSecs

    file.topFile = 0
    file.isSaveMsg = 0

    AppHelper.getStoreW().insertRecentFile(file, msg.isTimer)

    viewModel.lastSentMessageId = msg.messageId
    viewModel.lastSentMessageTime = msg.time

    viewModel.sendMessageEvent.postValue(
      MessageAction(
        ActionType.ActionCreateVoiceMessage,
        msg
      )
    )
  }
}
