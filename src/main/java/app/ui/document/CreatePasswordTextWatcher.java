/*
 * Keeps the create-password form in step with one password field as the user types. When the field
 * has text, the watcher shows the show-password and clear icons. It enables submit only if
 * thirdInput also has text. When the field is empty, it hides both icons and disables submit.
 * After every edit it hides the sheet's error text. Only afterTextChanged does any work.
 */
package app.ui.document;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatImageView;

import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.CreateDocumentPasswordBottomSheet;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.ui.binding.EditFormBinding;
import app.util.Preconditions;

import kotlin.jvm.internal.Intrinsics;

public final class CreatePasswordTextWatcher implements TextWatcher {
    public final EditFormBinding binding;
    public final CreateDocumentPasswordBottomSheet sheet;

    @Override
    public void afterTextChanged(Editable s) {
        CharSequence text;
        // A null Editable counts as empty text, so the else branch hides the icons and disables
        // submit.
        if (s == null || (text = s.toString()) == null) {
            text = (CharSequence) "";
        }

        if ((text.length() > 0 ? 1 : 0) != 0) {
            // If thirdInput is empty, submit is left in whatever state it already had rather than
            // being disabled.
            if ((String.valueOf(this.binding.thirdInput.getText()).length() > 0 ? 1 : 0) != 0) {
                this.binding.submitButton.setEnableButton(true);
            }

            AppCompatImageView showPwd = this.binding.iconThree;
            Intrinsics.checkNotNullExpressionValue(showPwd, "ivShowPwd");
            Preconditions.show(showPwd);
            AppCompatImageView clearPassword = this.binding.iconOne;
            Intrinsics.checkNotNullExpressionValue(clearPassword, "ivClearPassword");
            Preconditions.show(clearPassword);
        } else {
            AppCompatImageView showPwd = this.binding.iconThree;
            Intrinsics.checkNotNullExpressionValue(showPwd, "ivShowPwd");
            Preconditions.hide(showPwd);
            AppCompatImageView clearPassword = this.binding.iconOne;
            Intrinsics.checkNotNullExpressionValue(clearPassword, "ivClearPassword");
            Preconditions.hide(clearPassword);
            // Empty text always disables submit, whatever thirdInput holds.
            this.binding.submitButton.setEnableButton(false);
        }

        // The error view comes from the sheet's current binding, not from the binding field.
        // checkNotNull throws if the sheet has already cleared its binding.
        EditFormBinding sheetBinding = this.sheet.binding;
        Intrinsics.checkNotNull(sheetBinding);
        CustomTextView errorText = sheetBinding.helperText;
        Intrinsics.checkNotNullExpressionValue(errorText, "binding.tvError");
        Preconditions.hide(errorText);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public CreatePasswordTextWatcher(EditFormBinding binding, CreateDocumentPasswordBottomSheet sheet) {
        super();
        this.binding = binding;
        this.sheet = sheet;
    }
}
