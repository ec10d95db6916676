package app.chat.item;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.network.restful.model.request.poll.VotingPollRequest;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.PollDto;
import app.util.Preconditions;

import h.Unit;
import h.x.b.Function3;
import h.x.c.Intrinsics;
import h.x.c.Lambda;
import h.x.c.x;

import i.a.Dispatchers;

import java.util.List;

public final class VotePollAction extends Lambda implements Function3<String, PollDto, List<? extends String>, Unit> {
    public final ItemChatFragment this$0;

    public VotePollAction(ItemChatFragment itemChatFragment) {
        super(3);
        this.this$0 = itemChatFragment;
    }

    @Override
    public Unit invoke(String pollId, PollDto pollDto, List<? extends String> list) {
        vote(pollId, pollDto, (List<String>) list);
        return Unit.a;
    }

    public void vote(String pollId, PollDto pollDto, List<String> list) {
        Intrinsics.d(pollId, "pollId");
        Intrinsics.d(pollDto, "messageItem");
        Intrinsics.d(list, "options");
        // The loading indicator is hidden before the request is even built.
        this.this$0.hideLoading();
        ItemChatFragment itemChatFragment = this.this$0;
        MessageViewModel messageViewModel = itemChatFragment.messageViewModel;
        if (messageViewModel == null) {
            Intrinsics.b("messageViewModel");
            throw null;
        }
        // These two are passed on as updateData and sendMsg. The sender retries after 2000 ms if
        // the service is not bound yet.
        ShowFileHandler showFileHandler = new ShowFileHandler(itemChatFragment);
        PollMessageSender pollMessageSender = new PollMessageSender(this.this$0);
        Intrinsics.d(pollId, "pollId");
        Intrinsics.d(list, "listChoice");
        Intrinsics.d(pollDto, "messageItem");
        Intrinsics.d(showFileHandler, "updateData");
        Intrinsics.d(pollMessageSender, "sendMsg");
        VotingPollRequest votingPollRequest = new VotingPollRequest();
        votingPollRequest.pollId = pollId;
        // choice holds the caller's list itself, so changing that list afterwards changes the
        // request.
        votingPollRequest.choice = list;

        // Starts out holding pollDto, and VotingSubmitter receives both the original dto and this
        // holder.
        x messageItemRef = new x();
        messageItemRef.a = pollDto;

        Preconditions.a(ViewModelKt.getViewModelScope(messageViewModel), Dispatchers.b, null, new VotingSubmitter(pollId, messageViewModel, votingPollRequest, pollDto, messageItemRef, showFileHandler, pollMessageSender, null), 2, null);
    }
}
