/*
 * One-argument callback that passes a non-null Contacts to ItemChatFragment.setContactSelected
 * with false and returns Unit. A null argument fails the Kotlin parameter check with an exception
 * before the fragment is touched.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContactAddHandler extends Lambda<Unit> implements Function1<Contacts, Unit> {
    public final ItemChatFragment fragment;

    public ContactAddHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Contacts contacts) {
        Contacts contacts2 = contacts;
        Intrinsics.checkNotNullParameter(contacts2, "contacts");
        ItemChatFragment.setContactSelected(this.fragment, contacts2, false);
        return Unit.INSTANCE;
    }
}
