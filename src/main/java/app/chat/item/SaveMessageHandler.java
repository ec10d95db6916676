/*
 * Callback run with a saved message: it passes the message to the fragment's onMessageSaved and
 * then shows the save-success string resource.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SaveMessageHandler extends Lambda implements Function1 {

    public final ItemChatFragment fragment;

    public SaveMessageHandler(ItemChatFragment itemChatFragment) {
        super(1);
        this.fragment = itemChatFragment;
    }

    @Override
    public Object invoke(Object obj) {
        Messages msg = (Messages) obj;
        // A null argument throws here, before the fragment is touched.
        Intrinsics.checkNotNullParameter(msg, "it");
        ItemChatFragment.onMessageSaved(fragment, msg);
        fragment.showMessageRes(com.galdarel.messenger.R.string.save_message_success);
        return Unit.INSTANCE;
    }

}
