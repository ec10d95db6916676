/*
 * Zero-argument Kotlin function that closes the name-card sheet and returns Unit, for use wherever
 * a dismiss callback is expected.
 */
package app.ui.bottomsheet;

import com.galdarel.messenger.ui.bottemsheetdialog.NameCardBottomSheet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NameCardDismissAction extends Lambda implements Function0 {
    public final NameCardBottomSheet sheet;

    public NameCardDismissAction(NameCardBottomSheet sheet) {
        super(0);
        this.sheet = sheet;
    }

    @Override
    public Object invoke() {
        this.sheet.dismiss();
        return Unit.INSTANCE;
    }
}
