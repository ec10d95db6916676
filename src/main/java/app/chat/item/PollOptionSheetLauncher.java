/*
 * Three-argument function that opens the option sheet for a poll message. It casts its arguments
 * to a title, a Messages and a PollMessage, and rejects nulls. It then builds a
 * PollOptionBottomSheet with the fragment's context, attaches a PollOptionListener that shares the
 * same fragment and ChatAdapter, and shows the sheet.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.ui.bottemsheetdialog.PollOptionBottomSheet;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PollOptionSheetLauncher extends Lambda implements Function3 {
    public final ItemChatFragment fragment;
    public final ChatAdapter actions;

    public PollOptionSheetLauncher(ItemChatFragment fragment, ChatAdapter actions) {
        // Arity 3 matches the three parameters that invoke unpacks.
        super(3);
        this.fragment = fragment;
        this.actions = actions;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        String title = (String) p1;
        Messages message = (Messages) p2;
        PollMessage pollDetail = (PollMessage) p3;
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(pollDetail, "pollDetail");
        PollOptionBottomSheet $this$apply = new PollOptionBottomSheet(this.fragment.requireContext(), pollDetail, message, title);
        // The listener is attached before show(), so it is already in place when the sheet
        // appears.
        $this$apply.listener = new PollOptionListener(this.fragment, this.actions);
        $this$apply.show();
        return Unit.INSTANCE;
    }
}
