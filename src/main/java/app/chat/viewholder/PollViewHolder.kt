/*
 * Binds a poll message row by first clearing the voting list, header and confirm button, then
 * filling them from the poll DTO. A poll status of 1 marks the poll as open. Open polls accept
 * choices, label the button as vote or revote, and send the chosen options through
 * onReactionAction. Any other status shows an end time and a see-details button that sends the
 * poll identity through onLinkClick. bindBundle refreshes an already bound row from the adapter's
 * current item without touching callbacks, and it keeps the button's present enabled state. A long
 * press on the row, or the Java-callable onPollLongClick, hands the item and its top content view
 * to onAvatarClick.
 */
package app.chat.viewholder

import android.os.Bundle
import android.view.View
import app.chat.item.BaseChatViewHolder
import app.chat.item.ChatAdapter
import app.chat.item.dto.ChatContentBaseDto
import app.chat.item.dto.ChatItemDto
import app.chat.item.dto.PollDto as PollMessageDto
import app.ui.binding.VotingRowBinding
import app.ui.datepicker.poll.option.PollOption
import app.ui.util.DeviceUtils
import com.galdarel.messenger.R

class PollViewHolder(
    val binding: VotingRowBinding,
    val adapter: ChatAdapter
) : BaseChatViewHolder<ChatItemDto>(binding), ChatRowBinder<ChatItemDto> {

    /**
     * The reset block runs before any data is set, so a recycled holder starts from an empty poll.
     * setupVoting, bindPollInfo and setupButton then run in that order. setupButton runs last and
     * gets the final say on the button's text and enabled state.
     */
    override fun bindItem(position: Int, item: ChatItemDto) {
        binding.apply {
            votingView.adapter.selectedOption = PollOption()
            votingView.adapter.selectedOptions.clear()
            votingView.adapter.selectedOptions.addAll(ArrayList())
            votingView.adapter.options.clear()
            votingView.adapter.options.addAll(ArrayList())
            // The inner voting list is told to redraw empty before setupVoting refills it through
            // setData.
            votingView.adapter.notifyDataSetChanged()
            titleText.text = ""
            headerLayout.isSelected = false
            leftDivider.visibility = View.GONE

            // Init confirm button
            confirmButton.setEnableButton(true)
            confirmButton.setButtonText("")

            // Passing true enables the voting flag for open polls and registers both voting
            // callbacks.
            setupVoting(item, true)
            bindPollInfo(item)
            setupButton(item)

            val message = (item as ChatContentBaseDto).message
            // Status 7 is changed to 6 in place on the message before onItemRead fires. A later
            // bind of the same message sees 6 and does not report it read again.
            if (message.status == 7) {
                message.status = 6
                adapter.onItemRead?.invoke(item)
            }
            // The item is looked up at press time from bindingAdapterPosition rather than
            // captured, so the press acts on whatever the row shows then. Only content type 18
            // reaches onAvatarClick, and returning true consumes the press.
            rootView.setOnLongClickListener {
                val clickedItem = adapter.getItemAt(bindingAdapterPosition)
                if (clickedItem != null && clickedItem.contentType == 18) {
                    adapter.onAvatarClick?.invoke(clickedItem, topContentView)
                }
                true
            }
        }
    }

    /**
     * Sets only header state. The end time is hidden just for an open poll without isSettingTime;
     * an open poll with a set time, or any closed poll, shows it.
     */
    fun bindPollInfo(dto: ChatItemDto) {
        val pollDto = dto as PollMessageDto
        val pollMessage = pollDto.pollMessage
        val pollInfo = pollDto.pollInfo

        val isPoll = pollMessage.status == 1
        val context = binding.confirmButton.context

        binding.apply {
            titleText.text = pollInfo.title
            endTimeText.visibility = if (isPoll && !pollMessage.isSettingTime) View.GONE else View.VISIBLE
            leftDivider.visibility = if (isPoll) View.VISIBLE else View.GONE
            headerLayout.isSelected = isPoll
            pollIcon.isSelected = isPoll
            // The answer-mode label picks the multi-answer or single-answer string from
            // isMultiAnswer.
            pollStatusText.text =
                context.resources.getString(if (pollMessage.isMultiAnswer) R.string.item_multi_answer else R.string.item_single_answer)
        }
    }

    /**
     * With bindCallbacks false the first voting flag is forced off whatever the status, and no
     * callbacks are registered; bindItem passes true.
     */
    fun setupVoting(
        dto: ChatItemDto,
        bindCallbacks: Boolean
    ) {
        val pollDto = dto as PollMessageDto
        val pollMessage = pollDto.pollMessage
        val isPoll = pollMessage.status == 1

        binding.votingView.setPositionInfo(2)
        if (bindCallbacks) {
            binding.votingView.setFlags(isPoll, false)
        } else {
            binding.votingView.setFlags(false, false)
        }
        binding.votingView.setVoteOptions(pollMessage.isMultiAnswer, pollMessage.userVote)
        binding.votingView.setData(pollDto)

        if (bindCallbacks) {
            // Choosing options can enable the confirm button through this callback, even after
            // setupButton disabled it for an open poll.
            binding.votingView.setCallback { enable ->
                binding.confirmButton.setEnableButton(enable)
            }
            binding.votingView.setInfoCallback { listVoting, userNotVote ->
                adapter.onMentionsSelected?.invoke(listVoting, userNotVote)
            }
        }
    }

    /**
     * An open poll gets button type 0 and stays disabled until the voting view enables it. Its
     * label is voting_now when userVote is empty and txt_revote otherwise. A closed poll gets type
     * 1, an end time formatted in the 12-hour pattern, the see_details label and an enabled
     * button.
     */
    fun setupButton(dto: ChatItemDto) {
        val pollMessage = (dto as PollMessageDto).pollMessage
        val isPoll = pollMessage.status == 1
        val context = binding.confirmButton.context
        binding.confirmButton.setTypePollButton(if (!isPoll) 1 else 0)
        binding.confirmButton.setEnableButton(false)

        if (isPoll) {
            val userVote = pollMessage.userVote
            binding.confirmButton.setButtonText(context.getString(if (userVote.isEmpty()) R.string.voting_now else R.string.txt_revote))
        } else {
            binding.endTimeText.text = String.format(
                context.getString(R.string.poll_end_at),
                DeviceUtils.formatTime(
                    context,
                    pollMessage.timeEnd,
                    context.getString(R.string.chat_date_time_format_12h)
                )
            )
            binding.confirmButton.setButtonText(context.getString(R.string.see_details))
            binding.confirmButton.setEnableButton(true)
        }

        // The click re-reads the item at tap time, and the branch follows that item's status
        // rather than the one bound here. Status 1 sends the identity, item and current choices to
        // onReactionAction; any other status sends only the identity to onLinkClick.
        binding.confirmButton.setOnButtonClickListener {
            val item = adapter.getItemAt(bindingAdapterPosition)
            // content type 18 is a poll message
            if (item != null && item.contentType == 18) {
                val pollDto = item as PollMessageDto
                val clickedPoll = pollDto.pollMessage
                if (clickedPoll.status == 1) {
                    adapter.onReactionAction?.invoke(
                        clickedPoll.pollIdentity,
                        item,
                        binding.votingView.listChoice
                    )
                } else {
                    adapter.onLinkClick?.invoke(clickedPoll.pollIdentity)
                }
            }
        }
    }

    /**
     * The bundle's contents are not read; the row is refreshed from adapter.getItem(position), and
     * a non-poll item leaves it untouched. Title, answer-mode label and listeners keep their
     * earlier values.
     */
    override fun bindBundle(bundle: Bundle, position: Int) {
        val context = binding.confirmButton.context
        val dto = adapter.getItem(position)
        if (dto is PollMessageDto) {
            val pollMessage = dto.pollMessage
            binding.apply {
                votingView.setData(dto)
                val isPoll = pollMessage.status == 1
                endTimeText.visibility =
                    if (isPoll && !pollMessage.isSettingTime) View.GONE else View.VISIBLE
                leftDivider.visibility = if (isPoll) View.VISIBLE else View.GONE
                headerLayout.isSelected = isPoll
                pollIcon.isSelected = isPoll
                // The enabled state is captured before the type and text change, so a button the
                // voting view enabled stays enabled. For example, an open poll with an option
                // picked still has an active button after the refresh.
                var enable = confirmButton.isEnabled
                confirmButton.setTypePollButton(if (!isPoll) 1 else 0)
                if (isPoll) {
                    val userVote = pollMessage.userVote
                    confirmButton.setButtonText(context.getString(if (userVote.isEmpty()) R.string.voting_now else R.string.txt_revote))
                } else {
                    binding.endTimeText.text = String.format(
                        context.getString(R.string.poll_end_at),
                        DeviceUtils.formatTime(
                            context,
                            pollMessage.timeEnd,
                            context.getString(R.string.chat_date_time_format_12h)
                        )
                    )
                    binding.confirmButton.setButtonText(context.getString(R.string.see_details))
                }

                // a poll with status 2 always keeps the button enabled
                if (pollMessage.status == 2) {
                    enable = true
                }

                confirmButton.setEnableButton(enable)
            }
        }
    }

    companion object {
        // The form the row's Java long-click listener calls: the same as the row's own long press.
        @JvmStatic
        fun onPollLongClick(holder: PollViewHolder, view: View): Boolean {
            val clickedItem = holder.adapter.getItemAt(holder.bindingAdapterPosition)
            if (clickedItem != null && clickedItem.contentType == 18) {
                holder.adapter.onAvatarClick?.invoke(clickedItem, holder.binding.topContentView)
            }
            // Returning true marks the long press as consumed, matching the row's own listener.
            return true
        }
    }
}
