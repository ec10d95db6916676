/*
 * Text watcher for the password field of a BottomSheetInputTopFilePassword sheet. On each change
 * it resets text colors and copies the password text into the sheet's password field. It then
 * shows or hides the clear and show-password icons and asks the sheet to update its always-send
 * visibility.
 */
package app.ui.bottomsheet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.bottemsheetdialog.BottomSheetInputTopFilePassword;

public class PasswordTextWatcher implements TextWatcher {
    public final BottomSheetInputTopFilePassword password;

    public PasswordTextWatcher(BottomSheetInputTopFilePassword password) {
        this.password = password;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        password.edtPassword.setTextColor(ContextCompat.getColor(password.context, R.color.setting_item_text_color));
        // The re-entered field returns to the normal color only when both texts are now equal;
        // otherwise it keeps its current color.
        if (password.edtRePassword.getText().toString().equals(password.edtPassword.getText().toString())) {
            password.edtRePassword.setTextColor(ContextCompat.getColor(password.context, R.color.setting_item_text_color));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        password.password = password.edtPassword.getText().toString();
        // Both icons show only when there is text and the password field has focus; an empty field
        // or lost focus hides them with GONE.
        password.ivClearEdtPassword.setVisibility(s.length() > 0 && password.edtPassword.hasFocus() ? View.VISIBLE : View.GONE);
        password.imgShowPwd.setVisibility(password.edtPassword.getText().length() > 0 && (password.edtPassword.hasFocus()) ? View.VISIBLE : View.GONE);
        BottomSheetInputTopFilePassword.updateAlwaysSendVisibility(password);
    }
}
