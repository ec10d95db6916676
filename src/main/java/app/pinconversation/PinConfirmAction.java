/*
 * Confirms a pin from the pin-conversation sheet. It reports true to the sheet's result callback,
 * if one is set, and then dismisses the sheet.
 */
package app.pinconversation;

import com.galdarel.messenger.ui.bottemsheetdialog.pinConversation.PinConversationBottomSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PinConfirmAction extends Lambda<Unit> implements Function0<Unit> {
    public final PinConversationBottomSheet sheet;

    public PinConfirmAction(PinConversationBottomSheet sheet) {
        super(0);

        this.sheet = sheet;
    }

    @Override
    public Unit invoke() {
        Function1 function1 = this.sheet.pinResultCallback;
        if (function1 != null) {
            function1.invoke(true);
        }

        // Dismissal comes after the callback, so the result is delivered first.
        sheet.dismiss();
        return Unit.INSTANCE;
    }
}
