/*
 * Watches the confirmation field, which the fragment binds as phoneInput, and compares it with
 * nameInput to set the fragment's rePasswordValid flag. Each edit resets the field's text colour
 * and toggles iconOne. Only while the field is focused does it recompute the flag and call
 * updateSubmitButton, so the submit state follows.
 */
package app.ui.register.account;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.register.registerAccount.RegisterAccountFragment;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

public class ConfirmPasswordTextWatcher implements TextWatcher {
    public final RegisterAccountFragment fragment;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Restores the normal text colour on every keystroke, clearing any error colour set
        // elsewhere.
        fragment.binding.phoneInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.setting_item_text_color));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // iconOne shows only when the field has text and holds focus.
        fragment.binding.iconOne.setVisibility(fragment.binding.phoneInput.getText().length() > 0 && fragment.binding.phoneInput.hasFocus() ? VISIBLE : GONE);
        // Changes made while another field has focus skip validation and leave the flag as it was.
        if (fragment.binding.phoneInput.isFocused()) {
            String password = fragment.binding.nameInput.getText().toString();
            String rePassword = fragment.binding.phoneInput.getText().toString();
            // An empty password never counts as a match, even when the confirmation is empty too.
            // A mismatch sets the flag false but leaves ruleOne as it is.
            if (!password.isEmpty()) {
                if (password.equals(rePassword)) {
                    fragment.rePasswordValid = true;
                    fragment.binding.ruleOne.setVisibility(INVISIBLE);
                } else {
                    fragment.rePasswordValid = false;
                }
            } else {
                fragment.binding.ruleOne.setVisibility(INVISIBLE);
                fragment.rePasswordValid = false;
            }
            fragment.updateSubmitButton();
        }
    }

    public ConfirmPasswordTextWatcher(RegisterAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
