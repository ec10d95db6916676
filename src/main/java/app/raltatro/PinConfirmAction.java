package app.raltatro;

import com.galdarel.messenger.ui.bottemsheetdialog.raltaTro.RaltaTroBottomSheet;

import h.Unit;
import h.x.b.Function0;
import h.x.b.Function1;
import h.x.c.Lambda;

/**
 * Reports success (true) to pinResultCallback, if one is set, and only then dismisses the sheet.
 */
public final class PinConfirmAction extends Lambda implements Function0 {
    public final RaltaTroBottomSheet sheet;

    public PinConfirmAction(RaltaTroBottomSheet sheet) {
        super(0);

        this.sheet = sheet;
    }

    @Override
    public Object invoke() {
        Function1 function1 = this.sheet.pinResultCallback;
        if (function1 != null) {
            function1.invoke(true);
        }

        sheet.dismiss();
        return Unit.a;
    }
}
