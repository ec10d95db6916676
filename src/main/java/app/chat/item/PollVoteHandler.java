/*
 * Handles a poll id from the chat UI by asking the fragment's view model to load that poll's
 * details. A PollHandler bound to the same fragment receives the result.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PollVoteHandler extends Lambda<Unit> implements Function1<String, Unit> {

    public final ItemChatFragment fragment;

    public PollVoteHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(String pollId) {
        Intrinsics.checkNotNullParameter(pollId, "pollId");
        ItemChatFragment f = fragment;
        MessageViewModel viewModel = f.messageViewModel;
        // Throws the uninitialised-property exception if the view model has not been assigned yet.
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        viewModel.loadPollDetail(pollId, new PollHandler(f));
        return Unit.INSTANCE;
    }
}
