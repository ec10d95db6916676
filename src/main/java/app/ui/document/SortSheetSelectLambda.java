/*
 * One-argument callback that takes a selected sort id. It forwards the id to the sheet's
 * onSortChanged listener when one is set, then dismisses the sheet.
 */
package app.ui.document;

import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.SortDocumentBottomSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SortSheetSelectLambda extends Lambda implements Function1 {
    public final SortDocumentBottomSheet sheet;

    public SortSheetSelectLambda(SortDocumentBottomSheet sheet) {
        super(1);
        this.sheet = sheet;
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a Number. Anything else throws ClassCastException before the sheet
        // is touched.
        int id = ((Number) o).intValue();
        Function1 listener = this.sheet.onSortChanged;
        if (listener != null) {
            listener.invoke(id);
        }

        // The sheet is dismissed even when no listener is set.
        this.sheet.dismiss();
        return Unit.INSTANCE;
    }
}
