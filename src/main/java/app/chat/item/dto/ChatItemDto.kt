package app.chat.item.dto

import java.io.Serializable
import java.util.Objects

/**
 * Base for chat list items; content items are equal when their message ids match.
 */
abstract class ChatItemDto : BaseDto(), Serializable {
    abstract val contentType: Int

    // The list's view type is the content type.
    fun getViewType(): Int = contentType

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other is ChatContentBaseDto && this is ChatContentBaseDto) {
            // Both sides are content items here; any other pairing falls through to super.equals.
            val self = (this as ChatContentBaseDto)
            // Content type 18 items also have to match on their poll message id
            if (other.type == 18 && contentType == 18) {
                val poll = other as PollDto
                val selfPoll = this as PollDto
                return poll.pollMessage.id == selfPoll.pollMessage.id && other.message.id == self.message.id
            } else {
                return other.message.id == self.message.id
            }
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        if (this is ChatContentBaseDto) {
            // Hashes only the message id, which stays consistent with equals because equal content
            // items always share it.
            return Objects.hashCode(this.message.id)
        }
        return super.hashCode()
    }
}
