/*
 * Handles the three options of the poll bottom sheet for one message. Detail loads poll data from
 * the message body through the view model. Pin forwards the message through the fragment. Share
 * has the view model parse the message, with PollVoteDtoAction toggling adapter selection and
 * PollVoteRefresh updating the fragment. Detail and share need messageViewModel to be set; pin
 * does not read it.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.bottemsheetdialog.PollOptionBottomSheet;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PollOptionListener implements PollOptionBottomSheet.OptionListener {
    public final ItemChatFragment fragment;
    /**
     * Only the share path uses this adapter, handing it to PollVoteDtoAction.
     */
    public final ChatAdapter voteHandler;

    public PollOptionListener(ItemChatFragment itemChatFragment, ChatAdapter chatAdapter) {
        this.fragment = itemChatFragment;
        this.voteHandler = chatAdapter;
    }

    @Override
    public void onDetailClick(Messages messages) {
        Intrinsics.checkNotNullParameter(messages, "messages");
        MessageViewModel viewModel = this.fragment.messageViewModel;
        if (viewModel != null) {
            String body = messages.body;
            // A null body throws here, so loadPollDetail is never called.
            Intrinsics.checkNotNullExpressionValue(body, "messages.body");
            viewModel.loadPollDetail(body, new PollMessageAction(this.fragment));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
    }

    @Override
    public void onPinClick(Messages messages) {
        Intrinsics.checkNotNullParameter(messages, "messages");
        ItemChatFragment.forwardMessageToService(this.fragment, messages);
    }

    @Override
    public void onShareClick(Messages messages) {
        Intrinsics.checkNotNullParameter(messages, "messages");
        MessageViewModel viewModel = this.fragment.messageViewModel;
        if (viewModel != null) {
            // The two callbacks come in this order: PollVoteDtoAction gets the DTO, and
            // PollVoteRefresh gets the DTO together with the message.
            viewModel.parseMessageWithUpdate(messages, new PollVoteDtoAction(this.voteHandler), new PollVoteRefresh(this.fragment));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
    }
}
