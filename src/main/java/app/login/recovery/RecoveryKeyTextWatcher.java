/*
 * Text watcher for the recovery key field of the recovery input fragment; it reads and changes the
 * fragment's binding directly. Each edit resets the field's text colour. After the change, the
 * fragment's submit button state is refreshed, and the toggle and clear buttons are shown only
 * while the field has text and focus.
 */
package app.login.recovery;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputRecoveryPassword.InputRecoveryPasswordFragment;

public class RecoveryKeyTextWatcher implements TextWatcher {
    public final InputRecoveryPasswordFragment fragment;

    public RecoveryKeyTextWatcher( InputRecoveryPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The colour is set on every edit, so any other colour given to the field lasts only until
        // the next keystroke.
        fragment.binding.recoveryKeyInput.setTextColor(ContextCompat.getColor(
                fragment.binding.recoveryKeyInput.getContext(), R.color.setting_item_text_color));
    }

    @Override
    public void afterTextChanged(Editable s) {
        InputRecoveryPasswordFragment.refreshSubmitButton(fragment);
        // Visibility also depends on focus, but it is recomputed only on a text change, not when
        // focus alone moves.
        fragment.binding.recoveryKeyToggleButton.setVisibility(
                (s.length() > 0 && fragment.binding.recoveryKeyInput.hasFocus()) ? View.VISIBLE : View.GONE);
        fragment.binding.recoveryKeyClearButton.setVisibility(
                (s.length() > 0 && fragment.binding.recoveryKeyInput.hasFocus()) ? View.VISIBLE : View.GONE);
    }
}
