/*
 * Gathers a poll message with its conversation, the stored poll record, the poll content, the
 * participant list, the option list and the userVotes list, and reports row type 18.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PollMessage;

import app.ui.datepicker.poll.model.PollContent;
import app.ui.datepicker.poll.option.PollOption;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PollDto extends MessageDto {
    public List<String> participants;
    public PollContent pollInfo;
    public PollMessage pollMessage;
    public List<PollOption> votes;
    public List<String> userVotes;

    @Override
    public int getType() {
        return 18;
    }

    public PollDto(@NotNull Messages messages, @NotNull Conversation conversation, @NotNull PollMessage pollMessage2, @NotNull PollContent pollContent, @NotNull List<String> list, @NotNull List<PollOption> list2, @NotNull List<String> list3) {
        // Mask 12 gives the default reaction and a false flag, so poll rows never carry a caller
        // reaction.
        super(messages, conversation, null, false, 12);
        Intrinsics.checkNotNullParameter(messages, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(pollMessage2, "pollDetail");
        Intrinsics.checkNotNullParameter(pollContent, "poll");
        // The null checks use different names from the fields they fill: participant goes to
        // participants, data to votes and userVote to userVotes.
        Intrinsics.checkNotNullParameter(list, "participant");
        Intrinsics.checkNotNullParameter(list2, "data");
        Intrinsics.checkNotNullParameter(list3, "userVote");
        this.pollMessage = pollMessage2;
        this.pollInfo = pollContent;
        this.participants = list;
        this.votes = list2;
        this.userVotes = list3;
    }
}
