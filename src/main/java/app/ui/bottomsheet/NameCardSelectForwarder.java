/*
 * Passes a contact picked in the name-card sheet on to the sheet's onSingleContactPicked callback.
 */
package app.ui.bottomsheet;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.bottemsheetdialog.NameCardBottomSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NameCardSelectForwarder extends Lambda implements Function1 {
    public final NameCardBottomSheet sheet;

    public NameCardSelectForwarder(NameCardBottomSheet sheet) {
        super(1);
        this.sheet = sheet;
    }

    /**
     * A null contact throws in checkNotNullParameter. A null callback makes the pick a no-op. Unit
     * is returned either way.
     */
    @Override
    public Object invoke(Object value) {
        Contacts it = (Contacts)value;
        Intrinsics.checkNotNullParameter(it, "it");
        Function1 function1 = sheet.onSingleContactPicked;
        if (function1 != null) {
            function1.invoke(it);
        }

        return Unit.INSTANCE;
    }
}
