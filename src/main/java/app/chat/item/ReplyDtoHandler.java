/*
 * Takes a MessageDto, reads its message body and asks the fragment's MessageViewModel to
 * loadPollDetail with that body. A PollMessageAction bound to the fragment serves as the result
 * callback.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReplyDtoHandler extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public ReplyDtoHandler(ItemChatFragment itemChatFragment) {
        super(1);
        this.fragment = itemChatFragment;
    }

    @Override
    public Object invoke(Object obj) {
		// The argument must be a MessageDto; any other dto type fails the cast.
		MessageDto messageDto = (MessageDto) obj;
        Intrinsics.checkNotNullParameter(messageDto, "dto");
        MessageViewModel messageViewModel = this.fragment.messageViewModel;
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        String str = messageDto
			.message.body;
        // A null body throws here rather than being passed to loadPollDetail.
        Intrinsics.checkNotNullExpressionValue(str, "dto.message.body");
        messageViewModel.loadPollDetail(str, new PollMessageAction(this.fragment));
        return Unit.INSTANCE;
    }
}
