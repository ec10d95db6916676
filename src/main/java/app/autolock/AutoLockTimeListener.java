/*
 * Reacts to a picked auto-lock time by finding that value's position in the sheet's time list and
 * marking that position selected in both the sheet and its adapter.
 */
package app.autolock;

import com.galdarel.messenger.ui.bottemsheetdialog.autoLock.AutoLockBottomSheet;

import app.ui.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AutoLockTimeListener extends Lambda implements Function1 {
    public final AutoLockBottomSheet sheet;

    public AutoLockTimeListener(AutoLockBottomSheet sheet) {
        super(1);

        this.sheet = sheet;
    }

    @Override
    public Object invoke(Object obj) {
        int index = AppUtils.indexOfInt(this.sheet.listTime, ((Integer) obj).intValue());
        this.sheet.noSelectionIndex = index;
        this.sheet.getAdapter().selectedIndex = index;
        // Redraws every row, so the old selection is cleared as the new one is shown.
        this.sheet.getAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
