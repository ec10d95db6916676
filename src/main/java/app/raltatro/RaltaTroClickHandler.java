package app.raltatro;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.bottemsheetdialog.raltaTro.RaltaTroBottomSheet;

import app.util.Preconditions;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Tap handler for a pinned row. It starts the unpin for that row's conversation, with
 * PinRemoveAction as the step that runs when it is done.
 */
public final class RaltaTroClickHandler extends Lambda implements Function1 {
    public final RaltaTroBottomSheet sheet;

    public RaltaTroClickHandler(RaltaTroBottomSheet sheet) {
        super(1);

        this.sheet = sheet;
    }

    @Override
    public Object invoke(Object obj) {
        RaltaTroData raltaTroData = (RaltaTroData) obj;
        Intrinsics.d(raltaTroData, "it");
        RaltaTroViewModel viewModel = RaltaTroBottomSheet.viewModelOf(sheet);
        Conversation conversation = raltaTroData.conversation;
        PinRemoveAction onDone = new PinRemoveAction(sheet);
        if (viewModel == null) {
            throw null;
        }
        Intrinsics.d(conversation, "conversation");
        Intrinsics.d(onDone, "onDone");
        // The work is launched in viewModelScope, so it is cancelled if the view model is cleared
        // before it finishes.
        Preconditions.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new DoUnRaltaTroAction(viewModel, onDone, conversation, null), 3, null);
        return Unit.a;
    }
}
