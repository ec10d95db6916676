/*
 * Callback run after a contact's alias is edited: it copies the new alias into the matching row of
 * the name-card list, redraws that row and closes the edit sheet.
 */
package app.ui.bottomsheet;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.bottemsheetdialog.EditNameCardBottomSheet;
import com.galdarel.messenger.ui.bottemsheetdialog.NameCardBottomSheet;

import app.ui.choosecard.adapter.NameCardContactAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EditNameCardResultHandler extends Lambda implements Function1 {
    public final NameCardBottomSheet sheet;
    public final EditNameCardBottomSheet editSheet;

    public EditNameCardResultHandler(NameCardBottomSheet sheet, EditNameCardBottomSheet editSheet) {
        super(1);
        this.sheet = sheet;
        this.editSheet = editSheet;
    }

    /**
     * checkNotNullParameter throws on a null contact. The row is found with indexOf, so matching
     * follows Contacts.equals. When no row matches (-1), nothing is redrawn but the edit sheet is
     * still dismissed. Unit is returned, as a Kotlin Function1 needs.
     */
    @Override
    public Object invoke(Object value) {
        Contacts contacts = (Contacts)value;
        Intrinsics.checkNotNullParameter(contacts, "it");
        NameCardContactAdapter adapter = NameCardBottomSheet.sheetAdapter(this.sheet);
        // refresh the edited contact's alias in the list
        int indexOf = adapter.items.indexOf(contacts);
        if (indexOf > -1) {
            adapter.items.get(indexOf).alias = contacts.getAlias();
            adapter.notifyItemChanged(indexOf);
        }
        this.editSheet.dismiss();
        return Unit.INSTANCE;
    }
}
