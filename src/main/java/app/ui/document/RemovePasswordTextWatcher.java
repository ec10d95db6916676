/*
 * Updates the remove-password sheet after each edit. It toggles the show-password and clear icons
 * from the raw length of the new text. It then enables or disables the sheet's button from the
 * trimmed contents of the sheet's input. Only afterTextChanged does work.
 */
package app.ui.document;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatImageView;

import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.RemovePasswordBottomSheet;

import app.ui.binding.LinearInputBinding;
import app.util.Preconditions;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RemovePasswordTextWatcher implements TextWatcher {
    public final LinearInputBinding binding;
    public final RemovePasswordBottomSheet sheet;

    public RemovePasswordTextWatcher(LinearInputBinding binding, RemovePasswordBottomSheet sheet) {
        this.binding = binding;
        this.sheet = sheet;
    }

    @Override
    public void afterTextChanged(Editable s) {
        CharSequence text;
        // A null Editable is handled as an empty string, so the icons are hidden.
        if (s == null || (text = s.toString()) == null) {
            text = (CharSequence) "";
        }

        // Icons follow the untrimmed length. For example, two spaces give length 2, so the icons
        // are shown while the button below stays disabled.
        if ((text.length() > 0 ? 1 : 0) != 0) {
            AppCompatImageView showPwd = this.binding.actionButton;
            Intrinsics.checkNotNullExpressionValue(showPwd, "ivShowPwd");
            Preconditions.show(showPwd);
            AppCompatImageView clearPassword = this.binding.firstIcon;
            Intrinsics.checkNotNullExpressionValue(clearPassword, "ivClearPassword");
            Preconditions.show(clearPassword);
        } else {
            AppCompatImageView showPwd = this.binding.actionButton;
            Intrinsics.checkNotNullExpressionValue(showPwd, "ivShowPwd");
            Preconditions.hide(showPwd);
            AppCompatImageView clearPassword = this.binding.firstIcon;
            Intrinsics.checkNotNullExpressionValue(clearPassword, "ivClearPassword");
            Preconditions.hide(clearPassword);
        }

        RemovePasswordBottomSheet removeSheet = this.sheet;
        LinearInputBinding sheetBinding = removeSheet.binding;
        // Throws if the sheet's binding is already null. The binding is re-read and re-checked
        // before each button update.
        Intrinsics.checkNotNull(sheetBinding);
        // The button state comes from the sheet's own input after trimming, not from s. For the
        // same text it can therefore differ from the icon state.
        if ((StringsKt.trim((CharSequence) String.valueOf(sheetBinding.input.getText())).toString().length() > 0 ? 1 : 0) != 0) {
            sheetBinding = removeSheet.binding;
            Intrinsics.checkNotNull(sheetBinding);
            sheetBinding.button.setEnableButton(true);
        } else {
            sheetBinding = removeSheet.binding;
            Intrinsics.checkNotNull(sheetBinding);
            sheetBinding.button.setEnableButton(false);
        }

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
}
