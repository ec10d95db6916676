/*
 * Handles the auto-lock sheet's done callback. It ignores the value it receives, runs the sheet's
 * dismiss listener if one is set, and then closes the sheet.
 */
package app.autolock;

import com.galdarel.messenger.ui.bottemsheetdialog.autoLock.AutoLockBottomSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AutoLockDoneAction extends Lambda implements Function1 {
    public final AutoLockBottomSheet sheet;

    public AutoLockDoneAction(AutoLockBottomSheet sheet) {
        super(1);
        this.sheet = sheet;
    }

    @Override
    public Object invoke(Object bool) {
        // The listener runs before dismiss, so it is called while the sheet is still showing.
        Function0<Unit> onDismissListener = this.sheet.onDismissListener;
        if (onDismissListener != null) {
            onDismissListener.invoke();
        }
        this.sheet.dismiss();
        return Unit.INSTANCE;
    }
}
