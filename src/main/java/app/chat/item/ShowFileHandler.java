/*
 * Callback that hides the fragment's progress indicator and passes the received poll to
 * updatePollMessage with the flag true, the same call UploadErrorHandler makes on a 406 error.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.PollDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShowFileHandler extends Lambda<Unit> implements Function1<PollDto,Unit> {
    public final ItemChatFragment fragment;

    public ShowFileHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final Unit invoke(PollDto pollDto) {
        Intrinsics.checkNotNullParameter(pollDto, "dto");
        this.fragment.hideProgress();
        ItemChatFragment.updatePollMessage(this.fragment, pollDto, true);
        return Unit.INSTANCE;
    }
}
