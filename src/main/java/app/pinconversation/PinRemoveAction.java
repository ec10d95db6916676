/*
 * Runs after a conversation is unpinned, as the onDone passed by UnpinConversationClickHandler. It
 * shows the removed-pin message in the sheet, schedules the sheet's timeout handler three seconds
 * later and reports false to the pin result callback. Each read of the sheet's binding is checked;
 * a missing binding throws Kotlin's uninitialized-property exception instead of continuing.
 */
package app.pinconversation;

import androidx.appcompat.widget.AppCompatTextView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.bottemsheetdialog.pinConversation.PinConversationBottomSheet;

import app.ui.binding.PinConversationSheetBinding;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PinRemoveAction extends Lambda<Unit> implements Function0<Unit> {
    public final PinConversationBottomSheet sheet;

    public PinRemoveAction(PinConversationBottomSheet sheet) {
        super(0);

        this.sheet = sheet;
    }

    @Override
    public Unit invoke() {
        PinConversationBottomSheet bottomSheet = sheet;

        PinConversationSheetBinding binding = bottomSheet.binding;
        if (binding != null) {
            binding.textThree.setText(bottomSheet.getString(R.string.remove_pinned_conversation));
            PinConversationSheetBinding binding2 = bottomSheet.binding;
            if (binding2 != null) {
                AppCompatTextView appCompatTextView = binding2.textThree;
                Intrinsics.checkNotNullExpressionValue(appCompatTextView, "binding.tvPinConvMessage");
                Preconditions.show(appCompatTextView);

                binding2 = bottomSheet.binding;
                if (binding2 != null) {
                    // Posts onPinMessageTimeout on the message view's handler to run after 3000
                    // ms. It is scheduled before the result callback fires.
                    binding2.textThree.getHandler().postDelayed(() -> PinConversationBottomSheet.onPinMessageTimeout(bottomSheet), 3000);

                    Function1 function1 = sheet.pinResultCallback;
                    if (function1 != null) {
                        // false reports that a pin was removed, as opposed to the true sent by
                        // PinConfirmAction.
                        function1.invoke(false);
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }

        return Unit.INSTANCE;
    }
}
