/*
 * Zero-argument callback that empties the input field of the remove-password sheet and returns
 * Unit, so Kotlin code can pass it as a plain action.
 */
package app.ui.document;

import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.RemovePasswordBottomSheet;

import app.ui.binding.LinearInputBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClearPasswordLambda extends Lambda implements Function0 {
    public final RemovePasswordBottomSheet sheet;

    public ClearPasswordLambda(RemovePasswordBottomSheet sheet) {
        super(0);
        this.sheet = sheet;
    }

    @Override
    public Object invoke() {
        LinearInputBinding binding = this.sheet.binding;
        // Throws if the sheet's binding is null when this runs, so it must only be called while
        // the sheet's view is bound.
        Intrinsics.checkNotNull(binding);
        binding.input.setText((CharSequence) "");
        return Unit.INSTANCE;
    }
}
