package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Handles message-recent file interactions.
 */
public final class MessageRecentFileHandler extends Lambda implements Function2 {
    public final ItemChatFragment fragment;

    public MessageRecentFileHandler(ItemChatFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object messageValue, Object fileValue) {
        Messages message = (Messages) messageValue;
        RecentFile recentFile = (RecentFile) fileValue;
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(recentFile, "recentFile");
        ItemChatFragment.handleMessageRecentFile(fragment, message, recentFile);
        return Unit.INSTANCE;
    }
}
