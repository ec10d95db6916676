/*
 * Callback that accepts a null Contacts, unlike the handlers that check their parameter. Null is
 * ignored, and only a non-null contact is passed to ItemChatFragment.setContactSelected with
 * false. It always returns Unit.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ContactNullableHandler extends Lambda<Unit> implements Function1<Contacts, Unit> {
    public final ItemChatFragment fragment;

    public ContactNullableHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Contacts contacts) {
        Contacts contacts2 = contacts;
        if (contacts2 != null) {
            ItemChatFragment.setContactSelected(this.fragment, contacts2, false);
        }
        return Unit.INSTANCE;
    }
}
