/*
 * Receives each new list of pinned conversations for the sheet, updates the sheet's controls for
 * it and then copies the list into the adapter. At 10 or more items the primary button is
 * disabled. Below that the button is enabled, and the empty-state text is shown only when the list
 * is empty.
 */
package app.pinconversation;

import androidx.appcompat.widget.AppCompatTextView;

import com.galdarel.messenger.ui.bottemsheetdialog.pinConversation.PinConversationBottomSheet;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;

import app.ui.binding.PinConversationSheetBinding;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class PinnedConversationListObserver extends Lambda implements Function1 {
    public final PinConversationBottomSheet sheet;

    public PinnedConversationListObserver(PinConversationBottomSheet sheet) {
        super(1);

        this.sheet = sheet;
    }

    @Override
    public Object invoke(Object obj) {
        CustomPrimaryButton customPrimaryButton;
        boolean z;
        List list = (List) obj;
        // Ten is the cap: 9 items leave the button enabled and 10 disable it. In this branch the
        // empty-state view is left as it was.
        if (list.size() >= 10) {
            customPrimaryButton = sheet.binding.button;
            z = false;
        } else {
            // The binding is checked here and throws Kotlin's uninitialized-property exception
            // when it is unset.
            if (list.isEmpty()) {
                PinConversationSheetBinding binding = sheet.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                AppCompatTextView appCompatTextView = binding.textTwo;
                Intrinsics.checkNotNullExpressionValue(appCompatTextView, "binding.tvEmpty");
                Preconditions.show(appCompatTextView);
            } else {
                PinConversationSheetBinding binding = sheet.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                AppCompatTextView appCompatTextView = binding.textTwo;
                Intrinsics.checkNotNullExpressionValue(appCompatTextView, "binding.tvEmpty");
                Preconditions.hide(appCompatTextView);
            }

            customPrimaryButton = sheet.binding.button;
            z = true;
        }
        customPrimaryButton.setEnableButton(z);
        PinnedConversationAdapter adapter = sheet.getAdapter();
        Intrinsics.checkNotNullExpressionValue(list, "it");
        if (adapter == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(list, "conv");
        // The adapter's list is cleared and refilled rather than replaced, so it stays the same
        // ArrayList instance. The full refresh then redraws every row.
        adapter.items.clear();
        adapter.items.addAll(list);
        adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
