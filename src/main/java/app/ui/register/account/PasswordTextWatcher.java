/*
 * Watches nameInput, the field this code compares as the password. It keeps the fragment's
 * rePasswordValid flag in step with phoneInput, and while the field is focused it runs
 * validatePassword and updateSubmitButton.
 */
package app.ui.register.account;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.register.registerAccount.RegisterAccountFragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class PasswordTextWatcher implements TextWatcher {
    public final RegisterAccountFragment fragment;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.binding.nameInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.setting_item_text_color));
        // When both fields now hold the same text, the confirmation field's colour is reset as
        // well, because the mismatch is resolved.
        if (fragment.binding.phoneInput.getText().toString().equals(fragment.binding.nameInput.getText().toString())) {
            fragment.binding.phoneInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.setting_item_text_color));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.binding.divider.setVisibility(fragment.binding.nameInput.getText().length() > 0 && fragment.binding.nameInput.hasFocus() ? VISIBLE : GONE);
        // Recomputed on every edit, focused or not. Unlike the confirmation watcher, two empty
        // fields count as equal here, so the flag becomes true.
        fragment.rePasswordValid = fragment.binding.nameInput.getText().toString().equals(fragment.binding.phoneInput.getText().toString());
        if(fragment.binding.nameInput.isFocused()){
            fragment.validatePassword();
            fragment.updateSubmitButton();
        }
    }

    public PasswordTextWatcher(RegisterAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
