/*
 * Callback that sends a non-null Contacts to ItemChatFragment.setContactSelectedDefault with false
 * and 2, then returns Unit. A null contact is rejected by the parameter check named "it" before
 * the fragment call.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContactSelectHandler extends Lambda<Unit> implements Function1<Contacts, Unit> {
    public final ItemChatFragment fragment;

    public ContactSelectHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Contacts contacts) {
        Contacts contacts2 = contacts;
        Intrinsics.checkNotNullParameter(contacts2, "it");
        ItemChatFragment.setContactSelectedDefault(this.fragment, contacts2, false, 2);
        return Unit.INSTANCE;
    }
}
