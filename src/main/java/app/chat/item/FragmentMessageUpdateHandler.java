/*
 * Two-argument callback that passes an Integer type code and a Messages row to the fragment's
 * static pushMessage routine. Only the message is null-checked; the type is forwarded as given,
 * even when null.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FragmentMessageUpdateHandler extends Lambda<Unit> implements Function2<Integer, Messages, Unit> {

    public final ItemChatFragment fragment;

    public FragmentMessageUpdateHandler(ItemChatFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Integer type, Messages msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        ItemChatFragment.pushMessage(fragment, type, msg);
        return Unit.INSTANCE;
    }
}
