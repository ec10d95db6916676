/*
 * A one-argument callback that the share path of PollOptionListener gives to
 * parseMessageWithUpdate. Each MessageDto it receives toggles that item's selection in the
 * ChatAdapter.
 */
package app.chat.item;

import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PollVoteDtoAction extends Lambda implements Function1 {
    public final ChatAdapter chatAdapter;

    public PollVoteDtoAction(ChatAdapter chatAdapter) {
        super(1);
        this.chatAdapter = chatAdapter;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((MessageDto) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(MessageDto messageDto) {
        // A null dto throws before toggleSelection runs.
        Intrinsics.checkNotNullParameter(messageDto, "dto");
        this.chatAdapter.toggleSelection(messageDto);
    }
}
