/*
 * Watches passwordInput: each edit resets its text colour and toggles iconFour. Edits made while
 * the field is focused run the fragment's validateUserName and then updateSubmitButton, so the
 * button reflects the fresh result.
 */
package app.ui.register.account;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.register.registerAccount.RegisterAccountFragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class FieldFocusTextWatcher implements TextWatcher {
    public final RegisterAccountFragment fragment;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.binding.passwordInput.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.setting_item_text_color));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the edited text s for the length test, so iconFour appears only when there is text
        // and the field holds focus.
        fragment.binding.iconFour.setVisibility(s.length() > 0 && fragment.binding.passwordInput.hasFocus() ? VISIBLE : GONE);
        if(fragment.binding.passwordInput.isFocused()){
            fragment.validateUserName();
            fragment.updateSubmitButton();
        }
    }

    public FieldFocusTextWatcher(RegisterAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
