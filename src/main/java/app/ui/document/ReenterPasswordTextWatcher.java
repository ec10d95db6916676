/*
 * Keeps the create-password form in step with the re-entry field as the user types. When that
 * field has text, the watcher shows its show-password and clear icons. It enables submit only if
 * secondInput also has text. When the field is empty, it hides both icons and disables submit.
 * Every edit then hides the sheet's error text. The before and on-change callbacks are empty.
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

public final class ReenterPasswordTextWatcher implements TextWatcher {
    @Override
    public void afterTextChanged(Editable s) {
        CharSequence text;
        // A null Editable is handled as empty text.
        if (s == null || (text = s.toString()) == null) {
            text = (CharSequence) "";
        }

        if ((text.length() > 0 ? 1 : 0) != 0) {
            // If secondInput is empty, submit keeps its current state here instead of being
            // switched off. Only the empty branch below disables it.
            if ((String.valueOf(this.binding.secondInput.getText()).length() > 0 ? 1 : 0) != 0) {
                this.binding.submitButton.setEnableButton(true);
            }

            AppCompatImageView showRePwd = this.binding.iconFour;
            Intrinsics.checkNotNullExpressionValue(showRePwd, "ivShowRePwd");
            Preconditions.show(showRePwd);
            AppCompatImageView clearRePassword = this.binding.iconTwo;
            Intrinsics.checkNotNullExpressionValue(clearRePassword, "ivClearRePassword");
            Preconditions.show(clearRePassword);
        } else {
            AppCompatImageView showRePwd = this.binding.iconFour;
            Intrinsics.checkNotNullExpressionValue(showRePwd, "ivShowRePwd");
            Preconditions.hide(showRePwd);
            AppCompatImageView clearRePassword = this.binding.iconTwo;
            Intrinsics.checkNotNullExpressionValue(clearRePassword, "ivClearRePassword");
            Preconditions.hide(clearRePassword);
            // Clearing this field disables submit no matter what secondInput contains.
            this.binding.submitButton.setEnableButton(false);
        }

        // Reads the binding from the sheet at call time. This throws if the sheet's binding is
        // already null, for example when an edit arrives after it was cleared.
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

    /**
     * The binding that holds the icons and submit button this watcher toggles. It is separate from
     * sheet.binding, which supplies the error text.
     */
    public final EditFormBinding binding;
    public final CreateDocumentPasswordBottomSheet sheet;

    public ReenterPasswordTextWatcher(EditFormBinding binding, CreateDocumentPasswordBottomSheet sheet) {
        super();
        this.binding = binding;
        this.sheet = sheet;
    }
}
