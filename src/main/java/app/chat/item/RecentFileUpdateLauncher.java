/*
 * Takes a recent-file record and starts work on the IO dispatcher to update it. The work runs in
 * the message view model's scope, so it is cancelled when that model is cleared. The fragment's
 * view model must be set before this function runs.
 */
package app.chat.item;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Dispatchers;

/**
 * Launches the recent file update in the view model's scope.
 */
public final class RecentFileUpdateLauncher extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public RecentFileUpdateLauncher(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        RecentFile it = (RecentFile) value;
        Intrinsics.checkNotNullParameter(it, "it");
        MessageViewModel messageViewModel = fragment.messageViewModel;
        // An unset view model makes this call throw UninitializedPropertyAccessException naming
        // the property, so the throw after it is never reached.
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        Intrinsics.checkNotNullParameter(it, "recentFile");
        Preconditions.launch(ViewModelKt.getViewModelScope(messageViewModel), Dispatchers.getIO(), null,
                new RecentFileUpdateCoroutine(it, null), 2, null);
        return Unit.INSTANCE;
    }
}
