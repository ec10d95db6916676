/*
 * One-argument callback that never reads the Contacts it receives and calls
 * ShareContactsView.notifySelectionChanged on its stored view. The same refresh follows whichever
 * contact is tapped.
 */
package app.ui.choosecard.adapter;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.customview.viewpicker.shareContacts.ShareContactsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ContactTapHandler extends Lambda<Unit> implements Function1<Contacts, Unit> {
    public final ShareContactsView view;

    public ContactTapHandler(ShareContactsView shareContactsView) {
        super(1);
        this.view = shareContactsView;
    }

    @Override
    public Unit invoke(Contacts contact) {
        ShareContactsView.notifySelectionChanged(this.view);
        return Unit.INSTANCE;
    }
}
