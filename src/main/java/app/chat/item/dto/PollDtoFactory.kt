package app.chat.item.dto

import app.ui.datepicker.poll.model.PollContent
import app.ui.datepicker.poll.option.PollOption
import com.galdarel.messenger.data.db.table.Conversation
import com.galdarel.messenger.data.db.table.Messages
import com.galdarel.messenger.data.db.table.PollMessage

/**
 * The poll row under the argument names the Kotlin callers pass: the message, its conversation,
 * the stored poll, its content, the participants, the options with their votes and the voters.
 */
fun PollDto(
    messageEntity: Messages,
    conversation: Conversation,
    table: PollMessage,
    contents: PollContent,
    participants: List<String>,
    pollOptions: List<PollOption>,
    pollParticipants: List<String>,
    // Only tells this factory apart from the constructor of the same shape.
    @Suppress("UNUSED_PARAMETER") named: Unit = Unit,
): PollDto = PollRow(messageEntity, conversation, table, contents, participants, pollOptions, pollParticipants)

private typealias PollRow = PollDto
