package app.ui.ringtone;

import com.galdarel.messenger.ui.bottemsheetdialog.ringtone.RingtoneBottomSheet;

import h.Unit;
import h.x.b.Function0;
import h.x.b.Function1;
import h.x.c.Lambda;

public final class RingtoneDismissLambda extends Lambda implements Function1 {
    public final RingtoneBottomSheet sheet;

    public RingtoneDismissLambda(RingtoneBottomSheet sheet) {
        super(1);
        this.sheet = sheet;
    }

    /**
     * The argument is ignored. The sheet's dismissAction, if set, runs before the sheet is
     * dismissed.
     */
    @Override
    public Object invoke(Object isSaved) {
        Function0<Unit> dismissAction = this.sheet.dismissAction;
        if (dismissAction != null) {
            dismissAction.invoke();
        }

        this.sheet.dismiss();
        return Unit.a;
    }
}
