package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Receives a poll id from a chat item and asks the view model for that poll's details.
 */
public final class PollVoteHandler extends Lambda implements Function1<String, Unit> {

    public final ItemChatFragment fragment;

    public PollVoteHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(String pollId) {
        Intrinsics.d(pollId, "pollId");
        ItemChatFragment f = fragment;
        MessageViewModel viewModel = f.messageViewModel;
        if (viewModel == null) {
            Intrinsics.b("messageViewModel");
            throw null;
        }
        // The fragment must have messageViewModel set, or this throws before loading.
        viewModel.loadPollDetail(pollId, new PollHandler(f));
        return Unit.a;
    }
}
