/*
 * Callback that hands a non-null Contacts to ItemChatFragment.insertContact for the held fragment
 * and returns Unit. A null contact fails the parameter check named "contact" and throws before
 * insertContact runs.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContactBindHandler extends Lambda<Unit> implements Function1<Contacts, Unit> {
    public final ItemChatFragment fragment;

    public ContactBindHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Contacts contacts) {
        Contacts contacts2 = contacts;
        Intrinsics.checkNotNullParameter(contacts2, "contact");
        ItemChatFragment.insertContact(this.fragment, contacts2);
        return Unit.INSTANCE;
    }
}
