/*
 * Callback that opens one recent file by passing it, with the captured fragment, to
 * ItemChatFragment.openRecentFile.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecentFileHandler extends Lambda<Unit> implements Function1<RecentFile, Unit> {

    public final ItemChatFragment chatFragment;

    public RecentFileHandler(ItemChatFragment itemChatFragment) {
        super(1);
        this.chatFragment = itemChatFragment;
    }

    @Override
    public Unit invoke(RecentFile recentFile) {
        // A null file throws NullPointerException here, so openRecentFile is never called with
        // null.
        Intrinsics.checkNotNullParameter(recentFile, "it");
        ItemChatFragment.openRecentFile(chatFragment, recentFile);
        return Unit.INSTANCE;
    }
}
