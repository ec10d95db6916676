/*
 * Submits a poll vote. It hides the fragment's loading indicator, builds a VotingPollRequest from
 * the poll id and the chosen options, and launches VotingSubmitter on the IO dispatcher in the
 * view model's scope. VotingSubmitter also gets a ShowFileHandler and a PollMessageSender bound to
 * this fragment, checked below under the names updateData and sendMsg.
 */
package app.chat.item;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.network.restful.model.request.poll.VotingPollRequest;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.PollDto;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.Dispatchers;

import java.util.List;

public final class VotePollAction extends Lambda<Unit> implements Function3<String, PollDto, List<? extends String>, Unit> {
    public final ItemChatFragment this$0;

    public VotePollAction(ItemChatFragment itemChatFragment) {
        super(3);
        this.this$0 = itemChatFragment;
    }

    @Override
    public Unit invoke(String pollId, PollDto pollDto, List<? extends String> list) {
        vote(pollId, pollDto, (List<String>) list);
        return Unit.INSTANCE;
    }

    public void vote(String pollId, PollDto pollDto, List<String> list) {
        Intrinsics.checkNotNullParameter(pollId, "pollId");
        Intrinsics.checkNotNullParameter(pollDto, "messageItem");
        Intrinsics.checkNotNullParameter(list, "options");
        // Loading is hidden before the request is started, not after it completes.
        this.this$0.hideLoading();
        ItemChatFragment itemChatFragment = this.this$0;
        MessageViewModel messageViewModel = itemChatFragment.messageViewModel;
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        ShowFileHandler showFileHandler = new ShowFileHandler(itemChatFragment);
        PollMessageSender pollMessageSender = new PollMessageSender(this.this$0);
        Intrinsics.checkNotNullParameter(pollId, "pollId");
        Intrinsics.checkNotNullParameter(list, "listChoice");
        Intrinsics.checkNotNullParameter(pollDto, "messageItem");
        Intrinsics.checkNotNullParameter(showFileHandler, "updateData");
        Intrinsics.checkNotNullParameter(pollMessageSender, "sendMsg");
        VotingPollRequest votingPollRequest = new VotingPollRequest();
        votingPollRequest.pollId = pollId;
        // The options list object itself is stored in the request; no copy is made.
        votingPollRequest.choice = list;

        Ref.ObjectRef messageItemRef = new Ref.ObjectRef();
        // pollDto is wrapped in a Ref.ObjectRef, so VotingSubmitter can swap the item it works on
        // while still receiving the original pollDto separately.
        messageItemRef.element = pollDto;

        // viewModelScope cancels the job when the view model is cleared, and the IO dispatcher
        // keeps VotingSubmitter's work off the main thread.
        Preconditions.launch(ViewModelKt.getViewModelScope(messageViewModel), Dispatchers.getIO(), null, new VotingSubmitter(pollId, messageViewModel, votingPollRequest, pollDto, messageItemRef, showFileHandler, pollMessageSender, null), 2, null);
    }
}
