/*
 * Updates the name sheet's error row and confirm button from a boolean that tells whether the
 * entered name is already taken. True shows the error layout with the "exists" message and
 * disables the confirm button; false hides the layout, clears the message and enables the button.
 */
package app.ui.document;

import android.widget.LinearLayout;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.EditDocumentNameBottomSheet;

import app.ui.binding.ChatInputBarBinding;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DocumentNameExistsCallback extends Lambda implements Function1 {

    public final EditDocumentNameBottomSheet sheet;

    @Override
    public Object invoke(Object exists) {
        // The argument is unboxed directly, so a null or non-Boolean value throws instead of
        // picking a branch.
        if ((Boolean) exists) {
            // The binding is re-read and null-checked before each view access, so a sheet whose
            // view has been destroyed makes this throw.
            ChatInputBarBinding binding = sheet.binding;
            Intrinsics.checkNotNull(binding);
            final LinearLayout errorLayout = binding.footerLayout;
            Intrinsics.checkNotNullExpressionValue(errorLayout, "binding.llError");
            Preconditions.showView(errorLayout);
            binding = sheet.binding;
            Intrinsics.checkNotNull(binding);
            binding.titleText.setText(this.sheet.getString(R.string.document_name_is_exits));
            binding = sheet.binding;
            Intrinsics.checkNotNull(binding);
            binding.primaryButton.setEnableButton(false);
        } else {
            ChatInputBarBinding binding = sheet.binding;
            Intrinsics.checkNotNull(binding);
            final LinearLayout errorLayout = binding.footerLayout;
            Intrinsics.checkNotNullExpressionValue(errorLayout, "binding.llError");
            Preconditions.hideView(errorLayout);
            binding = sheet.binding;
            Intrinsics.checkNotNull(binding);
            binding.titleText.setText("");
            binding = sheet.binding;
            Intrinsics.checkNotNull(binding);
            binding.primaryButton.setEnableButton(true);
        }
        return Unit.INSTANCE;
    }
    public DocumentNameExistsCallback(EditDocumentNameBottomSheet sheet) {
        super(1);
        this.sheet = sheet;
    }
}
