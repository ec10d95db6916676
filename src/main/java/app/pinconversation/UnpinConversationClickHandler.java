/*
 * Handles a tap on a pinned row. It launches a DoUnpinConversationAction for that row's
 * conversation in the pin view model's scope, with a PinRemoveAction as its completion step.
 */
package app.pinconversation;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.bottemsheetdialog.pinConversation.PinConversationBottomSheet;

import app.util.Preconditions;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UnpinConversationClickHandler extends Lambda<Unit> implements Function1<PinnedConversationData, Unit> {
    public final PinConversationBottomSheet sheet;

    public UnpinConversationClickHandler(PinConversationBottomSheet sheet) {
        super(1);

        this.sheet = sheet;
    }

    @Override
    public Unit invoke(PinnedConversationData pinnedConversationData) {
        Intrinsics.checkNotNullParameter(pinnedConversationData, "it");
        PinnedConversationViewModel viewModel = sheet.getPinViewModel();
        Conversation conversation = pinnedConversationData.conversation;
        // PinRemoveAction is built up front and passed as onDone, so the sheet's message and the
        // false result both come from that action.
        PinRemoveAction onDone = new PinRemoveAction(sheet);
        if (viewModel == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(onDone, "onDone");
        Function2<CoroutineScope, Continuation<? super Unit>, Object> block =
                (scope, continuation) -> new DoUnpinConversationAction(viewModel, onDone, conversation).execute(continuation);
        // Launching in the view model's scope ties the unpin work to the view model's lifetime.
        // The handler returns at once without waiting for it.
        Preconditions.launch(ViewModelKt.getViewModelScope(viewModel), null, null, block, 3, null);
        return Unit.INSTANCE;
    }
}
