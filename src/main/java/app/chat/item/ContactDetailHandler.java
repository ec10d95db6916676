/*
 * Forwards a Contacts value to the chat fragment's static showContactInfo routine, bound to the
 * fragment captured at construction. invoke rejects a null contact before forwarding and always
 * returns Unit.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContactDetailHandler extends Lambda<Unit> implements Function1<Contacts, Unit> {

    public final ItemChatFragment fragment;

    public ContactDetailHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Contacts contact) {
        Intrinsics.checkNotNullParameter(contact, "contact");
        ItemChatFragment.showContactInfo(fragment, contact);
        return Unit.INSTANCE;
    }
}
