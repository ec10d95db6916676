package app.chat.item;

import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Forwards a selected RecentFile to ItemChatFragment.openRecentFile for the bound fragment, with
 * no further handling.
 */
public final class RecentFileHandler extends Lambda implements Function1<RecentFile, Unit> {

    public final ItemChatFragment chatFragment;

    public RecentFileHandler(ItemChatFragment itemChatFragment) {
        super(1);
        this.chatFragment = itemChatFragment;
    }

    @Override
    public Unit invoke(RecentFile recentFile) {
        Intrinsics.d(recentFile, "it");
        ItemChatFragment.openRecentFile(chatFragment, recentFile);
        return Unit.INSTANCE;
    }
}
