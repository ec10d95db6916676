/*
 * Watches the re-enter-password field of the top-file password sheet. It resets the field's text
 * colour on every edit and keeps the clear and show-password icons in step with its content and
 * focus.
 */
package app.ui.bottomsheet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.bottemsheetdialog.BottomSheetInputTopFilePassword;

public class RePasswordTextWatcher implements TextWatcher {
    public final BottomSheetInputTopFilePassword sheet;

    public RePasswordTextWatcher(BottomSheetInputTopFilePassword sheet) {
        this.sheet = sheet;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Each change sets the text back to the normal setting colour, so a different colour set
     * earlier does not stay while the user types.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        sheet.edtRePassword.setTextColor(ContextCompat.getColor(sheet.context, R.color.setting_item_text_color));
    }

    /**
     * Both icons appear only while the field has text and focus. After that, the sheet
     * re-evaluates its always-send control.
     */
    @Override
    public void afterTextChanged(Editable s) {
        sheet.ivClearEdtRePassword.setVisibility(s.length() > 0 && sheet.edtRePassword.hasFocus() ? View.VISIBLE : View.GONE);
        sheet.imgShowRePwd.setVisibility(sheet.edtRePassword.getText().length() > 0 && sheet.edtRePassword.hasFocus() ? View.VISIBLE : View.GONE);
        BottomSheetInputTopFilePassword.updateAlwaysSendVisibility(sheet);
    }
}
