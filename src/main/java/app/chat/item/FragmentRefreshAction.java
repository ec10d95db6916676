/*
 * A no-argument callback that asks the chat fragment to load its messages through the static
 * ItemChatFragment.getMessages each time it is invoked.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentRefreshAction extends Lambda<Unit> implements Function0<Unit> {
    public final ItemChatFragment this$0;

    public FragmentRefreshAction(ItemChatFragment itemChatFragment) {
        super(0);
        this.this$0 = itemChatFragment;
    }

    @Override
    public Unit invoke() {
        refresh();
        return Unit.INSTANCE;
    }

    public void refresh() {
        ItemChatFragment.getMessages(this.this$0);
    }
}
