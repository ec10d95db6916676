/*
 * Callback that ignores its argument, runs the sheet's optional dismissAction and then dismisses
 * the sheet.
 */
package app.ui.ringtone;

import com.galdarel.messenger.ui.bottemsheetdialog.ringtone.RingtoneBottomSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RingtoneDismissLambda extends Lambda implements Function1 {
    public final RingtoneBottomSheet sheet;

    public RingtoneDismissLambda(RingtoneBottomSheet sheet) {
        super(1);
        this.sheet = sheet;
    }

    @Override
    public Object invoke(Object isSaved) {
        // dismissAction is read at call time, so a later assignment on the sheet still takes
        // effect. A null action is skipped.
        Function0<Unit> dismissAction = this.sheet.dismissAction;
        if (dismissAction != null) {
            dismissAction.invoke();
        }

        // The sheet is dismissed after the action, and also when no action is set.
        this.sheet.dismiss();
        return Unit.INSTANCE;
    }
}
