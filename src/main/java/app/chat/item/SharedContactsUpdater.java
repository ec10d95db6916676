/*
 * Passes each list of contacts it receives to the fragment's ViewPicker through setShareContacts.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class SharedContactsUpdater extends Lambda implements Function1 {
    public final ItemChatFragment this$0;

    public SharedContactsUpdater(ItemChatFragment itemChatFragment) {
        super(1);
        this.this$0 = itemChatFragment;
    }

    @Override
    public Object invoke(Object contactsArg) {
        // The argument is cast to a raw List without a null check. A null is passed on as is, and
        // a non-List argument throws ClassCastException.
        List contacts = (List) contactsArg;

        ViewPicker pickerView = this$0.pickerView;

        if (pickerView != null) {
            pickerView.setShareContacts(contacts);
            return Unit.INSTANCE;
        } else {
            // Calling this before pickerView is set throws UninitializedPropertyAccessException,
            // with the message naming "mPickerView".
            Intrinsics.throwUninitializedPropertyAccessException("mPickerView");
            throw null;
        }
    }
}
