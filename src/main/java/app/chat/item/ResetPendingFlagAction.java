/*
 * A zero-argument callback whose only effect is setting the fragment's isLoadingMore2 field to
 * false; calling it repeatedly has the same effect as calling it once.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResetPendingFlagAction extends Lambda<Unit> implements Function0<Unit> {
    public final ItemChatFragment this$0;

    public ResetPendingFlagAction(ItemChatFragment itemChatFragment) {
        super(0);
        this.this$0 = itemChatFragment;
    }

    @Override
    public Unit invoke() {
        reset();
        return Unit.INSTANCE;
    }

    public void reset() {
        this.this$0.isLoadingMore2 = false;
    }
}
