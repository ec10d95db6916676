package app.chat.item

import app.ui.datepicker.poll.option.PollOption
import com.galdarel.messenger.ui.chat.item.ItemChatFragment

/**
 * Who voted for each option of a poll: the voters are resolved to contacts (VoteUsersCoroutine)
 * and shown by the chat screen.
 */
class PollVotersLoader(private val fragment: ItemChatFragment) : (List<PollOption>, List<String>) -> Unit {
    override fun invoke(options: List<PollOption>, userIds: List<String>) {
        fragment.messageViewModel.showListUserVote(options, userIds) { groups, contacts ->
            fragment.showPollVoters(groups, contacts)
        }
    }
}
