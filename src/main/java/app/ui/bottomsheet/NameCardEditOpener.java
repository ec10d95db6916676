/*
 * Callback that opens an edit sheet for a chosen contact on top of the name-card sheet.
 */
package app.ui.bottomsheet;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.bottemsheetdialog.EditNameCardBottomSheet;
import com.galdarel.messenger.ui.bottemsheetdialog.NameCardBottomSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NameCardEditOpener extends Lambda implements Function1 {
    public final NameCardBottomSheet sheet;

    public NameCardEditOpener(NameCardBottomSheet sheet) {
        super(1);
        this.sheet = sheet;
    }

    /**
     * The result handler is attached before show, so a finished edit can update the list row and
     * close the edit sheet. The sheet is shown in the host activity's fragment manager, and
     * requireActivity throws if the name-card sheet is no longer attached.
     */
    @Override
    public Object invoke(Object value) {
        Contacts contacts = (Contacts)value;
        Intrinsics.checkNotNullParameter(contacts, "it");
        EditNameCardBottomSheet editSheet = EditNameCardBottomSheet.Companion.newInstance(contacts, false);
        editSheet.onEditListener = new EditNameCardResultHandler(this.sheet, editSheet);
        editSheet.show(this.sheet.requireActivity().getSupportFragmentManager(), editSheet.getTag());
        return Unit.INSTANCE;
    }
}
