package app.chat.item;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Dispatchers;

/**
 * Launches the work for the selected contacts in the view model's scope.
 */
public final class ContactsSelectedHandler extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public ContactsSelectedHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        Contacts contacts = (Contacts) value;
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        MessageViewModel messageViewModel = fragment.messageViewModel;
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        ContactSelectHandler2 callback = new ContactSelectHandler2(fragment);
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        Intrinsics.checkNotNullParameter(callback, "callback");
        Preconditions.launch(ViewModelKt.getViewModelScope(messageViewModel), Dispatchers.getIO(), null,
                new ContactLookupCoroutine(contacts.sipId, messageViewModel, callback, null), 2, null);
        return Unit.INSTANCE;
    }
}
